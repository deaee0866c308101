/*
 * Builds a sales report for one date range in two forms at once. The first is html, a document
 * opened by PrintUtil.HtmlHead and closed by PrintUtil.HtmlFooterPorocilo. The second is
 * printList, which holds one string per printed row. The constructor fixes the report kind, the
 * period and the layout width, and BuildPorocilo then writes a common header, a title banner, one
 * report body chosen by kind, and a footer. Each body builder queries its own DAO for the period
 * and appends padded rows to both outputs, so each row fills 42 or 48 columns. The grouped reports
 * close a group when its key changes and collect one recap row per group, which they print after
 * the grand total.
 */
package com.jz.racun.DB.Classess;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.DAO.DaoDnevnikProdajeDDV;
import com.jz.racun.DB.DAO.DaoDnevnikProdajeDatum;
import com.jz.racun.DB.DAO.DaoDnevnikProdajeVP;
import com.jz.racun.DB.DAO.DaoPorociloIdent;
import com.jz.racun.DB.DAO.DaoPorociloKlasifikacija;
import com.jz.racun.DB.DAO.DaoPorociloKlasifikacijaIdent;
import com.jz.racun.DB.DAO.DaoPorociloKontrolniTrak;
import com.jz.racun.DB.DAO.DaoPorociloPrometUporabnika;
import com.jz.racun.DB.DAO.DaoPorociloRacunKopija;
import com.jz.racun.DB.DAO.DaoProstor;
import com.jz.racun.MainActivity;
import com.jz.racun.Utils.Common;
import com.jz.racun.Utils.MyMessageEvent;
import com.jz.racun.Utils.PrintUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance holds one build. html is restarted by every BuildPorocilo call, but printList is
 * only created in the constructor, so a second call on the same instance appends its rows after
 * those of the first run.
 */
public class TPorociloBuilder {

    /**
     * Progress dialog handed to BuildPorocilo. Only the control-strip and sales-journal builders
     * touch it: they set its maximum and progress, and skip it when it is null.
     */
    private ProgressDialog pd = null;
    private MainActivity mainActivity;
    /**
     * Report kind, matched against the Common.POROCILO_* constants in both switches of
     * BuildPorocilo. It is unboxed there, so it must not be null when a build runs.
     */
    private Integer tipPorocila;
    /**
     * Period bounds, passed unchanged to the DAO queries and shown in the header through
     * Common.getSloDatumCas.
     */
    private String datumCasOd;
    private String datumCasDo;
    /**
     * Read only for POROCILO_PO_IDENTIH_ZBIRNO, where OPCIJA_1, OPCIJA_2 and OPCIJA_3 select the
     * _ident, _klasifikacija and _klasifikacija_ident builders. Any other value gives an empty
     * title and no body.
     */
    private Integer opcijaIzipsa;

    /**
     * Printer rows, one string per line with no trailing newline. Some rows carry markup from
     * PrintUtil.GetTagLine, such as the banner rows and the bold totals, exactly as html gets
     * them.
     */
    ArrayList<String> printList;
    /**
     * Loaded fresh by each BuildPorocilo call; its premise and device IDs appear in the header.
     */
    TProstor prostor;
    private String racunGlava;
    /**
     * Row width passed to every PrintUtil layout call. After the constructor it only holds
     * Common.KOLON42 or Common.KOLON48.
     */
    private Integer steviloKolon;
    /**
     * True exactly when steviloKolon is KOLON42. Every builder uses it to choose between the
     * narrow and the wide set of column widths.
     */
    private Boolean is50mm;
    String html;

    /**
     * Only stores the arguments and reads the header text and width setting from ApplicationRacun.
     * No query runs until BuildPorocilo is called.
     */
    public TPorociloBuilder(MainActivity mainAct, Integer vrstaPorocila, String odDatuma, String doDatuma, Integer vrstaPrikaza) {
        this.mainActivity = mainAct;
        this.tipPorocila = vrstaPorocila;
        this.datumCasOd = odDatuma;
        this.datumCasDo = doDatuma;
        this.opcijaIzipsa = vrstaPrikaza; // velja za prodajo po identih ...

        printList = new ArrayList<String>();

        //Glava računa
        this.racunGlava = ApplicationRacun.getRacunGlava();
        this.steviloKolon = ApplicationRacun.getIzpisSteviloKolon();
        //V kolikor ni nastavljeno 32 ali 42, damo privzeto 48
        if (!(this.steviloKolon.equals(Common.KOLON32) || this.steviloKolon.equals(Common.KOLON42))) {
            steviloKolon = Common.KOLON48;
            is50mm = false;
        } else {
            steviloKolon = Common.KOLON42;
            is50mm = true;
        }
    }

