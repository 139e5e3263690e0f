/*
 * Lists past contents of one channel, starting with what the local database holds for it and then
 * paging more items from the server. handleMessage drives three steps. ITEM_LOAD reads the stored
 * contents and queues GETHISTORYCONTENTS, which requests ITEM_COUNT items from the cursor in
 * smallTimestamp. The response message then appends the items and moves the cursor on. Scrolling
 * to the end triggers GETHISTORYCONTENTS again through the load-more listener until the server
 * reports hasmore 0. Every page goes into both contentInfos and the adapter.
 */
package com.obvivex.tordara.channel.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelContent;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelContentDao;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetail;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSDBChannelContentTools;
import com.obvivex.tordara.base.net.gethistorycontents.bean.NSGetHistoryContentsReqInfo;
import com.obvivex.tordara.base.net.gethistorycontents.bean.NSGetHistoryContentsRspInfo;
import com.obvivex.tordara.base.net.gethistorycontents.req.NSGetHistoryContentsReq;
import com.obvivex.tordara.base.net.gethistorycontents.rsp.NSGetHistoryContentsRsp;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.listener.NSOnLoadMoreListener;
import com.obvivex.tordara.base.view.recyclerview.view.NSLoadingFooter;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.R2;
import com.obvivex.tordara.channel.adapter.NSChannelHistoryContentAdapter;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.List;

/**
 * 资讯频道更多内容的Fragment
 */

