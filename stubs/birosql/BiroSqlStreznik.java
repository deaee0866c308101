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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.MatchResult;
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
 * #table, declare, set @variable) are given in H2's forms. A batch with begin (the export batch of
 * DaoBiroSqlIzvoz: variables, if, transactions, try/catch) is run by Paket, statement by statement.
 */
public class BiroSqlStreznik implements Driver {
    public static final int PORT = 1433;
    public static final String DATABASE = "BIROSQL";
    public static final String USER = "racun";
    public static final String PASSWORD = "Racun123";

    static final String PREFIX = "jdbc:jtds:sqlserver://";
    public static final String H2_URL = "jdbc:h2:mem:birosql;MODE=MSSQLServer;DB_CLOSE_DELAY=-1";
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
                        if (Pattern.compile("(?i)\\bbegin\\b").matcher((String) args[0]).find())
                            return new Paket(connection, open, (String) args[0]).run();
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

    /**
     * The export batch: set dateformat dmy, declare @v type, set @v = expr, if cond (one statement or
     * begin .. end), begin/commit/rollback transaction, begin try .. end try begin catch .. end catch
     * (error_message() is the caught error's text), insert .. values (..) and select expr as name, ..,
     * whose rows are the batch's result. The whole batch is parsed first; each expression and insert
     * then goes to H2 with the variables bound as parameters, cast to their declared types.
     */
    static class Paket {
        interface Korak {
            void run() throws SQLException;
        }

        // the words that start a statement and so end the expression before them
        private static final List<String> STAVKI = Arrays.asList("set", "declare", "if", "begin", "end", "commit", "rollback", "insert", "select");

        private final Connection h2;
        private final List<Statement> open;
        private final String batch;
        private final List<MatchResult> t = new ArrayList<>();
        private int pos;
        private final Map<String, String> tipi = new HashMap<>();
        private final Map<String, Object> vrednosti = new HashMap<>();
        private boolean dmy;
        private String napaka;
        private ResultSet rezultat;

        Paket(Connection h2, List<Statement> open, String batch) {
            this.h2 = h2;
            this.open = open;
            this.batch = batch;
            // string literals, words (@variables too) and other signs; comments and ; are left out
            Matcher m = Pattern.compile("'(?:[^']|'')*'|/\\*.*?\\*/|;|@?\\w+|<>|[<>!]=|\\S", Pattern.DOTALL).matcher(batch);
            while (m.find()) if (!m.group().startsWith("/*") && !m.group().equals(";")) t.add(m.toMatchResult());
        }

        ResultSet run() throws SQLException {
            List<Korak> koraki = new ArrayList<>();
            while (pos < t.size()) koraki.add(stavek());
            for (Korak k : koraki) k.run();
            return rezultat;
        }

        private String beseda(int i) {
            return i < t.size() ? t.get(i).group().toLowerCase(Locale.ROOT) : "";
        }

        /** Takes the next word if it is this one. */
        private boolean je(String beseda) {
            if (!beseda(pos).equals(beseda)) return false;
            pos++;
            return true;
        }

        private void pricakuj(String beseda) throws SQLException {
            if (!je(beseda)) throw napacno();
        }

