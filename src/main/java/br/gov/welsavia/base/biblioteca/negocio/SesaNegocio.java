/*
 * Abstract base with the same five SesaVO operations as ISesa, all abstract, so a concrete
 * subclass must supply every one; the class does not itself implement ISesa.
 */
package br.gov.welsavia.base.biblioteca.negocio;

import br.gov.welsavia.base.biblioteca.excecoes.SesaException;
import br.gov.welsavia.base.biblioteca.modelo.SesaVO;

import java.util.List;

public abstract class SesaNegocio {
	
	public abstract SesaVO insert(SesaVO dto) throws Exception, SesaException ;
	public abstract SesaVO update(SesaVO dto) throws Exception, SesaException ;
	public abstract void delete(SesaVO dto) throws Exception, SesaException ;
	public abstract SesaVO retrieveById(int codigo) throws Exception, SesaException ;
	public abstract List retrieveByParam(SesaVO dto) throws Exception, SesaException ;
}
