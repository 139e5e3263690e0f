package com.tordara.calendar.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tordara.calendar.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Month view of the agenda home: a bar of weekday names over the weeks of one month, the days of
 * the neighbouring months greyed at both ends. A tap selects a day, a horizontal fling turns the
 * month, and days found in the scheme map carry a dot. Styling comes from the CalendarView
 * attributes.
 */
public class CalendarView extends View {

    public interface OnCalendarSelectListener {
        /** A month beyond min_year or max_year was asked for. */
        void onCalendarOutOfRange(Calendar calendar);

        /** A day was selected: by a tap (isClick) or by the view itself, when it turns the month. */
        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private final int mItemHeight;
    private final int mWeekBarHeight;
    private final int mWeekStart;
    private final int mMinYear;
    private final int mMaxYear;
    private final int mCircleRadius;
    private final int mIndicatorRadius;
    private final int mIndicatorColor;
    private final String[] mWeekDayNames;

    private final Paint mWeekBarPaint;
    private final Paint mWeekendBarPaint;
    private final Paint mDatePaint;
    private final Paint mWeekendPaint;
    private final Paint mOtherMonthPaint;
    private final Paint mCurrentPaint;
    private final Paint mSelectedTextPaint;
    private final Paint mSelectedCirclePaint;
    private final Paint mCurrentCirclePaint;
    private final Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final GestureDetector mGestureDetector;

    /** Shown month, month 1-based. */
    private int mYear;
    private int mMonth;
    private Calendar mSelected;
    private final Calendar mToday;
    private final Map<String, Calendar> mSchemes = new HashMap<>();

    private OnCalendarSelectListener mSelectListener;
    private OnYearChangeListener mYearChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        mItemHeight = array.getDimensionPixelSize(R.styleable.CalendarView_calendar_item_height, dp(48));
        mWeekBarHeight = array.getDimensionPixelSize(R.styleable.CalendarView_week_bar_height, dp(32));
        mWeekStart = array.getInt(R.styleable.CalendarView_week_start, 1);
        mMinYear = array.getInt(R.styleable.CalendarView_min_year, 1971);
        mMaxYear = array.getInt(R.styleable.CalendarView_max_year, 2055);
        mCircleRadius = array.getDimensionPixelSize(R.styleable.CalendarView_week_view_circle_radius, dp(16));
        mIndicatorRadius = array.getDimensionPixelSize(R.styleable.CalendarView_week_view_events_indicator_circle_radius, dp(2));
        int barTextSize = array.getDimensionPixelSize(R.styleable.CalendarView_week_bar_text_size, sp(12));
        int dateTextSize = array.getDimensionPixelSize(R.styleable.CalendarView_week_view_date_text_size, sp(15));
        mWeekBarPaint = textPaint(array.getColor(R.styleable.CalendarView_week_bar_text_color, 0xff666666), barTextSize);
        mWeekendBarPaint = textPaint(array.getColor(R.styleable.CalendarView_week_bar_weekend_text_color, 0xff999999), barTextSize);
        mDatePaint = textPaint(array.getColor(R.styleable.CalendarView_week_view_date_text_color, 0xff333333), dateTextSize);
        mWeekendPaint = textPaint(array.getColor(R.styleable.CalendarView_week_view_weekend_date_text_color, 0xff999999), dateTextSize);
        mOtherMonthPaint = textPaint(0xffcccccc, dateTextSize);
        int currentColor = array.getColor(R.styleable.CalendarView_week_view_current_date_text_color, 0xff3d7eff);
        mCurrentPaint = textPaint(currentColor, dateTextSize);
        mSelectedTextPaint = textPaint(array.getColor(R.styleable.CalendarView_week_view_selected_date_text_color, 0xffffffff), dateTextSize);
        int selectedCircleColor = array.getColor(R.styleable.CalendarView_week_view_selected_date_circle_color, 0xff3d7eff);
        mSelectedCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedCirclePaint.setColor(selectedCircleColor);
        mCurrentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCurrentCirclePaint.setStyle(Paint.Style.STROKE);
        mCurrentCirclePaint.setStrokeWidth(array.getDimensionPixelSize(R.styleable.CalendarView_week_view_current_date_circle_stroke_width, dp(1)));
        mCurrentCirclePaint.setColor(array.getColor(R.styleable.CalendarView_week_view_current_date_circle_color, currentColor));
        mIndicatorColor = selectedCircleColor;
        array.recycle();

        mWeekDayNames = context.getResources().getStringArray(R.array.week_day_name);

        java.util.Calendar now = java.util.Calendar.getInstance();
        mToday = day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        mSelected = mToday;
        mYear = mToday.getYear();
        mMonth = mToday.getMonth();

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar day = dayAt(e.getX(), e.getY());
                if (day != null) {
                    select(day, true);
                    performClick();
                }
                return day != null;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                showMonth(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
        // the listener learns the selected day at once
        if (listener != null) {
            listener.onCalendarSelect(mSelected, false);
        }
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    /** Shows today's month and selects today. */
    public void scrollToCurrent() {
        int oldYear = mYear;
        mYear = mToday.getYear();
        mMonth = mToday.getMonth();
        mSelected = mToday;
        requestLayout();
        invalidate();
        yearChanged(oldYear);
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(mSelected, false);
        }
    }

