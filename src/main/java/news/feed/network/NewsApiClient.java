package news.feed.network;

import retrofit2.converter.gson.GsonConverterFactory;

import app.common.util.MainThread;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class NewsApiClient {

    public static final NewsApiClient INSTANCE = new NewsApiClient();

    public static NewsApiClient getInstance() {
        return INSTANCE;
    }

    public NewsApi api;

    /**
     * The address the current api was built for.
     */
    public String baseUrl;

    /**
     * Built once through INSTANCE at class load. Being public, each further call to this
     * constructor builds its own OkHttp client and Retrofit instance.
     */
    public NewsApiClient() {
        api = build(configuredBaseUrl());
    }

    /**
     * The news.base.url system property points the client at another server.
     */
    private static String configuredBaseUrl() {
        return System.getProperty("news.base.url", "https://api.newsfeed.example/");
    }

    private NewsApi build(String url) {
        baseUrl = url;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(url);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(clientBuilder.build());
        // Callers update views from the answers: deliver them on the main thread, as Retrofit does
        // on Android, also where its platform check does not see Android.
        builder.callbackExecutor(MainThread::post);
        Retrofit retrofit = builder.build();
        return retrofit.create(NewsApi.class);
    }


    public NewsApi getApi() {
        // The setting is read where the API is used, so a changed address takes effect.
        if (!baseUrl.equals(configuredBaseUrl())) {
            api = build(configuredBaseUrl());
        }
        return api;
    }
}
