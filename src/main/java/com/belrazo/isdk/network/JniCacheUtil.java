/*
 * Static entry points that pass a key and data unchanged to the matching CryptoUtil HMAC method
 * and return its string result.
 */
package com.belrazo.isdk.network;

import com.belrazo.isdk.util.CryptoUtil;

public class JniCacheUtil {
    public static String hmac_sha256_base64(String key, String data) {
        return CryptoUtil.hmac_sha256_base64(key, data);
    }

    public static String hmac_sha1_base64(String key, String data) {
        return CryptoUtil.hmac_sha1_base64(key, data);
    }
}
