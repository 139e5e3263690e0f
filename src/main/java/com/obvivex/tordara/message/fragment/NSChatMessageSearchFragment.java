/*
 * Searches the text messages of one conversation. The member info passed in the bundle supplies
 * the account to search, an optional preset keyword and a username for the header. Each edit to
 * the search box is trimmed into keyWord, and after 500 ms with no further edit searchRunnable
 * calls refreshItem. refreshItem queries the message store for that account and keyword, tags the
 * matching messages with the keyword and reloads the adapter. Tapping a result posts an
 * NSStartMessageChatActivityEvent of type SEARCH on the default EventBus, carrying the message and
 * a member info built from its session.
 */
package com.obvivex.tordara.message.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.event.message.NSStartMessageChatActivityEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMessageSqlManager;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.adapter.NSChatMessageSearchAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索聊天记录fragment
 */
@Route(path = "/message/tordara/chat/message/search/fragment")
public class NSChatMessageSearchFragment extends NSBaseBackFragment {
    @BindView(R.id.et_search)
    NSSearchEditText etSearch;
    @BindView(R.id.iv_clear_text)
    ImageView ivClearText;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    /**
     * Holds the ButterKnife binding made in initView; onDestroyView releases it.
     */
    Unbinder unbinder;
    Unbinder unbinder1;

    /**
     * 用户信息
     */
    private NSGetMemberRspInfo mMemberInfo;
    @BindView(R.id.ns_im_chat_message_search_fragment_name)
    TextView nsImChatMessageSearchFragmentName;
    @BindView(R.id.ns_im_chat_message_search_fragment_name_Rl)
    RelativeLayout nsImChatMessageSearchFragmentNameRl;
    @BindView(R.id.ns_im_chat_message_search_fragment_recy)
    NSRefreshRecyclerView nsImChatMessageSearchFragmentRecy;
    @BindView(R.id.ns_im_chat_message_search_fragment_none)
    TextView nsImChatMessageSearchFragmentNone;
    private LinearLayoutManager linearLayoutManager;
    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;
    private NSChatMessageSearchAdapter adapter;

    /**
     * Result of the last search; refreshItem replaces it with the list the query returns, so after
     * the first search it is no longer the list created in initView.
     */
    List<NSIMCommNormalMessage> nsImCommNormalMessages;

    /**
     * Replaced in initView by the preset keyword, then by the trimmed box text in
     * afterTextChanged, which always runs before refreshItem reads it.
     */
    private String keyWord = "";

