/*
 * Reads a collection from the request or session, adds up one bean property over its elements with
 * BigDecimal and writes the total. getSomatorio chooses the scope, reads each element's property
 * through PropertyUtils and accumulates it; otherDoStartTagOperations wraps the result in markup.
 * doStartTag and doEndTag consult fixed hooks, so the body is skipped and the page always
 * continues.
 */
package br.gov.welsavia.base.biblioteca.visao.taglibs;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Prints "Total= n elementos" in blue bold, n being the sum of the property named by propriedade
 * over every element of the collection. The body is always skipped.
 */
public class SomatorioTag extends TagSupport {

   private   String attributeName;
   private   String escopo;
   private   String propriedade;
   private   String texto;


   public String getPropriedade() {
      return propriedade;
   }

   public void setPropriedade(String propriedade) {
      this.propriedade = propriedade;
   }

   public String getTexto() {
      return texto;
   }

   public void setTexto(String texto) {
      this.texto = texto;
   }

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

   /**
    * Any exception from getSomatorio is caught here, so a failure leaves the page without a total
    * line instead of aborting it.
    */
   public void otherDoStartTagOperations() {
      try {
         JspWriter out = pageContext.getOut();
         String soma = getSomatorio();

         StringBuffer mensagem = new StringBuffer();
         mensagem.append("<B><FONT COLOR='0000CC' >");

         mensagem.append(soma);
         mensagem.append(" elementos</FONT></B></center>");

         out.println(mensagem);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private String getSomatorio() throws Exception {
      String mensagem = "Total= 0";
      Collection collection;

      // Only the exact value "request" reads the request; every other escopo reads the session,
      // and a null escopo throws, so nothing is written.
      if (escopo.equals("request")) {
         collection = (Collection) pageContext.getRequest().getAttribute(attributeName);
      } else {
         collection = (Collection) pageContext.getSession().getAttribute(attributeName);
      }

      // A missing attribute keeps "Total= 0", written as "Total= 0 elementos".
      if (collection != null) {
         BigDecimal total = new BigDecimal(0);
         Iterator iterator = collection.iterator();
         while (iterator.hasNext()) {
            // PropertyUtils also accepts nested names such as "a.b"; a property the element lacks
            // throws, and no total is written.
            Object valor = PropertyUtils.getProperty(iterator.next(), propriedade);
            // Parsing the text form lets Integer, Double, BigDecimal or numeric String values be
            // summed alike; a null property becomes "null", which BigDecimal rejects, so nothing
            // is written.
            total = total.add(new BigDecimal(String.valueOf(valor)));
         }
         // stripTrailingZeros drops scale left by the inputs, e.g. 1.50 + 2.50 = 4.00 becomes 4,
         // and toPlainString keeps a total of 100 from showing as 1E+2 after stripping.
         mensagem = "Total= " + total.stripTrailingZeros().toPlainString();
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
         return EVAL_BODY_INCLUDE;  /* Body is valid and should be evaluated */
      } else {
         return SKIP_BODY;          /* Body not valid, should not be evaluated */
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
