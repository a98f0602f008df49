/*
 * Runs each custom JSP tag against a Spring MockPageContext built over one mock request and
 * response per test, so the tag and the test share the session, the request attributes and the
 * written output. executar drives the tag's start and end, flushes the page writer and returns
 * everything written to the response so far. A later call in the same test therefore also returns
 * the earlier output. usuario and erro seed the state the tags read: usuario puts a user with one
 * lotação and one right in the USUARIOVO session attribute, and erro puts an ActionErrors under
 * the Struts error key.
 */
package br.gov.welsavia.base.biblioteca.visao.taglibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.welsavia.base.biblioteca.excecoes.SesaException;
import br.gov.welsavia.base.biblioteca.modelo.MenuItem;
import br.gov.welsavia.base.biblioteca.modelo.Tupla;
import br.gov.welsavia.base.seguranca.modelo.DireitoVO;
import br.gov.welsavia.base.seguranca.modelo.LotacaoVO;
import br.gov.welsavia.base.seguranca.modelo.PermissaoVO;
import br.gov.welsavia.base.seguranca.modelo.UsuarioVO;
import br.gov.welsavia.base.seguranca.visao.forms.SegurancaForm;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.util.MessageResources;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/**
 * Cada tag de biblioteca.visao.taglibs numa página simulada.
 */
public class TaglibsTest {

    private final MockHttpServletRequest request = new MockHttpServletRequest();
    private final MockHttpServletResponse response = new MockHttpServletResponse();
    private final MockPageContext pagina = new MockPageContext(new MockServletContext(), request, response);

    /** Executa a tag e devolve o que ela escreveu. */
    private String executar(Tag tag) throws Exception {
        tag.setPageContext(pagina);
        tag.doStartTag();
        tag.doEndTag();
        // Flushing before reading makes sure text the tag wrote through the page writer has
        // reached the response.
        pagina.getOut().flush();
        return response.getContentAsString();
    }

    private UsuarioVO usuario(String seqOrg, String direito, String credencial) {
        LotacaoVO lotacao = new LotacaoVO();
        lotacao.setSeqOrg(seqOrg);
        DireitoVO direitoVO = new DireitoVO();
        direitoVO.setDireito(direito);
        direitoVO.setCredencial(credencial);
        PermissaoVO permissao = new PermissaoVO();
        permissao.setDireitos(Arrays.asList(direitoVO));
        UsuarioVO usuario = new UsuarioVO();
        usuario.setLotacoes(Arrays.asList(lotacao));
        usuario.setPermissaoVO(permissao);
        request.getSession().setAttribute("USUARIOVO", usuario);
        return usuario;
    }

    private void erro(Exception e) {
        ActionErrors erros = new ActionErrors();
        // The exception is stored as the message's argument, which is where the error tags below
        // find the text they show.
        erros.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.action.exception", e));
        request.setAttribute(Globals.ERROR_KEY, erros);
    }

    @Test
    public void menuTag() throws Exception {
        MenuItem pai = new MenuItem();
        pai.setId("menuA");
        pai.setName("Cadastros");
        request.getSession().setAttribute("MENU", Arrays.asList(pai));
        MenuTag tag = new MenuTag();
        tag.setSessionAttributeName("MENU");
        // The menu list is looked up through the session attribute name given to the tag.
        assertTrue(executar(tag).contains("rel=\"menuA\">Cadastros</a>"));

        tag.setSessionAttributeName("OUTRO");
        try {
            // With a name that has no session attribute, doStartTag throws JspException instead of
            // writing an empty menu.
            tag.doStartTag();
            fail();
        } catch (JspException e) {
        }
    }

    @Test
    public void messageTag() throws Exception {
        // The message bundle named MessageResources is loaded from the classpath and put under the
        // key Struts uses for message resources.
        request.setAttribute(Globals.MESSAGES_KEY, MessageResources.getMessageResources("MessageResources"));
        ActionMessages mensagens = new ActionMessages();
        mensagens.add("a", new ActionMessage("error", new IllegalStateException("a<b")));
        mensagens.add("b", new ActionMessage("error.action.exception", "falha"));
        request.setAttribute(Globals.ERROR_KEY, mensagens);
        // The expected text covers both kinds of entry. The first message's exception text is
        // HTML-escaped (a<b becomes a&lt;b). The second is resolved through the key
        // error.action.exception with falha as argument and wrapped in li.
        assertEquals("a&lt;b<li>Erro: falha</li>", executar(new MessageTag()).trim());
    }

