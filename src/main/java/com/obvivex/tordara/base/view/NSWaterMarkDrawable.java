/*
 * Drawable that fills its bounds with a background color and tiles label text in rotated,
 * staggered rows. At each tile the labels are stacked one below another. Spacing and font size are
 * given in scaled units and converted to pixels through the shared conversion helper. The setters
 * change colors and spacing, and draw reads them on its next call.
 */
package com.obvivex.tordara.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obvivex.tordara.base.util.NSUtils;

import java.util.ArrayList;
import java.util.List;

public class NSWaterMarkDrawable extends Drawable {

    // label text string
    private List<String> labels;
    // water mark background color
    private int backgroundColor;
    // water mark font color
    private int fontColor;
    // label text size
    private int fontSize;
    // horizontal distance
    private int widthSpace;
    // vertical distance
    private int heightSpace;
    // paint
    private Paint paint;
    //context to find sp2px
    private Context mContext;
    //rotate degress
    private int degress = 0;

    /**
     * Row and column gaps in the units sp2px converts, applied once in each constructor.
     */
    private static int DEFAULT_WIDTH_SPACE = 80;
    private static int DEFAULT_HEIGHT_SPACE = 40;

    public NSWaterMarkDrawable(Context context, List<String> labels, int degress, int fontSize) {
        this.labels = labels;
        mContext = context;
        this.degress = degress;

        this.fontSize = fontSize;

        // default color to show water mark
        backgroundColor = Color.parseColor("#40F3F5F9");
        fontColor = Color.parseColor("#50AEAEAE");

        // distance from labels
        widthSpace = sp2px(mContext, DEFAULT_WIDTH_SPACE);
        heightSpace = sp2px(mContext, DEFAULT_HEIGHT_SPACE);

        paint = new Paint();
    }

    /**
     * Convenience form that wraps a single text in a new one-element list.
     */
    public NSWaterMarkDrawable(Context context, String text, int degress, int fontSize) {
        labels = new ArrayList<>();
        labels.add(text);
        mContext = context;
        this.degress = degress;

        this.fontSize = fontSize;

        // default color to show water mark
        backgroundColor = Color.parseColor("#40F3F5F9");
        fontColor = Color.parseColor("#50AEAEAE");

        // distance from labels
        widthSpace = sp2px(mContext, DEFAULT_WIDTH_SPACE);
        heightSpace = sp2px(mContext, DEFAULT_HEIGHT_SPACE);

        paint = new Paint();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect topRect = getBounds();
        // Uses right and bottom as width and height, which match the size only when the bounds
        // start at 0,0.
        int width = topRect.right;
        int height = topRect.bottom;

        // draw background color
        canvas.drawColor(backgroundColor);

        // based on painting color
        paint.setColor(fontColor);
        paint.setAntiAlias(true);
        paint.setTextSize(sp2px(mContext, fontSize));

        // draw water mark
        canvas.save();
        // Rotation is about the canvas origin; rows start at x = -width and continue down to y =
        // height + 100 so the rotated grid reaches beyond the bounds.
        canvas.rotate(degress);
        // Tile width comes from the first label alone, so labels must hold at least one entry.
        float textWidth = paint.measureText(labels.get(0));
        // Row step is heightSpace plus this; for example 30 px text, 2 labels and heightSpace 80
        // give rows every 140 px, starting at height / 10.
        float textHeight = (sp2px(mContext, fontSize) * labels.size());
        for (int positionY = height / 10, index = 0; positionY <= height + 100; positionY += (heightSpace + textHeight), index++) {
            // odd rows are shifted by one text width
            float fromX = -width + (index % 2) * textWidth;
            for (float posX = fromX; posX < width; posX += (textWidth + widthSpace)) {
                int k = 0;
                for (String label : labels) {
                    int line = k++;
                    // Each later label sits 50 px below the previous one, whatever the font size.
                    int space = 50;
                    canvas.drawText(label, posX, positionY + line * space, paint);
                }

            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * Named sp2px but delegates to NSUtils.convertDpToPixel.
     */
    public static int sp2px(Context context, float spValue) {
        return NSUtils.convertDpToPixel(spValue, context);
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setFontColor(int color) {
        fontColor = color;
    }

    public void setWidthSpace(int width) {
        widthSpace = width;
    }

    public void setHeightSpace(int height) {
        heightSpace = height;
    }
}
