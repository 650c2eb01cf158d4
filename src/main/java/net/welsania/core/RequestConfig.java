/*
 * Turns a ParcelableRequest into an anet Request, together with the settings that govern retries,
 * redirects and per-request switches. The constructor fills in the timeouts, the retry limit and a
 * trace id, parses and scheme-adjusts the URL, creates the RequestStatistic, and then builds the
 * first Request. Later, redirect and incrementRetry mutate this same object, so the counters and
 * the current request are state shared across attempts. Per-request switches are read as string
 * params from the parcel through getParam.
 */
package net.welsania.core;

import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;
import anet.channel.strategy.utils.c;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;
import anet.channel.util.Utils;

import anetwork.channel.aidl.ParcelableRequest;

import app.network.setting.SwitchConfig;
import app.network.util.IdGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送请求的配置
 */
public class RequestConfig {
    public final String traceId;
    public final int requestType;
    public final boolean allowRetry;
    public final int connectTimeout;
    public final int readTimeout;
    public ParcelableRequest parcel;
    public RequestStatistic statistic;
    public Request request = null;
    public int redirectCount = 0;
    public int maxRetry = 0;
    public int retryCount = 0;

    public RequestConfig(ParcelableRequest raw, int requestType, boolean allowRetry) {
        if (raw == null) {
            throw new IllegalArgumentException("request is null");
        }
        this.parcel = raw;
        this.requestType = requestType;
        this.allowRetry = allowRetry;
        // The prefix depends only on whether requestType is 0 (HTTP) or anything else (DGRD).
        // traceId must be set before parseUrl runs, because parseUrl logs it.
        this.traceId = IdGenerator.generate(raw.OooOOoo, requestType == 0 ? "HTTP" : "DGRD");
        // A non-positive timeout falls back to 12000 ms scaled by the network factor; for example,
        // a factor of 1.5 gives 18000 ms.
        this.connectTimeout = parcel.OooOOOo > 0 ? parcel.OooOOOo : (int) (12000.0F * Utils.getNetworkTimeFactor());
        this.readTimeout = parcel.OooOOo0 > 0 ? parcel.OooOOo0 : (int) (12000.0F * Utils.getNetworkTimeFactor());
        // A value outside 0..3 becomes 2: -1 or 5 both give 2, while 0 or 3 are kept as they are.
        this.maxRetry = raw.OooO < 0 || raw.OooO > 3 ? 2 : raw.OooO;

        HttpUrl url = parseUrl();
        this.statistic = new RequestStatistic(url.host(), String.valueOf(parcel.OooOOo));
        statistic.url = url.simpleUrlString();

        // Built last because buildRequest reads the timeouts, traceId, parcel and statistic that
        // are set above.
        this.request = buildRequest(url);
    }

    public boolean hasRetriesLeft() {
        return retryCount < maxRetry;
    }

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public void redirect(HttpUrl location) {
        ALog.i("anet.RequestConfig", "redirect", traceId, "to url", location.toString());
        // redirectCount is raised before rebuilding, so the new Request carries the updated count
        // through setRedirectTimes.
        redirectCount++;
        this.statistic.url = location.simpleUrlString();
        this.request = buildRequest(location);
    }

    /**
     * 包装成 anet 的内部 Request 格式
     */
    public final Request buildRequest(HttpUrl httpUrl) {
        Request.Builder rb = new Request.Builder()
                .setUrl(httpUrl)
                .setMethod(parcel.OooOOO0)
                .setBody(parcel.OooO0oo)
                .setReadTimeout(readTimeout)
                .setConnectTimeout(connectTimeout)
                .setRedirectEnable(parcel.OooOO0o)
                .setRedirectTimes(redirectCount)
                .setBizId(parcel.OooOOo)
                .setSeq(traceId)
                .setRequestStatistic(statistic);
        rb.setParams(parcel.OooOOOO);
        String charset = parcel.OooOO0O;
        if (charset != null) {
            rb.setCharset(charset);
        }
        rb.setHeaders(buildHeaders(httpUrl));
        return rb.build();
    }

    /**
     * This is the read timeout times the number of attempts; with readTimeout 12000 and maxRetry 2
     * it is 12000 * 3 = 36000 ms.
     */
    public int getTotalTimeout() {
        return readTimeout * (maxRetry + 1);
    }

