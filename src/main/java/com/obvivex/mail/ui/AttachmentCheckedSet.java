/*
 * Keeps the checked attachments keyed by attachment id, with every access guarded by the inherited
 * mLock. Changes notify a snapshot of the observers. Each put or removeAll sends a change event,
 * and clear sends one only when it removed something. An extra event is sent when the set crosses
 * between empty and non-empty. The set is written to a Parcel as an array of attachments and
 * rebuilt from one, and it also carries a maximum count and size that callers set and read.
 */
package com.obvivex.mail.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.Lists;
import com.obvivex.mail.providers.Attachment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class AttachmentCheckedSet extends AbstractCheckedSet implements Parcelable {
    /**
     * Backing map that holds the raw Attachment objects.
     */
    private final HashMap<Long, Attachment> mInternalMap = new HashMap<Long, Attachment>();

    // 选中附件的最大数
    private int mMaxCount = 8;
    // 附件的总大小
    private long mMaxSize;

    public AttachmentCheckedSet() {}

    public void clear() {
        synchronized (mLock) {
            final boolean wasNotEmpty = !mInternalMap.isEmpty();
            mInternalMap.clear();
            // Observers hear nothing when the set was already empty; otherwise they get a change
            // event and then an empty event.
            if (mInternalMap.isEmpty() && wasNotEmpty) {
                // Observers are copied into a new list before dispatch, so dispatch works on that
                // snapshot rather than on mObservers.
                final ArrayList observers =
                        Lists.newArrayList(mObservers);
                dispatchOnChange(observers);
                dispatchOnEmpty(observers);
            }
        }
    }

    private boolean containsKey(Long key) {
        synchronized (mLock) {
            return mInternalMap.containsKey(key);
        }
    }

    public boolean contains(Attachment attachment) {
        synchronized (mLock) {
            // The nested lock on mLock is allowed because Java monitors are reentrant.
            return containsKey(attachment.id);
        }
    }

    @Override
    public boolean isEmpty() {
        synchronized (mLock) {
            return mInternalMap.isEmpty();
        }
    }

    private void put(Long key, Attachment attachment) {
        synchronized (mLock) {
            final boolean wasEmpty = mInternalMap.isEmpty();
            mInternalMap.put(key, attachment);
            final ArrayList observers =
                    Lists.newArrayList(mObservers);
            // A change is reported even when the key was already present and put only replaced the
            // value.
            dispatchOnChange(observers);
            if (wasEmpty) {
                dispatchOnBecomeUnempty(observers);
            }
        }
    }

    @Override
    protected void removeAll(Collection<Long> itemsToRemove) {
        synchronized (mLock) {
            final boolean wasNotEmpty = !mInternalMap.isEmpty();
            for (Long key : itemsToRemove) {
                mInternalMap.remove(key);
            }
            final ArrayList observers =
                    Lists.newArrayList(mObservers);
            // The change event fires even if none of the ids was present.
            dispatchOnChange(observers);
            if (mInternalMap.isEmpty() && wasNotEmpty) {
                dispatchOnEmpty(observers);
            }
        }
    }

    @Override
    public int size() {
        synchronized (mLock) {
            return mInternalMap.size();
        }
    }

    /**
     * Removes the attachment when its id is checked and adds it otherwise. Membership is by id
     * only, so a different Attachment object with the same id counts as checked.
     */
    public void toggle(Attachment attachment) {
        long attId = attachment.id;
        if (containsKey(attId)) {
            remove(attId);
        } else {
            put(attId, attachment);
        }
    }

    public Collection<Attachment> values() {
        synchronized (mLock) {
            // Returns the map's own view rather than a copy, so it reflects later changes to the
            // set.
            return mInternalMap.values();
        }
    }

    public Set<Long> keySet() {
        synchronized (mLock) {
            return mInternalMap.keySet();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the attachments are written. The maximum count and size are not in the parcel, so a
        // rebuilt set has the defaults of 8 and 0.
        dest.writeParcelableArray(values().toArray(new Attachment[size()]), flags);
    }

    private AttachmentCheckedSet(Parcel in, ClassLoader loader) {
        final Parcelable[] allPArr = in.readParcelableArray(loader);
        final int n = allPArr.length;
        for (int i = 0; i < n; i++) {
            final Attachment next = (Attachment) allPArr[i];
            // Each restored attachment goes through put, keyed by its own id.
            put(next.id, next);
        }
    }

    public static final ClassLoaderCreator<AttachmentCheckedSet> CREATOR
            = new ClassLoaderCreator<AttachmentCheckedSet>() {
        @Override
        public AttachmentCheckedSet createFromParcel(Parcel in) {
            // Without a loader argument, null is passed on to readParcelableArray.
            return new AttachmentCheckedSet(in, null);
        }

        @Override
        public AttachmentCheckedSet createFromParcel(Parcel source, ClassLoader loader) {
            return new AttachmentCheckedSet(source, loader);
        }

        @Override
        public AttachmentCheckedSet[] newArray(int size) {
            return new AttachmentCheckedSet[size];
        }
    };

    /**
     * The limits are only stored here; put and toggle do not check them.
     */
    public void setMaxCount(int maxCount) {this.mMaxCount = maxCount;}

    public int getMaxCount() {return this.mMaxCount;}

    public void setMaxSize(long size) {this.mMaxSize = size;}

    public long getMaxSize() {return this.mMaxSize;}
}
