package com.obvivex.tordara.channel.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.event.channel.NSChannelToImEvent;
import com.obvivex.tordara.base.event.channel.NSImToChannelEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetail;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetailShowType;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSDBChannelDetailTools;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.R2;
import com.obvivex.tordara.channel.adapter.NSChannelMainAdapter;
import com.obvivex.tordara.channel.event.NSChannelRefreshEvent;
import com.obvivex.tordara.channel.event.NSCheckChannelEvent;
import com.obvivex.tordara.channel.util.NSChannelUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * My subscribed channels, read from the local database that NSChannelBridge fills from the server.
 * Opened from the message list (message mode: last message, time and unread mark; a tap opens the
 * channel's feed) or from contacts (contact mode: summary only; a tap opens the channel's details).
 */
@Route(path = "/channel/tordara/channel/fragment")
public class NSChannelMainFragment extends NSBaseBackFragment {

    /** Tag looked up by the channel detail screen when it returns here after an unsubscribe. */
    public static String FRAGMENT_TAG = "NSChannelMainFragment";

    private static final int ITEM_LOAD = 101;

    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_channel_main_fragment_edit_search)
    NSSearchButton nsChannelMainFragmentEditSearch;
    @BindView(R2.id.ns_channel_main_fragment_recy)
    NSRefreshRecyclerView nsChannelMainFragmentRecy;
    @BindView(R2.id.ns_channel_main_fragment_none)
    TextView nsChannelMainFragmentNone;

    Unbinder unbinder;
    private NSChannelMainAdapter adapter;
    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;
    private NSChannelDetailShowType showType;
    /** The rows on screen, in adapter order; click events carry an index into it. */
    private List<NSChannelDetail> channelDetails = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentTag(FRAGMENT_TAG);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_channel_main_fragment, container, false);
        initView(view);
        sendHandlerMessage(ITEM_LOAD);
        // The bridge fetches what is new on the server and answers with NSChannelToImEvent.
        EventBus.getDefault().post(new NSImToChannelEvent());
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_channel_channel_main_title);
        nsTitleBar.rightImage1.setImageResource(R.drawable.ns_sdk_navback_add);
        nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
        nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NSRouter.navigateToFragment("/channel/tordara/channel/add/fragment", null);
            }
        });

        showType = new NSChannelDetailShowType();
        showType.setChannelShowType(NSChannelDetailShowType.CHANNEL_SHOW_TYPE_MESSAGE);
        if (mNSBaseBundleInfo instanceof NSChannelDetailShowType) {
            showType = (NSChannelDetailShowType) mNSBaseBundleInfo;
        }

        nsChannelMainFragmentRecy.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new NSChannelMainAdapter(mActivity);
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
        nsChannelMainFragmentRecy.setAdapter(mLRecyclerViewAdapter);
        nsChannelMainFragmentRecy.setRefreshProgressStyle(-1);
        nsChannelMainFragmentRecy.setLoadMoreEnabled(false);
        nsChannelMainFragmentRecy.setNoPullDownRefresh(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ITEM_LOAD:
                // newest message first; null when nothing is stored
                List<NSChannelDetail> details = NSChannelUtil.getChannelDetails();
                channelDetails = details != null ? details : new ArrayList<NSChannelDetail>();
                for (NSChannelDetail detail : channelDetails) {
                    detail.setChannelShowType(showType.getChannelShowType());
                }
                adapter.clear();
                adapter.addAll(channelDetails);
                adapter.notifyDataSetChanged();
                nsChannelMainFragmentNone.setVisibility(channelDetails.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    @OnClick(R2.id.ns_channel_main_fragment_edit_search)
    public void onSearchChannelClicked() {
        NSRouter.navigateToFragment("/channel/tordara/channel/search/fragment", showType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckChannelEvent(NSCheckChannelEvent event) {
        if (event.position < 0 || event.position >= channelDetails.size()) {
            return;
        }
        NSChannelDetail detail = channelDetails.get(event.position);
        if (showType.getChannelShowType() == NSChannelDetailShowType.CHANNEL_SHOW_TYPE_CONTACT) {
            detail.setEnterShowType(1);
            NSRouter.navigateToFragment("/channel/tordara/channel/detail/fragment", detail);
        } else {
            // opening the feed reads its new messages; the IM badge follows the database
            detail.setNewMessageCount(0);
            NSDBChannelDetailTools.getInstance().update(detail);
            NSImToChannelEvent imEvent = new NSImToChannelEvent();
            imEvent.setType(NSImToChannelEvent.LOCAL_TYPE);
            EventBus.getDefault().post(imEvent);
            NSRouter.navigateToFragment("/channel/tordara/channel/content/fragment", detail);
        }
    }

    /** A subscription changed: the bridge syncs again, and the list reloads when it answers. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelRefreshEvent(NSChannelRefreshEvent event) {
        EventBus.getDefault().post(new NSImToChannelEvent());
    }

    /** Sent by the bridge after each sync or local change of the channel tables. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelToImEvent(NSChannelToImEvent event) {
        sendHandlerMessage(ITEM_LOAD);
    }
}