@Route(path = "/channel/tordara/channel/history/content/fragment")
public class NSChannelHistoryContentFragment extends NSBaseBackFragment {
    /**
     * 本地加载的消息
     */
    private static final int ITEM_LOAD = 101;
    Unbinder unbinder;
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_channel_content_fragment_recy)
    NSRefreshRecyclerView nsChannelContentFragmentRecy;
    /**
     * The channel passed in as the bundle object; its id filters the database query and goes into
     * each request.
     */
    private NSChannelDetail channelDetail;
    private LinearLayoutManager linearLayoutManager;
    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;
    private NSChannelHistoryContentAdapter adapter;
    /**
     * Items loaded so far, filled by the database query and extended by each server page.
     */
    private List<NSChannelContent> contentInfos;
    /**
     * Paging cursor, holding the timestamp of the last item loaded; it stays 0 until something
     * loads, so the first request carries 0 when the database holds nothing for this channel.
     */
    private long smallTimestamp = 0;
    /**
     * Saved scroll state for getPositionAndOffset and scrollToPosition; lastPosition starts at 0.
     */
    private int lastOffset;
    private int lastPosition;
    /**
     * Page size, used both as the request size and as the count passed to refreshComplete.
     */
    private static int ITEM_COUNT = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ns_channel_history_content_fragment, container, false);
        initView(v);
        // Queues the first load right after initView, so handleMessage finds adapter and
        // channelDetail already set.
        sendHandlerMessage(ITEM_LOAD);
        return attachToSwipeBack(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    private void initView(View v) {
        unbinder = ButterKnife.bind(this, v);
        nsTitleBar.initTitleBar(this);

        if (mNSBaseBundleInfo != null) {
            channelDetail = (NSChannelDetail) mNSBaseBundleInfo;
        }

        adapter = new NSChannelHistoryContentAdapter(mActivity);
        nsTitleBar.title.setText(channelDetail.getChannelname());
        linearLayoutManager = new LinearLayoutManager(mActivity);
        nsChannelContentFragmentRecy.setLayoutManager(linearLayoutManager);
        // The recycler view gets the wrapping adapter, while items are added to the inner adapter.
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
        nsChannelContentFragmentRecy.setLoadMoreFooter(new NSLoadingFooter(mActivity));
        nsChannelContentFragmentRecy.setAdapter(mLRecyclerViewAdapter);
        nsChannelContentFragmentRecy.setLoadingMoreProgressStyle(0xffffffff);
        // Load more starts enabled and is switched off only when a response reports hasmore 0.
        nsChannelContentFragmentRecy.setLoadMoreEnabled(true);
        nsChannelContentFragmentRecy.setNoPullDownRefresh(false);
        nsChannelContentFragmentRecy.setOnLoadMoreListener(new NSOnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more asks for the next page from the current smallTimestamp.
                sendHandlerMessage(GETHISTORYCONTENTS);
            }
        });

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
                //先从本地加载初始数据
                contentInfos = NSDBChannelContentTools.getInstance().queryOr(NSChannelContentDao.Properties.Channelid.eq(channelDetail.getChannelid()), NSChannelContentDao.Properties.Timestamp, false);
                if (contentInfos != null && contentInfos.size() > 0) {
                    smallTimestamp = contentInfos.get(contentInfos.size() - 1).getTimestamp();
                    // The adapter change goes through the recycler view's message queue rather
                    // than running directly from here.
                    nsChannelContentFragmentRecy.post(new Runnable() {
                        public void run() {
                            adapter.addAll(contentInfos);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                //从网络拉取数据
                sendHandlerMessage(GETHISTORYCONTENTS);
                break;
            case GETHISTORYCONTENTS:
                NSGetHistoryContentsReqInfo getHistoryContentsReqInfo = new NSGetHistoryContentsReqInfo();
                // For example, if the last stored item has timestamp T, the first request carries
                // T, the channel id and size 10, and each later request carries the last timestamp
                // of the page before it.
                getHistoryContentsReqInfo.setTimestamp(smallTimestamp);
                getHistoryContentsReqInfo.setChannelid(channelDetail.getChannelid());
                getHistoryContentsReqInfo.setSize(ITEM_COUNT);
                NSGetHistoryContentsReq req = new NSGetHistoryContentsReq(getHistoryContentsReqInfo);
                sendHttpMsg(req, new NSGetHistoryContentsRsp() {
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
            case NSResponseMsg.Command_GETHISTORYCONTENTS:
                if (msg.obj instanceof NSGetHistoryContentsRsp) {
                    NSGetHistoryContentsRsp rsp = (NSGetHistoryContentsRsp) msg.obj;
                    if (rsp.isOK()) {
                        NSGetHistoryContentsRspInfo getHistoryContentsRspInfo = rsp.getInfo();
                        // hasmore 0 turns load more off, but the items in this same response are
                        // still added below.
                        if (getHistoryContentsRspInfo.getHasmore() == 0) {
                            nsChannelContentFragmentRecy.setLoadMoreEnabled(false);
                        }
                        NSChannelDetail channelDetailInfo = getHistoryContentsRspInfo.getChanneldetail();
                        final List<NSChannelContent> channelContents = channelDetailInfo.getContents();
                        if (channelContents != null && channelContents.size() > 0) {
                            // Each item gets the response's channel id before it is kept, so
                            // server items carry a channel id just as stored ones do.
                            for (NSChannelContent content : channelContents) {
                                content.setChannelid(channelDetailInfo.getChannelid());
                            }
                            // Moving the cursor to the last item of the page makes the next
                            // load-more fetch a new page instead of repeating this one.
                            smallTimestamp = channelContents.get(channelContents.size() - 1).getTimestamp();
                            contentInfos.addAll(channelContents);
                            nsChannelContentFragmentRecy.post(new Runnable() {
                                public void run() {
                                    adapter.addAll(channelContents);
                                    // Ends the footer's loading state after the items are added.
                                    nsChannelContentFragmentRecy.refreshComplete(ITEM_COUNT);
                                }
                            });
                        }
                    } else {
                        String message = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(message) ? "" : message);
                        // Failure also ends the loading state; the cursor stays where it was, so
                        // the next load-more repeats the same request.
                        nsChannelContentFragmentRecy.refreshComplete(ITEM_COUNT);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Records the adapter position of the first attached child and its top edge in pixels, and
     * keeps the previous values when no child is attached. For example, item 5 scrolled 40 px past
     * the top gives lastPosition 5 and lastOffset -40.
     */
    private void getPositionAndOffset() {
        View topView = linearLayoutManager.getChildAt(0);
        if (topView != null) {
            lastOffset = topView.getTop();
            lastPosition = linearLayoutManager.getPosition(topView);
        }
    }

    /**
     * 滚动到指定位置
     */
    private void scrollToPosition() {
        // Restores what getPositionAndOffset recorded by placing lastPosition at lastOffset from
        // the top; with nothing recorded, it scrolls to item 0 at offset 0.
        if (linearLayoutManager != null && lastPosition >= 0) {
            linearLayoutManager.scrollToPositionWithOffset(lastPosition, lastOffset);
        }

    }


}
