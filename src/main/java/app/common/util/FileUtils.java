/*
 * Static helpers for directories, file names, UTF-8 text files read and written through Okio, and
 * MD5 hashing of file contents. Each method works directly on a path string and keeps no state.
 * The text and hash methods catch their own exceptions and return false or an empty string instead
 * of throwing.
 */
package app.common.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class FileUtils {
    /**
     * 检查文件夹是否存在,不存在就创建一个
     */
    public static boolean ensureDirectory(String path) {
        File file = new File(path);
        // Also true when the path already exists as a plain file; mkdirs creates any missing
        // parent directories.
        return file.exists() || file.mkdirs();
    }

    /**
     * Null or empty input gives an empty string. Each of the characters \ / : ? * " < > | becomes
     * an underscore, and spaces are removed, so "a b/c?.txt" becomes "ab_c_.txt".
     */
    public static String sanitizeFileName(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            fileName = fileName
                .replace("\\", "_")
                .replace("/", "_")
                .replace(":", "_")
                .replace("?", "_")
                .replace("*", "_")
                .replace("\"", "_")
                .replace("<", "_")
                .replace(">", "_")
                .replace("|", "_")
                .replace(" ", "");
        } else {
            fileName = "";
        }
        return fileName;
    }


    /**
     * 根据url获取文件扩展名
     */
    public static String getExtension(String url) {
        // Returns the text after the last dot, so "clip.mp4" gives "mp4". Null, an empty string,
        // input with no dot, or input whose dot is the last character (for example "file.") is
        // returned unchanged.
        if (url != null && url.length() > 0) {
            int i = url.lastIndexOf('.');
            if (i > -1 && i < url.length() - 1) return url.substring(i + 1);
        }
        return url;
    }

    public static String removeExtension(String fileOrUrl) {
        String removed = fileOrUrl;
        if (removed != null && removed.length() > 0) {
            // Cuts at the last dot only, so "a.tar.gz" becomes "a.tar" and "name." becomes "name".
            // Input with no dot is returned as is.
            int i = removed.lastIndexOf('.');
            if (i > -1 && i < removed.length()) removed = removed.substring(0, i);
        }
        return removed;
    }



    /**
     * 删除某个路径下的文件
     */
    public static boolean deleteFile(String path) {
        // False for a null path or when the delete fails; File.delete removes a directory only if
        // it is empty.
        return path != null && new File(path).delete();
    }



    /**
     * 判断路径是否文件夹
     */
    /**
     * True for an existing directory whose entries can be listed.
     */
    public static boolean isDirectoryAccessible(String path) {
        File dir = new File(path);
        return dir.isDirectory() && dir.canRead() && dir.canExecute();
    }

    /**
     * Makes the directory if needed; true when files can then be written into it.
     */
    public static boolean isDirectoryWritable(String path) {
        File dir = new File(path);
        // mkdirs also creates missing parents. The result is false when creation fails or the
        // directory cannot be written.
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    public static boolean isDirectory(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 加载txt文件内容
     */
    public static String readText(String localPath) {
        // Stays empty when the file is missing, is not a regular file, or cannot be read, so
        // callers cannot tell an empty file from a failure.
        String text = "";
        File file = new File(localPath);
        if (file.exists() && file.isFile()) {
            BufferedSource source = null;
            try {
                source = Okio.buffer(Okio.source(file));
                text = source.readUtf8();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamCloser.closeQuietly(source);
            }
        }
        return text;
    }

    public static boolean writeText(String localPath, String content) {
        // Null or empty content returns false before the existing file is touched.
        if (TextUtils.isEmpty(content)) return false;
        File file = new File(localPath);
        // Any existing file is deleted first so the new content replaces it; if that delete fails,
        // createNewFile returns false and the method gives up.
        if (file.exists()) file.delete();
        try {
            if (!file.createNewFile()) return false;
        } catch (IOException e) {
            return false;
        }
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(file));
            sink.writeUtf8(content);
            sink.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamCloser.closeQuietly(sink);
        }
        return true;
    }




    public static String getFileMd5(String localFilePath) {
        MessageDigest digest;
        RandomAccessFile fis = null;
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            File f = new File(localFilePath);
            if (!f.exists()) return "";
            fis = new RandomAccessFile(f, "r");
            // The file is read in 10 MiB chunks, and this buffer is allocated anew on every call.
            final byte[] buffer = new byte[1024 * 1024 * 10 /*10M*/];
            while ((len = fis.read(buffer)) != -1) digest.update(buffer, 0, len);
            // Signum 1 makes the digest a positive number. toString drops leading zero digits, so
            // the next loop pads the result to 32 hex digits; a digest that starts with byte 0x0a
            // yields 31 characters and gets one "0" prepended.
            String md5 = new BigInteger(1, digest.digest()).toString(16);
            while (md5.length() < 32) md5 = "0" + md5;
            return md5;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after any caught exception, so a failed read returns the same empty string as a
        // missing file.
        return "";
    }
}
