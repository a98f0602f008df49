/*
 * Starts the web module in an embedded Jetty on a free local port and drives it through
 * HttpURLConnection, with one session cookie kept per test instance. All tests in the class share
 * the server and the in-memory database behind it, so a test that changes data puts it back. pedir
 * sends a GET, or a form POST when fields are given, stores the session cookie the server sets and
 * returns the body; entrar posts the login form. The last test calls the request processor and the
 * filter directly on Spring mocks instead.
 */
package br.gov.welsavia.base.seguranca.visao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.gov.welsavia.base.seguranca.modelo.UsuarioVO;
import br.gov.welsavia.base.seguranca.visao.actions.SegurancaRequestProcessor;
import br.gov.welsavia.base.seguranca.visao.filters.SegurancaFilter;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import javax.servlet.ServletException;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * O módulo em /seguranca num Jetty embutido (web.xml, struts-config e páginas de src/main/webapp),
 * com requisições HTTP como as de um navegador.
 */
public class SegurancaWebTest {

    private static Server servidor;
    private static String endereco;

    /** Cookie da sessão deste navegador. */
    private String sessao;

    @BeforeClass
    public static void iniciar() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the connector once the
        // server has started.
        servidor = new Server(new InetSocketAddress("127.0.0.1", 0));
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/seguranca");
        // Parent-first loading makes the webapp use the classes already on the test classpath.
        webapp.setParentLoaderPriority(true);
        // These lines let JSPs compile under embedded Jetty: the Jasper initializer, the instance
        // manager Jasper looks up by class name, and the bean that runs the initializers on start.
        webapp.setAttribute("org.eclipse.jetty.containerInitializers",
                Arrays.asList(new ContainerInitializer(new JettyJasperInitializer(), null)));
        webapp.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
        webapp.addBean(new ServletContainerInitializersStarter(webapp), true);
        servidor.setHandler(webapp);
        servidor.start();
        // The address ends with the context path and a slash, so callers pass paths relative to
        // the module.
        endereco = "http://127.0.0.1:" + ((ServerConnector) servidor.getConnectors()[0]).getLocalPort() + "/seguranca/";
    }

    @AfterClass
    public static void parar() throws Exception {
        servidor.stop();
    }

    /** GET, ou POST quando há campos; devolve a página. */
    private String pedir(String caminho, String... campos) throws IOException {
        HttpURLConnection conexao = (HttpURLConnection) new URL(endereco + caminho).openConnection();
        // Without a stored cookie, each request starts a new session.
        if (sessao != null) {
            conexao.setRequestProperty("Cookie", sessao);
        }
        if (campos.length > 0) {
            conexao.setDoOutput(true);
            OutputStream corpo = conexao.getOutputStream();
            // Fields are sent as given, joined with &, so callers pass them already in name=value
            // form.
            corpo.write(String.join("&", campos).getBytes("UTF-8"));
            corpo.close();
        }
        String cookie = conexao.getHeaderField("Set-Cookie");
        if (cookie != null) {
            // Only the name=value part before the first ; is kept, and it replaces any earlier
            // cookie, so a session started after logout is followed.
            sessao = cookie.split(";")[0];
        }
        // The \A delimiter makes next() return the whole body as one token; an empty body has no
        // token, hence the empty string.
        Scanner pagina = new Scanner(conexao.getInputStream(), "UTF-8").useDelimiter("\\A");
        return pagina.hasNext() ? pagina.next() : "";
    }

    private String entrar(String usuario, String senha) throws IOException {
        return pedir("seguranca.do", "metodo=validarUsuario", "usuario=" + usuario, "senha=" + senha);
    }

    @Test
    public void login() throws Exception {
        String pagina = entrar("joao", "senha1");
        assertTrue(pagina.contains("João da Silva"));
        assertTrue(pagina.contains("Incluir usuário"));
        assertTrue(pagina.contains("novaSenhaUm"));

        assertTrue(entrar("joao", "errada").contains("Usuário ou senha inválidos."));
        assertTrue(entrar("joao", "").contains("Usuário ou senha inválidos."));
    }

    @Test
    public void logoutEPaginas() throws Exception {
        // With no session yet, the page answers with the login page.
        assertTrue(pedir("principal.jsp").contains("<h1>Login</h1>"));
        entrar("maria", "senha2");
        String pagina = pedir("principal.jsp");
        assertTrue(pagina.contains("Maria Souza"));
        // maria lacks the right behind the password form, so its field is absent.
        assertFalse(pagina.contains("novaSenhaUm"));

        assertTrue(pedir("seguranca.do?metodo=logoutUsuario").contains("<h1>Login</h1>"));
        // After logout the same cookie no longer grants the page.
        assertTrue(pedir("principal.jsp").contains("<h1>Login</h1>"));
    }

    @Test
    public void modificarSenha() throws Exception {
        entrar("joao", "senha1");
        // Mismatched new passwords come back as an error message on the page, not as an HTTP
        // failure.
        assertTrue(pedir("seguranca.do", "metodo=modificarSenha", "novaSenhaUm=a", "novaSenhaDois=b")
                .contains("Erro: A nova senha e a sua confirmação não conferem."));
        assertTrue(pedir("seguranca.do", "metodo=modificarSenha", "novaSenhaUm=nova", "novaSenhaDois=nova")
                .contains("Senha alterada com sucesso."));
        assertTrue(entrar("joao", "nova").contains("João da Silva"));
        // Restores joão's password for the other tests; the resulting page is not checked.
        pedir("seguranca.do", "metodo=modificarSenha", "novaSenhaUm=senha1", "novaSenhaDois=senha1");

        // Negado pelas tabelas de segurança carregadas na inicialização (SegurancaPlugIn).
        entrar("maria", "senha2");
        assertTrue(pedir("seguranca.do", "metodo=modificarSenha", "novaSenhaUm=x", "novaSenhaDois=x")
                .contains("Acesso negado."));
    }

    @Test
    public void raizDoServidorEErroNaPagina() throws Exception {
        // Na raiz do servidor a URI tem um só segmento: a ação de login passa, a página sem
        // usuário vai para o login.
        final MockHttpServletRequest acao = new MockHttpServletRequest("POST", "/seguranca.do");
        // processRoles is protected in Struts' RequestProcessor, so an anonymous subclass exposes
        // it; a true result lets the action run.
        assertTrue(new SegurancaRequestProcessor() {
            boolean permite() throws Exception {
                return processRoles(acao, new MockHttpServletResponse(), null);
            }
        }.permite());
        MockHttpServletResponse resposta = new MockHttpServletResponse();
        new SegurancaFilter().doFilter(new MockHttpServletRequest("GET", "/principal.jsp"), resposta, new MockFilterChain());
        // The mock response records the forward target, here the login page.
        assertEquals("/login.jsp", resposta.getForwardedUrl());

        // O erro de uma página chega ao container, e não vira um desvio para o login.
        MockHttpServletRequest pagina = new MockHttpServletRequest("GET", "/seguranca/principal.jsp");
        UsuarioVO usuario = new UsuarioVO();
        usuario.setSuperUsuario(true);
        pagina.getSession().setAttribute("USUARIOVO", usuario);
        resposta = new MockHttpServletResponse();
        try {
            // The caught exception's cause carries the chain's message, so the filter rethrows the
            // failure wrapped in another ServletException.
            new SegurancaFilter().doFilter(pagina, resposta, (q, r) -> {
                throw new ServletException("Falha na página");
            });
            fail();
        } catch (ServletException e) {
            assertEquals("Falha na página", e.getCause().getMessage());
        }
        // No forward was recorded, so the user was not sent to the login page.
        assertEquals(null, resposta.getForwardedUrl());
    }
}
