package birosql;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in, written for this project, for the MS SQL Server of BiroSQL that MSSQL/SqlServer
 * reaches with jTDS (jdbc:jtds:sqlserver://server[:port];databaseName=..;user=..;password=..;).
 * Tests start it with start(): it listens on port 1433 of this machine, fills an in-memory H2
 * database (MODE=MSSQLServer, a test dependency) from stubs/birosql/birosql.sql and registers a
 * java.sql.Driver for jdbc:jtds: URLs in place of jTDS's. The driver connects to the server and
 * port of the URL (an unknown name or a closed port fails as with jTDS), checks the database,
 * user and password against DATABASE, USER and PASSWORD, and hands the statements to H2. A batch
 * is split into its statements, and the T-SQL forms that the import queries use (select .. into
 * #table, declare, set @variable) are given in H2's forms. T-SQL control flow (if, begin try,
 * begin transaction: the export batch of DaoBiroSqlIzvoz) is not run; H2 reports it as an error.
 */
public class BiroSqlStreznik implements Driver {
    public static final int PORT = 1433;
    public static final String DATABASE = "BIROSQL";
    public static final String USER = "racun";
    public static final String PASSWORD = "Racun123";

    static final String PREFIX = "jdbc:jtds:sqlserver://";
    static final String H2_URL = "jdbc:h2:mem:birosql;MODE=MSSQLServer;DB_CLOSE_DELAY=-1";
    static final String DATA = "stubs/birosql/birosql.sql";

    private static ServerSocket server;
    private static Driver h2;

    /**
     * Starts the server once and fills its database anew on every call.
     */
    public static synchronized void start() throws Exception {
        if (server == null) {
            server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            server.accept().close();
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            });
            accept.setDaemon(true);
            accept.start();
            h2 = (Driver) Class.forName("org.h2.Driver").getDeclaredConstructor().newInstance();

            // DriverManager asks the drivers in the order they were registered and returns the
            // first connection. jTDS registers itself when its class is loaded (SqlServer's
            // Class.forName); it is loaded here and taken out, and its class does not register
            // again, so this driver alone answers jdbc:jtds: URLs from then on.
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
            for (Driver d : Collections.list(DriverManager.getDrivers())) {
                if (d.acceptsURL(PREFIX)) DriverManager.deregisterDriver(d);
            }
            DriverManager.registerDriver(new BiroSqlStreznik());
        }
        try (Connection c = h2.connect(H2_URL, new Properties()); Statement s = c.createStatement()) {
            s.execute("RUNSCRIPT FROM '" + DATA + "' CHARSET 'UTF-8'");
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.toLowerCase(Locale.ROOT).startsWith(PREFIX);
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) return null;
        Properties p = new Properties();
        if (info != null) p.putAll(info);
        String[] parts = url.substring(PREFIX.length()).split(";");
        String host = parts[0];
        int i = host.indexOf('/');
        if (i >= 0) {
            p.setProperty("databasename", host.substring(i + 1));
            host = host.substring(0, i);
        }
        int port = 1433;
        i = host.indexOf(':');
        if (i >= 0) {
            port = Integer.parseInt(host.substring(i + 1));
            host = host.substring(0, i);
        }
        for (int k = 1; k < parts.length; k++) {
            i = parts[k].indexOf('=');
            if (i > 0) p.setProperty(parts[k].substring(0, i).toLowerCase(Locale.ROOT), parts[k].substring(i + 1));
        }

        try {
            new Socket(host, port).close();
        } catch (UnknownHostException e) {
            throw new SQLException("Unknown server host name '" + host + "'.", "08S03");
        } catch (IOException e) {
            throw new SQLException("Network error IOException: " + e.getMessage(), "08S01");
        }
        if (!USER.equals(p.getProperty("user")) || !PASSWORD.equals(p.getProperty("password"))) {
            throw new SQLException("Login failed for user '" + p.getProperty("user") + "'.", "28000");
        }
        if (!DATABASE.equalsIgnoreCase(p.getProperty("databasename"))) {
            throw new SQLException("Cannot open database \"" + p.getProperty("databasename") + "\" requested by the login. The login failed.", "S1000");
        }

        final Connection connection = h2.connect(H2_URL, new Properties());
        return (Connection) Proxy.newProxyInstance(BiroSqlStreznik.class.getClassLoader(), new Class<?>[]{Connection.class},
                (proxy, method, args) -> method.getName().equals("createStatement") && args == null
                        ? statement(connection) : call(method, connection, args));
    }

    /**
     * A statement whose executeQuery runs a T-SQL batch and returns the rows of its last select.
     */
    private static Statement statement(final Connection connection) {
        final List<Statement> open = new ArrayList<>();
        return (Statement) Proxy.newProxyInstance(BiroSqlStreznik.class.getClassLoader(), new Class<?>[]{Statement.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("executeQuery")) {
                        ResultSet rs = null;
                        for (String sql : h2Statements((String) args[0])) {
                            Statement s = connection.createStatement();
                            open.add(s);
                            if (sql.toLowerCase(Locale.ROOT).startsWith("select")) rs = s.executeQuery(sql);
                            else s.execute(sql);
                        }
                        return rs;
                    }
                    if (method.getName().equals("close")) {
                        for (Statement s : open) s.close();
                        return null;
                    }
                    throw new SQLFeatureNotSupportedException(method.getName());
                });
    }

    /**
     * Splits the batch before each declare, set, select and drop outside brackets and string
     * literals, and writes each statement in H2's form.
     */
    static List<String> h2Statements(String batch) {
        List<String> parts = new ArrayList<>();
        Matcher m = Pattern.compile("'[^']*'|\\(|\\)|\\b(?i:declare|set|select|drop)\\b").matcher(batch);
        int depth = 0, start = 0;
        while (m.find()) {
            if (m.group().equals("(")) depth++;
            else if (m.group().equals(")")) depth--;
            else if (depth == 0 && !m.group().startsWith("'") && !batch.substring(start, m.start()).trim().isEmpty()) {
                parts.add(batch.substring(start, m.start()));
                start = m.start();
            }
        }
        parts.add(batch.substring(start));

        List<String> result = new ArrayList<>();
        for (String part : parts) {
            String sql = part.trim().replaceAll(";$", "").replaceAll("#(\\w+)", "$1");
            if (sql.toLowerCase(Locale.ROOT).startsWith("declare")) continue;
            result.add(sql.replaceFirst("(?is)^select\\s+(.*?)\\s+into\\s+(\\w+)\\s+(from\\s.*)$",
                    "create local temporary table $2 as select $1 $3"));
        }
        return result;
    }

    private static Object call(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
