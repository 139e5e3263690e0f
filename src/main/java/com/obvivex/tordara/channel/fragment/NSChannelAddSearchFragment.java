/*
 * Search screen for channels to add. Each edit trims the box text into keyWord and restarts a 500
 * ms delay on the base handler, after which a non-empty keyword sends SEARCHCHANNEL. The reply
 * returns as Command_SEARCHCHANNEL: every channel is tagged with the keyword and the results
 * replace the rows, or an empty result clears them and shows the "none" text. The fragment is
 * registered on EventBus from onCreate to onDestroy, and an NSCheckAddSearchChannelEvent opens the
 * detail screen for a result by position. The keyboard opens on resume and closes on the search
 * key or a fling.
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
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.net.getchannellist.bean.NSChannel;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetail;
import com.obvivex.tordara.base.net.searchchannel.bean.NSSearchChannelReqInfo;
import com.obvivex.tordara.base.net.searchchannel.req.NSSearchChannelReq;
import com.obvivex.tordara.base.net.searchchannel.rsp.NSSearchChannelRsp;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.adapter.NSChannelAddSearchAdapter;
import com.obvivex.tordara.channel.event.NSCheckAddSearchChannelEvent;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类功能描述 NSChannelAddSearchFragment 搜索添加订阅号
 *
 */
