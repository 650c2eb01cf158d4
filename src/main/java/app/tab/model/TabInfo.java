package app.tab.model;

import app.media.sniff.download.MediaFileUtils;

public class TabInfo {

    public String id;

    public String title;

    public String name;

    public String thumbnailUrl;

    public String path;

    public String url;

    public String extension;

    public long time = 0;

    /** The media URL as sniffed; url later becomes the file name. */
    public final String mediaUrl;

    /**
     * uiMode is not stored. Callers pass the page title, the referring page, 0, the media URL, the
     * MIME type and the extension: the media URL is also url, the referrer is also thumbnailUrl
     * (sent as Referer) and the title is also name. time stays 0 until its setter runs.
     */
    public TabInfo(String id, String title, int uiMode, String name, String path, String extension) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.extension = extension;
        this.url = name;
        this.mediaUrl = name;
        this.thumbnailUrl = title;
        this.name = id;
    }

    /**
     * Audio if the path starts with "Audio/" or the extension exactly equals an entry in
     * MediaFileUtils.audioExtensions. Both checks are case-sensitive. A null path and a null
     * extension give false.
     */
    public boolean isAudio() {
        if (path != null && path.startsWith("Audio/")) {
            return true;
        }
        if(extension != null) {
            for (int i = 0; i < MediaFileUtils.audioExtensions.length; i++) {
                if (MediaFileUtils.audioExtensions[i].equals(extension)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getID() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The media URL, as the resource list plays and downloads it.
     */
    public String getMimeType() {
        return mediaUrl;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getExtension() {
        return extension;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
