package sprit.preis.ads;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import sprit.preis.R;

/**
 * Process-wide singleton bound to the Activity passed in last; it keeps that Activity and its
 * banner view until another one is passed.
 */
public class AdHandler {
    private boolean isInRectangleMode = false;
    private AdView adViewMain;
    private Activity activity;

    private static AdHandler instance;

    private AdHandler(){

    }

    /**
     * Every caller gets the same instance, bound to the caller's activity, so a recreated activity
     * replaces the old one and its banner view.
     */
    public static AdHandler getInstance(Activity activity){
        if(instance == null){
            instance = new AdHandler();
        }
        if(instance.activity != activity){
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
