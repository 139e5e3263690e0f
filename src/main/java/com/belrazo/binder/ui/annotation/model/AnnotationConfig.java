/*
 * Holds one shared set of annotation tool settings, such as stroke, fill and font values, the
 * current AnnotationTool mode, and named flags and brushes, reached through getInstance. The
 * instance is created when the class loads, and its constructor calls reset to apply the defaults.
 * Some setters also write other fields, so the order of calls decides the final values. Flags and
 * Member brushes live in string-keyed maps that answer false or null for keys never stored.
 */
package com.belrazo.binder.ui.annotation.model;

import android.graphics.RectF;

import com.privivik.path.SvgElement;
import com.belrazo.binder.sync.entity.Member;

import java.util.HashMap;
import java.util.Map;

public class AnnotationConfig {
    /**
     * Default color palette for annotation tools
     */
    public static final int[] PALETTE = {
            0xFF202020, // Black
            0xFF333366, // Dark blue
            0xFFFF0000, // Red
            0xFF0066DE, // Blue
            0xFFFF9900, // Orange
            0xFF00CC00, // Green
            0xFFFFFF00 // Yellow
    };

    /**
     * Declared after PALETTE so the array already exists when the constructor's reset reads it
     * during static initialization.
     */
    private static AnnotationConfig instance = new AnnotationConfig();

    public static AnnotationConfig getInstance() {
        return instance;
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
    }

    public void setFontSize(int fontSize) {
        mFontSize = fontSize;
    }

    public void setFontName(String fontName) {
        mFontName = fontName;
    }

    public void setFontColor(int fontColor) {
        mFontColor = fontColor;
    }

    public void setPadding(int padding) {
        mPadding = padding;
    }

    private int mCount = 0;

    private int mStrokeWidth;
    private int mStrokeColor;
    private int mFontSize;
    private String mFontName;
    private int mFontColor;
    private int mFillColor;
    private int mPadding;

    private Member mBrush;

    private AnnotationTool mMode = AnnotationTool.None;

    private boolean mIsVisible = false;

    private String mPrimaryText;
    private String mSecondaryText;
    private String mTagText;
    private String mHintText;

    private float mRotation;

    private String mSubtitle;
    private String mTitle;

    private Map<String, Boolean> mFlags = new HashMap<>();
    private Map<String, Member> mBrushes = new HashMap<>();

    private float mScale;

    private SvgElement mRenderer;

    private float mOpacity;

    private RectF mBounds;

    private AnnotationConfig() {
        reset();
    }

    public void setMode(final AnnotationTool mode) {
        final AnnotationTool oldMode = mMode;
        mMode = mode;
    }

    /**
     * Also writes the font size with the same width, so a later setFontSize call is needed to give
     * them different values.
     */
    public void setStrokeWidth(final int width) {
        setFontSize(width);
        mStrokeWidth = width;
    }

    /**
     * Also overwrites the stroke color, so set the stroke color after this call when the two
     * should differ.
     */
    public void setFillColor(final int color) {
        setStrokeColor(color);
        mFillColor = color;
    }

    /**
     * Order matters: setFillColor(PALETTE[3]) first sets stroke to PALETTE[3] and then
     * setStrokeColor(PALETTE[2]) replaces it; likewise setStrokeWidth(4) sets font size 4 until
     * setFontSize(9). Flags, brushes, texts, scale, opacity and bounds are left as they are.
     */
    public void reset() {
        setStrokeWidth(4);

        setMode(AnnotationTool.None);

        setFillColor(PALETTE[3]);
        setStrokeColor(PALETTE[2]);

        setFontSize(9);
        setFontName("SANS_SERIF");

        setPadding(19);

        setFontColor(PALETTE[6]);
        mIsVisible = false;
    }

    public int getCount() {
        return mCount;
    }

    public Member getBrush() {
        return mBrush;
    }

    public void setBrush(final Member brush) {
        mBrush = brush;
    }

    public String getPrimaryText() {
        return mPrimaryText;
    }

    public String getSecondaryText() {
        return mSecondaryText;
    }

    public String getTagText() {
        return mTagText;
    }

    public String getHintText() {
        return mHintText;
    }

    public float getRotation() {
        return mRotation;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setFlag(final String key, final boolean value) {
        if (mFlags != null)
            mFlags.put(key, value);
    }

    /**
     * A key that was never set reads as false.
     */
    public boolean isFlag(final String key) {
        final boolean value;
        if (mFlags != null && mFlags.containsKey(key)) {
            value = mFlags.get(key);
        } else {
            value = false;
        }
        return value;
    }

    public void putBrush(final String key, final Member brush) {
        mBrushes.put(key, brush);
    }

    /**
     * Returns null both for an unknown key and for a key stored with a null brush.
     */
    public Member findBrush(final String key) {
        final Member value;
        if (mBrushes != null && mBrushes.containsKey(key)) {
            value = mBrushes.get(key);
        } else {
            value = null;
        }
        return value;
    }

    public float getScale() {
        return mScale;
    }

    public void setRenderer(final SvgElement renderer) {
        mRenderer = renderer;
    }

    public void setOpacity(float opacity) {
        mOpacity = opacity;
    }

    public float getOpacity() {
        return mOpacity;
    }

    public void setBounds(final RectF bounds) {
        mBounds = bounds;
    }

    public RectF getBounds() {
        return mBounds;
    }
}
