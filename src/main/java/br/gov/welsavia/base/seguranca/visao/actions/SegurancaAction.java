/*
 * Handles login, logout and password change as Struts dispatch methods, each getting the security
 * service from FabricaBase. validarUsuario checks the form's credentials and starts a new session.
 * It stores the user in that session under "USUARIOVO" and the user's menu under "MENU".
 * modificarSenha reads "USUARIOVO" back, so it only works after a successful login. Every method
 * turns any exception into a global ActionErrors entry on the request and forwards to an error
 * target.
 */
package br.gov.welsavia.base.seguranca.visao.actions;

import br.gov.welsavia.base.FabricaBase;
import br.gov.welsavia.base.biblioteca.modelo.MenuItem;
import br.gov.welsavia.base.seguranca.Seguranca;
import br.gov.welsavia.base.seguranca.modelo.UsuarioVO;
import br.gov.welsavia.base.seguranca.visao.forms.SegurancaForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Esta classe é responsável por tratar as solicitações de autenticação por 
 * parte dos usuários do sistema. Ela conecta-se a implementação do serviço de 
 * segurança por meio da fábrica de serviços.
 * 
 */
public class SegurancaAction extends DispatchAction {

    /**
     * Valida usuário. 
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * 
     * @return ActionForward
     */
    public ActionForward validarUsuario(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
        // Creates a session if none exists, so the invalidate call below always has one to end.
        HttpSession session = request.getSession(true);
        ActionForward actionForward = null;
        
        try {
            SegurancaForm segurancaForm = (SegurancaForm)form;
            String usuario = segurancaForm.getUsuario();
            String senha = segurancaForm.getSenha();
            
            Seguranca seguranca = FabricaBase.getSeguranca();
            UsuarioVO usuarioVO = seguranca.validarUsuario(usuario, senha);
            
            // Runs only after validarUsuario returned without throwing, so a failed login leaves
            // the previous session untouched. A successful one gets a fresh session with none of
            // the earlier attributes.
            session.invalidate();
            session = request.getSession(true);
            session.setAttribute("USUARIOVO", usuarioVO);
            
            // If the service returned a null user, this call throws and the catch branch handles
            // it. The new session then holds no user, because setting a null attribute value
            // removes it.
            List<MenuItem> lista = seguranca.carregarMenu(usuarioVO.getIdUsuarioBanco());
           
            // A null menu leaves "MENU" unset rather than storing a null.
            if (lista != null) {
                session.setAttribute("MENU", lista);
            }
                        
            actionForward = mapping.findForward("usuarioValido");
        } catch(Exception e) {
            e.printStackTrace();
            ActionErrors errors = new ActionErrors();
            ActionError error = new ActionError("error.action.exception", e);
            errors.add(ActionErrors.GLOBAL_ERROR, error);  
            // Globals.ERROR_KEY is where Struts error tags look for messages, so the page reached
            // through "same" can show the wrapped exception.
            request.setAttribute(Globals.ERROR_KEY, errors);
            
            actionForward = mapping.findForward("same");   
        }
        
        return actionForward;
    }
    
    /**
     * Método para efetuar logout de usuário. 
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * 
     * @return ActionForward
     */
    public ActionForward logoutUsuario(ActionMapping mapping, ActionForm form, 
            HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession();
        ActionForward actionForward = null;
        
        try {
            if (session != null) {
                // Drops the user and menu stored at login, so later requests no longer see
                // "USUARIOVO".
                session.invalidate();
            }
            // Reuses the target that a failed login returns to.
            actionForward = mapping.findForward("same");
        } catch (Exception e) {
            ActionErrors errors = new ActionErrors();
            ActionError error = new ActionError("error.action.exception", e);
            errors.add(ActionErrors.GLOBAL_ERROR, error);  
            request.setAttribute(Globals.ERROR_KEY, errors);
            
            actionForward = mapping.findForward("same");  
        }
        
        return actionForward;
    }

    /**
     * Modifica senha de usuário logado.
     *  
     * @param mapping
     * @param form
     * @param request
     * @param response
     * 
     * @return ActionForward
     */
    public ActionForward modificarSenha(ActionMapping mapping, ActionForm form, 
            HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(true);
        ActionForward actionForward = null;
        
        try {
            SegurancaForm segurancaForm = (SegurancaForm)form;
            String senhaUm = segurancaForm.getNovaSenhaUm();
            String senhaDois = segurancaForm.getNovaSenhaDois();
            
            // Without a login this is null, and the next line throws into the catch branch, which
            // forwards to "ERROR_PAGE".
            UsuarioVO usuarioVO = (UsuarioVO) session.getAttribute("USUARIOVO");
            int usuarioBancoId = usuarioVO.getIdUsuarioBanco();
            
            Seguranca seguranca = FabricaBase.getSeguranca();
            // Both new-password entries are passed unchanged; this method does not compare them.
            // Any rejection from the service arrives as an exception and is shown through the
            // catch branch.
            seguranca.modificarSenha(usuarioBancoId, senhaUm, senhaDois);
            
            // The page mapped as "INFO_PAGE" can read this message from the "INFO" request
            // attribute.
            request.setAttribute("INFO", "Senha alterada com sucesso.");
            actionForward = mapping.findForward("INFO_PAGE");
        } catch (Exception e) {
            ActionErrors errors = new ActionErrors();
            ActionError error = new ActionError("error.action.exception", e);
            errors.add(ActionErrors.GLOBAL_ERROR, error);  
            request.setAttribute(Globals.ERROR_KEY, errors);
            
            actionForward = mapping.findForward("ERROR_PAGE"); 
        }
        
        return actionForward;
    }
}
