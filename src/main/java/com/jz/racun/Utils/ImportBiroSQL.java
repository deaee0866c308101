/*
 * Runs either a price-list or a partner import through DaoBiroSqlUvoz on a background thread and
 * hands a status code to a completion listener. Before execute, callers set the type, the progress
 * dialog and both listeners; the progress dialog goes to the DAO, which drives it. The type
 * selects UvozCenika when it equals Common.UVOZ_TIP_CENIK_BIROSQL and UvozPartnerjev for any other
 * value. Once the task ends, the error text and the DAO's counters stay readable through the
 * getters.
 */
package com.jz.racun.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.jz.racun.MSSQL.DAO.DaoBiroSqlUvoz;

public class ImportBiroSQL extends AsyncTask<Integer, Integer, Integer> {

    OnTaskCompleted taskCompletedListener;

    OnProgressUpdate progressUpdateListener;

    ProgressDialog progressDialog;

    Context context;

    String errorMsg;

    String filePath;
    Integer type;

    Integer uvozenih;
    Integer posodobljenih;
    Integer neuvozenih;
    Integer vseh;

    public ImportBiroSQL(Context context)
    {
        this.context = context;
        errorMsg = "";
        uvozenih = 0;
        posodobljenih = 0;
        neuvozenih = 0;
        vseh = 0;
    }

    public void setOnTaskCompletedListener(OnTaskCompleted taskCompletedListener)
    {
        this.taskCompletedListener = taskCompletedListener;
    }

    public  void setOnProgressUpdateListener(OnProgressUpdate progressUpdateListener)
    {
        this.progressUpdateListener = progressUpdateListener;
    }

    public void setProgressDialog(ProgressDialog progressDialog)
    {
        this.progressDialog = progressDialog;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public void setType(Integer type)
    {
        this.type = type;
    }

    public String getErrorMsg()
    {
        return  errorMsg;
    }

    public Integer getUvozenih()
    {
        return uvozenih;
    }

    public Integer getVseh()
    {
        return vseh;
    }

    public Integer getPosodobljenih()
    {
        return  posodobljenih;
    }

    public Integer getNeuvozenih()
    {
        return neuvozenih;
    }

    public void setNeuvozenih(Integer value)
    {
        neuvozenih = value;

    }

    @Override
    protected Integer doInBackground(Integer... params) {
        DaoBiroSqlUvoz daoBiroSqlUvoz = new DaoBiroSqlUvoz(context);
        // Status starts at 1 (failure) and becomes 0 only when the DAO's returned message is blank
        // after trimming; for example, "  " gives 0 and "Napaka" gives 1.
        int status = 1;

        if (this.type.equals(Common.UVOZ_TIP_CENIK_BIROSQL))
        {
            errorMsg = daoBiroSqlUvoz.UvozCenika(progressDialog);

            if (errorMsg.trim().equalsIgnoreCase(""))
            {
                status = 0;
            }
        }
        else
        {
            errorMsg = daoBiroSqlUvoz.UvozPartnerjev(progressDialog);

            if (errorMsg.trim().equalsIgnoreCase(""))
            {
                status = 0;
            }
        }

        // Counters are copied after either branch, whether or not the import failed, so the
        // getters report the DAO's tallies in both cases.
        uvozenih = daoBiroSqlUvoz.getUvozenih();
        posodobljenih = daoBiroSqlUvoz.getPosodobljenih();
        vseh = daoBiroSqlUvoz.getVseh();

        // The DAO is closed only after its counters have been read.
        daoBiroSqlUvoz.close();

        return  status;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the UI thread with the value returned by doInBackground, so
        // setOnTaskCompletedListener must be called before execute.
        taskCompletedListener.onTaskCompleted(result);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Forwards only the first published value, and needs a progress listener to be set.
        progressUpdateListener.onProgressUpdate(progress[0]);
    }

}
