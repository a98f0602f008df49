/*
 * Shows its body only when the session user may perform the action in acao with the credential in
 * credencial. Super users always pass; anyone else is checked through their PermissaoVO.
 */
package br.gov.welsavia.base.biblioteca.visao.taglibs;

import br.gov.welsavia.base.seguranca.modelo.PermissaoVO;
import br.gov.welsavia.base.seguranca.modelo.UsuarioVO;

import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class ShowActionTag extends TagSupport {

	private static final long serialVersionUID = -8958232633040410880L;
	private String acao;
   private String credencial;

   public ShowActionTag() {
   }

   public int doStartTag() throws JspTagException {

   	try {
   		 HttpSession session = pageContext.getSession();
   	    UsuarioVO usuario = (UsuarioVO)session.getAttribute( "USUARIOVO" );
   	    
      	if ( hasAccess( usuario ) ) {
      		return EVAL_BODY_INCLUDE;
      	} else {
      		return SKIP_BODY;
      	}    	    
      } catch ( Exception ex ) {
         // Any failure, including a session without a USUARIOVO entry, which makes hasAccess
         // dereference null, is rethrown as JspTagException so the page fails instead of quietly
         // showing or hiding the body.
         throw new JspTagException( ex );
      }
   }

   /**
    * Super users skip the permission lookup entirely, so temDireito is never called for them.
    */
   private boolean hasAccess( UsuarioVO usuario ) {
   	boolean access = false;
   	
   	if ( usuario.isSuperUsuario() ) {
   		access = true;
   	} else {
   		PermissaoVO permissao = usuario.getPermissaoVO();
   		access = permissao.temDireito( acao, credencial );
   	}
   	
   	return access;
   }
   
   public String getAcao() {
      return acao;
   }

   public void setAcao(String acao) {
      this.acao = acao;
   }

   public String getCredencial() {
      return credencial;
   }

   public void setCredencial(String credencial) {
      this.credencial = credencial;
   }

}
