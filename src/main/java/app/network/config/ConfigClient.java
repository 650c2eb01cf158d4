package app.network.config;

import OooOO0o.o00Oo0;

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

        o00Oo0.OooO0O0 retrofitBuilder = new o00Oo0.OooO0O0();
        retrofitBuilder.OooO0O0("https://config.example/");
        retrofitBuilder.OooO00o(OooOO0o.o00oO0o.OooO00o.OooO00o_2.OooO0o());
        retrofitBuilder.OooO0o(httpClient);
        api = retrofitBuilder
                .OooO0Oo()
                .OooO0O0(ConfigApi.class);
    }

    public static ConfigClient getInstance() {
        return sharedInstance;
    }

    public ConfigApi getApi() {
        return api;
    }
}
