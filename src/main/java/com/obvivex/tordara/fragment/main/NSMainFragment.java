/*
 * Runs the main tabbed screen shown after login. It builds one bottom-bar tab and one child
 * fragment for each module entry, picks the starting tab from the login's default page, and hands
 * itself to each feature bridge. Setup runs in two phases: onCreateView builds the views and
 * starts push, location, device management, the vCard request and the update prompt, and
 * onActivityCreated then sets up the bridges, the child fragments, verification and the loading
 * pages. Events from other modules update tab badges, switch tabs, toggle the cover, or start app
 * installs and agenda lookups, while requests and network replies go through handleMessage by
 * message code. initFragment must run before the view is created, and tab positions index straight
 * into mFragments and mModuleInfoList.
 */
package com.obvivex.tordara.fragment.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordara.mdm.NSMDMManager;
import com.obvivex.tordara.R;
import com.obvivex.tordara.activity.NSWelcomeActivityNew;
import com.obvivex.tordara.base.appmanager.NSApplication;
import com.obvivex.tordara.base.appmanager.NSApplicationTools;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.bean.NSWebviewBundle;
import com.obvivex.tordara.base.bridge.NSSDKBridge;
import com.obvivex.tordara.base.db.dao.helper.NSSDKDaoHelper;
import com.obvivex.tordara.base.download.NSDownloadItemInfo;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.event.NSOpenAppEvent;
import com.obvivex.tordara.base.event.NSOpenCalendarAppEvent;
import com.obvivex.tordara.base.event.NSPopWindowDismissEvent;
import com.obvivex.tordara.base.event.NSSwitchMainTabEvent;
import com.obvivex.tordara.base.event.NSTabMessageUnreadEvent;
import com.obvivex.tordara.base.event.email.NSEmailUnreadMarkEvent;
import com.obvivex.tordara.base.event.moments.NSLatestArticleEvent;
import com.obvivex.tordara.base.event.push.NSAppInstallPushEvent;
import com.obvivex.tordara.base.fragment.NSBaseMainFragment;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSModuleInfo;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.net.agendamessages.bean.NSGetAgendaDetailRspInfo;
import com.obvivex.tordara.base.net.agendamessages.req.NSGetAgendaDetailReqEvent;
import com.obvivex.tordara.base.net.agendamessages.rsp.NSGetAgendaDetailRsp;
import com.obvivex.tordara.base.net.getidentifycode.bean.NSGetIdentifyCodeBundleInfo;
import com.obvivex.tordara.base.net.getvcard.bean.NSGetVcardRspInfo;
import com.obvivex.tordara.base.net.getvcard.req.NSGetVcardInfoReq;
import com.obvivex.tordara.base.net.getvcard.rsp.NSGetVcardInfoRsp;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.net.login.bean.NSMainFragmentBundleInfo;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.service.NSMeetingServiceProvider;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.util.NSAppUpdateUtil;
import com.obvivex.tordara.base.util.NSBroadcastUtil;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.view.bottombar.NSBottomBar;
import com.obvivex.tordara.base.view.bottombar.NSBottomBarTab;
import com.obvivex.tordara.base.view.popwindow.NSScheduleReminderManager;
import com.obvivex.tordara.bemail.NSBeMailApp;
import com.obvivex.tordara.bemail.NSBeMailBridge;
import com.obvivex.tordara.calendar.bridge.NSCalendarlBridge;
import com.obvivex.tordara.channel.bridge.NSChannelBridge;
import com.obvivex.tordara.channel.bridge.NSNoticeBridge;
import com.obvivex.tordara.channel.bridge.NSToDoBridge;
import com.obvivex.tordara.contact.common.NSContactBridge;
import com.obvivex.tordara.message.fragment.NSImListFragment;
import com.obvivex.tordara.moments.common.NSMomentsBridge;
import com.obvivex.tordara.moments.event.NSTranslucentCoverEvent;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.permissionsdk.AfterPermissionGranted;
import com.obvivex.tordara.permissionsdk.util.NSPermissionsUtils;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;
import com.obvivex.tordara.pwd.common.NSFingerprintUtil;
import com.obvivex.tordara.pwd.common.NSPatternUtil;
import com.obvivex.tordara.pwd.common.NSPwdBridge;
import com.obvivex.tordara.receiver.NSPushBroadcastReceiver;
import com.obvivex.tordara.worktable.appmanage.NSAppManager;
import com.obvivex.tordara.worktable.appmanage.NSApplicationInfo;
import com.obvivex.tordara.worktable.appmanage.NSDeskApp;
import com.obvivex.tordara.worktable.entity.NotifyAppChangeEvent;
import com.obvivex.tordara.worktable.fragment.NSWebviewFragment;
import com.obvivex.tordara.worktable.net.NSGetAppDetailReqEvent;
import com.obvivex.tordara.worktable.net.NSGetAppDetailReqInfo;
import com.obvivex.tordara.worktable.net.NSGetAppDetailRsp;
import com.obvivex.tordara.worktable.net.NSGetAppDetailRspInfo;
import com.obvivex.sdk.push.common.NSConstants;
import com.obvivex.sdk.push.tcp.NSTcpEventHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers this fragment under a route path so NSRouter can build it from the path string alone.
 */
@Route(path = "/tordara/fragment/main")
public class NSMainFragment extends NSBaseMainFragment {
    /**
     * Passed to setFragmentTag in onCreate; it is the full class name.
     */
    public static String FRAGMENT_TAG = NSMainFragment.class.getName();
    /**
     * Child fragments in module order, indexed by bottom-bar tab position. It is null until
     * initFragment runs and is only filled in onActivityCreated.
     */
    private List<NSSupportFragment> mFragments = null;
    /**
     * Each entry becomes one tab in initView and one child fragment in onActivityCreated. A size
     * of exactly one hides the bottom bar everywhere it is checked.
     */
    ArrayList<NSModuleInfo> mModuleInfoList = new ArrayList<>();

