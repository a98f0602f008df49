/*
 * Checks SegurancaNegocio's access rules against a hand-built action registered once in the
 * SegurancaVO singleton, with no database. teste.do gets two credentials, GRAVAR and ADMIN, and
 * both guard the same method, gravar. Each user is built with a single right: an action name plus
 * a credential.
 */
package br.gov.welsavia.base.seguranca.negocio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.welsavia.base.biblioteca.excecoes.SesaException;
import br.gov.welsavia.base.seguranca.modelo.AcaoVO;
import br.gov.welsavia.base.seguranca.modelo.CredencialVO;
import br.gov.welsavia.base.seguranca.modelo.DireitoVO;
import br.gov.welsavia.base.seguranca.modelo.MetodoVO;
import br.gov.welsavia.base.seguranca.modelo.PermissaoVO;
import br.gov.welsavia.base.seguranca.modelo.SegurancaVO;
import br.gov.welsavia.base.seguranca.modelo.UsuarioVO;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Regras de acesso sobre a segurança carregada, sem banco de dados.
 */
public class SegurancaNegocioTest {

    @BeforeClass
    public static void carregarSeguranca() {
        AcaoVO acao = new AcaoVO();
        acao.setIdAcao(50);
        acao.setAcao("teste.do");
        for (String[] linha : new String[][] { { "1", "GRAVAR", "gravar" }, { "2", "ADMIN", "gravar" } }) {
            CredencialVO credencial = new CredencialVO();
            credencial.setIdAcao(50);
            credencial.setIdCredencial(Integer.valueOf(linha[0]));
            credencial.setCredencial(linha[1]);
            MetodoVO metodo = new MetodoVO();
            metodo.setMetodo(linha[2]);
            credencial.addMetodo(metodo);
            acao.addCredencial(credencial);
        }
        // The singleton is static and outlives this class, so teste.do stays registered for later
        // tests in the same JVM.
        SegurancaVO.getInstace().addAcao(acao);
    }

    private UsuarioVO usuario(String direito, String credencial) {
        DireitoVO direitoVO = new DireitoVO();
        direitoVO.setDireito(direito);
        direitoVO.setCredencial(credencial);
        PermissaoVO permissao = new PermissaoVO();
        permissao.setDireitos(Arrays.asList(direitoVO));
        UsuarioVO usuario = new UsuarioVO();
        usuario.setPermissaoVO(permissao);
        return usuario;
    }

    @Test
    public void validarAcesso() throws Exception {
        SegurancaNegocio negocio = new SegurancaNegocio();
        UsuarioVO semDireito = usuario("teste.do", "LER");
        // LER is neither of gravar's credentials, so access is refused.
        assertFalse(negocio.validarAcesso("teste.do", "gravar", semDireito));
        // No credential of teste.do lists listar, so it is allowed.
        assertTrue(negocio.validarAcesso("teste.do", "listar", semDireito));
        // An action absent from SegurancaVO is not restricted at all.
        assertTrue(negocio.validarAcesso("outra.do", "gravar", semDireito));
        // ADMIN alone is enough for gravar, because it is one of the credentials guarding that
        // method.
        assertTrue(negocio.validarAcesso("teste.do", "gravar", usuario("teste.do", "ADMIN")));
        // The credential must be held for the same action: GRAVAR on outra.do does not count for
        // teste.do.
        assertFalse(negocio.validarAcesso("teste.do", "gravar", usuario("outra.do", "GRAVAR")));

        semDireito.setSuperUsuario(true);
        // The super-user flag overrides the missing right.
        assertTrue(negocio.validarAcesso("teste.do", "gravar", semDireito));
    }

    @Test
    public void senhasDiferentesNaoChegamAoBanco() throws Exception {
        try {
            // No database is available here, so the password mismatch must be caught before any
            // query runs.
            new SegurancaNegocio().modificarSenha(1, "umaSenha", "outraSenha");
            fail();
        } catch (SesaException e) {
        }
    }
}
