// Stand-in for the config API (v1/config, websites, search_engines, adblocker, video_sniffer, adsconfig,
// app_update and the rule files they point to), for runs and tests on this machine: point the
// config.base.url system property at getBaseUrl().
package standin.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Answers from the files of a data folder: websites.json and search_engines.json (arrays),
 * adsconfig.json ({"blackhost":[...],"result":[...]}), app_update.json (the newest version), every
 * file in adblock/ (one rules list each, keyed by its name) and video/get_video.dat (the sniffer
 * script). Versions are the files' modification times (the version code for the app); the rule
 * and script entries carry the address and the MD5 of the file as it is now. Every v1 call is a
 * POST with a JSON body; GET files/... serves the folder's files.
 */
public class ConfigServer {
    private final File dir;
    private HttpServer server;

    public ConfigServer(File dataDir) {
        dir = dataDir;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/", this::api);
        server.createContext("/files/", this::file);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())
                || JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) == null) {
            send(exchange, 400, "");
            return;
        }
        JSONObject answer = new JSONObject();
        switch (exchange.getRequestURI().getPath().substring("/v1/".length())) {
            case "config":
                JSONObject versions = new JSONObject();
                versions.put("topsites", new File(dir, "websites.json").lastModified());
                versions.put("searchEngines", new File(dir, "search_engines.json").lastModified());
                versions.put("ads", new File(dir, "adsconfig.json").lastModified());
                versions.put("video", new File(dir, "video/get_video.dat").lastModified());
                long adblocker = 0;
                for (File rules : adblockFiles()) {
                    adblocker = Math.max(adblocker, rules.lastModified());
                }
                versions.put("adblocker", adblocker);
                JSONObject app = readObject("app_update.json");
                versions.put("appVersion", app == null ? 0 : app.getLongValue("versionCode"));
                answer.put("result", versions);
                break;
            case "websites":
                answer.put("result", JSON.parseArray(read("websites.json")));
                break;
            case "search_engines":
                answer.put("result", JSON.parseArray(read("search_engines.json")));
                break;
            case "adsconfig":
                answer = readObject("adsconfig.json");
                break;
            case "app_update":
                answer.put("result", readObject("app_update.json"));
                break;
            case "adblocker":
                JSONArray items = new JSONArray();
                for (File rules : adblockFiles()) {
                    JSONObject item = new JSONObject();
                    item.put("keyName", rules.getName().replaceFirst("\\.[^.]*$", ""));
                    item.put("update", rules.lastModified());
                    item.put("path", getBaseUrl() + "files/adblock/" + rules.getName());
                    item.put("md5", md5(rules));
                    items.add(item);
                }
                answer.put("result", items);
                break;
            case "video_sniffer":
                File script = new File(dir, "video/get_video.dat");
                JSONObject sniffer = new JSONObject();
                sniffer.put("path", getBaseUrl() + "files/video/get_video.dat");
                sniffer.put("md5", md5(script));
                answer.put("result", sniffer);
                break;
            default:
                send(exchange, 404, "");
                return;
        }
        send(exchange, 200, answer == null ? "{}" : answer.toJSONString());
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(dir, exchange.getRequestURI().getPath().substring("/files/".length()));
        if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "");
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private File[] adblockFiles() {
        File[] files = new File(dir, "adblock").listFiles(File::isFile);
        return files == null ? new File[0] : files;
    }

    private String read(String name) throws IOException {
        File file = new File(dir, name);
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    private JSONObject readObject(String name) throws IOException {
        String text = read(name);
        return text == null ? null : JSON.parseObject(text);
    }

    private static String md5(File file) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
