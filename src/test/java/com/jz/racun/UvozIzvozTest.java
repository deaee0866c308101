package com.jz.racun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.jz.racun.DB.Classess.TCenik;
import com.jz.racun.DB.Classess.TPartner;
import com.jz.racun.DB.DAO.DaoCenik;
import com.jz.racun.DB.DAO.DaoKlas;
import com.jz.racun.DB.DAO.DaoNastavitev;
import com.jz.racun.DB.DAO.DaoPartner;
import com.jz.racun.DB.DAO.DaoZalDokData;
import com.jz.racun.DB.DAO.DaoZalDokLog;
import com.jz.racun.Utils.Common;

import java.io.File;
import java.nio.file.Files;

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

    @Rule
    public TemporaryFolder mapa = new TemporaryFolder();

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Zagon.zazeniInPrijavi();
        ApplicationRacun.setDatabaseName("dbUvoz.db");
        ApplicationRacun.ReadNastavitve(activity);
        // AsyncTask's background work runs at once on this thread; its results wait for idle()
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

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

    private String uvozExcel(int tip, File f) {
        shadowOf(activity).clickMenuItem(tip == Common.UVOZ_TIP_PARTNER_EXCEL ? R.id.action_uvoz_partner_excel : R.id.action_uvoz_cenik_excel);
        Intent izbira = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FileSelectActivity.class.getName(), izbira.getComponent().getClassName());
        shadowOf(activity).receiveResult(izbira, Activity.RESULT_OK, new Intent().putExtra("GetPathAndFileName", f.getPath()));
        idleMainLooper();
        return Zagon.sporocilo();
    }

    /** The first import adds the three rows, the second (of the changed file) updates them. */
    private void uvozExcelDvakrat(int tip, String glava, String[] prvic, String[] drugic) throws Exception {
        assertEquals("Uvoz je končan.\n\nVseh: 3\nUvoženih: 3\nPosodobljenih: 0", uvozExcel(tip, xls(glava, prvic)));
        assertEquals("Uvoz je končan.\n\nVseh: 3\nUvoženih: 0\nPosodobljenih: 3", uvozExcel(tip, xls(glava, drugic)));
    }

    private void nastaviMsSql() {
        DaoNastavitev dao = new DaoNastavitev();
        dao.setBiroSql(true);
        dao.setMSSqlServer("127.0.0.1");
        dao.setMSSqlPort(String.valueOf(BiroSqlStreznik.PORT));
        dao.setMSSqlDatabase(BiroSqlStreznik.DATABASE);
        dao.setMSSqlUsername(BiroSqlStreznik.USER);
        dao.setMSSqlPassword(BiroSqlStreznik.PASSWORD);
        ApplicationRacun.ReadNastavitve(activity);
    }

    @Test
    public void partnerjiIzExcelaPonovniUvozPosodobi() throws Exception {
        String p2 = "P2|Vrtnarstvo Zupan|Ptujska 5|2000|Maribor|Slovenija||55667788|0|8|";
        String p3 = " P3 |Pekarna Hlebec|Glavna 1|4000|Kranj|Slovenija||99887766|da|x|";
        uvozExcelDvakrat(Common.UVOZ_TIP_PARTNER_EXCEL, "Šifra|Naziv|Ulica|Pošta|Kraj|Država|Telefon|Davčna|Zavezanec|Rok plačila|E-mail",
                new String[]{"P1|Mlin Kos d.o.o.|Tržaška 12|1000|Ljubljana|Slovenija|01 234 56 78|11223344|1|30|info@mlinkos.si", p2, p3},
                new String[]{"P1|Mlin Kos d.o.o.|Tržaška 14|1000|Ljubljana|Slovenija|01 234 56 78|11223344|1|30|info@mlinkos.si", p2, p3});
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
        String k2 = "K2|Domači sok|L|9.5|3.20|10|PIJAČE";
        // the padded code is found again, not inserted twice
        uvozExcelDvakrat(Common.UVOZ_TIP_CENIK_EXCEL, "Ident|Naziv|EM|DDV|MPC|Klas|Naziv klas",
                new String[]{"K1|Kava|KOS|9,5|1,40|10|PIJAČE", k2, "  K3 |Dostava||22|12|20|STORITVE"},
                new String[]{"K1|Kava|KOS|9,5|1,50|10|PIJAČE", k2, "  K3 |Dostava||22|15|20|STORITVE"});
        assertEquals(1.5, new DaoCenik().getRecord("K1").getCenaZDdv(), 0.001);
        TCenik k3 = new DaoCenik().getRecord("K3");
        assertEquals("KOS", k3.getEm());
        assertEquals(15.0, k3.getCenaZDdv(), 0.001);
        assertEquals("STORITVE", new DaoKlas().getRecord("20").getNaziv());
        assertEquals(3, new DaoCenik().getAllRecords().size());
    }

    @Test
    public void datotekaKiNiExcelJaviNapako() throws Exception {
        File f = mapa.newFile("partnerji.xls");
        Files.write(f.toPath(), "Sifra;Naziv\nP1;Mlin Kos\n".getBytes("UTF-8"));
        assertEquals("Uvoz ni bil uspešen.\n\nUnable to recognize OLE stream", uvozExcel(Common.UVOZ_TIP_PARTNER_EXCEL, f));
        assertEquals(1, new DaoPartner().getAllRecords().size());
    }

    @Test
    public void uvozCenikaInPartnerjevIzBiroSql() throws Exception {
        BiroSqlStreznik.start();
        nastaviMsSql();

        shadowOf(activity).clickMenuItem(R.id.action_uvoz_cenik_birosql);
        idleMainLooper();
        assertEquals("Uvoz je končan.\n\nVseh: 3\nUvoženih: 3\nPosodobljenih: 0", Zagon.sporocilo());
        TCenik sok = new DaoCenik().getRecord("102");
        assertEquals("Domači sok", sok.getNaziv());
        assertEquals("L", sok.getEm());
        assertEquals(3.2, sok.getCenaZDdv(), 0.001);
        assertEquals(9.5, sok.getDdvStopnja(), 0.001);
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
        Activity nastavitve = Zagon.izMenija((MainActivity) activity, R.id.action_nastavitve, NastavitveEditActivity.class);
        ((EditText) nastavitve.findViewById(R.id.editMsSqlServer)).setText("127.0.0.1");
        ((EditText) nastavitve.findViewById(R.id.editMsSqlPort)).setText(String.valueOf(BiroSqlStreznik.PORT));
        ((EditText) nastavitve.findViewById(R.id.editMsSqlDatabase)).setText(BiroSqlStreznik.DATABASE);
        ((EditText) nastavitve.findViewById(R.id.editMsSqlUsername)).setText(BiroSqlStreznik.USER);
        ((EditText) nastavitve.findViewById(R.id.editMsSqlPassword)).setText(BiroSqlStreznik.PASSWORD);
        nastavitve.findViewById(R.id.btnConnectionTest).performClick();
        idleMainLooper();
        assertEquals("Povezava do podjetje Gostilna Pri lipi d.o.o.je bila uspešno vzpostavljena.", ShadowToast.getTextOfLatestToast());

        ((EditText) nastavitve.findViewById(R.id.editMsSqlServer)).setText("birosql.napacen");
        nastavitve.findViewById(R.id.btnConnectionTest).performClick();
        idleMainLooper();
        assertEquals("Error: Unknown server host name 'birosql.napacen'.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void izvozDnevaVBiroSqlInOznakaPoslanegaDneva() throws Exception {
        BiroSqlStreznik.start();
        nastaviMsSql();
        // a confirmed invoice of 5.3.2024 with a BiroSQL product
        SQLiteDatabase db = ApplicationRacun.Database();
        db.execSQL("insert into Cenik (Sifra, Naziv, Em, CenaZDdv, KlasId, DdvId, SifProizvodId) values ('101', 'Kava', 'KOS', 1.4, 1, 2, 101)");
        db.execSQL("insert into Racun (Leto, IssueDateTime, NumberingStructure, BusinessPremiseID, ElectronicDeviceID, InvoiceNumber,"
                + " TaxNumber, CustomerVATNumber, SellerTaxNumber, OperatorTaxNumber, ProtectedIDZoi, SubsequentSubmit, MessageID, DateTime,"
                + " BarCodeZoiData, UporabnikId, DatumZapadlosti, PartnerId, PartnerSifra, PartnerNaziv) values (2024, '2024-03-05 10:15:00',"
                + " 'B', 'PP1', 'BLAG1', 1, '10152628', '', '10152628', '10152628', 'a1b2', 0, 'm1', '2024-03-05 10:15:00', '', 1, '2024-03-05', 1, '0', 'KONČNI KUPEC')");
        db.execSQL("insert into RacunVsebina (RacunId, CenikId, CenikSifra, CenikNaziv, CenaZDDV, DdvSifra, DDVStopnja, Kolicina, Znesek)"
                + " values (1, 1, '101', 'Kava', 1.4, 'B', 9.5, 3, 4.2)");

        // the stand-in does not run the export's T-SQL batch: the error is shown, the day stays unsent
        izvozZa(2024, 2, 5);
        assertTrue(Zagon.sporocilo().startsWith("Napaka: "));
        assertEquals(0, new DaoZalDokLog().getAllRecords().size());
        assertEquals(1, new DaoZalDokData().getAllRecords("2024-03-05").size());

        // once its invoices carry the document id (as after a successful send), the day is not sent again
        new DaoZalDokData().RacunZalDokumentIdSave("2024-03-05", 12);
        izvozZa(2024, 2, 5);
        assertEquals("Za datum 05.03.2024 podatki za izvoz ne obstajajo ali pa so že bili prenešeni.", Zagon.sporocilo());
    }

    private void izvozZa(int leto, int mesec, int dan) {
        shadowOf(activity).clickMenuItem(R.id.action_izvoz_birosql);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(leto, mesec, dan);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
    }
}
