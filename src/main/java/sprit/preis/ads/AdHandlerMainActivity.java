/*
 * Switches the main screen's AdMob banner on and off, depending on a remote-config flag and on
 * which kind of fragment is showing. The constructor reads the flag and the URL from the current
 * config values. On low-DPI devices it applies them at once; otherwise it fetches new config and
 * applies it when the fetch completes. setAdsInActivity reconciles three booleans: the flag,
 * whether AdMob is shown, and whether the current fragment is a twyn one. The activity calls the
 * two public handle methods when the fragment changes, and showAdmob and hideAdmob keep
 * isShowingAdmob in step with the banner.
 */
package sprit.preis.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import sprit.preis.MainActivity2;
import sprit.preis.R;

public class AdHandlerMainActivity {
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    AdView adView;

    /**
     * Starts false and is overwritten from remote config in the constructor and again after the
     * fetch.
     */
    boolean shouldShowTwyn = false;
    boolean isShowingAdmob = false;
    boolean isTwynFragment = false;
    //if it should display twyn we need the link as well
    String url;

    Activity activity;

    /**
     * Handle everything concered with showing ads or not
     *
     * @param mainActivity - main activity of app
     */
    public AdHandlerMainActivity(MainActivity2 mainActivity) {
        adView = mainActivity.findViewById(R.id.adView);
        activity = mainActivity;

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        shouldShowTwyn = mFirebaseRemoteConfig.getBoolean("twyn_jan_2018_main");
        url = mFirebaseRemoteConfig.getString("twyn_jan_2018_url");

        Log.d("spritpreis", "fetchAdSettings");
        // Remote Config reads this value as seconds, so a cached config younger than 1000 s is
        // reused instead of being fetched again.
        long cacheExpiration = 1000;
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        //disable twyn
        if (AdUtils.isLowDPIDevice(activity)) {
            shouldShowTwyn = false;
            setAdsInActivity();
        } else {
            mFirebaseRemoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // The flag and the URL are reread even when the fetch failed, so the
                            // values already active, or the defaults, apply.
                            if (task.isSuccessful()) {
                                mFirebaseRemoteConfig.activateFetched();
                            }

                            shouldShowTwyn = mFirebaseRemoteConfig.getBoolean("twyn_jan_2018_main");
                            url = mFirebaseRemoteConfig.getString("twyn_jan_2018_url");

                            setAdsInActivity();
                        }
                    });
        }
    }

    /**
     * trigger whether to show admob or twyn
     */
    private void setAdsInActivity() {
        // Changes state only when it disagrees with the flag: with the flag off it shows AdMob
        // unless a twyn fragment is active, and with the flag on it hides AdMob only inside a twyn
        // fragment.
        if (shouldShowTwyn) {
            if (isShowingAdmob) {
                if (isTwynFragment) {
                    hideAdmob();
                }
            }
        } else {
            if (!isShowingAdmob) {
                if (!isTwynFragment) {
                    showAdmob();
                }
            }
        }
    }

    /**
     * Handle what has to be shown if the user is in the twyn fragment
     *
     * @param isLowerXXHDPI
     */
    public void handleTwynFragment(boolean isLowerXXHDPI) {
        // When the argument is true on a device below XXHDPI, AdMob is shown and isTwynFragment is
        // left unchanged.
        if (isLowerXXHDPI) {
            if (AdUtils.isLowerXXHDPI(activity)) {
                showAdmob();
                return;
            }
        }
        //set fragment state to twyn
        isTwynFragment = true;
        //show / hide ads
        if (shouldShowTwyn) {
            hideAdmob();
        } else {
            showAdmob();
        }
    }

    /**
     * Handle what has to be shown if the user is in the admob fragment
     */
    public void handleAdmobFragment() {
        //set fragment state to admob
        isTwynFragment = false;
        //show ads
        showAdmob();
    }

    /**
     * Hide Admob
     */
    private void hideAdmob() {
        Log.e("spritpreis", "Hiding Admob");
        adView.destroy();
        adView.setEnabled(false);
        adView.setVisibility(View.GONE);
        isShowingAdmob = false;
    }

    /**
     * Show Admob
     */
    private void showAdmob() {
        Log.e("spritpreis", "Showing Admob");
        // Returns early when the banner is already shown, so repeated calls do not load another
        // ad.
        if (isShowingAdmob) {
            //showing admob already
            return;
        }
        Log.e("spritpreis", "Showing Admob");
        adView.setEnabled(true);
        adView.setVisibility(View.VISIBLE);
        final AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
        isShowingAdmob = true;
    }

}
