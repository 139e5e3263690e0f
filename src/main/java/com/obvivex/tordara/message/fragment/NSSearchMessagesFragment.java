/*
 * Shows message search results grouped per conversation in a list, and opens a search page for one
 * conversation when a row is tapped. Results that arrive before the view exists are kept in
 * messagesList, and initMessages applies them once the adapter is built. After that,
 * refreshMessageList passes new results straight to the adapter. The parent search fragment in
 * nsMessageSearchFragment supplies the searched text. That text decides whether the "no results"
 * label shows and is passed on as the keyword, so the parent must be assigned before results are
 * refreshed on a live view.
 */
package com.obvivex.tordara.message.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;
import com.obvivex.tordara.message.adapter.NSSearchResultMessagesAdapter;

import java.util.List;
import java.util.Map;

public class NSSearchMessagesFragment extends Fragment {
    Unbinder unbinder;
    /**
     * Holds results handed over before the adapter exists; once the adapter is created,
     * refreshMessageList writes to the adapter's map instead.
     */
    public Map<Long, List<NSIMCommNormalMessage>> messagesList;
    NSSearchResultMessagesAdapter nsSearchResultMessagesAdapter;
    /**
     * Read for mTextSearched, both for the empty-result label and for the keyword passed to the
     * per-conversation search.
     */
    public NSGlobalSearchFragment nsMessageSearchFragment;
    @BindView(R2.id.ns_im_search_list_messages)
    ListView nsImSearchListMessages;
    @BindView(R2.id.ns_channel_main_search_fragment_none)
    TextView nsChannelMainSearchFragmentNone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_search_fragment_messages, container, false);
        // Binding has to happen before initMessages, which uses the bound ListView and TextView.
        unbinder = ButterKnife.bind(this, view);
        initMessages();
        return view;
    }

    void initMessages() {
        nsSearchResultMessagesAdapter = new NSSearchResultMessagesAdapter(getContext());
        nsImSearchListMessages.setAdapter(nsSearchResultMessagesAdapter);
        int color;
        // Uses translucent white when the login policies enable the IM watermark, and plain white
        // when the policies are missing or the flag is off.
        if (NSGlobalSet.getLoginInfo().getPolicies() != null && NSGlobalSet.getLoginInfo().getPolicies().isIMWatermarkEnabled()) {
            color = getResources().getColor(R.color.ns_sdk_white_with_alpha);
            nsImSearchListMessages.setBackgroundColor(color);
        } else {
            color = getResources().getColor(R.color.ns_sdk_white);
            nsImSearchListMessages.setBackgroundColor(color);
        }

        nsImSearchListMessages.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Every scroll state change, including coming to rest, closes the soft keyboard.
                NSKeyboardUtil.closeKeyboard(NSSearchMessagesFragment.this.getActivity());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The adapter now exists, so this goes through the full refresh path and applies any
        // results stored before the view was created.
        refreshMessageList(messagesList);

        // set the message item click listener
        nsImSearchListMessages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Each row holds one conversation's matching messages; only the first message is
                // used, to identify the conversation and its display name.
                List<NSIMCommNormalMessage> sessionMessages = nsSearchResultMessagesAdapter.getData(i);
                if (sessionMessages != null && sessionMessages.size() > 0) {
                    NSIMCommNormalMessage msg = sessionMessages.get(0);
                    NSGetMemberRspInfo rspInfo = new NSGetMemberRspInfo();
                    rspInfo.keyword = nsMessageSearchFragment.mTextSearched;
                    rspInfo.setImAccount(msg.getSessionId());
                    // If the conversation id equals the sender, the conversation is named after
                    // the sender; otherwise it is named after the receiver. For example, with
                    // session 42 and sender 42, the sender name is used.
                    if (msg.getSessionId() == msg.getSender()) {
                        rspInfo.setUsername(msg.getSendername());
                    } else {
                        rspInfo.setUsername(msg.getReceivername());
                    }
                    NSRouter.navigateToFragment("/message/tordara/chat/message/search/fragment", rspInfo);
                }
            }
        });
    }

    public void refreshMessageList(Map<Long, List<NSIMCommNormalMessage>> newMessagesList) {
        // Before onCreateView there is no adapter, so the results are only stored for initMessages
        // to pick up.
        if (nsSearchResultMessagesAdapter == null) {
            messagesList = newMessagesList;
            return;
        }
        // A null or empty map clears the adapter's current map in place rather than replacing it.
        if (newMessagesList != null && newMessagesList.size() > 0) {
            nsSearchResultMessagesAdapter.messagesList = newMessagesList;
        } else {
            nsSearchResultMessagesAdapter.messagesList.clear();
        }

        nsSearchResultMessagesAdapter.notifyDataSetChanged();
        //提示无结果
        if (NSStringUtils.isNotEmpty(nsMessageSearchFragment.mTextSearched) && nsSearchResultMessagesAdapter.getCount() == 0) {
            nsChannelMainSearchFragmentNone.setVisibility(View.VISIBLE);
        } else {
            nsChannelMainSearchFragmentNone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound views; doing it twice throws, because the binding drops its
        // target after the first call.
        unbinder.unbind();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
