package com.obvivex.tordara.base.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivex.tordara.sdk.R;

/**
 * Colours: search-match highlighting and the coloured initials shown in place of a missing
 * portrait.
 */
public class NSColorUtils {

    /**
     * Portrait background colours; the first hex digit of the account's MD5 picks one, in groups
     * of four digits, so an account always gets the same colour.
     */
    private static final int[] PORTRAIT_COLORS = {
            0xFF4A90E2, 0xFF50B97A, 0xFFF5A623, 0xFF9B6FD6
    };

    public static int getHighlightColor(Context context) {
        return context.getResources().getColor(R.color.ns_text_highlight_color);
    }

    /**
     * text with characters start to end (exclusive) in color; a range outside the text leaves it
     * plain.
     */
    public static SpannableString createHighlightText(String text, int color, int start, int end) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (start >= 0 && end > start && end <= span.length()) {
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * name with the part the keyword matches (directly or by pinyin) in color.
     */
    public static CharSequence createHighlightTextWithPinyin(String keyword, String name, String jianPin,
                                                             String quanPin, String pinyinDesc, int color) {
        int[] range = NSPinYinUtil.search(keyword, name, jianPin, quanPin, pinyinDesc);
        if (range == null) {
            return name == null ? "" : name;
        }
        return createHighlightText(name, color, range[0], range[1]);
    }

    /**
     * Shows name in textView with its pinyin match highlighted.
     */
    public static void highlightWithPinyin(String keyword, String name, String jianPin, String quanPin,
                                           String pinyinDesc, int color, TextView textView) {
        textView.setText(createHighlightTextWithPinyin(keyword, name, jianPin, quanPin, pinyinDesc, color));
    }

    /**
     * Shows text in textView with every occurrence of keyword (ignoring case) in color.
     */
    public static void highlight(String keyword, String text, int color, TextView textView) {
        if (text == null) {
            textView.setText("");
            return;
        }
        SpannableString span = new SpannableString(text);
        if (NSStringUtils.isNotEmpty(keyword)) {
            String lowerText = text.toLowerCase();
            String lowerKey = keyword.toLowerCase();
            int index = lowerText.indexOf(lowerKey);
            while (index >= 0) {
                span.setSpan(new ForegroundColorSpan(color), index, index + lowerKey.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = lowerText.indexOf(lowerKey, index + lowerKey.length());
            }
        }
        textView.setText(span);
    }

    /**
     * The no-portrait view: the account's (full name's) short form on a background coloured by it,
     * as renderImageWithBackground writes it; callers may pass no name.
     */
    public static void setNameWithBackgroundColor(ImageView noPhotoView, TextView textView, String name, String account) {
        textView.setText(NSStringUtils.getLastName(account));
        String md5 = NSMD5Utils.getMD5(account == null ? "" : account);
        int index = Character.digit(md5.charAt(0), 16) / 4;
        noPhotoView.setColorFilter(PORTRAIT_COLORS[index], PorterDuff.Mode.SRC_IN);
    }

    /**
     * The same colour with the given alpha (0-255).
     */
    public static int changeAlpha(int color, int alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * A colour from "#RRGGBB" or "#AARRGGBB"; black when the text is not a colour.
     */
    public static int HextoColor(String hex) {
        try {
            return Color.parseColor(hex);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }
}