    @Override
    public void onResume() {
        super.onResume();
        // Only when the fragment is visible to the user does it focus the search box and open the
        // keyboard, so typing can start at once.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
            etSearch.requestFocus();
            NSChatMessageSearchFragment.this.showSoftInput(etSearch);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.ns_im_chat_message_search_fragment, container, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        // Must come before any use of the @BindView fields below, which stay null until the
        // binding is made.
        unbinder = ButterKnife.bind(this, view);
        if (mNSBaseBundleInfo != null) {
            // The bundle info is cast to NSGetMemberRspInfo; any other type throws
            // ClassCastException here.
            mMemberInfo = (NSGetMemberRspInfo) mNSBaseBundleInfo;
        }
        ivClearText.setVisibility(View.GONE);
        etSearch.setTipString(getString(R.string.ns_im_chat_message_search_hint));
        etSearch.addTextChangedListener(mTextWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search key only closes the keyboard and consumes the action,
                // because the search itself is already driven by the text watcher.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    NSKeyboardUtil.closeKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
        keyWord = mMemberInfo.keyword;
        // The header row is shown only when a preset keyword came in, with its text being the
        // prefix string followed by the username.
        if (keyWord != null && keyWord.length() > 0) {
            nsImChatMessageSearchFragmentNameRl.setVisibility(View.VISIBLE);
            nsImChatMessageSearchFragmentName.setText(getResources().getString(R.string.ns_im_chat_message_search_show_before) + mMemberInfo.getUsername());
        } else {
            nsImChatMessageSearchFragmentNameRl.setVisibility(View.GONE);
        }

        linearLayoutManager = new LinearLayoutManager(mActivity);

        nsImChatMessageSearchFragmentRecy.setLayoutManager(linearLayoutManager);
        adapter = new NSChatMessageSearchAdapter(mActivity);
        // The refresh view takes the NSLRecyclerViewAdapter wrapper, while items are added to and
        // cleared from the inner adapter.
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
        nsImChatMessageSearchFragmentRecy.setAdapter(mLRecyclerViewAdapter);
        nsImChatMessageSearchFragmentRecy.setRefreshProgressStyle(-1);

        // refreshItem loads the whole result list in one query, so there is no further page to
        // load.
        nsImChatMessageSearchFragmentRecy.setLoadMoreEnabled(false);
        nsImChatMessageSearchFragmentRecy.setNoPullDownRefresh(false);
        nsImChatMessageSearchFragmentRecy.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // 滑动列表时收起键盘
                NSKeyboardUtil.closeKeyboard(mActivity);
                // Returning false leaves the fling to the RecyclerView, so the list still scrolls
                // after the keyboard closes.
                return false;
            }
        });
        nsImCommNormalMessages = new ArrayList<>();
        adapter.setOnItemViewClickListener(new NSOnItemViewClickListener() {
            @Override
            public void onItemViewClick(Object itemViewObj, View itemView, int position) {

                // The clicked item is passed on as it stands; goMessageChatActivity casts it to
                // NSIMCommNormalMessage.
                goMessageChatActivity(itemViewObj);
            }
        });

        // Setting the text fires mTextWatcher, added above, so the preset keyword runs through the
        // same delayed search as typed text; it must stay after addTextChangedListener.
        if (keyWord != null && keyWord.length() > 0){
            etSearch.setText(keyWord);
        }
    }

    private void goMessageChatActivity(Object itemViewObj) {
        NSIMCommNormalMessage commNormalMessage = (NSIMCommNormalMessage) itemViewObj;
        NSIThreadInfo iThreadInfo = new NSIThreadInfo();

        // processSessionName fills iThreadInfo from the message, and its session id and name
        // become the account and username of the member info sent with the event.
        NSConversationSqlManager.getInstance().processSessionName(commNormalMessage, iThreadInfo);
        NSGetMemberRspInfo memberRspInfo = new NSGetMemberRspInfo();
        memberRspInfo.setImAccount(iThreadInfo.getThread_sessionId());
        memberRspInfo.setUsername(iThreadInfo.getSessionName());
        memberRspInfo.setFromGroup(commNormalMessage.getIsgroup());
        NSStartMessageChatActivityEvent event = new NSStartMessageChatActivityEvent(NSStartMessageChatActivityEvent.FromType.SEARCH);
        event.setMemberRspInfo(memberRspInfo);
        event.setMessageObj(commNormalMessage);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; the bound view fields are null after this.
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
    }

    /**
     * 按关键字搜索当前会话的消息并刷新列表
     */
    private void refreshItem() {
        // Empties the old results first, so an empty keyword leaves the adapter with no items.
        nsImCommNormalMessages.clear();
        // With an empty keyword the query is skipped and the empty-result text is shown.
        if (keyWord.equals("")) {
            nsImChatMessageSearchFragmentNone.setVisibility(View.VISIBLE);
        } else {
            // The query may return null, which the check below treats like an empty result.
            nsImCommNormalMessages = NSIMessageSqlManager.getInstance().queryByKeywordAndSession(mMemberInfo.getImAccount(), keyWord);
            if (nsImCommNormalMessages != null && nsImCommNormalMessages.size() > 0) {
                for (NSIMCommNormalMessage nsIMCommNormalMessage : nsImCommNormalMessages) {
                    /**
                     * 备注：文本内容需要忽略大小写
                     */
                    int position = nsIMCommNormalMessage.getContent().toLowerCase().indexOf(keyWord.toLowerCase());
                    // Example: keyWord "Hi" and content "oh HI there" lower-case to "hi" and "oh
                    // hi there", indexOf gives 3, so the message gets the keyword; content without
                    // the keyword gives -1 and stays untagged.
                    if (!keyWord.equals("")) {
                        if (position >= 0) {
                            nsIMCommNormalMessage.setKeyWord(keyWord);
                        }
                    }
                }
                nsImChatMessageSearchFragmentNone.setVisibility(View.GONE);
            } else {
                nsImChatMessageSearchFragmentNone.setVisibility(View.VISIBLE);
            }
        }
        // The list is replaced wholesale rather than diffed, then the whole view is redrawn.
        adapter.clear();
        adapter.addAll(nsImCommNormalMessages);
        adapter.notifyDataSetChanged();

    }

    @OnClick(R.id.iv_clear_text)
    public void onIvClearTextClicked() {
        // Goes through mTextWatcher, which hides this icon and schedules a search for "", so the
        // empty-result text appears.
        etSearch.setText("");
    }

    @OnClick(R.id.tv_cancel)
    public void onTvCancelClicked() {
        // When this screen was opened from NSGlobalSearchFragment, cancel closes that fragment as
        // well as this one.
        if (getPreFragment() != null && getPreFragment() instanceof NSGlobalSearchFragment) {
            ((NSBaseBackFragment) getPreFragment()).closeFragment();
        }
        closeFragment();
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
            if (s == null) {
                return;
            }
            // Trimming makes "  hi " search for "hi"; whitespace-only text becomes "" and hides
            // the clear icon.
            keyWord = s.toString().trim();
            if (TextUtils.isEmpty(keyWord)) {
                ivClearText.setVisibility(View.GONE);
            } else {
                ivClearText.setVisibility(View.VISIBLE);
            }
            if (getHandler() != null) {
                // Debounce: each edit cancels the pending search and schedules a new one, so
                // typing "a", "ab", "abc" with under 500 ms between edits runs a single search for
                // "abc". With no handler, no search runs.
                getHandler().removeCallbacks(searchRunnable);
                getHandler().postDelayed(searchRunnable, 500);
            }
        }
    };

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // The handler is checked again because it may be gone by the time the delayed run
            // fires.
            if (getHandler() == null) {
                return;
            }
            refreshItem();
        }
    };

}
