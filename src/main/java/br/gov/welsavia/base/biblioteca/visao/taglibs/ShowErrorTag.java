/*
 * Writes the first error found in the request under Globals.ERROR_KEY as a bold red line starting
 * with "Erro: ", then skips the tag body and lets the page continue. getMessagem accepts
 * ActionErrors and plain ActionMessages and, for both, reads only the first entry, whose first
 * value must be an exception; a SesaException supplies its formatted message, any other exception
 * its HTML-filtered message. otherDoStartTagOperations wraps that text in a span and writes it,
 * and the remaining hooks fix the tag's return codes.
 */
package br.gov.welsavia.base.biblioteca.visao.taglibs;

import br.gov.welsavia.base.biblioteca.excecoes.SesaException;

import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.util.ResponseUtils;

public class ShowErrorTag extends TagSupport {

   private String attributeName;

   public void otherDoStartTagOperations() {
      try {
         JspWriter out = pageContext.getOut();
         String erro = getMessagem();

         StringBuffer mensagem = new StringBuffer();

         if (erro != null) {
            mensagem.append("<span style=\"color: #FF0000; font-weight: bold;\">");
            mensagem.append(erro);
            mensagem.append("</span>");
         }

         // Runs even when erro is null, in which case the buffer is empty and only a line break is
         // written.
         out.println(mensagem);

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private String getMessagem() {
      Object oErrors = null;
      ActionErrors listaErros = null;
      ActionError erro = null;

      String mensagens = null;

      oErrors = pageContext.getRequest().getAttribute(Globals.ERROR_KEY);

      // In Struts ActionErrors is a subclass of ActionMessages, so it must be tested first; a
      // plain ActionMessages falls to the else branch, which does the same work.
      if( oErrors instanceof ActionErrors ) {
         listaErros = (ActionErrors ) oErrors;
         Iterator iterErrors = listaErros.get();

         if (iterErrors.hasNext()) {
            mensagens = "Erro: ";
            erro = (ActionError) iterErrors.next();
            Object[] arrerros = erro.getValues();
            // A first value that is not an Exception, or a message without values, throws here;
            // the caller logs it and writes nothing.
            Exception exception = (Exception)arrerros[0];

            if( exception instanceof SesaException ) {
               mensagens += ((SesaException) exception).getMensagemFormatada();
            } else {
               // ResponseUtils.filter turns HTML special characters into entities, e.g. "a<b"
               // becomes "a&lt;b".
               mensagens += ResponseUtils.filter(exception.getMessage());
            }
         }
      } else if( oErrors instanceof ActionMessages ) {
         // retorna mensagem de erro
         ActionMessages lista = (ActionMessages) oErrors;
         Iterator iterLista = lista.get();

         // Later entries in the list are ignored; only the first message is shown.
         if (iterLista.hasNext()) {
            mensagens = "Erro: ";
            ActionMessage message = (ActionMessage) iterLista.next();
            Object[] arrerros = message.getValues();
            Exception exception = (Exception)arrerros[0];
            if( exception instanceof SesaException ) {
               mensagens += ((SesaException)exception).getMensagemFormatada();
            } else {
               mensagens += ResponseUtils.filter(exception.getMessage());
            }
         }
      }
      return mensagens;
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
