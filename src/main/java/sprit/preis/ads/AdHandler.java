package sprit.preis.ads;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import sprit.preis.R;

/**
 * Process-wide singleton bound to the first Activity passed in; it keeps that Activity and its
 * banner view for the life of the instance.
 */
public class AdHandler {
    private boolean isInRectangleMode = false;
    private AdView adViewMain;
    private Activity activity;

    private static AdHandler instance;

    private AdHandler(){

    }

    /**
     * Only the first call's activity is used; later callers get the same instance even if their
     * activity differs.
     */
    public static AdHandler getInstance(Activity activity){
        if(instance == null){
            instance = new AdHandler();
            instance.activity = activity;
            instance.adViewMain = activity.findViewById(R.id.adView);
        }
        return instance;
    }

    /**
     * The fragment argument is not read; the banner is hidden only while not in rectangle mode.
     */
    public void handleRectangleFragment(Fragment fragment){
        if(!isInRectangleMode){
            hideBanner();
        }
    }

    private void showBanner() {
        adViewMain.resume();
        adViewMain.setVisibility(View.VISIBLE);
    }

    private void hideBanner() {
        adViewMain.pause();
        adViewMain.setVisibility(View.GONE);
    }
}
