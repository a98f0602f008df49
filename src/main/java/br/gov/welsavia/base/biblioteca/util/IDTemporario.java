/*
 * Hands out temporary negative ids per HTTP session from a Contador kept under the CONTADOR
 * attribute. The first call returns -1 and later calls return -2, -3 and so on. reiniciarId drops
 * the counter, so numbering restarts at -1.
 */
package br.gov.welsavia.base.biblioteca.util;

import javax.servlet.http.HttpSession;

public class IDTemporario {
	public static String ATT_CONTADOR = "CONTADOR";

	public static int gerarId(HttpSession session) {
		Contador contador = (Contador) session.getAttribute(ATT_CONTADOR);
		
		int valor;
		if (contador == null) {
			contador = new Contador();
			contador.iniciar();
			contador.modificar();
			valor = contador.getValor();
			session.setAttribute(ATT_CONTADOR, contador);
		} else {
			contador.modificar();
			valor = contador.getValor();
		}
	
		return valor;
	}
	
	public static int reiniciarId(HttpSession session) {
		session.removeAttribute(ATT_CONTADOR);
		return 0;
	}

}
