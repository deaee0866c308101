/*
 * Sends a database backup e-mail off the UI thread behind a modal progress dialog, then deletes
 * the temporary backup info file and folder and returns control to the activity that started it.
 * The task must be executed with the GMailSender as its first argument. Any exception from sending
 * becomes an "Error: " string, which is shown in a toast. The activity must be a PrijavaActivity
 * when isFromPrijava is true and a MainActivity otherwise, since onPostExecute casts it.
 */
package com.jz.racun.GMail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jz.racun.MainActivity;
import com.jz.racun.PrijavaActivity;
import com.jz.racun.Utils.Common;

import java.io.File;

public class GMailAsynTask extends AsyncTask<GMailSender, String, String> {

    private ProgressDialog progressDialog = null;
    Activity activity;
    Boolean isFromPrijava;
    String backupFolder, backupInfoFileNameWithPath;

    public GMailAsynTask(Activity activity, boolean isFromPrijava, String backupFolder, String backupInfoFileNameWithPath) {
        this.activity = activity;
        this.isFromPrijava = isFromPrijava;
        this.backupFolder = backupFolder;
        this.backupInfoFileNameWithPath = backupInfoFileNameWithPath;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is indeterminate and not cancelable, so the user waits until onPostExecute
        // dismisses it.
        this.progressDialog = ProgressDialog.show(activity, null, "Pošiljam e-mail z arhivom baze.\nPočakajte prosim...", true, false);
    }

    @Override
    protected String doInBackground(GMailSender... mail) {
        try {
            // Only the first sender is used; any others are ignored.
            mail[0].sendMail();
            return "OK";
        } catch (Exception e) {
            return "Error: " + e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        Common.DeleteFile(backupInfoFileNameWithPath);
        File dir = new File(backupFolder);
        // File.delete removes a directory only if it is already empty, so the info file is deleted
        // first.
        if (dir.isDirectory()) {
            dir.delete();
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (result.equals("OK")) {
            Toast.makeText(activity, "Arhiv baze je bil uspešno poslan na email.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "Napaka pri pošiljanju baze na email:\n" + result, Toast.LENGTH_LONG).show();
        }
        // The cast picks the exit path: PrijavaActivity exits, MainActivity performs a back press.
        if (isFromPrijava) {
            ((PrijavaActivity) activity).DoExit();
        } else {
            ((MainActivity) activity).DoBackPressed();
        }
    }
}
