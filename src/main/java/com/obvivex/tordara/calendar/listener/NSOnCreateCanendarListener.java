/*
 * Single-method callback interface: onCreate takes no arguments and returns nothing.
 */
package com.obvivex.tordara.calendar.listener;

/**
 * 日历
 */
public interface NSOnCreateCanendarListener {
    public void onCreate();
}
