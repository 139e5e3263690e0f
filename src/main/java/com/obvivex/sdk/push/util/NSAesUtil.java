package com.obvivex.sdk.push.util;

import com.obvivex.sdk.push.common.NSPushLog;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the TCP push frames. The frames carry no IV, so both ends use ECB with PKCS5 padding
 * and the shared 16-byte key.
 */
public class NSAesUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * @return the cipher text, or null when the key or data can't be used
     */
    public static byte[] encrypt(byte[] key, byte[] data) {
        return doFinal(Cipher.ENCRYPT_MODE, key, data);
    }

    /**
     * @return the plain text, or null when the data does not decrypt with this key
     */
    public static byte[] decrypt(byte[] key, byte[] data) {
        return doFinal(Cipher.DECRYPT_MODE, key, data);
    }

    private static byte[] doFinal(int mode, byte[] key, byte[] data) {
        if (key == null || data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            NSPushLog.d("AES failed: " + e.getMessage());
            return null;
        }
    }
}
