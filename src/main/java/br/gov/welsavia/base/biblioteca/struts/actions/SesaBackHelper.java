/*
 * Keeps a "back" URL in the session under a caller-chosen attribute name: setURLBack records the
 * current request's servlet path and query string, and getURLBack returns it later. The stored
 * path has no context path, and a missing entry yields "#".
 */
package br.gov.welsavia.base.biblioteca.struts.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SesaBackHelper
{
	public static String getURLBack(HttpSession pSession, String pNomeAtributo)
	{
		if(pSession.getAttribute(pNomeAtributo)!=null)
			return pSession.getAttribute(pNomeAtributo).toString();
		else
			return "#";
	}	
	/**
	 * Stores servletPath + "?" + query string; with no query string, servletPath alone.
	 */
	public static void setURLBack(HttpServletRequest pRequest, String pNomeAtributo)
	{
		// getSession() creates a session when none exists, so setURLBack always has somewhere to
		// store the URL.
		HttpSession session = pRequest.getSession();
		StringBuffer sb = new StringBuffer(pRequest.getServletPath());
		if (pRequest.getQueryString() != null)
			sb.append("?").append(pRequest.getQueryString());
		session.setAttribute(pNomeAtributo,sb.toString());
	}

}
