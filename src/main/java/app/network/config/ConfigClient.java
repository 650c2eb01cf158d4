package app.network.config;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;

public class ConfigClient {
    /**
     * Created eagerly when the class loads, so callers of getInstance share one HTTP client and
     * one ConfigApi. The constructor stays public, so separate instances are still possible.
     */
    public static final ConfigClient sharedInstance = new ConfigClient();

    public final ConfigApi api;

    public final OkHttpClient httpClient;

    public ConfigClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Built with builder defaults only; no interceptors or timeouts are set here.
        httpClient = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The config.base.url system property points the client at another server.
        retrofitBuilder.baseUrl(System.getProperty("config.base.url", "https://config.example/"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(httpClient);
        // Callers touch views and show dialogs in their callbacks: deliver them on the main thread.
        retrofitBuilder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
        api = retrofitBuilder
                .build()
                .create(ConfigApi.class);
    }

    public static ConfigClient getInstance() {
        return sharedInstance;
    }

    public ConfigApi getApi() {
        return api;
    }
}
