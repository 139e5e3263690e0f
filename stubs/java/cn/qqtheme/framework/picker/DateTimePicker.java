/*
 * Stand-in for cn.qqtheme.framework.picker.DateTimePicker of the AndroidPicker library
 * (cn.qqtheme.framework:WheelPicker, not served): a dialog with the platform's date and time
 * pickers and cancel / submit buttons, reporting the choice as zero-padded strings. Only the
 * members the app calls (calendar, worktable's H5 bridge).
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

public class DateTimePicker {

    /** Picks year, month, day, hour and minute. */
    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final Activity activity;
    private int submitTextColor = Color.BLACK;
    private int cancelTextColor = Color.BLACK;
    private int topLineColor = Color.LTGRAY;
    private final Calendar rangeStart = Calendar.getInstance();
    private final Calendar rangeEnd = Calendar.getInstance();
    private int startMinuteOfDay = 0;
    private int endMinuteOfDay = 23 * 60 + 59;
    private final Calendar selected = Calendar.getInstance();
    private OnYearMonthDayTimePickListener listener;

    /** timeMode 3 is the library's 24-hour mode, the one the app uses; the clock here is always 24-hour. */
    public DateTimePicker(Activity activity, int timeMode) {
        this.activity = activity;
        rangeStart.clear();
        rangeStart.set(1900, 0, 1);
        rangeEnd.clear();
        rangeEnd.set(2050, 11, 31);
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    /** The platform pickers draw their own dividers and labels: kept for the calls only. */
    public void setDividerColor(int color) {
    }

    public void setLabelTextColor(int color) {
    }

    public void setTextColor(int focusColor, int normalColor) {
    }

    /** month 1-based */
    public void setDateRangeStart(int year, int month, int day) {
        rangeStart.clear();
        rangeStart.set(year, month - 1, day);
    }

    public void setDateRangeEnd(int year, int month, int day) {
        rangeEnd.clear();
        rangeEnd.set(year, month - 1, day);
    }

    public void setTimeRangeStart(int hour, int minute) {
        startMinuteOfDay = hour * 60 + minute;
    }

    public void setTimeRangeEnd(int hour, int minute) {
        endMinuteOfDay = hour * 60 + minute;
    }

    /** month 1-based */
    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        selected.clear();
        selected.set(year, month - 1, day, hour, minute);
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setTextColor(cancelTextColor);
        Button submit = new Button(activity);
        submit.setText(android.R.string.ok);
        submit.setTextColor(submitTextColor);
        View gap = new View(activity);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(bar);

        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));

        final DatePicker datePicker = new DatePicker(activity);
        datePicker.setMinDate(rangeStart.getTimeInMillis());
        datePicker.setMaxDate(rangeEnd.getTimeInMillis());
        datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        root.addView(datePicker);

        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(selected.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(selected.get(Calendar.MINUTE));
        root.addView(timePicker);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int minuteOfDay = timePicker.getCurrentHour() * 60 + timePicker.getCurrentMinute();
                // outside the time range the nearest end of it is taken
                minuteOfDay = Math.max(startMinuteOfDay, Math.min(endMinuteOfDay, minuteOfDay));
                if (listener != null) {
                    listener.onDateTimePicked(String.valueOf(datePicker.getYear()), pad(datePicker.getMonth() + 1),
                            pad(datePicker.getDayOfMonth()), pad(minuteOfDay / 60), pad(minuteOfDay % 60));
                }
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private static String pad(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
