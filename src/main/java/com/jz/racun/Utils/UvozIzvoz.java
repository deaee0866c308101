/*
 * Each import entry point creates one UvozIzvoz. Its constructor shows a non-cancelable progress
 * dialog; the entry point then wires a single import task to it, as the listener for completion
 * and progress, and starts the task. onTaskCompleted works out which task ran from which field is
 * set, shows the counts or the error, and reloads the activity's price list and invoice. The
 * BiroSQL export is separate: a date picker, a send through DaoBiroSqlIzvoz, a log row, and, only
 * when the send succeeds, marking that day's invoices.
 */
package com.jz.racun.Utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.provider.Settings;
import android.widget.DatePicker;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TZalDokLog;
import com.jz.racun.DB.DAO.DaoZalDokData;
import com.jz.racun.DB.DAO.DaoZalDokLog;
import com.jz.racun.MSSQL.Classes.TBiroSqlIzvozParam;
import com.jz.racun.MSSQL.DAO.DaoBiroSqlIzvoz;
import com.jz.racun.MainActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * Starts the imports (Excel, BiroSQL) and the BiroSQL export from a menu item of the activity,
 * and shows their progress and result there.
 */
public class UvozIzvoz implements OnTaskCompleted, OnProgressUpdate {

    MainActivity activity;
    ProgressDialog progressDialog;
    ImportExcel importExcel;
    ImportBiroSQL importBiroSQL;

    /**
     * The dialog is shown before the task starts, and it is also handed to the task through
     * setProgressDialog.
     */
    private UvozIzvoz(MainActivity activity) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Uvoz podatkov ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * tip: Common.UVOZ_TIP_PARTNER_EXCEL or Common.UVOZ_TIP_CENIK_EXCEL.
     */
    public static void UvozExcel(MainActivity activity, int tip, String filePath) {
        UvozIzvoz uvoz = new UvozIzvoz(activity);
        uvoz.importExcel = new ImportExcel(activity);
        uvoz.importExcel.setOnTaskCompletedListener(uvoz);
        uvoz.importExcel.setOnProgressUpdateListener(uvoz);
        uvoz.importExcel.setProgressDialog(uvoz.progressDialog);
        uvoz.importExcel.setFilePath(filePath);
        uvoz.importExcel.setType(tip);
        // The task is given the listeners, the dialog, the file and the type before execute, so it
        // has all of them from the start.
        uvoz.importExcel.execute();
    }

    /**
     * tip: Common.UVOZ_TIP_CENIK_BIROSQL or Common.UVOZ_TIP_PARTNER_BIROSQL.
     */
    public static void UvozBiroSql(MainActivity activity, int tip) {
        UvozIzvoz uvoz = new UvozIzvoz(activity);
        uvoz.importBiroSQL = new ImportBiroSQL(activity);
        uvoz.importBiroSQL.setOnTaskCompletedListener(uvoz);
        uvoz.importBiroSQL.setOnProgressUpdateListener(uvoz);
        uvoz.importBiroSQL.setProgressDialog(uvoz.progressDialog);
        uvoz.importBiroSQL.setType(tip);
        uvoz.importBiroSQL.execute();
    }

    @Override
    public void onProgressUpdate(int progress) {
        // The percentage reported by the task moves the horizontal bar.
        progressDialog.setProgress(progress);
    }

    @Override
    public void onTaskCompleted(int status) {
        progressDialog.dismiss();
        // Only one of the two task fields is set per instance, so a null importExcel means the
        // BiroSQL import ran.
        if (importExcel != null) {
            Rezultat(status, importExcel.getErrorMsg(), importExcel.getVseh(), importExcel.getUvozenih(), importExcel.getPosodobljenih());
        } else {
            Rezultat(status, importBiroSQL.getErrorMsg(), importBiroSQL.getVseh(), importBiroSQL.getUvozenih(), importBiroSQL.getPosodobljenih());
        }
        // rows imported before an error stay, so the tiles and the invoice are reloaded either way
        activity.NaloziCenik();
        activity.Refresh();
    }

    private void Rezultat(int status, String errorMsg, Integer vseh, Integer uvozenih, Integer posodobljenih) {
        // Status 0 is success and shows the total, imported and updated counts. Any other status
        // shows the task's error message.
        if (status == 0) {
            DialogMsg.Info(activity, "Uvoz je končan.\n\nVseh: " + vseh + "\nUvoženih: " + uvozenih + "\nPosodobljenih: " + posodobljenih);
        } else {
            DialogMsg.Error(activity, "Uvoz ni bil uspešen.\n\n" + errorMsg);
        }
    }

    /**
     * Asks for the day and sends its sales to BiroSQL as one issue document. The result is logged
     * in ZalDokLog; a sent day's invoices are marked, so that the day is not sent again.
     */
    public static void IzvozBiroSql(final Activity activity) {
        Calendar danes = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, hence the +1; 5 March 2016 becomes
                // "05.03.2016". Locale.ROOT keeps the digits ASCII.
                Izvoz(activity, String.format(Locale.ROOT, "%02d.%02d.%04d", dayOfMonth, month + 1, year));
            }
        }, danes.get(Calendar.YEAR), danes.get(Calendar.MONTH), danes.get(Calendar.DAY_OF_MONTH)).show();
    }

    private static void Izvoz(Activity activity, String datum) {
        // The device's ANDROID_ID is sent together with the date.
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        DaoBiroSqlIzvoz daoIzvoz = new DaoBiroSqlIzvoz();
        String napaka = daoIzvoz.SendData(new TBiroSqlIzvozParam(datum, androidId));
        daoIzvoz.close();
        // A non-empty return from SendData ends here with only an error dialog, so nothing is
        // logged and no invoice is marked.
        if (!napaka.equals("")) {
            DialogMsg.Error(activity, napaka);
            return;
        }

        // From here every send that returned no error is logged, whatever result the export itself
        // reports.
        TZalDokLog log = new TZalDokLog();
        log.setDatumCas(Common.getCurrentDateTimeFormat("yyyy-MM-dd HH:mm:ss"));
        log.setNapaka(daoIzvoz.getNapaka());
        log.setOpis(daoIzvoz.getOpis());
        log.setUporabnikId(ApplicationRacun.getUporabnikId());
        log.setZalDokumentId(daoIzvoz.getZalDokumentId());
        log.setPrenosZaDatum(datum);
        new DaoZalDokLog().insertRecord(log);

        // Only a result of 0 marks the day's invoices with the document id. GetSqLiteDatum
        // converts the dd.MM.yyyy date for that update.
        if (daoIzvoz.getNapaka() == 0) {
            new DaoZalDokData().RacunZalDokumentIdSave(Common.GetSqLiteDatum(datum), daoIzvoz.getZalDokumentId());
            DialogMsg.Info(activity, daoIzvoz.getOpis());
        } else {
            DialogMsg.Error(activity, daoIzvoz.getOpis());
        }
    }
}
