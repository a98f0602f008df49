package br.gov.welsavia.base.biblioteca.integracao;

/**
 * Classe que implementa padrão factory, responsável por instanciar um objeto situado no parâmetro.
 * 
 */
public class SesaFabricaDAO {

	/**
	 * Através do Parâmetro este método após instanciar o objeto, terá como retorno o caso a ser utilizado.
	 * @param _object Novo objeto
	 * @param _class Recebe o nome do objeto.
	 * @return Retorna o caso utilizado.
	 * @throws Exception Executa exceção
	 */
	public static final SesaAbstractDAO getInstance(Object _object, Class _class)
			throws Exception {

		// An existing object is reused without a check; only when it is null is a new instance of
		// the class created through its public no-argument constructor.
		if (_object == null)
			_object = Class.forName(_class.getName()).newInstance();

		// Throws ClassCastException when the object is not a SesaAbstractDAO.
		return (SesaAbstractDAO) _object;
	}
	
}
