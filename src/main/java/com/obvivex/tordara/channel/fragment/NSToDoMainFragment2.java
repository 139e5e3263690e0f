/*
 * Shows a to-do screen with two pager pages, an unread list and a normal list, and keeps a local
 * to-do store in step with the server. Creating the view posts GETTODOLIST. handleMessage sends
 * the list request, and when the Command_GETTODOLIST reply arrives it stores the items, saves the
 * returned timestamp and records the alone apps. It then refreshes both pages, either for the
 * single alone app passed in the bundle or for all apps. The read-all button posts CHECKTODOS
 * after a confirmation dialog; a successful reply marks items read locally, posts an
 * NSImToToDoEvent and reloads the unread page. The show type and the type list are set in initView
 * and the list reply, and showPopMenu does nothing until that list is filled.
 */
package com.obvivex.tordara.channel.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.event.notice.NSImToNoticeEvent;
import com.obvivex.tordara.base.event.todo.NSImToToDoEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.listener.NSOnTabSelectListener;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.net.checktodos.bean.NSCheckToDosReqInfo;
import com.obvivex.tordara.base.net.checktodos.req.NSCheckToDosReq;
import com.obvivex.tordara.base.net.checktodos.rsp.NSCheckToDosRsp;
import com.obvivex.tordara.base.net.gettodolist.bean.NSAloneAppInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSDBToDoInfoTools;
import com.obvivex.tordara.base.net.gettodolist.bean.NSGetToDoListReqInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSGetToDoListRspInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoShowType;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoTypeInfo;
import com.obvivex.tordara.base.net.gettodolist.req.NSGetToDoListReq;
import com.obvivex.tordara.base.net.gettodolist.rsp.NSGetToDoListRsp;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSSlidingTabLayout;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.R2;
import com.obvivex.tordara.channel.adapter.NSToDoFragmentPagerAdapter;
import com.obvivex.tordara.channel.event.NSToDoContentRefreshEvent;
import com.obvivex.tordara.channel.util.NSChannelUtil;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/channel/tordara/todo/fragment2")
public class NSToDoMainFragment2 extends NSBaseBackFragment {

