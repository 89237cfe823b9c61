/*
 * Drives the app under Robolectric's paused main looper. It resolves the launcher intent, builds
 * each activity from its component's class name, and moves the clock past the splash delay. It
 * then polls LinkServer.await until no progress dialog is showing, and prints the subtitle, each
 * card title and any alert message. No LinkServer rule runs here, so requests go to whatever
 * URLApiImplementer.BASE_URL holds.
 */
package com.dalrafen.weatherofindia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (not a test: surefire's default includes leave
 * it out). It opens the launcher activity, lets the splash pass, opens the activity that the splash
 * asks for, waits for the image links, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The package manager's launch intent names the launcher activity, so the start follows
        // the manifest rather than a fixed class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(launch);
        // 1500 ms is the moment the splash starts its next activity, as SplashActivityTest checks;
        // with the looper paused, the time must be advanced by hand.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        // getNextStartedActivity yields the intent the splash asked for; the cast to
        // AppCompatActivity gives access to the support action bar.
        final AppCompatActivity main = (AppCompatActivity) open(shadowOf(splash).getNextStartedActivity());
        // Done means no progress dialog still shows, that is, the link request has answered either
        // way; await fails the run after its ten seconds.
        LinkServer.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs())
                if (dialog instanceof ProgressDialog && dialog.isShowing()) return false;
            return true;
        });

        System.out.println("Subtitle: " + main.getSupportActionBar().getSubtitle());
        ViewGroup dashboard = main.findViewById(R.id.root_dashboard);
        // Each dashboard child is taken as a CardView whose first child is a TextView; any other
        // layout there throws ClassCastException.
        for (int i = 0; i < dashboard.getChildCount(); i++)
            System.out.println("Card: " + ((TextView) ((CardView) dashboard.getChildAt(i)).getChildAt(0)).getText());
        // Alerts left showing, such as an error or the disclaimer, are printed by message.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && dialog.isShowing())
                System.out.println("Dialog: " + shadowOf((AlertDialog) dialog).getMessage());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Robolectric needs the class object, so the component's class name is loaded; setup()
        // then takes the activity through create, start and resume and makes it visible.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
