package com.obvivex.tordara.pwd.util;

import com.obvivex.tordara.pwd.view.NSPatternLockView;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a drawn pattern to the string that is stored (each dot's index as a digit, in drawing
 * order) and back.
 */
public class NSPatternLockUtils {

    public static String patternToString(NSPatternLockView patternLockView, List<NSPatternLockView.Dot> pattern) {
        if (pattern == null) {
            return "";
        }
        int dotCount = patternLockView.getDotCount();
        StringBuilder builder = new StringBuilder();
        for (NSPatternLockView.Dot dot : pattern) {
            builder.append(dot.getRow() * dotCount + dot.getColumn());
        }
        return builder.toString();
    }

    public static List<NSPatternLockView.Dot> stringToPattern(NSPatternLockView patternLockView, String string) {
        List<NSPatternLockView.Dot> result = new ArrayList<>();
        if (string == null) {
            return result;
        }
        int dotCount = patternLockView.getDotCount();
        for (int i = 0; i < string.length(); i++) {
            int number = Character.getNumericValue(string.charAt(i));
            result.add(NSPatternLockView.Dot.of(number / dotCount, number % dotCount));
        }
        return result;
    }
}
