/*
 * Lets the user choose which page opens as the default tab. initView builds one NSTabSettingInfo
 * per page from the stored login info and marks the entry whose alias equals the stored default.
 * It shows the list through NSTabSettingAdapter, wrapped in NSLRecyclerViewAdapter. Tapping a list
 * row (an NSTabSettingEvent) or the default text sets selectPageAlias and posts SETDEFAULTPAGE,
 * and the handler then sends NSSetDefaultPageReq. On an OK Command_SETDEFAULTPAGE response it
 * moves the selection, saves the alias into the login info and posts NSTabSelectEvent; on failure
 * it shows the server's message in a toast.
 */
package com.obvivex.tordara.more.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.net.setdefaultpage.bean.NSSetDefaultPageReqInfo;
import com.obvivex.tordara.base.net.setdefaultpage.req.NSSetDefaultPageReq;
import com.obvivex.tordara.base.net.setdefaultpage.rsp.NSSetDefaultPageRsp;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.adapter.NSTabSettingAdapter;
import com.obvivex.tordara.more.event.NSTabSelectEvent;
import com.obvivex.tordara.more.event.NSTabSettingEvent;
import com.obvivex.tordara.more.info.NSTabSettingInfo;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * tab设置界面
 */
@Route(path = "/more/tordara/more/tab/setting/fragment")
public class NSTabSettingFragment extends NSBaseBackFragment {

    /**
     * Set in initView and released in onDestroyView, which nulls the title bar and the list view.
     */
    Unbinder unbinder;

    @BindView(R.id.ns_titlebar)
    NSTitleBar nsTitleBar;

    @BindView(R.id.ns_more_tab_setting_recy)
    NSRefreshRecyclerView nsMoreTabSettingRecy;

    /**
     * The inner adapter holds the items; the recycler view is given the wrapping
     * mLRecyclerViewAdapter instead.
     */
    private NSTabSettingAdapter adapter;
    /**
     * The source of the list. refreshItem copies it into the adapter in order, so a position from
     * NSTabSettingEvent indexes this list directly.
     */
    private List<NSTabSettingInfo> tabSettingInfos;
    private LinearLayoutManager linearLayoutManager;
    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;

    /**
     * The alias sent with the next request; "" stands for the default option, which has no
     * defaultpage.
     */
    private String selectPageAlias;

    public NSTabSettingFragment(){

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
    }


