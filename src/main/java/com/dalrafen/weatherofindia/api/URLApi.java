/*
 * Declares the Retrofit GET that fetches urls.json from the configured base URL.
 */
package com.dalrafen.weatherofindia.api;

import com.dalrafen.weatherofindia.model.URLResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface URLApi {
    @GET("urls.json")
    Call<URLResponseModel> getURLs();
}
