/*
 * Process-wide EventBus subscriber linking the moments module to the rest of the app. A circle
 * push event opens the community message list. An IM event fetches the newest circle message and
 * posts its time and subtitle back as an NSMomentsToImEvent. When the app returns to the
 * foreground, it asks the server whether newer articles exist and, if so, posts
 * NSLatestArticleEvent(true). getInstance creates and registers the single instance, and destroy
 * unregisters and clears it.
 */
package com.obvivex.tordara.moments.common;

import android.content.Context;

import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.event.NSApplicationChangeEvent;
import com.obvivex.tordara.base.event.message.NSImToMomentsEvent;
import com.obvivex.tordara.base.event.moments.NSLatestArticleEvent;
import com.obvivex.tordara.base.event.moments.NSMomentsToImEvent;
import com.obvivex.tordara.base.event.push.NSCirclePushEvent;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.moments.model.NSCircleMessage;
import com.obvivex.tordara.moments.network.bean.NSCircleMessageReqInfo;
import com.obvivex.tordara.moments.network.bean.NSLatestArticleReqInfo;
import com.obvivex.tordara.moments.network.req.NSCircleMessageReqEvent;
import com.obvivex.tordara.moments.network.req.NSLatestArticleReqEvent;
import com.obvivex.tordara.moments.network.rsp.NSCircleMessageRsp;
import com.obvivex.tordara.moments.network.rsp.NSLatestArticleRsp;
import com.obvivex.tordara.moments.util.NSMomentsUtil;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 作用： 工作圈桥接类  app入口提供在此响应相关业务
 *
 */
public class NSMomentsBridge {
    private Context mContext;
    private static NSMomentsBridge sInstance;
    private NSSupportFragment mFragment;

    /**
     * Replaced by the result of NSMomentsUtil.getLastArticleTimestamp before each latest-article
     * request, with the previous value passed in alongside the context.
     */
    private long mTimestamp;


    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument until destroy resets it.
     */
    public static NSMomentsBridge getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new NSMomentsBridge(context);
        }
        return sInstance;
    }

    private NSMomentsBridge(Context context) {
        this.mContext = context;
        // Registration happens here, so creating the instance starts event delivery, and only
        // destroy stops it.
        EventBus.getDefault().register(this);
    }



    public void setFragment(NSSupportFragment fragment) {
        this.mFragment = fragment;
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);

        // Clearing the static reference lets the next getInstance build and register a new bridge
        // instead of returning this unregistered one.
        sInstance = null;
        mFragment = null;
        mContext = null;
    }

    /**
     * Delivered on the main thread, so navigation runs on the UI thread whichever thread posted
     * the push.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCirclePushEvent(NSCirclePushEvent event) {
        if (event != null) {
            goToCircleMessagePage();
        }
    }

    private void goToCircleMessagePage() {
        NSRouter.navigateToActivity(mContext, "/moments/tordara/community_message_list/activity");
    }

    /**
     * Any IM event triggers a fresh fetch; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveImToCircleEvent(NSImToMomentsEvent event) {
        getCircleMessages();
    }

    private void getCircleMessages() {
        NSCircleMessageReqInfo value = new NSCircleMessageReqInfo();
        value.setTimestamp(0);
        NSCircleMessageReqEvent messageReqEvent = new NSCircleMessageReqEvent(value);
        NSCircleMessageRsp rsp = new NSCircleMessageRsp() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);

                if (response.body() != null) {
                    String body = (String) response.body();
                    // init parses the string body into this response, and isOK and
                    // getCircleMessageRspInfo then read the parsed result.
                    init(body);
                }

                if (isOK()) {
                    List<NSCircleMessage> messages = getCircleMessageRspInfo().getMessages();
                    // Only the first message in the list is forwarded; a null or empty list sends
                    // nothing to IM.
                    if (messages != null && messages.size() > 0) {
                        NSCircleMessage nsCircleMessage = messages.get(0);
                        long createTime = nsCircleMessage.getCreateTime();
                        String subtitle = nsCircleMessage.getSubtitle();
                        sendEventToIm(createTime, subtitle);
                    }
                } else {
                    String resultMessage = getResultMessage();
                    // Failures are only logged, with an empty string when the server returned no
                    // message.
                    NSLog.d(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                }
            }
        };

        NSHttpHandler.getInstance().sendMessage(messageReqEvent, rsp, null, NSSDKApplication.getApplicationContext());
    }

    private void sendEventToIm(long timestamp, String content) {
        NSMomentsToImEvent event = new NSMomentsToImEvent();
        event.setTimestamp(timestamp);
        event.setContent(content);
        EventBus.getDefault().post(event);
    }

    /**
     * With no thread mode given, this runs on the posting thread, unlike the two MAIN handlers; it
     * only starts an asynchronous request.
     */
    @Subscribe
    public void onReceiveApplicationChangeEvent(NSApplicationChangeEvent event) {
        // Only the move to the foreground triggers a check; going to the background does nothing.
        if (event.isFront) {
            requestLatestArticle();
        }
    }

    public void requestLatestArticle() {
        NSLatestArticleReqInfo reqInfo = new NSLatestArticleReqInfo();
        mTimestamp = NSMomentsUtil.getLastArticleTimestamp(mContext, mTimestamp);
        reqInfo.setTimestamp(mTimestamp);
        NSLatestArticleReqEvent latestReqEvent = new NSLatestArticleReqEvent(reqInfo);
        NSLatestArticleRsp rsp = new NSLatestArticleRsp() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);

                if (response.body() != null) {
                    String body = (String) response.body();
                    init(body);
                }

                if (isOK()) {
                    //表示有新内容
                    if (getLatestArticleRspInfo().getHasNew() == 1) {
                        // Only a positive result is broadcast, so listeners never receive false
                        // from this class.
                        EventBus.getDefault().post(new NSLatestArticleEvent(true));
                    }
                } else {
                    String resultMessage = getResultMessage();
                    NSLog.d(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                }
            }
        };

        NSHttpHandler.getInstance().sendMessage(latestReqEvent, rsp, null, NSSDKApplication.getApplicationContext());
    }
}
