package com.obvivex.mail.content;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.util.SparseArray;

/**
 * A cursor that also hands out its rows as model objects, each built once.
 */
public class ObjectCursor<T> extends CursorWrapper {
    private final SparseArray<T> mCache = new SparseArray<>();
    private final CursorCreator<T> mFactory;

    public ObjectCursor(Cursor cursor, CursorCreator<T> factory) {
        super(cursor);
        mFactory = factory;
    }

    /** The model of the current row; null when the cursor is not on a row. */
    public T getModel() {
        int position = getPosition();
        if (position < 0 || position >= getCount()) {
            return null;
        }
        T model = mCache.get(position);
        if (model == null) {
            model = mFactory.createFromCursor(this);
            mCache.put(position, model);
        }
        return model;
    }
}
