/*
 * A RecyclerView adapter that shows a search header at position 0, followed by one row per
 * followed user. Edits in the header update the stored query and, once typing pauses, report it to
 * the listener. While a query is non-empty the rows highlight matching names. Rows also flag the
 * circle owner and pass clicks and touches to the listener. Data indexes are shifted by one to
 * make room for the header.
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

public class NSMemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0;
    private static final int ITEM = 1;

    private List<NSFollowUser> mFollowUsers = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * 创建人的id
     */
    private String mOwnerId;
    /**
     * The trimmed query from the last edit, or null before any edit.
     */
    private String mTextSearched;
    /**
     * True while the trimmed query is non-empty; it controls both the clear icon and the name
     * highlighting at bind time.
     */
    private boolean mShowClearImage;

    /**
     * Posting to the main looper makes the delayed search run on the UI thread.
     */
    private Handler searchHandler = new Handler(Looper.getMainLooper());

    /**
     * 输入变化后延迟500ms再搜索，连续输入时只触发最后一次搜索
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming means input of only spaces counts as empty, which hides the clear icon and
            // disables highlighting.
            String textSearched = s.toString().trim();
            mTextSearched = textSearched;
            mShowClearImage = !TextUtils.isEmpty(textSearched);
            // The query state is updated even without a listener, but a search is scheduled only
            // when one is set.
            if (mOnItemClickListener != null) {
                searchHandler.removeCallbacks(searchRunnable);
                searchHandler.postDelayed(searchRunnable, 500);
            }
        }
    };

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // An empty query is passed to the listener as well, so clearing the box restores
            // the full list.
            if (mTextSearched != null) {
                mOnItemClickListener.onSearchedTextChanged(mTextSearched);
            }
        }
    };

    public void setData(List<NSFollowUser> data, String owner) {
        // The given list is kept as it is, not copied; a null list leaves only the header and
        // makes addData do nothing.
        mFollowUsers = data;
        mOwnerId = owner;
        notifyDataSetChanged();
    }

    public void addData(List<NSFollowUser> data) {
        if (mFollowUsers == null || data == null) {
            return;
        }
        // New users are appended to the list passed to setData.
        mFollowUsers.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @SuppressLint("InflateParams")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            View viewBar = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_moments_header_search_bar_for_admin_transfer, null, false);
            return new HeaderHolder(viewBar);
        }
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_moments_item_follow_user, null, false);
        return new ItemHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderBase, int index) {
        if (holderBase instanceof HeaderHolder) {
            final HeaderHolder holder = (HeaderHolder) holderBase;

            // Rebinding the header would otherwise attach the same watcher again and fire each
            // search more than once.
            holder.mSearchEditText.removeTextChangedListener(mTextWatcher);
            holder.mSearchEditText.addTextChangedListener(mTextWatcher);
            // Visibility is restored from the stored flag because the header can be rebound after
            // text has changed.
            if (mShowClearImage) {
                holder.mClearImage.setVisibility(View.VISIBLE);
            } else {
                holder.mClearImage.setVisibility(View.GONE);
            }
            holder.mClearImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text goes through the watcher, which resets the query and
                    // schedules an empty search; the icon itself only changes on the next bind.
                    holder.mSearchEditText.setText("");
                }
            });
        }

        if (holderBase instanceof ItemHolder) {
            ItemHolder holder = (ItemHolder) holderBase;

            // Subtract one for the header, so adapter index 1 maps to the first user.
            final NSFollowUser followUser = mFollowUsers.get(index - 1);
            if (followUser == null) {
                return;
            }
            String photoUrl = NSConstants.getPhotoUrlByPhotoId(followUser.getPhotoId());

            holder.mPortraitLayout.setData(NSPinYinUtil.getPinYinHeadChar(followUser.getUsername()), followUser.getUsername(), photoUrl);
            holder.mUserNameText.setText(followUser.getUsername());
            // The owner label appears when the user's uuid ends with the owner id; for example,
            // uuid "a-42" matches owner "42". It never appears when no owner id is set.
            if (!TextUtils.isEmpty(mOwnerId) && followUser.getUuid().endsWith(mOwnerId)) {
                holder.mCircleOwnerText.setVisibility(View.VISIBLE);
            } else {
                holder.mCircleOwnerText.setVisibility(View.GONE);
            }
            if (mShowClearImage) {
                Context context = ((ItemHolder) holderBase).itemView.getContext();
                // The match is tried against the username, its pinyin initials and the full name.
                NSColorUtils.highlightWithPinyin(mTextSearched, followUser.getUsername(), NSPinYinUtil.getPinYinHeadChar(followUser.getUsername()), followUser.getFullName(), "", NSColorUtils.getHighlightColor(context), holder.mUserNameText);
            } else {
                // Without a query, the name gets the fixed default colour, so a recycled row bound
                // during a search does not keep its highlight colour.
                holder.mUserNameText.setTextColor(Color.parseColor("#333333"));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClicked(followUser);
                    }
                }
            });
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemTouched();
                    }
                    // Returning false leaves the event unconsumed, so the click listener still
                    // fires after the touch callback.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the header row, so a null list still shows the search bar.
        if (mFollowUsers != null) {
            return mFollowUsers.size() + 1;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        } else {
            return ITEM;
        }
    }

    /**
     * Its fields are filled by the generated HeaderHolder binding, which throws if either view is
     * missing.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_bar)
        NSSearchEditText mSearchEditText;
        @BindView(R.id.clear_image)
        ImageView mClearImage;

        HeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.portrait_layout)
        NSPortraitLayout mPortraitLayout;
        @BindView(R.id.user_name)
        TextView mUserNameText;
        @BindView(R.id.circle_owner)
        TextView mCircleOwnerText;

        ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * All three callbacks reach the host: row selection, any touch on a row, and the debounced
     * query, which may be an empty string.
     */
    public interface OnItemClickListener {
        /**
         * 成员选择人的回调
         *
         * @param followUser
         */
        void onItemClicked(NSFollowUser followUser);

        /**
         * 列表项被触摸的事件监听
         */
        void onItemTouched();

        /**
         * 搜索框文字改变的监听
         *
         * @param key
         */
        void onSearchedTextChanged(String key);
    }
}
