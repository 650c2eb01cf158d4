/*
 * Builds TLS parts from platform defaults: the default hostname verifier, the default trust
 * managers, and a socket factory over those trust managers. Any setup failure is wrapped in a
 * RuntimeException, so building the HTTP client fails at once instead of continuing without TLS
 * settings.
 */
package app.download.task;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslUtils {
    public static HostnameVerifier createHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered during the handshake.
            sc.init(null, createTrustManagers(), new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return ssfFactory;
    }

    // 使用系统默认的证书校验
    public static TrustManager[] createTrustManagers() {
        try {
            // Each call builds a fresh factory, so every caller gets its own, equivalent array of
            // trust managers.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default certificate store.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
