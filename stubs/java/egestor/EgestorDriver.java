/*
 * Substituto (stand-in) do banco Oracle E_GESTOR, que não pode ser usado nesta máquina: driver
 * JDBC de prefixo jdbc:egestor:, com os dados num H2 em memória (tabelas e dados de exemplo em
 * egestor/egestor.sql, carregados na primeira conexão). Comandos SQL passam direto ao H2; as
 * chamadas de procedure são respondidas por ProcedureEgestor.
 */
package egestor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

public class EgestorDriver implements Driver {

    private static final String PREFIXO = "jdbc:egestor:";

    /** Bancos H2 que já receberam o script. */
    private static final Set<String> carregados = new HashSet<String>();

    static {
        try {
            DriverManager.registerDriver(new EgestorDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String urlH2 = "jdbc:h2:" + url.substring(PREFIXO.length()) + ";DB_CLOSE_DELAY=-1";
        final Connection h2 = org.h2.Driver.load().connect(urlH2, info);
        synchronized (carregados) {
            // Data lives only in this JVM's memory, unlike Oracle: the script loads once per URL,
            // and changes last until the JVM ends.
            if (carregados.add(urlH2)) {
                Statement st = h2.createStatement();
                st.execute("RUNSCRIPT FROM 'classpath:/egestor/egestor.sql' CHARSET 'UTF-8'");
                st.close();
            }
        }
        // A conexão é a do H2, menos prepareCall, que passa por ProcedureEgestor.
        return (Connection) Proxy.newProxyInstance(EgestorDriver.class.getClassLoader(),
                new Class[] { Connection.class }, (proxy, metodo, args) -> {
                    if (metodo.getName().equals("prepareCall")) {
                        return ProcedureEgestor.preparar(h2, (String) args[0]);
                    }
                    try {
                        return metodo.invoke(h2, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIXO);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
