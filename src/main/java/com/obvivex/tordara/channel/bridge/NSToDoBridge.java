/*
 * Keeps one event-bus subscriber that syncs to-do items from the server into the local database
 * and reports their counts to the IM screen and the workbench. sendNetork fetches items newer than
 * the saved timestamp, fills in missing creation times, stores the items, and replaces the global
 * list of alone apps. It then calls callBackToIM and callbackToWorkbench, which read only the
 * database and that global list. Workbench and IM events choose between a network fetch and
 * several local refresh scopes. To-do pushes bring the app forward and refresh or open the to-do
 * page based on the last pushed message, using the fragment given to setFragment.
 */
package com.obvivex.tordara.channel.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.event.notice.NSImToNoticeEvent;
import com.obvivex.tordara.base.event.push.NSTodoPushEvent;
import com.obvivex.tordara.base.event.todo.NSImToToDoEvent;
import com.obvivex.tordara.base.event.todo.NSToDoToImEvent;
import com.obvivex.tordara.base.event.todo.NSToDoToWorkbenchEvent;
import com.obvivex.tordara.base.event.todo.NSWorkbenchToToDoEvent;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.gettodolist.bean.NSAloneAppInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSAloneAppMessageInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSDBToDoInfoTools;
import com.obvivex.tordara.base.net.gettodolist.bean.NSGetToDoListReqInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSGetToDoListRspInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoInfoDao;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoShowType;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoTypeInfo;
import com.obvivex.tordara.base.net.gettodolist.req.NSGetToDoListReq;
import com.obvivex.tordara.base.net.gettodolist.rsp.NSGetToDoListRsp;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.channel.event.NSToDoContentRefreshEvent;
import com.obvivex.tordara.channel.fragment.NSToDoMainFragment2;
import com.obvivex.tordara.channel.util.NSChannelUtil;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.WhereCondition;

public class NSToDoBridge {
    /**
     * Single shared instance; destory resets it to null so that getInstance creates and registers
     * a new bridge.
     */
    private static NSToDoBridge instance;
    /**
     * Passed as the extra argument to the latest-item queries in callBackToIM, of which only the
     * first row is read.
     */
    private static int ITEM_COUNT = 10;
    /**
     * Holds the context from the first getInstance call; the push handler casts it to Activity
     * when checking the fragment stack.
     */
    private Context mContext;
    /**
     * Only the push handler reads this, to test the top fragment and fetch it, so setFragment must
     * run before a to-do push arrives.
     */
    private NSSupportFragment mFragment;

    private NSToDoBridge(Context context) {
        mContext = context;
        // Registration here makes the bridge a live subscriber until destory unregisters it.
        EventBus.getDefault().register(this);
    }

    public static NSToDoBridge getInstance(Context context) {
        if (instance == null) {
            instance = new NSToDoBridge(context);
        }
        return instance;
    }

    public void setFragment(NSSupportFragment fragment) {
        mFragment = fragment;
    }

    /**
     * After this, the old object gets no more events and the next getInstance starts over with a
     * fresh registration.
     */
    public void destory() {
        EventBus.getDefault().unregister(this);
        instance = null;
        mContext = null;
        mFragment = null;
    }

