/*
 * Checks that naming a database opens it, creates it, upgrades it to version 14 and fills in the
 * default data. It also checks that an upgrade step that fails raises an error.
 */
package com.jz.racun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBConnectionTest {

    @Test
    public void novaBazaJeUstvarjenaNadgrajenaInNapolnjena() {
        ApplicationRacun.setDatabaseName("dbTest.db");
        SQLiteDatabase db = ApplicationRacun.Database();

        // The version must equal the last upgrade step, so adding a step means changing this
        // number.
        assertEquals(14, db.getVersion());
        // privzeti podatki iz DaoUtil.NaloziPrivzetePodatke
        assertEquals("1234", Zagon.vrednost("select Geslo from Uporabnik where Sifra = '01'"));
        assertEquals("5", Zagon.vrednost("select count(*) from Ddv"));
        // koraki nadgradnje 3, 11, 13 in 14
        assertEquals("BREZ", Zagon.vrednost("select Naziv from Lokacija where Sifra = '0'"));
        assertEquals("17", Zagon.vrednost("select count(*) from KategorijaVozil"));
        assertEquals("0", Zagon.vrednost("select count(PrenosZaDatum) from ZalDokLog"));
        assertTrue(db.getPath().endsWith("dbTest.db"));
    }

    // a step that fails (here 14, whose column the database already has) is not passed over in silence
    @Test
    public void neuspelKorakNadgradnjeNiZamolcan() {
        ApplicationRacun.setDatabaseName("dbTest.db");
        // Lowering the stored version to 13 makes the next open run step 14 again.
        ApplicationRacun.Database().setVersion(13);

        // The exception is thrown by setDatabaseName itself, which shows that this call opens and
        // upgrades the database, not just records its name.
        assertThrows(SQLiteException.class, () -> ApplicationRacun.setDatabaseName("dbTest.db"));
    }
}
