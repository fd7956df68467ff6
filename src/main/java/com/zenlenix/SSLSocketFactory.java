package com.zenlenix;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/**
 * TLS socket factory for HttpUtils, built on the platform's default key and trust managers, so
 * server certificates are verified as usual.
 */
public class SSLSocketFactory {

    private static javax.net.ssl.SSLSocketFactory sFactory;

    public static synchronized javax.net.ssl.SSLSocketFactory getSSLSocketFactory() {
        if (sFactory == null) {
            try {
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(null, null, null);
                sFactory = ctx.getSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("TLS is not available", e);
            }
        }
        return sFactory;
    }
}
