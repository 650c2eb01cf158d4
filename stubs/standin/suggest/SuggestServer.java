// Stand-in for the search-suggestion endpoint (su?wd=), for runs and tests on this machine: point
// the suggest.base.url system property at getBaseUrl().
package standin.suggest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Answers GET su?wd=TEXT with the words of a word list (one a line) that start with TEXT, ignoring
 * case, in list order, as JSONP: window.baidu.sug({q:"TEXT",p:false,s:["w1","w2"]});
 */
public class SuggestServer {
    private final List<String> words;
    private HttpServer server;

    public SuggestServer(Path wordList) throws IOException {
        words = new ArrayList<>();
        for (String line : Files.readAllLines(wordList, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                words.add(line.trim());
            }
        }
    }

    /**
     * Listens on 127.0.0.1 at the given port; 0 takes a free one.
     */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/su", this::suggest);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void suggest(HttpExchange exchange) throws IOException {
        String query = "";
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith("wd=")) {
                    query = URLDecoder.decode(pair.substring(3), "UTF-8");
                }
            }
        }
        String prefix = query.toLowerCase(Locale.ROOT);
        StringBuilder list = new StringBuilder();
        for (String word : words) {
            if (!prefix.isEmpty() && word.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                list.append(list.length() == 0 ? "" : ",").append(quote(word));
            }
        }
        byte[] body = ("window.baidu.sug({q:" + quote(query) + ",p:false,s:[" + list + "]});")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/javascript; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
