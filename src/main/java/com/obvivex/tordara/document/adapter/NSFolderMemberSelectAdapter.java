/*
 * Drives a RecyclerView for picking folder members: row 0 is a search bar and every later row
 * shows one member with avatar, name and a selection icon. Members come in through setData, and
 * tapping a row adds or removes that member in the shared selection set, capped at maxSize, then
 * reports the new count to the OnItemClickListener. The TextWatcher narrows mMemberList or
 * restores it from mOriginalMemberList, and turns name highlighting on while a query is present.
 * Tapping the search bar instead routes to a separate search fragment that carries the current
 * list and selection.
 */
package com.obvivex.tordara.document.adapter;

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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.bean.NSSearchDocumentUsersBundleInfo;
import com.obvivex.tordara.document.fragment.NSFolderMemberSelectFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NSFolderMemberSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types returned by getItemViewType: HEADER only for position 0, ITEM for every other
     * position.
     */
    private static final int HEADER = 1;
    private static final int ITEM = 2;

    /**
     * True while the trimmed search text is non-empty; onBindViewHolder then highlights the match
     * in the name instead of using the plain grey colour.
     */
    private boolean mShowClearImage;
    private String mTextSearched;

    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    /**
     * mOriginalMemberList keeps a copy of the last non-empty list from setData so that an emptied
     * search can restore it; mMemberList is what the rows show and is replaced by filtering.
     */
    private List<NSGetMemberRspInfo> mOriginalMemberList;
    private List<NSGetMemberRspInfo> mMemberList;

    /**
     * Upper bound on mMembersSelected: toggleMemberOption refuses to add an eleventh member and
     * shows a toast instead.
     */
    public static final int maxSize = 10; // 最大数量

    /**
     * Selected members, compared by uuid rather than by object; setData replaces this with the
     * caller's set, so selections made here land in that same set object.
     */
    public Set<NSGetMemberRspInfo> mMembersSelected;
    public NSFolderMemberSelectFragment nsFolderMemberSelectFragment;

    public NSFolderMemberSelectAdapter(NSFolderMemberSelectFragment nsFolderMemberSelectFragment) {
        super();
        this.mContext = nsFolderMemberSelectFragment.getContext();

        this.nsFolderMemberSelectFragment = nsFolderMemberSelectFragment;
        this.mOriginalMemberList = new ArrayList<>();
        this.mMemberList = new ArrayList<>();
        this.mMembersSelected = new HashSet<>();
    }

    /**
     * Copies a non-empty list into mOriginalMemberList but keeps the passed list itself as
     * mMemberList. An empty or null list leaves an empty original, so a later empty search shows
     * no members.
     */
    public void setData(List<NSGetMemberRspInfo> memberList, Set<NSGetMemberRspInfo> selectedMembers) {
        if (memberList != null && memberList.size() > 0) {
            mOriginalMemberList.clear();
            mOriginalMemberList.addAll(memberList);
        } else {
            mOriginalMemberList = new ArrayList<>();
        }
        mMemberList = memberList;
        mMembersSelected = selectedMembers;
        notifyDataSetChanged();
    }

    // 设定监听
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    // 提供一个接口,用以相应MemberSelectFragment监听设定
    public interface OnItemClickListener {
        void onItemSelect(int size);

        void onItemTouched();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Position 0 gets the search bar layout; every other position gets a member row.
        if (viewType == HEADER) {
            View headerView = LayoutInflater.from(mContext).inflate(
                    R.layout.ns_document_item_select_bar, parent, false);
            return new HeaderViewHolder(headerView);
        } else {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.ns_document_item_select_member, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;

            Context context = viewHolder.itemView.getContext();
            // The search button passes the visible list, the selection set and the folder id from
            // the fragment's bundle info to the member search fragment through the router.
            viewHolder.nsSearchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NSSearchDocumentUsersBundleInfo nsSearchDocumentUsersBundleInfo =
                            new NSSearchDocumentUsersBundleInfo(mMemberList, mMembersSelected);
                    nsSearchDocumentUsersBundleInfo.folderId = nsFolderMemberSelectFragment.nsSearchDocumentUsersBundleInfo.folderId;
                    NSRouter.navigateToFragment("/document/tordara/document/foldermembersearch/fragment", nsSearchDocumentUsersBundleInfo);
                }
            });
            return;
        }

        if (!(holder instanceof ItemViewHolder)) {
            return;
        }

        if (mMemberList == null || mMemberList.size() == 0) {
            return;
        }

        // Offset by one for the header: with three members, positions 1 to 3 read indices 0 to 2.
        final NSGetMemberRspInfo memberInfo = mMemberList.get(position - 1);
        if (memberInfo == null) {
            return;
        }

        final ItemViewHolder itemHolder = (ItemViewHolder) holder;

        String jianPin = memberInfo.getJianPin();
        String quanPin = memberInfo.getQuanPin();
        String username = memberInfo.getUsername();
        String pinyindesc = memberInfo.getPinyindesc();

        itemHolder.mUsernameText.setText(username);
        // While a query is active the name is coloured by a pinyin match against initials, full
        // pinyin and description; otherwise the colour is reset to grey so a recycled row does not
        // keep a colour set by an earlier highlight.
        if (mShowClearImage) {

            Context context = itemHolder.itemView.getContext();

            NSColorUtils.highlightWithPinyin(mTextSearched, username, jianPin, quanPin, pinyindesc,
                    NSColorUtils.getHighlightColor(context), itemHolder.mUsernameText);


        } else {
            itemHolder.mUsernameText.setTextColor(Color.parseColor("#333333"));

        }

        String photoUrl = NSConstants.getPhotoUrlByPhotoId(memberInfo.getPhotoId());
        itemHolder.mPortraitLayout.setData(jianPin, username, photoUrl);


        // 初始化选中框情况
        initMemberOption(itemHolder, memberInfo);


        // 添加一个监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selection is read again at click time instead of being captured at bind time, so
                // changes made to the set since binding are seen.
                boolean isSelect = isMemberSelect(memberInfo);

                toggleMemberOption(itemHolder, memberInfo, isSelect);
            }
        });
        itemHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 通知监听者列表项被触摸,不拦截事件
                if (null != mOnItemClickListener)
                    mOnItemClickListener.onItemTouched();
                // Returning false lets the touch go on to the click listener, so both the touch
                // notice and the toggle happen.
                return false;
            }
        });

    }

    /**
     * 判断用户是否已经选中
     */
    boolean isMemberSelect(NSGetMemberRspInfo memberInfo) {
        // Linear scan by uuid, so a different object with the same uuid still counts as selected.
        for (NSGetMemberRspInfo user :
                mMembersSelected
        ) {
            if (user.getUuid().equals(memberInfo.getUuid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化选择框状态
     */
    private void initMemberOption(ItemViewHolder itemHolder, NSGetMemberRspInfo memberInfo) {
        if (isMemberSelect(memberInfo)) {
            itemHolder.mOptionIcon.setImageResource(R.drawable.ns_ic_selected);
        } else {
            itemHolder.mOptionIcon.setImageResource(R.drawable.ns_ic_deselected);
        }
    }

    /**
     * 调整选择框状态
     */
    private void toggleMemberOption(ItemViewHolder itemHolder, NSGetMemberRspInfo memberInfo, boolean isSelect) {

        // 选中数量超过最大数量
        if (!isSelect && mMembersSelected.size() == maxSize) {
            // Only adding is blocked at the cap: with ten selected, tapping an unselected member
            // shows this toast and changes nothing, while tapping a selected one still removes it.
            NSToast.show(R.string.ns_document_max_people);
            return;
        }

        if (isSelect) {
            itemHolder.mOptionIcon.setImageResource(R.drawable.ns_ic_deselected);
            // Removes the stored instance whose uuid matches rather than memberInfo itself, since
            // the set may hold a different object for the same member; the loop keeps the last
            // match.
            NSGetMemberRspInfo memberTemp = null;
            for (NSGetMemberRspInfo user :
                    mMembersSelected
            ) {
                if (user.getUuid().equals(memberInfo.getUuid())) {
                    memberTemp = user;
                }
            }
            if (memberTemp != null) {
                mMembersSelected.remove(memberTemp);
            }

        } else {
            itemHolder.mOptionIcon.setImageResource(R.drawable.ns_ic_selected);
            mMembersSelected.add(memberInfo);
        }
        //通知已经选择的user有变化
        mOnItemClickListener.onItemSelect(mMembersSelected.size());


    }

    @Override
    public int getItemCount() {
        // One extra row for the header; with no list, only the header is shown.
        if (null != mMemberList) return mMemberList.size() + 1;
        return 1;
    }

    /**
     * 过滤数据源
     */
    private void filterMemberInfo() {
        // Filters mMemberList as it currently stands, not mOriginalMemberList, so each non-empty
        // query narrows the rows already shown; only an empty query brings back the full list.
        if (mMemberList != null) {
            List<NSGetMemberRspInfo> filterTempResults = new ArrayList<>();

            for (NSGetMemberRspInfo memberInfo : mMemberList
            ) {
                String jianPin = memberInfo.getJianPin();
                String quanPin = memberInfo.getQuanPin();
                String pinyindesc = memberInfo.getPinyindesc();
                String username = memberInfo.getUsername();

                if (filterUser(mTextSearched, jianPin, quanPin, pinyindesc, username)) {

                    filterTempResults.add(memberInfo);


                }
            }

            mMemberList = filterTempResults;
        }
    }

    private boolean filterUser(String filterString, String jianPin, String quanPin, String pinyindesc, String username) {
        // A member matches when the pinyin search returns a non-null result for the query against
        // its name, initials, full pinyin or description.
        return NSPinYinUtil.search(filterString, username, jianPin, quanPin, pinyindesc) != null;
    }

    // 监听输入框
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed first, so a query of only spaces counts as empty and restores
            // the full list.
            String text = s.toString().trim();
            mTextSearched = text;
            mShowClearImage = !TextUtils.isEmpty(text);

            if (TextUtils.isEmpty(text)) {
                // Refills mMemberList in place from the original copy; when there is no original,
                // mMemberList becomes null and getItemCount reports only the header.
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

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return HEADER;
        else return ITEM;
    }

    /**
     * The fields are filled by ButterKnife through the ItemViewHolder binding, which throws if any
     * of the three ids is missing from the row layout.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.option_icon)
        ImageView mOptionIcon;
        @BindView(R.id.portrait_layout)
        NSPortraitLayout mPortraitLayout;
        @BindView(R.id.username_text)
        TextView mUsernameText;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {
        NSSearchButton nsSearchButton;

        HeaderViewHolder(View view) {
            super(view);
            // Expects the header layout to contain ns_document_edit_search; the tip text is set
            // once per holder, not on every bind.
            nsSearchButton = (NSSearchButton) view.findViewById(R.id.ns_document_edit_search);
            nsSearchButton.setTipString(view.getResources().getString(R.string.ns_document_search_member));
        }

    }
}
