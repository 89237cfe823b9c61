package com.dalrafen.weatherofindia.design;

import android.webkit.WebView;

import com.dalrafen.weatherofindia.LinkServer;
import com.dalrafen.weatherofindia.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public LinkServer linkServer = new LinkServer();

    private MainActivity startWithLinks() throws InterruptedException {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinkServer.await(() -> activity.urlResponse != null);
        return activity;
    }

    @Test
    public void cardOpensItsPage() throws InterruptedException {
        MainActivity activity = startWithLinks();
        activity.findViewById(R.id.dashboard_cv_color).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Color Composite", activity.getSupportActionBar().getSubtitle());
        WebView webView = activity.findViewById(R.id.webview_wv);
        assertEquals("https://imd.example/satellite/color_composite.html", shadowOf(webView).getLastLoadedUrl());
    }
}
