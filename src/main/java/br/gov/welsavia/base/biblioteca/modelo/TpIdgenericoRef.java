package br.gov.welsavia.base.biblioteca.modelo;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.jdbc.OracleTypes;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.REF;
import oracle.sql.STRUCT;

/**
 * O objetivo do class <code>TpIdgenericoRef</code> é de Representa uma referência REF para um objeto do tipo SQL 
 * TP_IDGENERICO que pode ser armazenado em um banco de dados Oracle.
 * 
 */
public class TpIdgenericoRef implements ORAData, ORADataFactory
{
  /**
   * Names the object type this reference points to; it must agree with TpIdgenerico._SQL_NAME.
   */
  public static final String _SQL_BASETYPE = "E_GESTOR.TP_IDGENERICO";
  public static final int _SQL_TYPECODE = OracleTypes.REF;  

  REF _ref;
  
  private static final TpIdgenericoRef _TpIdgenericoRefFactory = new TpIdgenericoRef();
  
  /**
   * Método estático do tipo ORADataFactory que capura a Instância de TpIdgenericoRefFactory
   * @return Objeto estático da classe <code>TpIdgenericoRefFactory</code> do tipo <code>ORADataFactory</code>
   */
  public static ORADataFactory getORADataFactory()
  { return _TpIdgenericoRefFactory; }
  /* ORAData interface */
  /**
   * Implementação de método abstrado da classe <code>ORAData</code>
   * @param c Conexão
   * @return Classe Datum com a referência
   */
  public Datum toDatum(Connection c) throws SQLException
  {
    // Returns the stored reference as is, so the connection argument is not used.
    return _ref;
  }
  /* ORADataFactory interface */
  /**
   * Implementação de método abstrado da classe <code>ORADataFactory</code>
   * @param d Classe Datum
   * @param sqlType Tipo SQL
   * @return Classe ORAData com a referência contida em d
   */
  public ORAData create(Datum d, int sqlType) throws SQLException
  {
    // A SQL NULL reference maps to a Java null.
    if (d == null) return null;
    TpIdgenericoRef r = new TpIdgenericoRef();
    r._ref = (REF) d;
    return r;
  }
  
  /**
   * Método estático que realiza o cast da classe TpIdgenericoRef
   * @param o Dados a serem convertidos para TpIdenericoRef
   * @return Retorna objetos da classe TpIdenericoRef
   */
  public static TpIdgenericoRef cast(ORAData o) throws SQLException
  {
    if (o == null) return null;
    // Passes a null connection to toDatum, so this only works for objects that can convert without
    // one, such as another reference.
    try { return (TpIdgenericoRef) getORADataFactory().create(o.toDatum(null), _SQL_TYPECODE); }
    catch (Exception exn)
    {
      throw new SQLException("Unable to convert "+o.getClass().getName()+" to TpIdgenericoRef: "+exn.toString());
    }
  }
  public TpIdgenerico getValue() throws SQLException
  {
    // Fetches the referenced object through the reference's own connection and wraps it with the
    // TpIdgenerico factory.
    return (TpIdgenerico) TpIdgenerico.getORADataFactory().create(
      _ref.getSTRUCT(), _SQL_TYPECODE);
  }
  
  public void setValue(TpIdgenerico c) throws SQLException
  {
    // Writes the object back through the connection that owns the reference.
    _ref.setValue((STRUCT) c.toDatum(_ref.getJavaSqlConnection()));
  }
}