    private void sendNetork() {
        // 1.发送Network获取待办，更新时间戳为拉取时间的时间戳，并保存到本地
        NSGetToDoListReqInfo getToDoListReqInfo = new NSGetToDoListReqInfo();
        // The stored to-do timestamp is the fetch cursor, and 0L is used when nothing has been
        // saved yet.
        getToDoListReqInfo.setTimestamp(NSChannelUtil.getTodoTimestamp(NSSDKApplication.getApplicationContext(), 0L));
        NSGetToDoListReq req = new NSGetToDoListReq(getToDoListReqInfo);
        // The body is parsed into this separate object; the anonymous subclass passed to the
        // handler only receives the callbacks.
        final NSGetToDoListRsp oRsp = new NSGetToDoListRsp();
        NSHttpHandler.getInstance().sendMessage(req, new NSGetToDoListRsp() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                if (response.body() != null) {
                    oRsp.init((String) response.body());
                }
                if (oRsp.isOK()) {
                    NSGetToDoListRspInfo spInfo = oRsp.getInfo();
                    List<NSToDoInfo> list = spInfo.getTodoinfos();
                    // Unlike the notice flow, a null list is tolerated here, and the cursor
                    // advances only when items arrived.
                    if (list != null && list.size() > 0) {
                        // Creation times are filled in before the insert because Createtime is the
                        // sort key of the queries in callBackToIM.
                        List<NSToDoInfo> noticeList = processToList(list);
                        NSDBToDoInfoTools.getInstance().insert(noticeList, true);
                        NSChannelUtil.saveTodoTimestamp(NSSDKApplication.getApplicationContext(), spInfo.getTimestamp());
                    }
                    // Must be set before callBackToIM, which reads this global list to split
                    // alone-app items from the rest, and it is replaced even when no items
                    // arrived.
                    NSGlobal.getInstance().setAloneAppInfos(spInfo.getAloneapps());
                    // Null arguments select the full scope: the overall IM summary and one
                    // workbench event per app type.
                    callBackToIM(null);
                    callbackToWorkbench(null);
                } else {
                    String resultMessage = oRsp.getResultMessage();
                    // A failed result is only logged, and no events are posted.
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

    /**
     * Builds one NSToDoToImEvent in two parts. The overall part counts and previews items from
     * apps that are not alone apps. The per-app part holds one summary for each alone app, or only
     * for aloneAppInfo when it is given. For example, with alone apps A and B and argument C, the
     * overall figures exclude A and B items, while the per-app list holds just C.
     */
    private void callBackToIM(NSAloneAppInfo aloneAppInfo) {
        ArrayList<NSAloneAppInfo> aloneAppInfos = NSGlobal.getInstance().getAloneAppInfos();
        ArrayList<WhereCondition> conditions = new ArrayList<>();
        // Each alone app adds an Appid-not-equal condition, and these are combined with the main
        // condition in queryAnd, so an empty alone-app list filters nothing.
        for (NSAloneAppInfo info : aloneAppInfos) {
            String appid = info.getAppid();
            conditions.add(NSToDoInfoDao.Properties.Appid.notEq(appid));
        }
        List<NSToDoInfo> todoUnreadList = NSDBToDoInfoTools.getInstance().queryAnd(NSToDoInfoDao.Properties.Isread.eq(0), conditions, NSToDoInfoDao.Properties.Createtime, false);
        // Sorted on Createtime; the first row supplies the preview time and title below.
        List<NSToDoInfo> todoLatestList = NSDBToDoInfoTools.getInstance().queryAnd(NSToDoInfoDao.Properties.Timestamp.gt(0), conditions, NSToDoInfoDao.Properties.Createtime, false, ITEM_COUNT);
        NSToDoToImEvent todoToImEvent = new NSToDoToImEvent();
        if (todoLatestList != null && todoLatestList.size() > 0) {
            NSToDoInfo toDoInfo = todoLatestList.get(0);
            long latestTimestamp = toDoInfo.getCreatetime();
            String title = toDoInfo.getTitle();
            String appname = toDoInfo.getAppname();
            todoToImEvent.setTimestamp(latestTimestamp);
            // The title is prefixed with the app name in brackets, so appname "HR" and title
            // "Leave" give "[HR] Leave".
            todoToImEvent.setTitle("[" + appname + "] " + title);
        }
        if (todoUnreadList != null && todoUnreadList.size() > 0) {
            int number = todoUnreadList.size();
            todoToImEvent.setNumber(number);
        } else {
            todoToImEvent.setNumber(0);
        }

        // The list is swapped only after the overall queries, so those still exclude every alone
        // app in the global list.
        if (aloneAppInfo != null) {
            aloneAppInfos = new ArrayList<>();
            aloneAppInfos.add(aloneAppInfo);
        }

        ArrayList<NSAloneAppMessageInfo> aloneAppMsgInfos = new ArrayList<>();
        for (NSAloneAppInfo info : aloneAppInfos) {
            String appid = info.getAppid();
            NSAloneAppMessageInfo msgInfo = new NSAloneAppMessageInfo();
            ArrayList<WhereCondition> conditionsAppid = new ArrayList<>();
            conditionsAppid.add(NSToDoInfoDao.Properties.Appid.eq(appid));
            // Per-app unread count, using the same Isread 0 rule as the overall count but
            // restricted to this appid.
            List<NSToDoInfo> appUnreadList = NSDBToDoInfoTools.getInstance().queryAnd(NSToDoInfoDao.Properties.Isread.eq(0),
                    conditionsAppid, NSToDoInfoDao.Properties.Createtime, false);
            List<NSToDoInfo> appLatestList = NSDBToDoInfoTools.getInstance().queryAnd(NSToDoInfoDao.Properties.Timestamp.gt(0),
                    conditionsAppid, NSToDoInfoDao.Properties.Createtime, false, ITEM_COUNT);
            // An app with no stored items keeps an unset title and timestamp and gets number 0.
            if (appLatestList != null && appLatestList.size() > 0) {
                NSToDoInfo toDoInfo = appLatestList.get(0);
                long latestTimestamp = toDoInfo.getCreatetime();
                String title = toDoInfo.getTitle();
                String appname = toDoInfo.getAppname();
                msgInfo.setTimestamp(latestTimestamp);
                msgInfo.setTitle("[" + appname + "] " + title);
            }
            if (appUnreadList != null && appUnreadList.size() > 0) {
                int number = appUnreadList.size();
                msgInfo.setNumber(number);
            } else {
                msgInfo.setNumber(0);
            }
            // The app info travels with its counts so that receivers can tell which alone app each
            // summary belongs to.
            msgInfo.setNsAloneAppInfo(info);
            aloneAppMsgInfos.add(msgInfo);
        }

        todoToImEvent.setAloneAppMessageInfos(aloneAppMsgInfos);
        EventBus.getDefault().post(todoToImEvent);
    }

    /**
     * For a null or empty appId, posts one event per app type returned by queryAppTypeInfo, each
     * holding that app's unread count. Otherwise it posts a single event for the given appId.
     */
    private void callbackToWorkbench(String appId) {
        if (TextUtils.isEmpty(appId)) {
            List<NSToDoTypeInfo> toDoTypes = NSDBToDoInfoTools.getInstance().queryAppTypeInfo();
            for (NSToDoTypeInfo info : toDoTypes) {
                String typeAppId = info.getAppId();
                int number = NSDBToDoInfoTools.getInstance().queryUnreadNumberByAppId(typeAppId);
                NSToDoToWorkbenchEvent event = new NSToDoToWorkbenchEvent();
                event.setNumber(number);
                event.setAppId(typeAppId);
                EventBus.getDefault().post(event);
            }
        } else {
            int number = NSDBToDoInfoTools.getInstance().queryUnreadNumberByAppId(appId);
            NSToDoToWorkbenchEvent event = new NSToDoToWorkbenchEvent();
            event.setNumber(number);
            event.setAppId(appId);
            EventBus.getDefault().post(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveWorkbenchEvent(NSWorkbenchToToDoEvent workbenchToToDoEvent) {
        // Opening an app marks its items read locally, then recomputes the IM summary and only
        // that app's workbench badge.
        if (workbenchToToDoEvent.getType() == NSWorkbenchToToDoEvent.OPEN_APP) {
            String appId = workbenchToToDoEvent.getAppId();
            //本地将该APP下的待办标记成已读
            NSDBToDoInfoTools.getInstance().updateReaded(appId);
            callBackToIM(null);
            callbackToWorkbench(appId);
        } else if (workbenchToToDoEvent.getType() == NSWorkbenchToToDoEvent.REFRESH_APP_ALL) {
            callBackToIM(null);
            callbackToWorkbench(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTodoRefreshEvent(NSImToToDoEvent event) {
        // The to-do event's types are compared with the constants defined on NSImToNoticeEvent.
        if (event.getType() == NSImToNoticeEvent.NETWORK_TYPE) {
            sendNetork();
        } else if (event.getType() == NSImToNoticeEvent.LOCAL_TYPE) {
            // The cases below are tested in order. Neither id nor app info means a full refresh,
            // an id alone refreshes one workbench badge, and any app info takes precedence and
            // narrows both the IM and workbench results to that app.
            if (event.getAppId() == null && event.getAloneAppInfo() == null) { //进界面
                callBackToIM(null);
                callbackToWorkbench(null);
            } else if (event.getAppId() != null && event.getAloneAppInfo() == null) {//进Workbench tab页
                callBackToIM(null);
                callbackToWorkbench(event.getAppId());
            } else if (event.getAloneAppInfo() != null) { //进入单独APP界面
                callBackToIM(event.getAloneAppInfo());
                callbackToWorkbench(event.getAloneAppInfo().getAppid());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveToDoPushEvent(NSTodoPushEvent todoPushEvent) {
        if (todoPushEvent != null) {
            // When no current activity exists, the push is only logged, with no refresh or
            // navigation.
            Activity topActivity = NSActivityManager.getScreenManager().currentActivity();
            if (topActivity != null) {
                Log.e(getClass().getSimpleName(), "top activity=" + topActivity.getClass().getName());
                //后台运行，需要打开到前台
                if (!NSSDKApplication.isActivityVisible()) {
                    Log.e(getClass().getSimpleName(), "start top activity");
                    // Relaunches the top activity's class with NEW_TASK and RESET_TASK_IF_NEEDED
                    // so the task comes forward while the app is not visible.
                    Intent intent3 = new Intent(Intent.ACTION_VIEW, null, topActivity, topActivity.getClass());
                    intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    topActivity.startActivity(intent3);
                    topActivity.setVisible(true);
                } else {
                    Log.e(getClass().getSimpleName(), "top activity is visible");
                }
                // Any exception from parsing the messages or from the fragment casts and
                // navigation is caught here and only printed.
                try {
                    JSONArray jsonArray = todoPushEvent.getMessages();
                    Log.e(getClass().getSimpleName(), jsonArray.toJSONString());
                    if (jsonArray != null && jsonArray.size() > 0) {
                        // Only the last message decides the action; with three messages, index 2
                        // is read.
                        JSONObject jsonObject = jsonArray.getJSONObject(jsonArray.size() - 1);
                        int messageType = jsonObject.getIntValue("messagetype");
                        String appid = jsonObject.getString("appid");
                        String appname = jsonObject.getString("appname");
                        if (messageType == 2) {//独立APP
                            //判断当前栈顶传入进行跳转逻辑
                            if (mFragment.isTopByTag((Activity) mContext, NSToDoMainFragment2.FRAGMENT_TAG)) {
                                // This cast relies on the tag check above having found
                                // NSToDoMainFragment2 on top.
                                NSToDoMainFragment2 fragment2 = (NSToDoMainFragment2) mFragment.getTopFragment();
                                //判断当前页面是独立APP
                                if (fragment2.isAloneApp() && fragment2.getAloneAppInfo().getAppid().equals(appid)) {
                                    //更新数据,更新列表
                                    EventBus.getDefault().post(new NSToDoContentRefreshEvent());
                                } else {
                                    // The alone-app page for this push is built from the pushed
                                    // appid and appname and opened through the router.
                                    NSToDoShowType showType = new NSToDoShowType();
                                    NSAloneAppInfo aloneAppInfo = new NSAloneAppInfo();
                                    aloneAppInfo.setAppid(appid);
                                    aloneAppInfo.setAppname(appname);
                                    showType.setAloneAppInfo(aloneAppInfo);
                                    NSRouter.navigateToFragment("/channel/tordara/todo/fragment2", showType);
                                }
                            } else {
                                NSToDoShowType showType = new NSToDoShowType();
                                NSAloneAppInfo aloneAppInfo = new NSAloneAppInfo();
                                aloneAppInfo.setAppid(appid);
                                aloneAppInfo.setAppname(appname);
                                showType.setAloneAppInfo(aloneAppInfo);
                                NSRouter.navigateToFragment("/channel/tordara/todo/fragment2", showType);
                            }
                        } else {//IM
                            //判断当前栈顶传入进行跳转逻辑
                            if (mFragment.isTopByTag((Activity) mContext, NSToDoMainFragment2.FRAGMENT_TAG)) {
                                //判断当前页面是否为独立APP
                                NSToDoMainFragment2 fragment2 = (NSToDoMainFragment2) mFragment.getTopFragment();
                                // A top page showing an alone app is replaced by the general to-do
                                // list with an empty show type, while a general list is refreshed
                                // in place.
                                if (fragment2.isAloneApp()) {
                                    NSRouter.navigateToFragment("/channel/tordara/todo/fragment2", new NSToDoShowType());
                                } else {
                                    EventBus.getDefault().post(new NSToDoContentRefreshEvent());
                                }
                            } else {
                                // The to-do page is not on top, so the general list is opened.
                                NSRouter.navigateToFragment("/channel/tordara/todo/fragment2", new NSToDoShowType());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(getClass().getSimpleName(), "top activity is null");
            }
        }
    }

    /**
     * Changes the given items in place and returns the same list. Any item with createtime 0 takes
     * its timestamp instead; for example, createtime 0 with timestamp 1700 becomes 1700, while
     * nonzero values are kept.
     */
    private List<NSToDoInfo> processToList(List<NSToDoInfo> toDoInfoList) {
        for (NSToDoInfo info : toDoInfoList) {
            if (info.getCreatetime() == 0) {
                info.setCreatetime(info.getTimestamp());
            }
        }
        return toDoInfoList;
    }
}
