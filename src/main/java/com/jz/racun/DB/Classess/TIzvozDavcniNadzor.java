/*
 * Builds a semicolon-separated text export of the records that DaoIzvozDavcniNadzorRacun returns
 * for the datumOd to datumDo range: one file of glave lines and one file of postavke lines.
 * BuildIzvoz is the only entry point. For each record, DodajRacun appends one line to glaveList,
 * and DodajPostavkeRacuna appends one line per item to postavkeList through DodajPostavko; all
 * three share the scratch string data that addData extends. After the loop, a folder name is
 * derived from the premise record, the folder is created, and both lists are written in cp1250
 * with CRLF line ends. Callers read the outcome afterwards through errorMsg, the file paths and
 * the two counts.
 */
package com.jz.racun.DB.Classess;

import android.app.ProgressDialog;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.DAO.DaoIzvozDavcniNadzorRacun;
import com.jz.racun.DB.DAO.DaoIzvozDavcniNadzorRacunVsebina;
import com.jz.racun.DB.DAO.DaoProstor;
import com.jz.racun.Utils.Common;
import com.jz.racun.Utils.MyMessageEvent;
import com.jz.racun.Utils.PrintUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TIzvozDavcniNadzor {

    /**
     * datumOd and datumDo are only passed to getAllRecords as the range. data is the line under
     * construction: DodajRacun and DodajPostavko reset it to "" and addData grows it, so those
     * builders must not interleave. errorMsg stays "" unless BuildIzvoz catches an exception or
     * finds no premise record.
     */
    private String datumOd, datumDo, data, errorMsg;
    /**
     * Only fileGlaveTxt and filePostavkeTxt are written to disk here; fileZip and fileOvojnicaTxt
     * are paths computed for callers. The constructor does not set fileOvojnicaTxt, so its getter
     * returns null until BuildIzvoz reaches the path step, while the other three start as "".
     */
    private String fileOvojnicaTxt, fileGlaveTxt, filePostavkeTxt, fileZip;
    /**
     * Index 0 holds the column-name line from addImenaPoljGlave, followed by one line per record
     * in the order getAllRecords returned them.
     */
    private ArrayList<String> glaveList;
    /**
     * Same layout for items: the column-name line first, then one line per item, grouped by record
     * in record order.
     */
    private ArrayList<String> postavkeList;
    /**
     * Neither count includes the column-name line; for example, 3 records with 2, 0 and 4 items
     * give steviloZapisovGlave 3 and steviloZapisovPostavke 6.
     */
    private Integer steviloZapisovGlave,steviloZapisovPostavke;

    /**
     * Kept only for progress updates during BuildIzvoz, which calls setMax and setProgress on it,
     * so it must not be null there.
     */
    private ProgressDialog pd = null;

    /**
     * Only stores the range and resets state; nothing is read from the database or written to disk
     * until BuildIzvoz runs.
     */
    public TIzvozDavcniNadzor(String DatumOd, String DatumDo) {
        datumOd = DatumOd;
        datumDo = DatumDo;
        glaveList = new ArrayList<>();
        postavkeList = new ArrayList<>();
        errorMsg = "";
        fileGlaveTxt = "";
        filePostavkeTxt = "";
        fileZip = "";
        steviloZapisovGlave = 0;
        steviloZapisovPostavke = 0;
    }

    /**
     * An empty value does not prove files were written: when getAllRecords returns null,
     * BuildIzvoz returns early and leaves this "" along with empty file paths.
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    //region =========================================== Property ================================================================================================

    public String getFilePostavkeTxt() {
        return filePostavkeTxt;
    }

    public String getFileGlaveTxt() {
        return fileGlaveTxt;
    }

    public Integer getSteviloZapisovGlave() {
        return steviloZapisovGlave;
    }

    public Integer getSteviloZapisovPostavke() {
        return steviloZapisovPostavke;
    }

    public String getFileOvojnicaTxt() {
        return fileOvojnicaTxt;
    }

    public String getFileZip() {
        return fileZip;
    }
    //endregion

    private void addImenaPoljGlave() {
        // clear() comes first so that a repeated BuildIzvoz on the same instance starts over
        // instead of appending. The string holds 45 names, each followed by ";", matching the 45
        // values DodajRacun emits in the same order.
        glaveList.clear();
        glaveList.add("Dav st;Rac dat;Rac cas;Rac nac;Racst pp;Racst en;Racst zap;Kupec;Kupec id;Rac vred;Rac povr;Rac plac;Plac got;Plac kart;Plac ostalo;Dav st zav;Rac 9,5 % DDV osn;Rac 9,5 % DDV;Rac 22 % DDV osn;Rac 22 % DDV;Rac 8 % pav osn;Rac 8 % pav;Rac davki ostalo;Rac oprosc;Rac dob76a;Rac neobd;Rac poseb;Oper oznaka;Oper dav st;Zoi;Eor;Eor nakn;Sprem racst pp;Sprem racst en;Sprem racst zap;Sprem rac dat;Sprem rac cas;Sprem vkr st;Sprem vkr set;Sprem vkr ser;Sprem vkr dat;Sprem nep dat;Sprem nep cas;Sprem nep st;Rac opombe;");
    }
    private void addImenaPoljPostavke() {
        // 23 names, matching the 23 values of DodajPostavko in order; like every data line, the
        // string ends with ";".
        postavkeList.clear();
        postavkeList.add("Dav st;Rac dat;Rac cas;Racst pp;Racst en;Racst zap;Dav st zav;Post id;Post opis;Post kol;Post em;Post em cena;Post vrednost;Post 9,5 % DDV;Post 22 % DDV;Post 8 % pav;Post davki ostalo;Post oprosc;Post dob76a;Post neobd;Post poseb;Sprem nep st;Post opombe;");
    }

    private void addData(String s) {
        // Every value gets a trailing ";", including the last; for example, data "" followed by
        // addData("B") and addData("") gives "B;;".
        data = data + s + ";";
    }

    /**
     * Builds one glave line from a record and adds it to glaveList; column order must match
     * addImenaPoljGlave. Columns 4, 11, 16, 21 to 23, 25 and 38 to 45 are fixed literals and are
     * not read from the record.
     */
    private void DodajRacun(TIzvozDavcniNadzorRacun tRacun) {
        String s;
        data = "";                                                                                  //  1) Dav st
        addData(Common.StrLeft(tRacun.getTaxNumberBrezSI(), 8));
                                                                                                    //  2) Rac dat
        addData(Common.StrLeft(tRacun.getIssueDateTimeAsLLLLMMDD(), 8));
                                                                                                    //  3) Rac cas
        addData(Common.StrLeft(tRacun.getIssueDateTimeAsUUMMSS(), 8));
                                                                                                    //  4) Rac nac
        addData("B");
                                                                                                    //  5) Racst pp
        addData(tRacun.getBusinessPremiseID());
                                                                                                    //  6) Racst en
        addData(tRacun.getElectronicDeviceID());
                                                                                                    //  7) Racst zap
        addData(String.valueOf(tRacun.getInvoiceNumber()));
                                                                                                    //  8) Kupec
        if (tRacun.getCustomerVATNumber().trim().equalsIgnoreCase("")) {
            addData("");
        } else {
            // Kupec and Kupec id are filled only when getCustomerVATNumber is non-blank after
            // trim; otherwise both stay empty even if partner data exist. Name, street and
            // post/place are joined as in "Shop,Main 1,1000 Town".
            s = tRacun.getPartnerNaziv().trim() + "," + tRacun.getPartnerUlica().trim() +
                ","  + tRacun.getPartnerPosta().trim() + " " + tRacun.getPartnerKraj();
            // Appending 50 spaces guarantees that Copy(…, 1, 50) always has 50 characters to take,
            // even for a short string; the trim afterwards strips the padding again.
            s = Common.Copy(s + PrintUtil.Repeat(" ", 50), 1, 50);
            addData(s.trim());
        }
                                                                                                    //  9) Kupec id
        if (tRacun.getCustomerVATNumber().trim().equalsIgnoreCase("")) {
            addData("");
        } else {
            s = tRacun.getCustomerVATNumber().trim();
            // Same padding, Copy and trim pattern as Kupec, but with width 20.
            s = Common.Copy(s + PrintUtil.Repeat(" ", 20), 1, 20);
            addData(s.trim());
        }
                                                                                                   // 10) Rac vred
        addData(Common.DoubleDN(tRacun.getInvoiceAmount()));
                                                                                                   // 11) Rac povr
        addData("0,00");
                                                                                                   // 12) Rac plac
        addData(Common.DoubleDN(tRacun.getPaymentAmount()));
                                                                                                   // 13) Plac got
        addData(Common.DoubleDN(tRacun.getGotovina()));
                                                                                                   // 14) plac kart
        addData(Common.DoubleDN(tRacun.getKartica()));
                                                                                                  // 15)Plac ostalo
        addData(Common.DoubleDN(tRacun.getOstalo()));
                                                                                                  // 16)Dav st zav
        addData("");
                                                                                                  // 17)Rac 9,5 % DDV osn
        addData(Common.DoubleDN(tRacun.getTaxableAmountZni()));
                                                                                                  // 18)Rac 9,5 % DDV
        addData(Common.DoubleDN(tRacun.getTaxAmountZni()));
                                                                                                  // 19)Rac 22 % DDV osn
        addData(Common.DoubleDN(tRacun.getTaxableAmountSpl()));
                                                                                                  // 20)Rac 22 % DDV
        addData(Common.DoubleDN(tRacun.getTaxAmountSpl()));
                                                                                                  // 21)Rac 8 % pav osn
        addData("0,00");
                                                                                                  // 22)Rac 8 % pav
        addData("0,00");
                                                                                                  // 23)Rac davki ostalo
        addData("0,00");
                                                                                                  // 24)Rac oprosc
        addData(Common.DoubleDN(tRacun.getExemptVATTaxableAmount()));
                                                                                                  // 25)Rac dob76a
        addData("0,00");
                                                                                                  // 26)Rac neobd
        addData(Common.DoubleDN(tRacun.getNontaxableAmount()));
                                                                                                  // 27)Rac poseb
        addData(Common.DoubleDN(tRacun.getSpecialTaxRulesAmount()));
                                                                                                  // 28)Oper oznaka
        addData(tRacun.getUporabnikSifra());
                                                                                                  // 29)Oper dav st
        addData(tRacun.getOperatorTaxNumber());
                                                                                                  // 30)Zoi
        addData(tRacun.getProtectedIDZoi());
                                                                                                  // 31)Eor
        addData(tRacun.getUniqueInvoiceIDEor());
                                                                                                  // 32)Eor nakn
        if(tRacun.getSubsequentSubmit()==1) {
            // Only a getSubsequentSubmit value of exactly 1 writes "1"; any other value leaves the
            // column empty.
            addData("1");
        } else {
            addData("");
        }
                                                                                                    //  33) Sprem racst pp
        boolean imaSpremembo = !tRacun.getReferenceBusinessPremiseID().trim().equalsIgnoreCase("");

        // Columns 33 to 37 all hinge on getReferenceBusinessPremiseID alone. If it is blank, all
        // five are empty even when the other reference getters hold values; if it is set, the
        // others are written as returned, blank or not.
        if (imaSpremembo) {
            addData(tRacun.getReferenceBusinessPremiseID().trim());
        } else {
            addData("");
        }
                                                                                                    //  34) Sprem racst en
        if (imaSpremembo) {
            addData(tRacun.getReferenceElectronicDeviceID().trim());
        } else {
            addData("");
        }
                                                                                                    //  35) Sprem racst zap
        if (imaSpremembo) {
            addData(String.valueOf(tRacun.getReferenceInvoiceNumber()));
        } else {
            addData("");
        }
                                                                                                    //  36) Sprem rac dat
        if (imaSpremembo) {
            addData(tRacun.getReferenceInvoiceIssueDateTimeAsLLLLMMDD());
        } else {
            addData("");
        }
                                                                                                    //  37) Sprem rac cas
        if (imaSpremembo) {
            addData(tRacun.getReferenceInvoiceIssueDateTimeAsUUMMSS());
        } else {
            addData("");
        }
                                                                                                    //  38) Sprem vkr st
        addData("");
                                                                                                    //  39) Sprem vkr set
        addData("");
                                                                                                    //  40) Sprem vkr ser
        addData("");
                                                                                                    //  41) Sprem vkr dat
        addData("");
                                                                                                    //  42) Sprem nep dat
        addData("");
                                                                                                    //  43) Sprem nep cas
        addData("");
                                                                                                    //  44) Sprem nep st
        addData("");
                                                                                                    //  45) Rac opombe
        addData("");

        // Adding the line here is the only effect besides overwriting data; steviloZapisovGlave is
        // set in BuildIzvoz, not here.
        glaveList.add(data);
    }

    /**
     * Builds one postavke line. Columns 1 to 6 repeat the record's tax number, date, time and
     * numbering, so each item line can be matched to its glave line. The unit-price column is
     * getZnesek divided by getKolicina and passed through Common.round with 2; for example, 10
     * over 4 gives 2.5 before rounding.
     */
    private void DodajPostavko(TIzvozDavcniNadzorRacun tRacun, TIzvozDavcniNadzorRacunVsebina tVse) {
        String s;
        data = "";
                                                                                                    //  1) Dav st
        addData(Common.StrLeft(tRacun.getTaxNumberBrezSI(), 8));
                                                                                                    //  2) Rac dat
        addData(Common.StrLeft(tRacun.getIssueDateTimeAsLLLLMMDD(), 8));
                                                                                                    //  3) Rac cas
        addData(Common.StrLeft(tRacun.getIssueDateTimeAsUUMMSS(), 8));
                                                                                                    //  4) Racst pp
        addData(tRacun.getBusinessPremiseID());
                                                                                                    //  5) Racst en
        addData(tRacun.getElectronicDeviceID());
                                                                                                    //  6) Racst zap
        addData(String.valueOf(tRacun.getInvoiceNumber()));
                                                                                                    //  7) Dav st zav
        addData("");
                                                                                                    //  8) Post id
        addData(tVse.getCenikSifra().trim());
                                                                                                    //  9) Post opis
        s = tVse.getCenikNaziv().trim();
        // Post opis uses the same 50-character padding, Copy and trim pattern as Kupec.
        s = s + PrintUtil.Repeat(" ", 50);
        s = Common.Copy(s,1,50);
        addData(s.trim());
                                                                                                    //  10) Post kol
        addData(Common.DoubleDN(tVse.getKolicina()));
                                                                                                    //  11) Post em
        addData(tVse.getEm());
                                                                                                    //  12) Post em cena
        addData(Common.DoubleDN(Common.round(tVse.getZnesek() / tVse.getKolicina(),2)));
                                                                                                    //  13) Post vrednost
        addData(Common.DoubleDN(tVse.getZnesek()));
                                                                                                    //  14) Post 9,5 % DDV
        if (Common.DoubleIsEqual(Common.round(tVse.getDdvStopnja(), 2), Common.STOPNJA_DDV_ZNI_95)) {
            // The stored rate is rounded with 2 before DoubleIsEqual compares it with
            // STOPNJA_DDV_ZNI_95. The tax is the rounded amount times STOPNJA_PRDDV_ZNI_95 divided
            // by 100.0; any other rate writes "0,00".
            addData(Common.DoubleDN(Common.round(tVse.getZnesek(),2)*Common.STOPNJA_PRDDV_ZNI_95/100.0));
        } else { addData("0,00"); }
                                                                                                    //  15) Post 22 % DDV
        if (Common.DoubleIsEqual(Common.round(tVse.getDdvStopnja(), 2), Common.STOPNJA_DDV_SPL_22)) {
            // Same test and formula with the _SPL_22 constants; a rate matching neither constant
            // leaves both VAT columns at "0,00".
            addData(Common.DoubleDN(Common.round(tVse.getZnesek(),2)*Common.STOPNJA_PRDDV_SPL_22/100.0));
        } else { addData("0,00"); }
                                                                                                    //  16) Post 8 % pav
        addData("0,00");
                                                                                                    //  17) Post davki ostalo
        addData("0,00");
                                                                                                    //  18) Post oprosc
        if ((tVse.getNeobdavceno()==0) &&   (tVse.getClen97()==0) && (Common.DoubleIsEqual(Common.round(tVse.getDdvStopnja(), 2),0.0))) {
            // Post oprosc needs all three conditions: getNeobdavceno 0, getClen97 0 and a rate
            // that rounds to 0.0. A zero-rate line with either flag at 1 goes to Post neobd or
            // Post poseb instead.
            addData(Common.DoubleDN(tVse.getZnesek()));
        } else { addData("0,00"); }
                                                                                                    //  19) Post dob76a
        addData("0,00");
                                                                                                    //  20) Post neobd
        if (tVse.getNeobdavceno()==1) {
            // Post neobd and Post poseb are tested independently, so a line with both flags at 1
            // shows its amount in both columns.
            addData(Common.DoubleDN(tVse.getZnesek()));
        } else { addData("0,00"); }
                                                                                                    //  21) Post poseb
        if (tVse.getClen97()==1) {
            addData(Common.DoubleDN(tVse.getZnesek()));
        } else { addData("0,00"); }
                                                                                                    // 22) Sprem nep st
        addData("");
                                                                                                    // 23) Post opombe
        addData("");

        postavkeList.add(data);
    }

    /**
     * Loads the items of one record by its _id as a string and adds one line each; the list size
     * is added to steviloZapisovPostavke before the lines are built. A null list adds neither
     * lines nor count, so the record keeps its glave line but has no postavke lines.
     */
    private void DodajPostavkeRacuna(TIzvozDavcniNadzorRacun tRacun) {
        DaoIzvozDavcniNadzorRacunVsebina daoRV = new DaoIzvozDavcniNadzorRacunVsebina();
        ArrayList<TIzvozDavcniNadzorRacunVsebina> list = daoRV.getAllRecords(String.valueOf(tRacun.get_id()));
        if (list == null) { return; }
        steviloZapisovPostavke = steviloZapisovPostavke + list.size();

        for (int i = 0; i < list.size(); i++) {
            DodajPostavko(tRacun, list.get(i));
        }
    }

    /**
     * Runs the whole export. Any Exception inside, including I/O failures, is caught and turned
     * into errorMsg, so such failures do not propagate to the caller. A null record list returns
     * early with nothing written and no message.
     */
    public void BuildIzvoz(ProgressDialog pd) {
        try {
            this.pd = pd;

            //region Podatki racunov in racunski vsebin
            DaoIzvozDavcniNadzorRacun daoIzvozDavcniNadzorRacun = new DaoIzvozDavcniNadzorRacun();
            ArrayList<TIzvozDavcniNadzorRacun> listRacuni = daoIzvozDavcniNadzorRacun.getAllRecords(datumOd, datumDo);
            if (listRacuni == null) {
                return;
            }
            // The progress maximum is the record count, and setProgress(i+1) runs before each
            // record is processed, so the bar reaches its maximum when the last record starts.
            this.pd.setMax(listRacuni.size());
            steviloZapisovGlave = listRacuni.size();
            steviloZapisovPostavke = 0;

            // The column-name lines must be added after the counts reset and before the loop, so
            // that they end up first in each list.
            addImenaPoljGlave();
            addImenaPoljPostavke();

            // Gremo cez podatke racunov
            for (int i = 0; i < listRacuni.size(); i++) {
                this.pd.setProgress(i+1);
                // Each record also posts one MyMessageEvent to the default EventBus, carrying its
                // getPrintZapSt value.
                TIzvozDavcniNadzorRacun tRacun = listRacuni.get(i);

                //Obvescamo
                EventBus.getDefault().post(new MyMessageEvent(
                        "Obdelava računa: " + tRacun.getPrintZapSt() + "\n" +
                        "\nProsim počakajte..."));

                //Dodajanje racuna
                DodajRacun(tRacun);

                //Dodajanje postavk za racun
                DodajPostavkeRacuna(tRacun);

            }

            // The timestamp, to the second, goes into both the folder and zip names. Two runs
            // within the same second share the folder, so isDirectory is true there and the later
            // createNewFile fails on the existing file, ending in errorMsg.
            String datumCas = Common.getCurrentDateTimeFormat("yyyyMMddHHmmss");

            TProstor prostor = new DaoProstor().getProstorZaRacun();
            // Without premise data no file is written, although all lines were already built. This
            // runs off the main thread, so the message goes through errorMsg rather than a Toast.
            if (prostor == null) {
                errorMsg = "Napaka: Podatkov o prostoru ni mogoče najti.";
                return;}

            // For example, tax number "Abc", premise "PP1", device "E1" and database name
            // "Main.db" give "abc_pp1_e1_main". Lowercasing happens before replace, so an
            // upper-case ".DB" is removed too, and every ".db" in the string goes, not only the
            // ending.
            String username = (prostor.getTaxNumber() + "_" +
                    prostor.getBusinessPremiseId() + "_" +
                    prostor.getElectronicDeviceID() + "_" +
                    ApplicationRacun.getDatabaseName()).toLowerCase().replace(".db","");

            // With that username, the folder is DirRacunIzvoz() followed by "DN_abc_pp1_e1_main_",
            // the timestamp and a closing "/".
            String path = Common.DirRacunIzvoz() + "DN_" + username+ "_" + datumCas + "/";
            File dir = new File(path);
            boolean exists = dir.isDirectory();
            if (!exists) {
                // mkdir creates only the last folder level, so the folder from DirRacunIzvoz must
                // already exist; otherwise exists stays false and the next line throws.
                exists = dir.mkdir();
            }
            if (!exists) {throw new Exception("Mape " + path + " ni mogoče kreirati.");}

            // fileZip and fileOvojnicaTxt only receive paths inside this folder; no code in this
            // class creates those files.
            fileZip = path + "DN_" + username+ "_" + datumCas + ".zip";
            fileOvojnicaTxt = path + "PODATKI ZA OVOJNICO.TXT";

            //region Glave
            //Ustvarimo in izpolnimo
            fileGlaveTxt = path + "IZPIS RACUNI GLAVE.TXT";
            File file = new File(fileGlaveTxt);
            // createNewFile returns false when the file already exists, so an existing file ends
            // the export with an error rather than being overwritten.
            if (!file.createNewFile()) {throw new Exception("Datoteke " + fileGlaveTxt + " ni mogoče kreirati.");}
            FileOutputStream fOut = new FileOutputStream(file);
            // Text is encoded as cp1250, and each line, including the last, gets "\r\n".
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut,"cp1250");
            for (int i = 0; i < glaveList.size(); i++) {
                myOutWriter.append(glaveList.get(i) + "\r\n");
            }
            // Closing the writer flushes its buffered text and closes fOut with it, so the
            // following fOut.close() acts on a stream that is already closed.
            myOutWriter.close();
            fOut.close();
            //endregion Glave

            //region Postavk
            //Ustvarimo in izpolnimo
            filePostavkeTxt = path + "IZPIS RACUNI POSTAVKE.TXT";
            File file1 = new File(filePostavkeTxt);
            // Same create, encode and write steps as for the glave file; if this step fails, the
            // glave file already written stays on disk and errorMsg is set.
            if (!file1.createNewFile()) {throw new Exception("Datoteke " + filePostavkeTxt + " ni mogoče kreirati.");}
            FileOutputStream fOut1 = new FileOutputStream(file1);
            OutputStreamWriter myOutWriter1 = new OutputStreamWriter(fOut1, "cp1250");
            for (int i = 0; i < postavkeList.size(); i++) {
                myOutWriter1.append(postavkeList.get(i) + "\r\n");
            }
            myOutWriter1.close();
            fOut1.close();
            //endregion

        } catch (Exception e) {
            // Only the exception message is kept, so a null message yields the text "null" after
            // the prefix.
            errorMsg = "Napaka izvoza:\n" + e.getMessage();
        }
    }


}
