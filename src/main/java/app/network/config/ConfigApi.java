package app.network.config;

import OooOO0o.OooO0O0;
import OooOO0o.o00oO0O.OooOo00;
import OooOO0o.o00oO0O.o000oOoO;

import com.tellalin.browser.dataprovider.serverconfig.model.AdblockerConfig;
import com.tellalin.browser.dataprovider.serverconfig.model.AdsServerConfig;
import com.tellalin.browser.dataprovider.serverconfig.model.AppUpdateConfig;
import com.tellalin.browser.dataprovider.serverconfig.model.SearchEngineConfig;
import com.tellalin.browser.dataprovider.serverconfig.model.ServerConfig;
import com.tellalin.browser.dataprovider.serverconfig.model.TopsiteConfig;
import com.tellalin.browser.dataprovider.serverconfig.model.VideoSnifferConfig;

import okhttp3.RequestBody;

/**
 * All seven calls send the same two JSON headers and take a caller-built RequestBody. Only the
 * path string and the result model differ, so a new endpoint should copy both headers.
 */
public interface ConfigApi {

    @OooOo00({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @o000oOoO("v1/app_update")
    OooO0O0<AppUpdateConfig> getAppUpdateConfig(@OooOO0o.o00oO0O.OooO00o_2 RequestBody body);

    @OooOo00({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @o000oOoO("v1/websites")
    OooO0O0<TopsiteConfig> getTopsiteConfig(@OooOO0o.o00oO0O.OooO00o_2 RequestBody body);

    @OooOo00({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @o000oOoO("v1/adsconfig")
    OooO0O0<AdsServerConfig> getAdsServerConfig(@OooOO0o.o00oO0O.OooO00o_2 RequestBody body);

    @OooOo00({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @o000oOoO("v1/search_engines")
    OooO0O0<SearchEngineConfig> getSearchEngineConfig(@OooOO0o.o00oO0O.OooO00o_2 RequestBody body);

    @OooOo00({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @o000oOoO("v1/adblocker")
    OooO0O0<AdblockerConfig> getAdblockerConfig(@OooOO0o.o00oO0O.OooO00o_2 RequestBody body);

    /**
     * The general ServerConfig model comes from v1/config. The other paths each return one
     * feature's model.
     */
    @OooOo00({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @o000oOoO("v1/config")
    OooO0O0<ServerConfig> getServerConfig(@OooOO0o.o00oO0O.OooO00o_2 RequestBody body);

    @OooOo00({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @o000oOoO("v1/video_sniffer")
    OooO0O0<VideoSnifferConfig> getVideoSnifferConfig(@OooOO0o.o00oO0O.OooO00o_2 RequestBody body);
}
