/*
 * Runs the app's single screen, which switches between a dashboard of image cards and a frame that
 * hosts a WebViewFragment. onCreate checks the network, shows the disclaimer, binds the views,
 * asks for storage permission and fetches a set of image URLs into urlResponse. A card tap, made
 * directly or forwarded from the drawer through performClick, builds a fragment from one of those
 * URLs and shows the frame; back returns to the dashboard. The share, refresh and save menu items
 * are visible only while the frame is shown. Save captures the screen to a JPEG, and share sends
 * that file.
 */
package com.dalrafen.weatherofindia.design;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrafen.weatherofindia.R;
import com.dalrafen.weatherofindia.api.URLApiImplementer;
import com.dalrafen.weatherofindia.model.URLResponseModel;
import com.dalrafen.weatherofindia.utility.PermissionUtility;
import com.dalrafen.weatherofindia.utility.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Filled only by the URL fetch callback from the response body, and null until then. Every
     * card handler reads one of its getters to get the URL it passes to the fragment.
     */
    public URLResponseModel urlResponse ;
    LinearLayout dashboard;
    FrameLayout root;
    /**
     * Each card has a matching drawer item id. onNavigationItemSelected calls performClick on the
     * card, so the drawer and the dashboard run the same handler, quality dialog included.
     */
    CardView infrared, colorcom, wind, heat, visible, ozone, fog, snow, rain, other;
    NavigationView navigationView;
    FirebaseAnalytics fAnalytics;
    /**
     * Kept from onCreateOptionsMenu so that setFrameVisible and setDashboardVisible can toggle the
     * share, refresh and save items. Both methods need it to be set already.
     */
    Menu menu;
    private ProgressDialog progressDialog;
    /**
     * Set by the first back press on the dashboard and cleared 2000 ms later. A second press
     * finishes the activity only while it is set.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Created only when onCreate finds the network online, and left null otherwise.
     * displayInterstitial checks for null before using it.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Update Tool bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The subtitle also serves as the analytics screen name in sendAnalyticsHit and as part of
        // saved file names. It must be set before controlsInit runs, because
        // getSubtitle().toString() is read there.
        getSupportActionBar().setSubtitle("Dashboard");
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Req ads
        if (!Utils.isNetworkOnline(MainActivity.this)) {
            // When offline, a dialog that cannot be cancelled is shown, and its only button
            // finishes the activity. No ad is requested. The rest of onCreate still runs,
            // including the URL fetch.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage("Please Check network connection!");
            builder.setCancelable(false);
            builder.setNegativeButton("EXIT", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create().show();
        }else{
            // Loads the ad in the background; displayInterstitial shows it only after loading
            // completes.
            requestInterstitialAd();
        }

        // Disclaimer Dialog
        DisclaimerDialog();

        // Initializing all the Views and Set Headers Content
        controlsInit();

        // The boolean result is ignored here. Share and save call the same check again with the
        // same request code, 2001, before they write a file.
        PermissionUtility.checkAndRequestPermission(MainActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE,2001);

        // Cannot be cancelled, so the dashboard stays blocked until one of the two fetch callbacks
        // dismisses the dialog.
        progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Connecting service, Please wait...");
        progressDialog.show();
        URLApiImplementer.getURLs(new Callback<URLResponseModel>() {
            @Override
            public void onResponse(Call<URLResponseModel> call, Response<URLResponseModel> response) {
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
                // A response with no body, such as an error status, goes through onFailure with
                // the status code in the message, for example "HTTP 500". The user then sees the
                // same exit dialog as for a network failure. The isShowing check in onFailure
                // stops a second dismiss.
                urlResponse = response.body();
                if (urlResponse == null)
                    onFailure(call, new IOException("HTTP " + response.code()));
            }

            @Override
            public void onFailure(Call<URLResponseModel> call, Throwable t) {
                if(progressDialog.isShowing())
                    progressDialog.dismiss();

                // The only button finishes the activity, so the screen is never left without URLs
                // after a failed fetch.
                AlertDialog.Builder builder  = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage("There is something wrong with network connection, please fix and try again later").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
            }
        });
        // Dashboard card click listeners
        infrared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the drawer item before the dialog opens. If the dialog is cancelled,
                // setDashboardVisible checks the dashboard item again.
                selectNavigationItem(R.id.nav_ir);
                AlertDialog.Builder builder  = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Select Quality");
                builder.setMessage("Please select the image quality.");
                builder.setPositiveButton("HIGH QUALITY", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The positive button picks the high-quality URL and the negative button
                        // the low-quality one. The convName value is passed on unchanged as a
                        // fragment argument.
                        replaceTheFragment(new WebViewFragment(), "IR - High Quality", urlResponse.getIr_high(),"ir_high");
                        setFrameVisible();
                    }
                });
                builder.setNegativeButton("LOW QUALITY", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        replaceTheFragment(new WebViewFragment(), "IR - Low Quality", urlResponse.getIr_low(),"ir_low");
                        setFrameVisible();
                    }
                });
                // Cancelling by back press or by tapping outside picks neither option, so the
                // dashboard is restored.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setDashboardVisible();
                    }
                });

                builder.create().show();
            }
        });
        // Cards with a single image load it at once, with no choice dialog. The drawer item is
        // checked after the frame is shown.
        colorcom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceTheFragment(new WebViewFragment(), "Color Composite", urlResponse.getColor_composite(),"color_composite");
                setFrameVisible();
                selectNavigationItem(R.id.nav_color);
            }
        });

        wind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectNavigationItem(R.id.nav_wind);
                // Same pattern as the infrared card. The two buttons choose between the two wind
                // maps instead of two qualities.
                AlertDialog.Builder builder  = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Select Map Type");
                builder.setMessage("Please select the Wind Direction Map Type.");
                builder.setPositiveButton("IR Map", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        replaceTheFragment(new WebViewFragment(), "Wind Direction - IR", urlResponse.getWind_mir(),"wind_ir");
                        setFrameVisible();
                    }
                });
                builder.setNegativeButton("Visible Map", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        replaceTheFragment(new WebViewFragment(), "Wind Direction - Visible", urlResponse.getWind_visible(),"wind_visble");
                        setFrameVisible();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setDashboardVisible();
                    }
                });

                builder.create().show();
            }
        });
        heat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceTheFragment(new WebViewFragment(), "Heat Map", urlResponse.getHeat(),"heat_map");
                setFrameVisible();
                selectNavigationItem(R.id.nav_heat);
            }
        });
        visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceTheFragment(new WebViewFragment(), "Visible Channel", urlResponse.getVisible(),"visible_channel");
                setFrameVisible();
                selectNavigationItem(R.id.nav_visible);
            }
        });
        ozone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceTheFragment(new WebViewFragment(), "Ozone Channel", urlResponse.getOzone(),"ozone_channel");
                setFrameVisible();
                selectNavigationItem(R.id.nav_ozone);
            }
        });
        fog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceTheFragment(new WebViewFragment(), "Fog Channel", urlResponse.getFog(), "fog_channel");
                setFrameVisible();
                selectNavigationItem(R.id.nav_fog);
            }
        });
        snow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceTheFragment(new WebViewFragment(), "Snow Channel", urlResponse.getSnow(),"snow_channel");
                setFrameVisible();
                selectNavigationItem(R.id.nav_snow);
            }
        });
        rain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectNavigationItem(R.id.nav_rain);
                // Same pattern again. The positive button gives the daily rainfall map and the
                // negative button the current one.
                AlertDialog.Builder builder  = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Select Map Type");
                builder.setMessage("Please select the Rain Forecast Map Type.");
                builder.setPositiveButton("Rainfall - Daily", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        replaceTheFragment(new WebViewFragment(), "Rainfall - Daily", urlResponse.getRain_daily(),"rainfall_daily");
                        setFrameVisible();
                    }
                });
                builder.setNegativeButton("Rainfall - Current", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        replaceTheFragment(new WebViewFragment(), "Rainfall - Current", urlResponse.getRain_current(),"rainfall_current");
                        setFrameVisible();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setDashboardVisible();
                    }
                });

                builder.create().show();
            }
        });
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceTheFragment(new WebViewFragment(), "Other INSAT Images", urlResponse.getOther(),"other_inset");
                setFrameVisible();
                selectNavigationItem(R.id.nav_other);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Reset on every back press, even when the press only closes the drawer.
        getSupportActionBar().setSubtitle("Dashboard");
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawer(GravityCompat.START);
        }else if(dashboard.getVisibility() == LinearLayout.INVISIBLE){
            displayInterstitial();
            setDashboardVisible();
            return;
        }else {
            // Reached only from the dashboard with the drawer closed. The second press within the
            // window finishes the activity.
            if (doubleBackToExitPressedOnce) {
                finish();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            Snackbar.make(findViewById(android.R.id.content), "Press Back Again to Exit", Snackbar.LENGTH_LONG).show();
            // Clears the flag 2000 ms after the first press. Presses at 0 s and 1.5 s exit;
            // presses at 0 s and 2.5 s only show the snackbar again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menu = menu;
        // All three web actions start hidden because the dashboard is shown first. setFrameVisible
        // reveals them.
        getMenuInflater().inflate(R.menu.web_view, menu);
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_save).setVisible(false);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Shares only if permission is already granted. Otherwise the request is made and the tap
        // is used up, so the user has to tap again after granting.
        if (id == R.id.action_share) {
            if(PermissionUtility.checkAndRequestPermission(MainActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE,2001)) {
                // SaveImage returns null when storage is not mounted or writing fails, and
                // ShareCurrentScreenShot returns early on null.
                ShareCurrentScreenShot(SaveImage());
            }
            return true;
        }else if(id==R.id.action_refresh){
            // Reloads the current URL through the static wv field of WebViewFragment. This assumes
            // a fragment has already set that field.
            WebViewFragment.wv.loadUrl(WebViewFragment.wv.getUrl());
        }else if(id==R.id.action_save){
            if(PermissionUtility.checkAndRequestPermission(MainActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE,2001)) {
                SaveImage();
            }
        }
        // Refresh and save fall through to the superclass, and so does any item not handled above.
        return super.onOptionsItemSelected(item);
    }


    // Slide menu item clicks
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            // The dashboard item restores the dashboard directly. The image items below forward to
            // their card's click handler.
            case R.id.nav_dashboard:{
                setDashboardVisible();
                break;
            }
            case R.id.nav_ir:{
                infrared.performClick();
                break;
            }
            case R.id.nav_color:{
                colorcom.performClick();
                break;
            }
            case R.id.nav_wind:{
                wind.performClick();
                break;
            }
            case R.id.nav_heat:{
                heat.performClick();
                break;
            }
            case R.id.nav_visible:{
                visible.performClick();
                break;
            }
            case R.id.nav_ozone:{
                ozone.performClick();
                break;
            }
            case R.id.nav_fog:{
                fog.performClick();
                break;
            }
            case R.id.nav_snow:{
                snow.performClick();
                break;
            }
            case R.id.nav_rain:{
                rain.performClick();
                break;
            }
            case R.id.nav_other:{
                other.performClick();
                break;
            }
            case R.id.nav_about:{
                // About and share leave the dashboard or frame state as it is.
                startActivity(new Intent(this,AboutActivity.class));
                break;
            }
            case R.id.nav_share:{
                Utils.shareApp(MainActivity.this);
                break;
            }
        }

        // Runs for every selection, including ids not matched above, so the drawer always closes.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    // View switching between the dashboard and the fragment frame
    public void setFrameVisible() {
        // INVISIBLE is used, not GONE, and onBackPressed tests for INVISIBLE exactly. Changing
        // either one breaks the back-to-dashboard path.
        dashboard.setVisibility(LinearLayout.INVISIBLE);
        root.setVisibility(FrameLayout.VISIBLE);
        // Assumes onCreateOptionsMenu has already stored menu, so this must not run before the
        // options menu exists.
        menu.findItem(R.id.action_share).setVisible(true);
        menu.findItem(R.id.action_refresh).setVisible(true);
        menu.findItem(R.id.action_save).setVisible(true);
    }
    public void setDashboardVisible(){
        // Mirrors setFrameVisible. It resets the subtitle, swaps the visibility of the two
        // layouts, checks the dashboard drawer item and hides the web actions.
        getSupportActionBar().setSubtitle("Dashboard");
        root.setVisibility(FrameLayout.INVISIBLE);
        dashboard.setVisibility(LinearLayout.VISIBLE);
        selectNavigationItem(R.id.nav_dashboard);
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_save).setVisible(false);
    }
    public void controlsInit(){
        // Initializing  Layout Views
        root = findViewById(R.id.root_frame);
        dashboard = findViewById(R.id.root_dashboard);

        // Initializing  Dashboard ToolBox
        infrared = findViewById(R.id.dashboard_cv_infrared);
        colorcom = findViewById(R.id.dashboard_cv_color);
        wind = findViewById(R.id.dashboard_cv_wind);
        heat = findViewById(R.id.dashboard_cv_heatmap);
        visible = findViewById(R.id.dashboard_cv_visible);
        ozone = findViewById(R.id.dashboard_cv_ozone);
        fog = findViewById(R.id.dashboard_cv_fog);
        snow = findViewById(R.id.dashboard_cv_snow);
        rain = findViewById(R.id.dashboard_cv_rain);
        other = findViewById(R.id.dashboard_cv_other);

        // Slider Menu Init
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Initializing  Header Details
        View headerView  = LayoutInflater.from(this).inflate(R.layout.nav_header_main,null);
        navigationView.addHeaderView(headerView);
        TextView navd_tv_name = headerView.findViewById(R.id.navd_tv_name);
        TextView navd_tv_email = headerView.findViewById(R.id.navd_tv_email);

        // The bundle from Utils carries "name" and "email" keys. They go both to analytics and to
        // the drawer header.
        Bundle b = Utils.getDetails(this);
        sendAnalyticsHit(b.getString("name"),b.getString("email"));
        navd_tv_email.setText(b.getString("email"));
        navd_tv_name.setText(b.getString("name"));
    }
    private void sendAnalyticsHit(String name, String email) {
        // Stores name and email as user properties and logs "opened_dashboard". When called from
        // onCreate, the screenName parameter is the "Dashboard" subtitle.
        fAnalytics = FirebaseAnalytics.getInstance(MainActivity.this);
        fAnalytics.setUserProperty("user_name",name);
        fAnalytics.setUserProperty("user_email",email);
        Bundle params = new Bundle();
        params.putString("screenName", getSupportActionBar().getSubtitle().toString());
        fAnalytics.logEvent("opened_dashboard", params);
    }


    public void DisclaimerDialog(){
        // Shown on every onCreate. It stays cancelable and needs no result, so OK only dismisses
        // it.
        AlertDialog.Builder builder  = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage("All Satellite Images displayed in this Application are fetched from India Meteorological Department (IMD) Website, Government of India Official Source.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    public void selectNavigationItem(int sid){
        // Only marks the drawer item as checked; it does not fire onNavigationItemSelected.
        navigationView.setCheckedItem(sid);
    }
    public void replaceTheFragment(Fragment fragment,String screenName, String url, String convName){
        // The subtitle is set first, so later saves put this screen name in the file name.
        getSupportActionBar().setSubtitle(screenName);
        Bundle bundle = new Bundle();
        // The fragment reads these three argument keys: url, screenName and convName.
        bundle.putString("url", url);
        bundle.putString("screenName",screenName );
        bundle.putString("convName",convName );
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replaces whatever is in root_frame. Each call also adds a back stack entry, which
        // onBackPressed never pops.
        fragmentTransaction.replace(R.id.root_frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
    public File SaveImage(){
        // The appinfo view of the fragment is made visible only for the capture, so the saved
        // image includes it. It is hidden again before returning.
        WebViewFragment.appinfo.setVisibility(View.VISIBLE);
        View view  = MainActivity.this.findViewById(R.id.main_coordinaterLayout);
        File savedFile=null;
        String state = Environment.getExternalStorageState();
        // When external storage is not mounted, nothing is written and null is returned.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Files go into one fixed folder under the external storage root. Only that single
            // level is created, and the mkdir result is not checked.
            File rootDirectory = new File(Environment.getExternalStorageDirectory() + "/" + "Weather of India");
            if (!rootDirectory.exists())
                rootDirectory.mkdir();
            // The coordinator layout's drawing cache provides the bitmap of the whole screen as it
            // is now drawn.
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);
            Bitmap bitmap = view.getDrawingCache();
            Date now = new Date();
            // The name is built from the subtitle and the current time in milliseconds, for
            // example "WoI-Heat Map-<millis>.jpg". The timestamp keeps repeated saves of one
            // screen apart.
            String fileName = "WoI-" + getSupportActionBar().getSubtitle() + "-"+ now.getTime() +  ".jpg";
            savedFile = new File(rootDirectory + "/" + fileName);
            FileOutputStream ostream = null;
            try {
                savedFile.createNewFile();
                ostream = new FileOutputStream(savedFile);
                Bitmap screenshot = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                // Written as JPEG at quality 100. A false result becomes an IOException so the
                // catch block handles it.
                if (screenshot.compress(Bitmap.CompressFormat.JPEG, 100, ostream))
                    Toast.makeText(getApplicationContext(), "Image saved to :" + savedFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                else
                    throw new IOException("JPEG not written");
                ostream.close();
            } catch (Exception e) {
                e.printStackTrace();
                try { if (ostream != null) ostream.close(); } catch (IOException ignored) { }
                savedFile.delete();
                savedFile = null;
            }
            // Runs after both success and failure, releasing the cached bitmap built above.
            view.destroyDrawingCache();
        }
        WebViewFragment.appinfo.setVisibility(View.INVISIBLE);
        return savedFile;
    }
    public void ShareCurrentScreenShot(File filePath) {
        // A null file, as returned by a failed save, ends the share without any message.
        if (filePath == null)
            return;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the package name plus ".fileprovider" and must match a FileProvider
        // declared with that authority. The read-grant flag lets the chosen app open the content
        // URI.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", filePath));
        // Adds text with the app name and a store link built from the package name.
        share.putExtra(Intent.EXTRA_TEXT,"Shared From " +getString(R.string.app_name)+" App : https://play.google.com/store/apps/details?id="+ getPackageName());
        startActivity(Intent.createChooser(share, "Share via"));
    }
    public void requestInterstitialAd() {
        // The unit id comes from resources. Loading is asynchronous, so the ad is shown later only
        // if loading has finished.
        this.interstitialAd = new InterstitialAd(this, getString(R.string.facebook_interstitial_ad_unit_id));
        interstitialAd.loadAd();
    }
    public boolean displayInterstitial() {
        // Returns whether an ad was shown. onBackPressed ignores the result and restores the
        // dashboard either way.
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
            this.interstitialAd.show();
            return true;
        }
        return false;
    }
}
