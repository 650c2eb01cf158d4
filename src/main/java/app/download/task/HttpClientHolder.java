/*
 * Holds one shared OkHttp client with 30-second read, write and connect timeouts, HTTP/1.1 only,
 * and TLS settings built by SslUtils.
 */
package app.download.task;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class HttpClientHolder {

    public final OkHttpClient client;

    public static HttpClientHolder instance;

    public HttpClientHolder(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .sslSocketFactory(SslUtils.createSslSocketFactory(),
                        (X509TrustManager) SslUtils.createTrustManagers()[0])
                .hostnameVerifier(SslUtils.createHostnameVerifier());

        client = builder.build();
    }

    /**
     * synchronized, so concurrent first calls still build only one client.
     */
    public static synchronized HttpClientHolder getInstance(){
        if(instance == null){
            instance = new HttpClientHolder();
        }
        return instance;
    }

    public OkHttpClient getClient(){
        return client;
    }
}
