package com.obvivex.tordara.channel.fragment;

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

import com.obvivex.tordara.base.event.NSOpenAppEvent;
import com.obvivex.tordara.base.event.todo.NSImToToDoEvent;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.net.gettodolist.bean.NSAloneAppInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSDBToDoInfoTools;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoInfoDao;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.listener.NSOnRefreshListener;
import com.obvivex.tordara.base.view.recyclerview.view.NSArrowRefreshHeader;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.adapter.NSToDoMainAdapter2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.WhereCondition;

public class NSToDoMainViewPagerFragment extends Fragment implements NSOnItemViewClickListener {

/**
 * These serve both as showType values and as Isread column values: 0 means unread and 1 means
 * read.
 */
public static final int TODO_UNREAD = 0;
public static final int TODO_NORMAL = 1;

    @BindView(R.id.ns_todo_main_unread_fragment_recy)
    NSRefreshRecyclerView recyclerView;
    private NSToDoMainAdapter2 adapter;
    /**
     * 待办列表数据
     */
    private List<NSToDoInfo> toDoInfos;
    Unbinder unbinder;

    /**
     * 是未读还是全部
     */
    private int showType;
    /**
     * Created in onCreate, and again in onCreateView if it was cleared. It is nulled in
     * onDestroyView and onDestroy. Every send helper and handleMessage check it for null, so a
     * delayed refresh that arrives after teardown is dropped.
     */
    private Handler handler;
    private static final int ITEM_TOP_REFRESH = 100;
    /**
     * handler 消息延迟时间
     */
    private static int ITEM_TOP_REFRESH_TIME = 300;

    /**
     * Page size for every query, both the first load and each older page.
     */
    private static int ITEM_COUNT = 10;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Saved by getPositionAndOffset and replayed by scrollToPosition. Both start at 0, so a
     * restore before any save scrolls to the top.
     */
    private int lastPosition;
    private int lastOffset;
    @BindView(R.id.ns_todo_main_unread_fragment_none)
    TextView nsTodoMainUnreadFragmentNone;

    /**
     * Paging cursor: time of the oldest item shown so far. Each pull-down loads only items with a
     * Createtime strictly below it.
     */
    private long smallTimestamp;
    /**
     * Wraps adapter; this wrapper is what the recycler view actually displays.
     */
    NSLRecyclerViewAdapter mLRecyclerViewAdapter;

    /**
     * Parent fragment. Its isAloneApp() chooses between the two filter styles, so it must be set
     * through setParentFrame before any query or tap.
     */
    NSToDoMainFragment2 nsToDoMainFragment;

