/*
 * Drives the imports from .xls workbooks and from the BiroSqlStreznik database, the day export to
 * that database and the settings screen's connection test, each through the menu or screen a user
 * would use. setUp logs in, moves to dbUvoz.db and runs AsyncTask background work inline, so an
 * idleMainLooper after each action delivers the result dialog or toast. Outcomes are read from
 * that dialog through Zagon.sporocilo, from the program's tables through the DAO classes, and from
 * the server's tables through biroSql.
 */
package com.jz.racun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jz.racun.DB.Classess.TCenik;
import com.jz.racun.DB.Classess.TPartner;
import com.jz.racun.DB.DAO.DaoCenik;
import com.jz.racun.DB.DAO.DaoKlas;
import com.jz.racun.DB.DAO.DaoNastavitev;
import com.jz.racun.DB.DAO.DaoPartner;
import com.jz.racun.DB.DAO.DaoZalDokData;
import com.jz.racun.Utils.Common;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import birosql.BiroSqlStreznik;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The imports from Excel and BiroSQL, the BiroSQL export and the MS SQL connection test, started
 * as the menu items and the settings screen start them.
 */
@RunWith(RobolectricTestRunner.class)
public class UvozIzvozTest {

    /**
     * A new folder for each test, removed afterwards; it holds the workbooks.
     */
    @Rule
    public TemporaryFolder mapa = new TemporaryFolder();

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Zagon.zazeniInPrijavi();
        ApplicationRacun.setDatabaseName("dbUvoz.db");
        // The settings are read after the database name changes, so they are read with dbUvoz.db
        // in effect.
        ApplicationRacun.ReadNastavitve(activity);
        // AsyncTask's background work runs at once on this thread; its results wait for idle()
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /**
     * Writes one sheet with glava as row 0 and vrstice as rows 1 to n, each split on '|'. The
     * limit -1 keeps trailing empty cells, so "...|0|8|" gives eleven cells with the last one
     * empty, matching the eleven headings. Every cell is a text Label, so numbers such as "9,5"
     * reach the import as text. The file is always uvoz.xls, so each call replaces the previous
     * workbook.
     */
    private File xls(String glava, String[] vrstice) throws Exception {
        File f = new File(mapa.getRoot(), "uvoz.xls");
        WritableWorkbook workbook = Workbook.createWorkbook(f);
        WritableSheet sheet = workbook.createSheet("List1", 0);
        for (int r = 0; r <= vrstice.length; r++) {
            String[] celice = (r == 0 ? glava : vrstice[r - 1]).split("\\|", -1);
            for (int c = 0; c < celice.length; c++) sheet.addCell(new Label(c, r, celice[c]));
        }
        workbook.write();
        workbook.close();
        return f;
    }

