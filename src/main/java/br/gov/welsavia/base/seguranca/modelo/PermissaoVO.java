package br.gov.welsavia.base.seguranca.modelo;

import br.gov.welsavia.base.biblioteca.modelo.SesaVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Os direitos (DireitoVO) do usuário no sistema.
 */
public class PermissaoVO extends SesaVO {

    /**
     * An empty list makes temDireito false for every action.
     */
    private List<DireitoVO> direitos = new ArrayList<DireitoVO>();

    /**
     * Diz se o usuário possui a credencial na ação.
     */
    public boolean temDireito(String acao, String credencial) {
        // Both values must match exactly, case included.
        for (DireitoVO direito : direitos) {
            if (direito.getDireito().equals(acao) && direito.getCredencial().equals(credencial)) {
                return true;
            }
        }
        return false;
    }

    public List<DireitoVO> getDireitos() {
        return direitos;
    }
    public void setDireitos(List<DireitoVO> direitos) {
        // The given list is kept as is, not copied.
        this.direitos = direitos;
    }
}
