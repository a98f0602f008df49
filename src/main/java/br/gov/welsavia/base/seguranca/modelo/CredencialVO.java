/*
 * Ties a credential name to its action and credential ids and holds the methods it unlocks;
 * validarAcesso matches a request's method against getMetodos and then checks the user's right by
 * this credential name.
 */
package br.gov.welsavia.base.seguranca.modelo;

import br.gov.welsavia.base.biblioteca.modelo.SesaVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Credencial de uma ação e os métodos que ela libera.
 */
public class CredencialVO extends SesaVO {

    private Integer idAcao;
    private Integer idCredencial;
    private String credencial;
    /**
     * Starts empty and grows only through addMetodo; getMetodos hands out this same list, so
     * changes made through it show here.
     */
    private List<MetodoVO> metodos = new ArrayList<MetodoVO>();

    public void addMetodo(MetodoVO metodo) {
        metodos.add(metodo);
    }

    public List<MetodoVO> getMetodos() {
        return metodos;
    }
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
    public String getCredencial() {
        return credencial;
    }
    public void setCredencial(String credencial) {
        this.credencial = credencial;
    }
}
