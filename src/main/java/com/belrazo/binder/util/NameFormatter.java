/*
 * Builds a display name from first and last names. The last name goes first, with no space, when
 * it starts with a character from the CJK-related blocks.
 */
package com.belrazo.binder.util;

import org.apache.commons.lang3.StringUtils;

public class NameFormatter {

    /**
     * General punctuation and halfwidth/fullwidth forms also count as CJK here.
     */
    public static boolean isCjk(char ch) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                block == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    public static String joinName(String firstName, String lastName, String format, String displayName) {
        if (firstName == null)
            firstName = "";
        if (lastName == null)
            lastName = "";
        boolean cjk = false;
        // Only the first character of the last name decides the order.
        if (!StringUtils.isEmpty(lastName) && isCjk(lastName.charAt(0))) {
            cjk = true;
        }
        // Non-empty names override the passed displayName. First Ann with an empty last name gives
        // "Ann ", which is trimmed to "Ann".
        if (StringUtils.isNotEmpty(firstName) || StringUtils.isNotEmpty(lastName)) {
            if (cjk)
                displayName = String.format("%s%s", lastName, firstName);
            else
                displayName = String.format("%s %s", firstName, lastName);
        }
        // format applies only when both names and displayName are empty. It is returned as is, not
        // used as a pattern.
        if (StringUtils.isEmpty(displayName)) {
            if (StringUtils.isNotEmpty(format))
                return format;
            return "";
        }
        return displayName.trim();
    }
}
