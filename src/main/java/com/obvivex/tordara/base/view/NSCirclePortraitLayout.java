package com.obvivex.tordara.base.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewOutlineProvider;

/**
 * Round avatar (the user's own, left in the title bar): a circle in the given colours with the
 * name, or the photo cut to a circle.
 */
public class NSCirclePortraitLayout extends NSPortraitLayout {

    public NSCirclePortraitLayout(Context context) {
        this(context, null);
    }

    public NSCirclePortraitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable tile = new GradientDrawable();
        tile.setShape(GradientDrawable.OVAL);
        noPhotoView.setBackground(tile);
        GradientDrawable photoShape = new GradientDrawable();
        photoShape.setShape(GradientDrawable.OVAL);
        photoView.setBackground(photoShape);
        photoView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        photoView.setClipToOutline(true);
        // The oval shapes give the roundness; a corner radius would turn them into rounded squares.
        enableRadius = false;
    }

    /**
     * @param textSize  size of the name in sp
     * @param textColor colour of the name
     * @param bgColor   colour of the circle
     * @param name      short form of the name (may be null)
     * @param account   full name; its last characters are written in the circle
     * @param url       photo address, or null for the name circle only
     */
    public void setData(int textSize, int textColor, int bgColor, String name, String account, String url) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(textColor);
        customBackground = true;
        backgroundColor = bgColor;
        setData(name, account, url);
    }
}
