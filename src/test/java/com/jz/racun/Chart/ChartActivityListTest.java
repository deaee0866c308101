/*
 * Tests the chart list screen, which is opened from the main menu of the demo register that
 * DemoBlagajna.zazeni starts and logs into. Each test closes invoices with DemoBlagajna.zakljuci,
 * then uses izberi to click a chart in the list and confirm the dialog that opens. The charts are
 * read back from the ChartView's fields: labels in oznake, series names in serije, and values in
 * vrednosti indexed as [series][label].
 */
package com.jz.racun.Chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.jz.racun.DemoBlagajna;
import com.jz.racun.MainActivity;
import com.jz.racun.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChartActivityListTest {

    private ChartActivityList grafi;

    @Before
    public void setUp() throws Exception {
        MainActivity main = DemoBlagajna.zazeni();
        Shadows.shadowOf(main).clickMenuItem(R.id.action_grafi);
        // The activity is built from the intent that the menu click started, so it gets whatever
        // extras MainActivity put on it.
        grafi = Robolectric.buildActivity(ChartActivityList.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Chooses the chart in the list and confirms its dialog as it opens. */
    private void izberi(int pozicija) throws Exception {
        ListView seznam = (ListView) grafi.findViewById(R.id.listCharts);
        Shadows.shadowOf(seznam).performItemClick(pozicija);
        DemoBlagajna.klik(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void grafaKazetaZneskeRacunov() throws Exception {
        // Both invoices are closed before any chart is chosen, so each chart reads them from the
        // database when it is drawn.
        DemoBlagajna.zakljuci(1, 2.0, 6, 1.0);   // KAVA 2.40 + STORITEV 25.00
        DemoBlagajna.zakljuci(5, 1.0);           // PICA 9.90
        ChartView graf = (ChartView) grafi.findViewById(R.id.chartView);

        izberi(0);   // turnover per user, this year to today
        assertEquals(View.VISIBLE, graf.getVisibility());
        assertArrayEquals(new String[] {"ADMIN"}, graf.oznake);
        // The single user total is the sum of both invoices: 2.40 + 25.00 + 9.90 = 37.30.
        assertArrayEquals(new float[] {37.30f}, graf.vrednosti[0], 0.001f);

        izberi(1);   // turnover per item, by month of this year
        int mesec = Calendar.getInstance().get(Calendar.MONTH);
        // There is one label per month, and Calendar.MONTH is zero-based, so mesec is the column
        // of the current month in each series.
        assertEquals(12, graf.oznake.length);
        assertArrayEquals(new String[] {"KAVA", "PICA", "STORITEV"}, graf.serije);
        float[] vMesecu = {graf.vrednosti[0][mesec], graf.vrednosti[1][mesec], graf.vrednosti[2][mesec]};
        assertArrayEquals(new float[] {2.40f, 9.90f, 25.00f}, vMesecu, 0.001f);
        // The % 12 wraps December to column 0, so this check stays in range in every month.
        assertEquals(0f, graf.vrednosti[2][(mesec + 1) % 12], 0f);
        // Drawing onto a 480x320 bitmap runs the drawing code on the loaded data; the test passes
        // as long as this throws nothing.
        graf.draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void brezRacunovGrafPoLetihSporoci() throws Exception {
        // The toast record is cleared so the asserted toast can only come from this click.
        ShadowToast.reset();
        Shadows.shadowOf((ListView) grafi.findViewById(R.id.listCharts)).performItemClick(1);
        assertEquals("Zaključeni računi ne obstajajo.", ShadowToast.getTextOfLatestToast());
    }
}
