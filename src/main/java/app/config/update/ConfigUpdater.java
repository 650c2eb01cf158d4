/*
 * Polls a config endpoint for per-section version numbers and refreshes each section whose server
 * version is newer than the one stored locally. scheduleUpdate waits five seconds on the main
 * thread, moves to the shared pool and sends a signed request. applyServerConfig then compares
 * each version with a timestamp kept in the settings_version preferences and starts the matching
 * fetch. A fetch stores its timestamp only after the new data was accepted, so a failed or
 * rejected update is tried again on the next check. Adblock lists and the video sniffer file are
 * downloaded on the pool into temporary files, checked and renamed into place; the other sections
 * go to DataManager stores.
 */
package app.config.update;

import app.net.FileDownloader;
import app.dispatch.Envelope;
import app.dispatch.MainThreadRunner;
import app.executor.ThreadPoolHolder;
import app.stats.LogHelper;
import app.common.util.AppInfo;
import app.common.util.DeviceInfo;
import app.common.util.FileUtils;
import app.common.util.HashUtils;
import app.common.util.MainThread;
import app.common.util.StoragePaths;
import app.core.data.settings.DataManager;
import app.network.config.ConfigClient;

import app.lib.json.ParamsBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.SharedPreferences;

import com.tellalin.browser.dataprovider.searchengine.SearchEngine;
import com.tellalin.browser.dataprovider.serverconfig.model.AdblockerConfig;
import com.tellalin.browser.dataprovider.serverconfig.model.AdsServerConfig;
import com.tellalin.browser.dataprovider.serverconfig.model.AppUpdateConfig;
import com.tellalin.browser.dataprovider.serverconfig.model.SearchEngineConfig;
import com.tellalin.browser.dataprovider.serverconfig.model.ServerConfig;
import com.tellalin.browser.dataprovider.serverconfig.model.TopsiteConfig;
import com.tellalin.browser.dataprovider.serverconfig.model.VideoSnifferConfig;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ConfigUpdater {

    /**
     * Set once by init; getInstance returns null until init has run.
     */
    public static ConfigUpdater instance;

    public final Context context;
    public final ConfigClient service;
    /**
     * Holds one long per config section, one long per adblock list keyed by that list's keyName,
     * and the date string of the last app-update notice.
     */
    public final SharedPreferences prefs;
    public final MediaType jsonType;

    public static ConfigUpdater getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance; the context passed to any later call is ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ConfigUpdater(context);
        }
    }

    public ConfigUpdater(Context context) {
        this.context = context;
        service = ConfigClient.getInstance();
        prefs = context.getSharedPreferences("settings_version", Context.MODE_PRIVATE);
        jsonType = MediaType.parse("application/json; charset=utf-8");
    }

    /**
     * Entry point for a refresh: the five-second delay is measured on the main thread, and
     * fetchServerConfigAsync then moves the request building to the shared pool.
     */
    public void scheduleUpdate() {
        MainThread.postDelayed(this::fetchServerConfigAsync, 5000);
    }

    private void fetchServerConfigAsync() {
        ThreadPoolHolder.getInstance().execute(this::fetchServerConfig);
    }

    /**
     * Builds the signed body on the calling thread and then enqueues the call, so this method
     * returns before any response arrives; an exception while building or enqueueing is only
     * printed.
     */
    private void fetchServerConfig() {
        try {
            String params = buildSignedParams(context);
            RequestBody body = RequestBody.create(jsonType, params);
            Call<ServerConfig> call = service.getApi().getServerConfig(body);
            call.enqueue(new Callback<ServerConfig>() {
                @Override
                public void onFailure(Call<ServerConfig> call, Throwable t) {
                    LogHelper.logEvent("onFailure=%s", t.toString());
                }

                @Override
                public void onResponse(Call<ServerConfig> call, Response<ServerConfig> response) {
                    // Retrofit gives a null body for unsuccessful HTTP responses, so both that
                    // case and a config failing isValid drop the whole round without touching any
                    // stored version.
                    ServerConfig config = response.body();
                    if (config != null && config.isValid()) {
                        applyServerConfig(config);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored timestamps start at 0, so on a fresh install every section with a positive server
     * version is fetched; for example a topsites version of 12 against a stored 9 starts
     * fetchTopsiteConfig(12), while equal values do nothing. The fetches run independently and may
     * finish in any order.
     */
    public final void applyServerConfig(ServerConfig config) {
        ServerConfig.ConfigVersion cv = config.getResult();

        if (cv.topsites > getTopsitesTime()) {
            fetchTopsiteConfig(cv.topsites);
        }

        if (cv.searchEngines > getSearchEngineTime()) {
            fetchSearchEngineConfig(cv.searchEngines);
        }

        if (cv.adblocker > getAdblockerTime()) {
            fetchAdblockerConfig(cv.adblocker);
        }

        if (cv.video > getVideoSnifferTime()) {
            fetchVideoSnifferConfig(cv.video);
        }

        if (cv.ads > getAdsConfigTime()) {
            fetchAdsConfig(cv.ads);
        }

        // The app version is compared with the installed version code instead of a stored
        // timestamp, and the check is further limited to once per calendar day.
        if (cv.appVersion > AppInfo.getVersionCode(context)) {
            // The default locale's date style is used, so the daily gate compares whole formatted
            // strings, and a locale change alters the string and opens the gate again.
            DateFormat df = SimpleDateFormat.getDateInstance();
            String today = df.format(new Date());
            if (isNewAppUpdateDay(today)) {
                checkAppUpdate(cv.appVersion, today);
            }
        }
    }

    /**
     * Asks the server for its newest app build; when that build's versionCode is higher than the
     * installed one, an envelope carrying it is dispatched and today is recorded, so
     * applyServerConfig skips further checks until the date string changes.
     */
    public final void checkAppUpdate(long mtime, String today) {
        String params = buildSignedParams(context);
        RequestBody body = RequestBody.create(jsonType, params);
        Call<AppUpdateConfig> call = service.getApi().getAppUpdateConfig(body);
        call.enqueue(new Callback<AppUpdateConfig>() {
            @Override
            public void onFailure(Call<AppUpdateConfig> call, Throwable t) {
                LogHelper.logEvent("onFailure=%s", t.toString());
            }

            @Override
            public void onResponse(Call<AppUpdateConfig> call, Response<AppUpdateConfig> response) {
                try {
                    AppUpdateConfig config = response.body();
                    if (config != null && config.isValid()) {
                        AppUpdateConfig.NewAppVersion version = config.getResult();
                        if (version.versionCode > AppInfo.getVersionCode(context)) {
                            // 260: a newer app version is available
                            Envelope env = new Envelope(260, version);
                            MainThreadRunner.getInstance().dispatch(env);

                            // Recorded only after a notice was sent, so a same-day answer that is
                            // not newer leaves the gate open for another try that day.
                            setAppUpdateNotify(today);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void fetchAdsConfig(long mtime) {
        String params = buildSignedParams(context);
        RequestBody body = RequestBody.create(jsonType, params);
        Call<AdsServerConfig> call = service.getApi().getAdsServerConfig(body);
        call.enqueue(new Callback<AdsServerConfig>() {
            @Override
            public void onFailure(Call<AdsServerConfig> call, Throwable t) {
                LogHelper.logEvent("onFailure=%s", t.toString());
            }

            @Override
            public void onResponse(Call<AdsServerConfig> call, Response<AdsServerConfig> response) {
                AdsServerConfig config = response.body();
                if (config != null && config.isValid()) {
                    // The ads timestamp advances only when updateConfig reports success; otherwise
                    // the next check fetches the ads config again.
                    if (DataManager.getInstance().getAdsConfigs().updateConfig(config)) {
                        setAdsConfigTime(mtime);

                        // 262: ads config updated
                        Envelope env = new Envelope(262);
                        MainThreadRunner.getInstance().dispatch(env);
                    }
                }
            }
        });
    }

    /**
     * Fetches only the list of adblock files; downloadAdblockerFiles fetches the files on the pool
     * and decides whether the section timestamp moves.
     */
    public final void fetchAdblockerConfig(long mtime) {
        String params = buildSignedParams(context);
        RequestBody body = RequestBody.create(jsonType, params);
        Call<AdblockerConfig> call = service.getApi().getAdblockerConfig(body);
        call.enqueue(new Callback<AdblockerConfig>() {
            @Override
            public void onFailure(Call<AdblockerConfig> call, Throwable t) {
                LogHelper.logEvent("onFailure=%s", t.toString());
            }

            @Override
            public void onResponse(Call<AdblockerConfig> call, Response<AdblockerConfig> response) {
                AdblockerConfig config = response.body();
                if (config != null && config.isValid()) {
                    scheduleAdblockerDownload(mtime, config);
                }
            }
        });
    }

    public final void scheduleAdblockerDownload(long mtime, AdblockerConfig config) {
        ThreadPoolHolder.getInstance().execute(() -> downloadAdblockerFiles(config, mtime));
    }

    /**
     * Downloads each list whose own stored value is older than its update field, writing
     * keyName.tmp and renaming it to keyName.dat after the MD5 check. The section timestamp moves
     * only when no attempted download or check failed and at least one file was replaced: with
     * three lists, two stale and both fine, done stays true and downloaded is 2, so mtime is
     * stored; if every list was already current, downloaded is 0 and the timestamp stays.
     */
    private void downloadAdblockerFiles(AdblockerConfig config, long mtime) {
        try {
            boolean done = true;
            int downloaded = 0;
            for (AdblockerConfig.AdblockItem item : config.getResult()) {
                // Per-list values share the preferences file with the section timestamps, under
                // the keyName the server sends.
                long lastItemTime = prefs.getLong(item.keyName, 0);
                if (lastItemTime < item.update) {
                    String dir = StoragePaths.getAdBlockDir(context);
                    String tmp = dir + item.keyName + ".tmp";
                    String path = dir + item.keyName + ".dat";
                    // keyName comes from the server, so both derived paths must resolve under the
                    // adblock directory; a name such as ../x would leave it and that item is
                    // skipped.
                    if (!isInsideDir(dir, tmp) || !isInsideDir(dir, path)) {
                        continue;
                    }
                    boolean ret = FileDownloader.getInstance().downloadFile(item.path, tmp);
                    if (ret) {
                        String checkValue = FileUtils.getFileMd5(tmp);
                        // The computed digest must end with the expected md5 value; on a mismatch
                        // the temporary file is deleted and the round counts as incomplete.
                        if (checkValue.endsWith(item.md5)) {
                            FileUtils.deleteFile(path);
                            if (new File(tmp).renameTo(new File(path))) {
                                // The per-list value is written only after the rename succeeds, so
                                // a list whose rename fails is downloaded again next time.
                                prefs.edit().putLong(item.keyName, item.update).apply();
                                downloaded++;
                            }
                        } else {
                            FileUtils.deleteFile(tmp);
                            done = false;
                        }
                    } else {
                        done = false;
                    }
                }
            }

            if (done && downloaded > 0) {
                setAdblockerTime(mtime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links; adding a separator
     * to the base keeps a sibling such as /data/adblock2 from matching the base /data/adblock.
     */
    private static boolean isInsideDir(String dir, String path) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    public final void fetchVideoSnifferConfig(long mtime) {
        String params = buildSignedParams(context);
        RequestBody body = RequestBody.create(jsonType, params);
        Call<VideoSnifferConfig> call = service.getApi().getVideoSnifferConfig(body);
        call.enqueue(new Callback<VideoSnifferConfig>() {
            @Override
            public void onFailure(Call<VideoSnifferConfig> call, Throwable t) {
                LogHelper.logEvent("onFailure=%s", t.toString());
            }

            @Override
            public void onResponse(Call<VideoSnifferConfig> call, Response<VideoSnifferConfig> response) {
                VideoSnifferConfig config = response.body();
                if (config != null && config.isValid()) {
                    try {
                        // Handed to the pool because downloadVideoSniffer does blocking network
                        // and file work.
                        ThreadPoolHolder.getInstance().execute(() -> downloadVideoSniffer(config, mtime));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Replaces the single get_video.dat file: download to path.tmp, check the digest suffix,
     * delete the old file, rename, and store the timestamp only if the rename succeeded. A failed
     * download leaves the temporary file as it is and a bad digest deletes it; either way the
     * timestamp stays and the next check tries again.
     */
    private void downloadVideoSniffer(VideoSnifferConfig config, long mtime) {
        try {
            VideoSnifferConfig.NewVideoSniffer newSniffer = config.getResult();
            String path = StoragePaths.getVideoDir(context) + "get_video.dat";
            String tmp = path + ".tmp";
            boolean ret = FileDownloader.getInstance().downloadFile(newSniffer.path, tmp);
            if (ret) {
                String checkValue = FileUtils.getFileMd5(tmp);
                if (checkValue.endsWith(newSniffer.md5)) {
                    FileUtils.deleteFile(path);
                    if (new File(tmp).renameTo(new File(path))) {
                        setVideoSnifferTime(mtime);
                    }
                } else {
                    FileUtils.deleteFile(tmp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void fetchTopsiteConfig(long mtime) {
        String params = buildSignedParams(context);
        RequestBody body = RequestBody.create(jsonType, params);
        Call<TopsiteConfig> call = service.getApi().getTopsiteConfig(body);
        call.enqueue(new Callback<TopsiteConfig>() {
            @Override
            public void onFailure(Call<TopsiteConfig> call, Throwable t) {
                LogHelper.logEvent("onFailure=%s", t.toString());
            }

            @Override
            public void onResponse(Call<TopsiteConfig> call, Response<TopsiteConfig> response) {
                TopsiteConfig config = response.body();
                if (config != null && config.isValid()) {
                    // Any valid response replaces the whole website store, advances the topsites
                    // timestamp and dispatches an envelope.
                    DataManager.getInstance().getWebsiteStore().replaceAll(config.getResult());
                    setTopsitesTime(mtime);

                    // 514: top sites updated
                    Envelope env = new Envelope(514);
                    MainThreadRunner.getInstance().dispatch(env);
                }
            }
        });
    }

    public final void fetchSearchEngineConfig(long mtime) {
        String params = buildSignedParams(context);
        RequestBody body = RequestBody.create(jsonType, params);
        Call<SearchEngineConfig> call = service.getApi().getSearchEngineConfig(body);
        call.enqueue(new Callback<SearchEngineConfig>() {
            @Override
            public void onFailure(Call<SearchEngineConfig> call, Throwable t) {
                LogHelper.logEvent("onFailure=%s", t.toString());
            }

            @Override
            public void onResponse(Call<SearchEngineConfig> call, Response<SearchEngineConfig> response) {
                SearchEngineConfig config = response.body();
                if (config != null && config.isValid()) {
                    List<SearchEngine> engines = config.getResult();
                    // saveEngines also receives mtime, and the section timestamp advances only
                    // when it reports success.
                    if (DataManager.getInstance().getSearchEngines().saveEngines(engines, mtime)) {
                        setSearchEngineTime(mtime);
                    }
                }
            }
        });
    }

    /**
     * Signs the common parameters: the serialized map is hashed, upper-cased and the characters
     * from index 16 on are added as sign, then the map including sign is serialized again as the
     * body. Any exception gives an empty string, which callers still send as the body.
     */
    public static String buildSignedParams(Context context) {
        try {
            TreeMap<String, String> params = buildCommonParams(context);
            ParamsBuilder builder = new ParamsBuilder();
            String query = builder.withParams(params).build().toString();

            String sign = HashUtils.md5Hex(query.getBytes()).toUpperCase();
            String token = sign.substring(16);
            params.put("sign", token);

            return builder.withParams(params).build().toString();
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * TreeMap iterates in alphabetical key order, giving buildSignedParams the same order on every
     * call.
     */
    public static TreeMap<String, String> buildCommonParams(Context context) {
        TreeMap<String, String> params = new TreeMap<>();
        DeviceInfo device = DeviceInfo.getInstance();

        params.put("token", "__token");
        // Changes on every call, so two calls give different signatures even with identical device
        // data.
        params.put("timestamp", "" + System.currentTimeMillis());
        params.put("country", device.getCountry());
        params.put("language", device.getLanguage());
        params.put("pkg", context.getPackageName());
        params.put("channel", device.getChannel());
        params.put("device", device.getModel());
        params.put("versionName", AppInfo.getVersionName(context));
        params.put("versionCode", "" + AppInfo.getVersionCode(context));
        return params;
    }

    /**
     * Section timestamps default to 0, below any positive server version, so a missing key forces
     * a fetch.
     */
    public final long getAdblockerTime() {
        return prefs.getLong("adblocker", 0);
    }

    public final void setAdblockerTime(long mtime) {
        prefs.edit().putLong("adblocker", mtime).apply();
    }

    public final long getAdsConfigTime() {
        return prefs.getLong("ads_config", 0);
    }

    public final void setAdsConfigTime(long mtime) {
        prefs.edit().putLong("ads_config", mtime).apply();
    }

    public final long getTopsitesTime() {
        return prefs.getLong("topsites", 0);
    }

    public final void setTopsitesTime(long mtime) {
        prefs.edit().putLong("topsites", mtime).apply();
    }

    public final long getSearchEngineTime() {
        return prefs.getLong("search_engine", 0);
    }

    public final void setSearchEngineTime(long mtime) {
        prefs.edit().putLong("search_engine", mtime).apply();
    }

    public final long getVideoSnifferTime() {
        return prefs.getLong("video_sniffer", 0);
    }

    public final void setVideoSnifferTime(long mtime) {
        prefs.edit().putLong("video_sniffer", mtime).apply();
    }

    /**
     * True unless today's string is already stored, so the first check of each day passes.
     */
    public final boolean isNewAppUpdateDay(String today) {
        String lastAppUpdateNotify = prefs.getString("app_update_notify", "");
        return !lastAppUpdateNotify.equals(today);
    }

    public final void setAppUpdateNotify(String today) {
        prefs.edit().putString("app_update_notify", today).apply();
    }
}
