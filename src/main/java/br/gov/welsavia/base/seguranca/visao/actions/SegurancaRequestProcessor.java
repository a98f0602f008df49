package br.gov.welsavia.base.seguranca.visao.actions;

import br.gov.welsavia.base.FabricaBase;
import br.gov.welsavia.base.seguranca.Seguranca;
import br.gov.welsavia.base.seguranca.modelo.UsuarioVO;

import java.io.IOException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.tiles.TilesRequestProcessor;

/**
 * SegurancaRequestProcessor é um Request processor que valida se o usuário possui
 * autorização para acessar uma determinada ação.
 */
public class SegurancaRequestProcessor extends TilesRequestProcessor {
	
	/**
	 * Nome da ação utilizada para validação de usuários.
	 */
	private static final String acaoValidacao = ResourceBundle.getBundle(
	        "Configuracoes").getString("actionValidar");
	
	/**
	 * Página utilizada para indicar o tempo de expiração da sessão.
	 */
	private static final String paginaExpiracao = ResourceBundle.getBundle(
	        "Configuracoes").getString("paginaExpiracao");
	
	/**
	 * Página utilizada para indicar acesso negado.
	 */
	private static final String paginaAcessoNegado = ResourceBundle.getBundle(
	        "Configuracoes").getString("paginaAcessoNegado");
	
	/**
	 * Metódo processRoles
	 * 
	 * Valida se o usuário que está chamando a action possui permissão ou não.
	 * Se o usuário possui permissão, é retornado true, senão é realiza o forward 
	 * para a página de acesso negado e retorna para o Struts false.
	 */	
	@Override
	protected boolean processRoles(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping) throws IOException, ServletException {
		// Obtendo a URI da solicitação
		String requestUri = request.getRequestURI();
		
		// Realizando uma tokenização da URI.
		StringTokenizer tokenizer = new StringTokenizer(requestUri, "/");
		
		// Obtém o parâmetro utilizado para realizar a troca de ação.
		String metodo = request.getParameter("metodo");
		
		// Variável para tratar parte da uri.
		String uri = "";
		
		// Variável para tratar o nome da action a ser executada.
		String uriAction = "";
		// Only the first two path segments are read. For example, "/app/acao.do" gives uri "app"
		// and uriAction "acao.do", and deeper segments are ignored.
		if (tokenizer.hasMoreTokens()) {
			uri = tokenizer.nextToken();
			// Na raiz do servidor a URI tem um só segmento, que já é a ação.
			uriAction = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : uri;
		}
		
		// getSession() creates a session when absent, so an anonymous request arrives here with a
		// null attribute rather than failing.
		Object obtUsuario = request.getSession().getAttribute("USUARIOVO");
		if (obtUsuario != null) {
			try {
				// Instanciando a implementação do serviço de segurança do sistema
				// a partir da fábrica de serviços.
				Seguranca seguranca = FabricaBase.getSeguranca();
				
				UsuarioVO usuarioVO = (UsuarioVO)obtUsuario;
				// A logged-in user is always checked by validarAcesso, even for the validation
				// action; the open path below applies only when no user is in the session.
				if (seguranca.validarAcesso(uriAction, metodo, usuarioVO)) {
					return true;
				} else {
					request.getRequestDispatcher(paginaAcessoNegado).forward (request, response);
					// Returning false tells Struts the response has been handled, so the action is
					// not executed.
					return false;
				}
			} catch(Exception e) {
				e.printStackTrace();	
				// Failures in the security service surface as ServletException rather than being
				// treated as a denial.
				throw new ServletException(e);
			}
		}
		
		// With no user in the session, only the configured validation action may proceed; every
		// other request goes to the expiration page.
		if (uriAction.equals(acaoValidacao)) {
			return true;
		} else {
			request.getRequestDispatcher(paginaExpiracao).forward (request, response);
			return false;	
		}
	}
}
