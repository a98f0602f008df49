package br.gov.welsavia.base.biblioteca.integracao;

import br.gov.welsavia.base.biblioteca.excecoes.SesaException;
import br.gov.welsavia.base.biblioteca.modelo.SesaVO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * DAO abstrato.
 * 
 */
public abstract class SesaAbstractDAO extends SesaDAO {

	/**
	 * Insere um objeto na base de dados.
	 * 
	 * @param sesaVO
	 *            SesaVO.
	 * @param connection
	 *            Conexão.
	 * @return SesaVO.
	 * @throws SQLException
	 *             Exceção SQL.
	 * @throws SesaException
	 *             Exceção Sesa.
	 */
	protected abstract SesaVO insert(SesaVO sesaVO, Connection connection)
			throws SQLException, SesaException;

	/**
	 * Atualiza um objeto na base de dados.
	 * 
	 * @param sesaVO
	 *            SesaVO.
	 * @param connection
	 *            Conexão.
	 * @return SesaVO.
	 * @throws SesaException
	 *             Exceção Sesa.
	 */
	protected abstract SesaVO update(SesaVO sesaVO, Connection connection)
			throws SesaException;

	/**
	 * Deleta um objeto na base de dados.
	 * 
	 * @param sesaVO
	 *            SesaVO.
	 * @param connection
	 *            Conexão.
	 * @throws SesaException
	 *             Exceção Sesa.
	 */
	protected abstract void delete(SesaVO sesaVO, Connection connection)
			throws SesaException;

	/**
	 * Busca um objeto pela sua chave na base de dados.
	 * 
	 * @param key
	 *            Chave.
	 * @param connection
	 *            Conexão.
	 * @return SesaVO.
	 * @throws SesaException
	 *             Exceção Sesa.
	 */
	protected abstract SesaVO retrieveById(int key, Connection connection)
			throws SesaException;

	/**
	 * Busca um conjunto de objetos na base de dados.
	 * 
	 * @param sesaVO
	 *            SesaVO.
	 * @param connection
	 *            Conexão.
	 * @return List.
	 * @throws SesaException
	 *             Exceção Sesa.
	 */
	protected abstract List retrieveByParam(SesaVO sesaVO, Connection connection) throws SesaException;

	/**
	 * Método abstrato utilizado para obter uma string SQL.
	 * 
	 * @param sesaVO
	 *            SesaVO.
	 * @return String.
	 * @throws SesaException
	 *             Exceção Sesa.
	 */
	protected abstract String getSqlString(SesaVO sesaVO) throws SesaException;

	/**
	 * insere um objeto na base de dados.
	 * 
	 * @param sesaVO
	 *            SesaVO
	 * @return SesaVO.
	 * @throws SQLException
	 *             Exceção SQL.
	 * @throws SesaException
	 *             Exceção Sesa.
	 */
	public final SesaVO insertEntity(SesaVO sesaVO) throws SQLException,
			SesaException {
		// Each template method gets its own connection and releases it in finally, whether the
		// subclass call succeeds or throws.
		Connection connection = null;

		try {
			connection = getConexao();
			return insert(sesaVO, connection);
		} catch (Exception e) {
			// Every failure, including SQLException and runtime exceptions, reaches the caller
			// wrapped in SesaException, so the declared SQLException is never thrown here.
			throw new SesaException(e);
		} finally {
			// Runs with a null connection when getConexao itself failed, so liberaConeccao has to
			// tolerate null.
			liberaConeccao(connection);
		}
	}

	/**
	 * Alterar um objeto da base de dados.
	 * 
	 * @param sesaVO
	 *            SesaVO.
	 * @return SesaVO.
	 * @throws SesaException
	 *             Exceção Sesa.
	 */
	public final SesaVO updateEntity(SesaVO sesaVO) throws SesaException {
		Connection connection = null;

		try {
			connection = getConexao();
			return update(sesaVO, connection);
		} catch (Exception e) {
			// Subclass failures are wrapped the same way as in insertEntity.
			throw new SesaException(e);
		} finally {
			liberaConeccao(connection);
		}
	}

	/**
	 * Remover um objeto da base de dados.
	 * 
	 * @param sesaVO
	 *            SesaVO.
	 * @throws SesaException
	 *             Exceção Sesa.
	 */
	public final void deleteEntity(SesaVO sesaVO) throws SesaException {
		Connection connection = null;

		try {
			connection = getConexao();
			delete(sesaVO, connection);
		} catch (Exception e) {
			throw new SesaException(e);
		} finally {
			liberaConeccao(connection);
		}
	}

	/**
	 * Busca um objeto dado sua chave.
	 * 
	 * @param key
	 *            Chave.
	 * @return SesaVO.
	 * @throws SesaException
	 *             Exceção Sesa.
	 */
	public final SesaVO retrieveEntityById(int key) throws SesaException {
		Connection connection = null;

		try {
			connection = getConexao();
			// The key is passed through as given; what a missing row returns is up to the
			// subclass.
			return retrieveById(key, connection);
		} catch (Exception e) {
			throw new SesaException(e);
		} finally {
			liberaConeccao(connection);
		}
	}

	/**
	 * Busca um conjunto de objetos parametrizado.
	 * 
	 * @param sesaVO
	 *            SesaVO.
	 * @return List.
	 * @throws SesaException
	 *             Exceção Sesa.
	 */
	public final List retrieveEntitiesByParam(SesaVO sesaVO)
			throws SesaException {

		try {
			// Unlike the other entity methods, this one opens no connection and never calls
			// retrieveByParam; the SQL from getSqlString is run through obtemLista, with result
			// rows mapped to the class of the parameter.
			return obtemLista(getSqlString(sesaVO), sesaVO.getClass(),
					null);
		} catch (Exception e) {
			throw new SesaException(e);
		}
	}

}
