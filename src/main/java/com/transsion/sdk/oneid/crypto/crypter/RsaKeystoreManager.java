/*
 * Creates the RSA key pair under the Android keystore alias "crypto" that the keystore crypter
 * reads, and reports whether such a key exists. One shared instance is handed out, and its methods
 * are synchronized so only one check-and-generate runs at a time. An existing entry is kept rather
 * than replaced.
 */
package com.transsion.sdk.oneid.crypto.crypter;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.security.auth.x500.X500Principal;

public class RsaKeystoreManager {
    /**
     * The holder class is initialized on first access, so the instance is created lazily and only
     * once.
     */
    private static abstract class InstanceHolder {
        private static final RsaKeystoreManager instance = new RsaKeystoreManager();
    }

    public static synchronized RsaKeystoreManager getInstance() {
        return InstanceHolder.instance;
    }

    private synchronized boolean isKeyGenerated() {
        boolean generated = false;
        try {
            KeyStore ks=KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            // Any failure to open the keystore or read the entry counts as no key, which makes
            // createRsaKeyPair attempt generation.
            Object oriKey = ks.getEntry("crypto", null);
            if (oriKey instanceof KeyStore.PrivateKeyEntry) {
                generated = true;
            }
        } catch (Exception e) {
        }
        return generated;
    }

    public synchronized boolean createRsaKeyPair(Context context) {
        if (isKeyGenerated()) {
            return true;
        }
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // The self-signed certificate is valid from now until one hundred years later.
        end.add(Calendar.YEAR, 100);
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("crypto", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
            // Only PKCS#1 encryption padding is allowed, matching the RSA/ECB/PKCS1Padding
            // transformation the crypter uses; a different padding would be refused when the
            // cipher is initialized.
            builder.setCertificateSubject(new X500Principal("CN=" + "crypto"))
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setCertificateSerialNumber(BigInteger.valueOf(1337))
                    .setCertificateNotBefore(start.getTime())
                    .setCertificateNotAfter(end.getTime());

            KeyGenParameterSpec spec = builder.build();

            kpg.initialize(spec);
            kpg.generateKeyPair();

            return true;
        } catch (Exception e) {
        }
        // Generation errors are swallowed, so callers learn of them only through the false result.
        return false;
    }

    private RsaKeystoreManager(){}
}
