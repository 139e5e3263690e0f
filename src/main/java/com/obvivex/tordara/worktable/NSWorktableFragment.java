/*
 * Builds a workbench screen: a four-column grid of banner, broadcast, app-category and news rows,
 * made from a server page template merged with desk-app categories. A refresh is a chain of
 * handler messages. GET_WORKTABLE_TEMPLATE stores the template in templateItems, and its success
 * sends GETDESKAPP with the local app list. The Command_GETDESKAPP reply saves the categories and
 * deletions, then calls refreshDeskApp to flatten everything into adapter rows. Pull-to-refresh,
 * showing the fragment again and initData all start the chain at step one, while
 * NotifyAppChangeEvent re-runs only the desk-app step. Taps come back through actionListener, and
 * a download observer, registered in onCreateView and removed in onDestroyView, forwards task
 * updates to the adapter.
 */
package com.obvivex.tordara.worktable;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.appmanager.NSApplication;
import com.obvivex.tordara.base.appmanager.NSApplicationTools;
import com.obvivex.tordara.base.bean.NSOpenModuleInfo;
import com.obvivex.tordara.base.bean.NSWebviewBundle;
import com.obvivex.tordara.base.download.DownloadObserver;
import com.obvivex.tordara.base.download.NSDownloadItemInfo;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.event.NSOpenAppEvent;
import com.obvivex.tordara.base.event.todo.NSToDoToWorkbenchEvent;
import com.obvivex.tordara.base.event.todo.NSWorkbenchToToDoEvent;
import com.obvivex.tordara.base.fragment.NSBaseMainFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSOaSetInfo;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.navigator.NSBarcodeScanner;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.channel.data.NSChannelContentParam;
import com.obvivex.tordara.channel.util.NSChannelUtil;
import com.obvivex.tordara.refreshlayout.NSRefreshListenerAdapter;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;
import com.obvivex.tordara.refreshlayout.header.progresslayout.NSProgressLayout;
import com.obvivex.tordara.worktable.adapter.NSWorktableItemAdapter;
import com.obvivex.tordara.worktable.adapter.data.NSBannerItem;
import com.obvivex.tordara.worktable.adapter.data.NSBannerModel;
import com.obvivex.tordara.worktable.adapter.data.NSBroadcastItem;
import com.obvivex.tordara.worktable.adapter.data.NSCategoryItem;
import com.obvivex.tordara.worktable.adapter.data.NSDeskAppItem;
import com.obvivex.tordara.worktable.adapter.data.NSDividerItem;
import com.obvivex.tordara.worktable.adapter.data.NSNewsItem;
import com.obvivex.tordara.worktable.adapter.data.NSWorktableItem;
import com.obvivex.tordara.worktable.appmanage.NSAppManager;
import com.obvivex.tordara.worktable.appmanage.NSDeskApp;
import com.obvivex.tordara.worktable.appmanage.NSDeskCategory;
import com.obvivex.tordara.worktable.entity.NotifyAppChangeEvent;
import com.obvivex.tordara.worktable.net.NSGetAppListReqEvent;
import com.obvivex.tordara.worktable.net.NSGetApplistReqInfo;
import com.obvivex.tordara.worktable.net.NSGetApplistRsp;
import com.obvivex.tordara.worktable.net.NSGetApplistRspInfo;
import com.obvivex.tordara.worktable.net.NSGetDeskAppReqEvent;
import com.obvivex.tordara.worktable.net.NSGetDeskAppReqInfo;
import com.obvivex.tordara.worktable.net.NSGetDeskAppRsp;
import com.obvivex.tordara.worktable.net.NSGetDeskAppRspInfo;
import com.obvivex.tordara.worktable.net.NSGetTemplateReqEvent;
import com.obvivex.tordara.worktable.net.NSGetTemplateRsp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered under this route path so NSRouter-style string navigation can open the fragment.
 */
@Route(path = "/worktable/tordara/worktable/fragment")
public class NSWorktableFragment extends NSBaseMainFragment{

