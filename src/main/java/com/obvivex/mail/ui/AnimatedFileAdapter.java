/*
 * Turns a cursor of attachments into swipeable list rows and manages the leave-behind rows shown
 * while an item is swiped away. getView reads each Attachment from the AttachmentCursor. It then
 * either binds a recycled or new SwipeableFileItemView, or, for an id that has a leave-behind,
 * builds a fresh view that it records in mAnimatingViews and registers as a leave-behind. The
 * listener from getAnimatorListener closes the loop: when an animation ends it clears the
 * leave-behind, commits it and refreshes the list. While any leave-behind exists, getItemViewType
 * keeps rows out of view recycling.
 */
package com.obvivex.mail.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.FragmentManager;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.obvivex.bmccommon.utils.Log;
import com.obvivex.bmccommon.utils.LogFactory;
import com.obvivex.mail.browse.AttachmentLoader;
import com.obvivex.mail.browse.FileListItemView;
import com.obvivex.mail.browse.SwipeableFileItemView;
import com.obvivex.mail.browse.SwipeableListItemView;
import com.obvivex.mail.providers.Attachment;
import com.obvivex.mail.providers.UIProvider;
import com.obvivex.mail.utils.LogUtils;

import java.util.HashMap;

public class AnimatedFileAdapter extends AnimatedAdapter {
    private static final int TYPE_VIEW_ATTACHMENT = 0;

    /**
     * This is an "unusual" view. Ensure normal adapter lifecycle methods are not called on recycled
     * views
     */
    private static final int TYPE_VIEW_DONT_RECYCLE = -1;

    private static final Log log = LogFactory.getLog(AnimatedFileAdapter.class);

    private FragmentManager mFragmentManager;
    /**
     * Shared with every bound row, which receives it in bind together with the selection-mode
     * flag.
     */
    private AttachmentCheckedSet mCheckedSet;
    private boolean mInSelectionMode;

    private final Context mContext;
    /**
     * Views of the items that are currently under animation, keyed by item id.
     */
    private final HashMap<Long, SwipeableListItemView> mAnimatingViews =
            new HashMap<Long, SwipeableListItemView>();

