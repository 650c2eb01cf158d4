package app.hls.playlist;

import android.text.TextUtils;

/**
 * Wraps one media segment: its absolute URL, resolved at construction, and a local file name
 * derived from that URL.
 */
public class M3u8Segment {
    public String url;
    public String fileName;

    public M3u8Segment(String baseUrl, String url, float duration) {
        this.url = this.resolveUrl(baseUrl, url);
    }

    /**
     * Computed once and cached: the tail of url after the last character 47, cut at character 63,
     * then prefixed with url.hashCode() so equal tails from different URLs get different names.
     */
    public String getFileName() {
        if (TextUtils.isEmpty(this.fileName) && this.url != null) {
            int pos = this.url.lastIndexOf(47);
            if (pos > 0) {
                this.fileName = this.url.substring(pos + 1);
                int posq = this.fileName.indexOf(63);
                if (posq > 0) {
                    this.fileName = this.fileName.substring(0, posq);
                }

                this.fileName = this.url.hashCode() + this.fileName;
            }
        }

        return this.fileName;
    }

    /**
     * Scheme-relative URLs get "http:"; other relative ones use M3u8Parser.resolveUrl.
     */
    public final String resolveUrl(String base, String url) {
        if (url == null) {
            return null;
        } else if (url.startsWith("http")) {
            return url;
        } else {
            return url.startsWith("//") ? "http:" + url : M3u8Parser.resolveUrl(base, url);
        }
    }

    public String getUrl() {
        return this.url;
    }

    public void setDuration(long duration) {
    }
}
