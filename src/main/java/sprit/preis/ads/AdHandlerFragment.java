/*
 * Decides whether a fragment shows a web ad and loads it if so. The constructor reads the
 * twyn_jan_2018_main flag from the Remote Config values already available, which are the XML
 * defaults or values activated earlier, because no fetch happens here. The flag is cleared on
 * low-DPI devices, and also for the favorites fragment on devices below XXHDPI. showTwyn runs only
 * if the flag is still true; it reveals the container and loads the configured URL into the
 * WebView.
 */
package sprit.preis.ads;

import android.app.Activity;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import sprit.preis.R;

public class AdHandlerFragment {
    WebView webviewAd;
    View webviewAdContainer;
    Activity activity;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    public AdHandlerFragment(View view, boolean isFragmentFavorites, Activity activity) {
        this.activity = activity;
        webviewAd = view.findViewById(R.id.webviewAd);
        webviewAdContainer = view.findViewById(R.id.webviewAdContainer);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();

        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        boolean tmpShowTwyn = mFirebaseRemoteConfig.getBoolean("twyn_jan_2018_main");

        if (isFragmentFavorites) {
            if (AdUtils.isLowerXXHDPI(activity)) {
                tmpShowTwyn = false;
            }
        }

        //disable twyn
        if (AdUtils.isLowDPIDevice(activity)) {
            tmpShowTwyn = false;
        }

        if (tmpShowTwyn) {
            showTwyn();
        }

    }

    private void showTwyn() {
        webviewAdContainer.setEnabled(true);
        webviewAdContainer.setVisibility(View.VISIBLE);
        // Returning true for move events consumes them, so drags do not scroll the WebView, while
        // taps still reach it.
        webviewAd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
        WebSettings webSettings = webviewAd.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webviewAd.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webviewAd.getSettings().setBuiltInZoomControls(false);
        webviewAd.getSettings().setSupportZoom(false);
        // The initial scale comes from getScale and so depends on the screen density.
        webviewAd.setInitialScale((int) getScale());
        webSettings.setAppCacheEnabled(true);
        String url = mFirebaseRemoteConfig.getString("twyn_jan_2018_url");
        webviewAd.loadUrl(url);
    }

    /**
     * This method returns the scale of a web ad with respect to the view
     *
     * @return float, which scale
     */
    private float getScale() {
        // At density 3, 240 dp is 720 px and the scale is 240; at density 1.5 it is 360 px and the
        // scale is 120.
        int width = dpToPx(240);
        return (float) width / 3.0F;
    }

    /**
     * converting dp to px
     *
     * @param dp input in dp, which should be converted to px
     * @return px
     */
    public static int dpToPx(int dp) {
        // The cast truncates, so 240 dp at density 1.33 gives 319 px rather than 319.2.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }




}
