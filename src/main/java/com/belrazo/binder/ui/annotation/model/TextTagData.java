/*
 * Holds text style values for tags and turns the bold, italic and font name settings into an
 * Android Typeface through buildTypeface.
 */
package com.belrazo.binder.ui.annotation.model;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;

public class TextTagData {
    public String fontName;
    public String align;
    public boolean fontBold;
    public boolean fontItalic;
    /**
     * Boxed so the color can be absent; it starts white, with an outline width of 5.
     */
    public Integer outlineColor = Color.WHITE;
    public float outlineWidth = 5.f;
    public Integer fontColor;
    public float fontSize;

    public Typeface buildTypeface() {
        // Defines algorithmic styling for Typeface.
        int algStyle = Typeface.NORMAL;
        // Both flags are tested first, since either single-flag branch would otherwise win and
        // drop the other style.
        if (fontBold && fontItalic) {
            algStyle = Typeface.BOLD_ITALIC;
        } else if (fontBold) {
            algStyle = Typeface.BOLD;
        } else if (fontItalic) {
            algStyle = Typeface.ITALIC;
        }
        // Creates Typeface for the fontName with style.
        if (!TextUtils.isEmpty(fontName)) {
            // A null or empty name falls back to the default family with the same style.
            return Typeface.create(fontName, algStyle);
        }
        return Typeface.create(Typeface.DEFAULT, algStyle);
    }

    @Override
    public String toString() {
        return "TextTagData{" +
                "mFontName='" + fontName + '\'' +
                ", mAlign='" + align + '\'' +
                ", mIsFontBold=" + fontBold +
                ", mIsFontItalic=" + fontItalic +
                ", mOutlineColor=" + outlineColor +
                ", mFontColor=" + fontColor +
                ", mFontSize=" + fontSize +
                '}';
    }
}
