/*
 * Exercises the generic DAO base and the identifier-list procedure call against a real database
 * reached through getConexao. A small ItemDAO implements the abstract CRUD hooks with plain JDBC,
 * and the first test drives it through the public entity methods, checking insert, update, lookup,
 * search mapping, delete and that a duplicate key surfaces as SesaException. The second test
 * registers a static method of this class as a database procedure and checks the rows
 * ExecProcTpIdgenerico hands it.
 */
package br.gov.welsavia.base.biblioteca.integracao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import br.gov.welsavia.base.FabricaBase;
import br.gov.welsavia.base.biblioteca.excecoes.SesaException;
import br.gov.welsavia.base.biblioteca.modelo.SesaVO;
import br.gov.welsavia.base.biblioteca.modelo.TpIdgenericoVO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * DAO genérico e procedure com lista de identificadores, no substituto do E_GESTOR.
 */
public class SesaDAOBancoTest {

    /**
     * Its property names id, nome and data match the columns getSqlString selects, which the
     * search test relies on when it reads each field back from the returned beans.
     */
    public static class ItemVO extends SesaVO {
        private int id;
        private String nome;
        private Date data;
        public ItemVO() {}
        ItemVO(int id, String nome) { this.id = id; this.nome = nome; }
        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getNome() { return nome; }
        public void setNome(String nome) { this.nome = nome; }
        public Date getData() { return data; }
        public void setData(Date data) { this.data = data; }
    }

    public static class ItemDAO extends SesaAbstractDAO {
        protected SesaVO insert(SesaVO vo, Connection c) throws SQLException {
            return gravar(c, "INSERT INTO E_GESTOR.T_ITEM (NOME, ID) VALUES (?, ?)", (ItemVO) vo);
        }
        protected SesaVO update(SesaVO vo, Connection c) throws SesaException {
            try {
                return gravar(c, "UPDATE E_GESTOR.T_ITEM SET NOME = ? WHERE ID = ?", (ItemVO) vo);
            } catch (SQLException e) { throw new SesaException(e); }
        }
        protected void delete(SesaVO vo, Connection c) throws SesaException {
            try {
                gravar(c, "DELETE FROM E_GESTOR.T_ITEM WHERE NOME = ? OR ID = ?", (ItemVO) vo);
            } catch (SQLException e) { throw new SesaException(e); }
        }
        protected SesaVO retrieveById(int key, Connection c) throws SesaException {
            try {
                ResultSet rs = c.createStatement().executeQuery("SELECT NOME FROM E_GESTOR.T_ITEM WHERE ID = " + key);
                return rs.next() ? new ItemVO(key, rs.getString(1)) : null;
            } catch (SQLException e) { throw new SesaException(e); }
        }
        protected List retrieveByParam(SesaVO vo, Connection c) { return null; }
        protected String getSqlString(SesaVO vo) {
            return "SELECT ID, NOME, DATA FROM E_GESTOR.T_ITEM WHERE NOME LIKE '" + ((ItemVO) vo).getNome() + "%' ORDER BY ID";
        }
        /**
         * Binds nome first and id second, so each statement passed in must put its nome
         * placeholder before its id placeholder, as the three SQL strings above do.
         */
        private ItemVO gravar(Connection c, String sql, ItemVO vo) throws SQLException {
            PreparedStatement st = c.prepareStatement(sql);
            st.setString(1, vo.getNome());
            st.setInt(2, vo.getId());
            st.executeUpdate();
            return vo;
        }
        Connection conexao() throws SQLException { return getConexao(); }
    }

    /**
     * Static so the procedure, which calls receber with no test instance, can record what it gets;
     * it is never cleared, so the count check assumes receber runs in no other test.
     */
    static List<String[]> recebidos = new ArrayList<String[]>();

    /** Procedure criada no banco pelo teste, como faria um sistema que usa a biblioteca. */
    public static void receber(String[][] linhas) {
        recebidos.addAll(Arrays.asList(linhas));
    }

    @Test
    public void crudEmConexoesProprias() throws Exception {
        ItemDAO dao = (ItemDAO) SesaFabricaDAO.getInstance(null, ItemDAO.class);
        // The table is created here, so the schema E_GESTOR must exist without a T_ITEM table;
        // DATA gets its value only from the column default, since no insert names that column.
        dao.conexao().createStatement().execute("CREATE TABLE E_GESTOR.T_ITEM (ID INT PRIMARY KEY, NOME VARCHAR(50), DATA DATE DEFAULT DATE '2026-12-12')");
        dao.insertEntity(new ItemVO(1, "caneta"));
        dao.insertEntity(new ItemVO(2, "caderno"));
        dao.updateEntity(new ItemVO(1, "cadeira"));
        assertEquals("cadeira", ((ItemVO) dao.retrieveEntityById(1)).getNome());

        // The prefix ca matches both cadeira and caderno, and ORDER BY ID puts id 2 at index 1.
        List lista = dao.retrieveEntitiesByParam(new ItemVO(0, "ca"));
        assertEquals(2, lista.size());
        assertEquals(2, ((ItemVO) lista.get(1)).getId());
        assertEquals("caderno", ((ItemVO) lista.get(1)).getNome());
        assertEquals(java.sql.Date.valueOf("2026-12-12"), ((ItemVO) lista.get(1)).getData());

        // The null nome makes NOME = ? never true in SQL, so the row is removed only by its id.
        dao.deleteEntity(new ItemVO(2, null));
        assertNull(dao.retrieveEntityById(2));
        // Reinserting id 1 breaks the primary key; the catch expects SesaException and checks the
        // existing row kept its name.
        try {
            dao.insertEntity(new ItemVO(1, "repetido"));
            fail();
        } catch (SesaException e) {
            assertEquals("cadeira", ((ItemVO) dao.retrieveEntityById(1)).getNome());
        }
    }

    @Test
    public void procedureRecebeListaDeIdentificadores() throws Exception {
        Connection c = new ItemDAO().conexao();
        c.createStatement().execute("CREATE ALIAS E_GESTOR.P_RECEBER FOR \"" + getClass().getName() + ".receber\"");
        TpIdgenericoVO um = new TpIdgenericoVO();
        um.setCampo1("1");
        um.setCampo2("a");
        TpIdgenericoVO dois = new TpIdgenericoVO();
        dois.setCampo1("2");
        dois.setCampo4("d");
        // um fills fields 1 and 2 and dois fields 1 and 4, so the rows checked below show unset
        // fields arriving as null in the same positions.
        FabricaBase.getExecProcTpIdgenerico().execute(c, Arrays.asList(um, dois), "E_GESTOR.P_RECEBER");

        assertEquals(2, recebidos.size());
        assertEquals(Arrays.asList("1", "a", null, null), Arrays.asList(recebidos.get(0)));
        assertEquals(Arrays.asList("2", null, null, "d"), Arrays.asList(recebidos.get(1)));
        try {
            // A procedure name the database does not know must fail with SesaException.
            FabricaBase.getExecProcTpIdgenerico().execute(c, Arrays.asList(um), "E_GESTOR.P_INEXISTENTE");
            fail();
        } catch (SesaException e) {
        }
    }
}