    /**
     * Runs the steps in a fixed order: premises check, header rows, title banner, body, footer.
     * The dialog may be null, since it is only stored for the builders that report progress.
     */
    public void BuildPorocilo(ProgressDialog pd) {
        this.pd = pd;
        prostor = new DaoProstor().getZadnjiProstor();
        // Without a premises record nothing is built. html is not assigned in this run, and
        // printList keeps whatever it already held. The build runs off the main thread, so the
        // Toast is posted to the main thread, where a Toast can be made.
        if (prostor == null) {
            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ApplicationRacun.getContext(), "Podatki o prostoru ne obstajajo.", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        // html is reset here on every call, which drops any earlier content. The blank spacer
        // added to printList next has no matching row in html, which gets the whole header block
        // at once.
        html = PrintUtil.HtmlHead(steviloKolon);
        html += this.racunGlava + "\n";
        printList.add("");
        // Splits the header on line breaks and strips the whitespace around each break, so a run
        // of blank lines collapses into one break, and String.split drops trailing empty pieces.
        // Example: "Shop \n\n Street 1\n" gives the two rows Shop and Street 1.
        String[] splited = this.racunGlava.split("\\s*\n\\s*");
        for (int i = 0; i < splited.length; i++) {
            printList.add(splited[i]);
        }

        // Blank spacer row. In html it is a GetHR row of spaces and in printList an empty string;
        // the code pairs them this way throughout.
        html += PrintUtil.GetHR(" ", steviloKolon) + "\n";
        printList.add((""));
        //Datum tiskanja
        String datumTiskanja = "Datum izpisa:    " + Common.getCurrentDateTimeFormat("dd.MM.yyyy HH:mm");
        // Every header label is padded to 17 characters, so the date, period and device values all
        // start in the same column.
        html += PrintUtil.GetLine(datumTiskanja, steviloKolon) + "\n";
        printList.add(datumTiskanja);
        //Od datuma
        String odDatuma = "Obdobje od:      " + Common.getSloDatumCas(this.datumCasOd);
        html += PrintUtil.GetLine(odDatuma, steviloKolon) + "\n";
        printList.add(odDatuma);
        //do datuma
        String doDatuma = "Obdobje do:      " + Common.getSloDatumCas(this.datumCasDo);
        html += PrintUtil.GetLine(doDatuma, steviloKolon) + "\n";
        printList.add(doDatuma);

        //Prostor in naprava
        String busPlusElDm = "Prostor-naprava: " + prostor.getBusinessPremiseId() + "-" + prostor.getElectronicDeviceID();
        // Shows the premises and device as two IDs joined by a hyphen. The copy-list report uses
        // the same form for invoice numbers.
        html += PrintUtil.GetLine(busPlusElDm, steviloKolon) + "\n";
        printList.add(busPlusElDm);

        html += PrintUtil.GetHR(" ", steviloKolon) + "\n";
        printList.add("");

        //Naslov poročila glede na vrsto poročila
        String naslov = "";
        // The asterisk row grows by six for 48 columns, matching the three asterisks added to each
        // side of the 42-character title below.
        String naslovRacuna = "******************************************";

        if (!this.is50mm) {
            naslovRacuna += "******";
        }

        // Picks the banner title. For POROCILO_PO_IDENTIH_ZBIRNO the three ifs are separate
        // checks, so an unmatched option leaves naslov empty. A kind that matches no case also
        // leaves it empty, and the banner then has a blank middle row, or six asterisks at 48
        // columns.
        switch (tipPorocila) {
            case Common.POROCILO_PROMET_UPORABNIKA:
                naslov = "*          PROMET UPORABNIKA             *";
                break;

            case Common.POROCILO_DNEVNIK_PRODAJE:
                naslov = "*           DNEVNIK PRODAJE              *";
                break;

            case Common.POROCILO_PO_IDENTIH_ZBIRNO:
                if (this.opcijaIzipsa.equals(Common.POROCILO_OPCIJA_1)) {
                    naslov = "*       PRODAJA PO IDENTIH ZBIRNO        *";
                }
                if (this.opcijaIzipsa.equals(Common.POROCILO_OPCIJA_2)) {
                    naslov = "*    PRODAJA PO KLASIFIKACIJAH ZBIRNO    *";
                }
                if (this.opcijaIzipsa.equals(Common.POROCILO_OPCIJA_3)) {
                    naslov = "*  PRODAJA PO KLASIFIKACIJAH IN IDENTIH  *";
                }
                break;

            case Common.POROCILO_KONTROLNI_TRAK:
                naslov = "*            KONTROLNI TRAK              *";
                break;

            case Common.POROCILO_KOPIJE_RACUNOV:
                naslov = "*            KOPIJE RAČUNOV              *";
                break;

        }

        if (!this.is50mm) {
            naslov = "***" + naslov + "***";
        }

        // Padding is added before GetTagLine wraps the text, and the same tagged strings go to
        // both html and printList, framed above and below by the asterisk row.
        naslov = PrintUtil.GetTagLine("b", naslov);
        naslovRacuna = PrintUtil.GetTagLine("b", naslovRacuna);

        html += naslovRacuna + "\n";
        html += naslov + "\n";
        html += naslovRacuna + "\n";

        printList.add(naslovRacuna);
        printList.add(naslov);
        printList.add(naslovRacuna);


        // Second switch on the same values, this time choosing the body builder. Every builder
        // appends after the banner, and a kind or option with no builder leaves the body empty.
        switch (tipPorocila) {
            case Common.POROCILO_PROMET_UPORABNIKA:
                this.BuildPrometUporabnika();
                break;

            case Common.POROCILO_DNEVNIK_PRODAJE:
                this.BuildDnevnikProdaje();
                break;

            case Common.POROCILO_PO_IDENTIH_ZBIRNO:
                if (this.opcijaIzipsa.equals(Common.POROCILO_OPCIJA_1)) {
                    this.BuildPoIdentihZbirno_ident();
                }
                if (this.opcijaIzipsa.equals(Common.POROCILO_OPCIJA_2)) {
                    this.BuildPoIdentihZbirno_klasifikacija();
                }
                if (this.opcijaIzipsa.equals(Common.POROCILO_OPCIJA_3)) {
                    this.BuildPoIdentihZbirno_klasifikacija_ident();
                }

                break;

            case Common.POROCILO_KONTROLNI_TRAK:
                this.BuildKontrolniTrak();
                break;

            case Common.POROCILO_KOPIJE_RACUNOV:
                this.BuildKopijeRacunov();
                break;

            default:
                break;

        }

        html += PrintUtil.GetHR(" ", steviloKolon) + "\n";
        html += PrintUtil.GetHR(" ", steviloKolon) + "\n";
        printList.add("");
        printList.add("");

        //Dodamo copyright v spodnji del zaglavja
        String copyright = "(c) Examplesoft d.o.o. 2017";


        if (!this.is50mm) {
            copyright = "   " + copyright + "   ";
        }

        html += "       " + copyright + "        \n";

        printList.add("       " + copyright + "        ");

        // Closes the html document. printList gets no matching closing row.
        html += PrintUtil.HtmlFooterPorocilo();
    }

    /**
     * Prints each item on two rows: first code and name, then quantity and amount. A period total
     * follows. The total adds getSumZnesek unrounded, so it can differ from the sum of the printed
     * amounts. On a null result only the column header and rule appear; an empty list still prints
     * a zero total.
     */
    private void BuildPoIdentihZbirno_ident() {
        //Popisna glava!
        String glava1;
        String glava2;

        // The two header rows mirror the two-row layout of each item. The 48-column versions carry
        // six more spaces of padding.
        glava1 = "Ident   Naziv proizvoda/storitve          ";
        glava2 = "Količina                        Znesek EUR";

        if (!this.is50mm) {
            glava1 = "Ident   Naziv proizvoda/storitve                ";
            glava2 = "Količina                              Znesek EUR";
        }

        html += PrintUtil.GetLine(glava1, steviloKolon) + "\n";
        html += PrintUtil.GetLine(glava2, steviloKolon) + "\n";

        printList.add(glava1);
        printList.add(glava2);

        //ČRTA!
        String hrLine = PrintUtil.GetHR("-", steviloKolon);
        html += hrLine + "\n";
        printList.add(hrLine);

        ArrayList<TPorociloIdent> porociloIdenti;
        DaoPorociloIdent dao = new DaoPorociloIdent();
        // Rows come back in DAO order and are printed in that order; this method does no sorting
        // or grouping.
        porociloIdenti = dao.getAllRecords(datumCasOd, datumCasDo);

        double skupajZnesekObdobje = 0;

        if (porociloIdenti != null) {
            for (int i = 0; i < porociloIdenti.size(); i++) {
                TPorociloIdent porociloIdent = porociloIdenti.get(i);

                String sifra = porociloIdent.getCenikSifra();
                String naziv = porociloIdent.getCenikNaziv();
                String kolicina = PrintUtil.DoubleSLO(porociloIdent.getSumKolicina(), 2);
                String znesek = PrintUtil.DoubleSLO(porociloIdent.getSumZnesek(), 2);

                String tmpString;

                // Code gets 8 columns and name the rest: 8+34=42 or 8+40=48.
                if (this.is50mm) {
                    tmpString = PrintUtil.GetLeft(sifra, 8, steviloKolon);
                    tmpString += PrintUtil.GetLeft(naziv, 34, steviloKolon);
                } else {
                    tmpString = PrintUtil.GetLeft(sifra, 8, steviloKolon);
                    tmpString += PrintUtil.GetLeft(naziv, 40, steviloKolon);
                }
                html += tmpString + "\n";
                printList.add(tmpString);

                if (this.is50mm) {
                    // Quantity is left-aligned in 12 columns and the amount right-aligned in the
                    // rest: 12+30=42 or 12+36=48.
                    tmpString = PrintUtil.GetLeft(kolicina, 12, steviloKolon) + PrintUtil.GetRight(znesek, 30, steviloKolon);
                    tmpString = PrintUtil.GetLine(tmpString, steviloKolon);
                } else {
                    tmpString = PrintUtil.GetLeft(kolicina, 12, steviloKolon) + PrintUtil.GetRight(znesek, 36, steviloKolon);
                    tmpString = PrintUtil.GetLine(tmpString, steviloKolon);
                }

                html += tmpString + "\n";
                printList.add(tmpString);

                //Skupaj
                skupajZnesekObdobje += porociloIdent.getSumZnesek();
            }

            // The loop has already summed every amount into skupajZnesekObdobje. A single rule
            // comes before the total and a double rule after it.
            hrLine = PrintUtil.SingleLine(steviloKolon);
            html += hrLine + "\n";
            printList.add(hrLine);

            String tmpString;
            String tmpSkupaj = PrintUtil.DoubleSLO(skupajZnesekObdobje, 2);

            if (this.is50mm) {
                // Skupaj fills 8 columns and the total is right-aligned in 34 or 40, so it ends in
                // the same column as the item amounts.
                tmpString = PrintUtil.GetLeft("Skupaj: ", 8, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 34, steviloKolon);
            } else {
                tmpString = PrintUtil.GetLeft("Skupaj: ", 8, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 40, steviloKolon);
            }

            html += tmpString + "\n";
            printList.add(tmpString);

            hrLine = PrintUtil.DoubleLine(steviloKolon);
            html += hrLine + "\n";
            printList.add(hrLine);
        }
    }

    /**
     * One row per classification with its summed amount, then a total. Null and empty results
     * behave as in the item report, and the total again adds unrounded sums.
     */
    private void BuildPoIdentihZbirno_klasifikacija() {
        //Popisna glava!
        String glava;
        // The 48-column header has six more spaces, matching the wider name column in the rows.
        if (this.is50mm) {
            glava = "Šifra  Naziv klasifikacije      Znesek EUR";
        } else {
            glava = "Šifra  Naziv klasifikacije            Znesek EUR";
        }

        html += PrintUtil.GetLine(glava, steviloKolon) + "\n";
        printList.add(glava);

        //ČRTA!
        String hrLine = PrintUtil.GetHR("-", steviloKolon);
        html += hrLine + "\n";
        printList.add(hrLine);

        String tmpString;

        //Prodaja po klasifikaciji - zbirno!
        ArrayList<TPorociloKlasifikacija> porociloKlasifikacije;
        DaoPorociloKlasifikacija dao = new DaoPorociloKlasifikacija();
        // Same period query pattern as the other builders; the DAO decides which rows come back
        // and in what order.
        porociloKlasifikacije = dao.getAllRecords(this.datumCasOd, this.datumCasDo);

        double skupajZnesek = 0;

        if (porociloKlasifikacije != null) {
            for (int i = 0; i < porociloKlasifikacije.size(); i++) {
                TPorociloKlasifikacija porociloKlasifikacija = porociloKlasifikacije.get(i);
                String klasSifra = porociloKlasifikacija.getKlasSifra();
                String klasNaziv = porociloKlasifikacija.getKlasNaziv();

                String znesek = PrintUtil.DoubleSLO(porociloKlasifikacija.getSumZnesek(), 2);

                if (this.is50mm) {
                    // Code, name and right-aligned amount: 7+24+11=42 or 7+30+11=48.
                    tmpString = PrintUtil.GetLeft(klasSifra, 7, steviloKolon) + PrintUtil.GetLeft(klasNaziv, 24, steviloKolon) + PrintUtil.GetRight(znesek, 11, steviloKolon);
                    tmpString = PrintUtil.GetLine(tmpString, steviloKolon);
                } else {
                    tmpString = PrintUtil.GetLeft(klasSifra, 7, steviloKolon) + PrintUtil.GetLeft(klasNaziv, 30, steviloKolon) + PrintUtil.GetRight(znesek, 11, steviloKolon);
                    tmpString = PrintUtil.GetLine(tmpString, steviloKolon);
                }

                html += tmpString + "\n";
                printList.add(tmpString);

                //Skupaj
                skupajZnesek += porociloKlasifikacija.getSumZnesek();
            }

            hrLine = PrintUtil.SingleLine(steviloKolon);
            html += hrLine + "\n";
            printList.add(hrLine);

            // The total row uses the same 8 plus 34 or 40 split as the item report.
            String tmpSkupaj = PrintUtil.DoubleSLO(skupajZnesek, 2);

            if (this.is50mm) {
                tmpString = PrintUtil.GetLeft("Skupaj: ", 8, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 34, steviloKolon);
            } else {
                tmpString = PrintUtil.GetLeft("Skupaj: ", 8, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 40, steviloKolon);
            }

            html += tmpString + "\n";
            printList.add(tmpString);

            hrLine = PrintUtil.DoubleLine(steviloKolon);
            html += hrLine + "\n";
            printList.add(hrLine);
        }
    }

    /**
     * Groups items under their classification by watching for a change of code. Each
     * classification's rows must come adjacent from the DAO, because a code seen again after
     * another one opens a second group and a second recap row. Each group ends with a subtotal,
     * and the recap of all groups follows the grand total.
     */
    private void BuildPoIdentihZbirno_klasifikacija_ident() {
        String tmpString;
        String hrLine;

        String tmpSkupaj;
        // Collects one recap row per closed group, to be printed after the grand total.
        ArrayList<String> skuinaArray = new ArrayList<>();
        double skupajZnesekKlasifikacija;
        double skupajZnesekObdobje;

        // Code of the open group. The empty string means no group is open yet, so the first row
        // opens a group without closing one.
        String klassifikacija = "";
        String klasifikacijaNaziv = "";

        //Prodaja po identih - zbirno - klasifikacija!
        ArrayList<TPorociloKlasifikacijaIdent> porociloKlasIdentis;
        DaoPorociloKlasifikacijaIdent dao = new DaoPorociloKlasifikacijaIdent();
        porociloKlasIdentis = dao.getAllRecords(this.datumCasOd, this.datumCasDo);

        // Two running sums: one reset at every group change, one kept for the whole period.
        skupajZnesekKlasifikacija = 0;
        skupajZnesekObdobje = 0;

        if (porociloKlasIdentis != null) {
            for (int i = 0; i < porociloKlasIdentis.size(); i++) {
                TPorociloKlasifikacijaIdent porociloKlasIdent = porociloKlasIdentis.get(i);
                //Izpis podatkov...
                //Vrnemo jih in oblikujemo
                String klasSif = porociloKlasIdent.getKlasSifra();
                String klasNaz = porociloKlasIdent.getKlasNaziv();
                String cenikSif = porociloKlasIdent.getCenikSifra();
                String cenikNaz = porociloKlasIdent.getCenikNaziv();
                // Quantity and amount are rounded to two places before formatting. The sums below
                // use the same rounded amount.
                String kolicina = PrintUtil.DoubleSLO(Common.round(porociloKlasIdent.getSumKolicina(), 2), 2);
                String znesek = PrintUtil.DoubleSLO(Common.round(porociloKlasIdent.getSumZnesek(), 2), 2);

                // Codes compare ignoring case, so A1 and a1 share a group. On a change, the open
                // group is closed first, then the new title and column header are printed. The new
                // code and name are stored only after that, so the closing block still shows the
                // old group.
                if (!klassifikacija.equalsIgnoreCase(klasSif)) {
                    //NOVA GRUPA!!! Konc staro, popelji novo

                    if (!klassifikacija.equalsIgnoreCase("")) {
                        hrLine = PrintUtil.SingleLine(steviloKolon);
                        html += hrLine + "\n";
                        printList.add(hrLine);

                        // Subtotal row: 28 columns for Skupaj and the shortened name, then 14 or
                        // 20 for the amount, 42 or 48 in all.
                        tmpSkupaj = PrintUtil.DoubleSLO(Common.round(skupajZnesekKlasifikacija, 2), 2);

                        if (this.is50mm) {
                            tmpString = PrintUtil.GetLeft("Skupaj " + Common.Copy(klasifikacijaNaziv, 1, 20) + ":", 28, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 14, steviloKolon);
                        } else {
                            tmpString = PrintUtil.GetLeft("Skupaj " + Common.Copy(klasifikacijaNaziv, 1, 20) + ":", 28, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 20, steviloKolon);
                        }

                        html += tmpString + "\n";
                        printList.add(tmpString);
                        html += PrintUtil.GetHR(" ", steviloKolon) + "\n";
                        printList.add("");
                        //Shranimo podatek za rekapitulcijo na koncu...
                        String r;

                        // Recap row for the group being closed: code 8, name 22 or 28, amount 12,
                        // making 42 or 48 columns.
                        if (this.is50mm) {
                            r = PrintUtil.GetLeft(klassifikacija, 8, steviloKolon) + PrintUtil.GetLeft(klasifikacijaNaziv, 22, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 12, steviloKolon);
                        } else {
                            r = PrintUtil.GetLeft(klassifikacija, 8, steviloKolon) + PrintUtil.GetLeft(klasifikacijaNaziv, 28, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 12, steviloKolon);
                        }

                        skuinaArray.add(r);
                        // Reset before the current row is added below, so that row counts toward
                        // the new group's subtotal.
                        skupajZnesekKlasifikacija = 0;
                    }


                    // Group title block: dash rule, code and name in 8 plus 34 or 40 columns, then
                    // the two-row item header and another rule.
                    hrLine = PrintUtil.GetHR("-", steviloKolon);
                    html += hrLine + "\n";
                    printList.add(hrLine);

                    if (this.is50mm) {
                        tmpString = PrintUtil.GetLeft(klasSif, 8, steviloKolon) + PrintUtil.GetLeft(klasNaz, 34, steviloKolon);
                    } else {
                        tmpString = PrintUtil.GetLeft(klasSif, 8, steviloKolon) + PrintUtil.GetLeft(klasNaz, 40, steviloKolon);
                    }
                    html += tmpString + "\n";
                    printList.add(tmpString);

                    //Header za idente...
                    String popGlava1;
                    String popGlava2;

                    popGlava1 = "Ident   Naziv proizvoda/storitve          ";
                    popGlava2 = "Količina                        Znesek EUR";

                    if (!this.is50mm) {
                        popGlava1 = "Ident   Naziv proizvoda/storitve                ";
                        popGlava2 = "Količina                              Znesek EUR";
                    }

                    html += PrintUtil.GetLine(popGlava1, steviloKolon) + "\n";
                    html += PrintUtil.GetLine(popGlava2, steviloKolon) + "\n";

                    printList.add(popGlava1);
                    printList.add(popGlava2);

                    hrLine = PrintUtil.GetHR("-", steviloKolon);
                    html += hrLine + "\n";
                    printList.add(hrLine);

                    // Stored only after the new group's header is printed, so a later change can
                    // close this group under its own code and name.
                    klassifikacija = klasSif;
                    klasifikacijaNaziv = klasNaz;
                }

                //*** Dodamo v obseg zneskov
                skupajZnesekObdobje += Common.round(porociloKlasIdent.getSumZnesek(), 2);
                // Both sums add each amount rounded to two places, so the totals equal the sum of
                // the printed values. Example: two rows of 1.004 each round to 1.00 and the
                // subtotal is 2.00, where adding the raw values would give 2.008.
                skupajZnesekKlasifikacija += Common.round(porociloKlasIdent.getSumZnesek(), 2);

                if (this.is50mm) {
                    // Item rows use the same 8+34 or 8+40 and 12+30 or 12+36 layout as the item
                    // report.
                    tmpString = PrintUtil.GetLeft(cenikSif, 8, steviloKolon) + PrintUtil.GetLeft(cenikNaz, 34, steviloKolon);
                } else {
                    tmpString = PrintUtil.GetLeft(cenikSif, 8, steviloKolon) + PrintUtil.GetLeft(cenikNaz, 40, steviloKolon);
                }
                html += tmpString + "\n";
                printList.add(tmpString);

                if (this.is50mm) {
                    tmpString = PrintUtil.GetLeft(kolicina, 12, steviloKolon) + PrintUtil.GetRight(znesek, 30, steviloKolon);
                    tmpString = PrintUtil.GetLine(tmpString, steviloKolon);
                } else {
                    tmpString = PrintUtil.GetLeft(kolicina, 12, steviloKolon) + PrintUtil.GetRight(znesek, 36, steviloKolon);
                    tmpString = PrintUtil.GetLine(tmpString, steviloKolon);
                }
                html += tmpString + "\n";
                printList.add(tmpString);
            }

            //Zdaj skupaj in rekapitulacijo
            hrLine = PrintUtil.SingleLine(steviloKolon);
            // After the loop the last group is still open, so its subtotal and recap row are
            // written here. With a non-null empty list this still writes a zero subtotal and a
            // recap row with empty code and name.
            html += hrLine + "\n";
            printList.add(hrLine);

            //Zadnja klasifikacija

            tmpSkupaj = PrintUtil.DoubleSLO(Common.round(skupajZnesekKlasifikacija, 2), 2);

            // The last group's subtotal has a fixed label instead of the group name: 22 columns
            // plus 20 or 26 for the amount.
            if (this.is50mm) {
                tmpString = PrintUtil.GetLeft("Skupaj klasifikacija: ", 22, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 20, steviloKolon);
            } else {
                tmpString = PrintUtil.GetLeft("Skupaj klasifikacija: ", 22, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 26, steviloKolon);
            }

            html += tmpString + "\n";
            printList.add(tmpString);

            html += PrintUtil.GetHR(" ", steviloKolon) + "\n";
            printList.add("");

            //Shranimo podatek za rekapitulcijo na koncu...
            String r;

            if (this.is50mm) {
                r = PrintUtil.GetLeft(klassifikacija, 8, steviloKolon) + PrintUtil.GetLeft(klasifikacijaNaziv, 22, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 12, steviloKolon);
            } else {
                r = PrintUtil.GetLeft(klassifikacija, 8, steviloKolon) + PrintUtil.GetLeft(klasifikacijaNaziv, 28, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 12, steviloKolon);
            }

            skuinaArray.add(r);

            hrLine = PrintUtil.SingleLine(steviloKolon);
            html += hrLine + "\n";
            printList.add(hrLine);

            // From here tmpSkupaj holds the grand total and is reused for the final Skupaj row
            // after the recap, so nothing may reassign it in between.
            tmpSkupaj = PrintUtil.DoubleSLO(skupajZnesekObdobje, 2);
            if (this.is50mm) {
                tmpString = PrintUtil.GetLeft("Skupaj izpis: ", 22, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 20, steviloKolon);
            } else {
                tmpString = PrintUtil.GetLeft("Skupaj izpis: ", 22, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 26, steviloKolon);
            }
            html += tmpString + "\n";
            printList.add(tmpString);

            hrLine = PrintUtil.DoubleLine(steviloKolon);
            html += hrLine + "\n";
            printList.add(hrLine);

            html += PrintUtil.GetHR(" ", steviloKolon) + "\n";
            printList.add("");

            // Heading of the recap block, which lists each group's subtotal in the order the
            // groups closed.
            html += PrintUtil.GetLine("Skupaj klasifikacije                      ", steviloKolon) + "\n";
            printList.add("Skupaj klasifikacije                      ");

            hrLine = PrintUtil.GetHR("-", steviloKolon);
            html += hrLine + "\n";
            printList.add(hrLine);

            //Rekapitulacija
            String nova;

            // Recap rows are already padded to full width, so they go to both outputs unchanged.
            for (int i = 0; i < skuinaArray.size(); i++) {
                nova = skuinaArray.get(i);
                html += nova + "\n";
                printList.add(nova);
            }

            // hrLine still holds the dash rule made above the recap, so the list is framed by two
            // identical rules.
            html += hrLine + "\n";
            printList.add(hrLine);

            // Repeats the grand total under the recap in the same 22 plus 20 or 26 layout.
            if (this.is50mm) {
                tmpString = PrintUtil.GetLeft("Skupaj: ", 22, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 20, steviloKolon);
            } else {
                tmpString = PrintUtil.GetLeft("Skupaj: ", 22, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 26, steviloKolon);
            }

            html += tmpString + "\n";
            printList.add(tmpString);
            html += PrintUtil.DoubleLine(steviloKolon) + "\n";
            printList.add(PrintUtil.DoubleLine(steviloKolon));
        }
    }

    /**
     * Groups the period's amounts by user, with one row per payment type, using the same
     * change-of-key loop as the classification report. On a null result it returns at once, so
     * only the banner comes before the footer.
     */
    private void BuildPrometUporabnika() {
        //Uporabnik > tip plačila
        String tmpSkupaj;

        // One recap row per closed user, printed after the grand total.
        ArrayList<String> skuinaArray = new ArrayList<>();

        double skupajZnesekUporabnik;
        double skupajZnesekObdobje;
        String uporabnik = "";
        String uporabnikNaziv = "";
        String hrLine;
        String tmpString;

        ArrayList<TPorociloPrometUporabnika> porociloPromet;
        DaoPorociloPrometUporabnika dao = new DaoPorociloPrometUporabnika();
        porociloPromet = dao.getAllRecords(datumCasOd, datumCasDo);

        if (porociloPromet == null) {
            //Nič ni zapisanih podatkov
            return;
        }

        //Obdelamo podatke in gremo skozi.

        skupajZnesekUporabnik = 0;
        // Per-user sum, reset at each user change, and the period sum, never reset.
        skupajZnesekObdobje = 0;

        for (int i = 0; i < porociloPromet.size(); i++) {
            TPorociloPrometUporabnika porociloProm = porociloPromet.get(i);
            //Izpis podatkov...
            //Vrnemo jih in oblikujemo
            String uporabnikSifra = porociloProm.getUporabnikSifra();
            String uporabnikNaz = porociloProm.getUporabnikNaziv();
            String tipPlacilaSifra = porociloProm.getTipPlacilaSifra();
            String tipPlacilaNaziv = porociloProm.getTipPlacilaNaziv();
            String znesek = PrintUtil.DoubleSLO(Common.round(porociloProm.getSumZnesek(), 2), 2);

            // User codes compare ignoring case. The empty initial value means no user is open yet,
            // so the first row only opens a group.
            if (!uporabnik.equalsIgnoreCase(uporabnikSifra)) {
                //NOVA GRUPA!!! Konc staro, popelji novo

                if (!uporabnik.equalsIgnoreCase("")) {
                    hrLine = PrintUtil.SingleLine(steviloKolon);
                    html += hrLine + "\n";
                    printList.add(hrLine);

                    // Subtotal uses 28 columns for Skupaj and the shortened name, plus 14 or 20
                    // for the amount.
                    tmpSkupaj = PrintUtil.DoubleSLO(Common.round(skupajZnesekUporabnik, 2), 2);

                    if (this.is50mm) {
                        tmpString = PrintUtil.GetLeft("Skupaj " + Common.Copy(uporabnikNaziv, 1, 20) + ":", 28, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 14, steviloKolon);
                    } else {
                        tmpString = PrintUtil.GetLeft("Skupaj " + Common.Copy(uporabnikNaziv, 1, 20) + ":", 28, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 20, steviloKolon);
                    }

                    html += tmpString + "\n";
                    printList.add(tmpString);
                    html += PrintUtil.GetHR(" ", steviloKolon) + "\n";
                    printList.add("");
                    //Shranimo podatek za rekapitulcijo na koncu...
                    String r;

                    // Recap layout 8+20+14=42 or 8+26+14=48. This matches the payment rows, so
                    // recap amounts line up with them.
                    if (this.is50mm) {
                        r = PrintUtil.GetLeft(uporabnik, 8, steviloKolon) + PrintUtil.GetLeft(uporabnikNaziv, 20, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 14, steviloKolon);
                    } else {
                        r = PrintUtil.GetLeft(uporabnik, 8, steviloKolon) + PrintUtil.GetLeft(uporabnikNaziv, 26, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 14, steviloKolon);
                    }

                    skuinaArray.add(r);
                    // Reset before the current row's amount is added, so it counts for the new
                    // user.
                    skupajZnesekUporabnik = 0;
                }

                // User title block: dash rule, code and name, then the payment column header and
                // another rule.
                hrLine = PrintUtil.GetHR("-", steviloKolon);
                html += hrLine + "\n";
                printList.add(hrLine);

                if (this.is50mm) {
                    tmpString = PrintUtil.GetLeft(uporabnikSifra, 8, steviloKolon) + PrintUtil.GetLeft(uporabnikNaz, 34, steviloKolon);
                } else {
                    tmpString = PrintUtil.GetLeft(uporabnikSifra, 8, steviloKolon) + PrintUtil.GetLeft(uporabnikNaz, 40, steviloKolon);
                }

                html += tmpString + "\n";
                printList.add(tmpString);

                //Header za plačila
                if (this.is50mm) {
                    tmpString = "Šifra   Naziv vrste plačila     Znesek EUR";
                } else {
                    tmpString = "Šifra   Naziv vrste plačila           Znesek EUR";
                }
                html += PrintUtil.GetLine(tmpString, steviloKolon) + "\n";
                printList.add(tmpString);

                hrLine = PrintUtil.GetHR("-", steviloKolon);
                html += hrLine + "\n";
                printList.add(hrLine);

                // Stored after the header so the next change closes this user under its own code
                // and name.
                uporabnik = uporabnikSifra;
                uporabnikNaziv = uporabnikNaz;
            }

            // Payment rows use the recap widths: 8+20+14 or 8+26+14.
            if (this.is50mm) {
                tmpString = PrintUtil.GetLeft(tipPlacilaSifra, 8, steviloKolon) + PrintUtil.GetLeft(tipPlacilaNaziv, 20, steviloKolon) + PrintUtil.GetRight(znesek, 14, steviloKolon);
            } else {
                tmpString = PrintUtil.GetLeft(tipPlacilaSifra, 8, steviloKolon) + PrintUtil.GetLeft(tipPlacilaNaziv, 26, steviloKolon) + PrintUtil.GetRight(znesek, 14, steviloKolon);
            }
            html += tmpString + "\n";
            printList.add(tmpString);

            //*** Dodamo v obseg zneskov
            skupajZnesekObdobje += Common.round(porociloProm.getSumZnesek(), 2);
            // Both sums add the amount rounded to two places, so the subtotals and the total match
            // the printed rows.
            skupajZnesekUporabnik += Common.round(porociloProm.getSumZnesek(), 2);
        }

        //Zdaj skupaj in rekapitulacijo
        hrLine = PrintUtil.SingleLine(steviloKolon);
        // Closes the last user, which is still open after the loop. Here the final subtotal keeps
        // the Skupaj-plus-name form used inside the loop.
        html += hrLine + "\n";
        printList.add(hrLine);

        //Zadnji uporabnik

        tmpSkupaj = PrintUtil.DoubleSLO(Common.round(skupajZnesekUporabnik, 2), 2);

        if (this.is50mm) {
            tmpString = PrintUtil.GetLeft("Skupaj " + Common.Copy(uporabnikNaziv, 1, 20) + ":", 28, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 14, steviloKolon);
        } else {
            tmpString = PrintUtil.GetLeft("Skupaj " + Common.Copy(uporabnikNaziv, 1, 20) + ":", 28, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 20, steviloKolon);
        }

        html += tmpString + "\n";
        printList.add(tmpString);

        html += PrintUtil.GetHR(" ", steviloKolon) + "\n";
        printList.add("");

        //Shranimo podatek za rekapitulcijo na koncu...
        String r;

        // Recap row for the last user, added before the list is printed below.
        if (this.is50mm) {
            r = PrintUtil.GetLeft(uporabnik, 8, steviloKolon) + PrintUtil.GetLeft(uporabnikNaziv, 20, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 14, steviloKolon);
        } else {
            r = PrintUtil.GetLeft(uporabnik, 8, steviloKolon) + PrintUtil.GetLeft(uporabnikNaziv, 26, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 14, steviloKolon);
        }

        skuinaArray.add(r);

        hrLine = PrintUtil.SingleLine(steviloKolon);
        html += hrLine + "\n";
        printList.add(hrLine);

        // Grand total of the rounded amounts. tmpSkupaj keeps it for the final Skupaj row after
        // the recap.
        tmpSkupaj = PrintUtil.DoubleSLO(skupajZnesekObdobje, 2);

        if (this.is50mm) {
            tmpString = PrintUtil.GetLeft("Skupaj izpis: ", 22, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 20, steviloKolon);
        } else {
            tmpString = PrintUtil.GetLeft("Skupaj izpis: ", 22, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 26, steviloKolon);
        }

        html += tmpString + "\n";
        printList.add(tmpString);

        hrLine = PrintUtil.DoubleLine(steviloKolon);
        html += hrLine + "\n";
        printList.add(hrLine);

        html += PrintUtil.GetHR(" ", steviloKolon) + "\n";
        printList.add("");

        // The recap heading is padded to the full row width of the active layout.
        if (this.is50mm) {
            tmpString = "Skupaj uporabniki                         ";
        } else {
            tmpString = "Skupaj uporabniki                               ";
        }

        html += PrintUtil.GetLine(tmpString, steviloKolon) + "\n";
        printList.add(tmpString);

        hrLine = PrintUtil.GetHR("-", steviloKolon);
        html += hrLine + "\n";
        printList.add(hrLine);

        //Rekapitulacija
        String nova;

        for (int i = 0; i < skuinaArray.size(); i++) {
            nova = skuinaArray.get(i);
            html += nova + "\n";
            printList.add(nova);
        }

        // Reuses the dash rule made above the recap to close the list.
        html += hrLine + "\n";
        printList.add(hrLine);

        // The final total repeats the grand total in 22 plus 20 or 26 columns.
        if (this.is50mm) {
            tmpString = PrintUtil.GetLeft("Skupaj: ", 22, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 20, steviloKolon);
        } else {
            tmpString = PrintUtil.GetLeft("Skupaj: ", 22, steviloKolon) + PrintUtil.GetRight(tmpSkupaj, 26, steviloKolon);
        }

        html += tmpString + "\n";
        printList.add(tmpString);
        html += PrintUtil.DoubleLine(steviloKolon) + "\n";
        printList.add(PrintUtil.DoubleLine(steviloKolon));
    }

    /**
     * Reprints each invoice of the period through TRacunPrint in IZPIS_RACUNA_KONTROLNI_TRAK mode,
     * in DAO order, then adds a count line. A null result prints nothing below the banner.
     */
    private void BuildKontrolniTrak() {
        ArrayList<TPorociloKontrolniTrak> porociloTrak;
        DaoPorociloKontrolniTrak dao = new DaoPorociloKontrolniTrak();
        porociloTrak = dao.getAllRecords(datumCasOd, datumCasDo);

        if (porociloTrak != null) {
            //OBSEG!!
            if (pd != null) {
                // The maximum is the invoice count, and progress is set to i+1 before each
                // invoice, so it reaches the maximum as the last one starts. Example: 3 invoices
                // give a maximum of 3 and progress 1, 2, 3.
                pd.setMax(porociloTrak.size());
            }

            for (int i = 0; i < porociloTrak.size(); i++) {
                if (pd != null) {
                    pd.setProgress(i + 1);
                }
                TPorociloKontrolniTrak porTrak = porociloTrak.get(i);
                // Posts a status text with the invoice number on the default EventBus, for any
                // subscriber of MyMessageEvent.
                EventBus.getDefault().post(new MyMessageEvent("Obdelava računa: " + String.valueOf(porTrak.getInvoiceNumber()) + "\n\n" + "Prosim počakajte..."));
                // html and printList are read right after construction, so this relies on the
                // TRacunPrint constructor building both.
                TRacunPrint racunPrint = new TRacunPrint(mainActivity, porTrak.getRacunId(), Common.IZPIS_RACUNA_KONTROLNI_TRAK, "");
                html += racunPrint.html;

                // Copies the invoice rows one by one, keeping their order after the rows already
                // in printList.
                for (int j = 0; j < racunPrint.printList.size(); j++) {
                    String radek = racunPrint.printList.get(j);
                    printList.add(radek);
                }

            }

            // A single rule, the count row and a double rule close the strip.
            String stRacunov = PrintUtil.SingleLine(steviloKolon);
            html += stRacunov + "\n";
            printList.add(stRacunov);

            if (this.is50mm) {
                // The count row is left-aligned across the full width, 42 or 48 columns.
                stRacunov = PrintUtil.GetLeft("Št. računov v obdobju: " + String.valueOf(porociloTrak.size()), 42, steviloKolon);
            } else {
                stRacunov = PrintUtil.GetLeft("Št. računov v obdobju: " + String.valueOf(porociloTrak.size()), 48, steviloKolon);
            }

            html += stRacunov + "\n";
            printList.add(stRacunov);

            stRacunov = PrintUtil.DoubleLine(steviloKolon);
            html += stRacunov + "\n";
            printList.add(stRacunov);
        }
    }

    /**
     * For each date in the period writes a date heading, a payment-type block and a DDV block for
     * that date. It then writes period recaps for all data and for the KONCNI_KUPEC and
     * PRAVNE_OSEBE options, each with both blocks. A null result prints nothing below the banner.
     */
    private void BuildDnevnikProdaje() {
        ArrayList<TDnevnikProdajeDatum> dnevnikProdajeDatum;
        DaoDnevnikProdajeDatum dao = new DaoDnevnikProdajeDatum();

        dnevnikProdajeDatum = dao.getAllRecords(this.datumCasOd, this.datumCasDo);

        if (dnevnikProdajeDatum != null) {
            // The maximum is the number of dates, and progress advances once per date.
            if (pd != null) {
                pd.setMax(dnevnikProdajeDatum.size());
            }

            for (int i = 0; i < dnevnikProdajeDatum.size(); i++) {
                if (pd != null) {
                    pd.setProgress(i + 1);
                }
                TDnevnikProdajeDatum dbDnevnikProdDat = dnevnikProdajeDatum.get(i);
                // The three calls must stay in this order: heading, then payments, then DDV, all
                // for the same date record.
                BuildDnevnikProdajeGlavaZaDatum(dbDnevnikProdDat);
                BuildDnevnikProdajeVP(Common.DNEVNIK_PRODAJE_DATUM, dbDnevnikProdDat);
                BuildDnevnikProdajeDDV(Common.DNEVNIK_PRODAJE_DATUM, dbDnevnikProdDat);
            }

            html += PrintUtil.GetHR(" ", steviloKolon) + "\n";
            printList.add("");
            // Only the OBDOBJE option makes the VP and DDV builders print their own REKAPITULACIJA
            // heading. The two later option pairs get the bold label written here instead.
            BuildDnevnikProdajeVP(Common.DNEVNIK_PRODAJE_OBDOBJE, null);

            html += PrintUtil.GetHR(" ", steviloKolon) + "\n";
            printList.add("");
            BuildDnevnikProdajeDDV(Common.DNEVNIK_PRODAJE_OBDOBJE, null);

            html += PrintUtil.GetHR(" ", steviloKolon) + "\n";
            printList.add("");
            String zbirno = PrintUtil.GetTagLine("b", "Zbirno končni kupci");
            html += zbirno + "\n";
            printList.add(zbirno);
            // The payment and DDV blocks for one option follow each other with no spacer between
            // them.
            BuildDnevnikProdajeVP(Common.DNEVNIK_PRODAJE_OBDOBJE_KONCNI_KUPEC, null);
            BuildDnevnikProdajeDDV(Common.DNEVNIK_PRODAJE_OBDOBJE_KONCNI_KUPEC, null);

            html += PrintUtil.GetHR(" ", steviloKolon) + "\n";
            printList.add("");
            zbirno = PrintUtil.GetTagLine("b", "Zbirno pravne osebe");
            html += zbirno + "\n";
            printList.add(zbirno);
            BuildDnevnikProdajeVP(Common.DNEVNIK_PRODAJE_OBDOBJE_PRAVNE_OSEBE, null);
            BuildDnevnikProdajeDDV(Common.DNEVNIK_PRODAJE_OBDOBJE_PRAVNE_OSEBE, null);
        }
    }

    /**
     * Date heading: a blank spacer, then bold rows with the date and the getMinRac to getMaxRac
     * invoice range. toString is called on both, so neither may be null.
     */
    private void BuildDnevnikProdajeGlavaZaDatum(TDnevnikProdajeDatum dnevnikProdajeDatum) {

        //separator med datumi

        html += PrintUtil.GetHR(" ", steviloKolon) + "\n";
        // Blank separator, so each date's section starts after a gap.
        printList.add("");

        String line = PrintUtil.GetTagLine("b", "Datum računov: " + dnevnikProdajeDatum.getDatumSLO());
        html += PrintUtil.GetLine(line, steviloKolon) + "\n";
        printList.add(line);

        //RAČUN od do
        line = PrintUtil.GetTagLine("b", "Računi od " + dnevnikProdajeDatum.getMinRac().toString() + " do " + dnevnikProdajeDatum.getMaxRac().toString());
        // As with the date row, html gets this row through GetLine while printList gets the tagged
        // string as is.
        html += PrintUtil.GetLine(line, steviloKolon) + "\n";
        printList.add(line);

    }

    /**
     * Writes one payment-type block: a header, one row per payment type from the DAO for the given
     * option, and a bold total. dnevnikProdajeDatum is read only for the DATUM option and may be
     * null for any other.
     */
    private void BuildDnevnikProdajeVP(Integer opcija, TDnevnikProdajeDatum dnevnikProdajeDatum) {
        //Kreiramo lokalni header
        //Za rekapitulacijo
        if (opcija.equals(Common.DNEVNIK_PRODAJE_OBDOBJE)) {
            String premetekProdaja = "REKAPITULACIJA PO VRSTAH PLAČIL SKUPAJ";
            premetekProdaja = PrintUtil.GetTagLine("b", premetekProdaja);
            html += premetekProdaja + "\n";
            printList.add(premetekProdaja);

        }

        // The 48-column header has six more dashes, matching the wider amount column.
        String sGlava;
        if(this.is50mm) {
            sGlava = "Vrsta plačila-------------------Znesek EUR";
        } else {
            sGlava = "Vrsta plačila-------------------------Znesek EUR";
        }
        html += PrintUtil.GetLine(sGlava, steviloKolon) + "\n";
        printList.add(sGlava);

        //GET DATA
        DaoDnevnikProdajeVP dao = new DaoDnevnikProdajeVP();
        String dateOd = this.datumCasOd;
        String dateDo = this.datumCasDo;

        // For the DATUM option the query gets the record's getDatum as its start and an empty end.
        // All other options pass the report period.
        if (opcija.equals(Common.DNEVNIK_PRODAJE_DATUM)) {
            //Od in Do = data
            dateOd = dnevnikProdajeDatum.getDatum();
            dateDo = "";
        }

        // size() is called on the result without a null check, so the DAO must return a list. An
        // empty list still prints the header and a zero total.
        ArrayList<TDnevnikProdajeVP> dnevnikProdajeVP = dao.getAllRecords(opcija, dateOd, dateDo);

        //POIDI PO VRSTI PLAČILA...
        double skupajZnesek = 0;

        for (int i = 0; i < dnevnikProdajeVP.size(); i++) {
            TDnevnikProdajeVP dbProdajaVP = dnevnikProdajeVP.get(i);
            //Izpis podatkov...
            //Vrnemo jih in oblikujemo
            String tipPlacilaSifra = dbProdajaVP.getTipPlacilaSifra();
            String tipPlacilaNaziv = dbProdajaVP.getTipPlacilaNaziv();
            String znesekPlacila = PrintUtil.DoubleSLO(Common.round(dbProdajaVP.getZnesek(), 2), 2);

            String tmpString;
            if(this.is50mm) {
                // Code 6 and name 24 in both layouts; only the amount column widens: 6+24+12=42 or
                // 6+24+18=48.
                tmpString = PrintUtil.GetLeft(tipPlacilaSifra, 6, steviloKolon) +
                        PrintUtil.GetLeft(tipPlacilaNaziv, 24, steviloKolon) +
                        PrintUtil.GetRight(znesekPlacila, 12, steviloKolon);
            } else {
                tmpString = PrintUtil.GetLeft(tipPlacilaSifra, 6, steviloKolon) +
                        PrintUtil.GetLeft(tipPlacilaNaziv, 24, steviloKolon) +
                        PrintUtil.GetRight(znesekPlacila, 18, steviloKolon);
            }
            html += PrintUtil.GetLine(tmpString, steviloKolon) + "\n";
            printList.add(tmpString);

            // The amount is rounded to two places before summing, so the total matches the printed
            // rows.
            skupajZnesek += Common.round(dbProdajaVP.getZnesek(), 2);
        }

        //Skupaj za vse vrste plačil
        String tmpSkupaj;

        // Total row: Skupaj in 30 columns and the amount right-aligned in 12 or 18, in line with
        // the rows above, then wrapped in bold markup.
        tmpSkupaj = PrintUtil.DoubleSLO(Common.round(skupajZnesek, 2), 2);
        if(this.is50mm) {
            tmpSkupaj = PrintUtil.GetTagLine("b", PrintUtil.GetLeft("Skupaj: ", 30, steviloKolon) +
                    PrintUtil.GetRight(tmpSkupaj, 12, steviloKolon));
        } else {
            tmpSkupaj = PrintUtil.GetTagLine("b", PrintUtil.GetLeft("Skupaj: ", 30, steviloKolon) +
                    PrintUtil.GetRight(tmpSkupaj, 18, steviloKolon));
        }
        html += tmpSkupaj + "\n";
        printList.add(tmpSkupaj);

    }

    /**
     * Same structure as the payment block, but each row shows the DDV code, rate, base and tax.
     * The block ends with a double rule, which also separates consecutive dates.
     */
    private void BuildDnevnikProdajeDDV(Integer opcija, TDnevnikProdajeDatum dnevnikProdajeDatum) {
        //Kreiramo lokalni header
        //Za rekapitulacijo
        if (opcija.equals(Common.DNEVNIK_PRODAJE_OBDOBJE)) {
            String premetekProdaja = "REKAPITULACIJA DDV SKUPAJ";
            premetekProdaja = PrintUtil.GetTagLine("b", premetekProdaja);
            html += premetekProdaja + "\n";
            printList.add(premetekProdaja);
        }

        // The 48-column header has six more dashes before Davek, matching the wider tax column.
        String sGlava;
        if(this.is50mm) {
            sGlava = "----------DDV%---------Osnova--------Davek";
        } else {
            sGlava = "----------DDV%---------Osnova--------------Davek";
        }
        html += PrintUtil.GetLine(sGlava, steviloKolon) + "\n";
        printList.add(sGlava);

        //GET DATA
        DaoDnevnikProdajeDDV dao = new DaoDnevnikProdajeDDV();
        String dateOd = this.datumCasOd;
        String dateDo = this.datumCasDo;

        // Same date choice as the payment block: one day for the DATUM option, the whole period
        // otherwise.
        if (opcija.equals(Common.DNEVNIK_PRODAJE_DATUM)) {
            //Od in Do = data
            dateOd = dnevnikProdajeDatum.getDatum();
            dateDo = "";
        }

        // As in the payment block, the result is used without a null check, so the DAO must return
        // a list.
        ArrayList<TDnevnikProdajeDDV> dnevnikProdajeDDV = dao.getAllRecords(opcija, dateOd, dateDo);

        //POIDI PO DDV-jih
        double skupajDDVosnova = 0;
        double skupajDDVznesek = 0;

        for (int i = 0; i < dnevnikProdajeDDV.size(); i++) {
            TDnevnikProdajeDDV dbProdajaDDV = dnevnikProdajeDDV.get(i);
            //Izpis podatkov...
            //Vrnemo jih in oblikujemo
            String ddv = PrintUtil.DoubleSLO(Common.round(dbProdajaDDV.getDdv(), 2), 2);
            String osnova = PrintUtil.DoubleSLO(Common.round(dbProdajaDDV.getOsnova(), 2), 2);
            // The rate is formatted to two places and given a % suffix.
            String stopnjaDDV = PrintUtil.DoubleSLO(Common.round(dbProdajaDDV.getStopnjaDDV(), 2), 2) + "%";

            String tmpString;

            if(this.is50mm) {
                // Code 7, rate 7, base 15, tax 13 or 19: 42 or 48 columns. The total row below
                // uses 14+15+13 or 14+15+19, so its base and tax sit under these columns.
                tmpString = PrintUtil.GetLeft(dbProdajaDDV.getDdvSifra(), 7, steviloKolon) +
                        PrintUtil.GetRight(stopnjaDDV, 7, steviloKolon) +
                        PrintUtil.GetRight(osnova, 15, steviloKolon) +
                        PrintUtil.GetRight(ddv, 13, steviloKolon);
            } else {
                tmpString = PrintUtil.GetLeft(dbProdajaDDV.getDdvSifra(), 7, steviloKolon) +
                        PrintUtil.GetRight(stopnjaDDV, 7, steviloKolon) +
                        PrintUtil.GetRight(osnova, 15, steviloKolon) +
                        PrintUtil.GetRight(ddv, 19, steviloKolon);
            }
            html += PrintUtil.GetLine(tmpString, steviloKolon) + "\n";
            printList.add(tmpString);

            //Prištejemo v skupne vsote za tisk v vrstici Skupaj
            skupajDDVosnova += Common.round(dbProdajaDDV.getOsnova(), 2);
            // Base and tax are each rounded to two places before summing, so the totals match the
            // printed rows.
            skupajDDVznesek += Common.round(dbProdajaDDV.getDdv(), 2);
        }

        //Skupaj za vse DDV-je
        String tmpSkupaj;
        String tmpOsnova;
        String tmpDDV;

        // Totals are rounded again after summing to cut off floating-point drift from the
        // additions.
        tmpOsnova = PrintUtil.DoubleSLO(Common.round(skupajDDVosnova, 2), 2);
        tmpDDV = PrintUtil.DoubleSLO(Common.round(skupajDDVznesek, 2), 2);
        if(this.is50mm) {
            tmpSkupaj = PrintUtil.GetTagLine("b", PrintUtil.GetLeft("Skupaj: ", 14, steviloKolon) +
                    PrintUtil.GetRight(tmpOsnova, 15, steviloKolon) +
                    PrintUtil.GetRight(tmpDDV, 13, steviloKolon));
        } else {
            tmpSkupaj = PrintUtil.GetTagLine("b", PrintUtil.GetLeft("Skupaj: ", 14, steviloKolon) +
                    PrintUtil.GetRight(tmpOsnova, 15, steviloKolon) +
                    PrintUtil.GetRight(tmpDDV, 19, steviloKolon));
        }
        html += tmpSkupaj + "\n";
        printList.add(tmpSkupaj);

        // Double rule closing the block. Both outputs get their own SingleLine or DoubleLine call,
        // as elsewhere.
        html += PrintUtil.DoubleLine(steviloKolon) + "\n";
        printList.add(PrintUtil.DoubleLine(steviloKolon));

    }

    /**
     * Lists every recorded invoice copy in the period as a block of labelled rows ending in a
     * single rule. A null or empty result prints a three-row notice instead.
     */
    private void BuildKopijeRacunov() {
        ArrayList<TPorociloRacunKopija> dbKopiRac;
        DaoPorociloRacunKopija dao = new DaoPorociloRacunKopija();
        dbKopiRac = dao.getAllRecords(datumCasOd, datumCasDo);

        if (dbKopiRac != null && dbKopiRac.size() > 0) {
            for (int i = 0; i < dbKopiRac.size(); i++) {
                TPorociloRacunKopija kopija = dbKopiRac.get(i);

                //separator med računi
                html += PrintUtil.GetHR(" ", steviloKolon) + "\n";
                // Blank spacer before each copy block.
                printList.add("");
                String tmpString;
                tmpString = "RAČUN ŠT.:    ";
                // An amount below zero after rounding is labelled DOBROPIS ŠT.:, any other RAČUN
                // ŠT.:. Both labels are 14 characters, like the labels below, so the values line
                // up. Example: -12.50 gives DOBROPIS.
                if (Common.round(kopija.getInvoiceAmount(), 2) < 0) {
                    tmpString = "DOBROPIS ŠT.: ";
                }

                // Number as premise-device-invoice, the same form as the header's Prostor-naprava
                // row. toString needs a non-null invoice number.
                tmpString += kopija.getBusinessPremiseID() + "-" + kopija.getElectronicDeviceID() + "-" + kopija.getInvoiceNumber().toString();
                tmpString = PrintUtil.GetTagLine("b", tmpString);
                html += tmpString + "\n";
                printList.add(tmpString);

                //Datum originalnega računa
                tmpString = "Datum in čas: " + kopija.getIssueDateTime();
                // Issue time and copy time are printed as the DAO returns them, with no date
                // formatting.
                html += tmpString + "\n";
                printList.add(tmpString);

                tmpString = "Čas kopije:   " + kopija.getKopijaDatumCas();
                html += tmpString + "\n";
                printList.add(tmpString);

                //Številka kopije
                tmpString = "Štev. kopije: " + kopija.getStevilkaKopije().toString();
                // toString is called on the copy number, so it must not be null.
                html += tmpString + "\n";
                printList.add(tmpString);

                // The amount is rounded and formatted to two places, after the same 14-character
                // label width.
                tmpString = "Znesek:       " + PrintUtil.DoubleSLO(Common.round(kopija.getInvoiceAmount(), 2), 2);
                html += tmpString + "\n";
                printList.add(tmpString);


                //Uporabnik, ki je izdal kopijo
                tmpString = PrintUtil.GetLine("Kopijo izdal: " + kopija.getUporabnikSifra() + " " + kopija.getUporabnikNaziv(), steviloKolon);
                // Only this row goes through PrintUtil.GetLine before reaching both outputs. The
                // other rows of the block go in unchanged.
                html += tmpString + "\n";
                printList.add(tmpString);

                //Separator lokalno in opomba
                tmpString = PrintUtil.GetTagLine("b", "Razlog");
                html += tmpString + "\n";
                printList.add(tmpString);

                // The opomba text is added as it is, with no padding or width handling.
                tmpString = kopija.getOpomba();
                html += tmpString + "\n";
                printList.add(tmpString);

                //Separator dozadi
                html += PrintUtil.SingleLine(steviloKolon) + "\n";
                // A single rule closes each copy block.
                printList.add(PrintUtil.SingleLine(steviloKolon));
            }

        } else {
            //Informacija
            html += "INFORMACIJA:\n";
            // The notice rows are fixed strings with trailing spaces, added to both outputs in the
            // same form.
            printList.add("INFORMACIJA:");
            html += "V zahtevanem obdboju ni bilo    \n";
            printList.add("V zahtevanem obdboju ni bilo    ");
            html += "izpisanih kopij računov.        \n";
            printList.add("izpisanih kopij računov.        ");
        }
    }
}
