/*
 * Shows a searchable member picker in a RecyclerView: row 0 is a search header and every later row
 * is a member with a selected or deselected mark. setData supplies the members, the owner's
 * account, the caller's selection set and a size limit. Tapping a member row adds it to or removes
 * it from that set and reports the new size through OnItemClickListener. Typing in the header runs
 * a shared TextWatcher, which stores the query, filters the full list by pinyin or name match and
 * rebinds all rows. While a query is active, member rows highlight the matched part of the name.
 */
package com.obvivex.tordara.contact.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.R2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NSSelectMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types from getItemViewType: HEADER only at position 0, ITEM at every other position.
     */
    private static final int HEADER = 1;
    private static final int ITEM = 2;
    private Context mContext;
    /**
     * Trimmed query from the header; mShowClearImage is true exactly when it is non-empty, and it
     * controls both the clear button and name highlighting.
     */
    private String mTextSearched;
    private boolean mShowClearImage;
    private OnItemClickListener mOnItemClickListener;

    /**
     * mOriginalMemberList is the source that filtering reads from; mMemberList is what is shown,
     * one row per entry after the header.
     */
    private List<NSGetMemberRspInfo> mOriginalMemberList;
    private List<NSGetMemberRspInfo> mMemberList;
    /**
     * Holds the caller's own set passed to setData, so toggles made here change that set directly.
     */
    private Set<NSGetMemberRspInfo> mMembersSelected;
    private long mOwnerImAccount;
    /**
     * Limit on people counted by canSelectMorePeople, which also counts the current user.
     */
    private int mMaxUsers;

    public NSSelectMemberAdapter(Context mContext) {
        this.mContext = mContext;
        mOriginalMemberList = new ArrayList<>();
        mMemberList = new ArrayList<>();
        mMembersSelected = new HashSet<>();
    }

    /**
     * The given list becomes the displayed list itself, and its entries are appended to the filter
     * source; a null or empty list resets the filter source to an empty list. Ends with a full
     * rebind.
     */
    public void setData(List<NSGetMemberRspInfo> memberList, long ownerImAccount, Set<NSGetMemberRspInfo> membersSelected, int maxUsers) {
        if (memberList != null && memberList.size() > 0) {
            mOriginalMemberList.addAll(memberList);
        } else {
            mOriginalMemberList = new ArrayList<>();
        }
        mMemberList = memberList;
        mOwnerImAccount = ownerImAccount;
        mMembersSelected = membersSelected;
        mMaxUsers = maxUsers;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ns_sdk_item_search_bar, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ns_contact_item_select_member, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            final Context context = headerViewHolder.itemView.getContext();
            headerViewHolder.mSearchEditText.setTipString(context.getString(R.string.ns_contact_search_member));
            // Removing before adding keeps a recycled header from holding the same watcher twice,
            // which would handle each edit twice.
            headerViewHolder.mSearchEditText.removeTextChangedListener(mTextWatcher);
            headerViewHolder.mSearchEditText.addTextChangedListener(mTextWatcher);
            headerViewHolder.mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            if (mShowClearImage) {
                headerViewHolder.mClearImage.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.mClearImage.setVisibility(View.GONE);
            }
            // Setting empty text fires the watcher, which restores the full list and hides this
            // button.
            headerViewHolder.mClearImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headerViewHolder.mSearchEditText.setText("");
                }
            });
        } else if (holder instanceof ItemViewHolder) {
            if (mMemberList == null || mMemberList.size() == 0) {
                return;
            }
            // Rows are shifted by one for the header: position 3 shows mMemberList.get(2).
            final NSGetMemberRspInfo memberInfo = mMemberList.get(position - 1);
            if (memberInfo == null) {
                return;
            }
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            String jianPin = memberInfo.getJianPin();
            String quanPin = memberInfo.getQuanPin();
            String userName = memberInfo.getUsername();
            String pinyindesc = memberInfo.getPinyindesc();
            itemHolder.mUsernameText.setText(userName);
            // Highlighting applies only while a query is active; otherwise the name gets a fixed
            // text color.
            if (mShowClearImage) {
                Context context = itemHolder.itemView.getContext();
                NSColorUtils.highlightWithPinyin(mTextSearched, userName, jianPin, quanPin, pinyindesc, NSColorUtils.getHighlightColor(context), itemHolder.mUsernameText);
            } else {
                itemHolder.mUsernameText.setTextColor(Color.parseColor("#333333"));
            }

            // The numeric IM account is turned into a string to build the portrait URL.
            String accountId = memberInfo.getImAccount() + "";
            String url = NSConstants.getPhotoUrlByAccountId(accountId);
            itemHolder.mPortraitLayout.setData(jianPin, userName, url);

            initMemberOption(itemHolder, memberInfo);

            // This runs after initMemberOption so the owner always shows the read-only icon. A
            // disabled row delivers no click, so the owner cannot be toggled. Other rows are
            // enabled again because holders are reused.
            if (memberInfo.getImAccount() == mOwnerImAccount) {
                itemHolder.mOptionIcon.setImageResource(R.drawable.ns_ic_selected_only_read);
                holder.itemView.setEnabled(false);
            } else {
                holder.itemView.setEnabled(true);
            }

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Selection is read from the set at click time, not when the row was bound, so
                    // it reflects earlier taps.
                    boolean selected = containsMember(memberInfo);
                    toggleMemberOption(itemHolder, memberInfo, selected);
                }
            });

            // Returning false lets normal click handling go on; the listener is told about each
            // touch event on a member row.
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

    private void initMemberOption(ItemViewHolder viewHolder, NSGetMemberRspInfo memberInfo) {
        boolean contains = containsMember(memberInfo);
        if (contains) {
            viewHolder.mOptionIcon.setImageResource(R.drawable.ns_ic_selected);
        } else {
            viewHolder.mOptionIcon.setImageResource(R.drawable.ns_ic_deselected);
        }
    }

    /**
     * The icon is updated directly instead of rebinding the row. When the limit is reached, a
     * toast is shown and the set stays as it was. The listener gets the set's size in every
     * branch.
     */
    private void toggleMemberOption(ItemViewHolder viewHolder, NSGetMemberRspInfo memberInfo, boolean selected) {
        if (selected) {//已经在列表中，移除
            viewHolder.mOptionIcon.setImageResource(R.drawable.ns_ic_deselected);
            removeMember(memberInfo);
        } else {//不在列表，添加
            if (canSelectMorePeople()) {
                viewHolder.mOptionIcon.setImageResource(R.drawable.ns_ic_selected);
                mMembersSelected.add(memberInfo);
            } else {
                Toast.makeText(viewHolder.itemView.getContext(), viewHolder.itemView.getContext().getString(R.string.ns_contact_hint_too_many_people_for_meeting), Toast.LENGTH_SHORT).show();
            }
        }
        mOnItemClickListener.onItemCountChanged(mMembersSelected.size());
    }

    /**
     * Matches by IM account rather than by equals, so another object with the same account counts
     * as selected. An account of 0 never matches.
     */
    private boolean containsMember(NSGetMemberRspInfo memberInfo) {
        if (mMembersSelected != null && memberInfo != null) {
            for (NSGetMemberRspInfo member : mMembersSelected) {
                if (member.getImAccount() == memberInfo.getImAccount() && member.getImAccount() != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The element found by account is the one removed, so the stored instance leaves the set even
     * when memberInfo is a different object.
     */
    private void removeMember(NSGetMemberRspInfo memberInfo) {
        if (mMembersSelected != null && memberInfo != null) {
            NSGetMemberRspInfo removeMember = null;
            for (NSGetMemberRspInfo member : mMembersSelected) {
                if (member.getImAccount() == memberInfo.getImAccount() && member.getImAccount() != 0) {
                    removeMember = member;
                    break;
                }
            }
            if (removeMember != null) {
                mMembersSelected.remove(removeMember);
            }
        }
    }

    /**
     * The count includes the current user, and the +1 here is the candidate. With mMaxUsers 5 and
     * 3 selected: 3+1=4, 4+1=5 ≤ 5, so the add is allowed. With 4 selected: 6 > 5, so it is
     * refused.
     */
    private boolean canSelectMorePeople() {
        return calculatePeopleSelected() + 1 <= mMaxUsers;
    }

    private int calculatePeopleSelected() {
        int count = 0;
        if (mMembersSelected != null) {
            count += mMembersSelected.size();
        }
        count++;//+1 count myself
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER;
        } else {
            return ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // The header is always counted: a null list gives 1 (header only), and 4 members give 5.
        return null != mMemberList ? mMemberList.size() + 1 : 1;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.option_icon)
        ImageView mOptionIcon;
        @BindView(R2.id.portrait_layout)
        NSPortraitLayout mPortraitLayout;
        @BindView(R2.id.username_text)
        TextView mUsernameText;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.search_bar)
        NSSearchEditText mSearchEditText;
        @BindView(R2.id.clear_image)
        ImageView mClearImage;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            // The trimmed text decides everything below, so a query of only spaces counts as
            // empty.
            String searchText = editable.toString().trim();
            mTextSearched = searchText;
            mShowClearImage = !TextUtils.isEmpty(searchText);
            // An empty query refills mMemberList in place from the filter source, or sets it to
            // null when the source is empty, which leaves only the header.
            if (TextUtils.isEmpty(searchText)) {
                if (mOriginalMemberList != null && mOriginalMemberList.size() > 0) {
                    if (mMemberList != null) {
                        mMemberList.clear();
                    } else {
                        mMemberList = new ArrayList<>();
                    }
                    mMemberList.addAll(mOriginalMemberList);
                } else {
                    mMemberList = null;
                }
                notifyDataSetChanged();
            } else {
                filterMemberInfo();
                notifyDataSetChanged();
            }
        }
    };

    /**
     * When the displayed list is null, filtering is skipped and the list stays null. Otherwise a
     * new list replaces mMemberList, so the displayed list no longer shares the list given to
     * setData.
     */
    private void filterMemberInfo() {
        if (mMemberList != null) {
            List<NSGetMemberRspInfo> newMemberList = new ArrayList<>();
            // Always filter from the full list so that shortening the search text widens the result again
            for (NSGetMemberRspInfo memberInfo : mOriginalMemberList) {
                String jianPin = memberInfo.getJianPin();
                String quanPin = memberInfo.getQuanPin();
                String userName = memberInfo.getUsername();
                String pinyindesc = memberInfo.getPinyindesc();
                boolean match = filterUser(mTextSearched, jianPin, quanPin, pinyindesc, userName);
                if (match) {
                    newMemberList.add(memberInfo);
                }
            }
            mMemberList = newMemberList;
        }
    }

    /**
     * A member matches whenever NSPinYinUtil.search returns any array; the array's contents are
     * not used here.
     */
    private boolean filterUser(String filterStr, String jianPin, String quanPin, String pinyindesc, String userName) {
        boolean isMatch = false;
        int[] result = NSPinYinUtil.search(filterStr, userName, jianPin, quanPin, pinyindesc);
        if (result != null) {
            isMatch = true;
        }
        return isMatch;
    }

    /**
     * onItemCountChanged receives the selection set's size after each toggle, which does not count
     * the current user; onItemTouched fires on every touch of a member row.
     */
    public interface OnItemClickListener {

        void onItemCountChanged(int itemCount);

        void onItemTouched();
    }
}
