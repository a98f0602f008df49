/*
 * Lazily creates one shared SegurancaDAO and returns it on every call.
 */
package br.gov.welsavia.base.seguranca.integracao;

public class FabricaDAO {
	
	private static SegurancaDAO segurancaDAO;
	
	public static SegurancaDAO getSegurancaDAO (){
		if(segurancaDAO == null){
			segurancaDAO = new SegurancaDAO();
		}
		return segurancaDAO;
	}

}
