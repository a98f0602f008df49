package br.gov.welsavia.base.seguranca.modelo;

import br.gov.welsavia.base.biblioteca.modelo.SesaVO;

/**
 * Um direito do usuário: a ação (ou um direito especial como USR_SUPER) e a credencial.
 */
public class DireitoVO extends SesaVO {

    /**
     * temDireito calls equals on this field first, so every right kept in a PermissaoVO needs it
     * set.
     */
    private String direito;
    private String credencial;

    public String getDireito() {
        return direito;
    }
    public void setDireito(String direito) {
        this.direito = direito;
    }
    public String getCredencial() {
        return credencial;
    }
    public void setCredencial(String credencial) {
        this.credencial = credencial;
    }
}
