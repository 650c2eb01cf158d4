/*
 * Classifies media by file extension or MIME type against fixed lists.
 */
package app.common.util;

public class MediaTypes {
    // 媒体文件扩展名
    public final static String[] MEDIA_EXTENSIONS = {"mp4", "avi", "mkv", "m3u8", "3gp", "rmvb", "flv", "webm", "mov", "mp3", "ape", "wav", "aac", "ogg"};

    public static boolean isHls(String fileExt) {
        // Compared ignoring case; the extension is expected without its leading dot.
        return "m3u8".equalsIgnoreCase(fileExt) || "m3u".equalsIgnoreCase(fileExt);
    }

    /**
     * Extensions are checked first, then the MIME type, both by exact case-sensitive match. The
     * extension list includes audio types, so "mp3" also returns true.
     */
    public static boolean isVideo(String mimeType, String fileExt) {
        if (fileExt != null) {
            for (int i = 0; i < MediaTypes.MEDIA_EXTENSIONS.length; i++) {
                if (MediaTypes.MEDIA_EXTENSIONS[i].equals(fileExt))
                    return true;
            }
        }
        if (mimeType != null) {
            for (int i = 0; i < MediaTypes.VIDEO_MIME_TYPES.length; i++) {
                if (MediaTypes.VIDEO_MIME_TYPES[i].equals(mimeType))
                    return true;
            }
        }
        return false;
    }


    public final static String VIDEO_MIME_TYPES[] = {"video/mp4", "video/3gp", "video/3gpp", "video/mpg", "video/mpeg", "video/x-matroska", "video/webm"};


}
