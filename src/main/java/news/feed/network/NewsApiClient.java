package news.feed.network;

import OooOO0o.o00oO0o.OooO00o.OooO00o_2;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class NewsApiClient {

    public static final NewsApiClient INSTANCE = new NewsApiClient();

    public static NewsApiClient getInstance() {
        return INSTANCE;
    }

    public final NewsApi api;

    /**
     * Built once through INSTANCE at class load. Being public, each further call to this
     * constructor builds its own OkHttp client and Retrofit instance.
     */
    public NewsApiClient() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://api.newsfeed.example/");
        builder.addConverterFactory(OooO00o_2.OooO0o());
        builder.client(clientBuilder.build());
        Retrofit retrofit = builder.build();
        api = retrofit.create(NewsApi.class);
    }


    public NewsApi getApi() {
        return api;
    }
}
