/*
 * A RecyclerView adapter for a member search screen: position 0 is a search bar header and each
 * later position is a member row with a selection icon. When the search text is cleared, the full
 * list is restored; otherwise, 500 ms after typing stops, the owning fragment's searchData is
 * called and results come back through setData. Selections live in a set shared with the caller
 * and are matched by uuid, up to maxSize members. Each row name is highlighted against the search
 * text using the member's pinyin fields.
 */
package com.obvivex.tordara.document.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.R2;
import com.obvivex.tordara.document.fragment.NSFolderMemberSearchFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class NSFolderMemberSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Caps the selection. Once 10 members are selected, an eleventh tap shows a toast instead of
     * selecting, while deselecting still works.
     */
    public static final int maxSize = 10;
    private static final int HEADER = 1;
    private static final int ITEM = 2;
    private Context mContext;
    private List<NSGetMemberRspInfo> mMemberList;
    /**
     * The unfiltered list that is restored when the search box is emptied.
     */
    private List<NSGetMemberRspInfo> mOriginalMemberList;
    private Set<NSGetMemberRspInfo> mMembersSelected;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The trimmed search text, read by the debounced search and by row highlighting.
     */
    public String mTextSearched;
    /**
     * The first header bound. It is kept so that focus and the soft keyboard are requested only
     * once.
     */
    NSSearchEditText nsSearchEditText;
    public NSFolderMemberSearchFragment nsFolderMemberSearchFragment;
    public NSFolderMemberSearchAdapter(NSFolderMemberSearchFragment nsFolderMemberSearchFragment){
        this.nsFolderMemberSearchFragment = nsFolderMemberSearchFragment;
        mContext = nsFolderMemberSearchFragment.getContext();
        mOriginalMemberList = new ArrayList<>();
        mMemberList = new ArrayList<>();
        mMembersSelected = new HashSet<>();
    }

    /**
     * A non-empty list is appended to mOriginalMemberList rather than replacing it, so setData
     * with 3 members and then with 2 leaves 5 there. An empty or null list resets it. mMemberList
     * becomes the caller's own list, so the clear-and-refill in the text watcher changes that same
     * list.
     */
    public void setData(List<NSGetMemberRspInfo> memberList, Set<NSGetMemberRspInfo> membersSelected) {
        if (memberList != null && memberList.size() > 0){
            mOriginalMemberList.addAll(memberList);
        }else{
            mOriginalMemberList = new ArrayList<>();
        }
        mMemberList = memberList;
        mMembersSelected = membersSelected;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Bound to the main looper, so the delayed search runs on the UI thread.
     */
    private Handler searchHandler = new Handler(Looper.getMainLooper());
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // Trimming makes a box that holds only spaces count as empty.
            String textSearched = editable.toString().trim();
            mTextSearched = textSearched;

            // An empty box shows the whole original list at once, or no rows at all (only the
            // header) if there is none. The runnable posted below then does nothing, because it
            // checks for empty text.
            if (TextUtils.isEmpty(mTextSearched)) {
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
            }

            // Debounce: search only after typing pauses
            searchHandler.removeCallbacks(searchRunnable);
            // Each keystroke cancels the pending search. If "a" and then "ab" are typed within 500
            // ms, only one search runs, for "ab", 500 ms after the last key.
            searchHandler.postDelayed(searchRunnable, 500);
        }
    };


    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // The search is skipped when the fragment reports no handler, and when the text is
            // empty because that case was handled in afterTextChanged.
            if (nsFolderMemberSearchFragment.getHandler() == null){
                return;
            }
            if (!TextUtils.isEmpty(mTextSearched)){
                nsFolderMemberSearchFragment.searchData();
            }
        }
    };



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so position 0 gets the search bar layout and
        // every other position gets a member row.
        if (viewType == HEADER){
            View view = LayoutInflater.from(mContext).inflate(R.layout.ns_document_item_search_bar, parent, false);
            return new HeaderViewHolder(view);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.ns_document_item_select_member, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder == null){
            return;
        }
        if (holder instanceof HeaderViewHolder){
            HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
            Context context = headerViewHolder.itemView.getContext();
            headerViewHolder.mSearchEditText.setTipString(context.getString(R.string.ns_document_search_member));

            // Removing the watcher before adding it keeps a rebound header from running the same
            // watcher twice per edit.
            headerViewHolder.mSearchEditText.removeTextChangedListener(mTextWatcher);
            headerViewHolder.mSearchEditText.addTextChangedListener(mTextWatcher);

            headerViewHolder.mSearchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Only the first header bind focuses the field and opens the keyboard. Later rebinds
            // leave focus alone.
            if (nsSearchEditText == null){
                nsSearchEditText = headerViewHolder.mSearchEditText;
                nsSearchEditText.requestFocus();
                nsFolderMemberSearchFragment.showSoftInput(nsSearchEditText);
            }
            headerViewHolder.backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nsFolderMemberSearchFragment.close();
                }
            });
            headerViewHolder.tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nsFolderMemberSearchFragment.cancel();
                }
            });
            return;
        }
        if (holder instanceof ItemViewHolder) {
            // With no members, getItemCount is 1 and only the header exists, so this guard only
            // matters if the list was emptied without a refresh.
            if (mMemberList == null || mMemberList.size() == 0) {
                return;
            }

            // Position 0 is the search header
            final NSGetMemberRspInfo memberInfo = mMemberList.get(position - 1);
            if (memberInfo == null) {
                return;
            }

            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            String username = memberInfo.getUsername();
            String abbreviate = memberInfo.getJianPin();
            String pinyin = memberInfo.getQuanPin();
            String pinyinAbbreviate = memberInfo.getPinyindesc();
            itemViewHolder.mUsernameText.setText(username);

            Context context = itemViewHolder.itemView.getContext();
            NSColorUtils.highlightWithPinyin(mTextSearched, username, abbreviate, pinyin, pinyinAbbreviate,
                    NSColorUtils.getHighlightColor(context), itemViewHolder.mUsernameText);

            String memberPhoto = memberInfo.getPhotoId();
            String memberPhotoUrl = NSConstants.getPhotoUrlByPhotoId(memberPhoto);
            // The jianpin value is what the portrait layout receives as its capital name.
            String capitalName = abbreviate;
            itemViewHolder.mPortraitLayout.setData(capitalName, username, memberPhotoUrl);

            initMemberOption(itemViewHolder, memberInfo);

            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is read again at tap time, because the shared set may have changed
                    // since this row was bound.
                    boolean isMemberSelected = isMemberSelect(memberInfo);

                    toggleMemberOption(itemViewHolder, memberInfo, isMemberSelected);
                }
            });

            itemViewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {
                    // Fires on every touch event. Returning false lets the click listener still
                    // receive the tap.
                    if (mOnItemClickListener != null)
                    {
                        mOnItemClickListener.onItemTouched();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * A linear scan that compares uuids rather than objects, so a different instance of the same
     * member still counts as selected.
     */
    boolean isMemberSelect(NSGetMemberRspInfo memberInfo){
        for (NSGetMemberRspInfo selectedInfo : mMembersSelected) {
            if (selectedInfo.getUuid().equals(memberInfo.getUuid())) {
                return true;
            }
        }
        return false;
    }

    private void initMemberOption(final ItemViewHolder holder, NSGetMemberRspInfo memberInfo) {
        if (isMemberSelect(memberInfo)) {
            holder.mOptionIcon.setImageResource(R.drawable.ns_ic_selected);
        } else {
            holder.mOptionIcon.setImageResource(R.drawable.ns_ic_deselected);
        }
    }

    private void toggleMemberOption(final ItemViewHolder holder, NSGetMemberRspInfo memberInfo, boolean isMemberSelected) {
        // The limit applies only to adding. With the set at exactly maxSize, a new selection is
        // refused.
        if (!isMemberSelected && mMembersSelected.size() == maxSize) {
            NSToast.show(R.string.ns_document_max_people);
            return;
        }

        if (isMemberSelected) {
            holder.mOptionIcon.setImageResource(R.drawable.ns_ic_deselected);

            NSGetMemberRspInfo memberDestroy = null;
            // Finds the instance stored in the set by uuid, because the row's object may be a
            // different instance. The last match found is the one removed.
            for (NSGetMemberRspInfo selectedMember : mMembersSelected) {
                if (selectedMember.getUuid().equals(memberInfo.getUuid())) {
                    memberDestroy = selectedMember;
                }
            }

            if (memberDestroy != null) {
                mMembersSelected.remove(memberDestroy);
            }
        } else {
            holder.mOptionIcon.setImageResource(R.drawable.ns_ic_selected);
            mMembersSelected.add(memberInfo);
        }
    }

    /**
     * The +1 is the header row. A null list still yields the header alone.
     */
    @Override
    public int getItemCount() {
        if (mMemberList != null) {
            return mMemberList.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Builds a new list of the members that NSPinYinUtil.search matches against mTextSearched,
     * then replaces mMemberList with it. It does nothing when the list is null.
     */
    private void filterMemberInfo() {
        if (mMemberList != null) {
            List<NSGetMemberRspInfo> memberInfoList = new ArrayList<>();
            for (NSGetMemberRspInfo memberInfo : mMemberList) {
                String abbreviate = memberInfo.getJianPin();
                String pinyin = memberInfo.getQuanPin();
                String pinyinAbbreviate = memberInfo.getPinyindesc();
                String username = memberInfo.getUsername();
                if (filterUser(mTextSearched, abbreviate, pinyin, pinyinAbbreviate, username)) {
                    memberInfoList.add(memberInfo);
                }
            }

            mMemberList = memberInfoList;
        }
    }

    public interface OnItemClickListener {
        void onItemSelect(int position);

        void onItemTouched();
    }

    /**
     * A match is any non-null result from NSPinYinUtil.search, even an empty array.
     */
    private boolean filterUser(String search, String abbreviate, String quanpin, String pinyinAbbreviate, String username) {
        int[] list = NSPinYinUtil.search(search, username, abbreviate, quanpin, pinyinAbbreviate);

        if (list != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a lowercase, toneless pinyin string, with ü written as v. Each character in the range
     * U+4E00–U+9FA5 is converted, and a character with several readings x and y contributes x_y.
     * Every other character is copied unchanged. On a format exception, the text built so far is
     * returned.
     */
    private String getFullName(String userName) {
        char[] nameChar = userName.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder spellSb = new StringBuilder();
        try {
            for (char c : nameChar) {
                String s = Character.toString(c);
                if (s.matches("[\\u4E00-\\u9FA5]+")) {
                    String[] stringArray = PinyinHelper.toHanyuPinyinStringArray(c, defaultFormat);
                    if (stringArray.length == 1) {
                        spellSb.append(stringArray[0]);
                    } else {
                        for (int i = 0; i < stringArray.length; i++) {
                            spellSb.append(stringArray[i]);
                            if (i < stringArray.length-1) {
                                spellSb.append("_");
                            }
                        }
                    }
                } else {
                    spellSb.append(s);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }
        return spellSb.toString();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. Every other position is a member row, which is why member
        // rows index the list at position - 1.
        if (position == 0){
            return HEADER;
        }
        return ITEM;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public NSSearchEditText mSearchEditText;
        public ImageView backImage;
        public TextView tv_cancel;

        HeaderViewHolder(View view) {
            super(view);

            mSearchEditText = (NSSearchEditText) view.findViewById(R.id.search_bar);
            backImage = (ImageView) view.findViewById(R.id.ns_sdk_img_back);
            tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        }
    }

    /**
     * Its fields are filled by the ButterKnife binding class for this holder when bind runs in the
     * constructor.
     */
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
}
