/*
 * Stand-in for Google Analytics' Tracker: keeps and logs every hit it is sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {

    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Hits are kept and logged, never dispatched; the screen name goes under a plain screen key,
     * not the library's &cd.
     */
    public void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<>(hit);
        if (screenName != null) {
            kept.put("screen", screenName);
        }
        hits.add(kept);
        Log.i("Tracker", trackingId + " " + kept);
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
