package com.obvivex.tordara.base.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.Locale;

/**
 * Pinyin helpers for names: initials for default portraits, and keyword search that also matches
 * a Chinese name by its pinyin initials or full pinyin.
 */
public class NSPinYinUtil {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * The first letter of each character's pinyin, upper case; other characters are kept, e.g.
     * "张三" gives "ZS" and "Tom" gives "TOM". Null gives "".
     */
    public static String getPinYinHeadChar(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            String pinyin = toPinyin(str.charAt(i));
            sb.append(pinyin.length() > 0 ? pinyin.charAt(0) : str.charAt(i));
        }
        return sb.toString().toUpperCase(Locale.US);
    }

    /**
     * Where keyword matches in name, as {start, end} of the characters to highlight, or null when
     * it does not match.
     */
    public static int[] search(String keyword, String name) {
        return search(keyword, name, null, null, null);
    }

    /**
     * As search(keyword, name), trying in turn the name itself (ignoring case), the pinyin
     * initials of its characters and their full pinyin, where a match must start at a character
     * and may end inside one. When only the given short pinyin (jianPin), full pinyin (quanPin) or
     * pinyin description holds the keyword, the whole name is the match.
     */
    public static int[] search(String keyword, String name, String jianPin, String quanPin, String pinyinDesc) {
        if (NSStringUtils.isEmpty(keyword) || name == null) {
            return null;
        }
        String key = keyword.toLowerCase(Locale.US);
        int index = name.toLowerCase(Locale.US).indexOf(key);
        if (index >= 0) {
            return new int[]{index, index + key.length()};
        }

        String[] syllables = new String[name.length()];
        StringBuilder initials = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            String pinyin = toPinyin(name.charAt(i));
            syllables[i] = pinyin.length() > 0 ? pinyin : String.valueOf(name.charAt(i)).toLowerCase(Locale.US);
            initials.append(syllables[i].charAt(0));
        }
        index = initials.indexOf(key);
        if (index >= 0) {
            return new int[]{index, index + key.length()};
        }
        for (int start = 0; start < syllables.length; start++) {
            int end = matchSyllables(key, syllables, start);
            if (end > start) {
                return new int[]{start, end};
            }
        }

        if (contains(jianPin, key) || contains(quanPin, key) || contains(pinyinDesc, key)) {
            return new int[]{0, name.length()};
        }
        return null;
    }

    /**
     * The end (exclusive) of the characters whose pinyin, from start on, spells key; the last
     * one may be spelled only in part. start when they do not.
     */
    private static int matchSyllables(String key, String[] syllables, int start) {
        int pos = 0;
        int i = start;
        while (pos < key.length() && i < syllables.length) {
            String syllable = syllables[i];
            int rest = key.length() - pos;
            if (rest >= syllable.length()) {
                if (!key.startsWith(syllable, pos)) {
                    return start;
                }
                pos += syllable.length();
            } else {
                if (!syllable.startsWith(key.substring(pos))) {
                    return start;
                }
                pos = key.length();
            }
            i++;
        }
        return pos == key.length() ? i : start;
    }

    private static boolean contains(String source, String key) {
        return source != null && source.toLowerCase(Locale.US).contains(key);
    }

    /**
     * The first toneless pinyin reading of a Chinese character, "" for any other character.
     */
    private static String toPinyin(char c) {
        if (c < 0x4E00 || c > 0x9FA5) {
            return "";
        }
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0) {
                return readings[0];
            }
        } catch (Exception e) {
            // Not convertible: treat it like a non-Chinese character.
        }
        return "";
    }
}
