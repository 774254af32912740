/*
 * Stand-in for AdMob's AdRequest (the ad service is not rebuilt).
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
