package com.obvivex.tordara.base.util;

import android.text.TextUtils;

/**
 * String checks shared by the app.
 */
public class NSStringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * True only when every value is non-empty; no values at all gives false.
     */
    public static boolean areNotEmpty(String... values) {
        if (values == null || values.length == 0) {
            return false;
        }
        for (String value : values) {
            if (isEmpty(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Digits only; an empty string is not numeric.
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The short name shown in a default avatar: the last two characters of a Chinese or numeric
     * name, the two initials of a name with a space, else its first two letters; "?" when empty.
     */
    public static String getLastName(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "?";
        }
        int nameLength = str.length();
        String trimmed = str.trim();
        if (NSUtils.isChinese(trimmed) || NSUtils.isNumeric(trimmed) || NSUtils.containsNumeric(trimmed)) {
            if (nameLength > 1) {
                str = str.substring(nameLength - 2);
            }
        } else if (trimmed.contains(" ")) {
            str = trimmed;
            int index = str.indexOf(" ");
            str = str.substring(0, 1) + str.substring(index).trim().substring(0, 1);
        } else {
            String compact = str.replaceAll(" ", "");
            if (compact.length() > 1) {
                str = compact.substring(0, 2);
            }
        }
        return str;
    }
}
