/*
 * Registers a business premise with FURS, or closes it, from a stored premise record. The
 * constructor does all the preparation: it loads the record, checks the tax number, builds the
 * request XML with FursProstorXmlBuilder and signs it with FursApi. It then shows a blocking
 * progress dialog and hands the same FursApi to AsyncTaskRunner, which sends the request off the
 * main thread. onPostExecute closes the dialog and reports any error or the reply. On success it
 * writes the sent message id, send time and closing tag, together with the reply's id and time,
 * back to the premise record. prostorId, lPrijava, SendMessageId and SendDateTime are set in the
 * constructor before the task starts, and onPostExecute reads them when it finishes.
 */
package com.jz.racun.Furs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TProstor;
import com.jz.racun.DB.DAO.DaoProstor;
import com.jz.racun.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class FursProstorPrijavaOdjava
{
    Activity activity;
    Integer prostorId;
    /**
     * True registers the premise; false closes it, which sends and stores the closing tag "Z".
     */
    Boolean lPrijava;

    DaoProstor daoProstor;

    String SendMessageId;
    String SendDateTime;

    /**
     * Created just before the task starts and dismissed in onPostExecute; an early return in the
     * constructor leaves it null and starts no task.
     */
    ProgressDialog pd;

    public FursProstorPrijavaOdjava(Activity activity, Integer prostorId, Boolean lPrijava)
    {
        this.activity = activity;
        this.lPrijava = lPrijava;
        this.prostorId = prostorId;

        daoProstor = new DaoProstor();
        TProstor prostor = daoProstor.getRecord(prostorId);
        // Every check that fails shows a toast and returns, so no dialog appears and nothing is
        // sent.
        if (prostor == null)
        {
            Toast.makeText(activity, "Ne najdem prostora.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Get tax number from prostor
        String taxNumberBrezSI = prostor.getTaxNumberBrezSI();
        if (taxNumberBrezSI.trim().equalsIgnoreCase(""))
        {
            Toast.makeText(activity, "Manjka davčna številka pri prostoru.", Toast.LENGTH_SHORT).show();
            return;
        }

        String pfxPassword = ApplicationRacun.getPfxPassword();
        String digitalnoPotrdilo = ApplicationRacun.getDigitalnoPotrdilo();
        String tlsCertifikat = ApplicationRacun.getTlsCertifikat();

        Date date = new Date();
        // The send time and message id are kept in fields because onPostExecute stores these same
        // values on the premise record after a successful reply. The time has no zone offset and
        // is written with ASCII digits whatever the device's locale.
        SendDateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(date);
        SendMessageId = UUID.randomUUID().toString();

        // The builder writes a ClosingTag element only when this is non-blank, so a registration
        // leaves it out.
        String ClosingTag = "";
        if (!lPrijava)
            ClosingTag = "Z";

        String xml = FursProstorXmlBuilder.getXml(prostor, SendMessageId, SendDateTime, ClosingTag);

        Boolean produkcijskoOkolje = ApplicationRacun.isProdukcijskoOkolje();
        // The instance used for signing is the one handed to the task, which calls HttpsSendXml on
        // it with no further arguments.
        FursApi api = new FursApi(pfxPassword, taxNumberBrezSI, digitalnoPotrdilo, tlsCertifikat, FursApi.SOAP_ACTION_PP, produkcijskoOkolje);

        // First sign the xml
        String signedXml = api.SignXml(xml);

        // A failed signing returns a text starting with "Error"
        if (signedXml.regionMatches(true, 0, "Error", 0, 5))
        {
            Toast.makeText(activity, "Napaka podpisovanja:\n" + signedXml, Toast.LENGTH_LONG).show();
            return;
        }

        // The dialog is indeterminate and not cancelable (true, false), so it stays until
        // onPostExecute dismisses it.
        if (lPrijava)
            pd = ProgressDialog.show(activity, "Prijava PP", "Prijava poslovnega prostora na FURS je v teku.\n\nPočakajte prosim....", true, false, null);
        else
            pd = ProgressDialog.show(activity, "Odjava PP", "Odjava poslovnega prostora na FURS je v teku.\n\nPočakajte prosim....", true, false, null);

        AsyncTaskRunner HttpSend = new AsyncTaskRunner();
        HttpSend.execute(api);
    }

    /**
     * The FursApi goes in as the parameter and comes back as the result; the progress type is
     * never published.
     */
    private class AsyncTaskRunner extends AsyncTask<FursApi, FursApi, FursApi>
    {
        // Here we do the send https request, in background
        @Override
        protected FursApi doInBackground(FursApi... api)
        {
            // After an exception the same api is still returned, so onPostExecute runs and reads
            // whatever error fields the api holds.
            try
            {
                api[0].HttpsSendXml();
            }
            catch (final Exception e)
            {
                // a Toast needs the main thread
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "Napaka :\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            return api[0];
        }

        @Override
        protected void onPostExecute(FursApi api)
        {
            // Dismissed first so the dialog closes on every path below, including the early
            // returns.
            pd.dismiss();

            // A FURS error code is checked before an HTTPS error code; either one ends here
            // without touching the database.
            if (!api.getFursErrorCode().trim().equalsIgnoreCase(""))
            {
                Toast.makeText(activity, "Interna napaka:\n" + api.getFursErrorCode() + "\n" + api.getFursErrorMessage(), Toast.LENGTH_LONG).show();
                return;
            }

            if (!api.getHttpsErrorCode().trim().equalsIgnoreCase(""))
            {
                Toast.makeText(activity, "Napaka HTTPS:\n" + api.getHttpsErrorCode(), Toast.LENGTH_LONG).show();
                return;
            }

            String str = "FURS SPOROČILO:";

            if (!api.getFursDateTime().trim().equalsIgnoreCase(""))
                str += "\n\nDateTime:\n" + api.getFursDateTime();

            if (!api.getFursMessageID().trim().equalsIgnoreCase(""))
                str += "\n\nMessageID:\n" + api.getFursMessageID();

            if (!api.getFursErrorCode().trim().equalsIgnoreCase(""))
                str += "\n\nErrorCode:\n" + api.getFursErrorCode();

            if (!api.getFursErrorCode().trim().equalsIgnoreCase(""))
                str += "\n\nErrorMessage:\n" + api.getFursErrorMessage();

            // The record is read again by prostorId rather than reusing the one from the
            // constructor, then updated with the sent and reply values.
            if (api.getFursErrorCode().trim().equalsIgnoreCase(""))
            {
                // Update DB zaupno info
                daoProstor = new DaoProstor();
                TProstor prostor = daoProstor.getRecord(prostorId);
                prostor.setMessageId(SendMessageId);
                prostor.setDateTime(SendDateTime);
                // The record keeps the closing tag that was sent: "Z" when closing, none when registering.
                prostor.setClosingTag(lPrijava ? "" : "Z");
                // The reply's message id and time are stored next to the ones that were sent, so
                // the record holds both sides of the exchange.
                String MessageId = api.getFursMessageID();
                String DateTime = api.getFursDateTime();
                prostor.setResponseMessageId(MessageId);
                prostor.setResponseDateTime(DateTime);
                daoProstor.updateRecord(prostor);

                if (!lPrijava)
                    str += "\n\n\nProstor je bil uspešno odjavljen.";
                else
                    str += "\n\n\nProstor je bil uspešno prijavljen.";

                Toast.makeText(activity, str, Toast.LENGTH_LONG).show();

                // The activity is closed only on success. On failure the user stays on it and can
                // try again. The main screen, which starts it from its menu, stays.
                if (!(activity instanceof MainActivity))
                    activity.finish();
            }
            else
            {
                Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
            }
        }
    }
}
