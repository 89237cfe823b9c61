// Stand-in for the ad service's interstitial, which can't be had here: it loads no ad, so
// isAdLoaded stays false, and it logs its requests to Logcat under the tag "InterstitialAd".
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        Log.i("InterstitialAd", "loadAd " + placementId);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
