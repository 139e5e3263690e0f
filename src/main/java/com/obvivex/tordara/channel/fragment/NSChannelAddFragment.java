/*
 * Screen listing channels that can be added, reachable by its route and closed by swiping back.
 * Loading runs through the base fragment's handler: sendHandlerMessage(GETCHANNELLIST) builds and
 * sends the list request, and the reply later arrives as Command_GETCHANNELLIST. There a non-empty
 * list replaces the adapter rows and a failed reply shows a toast. The request is sent when the
 * view is created, each time the hidden state changes, and when an NSChannelRefreshEvent is
 * delivered on the main thread. Tapping the search box routes to the add-search fragment.
 */
package com.obvivex.tordara.channel.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.net.getchannellist.bean.NSChannel;
import com.obvivex.tordara.base.net.getchannellist.bean.NSGetChannelListReqInfo;
import com.obvivex.tordara.base.net.getchannellist.req.NSGetChannelListReq;
import com.obvivex.tordara.base.net.getchannellist.rsp.NSGetChannelListRsp;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.adapter.NSChannelAddAdapter;
import com.obvivex.tordara.channel.event.NSChannelRefreshEvent;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类功能描述 添加订阅号
 *
 */
@Route(path = "/channel/tordara/channel/add/fragment")
public class NSChannelAddFragment extends NSBaseBackFragment {
    /**
     * Handed to the base class in onCreate to identify this fragment.
     */
    public static String FRAGMENT_TAG = "NSChannelAddFragment";

    @BindView(R.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R.id.ns_channel_add_fragment_edit_search)
    NSSearchButton nsDocumentEditSearch;

    @BindView(R.id.ns_channel_add_fragment_recy)
    NSRefreshRecyclerView nsChannelMainFragmentRecy;

    /**
     * Set by ButterKnife.bind in initView and released in onDestroyView, so it is null until the
     * view has been created.
     */
    Unbinder unbinder;
    private LinearLayoutManager linearLayoutManager;

    private NSChannelAddAdapter adapter;
    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Latest list from a successful reply, which the posted Runnable copies into the adapter.
     */
    List<NSChannel> channelItemList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentTag(FRAGMENT_TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-sends the current visible hint on resume; nothing is done when the hint is false.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_channel_add_fragment, container, false);

        // Views and the adapter are bound first because the reply handler writes to them when the
        // list arrives.
        initView(view);

        // 请求订阅号列表
        sendHandlerMessage(GETCHANNELLIST);

        // Returns the wrapper from attachToSwipeBack rather than the inflated view, so the
        // container receives the swipe-back layer.
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_channel_channel_add_title);
        linearLayoutManager = new LinearLayoutManager(mActivity);
        nsChannelMainFragmentRecy.setLayoutManager(linearLayoutManager);
        adapter = new NSChannelAddAdapter(mActivity);
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
        nsChannelMainFragmentRecy.setAdapter(mLRecyclerViewAdapter);
        nsChannelMainFragmentRecy.setRefreshProgressStyle(-1);
        // Load-more is off and the list is only ever filled from one full reply.
        nsChannelMainFragmentRecy.setLoadMoreEnabled(false);
        nsChannelMainFragmentRecy.setNoPullDownRefresh(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The request is sent for either value of hidden, so the list reloads both when this
        // screen is hidden and when it is shown again.
        sendHandlerMessage(GETCHANNELLIST);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case NSResponseMsg.Command_GETCHANNELLIST:
                // A message object of any other type is dropped without feedback.
                if ((message.obj instanceof NSGetChannelListRsp)) {
                    NSGetChannelListRsp rsp = (NSGetChannelListRsp) message.obj;
                    if (rsp.isOK()) {
                        channelItemList = rsp.getNSGetChannelListRspInfo().getChannels();
                        // A null or empty list leaves the current rows in place, while the search
                        // screen clears its rows in that case.
                        if(channelItemList != null && channelItemList.size() > 0){
                            // Posting queues the swap on the view's UI thread, so it runs after
                            // the current handler pass.
                            nsChannelMainFragmentRecy.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Clearing before addAll replaces the rows instead of
                                    // appending: three channels followed by a reply of two leaves
                                    // two rows.
                                    adapter.clear();
                                    adapter.addAll(channelItemList);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }else {
                        String msg = rsp.getResultMessage();
                        // A null or empty server message still shows a toast, with an empty
                        // string.
                        NSToast.show(NSStringUtils.isEmpty(msg) ? "" : msg);
                    }
                }
                break;
            // Request step: the reply comes back later through case NSResponseMsg.Command_GETCHANNELLIST.
            case GETCHANNELLIST:
                // The request info is left at its defaults, with no filter or paging fields set.
                NSGetChannelListReqInfo info = new NSGetChannelListReqInfo();
                NSGetChannelListReq ns_getChannelListReq = new NSGetChannelListReq(info);
                // Every override only calls super, so the callbacks behave exactly as the
                // NSGetChannelListRsp defaults.
                sendHttpMsg(ns_getChannelListReq, new NSGetChannelListRsp() {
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
     * 跳转搜索页面
     */
    @OnClick(R.id.ns_channel_add_fragment_edit_search)
    public void onSearchChannelClicked() {
        // Opens the add-search screen without an argument.
        NSRouter.navigateToFragment("/channel/tordara/channel/add/search/fragment",null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelRefreshEvent(NSChannelRefreshEvent event) {
        // The event's type field is not read; every refresh event triggers the same full reload.
        sendHandlerMessage(GETCHANNELLIST);
    }
}
