/*
 * Reads the first sheet of an Excel workbook with jxl on a background thread and inserts or
 * updates each data row, as either a partner or a price-list item depending on the type. Before
 * execute, callers set the file path, the type, the progress dialog and both listeners. Each
 * processed row is published as progress, and counts of inserted and updated rows plus the total
 * data-row count stay readable through the getters. Any exception stops the loop, sets the result
 * to -1 and keeps the exception's message in errorMsg; otherwise the result is 0.
 */
package com.jz.racun.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.jz.racun.DB.Classess.TCenik;
import com.jz.racun.DB.Classess.TDdv;
import com.jz.racun.DB.Classess.TKlas;
import com.jz.racun.DB.Classess.TPartner;
import com.jz.racun.DB.DAO.DaoCenik;
import com.jz.racun.DB.DAO.DaoDDV;
import com.jz.racun.DB.DAO.DaoKlas;
import com.jz.racun.DB.DAO.DaoPartner;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

public class ImportExcel extends AsyncTask<Integer, Integer, Integer> {

    OnTaskCompleted taskCompletedListener;

    OnProgressUpdate progressUpdateListener;

    ProgressDialog progressDialog;

    Context context;

    String errorMsg;

    String filePath;
    Integer type;

    /**
     * Zero-based column indices of the sheet used when the type is UVOZ_TIP_CENIK_EXCEL; changing
     * one changes which cell the matching value is read from.
     */
    int COL_CENIK_IDENT = 0;
    int COL_CENIK_NAZIV = 1;
    int COL_CENIK_EM = 2;
    int COL_CENIK_STOPNJADDV = 3;
    int COL_CENIK_MPCENA = 4;
    int COL_CENIK_KLAS = 5;
    int COL_CENIK_NAZIVKLAS = 6;

    /**
     * Zero-based column indices of the sheet used when the type is UVOZ_TIP_PARTNER_EXCEL,
     * covering columns 0 to 10.
     */
    int COL_PARTNER_SIFRA = 0;
    int COL_PARTNER_NAZIV = 1;
    int COL_PARTNER_ULICA = 2;
    int COL_PARTNER_POSTA = 3;
    int COL_PARTNER_KRAJ = 4;
    int COL_PARTNER_DRZAVA = 5;
    int COL_PARTNER_TELEFON = 6;
    int COL_PARTNER_DAVSTEV = 7;
    int COL_PARTNER_ZAVEZANEC = 8;
    int COL_PARTNER_ROKPLACDNI = 9;
    int COL_PARTNER_EMAIL = 10;

    /**
     * uvozenih counts successful inserts, posodobljenih counts successful updates, and vseh holds
     * the number of data rows excluding the header.
     */
    Integer uvozenih;
    Integer posodobljenih;
    Integer vseh;

