package com.obvivex.mail.content;

import android.database.Cursor;

/**
 * Builds a model object from the current row of a cursor.
 */
public interface CursorCreator<T> {
    T createFromCursor(Cursor c);
}
