/*
 * Computes an HMAC over a UTF-8 timestamp with a Base64-decoded secret key and returns the digest
 * as single-line Base64. The algorithm enum's name picks both the Mac and the key type.
 */
package com.cloud.hisavana.sdk;

import android.util.Base64;
import android.util.Log;

import com.cloud.hisavana.sdk.sign.SignAlgorithm;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner extends BaseSigner {

    private final String secretKey;

    public HmacSigner(String secretKey) {
        this.secretKey = secretKey;
    }

    @Override
    public String sign(SignAlgorithm algorithm, String timestamp) {
        try {
            Mac mac = Mac.getInstance(algorithm.name());
            SecretKeySpec keySpec = new SecretKeySpec(Base64.decode(secretKey, Base64.NO_WRAP), algorithm.name());
            mac.init(keySpec);
            return Base64.encodeToString(mac.doFinal(timestamp.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm name or an undecodable key, is only
            // logged.
            SdkLogger.getInstance().e(Log.getStackTraceString(e));
        }
        return "";
    }
}
