// Stand-in for the networking SDK's Request: an immutable HTTP request; field a is its statistic.
package anet.channel.request;

import anet.channel.statist.RequestStatistic;
import anet.channel.util.HttpUrl;

import java.util.HashMap;
import java.util.Map;

public class Request {
    public final RequestStatistic a;
    private final Builder b;

    private Request(Builder builder) {
        this.b = builder;
        this.a = builder.statistic;
    }

    public Builder newBuilder() {
        Builder copy = new Builder();
        copy.url = b.url;
        copy.method = b.method;
        copy.body = b.body;
        copy.readTimeout = b.readTimeout;
        copy.connectTimeout = b.connectTimeout;
        copy.redirectEnable = b.redirectEnable;
        copy.redirectTimes = b.redirectTimes;
        copy.bizId = b.bizId;
        copy.seq = b.seq;
        copy.statistic = b.statistic;
        copy.params = b.params;
        copy.charset = b.charset;
        copy.headers.putAll(b.headers);
        copy.allowRequestInBg = b.allowRequestInBg;
        return copy;
    }

    public Map<String, String> getHeaders() {
        return b.headers;
    }

    public HttpUrl getHttpUrl() {
        return b.url;
    }

    public String getUrlString() {
        return b.url.urlString();
    }

    public String getMethod() {
        return b.method;
    }

    public BodyEntry getBody() {
        return b.body;
    }

    public int getReadTimeout() {
        return b.readTimeout;
    }

    public int getConnectTimeout() {
        return b.connectTimeout;
    }

    public boolean isRedirectEnable() {
        return b.redirectEnable;
    }

    public int getRedirectTimes() {
        return b.redirectTimes;
    }

    public String getBizId() {
        return b.bizId;
    }

    public String getSeq() {
        return b.seq;
    }

    public Map<String, String> getParams() {
        return b.params;
    }

    public String getCharset() {
        return b.charset;
    }

    public boolean isAllowRequestInBg() {
        return b.allowRequestInBg;
    }

    public static class Builder {
        HttpUrl url;
        String method = "GET";
        BodyEntry body;
        int readTimeout = 10000;
        int connectTimeout = 10000;
        boolean redirectEnable = true;
        int redirectTimes;
        String bizId;
        String seq;
        RequestStatistic statistic;
        Map<String, String> params;
        String charset = "UTF-8";
        final Map<String, String> headers = new HashMap<>();
        boolean allowRequestInBg;

        public Builder setUrl(HttpUrl url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(String method) {
            if (method != null) {
                this.method = method;
            }
            return this;
        }

        public Builder setBody(BodyEntry body) {
            this.body = body;
            return this;
        }

        public Builder setReadTimeout(int millis) {
            this.readTimeout = millis;
            return this;
        }

        public Builder setConnectTimeout(int millis) {
            this.connectTimeout = millis;
            return this;
        }

        public Builder setRedirectEnable(boolean enable) {
            this.redirectEnable = enable;
            return this;
        }

        public Builder setRedirectTimes(int times) {
            this.redirectTimes = times;
            return this;
        }

        public Builder setBizId(String bizId) {
            this.bizId = bizId;
            return this;
        }

        public Builder setSeq(String seq) {
            this.seq = seq;
            return this;
        }

        public Builder setRequestStatistic(RequestStatistic statistic) {
            this.statistic = statistic;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setCharset(String charset) {
            this.charset = charset;
            return this;
        }

        public Builder setHeaders(Map<String, String> newHeaders) {
            headers.clear();
            if (newHeaders != null) {
                headers.putAll(newHeaders);
            }
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Request build() {
            if (statistic == null) {
                statistic = new RequestStatistic(url.host(), bizId);
            }
            return new Request(this);
        }
    }
}
