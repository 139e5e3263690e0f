/*
 * Public-field message pairing an agendaid string with a Context, both null until assigned.
 */
package com.obvivex.tordara.base.event;

import android.content.Context;

/**
 * 打开日程应用事件。
 */
public class NSOpenCalendarAppEvent {
    public String agendaid;
    public Context context;
}