    /**
     * Callers attach this to swipe animations; the target of an animation is either a list row or
     * a bare leave-behind item.
     */
    private final Animator.AnimatorListener mAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animator) {
            final Object t = getAnimationTarget(animator);
            if (t instanceof FileListItemView) {
                final FileListItemView v = (FileListItemView) t;
                final LeaveBehindItem b = v.getLeaveBehindItem();
                // Hides the row's leave-behind content while the animation runs; only
                // FileListItemView targets are handled here.
                b.getContentView().setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            final Object item = getAnimationTarget(animator);
            // With no leave-behinds there is nothing to clear, so the end of the animation is
            // ignored.
            if (hasLeaveBehinds()) {
                LeaveBehindItem leaveBehind = null;
                if (item instanceof FileListItemView) {
                    leaveBehind = ((FileListItemView) item).getLeaveBehindItem();
                } else if (item instanceof LeaveBehindItem) {
                    leaveBehind = (LeaveBehindFileItem)item;
                }

                if (leaveBehind != null) {
                    // Clearing drops the id from mAnimatingViews and from the leave-behind
                    // registry, then commit finalizes the item and notifyDataSetChanged rebuilds
                    // the rows without a leave-behind for this id.
                    clearLeaveBehind(leaveBehind.getListItemId());
                    // Ensure the item is in the state we want it to be in.
                    leaveBehind.commit();
                    notifyDataSetChanged();
                }
            }
        }
    };

    public AnimatedFileAdapter(Context context, ControllableActivity activity, FragmentManager fragmentManager,
            SwipeableListView listView, AttachmentCheckedSet checkedSet, boolean inSelectionMode) {
        super(context, -1, null, UIProvider.ATTACHMENT_PROJECTION, null, 0, activity, listView);
        mContext = context;
        mFragmentManager = fragmentManager;
        mCheckedSet = checkedSet;
        mInSelectionMode = inSelectionMode;
    }

    /**
     * Both dismiss-counter hooks are empty overrides, so this adapter starts and cancels no
     * dismiss countdown.
     */
    @Override
    public void cancelDismissCounter() {
    }

    @Override
    public void startDismissCounter() {
    }

    @Override
    public View getView(int position, View recycle, ViewGroup parent) {
        // The item is cast to AttachmentCursor, so the adapter's cursor must be one, positioned by
        // getItem.
        final AttachmentLoader.AttachmentCursor c = (AttachmentLoader.AttachmentCursor) getItem(position);
        final Attachment attachment = c.get();
        // A row whose attachment id has a leave-behind always gets a newly built view instead of
        // the recycled one.
        if (hasLeaveBehinds() && isPositionLeaveBehind(attachment.id)) {
            return getSwipedView(position, attachment, parent);
        }

        // A recycled view of another type is replaced by a new one, and a recycled
        // SwipeableFileItemView is reset before rebinding. A null view falls through, and
        // createFileItemView builds one.
        View view = recycle;
        // get the recycled view if possible
        if (view != null && !(view instanceof SwipeableFileItemView)) {
            view = newView(mContext, c, parent);
        } else if (view != null) {
            ((SwipeableFileItemView) view).reset();
        }

        return createFileItemView((SwipeableFileItemView) view, mContext, attachment);
    }

    private View createFileItemView(SwipeableFileItemView itemView, Context context, Attachment attachment) {
        if (itemView == null) {
            itemView =
                    new SwipeableFileItemView(context, mFragmentManager);
        }
        // Binding happens here rather than in bindView, passing the activity, the bidi formatter,
        // this adapter and the shared checked set.
        itemView.bind(mActivity, attachment, mBidiFormatter, this, mCheckedSet, mInSelectionMode);
        return itemView;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new SwipeableFileItemView(context, mFragmentManager);
    }

    @Override
    public int getViewTypeCount() {
        // need to declare TYPE_VIEW_DONT_RECYCLE + 1
        return 2;
    }

    /**
     * -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so while any leave-behind exists the rows are
     * kept out of the ListView's recycler.
     */
    @Override
    public int getItemViewType(int position) {
        // if animating, then we can't reuse views
        return hasLeaveBehinds() ? TYPE_VIEW_DONT_RECYCLE : TYPE_VIEW_ATTACHMENT;
    }

    /**
     * The cursor-adapter bind step is unused because getView binds each row itself through
     * createFileItemView or newFileItemView.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // NOP
    }

    private View getSwipedView(int position, Attachment transitionMessage, ViewGroup parent) {
        // we don't want to mess with the child at this point since it might be animating,
        // so always return a new view for an "animating" position
        final SwipeableFileItemView listItem = newFileItemView(position, parent, transitionMessage);
        // since this is the newly created leave behind that we want to animate, we use the leave
        // behind item from the list item
        listItem.getSwipeableItemView().setTranslationX(-getLeaveBehindItem(
                transitionMessage.id).getContentView().getWidth());
        // The translation above reads the width of the leave-behind already stored for this id, so
        // a 320 px content width gives translationX -320. Only afterwards is the new row's own
        // leave-behind registered under that id.
        addLeaveBehindItem(listItem.getLeaveBehindItem(), transitionMessage.id);
        return listItem;
    }

    private SwipeableFileItemView newFileItemView(int position, ViewGroup parent, Attachment transitionMessage) {
        // don't use the recycled view
        final SwipeableFileItemView newView = (SwipeableFileItemView) super.getView(position, null, parent);
        newView.reset();
        newView.bind(mActivity, transitionMessage, mBidiFormatter, this, mCheckedSet, mInSelectionMode);
        // Tracked by attachment id until clearLeaveBehind removes the entry.
        mAnimatingViews.put(transitionMessage.id, newView);
        return newView;
    }

    public Animator.AnimatorListener getAnimatorListener() {
        return mAnimatorListener;
    }

    @Override
    public void clearLeaveBehind(long itemId) {
        // Removal is unconditional. A missing leave-behind is only logged, and mLastLeaveBehind is
        // reset to -1 when it referred to this id.
        mAnimatingViews.remove(itemId);
        if (!removeLeaveBehindItem(itemId)) {
            LogUtils.d(log, "unifiedemail", "Trying to clear a non-existant leave behind");
        }
        if (mLastLeaveBehind == itemId) {
            mLastLeaveBehind = -1L;
        }
    }
}
