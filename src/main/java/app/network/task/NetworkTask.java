/*
 * Runs one attempt of a network request. run checks connectivity and the background policy, and
 * then does one of two things: it fails at once through the holder's listener with -200 or -205,
 * or it finds a session and sends the request on it. A session comes from executeRequest (an
 * asynchronous lookup answered by SessionGetListener), from getExistingSession (an immediate
 * lookup, or else a queued SessionFetchTask), or from obtainSession, which falls back to a new
 * session built from the URL's scheme and host. buildRequest applies cookie, cache-validation and
 * timeout changes just before the send. The RequestHolder is shared state: its started flag
 * doubles as this task's finished flag, and its params carry the statistic that every path
 * updates.
 */
package app.network.task;

import app.network.setting.SwitchConfig;
import app.network.cookie.CookieManager2;
import app.network.util.HttpDateFormat;
import app.network.request.ResponseCallback;

import android.text.TextUtils;

import anet.channel.Config;
import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.NoAvailStrategyException;
import anet.channel.Session;
import anet.channel.SessionCenter;
import anet.channel.appmonitor.AppMonitor;
import anet.channel.bytes.ByteArray;
import anet.channel.entity.ENV;
import anet.channel.entity.c;
import anet.channel.request.Cancelable;
import anet.channel.request.Request;
import anet.channel.session.d;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.statist.RequestStatistic;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.thread.ThreadPoolExecutorFactory;
import anet.channel.util.ALog;
import anet.channel.util.AppLifecycle;
import anet.channel.util.ErrorConstant;
import anet.channel.util.HttpUrl;
import anet.channel.util.StringUtils;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.cache.Cache;
import anetwork.channel.http.NetworkSdkSetting;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkTask implements CancelableTask {
    public Cache cache = null;
    public Cache.Entry cacheEntry = null;
    /**
     * Handle returned by session.request in sendOnSession; cancel uses it to stop a request that
     * is already in flight.
     */
    public volatile Cancelable cancelable = null;
    public volatile boolean cancelled = false;
    /**
     * Set in the constructor to the holder's startedFlag, so setting it here also marks the shared
     * holder as finished.
     */
    public volatile AtomicBoolean finished = null;
    public RequestHolder holder;
    public boolean usedCache = false;
    public boolean hasResponse = false;
    public ByteArrayOutputStream responseBuffer = null;
    public ResponseBuffer response = null;
    public int maxAttempts = 0;
    public int attemptCount = 0;
    public String referer = "other";

    /**
     * The referer starts as "other" but is replaced by whatever the "f-refer" header lookup
     * returns; run copies it into the statistic and buildRequest compares it with "weex".
     */
    public NetworkTask(RequestHolder holder2, Cache cache2, Cache.Entry cacheEntry2) {
        this.holder = holder2;
        this.finished = holder2.startedFlag;
        this.cache = cache2;
        this.cacheEntry = cacheEntry2;
        this.referer = holder2.params.getHeaders().get("f-refer");
    }

    /**
     * Static bridges that let SessionFetchTask and SessionGetListener reach obtainSession and
     * sendOnSession.
     */
    public static Session getSessionFor(NetworkTask networkTask, Session session, SessionCenter sessionCenter, HttpUrl httpUrl, boolean z) {
        return networkTask.obtainSession(session, sessionCenter, httpUrl, z);
    }

    public static void sendOn(NetworkTask networkTask, Session session, Request request) {
        networkTask.sendOnSession(session, request);
    }

    @Override
    public void cancel() {
        // The flag is set first so that a later sendOnSession sees it and sends nothing; the
        // cancelable only exists once a send has started.
        this.cancelled = true;
        if (this.cancelable != null) {
            this.cancelable.cancel();
        }
    }

    @Override
    public void run() {
        if (!this.cancelled) {
            RequestStatistic request = this.holder.params.statistic;
            request.f_refer = referer;
            // When offline, the request fails at once unless retry is enabled and this is the
            // first try; a statusCode of -200 left by an earlier attempt marks the retry. Example:
            // the first run is offline with retry on, so it sets -200 and reschedules; if the
            // device is still offline one second later, this check is true and the request
            // finishes with -200.
            if (!NetworkStatusHelper.isConnected()) {
                if (!SwitchConfig.isNetworkRetryEnabled() || request.statusCode == -200) {
                    if (ALog.isPrintLog(2)) {
                        ALog.i("anet.NetworkTask", "network unavailable", this.holder.logTag, "NetworkStatus", NetworkStatusHelper.getStatus());
                    }
                    // Finishing order: mark the shared flag done, cancel the holder's future,
                    // close the statistic, then notify the listener with a finish event.
                    this.finished.set(true);
                    this.holder.cancelFuture();
                    request.isDone.set(true);
                    request.statusCode = -200;
                    request.msg = ErrorConstant.getErrMsg(-200);
                    request.rspEnd = System.currentTimeMillis();
                    this.holder.listener.onFinished(new DefaultFinishEvent(-200, (String) null, this.holder.params.getRequest()));
                    return;
                }
                // retry once after a short delay, marking the first failed attempt
                request.statusCode = -200;
                // After 1000 ms PriorityRunner only resubmits this task at high priority, so run
                // is entered again from the top.
                ThreadPoolExecutorFactory.submitScheduledTask(new PriorityRunner(this), 1000, TimeUnit.MILLISECONDS);
            } else if (SwitchConfig.isBackgroundCheckEnabled() && GlobalAppRuntimeInfo.isAppBackground() && AppLifecycle.lastEnterBackgroundTime > 0 && !AppLifecycle.isGoingForeground && System.currentTimeMillis() - AppLifecycle.lastEnterBackgroundTime > SwitchConfig.getBackgroundThresholdMillis() && !SwitchConfig.isUrlInBackgroundWhitelist(this.holder.params.getHttpUrl()) && !SwitchConfig.isBizInBackgroundWhitelist(this.holder.params.getRequest().getBizId()) && !this.holder.params.getRequest().isAllowRequestInBg()) {
                this.finished.set(true);
                this.holder.cancelFuture();
                if (ALog.isPrintLog(2)) {
                    ALog.i("anet.NetworkTask", "request forbidden in background", this.holder.logTag, "url", this.holder.params.getHttpUrl());
                }
                request.isDone.set(true);
                request.statusCode = -205;
                request.msg = ErrorConstant.getErrMsg(-205);
                request.rspEnd = System.currentTimeMillis();
                this.holder.listener.onFinished(new DefaultFinishEvent(-205, (String) null, this.holder.params.getRequest()));
                // The -205 rejection is also reported as an exception statistic tagged with the
                // host and the full URL.
                ExceptionStatistic exceptionStatistic = new ExceptionStatistic(-205, (String) null, "rt");
                exceptionStatistic.host = this.holder.params.getHttpUrl().host();
                exceptionStatistic.url = this.holder.params.getUrlString();
                AppMonitor.getInstance().commitStat(exceptionStatistic);
            } else {
                if (ALog.isPrintLog(2)) {
                    ALog.i("anet.NetworkTask", "exec request", this.holder.logTag, "retryTimes", this.holder.params.retryCount);
                }
                // With this switch on, executeRequest handles session lookup and sending by
                // itself; otherwise getExistingSession may return null after handing the send to a
                // background task.
                if (SwitchConfig.isExecuteRequestPathEnabled()) {
                    executeRequest();
                    return;
                }
                try {
                    Session session = getExistingSession();
                    if (session == null) {
                        // A null session here means a SessionFetchTask now owns the send, so this
                        // thread does nothing more.
                        return;
                    }
                    sendOnSession(session, this.holder.params.getRequest());
                } catch (Exception e) {
                    ALog.e("anet.NetworkTask", "send request failed.", this.holder.logTag, e, new Object[0]);
                }
            }
        }
    }

    /**
     * Async prefetch is used only for request type 1 on the first attempt (retryCount 0) to a
     * default port, with the switch on. Any other request gets its session from obtainSession and
     * is sent synchronously.
     */
    public final void executeRequest() {
        SessionCenter sessionCenter = createSessionCenter();
        HttpUrl url = this.holder.params.getHttpUrl();
        boolean containsNonDefaultPort = url.containsNonDefaultPort();
        RequestStatistic request = this.holder.params.statistic;
        Request request2 = this.holder.params.getRequest();
        if (this.holder.params.requestType != 1 || !SwitchConfig.isAsyncPrefetchEnabled() || this.holder.params.retryCount != 0 || containsNonDefaultPort) {
            sendOnSession(obtainSession((Session) null, sessionCenter, url, containsNonDefaultPort), request2);
            return;
        }
        // The lookup uses the cname-rewritten URL with a timeout argument of 3000, while the
        // listener keeps the original URL for its fallback. The port flag passed along is always
        // false here because of the check above.
        sessionCenter.asyncGet(rewriteHostWithCname(url), c.a, 3000, new SessionGetListener(this, request, System.currentTimeMillis(), request2, sessionCenter, url, containsNonDefaultPort));
    }

    /**
     * Uses the same eligibility test as executeRequest, but the lookup does not wait. A session
     * that is ready now is returned; a missing strategy falls back to obtainSession; otherwise a
     * SessionFetchTask is queued to find a session and send, and null is returned.
     */
    public final Session getExistingSession() {
        SessionCenter sessionCenter = createSessionCenter();
        HttpUrl url = this.holder.params.getHttpUrl();
        boolean containsNonDefaultPort = url.containsNonDefaultPort();
        RequestStatistic request = this.holder.params.statistic;
        if (this.holder.params.requestType != 1 || !SwitchConfig.isAsyncPrefetchEnabled() || this.holder.params.retryCount != 0 || containsNonDefaultPort) {
            return obtainSession((Session) null, sessionCenter, url, containsNonDefaultPort);
        }
        HttpUrl rewriteHostWithCname = rewriteHostWithCname(url);
        Session session = null;
        try {
            session = sessionCenter.getThrowsException(rewriteHostWithCname, c.a, 0);
        } catch (NoAvailStrategyException e) {
            return obtainSession((Session) null, sessionCenter, url, containsNonDefaultPort);
        } catch (Exception e2) {
        }
        if (session == null) {
            // no session ready yet: fetch one in the background and send from there
            ThreadPoolExecutorFactory.submitPriorityTask(new SessionFetchTask(this, sessionCenter, rewriteHostWithCname, request, url, containsNonDefaultPort), ThreadPoolExecutorFactory.Priority.NORMAL);
            return null;
        }
        ALog.i("anet.NetworkTask", "tryGetSession", this.holder.logTag, "Session", session);
        // Records that this send uses the session found by the center; obtainSession reads this
        // flag when it sets degraded.
        request.spdyRequestSend = true;
        return session;
    }

    public final HttpUrl rewriteHostWithCname(HttpUrl httpUrl) {
        String str = this.holder.params.getHeaders().get("x-host-cname");
        if (!TextUtils.isEmpty(str)) {
            HttpUrl parse = HttpUrl.parse(httpUrl.urlString().replaceFirst(httpUrl.host(), str));
            return parse != null ? parse : httpUrl;
        }
        return httpUrl;
    }

    public final void sendOnSession(Session session, Request request) {
        // A null session or a cancelled task makes this a silent no-op, and the listener is not
        // called from here.
        if (session != null && !this.cancelled) {
            Request buildRequest = buildRequest(request);
            RequestStatistic request2 = this.holder.params.statistic;
            request2.reqStart = System.currentTimeMillis();
            // Keeps the handle so that cancel can stop the request; responses go to
            // SessionRequestCallback along with the built request and the statistic.
            this.cancelable = session.request(buildRequest, new SessionRequestCallback(this, buildRequest, request2));
        }
    }

    /**
     * Creates a builder only when a change is needed, and returns the original request otherwise.
     */
    public final Request buildRequest(Request request) {
        String cookies;
        Request.Builder builder;
        if (!this.holder.params.isCookieEnabled() || TextUtils.isEmpty(cookies = CookieManager2.getCookie(this.holder.params.getUrlString()))) {
            builder = null;
        } else {
            builder = request.newBuilder();
            String str = request.getHeaders().get("Cookie");
            // Cookies from the manager are appended after any cookie already on the request,
            // joined by "; ". Example: an existing "a=1" and a manager value "b=2" give "a=1;
            // b=2".
            builder.addHeader("Cookie", !TextUtils.isEmpty(str) ? StringUtils.concatString(str, "; ", cookies) : cookies);
        }
        // A cache entry turns the send into a conditional request: If-None-Match comes from the
        // etag when present, and If-Modified-Since is added only when lastModified is positive.
        if (this.cacheEntry != null) {
            if (builder == null) {
                builder = request.newBuilder();
            }
            if (this.cacheEntry.etag != null) {
                builder.addHeader("If-None-Match", this.cacheEntry.etag);
            }
            if (this.cacheEntry.lastModified > 0) {
                builder.addHeader("If-Modified-Since", HttpDateFormat.format(this.cacheEntry.lastModified));
            }
        }
        // A "weex" referer gets a read timeout of 3000 on the first attempt only; retries keep the
        // request's own timeout.
        if (this.holder.params.retryCount == 0 && "weex".equalsIgnoreCase(this.referer)) {
            if (builder == null) {
                builder = request.newBuilder();
            }
            builder.setReadTimeout(3000);
        }
        return builder != null ? builder.build() : request;
    }

    /**
     * A session that is passed in is used as is. Otherwise the center is asked for one only when
     * HTTP DNS is wanted, the port is the default and no proxy is active. If that still yields
     * nothing, a new session is built from the URL's scheme and host with the request's log tag.
     */
    public final Session obtainSession(Session session, SessionCenter sessionCenter, HttpUrl httpUrl, boolean z) {
        RequestStatistic requestStatistic = this.holder.params.statistic;
        if (session == null && this.holder.params.shouldUseHttpDns() && !z && !NetworkStatusHelper.isProxy()) {
            session = sessionCenter.get(httpUrl, c.b, 0);
        }
        if (session == null) {
            ALog.i("anet.NetworkTask", "create HttpSession with local DNS", this.holder.logTag, new Object[0]);
            session = new d(GlobalAppRuntimeInfo.getContext(), new anet.channel.entity.a(StringUtils.concatString(httpUrl.scheme(), "://", httpUrl.host()), this.holder.logTag, (String) null));
        }
        if (requestStatistic.spdyRequestSend) {
            requestStatistic.degraded = 1;
        }
        ALog.i("anet.NetworkTask", "tryGetHttpSession", this.holder.logTag, "Session", session);
        return session;
    }

    /**
     * Without an APPKEY param, the default center is returned. Otherwise ENVIRONMENT picks the
     * environment: "pre" gives PREPARE, "test" gives TEST, and any other value, or none, gives
     * ONLINE. If that differs from the global current environment, the global setting is updated
     * and SessionCenter is switched. The config is looked up by key and environment, or built with
     * the AuthCode param when none exists.
     */
    public final SessionCenter createSessionCenter() {
        String param = this.holder.params.getParam("APPKEY");
        if (TextUtils.isEmpty(param)) {
            return SessionCenter.getInstance();
        }
        ENV env = ENV.ONLINE;
        String param2 = this.holder.params.getParam("ENVIRONMENT");
        if ("pre".equalsIgnoreCase(param2)) {
            env = ENV.PREPARE;
        } else if ("test".equalsIgnoreCase(param2)) {
            env = ENV.TEST;
        }
        if (env != NetworkSdkSetting.CURRENT_ENV) {
            NetworkSdkSetting.CURRENT_ENV = env;
            SessionCenter.switchEnvironment(env);
        }
        Config config = Config.getConfig(param, env);
        if (config == null) {
            config = new Config.Builder().setAppkey(param).setEnv(env).setAuthCode(this.holder.params.getParam("AuthCode")).build();
        }
        return SessionCenter.getInstance(config);
    }

    /**
     * Holds a response's status, headers and body chunks so they can be replayed to a callback
     * later.
     */
    public static class ResponseBuffer {
        public Map<String, List<String>> headers;
        public List<ByteArray> chunks = new ArrayList();
        public int statusCode;

        public ResponseBuffer(int i, Map<String, List<String>> map) {
            this.statusCode = i;
            this.headers = map;
        }

        /**
         * Sends the status and headers first, then each chunk numbered from 1, passing the given
         * value as the second argument of every call; returns the next number. Example: three
         * chunks get 1, 2 and 3, and the method returns 4.
         */
        public int deliver(ResponseCallback responseCallback, int i) {
            responseCallback.onResponseCode(this.statusCode, this.headers);
            int i2 = 1;
            for (ByteArray onDataReceived : this.chunks) {
                responseCallback.onDataReceived(i2, i, onDataReceived);
                i2++;
            }
            return i2;
        }

        /**
         * Calls recycle on every chunk; the list itself keeps its entries.
         */
        public void recycleChunks() {
            for (ByteArray recycle : this.chunks) {
                recycle.recycle();
            }
        }
    }
}
