/*
 * A test HTTP server over a folder. serve maps each request path to a file under root. It answers
 * 503 while failures is above zero, 404 for anything that is not a regular file, 200 for a whole
 * file and 206 for a range. Every Range header it honours is kept in ranges, active counts the
 * requests in progress, and delayPer4k slows each 4 KiB written so that a download can be caught
 * midway.
 */
package app.download;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/** Serves the files of a folder on 127.0.0.1, honouring "Range: bytes=a-[b]"; can send slowly. */
public class LocalFileServer implements AutoCloseable {
    public final File root;
    public final List<String> ranges = new CopyOnWriteArrayList<>();
    public final AtomicInteger active = new AtomicInteger();
    public volatile int delayPer4k;
    /** Answers this many requests with 503 first. */
    public final AtomicInteger failures = new AtomicInteger();
    private final HttpServer server;

    public LocalFileServer(File root) throws IOException {
        this.root = root;
        // Port 0 lets the system pick a free port, and url reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets parallel range requests be served at the same time.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
    }

    public String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    public File write(String name, byte[] data) throws IOException {
        File file = new File(root, name);
        Files.write(file.toPath(), data);
        return file;
    }

    private void serve(HttpExchange exchange) throws IOException {
        active.incrementAndGet();
        try {
            File file = new File(root, exchange.getRequestURI().getPath().substring(1));
            // getAndUpdate returns the count from before the decrement, so failures = 1 fails
            // exactly the first request, and Math.max keeps the count at zero afterwards.
            if (failures.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
                // -1 tells HttpServer that the response has no body.
                exchange.sendResponseHeaders(503, -1);
                return;
            }
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            long length = file.length(), start = 0, end = length - 1;
            String range = exchange.getRequestHeaders().getFirst("Range");
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            exchange.getResponseHeaders().add("Content-Type", Files.probeContentType(file.toPath()) == null
                    ? "application/octet-stream" : Files.probeContentType(file.toPath()));
            int code = 200;
            if (range != null && range.startsWith("bytes=")) {
                ranges.add(range);
                // The limit of 2 keeps an open end as an empty string, so bytes=100- gives [100, ]
                // and the response runs from byte 100 to the last byte.
                String[] parts = range.substring(6).split("-", 2);
                start = Long.parseLong(parts[0]);
                // An end past the file is cut back to its last byte.
                if (!parts[1].isEmpty()) end = Math.min(end, Long.parseLong(parts[1]));
                code = 206;
                exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + length);
            }
            // The length is the inclusive span, so bytes=0-4095 sends 4096 bytes.
            exchange.sendResponseHeaders(code, end - start + 1);
            byte[] buffer = new byte[4096];
            try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
                in.seek(start);
                for (long left = end - start + 1; left > 0; ) {
                    // read never asks for more than is left, so the body stops exactly at end.
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    out.write(buffer, 0, n);
                    left -= n;
                    if (delayPer4k > 0) Thread.sleep(delayPer4k);
                }
            } catch (IOException | InterruptedException closedByClient) {
                // the client went away (a paused download)
            }
        } finally {
            // Closing in finally ends the exchange on every path, including the early 503 and 404
            // returns, before the counter drops.
            exchange.close();
            active.decrementAndGet();
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
