/*
 * Contract for the business operations on SesaVO records: insert and update return a SesaVO,
 * delete returns nothing, and records are read one at a time by integer code or as a raw List from
 * a parameter SesaVO.
 */
package br.gov.welsavia.base.biblioteca.negocio;

import br.gov.welsavia.base.biblioteca.excecoes.SesaException;
import br.gov.welsavia.base.biblioteca.modelo.SesaVO;

import java.util.List;

public interface ISesa {
	
	public SesaVO insert(SesaVO dto) throws Exception, SesaException ;
	public SesaVO update(SesaVO dto) throws Exception, SesaException ;
	public void delete(SesaVO dto) throws Exception, SesaException ;
	public SesaVO retrieveById(int codigo) throws Exception, SesaException ;
	public List retrieveByParam(SesaVO dto) throws Exception, SesaException ;

}
