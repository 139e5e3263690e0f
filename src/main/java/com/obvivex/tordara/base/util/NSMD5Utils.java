package com.obvivex.tordara.base.util;

import java.security.MessageDigest;

/**
 * MD5 digests of UTF-8 text as 32 lower-case hex characters.
 */
public class NSMD5Utils {

    public static String getMD5(String text) {
        return Bit32(text);
    }

    public static String encode(String text) {
        return Bit32(text);
    }

    /**
     * Null input gives "".
     */
    public static String Bit32(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return NSFileUtils.toHex(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            // MD5 and UTF-8 always exist on Android.
            throw new IllegalStateException(e);
        }
    }
}
