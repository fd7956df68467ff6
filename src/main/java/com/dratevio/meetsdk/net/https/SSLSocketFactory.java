/*
 * Builds the trust manager and the socket factory lazily, once each, and caches them in static
 * fields. The trust manager is the first X509 manager the default TrustManagerFactory yields. The
 * socket factory comes from a TLS context set up with that same manager, so a client given both
 * gets a matching pair. Both getters are synchronized on the class, so concurrent first calls
 * still build only one of each.
 */
package com.dratevio.meetsdk.net.https;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS setup for HttpClient: a socket factory and the trust manager it was built with, both from
 * the platform's default trust store, so server certificates are verified as usual.
 */
public class SSLSocketFactory {

    private static X509TrustManager trustManager;
    private static javax.net.ssl.SSLSocketFactory socketFactory;

    public static synchronized X509TrustManager getX509TrustManager() {
        if (trustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the platform's default trusted
                // certificates.
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) manager;
                        break;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("no default trust manager", e);
            }
            // Reached only if the factory returned no X509 manager. Since nothing was cached, the
            // next call tries again.
            if (trustManager == null) {
                throw new IllegalStateException("no default X509 trust manager");
            }
        }
        return trustManager;
    }

    public static synchronized javax.net.ssl.SSLSocketFactory getSSLSocketFactory() {
        if (socketFactory == null) {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                // With null key managers, no client certificate is offered. With a null
                // SecureRandom, the default source of randomness is used.
                context.init(null, new TrustManager[]{getX509TrustManager()}, null);
                socketFactory = context.getSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("TLS is not available", e);
            }
        }
        return socketFactory;
    }
}
