/*
 * Robolectric tests of the database backup, its mailing, FTP upload and restore, all driven from
 * the main activity, against local FTP and SMTP servers from Strezniki. setUp logs into the demo
 * company, creates the archive folder, writes the FTP and mail settings, makes AsyncTasks run
 * inline, and loads the settings into ApplicationRacun. Most tests start with arhiviraj, which
 * opens the archive menu item and returns the resulting dialog. Its positive button sends the
 * archive by mail and its neutral button uploads it by FTP. Other tests cover the automatic mail
 * on leaving the main and login screens, the restore, and the FTP test in the settings.
 */
package com.jz.racun;

import android.app.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.jz.racun.DB.DAO.DaoNastavitev;
import com.jz.racun.Utils.Common;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArhivBazeTest {

    /**
     * A fresh temporary folder serves as the FTP root for each test and is deleted afterwards.
     */
    @Rule
    public TemporaryFolder ftpMapa = new TemporaryFolder();

    private MainActivity activity;
    private FtpServer ftp;
    private GreenMail smtp;

    @Before
    public void setUp() throws Exception {
        // demo podjetje s potrjenim poslovnim prostorom, katerega podatki dajo ime arhivu
        activity = Zagon.zazeniInPrijavi();
        new File(Common.DirRacunArhiv()).mkdirs();
        DaoNastavitev nastavitve = new DaoNastavitev();
        nastavitve.setBackupNaFTP(true);
        nastavitve.setFtpServer("127.0.0.1");
        nastavitve.setFtpUsername(Strezniki.FTP_UPORABNIK);
        nastavitve.setFtpPassword(Strezniki.FTP_GESLO);
        nastavitve.setFtpDir("");
        nastavitve.setAvtomatskiArhivGMail(Strezniki.GMAIL);
        nastavitve.setAvtomatskiArhivPwd(Strezniki.GMAIL_GESLO);
        nastavitve.setAvtomatskiArhivToMail("lastnik@example.com");
        // Task background work then runs on the calling thread. Results posted to the main looper
        // still wait until the tests call idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Called after the settings are written, so ApplicationRacun holds the FTP and mail
        // values.
        ApplicationRacun.ReadNastavitve(activity);
    }

    @After
    public void tearDown() {
        // The servers are stopped only if the test started them.
        if (ftp != null) ftp.stop();
        if (smtp != null) smtp.stop();
    }

    private File bazaDatoteka() {
        return new File(Common.DATABASE_FILENAME_DB_PATH + ApplicationRacun.getDatabaseName());
    }

    private AlertDialog arhiviraj(boolean zip) {
        // The zip flag is written to the database and then reloaded, because the backup reads it
        // through ApplicationRacun.
        new DaoNastavitev().setArhivZip(zip);
        ApplicationRacun.ReadNastavitve(activity);
        shadowOf(activity).clickMenuItem(R.id.action_arhiviranje);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog returned is the one with the mail and FTP buttons.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void arhivBazeNavadenInZip() throws Exception {
        arhiviraj(false);
        File arhiv = new File(Common.backupInfoFileNameWithPath);
        // The name starts with a prefix built from the demo company's data and ends with the
        // database name.
        assertTrue(arhiv.getName().startsWith("10152628_PP1_BLAG1_"));
        assertTrue(arhiv.getName().endsWith("_dbRacun.db"));
        // Without zip, the archive is a byte-for-byte copy of the database file.
        assertArrayEquals(Files.readAllBytes(bazaDatoteka().toPath()), Files.readAllBytes(arhiv.toPath()));
        assertTrue(Zagon.sporocilo().contains(arhiv.getPath()));

        arhiviraj(true);
        File zip = new File(Common.backupInfoFileNameWithPath);
        assertTrue(zip.getName().endsWith("_dbRacun.zip"));
        try (ZipFile z = new ZipFile(zip)) {
            // The zip holds exactly one entry, the database under the archive's name with .db
            // instead of .zip.
            assertEquals(1, z.size());
            assertArrayEquals(Files.readAllBytes(bazaDatoteka().toPath()),
                    z.getInputStream(z.getEntry(Common.backupInfoFileName.replace(".zip", ".db"))).readAllBytes());
        }
    }

    @Test
    public void arhivPoEmailu() {
        // The positive button opens a chooser that wraps an ACTION_SEND intent with the archive
        // attached as the stream.
        arhiviraj(true).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent izbira = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, izbira.getAction());
        Intent email = izbira.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(Uri.fromFile(new File(Common.backupInfoFileNameWithPath)), email.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void arhivNaFtp() throws Exception {
        ftp = Strezniki.ZazeniFtp(ftpMapa.getRoot());
        // The neutral button uploads the archive by FTP; the copy on the server must match the
        // local file.
        arhiviraj(true).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Prenos arhiva baze na FTP strežnik je bil uspešno zaključen.", ShadowToast.getTextOfLatestToast());
        File prispel = new File(ftpMapa.getRoot(), Common.backupInfoFileName);
        assertArrayEquals(Files.readAllBytes(new File(Common.backupInfoFileNameWithPath).toPath()), Files.readAllBytes(prispel.toPath()));
    }

    @Test
    public void arhivNaFtpZavrnjen() throws Exception {
        ftp = Strezniki.ZazeniFtp(ftpMapa.getRoot());
        // Logged in as Strezniki.FTP_BRALEC, the upload is refused with code 550 and the FTP root
        // stays empty.
        new DaoNastavitev().setFtpUsername(Strezniki.FTP_BRALEC);
        arhiviraj(false).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Napaka: 550 "));
        assertEquals(0, ftpMapa.getRoot().list().length);
    }

    @Test
    public void samodejniArhivNaGmail() throws Exception {
        smtp = Strezniki.ZazeniSmtp();
        new DaoNastavitev().setArhivZip(true);
        new DaoNastavitev().setAvtomatskiArhivNaMail(true);
        ApplicationRacun.ReadNastavitve(activity);
        // izhod iz programa z glavnega zaslona
        activity.onBackPressed();
        String arhiv = Common.backupInfoFileNameWithPath;
        // The archive is read before idle(), because sending the mail deletes it.
        byte[] vsebina = Files.readAllBytes(new File(arhiv).toPath());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Arhiv baze je bil uspešno poslan na email.", ShadowToast.getTextOfLatestToast());
        MimeMessage[] prejeto = smtp.getReceivedMessages();
        assertEquals(1, prejeto.length);
        assertEquals("lastnik@example.com", prejeto[0].getAllRecipients()[0].toString());
        MimeMultipart deli = (MimeMultipart) prejeto[0].getContent();
        // Part 1 of the message is the attachment, named like the archive and equal to it in
        // content.
        assertEquals(Common.backupInfoFileName, deli.getBodyPart(1).getFileName());
        assertArrayEquals(vsebina, deli.getBodyPart(1).getInputStream().readAllBytes());
        // poslani arhiv se po pošiljanju pobriše, program se zapre
        assertFalse(new File(arhiv).exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void napacnoGesloGmail() {
        smtp = Strezniki.ZazeniSmtp();
        // A wrong mail password makes the server answer 535, so no message arrives, yet the login
        // screen still closes.
        ApplicationRacun.setAvtomatskiArhivPwd("napacno");
        ApplicationRacun.setAvtomatskiArhivNaGMail(true);
        // izhod iz programa na zaslonu za prijavo
        shadowOf(activity).clickMenuItem(R.id.action_odjava);
        PrijavaActivity prijava = Zagon.zacetiZaslon(activity, PrijavaActivity.class);
        prijava.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Napaka pri pošiljanju baze na email:\nError: 535 "));
        assertEquals(0, smtp.getReceivedMessages().length);
        assertTrue(prijava.isFinishing());
    }

    @Test
    public void restavriranjeArhiva() throws Exception {
        arhiviraj(true);
        String arhiv = Common.backupInfoFileNameWithPath;
        // Data changed after the backup must come back with the restore.
        ApplicationRacun.Database().execSQL("update Prostor set Naziv = ?", new Object[]{"Spremenjeno"});

        shadowOf(activity).clickMenuItem(R.id.action_restavriranje);
        Intent izbira = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FileSelectActivity.class.getName(), izbira.getComponent().getClassName());
        // Stands for the file picker returning the archive's path.
        shadowOf(activity).receiveResult(izbira, Activity.RESULT_OK, new Intent().putExtra("GetPathAndFileName", arhiv));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Zagon.sporocilo().startsWith("Restavriranje baze je končano."));
        // ponovni zagon programa: baza se na novo odpre
        ApplicationRacun.setDatabaseName(ApplicationRacun.getDatabaseName());
        assertEquals("DEMO PODJETJE D.O.O.", Zagon.vrednost("select Naziv from Prostor"));
    }

    @Test
    public void testFtpPovezaveVNastavitvah() throws Exception {
        ftp = Strezniki.ZazeniFtp(ftpMapa.getRoot());
        NastavitveEditActivity nastavitve = Zagon.izMenija(activity, R.id.action_nastavitve, NastavitveEditActivity.class);
        ((EditText) nastavitve.findViewById(R.id.editFtpDir)).setText("ArhivRacun/2016");
        nastavitve.findViewById(R.id.btnFtpConnectionTest).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FTP povezava deluje. Mapa ArhivRacun/2016 je bila skreirana.", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(ftpMapa.getRoot(), "ArhivRacun/2016").isDirectory());

        ((EditText) nastavitve.findViewById(R.id.editFtpPassword)).setText("napacno");
        nastavitve.findViewById(R.id.btnFtpConnectionTest).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Napaka pri FTP povezovanju:\n"));
    }
}
