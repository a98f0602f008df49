/*
 * Singleton front for the security service that hands every call to a new SegurancaNegocio and
 * returns its result or exception unchanged. No state is kept here between calls, so the methods
 * may be called in any order.
 */
package br.gov.welsavia.base.seguranca;

import br.gov.welsavia.base.biblioteca.modelo.MenuItem;
import br.gov.welsavia.base.seguranca.modelo.UsuarioVO;
import br.gov.welsavia.base.seguranca.negocio.SegurancaNegocio;

import java.util.List;

/**
 * Camada intermediária para implementação dos serviços de segurança.
 */
public class SegurancaImpl implements Seguranca {
	
	/**
	 * Set by the first call to getINSTANCE and reused by every later call.
	 */
	private static SegurancaImpl INSTANCE;

	/**
	 * Private so that getINSTANCE is the only way to obtain an instance.
	 */
	private SegurancaImpl(){
	}

	public static SegurancaImpl getINSTANCE() {
		if(INSTANCE==null){
			INSTANCE = new SegurancaImpl();
		}
		return INSTANCE;
	}

	/**
	 * Each method builds its own SegurancaNegocio, so nothing carries over from one call to the
	 * next in this class.
	 */
	public UsuarioVO validarUsuario(String usuario, String senha) throws Exception {
        SegurancaNegocio controleSeguranca = new SegurancaNegocio();
        return controleSeguranca.validarUsuario(usuario, senha);
    }

    public UsuarioVO validarUsuario(String usuario, String senha, int idSistema) throws Exception {
        SegurancaNegocio controleSeguranca = new SegurancaNegocio();
        return controleSeguranca.validarUsuario(usuario, senha, idSistema);
    }

    public void modificarSenha(int usuarioBancoId, String senhaUm, String senhaDois) throws Exception {
        SegurancaNegocio controleSeguranca = new SegurancaNegocio();
        controleSeguranca.modificarSenha(usuarioBancoId,senhaUm,senhaDois);
    }
    
    public boolean validarAcesso(String acao, String metodo, UsuarioVO usuarioVO) throws Exception {
        SegurancaNegocio controleSeguranca = new SegurancaNegocio();
        return controleSeguranca.validarAcesso(acao, metodo, usuarioVO);
    }
    
    /**
     * Returns nothing; whatever SegurancaNegocio loads is kept by that layer, not by this object.
     */
    public void carregarSeguranca() throws Exception {
        SegurancaNegocio controleSeguranca = new SegurancaNegocio();
        controleSeguranca.carregarSeguranca();
    }

    public List<MenuItem> carregarMenu(int usuarioBancoId) throws Exception {
        SegurancaNegocio controleSeguranca = new SegurancaNegocio();
        return controleSeguranca.carregarMenu(usuarioBancoId);
    }

}
