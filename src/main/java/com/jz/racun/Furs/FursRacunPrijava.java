/*
 * Confirms one invoice with FURS. Execute, called from MainActivity, handles a new invoice.
 * ExecuteNaknadnaPrijava, called from RacunListActivity, handles a later confirmation and also
 * sets naknadnaPotrditev. Both store the activity, context and invoice and then call DoPrijava.
 * DoPrijava finds the premise for invoices, stamps the send time on the invoice, builds and signs
 * the XML, shows a progress dialog and starts AsyncTaskRunner. onPostExecute turns the reply into
 * a message and saves the reply ids and EOR when an EOR came back. It then refreshes the list or
 * prints the original invoice, whether the confirmation succeeded or not.
 */
package com.jz.racun.Furs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TProstor;
import com.jz.racun.DB.Classess.TRacun;
import com.jz.racun.DB.Classess.TRacunPrint;
import com.jz.racun.DB.DAO.DaoProstor;
import com.jz.racun.DB.DAO.DaoRacun;
import com.jz.racun.MainActivity;
import com.jz.racun.RacunListActivity;
import com.jz.racun.Utils.Common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FursRacunPrijava
{
    /**
     * Only one of these two is set per call, and the other stays null; onPostExecute picks its
     * follow-up by which one is set.
     */
    MainActivity mainActivity = null;
    RacunListActivity racunListActivity = null;
    Context context;
    Integer racunId;
    TRacun racun;
    DaoProstor daoProstor;

    String SendDateTime;
    ProgressDialog pd;

    /**
     * True only through ExecuteNaknadnaPrijava; it sets the subsequent-submit mark and makes the
     * result refresh the list instead of printing.
     */
    Boolean naknadnaPotrditev = false;

    /**
     * The task reads racun, pd and the activity fields when it finishes, so a second call on the
     * same instance before then would replace them.
     */
    public FursRacunPrijava()
    {
    }

    public void Execute(MainActivity activity, TRacun Racun)
    {
        mainActivity = activity;
        context = mainActivity;
        racun = Racun;
        racunId = racun.get_id();

        DoPrijava();
    }

    public void ExecuteNaknadnaPrijava(RacunListActivity activity, TRacun Racun)
    {
        racunListActivity = activity;
        context = racunListActivity;
        racun = Racun;
        racunId = racun.get_id();
        naknadnaPotrditev = true;

        DoPrijava();
    }

    private void DoPrijava()
    {
        daoProstor = new DaoProstor();
        // The premise comes from getProstorZaRacun rather than from the invoice itself, and its
        // tax number is used for the FursApi.
        TProstor prostorZaRacun = daoProstor.getProstorZaRacun();
        if (prostorZaRacun == null)
        {
            Toast.makeText(context, "Ne najdem prostora.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Get tax number from prostor
        String taxNumberBrezSI = prostorZaRacun.getTaxNumberBrezSI();
        if (taxNumberBrezSI.trim().equalsIgnoreCase(""))
        {
            Toast.makeText(context, "Manjka davčna številka pri prostoru.", Toast.LENGTH_SHORT).show();
            return;
        }

        String pfxPassword = ApplicationRacun.getPfxPassword();
        String digitalnoPotrdilo = ApplicationRacun.getDigitalnoPotrdilo();
        String tlsCertifikat = ApplicationRacun.getTlsCertifikat();

        Boolean produkcijskoOkolje = ApplicationRacun.isProdukcijskoOkolje();
        FursApi api = new FursApi(pfxPassword, taxNumberBrezSI, digitalnoPotrdilo, tlsCertifikat, FursApi.SOAP_ACTION_RACUN, produkcijskoOkolje);

        Date date = new Date();
        SendDateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(date);
        // The send time, and the mark of a later confirmation (an invoice issued without one), are
        // set on the invoice before the XML is built, so the signed request carries them. They
        // reach the database only through updateRecord in the success branch.
        racun.setDateTime(SendDateTime);
        if (naknadnaPotrditev)
            racun.setSubsequentSubmit(1);

        // The environment flag goes both to FursApi and to the XML builder.
        String xml = FursRacunXmlBuilder.getXml(racun, produkcijskoOkolje);

        // First sign the xml
        String signedXml = api.SignXml(xml);

        // A failed signing returns a text starting with "Error"
        if (signedXml.regionMatches(true, 0, "Error", 0, 5))
        {
            Toast.makeText(context, "Napaka podpisovanja XML računa:\n" + signedXml, Toast.LENGTH_LONG).show();
            return;
        }

        // The dialog shows the invoice's print number and cannot be cancelled by the user.
        pd = ProgressDialog.show(context, "Potrditev računa", "Potrjevanje računa št.:\n\n" + racun.getPrintZapSt() + "\n\nPočakajte prosim....", true, false, null);

        AsyncTaskRunner HttpSend = new AsyncTaskRunner();
        HttpSend.execute(api);
    }

    private class AsyncTaskRunner extends AsyncTask<FursApi, FursApi, FursApi>
    {
        // Here we do the send https request, in background
        @Override
        protected FursApi doInBackground(FursApi... api)
        {
            // An exception ends the send without a message of its own; onPostExecute judges the
            // outcome only from the api's error and reply fields.
            try
            {
                api[0].HttpsSendXml();
            }
            catch (Exception ignored)
            {
            }
            return api[0];
        }

        @Override
        protected void onPostExecute(FursApi api)
        {
            pd.dismiss();

            // Error texts are appended first, and the "FURS SPOROČILO:" header is used only when
            // neither error code is set; with no errors and a full reply, the message gets
            // DateTime, MessageID and UniqueInvoiceID sections.
            String str = "";

            if (!api.getFursErrorCode().trim().equalsIgnoreCase(""))
                str += "Interna napaka:\n" + api.getFursErrorCode();

            if (!api.getHttpsErrorCode().trim().equalsIgnoreCase(""))
                str += "Napaka HTTPS:\n" + api.getHttpsErrorCode();

            if (str.trim().equalsIgnoreCase(""))
                str = "FURS SPOROČILO:";

            if (!api.getFursDateTime().trim().equalsIgnoreCase(""))
                str += "\n\nDateTime:\n" + api.getFursDateTime();

            if (!api.getFursMessageID().trim().equalsIgnoreCase(""))
                str += "\n\nMessageID:\n" + api.getFursMessageID();

            if (!api.getFursErrorCode().trim().equalsIgnoreCase(""))
                str += "\n\nErrorCode:\n" + api.getFursErrorCode();

            if (!api.getFursUniqueInvoiceID().trim().equalsIgnoreCase(""))
                str += "\n\nUniqueInvoiceID:\n" + api.getFursUniqueInvoiceID();

            if (!api.getFursErrorCode().trim().equalsIgnoreCase(""))
                str += "\n\nErrorMessage:\n" + api.getFursErrorMessage();

            //noinspection ConstantConditions
            String EOR = "";
            // The EOR is taken only when both error codes are empty; the null check below covers a
            // null unique invoice id.
            if (api.getHttpsErrorCode().trim().equalsIgnoreCase("") && api.getFursErrorCode().trim().equalsIgnoreCase(""))
                EOR = api.getFursUniqueInvoiceID();

            if (EOR != null && !EOR.trim().equalsIgnoreCase(""))
            {
                String ResponseMessageID = api.getFursMessageID();
                String ResponseDateTime = api.getFursDateTime();

                DaoRacun daoRacun = new DaoRacun();
                racun.setResponseMessageID(ResponseMessageID);
                racun.setResponseDateTime(ResponseDateTime);
                racun.setUniqueInvoiceIDEor(EOR);
                // racun already carries the send time, and for a later confirmation the
                // subsequent-submit mark, set in DoPrijava, so those reach the database together
                // with the reply.
                daoRacun.updateRecord(racun);

                str += "\n\n\nRačun je bil uspešno prijavljen.";
                // On success the toast depends on a setting, but the failure toast further down is
                // always shown.
                if (ApplicationRacun.isPrikaziInfoPotrditveRacuna())
                    Toast.makeText(context, str, Toast.LENGTH_LONG).show();

                // A later confirmation refreshes the list; otherwise the original invoice is
                // printed on MainActivity. Both branches do this, so the invoice is printed even
                // when it was not confirmed.
                if (naknadnaPotrditev && racunListActivity != null)
                {
                    racunListActivity.Refresh();
                }
                else
                {
                    if (mainActivity != null)
                        new TRacunPrint(mainActivity, racun.get_id(), Common.IZPIS_RACUNA_ORIGINAL, "");
                }
            }
            else
            {
                str += "\n\n\nRačun ni bil prijavljen na FURS.";
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();
                if (naknadnaPotrditev && racunListActivity != null)
                {
                    racunListActivity.Refresh();
                }
                else
                {
                    if (mainActivity != null)
                        new TRacunPrint(mainActivity, racun.get_id(), Common.IZPIS_RACUNA_ORIGINAL, "");
                }
            }
        }
    }
}
