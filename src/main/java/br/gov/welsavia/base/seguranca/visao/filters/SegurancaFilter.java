package br.gov.welsavia.base.seguranca.visao.filters;

import br.gov.welsavia.base.FabricaBase;
import br.gov.welsavia.base.seguranca.Seguranca;
import br.gov.welsavia.base.seguranca.modelo.UsuarioVO;

import java.io.IOException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * SegurancaFilter implementa a interface Filter do servlet.
 * 
 * A classe tem por finalidade realizar a validação do usuário a cada 
 * requisição efetuada em qualquer página do sistema.
 */
public class SegurancaFilter implements Filter {
    
	/**
	 * Configuração do filter.
	 */
    private FilterConfig filterConfig;
   
    /**
	 * Nome da ação utilizada para validação de usuários.
	 */
	private static final String acaoValidacao = 
	       ResourceBundle.getBundle("Configuracoes").getString("actionValidar");
	
	/**
	 * Página utilizada para indicar o tempo de expiração da sessão.
	 */
	private static final String paginaExpiracao =
	       ResourceBundle.getBundle("Configuracoes").getString("paginaExpiracao");
	
	/**
	 * Página utilizada para usuário que possui conta sem
	 * direito de acesso ao sistema.
	 */
	private static final String paginaAcessoNegado =
	       ResourceBundle.getBundle("Configuracoes").getString("paginaAcessoNegado");
    
    /**
     * doFilter
     * 
     * Valida se existem usuários válidos e permite que prossiga a requisição.
     */    
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {				
		// The cast assumes only HTTP requests reach this filter; any other request type fails here
		// with ClassCastException.
		HttpServletRequest httpRequest = (HttpServletRequest) request; 
		String requestUri = httpRequest.getRequestURI();
		
		// Realizando a tokenização da uri para obter dados tais como a action
		StringTokenizer tokenizer = new StringTokenizer(requestUri, "/");
		
		String metodo = request.getParameter("metodo");
		String uri = "";
		String uriAction = "";
		// This uses the same parsing as SegurancaRequestProcessor: "/app/pagina.jsp" gives
		// uriAction "pagina.jsp", and only the first two segments count.
		if (tokenizer.hasMoreTokens()) {
			uri = tokenizer.nextToken();
			// Na raiz do servidor a URI tem um só segmento, que já é a ação ou a página.
			uriAction = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : uri;
		}
		
		// getSession() creates a session when absent, so anonymous requests reach the check below
		// with a null attribute.
		Object obtUsuario = httpRequest.getSession().getAttribute("USUARIOVO");
		if (obtUsuario != null) {
			try {
				Seguranca seguranca = FabricaBase.getSeguranca();
				
				UsuarioVO usuarioVO = (UsuarioVO)obtUsuario;
				// The request goes on down the chain only when access is granted. Both branches
				// return, so nothing after them writes to the response.
				if (seguranca.validarAcesso(uriAction, metodo, usuarioVO)) {
					chain.doFilter(request, response);
					return;
				} else {
					httpRequest.getRequestDispatcher(paginaAcessoNegado).forward (request, response);
					return;
				}
			} catch(Exception e) {
				e.printStackTrace();	
				// Errors from the security service become ServletException instead of a forward to
				// the denied page.
				throw new ServletException(e);
			}
		}
		
		// Without a logged-in user, only the validation action passes; every other request is
		// forwarded to the expiration page.
		if (uriAction.equals(acaoValidacao)) {
			chain.doFilter(request, response);
			return;
		} else {
			RequestDispatcher dispatcher = httpRequest.getRequestDispatcher(paginaExpiracao);
			dispatcher.forward(request, response);
			return;		
		} 
    }

    public void destroy() {
        
    }

    public void init(FilterConfig filterConfig) throws ServletException {
        this.filterConfig = filterConfig;        
    }
}
