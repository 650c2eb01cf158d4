/*
 * Fetches an HLS playlist over HTTP, turns its lines into an M3u8Playlist of segment URLs plus
 * optional AES key details, then fetches the key, and later joins segment files already on disk
 * into one output file. Callers run parsePlaylist first, then checkKey on its result, then
 * downloadSegments once every segment file exists under the given directory. A playlist that
 * points to another playlist is followed recursively, with one shared set of visited URLs so that
 * a loop ends in an error instead of endless requests. The URL helpers getBaseUrl and resolveUrl
 * are also used by M3u8Playlist and M3u8Segment.
 */
package app.hls.playlist;

import app.download.task.HttpClientHolder;
import app.common.util.StreamCloser;

import android.text.TextUtils;

import com.tellalin.tools.downloader.task.StopRequestException;

import downloader.logging.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

public class M3u8Parser {

    public static M3u8Playlist parsePlaylist(HttpClientHolder clientHolder, String playlistUrl,
                                             String userAgent, String referer, String cookies) throws StopRequestException {
        return parsePlaylist(clientHolder, playlistUrl, userAgent, referer, cookies, new HashSet<String>());
    }

    /**
     * Each URL is added to visited before it is fetched, and visited is never cleared, so reaching
     * the same URL twice in one chain stops with code 495.
     */
    private static M3u8Playlist parsePlaylist(HttpClientHolder clientHolder, String playlistUrl,
                                              String userAgent, String referer, String cookies,
                                              Set<String> visited) throws StopRequestException {
        if (!visited.add(playlistUrl)) {
            throw new StopRequestException(495, "Playlist references itself: " + playlistUrl);
        }
        M3u8Playlist playlist = null;
        BufferedReader reader = null;

        try {
            Request.Builder builder = (new Request.Builder()).url(playlistUrl);
            if (!TextUtils.isEmpty(userAgent)) {
                builder.addHeader("User-Agent", userAgent);
            }

            if (!TextUtils.isEmpty(referer)) {
                builder.addHeader("Referer", referer);
            }

            if (!TextUtils.isEmpty(cookies)) {
                builder.addHeader("cookie", cookies);
            }

            // A non-success status closes the response and is rethrown with the server's code and
            // message; any IOException becomes code 495.
            Response resp = clientHolder.getClient().newCall(builder.build()).execute();
            if (resp.isSuccessful()) {
                String baseUrl = getBaseUrl(playlistUrl);
                playlist = new M3u8Playlist();
                playlist.setBaseUrl(baseUrl);
                reader = new BufferedReader(resp.body().charStream());

                // duration keeps the last #EXTINF value until the next media line uses it, then
                // resets to zero, so a segment line without its own #EXTINF gets 0.
                float duration = 0.0F;
                boolean isDape = false;
                String line;
                while ((line = reader.readLine()) != null) {

                    if (line.length() <= 0) {
                        continue;
                    }
                    if (line.startsWith("#EXT")) {
                        if (line.startsWith("#EXTINF:")) {
                            // Example: "#EXTINF:9.5," leaves "9.5," after the tag, and the split
                            // gives "9.5"; a value that does not parse keeps the previous
                            // duration.
                            String[] xs = line.substring(8).split(",");
                            try {
                                duration = Float.parseFloat(xs[0]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            String keyMethod;
                            String keyUrl;
                            if (line.startsWith("#EXT-X-KEY:")) {
                                keyMethod = null;
                                keyUrl = null;
                                String keyIv = null;
                                int pos = line.indexOf("METHOD=");
                                int posComma;
                                // METHOD is taken only when a comma follows it, so a tag whose
                                // last attribute is METHOD leaves keyMethod null and the key is
                                // ignored.
                                if (pos >= 0 && (posComma = line.indexOf(",", pos)) > pos) {
                                    keyMethod = line.substring(pos + 7, posComma);
                                }

                                pos = line.indexOf("URI=\"");
                                if (pos > 0) {
                                    pos += 5;
                                    posComma = line.indexOf("\"", pos);
                                    if (posComma > pos) {
                                        keyUrl = line.substring(pos, posComma);
                                    }
                                }

                                // IV runs to the next comma or to the end of the line; it is
                                // lowercased below so that a "0X" prefix also passes the "0x"
                                // check in setIv.
                                pos = line.indexOf("IV=");
                                if (pos > 0) {
                                    posComma = line.indexOf(",", pos);
                                    if (posComma > pos) {
                                        keyIv = line.substring(pos + 3, posComma);
                                    } else {
                                        keyIv = line.substring(pos + 3);
                                    }
                                }

                                // Key settings are stored only when both method and URI were
                                // found, and a later complete key tag overwrites earlier ones.
                                if (!TextUtils.isEmpty(keyUrl) && !TextUtils.isEmpty(keyMethod)) {
                                    playlist.setKeyMethod(keyMethod);
                                    playlist.setKeyUrl(keyUrl);
                                    if (!TextUtils.isEmpty(keyIv)) {
                                        playlist.setIv(keyIv.toLowerCase());
                                    }
                                }
                            } else if (line.startsWith("#EXT-X-STREAM-INF")) {
                                isDape = true;
                            }
                        }
                        continue;
                    }

                    // 包含.m3u8 或 位于 #EXT-X-STREAM-INF 之后的行均认为是双层m3u8
                    if (line.contains(".m3u8") || isDape) {
                        if (line.startsWith("http")) {
                            playlist = parsePlaylist(clientHolder, line, userAgent, referer, cookies, visited);
                        } else {
                            playlist = parsePlaylist(clientHolder, resolveUrl(baseUrl, line), userAgent, referer, cookies, visited);
                        }
                        return playlist;
                    }

                    // 最后是ts行
                    playlist.addSegment(new M3u8Segment(baseUrl, line, duration));
                    duration = 0.0F;
                }

                return playlist;
            } else {
                resp.close();
                throw new StopRequestException(resp.code(), resp.message());
            }
        } catch (IOException e) {
            throw new StopRequestException(495, e.getMessage());
        } finally {
            StreamCloser.closeQuietly(reader);
        }
    }

    public static String getBaseUrl(String m3u8url) {
        String tmp = m3u8url;

        int pos = m3u8url.indexOf(".m3u8?");
        if (pos > 0) {
            m3u8url = m3u8url.substring(0, pos);
        }

        int slashPos = m3u8url.lastIndexOf("/");
        tmp = tmp.substring(0, slashPos + 1);

        return tmp;
    }

    public static String resolveUrl(String s, String s2) {
        String[] split = s.split("/");
        String[] split2 = s2.split("/");
        boolean f1 = s2.startsWith("/");
        String ts_id = null;
        if (f1) {
            ts_id = split2[1];
        } else {
            ts_id = split2[0];
        }

        // Cut the base at the first path part that the relative path starts with
        int off = 0;
        boolean found = false;
        for (String str : split) {
            if (str.equals(ts_id)) {
                s = s.substring(0, off);
                found = true;
                break;
            }
            off += str.length() + 1;
        }
        if (f1 && !found) {
            int hostEnd = s.indexOf('/', s.indexOf("//") + 2);
            if (hostEnd > 0) s = s.substring(0, hostEnd);
        }
        // These branches leave exactly one slash at the join: drop the base's trailing slash when
        // s2 has a leading one, add one when neither has it.
        boolean f2 = s.endsWith("/");

        if (f1 && f2) s = s.substring(0, s.length() - 1) + s2;
        else if (!f1 && !f2) s = s.concat("/").concat(s2);
        else s = s.concat(s2);

        return s;
    }


    /**
     * Does nothing unless the playlist has segments and an AES-128 key URL; the key is fetched
     * with the same headers as the playlist. Failures are only logged, so hasKey stays false after
     * them.
     */
    public static void checkKey(HttpClientHolder clientHolder, M3u8Playlist playlist, String userAgent, String referer, String cookies) {
        if (playlist != null && playlist.isValid() && playlist.isEncrypted()) {
            InputStream ins = null;

            try {
                Request.Builder builder = (new Request.Builder()).url(playlist.getKeyUrl());
                if (!TextUtils.isEmpty(userAgent)) {
                    builder.addHeader("User-Agent", userAgent);
                }
                if (!TextUtils.isEmpty(referer)) {
                    builder.addHeader("Referer", referer);
                }
                if (!TextUtils.isEmpty(cookies)) {
                    builder.addHeader("cookie", cookies);
                }

                Response resp = clientHolder.getClient().newCall(builder.build()).execute();
                ins = resp.body().byteStream();
                if (resp.isSuccessful()) {
                    byte[] buffer = new byte[128];
                    int read = 0;
                    int c;
                    // Reads in a loop because one read may return fewer bytes than asked; at most
                    // 128 bytes are taken, and setKey keeps them only if exactly 16 arrived.
                    while (read < buffer.length && (c = ins.read(buffer, read, buffer.length - read)) > 0) {
                        read += c;
                    }
                    if (read > 0) {
                        playlist.setKey(Arrays.copyOf(buffer, read));
                    }
                }
            } catch (Exception e) {
                Logger.logInfo("checkM3u8Key error=" + e.toString());
            } finally {
                StreamCloser.closeQuietly(ins);
            }

        }
    }

    /**
     * Concatenates segment files into saveFile in playlist order. path is prepended to each file
     * name with no separator added, so it must end with one. Any missing or unreadable file
     * returns false and may leave saveFile partly written.
     */
    public static boolean downloadSegments(M3u8Playlist playlist, String path, String saveFile) {
        if (playlist != null && playlist.isValid()) {
            BufferedOutputStream outs = null;
            FileOutputStream fos = null;

            boolean result;
            try {
                fos = new FileOutputStream(saveFile);
                outs = new BufferedOutputStream(fos);

                byte[] buffer = new byte[16384];


                ArrayList<M3u8Segment> segments = playlist.getSegments();

                for (int i = 0, n = segments.size(); i < n; i++) {
                    appendFile(outs, path +((M3u8Segment) segments.get(i)).getFileName(), buffer);
                }
                outs.flush();

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            } finally {
                StreamCloser.closeQuietly(fos);
                StreamCloser.closeQuietly(outs);
            }

            return result;
        } else {
            return false;
        }
    }

    /**
     * Copies the whole file into bos without flushing; downloadSegments flushes once after the
     * last file, and the shared buffer is overwritten on each read.
     */
    public static void appendFile(BufferedOutputStream bos, String file, byte[] buffer) throws IOException {
        FileInputStream fis = null;
        BufferedInputStream bis = null;

        try {
            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);

            int c;
            while ((c = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, c);
            }
        } finally {
            StreamCloser.closeQuietly(fis);
            StreamCloser.closeQuietly(bis);
        }

    }
}