    public ImportExcel(Context context)
    {
        this.context = context;
        errorMsg = "";
        uvozenih = 0;
        posodobljenih = 0;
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

    @Override
    protected Integer doInBackground(Integer... params) {
        Workbook workBook = null;
        Sheet sheet;

        int resultCode = 0;

        try {

            workBook = Workbook.getWorkbook(new File(filePath));

            sheet = workBook.getSheet(0);

            // getRows includes the header row, hence the minus one; a sheet with 101 rows gives a
            // maximum and a total of 100, and a sheet with no rows gives -1 and the loop never
            // runs.
            progressDialog.setMax(sheet.getRows() - 1);

            vseh = sheet.getRows() - 1;

            // first row holds column headers
            for (int i = 1; i < sheet.getRows(); i++) {

                // The type is checked on every row; a type matching neither constant writes
                // nothing, but progress is still published for each row.
                if (type.equals(Common.UVOZ_TIP_PARTNER_EXCEL)) {
                    String sifra = sheet.getCell(COL_PARTNER_SIFRA, i).getContents();
                    String naziv = sheet.getCell(COL_PARTNER_NAZIV, i).getContents();
                    String ulica = sheet.getCell(COL_PARTNER_ULICA, i).getContents();
                    String posta = sheet.getCell(COL_PARTNER_POSTA, i).getContents();
                    String kraj = sheet.getCell(COL_PARTNER_KRAJ, i).getContents();
                    String drzava = sheet.getCell(COL_PARTNER_DRZAVA, i).getContents();
                    String telefon = sheet.getCell(COL_PARTNER_TELEFON, i).getContents();
                    String davStev = sheet.getCell(COL_PARTNER_DAVSTEV, i).getContents();
                    String zavezanec = sheet.getCell(COL_PARTNER_ZAVEZANEC, i).getContents();
                    String rokPlacDni = sheet.getCell(COL_PARTNER_ROKPLACDNI, i).getContents();
                    String email = sheet.getCell(COL_PARTNER_EMAIL, i).getContents();

                    // A value that Integer.valueOf cannot parse, such as an empty cell, falls back
                    // to 0 instead of aborting the import.
                    Integer zavezan = 0;
                    try {
                        zavezan = Integer.valueOf(zavezanec);
                    } catch (Exception e) {
                        zavezan = 0;
                    }

                    Integer rokPlacila = 0;
                    try {
                        rokPlacila = Integer.valueOf(rokPlacDni);
                    } catch (Exception e) {
                        rokPlacila = 0;
                    }

                    DaoPartner daoPartner = new DaoPartner();
                    // The partner is looked up by its trimmed sifra, and null means it is new.
                    TPartner tPartner = daoPartner.getRecord(sifra.trim());

                    if (tPartner == null) {
                        TPartner novPartner = new TPartner();
                        novPartner.setSifra(sifra.trim());
                        novPartner.setNaziv(naziv.trim());
                        novPartner.setUlica(ulica.trim());
                        novPartner.setPosta(posta.trim());
                        novPartner.setKraj(kraj.trim());
                        novPartner.setDrzava(drzava.trim());
                        novPartner.setTelefon(telefon.trim());
                        novPartner.setDavStev(davStev.trim());
                        novPartner.setZavezanec(zavezan);
                        novPartner.setRokPlacDni(rokPlacila);
                        // Email is stored as read, without the trimming applied to the other
                        // fields.
                        novPartner.setEmail(email);

                        // The row counts as imported only when insertRecord returns a positive
                        // value.
                        if (daoPartner.insertRecord(novPartner, false) > 0) {
                            uvozenih++;
                        }
                    } else {
                        // existing partner is only updated when the tax number matches
                        if (tPartner.getDavStev().trim().equalsIgnoreCase(davStev.trim())) {
                            tPartner.setNaziv(naziv.trim());
                            tPartner.setUlica(ulica.trim());
                            tPartner.setPosta(posta.trim());
                            tPartner.setKraj(kraj.trim());
                            tPartner.setDrzava(drzava.trim());
                            tPartner.setTelefon(telefon.trim());
                            tPartner.setDavStev(davStev.trim());
                            tPartner.setZavezanec(zavezan);
                            tPartner.setRokPlacDni(rokPlacila);
                            tPartner.setEmail(email);

                            // When the tax numbers differ, nothing is written and neither counter
                            // moves, so such rows count only in vseh.
                            if (daoPartner.updateRecord(tPartner, false)) {
                                posodobljenih++;
                            }
                        }
                    }
                }
                else if (type.equals(Common.UVOZ_TIP_CENIK_EXCEL))
                {
                    String ident = sheet.getCell(COL_CENIK_IDENT, i).getContents();
                    String naziv = sheet.getCell(COL_CENIK_NAZIV, i).getContents();
                    String enMere = sheet.getCell(COL_CENIK_EM, i).getContents();
                    String stopnjaDdv = sheet.getCell(COL_CENIK_STOPNJADDV, i).getContents();
                    String mpCena = sheet.getCell(COL_CENIK_MPCENA, i).getContents();
                    String klasifikacija = sheet.getCell(COL_CENIK_KLAS, i).getContents();
                    String nazivKlas = sheet.getCell(COL_CENIK_NAZIVKLAS, i).getContents();

                    // Commas are turned into points before parsing, so "22,00" becomes 22.0; text
                    // that still isn't a number throws, which ends the whole import with -1 rather
                    // than defaulting as the partner fields do.
                    Double stopnja = Double.valueOf(stopnjaDdv.replace(',', '.'));
                    Double cena = Double.valueOf(mpCena.replace(',', '.'));

                    DaoKlas daoKlas = new DaoKlas();
                    TKlas tKlas = daoKlas.getRecord(klasifikacija.trim());

                    // An unknown classification is inserted with color 1 and then read back,
                    // because its database id is needed for setKlasId below.
                    if (tKlas == null) {
                        TKlas noviKlas = new TKlas();
                        noviKlas.setSifra(klasifikacija.trim());
                        noviKlas.setNaziv(nazivKlas.trim());
                        noviKlas.setColor(1);
                        daoKlas.insertRecord(noviKlas, false);

                        tKlas = daoKlas.getRecord(klasifikacija.trim());
                    }

                    DaoDDV daoDDV = new DaoDDV();

                    // VAT rates are never created here; the parsed rate must already exist, or the
                    // thrown message becomes errorMsg and the import stops.
                    TDdv tDDV = daoDDV.getRecord(stopnja);

                    if (tDDV == null) {
                        throw new Exception("DDV stopnje " + stopnja + " ni mogoče najti.");
                    }

                    TCenik tCenik = new TCenik();

                    tCenik.setSifra(ident.trim());
                    tCenik.setNaziv(naziv.trim());
                    // An empty unit defaults to "KOS".
                    tCenik.setEm(enMere.trim().equalsIgnoreCase("") ? "KOS" : enMere.trim());
                    tCenik.setDdvStopnja(Common.round(stopnja, 2));
                    tCenik.setCenaZDdv(Common.round(cena, 2));
                    tCenik.setKlasId(tKlas.get_id());
                    tCenik.setDdvId(tDDV.get_id());
                    tCenik.setAktiven(1);

                    DaoCenik daoCenik = new DaoCenik();

                    TCenik tCenikZObstoj = daoCenik.getRecord(ident.trim());

                    // An existing item gets the new name, unit, classification id, VAT id and
                    // rounded price, while its setDdvStopnja value and active flag are left
                    // unchanged; a new item is inserted as active.
                    if (tCenikZObstoj != null) {
                        tCenikZObstoj.setNaziv(tCenik.getNaziv());
                        tCenikZObstoj.setEm(tCenik.getEm());
                        tCenikZObstoj.setKlasId(tCenik.getKlasId());
                        tCenikZObstoj.setDdvId(tCenik.getDdvId());
                        tCenikZObstoj.setCenaZDdv(Common.round(tCenik.getCenaZDdv(), 2));

                        if (daoCenik.updateRecord(tCenikZObstoj, false)) {
                            posodobljenih++;
                        }
                    } else {
                        if (daoCenik.insertRecord(tCenik, false) > 0) {
                            uvozenih++;
                        }
                    }
                }

                Thread.sleep(1);

                // i is the one-based sheet row index, so the last data row publishes rows minus
                // one, which equals the dialog maximum set above.
                publishProgress(i);
            }
        } catch (Exception e) {
            // Throwable.getMessage can return null, so after a failure errorMsg may be null
            // instead of "".
            resultCode = -1;

            errorMsg = e.getMessage();
        } finally {
            // The workbook is closed whether the loop finished or threw, but only if getWorkbook
            // succeeded in opening it.
            if (workBook != null) workBook.close();
        }

        return  resultCode;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the UI thread with 0 or -1, and needs the completion listener to be set before
        // execute.
        taskCompletedListener.onTaskCompleted(result);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Passes on the published row index, which needs the progress listener to be set.
        progressUpdateListener.onProgressUpdate(progress[0]);

    }

}
