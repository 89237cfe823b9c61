/*
 * Hosts one web page in a fragment: onCreateView inflates the layout, loads the page named by the
 * "url" argument, wires swipe-to-refresh, logs an analytics event and adds a banner ad. The inner
 * web view client keeps every link inside this web view and drives both loading indicators: the
 * progress bar and the refresh spinner appear when a page starts and clear when it finishes. The
 * public static fields point at the views of the fragment created most recently.
 */
package com.dalrafen.weatherofindia.design;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrafen.weatherofindia.R;

/**
 * Both fields are static, so each onCreateView overwrites them with the newest fragment's views;
 * onDestroyView lets go of them while they are still this fragment's.
 */
public class WebViewFragment extends Fragment {
    public static WebView wv;
    public static LinearLayout appinfo;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private LinearLayout adViewContainer;
    private View view;
    private FirebaseAnalytics fAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last argument is false because the fragment manager attaches the returned view to
        // the container itself.
        view = inflater.inflate(R.layout.fragment_web_view, container, false);

        adViewContainer = view.findViewById(R.id.ll_adViewContainer);
        refreshLayout = view.findViewById(R.id.web_refreshLayout);
        wv = view.findViewById(R.id.webview_wv);
        appinfo = view.findViewById(R.id.web_ll_appinfo);
        progressBar = view.findViewById(R.id.webview_progressBar);
        // The bar stays hidden until onPageStarted shows it.
        progressBar.setVisibility(View.GONE);
        progressBar.setIndeterminate(true);
        progressBar.setScaleY(3f);


        // The arguments bundle must carry "url", "screenName" and "convName"; sendAnalyticsHit
        // reads the last two.
        final String url = getArguments().getString("url");
        wv.setWebViewClient(new MyWebViewClient());
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setJavaScriptEnabled(true);
        // With overview mode and a wide viewport, this small initial scale opens the page zoomed
        // out to fit the screen width.
        wv.setInitialScale(1);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.loadUrl(url);

        refreshLayout.setColorSchemeResources(R.color.gplus_color_1, R.color.gplus_color_2, R.color.gplus_color_3, R.color.gplus_color_4);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The lookup goes through this fragment's own view rather than the static field,
                // so a refresh reloads this fragment's page even after a newer fragment has
                // replaced wv.
                WebView webView = view.findViewById(R.id.webview_wv);
                // The reload fires onPageStarted and then onPageFinished, and onPageFinished stops
                // the spinner the swipe started.
                webView.loadUrl(webView.getUrl());
            }
        });

        sendAnalyticsHit();
        //Facebook
        AdView adView = new AdView(getContext(), getString(R.string.facebook_banner_ad_unit_id), AdSize.BANNER_HEIGHT_50);
        adViewContainer.addView(adView);
        adView.loadAd();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Identity check: when a newer fragment already owns the static fields, they are left
        // alone.
        if (wv == view.findViewById(R.id.webview_wv)) {
            wv = null;
            appinfo = null;
        }
    }

    private void sendAnalyticsHit() {
        fAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        // screenName becomes an event parameter, and convName becomes part of the event name:
        // "fog" logs "opened_fog".
        bundle.putString("screenName", getArguments().getString("screenName").toString());
        fAnalytics.logEvent("opened_" + getArguments().getString("convName").toString(), bundle);
    }


    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true after loading the link here keeps navigation in this web view instead
            // of handing it to another app.
            view.loadUrl(url);

            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished page, including reloads from a swipe.
            progressBar.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(true);
        }
    }
}
