/*
 * Draws each day cell of a week row in a fixed vertical layout: the day number, lunar text below
 * it when showLunarDate is true, and a small dot for days with events. setup copies colors and
 * sizes from the delegate into seven paints and derives the text baselines, circle centre and dot
 * position from mItemHeight; onDrawCalendar then picks one style per day. Until setup runs, the
 * baselines and radii stay zero.
 */
package com.obvivex.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class DefaultWeekView extends WeekView {

    private final Paint mDateTextPaint;
    private final Paint mLunarDateTextPaint;
    private final Paint mCurrentDateTextPaint;
    private final Paint mSelectedDateTextPaint;
    private final Paint mWeekendDateTextPaint;
    private final Paint mSelectedDateCirclePaint;
    private final Paint mCurrentDateCirclePaint;

    /**
     * 文本绘制y
     */
    private float mDateTextBaseLine;

    /**
     * 农历文本绘制y
     */
    private float mLunarDateTextBaseLine;

    /**
     * 圆点半径
     */
    private int mRadius;


    /**
     * 日期圆点圆心y
     */
    private float mCircleCenterY;

    /**
     * 日程标记圆点半径
     */
    private int mIndicatorRadius;
    private float mIndicatorY;

    public DefaultWeekView(Context context) {
        super(context);
        mDateTextPaint = ViewUtils.createTextPaint();
        mLunarDateTextPaint = ViewUtils.createTextPaint();
        mCurrentDateTextPaint = ViewUtils.createTextPaint();
        mSelectedDateTextPaint = ViewUtils.createTextPaint();
        mWeekendDateTextPaint = ViewUtils.createTextPaint();
        mSelectedDateCirclePaint = ViewUtils.createTextPaint();
        mCurrentDateCirclePaint = ViewUtils.createTextPaint();
    }

    @Override
    protected void setup(CalendarViewDelegate delegate) {
        // mItemHeight is read below only after the superclass setup returns.
        super.setup(delegate);
        ViewUtils.setupTextPaint(mDateTextPaint, delegate.getWeekViewDateTextColor(), delegate.getWeekViewDateTextSize());
        ViewUtils.setupTextPaint(mLunarDateTextPaint, delegate.getWeekViewLunarDateTextColor(), delegate.getWeekViewLunarDateTextSize());
        ViewUtils.setupTextPaint(mCurrentDateTextPaint, delegate.getWeekViewCurrentDateTextColor(), delegate.getWeekViewDateTextSize());
        ViewUtils.setupTextPaint(mSelectedDateTextPaint, delegate.getWeekViewSelectedDateTextColor(), delegate.getWeekViewDateTextSize());
        ViewUtils.setupTextPaint(mWeekendDateTextPaint, delegate.getWeekViewWeekendDateTextColor(), delegate.getWeekViewDateTextSize());

        mSelectedDateCirclePaint.setAntiAlias(true);
        mSelectedDateCirclePaint.setColor(delegate.getWeekViewSelectedDateCircleColor());

        mCurrentDateCirclePaint.setAntiAlias(true);
        mCurrentDateCirclePaint.setColor(delegate.getWeekViewCurrentDateCircleColor());
        mCurrentDateCirclePaint.setStyle(Paint.Style.STROKE);
        mCurrentDateCirclePaint.setStrokeWidth(delegate.getWeekViewCurrentDateCircleStrokeWidth());

        // The row height is split into equal units u: six when lunar text is shown, five
        // otherwise. With mItemHeight 120 and lunar text, u is 20, the number and circle are
        // centred at 40, lunar text at 80 and the event dot at 100; without it, u is 24, the
        // centre 48 and the dot 96.
        int itemWidthHalf = mItemHeight / 6;
        if (!delegate.showLunarDate()) {
            itemWidthHalf = mItemHeight / 5;
        }

        Paint.FontMetrics fontMetrics = mDateTextPaint.getFontMetrics();
        // The font's top is negative and bottom positive, so a baseline of (4u - bottom - top) / 2
        // puts the middle of the text box at 2u, level with the circle centre.
        mDateTextBaseLine = (4 * itemWidthHalf - fontMetrics.bottom - fontMetrics.top) / 2;

        // Centres lunar text at 4u with the same formula, using the day-number paint's metrics.
        mLunarDateTextBaseLine = (8 * itemWidthHalf - fontMetrics.bottom - fontMetrics.top) / 2;

        mCircleCenterY = 4 * itemWidthHalf / 2f;
        mRadius = delegate.getWeekViewCircleRadius();

        mIndicatorRadius = delegate.getWeekViewEventsIndicatorCircleRadius();
        mIndicatorY = mItemHeight - itemWidthHalf;
    }

    @Override
    protected void onPreviewHook() {

    }

    @Override
    protected void onDrawCalendar(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        final float cx = x + mItemWidth / 2;

        // The order sets priority: a day with a scheme takes the selected circle and text style
        // even when it is today or a weekend, and today's outlined circle comes before the weekend
        // color.
        if (hasScheme) {
            //圆代表被选中的日期
            canvas.drawCircle(cx, mCircleCenterY, mRadius, mSelectedDateCirclePaint);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mDateTextBaseLine, mSelectedDateTextPaint);
        } else if (calendar.isToday()) {
            //圆代表当前日期
            canvas.drawCircle(cx, mCircleCenterY, mRadius, mCurrentDateCirclePaint);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mDateTextBaseLine, mCurrentDateTextPaint);
        } else if (ViewHelper.isWeekend(calendar)) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mDateTextBaseLine, mWeekendDateTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mDateTextBaseLine, mDateTextPaint);
        }

        // Re-checks the locale at draw time, while the baselines were fixed in setup.
        if (mDelegate.showLunarDate()) {
            canvas.drawText(calendar.getLunar(), cx, mLunarDateTextBaseLine, mLunarDateTextPaint);

        }

        // The event dot reuses the selected-circle paint and so shares its color.
        if (calendar.hasEvents()) {
            canvas.drawCircle(cx, mIndicatorY, mIndicatorRadius, mSelectedDateCirclePaint);
        }
    }
}
