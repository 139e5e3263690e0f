/*
 * Shows the notice list from a local notice database, which is topped up from the server, and
 * pages in older notices when the list's refresh listener fires. Work runs through handleMessage:
 * GETNOTICELIST sends the server request, Command_GETNOTICELIST stores the returned notices and
 * shows the newest ITEM_COUNT from the database, ITEM_TOP_REFRESH prepends older pages below
 * smallTimestamp, and CHECKNOTICE plus Command_CHECKNOTICE mark every notice read. The fields
 * noticeInfos and smallTimestamp are shared by these cases and must stay in step with the
 * adapter's rows. EventBus subscriptions, held from onCreate to onDestroy, mark single notices
 * read and trigger reloads.
 */
package com.obvivex.tordara.channel.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.event.notice.NSImToNoticeEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.net.checknotice.bean.NSCheckNoticeReqInfo;
import com.obvivex.tordara.base.net.checknotice.req.NSCheckNoticeReq;
import com.obvivex.tordara.base.net.checknotice.rsp.NSCheckNoticeRsp;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSAttachmentInfo;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSDBNoticeInfoTools;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSGetNoticeListReqInfo;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSGetNoticeListRspInfo;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSNoticeInfo;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSNoticeInfoDao;
import com.obvivex.tordara.base.net.getnoticelist.req.NSGetNoticeListReq;
import com.obvivex.tordara.base.net.getnoticelist.rsp.NSGetNoticeListRsp;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.listener.NSOnRefreshListener;
import com.obvivex.tordara.base.view.recyclerview.view.NSArrowRefreshHeader;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.adapter.NSNoticeMainAdapter;
import com.obvivex.tordara.channel.event.NSCheckNoticeEvent;
import com.obvivex.tordara.channel.event.NSNoticeContentRefreshEvent;
import com.obvivex.tordara.channel.util.NSChannelUtil;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/channel/tordara/notice/fragment")
public class NSNoticeMainFragment extends NSBaseBackFragment {
    public static String FRAGMENT_TAG = "NSNoticeMainFragment";

    private NSNoticeMainAdapter adapter;
    Unbinder unbinder;

    private LinearLayoutManager linearLayoutManager;
    @BindView(R.id.ns_notice_main_fragment_recy)
    NSRefreshRecyclerView recyclerView;

    @BindView(R.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Notices currently shown, oldest first; index i matches adapter row i, which
     * onShowMessageEvent relies on when it replaces a row by position.
     */
    private List<NSNoticeInfo> noticeInfos;

    /**
     * Handler message code for loading an older page; it is sent with the delay argument
     * ITEM_TOP_REFRESH_TIME.
     */
    private static final int ITEM_TOP_REFRESH = 100;
    /**
     * Page size: each database query returns at most this many notices, and refreshComplete
     * receives the same value.
     */
    private static int ITEM_COUNT = 10;
    private static int ITEM_TOP_REFRESH_TIME = 300;

    /**
     * Top row's position and pixel offset, saved by getPositionAndOffset so scrollToPosition can
     * restore the view after the adapter is rebuilt.
     */
    private int lastOffset;
    private int lastPosition;
    /**
     * Notice time of the oldest notice loaded; the next older page queries strictly below it.
     */
    private long smallTimestamp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentTag(FRAGMENT_TAG);
        // Registration is undone only in onDestroy, so events can still arrive after onDestroyView
        // has unbound the views.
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
        View view = inflater.inflate(R.layout.ns_notice_main_fragment, container, false);
        initView(view);
        // Queued only after initView, so the adapter and list exist before the response is
        // handled.
        sendHandlerMessage(GETNOTICELIST);
        return attachToSwipeBack(view);
    }

