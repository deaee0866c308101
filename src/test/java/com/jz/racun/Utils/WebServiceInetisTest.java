package com.jz.racun.Utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jz.racun.DB.Classess.TPartner;

import java.util.ArrayList;

import inetis.InetisStreznik;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebServiceInetisTest {

    @BeforeClass
    public static void streznik() throws Exception {
        InetisStreznik.start();
    }

    @AfterClass
    public static void ustavi() {
        InetisStreznik.stop();
    }

    @Test
    public void najdePartnerjaPoDavcniInVrnePraznoBrezZadetka() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();

        ArrayList<TPartner> najdeni = WebServiceInetis.Iskanje(a, "12345678");
        assertEquals(1, najdeni.size());
        TPartner p = najdeni.get(0);
        assertEquals("Mlinar d.o.o.", p.getNaziv());
        assertEquals("SI12345678", p.getDavStev());
        assertEquals("12345678", p.getSifra());
        assertEquals("Tržaška cesta 12", p.getUlica());
        assertEquals("1000", p.getPosta());
        assertEquals("Ljubljana", p.getKraj());
        assertEquals(1, p.getZavezanec());

        assertEquals(0, WebServiceInetis.Iskanje(a, "99999999").size());
    }
}
