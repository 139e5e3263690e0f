/*
 * Collects the calendar's configuration in one object. The constructor reads each CalendarView
 * style attribute once, applying pixel and color defaults, then clamps the year bounds and builds
 * today's date with its lunar data. WeekBar.setup and DefaultWeekView.setup copy sizes and colors
 * out through the getters, so values changed later are seen only after setup runs again. The
 * week-view values are final and fixed at construction, while week start, range and listeners can
 * be replaced. getWeekView picks the week view to show, and showLunarDate, re-read from the locale
 * on each call, decides both lunar text and item height.
 */
package com.obvivex.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.obvivex.bmcasdk.R;
import com.obvivex.calendar.view.Lunar.LunarCalendar;

import java.lang.reflect.Constructor;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class CalendarViewDelegate {
    /**
     * 最小年份
     */
    private static final int MIN_YEAR = 1900;

    /**
     * 最大年份
     */
    private static final int MAX_YEAR = 2099;

    /**
     * 日期选择监听
     */
    private DateSelectedListener mDateSelectedListener;

    /**
     * 内部日期选择监听
     */
    private InnerDateSelectedListener mInnerListener;

    /**
     * 当前选中的日期
     */
    Calendar mSelectedCalendar;

    /**
     * 当前日期
     */
    private Calendar mCurrentDate;

    /**
     * 选中的日期Scheme事件集合
     */
    private List<Calendar> mSchemeDate;

    /**
     * 日历item高度
     */
    private int mCalendarItemHeight;

    /**
     * 周起始
     */
    private int mWeekStart;

    /**
     * 周栏背景颜色
     */
    private int mWeekBarBackground;

    /**
     * 周栏文本大小
     */
    private int mWeekBarTextSize;

    /**
     * 周栏高度
     */
    private int mWeekBarHeight;

    /**
     * 周栏文本颜色
     */
    private int mWeekBarTextColor;

    /**
     * 周栏周末文本颜色
     */
    private int mWeekBarWeekendTextColor;

    /**
     * 周栏分隔线颜色
     */
    private int mWeekBarDivideLineColor;

    /**
     * 周栏分隔线高度
     */
    private int mWeekBarDivideLineHeight;

    /**
     * 自定义周视图类名
     */
    private String mWeekViewCustomClass;

    /**
     * 周视图日历文本颜色
     */
    private final int mWeekViewDateTextColor;

    /**
     * 周视图日历文本大小
     */
    private final int mWeekViewDateTextSize;

    /**
     * 周视图日历农历文本颜色
     */
    private final int mWeekViewLunarDateTextColor;

    /**
     * 周视图日历农历文本大小
     */
    private final int mWeekViewLunarDateTextSize;

    /**
     * 周视图当前日期文本颜色
     */
    private final int mWeekViewCurrentDateTextColor;

    /**
     * 周视图被选中日期文本颜色
     */
    private final int mWeekViewSelectedDateTextColor;

    /**
     * 周视图周末日期文本颜色
     */
    private final int mWeekViewWeekendDateTextColor;

    /**
     * 周视图当前日期圆圈颜色
     */
    private final int mWeekViewCurrentDateCircleColor;

    /**
     * 周视图当前日期圆圈的描边宽度
     */
    private final int mWeekViewCurrentDateCircleStrokeWidth;

    /**
     * 周视图被选中日期圆点颜色
     */
    private final int mWeekViewSelectedDateCircleColor;

    /**
     * 圆点半径
     *
     */
    private final int mWeekViewCircleRadius;

    /**
     * 日程标记圆点半径
     *
     */
    private final int mWeekViewEventsIndicatorCircleRadius;

    /**
     * 最小年份
     */
    private int mMinYear;

    /**
     * 最大年份
     */
    private int mMaxYear;

    /**
     * 最小月份
     */
    private int mMinYearMonth;

    /**
     * 最大月份
     */
    private int mMaxYearMonth;

    /**
     * Reads every attribute from one TypedArray and recycles it before init() runs; init() passes
     * the year and month bounds read and clamped here on to setRange.
     */
    CalendarViewDelegate(Context context, @Nullable AttributeSet attrs) {
        // With null attrs no XML values are read, so each read below falls back to its default
        // unless the theme supplies one.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        // Initialised with the context before init() calls LunarCalendar.setupLunarCalendar on
        // today's date.
        LunarCalendar.init(context);

        // The (int) cast truncates the float dimension, whereas getDimensionPixelSize below
        // rounds; this stored height is what getCalendarItemHeight scales down when lunar text is
        // hidden.
        mCalendarItemHeight = (int) array.getDimension(R.styleable.CalendarView_calendar_item_height, ViewUtils.dipToPx(context, 68));

        // Read as an int, so an integer or enum attribute is picked up here;
        // the default 2 is taken as a 1-based day index, as WeekBar uses it.
        mWeekStart = array.getInt(R.styleable.CalendarView_week_start, 2);
        mWeekBarBackground = array.getColor(R.styleable.CalendarView_week_bar_background, 0x00000000);
        mWeekBarTextSize = array.getDimensionPixelSize(R.styleable.CalendarView_week_bar_text_size, ViewUtils.dipToPx(context, 12));
        mWeekBarHeight = (int) array.getDimension(R.styleable.CalendarView_week_bar_height, ViewUtils.dipToPx(context, 46));
        mWeekBarTextColor = array.getColor(R.styleable.CalendarView_week_bar_text_color, 0xff000000);
        mWeekBarWeekendTextColor = array.getColor(R.styleable.CalendarView_week_bar_weekend_text_color, 0x4c000000);
        mWeekBarDivideLineColor = array.getColor(R.styleable.CalendarView_week_bar_divide_line_color, 0x14000000);
        mWeekBarDivideLineHeight = (int) array.getDimension(R.styleable.CalendarView_week_bar_divide_line_height, ViewUtils.dipToPx(context, 0.5f));

        // Null when the attribute is absent, in which case getWeekView returns a DefaultWeekView.
        mWeekViewCustomClass = array.getString(R.styleable.CalendarView_week_view_custom_class);
        mWeekViewDateTextColor = array.getColor(R.styleable.CalendarView_week_view_date_text_color, 0xff000000);
        mWeekViewDateTextSize = array.getDimensionPixelSize(R.styleable.CalendarView_week_view_date_text_size, ViewUtils.dipToPx(context, 14));
        mWeekViewLunarDateTextColor = array.getColor(R.styleable.CalendarView_week_view_lunar_date_text_color, 0x4c000000);
        mWeekViewLunarDateTextSize = array.getDimensionPixelSize(R.styleable.CalendarView_week_view_lunar_date_text_size, ViewUtils.dipToPx(context, 12));

        // Three of the week-view colors fall back to color resources rather than literals,
        // resolved through Resources.getColor(int).
        mWeekViewCurrentDateTextColor = array.getColor(R.styleable.CalendarView_week_view_current_date_text_color,
                context.getResources().getColor(R.color.calendar_week_view_current_date_text_color));
        mWeekViewSelectedDateTextColor = array.getColor(R.styleable.CalendarView_week_view_selected_date_text_color, 0xffffffff);
        mWeekViewWeekendDateTextColor = array.getColor(R.styleable.CalendarView_week_view_weekend_date_text_color, 0x4c000000);
        mWeekViewCurrentDateCircleColor = array.getColor(R.styleable.CalendarView_week_view_current_date_circle_color, context.getResources().getColor(R.color.calendar_week_view_current_date_circle_color));
        mWeekViewCurrentDateCircleStrokeWidth = array.getDimensionPixelSize(R.styleable.CalendarView_week_view_current_date_circle_stroke_width, ViewUtils.dipToPx(context, 1));
        mWeekViewSelectedDateCircleColor = array.getColor(R.styleable.CalendarView_week_view_selected_date_circle_color, context.getResources().getColor(R.color.calendar_week_view_selected_date_circle_color));
        mWeekViewCircleRadius = array.getDimensionPixelSize(R.styleable.CalendarView_week_view_circle_radius, ViewUtils.dipToPx(context, 12));
        mWeekViewEventsIndicatorCircleRadius = array.getDimensionPixelSize(R.styleable.CalendarView_week_view_events_indicator_circle_radius, ViewUtils.dipToPx(context, 2));

        // Bounds are read as plain ints; month values are passed on without any range check.
        mMinYear = array.getInt(R.styleable.CalendarView_min_year, 1971);
        mMaxYear = array.getInt(R.styleable.CalendarView_max_year, 2055);
        mMinYearMonth = array.getInt(R.styleable.CalendarView_min_year_month, 1);
        mMaxYearMonth = array.getInt(R.styleable.CalendarView_max_year_month, 12);

        // Only the years are clamped: a min year of 1900 or less becomes 1971 and a max year of
        // 2099 or more becomes 2055, while the month bounds keep their read values; a min year of
        // 1901 passes unchanged.
        if (mMinYear <= MIN_YEAR) mMinYear = 1971;
        if (mMaxYear >= MAX_YEAR) mMaxYear = 2055;

        array.recycle();

        init();
    }

    /**
     * Builds the shared today instance from year, month and day taken with the yyyy, MM and dd
     * patterns from one Date, so all three come from the same instant; the week field is not set
     * here.
     */
    private void init() {
        mCurrentDate = new Calendar();
        java.util.Calendar.getInstance();
        Date dateNow = new Date();
        mCurrentDate.setYear(ViewUtils.getDate("yyyy",dateNow));
        mCurrentDate.setMonth(ViewUtils.getDate("MM",dateNow));
        mCurrentDate.setDay(ViewUtils.getDate("dd",dateNow));
        mCurrentDate.setToday(true);
        LunarCalendar.setupLunarCalendar(mCurrentDate);

        // Must follow the setup of mCurrentDate, because setRange compares the max year with
        // today's year.
        setRange(mMinYear, mMinYearMonth, mMaxYear, mMaxYearMonth);
    }

    /**
     * 设置日期区间
     */
    void setRange(int minYear, int minYearMonth, int maxYear, int maxYearMonth) {
        // Stores the bounds as given, without checking min against max; the only adjustment is
        // that a max year before today's year Y is raised to Y, so a call with Y - 2 stores Y.
        mMinYear = minYear;
        mMinYearMonth = minYearMonth;
        mMaxYear = maxYear;
        mMaxYearMonth = maxYearMonth;
        if (mMaxYear < mCurrentDate.getYear()) {
            mMaxYear = mCurrentDate.getYear();
        }
    }

    int getMinYear() {
        return mMinYear;
    }

    int getMaxYear() {
        return mMaxYear;
    }

    /**
     * 得到日历item的高度
     */
    int getCalendarItemHeight() {
        // Full stored height when lunar text is shown, otherwise five sixths of it, multiplied
        // before dividing: 204 px gives 204, or 1020 / 6 = 170 px.
        return showLunarDate() ? mCalendarItemHeight : mCalendarItemHeight * 5 / 6;
    }

    int getMinYearMonth() {
        return mMinYearMonth;
    }

    int getMaxYearMonth() {
        return mMaxYearMonth;
    }

    Calendar getCurrentDay() {
        return mCurrentDate;
    }

    /**
     * Returns a new Calendar with today's fields, including week, and recomputed lunar data, so
     * callers can change it without touching the shared instance getCurrentDay returns.
     */
    Calendar createCurrentDate() {
        Calendar currentDate = new Calendar();
        currentDate.setYear(mCurrentDate.getYear());
        currentDate.setWeek(mCurrentDate.getWeek());
        currentDate.setMonth(mCurrentDate.getMonth());
        currentDate.setDay(mCurrentDate.getDay());
        currentDate.setToday(mCurrentDate.isToday());
        LunarCalendar.setupLunarCalendar(currentDate);
        return currentDate;
    }

    /**
     * 周起始
     */
    public int getWeekStart() {
        return mWeekStart;
    }

    /**
     * 周起始
     */
    public void setWeekStart(int weekStart) {
        // Only stored; WeekBar copies it in its setup and expects 1 (Sunday) to 7, so a change
        // appears there only after setup runs again.
        this.mWeekStart = weekStart;
    }

    /**
     * 周栏背景颜色
     */
    int getWeekBarBackground() {
        return mWeekBarBackground;
    }

    /**
     * 周栏文本大小
     */
    int getWeekBarTextSize() {
        return mWeekBarTextSize;
    }

    /**
     * 周栏高度
     */
    int getWeekBarHeight() {
        return mWeekBarHeight;
    }

    /**
     * Evaluated on every call from the default locale's language code, so a locale change affects
     * later calls, while values DefaultWeekView.setup already derived from it keep the earlier
     * result.
     */
    boolean showLunarDate() {
        return Locale.getDefault().getLanguage().equalsIgnoreCase("zh");
    }

    /**
     * 周栏文本颜色
     */
    public int getWeekBarTextColor() {
        return mWeekBarTextColor;
    }

    /**
     * 周栏周末文本颜色
     */
    public int getWeekBarWeekendTextColor() {
        return mWeekBarWeekendTextColor;
    }

    /**
     * 周栏分隔线颜色
     */
    int getWeekBarDivideLineColor() {
        return mWeekBarDivideLineColor;
    }

    /**
     * 周栏分隔线高度
     */
    int getWeekBarDivideLineHeight() {
        return mWeekBarDivideLineHeight;
    }

    /**
     * 获取周视图
     */
    WeekView getWeekView(Context context) {
        // Creates the named class by reflection through its public constructor taking a Context; a
        // null or empty name, or any failure such as a missing class or constructor or a class
        // that is not a WeekView, is printed and falls through to DefaultWeekView.
        Constructor constructor;
        if (!TextUtils.isEmpty(mWeekViewCustomClass)) {
            try {
                constructor = Class.forName(mWeekViewCustomClass).getConstructor(Context.class);
                return (WeekView) constructor.newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new DefaultWeekView(context);
    }

    /**
     * 周视图日历文本颜色
     */
    int getWeekViewDateTextColor() {
        return mWeekViewDateTextColor;
    }

    /**
     * 周视图日历文本大小
     */
    int getWeekViewDateTextSize() {
        return mWeekViewDateTextSize;
    }

    /**
     * 周视图日历农历文本颜色
     */
    int getWeekViewLunarDateTextColor() {
        return mWeekViewLunarDateTextColor;
    }

    /**
     * 周视图日历农历文本大小
     */
    int getWeekViewLunarDateTextSize() {
        return mWeekViewLunarDateTextSize;
    }

    /**
     * 周视图当前日期文本颜色
     */
    int getWeekViewCurrentDateTextColor() {
        return mWeekViewCurrentDateTextColor;
    }

    /**
     * 周视图被选中日期文本颜色
     */
    int getWeekViewSelectedDateTextColor() {
        return mWeekViewSelectedDateTextColor;
    }

    /**
     * 周视图周末日期文本颜色
     */
    int getWeekViewWeekendDateTextColor() {
        return mWeekViewWeekendDateTextColor;
    }

    public int getWeekViewSelectedDateCircleColor() {
        return mWeekViewSelectedDateCircleColor;
    }

    public int getWeekViewCurrentDateCircleColor() {
        return mWeekViewCurrentDateCircleColor;
    }

    public int getWeekViewCurrentDateCircleStrokeWidth() {
        return mWeekViewCurrentDateCircleStrokeWidth;
    }

    public int getWeekViewCircleRadius() {
        return mWeekViewCircleRadius;
    }

    public int getWeekViewEventsIndicatorCircleRadius() {
        return mWeekViewEventsIndicatorCircleRadius;
    }

    /**
     * Listeners are plain references with no null check, so the getters return null until set.
     */
    public void setDateSelectedListener(DateSelectedListener dateSelectedListener) {
        mDateSelectedListener = dateSelectedListener;
    }

    public DateSelectedListener getDateSelectedListener() {
        return mDateSelectedListener;
    }

    public void setInnerListener(InnerDateSelectedListener innerListener) {
        mInnerListener = innerListener;
    }

    public InnerDateSelectedListener getInnerListener() {
        return mInnerListener;
    }

}
