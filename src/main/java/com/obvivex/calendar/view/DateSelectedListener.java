/*
 * Callback that receives a selected Calendar and a boolean isClick flag.
 */
package com.obvivex.calendar.view;

/**
 * 选定某一日期回调事件
 *
 */
public interface DateSelectedListener {
    void onDateSelected(Calendar calendar, boolean isClick);
}
