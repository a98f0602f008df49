/*
 * Struts form bean holding the user and password typed at login and the new password entered twice
 * for a password change.
 */
package br.gov.welsavia.base.seguranca.visao.forms;

import br.gov.welsavia.base.biblioteca.struts.forms.SesaForm;

/**
 * Formulário de login e de troca de senha.
 */
public class SegurancaForm extends SesaForm {

    private String usuario;
    private String senha;
    /**
     * The two new-password fields are kept apart so they can be compared;
     * SegurancaNegocio.modificarSenha rejects a pair that differs.
     */
    private String novaSenhaUm;
    private String novaSenhaDois;

    public String getUsuario() {
        return usuario;
    }
    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }
    public String getSenha() {
        return senha;
    }
    public void setSenha(String senha) {
        this.senha = senha;
    }
    public String getNovaSenhaUm() {
        return novaSenhaUm;
    }
    public void setNovaSenhaUm(String novaSenhaUm) {
        this.novaSenhaUm = novaSenhaUm;
    }
    public String getNovaSenhaDois() {
        return novaSenhaDois;
    }
    public void setNovaSenhaDois(String novaSenhaDois) {
        this.novaSenhaDois = novaSenhaDois;
    }
}
