/*
 * Splash screen that forwards to MainActivity. When a notification "action" extra is present and
 * the network is online, it opens MainActivity and then a view intent for that value at once.
 * Otherwise it waits 1500 ms and opens MainActivity with CLEAR_TOP. It finishes itself on both
 * paths.
 */
package com.dalrafen.weatherofindia.design;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.dalrafen.weatherofindia.R;
import com.dalrafen.weatherofindia.utility.Utils;

public class SplashActivity extends AppCompatActivity {

    private static int SPLASH_TIME_OUT = 1500;
    String notificationAction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // With no extras, getExtras() returns null. Any failure falls back to the string "null",
        // which the check below treats as no action.
        try {
            notificationAction = getIntent().getExtras().getString("action", "null");
        } catch (Exception e) {
            notificationAction = "null";
        }

        if(Utils.isNetworkOnline(this) && !notificationAction.equals("null")){
            startActivity(new Intent(this,MainActivity.class));
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(notificationAction)));
            finish();
        }else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
    }
}
