/*
 * Renders a menu from a list of MenuItem kept in the HTTP session. doStartTag looks the list up
 * under the name in sessionAttributeName and fails the tag when it is absent; doEndTag hands the
 * list to Utils.montaMenu, writes the result and then releases the list.
 */
package br.gov.welsavia.base.biblioteca.visao.taglibs;

import br.gov.welsavia.base.biblioteca.modelo.MenuItem;
import br.gov.welsavia.base.biblioteca.util.Utils;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MenuTag extends BodyTagSupport {

   private static final long serialVersionUID = 1L;
   /**
    * Holds a value only between doStartTag and doEndTag of one tag use, since doEndTag resets it
    * through clear.
    */
   private List<MenuItem> tree;
   private String sessionAttributeName;
    
   public int doStartTag() throws JspException {

      if ( sessionAttributeName != null ) {
         tree = (List<MenuItem>) this.pageContext.getSession().getAttribute(sessionAttributeName);
         if( tree == null ) {
            throw new JspException("Lista contendo o menu n\ufffdo foi encontrada na sess\ufffdo.");
         }
      }

      // BodyTagSupport's default start result is kept, so the body is buffered as usual.
      return super.doStartTag();
   }

    public int doEndTag() throws JspException {

        try {
            JspWriter out = pageContext.getOut();
            out.print(Utils.montaMenu(tree).toString());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The container may pool and reuse tag handlers, so the list is dropped here rather than
        // carried into the next use.
        clear();
        return super.doEndTag();
    }
    
    private void clear() { 	
    	this.tree = null;
   }
    
   public String getSessionAttributeName() {
      return sessionAttributeName;
   }
   
   public void setSessionAttributeName(String sessionAttributeName) {
      this.sessionAttributeName = sessionAttributeName;
   }
    
}
