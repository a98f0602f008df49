/*
 * Plain bean for one method name unlocked by a credential, carrying the action, credential and
 * method ids that place it in the security tables; CredencialVO holds these in its method list.
 */
package br.gov.welsavia.base.seguranca.modelo;

import br.gov.welsavia.base.biblioteca.modelo.SesaVO;

/**
 * Método (parâmetro metodo do DispatchAction) liberado por uma credencial de uma ação.
 */
public class MetodoVO extends SesaVO {

    private Integer idAcao;
    private Integer idCredencial;
    private Integer idMetodo;
    /**
     * Compared with exact, case-sensitive equals against the requested method in validarAcesso.
     */
    private String metodo;

    public Integer getIdAcao() {
        return idAcao;
    }
    public void setIdAcao(Integer idAcao) {
        this.idAcao = idAcao;
    }
    public Integer getIdCredencial() {
        return idCredencial;
    }
    public void setIdCredencial(Integer idCredencial) {
        this.idCredencial = idCredencial;
    }
    public Integer getIdMetodo() {
        return idMetodo;
    }
    public void setIdMetodo(Integer idMetodo) {
        this.idMetodo = idMetodo;
    }
    public String getMetodo() {
        return metodo;
    }
    public void setMetodo(String metodo) {
        this.metodo = metodo;
    }
}
