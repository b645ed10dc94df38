/*
 * Declares a Retrofit service whose GET methods fetch account data and parse it into UserModel
 * objects. The interface constants are initialized in order: a lenient Gson, then an OkHttp client
 * with one-minute connect and read timeouts, then a Retrofit instance that joins the base URL,
 * that client and a Gson converter. Callers get an implementation through
 * retrofit.create(HandleApi.class). Each method returns an unexecuted Call that the caller must
 * execute or enqueue.
 */
package com.quatenor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HandleApi {
    /**
     * The base URL comes from the "rewards.base.url" system property when it is set, and from the
     * default otherwise. Retrofit needs it to end in a slash so that relative paths such as
     * "api/mobile/account" resolve beneath it.
     */
    String BASE_URL = System.getProperty("rewards.base.url", "https://www.rewards.example/");

    /**
     * Lenient mode lets Gson accept loosely formed JSON that strict parsing would reject.
     */
    static Gson gson = new GsonBuilder()
            .setLenient()
            .create();


    static  OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .build();

    static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build();


    @GET("api/mobile/account/account/{account_id}")
    Call<UserModel> getAccount(@Path("account_id") String userId, @Query("device") String device, @Query("version") String version, @Query("device_id") String deviceId, @Query("account_id_cookie") String cookie);

    @GET("api/mobile/account/offers/{account_id}")
    Call<UserModel> getOffer(@Path("account_id") String userId, @Query("device") String device, @Query("version") String version, @Query("device_id") String deviceId, @Query("account_id_cookie") String cookie);

    /**
     * This is the only call without an account path segment or cookie, and it looks the account up
     * by email. LoginActivity stores the account id and cookie from its response.
     */
    @GET("api/mobile/account")
    Call<UserModel> getLoginDetail(@Query("email") String email, @Query("device") String device, @Query("version") String version, @Query("device_id") String deviceId);

    @GET("api/mobile/account/prizes/{account_id}")
    Call<UserModel> getPrize(@Path("account_id") String userId, @Query("device") String device, @Query("version") String version, @Query("device_id") String deviceId, @Query("account_id_cookie") String cookie);

    @GET("api/mobile/account/prizes/{account_id}")
    Call<UserModel> getPoints(@Path("account_id") String userId, @Query("device") String device, @Query("version") String version, @Query("device_id") String deviceId, @Query("account_id_cookie") String cookie);
}
