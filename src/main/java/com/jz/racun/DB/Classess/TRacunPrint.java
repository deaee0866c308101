/*
 * Turns one stored invoice into a receipt in two parallel forms: an HTML string for the on-screen
 * preview and a list of plain text lines for the receipt printer. All the work runs in the
 * constructor. It reads the application settings, inserts a copy record when a copy is printed,
 * loads the invoice and its premises, and picks a column width. It then calls BuildRacunForPrint
 * and finally prints directly, opens the preview dialog, or stops after building (control strip).
 * BuildRacunForPrint appends every section to both html and printList, so the preview and the
 * printed receipt stay in step. The dialog's print button sends printList to the printer, and its
 * e-mail button sends html.
 */
package com.jz.racun.DB.Classess;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.jz.racun.ApplicationRacun;
import com.jz.racun.DB.DAO.DaoPartner;
import com.jz.racun.DB.DAO.DaoProstor;
import com.jz.racun.DB.DAO.DaoRacun;
import com.jz.racun.DB.DAO.DaoRacunKategorijaVozil;
import com.jz.racun.DB.DAO.DaoRacunKopija;
import com.jz.racun.DB.DAO.DaoRacunPlacilo;
import com.jz.racun.DB.DAO.DaoRacunVsebina;
import com.jz.racun.MainActivity;
import com.jz.racun.R;
import com.jz.racun.Utils.Common;
import com.jz.racun.Utils.DialogKalkulatorVracilaGotovine;
import com.jz.racun.Utils.PrintUtil;

import java.util.ArrayList;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Callers keep the instance for its public html, printList and racun fields. Nothing needs to be
 * called after construction, because the constructor already ran the whole build and the print or
 * preview step.
 */
public class TRacunPrint {

    private Activity activity;
    private Integer racunId;
    /**
     * Compared against the Common.IZPIS_RACUNA_* constants. It decides the copy record, the extra
     * marker lines, whether the preview is skipped and whether the e-mail button appears.
     */
    private Integer tipIzpisa;
    /**
     * True for the control-strip print type. It drops the HTML head, header and footer blocks, and
     * the constructor neither prints nor previews for this type.
     */
    private Boolean lKontrolniTrak;
    /**
     * Inverse of ApplicationRacun.isProdukcijskoOkolje(). When true, two demonstration warning
     * lines are added under the title of a normal invoice.
     */
    private Boolean lTestnoOkolje;
    /**
     * Only ever true for IZPIS_RACUNA_ORIGINAL prints with the matching setting on. Copies and
     * other print types therefore never trigger Odjava().
     */
    private Boolean lOdjavaPoIzpisuRacuna;
    /**
     * Same rule as lOdjavaPoIzpisuRacuna: set only for original prints. When it is true the change
     * calculator dialog opens and is handed the logout flag, instead of logging out directly.
     */
    private Boolean lKlakulatorVraciloGotovine;

    private String tiskalnikTip;
    private Boolean lSkrcenaOblika;
    /**
     * Assigned only for copy prints. It stays null otherwise, and BuildRacunForPrint reads it only
     * inside the copy branch.
     */
    private Integer newStevilkaKopije;
    public TRacun racun;
    private TProstor prostor;

    /**
     * At most one of the four kolon flags is set true by the constructor. Every width-specific
     * branch in BuildRacunForPrint tests them in the order 42, 32, 48, 64.
     */
    private Boolean kolon42;
    private Boolean kolon32;
    private Boolean kolon48;
    private Boolean kolon64;
    /**
     * Line width in characters, passed to every PrintUtil layout call and to PrintUtil.Print. It
     * stays null if oblikaIzpisa matches none of the four known forms.
     */
    private Integer steviloKolon;
    private Boolean lZavezanec;

    private String racunIzdalFunkcija;
    private String racunGlava;
    private String racunNoga;

    /**
     * Starts empty and is filled by BuildRacunForPrint. It remains empty if the constructor
     * returns early because the invoice or premises are missing.
     */
    public String html = "";
    /**
     * One entry per printed line, in print order. Empty strings produce blank lines, and the last
     * entry on non-control-strip prints is the barcode data.
     */
    public ArrayList<String> printList = new ArrayList<String>();

