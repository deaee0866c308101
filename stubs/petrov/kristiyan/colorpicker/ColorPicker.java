/*
 * Builds a dialog with a grid of buttons, one per entry in a fixed list of 15 colours, laid out in
 * the configured number of columns. A click reports the button's zero-based position and colour to
 * the listener, if one is set, and then closes the dialog. Cancel only closes the dialog.
 */
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

/**
 * A small stand-in for the colorpicker library, written for this project: a dialog with a grid of
 * colour buttons. A click passes the button's position and colour to the listener and closes the
 * dialog. Position N is the tile colour N+1 of the price list (drawable button_N+1).
 */
public class ColorPicker {

    public interface OnFastChooseColorListener {
        void setOnFastChooseColorListener(int position, int color);
    }

    private static final String[] BARVE = {
            "#E0E0E0", "#FFF176", "#81C784", "#1565C0", "#FFB74D",
            "#64B5F6", "#F06292", "#BA68C8", "#4DD0E1", "#B71C1C",
            "#A1887F", "#FFAB91", "#DCE775", "#9FA8DA", "#00897B"};

    private final Activity activity;
    private int columns = 5;
    private boolean round;
    private OnFastChooseColorListener listener;

    public ColorPicker(Activity activity) {
        this.activity = activity;
    }

    public ColorPicker setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public ColorPicker setRoundColorButton(boolean round) {
        this.round = round;
        return this;
    }

    public ColorPicker setOnFastChooseColorListener(OnFastChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        float dp = activity.getResources().getDisplayMetrics().density;
        int size = (int) (48 * dp);
        int margin = (int) (6 * dp);
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(columns);
        grid.setPadding(margin, margin, margin, margin);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(grid)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        for (int i = 0; i < BARVE.length; i++) {
            final int position = i;
            final int color = Color.parseColor(BARVE[i]);
            GradientDrawable ozadje = new GradientDrawable();
            ozadje.setShape(round ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            ozadje.setColor(color);
            ozadje.setStroke((int) dp, Color.DKGRAY);
            Button b = new Button(activity);
            b.setBackground(ozadje);
            b.setContentDescription(String.valueOf(position + 1));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size;
            lp.height = size;
            lp.setMargins(margin, margin, margin, margin);
            b.setLayoutParams(lp);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.setOnFastChooseColorListener(position, color);
                    dialog.dismiss();
                }
            });
            grid.addView(b);
        }
        dialog.show();
    }
}
