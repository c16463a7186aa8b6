package com.seldario.standard10.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app, built on first use, with the Gson converter.
 */
public class RetrofitApiClient {

    private static Retrofit retrofit = null;

    /**
     * The base URL is the API server on this machine. The system property "api.base.url" may
     * point it elsewhere (tests use another port); the client is built again when it changes.
     */
    public static synchronized Retrofit getClient() {
        String baseUrl = System.getProperty("api.base.url", "http://localhost:8080/");
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            // The file downloads stream large videos and PDFs, so reads may take long.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            // Callbacks run on the main thread, where the callers update their views.
            final Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
