/*
 * Plain bean for one of a user's placements, pairing a unit code and name with an organ code and
 * name; UsuarioVO keeps a list of these, and nothing here checks that a code matches its name.
 */
package br.gov.welsavia.base.seguranca.modelo;

import br.gov.welsavia.base.biblioteca.modelo.SesaVO;

/**
 * Lotação do usuário: a unidade e o órgão a que ele pertence.
 */
public class LotacaoVO extends SesaVO {

    /**
     * Codes are kept as strings, not numbers.
     */
    private String seqUnidade;
    private String nomeUnidade;
    private String seqOrg;
    private String nomeOrgao;

    public String getSeqUnidade() {
        return seqUnidade;
    }
    public void setSeqUnidade(String seqUnidade) {
        this.seqUnidade = seqUnidade;
    }
    public String getNomeUnidade() {
        return nomeUnidade;
    }
    public void setNomeUnidade(String nomeUnidade) {
        this.nomeUnidade = nomeUnidade;
    }
    public String getSeqOrg() {
        return seqOrg;
    }
    public void setSeqOrg(String seqOrg) {
        this.seqOrg = seqOrg;
    }
    public String getNomeOrgao() {
        return nomeOrgao;
    }
    public void setNomeOrgao(String nomeOrgao) {
        this.nomeOrgao = nomeOrgao;
    }
}