    /**
     * Stays 0 when no module alias matches the login's default page.
     */
    public int firstIndex = 0;

    /**
     * Shown or hidden by NSTranslucentCoverEvent; a tap on it posts NSPopWindowDismissEvent so
     * open pop windows can close.
     */
    @BindView(R.id.translucent_cover)
    RelativeLayout mTranslucentCover;

    /**
     * Notice, to-do and channel bridges are created for every login, with no ability check, so
     * onDestroyView can call destory on them without null checks.
     */
    NSNoticeBridge noticeBridge;
    NSToDoBridge toDoBridge;
    //Notification
    NSChannelBridge channelBridge;
    //moments
    NSMomentsBridge mMomentBridge;
    // email;
    NSBeMailBridge bemailBridge;
    // pwd
    private NSPwdBridge mPwdBridge;
    // contact
    private NSContactBridge contactBridge;
    // calendar
    NSCalendarlBridge calendarlBridge;
    // meeting
    private Object mMeetingBridgeInstance;
    // share
    private Object shareBridge;
    // VPN360
    private Object vpn360Bridge;

    /**
     * Taken from mNSBaseBundleInfo at the end of initView. A WELCOME type turns on the
     * verification page and the phone-binding prompts.
     */
    private NSMainFragmentBundleInfo nsMainFragmentBundleInfo;

    /**
     * Any message delivered to this handler ends the process with System.exit, whatever its code.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            System.exit(0);
        }
    };

    /**
     * Message code that handleMessage routes to exitApp, which releases global state before the
     * process ends.
     */
    private final int EXIT_APP = 100;

    /**
     * Looked up by id in initView; the event handlers below null-check it before touching tabs.
     */
    private NSBottomBar mBottomBar;

    /**
     * Set on each tab selection. It receives forwarded onHiddenChanged calls and, when it is a web
     * view fragment, the tabHiden call on unselect. It is null until the first selection.
     */
    NSSupportFragment activeFragment;

    /**
     * Holds a calendar event between openCalendarApp and the AGENDADETAIL case of handleMessage,
     * which clears it once the request is sent. A second event arriving before that overwrites the
     * first.
     */
    NSOpenCalendarAppEvent nsOpenCalendarAppEvent;

    /**
     * Uses GONE rather than INVISIBLE, so the bar takes no layout space while hidden.
     */
    public void hideBottomBar() {
        mBottomBar.setVisibility(View.GONE);
    }

