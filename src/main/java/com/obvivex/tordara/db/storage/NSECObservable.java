/*
 * Keeps a list of observers of type T for subclasses to notify. Adding ignores null and
 * duplicates, removing ignores null and absent entries, and each change is made while holding the
 * lock on the list itself.
 */
package com.obvivex.tordara.db.storage;

import java.util.ArrayList;

public abstract class NSECObservable<T>
{
    /**
     * Subclasses read this list directly; the methods here synchronize on this same list object.
     */
    protected final ArrayList<T> mObservers = new ArrayList<T>();

    public NSECObservable()
    {
    }

    public void registerObserver(T observer)
    {
        if (observer == null)
        {
            return;
        }
        synchronized(mObservers)
        {
            if (mObservers.contains(observer))
            {
                return;
            }
            mObservers.add(observer);
        }
    }

    public void unregisterObserver(T observer)
    {
        if (observer == null)
        {
            return;
        }
        synchronized(mObservers)
        {
            int index = mObservers.indexOf(observer);
            if (index == -1)
            {
                return;
            }
            mObservers.remove(index);
        }
    }

    public void unregisterAll() {
        synchronized(mObservers) {
            mObservers.clear();
        }
    }
}