    /**
     * Any tip other than the partner type chooses the price-list item.
     */
    private String uvozExcel(int tip, File f) {
        shadowOf(activity).clickMenuItem(tip == Common.UVOZ_TIP_PARTNER_EXCEL ? R.id.action_uvoz_partner_excel : R.id.action_uvoz_cenik_excel);
        // The menu item must have started the file chooser for a result. The chosen path goes back
        // under GetPathAndFileName, as the chooser would return it.
        Intent izbira = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FileSelectActivity.class.getName(), izbira.getComponent().getClassName());
        shadowOf(activity).receiveResult(izbira, Activity.RESULT_OK, new Intent().putExtra("GetPathAndFileName", f.getPath()));
        idleMainLooper();
        return Zagon.sporocilo();
    }

    /** The first import adds the three rows, the second (of the changed file) updates them. */
    private void uvozExcelDvakrat(int tip, String glava, String[] prvic, String[] drugic) throws Exception {
        assertEquals("Uvoz je končan.\n\nVseh: 3\nUvoženih: 3\nPosodobljenih: 0", uvozExcel(tip, xls(glava, prvic)));
        // Rows whose code already exists count as updated even when unchanged: p2 and p3 are the
        // same in both workbooks, yet this run reports 3 updated.
        assertEquals("Uvoz je končan.\n\nVseh: 3\nUvoženih: 0\nPosodobljenih: 3", uvozExcel(tip, xls(glava, drugic)));
    }

    /** The MS SQL settings typed on the settings screen and saved. */
    private void nastaviMsSql() {
        // The fields are typed on the screen and saved from its menu, and its result then goes
        // back to main, as after a user's edit.
        NastavitveEditActivity nastavitve = Zagon.izMenija((MainActivity) activity, R.id.action_nastavitve, NastavitveEditActivity.class);
        ((CheckBox) nastavitve.findViewById(R.id.cbBiroSql)).setChecked(true);
        ((EditText) nastavitve.findViewById(R.id.editMsSqlServer)).setText("127.0.0.1");
        ((EditText) nastavitve.findViewById(R.id.editMsSqlPort)).setText(String.valueOf(BiroSqlStreznik.PORT));
        ((EditText) nastavitve.findViewById(R.id.editMsSqlDatabase)).setText(BiroSqlStreznik.DATABASE);
        ((EditText) nastavitve.findViewById(R.id.editMsSqlUsername)).setText(BiroSqlStreznik.USER);
        ((EditText) nastavitve.findViewById(R.id.editMsSqlPassword)).setText(BiroSqlStreznik.PASSWORD);
        shadowOf(nastavitve).clickMenuItem(R.id.action_save);
        Zagon.vrni((MainActivity) activity, nastavitve);
    }

    @Test
    public void partnerjiIzExcelaPonovniUvozPosodobi() throws Exception {
        String p2 = "P2|Vrtnarstvo Zupan|Ptujska 5|2000|Maribor|Slovenija||55667788|0|8|";
        // p3 has a code padded with spaces, "da" for Zavezanec and "x" for Rok plačila; the P3
        // assertion below shows that "da" is stored as 0.
        String p3 = " P3 |Pekarna Hlebec|Glavna 1|4000|Kranj|Slovenija||99887766|da|x|";
        uvozExcelDvakrat(Common.UVOZ_TIP_PARTNER_EXCEL, "Šifra|Naziv|Ulica|Pošta|Kraj|Država|Telefon|Davčna|Zavezanec|Rok plačila|E-mail",
                new String[]{"P1|Mlin Kos d.o.o.|Tržaška 12|1000|Ljubljana|Slovenija|01 234 56 78|11223344|1|30|info@mlinkos.si", p2, p3},
                new String[]{"P1|Mlin Kos d.o.o.|Tržaška 14|1000|Ljubljana|Slovenija|01 234 56 78|11223344|1|30|info@mlinkos.si", p2, p3});
        // Only P1's street differs between the two workbooks, 12 against 14, so the new value
        // proves the second import wrote the row.
        TPartner p1 = new DaoPartner().getRecord("P1");
        assertEquals("Tržaška 14", p1.getUlica());
        assertEquals(1, p1.getZavezanec());
        assertEquals(30, p1.getRokPlacDni());
        assertEquals(0, new DaoPartner().getRecord("P3").getZavezanec());
        // the three and the final customer of a new database
        assertEquals(4, new DaoPartner().getAllRecords().size());
    }

    @Test
    public void cenikIzExcelaPonovniUvozPosodobi() throws Exception {
        // k2 writes decimals with a point, while K1 uses a comma and K3 whole numbers, so all
        // three forms go through one import; "1,50" later reads back as 1.5.
        String k2 = "K2|Domači sok|L|9.5|3.20|10|PIJAČE";
        // the padded code is found again, not inserted twice
        uvozExcelDvakrat(Common.UVOZ_TIP_CENIK_EXCEL, "Ident|Naziv|EM|DDV|MPC|Klas|Naziv klas",
                new String[]{"K1|Kava|KOS|9,5|1,40|10|PIJAČE", k2, "  K3 |Dostava||22|12|20|STORITVE"},
                new String[]{"K1|Kava|KOS|9,5|1,50|10|PIJAČE", k2, "  K3 |Dostava||22|15|20|STORITVE"});
        assertEquals(1.5, new DaoCenik().getRecord("K1").getCenaZDdv(), 0.001);
        TCenik k3 = new DaoCenik().getRecord("K3");
        // K3's empty unit cell is stored as KOS.
        assertEquals("KOS", k3.getEm());
        assertEquals(15.0, k3.getCenaZDdv(), 0.001);
        assertEquals("STORITVE", new DaoKlas().getRecord("20").getNaziv());
        assertEquals(3, new DaoCenik().getAllRecords().size());
    }

    @Test
    public void datotekaKiNiExcelJaviNapako() throws Exception {
        File f = mapa.newFile("partnerji.xls");
        Files.write(f.toPath(), "Sifra;Naziv\nP1;Mlin Kos\n".getBytes("UTF-8"));
        // Semicolon text under an .xls name is rejected by the workbook reader, whose message
        // follows the failure text. The partner count stays at the one record that was there
        // before.
        assertEquals("Uvoz ni bil uspešen.\n\nUnable to recognize OLE stream", uvozExcel(Common.UVOZ_TIP_PARTNER_EXCEL, f));
        assertEquals(1, new DaoPartner().getAllRecords().size());
    }

    @Test
    public void uvozCenikaInPartnerjevIzBiroSql() throws Exception {
        // The server runs before the settings point the program at it.
        BiroSqlStreznik.start();
        nastaviMsSql();

        shadowOf(activity).clickMenuItem(R.id.action_uvoz_cenik_birosql);
        idleMainLooper();
        // The three items are counted as new, so none of them existed in dbUvoz.db before.
        assertEquals("Uvoz je končan.\n\nVseh: 3\nUvoženih: 3\nPosodobljenih: 0", Zagon.sporocilo());
        TCenik sok = new DaoCenik().getRecord("102");
        assertEquals("Domači sok", sok.getNaziv());
        assertEquals("L", sok.getEm());
        assertEquals(3.2, sok.getCenaZDdv(), 0.001);
        assertEquals(9.5, sok.getDdvStopnja(), 0.001);
        // The item's classification is stored as the local _id of the classification with code 10,
        // not as the code itself.
        assertEquals(new DaoKlas().getRecord("10").get_id(), sok.getKlasId());
        assertEquals(12.0, new DaoCenik().getRecord("S7").getCenaZDdv(), 0.001);

        shadowOf(activity).clickMenuItem(R.id.action_uvoz_partner_birosql);
        idleMainLooper();
        assertEquals("Uvoz je končan.\n\nVseh: 3\nUvoženih: 3\nPosodobljenih: 0", Zagon.sporocilo());
        TPartner zupan = new DaoPartner().getRecord("502");
        assertEquals("Vrtnarstvo Zupan s.p.", zupan.getNaziv());
        assertEquals("041 555 666", zupan.getTelefon());
        assertEquals("Maribor", zupan.getKraj());
        assertEquals(8, zupan.getRokPlacDni());
    }

    @Test
    public void testPovezaveVNastavitvah() throws Exception {
        BiroSqlStreznik.start();
        // Fields are typed but not saved; the test button uses them as they stand.
        Activity nastavitve = Zagon.izMenija((MainActivity) activity, R.id.action_nastavitve, NastavitveEditActivity.class);
        ((EditText) nastavitve.findViewById(R.id.editMsSqlServer)).setText("127.0.0.1");
        ((EditText) nastavitve.findViewById(R.id.editMsSqlPort)).setText(String.valueOf(BiroSqlStreznik.PORT));
        ((EditText) nastavitve.findViewById(R.id.editMsSqlDatabase)).setText(BiroSqlStreznik.DATABASE);
        ((EditText) nastavitve.findViewById(R.id.editMsSqlUsername)).setText(BiroSqlStreznik.USER);
        ((EditText) nastavitve.findViewById(R.id.editMsSqlPassword)).setText(BiroSqlStreznik.PASSWORD);
        nastavitve.findViewById(R.id.btnConnectionTest).performClick();
        idleMainLooper();
        // The success toast carries a company name that is not typed here.
        assertEquals("Povezava do podjetje Gostilna Pri lipi d.o.o.je bila uspešno vzpostavljena.", ShadowToast.getTextOfLatestToast());

        ((EditText) nastavitve.findViewById(R.id.editMsSqlServer)).setText("birosql.napacen");
        nastavitve.findViewById(R.id.btnConnectionTest).performClick();
        idleMainLooper();
        assertEquals("Error: Unknown server host name 'birosql.napacen'.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void izvozDnevaVBiroSqlInOznakaPoslanegaDneva() throws Exception {
        BiroSqlStreznik.start();
        // the demo company (its certificate for the ZOI, no FURS confirmation) sells BiroSQL items imported today
        ApplicationRacun.setDatabaseName(Common.FIRMA_INI_PRIVZETA_BAZA);
        DaoNastavitev nastavitve = new DaoNastavitev();
        nastavitve.setDigitalnoPotrdilo(Common.DirRacunFursTest() + "10152628-1.p12");
        nastavitve.setBrezPotrditveNaFurs(true);
        nastaviMsSql();
        shadowOf(activity).clickMenuItem(R.id.action_uvoz_cenik_birosql);
        idleMainLooper();
        // Kava is tapped twice and Domači sok once before the day is closed. This gives the
        // quantities 2 and 1 in the export and the two local rows checked below.
        DemoBlagajna.prodajInZakljuci((MainActivity) activity, "PIJAČE", "Kava", "PIJAČE", "Kava", "PIJAČE", "Domači sok");
        // danes.substring(6) is the four-digit year of this dd.MM.yyyy string.
        String danes = Common.getCurrentDateTimeFormat("dd.MM.yyyy");

        // a check of the batch fails (the year of stock is not the invoices' year): nothing is written, the day stays unsent
        biroSql("update FaktNastavi set Vrednost = '2000' where Nastavitev = 'NastLetoZalog'");
        izvoz();
        assertEquals("Leto zalog v Fakturiranju je različno od leta izdaje.", Zagon.sporocilo());
        assertEquals("0", biroSql("select count(*) from ZalDokument"));
        // Two local rows remain for today, one per distinct item sold.
        assertEquals(2, new DaoZalDokData().getAllRecords(Common.GetSqLiteDatum(danes)).size());

        // one issue document with a line per item, logged, and the day's invoices carry its id
        biroSql("update FaktNastavi set Vrednost = '" + danes.substring(6) + "' where Nastavitev = 'NastLetoZalog'");
        izvoz();
        assertEquals("Izdajnica: VD=IZ/1-" + danes.substring(6) + "  (ID:1)", Zagon.sporocilo());
        // The single document has id 1, type code IZ and partner code 504.
        assertEquals("1:IZ:504", biroSql("select d.ZalDokumentId, v.Sifra, p.Sifra from ZalDokument d"
                + " join ZalVrstaDokumenta v on v.ZalVrstaDokumentaId = d.ZalVrstaDokumentaId join SifPartner p on p.SifPartnerId = d.SifPartnerId"));
        // One line per item, numbered from 1: item 101 with quantity 2 and item 102 with 1.
        assertEquals("1:101:2.00000000, 2:102:1.00000000", biroSql("select Pozicija, SifProizvodId, Kolicina from ZalPozicija order by Pozicija"));
        // The newest log row records error 0, document 1 and today as the transferred day.
        assertEquals("0 1 " + danes, Zagon.vrednost("select Napaka || ' ' || ZalDokumentId || ' ' || PrenosZaDatum from ZalDokLog order by _id desc"));
        // distinct leaves one value, so every invoice with a ProtectedIDZoi carries document id 1.
        assertEquals("1", Zagon.vrednost("select group_concat(distinct ZalDokumentId) from Racun where ProtectedIDZoi <> ''"));

        izvoz();
        assertEquals("Za datum " + danes + " podatki za izvoz ne obstajajo ali pa so že bili prenešeni.", Zagon.sporocilo());
    }

    /** Chooses the export and the day that its dialog offers, today. */
    private void izvoz() {
        shadowOf(activity).clickMenuItem(R.id.action_izvoz_birosql);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
    }

    /** Runs sql on the stand-in's database; a query gives its rows, columns joined by ':' and rows by ', '. */
    private static String biroSql(String sql) throws Exception {
        // Connects by JDBC straight to the server's H2 database; try-with-resources closes the
        // statement and connection even when the SQL fails.
        try (Connection c = DriverManager.getConnection(BiroSqlStreznik.H2_URL); Statement s = c.createStatement()) {
            // execute gives false for an update, which then returns null.
            if (!s.execute(sql)) return null;
            StringBuilder vrstice = new StringBuilder();
            // A row's first column starts with ", " unless nothing has been written yet, and later
            // columns start with ":". Rows (1,101,2.00000000) and (2,102,1.00000000) give
            // "1:101:2.00000000, 2:102:1.00000000", and no rows give an empty string.
            for (ResultSet rs = s.getResultSet(); rs.next(); ) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                    vrstice.append(i == 1 ? (vrstice.length() > 0 ? ", " : "") : ":").append(rs.getString(i));
            }
            return vrstice.toString();
        }
    }
}
