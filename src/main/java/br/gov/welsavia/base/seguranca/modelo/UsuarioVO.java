/*
 * Bean for an authenticated user: ids, name, network login, placements and the rights loaded for
 * one system. SegurancaNegocio sets permissaoVO and superUsuario after the DAO returns the user,
 * and validarAcesso reads both on every check.
 */
package br.gov.welsavia.base.seguranca.modelo;

import br.gov.welsavia.base.biblioteca.modelo.SesaVO;

import java.util.List;

/**
 * Usuário autenticado, guardado na sessão HTTP (USUARIOVO) com suas lotações e seus direitos.
 */
public class UsuarioVO extends SesaVO {

    private int idUsuario;
    /**
     * This id, not idUsuario, is what SegurancaNegocio passes when it loads rights and menus and
     * when it changes the password.
     */
    private int idUsuarioBanco;
    private String nome;
    private String loginRede;
    private List<LotacaoVO> lotacoes;
    /**
     * Null until carregarPermissao runs; validarAcesso calls temDireito on it for users who are
     * not super users, so it must be set before any access check.
     */
    private PermissaoVO permissaoVO;
    private boolean superUsuario;

    public int getIdUsuario() {
        return idUsuario;
    }
    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }
    public int getIdUsuarioBanco() {
        return idUsuarioBanco;
    }
    public void setIdUsuarioBanco(int idUsuarioBanco) {
        this.idUsuarioBanco = idUsuarioBanco;
    }
    public String getNome() {
        return nome;
    }
    public void setNome(String nome) {
        this.nome = nome;
    }
    public String getLoginRede() {
        return loginRede;
    }
    public void setLoginRede(String loginRede) {
        this.loginRede = loginRede;
    }
    public List<LotacaoVO> getLotacoes() {
        return lotacoes;
    }
    public void setLotacoes(List<LotacaoVO> lotacoes) {
        this.lotacoes = lotacoes;
    }
    public PermissaoVO getPermissaoVO() {
        return permissaoVO;
    }
    public void setPermissaoVO(PermissaoVO permissaoVO) {
        this.permissaoVO = permissaoVO;
    }
    public boolean isSuperUsuario() {
        return superUsuario;
    }
    public void setSuperUsuario(boolean superUsuario) {
        this.superUsuario = superUsuario;
    }
}
