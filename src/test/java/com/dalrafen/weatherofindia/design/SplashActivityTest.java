/*
 * Checks SplashActivity's two start paths under a paused main looper. Without a link extra, or
 * while offline, it waits 1500 ms, opens MainActivity with only FLAG_ACTIVITY_CLEAR_TOP and
 * finishes. With an "action" link and a network, it at once starts MainActivity and a VIEW intent
 * for the link, then finishes.
 */
package com.dalrafen.weatherofindia.design;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dalrafen.weatherofindia.LinkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String LINK = "https://imd.example/news.html";

    private static Intent withLink() {
        // The link travels in the "action" extra, the key the splash reads it from.
        return new Intent(Intent.ACTION_MAIN).putExtra("action", LINK);
    }

    private static void assertOpensMainAfterSplash(SplashActivity splash) {
        // Nothing may start at 0 ms or at 1400 ms; the further 100 ms reaches the 1500 ms mark.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(1400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);

        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Comparing getFlags with assertEquals demands exactly CLEAR_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensMainAfterOneAndAHalfSeconds() {
        assertOpensMainAfterSplash(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @Test
    public void notificationLinkOpensMainAndTheLink() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, withLink()).setup().get();

        // The newest started activity comes first.
        Intent view = shadowOf(splash).getNextStartedActivity();
        // MainActivity was started before the VIEW intent, so it is returned second.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(LINK), view.getData());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void notificationLinkOfflineTakesTheSplashPath() {
        // Offline, the link is ignored and the usual delayed start runs.
        LinkServer.goOffline();
        assertOpensMainAfterSplash(Robolectric.buildActivity(SplashActivity.class, withLink()).setup().get());
    }
}