    /** Marks the days of the map (keyed by Calendar.toString()), replacing earlier marks. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes.clear();
        if (schemes != null) {
            mSchemes.putAll(schemes);
        }
        invalidate();
    }

    public void clearSchemeDate() {
        mSchemes.clear();
        invalidate();
    }

    /** Moves the shown month by delta; the 1st of the new month is selected, or today in today's month. */
    private void showMonth(int delta) {
        int month = mMonth + delta;
        int year = mYear;
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        Calendar first = day(year, month, 1);
        if (year < mMinYear || year > mMaxYear) {
            if (mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(first);
            }
            return;
        }
        int oldYear = mYear;
        mYear = year;
        mMonth = month;
        mSelected = (year == mToday.getYear() && month == mToday.getMonth()) ? mToday : first;
        requestLayout();
        invalidate();
        yearChanged(oldYear);
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(mSelected, false);
        }
    }

    private void select(Calendar day, boolean isClick) {
        if (day.getYear() < mMinYear || day.getYear() > mMaxYear) {
            if (mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        int oldYear = mYear;
        if (day.getYear() != mYear || day.getMonth() != mMonth) {
            // a greyed day of the neighbouring month turns to that month
            mYear = day.getYear();
            mMonth = day.getMonth();
            requestLayout();
        }
        mSelected = day;
        invalidate();
        yearChanged(oldYear);
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(day, isClick);
        }
    }

    private void yearChanged(int oldYear) {
        if (oldYear != mYear && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(mYear);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, mWeekBarHeight + rows() * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        for (int i = 0; i < 7; i++) {
            int weekDay = (mWeekStart - 1 + i) % 7;
            boolean weekend = weekDay == 0 || weekDay == 6;
            drawCentered(canvas, mWeekDayNames[weekDay], cellWidth * i + cellWidth / 2, mWeekBarHeight / 2f,
                    weekend ? mWeekendBarPaint : mWeekBarPaint);
        }
        int rows = rows();
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < 7; column++) {
                Calendar day = cell(row * 7 + column);
                float cx = cellWidth * column + cellWidth / 2;
                float cy = mWeekBarHeight + mItemHeight * row + mItemHeight / 2f;
                drawDay(canvas, day, cx, cy, column);
            }
        }
    }

    private void drawDay(Canvas canvas, Calendar day, float cx, float cy, int column) {
        boolean inMonth = day.getMonth() == mMonth;
        Paint text;
        if (day.equals(mSelected)) {
            canvas.drawCircle(cx, cy, mCircleRadius, mSelectedCirclePaint);
            text = mSelectedTextPaint;
        } else if (day.equals(mToday)) {
            canvas.drawCircle(cx, cy, mCircleRadius, mCurrentCirclePaint);
            text = mCurrentPaint;
        } else if (!inMonth) {
            text = mOtherMonthPaint;
        } else {
            int weekDay = (mWeekStart - 1 + column) % 7;
            text = (weekDay == 0 || weekDay == 6) ? mWeekendPaint : mDatePaint;
        }
        drawCentered(canvas, String.valueOf(day.getDay()), cx, cy, text);

        Calendar scheme = mSchemes.get(day.toString());
        if (scheme != null) {
            // a colour without alpha counts as unset
            int color = (scheme.getSchemeColor() >>> 24) == 0 ? mIndicatorColor : scheme.getSchemeColor();
            mSchemePaint.setColor(color);
            canvas.drawCircle(cx, cy + mCircleRadius + mIndicatorRadius * 2, mIndicatorRadius, mSchemePaint);
        }
    }

    private static void drawCentered(Canvas canvas, String text, float cx, float cy, Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(text, cx, cy - (metrics.ascent + metrics.descent) / 2, paint);
    }

    /** The day under a point of the grid, or null above it (the weekday bar) or past its end. */
    private Calendar dayAt(float x, float y) {
        if (y < mWeekBarHeight || getWidth() == 0) {
            return null;
        }
        int row = (int) ((y - mWeekBarHeight) / mItemHeight);
        int column = Math.min(6, (int) (x / (getWidth() / 7f)));
        if (row >= rows()) {
            return null;
        }
        return cell(row * 7 + column);
    }

    /** Blank cells before the 1st: its weekday counted from the week start. */
    private int leadingDays() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(mYear, mMonth - 1, 1);
        return (first.get(java.util.Calendar.DAY_OF_WEEK) - mWeekStart + 7) % 7;
    }

    private int daysInMonth() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(mYear, mMonth - 1, 1);
        return first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private int rows() {
        return (leadingDays() + daysInMonth() + 6) / 7;
    }

    /** The day of grid cell index (0 = top left), which may belong to the month before or after. */
    private Calendar cell(int index) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(mYear, mMonth - 1, 1);
        date.add(java.util.Calendar.DAY_OF_MONTH, index - leadingDays());
        return day(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1,
                date.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private Paint textPaint(int color, int size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int sp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
