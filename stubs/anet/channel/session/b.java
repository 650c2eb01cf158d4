// Stand-in for the networking SDK's HTTP connector: a(Request, RequestCb) sends the request with
// HttpURLConnection on a pool thread and reports the status and headers, each body chunk, then the finish.
// Redirects are not followed here: a 3xx goes back to the caller, which asks again for the new url.
package anet.channel.session;

import anet.channel.RequestCb;
import anet.channel.bytes.ByteArray;
import anet.channel.request.Cancelable;
import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;
import anet.channel.thread.ThreadPoolExecutorFactory;
import anet.channel.util.ErrorConstant;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class b {
    public static Cancelable a(Request request, RequestCb callback) {
        Call call = new Call(request, callback);
        ThreadPoolExecutorFactory.submitPriorityTask(call, ThreadPoolExecutorFactory.Priority.NORMAL);
        return call;
    }

    static final class Call implements Runnable, Cancelable {
        final Request request;
        final RequestCb callback;
        volatile boolean cancelled;
        volatile HttpURLConnection connection;

        Call(Request request, RequestCb callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void cancel() {
            cancelled = true;
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
        }

        @Override
        public void run() {
            RequestStatistic statistic = request.a;
            int code;
            String msg;
            try {
                code = send(statistic);
                msg = "SUCCESS";
            } catch (UnknownHostException e) {
                code = ErrorConstant.ERROR_UNKNOWN_HOST;
                msg = e.toString();
            } catch (ConnectException e) {
                code = ErrorConstant.ERROR_CONNECT_EXCEPTION;
                msg = e.toString();
            } catch (SocketTimeoutException e) {
                code = ErrorConstant.ERROR_SOCKET_TIME_OUT;
                msg = e.toString();
            } catch (IOException e) {
                code = ErrorConstant.ERROR_IO_EXCEPTION;
                msg = e.toString();
            } finally {
                HttpURLConnection conn = connection;
                if (conn != null) {
                    conn.disconnect();
                }
            }
            if (!cancelled) {
                if (statistic != null) {
                    statistic.statusCode = code;
                    statistic.msg = msg;
                }
                callback.onFinish(code, msg, statistic);
            }
        }

        private int send(RequestStatistic statistic) throws IOException {
            String url = request.getUrlString();
            byte[] form = null;
            Map<String, String> params = request.getParams();
            if (params != null && !params.isEmpty()) {
                String query = encode(params, request.getCharset());
                if (request.getBody() == null && !"GET".equalsIgnoreCase(request.getMethod())) {
                    form = query.getBytes(StandardCharsets.US_ASCII);
                } else {
                    url += (url.indexOf('?') < 0 ? "?" : "&") + query;
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            connection = conn;
            if (cancelled) {
                return ErrorConstant.ERROR_REQUEST_CANCEL;
            }
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(request.getConnectTimeout());
            conn.setReadTimeout(request.getReadTimeout());
            conn.setRequestMethod(request.getMethod().toUpperCase());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.getBody() != null || form != null) {
                conn.setDoOutput(true);
                if (form != null && conn.getRequestProperty("Content-Type") == null) {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                }
                try (OutputStream out = conn.getOutputStream()) {
                    if (form != null) {
                        out.write(form);
                    } else {
                        request.getBody().writeTo(out);
                    }
                }
            }
            int code = conn.getResponseCode();
            Map<String, List<String>> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    headers.put(header.getKey(), header.getValue());
                }
            }
            if (cancelled) {
                return ErrorConstant.ERROR_REQUEST_CANCEL;
            }
            callback.onResponseCode(code, headers);
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                try (InputStream body = in) {
                    while (!cancelled) {
                        ByteArray chunk = anet.channel.bytes.a.a_2.a.a(8192);
                        int n = body.read(chunk.getBuffer());
                        if (n < 0) {
                            break;
                        }
                        chunk.setDataLength(n);
                        callback.onDataReceive(chunk, false);
                    }
                }
            }
            return code;
        }

        private static String encode(Map<String, String> params, String charset) throws IOException {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(param.getKey(), charset)).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), charset));
            }
            return query.toString();
        }
    }
}
