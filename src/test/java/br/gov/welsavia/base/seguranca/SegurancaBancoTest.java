/*
 * Calls the Seguranca service obtained from FabricaBase against the sample E_GESTOR data, covering
 * login, menu loading, password change and access rules built from the loaded tables. Refused
 * logins must come back as SesaException with the ORA code removed from the message. All tests
 * share one in-memory database. modificarSenha therefore puts joão's password back at its end,
 * because the other tests log in with senha1.
 */
package br.gov.welsavia.base.seguranca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.welsavia.base.FabricaBase;
import br.gov.welsavia.base.biblioteca.excecoes.SesaException;
import br.gov.welsavia.base.biblioteca.modelo.MenuItem;
import br.gov.welsavia.base.seguranca.modelo.AcaoVO;
import br.gov.welsavia.base.seguranca.modelo.SegurancaVO;
import br.gov.welsavia.base.seguranca.modelo.UsuarioVO;

import java.util.List;

import org.junit.Test;

/**
 * Serviços de segurança pela fábrica, no substituto do E_GESTOR (dados em stubs/resources).
 */
public class SegurancaBancoTest {

    private final Seguranca seguranca = FabricaBase.getSeguranca();

    private void loginRecusado(String usuario, String senha) throws Exception {
        try {
            seguranca.validarUsuario(usuario, senha);
            fail();
        } catch (SesaException e) {
            assertEquals("Usuário ou senha inválidos.", e.getMensagemFormatada());
        }
    }

    @Test
    public void login() throws Exception {
        UsuarioVO joao = seguranca.validarUsuario("joao", "senha1");
        // Two ids come back: 101 is the user's own key, and 1001 is the id that carregarMenu and
        // modificarSenha take.
        assertEquals(101, joao.getIdUsuario());
        assertEquals(1001, joao.getIdUsuarioBanco());
        assertEquals("João da Silva", joao.getNome());
        assertEquals("jsilva", joao.getLoginRede());
        // Lotações are ordered by unit, so index 1 is joão's second row.
        assertEquals("2", joao.getLotacoes().get(1).getSeqOrg());
        assertEquals("Secretaria de Educação", joao.getLotacoes().get(1).getNomeOrgao());
        assertTrue(joao.getPermissaoVO().temDireito("seguranca.do", "ALTERAR_SENHA"));
        assertFalse(joao.isSuperUsuario());
        assertTrue(seguranca.validarUsuario("admin", "senha3").isSuperUsuario());

        UsuarioVO maria = seguranca.validarUsuario("maria", "senha2", 2);
        assertTrue(maria.getPermissaoVO().temDireito("relatorio.do", "CONSULTAR"));
        assertFalse(maria.getPermissaoVO().temDireito("usuario.do", "CONSULTAR"));

        loginRecusado("joao", "errada");
        // An empty password is refused the same way as a wrong one.
        loginRecusado("joao", "");
    }

    @Test
    public void menuDoUsuario() throws Exception {
        List<MenuItem> menu = seguranca.carregarMenu(1001);
        // Menus come in id order with their items grouped under them: user 1001 gets two menus,
        // while 1002 gets one item in its first.
        assertEquals(2, menu.size());
        assertEquals("menuSeguranca", menu.get(0).getId());
        assertEquals(2, menu.get(0).getItens().size());
        assertEquals("Usuários", menu.get(0).getItens().get(1).getName());
        assertEquals("Cadastros", menu.get(1).getName());
        assertEquals(1, menu.get(1).getItens().size());

        assertEquals(1, seguranca.carregarMenu(1002).get(0).getItens().size());
    }

    @Test
    public void modificarSenha() throws Exception {
        // The two password arguments must be equal, or SesaException is thrown before any database
        // call.
        seguranca.modificarSenha(1001, "nova", "nova");
        assertEquals(101, seguranca.validarUsuario("joao", "nova").getIdUsuario());
        loginRecusado("joao", "senha1");
        // Restoring senha1 keeps the other tests' logins working, since the in-memory data lasts
        // as long as the JVM.
        seguranca.modificarSenha(1001, "senha1", "senha1");
    }

    @Test
    public void segurancaCarregadaControlaAcesso() throws Exception {
        // carregarSeguranca fills the SegurancaVO singleton that validarAcesso consults, so it
        // must run before the access checks.
        seguranca.carregarSeguranca();
        AcaoVO acao = SegurancaVO.getInstace().findAcao(1);
        assertEquals("seguranca.do", acao.getAcao());
        assertEquals("modificarSenha", acao.findCredencial(1, 1).getMetodos().get(0).getMetodo());

        UsuarioVO joao = seguranca.validarUsuario("joao", "senha1");
        UsuarioVO maria = seguranca.validarUsuario("maria", "senha2");
        assertTrue(seguranca.validarAcesso("seguranca.do", "modificarSenha", joao));
        assertFalse(seguranca.validarAcesso("seguranca.do", "modificarSenha", maria));
        // maria may call logoutUsuario but not modificarSenha on the same action, so access is
        // decided per method, not per action.
        assertTrue(seguranca.validarAcesso("seguranca.do", "logoutUsuario", maria));
        assertTrue(seguranca.validarAcesso("usuario.do", "search", maria));
        assertFalse(seguranca.validarAcesso("usuario.do", "insert", maria));
        assertTrue(seguranca.validarAcesso("usuario.do", "insert", seguranca.validarUsuario("admin", "senha3")));
    }
}