    @Test
    public void numElementosESomatorio() throws Exception {
        request.setAttribute("LISTA", Arrays.asList(new Tupla("a", 150), new Tupla("b", 275), new Tupla("c", 75)));
        NumElementosTag num = new NumElementosTag();
        num.setEscopo("request");
        num.setAttributeName("LISTA");
        // The tag counts the list found in the named scope: three Tuplas give 3 elementos.
        assertTrue(executar(num).contains(">3 elementos<"));

        SomatorioTag soma = new SomatorioTag();
        soma.setEscopo("request");
        soma.setAttributeName("LISTA");
        soma.setPropriedade("valor");
        // The property valor is read from each element and summed: 150 + 275 + 75 = 500, printed
        // without a decimal part.
        assertTrue(executar(soma).contains(">Total= 500 elementos<"));
        request.setAttribute("LISTA", Arrays.asList(Collections.singletonMap("valor", 10.5), Collections.singletonMap("valor", 2.25)));
        // Maps work too, with valor read as a key: 10.5 + 2.25 = 12.75.
        assertTrue(executar(soma).contains(">Total= 12.75 elementos<"));
        soma.setEscopo("session");
        // Session scope holds no LISTA, and the tag prints a total of 0 rather than failing.
        assertTrue(executar(soma).contains(">Total= 0 elementos<"));
    }

    @Test
    public void showActionOrgaoUsuarioTag() throws Exception {
        usuario("1", "x", "y");
        ActionMapping mapping = new ActionMapping();
        mapping.setName("segurancaForm");
        // The tag finds the form through the mapping's name, segurancaForm, and reads from it the
        // property named by orgaoid, here usuario.
        request.setAttribute(Globals.MAPPING_KEY, mapping);
        SegurancaForm form = new SegurancaForm();
        form.setUsuario("1");
        request.setAttribute("segurancaForm", form);
        ShowActionOrgaoUsuarioTag tag = new ShowActionOrgaoUsuarioTag();
        tag.setDivid("botoes");
        tag.setOrgaoid("usuario");
        // The user's only lotação is órgão 1, so nothing is written.
        assertEquals("", executar(tag).trim());

        form.setUsuario("2");
        // Órgão 2 is not among the user's lotações, so a script hides the div named by divid.
        assertTrue(executar(tag).contains("document.getElementById('botoes').style.display='none';"));
    }

    @Test
    public void showActionTag() throws Exception {
        ShowActionTag tag = new ShowActionTag();
        tag.setPageContext(pagina);
        tag.setAcao("seguranca.do");
        tag.setCredencial("ALTERAR_SENHA");
        try {
            // With no user in the session yet, doStartTag throws JspException.
            tag.doStartTag();
            fail();
        } catch (JspException e) {
        }
        UsuarioVO usuario = usuario("1", "seguranca.do", "CONSULTAR");
        // CONSULTAR on seguranca.do is not the ALTERAR_SENHA credential the tag asks for, so the
        // body is skipped.
        assertEquals(TagSupport.SKIP_BODY, tag.doStartTag());
        usuario.setSuperUsuario(true);
        // The flag is set on the same object held in the session, and a super user gets the body
        // whatever rights are held.
        assertEquals(TagSupport.EVAL_BODY_INCLUDE, tag.doStartTag());
        // usuario replaces the session user with one holding exactly the requested right.
        usuario("1", "seguranca.do", "ALTERAR_SENHA");
        assertEquals(TagSupport.EVAL_BODY_INCLUDE, tag.doStartTag());
    }

    @Test
    public void showErrorTag() throws Exception {
        erro(new SesaException(new SQLException("ORA-20001: Senha expirada.")));
        // The ORA code is stripped from the SesaException's message, and the text is shown after
        // Erro: in a red bold span.
        assertEquals("<span style=\"color: #FF0000; font-weight: bold;\">Erro: Senha expirada.</span>", executar(new ShowErrorTag()).trim());
    }

    @Test
    public void popups() throws Exception {
        erro(new IllegalStateException("it's </script>"));
        // Inside the JavaScript string the quote becomes \' and </script> becomes <\/script>, so
        // neither ends the string or the script block early.
        assertTrue(executar(new ShowPopupErrorTag()).contains("callAlert( 'it\\'s <\\/script>' );"));
        // The info popup reads the same error entry and escapes it the same way.
        assertTrue(executar(new ShowPopupInfoTag()).contains("callInfo( 'it\\'s <\\/script>');"));
    }
}
