/*
 * Shows the detail page of one app passed in as the base fragment's bundle info, and drives its
 * download, install, open and delete actions. onCreateView binds the views, registers with
 * EventBus, builds the download observer and click listeners, fills the texts and posts
 * GETAPPDETAIL to the fragment's handler. handleMessage sends the detail request and, on a
 * successful reply, stores nsGetAppDetailRspInfo and calls refreshAppDetail. resetInstallState
 * sets the operate button's text and whether that button, the progress ring or the uninstall link
 * shows; download updates and app-change events call it again. nsApplicationInfo and
 * nsGetAppDetailRspInfo are the state all of these share, and resetInstallState and
 * refreshAppDetail return early until the reply has set the latter.
 */
package com.obvivex.tordara.worktable.appmanage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.R2;
import com.obvivex.tordara.base.appmanager.NSApplication;
import com.obvivex.tordara.base.appmanager.NSApplicationTools;
import com.obvivex.tordara.base.download.DownloadObserver;
import com.obvivex.tordara.base.download.NSDownloadItemInfo;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.event.NSOpenAppEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.refreshlayout.header.progresslayout.NSProgressLayout;
import com.obvivex.tordara.worktable.entity.NotifyAppChangeEvent;
import com.obvivex.tordara.worktable.net.NSGetAppDetailReqEvent;
import com.obvivex.tordara.worktable.net.NSGetAppDetailReqInfo;
import com.obvivex.tordara.worktable.net.NSGetAppDetailRsp;
import com.obvivex.tordara.worktable.net.NSGetAppDetailRspInfo;
import com.obvivex.tordara.worktable.view.NSWorktableCustomCircleProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Reachable through the ARouter path below; the page expects its bundle info to be an
 * NSApplicationInfo, because initData casts it to that type.
 */
