// Stand-in for the networking SDK's SessionCenter. It keeps no pooled long-lived sessions, so every lookup finds
// none and callers open a plain HTTP session (anet.channel.session.d) per request.
package anet.channel;

import anet.channel.entity.ENV;
import anet.channel.util.HttpUrl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SessionCenter {
    private static final Map<Config, SessionCenter> centers = new ConcurrentHashMap<>();
    private static final SessionCenter defaultCenter = new SessionCenter(null);
    private static volatile ENV env = ENV.ONLINE;

    public final Config config;

    private SessionCenter(Config config) {
        this.config = config;
    }

    public static SessionCenter getInstance() {
        return defaultCenter;
    }

    public static SessionCenter getInstance(Config config) {
        return centers.computeIfAbsent(config, SessionCenter::new);
    }

    public static void switchEnvironment(ENV newEnv) {
        env = newEnv;
    }

    public Session get(HttpUrl url, int type, long timeoutMillis) {
        return null;
    }

    public Session getThrowsException(HttpUrl url, int type, long timeoutMillis) throws Exception {
        return null;
    }

    public void asyncGet(HttpUrl url, int type, long timeoutMillis, SessionGetCallback callback) {
        callback.onSessionGetFail();
    }
}
