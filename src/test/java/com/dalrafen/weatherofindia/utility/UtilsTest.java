/*
 * Checks two Utils methods against Robolectric's environment. One is the Play Services check,
 * which fails there and must show a resolution dialog without finishing the activity. The other is
 * network detection, which must treat Wi-Fi alone as online once the mobile and Wi-Fi entries were
 * cleared.
 */
package com.dalrafen.weatherofindia.utility;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dalrafen.weatherofindia.LinkServer;
import com.dalrafen.weatherofindia.design.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void checkPlayServicesWithoutThemShowsTheResolutionDialog() {
        // AboutActivity serves only as a plain host activity for the dialog.
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The check returns false and posts its dialog, which idle() lets appear.
        assertFalse(Utils.checkPlayServices(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void isNetworkOnlineOverWifiAlone() {
        LinkServer.goOffline();
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(Utils.isNetworkOnline(context));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi NetworkInfo, with no mobile network present, must be enough to count
        // as online.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Utils.isNetworkOnline(context));
    }
}