    /**
     * Created in initView; onHiddenChanged and downloadObserver use it without a null check, so
     * they depend on onCreateView having run first.
     */
    private NSWorktableItemAdapter mAdapter;
    /**
     * Bound by ButterKnife in initView; the binding is released through unbinder in onDestroyView.
     */
    @BindView(R2.id.title)
    public NSTitleBar nsTitleBar;
    private NSTwinklingRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    Unbinder unbinder;
    /**
     * Raw template sections from the last successful template fetch; their order is the order of
     * the sections on screen.
     */
    private List<Object> templateItems = new ArrayList<>();
    /**
     * Replaced as a whole by each OK desk-app reply; refreshDeskApp only reorders it in place and
     * hands the same list to NSAppManager.
     */
    private List<NSDeskCategory> nsDeskCategoryList = new ArrayList<>();
    private RelativeLayout emptyView;
    /**
     * Stays null until the first OK desk-app reply; holds the apps that the same reply asks to be
     * removed locally.
     */
    private List<NSApplication> deleteApps;

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the visible hint on every resume while the fragment is visible, so whatever
        // setUserVisibleHint(true) triggers runs again.
        if (getUserVisibleHint()) {
            this.setUserVisibleHint(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again restarts the refresh chain; hiding it leaves desk-app edit
        // mode, so the grid is not still editable when it returns.
        if(!hidden) {
            sendHandlerMessage(GET_WORKTABLE_TEMPLATE);
        }else{
            if(mAdapter.isDeskAppEditMode()){
                mAdapter.setDeskAppEditMode(false);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_worktable_fragment_layout, container, false);

        // EventBus rejects a second register of the same subscriber; the view can be recreated
        // while unregister waits until onDestroy, so the guard is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // initView must come first: initData writes to nsTitleBar, and the observer added next
        // calls mAdapter, both created there.
        initView(view);
        initData();
        NSDownloadManager.getInstance().addObserver(downloadObserver);
        return view;
    }

    /**
     * Called by the download manager for each task update; the adapter finds and redraws the
     * matching app tile.
     */
    private DownloadObserver downloadObserver = new DownloadObserver() {
        @Override
        public void update(NSDownloadTask task) {
            mAdapter.updateDownloadState(task);
        }
    };

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);

        nsTitleBar.initTitleBar(this);

        refreshLayout = (NSTwinklingRefreshLayout)view.findViewById(R.id.refresh_layout);
        // Only pull-down is used; the header is a progress spinner tinted with the refresh colour.
        refreshLayout.setEnableLoadmore(false);
        NSProgressLayout progressView = new NSProgressLayout(mActivity);
        progressView.setColorSchemeColors(mActivity.getResources().getColor(R.color.ns_pull_to_refresh_color));
        refreshLayout.setHeaderView(progressView);
        refreshLayout.setOnRefreshListener(new NSRefreshListenerAdapter() {
            @Override
            public void onRefresh(NSTwinklingRefreshLayout twinklingRefreshLayout) {
                // Pull-down starts the chain at the template step; the spinner stops in the
                // GETDESKAPP reply or in the template error path.
                sendHandlerMessage(GET_WORKTABLE_TEMPLATE);
            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.ns_worktable_recyclerview);
        emptyView = (RelativeLayout) view.findViewById(R.id.ns_worktable_emptyview);

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        mRecyclerView.getItemAnimator().setChangeDuration(0);

        mAdapter = new NSWorktableItemAdapter();
        mAdapter.setActionListener(actionListener);
        // Stable ids let RecyclerView keep views tied to the same items across the full
        // notifyDataSetChanged in refreshDeskApp.
        mAdapter.setHasStableIds(true);

        // Four spans per row; the adapter's getSpanSize decides per position, so an item returning
        // 4 fills a whole row.
        final GridLayoutManager manager = new GridLayoutManager(mActivity, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.getSpanSize(position);
            }
        });

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // Any touch-down on the list leaves edit mode; returning false still lets scrolling and
        // item clicks receive the event.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    if(mAdapter.isDeskAppEditMode()){
                        mAdapter.setDeskAppEditMode(false);
                    }
                }
                return false;
            }
        });

        // The right title button requests the full app list; the Command_GETAPPLIST reply opens
        // the app store.
        nsTitleBar.rightImage1.setImageResource(R.drawable.ns_sdk_navback_work);
        nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
        nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendHandlerMessage(GETAPPLIST);
            }
        });
    }

    /**
     * Rebuilds all grid rows from templateItems and nsDeskCategoryList, then notifies the to-do
     * side, schedules background installs and applies the pending deletions. It is called only
     * from the OK desk-app reply, after both fields are set.
     */
    private void refreshDeskApp(){
        NSAppManager.getInstance().setNsDeskCategoryList(nsDeskCategoryList);

        // Moves the category whose id matches NOAPPCATEGORYUUI to the end of the list. The break
        // right after remove/add matters: continuing the for-each after the change would throw
        // ConcurrentModificationException.
        for(NSDeskCategory cate : nsDeskCategoryList){
            if(cate.categoryid.equalsIgnoreCase(NSDeskCategory.NOAPPCATEGORYUUI)){
                nsDeskCategoryList.remove(cate);
                nsDeskCategoryList.add(cate);
                break;
            }
        }

        // Flattens the sections in template order, putting dividers between blocks. For example, a
        // banner with two entries followed by an application section, with category A holding 3
        // apps and B holding none, gives Banner, Divider, Category A, 3 app tiles, Divider: 7
        // rows, with B skipped.
        List<NSWorktableItem> items = new ArrayList<>();
        for(Object object: templateItems){
            if(object instanceof NSGetTemplateRsp.BannerInfo){
                List<NSGetTemplateRsp.BannerItem> templateBannerItems = ((NSGetTemplateRsp.BannerInfo) object).items;
                List<NSBannerModel> models = new ArrayList<>();
                // A banner section whose items list is null or empty adds no row at all.
                if(templateBannerItems != null){
                    for(NSGetTemplateRsp.BannerItem templateItem: templateBannerItems){
                        models.add(new NSBannerModel(templateItem));
                    }
                    if(models.size() > 0){
                        appendDivider(items);
                        items.add(new NSBannerItem(models));
                        appendDivider(items);
                    }
                }
            }else if(object instanceof NSGetTemplateRsp.BroadcastInfo){
                appendDivider(items);
                items.add(new NSBroadcastItem((NSGetTemplateRsp.BroadcastInfo) object));
                appendDivider(items);

            }else if(object instanceof NSGetTemplateRsp.ApplicationInfo){
                if(nsDeskCategoryList != null){
                    for(NSDeskCategory category: nsDeskCategoryList){
                        if(category.deskapps != null && category.deskapps.size() > 0){
                            appendDivider(items);
                            items.add(new NSCategoryItem(category.categoryid, category.categoryname));
                            for(NSDeskApp app: category.deskapps){
                                items.add(new NSDeskAppItem(app));
                            }
                            appendDivider(items);
                        }
                    }
                }
            }else if(object instanceof NSGetTemplateRsp.NewsInfo){
                List<NSGetTemplateRsp.NewsItem> newsItems = ((NSGetTemplateRsp.NewsInfo) object).items;
                if(newsItems != null){
                    // Each news entry becomes its own row; appendDivider keeps a single divider
                    // between neighbouring entries.
                    for(NSGetTemplateRsp.NewsItem newsItem: newsItems) {
                        appendDivider(items);
                        items.add(new NSNewsItem(newsItem));
                        appendDivider(items);
                    }
                }
            }
        }

        // When the grid starts with a banner, the title bar border is hidden.
        if(items.size() > 0 && items.get(0) instanceof NSBannerItem){
            nsTitleBar.titleBarBorder.setVisibility(View.GONE);
        }else{
            nsTitleBar.titleBarBorder.setVisibility(View.VISIBLE);
        }

        // The empty view shows when no row was produced, for example when the template has no
        // sections or every section was empty.
        if(items.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
        mAdapter.setData(items);
        mAdapter.notifyDataSetChanged();
        //通知待办，应用更新了
        NSWorkbenchToToDoEvent workbenchToToDoEvent = new NSWorkbenchToToDoEvent();
        workbenchToToDoEvent.setType(NSWorkbenchToToDoEvent.REFRESH_APP_ALL);
        EventBus.getDefault().post(workbenchToToDoEvent);

        //延时启动桌面app下载
        postDelayed(new Runnable() {
            @Override
            public void run() {
                for(NSDeskCategory deskCategory: nsDeskCategoryList){
                    if(deskCategory != null && deskCategory.deskapps != null){
                        for(NSDeskApp deskApp: deskCategory.deskapps){
                            if(deskApp.installflag == 0 && !NSAppManager.getInstance().isLocal(deskApp.appid)) {
                                NSDownloadTask task = NSDownloadManager.getInstance().getTaskByAppid(deskApp.appid);
                                if((task == null || task.nsDownloadItemInfo == null) && (deskApp.apptype != NSApplication.APPTYPE_ANDROID || !NSAppManager.getInstance().isApkInstalling(deskApp.appid))){
                                    if(deskApp.apptype == NSApplication.APPTYPE_HTML_NET){
                                        NSApplicationTools.getInstance().insert(deskApp.toLocalApplication(), true);
                                        NSAppManager.getInstance().refreshLocalApps();
                                    }else {
                                        NSDownloadItemInfo info = new NSDownloadItemInfo(deskApp.downloadurl, NSUserFileAccessor.APP_PATH);
                                        info.appid = deskApp.appid;
                                        info.appversion = deskApp.appversion;
                                        NSDownloadManager.getInstance().downloadApp(info, false);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }, 500);
        //删除应用
        if(deleteApps != null && deleteApps.size() > 0){
            for(NSApplication application: deleteApps){
                NSAppManager.getInstance().deleteApp(application.appid);
            }
        }
    }


    /**
     * Never starts the list with a divider and never stacks two. For example, [] stays [],
     * [Banner] becomes [Banner, Divider], and [Banner, Divider] is unchanged; a trailing divider
     * can therefore remain at the end.
     */
    private void appendDivider(List<NSWorktableItem> items){
        if(items.size() == 0){
            return;
        }
        if(items.get(items.size() - 1) instanceof NSDividerItem){
            return;
        }
        items.add(new NSDividerItem());
    }

    private NSWorktableItemAdapter.ActionListener actionListener = new NSWorktableItemAdapter.ActionListener() {

        @Override
        public void onAppDelete(final NSDeskAppItem item) {
            final NSDeskApp deskApp = item.getDeskApp();
            if(NSAppManager.getInstance().isLocal(deskApp.appid)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(R.string.ns_sdk_str_tip_title)
                        .setMessage(R.string.ns_worktable_string_delete_tips)
                        .setPositiveButton(R.string.ns_sdk_str_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                NSAppManager.getInstance().deleteApp(deskApp.appid);
                                mAdapter.remove(item);
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(deskApp.apptype == NSApplication.APPTYPE_ANDROID) {
                                            NSAppManager.uninstall(mActivity, deskApp.appid, deskApp.installedtosandbox == 1);
                                        }
                                    }
                                },100);
                                // Both buttons end by cancelling the dialog, which also dismisses
                                // it.
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(R.string.ns_sdk_str_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
        @Override
        public void onOpenApp(NSDeskAppItem item) {
            final NSDeskApp deskApp = item.getDeskApp();
            if(deskApp.apptype == NSApplication.APPTYPE_INNERAPP){
                NSOpenModuleInfo info = new NSOpenModuleInfo();
                info.titleText = deskApp.appname;
                // Only the listed innerapp ids open something; any other built-in id falls through
                // to the return and does nothing.
                if(deskApp.appid.equals("innerapp.contact")) {
                    //联系人应用
                    NSRouter.navigateToFragment("/contact/tordara/contact/contact_display/fragment",info);
                }else if(deskApp.appid.equals("innerapp.moments")) {
                    //朋友圈应用
                    NSRouter.navigateToFragment("/moments/tordara/moments/fragment",info);
                }else if(deskApp.appid.equals("innerapp.content")){
                    //文档中心应用
                    NSRouter.navigateToFragment("/document/tordara/document/fragment", info);
                }else if(deskApp.appid.equals("innerapp.email")){
                    //邮件应用
                    NSRouter.navigateToActivity(mActivity, "/bemail/tordara/bemail/email_display/activity", info);
                }else if(deskApp.appid.equals("innerapp.scan")){
                    //扫描应用
                    NSBarcodeScanner.show(getChildFragmentManager());
                }else if(deskApp.appid.equals("innerapp.schedule")){
                    //日程应用, 跳转到邮件发过来的日程列表界面
                    NSRouter.navigateToActivity(mActivity, "/bemail/tordara/bemail/calendar_display/activity", info);
                }
                return;
            }

            // Any existing task ends the tap: a paused one is resumed, and a running or
            // other-state one is left alone, so no second download starts.
            NSDownloadTask task = NSDownloadManager.getInstance().getTaskByAppid(deskApp.appid);
            if(task != null){
                if(task.downloadState == NSDownloadTask.NSDownloadState.PAUSE){
                    task.start();
                }
                return;
            }

            if(NSAppManager.getInstance().isLocal(deskApp.appid)) {
                NSOpenAppEvent event = new NSOpenAppEvent();
                event.appid = deskApp.appid;
                // Opens the app with cleanMesage set to true.
                event.cleanMesage = true;
                NSAppManager.getInstance().openApp(mActivity, event);
            }else{
                // The installing toast does not return; the flow still continues to the install or
                // download branch below.
                if(NSAppManager.getInstance().isApkInstalling(deskApp.appid)){
                    NSToast.show(getString(R.string.ns_worktable_installing_please_wait));
                }

                // HTML_NET apps are registered locally without a download, and the grid is redrawn
                // so the tile shows its new state.
                if(deskApp.apptype == NSApplication.APPTYPE_HTML_NET){
                    NSApplicationTools.getInstance().insert(deskApp.toLocalApplication(), true);
                    NSAppManager.getInstance().refreshLocalApps();
                    mAdapter.notifyDataSetChanged();
                }else {
                    // When checkAndroidApk returns true, the download is not started.
                    if (NSAppManager.getInstance().checkAndroidApk(deskApp.appid, true)) {
                        return;
                    }

                    NSDownloadItemInfo info = new NSDownloadItemInfo(deskApp.downloadurl, NSUserFileAccessor.APP_PATH);
                    info.appid = deskApp.appid;
                    info.appversion = deskApp.appversion;
                    NSDownloadManager.getInstance().downloadApp(info, false);
                }
            }
        }

        @Override
        public void onBannerClick(NSBannerModel bannerModel) {
            String url = bannerModel.getBannerItem().logo_link;
            if(NSStringUtils.isNotEmpty(url)) {
                NSWebviewBundle info = new NSWebviewBundle(url);
                NSRouter.navigateToActivity(mActivity, "/worktable/tordara/worktable/webview/activity", info);
            }
        }


        @Override
        public void onBroadcastClick(String url) {
            if(NSStringUtils.isNotEmpty(url)) {
                NSWebviewBundle info = new NSWebviewBundle(url);
                NSRouter.navigateToActivity(mActivity, "/worktable/tordara/worktable/webview/activity", info);
            }
        }

        @Override
        public void onNewsClick(NSNewsItem item) {
            NSGetTemplateRsp.NewsData newsData = item.getNewsItem().data;
            if(newsData == null){
                return;
            }

            NSOaSetInfo setInfo = NSGlobal.getInstance().getOaSetInfo();
            if(setInfo == null){
                return;
            }

            String contentid = newsData.message_uuid;
            String url = String.format("https://%1$s:%2$s/cas/subcontentdownload?contentid=%3$s", setInfo.getIp(),
                    setInfo.getPort(), newsData.message_uuid);
            String title = newsData.message_title;
            String desc = "";
            // Plain string concatenation, so any separator has to be part of the base URL or of
            // the icon id already.
            String iconURL = NSDownloadManager.getInstance().getDownloadBaseUrl()+newsData.message_icon_id;
            String channelName = newsData.channel_name;

            NSChannelContentParam contentParam = new NSChannelContentParam(contentid, url, title, desc, iconURL, channelName);
            NSChannelUtil.startContentFragment(mActivity, contentParam);
        }
    };

    @Override
    public void onLeftButtonClick() {
        pop();


        NSKeyboardUtil.closeKeyboard(mActivity);

    }

    /**
     * When opened as a module with a title, the title is shown and the back arrow stays. Otherwise
     * this is the main tab and the back arrow is hidden. Local apps are reloaded before the first
     * request, because GETDESKAPP sends them.
     */
    protected void initData() {
        if(mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSOpenModuleInfo){
            NSOpenModuleInfo openModuleInfo = (NSOpenModuleInfo) mNSBaseBundleInfo;
            String title = openModuleInfo.titleText;
            nsTitleBar.title.setText(title);
        }else{
            nsTitleBar.leftImage.setVisibility(View.GONE);
        }
        NSAppManager.getInstance().refreshLocalApps();

        sendHandlerMessage(GET_WORKTABLE_TEMPLATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        NSDownloadManager.getInstance().removeObserver(downloadObserver);

        unbinder.unbind();

        if(mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case NSResponseMsg.Command_GETDESKAPP:
                // Reply to the desk-app request sent from GETDESKAPP. It replaces the category list and
                // the pending deletions, then rebuilds the grid. The refresh spinner stops whether
                // or not the reply was OK, so a failed request never leaves it spinning.
                if(msg.obj instanceof NSGetDeskAppRsp){
                    NSGetDeskAppRsp deskAppRsp = (NSGetDeskAppRsp)msg.obj;
                    if(deskAppRsp.isOK()) {
                        NSGetDeskAppRspInfo nsGetDesktAppRspInfo = deskAppRsp.nsGetDesktAppRspInfo;
                        nsDeskCategoryList = nsGetDesktAppRspInfo.deskcategory;
                        deleteApps = nsGetDesktAppRspInfo.deleteapps;
                        refreshDeskApp();

                    }else{
                        String errmsg = deskAppRsp.getResultMessage();
                        // An empty or missing result message is shown as an empty toast.
                        NSToast.show(NSStringUtils.isEmpty(errmsg)? "": errmsg);

                    }
                }
                refreshLayout.finishRefreshing();
                break;
            case NSResponseMsg.Command_GETAPPLIST:
                // On OK, the list is stored in NSAppManager and the same info is handed to the app
                // store route; errors only show a toast, because no spinner is involved.
                if(msg.obj instanceof NSGetApplistRsp){
                    NSGetApplistRsp rsp = (NSGetApplistRsp)msg.obj;
                    if(rsp.isOK()) {
                        NSGetApplistRspInfo info = rsp.nsGetApplistRspInfo;
                        NSAppManager.getInstance().setApplicationInfos(info.applicationInfos);
                        NSRouter.navigateToFragment("/worktable/tordara/worktable/appstore/fragment", info);

                    }else{
                        String errmsg = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(errmsg)? "": errmsg);
                    }
                }
                break;
            // Refresh chain, step one: fetch the page template. On success it moves on to GETDESKAPP,
            // and only that reply stops the spinner. On error the spinner is stopped here, because
            // the chain ends.
            case GET_WORKTABLE_TEMPLATE:
                sendHttpMsg(new NSGetTemplateReqEvent(), new NSGetTemplateRsp(){
                    @Override
                    public void onSuccess(List<Object> objects) {
                        // The template is replaced only on success, so a failed fetch keeps the
                        // previous sections for later rebuilds.
                        templateItems.clear();
                        templateItems.addAll(objects);
                        sendHandlerMessage(GETDESKAPP);
                    }

                    @Override
                    public void onError(String msg) {
                        NSToast.show(msg);
                        refreshLayout.finishRefreshing();
                    }
                });

                break;
            // Asks for the full app list; the Command_GETAPPLIST reply opens the app store with it.
            case GETAPPLIST:
                NSGetApplistReqInfo info = new NSGetApplistReqInfo();
                // Sends an empty request info; the reply is handled under Command_GETAPPLIST.
                sendHttpMsg(new NSGetAppListReqEvent(info), new NSGetApplistRsp());

                break;
            case GETDESKAPP:
                NSGetDeskAppReqInfo deskAppReqInfo = new NSGetDeskAppReqInfo();
                // Sends the current local app list; the reply is handled under Command_GETDESKAPP.
                deskAppReqInfo.applications.addAll(NSAppManager.getInstance().getLocalAppList());
                sendHttpMsg(new NSGetDeskAppReqEvent(deskAppReqInfo), new NSGetDeskAppRsp());
                break;
        }
    }

    @Subscribe
    public void notifyAppChanged(NotifyAppChangeEvent event){
        sendHandlerMessage(GETDESKAPP);
    }

    @Subscribe
    public void notifyAppTodoChanged(NSToDoToWorkbenchEvent event){
        // mAdapter is null until initView runs, so events that arrive earlier are dropped.
        if(mAdapter != null){
            mAdapter.updateAppTodoState(event);
        }
    }

    @Override
    protected String getPageName() {
        // Reads the page name from the contact module's string resources.
        return NSUtils.getString(com.obvivex.tordara.contact.R.string.ns_sdk_event_worktable);
    }
}
