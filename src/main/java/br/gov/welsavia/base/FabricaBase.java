/*
 * Static shortcuts to the security service and to the shared runner that passes identifier lists
 * to a stored procedure.
 */
package br.gov.welsavia.base;

import br.gov.welsavia.base.biblioteca.integracao.ExecProcTpIdgenerico;
import br.gov.welsavia.base.seguranca.Seguranca;
import br.gov.welsavia.base.seguranca.SegurancaImpl;

public class FabricaBase {
	public static Seguranca getSeguranca(){
		return SegurancaImpl.getINSTANCE();
	}
	public static ExecProcTpIdgenerico getExecProcTpIdgenerico(){
		return ExecProcTpIdgenerico.getINSTANCE();
	}
}
