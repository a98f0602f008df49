/*
 * Serializable counter kept in the session by IDTemporario; iniciar resets it to zero and
 * modificar counts down.
 */
package br.gov.welsavia.base.biblioteca.util;

import java.io.Serializable;

public class Contador implements Serializable{
	private int valor;

	public int iniciar(){
		valor=0;
		return valor;
	}
	
	public int modificar(){
		valor--;
		return valor;
	}
	
	public int getValor(){ return this.valor; }
}
