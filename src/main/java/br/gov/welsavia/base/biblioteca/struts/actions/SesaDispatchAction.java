/*
 * Base Struts DispatchAction for a search, insert, update and delete screen: each public dispatch
 * method calls the matching abstract ...AF hook of the subclass and then picks a named forward.
 * Any exception from a hook becomes a global error and the ERROR_PAGE forward. The three prepare
 * methods store a transaction token in the session. search, insert and update run their hook only
 * when the request carries that token and then reset it, so each must follow a prepare step.
 * delete runs without a token.
 */
package br.gov.welsavia.base.biblioteca.struts.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public abstract class SesaDispatchAction extends DispatchAction {
	
	/**
	 * Logical forward names looked up in the ActionMapping; the Struts configuration of each
	 * subclass must define them.
	 */
	private final String FORWARD_ERROR_PAGE = "ERROR_PAGE";
	private final String FORWARD_INFO_PAGE = "INFO_PAGE";
	private final String FORWARD_FILTER_PAGE = "FORWARD_FILTER_PAGE";
	private final String FORWARD_LIST_PAGE = "FORWARD_LIST_PAGE";
	private final String FORWARD_EDIT_PAGE = "FORWARD_EDIT_PAGE";	
	
	/**
	 * Hooks run by the dispatch methods of the same name; an exception thrown by one is reported
	 * through saveErrors and the error page.
	 */
	public abstract void prepareSearchAF(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			 							 HttpServletResponse response) throws Exception;
	
	public abstract void searchAF(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			 					  HttpServletResponse response) throws Exception;
	
	public abstract void prepareInsertAF(ActionMapping mapping, ActionForm form, HttpServletRequest request,
									     HttpServletResponse response) throws Exception ;
	
	public abstract void insertAF(ActionMapping mapping, ActionForm form, HttpServletRequest request,
									 HttpServletResponse response) throws Exception ;
	
	public abstract void prepareUpdateAF(ActionMapping mapping, ActionForm form, HttpServletRequest request,
										 HttpServletResponse response) throws Exception ;
	
	public abstract void updateAF(ActionMapping mapping, ActionForm form, HttpServletRequest request,
								  HttpServletResponse response) throws Exception ;
	
	public abstract void deleteAF(ActionMapping mapping, ActionForm form, HttpServletRequest request,
								  HttpServletResponse response) throws Exception ;
	
	public final ActionForward prepareSearch(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			  								 HttpServletResponse response) throws Exception {
		ActionForward actionForward = null;
		
		try{			
			prepareSearchAF(mapping, form, request, response);
			generateToken(request);
			// Creates a fresh token and stores it in the session; the page reached from here must
			// post it back for searchAF to run.
			saveToken(request);
			actionForward = mapping.findForward(FORWARD_FILTER_PAGE);
		} catch(Exception e){
			saveErrors(e, request);
			actionForward = mapping.findForward(FORWARD_ERROR_PAGE);
		}
		return actionForward;
	}

	public final ActionForward search(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			  						  HttpServletResponse response) throws Exception {
		ActionForward actionForward = null;
		
		try{
			// isTokenValid fails when no token was saved, when the request lacks the token
			// parameter, or when it differs from the session's; the hook is then skipped, but the
			// list page is still shown.
			if(this.isTokenValid(request)){
				searchAF(mapping, form, request, response);
			}
			// The reset runs even when the token was invalid, so reposting the same page never
			// runs searchAF again.
			resetToken(request);
			actionForward = mapping.findForward(FORWARD_LIST_PAGE);
		} catch(Exception e){
			saveErrors(e, request);
			actionForward = mapping.findForward(FORWARD_ERROR_PAGE);
		}
		return actionForward;
	}
	
	public final ActionForward prepareInsert(ActionMapping mapping, ActionForm form, HttpServletRequest request,
									   		 HttpServletResponse response){
		ActionForward actionForward = null;
		
		try {
			prepareInsertAF(mapping, form, request, response);
			generateToken(request);
			saveToken(request);
			actionForward = mapping.findForward(FORWARD_EDIT_PAGE);
		} catch (Exception e) {
			saveErrors(e, request);
			actionForward = mapping.findForward(FORWARD_ERROR_PAGE);
		}
		return actionForward;
	}
	
	/**
	 * Not final, unlike prepareSearch, search and prepareInsert. With an invalid token insertAF is
	 * skipped, yet the success message and INFO_PAGE are still produced.
	 */
	public ActionForward insert(ActionMapping mapping, ActionForm form, HttpServletRequest request,
							   HttpServletResponse response) throws Exception {
		ActionForward actionForward = null;

		try {
			if (this.isTokenValid(request)) {
				insertAF(mapping, form, request, response);
			}
			resetToken(request);
			saveMessage("Registro inserido com sucesso.", request);
			actionForward = mapping.findForward(FORWARD_INFO_PAGE);
		} catch (Exception e) {
			saveErrors(e, request);
			actionForward = mapping.findForward(FORWARD_ERROR_PAGE);
		}
		return actionForward;
	}
	
	public ActionForward prepareUpdate(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			 						   HttpServletResponse response) throws Exception {
		ActionForward actionForward = null;
		
		try {
			prepareUpdateAF(mapping, form, request, response);
			generateToken(request);
			saveToken(request);
			actionForward = mapping.findForward(FORWARD_EDIT_PAGE);
		} catch (Exception e) {
			saveErrors(e, request);
			actionForward = mapping.findForward(FORWARD_ERROR_PAGE);
		}
		return actionForward;
	}
	
	public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request,
							    HttpServletResponse response) throws Exception {
		ActionForward actionForward = null;
		
		try {
			if(this.isTokenValid(request)){
				updateAF(mapping, form, request, response);
			}
			resetToken(request);
			saveMessage("Registro atualizado com sucesso.", request);
			actionForward = mapping.findForward(FORWARD_INFO_PAGE);
		} catch (Exception e) {
			saveErrors(e, request);
			actionForward = mapping.findForward(FORWARD_ERROR_PAGE);
		}
		return actionForward;
	}
		
	/**
	 * No token check here: every request runs deleteAF, and success returns to the edit page
	 * rather than the info page.
	 */
	public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request,
							    HttpServletResponse response) throws Exception {
		ActionForward actionForward = null;
		
		try {
			deleteAF(mapping, form, request, response);
			saveMessage("Registro exclu\ufffddo com sucesso.", request);
			actionForward = mapping.findForward(FORWARD_EDIT_PAGE);
		} catch (Exception e) {
			saveErrors(e, request);
			actionForward = mapping.findForward(FORWARD_ERROR_PAGE);
		}
		return actionForward;
	}

	/**
	 * Passes the exception as the {0} argument of message key error.action.exception and replaces,
	 * rather than merges, any ActionErrors already in the request, so only the last error is
	 * shown.
	 */
	protected void saveErrors(Exception e, HttpServletRequest request) {
		ActionErrors errors = new ActionErrors();
		errors.add(ActionErrors.GLOBAL_ERROR, new ActionError("error.action.exception", e));
		request.setAttribute(org.apache.struts.Globals.ERROR_KEY, errors);
	}

	/**
	 * Stores one text under the INFO request attribute; a second call in the same request
	 * overwrites it.
	 */
	protected void saveMessage(String message, HttpServletRequest request) {
		request.setAttribute("INFO", message);
	}
}
