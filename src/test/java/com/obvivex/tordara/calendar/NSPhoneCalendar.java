package com.obvivex.tordara.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the phone's calendar provider (Robolectric has none): its events in memory, listed
 * in the columns asked for, and deleted by their id.
 */
public class NSPhoneCalendar extends ContentProvider {

    private final List<Map<String, Object>> events = new ArrayList<>();

    /** Adds a timed event; returns its id. */
    public synchronized long add(String title, long start, long end) {
        Map<String, Object> event = new LinkedHashMap<>();
        long id = events.size() + 1;
        event.put(CalendarContract.Events._ID, id);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        event.put(CalendarContract.Events.ALL_DAY, 0);
        event.put(CalendarContract.Events.DELETED, 0);
        events.add(event);
        return id;
    }

    /** Adds an event that repeats by the rule, with a duration and no end, as the provider keeps one; returns its id. */
    public synchronized long addRepeating(String title, long start, String duration, String rrule) {
        long id = add(title, start, start);
        Map<String, Object> event = events.get(events.size() - 1);
        event.remove(CalendarContract.Events.DTEND);
        event.put(CalendarContract.Events.DURATION, duration);
        event.put(CalendarContract.Events.RRULE, rrule);
        return id;
    }

    public synchronized List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Map<String, Object> event : events) titles.add((String) event.get(CalendarContract.Events.TITLE));
        return titles;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Every event (the app asks for those not deleted, and nothing here is kept once deleted). */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> event : events) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) row[i] = event.get(projection[i]);
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        long id = ContentUris.parseId(uri);
        int before = events.size();
        events.removeIf(event -> ((Long) event.get(CalendarContract.Events._ID)) == id);
        return before - events.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }
}
