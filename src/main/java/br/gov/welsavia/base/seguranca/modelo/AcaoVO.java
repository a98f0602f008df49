/*
 * Describes one controlled action by its id and name and keeps the credentials attached to it in
 * the order they were added; callers either walk getCredenciais directly, as validarAcesso does,
 * or look one up by its id pair.
 */
package br.gov.welsavia.base.seguranca.modelo;

import br.gov.welsavia.base.biblioteca.modelo.SesaVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Ação do sistema sob controle de acesso (ex.: seguranca.do) e suas credenciais.
 */
public class AcaoVO extends SesaVO {

    private Integer idAcao;
    private String acao;
    private List<CredencialVO> credenciais = new ArrayList<CredencialVO>();

    public void addCredencial(CredencialVO credencial) {
        credenciais.add(credencial);
    }

    /**
     * Linear search that returns the first credential whose action id and credential id both equal
     * the arguments, or null when none does; a stored credential with a null id would throw here,
     * since equals is called on the stored value.
     */
    public CredencialVO findCredencial(Integer idAcao, Integer idCredencial) {
        for (CredencialVO credencial : credenciais) {
            if (credencial.getIdAcao().equals(idAcao) && credencial.getIdCredencial().equals(idCredencial)) {
                return credencial;
            }
        }
        return null;
    }

    public List<CredencialVO> getCredenciais() {
        return credenciais;
    }
    public Integer getIdAcao() {
        return idAcao;
    }
    public void setIdAcao(Integer idAcao) {
        this.idAcao = idAcao;
    }
    public String getAcao() {
        return acao;
    }
    public void setAcao(String acao) {
        this.acao = acao;
    }
}
