/*
 * Chooses between a web ad configured through Remote Config and an AdMob banner on the station
 * screen. handleAdsInStationActivity must be called after construction. It applies the settings
 * and defaults, reads the current config values, and starts a fetch. The fetch callback rereads
 * the values, repeats the low-DPI and percentage checks, and calls setAdsInStation, which shows
 * one kind of ad and hides the other. The size, URL, enable flag and percentage all come from
 * Remote Config and are kept in fields that showWebAd and getScale read.
 */
package sprit.preis.ads;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Random;

import sprit.preis.R;
import sprit.preis.utils.Utils;

public class AdHandlerStationActivity {
    private Activity activity;
    private WebView webviewInhouseAd;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    private boolean shouldShowInhouse = false;
    private String url;
    /**
     * The size fields start at 1 and percent starts at 0 until readFirebaseValues overwrites them.
     */
    private long widthInPX = 1;
    private long widthInDP = 1;
    private long heightInDP = 1;
    private long percent = 0;

    public AdHandlerStationActivity(Activity stationActivity) {
        activity = stationActivity;
        webviewInhouseAd = stationActivity.findViewById(R.id.webviewAd);
    }

    public void handleAdsInStationActivity() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        // setAdsInStation runs only from the fetch callback, which rereads and rechecks all of
        // these values.
        readFirebaseValues();

        //disable web ad on low dpi
        if (AdUtils.isLowDPIDevice(activity)) {
            shouldShowInhouse = false;
        }

        //if we should not have web ad, use admob
        if (shouldNotShowPercentWise()) {
            shouldShowInhouse = false;
        }

        fetchAdSettings();

    }

    private boolean shouldNotShowPercentWise() {
        //check if admob or inhouse ad should be shown - every fetch
        Random rand = new Random();
        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int uniformInt = rand.nextInt(100) + 1;
        // percent is the chance, out of 100, of keeping the web ad: with 30, rolls 31 to 100
        // return true in 70 of 100 cases; with 0 the result is always true, and with 100 or more
        // it is never true.
        return uniformInt > percent;
    }

    private void readFirebaseValues() {
        shouldShowInhouse = mFirebaseRemoteConfig.getBoolean("station_activity_active");
        url = mFirebaseRemoteConfig.getString("station_activity_url");

        widthInPX = mFirebaseRemoteConfig.getLong("station_activity_width_px");
        widthInDP = mFirebaseRemoteConfig.getLong("station_activity_width_in_dp_view");
        heightInDP = mFirebaseRemoteConfig.getLong("station_activity_height_in_dp_view");
        percent = mFirebaseRemoteConfig.getLong("station_activity_percent");
    }

    private void setAdsInStation() {
        // Exactly one kind of ad is visible afterwards, because the web ad path also hides both
        // AdMob views.
        if (shouldShowInhouse) {
            hideAdmob();
            showWebAd(webviewInhouseAd);
        } else {
            showAdmob();
            hideWebAd(webviewInhouseAd);
        }
    }

    private void fetchAdSettings() {
        Log.d("spritpreis", "fetchAdSettings");
        // Counted in seconds, so a cached config younger than 30 minutes is reused instead of
        // asking the server.
        long cacheExpiration = 1800;

        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // Values are reread even after a failed fetch, so the previously active
                        // config or the XML defaults apply.
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activateFetched();
                        }
                        readFirebaseValues();

                        //first of all, disable web ad on low dpi
                        if (AdUtils.isLowDPIDevice(activity)) {
                            shouldShowInhouse = false;
                        }

                        //withPercent dice roll - if we should not have web ad, use admob
                        if (shouldNotShowPercentWise()) {
                            shouldShowInhouse = false;
                        }
                        setAdsInStation();
                    }
                });

    }

    private void hideAdmob() {
        activity.findViewById(R.id.adViewLarge).setVisibility(View.GONE);
        activity.findViewById(R.id.adViewSmart).setVisibility(View.GONE);
    }

    private void showAdmob() {
        final AdView adView;
        // Below XXHDPI the smart banner is used, otherwise the large one, and the other one is
        // hidden so only one AdMob view shows.
        if (AdUtils.isLowerXXHDPI(activity)) {
            adView = activity.findViewById(R.id.adViewSmart);
            adView.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.adViewLarge).setVisibility(View.GONE);
        } else {
            adView = activity.findViewById(R.id.adViewLarge);
            adView.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.adViewSmart).setVisibility(View.GONE);
        }

        final AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
    }

    private void hideWebAd(WebView webviewToHandle) {
        webviewToHandle.setEnabled(false);
        webviewToHandle.setVisibility(View.GONE);
    }

    private void showWebAd(WebView webviewToHandle) {

        Utils.trackEvent(activity, "ads", "station_activity", "show_web_ad");

        // The width and height are the remote dp values converted to pixels, so 320 dp at density
        // 2 gives 640 px.
        int width = dpToPx((int) widthInDP);
        int height = dpToPx((int) heightInDP);

        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(width, height);
        rlp.gravity = Gravity.CENTER_HORIZONTAL;

        webviewToHandle.setLayoutParams(rlp);
        webviewToHandle.setEnabled(true);
        webviewToHandle.setVisibility(View.VISIBLE);
        // Consuming move events keeps drags from scrolling the ad, while taps still go through.
        webviewToHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        WebSettings webSettings = webviewToHandle.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webviewToHandle.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webviewToHandle.getSettings().setBuiltInZoomControls(false);
        webviewToHandle.getSettings().setSupportZoom(false);
        webviewToHandle.setInitialScale((int) getScale());
        // The cache is cleared and disabled so that each time the ad is shown, the URL loads from
        // the network and not from stored copies.
        webviewToHandle.clearCache(true);
        webviewToHandle.getSettings().setAppCacheEnabled(false);
        webviewToHandle.getSettings().setCacheMode(2); // WebSettings.LOAD_NO_CACHE
        webviewToHandle.loadUrl(url);
    }

    private float getScale() {
        int width = dpToPx((int) widthInDP);
        // widthInPX / 100 is integer division: 300 px gives 3, and a 300 dp view at density 2 is
        // 600 px wide, which gives a scale of 200.
        return (float) width / (widthInPX / 100);
    }

    private static int dpToPx(int dp) {
        // The cast truncates the pixel count toward zero.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