    /**
     * Tag handed to setFragmentTag in onCreate.
     */
    public static String FRAGMENT_TAG = "NSToDoMainFragment";

    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_channel_todo_table)
    NSSlidingTabLayout nsChannelTodoTable;
    @BindView(R2.id.ns_channel_todo_viewpage)
    ViewPager nsChannelTodoViewpage;
    Unbinder unbinder;


    NSToDoFragmentPagerAdapter nsToDoFragmentPagerAdapter;

    /**
     * Set from the bundle info in initView. When it carries an alone app, the whole screen is
     * limited to that one app, as isAloneApp reports.
     */
    private NSToDoShowType nsToDoShowType;

    /**
     * Cached pages, null until the first call to getUnreadFragment or getNormalFragment fills
     * them.
     */
    NSToDoMainViewPagerFragment nsToDoMainUnreadFragment;
    NSToDoMainViewPagerFragment nsToDoMainNormalFragment;

    /**
     * Index of the tab that shows an icon in all-apps mode and whose reselect opens the type menu.
     * It is also the normal page's index, so picking a type in the menu retitles that page's tab.
     */
    private int tabIcoPosition = 1;

    //待办接口请求的应用id
    private String toDoTypeAppId;
    /**
     * App types listed in the pop menu. The list is rebuilt on each successful list reply in
     * all-apps mode, with alone apps removed and the all entry at index 0. It stays null before
     * that reply and in alone-app mode.
     */
    private List<NSToDoTypeInfo> toDoTypeInfos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFragmentTag(FRAGMENT_TAG);
        // Paired with unregister in onDestroy, so NSToDoContentRefreshEvent is received for the
        // fragment's whole life, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applies the hint when the fragment is already visible, so any setUserVisibleHint
        // handling runs again on each resume.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_todo_main_fragment2, container, false);
        initView(view);
        // Posted after initView, because handling the reply reads the show type that initView sets
        // from the bundle.
        sendHandlerMessage(GETTODOLIST);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        // Pairs with unbinder.unbind in onDestroyView. Between the two calls the three view fields
        // are set.
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(NSToDoMainFragment2.this);
        nsTitleBar.rightImage1.setImageResource(R.drawable.ns_channel_read_all_mark);
        nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
        nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightImageClicked();
            }
        });


        // Pages belong to the child fragment manager, so they are kept and restored together with
        // this fragment.
        nsToDoFragmentPagerAdapter = new NSToDoFragmentPagerAdapter(getChildFragmentManager(), mActivity);

        nsChannelTodoViewpage.setAdapter(nsToDoFragmentPagerAdapter);
        nsChannelTodoTable.setViewPager(nsChannelTodoViewpage);

        //赋值
        if (mNSBaseBundleInfo != null) {
            // The bundle info is cast as an NSToDoShowType. Any other type would throw
            // ClassCastException here.
            nsToDoShowType = (NSToDoShowType)mNSBaseBundleInfo;
        }

        // Alone-app mode takes the title and app id from that app and hides the tab icon. No tab
        // listener is set, so the type menu cannot be opened.
        if (isAloneApp()) {
            nsTitleBar.title.setText(getAloneAppInfo().getAppname());
            toDoTypeAppId = getAloneAppInfo().getAppid();
            nsChannelTodoTable.showTabIco(false, tabIcoPosition);
        }else {
            // All-apps mode uses the fixed title and all-apps id, and shows the icon on
            // tabIcoPosition.
            nsTitleBar.title.setText(getResources().getString(R.string.ns_channel_todo_main_title));
            toDoTypeAppId = getString(R.string.ns_channel_todo_main_type_all_appid);
            nsChannelTodoTable.showTabIco(true, tabIcoPosition);
            nsChannelTodoTable.setOnTabSelectListener(new NSOnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {

                }

                @Override
                public void onTabReselect(int position) {
                    // Only a tap on the icon tab while it is already selected opens the type menu.
                    // The first tap just switches pages.
                    if (position == tabIcoPosition) {
                        showPopMenu();
                    }
                }
            });
        }


    }

    /**
     * Fetched lazily from the pager and cached: the page it shows, which after a recreation is the
     * one the fragment manager restored, not a new one from getItem. The parent must be set before
     * the page's refreshData or deleteItemFromUnreadFrame is called.
     */
    private NSToDoMainViewPagerFragment getUnreadFragment() {
        if (nsToDoMainUnreadFragment == null) {
            // startUpdate and finishUpdate bracket instantiateItem the way the pager does, so any
            // fragment transaction it opens is committed.
            nsToDoFragmentPagerAdapter.startUpdate(nsChannelTodoViewpage);
            nsToDoMainUnreadFragment = (NSToDoMainViewPagerFragment) nsToDoFragmentPagerAdapter.instantiateItem(nsChannelTodoViewpage, 0);
            nsToDoFragmentPagerAdapter.finishUpdate(nsChannelTodoViewpage);
            nsToDoMainUnreadFragment.setParentFrame(this);
        }

        return nsToDoMainUnreadFragment;
    }

    /**
     * Same lazy lookup as getUnreadFragment, but for position 1. That is the page the type menu
     * reloads.
     */
    private NSToDoMainViewPagerFragment getNormalFragment() {
        if (nsToDoMainNormalFragment == null) {
            nsToDoFragmentPagerAdapter.startUpdate(nsChannelTodoViewpage);
            nsToDoMainNormalFragment = (NSToDoMainViewPagerFragment) nsToDoFragmentPagerAdapter.instantiateItem(nsChannelTodoViewpage, 1);
            nsToDoFragmentPagerAdapter.finishUpdate(nsChannelTodoViewpage);
            // A page the manager restored is made without the show type the adapter gave it.
            nsToDoMainNormalFragment.setShowType(NSToDoMainViewPagerFragment.TODO_NORMAL);
            nsToDoMainNormalFragment.setParentFrame(this);
        }

        return nsToDoMainNormalFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null until a new view is created.
        unbinder.unbind();
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
    }

    @Override
    public void handleMessage(Message msg) {
        // There are two request/reply pairs. GETTODOLIST and CHECKTODOS build and send requests,
        // and the two Command_ cases handle the replies, which arrive with the response object in
        // msg.obj.
        switch (msg.what) {
            case GETTODOLIST:
                NSGetToDoListReqInfo nsGetToDoListReqInfo = new NSGetToDoListReqInfo();
                // Sends the timestamp that the list reply handler saved. The second argument given
                // to getTodoTimestamp is 0.
                nsGetToDoListReqInfo.setTimestamp(NSChannelUtil.getTodoTimestamp(mActivity,0));
                NSGetToDoListReq nsGetToDoListReq = new NSGetToDoListReq(nsGetToDoListReqInfo);
                // These callbacks only defer to the base response. The result is handled in the
                // Command_GETTODOLIST case.
                sendHttpMsg(nsGetToDoListReq, new NSGetToDoListRsp(){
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
            case NSResponseMsg.Command_GETTODOLIST:
                if (msg.obj instanceof NSGetToDoListRsp) {
                    NSGetToDoListRsp nsGetToDoListRsp = (NSGetToDoListRsp) msg.obj;
                    if (nsGetToDoListRsp.isOK()) {
                        NSGetToDoListRspInfo info = nsGetToDoListRsp.getInfo();
                        List<NSToDoInfo> list = info.getTodoinfos();
                        // A null or empty list skips storing and leaves the saved timestamp
                        // unchanged. The alone apps and both pages are still refreshed.
                        if(list != null && list.size() > 0) {
                            List<NSToDoInfo> newList = processToList(list);
                            //存库
                            NSDBToDoInfoTools.getInstance().insert(newList, true);

                            NSChannelUtil.saveTodoTimestamp(mActivity, info.getTimestamp());
                        }
                        // Done before the branch below, because filterToDoTypeInfos reads these
                        // alone apps from NSGlobal.
                        NSGlobal.getInstance().setAloneAppInfos(info.getAloneapps());
                        //请求分页
                        if (isAloneApp()) {
                            getUnreadFragment().refreshData(getAloneAppInfo().getAppid());
                            getNormalFragment().refreshData(getAloneAppInfo().getAppid());
                        }else {
                            // Rebuilt from the local store on each reply. Alone apps are dropped,
                            // then the all entry is inserted at index 0 so the menu lists it
                            // first.
                            toDoTypeInfos = NSDBToDoInfoTools.getInstance().queryAppTypeInfo();
                            toDoTypeInfos = filterToDoTypeInfos(toDoTypeInfos);
                            NSToDoTypeInfo nsToDoTypeInfo  = new NSToDoTypeInfo();
                            nsToDoTypeInfo.setAppName(getString(R.string.ns_channel_todo_main_type_all));
                            nsToDoTypeInfo.setAppId(getString(R.string.ns_channel_todo_main_type_all_appid));
                            toDoTypeInfos.add(0, nsToDoTypeInfo);

                            getUnreadFragment().refreshData();
                            getNormalFragment().refreshData();
                        }

                    } else {
                        String resultMsg = nsGetToDoListRsp.getResultMessage();
                        // An empty or null message is shown as an empty toast.
                        NSToast.show(NSStringUtils.isEmpty(resultMsg)?"":resultMsg);
                    }
                }

                break;
            case CHECKTODOS:
                NSCheckToDosReqInfo nsCheckToDosReqInfo = new NSCheckToDosReqInfo();
                // The app id field holds that one app in alone-app mode. Otherwise it holds the
                // comma-joined ids from getAppIds, for example "a,b".
                nsCheckToDosReqInfo.setTimestamp(NSChannelUtil.getTodoTimestamp(mActivity,0));
                if (isAloneApp()) {
                    nsCheckToDosReqInfo.setAppid(getAloneAppInfo().getAppid());
                }else {
                    nsCheckToDosReqInfo.setAppid(getAppIds());
                }
                NSCheckToDosReq nsCheckToDosReq = new NSCheckToDosReq(nsCheckToDosReqInfo);
                sendHttpMsg(nsCheckToDosReq, new NSCheckToDosRsp(){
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
            case NSResponseMsg.Command_CHECKTODOS:
                if (msg.obj instanceof NSCheckToDosRsp) {
                    NSCheckToDosRsp nsCheckToDosRsp = (NSCheckToDosRsp) msg.obj;
                    if (nsCheckToDosRsp.isOK()) {
                        if (isAloneApp()) {
                            // Items are marked read locally only after the server accepts. Then
                            // the event carrying the alone app is posted, and only the unread page
                            // is reloaded.
                            NSDBToDoInfoTools.getInstance().updateReaded(getAloneAppInfo().getAppid());

                            NSImToToDoEvent event = new NSImToToDoEvent();
                            event.setType(NSImToNoticeEvent.LOCAL_TYPE);
                            event.setAloneAppInfo(getAloneAppInfo());
                            EventBus.getDefault().post(event);

                            getUnreadFragment().refreshData(getAloneAppInfo().getAppid());
                        }else {
                            // The ids are recomputed from the store at reply time with the same
                            // filter as the request, and passed as a list rather than a joined
                            // string.
                            NSDBToDoInfoTools.getInstance().updateReaded(getAppIdArray());

                            NSImToToDoEvent event = new NSImToToDoEvent();
                            event.setType(NSImToNoticeEvent.LOCAL_TYPE);
                            EventBus.getDefault().post(event);

                            getUnreadFragment().refreshData();
                        }
                    } else {
                        String resultMsg = nsCheckToDosRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMsg)?"":resultMsg);
                    }
                }
                break;
        }
    }

    private void onRightImageClicked() {

        // Read-all asks for confirmation first. Only the positive button posts CHECKTODOS; the
        // negative button's listener does nothing.
        new AlertDialog.Builder(mActivity)
                .setTitle(null)
                .setMessage(getResources().getString(R.string.ns_channel_todo_main_dialog_text))
                .setPositiveButton(getResources().getString(R.string.ns_channel_todo_main_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {//响应事件

                        sendHandlerMessage(CHECKTODOS);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.ns_channel_todo_main_cancle), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {//响应事件
                    }
                }).create().show();

    }

    public void showPopMenu() {
        // Taps made before the first list reply in all-apps mode do nothing.
        if (toDoTypeInfos == null) {
            return;
        }

        NSPopWindow.Builder builder = new NSPopWindow.Builder(getActivity())
                .setStyle(NSPopWindow.PopWindowStyle.PopUp)
                .setTitle("")
                .setMessage("");

        // One menu item per type. Choosing one retitles the icon tab and reloads only the normal
        // page for that app id; the all entry passes the all-apps id string.
        for (final NSToDoTypeInfo nsToDoTypeInfo: toDoTypeInfos) {

            NSPopItemAction item = new NSPopItemAction(nsToDoTypeInfo.getAppName(), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    nsChannelTodoTable.setTabTitle(tabIcoPosition, nsToDoTypeInfo.getAppName());
                    getNormalFragment().refreshData(nsToDoTypeInfo.getAppId());
                }
            });
            builder.addItemAction(item);
        }

        // Added last, with no click listener of its own.
        NSPopItemAction item2 = new NSPopItemAction(getResources().getString(R.string.ns_channel_todo_main_cancle), NSPopItemAction.PopItemStyle.Cancel);
        builder.addItemAction(item2);

        builder.create().show();
    }

    /**
     * Forwards to the unread page, first creating it through getUnreadFragment if it is not cached
     * yet.
     */
    public void deleteItemFromUnreadFrame(String appid) {
        getUnreadFragment().deleteItemFromUnreadFrame(appid);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToDoRefreshEvent(NSToDoContentRefreshEvent event) {
        // Any content refresh event fetches the list again, by the same path as view creation.
        sendHandlerMessage(GETTODOLIST);
    }

    /**
     * Fills a zero create time from the item's own timestamp, in place, and returns the same list.
     * For example, createtime 0 and timestamp 42 give createtime 42; a nonzero createtime is kept.
     */
    private List<NSToDoInfo> processToList(List<NSToDoInfo> list) {
        for(NSToDoInfo nsToDoInfo: list) {
            if (nsToDoInfo.getCreatetime() == 0) {
                nsToDoInfo.setCreatetime(nsToDoInfo.getTimestamp());
            }
        }
        return list;
    }

    /**
     * Removes, in place, every type whose app id equals an alone app's id, and returns the same
     * list. For example, types with ids x and y and one alone app with id y leave only x. The
     * alone apps are the ones the list reply stored in NSGlobal.
     */
    private List<NSToDoTypeInfo> filterToDoTypeInfos(List<NSToDoTypeInfo> nsToDoTypeInfos) {
        List<NSToDoTypeInfo> deleteInfos = new ArrayList<NSToDoTypeInfo>();
        ArrayList<NSAloneAppInfo> aloneAppInfos =NSGlobal.getInstance().getAloneAppInfos();
        for(NSToDoTypeInfo nsToDoTypeInfo: nsToDoTypeInfos) {
            for(NSAloneAppInfo nsAloneAppInfo: aloneAppInfos) {
                if (nsAloneAppInfo.getAppid().equals(nsToDoTypeInfo.getAppId())) {
                    deleteInfos.add(nsToDoTypeInfo);
                }
            }
        }
        nsToDoTypeInfos.removeAll(deleteInfos);
        return nsToDoTypeInfos;
    }
    @Override
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_appmsg);
    }

    /**
     * True only when the bundle gave a show type that holds an alone app.
     */
    public boolean isAloneApp() {
        return nsToDoShowType != null && nsToDoShowType.getAloneAppInfo() != null;
    }

    /**
     * Returns null in all-apps mode. Every caller here checks isAloneApp first.
     */
    public NSAloneAppInfo getAloneAppInfo() {
        if (nsToDoShowType != null && nsToDoShowType.getAloneAppInfo() != null) {
            return nsToDoShowType.getAloneAppInfo();
        }
        return null;
    }

    /**
     * Joins the non-empty app ids from the store, minus alone apps, with commas, then drops the
     * trailing comma. Ids a, "" and b give "a,b", and no ids give an empty string.
     */
    private String getAppIds() {
        List<NSToDoTypeInfo> nsToDoTypeInfos = NSDBToDoInfoTools.getInstance().queryAppTypeInfo();
        nsToDoTypeInfos = filterToDoTypeInfos(nsToDoTypeInfos);
        StringBuffer stringBuffer= new StringBuffer();
        for(NSToDoTypeInfo nsToDoTypeInfo: nsToDoTypeInfos) {
            String appId = nsToDoTypeInfo.getAppId();
            if (!appId.equals("")) {
                stringBuffer.append(nsToDoTypeInfo.getAppId());
                stringBuffer.append(",");
            }
        }
        if (stringBuffer.length() > 0) {
            return stringBuffer.substring(0, stringBuffer.length() - 1);
        }else {
            return stringBuffer.toString();
        }
    }

    /**
     * Uses the same filter and empty-id skip as getAppIds, but returns the ids as a list for
     * updateReaded.
     */
    private ArrayList<String> getAppIdArray() {
        List<NSToDoTypeInfo> nsToDoTypeInfos = NSDBToDoInfoTools.getInstance().queryAppTypeInfo();
        nsToDoTypeInfos = filterToDoTypeInfos(nsToDoTypeInfos);
        ArrayList<String> appIdStrs = new ArrayList<String>();
        for(NSToDoTypeInfo nsToDoTypeInfo: nsToDoTypeInfos) {
            String appId = nsToDoTypeInfo.getAppId();
            if (!appId.equals("")) {
                appIdStrs.add(nsToDoTypeInfo.getAppId());
            }
        }
        return appIdStrs;
    }

}
