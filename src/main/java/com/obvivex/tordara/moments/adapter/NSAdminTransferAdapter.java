/*
 * Lists follow users under a fixed search header so one can be picked, marking the circle owner
 * and passing picks, touches and debounced search terms to one OnItemClickListener. Row 0 is
 * always the header and row n shows mFollowUsers entry n-1, so item count, view type and binding
 * all depend on that one-row offset. Typing runs mTextWatcher, which stores the trimmed term and
 * its emptiness and then posts searchRunnable. Any rebind, such as the one setData triggers,
 * applies the highlight and clear-icon state.
 */
package com.obvivex.tordara.moments.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.model.NSFollowUser;

import java.util.ArrayList;
import java.util.List;

public class NSAdminTransferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0;
    private static final int ITEM = 1;

    /**
     * Starts empty so addData and getItemCount work before setData. A null list from setData
     * leaves only the header row.
     */
    private List<NSFollowUser> mFollowUsers = new ArrayList<>();
    private String mCircleOwnerId;
    private OnItemClickListener mOnItemClickListener;
    private boolean mShowClearImage;
    private String mTextSearched;

    private Handler searchHandler = new Handler(Looper.getMainLooper());

    /**
     * Stores the caller's list itself, so later addData calls append into that same list.
     * mCircleOwnerId is compared with equals on every user-row bind, so it must be non-null once
     * user rows show.
     */
    public void setData(List<NSFollowUser> followUsers, String circleOwnerId) {
        mFollowUsers = followUsers;
        mCircleOwnerId = circleOwnerId;
        notifyDataSetChanged();
    }

    public void addData(List<NSFollowUser> followUsers) {
        if (mFollowUsers == null || followUsers == null) {
            return;
        }
        mFollowUsers.addAll(followUsers);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            // Both layouts are inflated without a parent, so the XML root's layout_ attributes are
            // ignored. User rows get width and height params back in onBindViewHolder.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_moments_header_search_bar_for_admin_transfer, null, false);
            return new HeaderHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_moments_item_follow_user, null, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderHolder) {
            final HeaderHolder headerHolder = (HeaderHolder) holder;
            // TextView accepts the same watcher more than once. Removing it first keeps one copy
            // per box, so each rebind doesn't make afterTextChanged run once more per edit.
            headerHolder.mSearchEditText.removeTextChangedListener(mTextWatcher);
            headerHolder.mSearchEditText.addTextChangedListener(mTextWatcher);
            // The flag is read only here, so the icon shows or hides when the header is rebound,
            // not at the moment the text changes.
            if (mShowClearImage) {
                headerHolder.mClearImage.setVisibility(View.VISIBLE);
            } else {
                headerHolder.mClearImage.setVisibility(View.GONE);
            }
            headerHolder.mClearImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Emptying the box runs afterTextChanged with an empty term, which schedules
                    // an empty search.
                    headerHolder.mSearchEditText.setText("");
                }
            });
        }
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) holder;
            // Position 0 is the header, so the list index is position - 1. With three users, rows
            // 1 to 3 read indexes 0 to 2.
            final NSFollowUser followUser = mFollowUsers.get(position - 1);
            // A null entry returns before any view is set, so the row keeps whatever its recycled
            // holder last showed.
            if (followUser == null) {
                return;
            }
            String portraitUrl = NSConstants.getPhotoUrlByPhotoId(followUser.getPhotoId());
            itemHolder.mPortraitLayout.setData(NSPinYinUtil.getPinYinHeadChar(followUser.getUsername()), followUser.getUsername(), portraitUrl);
            itemHolder.mUserNameText.setText(followUser.getUsername());
            if (mCircleOwnerId.equals(followUser.getUuid())) {
                itemHolder.mCircleOwnerFlag.setVisibility(View.VISIBLE);
            } else {
                itemHolder.mCircleOwnerFlag.setVisibility(View.GONE);
            }
            // When there is a term, it goes to highlightWithPinyin along with the name, the name's
            // pinyin initials and the full name, and that call is given mUserNameText. With no
            // term, the name gets a fixed color.
            if (mShowClearImage) {
                Context context = itemHolder.itemView.getContext();
                NSColorUtils.highlightWithPinyin(mTextSearched, followUser.getUsername(), NSPinYinUtil.getPinYinHeadChar(followUser.getUsername()), followUser.getFullName(), "", NSColorUtils.getHighlightColor(context), itemHolder.mUserNameText);
            } else {
                itemHolder.mUserNameText.setTextColor(Color.parseColor("#333333"));
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemHolder.itemView.setLayoutParams(lp);
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClicked(followUser);
                    }
                }
            });
            itemHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemTouched();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: 5 users give 6 rows, and a null list gives only the
        // header.
        return mFollowUsers != null ? mFollowUsers.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        }
        return ITEM;
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_bar)
        NSSearchEditText mSearchEditText;

        @BindView(R.id.clear_image)
        ImageView mClearImage;

        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.portrait_layout)
        NSPortraitLayout mPortraitLayout;

        @BindView(R.id.user_name)
        TextView mUserNameText;

        @BindView(R.id.circle_owner)
        TextView mCircleOwnerFlag;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(NSFollowUser followUser);

        void onItemTouched();

        void onSearchedTextChanged(String text);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed, so whitespace-only input counts as empty: the clear icon hides and an
            // empty term is sent.
            String string = s.toString().trim();
            mTextSearched = string;
            mShowClearImage = !TextUtils.isEmpty(string);
            // With no listener, the term is still stored for highlighting, but no search is
            // posted.
            if (mOnItemClickListener != null) {
                // Debounce: only search once typing pauses
                searchHandler.removeCallbacks(searchRunnable);
                // Example: typing "a" and then "b" within 500 ms cancels the first post, so the
                // listener gets one call, with "ab", 500 ms after the last key. searchRunnable
                // reads the term when it runs, not when it is posted.
                searchHandler.postDelayed(searchRunnable, 500);
            }
        }
    };

    /**
     * Runs 500 ms after the last edit; an empty term is forwarded as "", so clearing the box tells
     * the listener to drop the filter.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(mTextSearched)) {
                mOnItemClickListener.onSearchedTextChanged("");
                return;
            }
            mOnItemClickListener.onSearchedTextChanged(mTextSearched);
        }
    };
}
