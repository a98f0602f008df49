/*
 * Writes the Struts messages stored in the request under Globals.ERROR_KEY as HTML before the tag
 * body, which is always included. getMessagem walks every message: an entry keyed "error" carries
 * an exception whose text is used, and any other key is looked up in the request's message
 * resources and wrapped in an li element.
 */
package br.gov.welsavia.base.biblioteca.visao.taglibs;

import br.gov.welsavia.base.biblioteca.excecoes.SesaException;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.ResponseUtils;
import org.apache.struts.validator.Resources;

public class MessageTag extends TagSupport {

   public MessageTag() {

   }

   public int doStartTag() throws JspException {
      try {
         JspWriter out = pageContext.getOut();
         StringBuffer erro = getMessagem();

         // Null only when the request holds no ActionMessages; an empty list gives an empty
         // buffer, so a blank line is printed.
         if (erro != null) {
            out.println(erro.toString());		   
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return EVAL_BODY_INCLUDE;
   }

   private StringBuffer getMessagem() {
      Object oErrors = null;
      ActionMessages listaErros = null;
      ActionMessage erro = null;
      MessageResources messages = null;
      StringBuffer mensagens = null;

      oErrors = pageContext.getRequest().getAttribute(Globals.ERROR_KEY);
      messages = Resources.getMessageResources((HttpServletRequest) pageContext.getRequest());

      if( oErrors instanceof ActionMessages) {
         listaErros = (ActionMessages ) oErrors;
         Iterator iterErrors = listaErros.get();

         mensagens = new StringBuffer();
         while (iterErrors.hasNext()) {
            erro = (ActionMessage) iterErrors.next();
            Object[] arrerros = erro.getValues();

            // For this key the first value must be an Exception; any other type makes the cast
            // fail, and doStartTag logs it and prints nothing, even for messages already gathered.
            if ( "error".equals( erro.getKey() ) ) {
               Exception exception = (Exception)arrerros[0];

               if( exception instanceof SesaException ) {
                  mensagens.append( ((SesaException) exception).getMensagemFormatada() );
               } else {
                  mensagens.append(ResponseUtils.filter(exception.getMessage()));
               }
            } else {
               // The message values fill the bundle text's placeholders, e.g. a text "Campo {0}"
               // with values ["Nome"] gives "Campo Nome".
               String mensagem = messages.getMessage( erro.getKey(), erro.getValues() );
               mensagens.append("<li>").append( mensagem ).append("</li>");
            }
         }
      }

      return mensagens;
   }

}
