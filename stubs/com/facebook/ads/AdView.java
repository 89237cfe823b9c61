// Stand-in for the ad service's banner, which can't be had here: an empty view that loads no ad,
// takes no height, and logs its requests to Logcat under the tag "AdView".
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    public void loadAd() {
        Log.i("AdView", "loadAd " + placementId);
    }
}