@Route(path = "/channel/tordara/channel/add/search/fragment")
public class NSChannelAddSearchFragment extends NSBaseBackFragment {
    @BindView(R.id.ns_et_search)
    NSSearchEditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.iv_clear_text)
    ImageView ivClearText;

    @BindView(R.id.ns_channel_main_search_fragment_recy)
    NSRefreshRecyclerView nsChannelMainSearchFragmentRecy;

    @BindView(R.id.ns_channel_main_search_fragment_divider)
    View nsChannelMainSearchFragmentDivider;
    @BindView(R.id.ns_channel_main_search_fragment_none)
    TextView nsChannelMainSearchFragmentNone;

    Unbinder unbinder;

    /**
     * Trimmed box text, updated on every edit; the request and the reply handler both read it when
     * they run, so results are tagged with the keyword current at reply time.
     */
    private String keyWord;

    private LinearLayoutManager linearLayoutManager;
    private NSChannelAddSearchAdapter adapter;
    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Results of the last successful search, possibly null; onCheckAddSearchChannelEvent indexes
     * into this list.
     */
    List<NSChannel> channelItemList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events still reach this fragment after
        // its view is destroyed and before the fragment itself is.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only when the fragment is visible does the box take focus and raise the keyboard, so
        // typing can start at once.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
            etSearch.requestFocus();//自动获取焦点
            showSoftInput(etSearch);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_channel_main_search_fragment, container, false);
        initView(view);

        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        etSearch.setTipString(getString(R.string.ns_channel_channel_add_search));
        etSearch.addTextChangedListener(mTextWatcher);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard and consumes the action, because the text
                // watcher already schedules the search; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索的时候隐藏软键盘
                    NSKeyboardUtil.closeKeyboard(getActivity());
                        return true;
                    }
                return false;
            }
        });

        linearLayoutManager = new LinearLayoutManager(mActivity);
        nsChannelMainSearchFragmentRecy.setLayoutManager(linearLayoutManager);
        adapter = new NSChannelAddSearchAdapter(mActivity);
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
        nsChannelMainSearchFragmentRecy.setAdapter(mLRecyclerViewAdapter);
        nsChannelMainSearchFragmentRecy.setRefreshProgressStyle(-1);

        // 列表滑动时隐藏软键盘
        nsChannelMainSearchFragmentRecy.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                NSKeyboardUtil.closeKeyboard(mActivity);
                // Returns false so the fling still scrolls normally, with hiding the keyboard as a
                // side effect.
                return false;
            }
        });

        nsChannelMainSearchFragmentRecy.setLoadMoreEnabled(false);
        nsChannelMainSearchFragmentRecy.setNoPullDownRefresh(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it the default bus would keep delivering
        // events to this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case NSResponseMsg.Command_SEARCHCHANNEL:
                if ((message.obj instanceof NSSearchChannelRsp)) {
                    NSSearchChannelRsp rsp = (NSSearchChannelRsp) message.obj;
                    if (rsp.isOK()) {
                        channelItemList = rsp.getNSSearchChannelRspInfo().getChannels();
                        // Each returned channel gets the current keyword set on it, and a null
                        // list skips this tagging.
                        if (channelItemList != null) {
                            for(NSChannel channel:channelItemList){
                                channel.setKeyWord(keyWord);
                            }
                        }
                        // Empty results show the "none" view and clear the earlier rows from the
                        // adapter.
                        if(channelItemList != null && channelItemList.size() > 0){
                            nsChannelMainSearchFragmentRecy.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.clear();
                                    adapter.addAll(channelItemList);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            // The "none" text is hidden at once, while the row swap waits for the
                            // posted Runnable.
                            nsChannelMainSearchFragmentNone.setVisibility(View.GONE);
                        }else {
                            // Rows are cleared directly rather than posted, so the empty state
                            // shows in the same pass as the "none" text.
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            nsChannelMainSearchFragmentNone.setVisibility(View.VISIBLE);
                        }
                    }else {
                        String msg = rsp.getResultMessage();
                        // A null or empty server message still shows a toast, with an empty
                        // string.
                        NSToast.show(NSStringUtils.isEmpty(msg) ? "" : msg);
                    }
                }
                break;
            case SEARCHCHANNEL:
                NSSearchChannelReqInfo info = new NSSearchChannelReqInfo();
                // keyWord is read when this message is handled, not when the delay was scheduled.
                info.setKeyword(keyWord);
                NSSearchChannelReq ns_getchannellistReq = new NSSearchChannelReq(info);
                sendHttpMsg(ns_getchannellistReq, new NSSearchChannelRsp() {
                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Response response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are empty.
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
            if (s != null) {
                keyWord = s.toString().trim();
                // Whitespace-only text such as "  " trims to empty, so the rows are cleared and
                // "none" is shown at once, without waiting for the delay.
                if (TextUtils.isEmpty(keyWord)) {
                    ivClearText.setVisibility(View.GONE);
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    nsChannelMainSearchFragmentNone.setVisibility(View.VISIBLE);
                } else {
                    ivClearText.setVisibility(View.VISIBLE);
                }
                // 输入停止 500ms 后再搜索
                if (getHandler() != null) {
                    getHandler().removeCallbacks(searchRunnable);
                    getHandler().postDelayed(searchRunnable, 500);
                }
            }
        }
    };

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // The handler can be gone by the time the delay ends, and then no search is sent.
            if (getHandler() == null) {
                return;
            }
            // An empty keyword sends nothing, since the watcher has already cleared the list.
            if (!TextUtils.isEmpty(keyWord)) {
                sendHandlerMessage(SEARCHCHANNEL);
            }
        }
    };

    @OnClick(R.id.iv_clear_text)
    public void onIvClearTextClicked() {
        // The empty text passes through the watcher, which hides the clear icon, empties the list
        // and shows the "none" text.
        etSearch.setText("");
    }

    @OnClick(R.id.tv_cancel)
    public void onTvCancelClicked() {
        closeFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckAddSearchChannelEvent(NSCheckAddSearchChannelEvent event) {
            // Reads position from channelItemList as it stands now, so the index must lie within
            // the latest results.
            NSChannel channel = channelItemList.get(event.position);
            NSChannelDetail channelDetail = new NSChannelDetail();
            channelDetail.copyByChannel(channel);
            channelDetail.setEnterShowType(1);
            // The keyboard is hidden before routing so it does not stay open over the detail
            // screen.
            hideSoftInput();
            // Opens the detail screen in the current target, passing the detail copied from the
            // chosen channel.
            NSRouter.navigateToFragment("/channel/tordara/channel/detail/fragment", channelDetail, NSRouter.OpenTarget._SELF);
    }

}
