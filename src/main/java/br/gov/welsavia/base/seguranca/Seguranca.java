/*
 * Declares the security service: checking a login and password against a system, loading a user's
 * menu, changing a password, deciding whether a user may run an action method, and loading the
 * security rules. It also holds shared constant names; ID_SISTEMA is the only one read from
 * configuration.
 */
package br.gov.welsavia.base.seguranca;

import br.gov.welsavia.base.biblioteca.modelo.MenuItem;
import br.gov.welsavia.base.seguranca.modelo.UsuarioVO;

import java.util.List;
import java.util.ResourceBundle;

public interface Seguranca {

    /**
     * Read from the Configuracoes resource bundle when the interface is first initialized; a
     * missing bundle or missing sistema.ID key raises MissingResourceException at that point.
     */
    public final static String ID_SISTEMA = ResourceBundle.getBundle("Configuracoes").getString("sistema.ID");
    public final static String USR_SUPER = "USR_SUPER";
    public final static String USR_TODAS_UNIDADES = "USR_TODAS_UNIDADES";
    public final static String USR_UNIDADES_TIPO = "USR_UNIDADES_TIPO";
    public final static String USR_UNIDADE = "USR_UNIDADE";
    public final static String USUARIO_VO = "USUARIOVO";
    public final static String MENU = "MENU";


    public UsuarioVO validarUsuario(String usuario, String senha)throws Exception;
    public UsuarioVO validarUsuario(String usuario, String senha, int idSistema) throws Exception;
    public List<MenuItem> carregarMenu(int usuarioBancoId)throws Exception;
    public void modificarSenha(int usuarioBancoId, String senhaUm, String senhaDois) throws Exception;
    public boolean validarAcesso(String acao, String metodo, UsuarioVO usuarioVO) throws Exception;
    public void carregarSeguranca() throws Exception;
    
}
