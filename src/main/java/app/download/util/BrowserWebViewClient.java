package app.download.util;

import app.common.util.FileUtils;

import java.io.File;

/**
 * File helpers of the download tasks: the hidden folder that holds a playlist's segments while they
 * download, and its removal.
 */
public class BrowserWebViewClient {

    /** Name of the segment folder of a download: the file name without its extension. */
    public static String toDirectoryName(String fileName) {
        return FileUtils.removeExtension(fileName);
    }

    /** Deletes a folder with everything in it; false when something stayed. */
    public static boolean deleteDirectory(String path) {
        return path != null && !path.isEmpty() && deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
