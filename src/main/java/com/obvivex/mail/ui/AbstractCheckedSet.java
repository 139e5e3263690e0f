package com.obvivex.mail.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * A set of checked list items (by id) that tells its observers when it changes, empties or
 * fills.
 */
public abstract class AbstractCheckedSet {
    /** Told about changes of a checked set. */
    public interface Observer {
        void onSetChanged(AbstractCheckedSet set);

        void onSetEmpty();

        void onSetPopulated(AbstractCheckedSet set);
    }

    protected final Object mLock = new Object();
    protected final ArrayList<Observer> mObservers = new ArrayList<>();

    public void addObserver(Observer observer) {
        synchronized (mLock) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(Observer observer) {
        synchronized (mLock) {
            mObservers.remove(observer);
        }
    }

    public abstract boolean isEmpty();

    public abstract int size();

    protected abstract void removeAll(Collection<Long> itemsToRemove);

    public void remove(long id) {
        removeAll(Collections.singletonList(id));
    }

    protected void dispatchOnChange(ArrayList<Observer> observers) {
        for (Observer observer : observers) {
            observer.onSetChanged(this);
        }
    }

    protected void dispatchOnEmpty(ArrayList<Observer> observers) {
        for (Observer observer : observers) {
            observer.onSetEmpty();
        }
    }

    protected void dispatchOnBecomeUnempty(ArrayList<Observer> observers) {
        for (Observer observer : observers) {
            observer.onSetPopulated(this);
        }
    }
}
