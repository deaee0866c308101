/*
 * Shows a message box that cannot be cancelled and has one button that only closes it. The Alert,
 * Error and Info pairs differ only in icon. Their short forms supply a fixed title and "V redu" as
 * the button text, and all six delegate to Show.
 */
package com.jz.racun.Utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.jz.racun.R;

public class DialogMsg {

    public static void Alert(Activity activity, String title, String message, String button) {
        Show(DialogType.ALERT, activity, title, message, button);
    }

    public static void Alert(Activity activity, String message) {
        Show(DialogType.ALERT, activity, "Opozorilo", message, "V redu");
    }

    public static void Error(Activity activity, String title, String message, String button) {
        Show(DialogType.ERROR, activity, title, message, button);
    }

    public static void Error(Activity activity, String message) {
        Show(DialogType.ERROR, activity, "Napaka", message, "V redu");
    }

    public static void Info(Activity activity, String title, String message, String button) {
        Show(DialogType.INFO, activity, title, message, button);
    }

    public static void Info(Activity activity, String message) {
        Show(DialogType.INFO, activity, "Informacija", message, "V redu");
    }

    public enum DialogType {
        ALERT,
        ERROR,
        INFO
    }

    /**
     * Builds and shows the dialog immediately on the given activity. Nothing is returned, so
     * callers cannot react to it closing.
     */
    private static void Show(DialogType level, Activity activity, String title, String message, String button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Back presses and touches outside the box do not close it; only the single button does.
        builder.setCancelable(false);

        // A null or blank title is left out, so the box shows no title bar text.
        if (title != null && !title.trim().equalsIgnoreCase("")) {
            builder.setTitle(title);
        }

        // Each level maps to exactly one icon, and the three checks are exclusive because the enum
        // has only these values.
        if (level == DialogType.ALERT) {
            builder.setIcon(R.drawable.ic_alert);
        }

        if (level == DialogType.ERROR) {
            builder.setIcon(R.drawable.ic_error);
        }

        if (level == DialogType.INFO) {
            builder.setIcon(R.drawable.ic_info);
        }

        builder.setMessage(message);
        // The null listener means pressing the button just dismisses the dialog with no further
        // action.
        builder.setPositiveButton(button, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
