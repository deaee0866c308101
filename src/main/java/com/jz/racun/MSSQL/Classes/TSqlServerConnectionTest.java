/*
 * Checks the SQL Server connection in the background and shows the outcome as a toast.
 * onPreExecute shows a progress dialog on the UI thread. doInBackground opens a connection through
 * SqlServer and reads the first company name from Podjetje. onPostExecute then shows whatever text
 * came back and dismisses the dialog, and failures arrive as text rather than as exceptions.
 */
package com.jz.racun.MSSQL.Classes;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jz.racun.MSSQL.SqlServer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class TSqlServerConnectionTest extends AsyncTask<String, String, String> {
  ProgressDialog progressDialog;
  Context context;

  public TSqlServerConnectionTest(Context context) {
     this.context = context;
  }

  @Override
  protected void onPreExecute() {
     // The dialog is indeterminate and not cancelable, so it stays up until onPostExecute
     // dismisses it.
     progressDialog = ProgressDialog.show(context, "", "Connecting...", true, false);
  }

  @Override
  protected String doInBackground(String... strings) {
     SqlServer sqlServer = new SqlServer();
     // Closing the connection also closes its statement and result set.
     try (Connection connection = sqlServer.getConnection()) {
        if (connection == null)
           return "Error: connection = null";

        Statement statement = connection.createStatement();
        ResultSet resultSet = statement.executeQuery("select top 1 Naziv from Podjetje");
        if (resultSet.next()) {
           return "Povezava do podjetje " + resultSet.getString("Naziv") + "je bila uspešno vzpostavljena.";
        } else
           return "Povezava do SQL serverja je v redu, vendar podjetje ne obstaja.";
     } catch (Exception e) {
        // Any exception, including one raised while opening the connection, becomes a message that
        // starts with Error:.
        return "Error: " + e.getMessage();
     }
  }

  @Override
  protected void onPostExecute(String message) {
     try {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        if (progressDialog != null)
           progressDialog.dismiss();
     } catch (Exception ex) {
        Toast.makeText(context, "Napaka: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
     }
  }
}