    /**
     * Starts as the 'all' resource string. In the all tab, outside alone-app mode, that value
     * means exclude every alone app's appid rather than match one appid.
     */
    private String toDoTypeAppId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHandler();
    }

    @Override
    public void onResume() {

        super.onResume();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_todo_main_unread_fragment, container, false);
        initView(view);
        // onDestroyView nulls handler while the fragment instance survives, so a recreated view
        // needs a fresh one.
        if (handler == null) {
            initHandler();
        }

        return view;
    }

    private void initView(View view) {


        unbinder = ButterKnife.bind(this, view);



        adapter = new NSToDoMainAdapter2(getContext());
        adapter.setOnItemViewClickListener(this);

        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);

        recyclerView.setRefreshHeader(new NSArrowRefreshHeader(getContext()));

        recyclerView.setAdapter(mLRecyclerViewAdapter);

        recyclerView.setRefreshProgressStyle(-1);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setNoPullDownRefresh(true);
        // A pull-down does not load immediately; it schedules ITEM_TOP_REFRESH 300 ms later,
        // handled by initHandler(Message).
        recyclerView.setOnRefreshListener(new NSOnRefreshListener() {
            @Override
            public void onRefresh() {

                sendHandlerMessage(ITEM_TOP_REFRESH, ITEM_TOP_REFRESH_TIME);

            }
        });

        toDoTypeAppId = getString(R.string.ns_channel_todo_main_type_all_appid);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, recyclerView and the empty-text view are null until the next onCreateView
        // binds them again.
        unbinder.unbind();
        handler = null;

    }

    public Handler getHandler() {

        return handler;
    }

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

    public void sendHandlerMessage(Message msg, long dalayTime) {

        if (null != getHandler()) {
            getHandler().sendMessageDelayed(msg, dalayTime);
        }

    }

    public void sendHandlerMessage(int what, long dalayTime) {

        if (null != getHandler()) {
            getHandler().sendEmptyMessageDelayed(what, dalayTime);
        }

    }

    @SuppressLint("HandlerLeak")
    public void initHandler() {

        handler = new Handler() {

            @Override
            public void handleMessage(android.os.Message msg) {

                // Skips messages that were already queued when teardown nulled the handler.
                if (handler != null) {

                    initHandler(msg);
                }

            }
        };

    }

    public void initHandler(Message msg) {
        //顶部刷新 展现更多的数据
        if (msg.what == ITEM_TOP_REFRESH) {
            List<NSToDoInfo> listDatas=null;
            // Unread tab: in alone-app mode it matches the current appid; otherwise it excludes
            // every alone app's appid without applying the current appid. Both cases also require
            // Isread = 0.
            if(showType==TODO_UNREAD) {
                if(nsToDoMainFragment.isAloneApp()){
                    ArrayList<WhereCondition> whereConditions2 = new ArrayList<>();
                    whereConditions2.add(NSToDoInfoDao.Properties.Appid.eq(toDoTypeAppId));
                    whereConditions2.add(NSToDoInfoDao.Properties.Isread.eq(TODO_UNREAD));
                    listDatas = NSDBToDoInfoTools.getInstance().queryAnd(NSToDoInfoDao.Properties.Createtime.lt(smallTimestamp), whereConditions2, NSToDoInfoDao.Properties.Createtime, false, ITEM_COUNT);
                }else{
                    ArrayList<NSAloneAppInfo> nsAloneAppInfos = NSGlobal.getInstance().getAloneAppInfos();
                    ArrayList<WhereCondition> whereConditions = new ArrayList<>();
                    for (NSAloneAppInfo nsAloneAppInfo : nsAloneAppInfos) {
                        String appid = nsAloneAppInfo.getAppid();
                        whereConditions.add(NSToDoInfoDao.Properties.Appid.notEq(appid));
                    }
                    whereConditions.add(NSToDoInfoDao.Properties.Isread.eq(TODO_UNREAD));
                    listDatas = NSDBToDoInfoTools.getInstance().queryAnd(NSToDoInfoDao.Properties.Createtime.lt(smallTimestamp), whereConditions, NSToDoInfoDao.Properties.Createtime, false, ITEM_COUNT);
                }
            }else if(showType==TODO_NORMAL){

                if(nsToDoMainFragment.isAloneApp()){
                    ArrayList<WhereCondition> whereConditions2 = new ArrayList<>();
                    whereConditions2.add(NSToDoInfoDao.Properties.Appid.eq(toDoTypeAppId));
                    listDatas = NSDBToDoInfoTools.getInstance().queryAnd(NSToDoInfoDao.Properties.Createtime.lt(smallTimestamp), whereConditions2, NSToDoInfoDao.Properties.Createtime, false, ITEM_COUNT);
                }else{
                    if(toDoTypeAppId.equals(getString(R.string.ns_channel_todo_main_type_all_appid))) {
                        ArrayList<NSAloneAppInfo> nsAloneAppInfos = NSGlobal.getInstance().getAloneAppInfos();
                        ArrayList<WhereCondition> whereConditions = new ArrayList<>();
                        for (NSAloneAppInfo nsAloneAppInfo : nsAloneAppInfos) {
                            String appid = nsAloneAppInfo.getAppid();
                            whereConditions.add(NSToDoInfoDao.Properties.Appid.notEq(appid));
                        }
                        listDatas = NSDBToDoInfoTools.getInstance().queryAnd(NSToDoInfoDao.Properties.Createtime.lt(smallTimestamp), whereConditions, NSToDoInfoDao.Properties.Createtime, false, ITEM_COUNT);
                    }else{
                        ArrayList<WhereCondition> whereConditions = new ArrayList<>();
                        whereConditions.add(NSToDoInfoDao.Properties.Appid.eq(toDoTypeAppId));
                        listDatas = NSDBToDoInfoTools.getInstance().queryAnd(NSToDoInfoDao.Properties.Createtime.lt(smallTimestamp), whereConditions, NSToDoInfoDao.Properties.Createtime, false, ITEM_COUNT);
                    }
                }


            }

            if (listDatas != null && listDatas.size() > 0) {

                Collections.reverse(listDatas);//数据库中查出来的数据是倒序的，翻转后按时间正序显示
                smallTimestamp=getTodoTime(listDatas.get(0));//根据最早的一条数据确定下一页应该从哪个值开始
                sortInfos(listDatas);

                toDoInfos.addAll(0,listDatas);
                adapter.insert(listDatas, 0);
                adapter.notifyDataSetChanged();
                recyclerView.refreshComplete(10);
                // Scrolls by the inserted count so the rows that were on screen before stay in
                // view, instead of jumping to the new top.
                linearLayoutManager.scrollToPositionWithOffset(listDatas.size()+1,0);
            } else {

                // No older rows: this only ends the refresh; smallTimestamp is unchanged, so the
                // next pull repeats the same query.
                recyclerView.refreshComplete(10);

            }

        }
    }

    /**
     * @describe: todo时间，createtime 为 0 时取 timestamp
     * @param todo
     * @return
     */
    private long getTodoTime(NSToDoInfo todo){
        // Used both for the paging cursor and for grouping, so a row with Createtime 0 is placed
        // by its Timestamp there, although the database query filters on the Createtime column.
        long createtime=todo.getCreatetime();
        if(createtime==0){
            createtime=todo.getTimestamp();
        }
        return createtime;
    }
    /**
     * @describe: 按 30 秒的时间段分组，标识每条数据是否显示时间
     * @param list
     */
    private void sortInfos(List<NSToDoInfo> list){
        if(list==null||list.size()==0){
            return ;
        }
        // Walks from the newest row at the end back to the oldest. A group covers [t-30000, t],
        // where t is the group's newest time, and the group's oldest row gets showTime. Example:
        // times 100000, 110000, 150000, 160000 form {160000, 150000}. Then 110000 is below 130000,
        // which marks 150000 and starts {110000, 100000}. Index 0 marks 100000.
        int clusterTime=30*1000;
        long tempBigTime=getTodoTime(list.get(list.size()-1));
        long tempsmallTime=tempBigTime-clusterTime;
        List<NSToDoInfo> tempInfos=new ArrayList<>();
        for(int i=list.size()-1;i>=0;i--){
            NSToDoInfo tempTodo=list.get(i);
            tempTodo.setShowTime(false);//每个数据都设置为false
            // The > tempBigTime test only fires if the list is not in ascending order.
            if(getTodoTime(tempTodo)<tempsmallTime||getTodoTime(tempTodo)>tempBigTime){//超出当前时间段，开始新的分组
                //需要将上一条数据进行状态显示的修改
                if(tempInfos.size()>0){
                    NSToDoInfo lastTodo=tempInfos.get(tempInfos.size()-1);
                    lastTodo.setShowTime(true);
                }
                tempInfos.clear();
                tempInfos.add(tempTodo);
                tempBigTime=getTodoTime(tempTodo);
                tempsmallTime=tempBigTime-clusterTime;
                //如果当前的循环已经是数组的开头了，那么需要把时间显示
                if(i==0){
                    tempTodo.setShowTime(true);
                }
            }else{//没有超出范围的，新的值就直接添加到list中
                tempInfos.add(tempTodo);
                //如果当前的循环已经是数组的开头了，那么需要把时间显示
                if(i==0){
                    tempTodo.setShowTime(true);
                }
            }

        }
    }

    /**
     * @describe: 处理createtime如果没有赋值的，我们需要去赋值
     * @param list
     * @return
     */
    private List<NSToDoInfo> processToList(List<NSToDoInfo> list){
        // Mutates each row in place and returns the same list, not a copy.
        for(NSToDoInfo todo:list){
            if(todo.getCreatetime()==0){
                todo.setCreatetime(todo.getTimestamp());
            }
        }
        return list;
    }
    private List<NSToDoInfo> filterInfos(List<NSToDoInfo> source){
        List<NSToDoInfo> dest=new ArrayList<>();
        for(NSToDoInfo todo:source){
            List<NSToDoInfo> tempList=NSDBToDoInfoTools.getInstance().queryToDoInfoById(todo.getTodoid());
            if(tempList==null||tempList.size()==0){
                dest.add(todo);
            }
        }
        return dest;
    }

    /**
     * Reloads with the 'all' appid, which in the all tab means every non-alone app.
     */
    public void refreshData() {
       refreshData(getString(R.string.ns_channel_todo_main_type_all_appid));
    }
    public void refreshData(String toDoTypeAppId) {
        if(showType==TODO_UNREAD) {
            this.toDoTypeAppId=toDoTypeAppId;
            if(nsToDoMainFragment.isAloneApp()){
                ArrayList<WhereCondition> whereConditions2 = new ArrayList<>();
                whereConditions2.add(NSToDoInfoDao.Properties.Appid.eq(this.toDoTypeAppId));
                toDoInfos = NSDBToDoInfoTools.getInstance().queryAnd(NSToDoInfoDao.Properties.Isread.eq(TODO_UNREAD),whereConditions2,NSToDoInfoDao.Properties.Createtime,false,ITEM_COUNT);
            }else{
                ArrayList<NSAloneAppInfo> nsAloneAppInfos = NSGlobal.getInstance().getAloneAppInfos();
                ArrayList<WhereCondition> whereConditions = new ArrayList<>();
                for (NSAloneAppInfo nsAloneAppInfo : nsAloneAppInfos) {
                    String appid = nsAloneAppInfo.getAppid();
                    whereConditions.add(NSToDoInfoDao.Properties.Appid.notEq(appid));
                }
                toDoInfos = NSDBToDoInfoTools.getInstance().queryAnd(NSToDoInfoDao.Properties.Isread.eq(TODO_UNREAD),whereConditions,NSToDoInfoDao.Properties.Createtime,false,ITEM_COUNT);
            }
            if(toDoInfos != null&&toDoInfos.size() > 0) {
                Collections.reverse(toDoInfos);//数据库中查出来的数据是倒序的，翻转后按时间正序显示
                // Resets the paging cursor to this fresh page's oldest row, so a pull-down
                // continues from here.
                smallTimestamp = getTodoTime(toDoInfos.get(0));

                sortInfos(toDoInfos);
            }

            if(toDoInfos!=null && toDoInfos.size()>0) {
                nsTodoMainUnreadFragmentNone.setVisibility(View.GONE);
            }else{
                nsTodoMainUnreadFragmentNone.setVisibility(View.VISIBLE);
            }
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.clear();
                    adapter.addAll(toDoInfos);
                    adapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(toDoInfos.size());
                }
            });
        }else if(showType==TODO_NORMAL){
            this.toDoTypeAppId=toDoTypeAppId;
            if(nsToDoMainFragment.isAloneApp()){
                ArrayList<WhereCondition> whereConditions2 = new ArrayList<>();
                whereConditions2.add(NSToDoInfoDao.Properties.Appid.eq(this.toDoTypeAppId));
                toDoInfos = NSDBToDoInfoTools.getInstance().queryAnd(NSToDoInfoDao.Properties.Timestamp.ge(TODO_UNREAD),whereConditions2,NSToDoInfoDao.Properties.Createtime,false,ITEM_COUNT);
            }else{
                if(this.toDoTypeAppId.equals(getString(R.string.ns_channel_todo_main_type_all_appid))) {
                    ArrayList<NSAloneAppInfo> nsAloneAppInfos = NSGlobal.getInstance().getAloneAppInfos();
                    ArrayList<WhereCondition> whereConditions = new ArrayList<>();
                    for (NSAloneAppInfo nsAloneAppInfo : nsAloneAppInfos) {
                        String appid = nsAloneAppInfo.getAppid();
                        whereConditions.add(NSToDoInfoDao.Properties.Appid.notEq(appid));
                    }
                    toDoInfos = NSDBToDoInfoTools.getInstance().queryAnd(NSToDoInfoDao.Properties.Timestamp.ge(TODO_UNREAD),whereConditions,NSToDoInfoDao.Properties.Createtime,false,ITEM_COUNT);
                }else{
                    ArrayList<WhereCondition> whereConditions = new ArrayList<>();
                    whereConditions.add(NSToDoInfoDao.Properties.Appid.eq(this.toDoTypeAppId));
                    toDoInfos = NSDBToDoInfoTools.getInstance().queryAnd(NSToDoInfoDao.Properties.Timestamp.ge(TODO_UNREAD),whereConditions,NSToDoInfoDao.Properties.Createtime,false,ITEM_COUNT);
                }
            }
            if(toDoInfos != null&&toDoInfos.size() > 0) {
                Collections.reverse(toDoInfos);//数据库中查出来的数据是倒序的，翻转后按时间正序显示
                smallTimestamp = getTodoTime(toDoInfos.get(0));
                sortInfos(toDoInfos);
                // If the result is empty, the adapter is cleared and the empty-text view is
                // shown.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.clear();
                        adapter.addAll(toDoInfos);
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(toDoInfos.size());
                    }
                });

                nsTodoMainUnreadFragmentNone.setVisibility(View.GONE);
            }else{
                // Here an empty result clears the adapter directly rather than through post, and
                // smallTimestamp keeps its previous value.
                adapter.clear();
                adapter.notifyDataSetChanged();
                nsTodoMainUnreadFragmentNone.setVisibility(View.VISIBLE);
            }
        }

    }

    public void deleteItemFromUnreadFrame(String todoId) {
        if(showType == TODO_NORMAL) {
            return;
        }

        int index = -1;
        for (int i = 0; i < toDoInfos.size(); i++) {
            if (toDoInfos.get(i).getTodoid().equals(todoId)) {
                index = i;
                break;
            }
        }
        if(index != -1) {
            adapter.remove(index);
            toDoInfos.remove(index);
        }
    }

    /**
     * Stores the first visible child's adapter position and top offset; does nothing when no child
     * is laid out.
     */
    private void getPositionAndOffset() {
        //获取可视的第一个view
        View topView = linearLayoutManager.getChildAt(0);
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = linearLayoutManager.getPosition(topView);
        }
    }

    //让列表滑动到指定位置和偏移量
    private void scrollToPosition() {
        if (linearLayoutManager != null && lastPosition >= 0) {
            linearLayoutManager.scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public void onItemViewClick(Object o, View view, int position) {
        NSToDoInfo nsToDoInfo = toDoInfos.get(position);
        // Only an unread row (Isread 0) is marked read, saved and announced; a read row goes
        // straight to opening the app.
        if(nsToDoInfo.getIsread()==0) {

            nsToDoInfo.setIsread(TODO_NORMAL);

            NSDBToDoInfoTools.getInstance().update(nsToDoInfo);

            NSImToToDoEvent nsImToToDoEvent = new NSImToToDoEvent();
            nsImToToDoEvent.setType(NSImToToDoEvent.LOCAL_TYPE);//主动通知刷新
            nsImToToDoEvent.setAppId(nsToDoInfo.getAppid());
            if(nsToDoMainFragment.getAloneAppInfo()!=null){
                nsImToToDoEvent.setAloneAppInfo(nsToDoMainFragment.getAloneAppInfo());
            }
            // The local-type event carries the appid and, when the parent has one, its alone-app
            // info.
            EventBus.getDefault().post(nsImToToDoEvent);

            // The unread tab drops the row itself and shows the empty text when none remain. The
            // all tab keeps the row and asks the parent to drop it from the unread tab.
            if(showType==TODO_UNREAD) {
                adapter.remove(position);
                toDoInfos.remove(position);
                if(toDoInfos!=null && toDoInfos.size()>0) {
                    nsTodoMainUnreadFragmentNone.setVisibility(View.GONE);
                }else{
                    nsTodoMainUnreadFragmentNone.setVisibility(View.VISIBLE);
                }
            } else if(showType==TODO_NORMAL) {
                //通知未读列表删除该条数据
                nsToDoMainFragment.deleteItemFromUnreadFrame(nsToDoInfo.getTodoid());
            }

        }
        NSOpenAppEvent event = new NSOpenAppEvent();
        event.appid=nsToDoInfo.getAppid();
        event.todoId=nsToDoInfo.getTodoid();
        event.appname=nsToDoInfo.getAppname();
        event.apptype=nsToDoInfo.getApptype();
        NSServiceProviders.getWorktableService().openApp(getActivity(),event);

    }

    /**
     * Must be called before refreshData, a pull-down refresh or a tap, since all three call into
     * the parent.
     */
    public void setParentFrame(NSToDoMainFragment2 frame){
        this.nsToDoMainFragment=frame;
    }
}
