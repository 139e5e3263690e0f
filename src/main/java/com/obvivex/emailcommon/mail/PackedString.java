package com.obvivex.emailcommon.mail;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Several tagged values packed into one string column: tag \1 value \2 tag \1 value ...
 */
public class PackedString {
    private static final char DELIMITER_ELEMENT = '\1';
    private static final char DELIMITER_TAG = '\2';

    private final Map<String, String> mValues = new LinkedHashMap<>();

    public PackedString(String packed) {
        if (packed == null) {
            return;
        }
        for (String element : packed.split(String.valueOf(DELIMITER_TAG))) {
            int sep = element.indexOf(DELIMITER_ELEMENT);
            if (sep > 0) {
                mValues.put(element.substring(0, sep), element.substring(sep + 1));
            }
        }
    }

    /** The value stored under the tag, or null. */
    public String get(String tag) {
        return mValues.get(tag);
    }

    /** Builds a packed string from tags and values. */
    public static class Builder {
        private final StringBuilder mBuilder = new StringBuilder();

        public Builder put(String tag, String value) {
            if (value == null) {
                return this;
            }
            if (mBuilder.length() > 0) {
                mBuilder.append(DELIMITER_TAG);
            }
            // the delimiters cannot appear inside a value
            String clean = value.replace(DELIMITER_ELEMENT, ' ').replace(DELIMITER_TAG, ' ');
            mBuilder.append(tag).append(DELIMITER_ELEMENT).append(clean);
            return this;
        }

        @Override
        public String toString() {
            return mBuilder.toString();
        }
    }
}
