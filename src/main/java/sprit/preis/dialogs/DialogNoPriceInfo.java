/*
 * Shows a modal alert explaining where prices come from and why stations without a price should be
 * the more expensive ones; its single OK button just dismisses it.
 */
package sprit.preis.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import sprit.preis.R;

public class DialogNoPriceInfo {
    public static void showDialog(Activity activity){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(
            "Die Preise werden von der Datenbank der E-Control(Bundesministerium für Digitalisierung und Wirtschaftsstandort) bezogen.\n" +
            "\n" +
            "Pro Abfrage werden hier leider nur die Preise für die günstigsten 5 Tankstellen geliefert (Gesetzliche Vorgabe)\n" +
            "\n" +
            "Bedeutet aber: Die Tankstellen ohne Preisangabe sollten teurer sein als die mit Preisangabe\n" +
            "\n" +
            "(Außer es gab eine Preisänderung die nicht gemeldet wurde. Dafür haben die Tankstellen gesetzlich leider bis zu 30 Minuten Zeit)");

        // Dismissing explicitly in the positive button's listener closes the dialog; no other
        // action is attached.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
