/*
 * Struts plug-in that asks the security service to load its data once, when the module starts. Any
 * failure is logged and swallowed, so startup continues without it.
 */
package br.gov.welsavia.base.seguranca.visao.plugins;

import br.gov.welsavia.base.FabricaBase;
import br.gov.welsavia.base.biblioteca.util.GerenciadorErros;
import br.gov.welsavia.base.seguranca.Seguranca;

import javax.servlet.ServletException;

import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

public class SegurancaPlugIn implements PlugIn {

    @Override
    public void destroy() {
        //Nada a fazer neste momento.
    }

    @Override
    public void init(ActionServlet server, ModuleConfig config)
            throws ServletException {
        loadSecurity();
    }

    /**
     * Catches every exception and only logs it through GerenciadorErros. init therefore never
     * throws ServletException, even when loading fails.
     */
    private void loadSecurity() {
        try {
            Seguranca seguranca = FabricaBase.getSeguranca();
            seguranca.carregarSeguranca();
        } catch(Exception e) {
            GerenciadorErros.logarErro(e);
        }
    }
}
