package com.tellalin.tools.downloader.db;

import app.download.util.BrowserWebViewClient;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Entity class representing a download task with all its properties and metadata.
 * 
 * <p>This class contains all the information needed to manage a download task,
 * including URLs, file paths, progress tracking, status information, and M3U8
 * support. It's annotated with GreenDAO annotations for database persistence.</p>
 */
@Keep
@Entity
public class DownloadInfo {
    /** Unique identifier for the download task */
    @Id
    private Long id;

    /** URL of the file to download */
    private String url;

    /** Name of the file to be saved */
    private String fileName;

    /** Directory path where the file will be saved */
    private String savePath;

    /** Cookie string for authenticated requests */
    private String cookie;

    /** User agent string for the download */
    private String userAgent;

    /** Referer URL for the download request */
    private String referer;

    /** MIME type of the file */
    private String mimeType;

    /** Network type allowed for this download */
    private int allowNetworkType;

    /** Custom tag for categorizing the download */
    private String tag;

    /** Total size of the file in bytes */
    private long totalBytes;

    /** Currently downloaded bytes */
    private long currentBytes;

    /** Current download speed */
    private long speed;

    /** Current status of the download task */
    private int status;

    /** Timestamp when the download task was created */
    private long createDate;

    /** Number of retry attempts for this download */
    private int retryCount;

    /** Whether this download task has been deleted */
    private boolean deleted;

    /** Whether download notifications are enabled for this task */
    private boolean notify = true;

    /** Whether this is an M3U8 (HLS) download */
    private boolean isM3u8;

    /** Total number of transport stream segments for M3U8 downloads */
    private int totalTs;

    /** Number of finished transport stream segments for M3U8 downloads */
    private int finishedTs;

    /** Number of threads allocated for this download */
    private int threadCount;

    /** List of thread information for multi-threaded downloads */
    @Convert(converter = ThreadInfoConverter.class, columnType = String.class)
    private List<DownloadThreadInfo> threadInfos;

    /** Whether this download is in privacy mode */
    private boolean privacy;

    /** Type/category of the download */
    private String type;

    /** Web URL associated with the download */
    private String webUrl;

    /** Additional extra field 1 */
    private String extra1;

    /** Additional extra field 2 */
    private String extra2;

    /** Additional extra field 3 */
    private String extra3;

    /** Selection state for UI operations */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public DownloadInfo() {
    }

    @Generated(hash = 2080500190)
    public DownloadInfo(Long id, String url, String fileName, String savePath,
            String cookie, String userAgent, String referer, String mimeType,
            int allowNetworkType, String tag, long totalBytes,
            long currentBytes, long speed, int status, long createDate,
            int retryCount, boolean deleted, boolean notify,
            boolean isM3u8,int totalTs, int finishedTs, int threadCount,
            List<DownloadThreadInfo> threadInfos, boolean privacy,
            String type, String webUrl, String extra1, String extra2,
            String extra3) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.savePath = savePath;
        this.cookie = cookie;
        this.userAgent = userAgent;
        this.referer = referer;
        this.mimeType = mimeType;
        this.allowNetworkType = allowNetworkType;
        this.tag = tag;
        this.totalBytes = totalBytes;
        this.currentBytes = currentBytes;
        this.speed = speed;
        this.status = status;
        this.createDate = createDate;
        this.retryCount = retryCount;
        this.deleted = deleted;
        this.notify = notify;
        this.isM3u8 = isM3u8;
        this.totalTs = totalTs;
        this.finishedTs = finishedTs;
        this.threadCount = threadCount;
        this.threadInfos = threadInfos;
        this.privacy = privacy;
        this.type = type;
        this.webUrl = webUrl;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    public synchronized void increaseCurrentBytes(long increment){
        currentBytes += increment;
    }

    public synchronized void increaseFinishedTs(){
        finishedTs++;
    }

    public String getFullSaveFilePath(){
        return savePath + fileName;
    }

    public String getTsSavePath(){
        if(isM3u8){
            return (savePath + "." + BrowserWebViewClient.toDirectoryName(fileName) + "/");
        }else{
            return "";
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public long getCurrentBytes() {
        long currentBytes = this.currentBytes;
        if(threadInfos!=null){
            currentBytes = 0;
            for(DownloadThreadInfo threadInfo: threadInfos){
                currentBytes += threadInfo.getProgress();
            }
        }
        return currentBytes > totalBytes ? totalBytes : currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void increaseRetryCount() {
        this.retryCount += 1;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getProgress() {
        if(isM3u8){
            return totalTs > 0 ? (int) ((finishedTs * 100) / totalTs)  : 0;
        }else{
            return totalBytes > 0 ? (int) ((getCurrentBytes() * 100) / totalBytes)  : 0;
        }
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean getNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public boolean getIsM3u8() {
        return isM3u8;
    }

    public void setIsM3u8(boolean isM3u8) {
        this.isM3u8 = isM3u8;
    }

    public int getTotalTs() {
        return totalTs;
    }

    public void setTotalTs(int totalTs) {
        this.totalTs = totalTs;
    }


    public int getFinishedTs() {
        return finishedTs;
    }

    public void setFinishedTs(int finishedTs) {
        this.finishedTs = finishedTs;
    }

    public int getIdIntValue() {
        return id != null ? id.intValue() : -1;
    }

    public int getAllowNetworkType() {
        return this.allowNetworkType;
    }

    public void setAllowNetworkType(int allowNetworkType) {
        this.allowNetworkType = allowNetworkType;
    }

    public boolean getDeleted() {
        return this.deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public int getThreadCount() {
        return this.threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public List<DownloadThreadInfo> getThreadInfos() {
        return threadInfos;
    }

    public void setThreadInfos(List<DownloadThreadInfo> threadInfos) {
        this.threadInfos = threadInfos;
    }

    public boolean getPrivacy() {
        return this.privacy;
    }

    public void setPrivacy(boolean privacy) {
        this.privacy = privacy;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWebUrl() {
        if(!TextUtils.isEmpty(referer)){
            return referer;
        }
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getExtra1() {
        return this.extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return this.extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return this.extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    @Override
    public String toString() {
        return "fileName=" + fileName + " url=" + url;
    }

    /**
     * Type converter for DownloadThreadInfo list serialization.
     * 
     * <p>This converter handles the serialization and deserialization of
     * DownloadThreadInfo lists to/from JSON strings for database storage.</p>
     */
    public static class ThreadInfoConverter implements PropertyConverter<List<DownloadThreadInfo>, String> {
        /**
         * Converts a list of DownloadThreadInfo objects to JSON string for database storage.
         * 
         * @param value The list of thread info objects
         * @return JSON string representation, or null if the list is empty or conversion fails
         */
        @Override
        public String convertToDatabaseValue(List<DownloadThreadInfo> value) {
            try {
                if (value != null && !value.isEmpty()) {
                    return JSON.toJSONString(value);
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Converts a JSON string to a list of DownloadThreadInfo objects from database storage.
         * 
         * @param databaseValue The JSON string from database
         * @return List of DownloadThreadInfo objects, or null if the value is empty or conversion fails
         */
        @Override
        public List<DownloadThreadInfo> convertToEntityProperty(String databaseValue) {
            if (!TextUtils.isEmpty(databaseValue)) {
                try {
                    List<DownloadThreadInfo> list = JSON.parseArray(databaseValue, DownloadThreadInfo.class);
                    return list;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return null;
        }
    }
}
