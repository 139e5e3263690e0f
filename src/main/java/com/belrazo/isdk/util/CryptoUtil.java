package com.belrazo.isdk.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keyed hashes for the binder cache: HMAC of data under key, Base64 encoded without line breaks.
 * Returns null when the algorithm is not available.
 */
public final class CryptoUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private CryptoUtil() {
    }

    public static String hmac_sha256_base64(String key, String data) {
        return hmacBase64("HmacSHA256", key, data);
    }

    public static String hmac_sha1_base64(String key, String data) {
        return hmacBase64("HmacSHA1", key, data);
    }

    private static String hmacBase64(String algorithm, String key, String data) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key.getBytes(UTF8), algorithm));
            return Base64.encodeToString(mac.doFinal(data.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("CryptoUtil", algorithm + " failed: " + e);
            return null;
        }
    }
}
