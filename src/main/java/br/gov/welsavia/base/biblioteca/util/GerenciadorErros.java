/*
 * Writes errors to the console: an exception's message to standard output and its stack trace to
 * standard error, or a plain text; the two-argument form prints the message and arquivo without a
 * trace.
 */
package br.gov.welsavia.base.biblioteca.util;

public class  GerenciadorErros {
	
	public static void logarErro(Exception e) {
		System.out.println(e.getMessage());
		e.printStackTrace();
	}

	public static void logarErro(String e) {
		System.out.println(e);
	}

	public static void logarErro(Exception e, String arquivo) {
		System.out.println(e.getMessage());
		System.out.println(arquivo);
	}
}
