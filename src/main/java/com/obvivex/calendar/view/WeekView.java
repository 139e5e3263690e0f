package com.obvivex.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.obvivex.calendar.view.Lunar.LunarCalendar;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of seven days: the week holding today, starting on the delegate's week start. Subclasses
 * draw each day; a tap selects a day and tells the delegate's listeners.
 */
public abstract class WeekView extends View {

    protected CalendarViewDelegate mDelegate;
    protected int mItemHeight;
    protected int mItemWidth;
    private final List<Calendar> mItems = new ArrayList<>();

    public WeekView(Context context) {
        super(context);
    }

    protected void setup(CalendarViewDelegate delegate) {
        mDelegate = delegate;
        mItemHeight = delegate.getCalendarItemHeight();
        Calendar today = delegate.getCurrentDay();
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(today.getYear(), today.getMonth() - 1, today.getDay());
        int offset = (date.get(java.util.Calendar.DAY_OF_WEEK) - delegate.getWeekStart() + 7) % 7;
        date.add(java.util.Calendar.DAY_OF_MONTH, -offset);
        mItems.clear();
        for (int i = 0; i < 7; i++) {
            Calendar day = new Calendar();
            day.setYear(date.get(java.util.Calendar.YEAR));
            day.setMonth(date.get(java.util.Calendar.MONTH) + 1);
            day.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));
            day.setWeek(date.get(java.util.Calendar.DAY_OF_WEEK) - 1);
            day.setToday(day.equals(today));
            LunarCalendar.setupLunarCalendar(day);
            mItems.add(day);
            date.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        requestLayout();
    }

    /** Called before each drawing pass. */
    protected abstract void onPreviewHook();

    /** Draws one day in the cell starting at x; hasScheme marks the selected day. */
    protected abstract void onDrawCalendar(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = w / 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDelegate == null) {
            return;
        }
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar day = mItems.get(i);
            onDrawCalendar(canvas, day, i * mItemWidth, day.equals(mDelegate.mSelectedCalendar));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDelegate == null || mItemWidth == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int index = (int) (event.getX() / mItemWidth);
            if (index >= 0 && index < mItems.size()) {
                Calendar day = mItems.get(index);
                mDelegate.mSelectedCalendar = day;
                invalidate();
                if (mDelegate.getInnerListener() != null) {
                    mDelegate.getInnerListener().onWeekDateSelected(day, true);
                }
                if (mDelegate.getDateSelectedListener() != null) {
                    mDelegate.getDateSelectedListener().onDateSelected(day, true);
                }
            }
        }
        return true;
    }
}
