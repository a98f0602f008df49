/*
 * Turns the first Struts error in the request into a script block that passes its message to the
 * page's callAlert JavaScript function, writing nothing when there is none. Only ActionErrors is
 * accepted, and only its first entry, whose first value must be an exception; a SesaException
 * supplies its formatted message, any other exception its plain message. The text is escaped for a
 * single-quoted JavaScript string before being embedded, then the body is skipped and the page
 * continues.
 */
package br.gov.welsavia.base.biblioteca.visao.taglibs;

import br.gov.welsavia.base.biblioteca.excecoes.SesaException;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;

public class ShowPopupErrorTag extends TagSupport {

   private String attributeName;

   public void otherDoStartTagOperations() {
      try {
         JspWriter out = pageContext.getOut();
         out.println( getMessage() );
      } catch (Exception e) {
         // A first value that is not an Exception makes getMessage throw; it is logged here and
         // nothing is written.
         e.printStackTrace();
      }
   }

   private String getMessage() {
      StringBuffer buffer = new StringBuffer("");
      Object oErrors = null;
      ActionErrors listaErros = null;
      ActionError erro = null;
      String mensagens = "";
      String contexto = "";

      HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();

      oErrors = request.getAttribute(Globals.ERROR_KEY);

      if( oErrors instanceof ActionErrors ) {
         listaErros = (ActionErrors) oErrors;
         Iterator iterErrors = listaErros.get();

         // An absent or empty error list leaves buffer empty, so println writes only a line break.
         if (iterErrors.hasNext()) {
            erro = (ActionError) iterErrors.next();
            Object[] arrerros = erro.getValues();
            Exception exception = (Exception)arrerros[0];

            if( exception instanceof SesaException ) {
               mensagens = ((SesaException) exception).getMensagemFormatada();
            } else {
               mensagens = exception.getMessage();
            }

            contexto = request.getContextPath();
            buffer.append( "<script language='JavaScript'>" ).append( "\n" );
            // The page must define callAlert, or the browser raises a script error when this block
            // runs.
            buffer.append( " callAlert( '" + escapeJs( mensagens ) + "' ); " );
            buffer.append( "</script>" );
         }
      }
      return buffer.toString();
   }

   // Escapes text for use inside a single-quoted JavaScript string in a script block
   private static String escapeJs( String texto ) {
      // A null message comes back as null, which the concatenation in getMessage turns into the
      // text null inside the alert.
      if ( texto == null ) {
         return null;
      }
      // Backslashes are doubled first so the ones added by the later replacements are not doubled
      // again, and "</" is split so the message cannot close the script element; e.g. It's a\b
      // becomes It\'s a\\b.
      return texto.replace( "\\", "\\\\" ).replace( "'", "\\'" )
            .replace( "\r", "\\r" ).replace( "\n", "\\n" ).replace( "</", "<\\/" );
   }

   public boolean theBodyShouldBeEvaluated() {
      return false;
   }

   public void otherDoEndTagOperations() {
   }

   public boolean shouldEvaluateRestOfPageAfterEndTag() {
      return true;
   }

   public int doStartTag() throws JspException {
      otherDoStartTagOperations();

      if (theBodyShouldBeEvaluated()) {
         return EVAL_BODY_INCLUDE; /* Body is valid and should be evaluated */
      } else {
         return SKIP_BODY; /* Body not valid, should not be evaluated */
      }
   }

   public int doEndTag() throws JspException {
      otherDoEndTagOperations();
      if (shouldEvaluateRestOfPageAfterEndTag()) {
         return EVAL_PAGE;
      } else {
         return SKIP_PAGE;
      }
   }

   public String getAttributeName() {
      return attributeName;
   }

   public void setAttributeName(String attributeName) {
      this.attributeName = attributeName;
   }

}