@Route(path = "/worktable/tordara/worktable/appdetail/fragment")
public class NSWorktableAppDetailFragment extends NSBaseBackFragment {
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.line_appImage_show)
    LinearLayout lineAppImageShow;
    @BindView(R2.id.text_item_listview_appname)
    TextView textItemListviewAppname;
    @BindView(R2.id.text_item_listview_apptype)
    TextView textItemListviewApptype;
    @BindView(R2.id.text_item_listview_appsize)
    TextView textItemListviewAppsize;
    /**
     * One button serves download, install, update and open; resetInstallState sets its text, and
     * the web-app branch of its click handler sets it to open.
     */
    @BindView(R2.id.btn_item_listview_appoperate)
    Button btnItemListviewAppoperate;
    /**
     * Shown only when the app is local or checkAndroidApk(appid, false) is true; a click asks for
     * confirmation and then deletes.
     */
    @BindView(R2.id.btn_appdetail_uninstall)
    TextView btnAppdetailUninstall;
    @BindView(R2.id.text_app_description)
    TextView textAppDescription;
    @BindView(R2.id.imageview_item_listview_appicon)
    ImageView imageviewItemListviewAppicon;
    /**
     * Takes the operate button's place while a download runs or is paused; its Starting or End
     * status also decides whether a tap pauses or resumes the task.
     */
    @BindView(R2.id.circleProgress)
    NSWorktableCustomCircleProgress circleProgress;
    /**
     * Returned by ButterKnife.bind; onDestroyView calls unbind on it to clear the view fields.
     */
    Unbinder unbinder;

    /**
     * Null until a successful detail reply arrives; updateflag 2 makes the page show open, and the
     * fragment sets it to 2 itself after adding a web app or on a matching change event.
     */
    NSGetAppDetailRspInfo nsGetAppDetailRspInfo;
    /**
     * The app passed in through mNSBaseBundleInfo and set by initData; the observer, the click
     * handlers and handleMessage all read its appid, apptype, filesize and other fields.
     */
    NSApplicationInfo nsApplicationInfo;
    /**
     * Added to the download manager in initView and removed in onDestroy; it is notified for tasks
     * of any app, so it filters them by appid.
     */
    DownloadObserver observer;

    public NSWorktableAppDetailFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Views are bound before anything uses them, then EventBus registration, the observer, the
     * listeners and initData follow; initView, initClickEvent and initData all read the bound
     * fields. The returned view is whatever attachToSwipeBack gives back for the inflated layout.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_worktable_fragment_appdetail, container, false);
        unbinder = ButterKnife.bind(this, view);

        nsTitleBar.initTitleBar(this);

        // Paired with unregister in onDestroyView; while registered, notifyAppChanged receives
        // NotifyAppChangeEvent posts, including the type 0 event this fragment posts after adding
        // a web app.
        EventBus.getDefault().register(this);
        initView(view);
        initClickEvent();
        initData();
        return attachToSwipeBack(view);
    }

    /**
     * 初始化 View
     */
    private void initView(View view) {
        nsTitleBar.title.setText(R.string.ns_worktable_string_appdetail);

        // 初始化刷新控件
        NSProgressLayout progressLayout = new NSProgressLayout(mActivity);
        progressLayout.setColorSchemeColors(mActivity.getResources().getColor(R.color.ns_pull_to_refresh_color));
        // An update is acted on only while circleProgress is not null (onDestroy and unbind both
        // null it) and the task's appid equals this page's appid, compared without case.
        observer = new DownloadObserver() {
            @Override
            public void update(NSDownloadTask task) {
                if (null != circleProgress) {

                    if (NSStringUtils.isNotEmpty(task.nsDownloadItemInfo.appid)) {
                        if (nsApplicationInfo.appid.equalsIgnoreCase(task.nsDownloadItemInfo.appid)) {
                            // On completion the app is marked local and takes the downloaded
                            // version when one is given, the ring hides, and resetInstallState
                            // recomputes the buttons; when it returns early because no reply has
                            // arrived, the following check still brings the operate button back.
                            if (task.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
                                nsApplicationInfo.isLocalApp = true;
                                if (NSStringUtils.isNotEmpty(task.nsDownloadItemInfo.appversion)){
                                    nsApplicationInfo.appversion = task.nsDownloadItemInfo.appversion;
                                }
                                circleProgress.setVisibility(View.GONE);
                                circleProgress.setStatus(NSWorktableCustomCircleProgress.Status.End);
                                resetInstallState();
                                if (btnItemListviewAppoperate.getVisibility() == View.GONE) {
                                    btnItemListviewAppoperate.setVisibility(View.VISIBLE);
                                }

                            } else if (task.downloadState == NSDownloadTask.NSDownloadState.ERROR) {
                            } else if (task.downloadState == NSDownloadTask.NSDownloadState.DOWNLOADING) {
                                // While downloading the ring replaces the button. The task's total
                                // size is set from nsApplicationInfo.filesize before getProgress
                                // is read, so progress is measured against the size from the app
                                // list.
                                if (circleProgress.getVisibility() == View.GONE) {
                                    circleProgress.setVisibility(View.VISIBLE);
                                }
                                btnItemListviewAppoperate.setVisibility(View.GONE);
                                circleProgress.setStatus(NSWorktableCustomCircleProgress.Status.Starting);
                                task.nsDownloadItemInfo.setTotalSize(nsApplicationInfo.filesize);
                                circleProgress.setProgress(task.nsDownloadItemInfo.getProgress());
                            }
                        }
                    }
                }
            }
        };
        NSDownloadManager.getInstance().addObserver(observer);
        // The operate button's text drops to 10 sp only when the locale's language code contains
        // "en"; other languages keep the layout size.
        if (getResources().getConfiguration().locale.getLanguage().contains("en")){
            btnItemListviewAppoperate.setTextSize(10);
        }
    }

    /**
     * 设置按钮事件
     */
    public void initClickEvent() {
        btnItemListviewAppoperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An app that is already local and has updateflag 2 is opened. Until the detail
                // response arrives, a local app is added or downloaded again instead.
                if (NSAppManager.getInstance()
                        .isLocal(nsApplicationInfo.appid) && nsGetAppDetailRspInfo != null && nsGetAppDetailRspInfo.updateflag == 2) {
                    NSOpenAppEvent nsOpenAppEvent = new NSOpenAppEvent();
                    nsOpenAppEvent.appid = nsApplicationInfo.appid;
                    nsOpenAppEvent.cleanMesage = true;
                    NSAppManager.getInstance()
                            .openApp(mActivity, nsOpenAppEvent);
                }else if (nsApplicationInfo.apptype == NSApplication.APPTYPE_HTML_NET) {
                    nsApplicationInfo.isLocalApp=true;
                    // 内置轻应用添加到数据库
                    NSApplicationTools.getInstance()
                            .insert(nsApplicationInfo.toLocalApplication(), true);
                    // 本地应用信息刷新到内存
                    NSAppManager.getInstance()
                            .refreshLocalApps();
                    // Type 0 is the only type notifyAppChanged reacts to.
                    NotifyAppChangeEvent event = new NotifyAppChangeEvent(0);
                    EventBus.getDefault()
                            .post(event);
                    btnItemListviewAppoperate.setText(R.string.ns_worktable_string_open);
                    btnAppdetailUninstall.setVisibility(View.VISIBLE);
                    // Setting updateflag to 2 sends the next tap to the open branch, but only once
                    // a reply exists; before that the tap comes here again and inserts the app
                    // once more.
                    if (nsGetAppDetailRspInfo != null) {
                        nsGetAppDetailRspInfo.updateflag = 2;
                    }
                } else {
                    // When checkAndroidApk(appid, true) is true the tap ends with no download; the
                    // delete path and resetInstallState pass false to the same call.
                    boolean isLocal = NSAppManager.getInstance()
                            .checkAndroidApk(nsApplicationInfo.appid, true);
                   if (isLocal){
                     return;
                   }
                    // 开始本地应用的下载
                    NSDownloadItemInfo item = new NSDownloadItemInfo(nsApplicationInfo.downloadurl, NSUserFileAccessor.APP_PATH);
                    item.appid = nsApplicationInfo.appid;
                    item.appversion = nsApplicationInfo.appversion;
                    NSDownloadManager.getInstance()
                            .downloadApp(item, false);
                }
            }
        });
        // The ring's status is the toggle: Starting means a tap pauses the task, any other status
        // resumes it, and the status changes only when pause or start returns true. The task is
        // looked up by appid on each tap.
        circleProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NSDownloadTask nsDownloadTask = NSDownloadManager.getInstance()
                        .getTaskByAppid(nsApplicationInfo.appid);
                if (circleProgress.getStatus() == NSWorktableCustomCircleProgress.Status.Starting) {
                    if (nsDownloadTask.pause()) {
                        circleProgress.setStatus(NSWorktableCustomCircleProgress.Status.End);
                    }
                } else {
                    if (nsDownloadTask.start()) {
                        circleProgress.setStatus(NSWorktableCustomCircleProgress.Status.Starting);
                    }
                }
            }
        });
        // 设置卸载按钮的点击事件


        btnAppdetailUninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.ns_sdk_str_tip_title)
                        .setMessage(R.string.ns_worktable_string_delete_tips)
                        .setPositiveButton(R.string.ns_sdk_str_ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int id) {
                                        // Taken while the fragment is still attached, because the
                                        // delayed task runs after closeFragment and needs a
                                        // context for uninstall.
                                        final Context mContext = getContext().getApplicationContext();
                                        dialog.cancel();
                                        closeFragment();
                                        // Deletion runs 200 ms later on a Handler bound to this
                                        // thread's looper, after the page has closed, and still
                                        // reads this fragment's nsApplicationInfo.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // 已下载未安装的apk直接删除文件，否则卸载应用
                                                boolean isLocal = NSAppManager.getInstance()
                                                        .checkAndroidApk(nsApplicationInfo.appid, false);
                                                // When checkAndroidApk(appid, false) is true only
                                                // the apk file at the path derived from the appid is
                                                // removed, if it exists. Otherwise an Android-type
                                                // app is also uninstalled, with installedtosandbox
                                                // equal to 1 passed as a flag, and the app of any
                                                // type is then removed through deleteApp.
                                                if (isLocal) {
                                                    String apkfilename = NSDownloadManager.getApkPathByPackageName(nsApplicationInfo.appid);
                                                    File file = new File(apkfilename);
                                                    if (file.exists()){
                                                        file.delete();
                                                    }
                                                }else {
                                                    if (nsApplicationInfo.apptype == NSApplication.APPTYPE_ANDROID) {
                                                        NSAppManager.uninstall(mContext, nsApplicationInfo.appid, nsApplicationInfo.installedtosandbox == 1);
                                                    }
                                                    NSAppManager.getInstance()
                                                            .deleteApp(nsApplicationInfo.appid);
                                                }

                                            }
                                        }, 200);

                                    }
                                })
                        .setNegativeButton(R.string.ns_sdk_str_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog mAlertDialog = builder.create();
                mAlertDialog.show();
            }
        });

    }

    /**
     * 初始化基本信息
     */
    protected void initData() {
        // Without bundle info nothing is filled in and no request is sent.
        if (mNSBaseBundleInfo != null) {
            nsApplicationInfo = (NSApplicationInfo) mNSBaseBundleInfo;
            textItemListviewAppname.setText(nsApplicationInfo.appname);
            textItemListviewApptype.setText(nsApplicationInfo.appcategoryname);
            textItemListviewAppsize.setText(nsApplicationInfo.getSizeAndInstallCount());
            textAppDescription.setText(nsApplicationInfo.summary);
            // The detail request is sent through the handler. See case GETAPPDETAIL in handleMessage.
            sendHandlerMessage(GETAPPDETAIL);
        }
    }

    /**
     * Combines three inputs: whether the app is local or checkAndroidApk(appid, false) holds, the
     * reply's updateflag, and any task for the reply's appid. Local or apk gives uninstall plus
     * install when the apk check holds, open when updateflag is 2, otherwise update; neither gives
     * download without uninstall. Example: a local app, no apk, updateflag 1 and no task shows
     * update and uninstall.
     */
    private void resetInstallState() {
        if (nsGetAppDetailRspInfo == null) {
            return;
        }
        NSDownloadTask nsDownloadTask = NSDownloadManager.getInstance()
                .getTaskByAppid(nsGetAppDetailRspInfo.appid);
        if (NSAppManager.getInstance()
                .isLocal(nsApplicationInfo.appid) || NSAppManager.getInstance()
                .checkAndroidApk(nsApplicationInfo.appid, false)){
            btnItemListviewAppoperate.setVisibility(View.VISIBLE);
            circleProgress.setVisibility(View.GONE);
            btnAppdetailUninstall.setVisibility(View.VISIBLE);
            boolean isLocal = NSAppManager.getInstance()
                    .checkAndroidApk(nsApplicationInfo.appid, false);
            if(isLocal){
                btnItemListviewAppoperate.setText(R.string.ns_worktable_string_install);
            }else if (nsGetAppDetailRspInfo.updateflag == 2) {
                btnItemListviewAppoperate.setText(R.string.ns_worktable_string_open);
            } else {
                btnItemListviewAppoperate.setText(R.string.ns_worktable_string_update);
            }
           } else {
            btnAppdetailUninstall.setVisibility(View.GONE);
            btnItemListviewAppoperate.setVisibility(View.VISIBLE);
            btnItemListviewAppoperate.setText(R.string.ns_worktable_string_download);
        }
        // Any task for this app hides the operate button; a paused one also shows the ring in End
        // status with progress measured against nsApplicationInfo.filesize. Tasks in other states
        // leave the ring for the observer's updates to drive.
        if (nsDownloadTask != null) {
            btnItemListviewAppoperate.setVisibility(View.GONE);
        }
        if (nsDownloadTask != null && nsDownloadTask.downloadState == NSDownloadTask.NSDownloadState.PAUSE) {
            btnItemListviewAppoperate.setVisibility(View.GONE);
            circleProgress.setVisibility(View.VISIBLE);
            circleProgress.setStatus(NSWorktableCustomCircleProgress.Status.End);
            nsDownloadTask.nsDownloadItemInfo.setTotalSize(nsApplicationInfo.filesize);
            circleProgress.setProgress(nsDownloadTask.nsDownloadItemInfo.getProgress());
        }
    }

    /**
     * 更新应用详情
     */
    private void refreshAppDetail() {

        // Runs only after a successful reply; it re-runs resetInstallState, loads the icon from
        // the download base URL plus artworkurl, takes the install count and summary from the
        // reply, then adds one ImageView per screenshot.
        if (nsGetAppDetailRspInfo == null) {
            return;
        }
        resetInstallState();
        Glide.with(getContext())
            .load(NSDownloadManager.getInstance()
                    .getDownloadBaseUrl() + nsApplicationInfo.artworkurl)
            .apply(NSImageUtil.requestOptionsIcon)
            .into(imageviewItemListviewAppicon);
        nsApplicationInfo.installedcount = nsGetAppDetailRspInfo.installedcount;
        textItemListviewAppsize.setText(nsApplicationInfo.getSizeAndInstallCount());

        textAppDescription.setText(nsGetAppDetailRspInfo.summary);
        List<Map<String, Object>> ListData;
        ListData = getdata(null);
        if (ListData.size() == 0) {
            lineAppImageShow.setVisibility(View.GONE);
        } else {
            lineAppImageShow.setVisibility(View.VISIBLE);
        }
        // Screenshots are 300 dp tall and 9/16 as wide; where 300 dp is 900 px the width is 900 *
        // 9 / 16 = 506 px after integer division. DiskCacheStrategy.NONE keeps these images out of
        // Glide's disk cache.
        int dp2px = NSUtils.convertDpToPixel(300, getContext());
        int width = (dp2px * 9) / 16;
        RequestOptions requestOptions = new RequestOptions().override(width, dp2px)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        for (int i = 0; i < ListData.size(); i++) {
            ImageView view = (ImageView) ListData.get(i)
                    .get("view");
            LinearLayout.LayoutParams lp;
            // The height is fixed at dp2px while the width wraps the image; setMargins takes
            // pixels, so the side margins are 15 px, not 15 dp.
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px);
            lp.setMargins(15, 0, 15, 0);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext())
                    .load((String) ListData.get(i)
                            .get("url"))
                    .apply(requestOptions)
                    .into(view);
            // Each call appends its screenshots after any children the container already holds.
            lineAppImageShow.addView(view, lp);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Nulling circleProgress makes later observer updates stop at their null check; the observer
     * is then removed from the download manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        circleProgress = null;
        NSDownloadManager.getInstance()
                .removeObserver(observer);
    }

    /**
     * Unbind clears the view fields and throws if run a second time, as the binding class shows;
     * unregistering here matches the register in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault()
                .unregister(this);
    }

    /**
     * 收到handle msg消息
     */
    @Override
    public void handleMessage(Message msg) {
        // GETAPPDETAIL builds and sends the request, Command_GETAPPDETAIL handles its reply, and
        // every other code goes to the base class.
        switch (msg.what) {

            case GETAPPDETAIL:
                NSGetAppDetailReqInfo nsGetAppDetailReqInfo = new NSGetAppDetailReqInfo();
                // appversion is sent only when the manager holds a local copy of the app;
                // otherwise the request carries just appid and apptype.
                NSApplication nsApplication = NSAppManager.getInstance().getLocalAppById(nsApplicationInfo.appid);
                nsGetAppDetailReqInfo.appid = nsApplicationInfo.appid;
                if (nsApplication != null) {
                    nsGetAppDetailReqInfo.appversion = nsApplication.appversion;
                }
                nsGetAppDetailReqInfo.apptype = nsApplicationInfo.apptype;
                sendHttpMsg(new NSGetAppDetailReqEvent(nsGetAppDetailReqInfo),
                        new NSGetAppDetailRsp());
                break;

            case NSResponseMsg.Command_GETAPPDETAIL:
                // The reply is used only when msg.obj is an NSGetAppDetailRsp. On failure its
                // message is toasted, replaced by an empty string when NSStringUtils.isEmpty
                // reports it empty.
                if (msg.obj instanceof NSGetAppDetailRsp) {
                    NSGetAppDetailRsp nsGetAppDetailRsp = (NSGetAppDetailRsp) msg.obj;
                    if (nsGetAppDetailRsp.isOK()) {
                        nsGetAppDetailRspInfo = nsGetAppDetailRsp.nsGetAppDetailRspInfo;
                        refreshAppDetail();
                    } else {
                        String resultMessage = nsGetAppDetailRsp.getResultMessage();
                        if (NSStringUtils.isEmpty(resultMessage)) {
                            resultMessage = "";
                        }
                        NSToast.show(resultMessage);
                    }
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);

    }

    /**
     * 获取截图显示数据，每张截图的地址由下载根地址和截图路径拼接而成
     *
     * @return 里面的Map包括图片路径 和ImageView为一组数据
     */
    public List<Map<String, Object>> getdata(ArrayList<String> picsUrl) {
        // URLs come from nsGetAppDetailRspInfo.screenshoturls, so this runs only after a reply is
        // stored. Each map holds the full "url" string and a new ImageView under "view", in
        // screenshot order; no screenshots give an empty list.
        List<Map<String, Object>> ListData = new ArrayList<>();
        String url = "";
        for (String string : nsGetAppDetailRspInfo.screenshoturls) {
            Map<String, Object> map = new HashMap<>();
            url = NSDownloadManager.getInstance()
                    .getDownloadBaseUrl() + string;
            map.put("url", url);
            map.put("view", new ImageView(getContext()));// 放置N张图片的N个ImageView
            ListData.add(map);
        }
        return ListData;
    }


    /**
     * Reacts only to type 0 events whose appid equals this page's appid, compared with case here
     * unlike in the observer, and sets updateflag to 2 so resetInstallState can show open.
     */
    @Subscribe
    public void notifyAppChanged(NotifyAppChangeEvent event) {
        if (0 == event.type) {
            if (NSStringUtils.isNotEmpty(event.appid) && event.appid.equals(nsApplicationInfo.appid)){
                if (nsGetAppDetailRspInfo != null) {
                    nsGetAppDetailRspInfo.updateflag = 2;
                }
                resetInstallState();
            }
        }
    }

    /**
     * The page name is read from a string resource, so it follows the device language.
     */
    @Override
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_app_detail);
    }
}
