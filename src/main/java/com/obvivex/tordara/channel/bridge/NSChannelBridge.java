/*
 * Keeps the local channel database in step with the server and tells the rest of the app about the
 * newest channel message. A singleton registered on EventBus reacts to two triggers. A
 * network-type refresh or a push event runs sendNetork, which requests content with the stored
 * channel timestamp, writes channels and contents, saves the new timestamp, prunes channels absent
 * from the reply, and then either opens the pushed channel or broadcasts the latest message. A
 * local-type refresh skips the network and only broadcasts from the database. openChannelContent
 * relies on setFragment having been called and on the stored context being an Activity.
 */
package com.obvivex.tordara.channel.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.event.channel.NSChannelToImEvent;
import com.obvivex.tordara.base.event.channel.NSChannelToWebviewEvent;
import com.obvivex.tordara.base.event.channel.NSImToChannelEvent;
import com.obvivex.tordara.base.event.notice.NSImToNoticeEvent;
import com.obvivex.tordara.base.event.push.NSChannelPushEvent;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelContent;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelContentDao;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetail;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetailDao;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetailShowType;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSDBChannelContentTools;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSDBChannelDetailTools;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSGetContentListReqInfo;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSGetContentListRspInfo;
import com.obvivex.tordara.base.net.getcontentlist.req.NSGetContentListReq;
import com.obvivex.tordara.base.net.getcontentlist.rsp.NSGetContentListRsp;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.channel.event.NSChannelContentRefreshEvent;
import com.obvivex.tordara.channel.fragment.NSChannelContentFragment;
import com.obvivex.tordara.channel.util.NSChannelUtil;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NSChannelBridge {
    private Context mContext;

    /**
     * Single shared instance; the first caller's context is kept, and contexts passed later are
     * ignored until destory clears it.
     */
    private static NSChannelBridge instance;
    private NSSupportFragment mFragment;

    private NSChannelBridge(Context context){
        mContext = context;
        // Registering here means events are delivered as soon as the bridge exists; destory is the
        // only place it is unregistered.
        EventBus.getDefault().register(this);
    }

    public static NSChannelBridge getInstance(Context context) {
        if(instance == null){
            instance = new NSChannelBridge(context);
        }

        return instance;
    }

    /**
     * Needed by openChannelContent, which asks this fragment whether a channel's content page is
     * already on top.
     */
    public void setFragment(NSSupportFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Unregisters and drops the instance, so the next getInstance builds and registers a fresh
     * bridge with the context it is given.
     */
    public void destory(){
        EventBus.getDefault().unregister(this);
        instance = null;
        mContext = null;
        mFragment = null;
    }

    /**
     * A null event means a plain refresh: the callback then broadcasts the newest message instead
     * of opening a channel.
     */
    private void sendNetork(final NSChannelPushEvent event){
        NSGetContentListReqInfo reqInfo = new NSGetContentListReqInfo();
        // The stored timestamp, or 0 when none is saved, is sent so the server reply can be
        // limited by it.
        reqInfo.setTimestamp(NSChannelUtil.getChannelTimestamp(NSSDKApplication.getApplicationContext(), 0L));
        NSGetContentListReq req = new NSGetContentListReq(reqInfo);
        NSGetContentListRsp rsp = new NSGetContentListRsp(){
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if(response.body() != null){
                    // The body is given to init only when non-null, and isOK and getInfo are read
                    // after that call.
                    init(response.body());
                }
                if(isOK()){
                    NSGetContentListRspInfo nsGetContentListRspInfo = getInfo();

                    List<NSChannelDetail> channelDetailList = nsGetContentListRspInfo.getChanneldetails();
                    if(channelDetailList.size() > 0){
                        for(NSChannelDetail channelDetail : channelDetailList){
                            String channelId = channelDetail.getChannelid();
                            List<NSChannelContent> channelContentList = channelDetail.getContents();
                            // Channels with new contents are inserted whole; channels without
                            // contents take the update-or-insert path below.
                            if(channelContentList.size() > 0){
                                //填充真实channelId
                                for (NSChannelContent channelContent : channelContentList) {
                                    // Contents are stamped with their parent's channel id before
                                    // storage, so later per-channel queries and deleteByChannelId
                                    // find them.
                                    channelContent.setChannelid(channelId);
                                }

                                // The first content supplies the preview title and time, and the
                                // list size becomes the new-message count; for example three
                                // contents give a count of 3 with the preview from index 0, so the
                                // reply order decides which one counts as latest.
                                NSChannelContent firstChannelContent =  channelContentList.get(0);
                                channelDetail.setLastMessage(firstChannelContent.getTitle());
                                channelDetail.setLastMessageTime(firstChannelContent.getTimestamp());
                                channelDetail.setNewMessageCount(channelContentList.size());
                                //入库
                                NSDBChannelContentTools.getInstance().insert(channelContentList, true);//频道内容入库
                                NSDBChannelDetailTools.getInstance().insert(channelDetail, true);//频道入库
                            }else {
                                // For a channel with no new contents, an existing row keeps its
                                // last message, time and count; only logo, name, summary, code,
                                // show type and status are copied from the reply.
                                List<NSChannelDetail> list = NSDBChannelDetailTools.getInstance().query(NSChannelDetailDao.Properties.Channelid.eq(channelId));
                                if(list != null && list.size() > 0){
                                    NSChannelDetail dbChannelDetail = list.get(0);
                                    //更新

                                    dbChannelDetail.setChannellogo(channelDetail.getChannellogo());
                                    dbChannelDetail.setChannelname(channelDetail.getChannelname());
                                    dbChannelDetail.setChannelsummary(channelDetail.getChannelsummary());

                                    dbChannelDetail.setChannelcode(channelDetail.getChannelcode());
                                    dbChannelDetail.setShowtype(channelDetail.getShowtype());
                                    dbChannelDetail.setStatus(channelDetail.getStatus());
                                    NSDBChannelDetailTools.getInstance().update(dbChannelDetail);
                                }else {
                                    //新增
                                    NSDBChannelDetailTools.getInstance().insert(channelDetail, true);//频道入库
                                }
                            }
                        }

                        // Saved only after all rows are written and only when the reply listed at
                        // least one channel; clearData and callBackData below read this value.
                        NSChannelUtil.saveChannelTimestamp(NSSDKApplication.getApplicationContext(), nsGetContentListRspInfo.getTimestamp());
                    }

                    // With an empty reply the timestamp is not advanced and no channel matches, so
                    // every stored channel at or before the old timestamp is deleted along with
                    // its contents.
                    clearData(channelDetailList);

                    // A push-triggered fetch opens the pushed channel, while a refresh-triggered
                    // one broadcasts with NETWORK_TYPE, which also updates the web view.
                    if(getNsChannelPushEvent() != null){
                        openChannelContent(getNsChannelPushEvent());
                    } else {
                        callBackData(NSImToNoticeEvent.NETWORK_TYPE);
                    }
                }else {
                    // On failure nothing is stored or broadcast; the result message is only
                    // logged, replaced by an empty string when it is empty.
                    String resultMessage = getResultMessage();
                    if(NSStringUtils.isEmpty(resultMessage)){
                        resultMessage = "";
                    }
                    NSLog.d(resultMessage);
                }
            }
        };
        // The push event is carried on the response object so the success callback can reach it.
        rsp.setNsChannelPushEvent(event);
        // The application context is used here rather than mContext, so fetching does not depend
        // on the stored context.
        NSHttpHandler.getInstance().sendMessage(req, rsp, null, NSSDKApplication.getApplicationContext());
    }

    /**
     * Deletes stored channels whose last message time is at or before the saved timestamp and
     * whose id is missing from the reply. Example: saved timestamp 1000, rows A at 900 and B at
     * 1200, reply lists only C; A and its contents are deleted, and B is kept because the query
     * skips it.
     */
    private void clearData(List<NSChannelDetail> channelDetailList){
        Long timestamp = NSChannelUtil.getChannelTimestamp(NSSDKApplication.getApplicationContext(), 0L);
        List<NSChannelDetail> list = NSDBChannelDetailTools.getInstance().queryOr(NSChannelDetailDao.Properties.LastMessageTime.le(timestamp), NSChannelDetailDao.Properties.LastMessageTime, false);
        // A null query result means there is nothing to prune.
        if(list == null){
            return ;
        }

        for(NSChannelDetail channelDetail : list){
            boolean isExist = false;
            // Channels are matched by channel id with a linear scan of the reply for each stored
            // row.
            for (NSChannelDetail channelDetail1 : channelDetailList) {
                if(channelDetail1.getChannelid().equals(channelDetail.getChannelid())){
                    isExist = true;
                    break;
                }
            }
            if(!isExist){
                // The channel row and all contents under its id are removed together so no orphan
                // contents remain.
                NSDBChannelDetailTools.getInstance().delete(channelDetail);
                NSDBChannelContentTools.getInstance().deleteByChannelId(channelDetail.getChannelid());
            }
        }
    }

    /**
     * Posts the newest stored message to the IM side, and also to the web view when type is
     * NETWORK_TYPE. The first row of the Timestamp-ordered query, limited to the saved timestamp,
     * is taken as that message.
     */
    private void callBackData(int type){
        Long timestamp = NSChannelUtil.getChannelTimestamp(NSSDKApplication.getApplicationContext(), 0L);
        List<NSChannelContent> list = NSDBChannelContentTools.getInstance().queryOr(NSChannelContentDao.Properties.Timestamp.le(timestamp), NSChannelContentDao.Properties.Timestamp, false);
        if (list != null && list.size() > 0) {
            NSChannelContent topChannelContent = list.get(0);// 最后一条消息对象
            long currentTimestamp = topChannelContent.getTimestamp();// 最后一条消息的时间戳
            String title = topChannelContent.getTitle();// 最后一条消息的标题
            //更新内存中消息闪烁文字
            NSChannelToImEvent event = new NSChannelToImEvent();
            event.setTimestamp(currentTimestamp);
            event.setTitle(title);
            EventBus.getDefault().post(event);


            NSChannelDetail channelDetail = NSChannelUtil.getChannelDetail(topChannelContent.getChannelid());
            String channelId = topChannelContent.getChannelid();
            String contentId = topChannelContent.getContentid();
            // A channel missing from the database yields an empty code rather than null.
            String channelCode = channelDetail != null ? channelDetail.getChannelcode() : "";
            if(type == NSImToNoticeEvent.NETWORK_TYPE){
                //更新H5闪烁文字
                NSChannelToWebviewEvent webviewEvent = new NSChannelToWebviewEvent();
                webviewEvent.setTimestamp(currentTimestamp);
                webviewEvent.setTitle(title);
                webviewEvent.setChannelId(channelId);
                webviewEvent.setChannelCode(channelCode);
                webviewEvent.setContentId(contentId);
                EventBus.getDefault().post(webviewEvent);
            }
        } else {
            // With no stored content an IM event is still posted, carrying timestamp 0 and an
            // empty title.
            NSChannelToImEvent event = new NSChannelToImEvent();
            event.setTimestamp(0L);
            event.setTitle("");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Delivered on the main thread; types other than NETWORK_TYPE and LOCAL_TYPE are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelRefreshEvent(NSImToChannelEvent event){
        if(event.getType() == NSImToNoticeEvent.NETWORK_TYPE){
            sendNetork(null);
        } else if(event.getType() == NSImToNoticeEvent.LOCAL_TYPE){
            callBackData(NSImToNoticeEvent.LOCAL_TYPE);
        }
    }

    /**
     * Every push triggers a full fetch first, so the channel opened afterwards is looked up in
     * freshly written data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveChannelPushEvent(NSChannelPushEvent nsChannelPushEvent){
        sendNetork(nsChannelPushEvent);
    }

    /**
     * Brings the app's top activity forward when the app is not visible, then routes to the
     * channel named in the last pushed message. Without a top activity it only logs and returns.
     */
    private void openChannelContent(NSChannelPushEvent nsChannelPushEvent){
        if(nsChannelPushEvent == null){
            return ;
        }
        Activity topActivity = NSActivityManager.getScreenManager().currentActivity();

        if(topActivity == null){
            Log.e(getClass().getSimpleName(), "top activity is null");
            return ;
        }

        Log.e(getClass().getSimpleName(), "top activity=" + topActivity.getClass().getName());

        if(!NSSDKApplication.isActivityVisible()){
            Log.e(getClass().getSimpleName(), "start top activity");
            // Restarts the top activity's own class with NEW_TASK and RESET_TASK_IF_NEEDED, which
            // is needed because the app is not in the foreground.
            Intent intent = new Intent(Intent.ACTION_VIEW, null, topActivity, topActivity.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            topActivity.startActivity(intent);
            topActivity.setVisible(true);
        }else {
            Log.e(getClass().getSimpleName(), "top activity is visible");
        }

        try {
            JSONArray messages = nsChannelPushEvent.getMessages();
            Log.e(getClass().getSimpleName(), messages.toJSONString());
            if(messages != null && messages.size() > 0){
                int size = messages.size();
                Log.e(getClass().getSimpleName(), "size:" + size);
                // Only the last message in the array picks the channel; with three messages, index
                // 2 is used.
                JSONObject lastMessageJsonObject = messages.getJSONObject(size - 1);
                Log.e(getClass().getSimpleName(), lastMessageJsonObject.toJSONString());

                String channelId = lastMessageJsonObject.getString("channelid");

                Log.e(getClass().getSimpleName(), "channelId:" + channelId);

                NSChannelDetail channelDetail = NSChannelUtil.getChannelDetail(channelId);


                // If that channel's content fragment, tagged with FRAGMENT_TAG plus the channel
                // id, is already on top, it is told to refresh rather than opened again; this cast
                // needs mContext to be an Activity and mFragment to be set.
                if (mFragment.isTopByTag(
                        (Activity) mContext, NSChannelContentFragment.FRAGMENT_TAG + channelId)) {
                    EventBus.getDefault().post(new NSChannelContentRefreshEvent());
                } else {
                    // A channel found locally opens its content page; otherwise the channel page
                    // opens with the message show type.
                    if(channelDetail != null){
                        NSRouter.navigateToFragment("/channel/tordara/channel/content/fragment", channelDetail);
                    } else {
                        NSChannelDetailShowType channelDetailShowType = new NSChannelDetailShowType();
                        channelDetailShowType.setChannelShowType(NSChannelDetailShowType.CHANNEL_SHOW_TYPE_MESSAGE);
                        NSRouter.navigateToFragment("/channel/tordara/channel/fragment", channelDetailShowType);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any exception in this block, for example in parsing the messages, falls back to the
            // channel page with the message show type.
            NSChannelDetailShowType channelDetailShowType = new NSChannelDetailShowType();
            channelDetailShowType.setChannelShowType(NSChannelDetailShowType.CHANNEL_SHOW_TYPE_MESSAGE);
            NSRouter.navigateToFragment("/channel/tordara/channel/fragment", channelDetailShowType);
        }
    }
}
