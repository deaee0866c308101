package com.jz.racun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBConnectionTest {

    private static String vrednost(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void novaBazaJeUstvarjenaNadgrajenaInNapolnjena() {
        ApplicationRacun.setDatabaseName("dbTest.db");
        SQLiteDatabase db = ApplicationRacun.Database();

        assertEquals(14, db.getVersion());
        // privzeti podatki iz DaoUtil.NaloziPrivzetePodatke
        assertEquals("1234", vrednost(db, "select Geslo from Uporabnik where Sifra = '01'"));
        assertEquals("5", vrednost(db, "select count(*) from Ddv"));
        // koraki nadgradnje 3, 11, 13 in 14
        assertEquals("BREZ", vrednost(db, "select Naziv from Lokacija where Sifra = '0'"));
        assertEquals("17", vrednost(db, "select count(*) from KategorijaVozil"));
        assertEquals("0", vrednost(db, "select count(PrenosZaDatum) from ZalDokLog"));
        assertTrue(db.getPath().endsWith("dbTest.db"));
    }
}
