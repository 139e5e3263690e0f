/*
 * Draws the seven weekday labels above the calendar: a background, one label per equal-width
 * column starting from the configured first day, and a divider along the bottom. setup copies
 * height, week start, colors and sizes from the delegate; until it runs mHeight is 0, and
 * onMeasure forces the view to that height.
 */
package com.obvivex.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.obvivex.bmcasdk.R;

/**
 * 日历上方星期条
 *
 */
public class WeekBar extends View {
    private static final int WEEK_DAY_NAME_SUNDAY_OFFSET = 0;
    private static final int WEEK_DAY_NAME_SATURDAY_OFFSET = 6;
    private final String[] WEEK_DAY_NAME;

    // 高度 单位 像素
    private int mHeight;
    // 周起始（一周中的第一天，[1 = Sunday,Saturday = 7]）
    private int mWeekStart;
    private int mDivideBaseLine;
    private float mTextBaseLine;

    private final Paint mBackgroundPaint = new Paint();
    private final Paint mTextPaint = ViewUtils.createTextPaint();
    private final Paint mWeekendTextPaint = ViewUtils.createTextPaint();
    private final Paint mDivideLinePaint = new Paint();

    public WeekBar(Context context) {
        this(context, null);
    }

    public WeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // onDraw indexes this array 0 to 6, with 0 and 6 given the weekend paint.
        WEEK_DAY_NAME = context.getResources().getStringArray(R.array.week_day_name);
    }

    public void setup(CalendarViewDelegate delegate) {
        mWeekStart = delegate.getWeekStart();
        mHeight = delegate.getWeekBarHeight();

        mBackgroundPaint.setColor(delegate.getWeekBarBackground());

        final int textSize = delegate.getWeekBarTextSize();
        ViewUtils.setupTextPaint(mTextPaint, delegate.getWeekBarTextColor(), textSize);
        ViewUtils.setupTextPaint(mWeekendTextPaint, delegate.getWeekBarWeekendTextColor(), textSize);

        final int dividerHeight = delegate.getWeekBarDivideLineHeight();
        mDivideLinePaint.setColor(delegate.getWeekBarDivideLineColor());
        mDivideLinePaint.setStrokeWidth(dividerHeight);
        // Half the stroke width, so the line drawn at mHeight minus this sits inside the bar; a 2
        // px divider is centred at mHeight - 1.
        mDivideBaseLine = dividerHeight / 2;

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // mHeight / 2 is integer division; with mHeight 120, top -30, bottom 8 and descent 7 the
        // baseline is 60 - 7 + 19 = 72.
        mTextBaseLine = mHeight / 2 - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), mHeight, mBackgroundPaint);

        final int itemWidth = getWidth() / 7;

        for (int i = 0; i < 7; i++) {
            final int cx = i * itemWidth + itemWidth / 2;

            // Maps column i to a 1-based day: with mWeekStart 2 the columns run 2 to 7, then 8
            // wraps to 1, so Sunday comes last; mWeekStart must be 1 to 7 to keep the index within
            // 0 to 6.
            int calendarDay = i + mWeekStart;
            if (calendarDay - 1 >= 7) {
                calendarDay -= 7;
            }

            final boolean isWeekend = (calendarDay - 1 == WEEK_DAY_NAME_SUNDAY_OFFSET || calendarDay - 1 == WEEK_DAY_NAME_SATURDAY_OFFSET);
            canvas.drawText(WEEK_DAY_NAME[calendarDay - 1].toUpperCase(), cx, mTextBaseLine, isWeekend ? mWeekendTextPaint : mTextPaint);
        }

        canvas.drawLine(0, mHeight - mDivideBaseLine, getWidth(), mHeight - mDivideBaseLine, mDivideLinePaint);
    }

    /**
     * Keeps the parent's width spec but always measures exactly mHeight pixels tall.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重新指定高度属性
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }
}