    private void initView(View rootView) {
        // The returned Unbinder is released in onDestroyView, which sets recyclerView and
        // nsTitleBar back to null.
        unbinder = ButterKnife.bind(this, rootView);
        nsTitleBar.initTitleBar(this);

        adapter = new NSNoticeMainAdapter(mActivity);
        nsTitleBar.title.setText(getResources().getString(R.string.ns_channel_notice_main_title));
        nsTitleBar.rightImage1.setImageResource(R.drawable.ns_channel_read_all_mark);
        nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
        nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked();
            }
        });

        linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The list shows this wrapper, while rows are still added, replaced and cleared through
        // adapter.
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);

        recyclerView.setRefreshHeader(new NSArrowRefreshHeader(mActivity));
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setRefreshProgressStyle(-1);
        // Load-more is off; older notices arrive only through the refresh listener below.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setNoPullDownRefresh(true);
        recyclerView.setOnRefreshListener(new NSOnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is delayed by ITEM_TOP_REFRESH_TIME (300) before the
                // ITEM_TOP_REFRESH case loads the next page.
                sendHandlerMessage(ITEM_TOP_REFRESH, ITEM_TOP_REFRESH_TIME);
            }
        });

        // The watermark is applied only when login policies exist and enable it.
        if (null != NSGlobalSet.getLoginInfo().getPolicies() && NSGlobalSet.getLoginInfo().getPolicies().isIMWatermarkEnabled()) {
            NSGlobal.getInstance().setWaterMarkDrawable(recyclerView);
        }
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
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_notice);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GETNOTICELIST:
                // Asks the server for notices using the last saved notice timestamp, with 0L
                // passed as the default; the anonymous callbacks only delegate to super.
                NSGetNoticeListReqInfo nsGetNoticeListReqInfo = new NSGetNoticeListReqInfo();
                nsGetNoticeListReqInfo.setTimestamp(NSChannelUtil.getNoticeTimestamp(mActivity, 0L));
                sendHttpMsg(new NSGetNoticeListReq(nsGetNoticeListReqInfo), new NSGetNoticeListRsp(){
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
            // Response to the list request. New notices are stored, then the newest page is read
            // back from the database, so the list is filled even when the server sent nothing new.
            case NSResponseMsg.Command_GETNOTICELIST:
                if (msg.obj instanceof NSGetNoticeListRsp) {
                    NSGetNoticeListRsp nsGetNoticeListRsp = (NSGetNoticeListRsp) msg.obj;
                    if (nsGetNoticeListRsp.isOK()) {
                        NSGetNoticeListRspInfo nsGetNoticeListRspInfo = nsGetNoticeListRsp.getNSGetNoticeListRspInfo();
                        List<NSNoticeInfo> noticeInfoList = nsGetNoticeListRspInfo.getNoticelist();
                        if (noticeInfoList.size() > 0) {
                            NSNoticeInfo data;
                            for (int i = 0; i < noticeInfoList.size(); i++) {
                                data = noticeInfoList.get(i);
                                List<NSAttachmentInfo> attachmentInfos = data.getAttachments();
                                // Attachments are written as a JSON string onto the notice before
                                // the database insert.
                                if (attachmentInfos != null && attachmentInfos.size() > 0) {
                                    data.setAttachmentInfoStr(JSON.toJSONString(attachmentInfos));
                                }
                            }
                            NSDBNoticeInfoTools.getInstance().insert(noticeInfoList, true);
                            // The timestamp advances only when notices arrived, so an empty reply
                            // leaves the next request's timestamp unchanged.
                            NSChannelUtil.saveNoticeTimestamp(mActivity, nsGetNoticeListRspInfo.getTimestamp());
                        }
                        noticeInfos = NSDBNoticeInfoTools.getInstance().queryOr(NSNoticeInfoDao.Properties.Noticetime.
                                        le(nsGetNoticeListRspInfo.getTimestamp()), NSNoticeInfoDao.Properties.Noticetime, false,
                                ITEM_COUNT);
                        if (null != noticeInfos && noticeInfos.size() > 0) {
                            // Reversal puts the oldest notice at index 0: if the query yields
                            // times 90, 80, 70, they become 70, 80, 90 and smallTimestamp is 70.
                            Collections.reverse(noticeInfos);
                            smallTimestamp = noticeInfos.get(0).getNoticetime();
                            // recyclerView is null once the views are unbound, so the page is kept
                            // in noticeInfos but not drawn.
                            if (null == recyclerView) {
                                break;
                            }
                            // The Runnable reads noticeInfos when it runs and scrolls to position
                            // noticeInfos.size(), e.g. 10 for a full page, the far end from the
                            // oldest row.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.clear();
                                    adapter.addAll(noticeInfos);
                                    adapter.notifyDataSetChanged();
                                    recyclerView.scrollToPosition(noticeInfos.size());
                                }
                            });
                        }
                    } else {
                        // A failed reply shows the server message, or an empty toast when there is
                        // none.
                        String errMsg = nsGetNoticeListRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(errMsg) ? "" : errMsg);
                    }
                }
                break;
            case NSResponseMsg.Command_CHECKNOTICE:
                if (msg.obj instanceof NSCheckNoticeRsp) {
                    NSCheckNoticeRsp nsCheckNoticeRsp = (NSCheckNoticeRsp) msg.obj;
                    if (nsCheckNoticeRsp.isOK()) {
                        // noticeInfos is normally filled by a 1601 response. Marks the
                        // in-memory rows read to match updateReaded() on the database.
                        if (null == noticeInfos) {
                            noticeInfos = new ArrayList<>();
                        }
                        for (NSNoticeInfo noticeInfo : noticeInfos) {
                            noticeInfo.setIsread(1);
                        }
                        NSDBNoticeInfoTools.getInstance().updateReaded();
                        // Top row and offset are captured before the rows are replaced so
                        // scrollToPosition can put the user back at the same place.
                        getPositionAndOffset();
                        adapter.clear();
                        adapter.addAll(noticeInfos);
                        adapter.notifyDataSetChanged();
                        scrollToPosition();

                        // Posted after read flags change, here for all notices and in
                        // onShowMessageEvent for one, so NSImToNoticeEvent subscribers learn of
                        // the local change.
                        NSImToNoticeEvent nsNoticeToIMEvent = new NSImToNoticeEvent();
                        nsNoticeToIMEvent.setType(NSImToNoticeEvent.LOCAL_TYPE);
                        EventBus.getDefault().post(nsNoticeToIMEvent);
                    } else {
                        String errMsg = nsCheckNoticeRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(errMsg) ? "" : errMsg);
                    }
                }
                break;
            case ITEM_TOP_REFRESH:
                // No list to update after the views are unbound.
                if (null == recyclerView) {
                    break;
                }
                // Next older page: up to ITEM_COUNT notices strictly older than smallTimestamp,
                // reversed the same way so index 0 becomes the new smallTimestamp.
                final List<NSNoticeInfo> noticeAddList = NSDBNoticeInfoTools.getInstance().queryOr(NSNoticeInfoDao.
                                Properties.Noticetime.lt(smallTimestamp),
                        NSNoticeInfoDao.Properties.Noticetime, false, ITEM_COUNT);
                if (noticeAddList != null && noticeAddList.size() > 0) {
                    Collections.reverse(noticeAddList);
                    smallTimestamp = noticeAddList.get(0).getNoticetime();
                    // Prepending keeps noticeInfos aligned with the adapter, which gets the same
                    // rows at index 0 in the posted Runnable.
                    noticeInfos.addAll(0, noticeAddList);
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.insert(noticeAddList, 0);
                            adapter.notifyDataSetChanged();
                            // refreshComplete is called on both branches so the refresh header
                            // stops even when no older notice is left.
                            recyclerView.refreshComplete(ITEM_COUNT);
                            // Scrolls to noticeAddList.size() + 1, e.g. 11 after a 10-row page,
                            // the same offset of one used by the first scroll to
                            // noticeInfos.size().
                            linearLayoutManager.scrollToPositionWithOffset(noticeAddList.size() + 1, 0);
                        }
                    });
                } else {
                    recyclerView.refreshComplete(ITEM_COUNT);
                }
                break;
            case CHECKNOTICE:
                // Builds a read request naming the id of every notice that query() returns from
                // the database; a null result sends an empty id list.
                NSCheckNoticeReqInfo nsCheckNoticeReqInfo = new NSCheckNoticeReqInfo();
                List<String> noticeIds = new ArrayList<>();
                List<NSNoticeInfo> nsNoticeInfos = NSDBNoticeInfoTools.getInstance().query();

                if (null != nsNoticeInfos) {
                    for (int i = 0; i < nsNoticeInfos.size(); i++) {
                        noticeIds.add(nsNoticeInfos.get(i).getNoticeid());
                    }
                }
                nsCheckNoticeReqInfo.setNoticeids(noticeIds);

                sendHttpMsg(new NSCheckNoticeReq(nsCheckNoticeReqInfo), new NSCheckNoticeRsp(){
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
     * Confirmation dialog for the title bar's read-all image; only the confirm button queues
     * CHECKNOTICE, and cancel does nothing.
     */
    private void onViewClicked() {
        new AlertDialog.Builder(mActivity)
                .setTitle(null)
                .setMessage(getResources().getString(R.string.ns_channel_notice_main_dialog_text))
                .setPositiveButton(getResources().getString(R.string.ns_channel_notice_main_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendHandlerMessage(CHECKNOTICE);
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.ns_channel_notice_main_cancle),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
    }



    @OnClick(R.id.ns_notice_main_fragment_edit_search)
    public void onSearchChannelClicked() {
        NSRouter.navigateToFragment("/channel/tordara/notice/search/fragment", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(NSCheckNoticeEvent event) {
        // Position is -1 when no page is loaded or the notice is not among the shown rows; the row
        // is then left alone, but the event below is still posted.
        int position = getPositionByNoticeId(event.noticeId);
        if (position != -1) {
            noticeInfos.get(position).setIsread(1);
            NSNoticeInfo nsNoticeInfo = noticeInfos.get(position);
            // The row is replaced in place at the same index, relying on noticeInfos and the
            // adapter having the same order.
            adapter.replace(nsNoticeInfo, position);
        }

        NSImToNoticeEvent nsNoticeToIMEvent = new NSImToNoticeEvent();
        nsNoticeToIMEvent.setType(NSImToNoticeEvent.LOCAL_TYPE);
        EventBus.getDefault().post(nsNoticeToIMEvent);
    }

    /**
     * Linear scan by notice id; returns the first match's index, or -1 when noticeInfos is null or
     * has no match.
     */
    private int getPositionByNoticeId(String noticeId) {
        if (null == noticeInfos) {
            return -1;
        }
        for (int i = 0; i < noticeInfos.size(); i++) {
            if (noticeInfos.get(i).getNoticeid().equals(noticeId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Records the first attached child's adapter position and top edge; with no child, the
     * previous values are kept.
     */
    private void getPositionAndOffset() {
        View topView = linearLayoutManager.getChildAt(0);
        if (topView != null) {
            lastOffset = topView.getTop();
            lastPosition = linearLayoutManager.getPosition(topView);
        }
    }

    /**
     * Restores the saved row and offset; lastPosition starts at 0 and is skipped only when
     * negative.
     */
    private void scrollToPosition() {
        if (null != linearLayoutManager) {
            if (lastPosition >= 0) {
                linearLayoutManager.scrollToPositionWithOffset(lastPosition, lastOffset);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeRefreshEvent(NSNoticeContentRefreshEvent noticeContentRefreshEvent) {
        // Reloads from the server on every content-refresh event, running the whole GETNOTICELIST
        // flow again.
        sendHandlerMessage(GETNOTICELIST);
    }
}
