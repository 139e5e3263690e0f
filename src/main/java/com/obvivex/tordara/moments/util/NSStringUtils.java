/*
 * Trims text and collapses any run of blank lines so that repeated newlines become one.
 */
package com.obvivex.tordara.moments.util;

public class NSStringUtils {

    public static String getNoLineFeedText(String source) {
        String result = source.trim();
        while (result.contains("\n\n")) {
            result = result.replace("\n\n", "\n");
        }
        return result;
    }
}
