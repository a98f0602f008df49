/*
 * Substituto (stand-in) do banco Oracle E_GESTOR: responde às chamadas {call NOME(...)} que os
 * DAOs fazem. As procedures do pacote E_GESTOR.PK_USUARIO são feitas aqui com consultas e
 * atualizações nas tabelas do H2 (parâmetros de entrada por posição; os de saída lidos como o
 * SegurancaDAO os registra, o cursor como ResultSet). Qualquer outra procedure recebe um
 * TpListaIdgenerico (E_GESTOR.TP_LISTA_IDGENERICO) e é chamada no H2 com as linhas da lista
 * (String[][], cada linha com os quatro campos).
 */
package egestor;

import br.gov.welsavia.base.biblioteca.modelo.TpIdgenerico;
import br.gov.welsavia.base.biblioteca.modelo.TpListaIdgenerico;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ProcedureEgestor implements InvocationHandler {

    private static final Pattern CHAMADA = Pattern.compile("\\{\\s*call\\s+([\\w.]+)\\s*\\(.*\\)\\s*\\}",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private static final String PACOTE = "E_GESTOR.PK_USUARIO.";

    private static final String SQL_USUARIO =
        "SELECT USUID_PK, USUID_BANCO, USUNOME, USULOGINREDE FROM E_GESTOR.T_USUARIOS " +
        "WHERE USULOGIN = ? AND USUSENHA = ?";

    private static final String SQL_LOTACOES =
        "SELECT SEQ_UNIDADE, RZ_SOCIAL, SEQORG, NMEORG FROM E_GESTOR.T_LOTACOES " +
        "WHERE USUID_BANCO = ? ORDER BY SEQ_UNIDADE";

    private static final String SQL_DIREITOS =
        "SELECT A.ACTDESCRICAO AS DIREITO, C.CREDESCRICAO AS CREDENCIAL " +
        "FROM E_GESTOR.T_DIREITOS D, E_GESTOR.T_ACOESSISTEMA A, E_GESTOR.T_CREDENCIAIS C " +
        "WHERE A.ACTID_PK = D.ACTID_PKFK AND C.CREID_PK = D.CREID_PKFK AND D.USUID_BANCO = ? AND A.SISID_PKFK = ?";

    private static final String SQL_MENU =
        "SELECT M.MENID_PK AS PCODIGO, M.MENIDNAME AS PIDNAME, M.MENNOME AS PNAME, M.MENLINK AS PLINK, " +
        "M.MENSTYLE AS PSTYLE, I.ITMNOME AS FNAME, I.ITMLINK AS FLINK " +
        "FROM E_GESTOR.T_MENUS M, E_GESTOR.T_ITENSMENU I WHERE I.MENID_PKFK = M.MENID_PK " +
        "AND M.SISID_PKFK = ? AND I.ACTID_PKFK IN " +
        "(SELECT D.ACTID_PKFK FROM E_GESTOR.T_DIREITOS D WHERE D.USUID_BANCO = ?) " +
        "ORDER BY M.MENID_PK, I.ITMID_PK";

    private final Connection h2;
    private final String procedure;
    private final Map<Integer, Object> entradas = new HashMap<Integer, Object>();
    private final Map<Integer, Object> saidas = new HashMap<Integer, Object>();

    private ProcedureEgestor(Connection h2, String procedure) {
        this.h2 = h2;
        this.procedure = procedure;
    }

    static CallableStatement preparar(Connection h2, String sql) throws SQLException {
        Matcher chamada = CHAMADA.matcher(sql);
        if (!chamada.matches()) {
            return h2.prepareCall(sql);
        }
        return (CallableStatement) Proxy.newProxyInstance(ProcedureEgestor.class.getClassLoader(),
                new Class[] { CallableStatement.class }, new ProcedureEgestor(h2, chamada.group(1).toUpperCase()));
    }

    /**
     * Only some CallableStatement calls work in this stub. Every set method stores its second
     * argument under its index, so setNull keeps the SQL type code as the value where JDBC would
     * bind NULL. registerOutParameter and close do nothing. Methods not listed, such as
     * executeQuery, executeUpdate or wasNull, throw SQLFeatureNotSupportedException, whereas a
     * JDBC CallableStatement supports them.
     */
    public Object invoke(Object proxy, Method metodo, Object[] args) throws Throwable {
        String nome = metodo.getName();
        if (nome.startsWith("set")) {
            entradas.put((Integer) args[0], args[1]);
            return null;
        } else if (nome.equals("registerOutParameter") || nome.equals("close")) {
            return null;
        } else if (nome.equals("execute")) {
            executar();
            return false;
        } else if (nome.equals("getInt")) {
            Number valor = (Number) saidas.get(args[0]);
            return valor == null ? 0 : valor.intValue();
        } else if (nome.equals("getString") || nome.equals("getObject")) {
            // The stored output is handed back as it is, without the conversion to text that JDBC
            // getString performs.
            return saidas.get(args[0]);
        }
        throw new SQLFeatureNotSupportedException("E_GESTOR (substituto): " + nome);
    }

    private void executar() throws SQLException {
        if (procedure.equals(PACOTE + "P_VALIDAR_USUARIO")) {
            ResultSet usuario = consultar(SQL_USUARIO, entradas.get(2), entradas.get(3));
            if (!usuario.next()) {
                // Como o RAISE_APPLICATION_ERROR da procedure.
                throw new SQLException("ORA-20001: Usuário ou senha inválidos.", "72000", 20001);
            }
            saidas.put(4, usuario.getInt(1));
            saidas.put(5, usuario.getInt(2));
            saidas.put(6, usuario.getString(3));
            saidas.put(7, usuario.getString(4));
            saidas.put(8, consultar(SQL_LOTACOES, usuario.getInt(2)));
        } else if (procedure.equals(PACOTE + "P_CARREGAR_DIREITOS")) {
            saidas.put(3, consultar(SQL_DIREITOS, entradas.get(1), entradas.get(2)));
        } else if (procedure.equals(PACOTE + "P_CARREGAR_MENU")) {
            saidas.put(3, consultar(SQL_MENU, entradas.get(2), entradas.get(1)));
        } else if (procedure.equals(PACOTE + "P_ALTERAR_SENHA")) {
            PreparedStatement st = h2.prepareStatement("UPDATE E_GESTOR.T_USUARIOS SET USUSENHA = ? WHERE USUID_BANCO = ?");
            st.setObject(1, entradas.get(1));
            st.setObject(2, entradas.get(2));
            st.executeUpdate();
            st.close();
        } else {
            // Elemento a elemento: getArray() converte para o tipo do Oracle e exige a conexão real.
            TpListaIdgenerico lista = (TpListaIdgenerico) entradas.get(1);
            String[][] linhas = new String[lista.length()][];
            for (int i = 0; i < linhas.length; i++) {
                TpIdgenerico elemento = lista.getElement(i);
                linhas[i] = new String[] { elemento.getCampo1(), elemento.getCampo2(),
                        elemento.getCampo3(), elemento.getCampo4() };
            }
            CallableStatement cs = h2.prepareCall("CALL " + procedure + "(?)");
            cs.setObject(1, linhas);
            cs.execute();
            cs.close();
        }
    }

    private ResultSet consultar(String sql, Object... parametros) throws SQLException {
        PreparedStatement st = h2.prepareStatement(sql);
        for (int i = 0; i < parametros.length; i++) {
            st.setObject(i + 1, parametros[i]);
        }
        return st.executeQuery();
    }
}
