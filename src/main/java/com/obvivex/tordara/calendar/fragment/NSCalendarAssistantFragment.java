/*
 * Shows the calendar assistant screen, a title bar above a ViewPager whose page 0 is a status page
 * fed with agenda messages. onCreateView posts AGENDAMESSAGES to the base-class handler, which
 * builds an NSAgendaMessagesReq from statusTimestamp and messageSize and sends it with
 * sendHttpMsg. The reply is handled under NSResponseMsg.Command_AGENDAMESSAGES, with msg.obj
 * holding the NSAgendaMessagesRsp. That branch attaches matching app info to each message and
 * reverses the list, then replaces the status page's data on the first load and appends to it
 * afterwards. statusTimestamp then moves to element 0 of the reversed list, so each refreshStatus
 * call asks for the following page.
 */
package com.obvivex.tordara.calendar.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordara.calendar.R;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.net.agendamessages.bean.NSAgendaMessage;
import com.obvivex.tordara.base.net.agendamessages.bean.NSAgendaMessagesReqInfo;
import com.obvivex.tordara.base.net.agendamessages.bean.NSAgendaMessagesRspInfo;
import com.obvivex.tordara.base.net.agendamessages.bean.NSCalendarAppInfo;
import com.obvivex.tordara.base.net.agendamessages.req.NSAgendaMessagesReq;
import com.obvivex.tordara.base.net.agendamessages.rsp.NSAgendaMessagesRsp;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.calendar.adapter.NSCalendarAssistantViewPagerAdapter;
import com.obvivex.tordara.calendar.util.NSCalendarUtils;

import java.util.Collections;
import java.util.List;

@Route(path = "/calendar/tordara/assistant/fragment")
public class NSCalendarAssistantFragment extends NSBaseBackFragment {
    /**
     * Tag set in onCreate through setFragmentTag; the field is public and not final.
     */
    public static String FRAGMENT_TAG = "NSCalendarAssistantFragment";
    Unbinder unbinder;
    @BindView(R.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R.id.ns_calendar_assistant_viewpage)
    ViewPager nsCalendarAssistantViewpage;
    /**
     * A value of 0 marks the first load. After each non-empty reply it holds element 0's timestamp
     * from the reversed list and becomes the request timestamp for the next page.
     */
    private long statusTimestamp = 0;
    /**
     * Page size sent with every request from this screen.
     */
    private int messageSize = 10;
    NSCalendarAssistantViewPagerAdapter nsCalendarAssistantViewPagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentTag(FRAGMENT_TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the hint to true again when it is already true re-invokes any setUserVisibleHint
        // override on each resume.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_calendar_assistant_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(getResources().getString(R.string.ns_calendar_assistant_title));
        // The pager uses the child fragment manager because its pages are nested inside this
        // fragment.
        nsCalendarAssistantViewPagerAdapter = new NSCalendarAssistantViewPagerAdapter(getChildFragmentManager(), mActivity);
        nsCalendarAssistantViewpage.setAdapter(nsCalendarAssistantViewPagerAdapter);

        // The first request goes through the handler while statusTimestamp is still 0, so its
        // reply takes the refresh path.
        sendHandlerMessage(AGENDAMESSAGES);
        return attachToSwipeBack(view);
    }

    /**
     * Cached status page, null until the first reply needs it.
     */
    NSCalendarAssistantStatusViewPagerFragment nsCalendarAssistantStatusViewPagerFragment;

