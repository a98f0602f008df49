package br.gov.welsavia.base.biblioteca.integracao;

import br.gov.welsavia.base.biblioteca.excecoes.SesaException;
import br.gov.welsavia.base.biblioteca.modelo.TpIdgenerico;
import br.gov.welsavia.base.biblioteca.modelo.TpIdgenericoVO;
import br.gov.welsavia.base.biblioteca.modelo.TpListaIdgenerico;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * O objetivo do class <code>ExecProcTpIdgenerico</code> é de executar uma procedure que implemente como parâmetro um 
 * tipo de objeto java do tipo TpListaIdgenerico, com array de TpIdgenerico.
 * 
 */
public class ExecProcTpIdgenerico extends SesaDAO{

    /**
     * Lazy singleton with no synchronization: two threads calling getINSTANCE at the same time can
     * each create an instance.
     */
    private static ExecProcTpIdgenerico INSTANCE;
    
    private ExecProcTpIdgenerico(){
    }
    
    public static ExecProcTpIdgenerico getINSTANCE(){
        if(INSTANCE == null) {INSTANCE = new ExecProcTpIdgenerico();}
        return INSTANCE;
    }
    
    /**
     * Método privado, transforma a lista de identificadores em um objeto TpListaIdgenerico para poder trabalhar no banco
     * de dados através desta interface.
     * @param listaIdentificadores
     * @return O objeto {@link TpListaIdgenerico} que recebeu a lista de itens.
     * @throws SQLException
     */    
    private TpListaIdgenerico preparaLista(List listaIdentificadores) throws SQLException {
    	
		TpIdgenericoVO tpIdgenericoVO = null;
		// An empty list produces an empty collection, and the procedure is still called with it.
		int size = listaIdentificadores.size();
		TpIdgenerico[] listaIdgenericos = new TpIdgenerico[size];
		for (int i=0; i<size; i++){
		    // Every element must be a TpIdgenericoVO; any other type throws ClassCastException
		    // before the database is reached.
		    tpIdgenericoVO = (TpIdgenericoVO)listaIdentificadores.get(i);
		    
		    // Copies the four fields in order into the positional attributes of the SQL object
		    // type.
		    listaIdgenericos[i] = new TpIdgenerico(tpIdgenericoVO.getCampo1(),tpIdgenericoVO.getCampo2(),
		                                           tpIdgenericoVO.getCampo3(),tpIdgenericoVO.getCampo4());
		}
		return new TpListaIdgenerico(listaIdgenericos);
    }
    
    /**
     * Executa a procedure que recebe como parâmetro um tipo de objeto java do tipo TpListaIdgenerico, com array de 
     * TpIdgenerico.
     * @param connection Conexão já conectada com o banco de dados.
     * @param listaIdentificadores Lista de identificadores que deve conter somente objetos do tipo 
     * {@link br.gov.welsavia.base.biblioteca.modelo.TpIdgenericoVO}.
     * @param nomeProcedure Nome da procedure no banco de dados que receberá os identificadores.
     * @throws SesaException Exceção SESA que ocorrerá caso a procedure seja mal formulada ou o banco de dados informar
     * alguma situação invállida ou levantar alguma exceção.
     */
    public void execute(Connection connection, List listaIdentificadores, String nomeProcedure) throws SesaException {

	CallableStatement csExecutarProcedure = null;
	try{
	    TpListaIdgenerico listaPreenchida = preparaLista(listaIdentificadores);
	    // The procedure name is joined straight into the call text, so it must be a valid database
	    // identifier with exactly one parameter.
	    String procedure = "{call " + nomeProcedure + "(?)}";
	    csExecutarProcedure = connection.prepareCall(procedure);
	    // The list object is converted to the database collection type through its ORAData toDatum
	    // on this connection.
	    csExecutarProcedure.setObject(1,listaPreenchida);
	    csExecutarProcedure.execute();
	}
	catch(SQLException e) {
	    throw new SesaException(e);
	}
	finally {
	    // Closed even when the procedure fails, as the connection belongs to the caller.
	    try { if (csExecutarProcedure != null) csExecutarProcedure.close(); } catch (SQLException e) { }
	}
    }
}
