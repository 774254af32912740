/*
 * Stand-in for AdMob's AdView (the ad service is not rebuilt): an empty banner that counts the
 * requests it is given.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private int loadedAds = 0;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        loadedAds++;
    }

    public int getLoadedAds() {
        return loadedAds;
    }

    public void pause() {
    }

    public void resume() {
    }
}
