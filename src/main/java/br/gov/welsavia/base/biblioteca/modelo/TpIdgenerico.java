package br.gov.welsavia.base.biblioteca.modelo;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleTypes;
import oracle.jpub.runtime.MutableStruct;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.STRUCT;

/**
 * O objetivo do class <code>TpIdgenerico</code> é de implementar a interface ORAData para PL/SQL para armazenar 
 * strings de identificadores em tabelas de uso em massa (como bulk), usado para seleção ou atualização em massa 
 * na base de dados.
 * 
 */
public class TpIdgenerico implements ORAData, ORADataFactory
{
  /**
   * Must match the schema-qualified name of the database object type exactly, or toDatum fails.
   */
  public static final String _SQL_NAME = "E_GESTOR.TP_IDGENERICO";
  public static final int _SQL_TYPECODE = OracleTypes.STRUCT;  

  protected MutableStruct _struct;

  /**
   * Four VARCHAR attributes, matching the four campo fields at indexes 0 to 3.
   */
  private static int[] _sqlType =  { OracleTypes.VARCHAR,OracleTypes.VARCHAR,OracleTypes.VARCHAR,OracleTypes.VARCHAR };
  private static ORADataFactory[] _factory = new ORADataFactory[4];
  /**
   * Shared factory instance built without a struct; it only serves create calls and must not be
   * used for its fields.
   */
  protected static final TpIdgenerico _TpIdgenericoFactory = new TpIdgenerico(false);
  
  public static ORADataFactory getORADataFactory()
  { return _TpIdgenericoFactory; }
  /* constructor */
  /**
   * Instancia a classe <code>TpIdgenerico</code>.
   * @param init Parâmetro de inicialização da classe
   */
  protected TpIdgenerico(boolean init)
  {
    // A false argument leaves _struct null so that create can attach a struct read from the
    // database afterwards.
    if (init) {
      _struct = new MutableStruct(new Object[4], _sqlType, _factory);
    }
  }
  public TpIdgenerico()
  {
    this(true);
  }
  public TpIdgenerico(String campo1,String campo2,String campo3,String campo4) throws SQLException
  {
    this(true);
    setCampo1(campo1);
    setCampo2(campo2);
    setCampo3(campo3);
    setCampo4(campo4);
  }
  /* ORAData interface */
  /**
   * Implementação de método abstrado da classe <code>ORAData</code>
   * @param c Conexão
   * @return Classe Datum com dados da tupla
   */
  public Datum toDatum(Connection c) throws SQLException
  {
    return _struct.toDatum(c, _SQL_NAME);
  }
  /* ORADataFactory interface */
  /**
   * Implementação de método abstrado da classe <code>ORADataFactory</code>
   * @param d Classe Datum
   * @param sqlType Tipo SQL
   * @return Classe ORAData com dados da tupla
   */
  public ORAData create(Datum d, int sqlType) throws SQLException
  { 
    return create(null, d, sqlType);
  }
  /**
   * Cria o objeto <code>TpIdgenerico</code> a partir do Datum.
   * @param o Classe TpIdgenerico
   * @param d Classe Datum
   * @param sqlType Tipo SQL
   * @return Classe ORAData com dados da tupla o
   */
  protected ORAData create(TpIdgenerico o, Datum d, int sqlType) throws SQLException
  {
    // A SQL NULL value maps to a Java null.
    if (d == null) return null;
    if (o == null) o = new TpIdgenerico(false);
    // The Datum must be a STRUCT; any other type throws ClassCastException.
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    return o;
  }
  /**
   * Captura o valor do campo 1 da tupla.
   * @return Conteudo do campo 1
   */
  public String getCampo1() throws SQLException
  {
    // The cast assumes the attribute is a String, which holds because every attribute is declared
    // as VARCHAR.
    return (String) _struct.getAttribute(0);
  }
  
  /**
   * Define o conteúdo do campo 1
   * @param campo1 Conteúdo a ser inserido
   */
  public void setCampo1(String campo1) throws SQLException
  {
    _struct.setAttribute(0, campo1);
  }

  /**
   * Captura o valor do campo 2 da tupla.
   * @return Conteudo do campo 2
   */
  public String getCampo2() throws SQLException
  {
    return (String) _struct.getAttribute(1);
  }
  
  /**
   * Define o conteúdo do campo 2
   * @param campo2 Conteúdo a ser inserido
   */
  public void setCampo2(String campo2) throws SQLException
  {
    _struct.setAttribute(1, campo2);
  }
  
  /**
   * Captura o valor do campo 3 da tupla.
   * @return Conteudo do campo 3
   */
  public String getCampo3() throws SQLException
  {
    return (String) _struct.getAttribute(2);
  }
  
  /**
   * Define o conteúdo do campo 3
   * @param campo3 Conteúdo a ser inserido
   */
  public void setCampo3(String campo3) throws SQLException
  {
    _struct.setAttribute(2, campo3);
  }

  /**
   * Captura o valor do campo 4 da tupla.
   * @return Conteudo do campo 4
   */
  public String getCampo4() throws SQLException
  {
    return (String) _struct.getAttribute(3);
  }
  
  /**
   * Define o conteúdo do campo 4
   * @param campo4 Conteúdo a ser inserido
   */
  public void setCampo4(String campo4) throws SQLException
  {
    _struct.setAttribute(3, campo4);
  }
}
