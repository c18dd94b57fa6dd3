package app.panel.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import express.psp.bpm.customer.BuildConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the HTTP client, the converters and the proxy for PanelApi once, in the constructor. The
 * service field is ready to use after construction.
 */
public class ApiClient {
    public PanelApi service;

    public ApiClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Bodies, with their tokens and personal data, are logged in debug builds only.
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // Both 30-second limits are set here, and each is applied per call.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .build();

        // The base URL comes from the panel.url setting, so a run can point the app at another
        // panel; it must end in "/" for the relative endpoint paths.
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty("panel.url", "https://panel.example/"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                // Replies are handed to the callbacks on the main thread, where they touch views.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(PanelApi.class);
    }
}
