/*
 * Builds a TLS SSLSocketFactory from optional server certificates and an optional client key
 * store. getSslSocketFactory asks trustManagers and keyManagers for their arrays. Either may
 * return null, and SSLContext.init then uses the platform default for that side. Checked security
 * and IO errors come back as IllegalStateException.
 */
package com.sobot.chat.core.http.https;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslUtils {

    /**
     * A TLS socket factory that trusts the given X.509 certificates (the system's trusted ones when
     * none are given) and presents the client key from the BKS key store when one is given.
     */
    public static SSLSocketFactory getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The null third argument lets the context choose its default SecureRandom.
            sslContext.init(keyManagers(bksFile, password), trustManagers(certificates), null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static TrustManager[] trustManagers(InputStream[] certificates) throws GeneralSecurityException, IOException {
        // Returning null keeps the system's trusted certificates in use.
        if (certificates == null || certificates.length == 0) {
            return null;
        }
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null) creates an empty key store, so only the given certificates are trusted and
        // the system's ones are not.
        keyStore.load(null);
        for (int i = 0; i < certificates.length; i++) {
            // Each certificate is stored under its index as its alias ("0", "1", ...), so no two
            // aliases collide.
            keyStore.setCertificateEntry(Integer.toString(i), certificateFactory.generateCertificate(certificates[i]));
            // Each stream is closed once it is parsed, so the caller must not read it again.
            certificates[i].close();
        }
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        return trustManagerFactory.getTrustManagers();
    }

    private static KeyManager[] keyManagers(InputStream bksFile, String password) throws GeneralSecurityException, IOException {
        // With no key store there is no client certificate, and password is not read.
        if (bksFile == null) {
            return null;
        }
        KeyStore keyStore = KeyStore.getInstance("BKS");
        // The same password opens the BKS store and then the private key inside it. When bksFile
        // is given, password must not be null, because toCharArray is called on it.
        keyStore.load(bksFile, password.toCharArray());
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, password.toCharArray());
        return keyManagerFactory.getKeyManagers();
    }
}
