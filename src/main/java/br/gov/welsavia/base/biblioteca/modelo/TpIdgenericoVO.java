/*
 * Holds the four string fields of a generic identifier as a plain bean, so each field can be set
 * on its own and any field left unset stays null, which the procedure test relies on when it
 * passes partly filled values.
 */
package br.gov.welsavia.base.biblioteca.modelo;

/**
 * Os quatro campos de um identificador genérico, que ExecProcTpIdgenerico copia para um
 * TpIdgenerico.
 */
public class TpIdgenericoVO extends SesaVO {

    private String campo1;
    private String campo2;
    private String campo3;
    private String campo4;

    public String getCampo1() {
        return campo1;
    }
    public void setCampo1(String campo1) {
        this.campo1 = campo1;
    }
    public String getCampo2() {
        return campo2;
    }
    public void setCampo2(String campo2) {
        this.campo2 = campo2;
    }
    public String getCampo3() {
        return campo3;
    }
    public void setCampo3(String campo3) {
        this.campo3 = campo3;
    }
    public String getCampo4() {
        return campo4;
    }
    public void setCampo4(String campo4) {
        this.campo4 = campo4;
    }
}
