package com.obvivex.calendar.view;

/**
 * 内部选中日期回调事件
 *
 */
interface InnerDateSelectedListener {
    /**
     * @param calendar 日历信息
     * @param isClick  是否用户主动点击触发
     */
    void onWeekDateSelected(Calendar calendar, boolean isClick);
}
