/*
 * Downloads a URL synchronously over a shared OkHttp client with a 15-second connect timeout, and
 * writes the response body to a local file. downloadFile blocks the calling thread and reports
 * success as a boolean rather than throwing.
 */
package app.net;

import app.common.util.StreamCloser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    public static FileDownloader instance = new FileDownloader();

    public static FileDownloader getInstance() {
        return instance;
    }

    public final OkHttpClient client;

    public FileDownloader() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        client = builder.build();
    }

    public OkHttpClient getClient(){
        return client;
    }

    /**
     * okhttp 下载文件
     */
    public boolean downloadFile(String fileUrl, String destFileDir) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            Request request = new Request.Builder().url(fileUrl).build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // The destFileDir argument is used as the full target file path, not as a
                // directory. Any file already there is deleted before writing.
                File file = new File(destFileDir);
                if(file.exists()) {
                    file.delete();
                }

                // The body is copied in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buf = new byte[1024];
                int len = 0;
                is = response.body().byteStream();
                fos = new FileOutputStream(file);
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                return true;
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs on every path, including after return true, so both streams
            // are closed once the copy finishes.
            StreamCloser.closeQuietly(is);
            StreamCloser.closeQuietly(fos);
        }
        return false;
    }

}
