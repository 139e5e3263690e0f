/*
 * Keeps one NSCalendarlBridge subscribed to the default EventBus, and each
 * NSImToCalendarAssistantEvent makes it request the five latest agenda messages. It compares the
 * first returned message's timestamp with the one NSCalendarUtils stored, then posts an
 * NSCalendarAssistantToImEvent back on the bus. That event is flagged as a new message, carrying
 * the agenda id, title and timestamp, only when the returned timestamp is larger. Events are
 * received only once getInstance has created the bridge, because registration happens in the
 * constructor. destory unregisters it and clears the static instance, so a later getInstance
 * builds and registers a fresh bridge.
 */
package com.obvivex.tordara.calendar.bridge;

import android.content.Context;

import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.event.calendar.NSCalendarAssistantToImEvent;
import com.obvivex.tordara.base.event.calendar.NSImToCalendarAssistantEvent;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.agendamessages.bean.NSAgendaMessage;
import com.obvivex.tordara.base.net.agendamessages.bean.NSAgendaMessagesReqInfo;
import com.obvivex.tordara.base.net.agendamessages.bean.NSAgendaMessagesRspInfo;
import com.obvivex.tordara.base.net.agendamessages.req.NSAgendaMessagesReq;
import com.obvivex.tordara.base.net.agendamessages.rsp.NSAgendaMessagesRsp;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.calendar.util.NSCalendarUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NSCalendarlBridge {

    /**
     * Shared instance, created lazily by getInstance and reset to null by destory.
     */
    private static NSCalendarlBridge instance;

    private Context mContext;

    private NSSupportFragment mFragment;

    /**
     * Registering here means the bridge starts receiving events the moment getInstance first
     * constructs it.
     */
    private NSCalendarlBridge(Context context) {
        mContext = context;
        EventBus.getDefault().register(this);
    }

    /**
     * Creation is not synchronized, and once an instance exists the context passed on later calls
     * is ignored.
     */
    public static NSCalendarlBridge getInstance(Context context) {
        if (null == instance) {
            instance = new NSCalendarlBridge(context);
        }
        return instance;
    }

    public void setFragment(NSSupportFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Unregisters before dropping the static reference, so the next getInstance starts again from
     * a new subscriber.
     */
    public void destory() {
        EventBus.getDefault().unregister(this);
        instance = null;
        mContext = null;
        mFragment = null;
    }

    /**
     * Runs on the main thread; the incoming event's contents are not read, it only triggers the
     * request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarAssistantRefreshEvent(NSImToCalendarAssistantEvent event) {
        NSAgendaMessagesReqInfo nsReqInfo = new NSAgendaMessagesReqInfo();
        // Timestamp 0 matches the first-page request the assistant fragment makes; only element 0
        // of the reply is examined below.
        nsReqInfo.setTimestamp(0);
        nsReqInfo.setSize(5);
        NSAgendaMessagesReq nsReq = new NSAgendaMessagesReq(nsReqInfo);

        NSAgendaMessagesRsp nsRsp = new NSAgendaMessagesRsp() {
            @Override
            public void onSuccess(com.obvivex.tordara.net.okgo.model.Response response) {
                super.onSuccess(response);
                // The raw body is parsed into this response object first, because isOK and getInfo
                // read the parsed result.
                if(response.body()!=null){
                    init((String) response.body());
                }

                if (isOK()) {
                    NSAgendaMessagesRspInfo info = getInfo();

                    List<NSAgendaMessage> messages = info.getMessages();

                    // Stays 0 for a null or empty list, so the check below reports new messages
                    // only if the stored timestamp is negative.
                    long timestamp = 0;
                    if (messages != null && messages.size() > 0) {
                        NSAgendaMessage nsAgendaMessage = messages.get(0);
                        timestamp = nsAgendaMessage.getTimestamp();
                    }

                    // This is the timestamp NSCalendarAssistantFragment saves on its first load,
                    // taken from the first message the server returned, so both sides compare the
                    // same element.
                    long assistantStatusTimestamp = NSCalendarUtils.getAssistantStatusTimestamp(NSSDKApplication.getApplicationContext(), 0);
                    // Example: a stored 1000 and a returned 1500 give 500 > 0, so newMessage is
                    // true; equal timestamps post newMessage false.
                    if (timestamp - assistantStatusTimestamp > 0) {
                        //有新消息，通知IM
                        NSCalendarAssistantToImEvent event = new NSCalendarAssistantToImEvent();
                        event.setNewMessage(true);

                        if (messages.size() > 0) {
                            NSAgendaMessage nsAgendaMessage = messages.get(0);
                            event.setAgendaId(nsAgendaMessage.getAgendaid());
                            event.setTitle(nsAgendaMessage.getTitle());
                            event.setTimestamp(nsAgendaMessage.getTimestamp());
                        }
                        EventBus.getDefault().post(event);

                    } else {
                        //没有新消息，通知IM
                        NSCalendarAssistantToImEvent event = new NSCalendarAssistantToImEvent();
                        event.setNewMessage(false);
                        EventBus.getDefault().post(event);
                    }

                } else {
                    // A failed reply is only logged, and no event is posted to IM in that case.
                    String resultMessage = getResultMessage();
                    NSLog.d(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                }
            }
        };

        // The request is sent with the application context rather than mContext, and null as the
        // third argument.
        NSHttpHandler.getInstance().sendMessage(nsReq, nsRsp, null, NSSDKApplication.getApplicationContext());


    }



}
