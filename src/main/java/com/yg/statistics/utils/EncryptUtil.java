/*
 * Turns Base64 text into a string by AES-GCM decryption with a 128-bit tag. The same static key
 * bytes build both the SecretKeySpec and the GCMParameterSpec.
 */
package com.yg.statistics.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

    private static String encryptKey = "YOUR_AES_KEY_16B";

    /**
     * 解密
     */
    public static String aesDecrypt(String origin) throws Exception {

        // Null or empty input returns null without touching the cipher.
        if (TextUtils.isEmpty(origin)) {
            return null;
        }
        String result;
        byte[] bytes = new byte[0];
        // Below KITKAT, bytes stays empty, so doFinal gets no data and fails the tag check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            bytes = Base64.decode(origin, Base64.DEFAULT);
        }
        Log.i("AdParamUtil",bytes+"aesDecrypt: "+ (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)+"android.os.Build.VERSION.SDK_INT"+android.os.Build.VERSION.SDK_INT+"android.os.Build.VERSION_CODES.O"+android.os.Build.VERSION_CODES.O);

        // AES accepts only 16, 24 or 32 byte keys, so cipher.init throws for any other length.
        SecretKey secretKey = new SecretKeySpec(encryptKey.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        GCMParameterSpec spec = new GCMParameterSpec(128, encryptKey.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, secretKey,spec);

        // Throws AEADBadTagException when the data or tag does not match the key.
        byte[] decryptoBytes = cipher.doFinal(bytes);

        // Decodes with the platform default charset.
        result = new String(decryptoBytes);
        return result;
    }


    public static void main(String[] args) {
    }

}
