/*
 * Shows a pull-to-refresh list of agenda status messages, decides which rows display a time, and
 * opens the linked calendar app when a row is tapped. A pull gesture posts a delayed message to
 * the fragment's Handler, which then asks the parent fragment given to setParentFrame to refresh.
 * refreshData replaces the whole list and addData inserts entries at the top; both run sortInfos
 * first. The Handler is created in onCreate or initView and nulled in onDestroyView and onDestroy,
 * and every send helper skips silently while it is null.
 */
package com.obvivex.tordara.calendar.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tordara.calendar.R;
import com.obvivex.tordara.base.event.NSOpenAppEvent;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.net.agendamessages.bean.NSAgendaMessage;
import com.obvivex.tordara.base.net.agendamessages.bean.NSCalendarAppInfo;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.listener.NSOnRefreshListener;
import com.obvivex.tordara.base.view.recyclerview.view.NSArrowRefreshHeader;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.calendar.adapter.NSCalendarAssistantStatusAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * calendar-消息-状态界面
 */

public class NSCalendarAssistantStatusViewPagerFragment extends Fragment implements NSOnItemViewClickListener {
    @BindView(R.id.ns_calendar_assistant_viewpage_recy)
    NSRefreshRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private NSCalendarAssistantStatusAdapter adapter;
    @BindView(R.id.ns_calendar_assistant_viewpage_none)
    TextView nsTodoMainUnreadFragmentNone;
    NSLRecyclerViewAdapter mLRecyclerViewAdapter;
    private List<NSAgendaMessage> nsCalendarAssistantStatusInfos;
    Unbinder unbinder;
    /**
     * Pixel offset and adapter position of the first visible row, saved by getPositionAndOffset
     * and read by scrollToPosition.
     */
    private int lastOffset;
    private int lastPosition;
    /**
     * Count passed to refreshComplete after every add or empty result.
     */
    private static int ITEM_COUNT = 10;
    NSCalendarAssistantFragment nsCalendarAssistantFragment;
    /**
     * Delay in milliseconds between the pull gesture and the refresh request.
     */
    private static int ITEM_TOP_REFRESH_TIME = 300;
    /**
     * Message code that initHandler(Message) maps to a parent refresh.
     */
    private static final int ITEM_TOP_REFRESH = 100;
    private Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the visible hint on resume only when the page is already marked visible.
        if (!getUserVisibleHint()) {
            return;
        }
        setUserVisibleHint(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_calendar_assistant_viewpage, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        // onDestroyView nulls the Handler without a new onCreate following, so a rebuilt view
        // recreates it here or pull refreshes would be dropped.
        if (handler == null) {
            initHandler();
        }
        adapter = new NSCalendarAssistantStatusAdapter(getContext());
        adapter.setOnItemViewClickListener(this);

        linearLayoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(linearLayoutManager);

        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
        recyclerView.setRefreshHeader(new NSArrowRefreshHeader(getContext()));
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setRefreshProgressStyle(-1);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setNoPullDownRefresh(true);
        recyclerView.setOnRefreshListener(new NSOnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going through the Handler delays the parent call by ITEM_TOP_REFRESH_TIME and
                // lets a destroyed fragment ignore it.
                sendHandlerMessage(ITEM_TOP_REFRESH, ITEM_TOP_REFRESH_TIME);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Queued messages may still arrive; handleMessage checks this null and drops them.
        handler = null;
    }

    public Handler getHandler() {
        return handler;
    }

    public void removeMessages(int what) {
        if (getHandler() != null) {
            getHandler().removeMessages(what);
        }
    }

    public void sendHandlerMessage(int what) {
        if (getHandler() != null) {
            getHandler().sendEmptyMessage(what);
        }
    }

    public void sendHandlerMessage(Message msg) {
        if (getHandler() != null) {
            getHandler().sendMessage(msg);
        }
    }

    public void sendHandlerMessage(Message msg, long second) {
        if (getHandler() != null) {
            getHandler().sendMessageDelayed(msg, second);
        }
    }

    public void sendHandlerMessage(int what, long second) {
        if (getHandler() != null) {
            getHandler().sendEmptyMessageDelayed(what, second);
        }
    }

    @SuppressLint("HandlerLeak")
    public void initHandler() {
        // The Handler binds to the looper of the thread calling initHandler, the main thread when
        // called from onCreate.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Ignores messages delivered after the fragment nulled its Handler.
                if (handler == null) {
                    return;
                }
                initHandler(msg);
            }
        };
    }

    public void initHandler(Message msg) {
        switch (msg.what) {
            case ITEM_TOP_REFRESH:
                // setParentFrame must have been called before a refresh fires, since the parent is
                // used without a null check.
                nsCalendarAssistantFragment.refreshStatus();
                break;
            default:
                break;
        }
    }

    private void getPositionAndOffset() {
        //获取可视的第一个view
        View topView = linearLayoutManager.getChildAt(0);
        // With no attached children the previously saved values are kept.
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = linearLayoutManager.getPosition(topView);
        }
    }

    //让布局滚动到上一次停留的位置
    private void scrollToPosition() {
        // lastPosition starts at 0, so with nothing saved this scrolls to the top.
        if (linearLayoutManager != null && lastPosition >= 0) {
            linearLayoutManager.scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    /**
     * 当前消息的显示规则：
     * 1.紧邻(30s以内为紧邻)的状态最后一个显示时间
     * 2.考虑混合，待确认中间状态没有时间
     */
    private void sortInfos(List<NSAgendaMessage> agendaMessages) {
        // Walks from the last element to the first, grouping messages whose timestamp lies within
        // 30 seconds below the group's first timestamp; only the lowest-index member of each group
        // gets showTime true. Example, timestamps in seconds [100, 110, 200, 205]: the group
        // starts at 205 with range [175, 205] and takes 200; 110 falls outside, so index 2 is
        // marked and a new range [80, 110] takes 100, which is marked as index 0.
        if (agendaMessages == null || agendaMessages.size() == 0) {
            return;
        }
        //最后一条消息的发送开始长时点
        long startLT = agendaMessages.get(agendaMessages.size() - 1).getTimestamp();
        //最后一条消息的发送结束长时点
        long endLT = startLT - 30 * 1000;
        List<NSAgendaMessage> nsAgendaMessageList = new ArrayList<>();//用于装入每个时间戳范围内的列表
        NSAgendaMessage nsAgendaMessage;//每个对象
        for (int index = agendaMessages.size() - 1; index >= 0; index--) {
            nsAgendaMessage = agendaMessages.get(index);
            // Resets flags left by an earlier call so only this pass decides which rows show time.
            nsAgendaMessage.setShowTime(false);//先置为false，后面再更新
            if (nsAgendaMessage.getTimestamp() >= endLT && nsAgendaMessage.getTimestamp() <= startLT) {
                //符合范围内的
                nsAgendaMessageList.add(nsAgendaMessage);
                // Index 0 ends the walk, so no later out-of-range message will close this group;
                // it is marked here.
                if (index == 0) {//最后一条显示时间
                    nsAgendaMessage.setShowTime(true);
                }
            } else {
                //超出范围的
                //范围内最后一个时长点设置可展示时间
                if (nsAgendaMessageList.size() > 0) {
                    // The last item added is the lowest index of the finished group.
                    nsAgendaMessageList.get(nsAgendaMessageList.size() - 1).setShowTime(true);
                }

                nsAgendaMessageList.clear();//清空集合
                //装入新的
                nsAgendaMessageList.add(nsAgendaMessage);
                //重置发送开始长时点
                startLT = nsAgendaMessage.getTimestamp();
                //重置发送结束长时点
                endLT = startLT - 30 * 1000;
                // A message starting a new group at index 0 is alone in it and shows its time.
                if (index == 0) {//最后一条显示时间
                    nsAgendaMessage.setShowTime(true);
                }
            }
        }
    }

    //下拉刷新后，在顶部添加数据
    public void addData(List<NSAgendaMessage> agendaMessages) {
        if (agendaMessages != null && agendaMessages.size() > 0) {
            //排序规则
            sortInfos(agendaMessages);
            // Keeps the backing list in the same order as the adapter, because onItemViewClick
            // indexes this list by position.
            nsCalendarAssistantStatusInfos.addAll(0, agendaMessages);
            
            adapter.insert(agendaMessages, 0);
            adapter.notifyDataSetChanged();
            // Ends the pull animation whether or not data arrived.
            recyclerView.refreshComplete(ITEM_COUNT);

            //滚动到新插入的数据之后
            linearLayoutManager.scrollToPositionWithOffset(agendaMessages.size() + 1, 0);
        } else {//没有数据了
            recyclerView.refreshComplete(ITEM_COUNT);
        }
    }

    //刷新数据
    public void refreshData(List<NSAgendaMessage> agendaMessages) {
        // Stores the caller's list itself, so later addData calls insert into it.
        nsCalendarAssistantStatusInfos = agendaMessages;
        if (nsCalendarAssistantStatusInfos != null && nsCalendarAssistantStatusInfos.size() > 0) {
            //排序规则
            sortInfos(nsCalendarAssistantStatusInfos);
            // The adapter update runs later on the view's queue, after sortInfos has set every
            // showTime flag.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.clear();
                    adapter.addAll(nsCalendarAssistantStatusInfos);
                    adapter.notifyDataSetChanged();
                    // Jumps to the end of the list, e.g. 12 messages scroll to position 12.
                    recyclerView.scrollToPosition(nsCalendarAssistantStatusInfos.size());
                }
            });
            // The empty-state text is toggled at once while the list update is still pending.
            nsTodoMainUnreadFragmentNone.setVisibility(View.GONE);
        } else {
            nsTodoMainUnreadFragmentNone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemViewClick(Object object, View view, int position) {
        // position is used directly as an index into the backing list.
        NSAgendaMessage agendaMessage = nsCalendarAssistantStatusInfos.get(position);
        if (agendaMessage != null) {
            // Missing content yields an empty scheme, but the app still opens when app info
            // exists; without app info the tap does nothing.
            String scheme = agendaMessage.getAgendaconent() != null ? agendaMessage.getAgendaconent().getScheme() : "";
            NSCalendarAppInfo calendarAppInfo = agendaMessage.getCalendarAppInfo();
            if (calendarAppInfo != null) {
                processOpenCalendarApp(calendarAppInfo.getAppid(), calendarAppInfo.getAppname(), scheme);
            }
        }
    }

    private void processOpenCalendarApp(String appid, String appname, String scheme) {
        NSOpenAppEvent event = new NSOpenAppEvent();
        event.appid = appid;
        event.appname = appname;
        event.scheme = scheme;
        // Hands the id, name and scheme to the worktable service together with the host activity.
        NSServiceProviders.getWorktableService().openApp(getActivity(), event);
    }

    /**
     * Parent whose refreshStatus the Handler calls on pull refresh.
     */
    public void setParentFrame(NSCalendarAssistantFragment nsCalendarAssistantFragment) {
        this.nsCalendarAssistantFragment = nsCalendarAssistantFragment;
    }
}
