/*
 * Builds TLS trust from a single PEM-encoded certificate passed in, or returns the first trust
 * manager backed by the platform's default trust store. Both methods are stateless and independent
 * of each other. Each one reports failure by logging the stack trace through SdkLogger and
 * returning null instead of throwing, so callers must check for null before use.
 */
package com.cloud.hisavana.sdk.common.http;

import android.text.TextUtils;
import android.util.Log;

import com.cloud.hisavana.sdk.SdkLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class HttpsConfigUtil {


    /**
     * Returns null at once for a null or empty string. Otherwise the resulting factory trusts only
     * servers whose chain validates against this one certificate, not the system CAs.
     */
    public static SSLSocketFactory getSSLSocketFactory(String certPem) {
        if (TextUtils.isEmpty(certPem)) {
            return null;
        }
        InputStream certInputStream = null;
        try {
            certInputStream = new ByteArrayInputStream(certPem.getBytes());
            Certificate certificate = CertificateFactory.getInstance("X.509")
                    .generateCertificate(certInputStream);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // 初始密钥库
            keyStore.load(null, null);
            // 写认证信息
            keyStore.setCertificateEntry("cert", certificate);
            // 构建受信任模板
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and null randomness lets
            // the platform pick its default source.
            sslContext.init(null, tmf.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (IOException e) {
            SdkLogger.getInstance().e(Log.getStackTraceString(e));
        } catch (CertificateException e) {
            SdkLogger.getInstance().e(Log.getStackTraceString(e));
        } catch (KeyStoreException e) {
            SdkLogger.getInstance().e(Log.getStackTraceString(e));
        } catch (NoSuchAlgorithmException e) {
            SdkLogger.getInstance().e(Log.getStackTraceString(e));
        } catch (Throwable e) {
            SdkLogger.getInstance().e(Log.getStackTraceString(e));
        } finally {
            // The byte stream is closed on every path, including after a caught exception, and a
            // failure to close is only logged.
            if (null != certInputStream) {
                try {
                    certInputStream.close();
                } catch (Throwable e) {
                    SdkLogger.getInstance().e(Log.getStackTraceString(e));
                }
            }
        }
        return null;
    }

    public static TrustManager getTrustManager() {
        String algorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManager[] tms = null;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(algorithm);
            // use the system default trust store
            factory.init((KeyStore) null);
            tms = factory.getTrustManagers();
            // Only the factory's first trust manager is returned. An empty array would throw here
            // and fall into the catch, which gives null.
            return tms[0];
        } catch (Throwable e) {
            SdkLogger.getInstance().e(Log.getStackTraceString(e));
        }
        return null;
    }

}
