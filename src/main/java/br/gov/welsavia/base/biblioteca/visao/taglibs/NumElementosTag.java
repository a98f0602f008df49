/*
 * Prints the size of a collection kept in the request or session as a bold blue "n elementos"
 * line. doStartTag runs otherDoStartTagOperations and then asks theBodyShouldBeEvaluated, which
 * answers false, so the body is skipped; doEndTag defers to shouldEvaluateRestOfPageAfterEndTag
 * and so always continues the page.
 */
package br.gov.welsavia.base.biblioteca.visao.taglibs;

import java.util.Collection;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class NumElementosTag extends TagSupport {

   private String attributeName;
   private String escopo;

   public String getEscopo() {
      return escopo;
   }

   public void setEscopo(String escopo) {
      this.escopo = escopo;
   }

   public String getAttributeName() {
      return attributeName;
   }

   public void setAttributeName(String attributeName) {
      this.attributeName = attributeName;
   }

   public void otherDoStartTagOperations() {
      try {
         JspWriter out = pageContext.getOut();
         String tam = getMessagem();

         StringBuffer mensagem = new StringBuffer();
         mensagem.append("<B><FONT COLOR='0000CC' >");

         // With a collection of 3 items the text written inside the font and bold tags is "3
         // elementos".
         mensagem.append(tam);
         mensagem.append(" elementos</FONT></B></center>");

         out.println(mensagem);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Only the exact value "request" reads the request; any other escopo reads the session. A
    * missing attribute keeps the result at "0".
    */
   private String getMessagem() {
      String mensagem = "0";
      Collection collection;

      if (escopo.equals("request")) {
         collection = (Collection) pageContext.getRequest().getAttribute(attributeName);
      } else {
         collection = (Collection) pageContext.getSession().getAttribute(attributeName);
      }

      if (collection != null) {
         mensagem = String.valueOf(collection.size());
      }
      return mensagem;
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
}
