package br.gov.welsavia.base.biblioteca.integracao;

import br.gov.welsavia.base.biblioteca.util.GerenciadorErros;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * DAO base: conexão com o banco de dados a partir do bundle Configuracoes e consultas que
 * devolvem listas de objetos.
 */
public class SesaDAO {

    /**
     * The bundle is loaded once, when the class loads, and a missing Configuracoes bundle stops
     * the class from initializing. The connection keys are read again on every getConexao.
     */
    private static final ResourceBundle configuracoes = ResourceBundle.getBundle("Configuracoes");

    /**
     * Abre uma conexão com o driver, a url, o usuário e a senha do bundle Configuracoes.
     */
    protected Connection getConexao() throws SQLException {
        try {
            // Loading the driver class by name registers it with DriverManager before a connection
            // is asked for.
            Class.forName(configuracoes.getString("conexao.driver"));
        } catch (ClassNotFoundException e) {
            // Wrapped so that callers only deal with SQLException. The original exception is kept
            // as the cause.
            throw new SQLException("Driver JDBC não encontrado: " + e.getMessage(), e);
        }
        return DriverManager.getConnection(configuracoes.getString("conexao.url"),
                configuracoes.getString("conexao.usuario"), configuracoes.getString("conexao.senha"));
    }

    /**
     * Fecha a conexão; aceita null, pois é chamado em finally mesmo quando getConexao falhou.
     */
    protected void liberaConeccao(Connection connection) {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (SQLException e) {
            // A failure to close is only logged. This keeps it from replacing an exception that is
            // already leaving the caller's finally block.
            GerenciadorErros.logarErro(e);
        }
    }

    /**
     * Executa o SQL com os parâmetros na ordem dada (podem ser null) e devolve um objeto da classe
     * por linha, com cada coluna atribuída à propriedade de mesmo nome.
     */
    protected List obtemLista(String sql, Class classe, Object[] parametros) throws Exception {
        Connection connection = null;
        List lista = new ArrayList();

        // Nomes das propriedades graváveis pelo nome em minúsculas, pois o banco devolve as
        // colunas em maiúsculas.
        Map<String, String> propriedades = new HashMap<String, String>();
        // Only properties with a setter are mapped, so a column with no writable property of the
        // same name is skipped.
        for (PropertyDescriptor descritor : PropertyUtils.getPropertyDescriptors(classe)) {
            if (descritor.getWriteMethod() != null) {
                propriedades.put(descritor.getName().toLowerCase(), descritor.getName());
            }
        }

        try {
            connection = getConexao();
            PreparedStatement st = connection.prepareStatement(sql);
            // A null parametros means the statement has no parameters. Array index i binds JDBC
            // position i + 1.
            for (int i = 0; parametros != null && i < parametros.length; i++) {
                st.setObject(i + 1, parametros[i]);
            }
            ResultSet rs = st.executeQuery();
            ResultSetMetaData metaDados = rs.getMetaData();
            while (rs.next()) {
                // The class needs a no-argument constructor that this code can reach.
                Object objeto = classe.newInstance();
                for (int i = 1; i <= metaDados.getColumnCount(); i++) {
                    // The column label is used, so an alias in the SQL chooses the property. Two
                    // properties whose names differ only in case share one key, and the one seen
                    // last wins.
                    String propriedade = propriedades.get(metaDados.getColumnLabel(i).toLowerCase());
                    if (propriedade != null) {
                        Object valor = rs.getObject(i);
                        // Um valor já do tipo da propriedade (java.sql.Date ou Timestamp numa
                        // java.util.Date) vai como está; o BeanUtils o converteria em String.
                        if (PropertyUtils.getPropertyType(objeto, propriedade).isInstance(valor)) {
                            PropertyUtils.setProperty(objeto, propriedade, valor);
                        } else {
                            BeanUtils.setProperty(objeto, propriedade, valor);
                        }
                    }
                }
                lista.add(objeto);
            }
            rs.close();
            st.close();
        } finally {
            // This also runs when getConexao threw, so connection may be null here.
            liberaConeccao(connection);
        }
        return lista;
    }
}
