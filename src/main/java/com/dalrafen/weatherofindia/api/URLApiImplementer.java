package com.dalrafen.weatherofindia.api;

import android.os.Handler;
import android.os.Looper;

import com.dalrafen.weatherofindia.model.URLResponseModel;

import java.util.concurrent.Executor;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class URLApiImplementer {
    // The image-link service; by default the stand-in that the README starts on this machine.
    public static String BASE_URL = "http://localhost:8000/";

    public static void getURLs(Callback<URLResponseModel> callback) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // Callers touch the UI, so the callbacks run on the main thread.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build();
        retrofit.create(URLApi.class).getURLs().enqueue(callback);
    }
}