    // tipIzpisa: 1 = normal print, 2 = copy, 3 = accounting print, 4 = control strip
    public TRacunPrint(Activity activity, Integer racunId, Integer tipIzpisa, String opombaKopije) {

        this.activity = activity;
        this.racunId = racunId;
        this.tipIzpisa = tipIzpisa;
        // Settings are read first, because later steps such as the copy record and the width
        // choice depend on the print type.
        this.lKontrolniTrak = this.tipIzpisa.equals(Common.IZPIS_RACUNA_KONTROLNI_TRAK);
        this.lTestnoOkolje = !ApplicationRacun.isProdukcijskoOkolje();

        // The preview is skipped only for original prints. Copies and accounting prints always
        // open the preview dialog, even when direct printing is enabled.
        Boolean lBrezPredogleda = false;
        if (ApplicationRacun.isIzpisRacunaBrezPredogleda() && this.tipIzpisa.equals(Common.IZPIS_RACUNA_ORIGINAL)) {
            lBrezPredogleda = true;
        }

        this.lOdjavaPoIzpisuRacuna = ApplicationRacun.isOdjavaPoIzpisuRacuna() && this.tipIzpisa.equals(Common.IZPIS_RACUNA_ORIGINAL);
        this.lKlakulatorVraciloGotovine = ApplicationRacun.isKalkulatorVracilaGotovine() && this.tipIzpisa.equals(Common.IZPIS_RACUNA_ORIGINAL);

        tiskalnikTip = ApplicationRacun.getTisklanikTip();
        lSkrcenaOblika = ApplicationRacun.isIzpisRacunaSkrcenaOblika();

        // A copy record is written before the invoice is loaded, so it is inserted even when the
        // invoice lookup below fails.
        if (this.tipIzpisa.equals(Common.IZPIS_RACUNA_KOPIJA)) {
            DaoRacunKopija daoRacunKopija = new DaoRacunKopija();
            this.newStevilkaKopije = daoRacunKopija.getNewStevilkaKopije(this.racunId);
            // A non-positive number only shows a toast. Execution continues, and the record is
            // still inserted with that number.
            if (this.newStevilkaKopije <= 0) {
                Toast.makeText(ApplicationRacun.getContext(), "Nove številke kopije ni bilo mogoče določiti.", Toast.LENGTH_SHORT).show();
            }
            TRacunKopija racunKopija = new TRacunKopija();
            racunKopija.setRacunId(this.racunId);
            racunKopija.setUporabnikId(ApplicationRacun.getUporabnikId());
            racunKopija.setStevilkaKopije(this.newStevilkaKopije);
            // Timestamp stored as text in year-month-day hour:minute:second order.
            racunKopija.setDatumCas(Common.getCurrentDateTimeFormat("yyyy-MM-dd HH:mm:ss"));
            racunKopija.setOpomba(opombaKopije);
            daoRacunKopija.insertRecord(racunKopija);
        }

        DaoRacun daoRacun = new DaoRacun();
        this.racun = daoRacun.getRecord(this.racunId);
        // On a missing invoice or premises the constructor returns with html empty and printList
        // empty, and nothing is printed or shown.
        if (this.racun == null) {
            Toast.makeText(ApplicationRacun.getContext(), "Račun ID " + this.racunId + " ne obstaja.", Toast.LENGTH_SHORT).show();
            return;
        }

        DaoProstor daoProstor = new DaoProstor();
        this.prostor = daoProstor.getProstorZaBusinessPremiseID(this.racun.getBusinessPremiseID());
        if (this.prostor == null) {
            Toast.makeText(ApplicationRacun.getContext(), "Podatki o prostoru (BusinessPremiseID) za račun ne obstajajo.", Toast.LENGTH_SHORT).show();
            return;
        }

        kolon42 = false;
        kolon32 = false;
        kolon48 = false;
        kolon64 = false;

        // The control strip ignores the invoice's own form and uses the device setting instead. A
        // configured width of 32 or 42 gives 42 columns, and anything else gives 48.
        if (lKontrolniTrak) {
            Integer steviloKolon = ApplicationRacun.getIzpisSteviloKolon();
            if (steviloKolon.equals(Common.KOLON32) || steviloKolon.equals(Common.KOLON42)) {
                this.steviloKolon = Common.KOLON42;
                kolon42 = true;
            } else {
                this.steviloKolon = Common.KOLON48;
                kolon48 = true;
            }
        } else {
            // The invoice's stored form selects the width: forms 1, 2, 3 and 4 map to 42, 32, 48
            // and 64 columns. With any other value all four flags stay false, and every width
            // branch below is skipped.
            if (this.racun.getOblikaIzpisa() == Common.OBLIKA_IZPISA_RACUNA_1.intValue()) {
                this.steviloKolon = Common.KOLON42;
                kolon42 = true;
            }
            if (this.racun.getOblikaIzpisa() == Common.OBLIKA_IZPISA_RACUNA_2.intValue()) {
                this.steviloKolon = Common.KOLON32;
                kolon32 = true;
            }
            if (this.racun.getOblikaIzpisa() == Common.OBLIKA_IZPISA_RACUNA_3.intValue()) {
                this.steviloKolon = Common.KOLON48;
                kolon48 = true;
            }
            if (this.racun.getOblikaIzpisa() == Common.OBLIKA_IZPISA_RACUNA_4.intValue()) {
                this.steviloKolon = Common.KOLON64;
                kolon64 = true;
            }
        }

        // Only the value 1 counts as true. It turns on the VAT columns in the item lines and the
        // VAT recap table.
        this.lZavezanec = (this.racun.getZavezanec() == 1) ? true : false;
        this.racunIzdalFunkcija = this.racun.getReferentFunkcija();
        this.racunGlava = this.racun.getRacunGlava();
        this.racunNoga = this.racun.getRacunNoga();

        // Must run after the width, flags, header and footer fields are set, because every section
        // reads them.
        BuildRacunForPrint();

        // After a direct print the calculator dialog takes precedence and receives the logout
        // flag. Otherwise logout happens directly, and only when the activity is a MainActivity.
        if (lBrezPredogleda) {
            PrintUtil.Print(this.activity, this.steviloKolon, this.printList, true, this.tiskalnikTip, this.lSkrcenaOblika);
            if (lKlakulatorVraciloGotovine) {
                new DialogKalkulatorVracilaGotovine(this.activity, this.racunId, this.lOdjavaPoIzpisuRacuna);
            } else if (lOdjavaPoIzpisuRacuna && (this.activity instanceof MainActivity)) {
                ((MainActivity) this.activity).Odjava();
            }
        } else if (!this.lKontrolniTrak) {
            // Control-strip prints fall through both branches, so the lines are built but neither
            // printed nor previewed here.
            RacunPredogled();
        }
    }

    /**
     * Shows the built html in a WebView together with a QR image made from the invoice's barcode
     * data. The dialog offers cancel and print buttons, plus e-mail for accounting prints.
     * Printing from here repeats the post-print steps of the direct-print path.
     */
    private void RacunPredogled() {
        LayoutInflater li = this.activity.getLayoutInflater();
        View view = li.inflate(R.layout.dialog_racun_print_preview, null);

        WebView webView = (WebView) view.findViewById(R.id.webViewRacun);
        webView.clearHistory();
        // A wide viewport without overview mode renders the fixed-width text at its natural size
        // rather than zoomed out to fit.
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.setHorizontalScrollBarEnabled(false);
        // Keeps the preview to vertical scrolling only. The x position from ACTION_DOWN is kept in
        // m_downX and written back into every later move, up or cancel event, so horizontal drag
        // has no effect.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes multi-pointer events, so pinch gestures never reach the
                // WebView.
                if (motionEvent.getPointerCount() > 1) {
                    // Multi touch detected
                    return true;
                }

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // save the x
                        m_downX = motionEvent.getX();
                        break;

                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // set x so that it doesn't move
                        motionEvent.setLocation(m_downX, motionEvent.getY());
                        break;
                }

