/*
 * Retrofit declarations for the remote configuration endpoints. Each method POSTs a caller-built
 * RequestBody to a path under v1/ and returns an unexecuted Call, which the caller runs
 * synchronously or enqueues. The response body is converted into the matching config model. The
 * base URL, converter and callback thread come from the Retrofit instance that creates this
 * interface. Every method sends the same JSON Content-Type and Accept headers, so the body passed
 * in is expected to hold JSON.
 */
package app.network.config;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import com.tellalin.browser.dataprovider.serverconfig.model.AdblockerConfig;
import com.tellalin.browser.dataprovider.serverconfig.model.AdsServerConfig;
import com.tellalin.browser.dataprovider.serverconfig.model.AppUpdateConfig;
import com.tellalin.browser.dataprovider.serverconfig.model.SearchEngineConfig;
import com.tellalin.browser.dataprovider.serverconfig.model.ServerConfig;
import com.tellalin.browser.dataprovider.serverconfig.model.TopsiteConfig;
import com.tellalin.browser.dataprovider.serverconfig.model.VideoSnifferConfig;

import okhttp3.RequestBody;

public interface ConfigApi {

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("v1/app_update")
    Call<AppUpdateConfig> getAppUpdateConfig(@Body RequestBody body);

    /**
     * The v1/websites path answers with the top-site list as a TopsiteConfig.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("v1/websites")
    Call<TopsiteConfig> getTopsiteConfig(@Body RequestBody body);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("v1/adsconfig")
    Call<AdsServerConfig> getAdsServerConfig(@Body RequestBody body);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("v1/search_engines")
    Call<SearchEngineConfig> getSearchEngineConfig(@Body RequestBody body);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("v1/adblocker")
    Call<AdblockerConfig> getAdblockerConfig(@Body RequestBody body);

    /**
     * v1/config yields the general ServerConfig, separate from the feature-specific endpoints
     * declared around it.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("v1/config")
    Call<ServerConfig> getServerConfig(@Body RequestBody body);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("v1/video_sniffer")
    Call<VideoSnifferConfig> getVideoSnifferConfig(@Body RequestBody body);
}
