/*
 * Value object pairing a field name with an integer or text value plus two extra integers,
 * serializable through SesaVO.
 */
package br.gov.welsavia.base.biblioteca.modelo;

public class Tupla extends SesaVO {
    
    public Tupla() {}
    
    /**
     * Each constructor sets one value kind; the other keeps its default, 0 for valor or null for
     * sValor.
     */
    public Tupla(String campo, int valor) {
        this.campo = campo;
        this.valor = valor;
    }
    public Tupla(String campo, String svalor) {
        this.campo = campo;
        this.sValor = svalor;
    }
    
    private String campo;
    private int valor;
    /**
     * No constructor fills valorUm or valorDois, so they stay 0 until their setters run.
     */
    private int valorUm;
    private int valorDois;    
    private String sValor;
    
    public String getCampo() {
        return campo;
    }
    public void setCampo(String campo) {
        this.campo = campo;
    }
    public int getValor() {
        return valor;
    }
    public void setValor(int valor) {
        this.valor = valor;
    }
    public String getSValor() {
        return sValor;
    }
    public void setSValor(String valor) {
        this.sValor = valor;
    }
    public int getValorDois() {
        return valorDois;
    }
    public void setValorDois(int valorDois) {
        this.valorDois = valorDois;
    }
    public int getValorUm() {
        return valorUm;
    }
    public void setValorUm(int valorUm) {
        this.valorUm = valorUm;
    }
}