    /**
     * Callers need not check the module count: with a single module this keeps the bar hidden
     * instead of showing it.
     */
    public void showBottomBar() {
        if (mModuleInfoList.size() == 1) {
            hideBottomBar();
        } else {
            mBottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 新建实例方法
     */
    public static NSMainFragment newInstance() {
        // Attaching an empty Bundle means getArguments returns a non-null Bundle for this
        // instance.
        Bundle args = new Bundle();

        NSMainFragment fragment = new NSMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化fragment
     */
    public void initFragment(ArrayList<NSModuleInfo> mModuleInfoList) {
        // Copies the caller's list instead of keeping it, so later changes to that list don't
        // reach the tabs. Clearing first means a second call replaces the modules rather than
        // appending to them.
        this.mModuleInfoList.clear();
        this.mModuleInfoList.addAll(mModuleInfoList);
        // Always a fresh, empty list; child fragments are only added to it in onActivityCreated.
        mFragments = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the tag before any view exists, using the class-name constant.
        setFragmentTag(FRAGMENT_TAG);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.ns_fragment_main, container, false);
        // initView registers for events and builds the tabs from mModuleInfoList, so initFragment
        // must already have filled that list.
        initView(view);
        initData();

        // The GETVCARDINFO case of handleMessage sends the vCard request, and its
        // Command_GetVcardInfo case stores the reply.
        sendHandlerMessage(GETVCARDINFO);
        // Shows the update dialog when the login asks for it, then runs the phone-binding check.
        processAppUpdate();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When there is no login info, the ability list, policies and server address all stay
        // null, and every ability-gated module below is skipped.
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        NSLoginRspInfo.AbilityList abilityList = null;
        NSLoginRspInfo.Policy policies = null;
        NSLoginRspInfo.ServerAddress serverAddress = null;
        if (loginInfo != null) {
            abilityList = loginInfo.getAbilitylist();
            policies = loginInfo.getPolicies();
            serverAddress = loginInfo.getServeraddress();
        }

        // Each bridge is a per-activity instance given this fragment, so the modules can act on
        // the main screen.
        noticeBridge = NSNoticeBridge.getInstance(getActivity());
        noticeBridge.setFragment(this);
        toDoBridge = NSToDoBridge.getInstance(getActivity());
        toDoBridge.setFragment(this);
        channelBridge = NSChannelBridge.getInstance(getActivity());
        channelBridge.setFragment(this);

        // The moments bridge exists only when momentsability is 1; otherwise mMomentBridge stays
        // null, which is why onDestroyView checks it.
        if (abilityList != null && abilityList.getMomentsability() == 1) {
            // Init moments module
            mMomentBridge = NSMomentsBridge.getInstance(getActivity());
            mMomentBridge.setFragment(this);
            mMomentBridge.requestLatestArticle();
        }

        // Init emails module
        bemailBridge = NSBeMailBridge.getInstance(getActivity());
        // The mail bridge is set up for every login, with no ability check.
        bemailBridge.setFragment(this);

        // Init pwd module
        mPwdBridge = NSPwdBridge.getInstance(getActivity());
        // The password bridge is set up for every login, and onDestroyView destroys it.
        mPwdBridge.setFragment(this);

        // Init contact module
        contactBridge = NSContactBridge.getInstance();

        // Init calendar module
        if (abilityList != null && abilityList.getCalendarability() == 1) {
            // Created only when calendarability is 1; onDestroyView never touches calendarlBridge.
            calendarlBridge = NSCalendarlBridge.getInstance(getActivity());
            calendarlBridge.setFragment(this);
        }

        // Applies the web contents debugging switch from the OA settings before any web view tab
        // is built.
        setWebDebugDebug();

        // Init meeting module
        if (abilityList != null && abilityList.getAvmeetingability() == 1
                && policies != null && serverAddress != null)
            initMeeting(policies.getMeetingclientid(),
                    policies.getMeetingclientsecretkey(),
                    policies.getMeetingorgcode(),
                    serverAddress.getAvurl(),
                    policies.getMeetingmax(), policies.getMeetingmaxusers(), policies.getMeetingmaxvideos());

        // Init share module
        initShareModule();

        // Init 360vpn module;
        init360VPNModule();

        // The scan does not stop at the first match, so the last match wins. With aliases [a, b,
        // a] and default page a, firstIndex ends at 2.
        for (int i = 0; i < mModuleInfoList.size(); i++) {
            if (mModuleInfoList.get(i).getAlias().equals(NSGlobalSet.getLoginInfo().getDefaultpage())) {
                firstIndex = i;
            }
        }

        // 主界面的fragment个数在onActivityCreated里确定
        if (mModuleInfoList != null && mModuleInfoList.size() > 0) {
            // Only the starting module's fragment is built first, as a probe. If a child fragment
            // of the same class already exists, the framework has restored the children after a
            // recreation.
            NSModuleInfo nsModuleInfo = mModuleInfoList.get(firstIndex);
            NSSupportFragment fragment = NSRouter.createFragment(NSGlobalSet.getRouterPathByCode(nsModuleInfo.getType()), nsModuleInfo);
            // A null probe fragment counts as not restored, which leads to the fresh-build branch.
            boolean isRestoreFragment = fragment != null && findChildFragment(fragment.getClass()) != null;
            // Fresh start: build one fragment per module, skip modules whose router path yields no
            // fragment, and load them all as root fragments.
            if(!isRestoreFragment) {
                for (int i = 0; i < mModuleInfoList.size(); i++) {
                    NSModuleInfo nsModuleInfo2 = mModuleInfoList.get(i);
                    NSSupportFragment fragment2 = NSRouter.createFragment(NSGlobalSet.getRouterPathByCode(nsModuleInfo2.getType()), nsModuleInfo2);

                    if(fragment2 != null) {
                        mFragments.add(fragment2);
                    }
                }
                // A zero-length array argument lets toArray allocate an array of the right size.
                NSSupportFragment[] fragments = mFragments.toArray(new NSSupportFragment[0]);
                // firstIndex is a position in the module list but is passed as a position in the
                // fragment array, so the two agree only when no earlier module was skipped.
                loadMultipleRootFragment(R.id.ns_tab_container, firstIndex, fragments);
            }
            else {
               // Restored case: a new fragment is built only to learn each module's class, and the
               // existing child of that class is reused so its saved state is kept. Two modules
               // with the same fragment class map to the same restored child.
               for (int i = 0; i < mModuleInfoList.size(); i++) {
                    NSModuleInfo nsModuleInfo2 = mModuleInfoList.get(i);
                    NSSupportFragment fragment2 = NSRouter.createFragment(NSGlobalSet.getRouterPathByCode(nsModuleInfo2.getType()), nsModuleInfo2);

                    if(fragment2 != null) {
                        // 恢复fragment状态
                        NSSupportFragment resumeFragment = findChildFragment(fragment2.getClass());
                        mFragments.add(resumeFragment);
                    }
                }
            }
            // Selects the starting tab so the bar matches the fragment shown.
            mBottomBar.setCurrentItem(firstIndex);
            // Only the first fragment is checked. needTabShow is set only when the starting tab is
            // index 0 and that fragment is a web view fragment.
            NSSupportFragment fragment2 = mFragments.get(0);
            if (firstIndex == 0 && fragment2 instanceof NSWebviewFragment) {
                ((NSWebviewFragment)fragment2).needTabShow = true;
            }

            // Repeats initView's single-module check, so the bar stays hidden after the fragments
            // load.
            if (mModuleInfoList.size() == 1) {
                hideBottomBar();
            }
        }

        // Clears both static fields on NSFingerprintUtil on every start, before toVerifyPage reads
        // the pattern and fingerprint settings.
        NSFingerprintUtil.PREF_FINGERPRINT = null;
        NSFingerprintUtil.PREF_PATTERN = null;

        // The verification page is only checked for a WELCOME launch. toVerifyPage opens it only
        // if a pattern or fingerprint is turned on.
        if (nsMainFragmentBundleInfo != null && nsMainFragmentBundleInfo.getType() == NSMainFragmentBundleInfo.WELCOME) {
            // 如果开启密码或者指纹，则进入认证界面
            toVerifyPage();
        }

        // 请求web引导页数据， 此处判断界面非退出那种情况,去展示广告页
        NSSDKBridge.getInstance().processLoadingImages(mActivity);
        // Loading images and ad images are requested on every start of this screen.
        NSSDKBridge.getInstance().processAdImages(mActivity);
        // The loading-image link opens at most once. The static flag is cleared after navigation,
        // so a later onActivityCreated, such as after a recreation, does not reopen it.
        if (NSWelcomeActivityNew.canOpenLoadingImageUrl && !TextUtils.isEmpty(NSWelcomeActivityNew.loadingImageUrl)) {
            NSWebviewBundle nsWebviewBundle = new NSWebviewBundle(NSWelcomeActivityNew.loadingImageUrl);
            NSRouter.navigateToActivity(mActivity, "/worktable/tordara/worktable/webview/activity",nsWebviewBundle);
            NSWelcomeActivityNew.canOpenLoadingImageUrl = false;
        }

        // Ad image loading runs last, after the loading-image checks.
        NSSDKBridge.getInstance().loadAdImg();
    }

    private void initView(View view) {
        // Registration here is undone in onDestroyView, so subscribers only fire while the view
        // exists. Sticky subscribers also receive the last matching event posted before
        // registration.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this, view);
        // The bottom bar is looked up by id and not bound with the cover.
        mBottomBar = (NSBottomBar) view.findViewById(R.id.ns_main_bottomBar);

        if (mModuleInfoList != null && mModuleInfoList.size() > 0) {
            for (int i = 0; i < mModuleInfoList.size(); i++) {
                NSModuleInfo nsModuleInfo = mModuleInfoList.get(i);
                // A module whose icon lookup returns 0 or less gets no tab, which shifts tab
                // positions against mModuleInfoList and mFragments.
                if (NSGlobalSet.getModuleIconByCode(nsModuleInfo) > 0) {
                    NSBottomBarTab tabItem = new NSBottomBarTab(mActivity, NSGlobalSet.getModuleIconByCode(nsModuleInfo),
                            NSGlobalSet.getModuleClickIconByCode(nsModuleInfo), nsModuleInfo.getName());
                    // The tab type is the value the event handlers match against, for example
                    // "message", "moments" or "email", and the value NSSwitchMainTabEvent targets.
                    tabItem.setType(nsModuleInfo.getType());
                    mBottomBar.addItem(tabItem);
                }
            }
            // A single module hides the bar at once; showBottomBar keeps the same rule later.
            if (mModuleInfoList.size() == 1) {
                mBottomBar.setVisibility(View.GONE);
            }
        }

        // All three callbacks use the tab position as a direct index into mFragments.
        mBottomBar.setOnTabSelectedListener(new NSBottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // Recorded before the show/hide call so onHiddenChanged and onTabUnselected can
                // reach the current tab's fragment.
                activeFragment = mFragments.get(position);

                // Shows the chosen tab's fragment and hides the previous one, swapping children
                // without rebuilding them.
                showHideFragment(mFragments.get(position), mFragments.get(prePosition));

                // Web view fragments are told when their tab is shown, matching the tabHiden call
                // on unselect.
                if (activeFragment instanceof NSWebviewFragment) {
                    ((NSWebviewFragment) activeFragment).tabShow();
                }

                NSModuleInfo info = mModuleInfoList.get(position);

            }

            @Override
            public void onTabUnselected(int position) {
                // Acts on whatever activeFragment holds; the position argument is not used.
                if (activeFragment instanceof NSWebviewFragment) {
                    ((NSWebviewFragment) activeFragment).tabHiden();
                }
            }

            @Override
            public void onTabReselected(int position) {
                // Tapping the message tab again scrolls its list to the top; reselecting any other
                // tab does nothing.
                NSSupportFragment nsSupportFragment = mFragments.get(position);
                if (nsSupportFragment instanceof NSImListFragment) {
                    ((NSImListFragment) nsSupportFragment).scrollToTop();
                }
            }
        });

        // The base bundle info is cast to NSMainFragmentBundleInfo, so setBundleInfo must be given
        // that type or the cast throws ClassCastException.
        if (mNSBaseBundleInfo != null) {
            nsMainFragmentBundleInfo = (NSMainFragmentBundleInfo) mNSBaseBundleInfo;
        }
    }

