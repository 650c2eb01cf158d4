/*
 * Builds TLS pieces from platform defaults. createSslSocketFactory combines the default trust
 * managers from createTrustManagers with a fresh SecureRandom. createHostnameVerifier defers each
 * check to HttpsURLConnection's default verifier.
 */
package app.net;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslUtil {

    public static SSLSocketFactory createSslSocketFactory() {
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // Passing null key managers means the context presents no client certificate. Trust
            // decisions come only from the returned trust managers.
            sc.init(null, createTrustManagers(), new SecureRandom());
            return sc.getSocketFactory();
        } catch (Exception e) {
            // Checked setup errors are rethrown unchecked, so callers get a RuntimeException
            // instead of a null factory.
            throw new RuntimeException(e);
        }
    }

    public static HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                // The default verifier is looked up on every call, so a later change to
                // HttpsURLConnection's default takes effect here.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        };
    }

    // Trust managers backed by the platform's default trust store
    public static TrustManager[] createTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // With a null KeyStore, the JSSE TrustManagerFactory loads the platform's default
            // trust store.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
