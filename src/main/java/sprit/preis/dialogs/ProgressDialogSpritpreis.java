/*
 * Wraps a non-cancelable ProgressDialog whose title and message depend on the DialogType; with any
 * type other than PLACE both are empty strings. Each show creates a new dialog and replaces the
 * stored reference, so hide dismisses only the most recently shown one and does nothing before the
 * first show.
 */
package sprit.preis.dialogs;

import android.app.Activity;
import android.app.ProgressDialog;

import sprit.preis.R;

public class ProgressDialogSpritpreis {

      public enum DialogType {
      PLACE,
    }

    private ProgressDialog progressDialog;
    private Activity activity;
    private DialogType type;

    public ProgressDialogSpritpreis(Activity activity, DialogType type){
        this.activity = activity;
        this.type = type;
    }

    public void hide(){
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void show(){
        String message = "";
        String title = "";
        if(type == DialogType.PLACE){
            title = activity.getResources().getString(R.string.bitte_warten);
            message = activity.getResources().getString(R.string.searching_for_location);
        }



        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        // Not cancelable, so the user cannot close it; only a call to hide removes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
