package com.obvivex.calendar.view;

import android.content.Context;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small drawing and date helpers of the week view.
 */
final class ViewUtils {

    private ViewUtils() {
    }

    static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** One field of the date as a number, by a SimpleDateFormat pattern: "yyyy", "MM" (1-based), "dd". */
    static int getDate(String pattern, Date date) {
        return Integer.parseInt(new SimpleDateFormat(pattern, Locale.US).format(date));
    }

    /** An anti-aliased paint that centres text on its x; the circle paints start from it too. */
    static Paint createTextPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    static void setupTextPaint(Paint paint, int color, int textSize) {
        paint.setColor(color);
        paint.setTextSize(textSize);
    }
}
