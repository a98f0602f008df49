/*
 * Exercises the static helpers in Utils, together with SesaException, IDTemporario and
 * SesaBackHelper, with no database involved. The CPF and CNPJ cases check three things: formatting
 * accepts digits with or without the mask, validation rejects a changed check digit, and
 * formatting an invalid number throws SesaException. The session-based cases run on Spring mock
 * requests and sessions, with the user stored under the USUARIOVO attribute. One case checks that
 * date parsing and formatting round-trip correctly while four threads call them at once.
 */
package br.gov.welsavia.base.biblioteca.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.welsavia.base.biblioteca.excecoes.SesaException;
import br.gov.welsavia.base.biblioteca.modelo.MenuItem;
import br.gov.welsavia.base.biblioteca.struts.actions.SesaBackHelper;
import br.gov.welsavia.base.seguranca.modelo.LotacaoVO;
import br.gov.welsavia.base.seguranca.modelo.UsuarioVO;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

public class UtilsTest {

    @Test
    public void cpf() throws Exception {
        assertEquals("529.982.247-25", Utils.formataCPF("52998224725"));
        assertEquals("529.982.247-25", Utils.formataCPF("529.982.247-25"));
        assertTrue(Utils.isValidCPF("529.982.247-25"));
        assertFalse(Utils.isValidCPF("52998224724"));
        // All-equal digits pass the check-digit arithmetic (for 111.111.111 both check digits come
        // out 1), so this asserts a separate rejection of repeated digits.
        assertFalse(Utils.isValidCPF("11111111111"));
        try {
            // A single wrong check digit makes formataCPF throw instead of returning masked text,
            // so formatting also validates.
            Utils.formataCPF("52998224726");
            fail();
        } catch (SesaException e) {
        }
    }

    @Test
    public void cnpj() throws Exception {
        assertEquals("11.222.333/0001-81", Utils.formataCNPJ("11222333000181"));
        assertEquals("11.222.333/0001-81", Utils.formataCNPJ("11.222.333/0001-81"));
        assertTrue(Utils.isValidCNPJ("11.222.333/0001-81"));
        assertFalse(Utils.isValidCNPJ("11222333000182"));
        try {
            // Thirteen digits, one short of a CNPJ, must also make formataCNPJ throw
            // SesaException.
            Utils.formataCNPJ("1122233300018");
            fail();
        } catch (SesaException e) {
        }
    }

    @Test
    public void montaMenu() {
        MenuItem pai = new MenuItem();
        pai.setId("menuA");
        pai.setName("Cadastros");
        pai.setHref("#");
        MenuItem filho = new MenuItem();
        filho.setName("Usuários");
        filho.setHref("usuario.do");
        pai.addItem(filho);
        // The markup comes from toString. Each parent becomes an li whose rel names a dropdown div
        // carrying the parent's id, and children become links inside that div.
        String menu = Utils.montaMenu(Arrays.asList(pai)).toString();
        assertTrue(menu.contains("<li><a href=\"#\" rel=\"menuA\">Cadastros</a></li>"));
        assertTrue(menu.contains("<div id=\"menuA\" class=\"dropmenudiv\" style=\"\">\n\t<a href=\"usuario.do\">Usuários</a>\n</div>"));
    }

    @Test
    public void orgaosDoUsuario() throws Exception {
        UsuarioVO usuario = new UsuarioVO();
        LotacaoVO um = new LotacaoVO();
        um.setSeqOrg("1");
        LotacaoVO dois = new LotacaoVO();
        dois.setSeqOrg("2");
        usuario.setLotacoes(Arrays.asList(um, dois));
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.getSession().setAttribute("USUARIOVO", usuario);

        // The user is read from the session, and each lotação's seqOrg is joined in list order
        // inside parentheses: 1 and 2 give (1,2).
        assertEquals("(1,2)", Utils.getListOrgaoUsuario(request));
        assertTrue(Utils.isOrgaoUsuario(usuario, "2"));
        assertFalse(Utils.isOrgaoUsuario(usuario, "3"));
        // A super user passes isOrgaoUsuario even for an órgão not among the lotações, so the flag
        // is checked as well as the list.
        usuario.setSuperUsuario(true);
        assertTrue(Utils.isOrgaoUsuario(usuario, "3"));
    }

    @Test
    public void datasEmVariasThreads() throws Exception {
        final List<String> erros = Collections.synchronizedList(new ArrayList<String>());
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            // Each thread gets a distinct date: t = 0 gives 10/01/2010 and t = 3 gives 13/04/2013.
            // A result built from another thread's input therefore shows up as a mismatch.
            final String data = (10 + t) + "/0" + (t + 1) + "/20" + (10 + t);
            threads[t] = new Thread() {
                public void run() {
                    for (int i = 0; i < 2000; i++) {
                        try {
                            // Mismatches and exceptions are collected rather than asserted inside
                            // the thread, because a failed assertion in a worker thread would not
                            // fail the test.
                            if (!data.equals(Utils.formataData(Utils.criaData(data)))) erros.add(data);
                        } catch (Exception e) {
                            erros.add(e.toString());
                        }
                    }
                }
            };
            threads[t].start();
        }
        for (Thread thread : threads) {
            // Joining every thread before the size check makes sure all 8000 round trips (4
            // threads × 2000) have finished.
            thread.join();
        }
        assertEquals(0, erros.size());
    }

    @Test
    public void criaInteger() throws Exception {
        assertEquals(Integer.valueOf(42), Utils.criaInteger("42"));
        // Blank input gives null rather than an exception.
        assertNull(Utils.criaInteger(" "));
        try {
            Utils.criaInteger("4x");
            fail();
        } catch (Exception e) {
            // Non-numeric text surfaces as an exception whose cause is a SesaException.
            assertTrue(e.getCause() instanceof SesaException);
        }
    }

    @Test
    public void mensagemDoOracle() {
        SesaException e = new SesaException(new SQLException("ORA-20001: Senha expirada.\nORA-06512: at line 1"));
        // Only the text of the first ORA line after its code is kept; the ORA-06512 line is
        // dropped.
        assertEquals("Senha expirada.", e.getMensagemFormatada());
        assertEquals("Sem banco", new SesaException("Sem banco").getMensagemFormatada());
        // With no message, toString gives just the class name.
        assertEquals(SesaException.class.getName(), new SesaException().toString());
    }

    @Test
    public void idTemporarioEVoltar() {
        MockHttpSession sessao = new MockHttpSession();
        // Temporary ids count down from -1 per session, and reiniciarId makes the next id -1
        // again.
        assertEquals(-1, IDTemporario.gerarId(sessao));
        assertEquals(-2, IDTemporario.gerarId(sessao));
        IDTemporario.reiniciarId(sessao);
        assertEquals(-1, IDTemporario.gerarId(sessao));

        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/seguranca/lista.do");
        request.setServletPath("/lista.do");
        request.setQueryString("metodo=search");
        // Before setURLBack stores anything, getURLBack gives # for the key.
        assertEquals("#", SesaBackHelper.getURLBack(request.getSession(), "VOLTAR"));
        SesaBackHelper.setURLBack(request, "VOLTAR");
        // The stored URL is the servlet path plus the query string, without the /seguranca part of
        // the request URI.
        assertEquals("/lista.do?metodo=search", SesaBackHelper.getURLBack(request.getSession(), "VOLTAR"));
    }
}
