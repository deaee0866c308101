/*
 * Checks under Robolectric that the settings screen, opened from the main menu after login, stores
 * a valid invoice footer in the application's settings. It also checks that a preview font size
 * outside 50 to 300 blocks the save, keeps the screen open and leaves the stored footer as it was.
 */
package com.jz.racun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.jz.racun.DB.DAO.DaoNastavitev;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NastavitveTest {

    private MainActivity main;

    /**
     * Each test logs in on a fresh MainActivity and keeps it in main, because Zagon.vrni needs it
     * to hand the finished settings screen back.
     */
    private NastavitveEditActivity odpriNastavitve() throws Exception {
        main = Zagon.zazeniInPrijavi();
        return Zagon.izMenija(main, R.id.action_nastavitve, NastavitveEditActivity.class);
    }

    @Test
    public void zapisanaNastavitevVelja() throws Exception {
        NastavitveEditActivity nastavitve = odpriNastavitve();
        ((EditText) nastavitve.findViewById(R.id.editRacunNoga)).setText("Nasvidenje!");
        shadowOf(nastavitve).clickMenuItem(R.id.action_save);
        // The save closes the screen only when every field passes its check, so isFinishing is the
        // sign that the save went through.
        assertTrue(nastavitve.isFinishing());
        Zagon.vrni(main, nastavitve);

        assertEquals("Nasvidenje!", ApplicationRacun.getRacunNoga());
    }

    @Test
    public void neveljavnaVelikostPisaveJeZavrnjena() throws Exception {
        NastavitveEditActivity nastavitve = odpriNastavitve();
        ((EditText) nastavitve.findViewById(R.id.editRacunNoga)).setText("Nasvidenje!");
        ((EditText) nastavitve.findViewById(R.id.editFontSizeSmall)).setText("20");
        shadowOf(nastavitve).clickMenuItem(R.id.action_save);

        assertFalse(nastavitve.isFinishing());
        assertEquals("Velikost pisave za predogled ni pravilna. Velikost lahko določite v obsegu 50 do 300.", ShadowToast.getTextOfLatestToast());
        // The footer is read through DaoNastavitev, not ApplicationRacun, so the check is against
        // what is stored: the rejected save did not write the footer typed with it.
        assertEquals("Hvala za nakup.", new DaoNastavitev().getRacunNoga());
    }
}
