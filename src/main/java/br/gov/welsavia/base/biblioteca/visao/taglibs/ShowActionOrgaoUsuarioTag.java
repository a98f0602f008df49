/*
 * Hides a page element in the browser when the session user fails Utils.isOrgaoUsuario for a value
 * taken from the current Struts form. It reads the user from the session, finds the form bean
 * through the request's ActionMapping, reads the form property named by orgaoid and, on a negative
 * answer, emits a script setting display none on the element whose id is divid. The tag body is
 * always included.
 */
package br.gov.welsavia.base.biblioteca.visao.taglibs;

import br.gov.welsavia.base.biblioteca.util.Utils;
import br.gov.welsavia.base.seguranca.modelo.UsuarioVO;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class ShowActionOrgaoUsuarioTag extends TagSupport {

   private String divid;
   private String orgaoid;

   public int doStartTag() throws JspException {

      try {
         JspWriter out = pageContext.getOut();
         StringBuffer script = null;

         HttpSession session = pageContext.getSession();
         UsuarioVO usuario = (UsuarioVO) session.getAttribute("USUARIOVO");

         ActionMapping mapping =
            (ActionMapping) pageContext.getRequest().getAttribute(Globals.MAPPING_KEY);

         // The form bean must sit in request scope under the mapping's name; otherwise form is
         // null, BeanUtils fails and no script is written.
         ActionForm form =
            (ActionForm) pageContext.getRequest().getAttribute(mapping.getName());

         String orgao = BeanUtils.getProperty(form, getOrgaoid());

         // This exception is caught by the catch below, so a null value only logs a stack trace
         // and nothing gets hidden.
         if (orgao == null) {
            throw new JspException("O valor do org\ufffdo deve ser preenchido");
         }

         boolean temAcesso = Utils.isOrgaoUsuario(usuario, orgao);

         if (!temAcesso) {
            script = new StringBuffer();
            script.append("\n <script>");
            // The existence check lets the script run without error when no element with that id
            // is on the page.
            script
                  .append("\n if(document.getElementById('")
                  .append(getDivid())
                  .append("'))");
            script.append("\n \tdocument.getElementById('").append(getDivid())
                   .append("').style.display='none';");
            script.append("\n </script>");
         }

         if (script != null) {
            out.println(script.toString());
         }

      } catch (Exception e) {
         e.printStackTrace();
      }

      return EVAL_BODY_INCLUDE;
   }

   public String getDivid() {
      return divid;
   }

   public void setDivid(String divid) {
      this.divid = divid;
   }

   public String getOrgaoid() {
      return orgaoid;
   }

   public void setOrgaoid(String orgaoid) {
      this.orgaoid = orgaoid;
   }

}
