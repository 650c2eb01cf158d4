// Stand-in for the news feed API (categories and recalled items per scene), for runs and tests on
// this machine: point the news.base.url system property at getBaseUrl().
package standin.news;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Serves what a data file holds: {"pageSize":N,"categories":[...],"items":{"sceneId":[...]}}.
 * GET cn_news_api/newsfeed/api/v1/categories answers the categories; POST
 * bs_contents_api/gateways/matter/recall with {"sceneID","page"} answers that scene's page as a
 * top-level array (empty past the last page or for an unknown scene).
 */
public class NewsFeedServer {
    private final JSONObject data;
    private HttpServer server;

    public NewsFeedServer(Path dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
    }

    /**
     * Listens on 127.0.0.1 at the given port; 0 takes a free one.
     */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cn_news_api/newsfeed/api/v1/categories", this::categories);
        server.createContext("/bs_contents_api/gateways/matter/recall", this::recall);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void categories(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        answer.put("success", "true");
        answer.put("message", "");
        answer.put("categories", data.getJSONArray("categories"));
        send(exchange, 200, answer.toJSONString());
    }

    private void recall(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "");
            return;
        }
        JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8));
        JSONArray items = data.getJSONObject("items").getJSONArray(request.getString("sceneID"));
        int pageSize = data.getIntValue("pageSize");
        int page = Math.max(1, request.getIntValue("page"));
        JSONArray answer = new JSONArray();
        if (items != null) {
            for (int i = (page - 1) * pageSize; i < Math.min(items.size(), page * pageSize); i++) {
                answer.add(items.get(i));
            }
        }
        send(exchange, 200, answer.toJSONString());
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
