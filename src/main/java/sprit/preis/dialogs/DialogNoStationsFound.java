/*
 * Static helpers that tell the user no stations can be shown. The out-of-country notice is a short
 * snackbar on the given view. The other three notices build a message and pass it to showDialog,
 * which adds the shared title and an OK button.
 */
package sprit.preis.dialogs;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import sprit.preis.R;

public class DialogNoStationsFound {

    /**
     * The snackbar is attached through the given view, so that view must be part of a visible
     * layout.
     */
    public static void showNotInAustriaSnackbar(Activity activity, View view){
        Snackbar snackbar = Snackbar.make(view, "Keine Ergebnisse außerhalb Österreichs.", Snackbar.LENGTH_SHORT);
        snackbar.show();
    }
    public static void showNoResultsDialog(Activity activity){
        String message = "Es wurden keine Tankstellen von www.spritpreisrechner.at gliefert. " +
                "Das sollte nur zwischen 12:00 und 12:05 passieren." +
                " Wenn außerhalb dieser Zeiten: Bitte eine Email an: support@mail.example";
        showDialog(activity, message);
    }

    public static void showSearchNotInAustriaDialog(Activity activity){
        String message = "Die Suche wurde anscheinend außerhalb von Österreich benutzt. Bitte in Österreich benutzen oder anderen Suchtyp wählen (z.b. Ortssuche)";
        showDialog(activity, message);
    }

    /**
     * Unlike the other two dialogs, this message comes from a string resource, so it can be
     * localized.
     */
    public static void showNoGasInGermany(Activity activity){
        String message = activity.getResources().getString(R.string.hinweis_kein_gas_deutschland);
        showDialog(activity, message);
    }

    /**
     * Every dialog here gets the same title resource and an OK button that only dismisses it.
     */
    private static void showDialog(Activity activity, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(message);
        builder.setTitle(activity.getResources().getString(R.string.hinweis_keine_tankstelle_titel));
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
