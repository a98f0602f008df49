package br.gov.welsavia.base.seguranca.modelo;

import br.gov.welsavia.base.biblioteca.modelo.SesaVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabelas de segurança do sistema (ações, credenciais e métodos), carregadas uma vez na
 * inicialização e compartilhadas por uma única instância.
 */
public class SegurancaVO extends SesaVO {

    /**
     * Created when the class loads. Every caller shares this one instance and its list of actions.
     */
    private static final SegurancaVO INSTANCE = new SegurancaVO();

    private List<AcaoVO> acoes = new ArrayList<AcaoVO>();

    private SegurancaVO() {
    }

    public static SegurancaVO getInstace() {
        return INSTANCE;
    }

    public void addAcao(AcaoVO acao) {
        acoes.add(acao);
    }

    /**
     * Returns the first action with this id, or null. Every stored action needs idAcao set.
     */
    public AcaoVO findAcao(Integer idAcao) {
        for (AcaoVO acao : acoes) {
            if (acao.getIdAcao().equals(idAcao)) {
                return acao;
            }
        }
        return null;
    }

    public List<AcaoVO> getAcoes() {
        return acoes;
    }
}
