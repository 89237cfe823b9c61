/*
 * Groups four unrelated static helpers: sharing the app through a text intent, checking whether
 * mobile or Wi-Fi is connected, building a fixed details bundle, and checking that Google Play
 * services is available. The only state they share is the request-code constant used by the Play
 * services check.
 */
package com.dalrafen.weatherofindia.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.dalrafen.weatherofindia.R;

public class Utils {
    /**
     * Request code that getErrorDialog uses when it starts its resolution activity, so the result
     * can be matched in the activity's result callback.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static void shareApp(Context context) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The app name and package name are read from the context, so the store link points to
        // whichever app is installed.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey, I just downloaded a "+context.getString(R.string.app_name)+" App for Satellite Images from Official IMD website\n" +
                "- IR Maps\n" +
                "- Color Composite\n" +
                "- Wind Direction\n" +
                "- Heat/Thermal Map\n" +
                "- Visible Channel\n" +
                "- Ozone Channel\n" +
                "- Fog Channel\n" +
                "- Snow Channel\n" +
                "and much more satellite images.\n" +
                "Download : https://play.google.com/store/apps/details?id="+context.getPackageName());
        context.startActivity(sendIntent);
    }
    /**
     * Returns true when either the mobile network or the Wi-Fi network is
     * connected. Any exception, including a missing ConnectivityManager, is logged and yields
     * false.
     */
    public static boolean isNetworkOnline(Context context) {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Mobile is checked first, and Wi-Fi only when mobile is not connected. No other
            // network type is checked.
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            } else {
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(netInfo!=null && netInfo.getState()==NetworkInfo.State.CONNECTED)
                    status = true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return status;

    }

    public static Bundle getDetails(Context context) {

        // Holds exactly two keys, "email" and "name". The name is the app name followed by "
        // User".
        Bundle details=new Bundle();
        details.putString("email","info@weatherapp.example");
        details.putString("name",context.getString(R.string.app_name)+" User");
        return details;
    }

    public static boolean checkPlayServices(Activity mainActivity) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int status = apiAvailability.isGooglePlayServicesAvailable(mainActivity);
        // On any non-success status the method returns false, after either showing the resolution
        // dialog or closing the activity.
        if (status != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(status)) {
                apiAvailability.getErrorDialog(mainActivity, status,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("MAinAct", "This device is not supported.");
                // Closes the passed activity, because the user cannot resolve this error.
                mainActivity.finish();
            }
            return false;
        }
        return true;
    }
}
