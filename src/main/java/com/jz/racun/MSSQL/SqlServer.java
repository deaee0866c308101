/*
 * Opens JDBC connections to SQL Server through the jTDS driver, using the server settings held in
 * ApplicationRacun, and runs single update statements in their own transaction. getConnection
 * loads the driver and builds the URL. RunSql opens a fresh connection for each call, commits on
 * success, and rolls back and returns false on an SQLException, closing the statement and the
 * connection in all cases.
 */
package com.jz.racun.MSSQL;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.StrictMode;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class SqlServer {

    /**
     * This is the driver class name that getConnection loads by reflection.
     */
    String classs = "net.sourceforge.jtds.jdbc.Driver";

    @SuppressLint("NewApi")
    public Connection getConnection() throws Exception {
        Connection connection = null;

        // allow network access on the calling thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // The policy stays set on this thread after the method returns, so it also applies to
        // later work on the same thread.
        StrictMode.setThreadPolicy(policy);

        // Loading the class registers the driver with DriverManager, and this throws if the jTDS
        // library is absent.
        Class.forName(classs);

        String connectionString = "jdbc:jtds:sqlserver://" + ApplicationRacun.getMSSqlServer();
        if (!ApplicationRacun.getMSSqlPort().trim().equalsIgnoreCase("")) {
            connectionString += (":" + ApplicationRacun.getMSSqlPort());
        }
        connectionString += ";";
        // The instance is trimmed before use, while the port and the other values go in as stored.
        if (!ApplicationRacun.getMSSqlInstance().trim().equalsIgnoreCase("")) {
            connectionString += "instance=" + ApplicationRacun.getMSSqlInstance().trim() + ";";
        }
        connectionString += "databaseName=" + ApplicationRacun.getMSSqlDatabase() + ";";
        connectionString += "user=" + ApplicationRacun.getMSSqlUsername() + ";";
        connectionString += "password=" + ApplicationRacun.getMSSqlPassword() + ";";

        connection = DriverManager.getConnection(connectionString);

        return connection;
    }

    /**
     * A null connection is allowed, and close failures are only printed.
     */
    public void closeConnection(Connection connection) {
        try {
            if (connection != null)
                connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * This returns true only after a commit. Exceptions other than SQLException, including those
     * from getConnection, propagate to the caller.
     */
    public boolean RunSql(Context ctx, String sql, boolean showError) throws Exception {
        Connection conn = getConnection();
        if (conn != null) {
            Statement st = null;
            try {
                // With autocommit off, the statement takes effect only through the explicit commit
                // and can be undone by the rollback.
                conn.setAutoCommit(false);
                st = conn.createStatement();
                st.executeUpdate(sql);
                conn.commit();
                return true;
            } catch (SQLException e) {
                if (showError) {
                    Toast.makeText(ctx, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // After the rollback, control falls through to return false once the finally block
                // has closed everything.
                conn.rollback();
            } finally {
                if (st != null)
                    st.close();
                conn.close();
            }
        } else {
            if (showError) {
                Toast.makeText(ctx, "Error: connection == null", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

}