    /**
     * Runs in onCreateView right after initView; each start-up step is independent and is guarded
     * by login flags or permission results.
     */
    protected void initData() {

        // Start the push service
        startPush();

        // 启动定位
        if (NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getLocationstatus() == 1
                && NSPermissionsUtils.requestPermission(this, 135, new String[][]{NSPermissionsUtils.LOCATION})) {
            // Starts at once when requestPermission returns true. Request code 135 matches the
            // @AfterPermissionGranted value on startLocation.
            startLocation();
        }

        //启动MDM
        if (NSGlobalSet.getLoginInfo() != null) {
            // Device management needs both an ability list with mdmability 1 and location
            // permission, which it requests under code 136.
            boolean mdmEnable = NSGlobalSet.getLoginInfo().getAbilitylist() != null
                    && NSGlobalSet.getLoginInfo().getAbilitylist().getMdmability() == 1;
            if (mdmEnable && NSPermissionsUtils.requestPermission(this, 136, new String[][]{NSPermissionsUtils.LOCATION})) {
                startInit();
            }
        }

        // Asks for the inbox unread count each time this runs.
        NSBeMailApp.requestInboxUnreadCount(getContext());
    }
    /**
     * Bound to permission request 136 from initData.
     */
    @AfterPermissionGranted(136)
    public void startInit() {
        // 信安业务 初始化
        NSMDMManager.getDmInstance().init(getActivity());
    }

    /**
     * Bound to permission request 135 from initData.
     */
    @AfterPermissionGranted(135)
    public void startLocation() {
        // 启动定位mdm
        NSMDMManager.getDmInstance().startDeviceLocation(getActivity());
    }