    /**
     * Lazily takes page 0 of the pager, the one it shows (after a recreation the one the fragment
     * manager restored, not a new one from getItem), and wires it back to this fragment; the cast
     * assumes the adapter's first item is the status page.
     */
    private NSCalendarAssistantStatusViewPagerFragment getStatusFragment(){
        if (nsCalendarAssistantStatusViewPagerFragment == null) {
            // startUpdate and finishUpdate bracket instantiateItem as PagerAdapter requires, so
            // any fragment transaction the adapter opens is committed.
            nsCalendarAssistantViewPagerAdapter.startUpdate(nsCalendarAssistantViewpage);
            nsCalendarAssistantStatusViewPagerFragment = (NSCalendarAssistantStatusViewPagerFragment) nsCalendarAssistantViewPagerAdapter.instantiateItem(nsCalendarAssistantViewpage, 0);
            nsCalendarAssistantViewPagerAdapter.finishUpdate(nsCalendarAssistantViewpage);
            nsCalendarAssistantStatusViewPagerFragment.setParentFrame(this);
        }
        return nsCalendarAssistantStatusViewPagerFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case AGENDAMESSAGES:
                NSAgendaMessagesReqInfo nsReqInfo = new NSAgendaMessagesReqInfo();
                nsReqInfo.setTimestamp(statusTimestamp);
                nsReqInfo.setSize(messageSize);
                NSAgendaMessagesReq nsReq = new NSAgendaMessagesReq(nsReqInfo);

                // These callbacks only defer to the superclass; the parsed reply is handled in the
                // Command_AGENDAMESSAGES case below.
                sendHttpMsg(nsReq, new NSAgendaMessagesRsp() {
                    @Override
                    public void onSuccess(com.obvivex.tordara.net.okgo.model.Response response) {
                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(com.obvivex.tordara.net.okgo.model.Response response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

                break;
            case NSResponseMsg.Command_AGENDAMESSAGES:

                Object obj = msg.obj;
                // Any other object in msg.obj is ignored.
                if (obj instanceof NSAgendaMessagesRsp) {
                    NSAgendaMessagesRsp nsRsp = (NSAgendaMessagesRsp) obj;

                    if (nsRsp.isOK()) {

                        NSAgendaMessagesRspInfo info = nsRsp.getInfo();
                        List<NSCalendarAppInfo> appcodes = info.getCalendarappinfos();
                        List<NSAgendaMessage> messages = info.getMessages();
                        // addCalendarAppInfo iterates messages directly, so it only runs on a
                        // non-null message list.
                        if (messages != null) {
                            messages = addCalendarAppInfo(messages, appcodes);
                            //逆序排列。
                            Collections.reverse(messages);
                        }
                        // First load: after reversal the last element is the first message the
                        // server sent, and its timestamp is saved for NSCalendarlBridge to compare
                        // against. A null list is passed to refreshData unchanged.
                        if (statusTimestamp == 0) {
                            if (messages != null && messages.size() > 0) {
                                NSCalendarUtils.saveAssistantStatusTimestamp(mActivity, messages.get(messages.size() - 1).getTimestamp());
                            }
                            getStatusFragment().refreshData(messages);
                        } else {
                            // Later pages go to addData, and a null list is passed through as is.
                            getStatusFragment().addData(messages);
                        }
                        // An empty or null page leaves statusTimestamp unchanged, so the next
                        // refreshStatus repeats the same request.
                        if (messages != null && messages.size() > 0) {
                            statusTimestamp = messages.get(0).getTimestamp();
                        }

                    } else {
                        // Failure shows the server's message as a toast, or an empty string when
                        // it has none.
                        String resultMessage = nsRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }

                }
                break;
        }

    }

    /**
     * For each message, scans all of appcodes for an entry whose appcode equals the message's
     * agendaconent appcode. The last match wins, and no match sets null; for example, with entries
     * A, B and a second A, a message with appcode A gets the second A. appcodes must be non-null
     * whenever messages is non-empty. The same list is changed in place and returned.
     */
    private List<NSAgendaMessage> addCalendarAppInfo(List<NSAgendaMessage> messages, List<NSCalendarAppInfo> appcodes) {
        for (NSAgendaMessage message : messages) {

            String appcode = message.getAgendaconent().getAppcode();
            NSCalendarAppInfo matchedAppInfo = null;
            for (NSCalendarAppInfo appInfo : appcodes) {
                if (appInfo.getAppcode().equals(appcode)) {
                    matchedAppInfo = appInfo;
                }
            }
            message.setCalendarAppInfo(matchedAppInfo);
        }

        return messages;
    }

    /**
     * Queues another AGENDAMESSAGES request with the current statusTimestamp, so after the first
     * load it fetches the next page rather than reloading.
     */
    public void refreshStatus() {
        sendHandlerMessage(AGENDAMESSAGES);
    }

}