        private Korak stavek() throws SQLException {
            String beseda = beseda(pos++);
            List<String> imena = new ArrayList<>();
            if (beseda.equals("set") && je("dateformat")) {
                boolean d = beseda(pos++).equals("dmy");
                return () -> dmy = d;
            } else if (beseda.equals("set")) {
                String ime = beseda(pos++);
                pricakuj("=");
                String izraz = izraz(imena), tip = tip(ime);
                return () -> {
                    // H2's cast does not read dd.mm.yyyy text as a date
                    boolean dmyDatum = dmy && tip.equals("datetime");
                    Object v = prva("select " + (dmyDatum ? izraz : "cast((" + izraz + ") as " + tip + ")"), imena);
                    vrednosti.put(ime, dmyDatum && v instanceof String ? datum((String) v) : v);
                };
            } else if (beseda.equals("declare")) {
                String ime = beseda(pos++);
                tipi.put(ime, izraz(imena).toLowerCase(Locale.ROOT));
                return () -> vrednosti.put(ime, null);
            } else if (beseda.equals("if")) {
                String sql = "select case when " + izraz(imena) + " then 1 else 0 end";
                Korak telo = stavek();
                return () -> {
                    if (prva(sql, imena).equals(1)) telo.run();
                };
            } else if (beseda.equals("begin") && je("transaction")) {
                return () -> h2.setAutoCommit(false);
            } else if (beseda.equals("begin") && je("try")) {
                Korak poskus = blok();
                pricakuj("try");
                pricakuj("begin");
                pricakuj("catch");
                Korak lovi = blok();
                pricakuj("catch");
                return () -> {
                    try {
                        poskus.run();
                    } catch (SQLException e) {
                        napaka = e.getMessage();
                        lovi.run();
                    }
                };
            } else if (beseda.equals("begin")) {
                return blok();
            } else if (beseda.equals("commit") || beseda.equals("rollback")) {
                pricakuj("transaction");
                boolean potrdi = beseda.equals("commit");
                return () -> {
                    if (potrdi) h2.commit();
                    else h2.rollback();
                    h2.setAutoCommit(true);
                };
            } else if (beseda.equals("insert") || beseda.equals("select")) {
                pos--;
                String sql = izraz(imena);
                if (beseda.equals("insert")) return () -> {
                    try (PreparedStatement s = pripravi(sql, imena)) {
                        s.executeUpdate();
                    }
                };
                return () -> {
                    PreparedStatement s = pripravi(sql, imena);
                    open.add(s);
                    rezultat = s.executeQuery();
                };
            }
            pos--;
            throw napacno();
        }

        private SQLException napacno() {
            return new SQLException("Incorrect syntax near '" + (pos < t.size() ? t.get(pos).group() : "end of batch") + "'.", "42000");
        }

        /** The statements up to end, which it takes. */
        private Korak blok() throws SQLException {
            List<Korak> koraki = new ArrayList<>();
            while (!je("end")) koraki.add(stavek());
            return () -> {
                for (Korak k : koraki) k.run();
            };
        }

        /**
         * The tokens from pos up to the next statement (outside brackets and case .. end) as H2's SQL,
         * each variable a parameter cast to its type (its name added to imena), error_message() too.
         */
        private String izraz(List<String> imena) throws SQLException {
            if (pos >= t.size()) throw napacno();
            StringBuilder sql = new StringBuilder();
            int globina = 0, primeri = 0, konec = t.get(pos).start();
            do {
                MatchResult z = t.get(pos);
                String beseda = beseda(pos++);
                if (beseda.equals("(")) globina++;
                else if (beseda.equals(")")) globina--;
                else if (beseda.equals("case")) primeri++;
                else if (beseda.equals("end")) primeri--;
                sql.append(batch, konec, z.start());
                konec = z.end();
                if (beseda.startsWith("@")) {
                    sql.append("cast(? as ").append(tip(beseda)).append(")");
                    imena.add(beseda);
                } else if (beseda.equals("error_message") && beseda(pos).equals("(") && beseda(pos + 1).equals(")")) {
                    sql.append("cast(? as varchar)");
                    imena.add(null);
                    konec = t.get(pos + 1).end();
                    pos += 2;
                } else {
                    sql.append(z.group());
                }
            } while (pos < t.size() && (globina > 0 || primeri > 0 || !STAVKI.contains(beseda(pos))));
            return sql.toString();
        }

        private String tip(String ime) throws SQLException {
            if (!tipi.containsKey(ime)) throw new SQLException("Must declare the scalar variable \"" + ime + "\".", "42000");
            return tipi.get(ime);
        }

        /** The first column of the query's first row. */
        private Object prva(String sql, List<String> imena) throws SQLException {
            try (PreparedStatement s = pripravi(sql, imena); ResultSet rs = s.executeQuery()) {
                return rs.next() ? rs.getObject(1) : null;
            }
        }

        private PreparedStatement pripravi(String sql, List<String> imena) throws SQLException {
            PreparedStatement s = h2.prepareStatement(sql);
            for (int i = 0; i < imena.size(); i++) s.setObject(i + 1, imena.get(i) == null ? napaka : vrednosti.get(imena.get(i)));
            return s;
        }

        private Object datum(String besedilo) throws SQLException {
            try {
                return Timestamp.valueOf(LocalDate.parse(besedilo.trim(), DateTimeFormatter.ofPattern("d.M.yyyy")).atStartOfDay());
            } catch (DateTimeParseException e) {
                throw new SQLException("Conversion failed when converting date and/or time from character string.", "22007");
            }
        }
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
