/*
 * Collects the settings for one download through chained setters and turns them into a new
 * DownloadInfo record. The fields are public, so callers may also assign them directly;
 * allowNetworkType can only be set that way here. DownloadManager.enqueue calls build and inserts
 * the result.
 */
package downloader.core;

import com.tellalin.tools.downloader.db.DownloadInfo;

public class DownloadInfoBuilder {

    public String url;

    public String webUrl;

    public boolean isM3u8;

    public String fileName;

    public String savePath;

    public String userAgent;

    public String cookie;

    public String referer;

    /**
     * -1 is the value passed on to the record when the caller never assigns one.
     */
    public int allowNetworkType = -1;

    public DownloadInfoBuilder setWebUrl(String webUrl) {
        this.webUrl = webUrl;
        return this;
    }

    /**
     * Each call makes a fresh DownloadInfo, so one builder can produce several records; unset
     * strings pass through as null and isM3u8 as false.
     */
    public DownloadInfo build() {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(this.url);
        downloadInfo.setWebUrl(this.webUrl);
        downloadInfo.setIsM3u8(this.isM3u8);
        downloadInfo.setFileName(this.fileName);
        downloadInfo.setSavePath(this.savePath);
        downloadInfo.setUserAgent(this.userAgent);
        downloadInfo.setCookie(this.cookie);
        downloadInfo.setReferer(this.referer);
        downloadInfo.setAllowNetworkType(this.allowNetworkType);
        // Creation time is taken when build runs, not when the record is stored; status 190 is the
        // code StatusCodes.StatusPredicates.isPending accepts, so every record starts out waiting.
        downloadInfo.setCreateDate(System.currentTimeMillis());
        downloadInfo.setStatus(190);
        return downloadInfo;
    }

    public DownloadInfoBuilder setCookie(String str) {
        this.cookie = str;
        return this;
    }

    public DownloadInfoBuilder setFileName(String str) {
        this.fileName = str;
        return this;
    }

    public DownloadInfoBuilder setIsM3u8(boolean z) {
        this.isM3u8 = z;
        return this;
    }

    public DownloadInfoBuilder setSavePath(String str) {
        this.savePath = str;
        return this;
    }

    public DownloadInfoBuilder setReferer(String str) {
        this.referer = str;
        return this;
    }

    public DownloadInfoBuilder setUrl(String str) {
        this.url = str;
        return this;
    }

    public DownloadInfoBuilder setUserAgent(String str) {
        this.userAgent = str;
        return this;
    }
}
