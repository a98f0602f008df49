/*
 * Checks the CRUD dispatch flow of SesaDispatchAction through a subclass whose hooks do nothing
 * except count inserts or throw on demand. A shared mock session carries the transaction token
 * from prepareInsert to the later insert requests, and the mapping supplies the three forwards the
 * action returns. One test shows that a second insert after the first does not run the hook again;
 * the other shows that a failing hook leads to the error forward with errors stored on the
 * request.
 */
package br.gov.welsavia.base.biblioteca.struts.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.taglib.html.Constants;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

/**
 * Fluxo CRUD com token de transação, por uma subclasse mínima.
 */
public class SesaDispatchActionTest {

    static class CadastroAction extends SesaDispatchAction {
        int insercoes;
        boolean falhar;
        public void prepareSearchAF(ActionMapping m, ActionForm f, HttpServletRequest q, HttpServletResponse r) {}
        public void searchAF(ActionMapping m, ActionForm f, HttpServletRequest q, HttpServletResponse r) {}
        public void prepareInsertAF(ActionMapping m, ActionForm f, HttpServletRequest q, HttpServletResponse r) {}
        public void insertAF(ActionMapping m, ActionForm f, HttpServletRequest q, HttpServletResponse r) {
            if (falhar) {
                throw new IllegalStateException("falhou");
            }
            insercoes++;
        }
        public void prepareUpdateAF(ActionMapping m, ActionForm f, HttpServletRequest q, HttpServletResponse r) {}
        public void updateAF(ActionMapping m, ActionForm f, HttpServletRequest q, HttpServletResponse r) {}
        public void deleteAF(ActionMapping m, ActionForm f, HttpServletRequest q, HttpServletResponse r) {}
    }

    private final MockHttpSession sessao = new MockHttpSession();
    private final ActionMapping mapping = new ActionMapping();
    private final CadastroAction action = new CadastroAction();

    public SesaDispatchActionTest() {
        // Registers the three forward names the action is expected to return; without them
        // findForward would give null and getName would throw.
        for (String nome : new String[] { "ERROR_PAGE", "INFO_PAGE", "FORWARD_EDIT_PAGE" }) {
            mapping.addForwardConfig(new ActionForward(nome, "/" + nome + ".jsp", false));
        }
    }

    /** Envia o formulário com o token guardado na sessão, como a página de edição faria. */
    private MockHttpServletRequest requisicao() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setSession(sessao);
        // String.valueOf turns a missing token into the text null, so a request built before
        // prepareInsert carries no valid token.
        request.addParameter(Constants.TOKEN_KEY, String.valueOf(sessao.getAttribute(Globals.TRANSACTION_TOKEN_KEY)));
        return request;
    }

    @Test
    public void insercaoComToken() throws Exception {
        assertEquals("FORWARD_EDIT_PAGE", action.prepareInsert(mapping, null, requisicao(), null).getName());
        assertEquals("INFO_PAGE", action.insert(mapping, null, requisicao(), null).getName());
        // The second submit still goes to INFO_PAGE, but insercoes stays at 1, so the hook is not
        // run for it.
        assertEquals("INFO_PAGE", action.insert(mapping, null, requisicao(), null).getName());
        assertEquals(1, action.insercoes);
    }

    @Test
    public void excecaoVaiParaPaginaDeErro() throws Exception {
        action.prepareInsert(mapping, null, requisicao(), null);
        // Set after prepareInsert so that preparation succeeds and only the insert hook throws.
        action.falhar = true;
        MockHttpServletRequest request = requisicao();
        assertEquals("ERROR_PAGE", action.insert(mapping, null, request, null).getName());
        // Besides the forward, the action must store ActionErrors under the Struts error key for
        // the page to show.
        assertTrue(request.getAttribute(Globals.ERROR_KEY) instanceof ActionErrors);
    }
}
