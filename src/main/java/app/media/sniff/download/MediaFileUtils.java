/*
 * Classifies URLs as media by file extension or MIME type. getExtension pulls the extension from a
 * URL's last path segment, accepting it only when the segment matches getUrlNameRegex; isMediaFile
 * compares extension and MIME type against the fixed lists, and VideoScriptInjector combines these
 * with isYoutubeUrl before queueing a download.
 */
package app.media.sniff.download;

import app.common.util.UrlUtils;

import java.util.regex.Pattern;

public class MediaFileUtils {

    /**
     * Extension and MIME matches are exact and case-sensitive, so "MP4" is not found here.
     */
    public static final String[] mediaExtensions = new String[] {
            "mp4", "avi", "mkv", "m3u8", "3gp", "rmvb", "flv", "webm", "mov", "mp3", "ape", "wav", "aac", "ogg"
    };

    public static final String[] mediaMimeTypes = new String[] {
            "video/mp4", "video/3gp", "video/3gpp", "video/mpg", "video/mpeg",
            "video/x-matroska", "video/webm"
    };

    public static final String[] audioExtensions = new String[] {
            "mp3", "ape", "wav", "aac", "ogg"
    };

    public static String getExtension(String uri) {
        if (UrlUtils.isValidUrl(uri)) {
            String url = uri;
            int fragment = url.lastIndexOf('#');
            if (fragment > 0) {
                url = url.substring(0, fragment);
            }

            int query = url.lastIndexOf('?');
            if (query > 0) {
                url = url.substring(0, query);
            }

            int filenamePos = url.lastIndexOf('/');
            if (filenamePos == url.length() - 1) {
                url = url.substring(0, url.length() - 1);
                filenamePos = url.lastIndexOf('/');
            }
            String filename = (filenamePos >= 0) ? url.substring(filenamePos + 1) : url;
            // The regex is chosen from the whole URL, so on imdb.com a name containing '@' is also
            // accepted.
            if (!filename.isEmpty() && Pattern.matches(getUrlNameRegex(url), filename)) {
                int dotPos = filename.lastIndexOf('.');
                if (dotPos >= 0) {
                    return filename.substring(dotPos + 1);
                }
            }
        }
        return "";
    }

    public static boolean isMediaFile(String mimeType, String extension) {
        if (extension != null) {
            for (int i = 0; i < mediaExtensions.length; i++) {
                if (mediaExtensions[i].equals(extension)) {
                    return true;
                }
            }
        }

        if (mimeType != null) {
            for (int i = 0; i < mediaMimeTypes.length; i++) {
                if (mediaMimeTypes[i].equals(mimeType)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isYoutubeUrl(String url) {
        if (url != null) {
            return url.contains("youtube.com");
        }
        return false;
    }

    public static String getUrlNameRegex(String url) {
        if (url.contains("imdb.com")) {
            return "[a-zA-Z_0-9\\.\\-\\(\\)\\%\\@]+";
        }
        return "[a-zA-Z_0-9\\.\\-\\(\\)\\%]+";
    }


    /**
     * Case-insensitive, and m3u counts as well.
     */
    public static boolean isM3u8(String extension) {
        return ("m3u8".equalsIgnoreCase(extension) || "m3u".equalsIgnoreCase(extension));
    }
}
