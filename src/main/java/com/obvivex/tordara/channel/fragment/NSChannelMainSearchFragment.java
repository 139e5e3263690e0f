/*
 * Searches channel records by name and lists the matches, keeping the list updated as the user
 * types. Channel records are loaded from the local database once, when the view is built. Each
 * edit trims the text, shows or hides the clear icon, and rebuilds the shown list from that
 * snapshot. Matches go to an NSChannelMainSearchAdapter wrapped in NSLRecyclerViewAdapter, and the
 * empty label shows when nothing matches. An NSCheckSearchChannelEvent on EventBus picks an entry
 * by position: its new-message count is zeroed and saved, and the record is passed to the content
 * fragment route. EventBus registration runs from onCreate to onDestroy, and view bindings run
 * from onCreateView to onDestroyView.
 */
package com.obvivex.tordara.channel.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetail;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetailDao;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetailShowType;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSDBChannelDetailTools;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.R2;
import com.obvivex.tordara.channel.adapter.NSChannelMainSearchAdapter;
import com.obvivex.tordara.channel.event.NSCheckSearchChannelEvent;
import com.obvivex.tordara.channel.util.NSChannelUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers this fragment under an ARouter path so it can be opened by that path string.
 */
@Route(path = "/channel/tordara/channel/search/fragment")
public class NSChannelMainSearchFragment extends NSBaseBackFragment {

    @BindView(R2.id.et_search)
    NSSearchEditText etSearch;
    @BindView(R2.id.iv_clear_text)
    ImageView ivClearText;
    @BindView(R2.id.tv_cancel)
    TextView tvCancel;
    @BindView(R2.id.ns_channel_main_search_fragment_divider)
    View nsChannelMainSearchFragmentDivider;
    @BindView(R2.id.ns_channel_main_search_fragment_recy)
    NSRefreshRecyclerView nsChannelMainSearchFragmentRecy;
    @BindView(R2.id.ns_channel_main_search_fragment_none)
    TextView nsChannelMainSearchFragmentNone;

    /**
     * Returned by ButterKnife.bind in initView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Starts as the message show type, is replaced by the bundle's type when one is given, and is
     * stamped onto every matched record.
     */
    private int channelShowType;
    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;
    private NSChannelMainSearchAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Trimmed text of the search box, reassigned on every edit before refreshItem reads it.
     */
    private String keyWord;

    /**
     * Snapshot read once in initView; every search filters this list instead of querying the
     * database again.
     */
    List<NSChannelDetail> channelDetailItemList;
    /**
     * Reused for each search, and the order matches the adapter's rows, so an event position picks
     * the row the user saw.
     */
    List<NSChannelDetail> channelDetailShowItemList;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                // Trimming means input of only spaces counts as empty, and "  ab " searches for
                // "ab".
                keyWord = s.toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    ivClearText.setVisibility(View.GONE);
                } else {
                    ivClearText.setVisibility(View.VISIBLE);
                }
                // Runs on every edit, including clearing the box, which leaves no matches and
                // shows the empty label.
                refreshItem();
            }

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only when the fragment is visible does it take focus and raise the soft keyboard, so the
        // user can type at once.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
            etSearch.requestFocus();
            showSoftInput(etSearch);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.ns_channel_main_search_fragment, viewGroup, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        // Binding must come first, because every view field used below is null until it is set
        // here.
        unbinder = ButterKnife.bind(this, view);
        channelShowType = NSChannelDetailShowType.CHANNEL_SHOW_TYPE_MESSAGE;
        etSearch.setTipString(getString(R.string.ns_channel_channel_add_search));
        etSearch.addTextChangedListener(mTextWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only closes the keyboard, because filtering already ran on each
                // keystroke; true consumes the action, and other actions return false for default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    NSKeyboardUtil.closeKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
        linearLayoutManager = new LinearLayoutManager(mActivity);
        nsChannelMainSearchFragmentRecy.setLayoutManager(linearLayoutManager);
        adapter = new NSChannelMainSearchAdapter(mActivity);
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
        nsChannelMainSearchFragmentRecy.setAdapter(mLRecyclerViewAdapter);
        nsChannelMainSearchFragmentRecy.setRefreshProgressStyle(-1);
        nsChannelMainSearchFragmentRecy.setLoadMoreEnabled(false);
        nsChannelMainSearchFragmentRecy.setNoPullDownRefresh(false);
        // Any fling closes the keyboard; returning false lets the list still scroll by the fling.
        nsChannelMainSearchFragmentRecy.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                NSKeyboardUtil.closeKeyboard(mActivity);
                return false;
            }
        });
        // Assumes the bundle info is an NSChannelDetailShowType; any other type makes this cast
        // throw ClassCastException.
        if (mNSBaseBundleInfo != null) {
            channelShowType = ((NSChannelDetailShowType) mNSBaseBundleInfo).getChannelShowType();

        }
        long homeWorkTime = NSChannelUtil.getChannelTimestamp(mActivity, 0L);

        // Keeps only records whose LastMessageTime is at most homeWorkTime, ordered by
        // LastMessageTime.
        channelDetailItemList = NSDBChannelDetailTools.getInstance().queryOr(NSChannelDetailDao.Properties.LastMessageTime.le(homeWorkTime), NSChannelDetailDao.Properties.LastMessageTime, false);
        channelDetailShowItemList = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            default:
                break;
        }
    }

    /**
     * Filters the channel list by the searched keyword and shows the matching channels.
     */
    private void refreshItem() {
        // With nothing loaded, the adapter keeps its old rows and only the empty label is shown.
        if (channelDetailItemList != null && channelDetailItemList.size() > 0) {
            channelDetailShowItemList.clear();
            for (NSChannelDetail detail : channelDetailItemList) {
                // Plain case-sensitive substring test: for the name "Team news", "news" gives 5
                // and matches, while "News" gives -1.
                int value = detail.getChannelname().indexOf(keyWord);
                // An empty keyword is rejected explicitly because indexOf("") returns 0, so an
                // empty box lists no rows.
                if (!keyWord.equals("") && value >= 0) {
                    // Sets the fields on the shared record objects, so records in the full list
                    // carry the last keyword they matched.
                    detail.setChannelShowType(channelShowType);
                    detail.setKeyWord(keyWord);
                    channelDetailShowItemList.add(detail);
                }
            }
            // The adapter's contents are replaced wholesale and then one full refresh is
            // signalled.
            adapter.clear();
            adapter.addAll(channelDetailShowItemList);
            adapter.notifyDataSetChanged();
            if (channelDetailShowItemList.size() > 0) {
                nsChannelMainSearchFragmentNone.setVisibility(View.GONE);
            } else {
                nsChannelMainSearchFragmentNone.setVisibility(View.VISIBLE);
            }
        } else {
            nsChannelMainSearchFragmentNone.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R2.id.iv_clear_text)
    public void onIvClearTextClicked() {
        // Setting empty text fires the watcher, which hides this icon and empties the result list.
        etSearch.setText("");
    }

    @OnClick(R2.id.tv_cancel)
    public void onTvCancelClicked() {
        closeFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckSearchChannelEvent(final NSCheckSearchChannelEvent event) {
        // The position indexes the current shown list; the count is zeroed in memory, written back
        // through update, and the keyboard is hidden before navigating with the same record.
        channelDetailShowItemList.get(event.position).setNewMessageCount(0);
        NSChannelDetail detail = channelDetailShowItemList.get(event.position);
        NSDBChannelDetailTools.getInstance().update(detail);
        hideSoftInput();
        NSRouter.navigateToFragment("/channel/tordara/channel/content/fragment", detail);
    }

}
