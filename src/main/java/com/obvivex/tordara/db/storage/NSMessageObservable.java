package com.obvivex.tordara.db.storage;

import java.util.List;

/**
 * Passes message-store changes to every registered observer. Observers switch to the UI thread
 * themselves; the list is held locked while it is walked.
 */
public class NSMessageObservable extends NSECObservable<NSOnMessageChange> {

    public void notifyChanged() {
        synchronized (mObservers) {
            for (NSOnMessageChange observer : mObservers) {
                observer.onChanged();
            }
        }
    }

    public void notifyChanged(List<Long> data, boolean needScrollToLast) {
        synchronized (mObservers) {
            for (NSOnMessageChange observer : mObservers) {
                observer.onChanged(data, needScrollToLast);
            }
        }
    }

    public void notifyChanged(Object data, boolean needScrollToLast) {
        synchronized (mObservers) {
            for (NSOnMessageChange observer : mObservers) {
                observer.onChanged(data, needScrollToLast);
            }
        }
    }

    public void onTimeChanged() {
        synchronized (mObservers) {
            for (NSOnMessageChange observer : mObservers) {
                observer.onTimeChanged();
            }
        }
    }

    public void notifySessionReaded(long userId, long sessionId, long messageId, int sessionType) {
        synchronized (mObservers) {
            for (NSOnMessageChange observer : mObservers) {
                observer.notifySessionReaded(userId, sessionId, messageId, sessionType);
            }
        }
    }

    public void notifyUpdateRevokeChanged(long updateTime) {
        synchronized (mObservers) {
            for (NSOnMessageChange observer : mObservers) {
                observer.notifyUpdateRevokeChanged(updateTime);
            }
        }
    }

    public void onClearMessageNotify(long userId) {
        synchronized (mObservers) {
            for (NSOnMessageChange observer : mObservers) {
                observer.onClearMessageNotify(userId);
            }
        }
    }
}
