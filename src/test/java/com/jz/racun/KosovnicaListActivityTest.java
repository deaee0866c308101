/*
 * Tests editing the bill of materials of the demo item SENDVIČ (price-list id 4). The editor is
 * opened the same way a user reaches it: a long press on the tile opens CenikEditActivity, and its
 * Kosovnica menu item starts KosovnicaListActivity. The helper dodaj drives the add dialog: it
 * picks a component by price-list id in the spinner, types the quantity, confirms, and idles the
 * main looper so the list and database are up to date. The tests check both the list count and the
 * rows stored by DaoKosovnica for product 4, plus the ImaKosovnico flag on the price-list row.
 */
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

    // demo cenik: SENDVIČ in njegovi sestavini KAVA in SOK
    private static final int SENDVIC = 4, KAVA = 1, SOK = 3;

    /** Kosovnico odpre dolg pritisk na ploščico in meni "Kosovnica" urejanja cene, tako kot v aplikaciji. */
    private KosovnicaListActivity odpriKosovnico() throws Exception {
        MainActivity main = Zagon.zazeniInPrijavi();
        Zagon.ploscica(main, "HRANA", "SENDVIČ").performLongClick();
        CenikEditActivity cenikEdit = Zagon.zacetiZaslon(main, CenikEditActivity.class);
        shadowOf(cenikEdit).clickMenuItem(R.id.action_kosovnica);
        Intent intent = shadowOf(cenikEdit).getNextStartedActivity();
        // This confirms the menu item really targets the bill-of-materials list before the test
        // builds that activity from the same intent.
        assertEquals(KosovnicaListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(KosovnicaListActivity.class, intent).setup().get();
    }

    /**
     * dodaj returns the add dialog so a caller can compare it with the latest dialog and see
     * whether another one appeared.
     */
    private static AlertDialog dodaj(KosovnicaListActivity a, int cenikId, String kolicina) {
        shadowOf(a).clickMenuItem(R.id.action_add);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The spinner item is chosen by its price-list id value, not by its position in the list.
        Common.selectSpinnerItemByValue((Spinner) d.findViewById(R.id.spinnerCenikId), cenikId);
        ((EditText) d.findViewById(R.id.etKolicina)).setText(kolicina);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    @Test
    public void dodajDveSestaviniInEnoIzbrisi() throws Exception {
        KosovnicaListActivity a = odpriKosovnico();
        // The title shows the product's id and name, so the intent carried product 4.
        assertEquals("Kosovnica: 4 SENDVIČ", a.getTitle().toString());

        dodaj(a, KAVA, "2");
        dodaj(a, SOK, "0.125");
        ListView list = (ListView) a.findViewById(R.id.listItemsKosovnica);
        assertEquals(2, list.getAdapter().getCount());

        // dolg pritisk na prvo vrstico (1 KAVA) in potrditev brisanja
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, list.getItemIdAtPosition(0));
        AlertDialog potrditev = (AlertDialog) ShadowDialog.getLatestDialog();
        potrditev.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getAdapter().getCount());
        ArrayList<TKosovnica> vrstice = new DaoKosovnica().getAllRecords(SENDVIC);
        assertEquals(1, vrstice.size());
        // The remaining row has code 3 (SOK), so the row at position 0 was KAVA, the first
        // component added.
        assertEquals("3", vrstice.get(0).getCenikSifra());
        // The typed 0.125 is stored unchanged as the quantity per unit of measure.
        assertEquals(0.125, vrstice.get(0).getKolicinaZaEM(), 0.00001);
        // The product still has a bill of materials because one component remains.
        assertEquals(1, new DaoCenik().getRecord(SENDVIC).getImaKosovnico());
    }

    @Test
    public void izdelekSamIn0KolicinaNistaSestavini() throws Exception {
        KosovnicaListActivity a = odpriKosovnico();
        AlertDialog d = dodaj(a, SENDVIC, "1");
        // Adding the product as its own component leaves a different dialog as the latest one.
        assertTrue(ShadowDialog.getLatestDialog() != d);
        dodaj(a, KAVA, "0");
        dodaj(a, KAVA, "");
        // None of the three attempts, with the item itself, a quantity of 0 or an empty quantity,
        // stored a row.
        assertEquals(0, new DaoKosovnica().getAllRecords(SENDVIC).size());
    }
}
