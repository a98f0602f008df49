/*
 * Business layer for login, menu loading, password change and access checks, with all storage
 * delegated to the SegurancaDAO obtained from FabricaDAO. Login loads the user's rights for one
 * system and flags super users; validarAcesso then matches a request's action and method against
 * the shared SegurancaVO tables and against those rights. The tables are read from
 * SegurancaVO.getInstace on every check, so they must be filled by carregarSeguranca before checks
 * are meaningful.
 */
package br.gov.welsavia.base.seguranca.negocio;

import br.gov.welsavia.base.biblioteca.excecoes.SesaException;
import br.gov.welsavia.base.biblioteca.modelo.MenuItem;
import br.gov.welsavia.base.seguranca.Seguranca;
import br.gov.welsavia.base.seguranca.integracao.FabricaDAO;
import br.gov.welsavia.base.seguranca.integracao.SegurancaDAO;
import br.gov.welsavia.base.seguranca.modelo.AcaoVO;
import br.gov.welsavia.base.seguranca.modelo.CredencialVO;
import br.gov.welsavia.base.seguranca.modelo.DireitoVO;
import br.gov.welsavia.base.seguranca.modelo.MetodoVO;
import br.gov.welsavia.base.seguranca.modelo.PermissaoVO;
import br.gov.welsavia.base.seguranca.modelo.SegurancaVO;
import br.gov.welsavia.base.seguranca.modelo.UsuarioVO;

import java.util.List;

/**
 * Regras de negócio dos serviços de segurança.
 */
public class SegurancaNegocio {

    private SegurancaDAO segurancaDAO = FabricaDAO.getSegurancaDAO();

    public UsuarioVO validarUsuario(String usuario, String senha) throws Exception {
        UsuarioVO usuarioVO = segurancaDAO.validarUsuario(usuario, senha);
        // The system id constant is parsed to an int here, so a value that is not numeric throws
        // NumberFormatException before rights are loaded.
        carregarPermissao(usuarioVO, Integer.parseInt(Seguranca.ID_SISTEMA));
        return usuarioVO;
    }

    public UsuarioVO validarUsuario(String usuario, String senha, int idSistema) throws Exception {
        UsuarioVO usuarioVO = segurancaDAO.validarUsuario(usuario, senha, idSistema);
        carregarPermissao(usuarioVO, idSistema);
        return usuarioVO;
    }

    /**
     * Guarda os direitos do usuário no sistema; quem possui o direito USR_SUPER é super usuário.
     */
    private void carregarPermissao(UsuarioVO usuarioVO, int idSistema) throws SesaException {
        List<DireitoVO> direitos = segurancaDAO.carregarDireitos(usuarioVO.getIdUsuarioBanco(), idSistema);
        PermissaoVO permissaoVO = new PermissaoVO();
        permissaoVO.setDireitos(direitos);
        usuarioVO.setPermissaoVO(permissaoVO);
        // A single USR_SUPER right anywhere in the list sets the flag; the loop never clears it,
        // so a UsuarioVO already flagged stays flagged.
        for (DireitoVO direito : direitos) {
            if (Seguranca.USR_SUPER.equals(direito.getDireito())) {
                usuarioVO.setSuperUsuario(true);
            }
        }
    }

    public List<MenuItem> carregarMenu(int usuarioBancoId) throws Exception {
        return segurancaDAO.carregarMenu(usuarioBancoId, Integer.parseInt(Seguranca.ID_SISTEMA));
    }

    public void modificarSenha(int usuarioBancoId, String senhaUm, String senhaDois) throws Exception {
        // senhaUm must not be null, or equals throws before the comparison; on a mismatch nothing
        // reaches the DAO.
        if (!senhaUm.equals(senhaDois)) {
            throw new SesaException("A nova senha e a sua confirmação não conferem.");
        }
        segurancaDAO.modificarSenha(usuarioBancoId, senhaUm);
    }

    /**
     * Super usuário acessa tudo. Ação ou método que a segurança carregada não lista não está sob
     * controle; um método listado exige o direito (ação, credencial) de uma das credenciais que o
     * listam.
     */
    public boolean validarAcesso(String acao, String metodo, UsuarioVO usuarioVO) throws Exception {
        if (usuarioVO.isSuperUsuario()) {
            return true;
        }
        // Becomes true once any listed method under the named action matches, even when the user
        // lacks that credential.
        boolean controlado = false;
        for (AcaoVO acaoVO : SegurancaVO.getInstace().getAcoes()) {
            // Action names are compared exactly, and every AcaoVO with a matching name is scanned,
            // not just the first.
            if (!acaoVO.getAcao().equals(acao)) {
                continue;
            }
            for (CredencialVO credencial : acaoVO.getCredenciais()) {
                for (MetodoVO metodoVO : credencial.getMetodos()) {
                    if (metodoVO.getMetodo().equals(metodo)) {
                        controlado = true;
                        // The right is looked up by action name and credential name, not by ids;
                        // for example, a method listed under credentials A and B passes if the
                        // user holds either of them.
                        if (usuarioVO.getPermissaoVO().temDireito(acao, credencial.getCredencial())) {
                            return true;
                        }
                    }
                }
            }
        }
        // True when no entry lists this action and method, so unlisted ones are open; false when
        // the method is listed but no matching right was found.
        return !controlado;
    }

    /**
     * While SegurancaVO is still empty, validarAcesso finds nothing listed and returns true for
     * every request.
     */
    public void carregarSeguranca() throws Exception {
        segurancaDAO.carregarSeguranca(Integer.parseInt(Seguranca.ID_SISTEMA));
    }
}
