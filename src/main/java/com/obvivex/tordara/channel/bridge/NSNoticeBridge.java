/*
 * Keeps one event-bus subscriber that syncs work notices from the server into the local notice
 * database and announces summary data to other screens. An NSImToNoticeEvent of the network type
 * runs sendNetork, which fetches notices newer than the saved timestamp, stores them, and then
 * calls callBackData. callBackData posts the latest notice and the unread count to IM, and also to
 * the webview after a network fetch. A local-type event skips the fetch and posts only the IM
 * summary. Notice pushes bring the app to the foreground and either refresh the notice page or
 * navigate to it, which relies on setFragment having been called first.
 */
package com.obvivex.tordara.channel.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.event.notice.NSImToNoticeEvent;
import com.obvivex.tordara.base.event.notice.NSNoticeToImEvent;
import com.obvivex.tordara.base.event.notice.NSNoticeToWebviewEvent;
import com.obvivex.tordara.base.event.push.NSNoticePushEvent;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.net.NSHttpHandler;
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
import com.obvivex.tordara.channel.event.NSNoticeContentRefreshEvent;
import com.obvivex.tordara.channel.fragment.NSNoticeMainFragment;
import com.obvivex.tordara.channel.util.NSChannelUtil;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NSNoticeBridge {
    /**
     * Process-wide single instance; destory resets it to null so that the next getInstance builds
     * and registers a new bridge.
     */
    private static NSNoticeBridge instance;
    /**
     * Holds the context from the first getInstance call; the push handler casts it to Activity for
     * the fragment-stack check.
     */
    private Context mContext;
    /**
     * Used only by the push handler to test which fragment is on top, so it must be set before a
     * notice push arrives.
     */
    private NSSupportFragment mFragment;

    private NSNoticeBridge(Context context) {
        mContext = context;
        // Registering here means the bridge receives the @Subscribe events below from creation
        // until destory unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Only the first caller's context is kept: getInstance(a) followed by getInstance(b) returns
     * the bridge built with a.
     */
    public static NSNoticeBridge getInstance(Context context) {
        if (instance == null) {
            instance = new NSNoticeBridge(context);
        }
        return instance;
    }

    public void setFragment(NSSupportFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Unregisters before clearing the fields, so no event handler can run against the nulled
     * context and fragment afterwards.
     */
    public void destory() {
        EventBus.getDefault().unregister(this);
        instance = null;
        mContext = null;
        mFragment = null;
    }

    private void sendNetork() {
        // 1.发送Network获取工作通知，更新时间戳为拉取时间的时间戳，并保存到本地
        NSGetNoticeListReqInfo getNoticeListReqInfo = new NSGetNoticeListReqInfo();
        // The saved timestamp works as an incremental cursor, and 0L is used when none has been
        // stored, so the first fetch asks from zero.
        getNoticeListReqInfo.setTimestamp(NSChannelUtil.getNoticeTimestamp(NSSDKApplication.getApplicationContext(), 0L));
        NSGetNoticeListReq req = new NSGetNoticeListReq(getNoticeListReqInfo);
        // The anonymous subclass below only receives callbacks; the response body is parsed into
        // this separate oRsp object.
        final NSGetNoticeListRsp oRsp = new NSGetNoticeListRsp();
        NSHttpHandler.getInstance().sendMessage(req, new NSGetNoticeListRsp() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                if (response.body() != null) {
                    // With a null body oRsp is never initialised, and its isOK result alone
                    // decides the branch taken.
                    oRsp.init((String) response.body());
                }
                if (oRsp.isOK()) {
                    NSGetNoticeListRspInfo spInfo = oRsp.getNSGetNoticeListRspInfo();
                    List<NSNoticeInfo> list = spInfo.getNoticelist();
                    // The cursor is saved only when notices arrived, so an empty response keeps
                    // the previous timestamp for the next fetch.
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            NSNoticeInfo info = list.get(i);
                            List<NSAttachmentInfo> list2 = info.getAttachments();
                            // A notice's attachment list is serialised to a JSON string on the
                            // notice itself before the insert below; notices without attachments
                            // are left unchanged.
                            if (list2 != null && list2.size() > 0) {
                                String attachmentStr = JSON.toJSONString(list2);
                                info.setAttachmentInfoStr(attachmentStr);
                            }
                        }
                        NSDBNoticeInfoTools.getInstance().insert(list, true);
                        NSChannelUtil.saveNoticeTimestamp(NSSDKApplication.getApplicationContext(), spInfo.getTimestamp());
                    }
                    // Runs for every OK response, including an empty list, so listeners always get
                    // counts read back from the local database.
                    callBackData(NSImToNoticeEvent.NETWORK_TYPE);
                } else {
                    String resultMessage = oRsp.getResultMessage();
                    // A failed result is only logged and no summary event is posted; onError and
                    // onFinish below add nothing beyond the superclass.
                    NSLog.d(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }, null, NSSDKApplication.getApplicationContext());
    }

    private void callBackData(int type) {
        // The first query collects unread notices (Isread 0), whose size becomes the badge number.
        // The second collects notices with a positive Noticetime sorted on Noticetime, and its
        // first row supplies the displayed title and time.
        List<NSNoticeInfo> noticeReadedList = NSDBNoticeInfoTools.getInstance().queryOr(NSNoticeInfoDao.Properties.Isread.eq(0), NSNoticeInfoDao.Properties.Noticetime, false);
        List<NSNoticeInfo> noticeLatestreadedList = NSDBNoticeInfoTools.getInstance().queryOr(NSNoticeInfoDao.Properties.Noticetime.gt(0), NSNoticeInfoDao.Properties.Noticetime, false);
        NSNoticeToImEvent event = new NSNoticeToImEvent();
        NSNoticeToWebviewEvent event2 = new NSNoticeToWebviewEvent();
        // When no notice exists, title, timestamp and notice id stay unset on both events, and
        // only the number is filled in.
        if (noticeLatestreadedList != null && noticeLatestreadedList.size() > 0) {
            //取第一条作为展示
            NSNoticeInfo noticeInfo = noticeLatestreadedList.get(0);
            long latestTimestamp = noticeInfo.getNoticetime();
            String latestTitle = noticeInfo.getTitle();
            event.setTimestamp(latestTimestamp);
            event.setTitle(latestTitle);
            event2.setTimestamp(latestTimestamp);
            event2.setTitle(latestTitle);
            event2.setNoticeId(noticeInfo.getNoticeid());

        }
        // For example, 3 unread rows give number 3 on both events; a null or empty result gives 0.
        if (noticeReadedList != null && noticeReadedList.size() > 0) {
            int number = noticeReadedList.size();
            event.setNumber(number);
            event2.setNumber(number);
        } else {
            event.setNumber(0);
            event2.setNumber(0);
        }

        EventBus.getDefault().post(event);
        // The webview event is posted only after a network fetch, while a local refresh posts the
        // IM event alone.
        if (type == NSImToNoticeEvent.NETWORK_TYPE) {
            EventBus.getDefault().post(event2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelRefreshEvent(NSImToNoticeEvent event) {
        // Types other than network and local are ignored.
        if (event.getType() == NSImToNoticeEvent.NETWORK_TYPE) {
            sendNetork();
        } else if (event.getType() == NSImToNoticeEvent.LOCAL_TYPE) {
            callBackData(NSImToNoticeEvent.LOCAL_TYPE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveNoticePushEvent(NSNoticePushEvent pushEvent) {
        if (pushEvent != null) {
            // When the activity manager reports no current activity, the push is only logged.
            Activity topActivity = NSActivityManager.getScreenManager().currentActivity();
            if (topActivity != null) {
                Log.e(getClass().getSimpleName(), "top activity=" + topActivity.getClass().getName());
                //后台运行，需要打开到前台
                if (!NSSDKApplication.isActivityVisible()) {
                    Log.e(getClass().getSimpleName(), "start top activity");
                    // Relaunches the top activity's own class with NEW_TASK and
                    // RESET_TASK_IF_NEEDED to bring the app's task forward while it is not
                    // visible.
                    Intent intent3 = new Intent(Intent.ACTION_VIEW, null, topActivity, topActivity.getClass());
                    intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    topActivity.startActivity(intent3);
                    topActivity.setVisible(true);
                } else {
                    Log.e(getClass().getSimpleName(), "top activity is visible");
                }

                //判断当前栈顶传入进行跳转逻辑
                if (mFragment.isTopByTag((Activity) mContext, NSNoticeMainFragment.FRAGMENT_TAG)) {
                    //更新数据,更新列表
                    EventBus.getDefault().post(new NSNoticeContentRefreshEvent());
                } else {
                    // The notice page is not on top, so it is opened through the router instead of
                    // being refreshed in place.
                    NSRouter.navigateToFragment("/channel/tordara/notice/fragment", null);
                }
            } else {
                Log.e(getClass().getSimpleName(), "top activity is null");
            }
        }
    }

}