    /**
     * 组装请求头,Host 头只在目标为 IP 地址时保留
     */
    public final Map<String, String> buildHeaders(HttpUrl httpUrl) {
        String host = httpUrl.host();
        // Host headers from the parcel are dropped while needFixHostHeader is true. It becomes
        // false when c.a accepts the host, or when the host is bracketed, such as [::1], and c.b
        // accepts the part inside the brackets.
        boolean needFixHostHeader = !c.a(host);

        if (host.length() > 2 && host.charAt(0) == '[' && host.charAt(host.length() - 1) == ']' && c.b(host.substring(1, host.length() - 1))) {
            needFixHostHeader = false;
        }
        // A null header map in the parcel yields an empty map here, not null.
        HashMap<String, String> headers = new HashMap<String, String>();
        if (parcel.OooOOO != null) {
            for (Map.Entry<String, String> entry : parcel.OooOOO.entrySet()) {
                String key = entry.getKey();
                // Both Host and :host are stored under the key Host, so if both are present,
                // whichever is iterated last wins.
                if ("Host".equalsIgnoreCase(key) || ":host".equalsIgnoreCase(key)) {
                    if (!needFixHostHeader) {
                        headers.put("Host", entry.getValue());
                    }
                } else {
                    boolean ignoreEnableFlag = "true".equalsIgnoreCase(getParam("KeepCustomCookie"));
                    // Cookie 仅在 KeepCustomCookie 为 true 时保留
                    if (!"Cookie".equalsIgnoreCase(key) || ignoreEnableFlag) {
                        headers.put(key, entry.getValue());
                    }
                }
            }
        }

        return headers;
    }

    /**
     * HttpUrl解析
     */
    public final HttpUrl parseUrl() {
        // An unparseable URL makes the constructor throw IllegalArgumentException, so no
        // RequestConfig is built for it.
        HttpUrl httpUrl = HttpUrl.parse(parcel.OooOO0);
        if (httpUrl == null) {
            throw new IllegalArgumentException("url is invalid. url=" + parcel.OooOO0);
        }
        // With SSL switched off, the scheme is downgraded and locked regardless of
        // EnableSchemeReplace; otherwise only an explicit false locks it.
        if (!SwitchConfig.isSslEnabled()) {
            ALog.i("anet.RequestConfig", "request ssl disabled.", traceId);
            httpUrl.downgradeSchemeAndLock();
        } else if ("false".equalsIgnoreCase(getParam("EnableSchemeReplace"))) {
            // prevent scheme be modified
            httpUrl.lockScheme();
        }
        return httpUrl;
    }

    public boolean isAllowRetry() {
        return allowRetry;
    }

    /**
     * 当前request是否应该使用httpdns
     */
    public boolean shouldUseHttpDns() {
        // An absent EnableHttpDns param counts as enabled. When the retry switch is off, HttpDNS
        // is used only on the first attempt, while retryCount is still 0.
        return SwitchConfig.isHttpDnsEnabled() && !"false".equalsIgnoreCase(getParam("EnableHttpDns")) && (SwitchConfig.isHttpDnsRetryEnabled() || retryCount == 0);
    }

    /**
     * 获得httpUrl
     *
     * @return 返回HTTPUrl
     */
    public HttpUrl getHttpUrl() {
        // These accessors read the current request, so after redirect they reflect the new
        // location.
        return request.getHttpUrl();
    }

    /**
     * 是否开启cookie功能的设置
     *
     * @return 返回cookie设置
     */
    public boolean isCookieEnabled() {
        return !"false".equalsIgnoreCase(getParam("EnableCookie"));
    }

    public String getUrlString() {
        return request.getUrlString();
    }

    public Map<String, String> getHeaders() {
        return request.getHeaders();
    }

    /**
     * 是否需要进行ContentLength的检查
     */
    public boolean isCheckContentLength() {
        // Unlike the other switches, this one compares case-sensitively, so only the exact string
        // true enables it, and it is off when absent.
        return "true".equals(getParam("CheckContentLength"));
    }

    /**
     * 获得附加的参数
     *
     * @param key 参数的Key
     * @return 返回自定义的参数
     */
    public String getParam(String key) {
        return parcel.OooO0O0(key);
    }

    /**
     * Increments the retry counter
     */
    public void incrementRetry() {
        // The pre-increment keeps statistic.retryTimes equal to the new count; the first call sets
        // both to 1. hasRetriesLeft turns false once retryCount reaches maxRetry.
        statistic.retryTimes = ++retryCount;
    }
}