    /**
     * Overridden with an empty body and no super call, so show and hide changes do nothing here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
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
        View rootView = inflater.inflate(R.layout.ns_more_tab_setting_fragment, container, false);
        initView(rootView);
        return attachToSwipeBack(rootView);
    }

    private void initView(View rootView) {
        unbinder = ButterKnife.bind(NSTabSettingFragment.this, rootView);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_more_tab_setting_title);

        linearLayoutManager = new LinearLayoutManager(mActivity);
        nsMoreTabSettingRecy.setLayoutManager(linearLayoutManager);

        adapter = new NSTabSettingAdapter(mActivity);
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
        nsMoreTabSettingRecy.setAdapter(mLRecyclerViewAdapter);
        nsMoreTabSettingRecy.setRefreshProgressStyle(-1);//不显示下拉刷新view
        // Load more is off because the list is complete once it has been built from the login
        // info.
        nsMoreTabSettingRecy.setLoadMoreEnabled(false);
        nsMoreTabSettingRecy.setNoPullDownRefresh(false);

        // The list is rebuilt each time the view is created, so it always reflects the login info
        // stored at that moment.
        tabSettingInfos = new ArrayList<>();
        //获取全局变量展示页面列表和获取defaultpage
        NSLoginRspInfo loginRspInfo = NSGlobalSet.getLoginInfo();
        List<NSLoginRspInfo.PageParam> pageParams = loginRspInfo.getPageparams();
        selectPageAlias = loginRspInfo.getDefaultpage();

        // Example: with pageparams [(home, Home), (mail, Mail)] and defaultpage "mail", only Mail
        // is selected; a defaultpage that matches no alias, such as "", leaves nothing selected.
        for (NSLoginRspInfo.PageParam pageParam : pageParams) {
            NSTabSettingInfo tabSettingInfo = new NSTabSettingInfo();
            tabSettingInfo.setAlias(pageParam.getAlias());
            tabSettingInfo.setName(pageParam.getName());
            if(pageParam.getAlias().equals(selectPageAlias)){
                tabSettingInfo.setSelected(true);
            }else{
                tabSettingInfo.setSelected(false);
            }
            tabSettingInfos.add(tabSettingInfo);
        }

        refreshItem();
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

    /**
     * Adds nothing; it only passes the broadcast to the base class.
     */
    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case NSResponseMsg.Command_SETDEFAULTPAGE:
                // Any other payload, including null, is ignored, and the screen stays unchanged.
                if (msg.obj instanceof NSSetDefaultPageRsp) {
                    NSSetDefaultPageRsp nsSetDefaultPageRsp = (NSSetDefaultPageRsp) msg.obj;
                    if (nsSetDefaultPageRsp.isOK()) {
                        //NSGlobalSet存储
                        String pageAlias = nsSetDefaultPageRsp.getNSSetDefaultPageRspInfo().getDefaultpagealias();
                        // When the response carries no alias, the alias that was sent is kept. For
                        // example, after the default option is chosen, "" stays selected.
                        if(NSStringUtils.areNotEmpty(pageAlias)){
                            selectPageAlias = pageAlias;
                        }

                        // Every entry whose alias equals selectPageAlias is selected and all
                        // others are cleared; with "" none is selected.
                        for (NSTabSettingInfo nsTabSettingInfo : tabSettingInfos) {
                            if(nsTabSettingInfo.getAlias().equals(selectPageAlias)){
                                nsTabSettingInfo.setSelected(true);
                            }else{
                                nsTabSettingInfo.setSelected(false);
                            }
                        }

                        refreshItem();

                        // Saving the alias means the next initView of either settings screen reads
                        // the new default.
                        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
                        loginInfo.setDefaultpage(selectPageAlias);
                        NSGlobalSet.getInstance().saveLoginRspInfo(loginInfo);

                        //用eventbus刷新界面
                        NSTabSelectEvent nsTabSelectEvent = new NSTabSelectEvent();
                        // NSSystemSettingFragment subscribes to this event and relabels its tab
                        // row from pageAlias.
                        nsTabSelectEvent.pageAlias = selectPageAlias;
                        EventBus.getDefault().post(nsTabSelectEvent);


                    } else {
                        String resultMessage = nsSetDefaultPageRsp.getResultMessage();
                        // A null or empty message is replaced with "", so the toast is never
                        // handed null.
                        if(NSStringUtils.isEmpty(resultMessage)){
                            resultMessage = "";
                        }
                        NSToast.show(resultMessage);
                    }
                }
                break;
            // SETDEFAULTPAGE is posted locally to send the request; the response comes back as
            // 1017.
            case SETDEFAULTPAGE:
                // selectPageAlias is read when this message is handled, not when it was posted.
                NSSetDefaultPageReqInfo pageReqInfo = new NSSetDefaultPageReqInfo();
                pageReqInfo.setDefaultpage(selectPageAlias);
                // Each override only calls super and adds no behavior of its own.
                sendHttpMsg(new NSSetDefaultPageReq(pageReqInfo), new NSSetDefaultPageRsp() {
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
        }
    }

    /**
     * tab设置列表点击Event接受
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabSettingEvent(NSTabSettingEvent event){
        //发起网络请求，并刷新界面，修改全局变量
        int position = event.position;
        // Only the alias changes here; the selection marks stay as they are until an OK response
        // arrives.
        selectPageAlias = tabSettingInfos.get(position).getAlias();
        sendHandlerMessage(SETDEFAULTPAGE);

    }

    private void refreshItem() {
        // The refresh is posted to the list view's queue, and the adapter is emptied and refilled
        // from tabSettingInfos rather than updated item by item.
        nsMoreTabSettingRecy.post(new Runnable() {
            @Override
            public void run() {
                adapter.clear();
                adapter.addAll(tabSettingInfos);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 默认项点击事件
     */
    @OnClick(R.id.ns_more_tab_setting_default_text)
    public void onMoreTabSettingDefaultRlClicked() {
        //选择默认项后无defaultpage参数。
        selectPageAlias = "";
        // If the server also returns no alias, "" is stored as the default page, and the system
        // settings tab label becomes empty.
        sendHandlerMessage(SETDEFAULTPAGE);
    }

    @Override
    protected String getPageName() {
        // The name comes from string resources, so it follows the current app language.
        return NSUtils.getString(R.string.ns_sdk_event_tab_setting);
    }
}
