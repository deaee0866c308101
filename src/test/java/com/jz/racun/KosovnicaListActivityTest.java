package com.jz.racun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.jz.racun.DB.Classess.TCenik;
import com.jz.racun.DB.Classess.TKosovnica;
import com.jz.racun.DB.DAO.DaoCenik;
import com.jz.racun.DB.DAO.DaoKosovnica;
import com.jz.racun.Utils.Common;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KosovnicaListActivityTest {

    int sendvic, kruh, sir;

    private static int cenik(String sifra, String naziv) {
        TCenik t = new TCenik();
        t.setSifra(sifra);
        t.setNaziv(naziv);
        t.setEm("kos");
        t.setCenaZDdv(3.5);
        t.setAktiven(1);
        // klasifikacija RAZNO in DDV A
        t.setKlasId(1);
        t.setDdvId(1);
        return new DaoCenik().insertRecord(t, false);
    }

    /** Kosovnico odpre dolg pritisk na ploščico in meni "Kosovnica" urejanja cene, tako kot v aplikaciji. */
    private KosovnicaListActivity odpriKosovnico() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        sendvic = Integer.parseInt(Zagon.vrednost("select _id from Cenik where Naziv = 'SENDVIČ'"));
        kruh = cenik("201", "Kruh");
        sir = cenik("202", "Sir");
        Zagon.ploscica(main, "HRANA", "SENDVIČ").performLongClick();
        CenikEditActivity cenikEdit = Zagon.zacetiZaslon(main, CenikEditActivity.class);
        shadowOf(cenikEdit).clickMenuItem(R.id.action_kosovnica);
        Intent intent = shadowOf(cenikEdit).getNextStartedActivity();
        assertEquals(KosovnicaListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(KosovnicaListActivity.class, intent).setup().get();
    }

    private static AlertDialog dodaj(KosovnicaListActivity a, int cenikId, String kolicina) {
        shadowOf(a).clickMenuItem(R.id.action_add);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        Common.selectSpinnerItemByValue((Spinner) d.findViewById(R.id.spinnerCenikId), cenikId);
        ((EditText) d.findViewById(R.id.etKolicina)).setText(kolicina);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    @Test
    public void dodajDveSestaviniInEnoIzbrisi() throws Exception {
        KosovnicaListActivity a = odpriKosovnico();
        assertEquals("Kosovnica: 4 SENDVIČ", a.getTitle().toString());

        dodaj(a, kruh, "2");
        dodaj(a, sir, "0.125");
        ListView list = (ListView) a.findViewById(R.id.listItemsKosovnica);
        assertEquals(2, list.getAdapter().getCount());

        // dolg pritisk na prvo vrstico (201 Kruh) in potrditev brisanja
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, list.getItemIdAtPosition(0));
        AlertDialog potrditev = (AlertDialog) ShadowDialog.getLatestDialog();
        potrditev.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getAdapter().getCount());
        ArrayList<TKosovnica> vrstice = new DaoKosovnica().getAllRecords(sendvic);
        assertEquals(1, vrstice.size());
        assertEquals("202", vrstice.get(0).getCenikSifra());
        assertEquals(0.125, vrstice.get(0).getKolicinaZaEM(), 0.00001);
    }

    @Test
    public void izdelekSamIn0KolicinaNistaSestavini() throws Exception {
        KosovnicaListActivity a = odpriKosovnico();
        AlertDialog d = dodaj(a, sendvic, "1");
        assertTrue(ShadowDialog.getLatestDialog() != d);
        dodaj(a, kruh, "0");
        dodaj(a, kruh, "");
        assertEquals(0, new DaoKosovnica().getAllRecords(sendvic).size());
    }
}
