/*
 * Exercises MainActivity under Robolectric against the local link server. Each test builds the
 * activity, usually waits for the link response, then drives cards, drawer items, menu items,
 * dialogs and Back presses. It checks the subtitle, loaded WebView URLs, visibility, started
 * intents, toasts, saved files and lines logged by the ad and analytics classes. The main looper
 * is paused, so UI actions are followed by idle() before their effects are read. Helpers find
 * dialogs by message and flatten view text, so assertions follow what the screen shows.
 */
package com.dalrafen.weatherofindia.design;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalrafen.weatherofindia.LinkServer;
import com.dalrafen.weatherofindia.R;
import com.dalrafen.weatherofindia.api.URLApiImplementer;
import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The links served from stubs/urls.json begin with this prefix; assertions add each page's
     * file name to it.
     */
    private static final String LINKS = "https://imd.example/satellite/";

    @Rule
    public LinkServer linkServer = new LinkServer();

    private MainActivity activity;

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void start() throws InterruptedException {
        // setup() takes the activity to resumed and visible, which sends the link request; await
        // then pumps the main looper until the response has filled urlResponse.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinkServer.await(() -> activity.urlResponse != null);
    }

    private WebView openColorComposite() throws InterruptedException {
        start();
        // The color composite card opens its page at once, with no choice dialog, so the WebView
        // is ready to inspect.
        click(R.id.dashboard_cv_color);
        return activity.findViewById(R.id.webview_wv);
    }

    private void click(int id) {
        // performClick runs the listener synchronously; idle() then runs whatever it posted to the
        // main looper.
        activity.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialogSaying(String message) {
        // Looks through the dialogs shown in this test, so a caller that cares whether one is
        // still up checks isShowing itself; String.valueOf turns a null message into "null"
        // instead of throwing.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())))
                return (AlertDialog) dialog;
        throw new AssertionError("no dialog says: " + message);
    }

    private static boolean logged(String tag, String start) {
        // Matches on a prefix, because the analytics line ends with the event's Bundle text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.startsWith(start)) return true;
        return false;
    }

    private String subtitle() {
        // String.valueOf makes a missing subtitle compare as "null" instead of throwing.
        return String.valueOf(activity.getSupportActionBar().getSubtitle());
    }

    private void navigate(int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private boolean dashboardShown() {
        // The dashboard counts as shown only when it is visible and the page frame is hidden;
        // checking both catches a page left over it.
        return activity.findViewById(R.id.root_dashboard).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.root_frame).getVisibility() == View.INVISIBLE;
    }

    private File[] savedImages() {
        // Saved screenshots go to a "Weather of India" folder on external storage; listFiles gives
        // null before that folder exists, which is read here as no files.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Weather of India").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void offlineShowsNetworkDialogWhoseExitFinishes() {
        // Going offline before the build makes the activity's network check fail at creation, so
        // no link request or interstitial load follows.
        LinkServer.goOffline();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = dialogSaying("Please Check network connection!");
        assertFalse(logged("InterstitialAd", "loadAd"));
        // The negative button is the exit choice; idle() runs its effects before isFinishing is
        // read.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineRequestsInterstitialAd() throws InterruptedException {
        start();
        // InterstitialAd logs "loadAd" followed by its placement id, so this checks the placement
        // as well as the request.
        assertTrue(logged("InterstitialAd", "loadAd interstitial_placement"));
    }

    @Test
    public void disclaimerShowsAndOkDismisses() throws InterruptedException {
        start();
        // Found by its exact message, so any wording change in the app must be mirrored here.
        AlertDialog disclaimer = dialogSaying("All Satellite Images displayed in this Application are fetched from India Meteorological Department (IMD) Website, Government of India Official Source.");
        assertTrue(disclaimer.isShowing());
        disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(disclaimer.isShowing());
    }

    @Test
    public void connectingDialogShowsUntilLinksArrive() throws InterruptedException {
        // No await here: the progress dialog has to be caught while it is still up, right after
        // setup().
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ProgressDialog connecting = (ProgressDialog) dialogSaying("Connecting service, Please wait...");
        // It closes once the response callback runs, and by then the parsed links are stored.
        LinkServer.await(() -> !connecting.isShowing());
        assertEquals(LINKS + "rain_current.html", activity.urlResponse.getRain_current());
    }

    @Test
    public void serviceFailureShowsErrorWhoseOkFinishes() throws InterruptedException {
        // Port 1 on localhost normally refuses connections, so the request fails quickly and the
        // failure path runs.
        URLApiImplementer.BASE_URL = "http://localhost:1/";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ProgressDialog extends AlertDialog, so the latest dialog must be an alert that is not a
        // progress dialog, which means the error has replaced it.
        LinkServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));

        AlertDialog error = dialogSaying("There is something wrong with network connection, please fix and try again later");
        // A failed request leaves urlResponse null.
        assertNull(activity.urlResponse);
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void errorAnswerShowsNetworkErrorInsteadOfEmptyDashboard() throws InterruptedException {
        URLApiImplementer.BASE_URL += "missing/";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinkServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));

        dialogSaying("There is something wrong with network connection, please fix and try again later");
    }

    @Test
    public void drawerHeaderShowsPlaceholderUserAndLogsAnalytics() throws InterruptedException {
        start();
        // The header texts are fixed values; analytics records the same name as a user property.
        assertEquals("Weather of India User", ((TextView) activity.findViewById(R.id.navd_tv_name)).getText().toString());
        assertEquals("info@weatherapp.example", ((TextView) activity.findViewById(R.id.navd_tv_email)).getText().toString());
        assertTrue(logged("FirebaseAnalytics", "setUserProperty user_name=Weather of India User"));
        // FirebaseAnalytics logs "logEvent <name> <params>", so the event name is matched by
        // prefix.
        assertTrue(logged("FirebaseAnalytics", "logEvent opened_dashboard"));
    }

    @Test
    public void cardOpensItsPageWithEventAndBanner() throws InterruptedException {
        WebView webView = openColorComposite();

        assertEquals("Color Composite", subtitle());
        // The shadow records the last URL given to loadUrl without fetching it.
        assertEquals(LINKS + "color_composite.html", shadowOf(webView).getLastLoadedUrl());
        assertFalse(dashboardShown());
        assertTrue(logged("FirebaseAnalytics", "logEvent opened_color_composite"));
        // The page puts an AdView first in this container.
        assertTrue(((ViewGroup) activity.findViewById(R.id.ll_adViewContainer)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void choiceCardOpensTheChosenLink() throws InterruptedException {
        start();
        click(R.id.dashboard_cv_rain);
        // In this dialog the negative button picks the current rain map, as the subtitle and URL
        // below confirm.
        dialogSaying("Please select the Rain Forecast Map Type.").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertEquals("Rainfall - Current", subtitle());
        WebView webView = activity.findViewById(R.id.webview_wv);
        assertEquals(LINKS + "rain_current.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void cancellingChoiceReturnsToDashboard() throws InterruptedException {
        start();
        click(R.id.dashboard_cv_infrared);
        // cancel() acts like Back on the dialog; the activity must fall back to the dashboard with
        // the save action hidden.
        dialogSaying("Please select the image quality.").cancel();
        idle();

        assertTrue(dashboardShown());
        assertEquals("Dashboard", subtitle());
        assertFalse(activity.menu.findItem(R.id.action_save).isVisible());
    }

    @Test
    public void drawerItemsOpenPagesDashboardAndShare() throws InterruptedException {
        start();
        // Drawer items open pages as cards do, setting the subtitle and loading the matching link.
        navigate(R.id.nav_heat);
        assertEquals("Heat Map", subtitle());
        assertEquals(LINKS + "heat.html", shadowOf((WebView) activity.findViewById(R.id.webview_wv)).getLastLoadedUrl());

        navigate(R.id.nav_dashboard);
        assertTrue(dashboardShown());

        navigate(R.id.nav_share);
        // Share from the drawer starts a plain-text ACTION_SEND with the app's invite text, not a
        // chooser.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey, I just downloaded a Weather of India App"));
    }

    @Test
    public void aboutOpensFromDrawerAndTellsWhatTheAppIs() throws InterruptedException {
        start();
        navigate(R.id.nav_about);
        // The drawer starts AboutActivity by component; the same intent then builds that activity
        // so its text can be read.
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // android.R.id.content is the root of the inflated layout, so textIn gathers every
        // TextView under it.
        String shown = textIn(aboutActivity.findViewById(android.R.id.content));
        assertTrue(shown.contains("Weather of India"));
        assertTrue(shown.contains("India Meteorological Department"));
    }

    @Test
    public void pageMenuHiddenOnDashboardShownOnPage() throws InterruptedException {
        start();
        // activity.menu is the options menu the activity created; share, refresh and save stay
        // hidden on the dashboard.
        Menu menu = activity.menu;
        for (int id : new int[]{R.id.action_share, R.id.action_refresh, R.id.action_save})
            assertFalse(menu.findItem(id).isVisible());
        // The fog card opens its page without a dialog, which turns all three page actions on.
        click(R.id.dashboard_cv_fog);
        for (int id : new int[]{R.id.action_share, R.id.action_refresh, R.id.action_save})
            assertTrue(menu.findItem(id).isVisible());
    }

    @Test
    public void refreshReloadsShownPage() throws InterruptedException {
        WebView webView = openColorComposite();
        // Clearing the recorded URL proves that the next value comes from a new loadUrl and not
        // from the first load.
        ReflectionHelpers.setField(shadowOf(webView), "lastUrl", null);
        // clickMenuItem dispatches through onOptionsItemSelected.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        assertEquals(LINKS + "color_composite.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void saveWritesScreenshotAndToastsPath() throws InterruptedException {
        // Granted up front so saving does not stop at the permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openColorComposite();
        shadowOf(activity).clickMenuItem(R.id.action_save);

        File[] saved = savedImages();
        assertEquals(1, saved.length);
        // Expected name: "WoI-" plus the page title, "-", digits and ".jpg", for example
        // "WoI-Color Composite-1234.jpg"; a length above zero shows a screenshot was really
        // written.
        assertTrue(saved[0].getName().matches("WoI-Color Composite-\\d+\\.jpg"));
        assertTrue(saved[0].length() > 0);
        assertEquals("Image saved to :" + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // The app-info strip must end INVISIBLE once saving is done.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.web_ll_appinfo).getVisibility());
    }

    @Test
    public void shareSavesThenOffersImage() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openColorComposite();
        shadowOf(activity).clickMenuItem(R.id.action_share);

        // An image share goes through a chooser that wraps the real send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image leaves as a content URI with a read grant, not as a file path; a query through
        // the app's resolver must report the saved file's size.
        assertEquals("content", image.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor cursor = activity.getContentResolver().query(image, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(savedImages()[0].length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }

        // With storage unmounted, share must start nothing at all.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saveWithoutPermissionRequestsItAndSavesNothing() throws InterruptedException {
        // Without the grant, both save and share must ask for WRITE_EXTERNAL_STORAGE under request
        // code 2001 and write no file.
        openColorComposite();
        shadowOf(activity).clickMenuItem(R.id.action_save);
        shadowOf(activity).clickMenuItem(R.id.action_share);

        assertEquals(0, savedImages().length);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(2001, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void backClosesDrawerThenLeavesPageForDashboard() throws InterruptedException {
        openColorComposite();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opening without animation makes the drawer open at once, so the first Back has a drawer
        // to close.
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        activity.onBackPressed();
        // Nothing draws here, so the drawer's slide is settled by hand once its time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first Back only closes the drawer, and the page stays.
        assertFalse(dashboardShown());

        // The second Back leaves the page for the dashboard without finishing the activity.
        activity.onBackPressed();
        idle();
        assertTrue(dashboardShown());
        assertEquals("Dashboard", subtitle());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOnDashboardFinishesOnlyWhenPressedTwiceWithinTwoSeconds() throws InterruptedException {
        start();
        // On the dashboard, a first Back shows the exit hint and opens a two-second window.
        activity.onBackPressed();
        idle();
        assertTrue(textIn(activity.findViewById(android.R.id.content)).contains("Press Back Again to Exit"));
        // After two seconds the window has closed, so the next Back only reopens it; a Back
        // straight after that finishes.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewKeepsLinksAndShowsProgressWhileLoading() throws InterruptedException {
        WebView webView = openColorComposite();
        // The client is called directly; true from shouldOverrideUrlLoading means the app loads
        // the link in this same WebView.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View progressBar = activity.findViewById(R.id.webview_progressBar);
        assertEquals(View.GONE, progressBar.getVisibility());

        assertTrue(client.shouldOverrideUrlLoading(webView, LINKS + "fog.html"));
        assertEquals(LINKS + "fog.html", shadowOf(webView).getLastLoadedUrl());
        // onPageStarted shows the progress bar and onPageFinished sets it back to GONE.
        client.onPageStarted(webView, LINKS + "fog.html", null);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        client.onPageFinished(webView, LINKS + "fog.html");
        assertEquals(View.GONE, progressBar.getVisibility());
    }

    @Test
    public void swipeReloadsShownPage() throws InterruptedException {
        WebView webView = openColorComposite();
        ReflectionHelpers.setField(shadowOf(webView), "lastUrl", null);
        // The support library hands a finished swipe to this listener once the swipe's animation is
        // drawn, and nothing is drawn here.
        SwipeRefreshLayout refreshLayout = activity.findViewById(R.id.web_refreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refreshLayout, "mListener")).onRefresh();

        // The swipe reloads the page already shown rather than navigating anywhere new.
        assertEquals(LINKS + "color_composite.html", shadowOf(webView).getLastLoadedUrl());

        // With a newer page beside it, a swipe on the older page still reloads the older page.
        WebViewFragment newer = new WebViewFragment();
        // Copies the shown page's arguments and changes only "url", so the newer fragment matches
        // the first one except that it loads fog.
        Bundle args = new Bundle(activity.getSupportFragmentManager().findFragmentById(R.id.root_frame).getArguments());
        args.putString("url", LINKS + "fog.html");
        newer.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.root_frame, newer).commitNow();
        // The older page's URL must come back: the refresh reloads the WebView the swipe layout
        // belongs to, not the newest fragment's.
        ReflectionHelpers.setField(shadowOf(webView), "lastUrl", null);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refreshLayout, "mListener")).onRefresh();
        assertEquals(LINKS + "color_composite.html", shadowOf(webView).getLastLoadedUrl());
    }

    private static String textIn(View view) {
        // A TextView, buttons included, yields its text plus a newline; a group joins its
        // children's text in order; any other view adds nothing.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                text.append(textIn(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }
}
