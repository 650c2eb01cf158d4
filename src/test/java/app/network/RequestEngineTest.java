/*
 * Drives the engine's SessionRepeater against a JDK HttpServer bound to a free local port and
 * checks synchronous GET and POST, redirect following, a refused connect, and asynchronous
 * delivery with cancellation. startServer gives each test a fresh server and engine, and every
 * handler answers through answer, which adds the X-Served-By header the tests look for. The /slow
 * handler counts down slowArrived and then parks on slowRelease, so a request can be caught in
 * flight. stopServer releases that latch before stopping the server.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.network.aidl.BodyHandler;
import app.network.aidl.ResponseHandle;
import app.network.aidl.session.ResponseCallbackAdapter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import net.welsania.session.SessionRepeater;

import anet.channel.util.ErrorConstant;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.entity.BodyHandlerEntry;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Requests sent through the engine's own entry (SessionRepeater) to a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestEngineTest {
    private HttpServer server;
    private String base;
    /**
     * Counted down once /slow has received a request, so the cancel test knows the request is in
     * flight.
     */
    private final CountDownLatch slowArrived = new CountDownLatch(1);
    /**
     * Nothing in the tests releases it; only stopServer counts it down.
     */
    private final CountDownLatch slowRelease = new CountDownLatch(1);
    private SessionRepeater engine;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hello", exchange -> {
            byte[] in = exchange.getRequestBody().readAllBytes();
            // GET gets hello with 200, and any other method gets its own body echoed after "got "
            // with 201, so the POST test can see that the uploaded bytes reached the server.
            String body = "GET".equals(exchange.getRequestMethod()) ? "hello" : "got " + new String(in, StandardCharsets.UTF_8);
            answer(exchange, "GET".equals(exchange.getRequestMethod()) ? 200 : 201, body);
        });
        server.createContext("/moved", exchange -> {
            // A relative Location: the engine has to resolve it against the server's address to
            // land on /hello.
            exchange.getResponseHeaders().add("Location", "/hello");
            answer(exchange, 302, "");
        });
        server.createContext("/slow", exchange -> {
            slowArrived.countDown();
            try {
                // Waits at most 10 seconds, so a handler whose latch is never released still
                // answers and ends.
                slowRelease.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            answer(exchange, 200, "late");
        });
        // A cached pool lets /slow block one thread while other requests are still served.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        engine = new SessionRepeater(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        // Released before stop, so a /slow handler that is still waiting returns at once instead
        // of sitting out its timeout.
        slowRelease.countDown();
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("X-Served-By", "test");
        // For HttpServer, -1 means no body, which the empty 302 needs; 0 would announce a chunked
        // body of unknown length.
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    @Test
    public void getAndPostComeBackWithStatusHeadersAndBody() throws Exception {
        NetworkResponse get = engine.send(new ParcelableRequest(base + "/hello"));
        assertEquals(200, get.statusCode);
        // JDK Headers normalise a name to an upper-case first letter and lower case after it, so
        // X-Served-By goes out as X-served-by, which is the key used here.
        assertEquals("test", get.connHeadFields.get("X-served-by").get(0));
        assertEquals("hello", new String(get.bytedata, StandardCharsets.UTF_8));

        byte[] payload = "name=value".getBytes(StandardCharsets.UTF_8);
        ParcelableRequest post = new ParcelableRequest(base + "/hello");
        post.OooOOO0 = "POST";
        // The body is pulled through read until isComplete is true; each call copies as much of
        // the 10-byte payload as fits the buffer and advances read.
        post.OooO0oo = new BodyHandlerEntry(new BodyHandler.BodyHandlerStub() {
            int read = 0;

            @Override
            public android.os.IBinder asBinder() {
                return this;
            }

            @Override
            public int read(byte[] buffer) {
                // With a 4-byte buffer, successive calls would return 4, 4, 2 and then 0 once read
                // reaches payload.length.
                int n = Math.min(buffer.length, payload.length - read);
                System.arraycopy(payload, read, buffer, 0, n);
                read += n;
                return n;
            }

            @Override
            public boolean isComplete() {
                return read == payload.length;
            }
        });
        NetworkResponse posted = engine.send(post);
        assertEquals(201, posted.statusCode);
        assertEquals("got name=value", new String(posted.bytedata, StandardCharsets.UTF_8));
    }

    @Test
    public void redirectIsFollowedAndClosedPortEndsWithConnectError() throws Exception {
        NetworkResponse moved = engine.send(new ParcelableRequest(base + "/moved"));
        assertEquals(200, moved.statusCode);
        assertEquals("hello", new String(moved.bytedata, StandardCharsets.UTF_8));

        int closedPort;
        // Binding port 0 and closing the socket at once leaves a port that was free a moment ago
        // and now has no listener, so the connect is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        NetworkResponse refused = engine.send(new ParcelableRequest("http://127.0.0.1:" + closedPort + "/"));
        // A refused connect comes back as a response holding the engine's connect error as its
        // status and no body, not as a thrown exception.
        assertEquals(ErrorConstant.ERROR_CONNECT_EXCEPTION, refused.statusCode);
        assertEquals(null, refused.bytedata);
    }

    /** Records what a listener of an asynchronous request is handed. */
    static class Recorder implements RequestCallback, HeaderCallback, ListenerCallback {
        /**
         * Counted down only in onRequestComplete; it is the one point the test waits on.
         */
        final CountDownLatch finished = new CountDownLatch(1);
        /**
         * Read only after finished has been awaited; the latch orders the appends before that
         * read.
         */
        final StringBuilder body = new StringBuilder();
        /**
         * volatile so that values set on callback threads are seen by the test thread.
         */
        volatile int headerCode;
        volatile int finishCode;

        @Override
        public boolean onResponseHeaders(int statusCode, Map<String, List<String>> headers, Object context) {
            headerCode = statusCode;
            return false;
        }

        @Override
        public void onListenerEvent(Token token, Object context) {
            // Each progress token is cast to DefaultProgressEvent; only the first size bytes of
            // bytedata hold data, so the chunk is decoded with that length.
            DefaultProgressEvent event = (DefaultProgressEvent) token;
            body.append(new String(event.bytedata, 0, event.size, StandardCharsets.UTF_8));
        }

        @Override
        public void onRequestComplete(StatisticsInfo finishEvent, Object context) {
            finishCode = finishEvent.getStatusCode();
            finished.countDown();
        }
    }

    @Test
    public void asyncRequestHandsOnItsEventsAndACancelReportsCancel() throws Exception {
        Recorder done = new Recorder();
        engine.sendAsync(new ParcelableRequest(base + "/hello"), new ResponseCallbackAdapter(done, null, null));
        // The five-second bound makes a lost completion fail the test instead of hanging it.
        assertTrue(done.finished.await(5, TimeUnit.SECONDS));
        assertEquals(200, done.headerCode);
        assertEquals("hello", done.body.toString());
        assertEquals(200, done.finishCode);

        Recorder cancelled = new Recorder();
        ResponseHandle handle = engine.sendAsync(new ParcelableRequest(base + "/slow"), new ResponseCallbackAdapter(cancelled, null, null));
        // Waiting until the server holds the request makes sure the cancel hits a request in
        // flight rather than one not yet sent.
        assertTrue(slowArrived.await(5, TimeUnit.SECONDS));
        handle.cancel(true);
        assertTrue(cancelled.finished.await(5, TimeUnit.SECONDS));
        // The completion callback still fires on cancel and carries the cancel error code as its
        // status.
        assertEquals(ErrorConstant.ERROR_REQUEST_CANCEL, cancelled.finishCode);
        assertTrue(handle.isCancelled());
    }
}
