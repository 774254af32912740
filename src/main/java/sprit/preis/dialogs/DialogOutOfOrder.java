/*
 * Wraps one AlertDialog that shows the R.string.wartung message with an OK button that only closes
 * it. The dialog is built in the constructor, so showDialog and dismissDialog work on the same
 * instance.
 */
package sprit.preis.dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import sprit.preis.R;

/**
 * Tells the user that the price service is under maintenance.
 */
public class DialogOutOfOrder {

    private final AlertDialog dialog;

    public DialogOutOfOrder(Activity activity) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.wartung)
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
