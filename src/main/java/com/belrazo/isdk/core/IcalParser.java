package com.belrazo.isdk.core;

/**
 * Expands a recurrence rule for the native client: returns the start times of the occurrences of
 * rrule, beginning at start in time zone tz, that fall between periodStart and periodEnd.
 */
public interface IcalParser {
    long[] parse(String tz, String rrule, long start, long periodStart, long periodEnd);
}
