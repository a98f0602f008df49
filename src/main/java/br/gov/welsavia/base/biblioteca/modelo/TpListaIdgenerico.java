package br.gov.welsavia.base.biblioteca.modelo;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleTypes;
import oracle.jpub.runtime.MutableArray;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;

/**
 * O objetivo do class <code>TpListaIdgenerico</code> é de implementar a interface ORAData para PL/SQL para armazenar 
 * strings de identificadores em tabelas de uso em massa (como bulk) de registros da classe <code>TpIdgenerico</code>, 
 * usado para seleção ou atualização em massa na base de dados.
 * 
 */
public class TpListaIdgenerico implements ORAData, ORADataFactory
{
  public static final String _SQL_NAME = "E_GESTOR.TP_LISTA_IDGENERICO";
  public static final int _SQL_TYPECODE = OracleTypes.ARRAY;  

  /**
   * Holds the elements as a collection of the object type TP_IDGENERICO.
   */
  MutableArray _array;
  
  /**
   * Varíavel <code>_TpListaIdgenericoFactory</code> declara uma instancia de TpListaIdgenerico().
   */
  private static final TpListaIdgenerico _TpListaIdgenericoFactory = new TpListaIdgenerico();
  
  /**
   * Método estático do tipo ORADataFactory que capura a Instância de _TpListaIdgenericoFactory
   * @return Objeto estático da classe <code>TpListaIdgenerico</code> do tipo <code>ORADataFactory</code>
   */
  public static ORADataFactory getORADataFactory() { return _TpListaIdgenericoFactory; }
  /* constructors */
  /**
   * Instancia a classe <code>TpListaIdgenerico</code>.
   */
  public TpListaIdgenerico()
  {
    // The cast chooses the array constructor; a null array means no elements have been set.
    this((TpIdgenerico[])null);
  }
  
  /**
   * Instancia a classe <code>TpListaIdgenerico</code>.
   * @param a Array da classe <code>TpIdgenerico</code> 
   */  
  public TpListaIdgenerico(TpIdgenerico[] a)
  {
    // STRUCT tells MutableArray that each element is a database object built by the TpIdgenerico
    // factory.
    _array = new MutableArray(OracleTypes.STRUCT, a, TpIdgenerico.getORADataFactory());
  }
  /* ORAData interface */
  /**
   * Implementação de método abstrado da classe <code>ORAData</code>
   * @param c Conexão
   * @return Classe Datum
   */
  public Datum toDatum(Connection c) throws SQLException
  {
    // Must match the schema-qualified name of the collection type that the procedure parameter
    // uses.
    return _array.toDatum(c, _SQL_NAME);
  }
  /* ORADataFactory interface */
  /**
   * Implementação de método abstrado da classe <code>ORADataFactory</code>
   * @param d Classe Datum
   * @param sqlType Tipo SQL
   * @return Classe ORAData com os dados do array d
   */  
  public ORAData create(Datum d, int sqlType) throws SQLException
  { 
    if (d == null) return null;
    TpListaIdgenerico a = new TpListaIdgenerico();
    // The Datum must be an ARRAY; any other type throws ClassCastException.
    a._array = new MutableArray(OracleTypes.STRUCT, (ARRAY) d, TpIdgenerico.getORADataFactory());
    return a;
  }
  
  /**
   * Captura o Tamanho do Array
   * @return Retorna o tamanho do Array
   */
  public int length() throws SQLException
  { return _array.length(); }

  /**
   * Captura o Base Type dos elementos do Array
   * @return Retorna o Type base da classe TpListaIdgenerico
   */
  public int getBaseType() throws SQLException
  { return _array.getBaseType(); }

  /**
   * Captura o conteúdo da Tupla (TYPE NAME)
   * @return Nome da tupla
   */
  public String getBaseTypeName() throws SQLException
  { return _array.getBaseTypeName(); }

  /**
   * Captura o acesso ao ArrayDescriptor
   * @return Retorna o descritor do Array
   */
  public ArrayDescriptor getDescriptor() throws SQLException
  { return _array.getDescriptor(); }

  /* array accessor methods */
  /**
   * Acessa o Array da tupla
   * @return Retorna o Array com o conteúdo da Tupla
   */
  public TpIdgenerico[] getArray() throws SQLException
  { return (TpIdgenerico[]) _array.getObjectArray(
    new TpIdgenerico[_array.length()]); }
  /**
   * Define o conteúdo Array
   * @param a Conteúdo a ser definido
   */
  public void setArray(TpIdgenerico[] a) throws SQLException
  { _array.setObjectArray(a); }

  /**
   * Acessa o conteúdo do Array
   * @param index Indice do Array
   * @param count Quantidade de elementos
   */
  public TpIdgenerico[] getArray(long index, int count) throws SQLException
  { return (TpIdgenerico[]) _array.getObjectArray(index, 
    new TpIdgenerico[_array.sliceLength(index, count)]); }
  /**
   * Define o conteúdo Array
   * @param a Conteúdo a ser definido
   */
  public void setArray(TpIdgenerico[] a, long index) throws SQLException
  { _array.setObjectArray(a, index); }
  
  /**
   * Acessa o conteúdo do Array
   * @param index Indice do Array
   * @return Retorna o conteúdo definido em index
   */
  public TpIdgenerico getElement(long index) throws SQLException
  { return (TpIdgenerico) _array.getObjectElement(index); }
  /**
   * Define o conteúdo Array
   * @param a Conteúdo a ser definido
   */
  public void setElement(TpIdgenerico a, long index) throws SQLException
  { _array.setObjectElement(a, index); }
}
