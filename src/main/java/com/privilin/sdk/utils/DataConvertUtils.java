package com.privilin.sdk.utils;

import java.util.Calendar;

/**
 * Byte conversions of the beacon protocol: big-endian numbers, hex text, MAC addresses and
 * proximity UUIDs.
 */
public class DataConvertUtils {

    /** Big-endian value of up to two bytes, unsigned. */
    public static int byte2ToInt(byte[] bytes) {
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

    /** Big-endian value of up to four bytes (fewer bytes are the low ones), unsigned per byte. */
    public static int byte4ToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < bytes.length && i < 4; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    public static byte[] intToByteArrayTwo(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    public static byte[] hexStringToByte(String hex) {
        int len = hex.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    public static String bytesToMacString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    public static byte[] macStringToBytes(String mac) {
        if (mac == null) {
            return new byte[0];
        }
        return hexStringToByte(mac.replace(":", ""));
    }

    /** The first 16 bytes as a UUID text, 8-4-4-4-12. */
    public static String byte16ToProximityUuidStr(byte[] bytes) {
        byte[] uuid = new byte[16];
        System.arraycopy(bytes, 0, uuid, 0, 16);
        String hex = bytesToHexString(uuid);
        return hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-"
                + hex.substring(16, 20) + "-" + hex.substring(20, 32);
    }

    public static byte[] proximityUuidToBytes(String uuid) {
        return hexStringToByte(uuid.replace("-", ""));
    }

    public static long getCurrentTimestampMillisecond() {
        return System.currentTimeMillis();
    }

    /** Now as 7 bytes: year (two bytes), month, day, hour, minute, second. */
    public static byte[] getCurrentTimeBytes() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        return new byte[]{(byte) (year >> 8), (byte) year, (byte) (now.get(Calendar.MONTH) + 1),
                (byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY),
                (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND)};
    }
}