    private void startPush() {
        // Call PushApplication method through reflection, execute the operation of starting push service
        try {
            // The push class is looked up by name, so this fragment needs no compile-time
            // reference to it. Any failure, including the class being absent, is only logged and
            // never stops start-up.
            Class<?> mDelegateClass = Class.forName("com.obvivex.sdk.push.NSPushApplication");
            Method m = mDelegateClass.getMethod("startPush", Activity.class);
            // The null receiver means startPush is invoked as a static method, with the current
            // activity as its argument.
            m.invoke(null, getActivity());
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    /**
     * Sticky, so an unread count posted before registration is still applied. Every tab of type
     * "message" gets the count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEventMainThread(NSTabMessageUnreadEvent messageEvent) {
        if (messageEvent != null) {
            if (mBottomBar != null && mBottomBar.getTabCount() > 0) {
                for (NSBottomBarTab tabItem : mBottomBar.getBottomBarTab()) {
                    if (tabItem.getType().equals("message")) {
                        tabItem.setUnreadCount(messageEvent.unreadCount);
                    }
                }
            }
        }
    }

    /**
     * Sets or clears the new-content mark on each tab of type "moments", from isHasNew.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLatestArticleEvent(NSLatestArticleEvent latestArticleEvent) {
        mBottomBar.getItem(mBottomBar.getCurrentItemPosition());

        if (latestArticleEvent != null) {
            if (mBottomBar != null && mBottomBar.getTabCount() > 0) {
                for (NSBottomBarTab tabItem : mBottomBar.getBottomBarTab()) {
                    if (tabItem.getType().equals("moments")) {
                        tabItem.setUnreadMark(latestArticleEvent.isHasNew());
                    }
                }
            }
        }
    }

    /**
     * Sets or clears the unread mark on each tab of type "email", from hasNew.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEmailUnreadMarkEvent(NSEmailUnreadMarkEvent emailUnreadMarkEvent) {
        if (emailUnreadMarkEvent != null) {
            if (mBottomBar != null && mBottomBar.getTabCount() > 0) {
                for (NSBottomBarTab tabItem : mBottomBar.getBottomBarTab()) {
                    if (tabItem.getType().equals("email")) {
                        tabItem.setUnreadMark(emailUnreadMarkEvent.hasNew());
                    }
                }
            }
        }
    }

    /**
     * No thread mode is given, so this runs on the posting thread; the agenda request itself is
     * sent later, from handleMessage.
     */
    @Subscribe
    public void openCalendarApp(NSOpenCalendarAppEvent calendarAppEvent) {
        nsOpenCalendarAppEvent = calendarAppEvent;
        sendHandlerMessage(AGENDADETAIL);
    }

    /**
     * For each pushed app there are three cases: it is already local (toast only), it is known
     * from app info or the desk cache (confirm, then download), or it is unknown (confirm, then
     * fetch its details before downloading).
     */
    @Subscribe
    public void installPushApp(NSAppInstallPushEvent appInstallPushEvent) {
        // Each array element is one pushed app, with at least an appid and optionally appname,
        // appversion and apptype.
        JSONArray array = appInstallPushEvent.getMessages();
        for (int i = 0; i < array.size(); i++) {
            final JSONObject pushJson = array.getJSONObject(i);
            final String appid = pushJson.getString("appid");
            String appName = null;
            // appname is optional; a lookup failure leaves it null, and it is then joined into the
            // texts as is.
            try {
                appName = pushJson.getString("appname");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An entry with an empty appid is skipped without any message.
            if (!NSStringUtils.isEmpty(appid)) {
                // An app that is already local is not downloaded again; a success toast is shown
                // instead.
                if (NSAppManager.getInstance().isLocal(appid)) {
                    NSToast.show(appName + getString(R.string.ns_sdk_app_install_success));
                } else {
                    // Known app info gives the download URL directly, so the confirm dialog leads
                    // straight to a download.
                    NSApplicationInfo applicationInfo = NSAppManager.getInstance().getApplicationInfoById(appid);
                    if (applicationInfo != null) {
                        // 弹出是否安装
                        final NSDownloadItemInfo item = new NSDownloadItemInfo(applicationInfo.downloadurl,
                                NSUserFileAccessor.APP_PATH);
                        item.appid = applicationInfo.appid;
                        item.appname = applicationInfo.appname;
                        showInstallConfirmDialog(item);
                    } else {
                        // 首先查看缓存中是否已经有了
                        NSDeskApp item = NSAppManager.getInstance().getDeskAppById(appid);
                        if (item != null) {
                            final NSDownloadItemInfo info = new NSDownloadItemInfo(item.downloadurl, NSUserFileAccessor.APP_PATH);
                            info.appname = item.appname;
                            info.appid = item.appid;
                            showInstallConfirmDialog(info);
                        } else {
                            // Neither source knows the app, so after confirmation the server's app
                            // detail is fetched, and its reply in handleMessage starts the
                            // download or local insert.
                            final String finalAppName = appName;
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(R.string.ns_sdk_str_tip_title)
                                    .setMessage(finalAppName + getString(R.string.ns_worktable_string_install_pushapp_tip))
                                    .setPositiveButton(R.string.ns_sdk_str_ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            getContext().getApplicationContext();
                                            String appversion = null;
                                            try {
                                                // appversion is optional and stays null when it is
                                                // missing.
                                                appversion = pushJson.getString("appversion");
                                            } catch (Exception e) {
                                                // version is optional
                                            }
                                            // getIntValue gives 0 for a missing key rather than
                                            // throwing, so the default of 1 survives only when the
                                            // conversion itself fails.
                                            int apptype = 1;
                                            try {
                                                apptype = pushJson.getIntValue("apptype");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            dialog.cancel();

                                            NSGetAppDetailReqInfo getAppDetailReqInfo = new NSGetAppDetailReqInfo();
                                            getAppDetailReqInfo.appid = appid;
                                            getAppDetailReqInfo.appversion = appversion;
                                            getAppDetailReqInfo.apptype = apptype;
                                            NSGetAppDetailReqEvent getAppDelDetailEvent = new NSGetAppDetailReqEvent(getAppDetailReqInfo);
                                            // The response object carries the requested apptype,
                                            // because the Command_GETAPPDETAIL case reads it to
                                            // choose between a local insert and a download.
                                            NSGetAppDetailRsp nsGetAppDeleteRsp = new NSGetAppDetailRsp();
                                            nsGetAppDeleteRsp.apptype = apptype;
                                            sendHttpMsg(getAppDelDetailEvent, nsGetAppDeleteRsp);
                                        }
                                    }).setNegativeButton(R.string.ns_sdk_str_cancel, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Used for apps whose download URL is already known; Cancel just closes the dialog.
     */
    void showInstallConfirmDialog(final NSDownloadItemInfo nsDownloadItemInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(R.string.ns_sdk_str_tip_title)
                .setMessage(nsDownloadItemInfo.appname
                        + getString(R.string.ns_worktable_string_install_pushapp_tip))
                .setPositiveButton(R.string.ns_sdk_str_ok,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                                NSToast.show(getString(R.string.ns_document_str_startdownload) + nsDownloadItemInfo.appname);
                                // The download starts 500 ms after the toast, on a Handler bound
                                // to the click thread's looper.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        NSDownloadManager.getInstance().downloadApp(
                                                nsDownloadItemInfo, false);
                                    }
                                }, 500);

                            }
                        })
                .setNegativeButton(R.string.ns_sdk_str_cancel,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * 处理MessageActivity等点击后的事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEventMainThread(NSSwitchMainTabEvent event) {
        // Sticky, so a tab switch requested before registration still applies. Every tab whose
        // type equals the target is selected in turn, so with duplicates the last one stays
        // selected.
        if (event != null) {
            if (mBottomBar != null && mBottomBar.getTabCount() > 0) {
                for (int i = 0; i < mBottomBar.getBottomBarTab().size(); i++) {
                    if (mBottomBar.getBottomBarTab().get(i).getType().equals(event.getTarget())) {
                        mBottomBar.setCurrentItem(i);
                    }
                }
            }
        }
    }

    /**
     * popup show and dismiss
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(NSTranslucentCoverEvent event) {
        // The click listener is set again on every event, whether the cover is being shown or
        // hidden.
        if (event.isShow()) {
            mTranslucentCover.setVisibility(View.VISIBLE);
        } else {
            mTranslucentCover.setVisibility(View.GONE);
        }
        mTranslucentCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NSPopWindowDismissEvent());
            }
        });
    }


    @Override
    public void onDestroyView() {
        // Unregistering first stops events from reaching this fragment while its bridges are being
        // destroyed below.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        noticeBridge.destory();
        toDoBridge.destory();
        channelBridge.destory();

        // mMomentBridge is only created when the moments ability is on, so it may be null here.
        if (mMomentBridge != null)
            mMomentBridge.destroy();

        bemailBridge.destroy();

        mPwdBridge.destroy();

        contactBridge.destroy();
        // Called even when initMeeting skipped setup, which leaves the meeting delegate to handle
        // an uninitialised state.
        destroyMeeting();

        destroyShareModule();

        destroy360VPNModule();

        // Resets the TCP push connection as the last teardown step.
        NSTcpEventHandler.getInstance().sendEmptyMessage(NSConstants.EVENT_CONNECTION_RESET);
    }

    /**
     * Does nothing when no meeting service is found. The values come from the login's policies and
     * server address.
     */
    private void initMeeting(String meetingClientId, String meetingClientSecretKey, String meetingOrgCode, String vtmUrl, int meetingMax, int meetingMaxUsers, int meetingMaxVideos) {
        NSMeetingServiceProvider.Delegate delegate = NSServiceProviders.getMeetingService();
        if (!delegate.isServiceFound()) {
            return;
        }
        delegate.initMeeting(mActivity, meetingClientId, meetingClientSecretKey, meetingOrgCode, vtmUrl, meetingMax, meetingMaxUsers, meetingMaxVideos);
        delegate.setFragment(this);
    }

    /**
     * No isServiceFound check is made here, unlike in initMeeting.
     */
    private void destroyMeeting() {
        NSMeetingServiceProvider.Delegate delegate = NSServiceProviders.getMeetingService();
        delegate.destroyMeeting();
    }

    private void initShareModule() {
        try {
            // The share bridge is reached by name with no compile-time reference. The calls go
            // getInstance, then setFragment, then init, and init runs on the instance getInstance
            // returned.
            Class<?> shareBridgeClass = Class.forName("com.obvivex.tordara.plus.share.NSShareBridge");

            Method m = shareBridgeClass.getMethod("getInstance");
            m.setAccessible(true);
            shareBridge = m.invoke(null);

            Method m2 = shareBridgeClass.getMethod("setFragment", NSSupportFragment.class);
            m2.setAccessible(true);
            // The null receiver means setFragment is invoked as a static method, with this
            // fragment as its argument.
            m2.invoke(null, this);

            Method m3 = shareBridgeClass.getMethod("init");
            m3.setAccessible(true);
            m3.invoke(shareBridge);
        } catch (ClassNotFoundException e) {
            NSLog.e(e.getMessage());
        } catch (NoSuchMethodException e) {
            NSLog.e(e.getMessage());
        } catch (IllegalAccessException e) {
            NSLog.e(e.getMessage());
        } catch (InvocationTargetException e) {
            // A missing class or method, or an exception thrown inside a bridge method (wrapped as
            // InvocationTargetException), is logged and start-up continues.
            NSLog.e(e.getMessage());
        }

    }

    /**
     * Fetches the instance again through getInstance rather than reusing shareBridge, and
     * overwrites that field before calling destroy.
     */
    private void destroyShareModule() {
        try {
            Class<?> shareBridgeClass = Class.forName("com.obvivex.tordara.plus.share.NSShareBridge");

            Method m = shareBridgeClass.getMethod("getInstance");
            m.setAccessible(true);
            shareBridge = m.invoke(null);

            Method m2 = shareBridgeClass.getMethod("destroy");
            m2.setAccessible(true);
            m2.invoke(shareBridge);
        } catch (ClassNotFoundException e) {
            NSLog.e(e.getMessage());
        } catch (NoSuchMethodException e) {
            NSLog.e(e.getMessage());
        } catch (IllegalAccessException e) {
            NSLog.e(e.getMessage());
        } catch (InvocationTargetException e) {
            NSLog.e(e.getMessage());
        }

    }

    @Override
    public void handleMessage(Message msg) {
        // Handles two kinds of code: internal request codes (GETVCARDINFO, AGENDADETAIL, EXIT_APP)
        // that send work out, and NSResponseMsg reply codes whose msg.obj holds the parsed
        // response.
        switch (msg.what) {
            case GETVCARDINFO:
                // The overrides only call super; the result is handled when the reply arrives
                // under Command_GetVcardInfo.
                sendHttpMsg(new NSGetVcardInfoReq(), new NSGetVcardInfoRsp() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
                break;
            case NSResponseMsg.Command_GetVcardInfo:
                if (msg.obj instanceof NSGetVcardInfoRsp) {
                    NSGetVcardInfoRsp nsGetVcardInfoRsp = (NSGetVcardInfoRsp) msg.obj;
                    // On success the vCard is saved to preferences; otherwise the server message
                    // is shown as a toast.
                    if (nsGetVcardInfoRsp.isOK()) {
                        NSGetVcardRspInfo nsGetVcardRspInfo = nsGetVcardInfoRsp.getNSGetVcardRspInfo();
                        NSAppPreferences.getInstance().saveVcard(nsGetVcardRspInfo.getVcardinfo());
                    } else {
                        String resultMessage = nsGetVcardInfoRsp.getResultMessage();
                        // A null or empty message still produces a toast, with empty text.
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case NSResponseMsg.Command_GETAPPDETAIL:
                // insert db when get appdetail
                if (msg.obj instanceof NSGetAppDetailRsp) {
                    NSGetAppDetailRsp rsponse = (NSGetAppDetailRsp) msg.obj;
                    if (rsponse.isOK()) {
                        NSGetAppDetailRspInfo appDetailRspInfo = rsponse.nsGetAppDetailRspInfo;
                        NSApplication mApplication = appDetailRspInfo.toLocalApplication();
                        mApplication.apptype = rsponse.apptype;

                        // apptype 3 is recorded in the local database and announced without
                        // downloading anything; every other type is downloaded.
                        if (rsponse.apptype == 3) {
                            NSApplicationTools.getInstance().insert(mApplication, true);

                            // 刷新本地应用用户信息缓存
                            NSAppManager.getInstance().refreshLocalApps();

                            // 发出全局通知
                            NotifyAppChangeEvent notifyAppChangeEvent = new NotifyAppChangeEvent(0);
                            notifyAppChangeEvent.appid = mApplication.appid;
                            EventBus.getDefault().post(notifyAppChangeEvent);
                        } else {
                            // The download item carries the converted local application so the
                            // download manager has its full details.
                            NSToast.show(getString(R.string.ns_document_str_startdownload) + appDetailRspInfo.appname);

                            NSDownloadItemInfo item = new NSDownloadItemInfo(appDetailRspInfo.downloadurl,
                                    NSUserFileAccessor.APP_PATH);
                            item.appid = appDetailRspInfo.appid;
                            item.appname = appDetailRspInfo.appname;
                            item.appversion = appDetailRspInfo.appversion;
                            item.apptype = rsponse.apptype;
                            item.nsApplication = mApplication;
                            NSDownloadManager.getInstance().downloadApp(
                                    item, false);
                        }
                    } else {
                        String resultMessage = rsponse.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case AGENDADETAIL:
                // Sends at most one request per stored event; clearing it makes a repeated
                // AGENDADETAIL message send nothing.
                if (nsOpenCalendarAppEvent != null) {
                    sendHttpMsg(new NSGetAgendaDetailReqEvent(nsOpenCalendarAppEvent.agendaid), new NSGetAgendaDetailRsp());
                    nsOpenCalendarAppEvent = null;
                }
                break;
            case NSResponseMsg.Command_AGENDADETAIL:
                if (msg.obj instanceof NSGetAgendaDetailRsp) {
                    NSGetAgendaDetailRsp nsGetAgendaDetailRsp = (NSGetAgendaDetailRsp) msg.obj;
                    if (nsGetAgendaDetailRsp.isOK()) {
                        NSGetAgendaDetailRspInfo nsGetAgendaDetailRspInfo = nsGetAgendaDetailRsp.nsGetAgendaDetailRspInfo;
                        // Returns silently when the agenda, its info or its calendar app is
                        // missing.
                        if (nsGetAgendaDetailRspInfo == null || nsGetAgendaDetailRspInfo.agendaInfo == null || nsGetAgendaDetailRspInfo.calendarappinfo == null) {
                            return;
                        }
                        NSOpenAppEvent nsOpenAppEvent = new NSOpenAppEvent();
                        nsOpenAppEvent.appid = nsGetAgendaDetailRspInfo.calendarappinfo.getAppid();
                        nsOpenAppEvent.appname = nsGetAgendaDetailRspInfo.calendarappinfo.getAppname();
                        nsOpenAppEvent.scheme = nsGetAgendaDetailRspInfo.agendaInfo.param;
                        nsOpenAppEvent.apptype = nsGetAgendaDetailRspInfo.calendarappinfo.getApptype();
                        nsOpenAppEvent.installTip = nsGetAgendaDetailRspInfo.calendarappinfo.getAppname() + getString(R.string.ns_app_install_success);
                        NSServiceProviders.getWorktableService().openApp(mActivity, nsOpenAppEvent);
                        // Closes the schedule reminder pop window only when the calendar app is
                        // installed locally, after openApp has been asked to open it.
                        if (NSAppManager.getInstance().isLocal(nsOpenAppEvent.appid)) {
                            NSScheduleReminderManager.getInstance().closeSchedulePopWindow(String.valueOf(nsGetAgendaDetailRspInfo.agendaInfo.agendaid));
                        }

                    } else {
                        String resultMessage = nsGetAgendaDetailRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            // exitApp releases file, database, IM and global state, then finishes the activity and
            // exits the process.
            case EXIT_APP:
                exitApp();
                break;
            default:
                break;
        }
    }

    private void toVerifyPage() {
        // The verification page opens if either a pattern or a fingerprint is on; a missing
        // fingerprint preference counts as off.
        boolean patternOn = NSPatternUtil.isPatternOn(mActivity);
        boolean fingerOn = NSFingerprintUtil.getPreference(mActivity, "fingerprint", false);
        if (patternOn || fingerOn) {
            NSRouter.navigateToActivity(mActivity, "/pwd/verification/activity");
        }
    }


    /**
     * False until the first onResume of this instance; it keeps the app_start broadcast to once
     * per instance.
     */
    private boolean resumed;

    /**
     * Lifecycle
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!resumed) {
            // The explicit Intent is addressed to NSPushBroadcastReceiver, with the app_start
            // action.
            Intent intent = new Intent(mActivity, NSPushBroadcastReceiver.class);
            intent.setAction("com.obvivex.tordara.plus.action.app_start");
            NSBroadcastUtil.sendBroadcastCompat(mActivity, intent);

            resumed = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes the hidden state on to the current tab's fragment, which is hidden or shown along
        // with this one.
        if (activeFragment != null) {
            activeFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back sends the app to the home screen instead of closing this fragment; returning true
        // consumes the event.
        NSActivityUtil.backToDesk(mActivity);
        return true;
    }

    @Override
    public void closeWindow() {

    }

    /**
     * Releases state in order: user files, the DAO, the IM service, then all globals. The activity
     * finishes before the process exits.
     */
    private void exitApp() {
        NSUserFileAccessor.release();
        NSSDKDaoHelper.getInstance().resetDao();
        NSServiceProviders.getIMService().destroy();

        // 清除所有全局变量
        NSGlobalSet.release();

        mActivity.finish();
        System.exit(0);
    }

    /**
     * When updateflag is 1, processBindPhone runs once right after the dialog is shown and again
     * if Cancel is pressed. Choosing update calls normalUpdate only.
     */
    private void processAppUpdate() {
        final NSLoginRspInfo nsLoginInfo = NSGlobalSet.getLoginInfo();
        if (nsLoginInfo != null && nsLoginInfo.getUpdateflag() == 1) {
            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(mActivity).setTitle(getResources().getString(R.string.ns_more_about_dialog_title))
                    .setMessage(nsLoginInfo.getReleasenotes()).setPositiveButton(getResources().getString(R.string.ns_more_about_dialog_confirm), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    NSAppUpdateUtil.normalUpdate(mActivity, nsLoginInfo.getUpdateurl(), null);
                }
            }).setNegativeButton(getResources().getString(R.string.ns_more_about_dialog_cancle), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    processBindPhone();
                }
            }).create();
            alertDialog.show();
        }
        processBindPhone();
    }

    /**
     * Applies only to WELCOME launches. bindstatus 1 and 2 open the same bind page with different
     * types, and any other value opens nothing.
     */
    private void processBindPhone() {
        if (nsMainFragmentBundleInfo != null && nsMainFragmentBundleInfo.getType() == NSMainFragmentBundleInfo.WELCOME) {
            NSLoginRspInfo nsLoginInfo = NSGlobalSet.getLoginInfo();
            if (nsLoginInfo.getBindstatus() == 1) {//提示绑定
                NSGetIdentifyCodeBundleInfo mNSGetIdentifyCodeBundleInfo = new NSGetIdentifyCodeBundleInfo();
                mNSGetIdentifyCodeBundleInfo.setType(NSGetIdentifyCodeBundleInfo.WELCOME_BIND);
                NSRouter.navigateToFragment("/more/tordara/more/bind/new/fragment", mNSGetIdentifyCodeBundleInfo);
            } else if (nsLoginInfo.getBindstatus() == 2) {//强制绑定
                NSGetIdentifyCodeBundleInfo mNSGetIdentifyCodeBundleInfo = new NSGetIdentifyCodeBundleInfo();
                mNSGetIdentifyCodeBundleInfo.setType(NSGetIdentifyCodeBundleInfo.WELCOME_BIND_FORCE);
                NSRouter.navigateToFragment("/more/tordara/more/bind/new/fragment", mNSGetIdentifyCodeBundleInfo);
            }
        }
    }

    private void setWebDebugDebug() {
        // Web contents debugging is a process-wide WebView switch. Without OA settings, the
        // current state is left as it is.
        if (NSGlobal.getInstance().getOaSetInfo() != null){
            if (NSGlobal.getInstance().getOaSetInfo().isWebViewDebug()){
                WebView.setWebContentsDebuggingEnabled(true);
            }else{
                WebView.setWebContentsDebuggingEnabled(false);
            }

        }
    }

    /**
     * Must be called before onCreateView, because initView reads mNSBaseBundleInfo when it creates
     * the view.
     */
    public void setBundleInfo(NSBaseBundleInfo nsBaseBundleInfo) {
        this.mNSBaseBundleInfo = nsBaseBundleInfo;
    }


    /**
     * Follows the same by-name pattern as initShareModule, but only getInstance and init are
     * called, with no setFragment.
     */
    private void init360VPNModule() {
        try {
            Class<?> shareBridgeClass = Class.forName("com.obvivex.tordara.vpn360.bridge.NS360VPNBridge");

            Method m = shareBridgeClass.getMethod("getInstance");
            m.setAccessible(true);
            vpn360Bridge = m.invoke(null);

            Method m3 = shareBridgeClass.getMethod("init");
            m3.setAccessible(true);
            m3.invoke(vpn360Bridge);
        } catch (ClassNotFoundException e) {
            NSLog.e(e.getMessage());
        } catch (NoSuchMethodException e) {
            NSLog.e(e.getMessage());
        } catch (IllegalAccessException e) {
            NSLog.e(e.getMessage());
        } catch (InvocationTargetException e) {
            NSLog.e(e.getMessage());
        }

    }

    /**
     * Fetches the instance again through getInstance, overwriting vpn360Bridge, and then calls
     * destroy on it; any failure is only logged.
     */
    private void destroy360VPNModule() {
        try {
            Class<?> shareBridgeClass = Class.forName("com.obvivex.tordara.vpn360.bridge.NS360VPNBridge");

            Method m = shareBridgeClass.getMethod("getInstance");
            m.setAccessible(true);
            vpn360Bridge = m.invoke(null);

            Method m2 = shareBridgeClass.getMethod("destroy");
            m2.setAccessible(true);
            m2.invoke(vpn360Bridge);
        } catch (ClassNotFoundException e) {
            NSLog.e(e.getMessage());
        } catch (NoSuchMethodException e) {
            NSLog.e(e.getMessage());
        } catch (IllegalAccessException e) {
            NSLog.e(e.getMessage());
        } catch (InvocationTargetException e) {
            NSLog.e(e.getMessage());
        }

    }
}
