package com.obvivex.mail.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.text.BidiFormatter;
import android.widget.SimpleCursorAdapter;

import java.util.HashMap;

/**
 * A cursor adapter whose rows can be swiped away: a swiped row is shown as its leave-behind,
 * keyed by item id, until the removal is committed or undone.
 */
public abstract class AnimatedAdapter extends SimpleCursorAdapter {
    protected final ControllableActivity mActivity;
    protected final SwipeableListView mListView;
    protected final BidiFormatter mBidiFormatter = BidiFormatter.getInstance();
    /** Id of the item swiped away last; -1 when none. */
    protected long mLastLeaveBehind = -1L;
    private final HashMap<Long, LeaveBehindItem> mLeaveBehindItems = new HashMap<>();

    public AnimatedAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags,
            ControllableActivity activity, SwipeableListView listView) {
        super(context, layout, c, from, to, flags);
        mActivity = activity;
        mListView = listView;
    }

    /** Stops the countdown that commits leave-behinds. */
    public abstract void cancelDismissCounter();

    /** Starts the countdown that commits leave-behinds. */
    public abstract void startDismissCounter();

    /** Forgets the leave-behind of the item. */
    public abstract void clearLeaveBehind(long itemId);

    public boolean hasLeaveBehinds() {
        return !mLeaveBehindItems.isEmpty();
    }

    public boolean isPositionLeaveBehind(long itemId) {
        return mLeaveBehindItems.containsKey(itemId);
    }

    public LeaveBehindItem getLeaveBehindItem(long itemId) {
        return mLeaveBehindItems.get(itemId);
    }

    public void addLeaveBehindItem(LeaveBehindItem item, long itemId) {
        mLeaveBehindItems.put(itemId, item);
        mLastLeaveBehind = itemId;
    }

    /** False when the item had no leave-behind. */
    public boolean removeLeaveBehindItem(long itemId) {
        return mLeaveBehindItems.remove(itemId) != null;
    }

    /** The view an animator animates; null for other animators. */
    protected Object getAnimationTarget(Animator animator) {
        return animator instanceof ObjectAnimator ? ((ObjectAnimator) animator).getTarget() : null;
    }
}
