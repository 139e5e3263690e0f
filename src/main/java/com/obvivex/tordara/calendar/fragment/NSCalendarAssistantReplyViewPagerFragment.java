/*
 * Lists calendar assistant replies in a pull-to-refresh recycler view, filling it with records
 * built in code with fixed field values. refreshData creates ten ascending records, marks which of
 * them show a time through sortInfos, and posts them to the adapter. A pull-down queues
 * ITEM_TOP_REFRESH after a delay, and the handler then prepends ten earlier records, re-marks the
 * times and scrolls so the rows seen before the pull stay in view. The handler exists from
 * onCreate or initView until onDestroyView or onDestroy sets it to null, and every
 * sendHandlerMessage overload does nothing while it is null. refreshData must run before any pull,
 * because the refresh reads element 0 of the list it creates.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tordara.calendar.R;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.listener.NSOnRefreshListener;
import com.obvivex.tordara.base.view.recyclerview.view.NSArrowRefreshHeader;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.calendar.adapter.NSCalendarAssistantReplyAdapter;
import com.obvivex.tordara.calendar.bean.NSCalendarAssistantReplyInfo;

import java.util.ArrayList;
import java.util.List;

public class NSCalendarAssistantReplyViewPagerFragment extends Fragment implements NSOnItemViewClickListener {

    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    NSRefreshRecyclerView recyclerView;
    @BindView(R.id.ns_todo_main_unread_fragment_none)
    TextView nsTodoMainUnreadFragmentNone;
    private NSCalendarAssistantReplyAdapter adapter;
    NSLRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Main-thread handler; when set to null, both sending and handling of messages stop.
     */
    private Handler handler;
    /**
     * Message code for a pull-down refresh.
     */
    private static final int ITEM_TOP_REFRESH = 100;
    private List<NSCalendarAssistantReplyInfo> nsCalendarAssistantReplyInfos;
    /**
     * 刷新完成时的条数
     */
    private static int ITEM_COUNT = 10;
    /**
     * 下拉刷新前最早一条的时间戳
     */
    private long smallTimestamp;
    /**
     * 下拉刷新等待时间
     */
    private static int ITEM_TOP_REFRESH_TIME = 300;
    /**
     * 下拉刷新页面次序
     */
    private int refreshCount = 1;
    /**
     * Kept so the refresh code can scroll by position with an offset.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Pixel offset and position of the top child, written by getPositionAndOffset and read by
     * scrollToPosition.
     */
    private int lastOffset;
    private int lastPosition;
    /**
     * Set through setParentFrame.
     */
    NSCalendarAssistantFragment nsCalendarAssistantFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created here, before any view exists, so pulls can be queued as soon as
        // the view is up; a recreated view creates it again.
        initHandler();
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
        View view = inflater.inflate(R.layout.ns_calendar_reply_viewpage, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        if (handler == null) {
            initHandler();
        }
        adapter = new NSCalendarAssistantReplyAdapter(getContext());
        adapter.setOnItemViewClickListener(this);
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The recycler view gets this wrapper, while inserts and resets go to the inner adapter.
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
        recyclerView.setRefreshHeader(new NSArrowRefreshHeader(getContext()));
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setRefreshProgressStyle(-1);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setNoPullDownRefresh(true);
        // Each pull schedules ITEM_TOP_REFRESH after ITEM_TOP_REFRESH_TIME milliseconds. If the
        // view is torn down first, the null check in handleMessage drops the message.
        recyclerView.setOnRefreshListener(new NSOnRefreshListener() {
            @Override
            public void onRefresh() {
                sendHandlerMessage(ITEM_TOP_REFRESH, ITEM_TOP_REFRESH_TIME);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    /**
     * Queued messages are not removed here; setting handler to null makes them no-ops when they
     * arrive.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        handler = null;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Like each sendHandlerMessage overload, this does nothing while handler is null, meaning
     * before initHandler or after the view is destroyed.
     */
    public void removeMessages(int what) {
        if (null != getHandler()) {
            getHandler().removeMessages(what);
        }
    }

    public void sendHandlerMessage(int what) {
        if (null != getHandler()) {
            getHandler().sendEmptyMessage(what);
        }
    }

    public void sendHandlerMessage(Message msg) {
        if (null != getHandler()) {
            getHandler().sendMessage(msg);
        }
    }

    public void sendHandlerMessage(Message msg, long delay) {
        if (null != getHandler()) {
            getHandler().sendMessageDelayed(msg, delay);
        }
    }

    public void sendHandlerMessage(int what, long delay) {
        if (null != getHandler()) {
            getHandler().sendEmptyMessageDelayed(what, delay);
        }
    }

    /**
     * The handler is created on the calling thread's looper. handleMessage checks the field, not
     * itself, so a handler replaced or cleared in the meantime stops forwarding.
     */
    @SuppressLint("HandlerLeak")
    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (handler != null) {
                    initHandler(msg);
                }
            }
        };
    }

    /**
     * Example: on the first pull refreshCount is 1, so record i gets (base - 1000 + 5i) seconds
     * times 1000 as milliseconds, which is earlier than every record refreshData made.
     * refreshCount then becomes 2, so each pull goes a further 1000 s back.
     */
    public void initHandler(Message msg) {
        switch (msg.what) {
            case ITEM_TOP_REFRESH:
                List<NSCalendarAssistantReplyInfo> tempList = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    NSCalendarAssistantReplyInfo replyInfo = new NSCalendarAssistantReplyInfo();
                    replyInfo.setUserId("d827010d-66d8-4719-84f8-7cd301aacb62");
                    replyInfo.setUserName("张三");
                    replyInfo.setJianpin("zs");
                    replyInfo.setAppid("appId");
                    replyInfo.setAppname("会议");
                    replyInfo.setApptype(4);
                    replyInfo.setArtworkurl("");
                    replyInfo.setCalendarassistantstatusid(i + "calendarAssistantReplyid");
                    replyInfo.setStatus(i + "好的收到，好的收到，好的收到，好的收到，好的收到!");
                    replyInfo.setTitle(i + "项目周例会");
                    replyInfo.setContent(i + "开始时间：08月24日 18：00\n结束时间：08月25日 10：00\n会议地点：二楼202室");
                    replyInfo.setTimestamp((1539584507L - refreshCount * 1000 + i * 5) * 1000);
                    tempList.add(replyInfo);
                }
                refreshCount++;
                // Reads element 0 before the prepend, so it records the previous first record; it
                // throws if refreshData has not filled the list yet.
                smallTimestamp = getTimestamp(nsCalendarAssistantReplyInfos.get(0));
                // The list and the adapter both take the new records at index 0, keeping the
                // positions aligned for onItemViewClick.
                nsCalendarAssistantReplyInfos.addAll(0, tempList);
                sortInfos(nsCalendarAssistantReplyInfos);
                adapter.insert(tempList, 0);
                adapter.notifyDataSetChanged();
                recyclerView.refreshComplete(ITEM_COUNT);

                // With ten inserted records this scrolls to position 10 + 1 = 11, just past the
                // inserted count, so the rows shown before the pull stay at the top.
                linearLayoutManager.scrollToPositionWithOffset(tempList.size() + 1, 0);
                break;
        }
    }

    private void getPositionAndOffset() {

        // Leaves the previous values in place when no child is attached.
        View topView = linearLayoutManager.getChildAt(0);
        if (null != topView) {
            lastOffset = topView.getTop();
            lastPosition = linearLayoutManager.getPosition(topView);
        }
    }

    private void scrollToPosition() {
        // lastPosition starts at 0, so without a saved value this scrolls to the top.
        if ((null != linearLayoutManager) && (lastPosition >= 0)) {
            linearLayoutManager.scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    /**
     * Returns the record's timestamp; both branches of the conditional yield getTimestamp().
     */
    private long getTimestamp(NSCalendarAssistantReplyInfo nsCalendarAssistantReplyInfo) {
        long timestamp = nsCalendarAssistantReplyInfo.getTimestamp();
        return (timestamp == 0) ? nsCalendarAssistantReplyInfo.getTimestamp() : timestamp;
    }

    /**
     * Does not reorder the list. It walks from last to first, grouping records that fall within 30
     * s below the group's first-seen timestamp, and shows the time only on each group's
     * lowest-index record. Example: ten records 5 s apart at indexes 0 to 9; index 9 opens a
     * window that covers 9 down to 3, index 2 falls outside, so index 3 shows its time, then the
     * group of 2 to 0 gives index 0.
     */
    private void sortInfos(List<NSCalendarAssistantReplyInfo> infos) {

        if (null == infos || infos.size() == 0) {
            return;
        }

        List<NSCalendarAssistantReplyInfo> tempInfos = new ArrayList<>();

        long start = getTimestamp(infos.get(infos.size() - 1));
        start -= 30 * 1000;
        long end = getTimestamp(infos.get(infos.size() - 1));
        for (int i = infos.size() - 1; i >= 0; i--) {

            NSCalendarAssistantReplyInfo nsCalendarAssistantReplyInfo = infos.get(i);
            nsCalendarAssistantReplyInfo.setShowTime(false);
            long timestamp = getTimestamp(nsCalendarAssistantReplyInfo);
            // Falling outside the window closes the old group, and the last record added to it,
            // the lowest index, gets its time shown.
            if (!(timestamp >= start && timestamp <= end)) {

                if (tempInfos.size() > 0) {
                    NSCalendarAssistantReplyInfo tempInfo = tempInfos.get(tempInfos.size() - 1);
                    tempInfo.setShowTime(true);
                }
                tempInfos.clear();
                tempInfos.add(nsCalendarAssistantReplyInfo);
                timestamp = getTimestamp(nsCalendarAssistantReplyInfo);
                end = timestamp;
                start = timestamp - 30 * 1000;
                // Index 0 shows its time in either branch.
                if (i == 0) {
                    nsCalendarAssistantReplyInfo.setShowTime(true);
                }
            } else {
                tempInfos.add(nsCalendarAssistantReplyInfo);
                if (i == 0) {
                    nsCalendarAssistantReplyInfo.setShowTime(true);
                }
            }

        }


    }

    /**
     * Replaces the list with ten records five seconds apart in ascending order, records
     * smallTimestamp from the first, and marks the times. The adapter reset is posted to the
     * view's queue, so it runs later, while the empty-state text is hidden at once.
     */
    public void refreshData() {
        nsCalendarAssistantReplyInfos = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            NSCalendarAssistantReplyInfo replyInfo = new NSCalendarAssistantReplyInfo();
            replyInfo.setUserId("d827010d-66d8-4719-84f8-7cd301aacb62");
            replyInfo.setUserName("李四");
            replyInfo.setJianpin("ls");
            replyInfo.setAppid("appId");
            replyInfo.setAppname("会议");
            replyInfo.setApptype(4);
            replyInfo.setArtworkurl("");
            replyInfo.setCalendarassistantstatusid(i + "calendarAssistantReplyid");
            replyInfo.setStatus(i + "很好很强大，很好很强大!");
            replyInfo.setTitle(i + "项目周例会");
            replyInfo.setContent(i + "开始时间：08月24日 18：00\n结束时间：08月25日 10：00\n会议地点：二楼202室");
            replyInfo.setTimestamp((1539584507L + i * 5) * 1000);
            nsCalendarAssistantReplyInfos.add(replyInfo);
        }
        smallTimestamp = getTimestamp(nsCalendarAssistantReplyInfos.get(0));
        sortInfos(nsCalendarAssistantReplyInfos);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.clear();
                adapter.addAll(nsCalendarAssistantReplyInfos);
                adapter.notifyDataSetChanged();
                // Scrolls to position 10, the list size, to show the end of the list.
                recyclerView.scrollToPosition(nsCalendarAssistantReplyInfos.size());
            }
        });

        nsTodoMainUnreadFragmentNone.setVisibility(View.GONE);
    }

    @Override
    public void onItemViewClick(Object model, View view, int position) {

        // Indexes the list with the adapter position, which relies on the list and the adapter
        // holding the same order.
        NSCalendarAssistantReplyInfo info = nsCalendarAssistantReplyInfos.get(position);
        Toast.makeText(getContext(), info.getStatus(), Toast.LENGTH_SHORT).show();

    }

    public void setParentFrame(NSCalendarAssistantFragment parent) {
        this.nsCalendarAssistantFragment = parent;
    }

}
