/*
 * Confirms a batch of earlier-issued invoices in one background task. Execute takes the list
 * activity and the invoice ids as strings. The task shows a horizontal progress dialog and looks
 * up the premise and credentials once. For each id it loads the invoice, stamps the send time and
 * subsequent-submit mark, builds, signs and sends the XML, and saves the reply ids and EOR when
 * one comes back. Failures are counted rather than reported one by one. The summary or error text
 * goes to onPostExecute, which shows a dialog and refreshes the list.
 */
package com.jz.racun.Furs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.Classess.TProstor;
import com.jz.racun.DB.Classess.TRacun;
import com.jz.racun.DB.DAO.DaoProstor;
import com.jz.racun.DB.DAO.DaoRacun;
import com.jz.racun.RacunListActivity;
import com.jz.racun.Utils.Common;
import com.jz.racun.Utils.DialogMsg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FursRacunPrijavaNaknadnoAll
{
    Context context;
    RacunListActivity racunListActivity = null;
    DaoProstor daoProstor;
    ProgressDialog prg = null;

    /**
     * Reassigned for every invoice, so after the loop only the last send time remains.
     */
    String SendDateTime;

    public FursRacunPrijavaNaknadnoAll()
    {
    }

    public void Execute(RacunListActivity activity, ArrayList<String> IDs)
    {
        racunListActivity = activity;
        context = racunListActivity;

        AsyncTaskNaknadnaPrijavaAll naknadnaPrijava = new AsyncTaskNaknadnaPrijavaAll();
        naknadnaPrijava.execute(IDs);
    }

    /**
     * The varargs parameter of the generic type ArrayList<String> triggers an unchecked warning,
     * which this suppresses.
     */
    @SuppressWarnings("unchecked")
    private class AsyncTaskNaknadnaPrijavaAll extends AsyncTask<ArrayList<String>, String, String>
    {
        protected void onPreExecute()
        {
            super.onPreExecute();
            prg = new ProgressDialog(context);
            prg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            prg.setIndeterminate(false);
            prg.setCancelable(false);
            prg.setTitle("Naknadna potrditev računov");
            // The maximum starts at 0 and is set to the number of ids once doInBackground has the
            // list.
            prg.setMax(0);
            // A dialog shown without a message keeps its message view hidden.
            prg.setMessage("Potrjevanje...");
            prg.show();
        }

        protected String doInBackground(ArrayList<String>... IDs)
        {
            try
            {
                ArrayList<String> Ids = IDs[0];
                prg.setMax(Ids.size());

                // Get prostor for racun from database
                daoProstor = new DaoProstor();
                TProstor prostorZaRacun = daoProstor.getProstorZaRacun();
                // These early returns end the batch before any invoice is sent.
                if (prostorZaRacun == null)
                    return "Ne najdem prostora.";

                // Get tax number from prostor
                String taxNumberBrezSI = prostorZaRacun.getTaxNumberBrezSI();
                if (taxNumberBrezSI.trim().equalsIgnoreCase(""))
                    return "Manjka davčna številka pri prostoru.";

                String pfxPassword = ApplicationRacun.getPfxPassword();
                String digitalnoPotrdilo = ApplicationRacun.getDigitalnoPotrdilo();
                String tlsCertifikat = ApplicationRacun.getTlsCertifikat();

                Boolean produkcijskoOkolje = ApplicationRacun.isProdukcijskoOkolje();

                int KolikoNisPotrjenih = 0;

                for (int i = 0; i < Ids.size(); i++)
                {
                    prg.setProgress(i + 1);

                    // A non-numeric id throws NumberFormatException here, which the outer catch
                    // turns into a "Napaka: ..." result that ends the whole batch.
                    int racunId = Integer.parseInt(Ids.get(i));
                    DaoRacun daoRacun = new DaoRacun();
                    TRacun racun = daoRacun.getRecord(racunId);
                    // A missing invoice is skipped without being counted as failed, but it still
                    // counts in the processed total, which is Ids.size().
                    if (racun == null)
                    {
                        publishProgress("Potrjevanje...");
                        continue;
                    }

                    publishProgress("Potrjevanje računa št.: " + racun.getPrintZapSt());

                    // Each invoice gets its own FursApi, so the error and reply fields read below
                    // belong to this send only.
                    FursApi api = new FursApi(pfxPassword, taxNumberBrezSI, digitalnoPotrdilo, tlsCertifikat, FursApi.SOAP_ACTION_RACUN, produkcijskoOkolje);

                    Date date = new Date();
                    SendDateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(date);
                    racun.setDateTime(SendDateTime);
                    // issued without confirmation, so sent as a subsequent submission
                    racun.setSubsequentSubmit(1);

                    String xml = FursRacunXmlBuilder.getXml(racun, produkcijskoOkolje);

                    String signedXml = api.SignXml(xml);

                    // A failed signing returns a text starting with "Error"
                    if (signedXml.regionMatches(true, 0, "Error", 0, 5))
                    {
                        KolikoNisPotrjenih += 1;
                        continue;
                    }

                    // Send the xml
                    api.HttpsSendXml();

                    String EOR = "";
                    if (api.getHttpsErrorCode().trim().equalsIgnoreCase("") && api.getFursErrorCode().trim().equalsIgnoreCase(""))
                        EOR = api.getFursUniqueInvoiceID();

                    if (EOR != null && !EOR.trim().equalsIgnoreCase(""))
                    {
                        String ResponseMessageID = api.getFursMessageID();
                        String ResponseDateTime = api.getFursDateTime();
                        daoRacun = new DaoRacun();
                        racun.setResponseMessageID(ResponseMessageID);
                        racun.setResponseDateTime(ResponseDateTime);
                        racun.setUniqueInvoiceIDEor(EOR);
                        daoRacun.updateRecord(racun);
                    }
                    else
                    {
                        KolikoNisPotrjenih += 1;
                    }

                }

                // Example: 5 ids, with one missing, one failed signing and one reply without an
                // EOR, give 5 processed and 2 unsuccessful.
                String Obvestilo = "Obdelava je končana.\n\n" + "Število obdelanih računov: " + String.valueOf(Ids.size());
                Obvestilo += "\n\nŠtevilo neuspešno prijavljenih : " + String.valueOf(KolikoNisPotrjenih);
                Obvestilo += "\n\nNeuspešno prijavljene račune prijavite posamično.";

                return Obvestilo;
            }
            catch (Exception e)
            {
                return "Napaka: " + e.getMessage();
            }

        }

        // The text is set on the main thread, where views may be changed.
        protected void onProgressUpdate(String... sporocilo)
        {
            prg.setMessage(sporocilo[0]);
        }

        protected void onPostExecute(String result)
        {
            prg.dismiss();
            // The catch result begins with "Napaka", the word this check looks for; a match gets
            // the error dialog with a hint about the connection, and anything else gets the info
            // dialog.
            if (Common.Copy(result, 1, 6).equalsIgnoreCase("Napaka"))
                DialogMsg.Error(racunListActivity,"Napaka potrjevanja", result + "\n\nČe je vzrok napake internetna povezava, izvršite potrjevanje, ko bo povezava na voljo.", "V redu");
            else
                DialogMsg.Info(racunListActivity,"Konec potrjevanja", result, "V redu");

            // The list is refreshed after every outcome, so newly saved EORs show up.
            racunListActivity.Refresh();
        }
    }
}
