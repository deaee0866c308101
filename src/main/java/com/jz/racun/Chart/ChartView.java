/*
 * Draws a grouped bar chart from the arrays given to setPodatki, which calls invalidate so onDraw
 * runs again. onDraw lays out from the top: a legend row for more than one series, then a blank
 * row. Next comes extra headroom when amounts must be written upright, then the bars. The bars are
 * scaled to the largest value and stand on a baseline one text row above the bottom padding. Each
 * label is centred under its group, below the baseline.
 */
package com.jz.racun.Chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.jz.racun.Chart.Classess.ChartUtil;
import com.jz.racun.R;
import com.jz.racun.Utils.PrintUtil;

/**
 * Bar chart: one group of bars per label, one bar per series in each group, with the amount above
 * every bar that is not zero. With more than one series a legend names them in the bars' colours.
 */
public class ChartView extends View {

    /**
     * Colours repeat by series index modulo the six entries, so a seventh series reuses the first
     * colour.
     */
    private static final int[] BARVE = {R.color.colorPrimary, R.color.colorAccent, R.color.colorGreen,
            R.color.purple_background, R.color.teal_background, R.color.colorError};

    // vrednosti[serija][oznaka]
    String[] oznake;
    String[] serije;
    /**
     * Every row must hold oznake.length values, because onDraw indexes each row by label position.
     */
    float[][] vrednosti;

    private final Paint stolpec = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tekst = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 sp, so the text follows the user's font-size setting.
        tekst.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        tekst.setColor(ContextCompat.getColor(context, R.color.colorGridText));
    }

    public void setPodatki(String[] oznake, String[] serije, float[][] vrednosti) {
        this.oznake = oznake;
        this.serije = serije;
        this.vrednosti = vrednosti;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setPodatki has been called.
        if (vrednosti == null) return;

        // One text row is 1.5 times the text size; it sets the gaps above the bars and the space
        // for labels below the baseline.
        float vrstica = tekst.getTextSize() * 1.5f;
        float levo = getPaddingLeft();
        float desno = getWidth() - getPaddingRight();
        float zgoraj = getPaddingTop() + vrstica;
        float spodaj = getHeight() - getPaddingBottom() - vrstica;

        // Legend: a coloured square and the name of each series, in one row.
        if (serije != null && serije.length > 1) {
            tekst.setTypeface(ChartUtil.mTfBold);
            tekst.setTextAlign(Paint.Align.LEFT);
            float x = levo;
            for (int s = 0; s < serije.length; s++) {
                stolpec.setColor(ContextCompat.getColor(getContext(), BARVE[s % BARVE.length]));
                // A square with sides equal to the text size, resting on the text baseline.
                canvas.drawRect(x, zgoraj - tekst.getTextSize(), x + tekst.getTextSize(), zgoraj, stolpec);
                x += tekst.getTextSize() * 1.3f;
                canvas.drawText(serije[s], x, zgoraj, tekst);
                x += tekst.measureText(serije[s]) + tekst.getTextSize();
            }
            zgoraj += vrstica;
        }
        zgoraj += vrstica;

        float max = 0;
        for (float[] serija : vrednosti) {
            for (float v : serija) max = Math.max(max, v);
        }
        // When all values are zero or negative, max becomes 1 to avoid dividing by zero, and every
        // bar has zero height.
        if (max <= 0) max = 1;

        float sirinaSkupine = (desno - levo) / oznake.length;
        // Bars fill 80% of a group, and a 10% margin on each side separates the groups. With a
        // width of 600, 3 labels and 2 series, each group is 200 wide and each bar 80.
        float sirinaStolpca = sirinaSkupine * 0.8f / vrednosti.length;
        // Amounts wider than their bar are written upwards, and the widest one needs room on top.
        tekst.setTypeface(ChartUtil.mTfRegular);
        // The amount for max is treated as the widest; if it does not fit across a bar, every
        // amount is written upright.
        float sirinaZneska = tekst.measureText(PrintUtil.DoubleSLO(max, 2));
        boolean navpicno = sirinaZneska > sirinaStolpca;
        if (navpicno) zgoraj += sirinaZneska;
        tekst.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < oznake.length; i++) {
            float x = levo + i * sirinaSkupine + sirinaSkupine * 0.1f;
            for (int s = 0; s < vrednosti.length; s++) {
                float v = vrednosti[s][i];
                // Negative values are drawn as zero height. With spodaj 500, zgoraj 100, max 200
                // and v 50, the bar top is 500 - 400 * 50 / 200 = 400.
                float vrh = spodaj - (spodaj - zgoraj) * Math.max(v, 0) / max;
                stolpec.setColor(ContextCompat.getColor(getContext(), BARVE[s % BARVE.length]));
                canvas.drawRect(x, vrh, x + sirinaStolpca, spodaj, stolpec);
                if (v != 0) {
                    tekst.setTypeface(ChartUtil.mTfRegular);
                    if (navpicno) {
                        canvas.save();
                        // Rotating -90 degrees about the bar top makes the text run upwards. The x
                        // offset of 4 lifts it just above the bar, and the y offset of a third of
                        // the text size centres it across the bar.
                        canvas.rotate(-90, x + sirinaStolpca / 2, vrh);
                        tekst.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(PrintUtil.DoubleSLO(v, 2), x + sirinaStolpca / 2 + 4, vrh + tekst.getTextSize() / 3, tekst);
                        tekst.setTextAlign(Paint.Align.CENTER);
                        canvas.restore();
                    } else {
                        canvas.drawText(PrintUtil.DoubleSLO(v, 2), x + sirinaStolpca / 2, vrh - tekst.getTextSize() / 3, tekst);
                    }
                }
                x += sirinaStolpca;
            }
            tekst.setTypeface(ChartUtil.mTfLight);
            canvas.drawText(oznake[i], levo + i * sirinaSkupine + sirinaSkupine / 2, spodaj + vrstica, tekst);
        }
        // The baseline is drawn with the text paint, so it has the grid text colour.
        canvas.drawLine(levo, spodaj, desno, spodaj, tekst);
    }
}
