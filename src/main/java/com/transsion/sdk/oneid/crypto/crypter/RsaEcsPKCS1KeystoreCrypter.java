/*
 * Encrypts and decrypts byte arrays and strings with RSA in ECB mode with PKCS#1 padding, using
 * the key pair stored in the Android keystore under the alias "crypto". Each public call first
 * loads that key pair into the key fields once, then builds and caches a cipher for its direction,
 * so later calls reuse both. The key entry must already exist before the first call, or the lookup
 * fails with an exception.
 */
package com.transsion.sdk.oneid.crypto.crypter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;

import javax.crypto.Cipher;

import oneid.BaseCrypter;

/**
 * 基于AndroidKeyStore和RSA加密算法实现的加解密工具
 */
public class RsaEcsPKCS1KeystoreCrypter extends BaseCrypter {
    /**
     * Loaded lazily by getKeyPair and kept for the life of the object; both are reloaded if either
     * one is null.
     */
    private Key mPublicKey;
    private Key mPrivateKey;
    private Cipher mDecrypter;
    private Cipher mEncrypter;


    /**
     * Unlike ensureEncrypter, this turns a NoClassDefFoundError during setup into a checked
     * Exception.
     */
    private void ensureDecrypter()throws  Exception{
        try {
        getKeyPair();
            if (mDecrypter == null) {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, mPrivateKey);
                mDecrypter = cipher;
            }
      } catch (NoClassDefFoundError e) {
            throw new Exception("NoClassDefFound...");
        }
    }
    @SuppressLint("TrulyRandom")
    private void ensureEncrypter() throws Exception{
            getKeyPair();
            if (mEncrypter == null) {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, mPublicKey);
                mEncrypter = cipher;
            }

    }


    private void getKeyPair() throws Exception {
        if(mPrivateKey == null || mPublicKey == null) {

                KeyStore ks=KeyStore.getInstance("AndroidKeyStore");
                ks.load(null);
                // From API level 28 the key and certificate are read directly; older levels read
                // the whole private-key entry and take the public key from its certificate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mPrivateKey = ks.getKey("crypto", null);
                    mPublicKey = ks.getCertificate("crypto").getPublicKey();
                } else {
                    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) ks.getEntry("crypto", null);
                    mPrivateKey = privateKeyEntry.getPrivateKey();
                    mPublicKey = privateKeyEntry.getCertificate().getPublicKey();
                }

        }
    }


    @Override
    public byte[] decrypt(byte[] bytes) throws Exception {
        ensureDecrypter();
        return mDecrypter.doFinal(bytes);
    }

    @Override
    public byte[] encrypt(byte[] bytes) throws Exception {
        ensureEncrypter();
        // The whole input is encrypted as one RSA block, so the plaintext must fit within the key
        // size less the PKCS#1 padding overhead.
        return mEncrypter.doFinal(bytes);
    }

    @Override
    public byte[] decrypt(String s) throws Exception {
        // s is the Base64 text of the ciphertext.
        return this.decrypt(Base64.decode(s, Base64.DEFAULT));
    }

    @Override
    public byte[] encrypt(String s) throws Exception {
        // Strings are encoded as UTF-8 before encryption, and the result is raw ciphertext bytes,
        // not Base64.
        return this.encrypt(s.getBytes(StandardCharsets.UTF_8));
    }
}
