/*
 * Builds the ActivityApi Retrofit service on first request and returns that same instance
 * afterwards. Requests go to the host string plus "/api/" through HttpClientFactory's shared
 * OkHttp client. JSON is parsed by Gson with DateTypeAdapter registered for Date, and service
 * methods can return RxJava Observables.
 */
package me.soldato.network;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.soldato.R;
import me.soldato.api.ActivityApi;
import me.soldato.util.App;
import me.soldato.util.DateTypeAdapter;

public class ApiServiceFactory {
    /**
     * Computed when the class is first loaded, so App's context must already be set by then.
     */
    private static final String API_BASE_URL = App.getContext().getString(R.string.soldato_host) + "/api/";

    private static ActivityApi apiService;

    public static ActivityApi getApiService() {
        // The first call builds the service; later calls return the cached one.
        if (apiService == null) {
            ExecutorService executor = Executors.newCachedThreadPool();
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Date.class, new DateTypeAdapter())
                    .create();

            apiService = new Retrofit.Builder()
                    .baseUrl(API_BASE_URL)
                    .callbackExecutor(executor)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(HttpClientFactory.getClient())
                    .build().create(ActivityApi.class);
        }
        return apiService;
    }
}