                // Returning false lets the WebView handle the event with its x coordinate already
                // adjusted.
                return false;
            }
        });
        ImageView imgQrCode = (ImageView) view.findViewById(R.id.imageQrCode);
        // 180 is the size handed to PrintUtil for the QR image. The same barcode data is also the
        // last line of printList.
        PrintUtil.QrCodeToImageView(imgQrCode, 180, this.racun.getBarCodeZoiData());
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        // When this preview option is on and the invoice has a blank unique invoice ID, the scroll
        // view and the WebView are tinted red.
        if (ApplicationRacun.isRacunPredogledNoEorRed() && this.racun.getUniqueInvoiceIDEor().trim().equalsIgnoreCase("")) {
            ScrollView sv = (ScrollView) view.findViewById(R.id.ScrollView01);
            sv.setBackgroundColor(ContextCompat.getColor(ApplicationRacun.getContext(), R.color.colorRedLight));
            webView.setBackgroundColor(ContextCompat.getColor(ApplicationRacun.getContext(), R.color.colorRedLight));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setView(view);

        builder.setNegativeButton("Preklic", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton("Natisni", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Uses the instance fields captured when the dialog was built, so the printed
                // lines are exactly the ones previewed.
                PrintUtil.Print(activity, steviloKolon, printList, true, tiskalnikTip, lSkrcenaOblika);
                if (lKlakulatorVraciloGotovine) {
                    new DialogKalkulatorVracilaGotovine(activity, racunId, lOdjavaPoIzpisuRacuna);
                }
                else if (lOdjavaPoIzpisuRacuna && (activity instanceof MainActivity)) {
                    ((MainActivity) activity).Odjava();
                }
                dialog.dismiss();
            }
        });

        // Only accounting prints get the e-mail button, and they send the HTML version rather than
        // the printer lines.
        if (this.tipIzpisa.equals(Common.IZPIS_RACUNA_ZA_LASTNE_POTREBE)) {
            builder.setNeutralButton("E-Mail", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String oReceiver = "Račun " + racun.getPrintZapSt();
                    String oSubject = "Priloga vsebuje račun št.: " + racun.getPrintZapSt() + " z dne " + racun.getIssueDateTimeSLOFormat();
                    // Colons and spaces from the print number and issue time are replaced with
                    // underscores. A value like "A 1" therefore becomes "A_1" in the file name.
                    String oFileName = ("Račun " + racun.getPrintZapSt() + "-" + racun.getIssueDateTime() + ".html").replace(":", "_").replace(" ", "_");
                    Common.PorociloPreviewNaEmail(activity, "Izbira E-Mail programa", html, oReceiver, oSubject, oFileName);
                }
            });
        }

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Appends the receipt sections in fixed order to both html and printList. The order is:
     * header, title, buyer, issuer, column headings, items, discount and total, VAT recap and
     * clauses, payments, driving school, categories, invoice footer, ZOI/EOR, then the shop
     * footer. Every width-dependent line is assembled from fixed left and right field widths that
     * add up to the chosen column count.
     */
    private void BuildRacunForPrint() {
        // The control strip has no HTML head or shop header, so its html starts directly with the
        // title.
        if (!this.lKontrolniTrak) {
            // HEAD
            this.html = PrintUtil.HtmlHead(this.steviloKolon);
            // GLAVA RAČUNA
            this.html += this.racunGlava;
            printList.add("");
            // The regex splits at each newline and eats the whitespace around it, so "A  \n  B"
            // becomes two printer lines, "A" and "B".
            String[] glavaList = this.racunGlava.split("\\s*\n\\s*");
            for (int i = 0; i < glavaList.length; i++) {
                printList.add(glavaList[i]);
            }
        }

        // A reference invoice number of 0 marks an ordinary invoice. Any other value takes the
        // second layout, which prints this document's number and then the number and date of the
        // referenced invoice.
        if (this.racun.getReferenceInvoiceNumber() == 0) {
            String racunNaslov = PrintUtil.GetTagLine("h2", "RAČUN ŠT.: " + this.racun.getPrintZapSt());
            this.html += racunNaslov + "\n";
            printList.add("\n");
            printList.add(racunNaslov);

            printList.add("");

            // The warning lines appear only in the ordinary layout. The referencing layout gets
            // none even in test mode.
            if (this.lTestnoOkolje) {
                this.html += PrintUtil.GetTagLine("b", "NEVELJAVEN DEMONSTRACIJSKI RAČUN") + "\n";
                printList.add("NEVELJAVEN DEMONSTRACIJSKI RAČUN");

                this.html += PrintUtil.GetTagLine("b", "ZA NAMEN TESTIRANJA PROGRAMA") + "\n" + "\n";
                printList.add("ZA NAMEN TESTIRANJA PROGRAMA");

                printList.add("");
            }

            String datumCas = "DATUM / ČAS: " + this.racun.getIssueDateTimeSLOFormat();
            this.html += PrintUtil.GetTagLine("b", datumCas) + "\n";
            printList.add(datumCas);

            String krajRacPrint = PrintUtil.GetLine("Kraj: " + this.prostor.getKrajZaRacun(), this.steviloKolon);
            this.html += PrintUtil.GetLine(krajRacPrint, this.steviloKolon) + "\n";
            printList.add(krajRacPrint);

        } else {
            printList.add("\n");
            String RacunNaslov = "DOBROPIS ŠT.:" + this.racun.getPrintZapSt();
            this.html += PrintUtil.GetTagLine("h2", RacunNaslov) + "\n";
            printList.add(RacunNaslov);
            String datumCas = "DATUM / ČAS: " + this.racun.getIssueDateTimeSLOFormat();
            this.html += PrintUtil.GetTagLine("b", datumCas) + "\n";
            printList.add(datumCas);
            String krajRacPrint = PrintUtil.GetLine("Kraj: " + this.prostor.getKrajZaRacun(), this.steviloKolon);
            this.html += PrintUtil.GetLine(krajRacPrint, this.steviloKolon) + "\n";
            printList.add(krajRacPrint);
            this.html += PrintUtil.GetHR(" ", this.steviloKolon) + "\n";
            printList.add("");
            String RacunVeza = PrintUtil.GetLine("Račun - veza:", this.steviloKolon);
            this.html += PrintUtil.GetLine(RacunVeza, this.steviloKolon) + "\n";
            printList.add(RacunVeza);
            RacunVeza = "RAČUN ŠT.: " + this.racun.getPrintReferenceZapSt();
            this.html += PrintUtil.GetLine(RacunVeza, this.steviloKolon) + "\n";
            printList.add(RacunVeza);
            RacunVeza = "DATUM / ČAS: " + this.racun.getReferenceInvoiceIssueDateTimeSLOFormat();
            this.html += PrintUtil.GetLine(RacunVeza, this.steviloKolon) + "\n";
            printList.add(RacunVeza);
        }

        // The buyer block is printed only when the partner exists and getKoncniKupec() is 0. A
        // missing partner or a non-zero flag skips it silently.
        DaoPartner daoPartner = new DaoPartner();
        TPartner partner = daoPartner.getRecord(this.racun.getPartnerId());
        if ((partner != null) && (partner.getKoncniKupec() == 0)) {
            this.html += PrintUtil.GetHR(" ", this.steviloKolon) + "\n";
            printList.add("");

            this.html += PrintUtil.GetLine("KUPEC:", this.steviloKolon) + "\n";
            printList.add("KUPEC:");

            this.html += PrintUtil.GetTagLine("b", this.racun.getPartnerNaziv()) + "\n";
            printList.add(this.racun.getPartnerNaziv());

            // The address lines come from the copy of partner data stored on the invoice, while
            // the tax number comes from the current partner record.
            this.html += PrintUtil.GetLine(this.racun.getPartnerUlica(), this.steviloKolon) + "\n";
            printList.add(this.racun.getPartnerUlica());

            this.html += PrintUtil.GetLine(this.racun.getPartnerPosta() + " " + this.racun.getPartnerKraj(), this.steviloKolon) + "\n";
            printList.add(this.racun.getPartnerPosta() + " " + this.racun.getPartnerKraj());

            String id_za_ddv = "ID za DDV/DŠ kupca: " + partner.getDavStev();
            this.html += PrintUtil.GetLine(id_za_ddv, this.steviloKolon) + "\n" + "\n";
            printList.add(id_za_ddv);
            printList.add("");
            printList.add("");
        }

        String uporabnik = this.racunIzdalFunkcija + ": " + ApplicationRacun.getUporabnikNaziv(this.racun.getUporabnikId());
        this.html += PrintUtil.GetLine(uporabnik, this.steviloKolon) + "\n";
        printList.add(uporabnik);

        // Copy prints add the copy number that was reserved and saved in the constructor.
        if (this.tipIzpisa.equals(Common.IZPIS_RACUNA_KOPIJA)) {
            uporabnik = "Kopija računa št.: " + this.newStevilkaKopije.toString();
            this.html += uporabnik + "\n";
            printList.add(uporabnik);
        }

        if (this.tipIzpisa.equals(Common.IZPIS_RACUNA_ZA_LASTNE_POTREBE)) {
            uporabnik = "Izpis za potrebe računovodstva.";
            this.html += uporabnik + "\n";
            printList.add(uporabnik);
        }

        this.html += PrintUtil.SingleLine(this.steviloKolon) + "\n";
        printList.add(PrintUtil.SingleLine(this.steviloKolon));

        // Fixed heading strings sized to each width. The VAT variant inserts the DDV% label, and
        // the 32-column variant has no unit column at all.
        if (kolon42) {
            uporabnik = this.lZavezanec ? "Izdelek/storitev            Cena z DDV EUR" : "Izdelek/storitev                  Cena EUR";
            this.html += uporabnik + "\n";
            printList.add(uporabnik);

            uporabnik = this.lZavezanec ? "Količina   EM     DDV%  Pop.% Vrednost EUR" : "Količina   EM           Pop.% Vrednost EUR";
            this.html += uporabnik + "\n";
            printList.add(uporabnik);

        } else if (kolon32) {
            uporabnik = this.lZavezanec ? "Izdelek/storitev  Cena z DDV EUR" : "Izdelek/storitev        Cena EUR";
            this.html += uporabnik + "\n";
            printList.add(uporabnik);

            uporabnik = this.lZavezanec ? "Količina DDV% Pop.% Vrednost EUR" : "Količina      Pop.% Vrednost EUR";
            this.html += uporabnik + "\n";
            printList.add(uporabnik);

        } else if (kolon48) {
            uporabnik = this.lZavezanec ? "Izdelek/storitev                  Cena z DDV EUR" : "Izdelek/storitev                        Cena EUR";
            this.html += uporabnik + "\n";
            printList.add(uporabnik);

            uporabnik = this.lZavezanec ? "Količina   EM     DDV%  Pop.%       Vrednost EUR" : "Količina   EM           Pop.%       Vrednost EUR";
            this.html += uporabnik + "\n";
            printList.add(uporabnik);

        } else if (kolon64) {
            uporabnik = this.lZavezanec ? "Izdelek/storitev                                  Cena z DDV EUR" : "Izdelek/storitev                                        Cena EUR";
            this.html += uporabnik + "\n";
            printList.add(uporabnik);

            uporabnik = this.lZavezanec ? "Količina   EM     DDV%  Pop.%                       Vrednost EUR" : "Količina   EM           Pop.%                       Vrednost EUR";
            this.html += uporabnik + "\n";
            printList.add(uporabnik);
        }

        this.html += PrintUtil.SingleLine(this.steviloKolon) + "\n";
        printList.add(PrintUtil.SingleLine(this.steviloKolon));

        DaoRacunVsebina daoRacunVsebina = new DaoRacunVsebina();
        // A null list skips the item loop, but the surrounding separator lines are still written.
        ArrayList<TRacunVsebina> listVsebina = daoRacunVsebina.getAllRecords(this.racunId.toString());
        double incrementRabat = 0;

        if (listVsebina != null) {
            for (int i = 0; i < listVsebina.size(); i++) {
                TRacunVsebina racunVsebina = listVsebina.get(i);

                String artikelVrstica = "";
                String vrednost = PrintUtil.DoubleSLO(racunVsebina.getCenaZDDV(), 2);
                // Semicolons in the item name become spaces first, because ";" is used below as
                // the wrap separator.
                String artikelOpis = racunVsebina.getCenikNaziv().replaceAll(";", " ");
                String artikelOpisSplit = "";

                if (kolon42) {
                    // Text column widths are 32, 22, 38 and 50 for the 42, 32, 48 and 64 widths.
                    // The last argument also breaks single words longer than the limit.
                    artikelOpisSplit = WordUtils.wrap(artikelOpis, 32, ";", true);
                } else if (kolon32) {
                    artikelOpisSplit = WordUtils.wrap(artikelOpis, 22, ";", true);
                } else if (kolon48) {
                    artikelOpisSplit = WordUtils.wrap(artikelOpis, 38, ";", true);
                } else if (kolon64) {
                    artikelOpisSplit = WordUtils.wrap(artikelOpis, 50, ";", true);
                }
                // Each wrapped piece becomes its own line. The price sits only on the last piece,
                // and earlier pieces get a blank 10-character right field. For 42 columns that is
                // 32 + 10 = 42.
                String[] artikelOpisLines = artikelOpisSplit.split(";");
                for (int artikelOpisLineCount = 0; artikelOpisLineCount < artikelOpisLines.length; artikelOpisLineCount++) {
                    if (kolon42) {
                        if (artikelOpisLineCount == (artikelOpisLines.length - 1)) {
                            artikelVrstica = PrintUtil.GetLeft(artikelOpisLines[artikelOpisLineCount], 32, this.steviloKolon) + PrintUtil.GetRight(vrednost, 10, this.steviloKolon);
                        } else {
                            artikelVrstica = PrintUtil.GetLeft(artikelOpisLines[artikelOpisLineCount], 32, this.steviloKolon) + PrintUtil.GetRight(" ", 10, this.steviloKolon);
                        }
                    } else if (kolon32) {
                        if (artikelOpisLineCount == (artikelOpisLines.length - 1)) {
                            artikelVrstica = PrintUtil.GetLeft(artikelOpisLines[artikelOpisLineCount], 22, this.steviloKolon) + PrintUtil.GetRight(vrednost, 10, this.steviloKolon);
                        } else {
                            artikelVrstica = PrintUtil.GetLeft(artikelOpisLines[artikelOpisLineCount], 22, this.steviloKolon) + PrintUtil.GetRight(" ", 10, this.steviloKolon);
                        }
                    } else if (kolon48) {
                        if (artikelOpisLineCount == (artikelOpisLines.length - 1)) {
                            artikelVrstica = PrintUtil.GetLeft(artikelOpisLines[artikelOpisLineCount], 38, this.steviloKolon) + PrintUtil.GetRight(vrednost, 10, this.steviloKolon);
                        } else {
                            artikelVrstica = PrintUtil.GetLeft(artikelOpisLines[artikelOpisLineCount], 38, this.steviloKolon) + PrintUtil.GetRight(" ", 10, this.steviloKolon);
                        }
                    } else if (kolon64) {
                        if (artikelOpisLineCount == (artikelOpisLines.length - 1)) {
                            // The 64-column layout wraps at 50 characters but pads the text field
                            // to 54, so 54 + 10 = 64.
                            artikelVrstica = PrintUtil.GetLeft(artikelOpisLines[artikelOpisLineCount], 54, this.steviloKolon) + PrintUtil.GetRight(vrednost, 10, this.steviloKolon);
                        } else {
                            artikelVrstica = PrintUtil.GetLeft(artikelOpisLines[artikelOpisLineCount], 54, this.steviloKolon) + PrintUtil.GetRight(" ", 10, this.steviloKolon);
                        }
                    }
                    this.html += artikelVrstica + "\n";
                    printList.add(artikelVrstica);
                }

                String artikeKol = PrintUtil.DoubleSLO(racunVsebina.getKolicina(), 2);
                String ddvStopnja = PrintUtil.DoubleSLO(racunVsebina.getDdvStopnja(), 2) + "%";
                if (!lZavezanec) {
                    // Without tax liability the VAT field is a single space, so its column stays
                    // blank but keeps its width.
                    ddvStopnja = " ";
                }
                String enotaMere = racunVsebina.getEm();
                // The unit is padded or cut to exactly four characters: "kg" becomes "kg  " and
                // "kosov" becomes "koso".
                enotaMere = (enotaMere + "    ").substring(0, 4);
                String popust = "";
                // The discount field stays empty for a zero discount, so undiscounted lines show
                // no "0,00%".
                if (!Common.DoubleIsEqual(racunVsebina.getRabat(), 0.0)) {
                    popust = PrintUtil.DoubleSLO(racunVsebina.getRabat(), 2) + "%";
                }
                String znesek = PrintUtil.DoubleSLO(racunVsebina.getZnesek(), 2);

                if (kolon42) {
                    // 11 + 5 + 6 + 7 + 13 = 42. The 48 and 64 layouts differ only in the amount
                    // field (19 and 35), and 32 columns drop the unit, giving 8 + 6 + 8 + 10 = 32.
                    artikelVrstica = PrintUtil.GetLeft(artikeKol, 11, this.steviloKolon) + PrintUtil.GetLeft(enotaMere, 5, this.steviloKolon) + PrintUtil.GetRight(ddvStopnja, 6, this.steviloKolon) + PrintUtil.GetRight(popust, 7, this.steviloKolon) + PrintUtil.GetRight(znesek, 13, this.steviloKolon);
                    artikelVrstica = PrintUtil.GetLine(artikelVrstica, this.steviloKolon);
                } else if (kolon32) {
                    artikelVrstica = PrintUtil.GetLeft(artikeKol, 8, this.steviloKolon) + PrintUtil.GetRight(ddvStopnja, 6, this.steviloKolon) + PrintUtil.GetRight(popust, 8, this.steviloKolon) + PrintUtil.GetRight(znesek, 10, this.steviloKolon);
                    artikelVrstica = PrintUtil.GetLine(artikelVrstica, this.steviloKolon);
                } else if (kolon48) {
                    artikelVrstica = PrintUtil.GetLeft(artikeKol, 11, this.steviloKolon) + PrintUtil.GetLeft(enotaMere, 5, this.steviloKolon) + PrintUtil.GetRight(ddvStopnja, 6, this.steviloKolon) + PrintUtil.GetRight(popust, 7, this.steviloKolon) + PrintUtil.GetRight(znesek, 19, this.steviloKolon);
                    artikelVrstica = PrintUtil.GetLine(artikelVrstica, this.steviloKolon);
                } else if (kolon64) {
                    artikelVrstica = PrintUtil.GetLeft(artikeKol, 11, this.steviloKolon) + PrintUtil.GetLeft(enotaMere, 5, this.steviloKolon) + PrintUtil.GetRight(ddvStopnja, 6, this.steviloKolon) + PrintUtil.GetRight(popust, 7, this.steviloKolon) + PrintUtil.GetRight(znesek, 35, this.steviloKolon);
                    artikelVrstica = PrintUtil.GetLine(artikelVrstica, this.steviloKolon);
                }
                this.html += artikelVrstica + "\n";
                printList.add(artikelVrstica);

                // Line discount equals price times quantity, rounded to cents, times the discount
                // percentage over 100, rounded again. For example 12.50 × 3 = 37.50, and at 10%
                // that gives 3.75. Each rounded line value is added to the running total.
                double inr = Common.round(Common.round(racunVsebina.getCenaZDDV() * racunVsebina.getKolicina(), 2) * racunVsebina.getRabat() / 100.0, 2);
                incrementRabat += inr;
            }
        }

        this.html += PrintUtil.SingleLine(this.steviloKolon) + "\n";
        printList.add(PrintUtil.SingleLine(this.steviloKolon));
        uporabnik = "";
        // The discount total line appears only when the summed discount is non-zero. The label and
        // value fields fill the width, as in 28 + 14 = 42.
        if (!Common.DoubleIsEqual(incrementRabat, 0.0)) {
            String ivrednost = PrintUtil.DoubleSLO(incrementRabat, 2);
            if (kolon42) {
                uporabnik = PrintUtil.GetLeft("Skupaj popust EUR", 28, this.steviloKolon) + PrintUtil.GetRight(ivrednost, 14, this.steviloKolon);
            } else if (kolon32) {
                uporabnik = PrintUtil.GetLeft("Skupaj popust EUR", 18, this.steviloKolon) + PrintUtil.GetRight(ivrednost, 14, this.steviloKolon);
            } else if (kolon48) {
                uporabnik = PrintUtil.GetLeft("Skupaj popust EUR", 34, this.steviloKolon) + PrintUtil.GetRight(ivrednost, 14, this.steviloKolon);
            } else if (kolon64) {
                uporabnik = PrintUtil.GetLeft("Skupaj popust EUR", 50, this.steviloKolon) + PrintUtil.GetRight(ivrednost, 14, this.steviloKolon);
            }
            this.html += uporabnik + "\n";
            printList.add(uporabnik);
        }

        // The amount to pay is taken from the stored invoice amount, not summed from the item
        // lines above.
        String vrednost = PrintUtil.DoubleSLO(this.racun.getInvoiceAmount(), 2);
        String racunSkupaj = "";
        if (kolon42) {
            racunSkupaj = PrintUtil.GetLeft("Skupaj za plačilo EUR", 28, this.steviloKolon) + PrintUtil.GetRight(vrednost, 14, this.steviloKolon);
            racunSkupaj = PrintUtil.GetTagLine("b", racunSkupaj);
        } else if (kolon32) {
            racunSkupaj = PrintUtil.GetLeft("Skupaj za plačilo EUR", 21, this.steviloKolon) + PrintUtil.GetRight(vrednost, 11, this.steviloKolon);
            racunSkupaj = PrintUtil.GetTagLine("b", racunSkupaj);
        } else if (kolon48) {
            racunSkupaj = PrintUtil.GetLeft("Skupaj za plačilo EUR", 34, this.steviloKolon) + PrintUtil.GetRight(vrednost, 14, this.steviloKolon);
            racunSkupaj = PrintUtil.GetTagLine("b", racunSkupaj);
        } else if (kolon64) {
            racunSkupaj = PrintUtil.GetLeft("Skupaj za plačilo EUR", 50, this.steviloKolon) + PrintUtil.GetRight(vrednost, 14, this.steviloKolon);
            racunSkupaj = PrintUtil.GetTagLine("b", racunSkupaj);
        }
        this.html += racunSkupaj + "\n";
        printList.add(racunSkupaj);

        this.html += PrintUtil.DoubleLine(this.steviloKolon) + "\n" + "\n";
        // The compact form drops this rule from the printer lines only; the HTML always keeps it.
        if (!lSkrcenaOblika) {
            printList.add(PrintUtil.DoubleLine(this.steviloKolon));
        }
        printList.add("");

        DaoRacunVsebina daoRacunVsebinaDdv = new DaoRacunVsebina();
        // With an empty or null result both the VAT recap and the clause list are skipped.
        ArrayList<TRacunVsebinaDdv> listVsebinaDdv = daoRacunVsebinaDdv.getAllRecordsDdv(this.racunId);
        if ((listVsebinaDdv != null) && (listVsebinaDdv.size() > 0)) {
            // The recap is built only for tax-liable invoices. The clause list further below is
            // printed whether or not the invoice is tax liable.
            if (this.lZavezanec) {
                this.html += PrintUtil.GetLine("Rekapitulacija DDV", this.steviloKolon) + "\n";
                printList.add("Rekapitulacija DDV");

                String ddvVrstica = "";
                double osnova = 0;
                double ddv = 0;
                if (kolon42) {
                    ddvVrstica = "DDV      Osnova DDV    DDV%     Znesek DDV";
                } else if (kolon32) {
                    ddvVrstica = "D Osnova DDV   DDV%   Znesek DDV";
                } else if (kolon48) {
                    ddvVrstica = "DDV      Osnova DDV    DDV%          Znesek DDV";
                } else if (kolon64) {
                    ddvVrstica = "DDV      Osnova DDV    DDV%                           Znesek DDV";
                }
                this.html += ddvVrstica + "\n";
                printList.add(ddvVrstica);
                this.html += PrintUtil.SingleLine(this.steviloKolon) + "\n";
                if (!lSkrcenaOblika) {
                    printList.add(PrintUtil.SingleLine(this.steviloKolon));
                }
                for (int i = 0; i < listVsebinaDdv.size(); i++) {
                    TRacunVsebinaDdv racunVsebinaDdv = listVsebinaDdv.get(i);
                    String ddvSifra = racunVsebinaDdv.getDdvSifra();
                    // Each group sum includes VAT. The tax share is computed from it with a
                    // rate-specific factor from Common and rounded to cents, and the base is the
                    // sum minus that share.
                    double dosnova = Common.round(racunVsebinaDdv.getSumZnesekZDdv(), 2);
                    double dddv = 0;
                    // Only the two rates matched here yield a tax amount. Any other rate leaves
                    // dddv at 0, so the base shown equals the full group sum.
                    if (Common.DoubleIsEqual(racunVsebinaDdv.getDdvStopnja(), Common.STOPNJA_DDV_SPL_22)) {
                        dddv = Common.round((dosnova * Common.STOPNJA_PRDDV_SPL_22) / 100, 2);
                    } else if (Common.DoubleIsEqual(racunVsebinaDdv.getDdvStopnja(), Common.STOPNJA_DDV_ZNI_95)) {
                        dddv = Common.round((dosnova * Common.STOPNJA_PRDDV_ZNI_95) / 100, 2);
                    }
                    dosnova = Common.round((dosnova - dddv), 2);
                    // The totals add up already rounded per-rate values, so the printed totals
                    // match the sum of the printed rows.
                    ddv += dddv;
                    String vdosnova = PrintUtil.DoubleSLO(dosnova, 2);
                    String vddv = PrintUtil.DoubleSLO(dddv, 2);
                    osnova += dosnova;
                    String ddvStopnja = PrintUtil.DoubleSLO(racunVsebinaDdv.getDdvStopnja(), 2) + "%";
                    if (kolon42) {
                        // Field widths 9 + 10 + 8 + 15 = 42. The code field shrinks to 2 at 32
                        // columns, and the tax field grows to 21 and 37 at 48 and 64 columns.
                        ddvVrstica = PrintUtil.GetLeft(ddvSifra, 9, this.steviloKolon) + PrintUtil.GetRight(vdosnova, 10, this.steviloKolon) + PrintUtil.GetRight(ddvStopnja, 8, this.steviloKolon) + PrintUtil.GetRight(vddv, 15, this.steviloKolon);
                        ddvVrstica = PrintUtil.GetLine(ddvVrstica, this.steviloKolon);
                    } else if (kolon32) {
                        ddvVrstica = PrintUtil.GetLeft(ddvSifra, 2, this.steviloKolon) + PrintUtil.GetRight(vdosnova, 10, this.steviloKolon) + PrintUtil.GetRight(ddvStopnja, 8, this.steviloKolon) + PrintUtil.GetRight(vddv, 12, this.steviloKolon);
                        ddvVrstica = PrintUtil.GetLine(ddvVrstica, this.steviloKolon);
                    } else if (kolon48) {
                        ddvVrstica = PrintUtil.GetLeft(ddvSifra, 9, this.steviloKolon) + PrintUtil.GetRight(vdosnova, 10, this.steviloKolon) + PrintUtil.GetRight(ddvStopnja, 8, this.steviloKolon) + PrintUtil.GetRight(vddv, 21, this.steviloKolon);
                        ddvVrstica = PrintUtil.GetLine(ddvVrstica, this.steviloKolon);
                    } else if (kolon64) {
                        ddvVrstica = PrintUtil.GetLeft(ddvSifra, 9, this.steviloKolon) + PrintUtil.GetRight(vdosnova, 10, this.steviloKolon) + PrintUtil.GetRight(ddvStopnja, 8, this.steviloKolon) + PrintUtil.GetRight(vddv, 37, this.steviloKolon);
                        ddvVrstica = PrintUtil.GetLine(ddvVrstica, this.steviloKolon);
                    }
                    this.html += ddvVrstica + "\n";
                    printList.add(ddvVrstica);
                }
                String vosnova = PrintUtil.DoubleSLO(osnova, 2);
                String vddv = PrintUtil.DoubleSLO(ddv, 2);
                this.html += PrintUtil.SingleLine(this.steviloKolon) + "\n";
                if (!lSkrcenaOblika) {
                    printList.add(PrintUtil.SingleLine(this.steviloKolon));
                }
                String ddvSkupaj = "";
                if (kolon42) {
                    // The total row sums to the width, as in 7 + 12 + 23 = 42. The 32-column form
                    // uses "=" in a two-character label field.
                    ddvSkupaj = PrintUtil.GetLeft("Skupaj:", 7, this.steviloKolon) + PrintUtil.GetRight(vosnova, 12, this.steviloKolon) + PrintUtil.GetRight(vddv, 23, this.steviloKolon);
                } else if (kolon32) {
                    ddvSkupaj = PrintUtil.GetLeft("=", 2, this.steviloKolon) + PrintUtil.GetRight(vosnova, 10, this.steviloKolon) + PrintUtil.GetRight(vddv, 20, this.steviloKolon);
                } else if (kolon48) {
                    ddvSkupaj = PrintUtil.GetLeft("Skupaj:", 7, this.steviloKolon) + PrintUtil.GetRight(vosnova, 12, this.steviloKolon) + PrintUtil.GetRight(vddv, 29, this.steviloKolon);
                } else if (kolon64) {
                    ddvSkupaj = PrintUtil.GetLeft("Skupaj:", 7, this.steviloKolon) + PrintUtil.GetRight(vosnova, 12, this.steviloKolon) + PrintUtil.GetRight(vddv, 45, this.steviloKolon);
                }
                this.html += ddvSkupaj + "\n" + "\n";
                printList.add(ddvSkupaj);
                printList.add("");
            }

            ArrayList<String> ddvKlavzula = new ArrayList<String>();
            // Collects the distinct non-blank clauses in first-seen order. Comparison is trimmed
            // and ignores case, so "A" and "a " print once, as "A".
            for (int i = 0; i < listVsebinaDdv.size(); i++) {
                TRacunVsebinaDdv racunVsebinaDdv2 = listVsebinaDdv.get(i);
                String klavzula = racunVsebinaDdv2.getDdvKlavzula().trim();
                if (!klavzula.trim().equalsIgnoreCase("")) {
                    boolean notFound = true;
                    for (int x = 0; x < ddvKlavzula.size(); x++) {
                        String _klavzula = ddvKlavzula.get(x);
                        if (_klavzula.trim().equalsIgnoreCase(klavzula)) {
                            notFound = false;
                            break;
                        }
                    }
                    if (notFound == true) {
                        ddvKlavzula.add(klavzula);
                    }
                }
            }
            if (ddvKlavzula.size() > 0) {
                for (int i = 0; i < ddvKlavzula.size(); i++) {
                    String klavzula = ddvKlavzula.get(i);
                    this.html += klavzula + "\n";
                    printList.add(klavzula);
                }
                this.html += "\n";
                printList.add("");
            }
        }

        DaoRacunPlacilo daoRacunPlacilo = new DaoRacunPlacilo();
        ArrayList<TRacunPlacilo> listPlacilo = daoRacunPlacilo.getAllRecords(this.racunId.toString());
        if ((listPlacilo != null) && (listPlacilo.size() > 0)) {
            // The heading is printed whenever a payment list exists, but payment rows with a zero
            // amount are left out.
            this.html += PrintUtil.GetLine("NAČIN PLAČILA", this.steviloKolon) + "\n";
            printList.add("NAČIN PLAČILA");

            for (int i = 0; i < listPlacilo.size(); i++) {
                TRacunPlacilo racunPlacilo = listPlacilo.get(i);
                if (!Common.DoubleIsEqual(racunPlacilo.getZnesek(), 0.0)) {
                    String vr = "";
                    double plzn = racunPlacilo.getZnesek();
                    String plnaz = racunPlacilo.getTpNaziv();
                    String vplzn = PrintUtil.DoubleSLO(plzn, 2);

                    if (kolon42) {
                        // Name and amount fields fill the width: 27 + 15, 20 + 12, 33 + 15 and 49
                        // + 15.
                        vr = PrintUtil.GetLeft(plnaz, 27, this.steviloKolon) + PrintUtil.GetRight(vplzn, 15, this.steviloKolon);
                        vr = PrintUtil.GetLine(vr, this.steviloKolon);
                    } else if (kolon32) {
                        vr = PrintUtil.GetLeft(plnaz, 20, this.steviloKolon) + PrintUtil.GetRight(vplzn, 12, this.steviloKolon);
                        vr = PrintUtil.GetLine(vr, this.steviloKolon);
                    } else if (kolon48) {
                        vr = PrintUtil.GetLeft(plnaz, 33, this.steviloKolon) + PrintUtil.GetRight(vplzn, 15, this.steviloKolon);
                        vr = PrintUtil.GetLine(vr, this.steviloKolon);
                    } else if (kolon64) {
                        vr = PrintUtil.GetLeft(plnaz, 49, this.steviloKolon) + PrintUtil.GetRight(vplzn, 15, this.steviloKolon);
                        vr = PrintUtil.GetLine(vr, this.steviloKolon);
                    }
                    this.html += PrintUtil.GetLine(vr, this.steviloKolon) + "\n";
                    printList.add(vr);
                }
            }
        }

        if (!racun.isAvtoSolaEmpty()) {
            this.html += PrintUtil.GetHR(" ", this.steviloKolon) + "\n";
            printList.add("");

            this.html += PrintUtil.GetLine("Avtošola: ", this.steviloKolon) + "\n";
            printList.add("Avtošola: ");

            this.html += PrintUtil.GetTagLine("b", racun.getAvtoSolaNaziv()) + "\n";
            printList.add(racun.getAvtoSolaNaziv());
        }

        DaoRacunKategorijaVozil daoRacunKategorijaVozil = new DaoRacunKategorijaVozil();
        // The category codes are joined with ", " and the last one ends in ". ", so codes B and C
        // give "Kategorija: B, C. ".
        ArrayList<TRacunKategorijaVozil> listKategorijaVozil = daoRacunKategorijaVozil.getAllRecords(String.valueOf(racun.get_id()));
        if (listKategorijaVozil.size() > 0) {
            this.html += PrintUtil.GetHR(" ", this.steviloKolon) + "\n";
            printList.add("");

            String kategorija = "";
            for (int i = 0; i < listKategorijaVozil.size(); i++) {
                kategorija += listKategorijaVozil.get(i).getKategorijaSifra();
                if (i < listKategorijaVozil.size() - 1) {
                    kategorija += ", ";
                } else {
                    kategorija += ". ";
                }
            }
            kategorija = "Kategorija: " + kategorija;

            this.html += kategorija + "\n";
            printList.add(kategorija);
        }

        // The invoice's own footer text, printed when non-blank and not on the control strip. It
        // is separate from racunNoga, which is handled at the end.
        if(!lKontrolniTrak && !racun.getNoga().trim().equalsIgnoreCase("")){
            this.html += PrintUtil.GetHR(" ", this.steviloKolon) + "\n";
            printList.add("");

            this.html += racun.getNoga() + "\n";
            printList.add(racun.getNoga());
        }

        this.html += PrintUtil.GetHR(" ", this.steviloKolon) + "\n";
        printList.add("");

        String zoi = "ZOI: " + racun.getProtectedIDZoi();
        String eor = "EOR: " + this.racun.getUniqueInvoiceIDEor();
        // Wide layouts show each label and value on one bold HTML line. The printer always gets
        // the single combined "ZOI: ..." and "EOR: ..." lines, whatever the width.
        if (kolon42 || kolon48 || kolon64) {
            this.html += PrintUtil.GetTagLine("b", zoi) + "\n";
            this.html += PrintUtil.GetTagLine("b", eor) + "\n";
        } else if (kolon32) {
            // narrow layout: EOR is split over two lines
            this.html += PrintUtil.GetTagLine("b", "ZOI:") + "\n";
            this.html += PrintUtil.GetTagLine("b", racun.getProtectedIDZoi()) + "\n";
            this.html += PrintUtil.GetTagLine("b", "EOR:") + "\n";
            this.html += PrintUtil.GetTagLine("b", Common.Copy(racun.getUniqueInvoiceIDEor(), 1, 24)) + "\n";
            this.html += PrintUtil.GetTagLine("b", Common.Copy(racun.getUniqueInvoiceIDEor(), 25, Integer.MAX_VALUE)) + "\n";
        }
        printList.add(zoi);
        printList.add(eor);

        this.html += PrintUtil.GetHR(" ", this.steviloKolon) + "\n" + "\n";
        printList.add("");

        if (!lKontrolniTrak) {
            // NOGA
            this.html += PrintUtil.GetLine(racunNoga, this.steviloKolon) + "\n";
            // Split the same way as the header: at newlines, with surrounding whitespace removed.
            String[] nogaList = this.racunNoga.split("\\s*\n\\s*");
            for (int i = 0; i < nogaList.length; i++) {
                printList.add(nogaList[i]);
            }

            String powered;
            // Each literal is padded with spaces to exactly the chosen width: 42, 32, 48 or 64
            // characters.
            if (kolon42) {
                powered = "        Pos blagajna: pos.example         ";
            } else if (kolon32) {
                powered = "   Pos blagajna: pos.example    ";
            } else if (kolon48) {
                powered = "            Pos blagajna: pos.example           ";
            } else if (kolon64) {
                powered = "                   Pos blagajna: pos.example                    ";
            } else {
                powered = "";
            }
            this.html += powered + "\n";
            printList.add(powered);

            this.html += PrintUtil.HtmlFooter();
            // The barcode data is the final printer line, the same value the preview passes to
            // QrCodeToImageView.
            printList.add(this.racun.getBarCodeZoiData());
        }
    }

    /**
     * Written on ACTION_DOWN and read on later events by the preview's touch listener, so it holds
     * the x position where the current touch began.
     */
    private float m_downX;

}
