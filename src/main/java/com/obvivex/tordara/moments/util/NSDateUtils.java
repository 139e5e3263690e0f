/*
 * Formats a duration given in seconds as a zero-padded mm:ss string for display.
 */
package com.obvivex.tordara.moments.util;

public class NSDateUtils {

    /**
     * 根据秒数获取 mm:ss 格式的时间字符串，最大为 59:59
     */
    public static String getTimeString(long time) {
        String timeString;
        // Zero or negative input gives an empty string rather than 00:00.
        if (time <= 0) {
            timeString = "";
        } else if (time < 10) {
            timeString = "00:0" + time;
        } else if (time < 60) {
            timeString = "00:" + time;
        } else if (time < 60 * 60) {
            // E.g. 754 seconds gives minute 12 and second 34, so 12:34; 65 seconds gives 01:05
            // through the padded branch.
            long minute = time / 60;
            long second = time % 60;
            if (minute < 10) {
                if (second < 10) {
                    timeString = "0" + minute + ":0" + second;
                } else {
                    timeString = "0" + minute + ":" + second;
                }
            } else {
                if (second < 10) {
                    timeString = minute + ":0" + second;
                } else {
                    timeString = minute + ":" + second;
                }
            }
        } else {
            // An hour or more is clamped to 59:59 instead of showing hours.
            timeString = "59:59";
        }

        return timeString;
    }
}
