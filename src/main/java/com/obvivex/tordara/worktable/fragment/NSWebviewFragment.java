/*
 * Shows an HTML5 page in a WebView for the worktable: a remote URL, a locally installed HTML5 app
 * that is first checked against the server and downloaded if needed, or a window that another page
 * opened. Pages reach native code through the NativeObj JavaScript interface. Each call passes an
 * origin check and is answered later through Bridge.callJS with a status number. Lifecycle,
 * network, download and EventBus events reach the page as DOM events. Picker, camera, permission,
 * payment and scan results come back asynchronously and are matched to the page by callback ids
 * kept in fields.
 */
package com.obvivex.tordara.worktable.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.tordara.seekcybeacon.SeekcyBeaconUtils;
import com.donkingliang.imageselector.task.ThumbnailBuilder;
import com.obvivex.tordara.base.appmanager.NSApplication;
import com.obvivex.tordara.base.appmanager.NSApplicationTools;
import com.obvivex.tordara.base.bean.NSWebviewBundle;
import com.obvivex.tordara.base.download.DownloadObserver;
import com.obvivex.tordara.base.download.NSDownloadItemInfo;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.entity.NSBlueScanInfo;
import com.obvivex.tordara.base.entity.NSSystemContact;
import com.obvivex.tordara.base.event.NSApplicationChangeEvent;
import com.obvivex.tordara.base.event.channel.NSChannelToWebviewEvent;
import com.obvivex.tordara.base.event.notice.NSNoticeToWebviewEvent;
import com.obvivex.tordara.base.event.share.NSOneKeyShareItemEvent;
import com.obvivex.tordara.base.event.share.NSShareEvent;
import com.obvivex.tordara.base.event.tencentmap.NSTencentLocationEvent;
import com.obvivex.tordara.base.event.vpn360.NSVPN360RspEvent;
import com.obvivex.tordara.base.event.vpn360.NSVPN360StatusChangeEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.listener.NSBluetoothScanResultListener;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.net.setcollection.req.NSSetCollectionReqEvent;
import com.obvivex.tordara.base.net.setcollection.rsp.NSSetCollectionRsp;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSContactUtils;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSPhotoUtils;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.bean.NSSelectCloudDocEvent;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.maplocation.event.NSLocationMessageEvent;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.permissionsdk.AfterPermissionGranted;
import com.obvivex.tordara.permissionsdk.util.NSPermissionsUtils;
import com.obvivex.tordara.videorecord.event.NSVideoRecordMessageEvent;
import com.obvivex.tordara.videorecord.model.NSVideoInfo;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.R2;
import com.obvivex.tordara.worktable.activity.NSWebviewActivity;
import com.obvivex.tordara.worktable.alipay.PayResult;
import com.obvivex.tordara.worktable.appmanage.NSAppManager;
import com.obvivex.tordara.worktable.appmanage.NSDeskApp;
import com.obvivex.tordara.worktable.appmanage.NSDeskCategory;
import com.obvivex.tordara.worktable.entity.CustomURLEncoder;
import com.obvivex.tordara.worktable.html.NSHtmlBridgeUtils;
import com.obvivex.tordara.worktable.net.NSGetAppDetailReqEvent;
import com.obvivex.tordara.worktable.net.NSGetAppDetailReqInfo;
import com.obvivex.tordara.worktable.net.NSGetAppDetailRsp;
import com.obvivex.tordara.worktable.net.NSGetAppDetailRspInfo;
import com.obvivex.tordara.worktable.net.NSGetAppListReqEvent;
import com.obvivex.tordara.worktable.net.NSGetApplistReqInfo;
import com.obvivex.tordara.worktable.net.NSGetApplistRsp;
import com.obvivex.tordara.worktable.net.NSGetApplistRspInfo;
import com.obvivex.tordara.worktable.net.NSGetDeskAppReqEvent;
import com.obvivex.tordara.worktable.net.NSGetDeskAppReqInfo;
import com.obvivex.tordara.worktable.net.NSGetDeskAppRsp;
import com.obvivex.tordara.worktable.net.NSGetDeskAppRspInfo;
import com.obvivex.tordara.worktable.view.NSWebViewTitleBar;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The router opens this fragment by this path; when its host is NSWebviewActivity, onCreateView
 * wraps the view for swipe-back.
 */
@Route(path = "/worktable/tordara/worktable/webview/html")
public class NSWebviewFragment extends NSBaseBackFragment {

    private static final String tag = "NSWebviewFragment";
    private boolean bridge = true;
    /**
     * Pending WebView transport from onCreateWindow. It is static so the fragment created for the
     * new window can pick it up in initData, which sets it back to null once used. A second window
     * opened before that would overwrite the first.
     */
    static Message openWindowMessage;
    /**
     * App URL of the page that asked for the new window, read together with openWindowMessage and
     * copied into openerHomeUrl by the new fragment.
     */
    static String openWindowHomeUrl;
    /**
     * Bridge client script, shared by every instance; insertJs evaluates it in the page.
     */
    static String bridgeJs;

    /**
     * The empty check means only the first instance reads the asset; later instances reuse the
     * static copy. The download observer is registered before any view exists and is removed in
     * onDestroyView.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (NSStringUtils.isEmpty(bridgeJs)) {
            bridgeJs = NSFileUtils.readFile("assets:/" + "bridgeclient", getContext());
        }
        initDownloadAppOberver();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        // The resume event waits 100 ms on the WebView's queue. resumeJS then drops it if an
        // 'activate' event went out within the last 500 ms, so a page coming to the front gets one
        // of the two and not both.
        nsWorktableWebview.postDelayed(new Runnable() {
            @Override
            public void run() {
                resumeJS();
            }
        }, 100);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same delay for 'pause'; pauseJS drops it when an 'inactivate' event was sent less than
        // 500 ms earlier.
        nsWorktableWebview.postDelayed(new Runnable() {
            @Override
            public void run() {
                pauseJS();
            }
        }, 100);
    }
    /**
     * Set by callers when the page should get a 'tabshow' event. plusReady sends it after the next
     * page load and then clears it, so it fires once per request.
     */
    public boolean needTabShow;

    /**
     * Views must be bound before the title bar is touched. initData runs before initView because
     * it sets nsWebviewBundle, whose hidden-button flags initView reads, and it may already start
     * a load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mInflate = inflater.inflate(R.layout.ns_worktable_fragment_webview, container, false);
        unbinder = ButterKnife.bind(this, mInflate);
        nsTitlebar.initTitleBar(this);
        // Registers the @Subscribe handlers below; onDestroyView unregisters them.
        EventBus.getDefault().register(this);
        nsTitlebar.leftText.setText(R.string.ns_worktable_string_webview_close);
        nsTitlebar.leftText.setVisibility(View.VISIBLE);
        initClickEvent();
        initData();
        initView(mInflate);
        // Only an NSWebviewActivity host gets the swipe-back wrapper; other hosts get the plain
        // inflated view.
        if (getActivity() instanceof NSWebviewActivity) {
            return attachToSwipeBack(mInflate);
        }
        return mInflate;
    }

    /**
     * Configures the WebView, installs new client objects and the JavaScript interfaces, and
     * applies title-bar flags. reloadApp calls it again on a fresh WebView with a null view, which
     * is fine because the argument is not read.
     */
    private void initView(View mInflate) {
        WebSettings webSettings = nsWorktableWebview.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        // File access, including from file: URLs, lets local HTML5 apps, which openApp loads from
        // file: paths, read their own files.
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setSupportZoom(true);
        // 是否允许多窗口使用，默认为false
        webSettings.setSupportMultipleWindows(true);
        // 设置是否支持缩放，默认为true
        webSettings.setBuiltInZoomControls(true);
        // This overrides the earlier setDisplayZoomControls(true), so pinch zoom works without the
        // on-screen buttons.
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);  //将图片调整到适合webView的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);  // 缩放至屏幕的大小
        // Pages are fetched from the network each time instead of from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //缓存
        // Together with multiple-window support set above, this routes window.open calls to
        // onCreateWindow, which opens them in a new activity.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // support js to open new windows
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);  //允许http https 混合加载，工程中若有https 加载时需要这个
        }
        // The clients are kept in fields because onPageFinished resets the chrome client's lastUrl
        // through nsWebChromeClient.
        nsWebViewClient = new NSWebViewClient();
        nsWebChromeClient = new NSWebChromeClient();
        nsWorktableWebview.setWebViewClient(nsWebViewClient);
        nsWorktableWebview.setWebChromeClient(nsWebChromeClient);

        // Bundle flags only ever hide: a value of 1 hides the part, any other value leaves the
        // default. Full screen is added to the host window and is not cleared here.
        if (null != nsWebviewBundle && null != nsWebviewBundle.nsAppParam) {
            if (nsWebviewBundle.nsAppParam.hiddentitlebutton == 1) {
                nsTitlebar.setVisibility(View.GONE);
            }

            if (nsWebviewBundle.nsAppParam.hiddenbackbutton == 1) {
                nsTitlebar.leftImage.setVisibility(View.GONE);
            }

            if (nsWebviewBundle.nsAppParam.hiddenclosebutton == 1) {
                nsTitlebar.leftText.setVisibility(View.GONE);
            }

            if (nsWebviewBundle.nsAppParam.hiddenstatusbutton == 1) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        // Module pages then take flags and title from the login page parameters, which can
        // override the choices made above.
        refreshTitle();
        initJavaInterface();
    }


    /**
     * Only runs for fragments created from module info. Each page parameter whose alias matches
     * the module is applied: a flag of 1 hides, any other value shows, the status flag only ever
     * adds full screen, and a non-empty title replaces the current one. If several parameters
     * share the alias, later ones win.
     */
    void refreshTitle() {
        if (null != mModuleInfo) {
            for (NSLoginRspInfo.PageParam pageparam : NSGlobalSet.getLoginInfo().getPageparams()) {
                if (pageparam.getAlias().equals(mModuleInfo.getAlias())) {
                    if (pageparam.getHiddentitlebutton() == 1) {
                        nsTitlebar.setVisibility(View.GONE);
                    } else {
                        nsTitlebar.setVisibility(View.VISIBLE);
                    }

                    if (pageparam.getHiddenbackbutton() == 1) {
                        nsTitlebar.leftImage.setVisibility(View.GONE);
                    } else {
                        nsTitlebar.leftImage.setVisibility(View.VISIBLE);
                    }

                    if (pageparam.getHiddenclosebutton() == 1) {
                        nsTitlebar.leftText.setVisibility(View.GONE);
                    } else {
                        nsTitlebar.leftText.setVisibility(View.VISIBLE);
                    }

                    if (pageparam.getHiddenstatusbutton() == 1) {
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }

                    if (NSStringUtils.isNotEmpty(pageparam.getTitle())) {
                        nsTitlebar.title.setText(pageparam.getTitle());
                    }
                }
            }
        }
    }

    /**
     * On show the title bar is reapplied before the page is told 'resume'; on hide the page is
     * told 'pause'. Both go through the 500 ms suppression in resumeJS and pauseJS.
     */
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            refreshTitle();
        }
        if (hidden) {
            pauseJS();
        } else {
            resumeJS();
        }
    }

    /**
     * The app's own start URL: the remote module URL, the bundle URL, or the file: start page
     * built by openApp. It anchors the origin check in nativeCall and is what reloadApp loads
     * again.
     */
    String homeUrl = null;
    // a new window opened by a page keeps the app url of the page that opened it
    String openerHomeUrl = null;
    /**
     * Set on every page start and cleared by plusReady, so the ready work runs at most once per
     * started load.
     */
    public String currentLoadUlr = "";
    /**
     * First finished URL other than the loading asset page; canGoBack refuses to go back from it.
     */
    String firstPageUrl = "";
    /**
     * Times of the last 'activate' and 'inactivate' events; -1 means none yet, which leaves
     * resumeJS and pauseJS unsuppressed.
     */
    long lastActiveTime = -1;
    long lastInactiveTime = -1;

    /**
     * Touches views directly, so callers must be on the UI thread, unlike the show methods, which
     * post their work.
     */
    public void hideRightButton() {
        nsTitlebar.rightText1.setVisibility(View.GONE);
        nsTitlebar.rightImage1.setVisibility(View.GONE);
    }

    /**
     * The view changes run later through getHandler(). Text and image both reply with status 6
     * through callBackRepeat on every tap, so one callback id serves all later clicks. The image
     * name is resolved to a file of the local app given by localAppId; if decoding gives no
     * bitmap, the image view is left as it was. An empty text or name hides that control.
     */
    public void showRightButton(final String text,final String imageName,final int callbackId) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (NSStringUtils.isNotEmpty(text)) {
                    nsTitlebar.rightText1.setText(text);
                    nsTitlebar.rightText1.setVisibility(View.VISIBLE);
                    nsTitlebar.rightText1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBackRepeat(callbackId, new JSONObject());
                        }
                    });
                } else {
                    nsTitlebar.rightText1.setVisibility(View.GONE);
                }
                if (NSStringUtils.isNotEmpty(imageName)) {
                    String fileFullPath = NSAppManager.getInstance().getFileFullPath(NSWebviewFragment.this, imageName, localAppId);
                    Bitmap bitmap = BitmapFactory.decodeFile(fileFullPath);
                    if (null != bitmap) {
                        nsTitlebar.rightImage1.setVisibility(View.VISIBLE);
                        nsTitlebar.rightImage1.setImageBitmap(bitmap);
                        nsTitlebar.rightImage1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callBackRepeat(callbackId, new JSONObject());
                            }
                        });
                    }
                } else {
                    nsTitlebar.rightImage1.setVisibility(View.GONE);
                }
            }
        });
    }

    public void hideRightButton2() {
        nsTitlebar.rightImage2.setVisibility(View.GONE);
        nsTitlebar.rightText2.setVisibility(View.GONE);
    }

    /**
     * Same rules as showRightButton, for the second pair of right-hand controls.
     */
    public void showRightButton2(final String text,final String imageName,final int callbackId) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (NSStringUtils.isNotEmpty(text)) {
                    nsTitlebar.rightText2.setVisibility(View.VISIBLE);
                    nsTitlebar.rightText2.setText(text);
                    nsTitlebar.rightText2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callBackRepeat(callbackId, new JSONObject());
                        }
                    });
                } else {
                    nsTitlebar.rightText2.setVisibility(View.GONE);
                }
                if (NSStringUtils.isNotEmpty(imageName)) {
                    String fileFullPath = NSAppManager.getInstance().getFileFullPath(NSWebviewFragment.this, imageName, localAppId);
                    Bitmap bitmap = BitmapFactory.decodeFile(fileFullPath);
                    if (null != bitmap) {
                        nsTitlebar.rightImage2.setVisibility(View.VISIBLE);
                        nsTitlebar.rightImage2.setImageBitmap(bitmap);
                        nsTitlebar.rightImage2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callBackRepeat(callbackId, new JSONObject());
                            }
                        });
                    }
                } else {
                    nsTitlebar.rightImage2.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * The close text finishes the host activity unless the host is the main activity, where it
     * does nothing. The back image offers the press to the page first when backListen is set, then
     * walks the WebView history, and only then closes the host, with the same main-activity
     * exception.
     */
    public void initClickEvent() {
        nsTitlebar.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main activity is recognised by its class name string, so renaming or moving
                // that class changes this check.
                if (getContext().getClass().getName().equals("com.obvivex.tordara.activity.main.NSMainActivity")) {
                    return;
                }
                ((Activity) getContext()).finish();
            }
        });

        nsTitlebar.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the page handles back itself, it gets a 'back' DOM event and native
                // navigation is skipped.
                if (backListen) {
                    backCallback();
                    return;
                }
                if (canGoBack()) {
                    nsWorktableWebview.goBack();
                } else {
                    if (getContext().getClass().getName().equals("com.obvivex.tordara.activity.main.NSMainActivity")) {
                        return;
                    }
                    ((Activity) getContext()).finish();
                }
            }
        });

    }

    /**
     * Narrows WebView.canGoBack so the user never returns to the loading asset page or goes past
     * the app's first page. Example: with history [loading asset, app page] and index 1 the result
     * is false; on firstPageUrl it is false too; otherwise the WebView's own answer is used.
     */
    public boolean canGoBack() {
        WebBackForwardList copy = nsWorktableWebview.copyBackForwardList();
        int currentIndex = copy.getCurrentIndex();
        if (copy.getSize() >= 2 && currentIndex == 1) {
            String url = copy.getItemAtIndex(0).getUrl();
            if (url.contains("android_asset")) {
                return false;
            }
        }
        if (NSStringUtils.isNotEmpty(nsWorktableWebview.getUrl()) && nsWorktableWebview.getUrl().equals(firstPageUrl)) {
            return false;
        }
        return nsWorktableWebview.canGoBack();
    }

    /**
     * Without a bundle, the module info decides: a local_html5 module asks the server for the
     * app's details and opens it later from handleMessage, and a remote_html5 module loads its
     * param as a URL. With a bundle, a non-empty URL is loaded, while an empty URL means the
     * fragment was created for a window another page opened.
     */
    protected void initData() {
        if (mNSBaseBundleInfo == null) {
            if (null != mModuleInfo) {
                if (mModuleInfo.getType().equals("local_html5")) {
                    String mParam = mModuleInfo.getParam();
                    String[] split = mParam.split("&");
                    // The param must split on '&' into exactly three parts; the second is the app
                    // id and the third is not used here. For 'x&app42&android', localAppId becomes
                    // 'app42'; with any other count nothing loads.
                    if (split.length == 3) {
                        String appId = split[1];
                        String osType = split[2];
                        localAppId = appId;
                        // The app is listed as a tab app and local apps are refreshed before the
                        // detail request; the reply then opens or downloads the app.
                        NSAppManager.getInstance().tabAppList.add(localAppId);
                        NSAppManager.getInstance().refreshLocalApps();
                        nsTitlebar.title.setText(mModuleInfo.getTitle());
                        progressBar.setVisibility(View.VISIBLE);
                        sendHandlerMessage(GETAPPDETAIL);//更新一次
                    }
                } else if (mModuleInfo.getType().equals("remote_html5")) {
                    nsTitlebar.title.setText(mModuleInfo.getTitle());
                    // homeUrl is set before loading so the origin check accepts calls from this
                    // site.
                    homeUrl = mModuleInfo.getParam();
                    nsWorktableWebview.loadUrl(homeUrl);
                }
            }
            return;
        }
        nsWebviewBundle = (NSWebviewBundle) mNSBaseBundleInfo;
        if (NSStringUtils.isNotEmpty(nsWebviewBundle.url)) {
            homeUrl = nsWebviewBundle.url;
            nsWorktableWebview.loadUrl(homeUrl);
        } else {
            // Hands this fragment's WebView to the opening page through the stored transport and
            // sends the message, so the new window's content is delivered here. Clearing the
            // static stops a later fragment from reusing it. openerHomeUrl takes the opener's app
            // URL so the origin check still has a reference.
            if (openWindowMessage != null) {
                openerHomeUrl = openWindowHomeUrl;
                ((WebView.WebViewTransport) openWindowMessage.obj).setWebView(nsWorktableWebview);
                openWindowMessage.sendToTarget();
                openWindowMessage = null;
            }
        }
        // Taken from the bundle whether or not a URL was given.
        this.localAppId = nsWebviewBundle.appid;
    }

    Unbinder unbinder;

    /**
     * reloadApp replaces this view, so code should read the field each time instead of holding on
     * to an old reference.
     */
    @BindView(R2.id.ns_worktable_webview)
    public WebView nsWorktableWebview;

    @BindView(R2.id.ns_title)
    public NSWebViewTitleBar nsTitlebar;

    @BindView(R2.id.ns_worktable_pb)
    ProgressBar progressBar;

    @BindView(R2.id.ns_worktable_webview_layout)
    FrameLayout nsWorktableWebviewLayout;

    /**
     * When true, the back key and the back image send a 'back' DOM event instead of navigating;
     * nothing in this class sets it.
     */
    public boolean backListen;

    /**
     * URI of the picked or captured image, handed to the crop step.
     */
    private Uri imgChoiceUrl;

    /**
     * JSON options for the next image result, read by singleChoiceCallback; when empty the file is
     * returned as is.
     */
    public String photo_camera_param;

    /**
     * The WebView is emptied and destroyed, views unbound, EventBus unregistered, both download
     * observers removed, and the network receiver unregistered only if insertJs ever created it.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (nsWorktableWebview != null) {
            nsWorktableWebview.clearCache(true);
            nsWorktableWebview.removeAllViews();
            nsWorktableWebview.destroy();
        }
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        NSDownloadManager.getInstance().removeObserver(observer);
        if (null != networkListener) {
            getContext().unregisterReceiver(networkListener);
        }
        NSDownloadManager.getInstance().removeObserver(appObserver);
    }

    /**
     * Apps the desk reply marks for removal, kept for refreshDeskApp.
     */
    private List<NSApplication> deleteapps;

    /**
     * Request cases send an HTTP message whose reply comes back to this method under the matching
     * NSResponseMsg command; other codes go to the base class.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GETAPPLIST://获取应用列表
                NSGetApplistReqInfo reqInfo = new NSGetApplistReqInfo();
                NSGetAppListReqEvent reqEvent = new NSGetAppListReqEvent(reqInfo);
                NSGetApplistRsp rsp = new NSGetApplistRsp();
                sendHttpMsg(reqEvent, rsp);
                break;

            case NSResponseMsg.Command_GETAPPLIST://获取应用列表成功
                if (msg.obj instanceof NSGetApplistRsp) {
                    NSGetApplistRsp nsGetApplistRsp = (NSGetApplistRsp) msg.obj;
                    if (nsGetApplistRsp.isOK()) {
                        NSGetApplistRspInfo nsGetApplistRspInfo = nsGetApplistRsp.nsGetApplistRspInfo;
                        NSAppManager.getInstance().setApplicationInfos(nsGetApplistRspInfo.applicationInfos);
                        // On success the app list is stored in NSAppManager and the app store
                        // fragment opens with the reply; on failure the server's message, or an
                        // empty text, is toasted.
                        NSRouter.navigateToFragment("/worktable/tordara/worktable/appstore/fragment", nsGetApplistRspInfo);
                    } else {
                        String message1 = nsGetApplistRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(message1) ? "" : message1);
                    }
                }
                break;

            case GETAPPDETAIL://获取应用/应用信息
                NSGetAppDetailReqInfo info = new NSGetAppDetailReqInfo();
                // For an installed app, its version and type are sent so the server can judge
                // whether an update exists; for an unknown app only the id and the local HTML type
                // are sent.
                NSApplication localApp = NSAppManager.getInstance().getLocalAppById(localAppId);
                info.appid = localAppId;
                if (null != localApp) {
                    info.appversion = localApp.appversion;
                    info.apptype = localApp.apptype;
                } else {
                    info.apptype = NSApplication.APPTYPE_HTML_LOCAL;
                }
                NSGetAppDetailReqEvent event = new NSGetAppDetailReqEvent(info);
                NSGetAppDetailRsp response = new NSGetAppDetailRsp();
                sendHttpMsg(event, response);
                break;

            case NSResponseMsg.Command_GETAPPDETAIL://获取应用详情成功
                if (msg.obj instanceof NSGetAppDetailRsp) {
                    NSGetAppDetailRsp detailRsp = (NSGetAppDetailRsp) msg.obj;
                    if (detailRsp.isOK()) {
                        NSGetAppDetailRspInfo appDetailRspInfo = detailRsp.nsGetAppDetailRspInfo;
                        // An updateflag of 2 with a local copy opens the installed app without
                        // downloading, and the return leaves handleMessage directly. Any other
                        // flag, or no local copy, starts a download.
                        if (appDetailRspInfo.updateflag == 2) {
                            if (NSAppManager.getInstance().isLocal(localAppId)) {
                                //无需更新
                                openApp();
                                return;
                            }
                        }
                        downloadApp(appDetailRspInfo.toLocalApplication());
                    } else {
                        // When the detail request fails, an installed copy still opens so the page
                        // stays usable.
                        String message1 = detailRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(message1) ? "" : message1);
                        if (NSAppManager.getInstance().isLocal(localAppId)) {
                            //检查更新失败
                            openApp();
                        }
                    }
                }
                break;

            case NSResponseMsg.Command_GETDESKAPP://获取桌面应用
                if (msg.obj instanceof NSGetDeskAppRsp) {
                    NSGetDeskAppRsp nsGetDeskAppRsp = (NSGetDeskAppRsp) msg.obj;
                    if (nsGetDeskAppRsp.isOK()) {
                        NSGetDeskAppRspInfo nsGetDesktAppRspInfo = nsGetDeskAppRsp.nsGetDesktAppRspInfo;
                        deleteapps = nsGetDesktAppRspInfo.deleteapps;
                        refreshDeskApp(nsGetDesktAppRspInfo.deskcategory);
                    } else {
                        String message1 = nsGetDeskAppRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(message1) ? "" : message1);
                    }
                }
                break;

            case GETDESKAPP://获取桌面应用
                // Sends the whole local app list so the reply can name apps to install and apps to
                // delete.
                NSGetDeskAppReqInfo nsGetDeskAppReqInfo = new NSGetDeskAppReqInfo();
                List<NSApplication> localAppList = NSAppManager.getInstance().getLocalAppList();
                nsGetDeskAppReqInfo.applications.addAll(localAppList);
                NSGetDeskAppReqEvent nsGetDeskAppReqEvent = new NSGetDeskAppReqEvent(nsGetDeskAppReqInfo);
                NSGetDeskAppRsp nsGetDeskAppRsp = new NSGetDeskAppRsp();
                sendHttpMsg(nsGetDeskAppReqEvent, nsGetDeskAppRsp);
                break;

            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * 添加新鲜事到收藏
     *
     * @param callbackId    回调id
     * @param collectiontime    收藏时间
     * @param fromusername  收藏人
     * @param title 标题
     * @param link  连接
     * @param linkimage 图片
     */
    public void addNewsCollection(final int callbackId, long collectiontime, String fromusername, String title, String link, String linkimage) {
        // Builds one collection entry and sends it as {setcollectioninfos:[{collectiontime,
        // collectiontype, fromusername, content:{title, link, linkImage}}]}. The page gets success
        // only when the reply holds exactly one id, returned as collectionId with errMsg
        // 'addNewsCollection:ok'. No id, several ids, or a network error answer with a failure
        // whose errMsg is empty.
        JSONArray setcollectionInfos = NSJsonUtil.string2JsonArray("");
        JSONObject collectInfo = NSJsonUtil.string2JsonObject("");
        NSJsonUtil.putLong(collectInfo, "collectiontime", collectiontime);
        NSJsonUtil.putInt(collectInfo, "collectiontype", 9);
        NSJsonUtil.putString(collectInfo, "fromusername", fromusername);
        JSONObject content = NSJsonUtil.string2JsonObject("");
        NSJsonUtil.putString(content, "title", title);
        NSJsonUtil.putString(content, "link", link);
        NSJsonUtil.putString(content, "linkImage", linkimage);
        NSJsonUtil.putJsonObject(collectInfo, "content", content);
        setcollectionInfos.put(collectInfo);
        JSONObject params = NSJsonUtil.string2JsonObject("");
        try {
            params.put("setcollectioninfos", setcollectionInfos);
        } catch (JSONException e) {
            NSLog.e(e);
        }
        final NSSetCollectionReqEvent collectionReqEvent = new NSSetCollectionReqEvent(params);
        // The reply handlers run through getHandler(), and each path ends in exactly one call back
        // to the page.
        NSHttpHandler.getInstance().sendMessage(collectionReqEvent, new NSSetCollectionRsp() {
            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                if (collectionRspInfo.collectionIdList != null && collectionRspInfo.collectionIdList.length == 1) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("collectionId", collectionRspInfo.collectionIdList[0]);
                        object.put("errMsg", "addNewsCollection:ok");
                    } catch (JSONException e) {
                        NSLog.e(e);
                    }
                    callBackSuccess(callbackId, object);
                } else {
                    callBackFail(callbackId, new JSONObject(), "");
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                callBackFail(callbackId, new JSONObject(), "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        }, getHandler(), NSIMGlobal.getInstance().getContext());

    }

    /**
     * Installs desk apps after a 500 ms delay, while deletions below run at once, so removals
     * happen before installs. Example: an app with installflag 0, not installed and with no
     * download task: a non-network HTML app is downloaded into APP_PATH, a network HTML app is
     * only inserted into the local app records. An app that already has a task is skipped so its
     * download is not started twice.
     */
    void refreshDeskApp(final List<NSDeskCategory> nsDeskCategoryList) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (NSDeskCategory category : nsDeskCategoryList) {
                    if (null != category && null != category.deskapps) {
                        for (NSDeskApp deskApp : category.deskapps) {
                            if (deskApp.installflag == 0) {
                                if (!NSAppManager.getInstance().isLocal(deskApp.appid)) {
                                    NSDownloadTask task = NSDownloadManager.getInstance().getTaskByAppid(deskApp.appid);
                                    if (null != task && null != task.nsDownloadItemInfo) {
                                        continue;
                                    }
                                    if (deskApp.apptype != NSApplication.APPTYPE_HTML_NET) {
                                        NSDownloadItemInfo info = new NSDownloadItemInfo(deskApp.downloadurl, NSUserFileAccessor.APP_PATH);
                                        info.appid = deskApp.appid;
                                        info.appversion = deskApp.appversion;
                                        NSDownloadManager.getInstance().downloadApp(info, false);
                                    } else {
                                        NSApplicationTools.getInstance().insert(deskApp.toLocalApplication(), true);
                                        NSAppManager.getInstance().refreshLocalApps();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }, 500);
        if (null != deleteapps && deleteapps.size() > 0) {
            for (NSApplication deleteapp : deleteapps) {
                NSAppManager.getInstance().deleteApp(deleteapp.appid);
            }
        }
    }

    /**
     * Created on the first insertJs and kept, so connectivity changes reach the page once per
     * fragment however often the bridge is injected.
     */
    BroadcastReceiver networkListener;

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);

    }

    /**
     * Returning true tells the host the press was used; false lets the host handle it. The order
     * matches the back image: page listener first, then WebView history.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (backListen) {
            backCallback();
            return true;
        }
        if (canGoBack()) {
            nsWorktableWebview.goBack();
            return true;
        }
        return false;
    }


    /**
     * Tracks page loads for plusReady and canGoBack, swaps failed loads for the no-network page,
     * and decides which navigations stay inside the WebView.
     */
    public class NSWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recording the URL here is what lets plusReady run once when this load reaches 100%.
            NSWebviewFragment.this.currentLoadUlr = url;
            super.onPageStarted(view, url, favicon);
            Log.d(tag, "onPageStarted: " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(tag, "onPageFinished: " + url);
            // firstPageUrl is set once, from the first finished page other than the loading asset,
            // and is not changed afterwards.
            if (NSStringUtils.isEmpty(firstPageUrl) && !url.equals("file:///android_asset/ns_webview_loading.html")) {
                firstPageUrl = view.getUrl();
            }
            // Putting the sentinel back makes the next 100% progress count as a new page, even
            // when the URL is the same.
            nsWebChromeClient.setLastUrl("webviewtempurl");
            // On the no-network page the bridge is injected directly, so that page can receive
            // 'online' and 'offline' events.
            if (url.contains("ns_webview_nonetwork")) {
                Log.d(tag, "onPageFinished: insertJs ");
                insertJs();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Older overload, acting only below Android 6.0, where the request-based overload is not
         * called; there any error replaces the page with the no-network page.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d(tag, "onReceivedError: " + failingUrl + ", " + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            String url = view.getUrl();
            //6.0以下执行
            showErrorPage();
        }

        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String url = view.getUrl();
                String tempUrl = request.getUrl().toString();
                Log.d(tag, "onReceivedError: " + tempUrl + ", " + error.getDescription());
                if (request.isForMainFrame()) {
                    showErrorPage();

                } else if (tempUrl.equals(url)) {
                    showErrorPage();
                } else if (ishtmlUrl(tempUrl)) {
                    showErrorPage();
                }
                return;
            }
        }

        /**
         * Empty URLs are left to the WebView. Payment scheme links go to whichever app handles
         * them and return true even when none does, so the WebView never tries them. Other custom
         * schemes get the default answer, which lets the WebView handle them. Web URLs are loaded
         * here after the user agent is tagged.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (NSStringUtils.isEmpty(url)) {
                return false;
            }
            if (url.contains("alipays://platformapi")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    NSLog.e(e);
                }
                return true;
            }

            if (!TextUtils.isEmpty(url) && url.contains("://") && !url.contains("http://") && !url.contains("https://")) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                WebSettings settings = nsWorktableWebview.getSettings();
                String agent = settings.getUserAgentString();
                settings.setUserAgentString(agent + "; TordaRa/5.7.1.72");
                view.loadUrl(url);
                return true;
            }
        }

    }

    /**
     * Case-insensitive suffix test against common page extensions. A query or fragment defeats it:
     * 'index.HTML' is true, 'index.html?a=1' is false.
     */
    boolean ishtmlUrl(String url) {
        url = url.toLowerCase();
        if (url.endsWith(".htm") || url.endsWith(".html") || url.endsWith(".stm")
                || url.endsWith(".aspx") || url.endsWith(".asp") || url.endsWith(".shtm")
                || url.endsWith(".jsp")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Decides when a load counts as a new page reaching 100%, so plusReady runs once per real
     * page; also sets titles and opens new windows in a separate activity.
     */
    public class NSWebChromeClient extends WebChromeClient {
        /**
         * Sentinel that onPageFinished puts back; lastUrlExceptSection holds lastUrl without its
         * '#' part.
         */
        String lastUrl = "webviewtempurl";
        String lastUrlExceptSection = "webviewtempurl";

        public void setLastUrl(String lastUrl) {
            this.lastUrl = lastUrl;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            String url = view.getUrl();
            Log.d(tag, "onProgressChanged: " + url + ", lastUrl = " + lastUrl + ", progress = " + newProgress);
            if (NSStringUtils.isEmpty(url)) {
                return;
            }

            if (url.indexOf(lastUrl) >= 0 && (url.indexOf("#") > 0 || url.equals(lastUrl))
                    || url.indexOf(lastUrlExceptSection) >= 0 && url.indexOf("#") > 0) {
                if (!url.endsWith("#/")) {
                    Log.d(tag, "onProgressChanged: call super");
                    super.onProgressChanged(view, newProgress);
                    return;
                }
            }

            if (newProgress == 100) {
                lastUrl = view.getUrl();
                Log.d(tag, "onProgressChanged: set lastUrl: " + lastUrl);
                lastUrlExceptSection = view.getUrl();
                if (lastUrl.indexOf("#") >= 0 && !lastUrl.endsWith("#/")) {
                    lastUrlExceptSection = lastUrlExceptSection.substring(0, lastUrl.indexOf("#"));
                }
                Log.d(tag, "onProgressChanged: plusReady");
                plusReady();
                progressBar.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Module pages keep the title from module info or page parameters; other pages show their
         * title unless it is empty or the literal text 'null'.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (null != mModuleInfo) {
                return;
            }
            if (NSStringUtils.isNotEmpty(title) && !title.equals("null")) {
                nsTitlebar.title.setText(title);
            }
        }

        /**
         * Parks the transport message and the opener's app URL in the statics, then opens the
         * webview activity with an empty URL; the new fragment's initData sees the empty URL and
         * completes the handoff. openerHomeUrl is used when there is no homeUrl, so chains of
         * opened windows keep the first app's URL. Title-bar flags, the jssdk flag and the app id
         * carry over. Returning true tells the WebView a window will be supplied.
         */
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            openWindowMessage = resultMsg;
            openWindowHomeUrl = null != homeUrl ? homeUrl : openerHomeUrl;
            NSWebviewBundle bundle = new NSWebviewBundle("");
            if (null != nsWebviewBundle && null != nsWebviewBundle.nsAppParam) {
                bundle.nsAppParam = nsWebviewBundle.nsAppParam;
            }
            bundle.appid = localAppId;
            NSRouter.navigateToActivity(getContext(), "/worktable/tordara/worktable/webview/activity", bundle);
            return true;
        }

    }


    /**
     * Before leaving the failed page, asks it to load the bridge if its html tag allows it, then
     * replaces it with the no-network asset page, whose finished load calls insertJs.
     */
    void showErrorPage() {
        if (null != nsWorktableWebview) {
            // Same nqbridge test as in plusReady.
            excuteWebviewJs("var $html = document.querySelector('html');" +
                    "var nqbridge = $html.hasAttribute('nqbridge') ? " +
                    "$html.getAttribute('nqbridge') || 'true' : 'false';" +
                    "if (nqbridge === 'true') {" +
                    "NativeObj.insertBridgeJs();" +
                    "}");
            nsWorktableWebview.loadUrl("file:///android_asset/ns_webview_nonetwork.html");
        }
    }

    /**
     * Registers the connectivity receiver on first use, evaluates the shared bridge script, then
     * calls the readyCallback hook. The receiver reports each change to the page as 'online' or
     * 'offline' from the current network state.
     */
    void insertJs() {
        if (null == networkListener) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.setPriority(1000);
            networkListener = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        if (NSUtils.isNetWorkAvalible(getContext())) {
                            onlineCallback();
                        } else {
                            offlineCallback();
                        }
                    }

                }
            };
            // Unregistered in onDestroyView.
            getContext().registerReceiver(networkListener, intentFilter);
        }
        // Posted because insertBridgeJs can call this from the JavaScript interface thread, while
        // WebView methods must run on the UI thread; readyCallback therefore runs before the
        // script is evaluated.
        nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                excuteWebviewJs(bridgeJs);
            }
        });
        readyCallback();
    }

    /**
     * Empty hook, called once the bridge script has been queued.
     */
    public void readyCallback() {

    }

    /**
     * Dispatches a 'tabshow' DOM event on the page's document.
     */
    public void tabShow() {
        excuteWebviewJs("var e = document.createEvent('HTMLEvents');var evt = 'tabshow';e.initEvent(evt, false, true);document.dispatchEvent(e);");
    }

    public void tabHiden() {

    }


    /**
     * The empty check and the reset of currentLoadUlr keep repeated 100% reports for one load from
     * running this twice. A pending tab show goes first, then pages allowed the JS SDK get the
     * nqbridge test.
     */
    void plusReady() {
        if (NSStringUtils.isEmpty(currentLoadUlr)) {
            return;
        }
        currentLoadUlr = null;
        if (needTabShow) {
            tabShow();
            needTabShow = false;
        }
        if (needJs()) {
            // The html element's nqbridge attribute decides: missing gives 'false', present but
            // empty gives 'true', any other value is used as is. Only 'true' calls back into
            // NativeObj.insertBridgeJs.
            excuteWebviewJs("var $html = document.querySelector('html');" +
                    "var nqbridge = $html.hasAttribute('nqbridge') ? " +
                    "$html.getAttribute('nqbridge') || 'true' : 'false';" +
                    "if (nqbridge === 'true') {" +
                    "NativeObj.insertBridgeJs();" +
                    "}");
        }
    }

    /**
     * True when either the opening bundle or the module info sets jssdkflag to 1; a page opened by
     * plain URL without app parameters never gets the bridge through plusReady.
     */
    public boolean needJs() {
        if (null != nsWebviewBundle && null != nsWebviewBundle.nsAppParam && nsWebviewBundle.nsAppParam.jssdkflag == 1) {
            return true;
        }
        if (null != mModuleInfo && mModuleInfo.getJssdkflag() == 1) {
            return true;
        }
        return false;
    }


    /**
     * Exposes two objects to every page loaded in the WebView: NativeObj for native calls and
     * bridge injection, and Log, whose i and e write the page's tag and message to the Android
     * log.
     */
    private void initJavaInterface() {
        nsWorktableWebview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void nativeCall(final String nativeFunctionName, final int callbackId, final String jsonParamValue) {
                if (null == nsWorktableWebview) {
                    return;
                }
                nsWorktableWebview.post(new Runnable() {
                    @Override
                    public void run() {
                        // only pages from the app's own url reach the native functions, not those a link led to
                        String appOrigin = origin(null != homeUrl ? homeUrl : openerHomeUrl);
                        if (null == appOrigin || !appOrigin.equals(origin(nsWorktableWebview.getUrl()))) {
                            callBackFail(callbackId, new JSONObject(), "");
                            return;
                        }
                        // Dispatched by name to NSHtmlBridgeUtils together with this fragment,
                        // which answers through the callBack methods.
                        NSHtmlBridgeUtils.callNativeMethod(nativeFunctionName, callbackId, jsonParamValue, NSWebviewFragment.this);
                    }
                });
            }

            // Target of the nqbridge snippet; it calls insertJs straight from the bridge thread.
            @JavascriptInterface
            public void insertBridgeJs() {
                insertJs();
            }

        }, "NativeObj");

        nsWorktableWebview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void i(String tag, String msg) {
                Log.i(tag, msg);
            }

            @JavascriptInterface
            public void e(String tag, String msg) {
                Log.e(tag, msg);
            }

        }, "Log");


    }

    static String origin(String url) {
        if (null == url) {
            return null;
        }
        Uri uri = Uri.parse(url);
        return (uri.getScheme() + "://" + (null == uri.getAuthority() ? "" : uri.getAuthority())).toLowerCase();
    }

    /**
     * Uses evaluateJavascript from Android 4.4 when the method exists, otherwise loads a
     * javascript: URL. The reflection lookup only confirms the method is there before the direct
     * call; results are discarded either way.
     */
    void excuteWebviewJs(String js) {
        if (null == nsWorktableWebview) {
            return;
        }
        Method evaluateJavascriptMethod = null;
        try {
            evaluateJavascriptMethod = nsWorktableWebview.getClass().getMethod("evaluateJavascript", String.class, ValueCallback.class);
        } catch (NoSuchMethodException e) {
            NSLog.e(e);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && evaluateJavascriptMethod != null) {
            nsWorktableWebview.evaluateJavascript(js, null);
        } else {
            nsWorktableWebview.loadUrl("javascript:" + js);
        }
    }

    /**
     * Every callBack method builds 'Bridge.callJS(id, status, value);' and runs it on the UI
     * thread with the JSON inlined as a literal; an id of -1 sends nothing. Status numbers: 0
     * success, 1 fail, 2 cancel, 3 request progress, 4 response progress, 5 ret, 6 repeat.
     * Example: id 7 with {a:1} runs Bridge.callJS(7, 0, {a:1}).
     */
    public void callBackSuccess(final int callbackId, final JSONObject returnValue) {
        if (null == nsWorktableWebview) {
            return;
        }
        nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                if (callbackId != -1) {
                    try {
                        String jsString = "Bridge.callJS(" + callbackId + ", 0, " + returnValue.toString() + ");";
                        excuteWebviewJs(jsString);
                    } catch (Exception e) {
                        NSLog.e(e);
                    }
                }
            }
        });
    }

    /**
     * Status 6; used where one id gets many replies, such as title-bar taps and scan results.
     */
    public void callBackRepeat(final int callbackId, final JSONObject returnValue) {
        if (null == nsWorktableWebview) {
            return;
        }
        nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                if (callbackId != -1) {
                    try {
                        String jsString = "Bridge.callJS(" + callbackId + ",6, " + returnValue.toString() + ");";
                        excuteWebviewJs(jsString);
                    } catch (Exception e) {
                        NSLog.e(e);
                    }
                }
            }
        });
    }

    /**
     * Status 1. errMsg is written into the caller's object before posting, so the passed
     * JSONObject is changed.
     */
    public void callBackFail(final int callbackId, final JSONObject returnValue, String errMsg) {
        if (null == nsWorktableWebview) {
            return;
        }
        try {
            returnValue.put("errMsg", errMsg);
        } catch (JSONException e) {
            NSLog.e(e);
        }
        nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                if (callbackId != -1) {
                    try {
                        String jsString = "Bridge.callJS(" + callbackId + ", 1, " + returnValue.toString() + ");";
                        excuteWebviewJs(jsString);
                    } catch (Exception e) {
                        NSLog.e(e);
                    }
                }
            }
        });
    }


    /**
     * Status 1 without adding errMsg; the object is sent as given.
     */
    public void callBackFail(final int callbackId, final JSONObject returnValue) {
        if (null == nsWorktableWebview) {
            return;
        }
        nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                if (callbackId != -1) {
                    try {
                        String jsString = "Bridge.callJS(" + callbackId + ", 1, " + returnValue.toString() + ");";
                        excuteWebviewJs(jsString);
                    } catch (Exception e) {
                        NSLog.e(e);
                    }
                }
            }
        });
    }

    /**
     * Status 3, for progress while a request is sent.
     */
    public void callBackRequestProgress(final int callbackId, final JSONObject returnValue) {
        if (null == nsWorktableWebview) {
            return;
        }
        nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                if (callbackId != -1) {
                    try {
                        String jsString = "Bridge.callJS(" + callbackId + ", 3, " + returnValue.toString() + ");";
                        excuteWebviewJs(jsString);
                    } catch (Exception e) {
                        NSLog.e(e);
                    }
                }
            }
        });
    }

    /**
     * Status 4, for progress while a response is received.
     */
    public void callBackResponseProgress(final int callbackId, final JSONObject returnValue) {
        if (null == nsWorktableWebview) {
            return;
        }
        nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                if (callbackId != -1) {
                    try {
                        String jsString = "Bridge.callJS(" + callbackId + ", 4, " + returnValue.toString() + ");";
                        excuteWebviewJs(jsString);
                    } catch (Exception e) {
                        NSLog.e(e);
                    }
                }
            }
        });
    }


    /**
     * Status 5.
     */
    public void callBackRet(final int callbackId, final JSONObject returnValue) {
        if (null == nsWorktableWebview) {
            return;
        }
        nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                if (callbackId != -1) {
                    try {
                        String jsString = "Bridge.callJS(" + callbackId + ", 5, " + returnValue.toString() + ");";
                        excuteWebviewJs(jsString);
                    } catch (Exception e) {
                        NSLog.e(e);
                    }
                }
            }
        });
    }


    /**
     * Status 2; unlike the other methods the JSON text is wrapped in single quotes, so the page
     * receives it as a string.
     */
    public void callBackCancel(final int callbackId, final JSONObject returnValue) {
        if (null == nsWorktableWebview) {
            return;
        }
        nsWorktableWebview.post(new Runnable() {
            @Override
            public void run() {
                if (callbackId != -1) {
                    try {
                        String jsString = "Bridge.callJS(" + callbackId + ", 2, '" + returnValue.toString() + "');";
                        excuteWebviewJs(jsString);
                    } catch (Exception e) {
                        NSLog.e(e);
                    }
                }
            }
        });
    }


    /**
     * Sends 'resume' unless an 'activate' event went out less than 500 ms ago. Example: activate
     * at 1000 ms and resume at 1300 ms differ by 300, under 500, so 'resume' is dropped.
     */
    public void resumeJS() {
        if (lastActiveTime > 0) {
            if (Math.abs(System.currentTimeMillis() - lastActiveTime) < 500) {
                return;
            }
        }
        String js = "var e = document.createEvent('HTMLEvents');var evt = 'resume';e.initEvent(evt, false, true);document.dispatchEvent(e);";
        excuteWebviewJs(js);
    }

    /**
     * Mirror of resumeJS, checking 'pause' against the last 'inactivate'.
     */
    public void pauseJS() {
        if (lastInactiveTime > 0) {
            if (Math.abs(System.currentTimeMillis() - lastInactiveTime) < 500) {
                return;
            }
        }
        String js = "var e = document.createEvent('HTMLEvents');var evt = 'pause';e.initEvent(evt, false, true);document.dispatchEvent(e);";
        excuteWebviewJs(js);
    }


    /**
     * Sent instead of navigating when backListen is set.
     */
    public void backCallback() {
        String js = "var e = document.createEvent('HTMLEvents');var evt = 'back';e.initEvent(evt, false, true);document.dispatchEvent(e);";
        excuteWebviewJs(js);
    }

    /**
     * The time is stored before sending so resumeJS can drop the matching 'resume'.
     */
    public void activateCallback() {
        lastActiveTime = System.currentTimeMillis();
        String js = "var e = document.createEvent('HTMLEvents');var evt = 'activate';e.initEvent(evt, false, true);document.dispatchEvent(e);";
        excuteWebviewJs(js);
    }

    /**
     * The time is stored before sending so pauseJS can drop the matching 'pause'.
     */
    public void inactivateCallback() {
        lastInactiveTime = System.currentTimeMillis();
        String js = "var e = document.createEvent('HTMLEvents');var evt = 'inactivate';e.initEvent(evt, false, true);document.dispatchEvent(e);";
        excuteWebviewJs(js);
    }


    /**
     * Sent by the connectivity receiver created in insertJs, as is 'offline' below.
     */
    public void onlineCallback() {
        String js = "var e = document.createEvent('HTMLEvents');var evt = 'online';e.initEvent(evt, false, true);document.dispatchEvent(e);";
        excuteWebviewJs(js);
    }

    public void offlineCallback() {
        String js = "var e = document.createEvent('HTMLEvents');var evt = 'offline';e.initEvent(evt, false, true);document.dispatchEvent(e);";
        excuteWebviewJs(js);
    }

    /**
     * Forwards a notice to the page as a 'biz_notice' event with its fields on e.returnObj; if
     * filling the object throws, the fields put so far are still sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeRefresh(NSNoticeToWebviewEvent nsNoticeToWebviewEvent) {
        if (null != nsNoticeToWebviewEvent) {
            JSONObject object = new JSONObject();
            try {
                object.put("timestamp", nsNoticeToWebviewEvent.getTimestamp());
                object.put("number", nsNoticeToWebviewEvent.getNumber());
                object.put("title", nsNoticeToWebviewEvent.getTitle());
                object.put("noticeId", nsNoticeToWebviewEvent.getNoticeId());
            } catch (Exception e) {
                NSLog.e(e);
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append("var e = document.createEvent('HTMLEvents');var evt = 'biz_notice';e.initEvent(evt, false, true);");
            buffer.append("e.returnObj=" + object.toString() + ";");
            buffer.append("document.dispatchEvent(e);");
            excuteWebviewJs(buffer.toString());
        }
    }

    /**
     * Same shape as the notice event, sent as 'biz_channel' with the channel fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelRefresh(NSChannelToWebviewEvent nsChannelToWebviewEvent) {
        if (null != nsChannelToWebviewEvent) {
            JSONObject object = new JSONObject();
            try {
                object.put("timestamp", nsChannelToWebviewEvent.getTimestamp());
                object.put("title", nsChannelToWebviewEvent.getTitle());
                object.put("contentId", nsChannelToWebviewEvent.getContentId());
                object.put("channelId", nsChannelToWebviewEvent.getChannelId());
                object.put("channelCode", nsChannelToWebviewEvent.getChannelCode());
            } catch (Exception e) {
                NSLog.e(e);
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append("var e = document.createEvent('HTMLEvents');var evt = 'biz_channel';e.initEvent(evt, false, true);");
            buffer.append("e.returnObj=" + object.toString() + ";");
            buffer.append("document.dispatchEvent(e);");
            excuteWebviewJs(buffer.toString());
        }
    }

    /**
     * Reports every app download that has an app id to the page, not only this fragment's app;
     * added in onCreate and removed in onDestroyView.
     */
    DownloadObserver appObserver;

    /**
     * The null check keeps one observer per fragment. START gives 'biz_appstart', DOWNLOADING
     * 'biz_appprogress' with the task's percent, COMPLETE a 'biz_appprogress' of '100.0' followed
     * 500 ms later by 'biz_appready', PAUSE 'biz_apppause', ERROR 'biz_apperror'. A task in none
     * of those states with exceptionPause set also gives 'biz_apperror'.
     */
    public void initDownloadAppOberver() {
        if (appObserver != null) {
            return;
        }
        appObserver = new DownloadObserver() {
            @Override
            public void update(NSDownloadTask task) {
                if (null == nsWorktableWebview) {
                    return;
                }
                if (NSStringUtils.isNotEmpty(task.nsDownloadItemInfo.appid)) {
                    final JSONObject json = new JSONObject();
                    NSJsonUtil.putString(json, "appId", task.nsDownloadItemInfo.appid);
                    if (task.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
                        NSJsonUtil.putString(json, "percent", "100.0");
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("var e = document.createEvent('HTMLEvents');var evt = 'biz_appprogress';e.initEvent(evt, false, true);");
                        buffer.append("e.returnObj=" + json.toString() + ";");
                        buffer.append("document.dispatchEvent(e);");
                        excuteWebviewJs(buffer.toString());
                        nsWorktableWebview.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                StringBuffer buffer = new StringBuffer();
                                buffer.append("var e = document.createEvent('HTMLEvents');var evt = 'biz_appready';e.initEvent(evt, false, true);");
                                buffer.append("e.returnObj=" + json.toString() + ";");
                                buffer.append("document.dispatchEvent(e);");
                                excuteWebviewJs(buffer.toString());
                            }
                        }, 500);
                    } else if (task.downloadState == NSDownloadTask.NSDownloadState.ERROR) {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("var e = document.createEvent('HTMLEvents');var evt = 'biz_apperror';e.initEvent(evt, false, true);");
                        buffer.append("e.returnObj=" + json.toString() + ";");
                        buffer.append("document.dispatchEvent(e);");
                        excuteWebviewJs(buffer.toString());
                    } else if (task.downloadState == NSDownloadTask.NSDownloadState.START) {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("var e = document.createEvent('HTMLEvents');var evt = 'biz_appstart';e.initEvent(evt, false, true);");
                        buffer.append("e.returnObj=" + json.toString() + ";");
                        buffer.append("document.dispatchEvent(e);");
                        excuteWebviewJs(buffer.toString());
                    } else if (task.downloadState == NSDownloadTask.NSDownloadState.DOWNLOADING) {
                        NSJsonUtil.putString(json, "percent", task.nsDownloadItemInfo.getProgressPercent());
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("var e = document.createEvent('HTMLEvents');var evt = 'biz_appprogress';e.initEvent(evt, false, true);");
                        buffer.append("e.returnObj=" + json.toString() + ";");
                        buffer.append("document.dispatchEvent(e);");
                        excuteWebviewJs(buffer.toString());
                    } else if (task.downloadState == NSDownloadTask.NSDownloadState.PAUSE) {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("var e = document.createEvent('HTMLEvents');var evt = 'biz_apppause';e.initEvent(evt, false, true);");
                        buffer.append("e.returnObj=" + json.toString() + ";");
                        buffer.append("document.dispatchEvent(e);");
                        excuteWebviewJs(buffer.toString());
                    } else if (task.exceptionPause) {
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("var e = document.createEvent('HTMLEvents');var evt = 'biz_apperror';e.initEvent(evt, false, true);");
                        buffer.append("e.returnObj=" + json.toString() + ";");
                        buffer.append("document.dispatchEvent(e);");
                        excuteWebviewJs(buffer.toString());
                    }
                }
            }
        };
        NSDownloadManager.getInstance().addObserver(appObserver);
    }

    /**
     * Pending ids for the two location pickers; -1 means no call is waiting.
     */
    public int currentReceiveLocationId = -1;
    public int currentReceiveTencentLocationId = -1;

    /**
     * Answers the waiting call with latitude, longitude, name and address, then resets the id even
     * when the event had no message, so each pick answers at most once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLocation(NSLocationMessageEvent nsLocationMessageEvent) {
        if (null != nsLocationMessageEvent && null != nsLocationMessageEvent.getMessage() && currentReceiveLocationId != -1) {
            JSONObject object = new JSONObject();
            try {
                object.put("latitude", nsLocationMessageEvent.getMessage().getLat());
                object.put("longitude", nsLocationMessageEvent.getMessage().getLng());
                object.put("name", nsLocationMessageEvent.getMessage().getName());
                object.put("address", nsLocationMessageEvent.getMessage().getAddress());
                object.put("errMsg", "chooseBaiduLocation:ok");
                callBackSuccess(currentReceiveLocationId, object);
            } catch (Exception e) {
                callBackFail(currentReceiveLocationId, object, "获取位置失败");
            }
        }
        currentReceiveLocationId = -1;
    }

    /**
     * Same rules as onReceiveLocation for the second picker and its own id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveTencentLocation(NSTencentLocationEvent nsTencentLocationEvent) {
        if (null != nsTencentLocationEvent && currentReceiveTencentLocationId != -1) {
            JSONObject object = new JSONObject();
            try {
                object.put("latitude", nsTencentLocationEvent.mLat);
                object.put("longitude", nsTencentLocationEvent.mLng);
                object.put("name", nsTencentLocationEvent.mName);
                object.put("address", nsTencentLocationEvent.mAddress);
                object.put("errMsg", "chooseTencentLocation:ok");
                callBackSuccess(currentReceiveTencentLocationId, object);
            } catch (Exception e) {
                callBackFail(currentReceiveTencentLocationId, object, "获取位置失败");
            }
        }
        currentReceiveTencentLocationId = -1;
    }


    /**
     * Ids for the image and contact flows, set before a picker starts and answered when its result
     * returns.
     */
    public int imageChoiceCallbackId = -1;
    public int selectSystemContactCallbackId = -1;


    /**
     * Only RESULT_OK is handled. Gallery results become a file path, and from Android 7.0 a
     * FileProvider URI is made for the crop step. Camera results use imgFileUri, which must be set
     * before startCamera. Crop results succeed only if the crop file exists. Contact results go to
     * processSystemContact.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case CODE_GALLERY_REQUEST:
                        Uri selectedUri = Uri.parse(NSPhotoUtils.getPath(mActivity, data.getData()));
                        imgFileUri = new File(selectedUri.getPath());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imgChoiceUrl = FileProvider.getUriForFile(mActivity,
                                    NSGlobal.getInstance().getFileProvider(), new File(selectedUri.getPath()));
                        } else {
                            imgChoiceUrl = selectedUri;
                        }
                        singleChoiceCallback(false);
                        break;
                    case CODE_CAMERA_REQUEST:
                        imgChoiceUrl = getFileUri(imgFileUri);
                        singleChoiceCallback(true);
                        break;
                    case CODE_CROP_REQUEST:
                        JSONObject croppedObj = new JSONObject();
                        if (imgFileCropUri.exists()) {
                            try {
                                croppedObj.put("imagePath", imgFileCropUri.getAbsolutePath());
                                croppedObj.put("thumbnailPath", "");
                                croppedObj.put("errMsg", "camera:ok");
                            } catch (JSONException e) {
                                NSLog.e(e);
                            }
                            callBackSuccess(imageChoiceCallbackId, croppedObj);
                        } else {
                            callBackFail(imageChoiceCallbackId, croppedObj, "裁剪失败");
                        }
                        break;
                    case REQUEST_CODE_SELECT_MEMBER:
                        Uri contact = data.getData();
                        NSSystemContact selectContact = NSContactUtils.getSystemContact(mActivity, contact);
                        processSystemContact(selectContact);
                        break;
                }
                break;
        }
    }

    /**
     * Opens the contact picker only when a contact callback is waiting and some app can handle the
     * pick intent; otherwise nothing happens.
     */
    @AfterPermissionGranted(124)
    public void toPickContact() {
        if (selectSystemContactCallbackId > -1) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("vnd.android.cursor.dir/contact");
            if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_CODE_SELECT_MEMBER);
            }
        }

    }

    /**
     * Sends a contact with every key always present, so the page need not test for missing fields;
     * a null contact fails. The id is reset in both cases.
     */
    private void processSystemContact(NSSystemContact selectContact) {
        if (selectContact != null) {
            JSONObject object = new JSONObject();
            //此处显示联系人信息
            NSJsonUtil.putString(object, "id", "" + selectContact.getId());
            NSJsonUtil.putString(object, "name", checkString(selectContact.getName()));
            NSJsonUtil.putString(object, "company", checkString(selectContact.getCompany()));
            NSJsonUtil.putString(object, "note", checkString(selectContact.getNote()));
            NSJsonUtil.putJsonObject(object, "birthday", getBirthdayJson(selectContact.getBirthdayMap()));
            NSJsonUtil.putJsonObject(object, "address", getAddressJson(selectContact.getAddressMap()));
            NSJsonUtil.putJsonObject(object, "phones", getPhoneJson(selectContact.getPhoneMap()));
            NSJsonUtil.putJsonObject(object, "emails", getEmailJson(selectContact.getEmailMap()));
            callBackSuccess(selectSystemContactCallbackId, object);
        } else {
            callBackFail(selectSystemContactCallbackId, new JSONObject(), "获取失败");
        }
        selectSystemContactCallbackId = -1;
    }

    /**
     * Maps null or empty text to ''.
     */
    private String checkString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * Copies known date parts and fills missing ones with 0. Example: a map holding only MONTH 5
     * gives {month:5, year:0, day:0}.
     */
    private JSONObject getBirthdayJson(Map<NSSystemContact.DATE_TYPE, Integer> map) {
        JSONObject babyJson = new JSONObject();
        if (map != null && map.keySet().size() > 0) {
            for (Map.Entry<NSSystemContact.DATE_TYPE, Integer> entry : map.entrySet()) {
                if (entry.getKey().equals(NSSystemContact.DATE_TYPE.YEAR)) {
                    NSJsonUtil.putInt(babyJson, "year", entry.getValue());
                } else if (entry.getKey().equals(NSSystemContact.DATE_TYPE.MONTH)) {
                    NSJsonUtil.putInt(babyJson, "month", entry.getValue());
                } else if (entry.getKey().equals(NSSystemContact.DATE_TYPE.DAY)) {
                    NSJsonUtil.putInt(babyJson, "day", entry.getValue());
                }
            }
        }
        if (!babyJson.has("year")) {
            NSJsonUtil.putInt(babyJson, "year", 0);
        }
        if (!babyJson.has("month")) {
            NSJsonUtil.putInt(babyJson, "month", 0);
        }
        if (!babyJson.has("day")) {
            NSJsonUtil.putInt(babyJson, "day", 0);
        }
        return babyJson;
    }

    /**
     * Same pattern with '' for absent home, work and other addresses.
     */
    private JSONObject getAddressJson(Map<NSSystemContact.ADDRESS_TYPE, String> map) {
        JSONObject addressJson = new JSONObject();
        if (map != null && map.keySet().size() > 0) {
            for (Map.Entry<NSSystemContact.ADDRESS_TYPE, String> entry : map.entrySet()) {
                if (entry.getKey().equals(NSSystemContact.ADDRESS_TYPE.HOME)) {
                    NSJsonUtil.putString(addressJson, "home", entry.getValue());
                } else if (entry.getKey().equals(NSSystemContact.ADDRESS_TYPE.WORK)) {
                    NSJsonUtil.putString(addressJson, "work", entry.getValue());
                } else if (entry.getKey().equals(NSSystemContact.ADDRESS_TYPE.OTHER)) {
                    NSJsonUtil.putString(addressJson, "other", entry.getValue());
                }
            }
        }
        if (!addressJson.has("home")) {
            NSJsonUtil.putString(addressJson, "home", "");
        }
        if (!addressJson.has("work")) {
            NSJsonUtil.putString(addressJson, "work", "");
        }
        if (!addressJson.has("other")) {
            NSJsonUtil.putString(addressJson, "other", "");
        }
        return addressJson;
    }

    /**
     * Maps the seven phone types to fixed keys, for example FAX_HOME to faxHome, and fills absent
     * ones with ''.
     */
    private JSONObject getPhoneJson(Map<NSSystemContact.PHONE_TYPE, String> map) {
        JSONObject phoneJSon = new JSONObject();
        if (map != null && map.keySet().size() > 0) {
            for (Map.Entry<NSSystemContact.PHONE_TYPE, String> entry : map.entrySet()) {
                if (entry.getKey().equals(NSSystemContact.PHONE_TYPE.HOME)) {
                    NSJsonUtil.putString(phoneJSon, "home", entry.getValue());
                } else if (entry.getKey().equals(NSSystemContact.PHONE_TYPE.WORK)) {
                    NSJsonUtil.putString(phoneJSon, "work", entry.getValue());
                } else if (entry.getKey().equals(NSSystemContact.PHONE_TYPE.MOBILE)) {
                    NSJsonUtil.putString(phoneJSon, "mobile", entry.getValue());
                } else if (entry.getKey().equals(NSSystemContact.PHONE_TYPE.FAX_HOME)) {
                    NSJsonUtil.putString(phoneJSon, "faxHome", entry.getValue());
                } else if (entry.getKey().equals(NSSystemContact.PHONE_TYPE.FAX_WORK)) {
                    NSJsonUtil.putString(phoneJSon, "faxWork", entry.getValue());
                } else if (entry.getKey().equals(NSSystemContact.PHONE_TYPE.PAGER)) {
                    NSJsonUtil.putString(phoneJSon, "pager", entry.getValue());
                } else if (entry.getKey().equals(NSSystemContact.PHONE_TYPE.OTHER)) {
                    NSJsonUtil.putString(phoneJSon, "other", entry.getValue());
                }
            }
        }
        if (!phoneJSon.has("home")) {
            NSJsonUtil.putString(phoneJSon, "home", "");
        }
        if (!phoneJSon.has("work")) {
            NSJsonUtil.putString(phoneJSon, "work", "");
        }
        if (!phoneJSon.has("mobile")) {
            NSJsonUtil.putString(phoneJSon, "mobile", "");
        }
        if (!phoneJSon.has("faxHome")) {
            NSJsonUtil.putString(phoneJSon, "faxHome", "");
        }
        if (!phoneJSon.has("faxWork")) {
            NSJsonUtil.putString(phoneJSon, "faxWork", "");
        }
        if (!phoneJSon.has("pager")) {
            NSJsonUtil.putString(phoneJSon, "pager", "");
        }
        if (!phoneJSon.has("other")) {
            NSJsonUtil.putString(phoneJSon, "other", "");
        }
        return phoneJSon;
    }

    /**
     * Same pattern for the three email types.
     */
    private JSONObject getEmailJson(Map<NSSystemContact.EMAIL_TYPE, String> map) {
        JSONObject emailJSon = new JSONObject();
        if (map != null && map.keySet().size() > 0) {
            for (Map.Entry<NSSystemContact.EMAIL_TYPE, String> entry : map.entrySet()) {
                if (entry.getKey().equals(NSSystemContact.EMAIL_TYPE.HOME)) {
                    NSJsonUtil.putString(emailJSon, "home", entry.getValue());
                } else if (entry.getKey().equals(NSSystemContact.EMAIL_TYPE.WORK)) {
                    NSJsonUtil.putString(emailJSon, "work", entry.getValue());
                } else if (entry.getKey().equals(NSSystemContact.EMAIL_TYPE.OTHER)) {
                    NSJsonUtil.putString(emailJSon, "other", entry.getValue());
                }
            }
        }
        if (!emailJSon.has("home")) {
            NSJsonUtil.putString(emailJSon, "home", "");
        }
        if (!emailJSon.has("work")) {
            NSJsonUtil.putString(emailJSon, "work", "");
        }
        if (!emailJSon.has("other")) {
            NSJsonUtil.putString(emailJSon, "other", "");
        }
        return emailJSon;
    }


    /**
     * @param isCamera 是否是照相
     */
    private void singleChoiceCallback(boolean isCamera) {
        // With options in photo_camera_param the image may be cropped, copied, rotated,
        // thumbnailed, resized and compressed before the reply; without options the file is
        // returned with a thumbnail made. Replies go to imageChoiceCallbackId.
        JSONObject callbackObj = new JSONObject();
        if (NSStringUtils.isNotEmpty(photo_camera_param)) {
            // Defaults kept when a key is missing: no size limit, no width limit, 300 px
            // thumbnails, a 200 px crop, no crop. Each key is read in its own try, so one bad key
            // does not discard the others.
            int maxLength = -1;
            int width = -1;
            int thumbnailWidth = 300;
            int reqCropWidth = 200;
            boolean crop = false;
            JSONObject json = null;
            try {
                json = new JSONObject(photo_camera_param);
            } catch (JSONException e1) {
                NSLog.e(e1);
            }
            if (json != null) {
                try {
                    width = json.getInt("width");
                } catch (JSONException e) {
                    NSLog.e(e);
                }
                try {
                    maxLength = json.getInt("maxLength");
                } catch (JSONException e) {
                    NSLog.e(e);
                }
                try {
                    thumbnailWidth = json.getInt("thumbnailWidth");
                } catch (JSONException e) {
                    NSLog.e(e);
                }
                try {
                    crop = json.getBoolean("crop");
                } catch (JSONException e) {
                    NSLog.e(e);
                }
                try {
                    reqCropWidth = json.getInt("cropWidth");
                } catch (JSONException e) {
                    NSLog.e(e);
                }
            }
            //添加crop照片，crop宽度，高度单独用Json
            if (crop) {
                // Cropping hands off to the crop screen with a 1:1 aspect and a cropWidth square
                // output; the reply comes from the CODE_CROP_REQUEST result, not from here.
                String cropPhotoName = "crop_photo" + System.currentTimeMillis() + ".jpg";
                String cropPhotoPath = NSUserFileAccessor.IMAGE_PATH + cropPhotoName;
                imgFileCropUri = new File(cropPhotoPath);
                NSPhotoUtils.cropImageUri(this, imgChoiceUrl, Uri.fromFile(imgFileCropUri), 1, 1, reqCropWidth, reqCropWidth, CODE_CROP_REQUEST);
            } else {
                if (imgFileUri.exists()) {
                    try {
                        // Resizing works on a timestamped copy so the picked or captured source
                        // stays unchanged; imgFileUri then points at the copy.
                        if (width > 0 || maxLength > 0) {
                            //初始化时保证有文件
                            String photoName = "custom_photo" + System.currentTimeMillis() + ".jpg";
                            String photoPath = NSUserFileAccessor.IMAGE_PATH + photoName;
                            NSFileUtils.copyFile(imgFileUri.getAbsolutePath(), photoPath);
                            imgFileUri = new File(photoPath);
                        }
                        //旋转图片，防止拍摄旋转了
                        NSPhotoUtils.adjustPhoto(imgFileUri.getAbsolutePath());
                        ThumbnailBuilder thumbnailBuilder = new ThumbnailBuilder(getContext());
                        thumbnailBuilder.mFileCacheDir = NSUserFileAccessor.getImagePath();
                        String thumbPath = thumbnailBuilder.createThumbnailForImageByWidth(imgFileUri.getAbsolutePath(), thumbnailWidth);
                        if (NSStringUtils.isNotEmpty(thumbPath)) {
                            callbackObj.put("thumbnailPath", thumbPath);
                        }
                        if (width > 0) {
                            NSImageUtil.compressBoundsBitmap(getContext(), Uri.fromFile(imgFileUri), width);
                        }
                        // Size in KB by integer division: 2,500,000 bytes gives 2441, so a
                        // maxLength of 500 triggers compression and 3000 does not.
                        int imageSize = (int) imgFileUri.length() / 1024;
                        if (maxLength > 0 && maxLength < imageSize) {
                            NSImageUtil.compressAndGenImage(Uri.fromFile(imgFileUri), maxLength);
                        }
                        callbackObj.put("imagePath", imgFileUri.getAbsolutePath());
                        callbackObj.put("errMsg", "camera:ok");
                        callBackSuccess(imageChoiceCallbackId, callbackObj);
                    } catch (Exception e) {
                        callBackFail(imageChoiceCallbackId, callbackObj, "获取图片失败");
                    }
                }
            }
        } else {
            // Without options, the image path is returned as is.
            if (imgFileUri.exists()) {
                try {
                    ThumbnailBuilder thumbnailBuilder = new ThumbnailBuilder(getContext());
                    thumbnailBuilder.mFileCacheDir = NSUserFileAccessor.getImagePath();
                    String thumbPath = thumbnailBuilder.createThumbnailForImageByWidth(imgFileUri.getAbsolutePath(), 300);
                    if (NSStringUtils.isNotEmpty(thumbPath)) {
                        callbackObj.put("thumbnailPath", imgFileUri.getAbsolutePath());
                    }
                    callbackObj.put("imagePath", imgFileUri.getAbsolutePath());
                    callbackObj.put("errMsg", "camera:ok");
                    callBackSuccess(imageChoiceCallbackId, callbackObj);
                } catch (Exception e) {
                    callBackFail(imageChoiceCallbackId, callbackObj, "获取图片失败");
                }
            } else {
                callBackFail(imageChoiceCallbackId, callbackObj, "获取图片失败");
            }
        }
    }


    /**
     * From Android 7.0 a content URI from the app's FileProvider, since file URIs handed to other
     * apps are rejected there; earlier versions use a plain file URI.
     */
    public Uri getFileUri(File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(getContext(),
                    NSGlobal.getInstance().getFileProvider(), file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    /**
     * Permission request codes routed in requestPermissionRes; separate from the CODE_ activity
     * result codes below.
     */
    private static final int CAMERA = 10000;//相机权限请求码
    private static final int GALLERY_PHOTO = 100001;
    private static final int GALLERY_VIDEO = 10002;
    private static final int GALLERY_ALL = 10003;
    /**
     * The image file being worked on: the camera's output target, the picked gallery file, or the
     * resized copy.
     */
    public File imgFileUri;
    /**
     * Target of the crop step, checked in onActivityResult.
     */
    public File imgFileCropUri;

    /**
     * Only asks for the permission set; the capture starts in requestPermissionRes.
     */
    public void startCamera() {
        requestPermission(NSPermissionsUtils.CAMERA, CAMERA, getResources().getString(R.string.ns_worktable_dialog_auth));
    }

    /**
     * 'video', 'all', or anything else for photos. All three request the same permission set and
     * differ only in the code that requestPermissionRes turns into a MIME type.
     */
    public void startGallery(String type) {
        if (type.equals("video")) {
            requestPermission(NSPermissionsUtils.CAMERA, GALLERY_VIDEO, getResources().getString(R.string.ns_worktable_dialog_auth));
        } else if (type.equals("all")) {
            requestPermission(NSPermissionsUtils.CAMERA, GALLERY_ALL, getResources().getString(R.string.ns_worktable_dialog_auth));
        } else {
            requestPermission(NSPermissionsUtils.CAMERA, GALLERY_PHOTO, getResources().getString(R.string.ns_worktable_dialog_auth));
        }
    }

    /**
     * Activity result codes matched in onActivityResult; photo, video and mixed gallery picks all
     * share the gallery code.
     */
    public static final int CODE_CAMERA_REQUEST = 0xa1;
    public static final int CODE_GALLERY_REQUEST = 0xa0;
    public static final int CODE_CROP_REQUEST = 0xa2;
    public static final int REQUEST_CODE_UPLOAD = 0xa3;
    public static final int REQUEST_CODE_SELECT_MEMBER = 0xa4;

    /**
     * A denied result stops here without a reply to the page. On grant, the camera writes to
     * imgFileUri through getFileUri, and each gallery variant opens a content picker whose result
     * arrives as CODE_GALLERY_REQUEST.
     */
    @Override
    protected void requestPermissionRes(int requestCode, int resultCode) {
        super.requestPermissionRes(requestCode, resultCode);
        if (resultCode == PackageManager.PERMISSION_DENIED) {
            return;
        }
        if (resultCode == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == CAMERA) {
                //授权成功，拍照
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(imgFileUri));
                startActivityForResult(intent, CODE_CAMERA_REQUEST);
            } else if (requestCode == GALLERY_PHOTO) {
                //授权成功，图片获取
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, CODE_GALLERY_REQUEST);
            } else if (requestCode == GALLERY_VIDEO) {
                //授权成功，视频获取
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                startActivityForResult(intent, CODE_GALLERY_REQUEST);
            } else if (requestCode == GALLERY_ALL) {
                //授权成功，图片和视频获取
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*;image/*");
                startActivityForResult(intent, CODE_GALLERY_REQUEST);
            }
        }
    }

    /**
     * Turns app foreground and background changes into 'activate' and 'inactivate' page events;
     * with the default posting mode it runs on the thread that posted the event.
     */
    @Subscribe
    public void applicationChage(NSApplicationChangeEvent event) {
        if (event.isFront) {
            activateCallback();
        } else {
            inactivateCallback();
        }
    }

    /**
     * Downloads this fragment's app as a local HTML app and opens it when done. The existing
     * observer check means only the first call per fragment starts a download. The observer
     * ignores other app ids, compares ids case-insensitively, and on completion records the
     * downloaded version, installs the file through NSAppManager and calls openApp; error and
     * progress states do nothing.
     */
    private void downloadApp(final NSApplication nsApplication) {
        nsApplication.apptype = NSApplication.APPTYPE_HTML_LOCAL;
        if (observer != null) {
            return;
        }
        NSDownloadItemInfo info = new NSDownloadItemInfo(nsApplication.downloadurl, NSUserFileAccessor.APP_PATH);
        info.appid = localAppId;
        info.appversion = nsApplication.appversion;
        NSDownloadManager.getInstance().downloadApp(info, false);

        if (observer == null) {
            observer = new DownloadObserver() {
                @Override
                public void update(NSDownloadTask task) {
                    if (NSStringUtils.isNotEmpty(task.nsDownloadItemInfo.appid)) {
                        if (NSStringUtils.isNotEmpty(localAppId)) {
                            if (localAppId.equalsIgnoreCase(task.nsDownloadItemInfo.appid)) {
                                if (task.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
                                    nsApplication.appversion = task.nsDownloadItemInfo.appversion;
                                    NSAppManager.getInstance().downloadAppComplete(nsApplication, task.nsDownloadItemInfo.saveFileFullPath);
                                    openApp();
                                } else if (task.downloadState == NSDownloadTask.NSDownloadState.ERROR) {

                                } else if (task.downloadState == NSDownloadTask.NSDownloadState.DOWNLOADING) {

                                }
                            }
                        }

                    }
                }
            };
            NSDownloadManager.getInstance().addObserver(observer);
        }

    }

    /**
     * This fragment's own download observer, removed in onDestroyView.
     */
    private DownloadObserver observer;

    /**
     * Builds the file: start page from the local HTML app folder, the app id and either the module
     * scheme or the app's html name, stores it as homeUrl so the origin check accepts the app, and
     * loads it. With a scheme the URL goes through getHtmlUrlScheme, then the text after the first
     * '?' is URL-encoded and reattached; example: 'file:/d/app1/index.html?a=1' becomes
     * 'file:/d/app1/index.html?' plus encode('a=1'). Without a '?', the scheme text itself is
     * encoded and appended.
     */
    private void openApp() {
        if (null == nsWorktableWebview) {
            return;
        }
        nsWorktableWebview.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    String scheme = mModuleInfo.getScheme();
                    String startPage = "file:" + NSAppManager.getInstance().getLocalH5AppPath() + localAppId + "/";
                    if (NSStringUtils.isNotEmpty(scheme)) {
                        startPage = startPage + scheme;
                    } else {
                        startPage = startPage + NSAppManager.getInstance().getAppParam(localAppId).htmlname;
                    }
                    if (NSStringUtils.isNotEmpty(scheme)) {
                        startPage = NSAppManager.getInstance().getHtmlUrlScheme(startPage);
                        try {
                            String[] strings = startPage.split("\\?");
                            if (strings.length > 1) {
                                if (strings.length > 1) {
                                    scheme = strings[1];
                                    startPage = strings[0];
                                }
                            }
                            startPage = startPage + "?" + CustomURLEncoder.encode(scheme, "UTF-8");
                        } catch (Exception e) {
                            NSLog.e(e);
                        }

                    }
                    homeUrl = startPage;
                    nsWorktableWebview.loadUrl(homeUrl);
                } catch (Exception e) {
                    NSLog.e(e);
                }
            }
        }, 0);

    }

    /**
     * Request code shared by initScan and blueScan for the coarse location permission.
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 132;

    /**
     * Configures and starts the scanner only when requestPermission reports success; results go to
     * the listener below.
     */
    public void initScan(int scanTimerIntervalMillisecond, int cacheTimeMillisecond) {
        if (NSPermissionsUtils.requestPermission(this, "权限申请", REQUEST_CODE_PERMISSION_LOCATION,
                new String[][]{{"android.permission.ACCESS_COARSE_LOCATION"}})) {
            SeekcyBeaconUtils.setScanTimerIntervalMillisecond(scanTimerIntervalMillisecond);
            SeekcyBeaconUtils.setCacheTimeMillisecond(cacheTimeMillisecond);
            SeekcyBeaconUtils.init(getContext(), nsBluetoothScanResultListener);
        }
    }

    /**
     * Turns each batch into {deviceInfos:[{macAddress, deviceName, hardwareVersion}], code:'0'}
     * and replies with status 6 to the id stored by blueScan, so one call keeps receiving batches.
     * A null device name becomes ''.
     */
    NSBluetoothScanResultListener nsBluetoothScanResultListener = new NSBluetoothScanResultListener() {
        @Override
        public void getResult(ArrayList<NSBlueScanInfo> list) {
            JSONObject responseObj = new JSONObject();
            JSONArray devArr = new JSONArray();
            try {
                for (NSBlueScanInfo scanInfo : list) {
                    JSONObject jsObj = new JSONObject();
                    jsObj.put("macAddress", scanInfo.macAddress);
                    if (scanInfo.deviceName == null) {
                        jsObj.put("deviceName", "");
                    } else {
                        jsObj.put("deviceName", scanInfo.deviceName);
                    }
                    jsObj.put("hardwareVersion", scanInfo.hardwareVersion);
                    devArr.put(jsObj);
                }
                responseObj.put("deviceInfos", devArr);
                responseObj.put("code", "0");
                callBackRepeat(callbackId, responseObj);
            } catch (Exception e) {
                NSLog.e(e);
            }

        }
    };
    /**
     * Id set by blueScan; while it is -1 the scan replies send nothing.
     */
    int callbackId = -1;

    /**
     * The id is stored before the permission check so results arriving after ranging starts reach
     * this call.
     */
    public void blueScan(int callbackId) {
        this.callbackId = callbackId;
        if (NSPermissionsUtils.requestPermission(this, "权限申请", REQUEST_CODE_PERMISSION_LOCATION,
                new String[][]{{"android.permission.ACCESS_COARSE_LOCATION"}})) {
            SeekcyBeaconUtils.startRanging();
        }
    }

    /**
     * Pending id for the local file picker; getSelectFileList needs it above 0.
     */
    public int selectFileId = -1;

    /**
     * Share results carry their own callback id, with -1 meaning no reply; the JSON text is parsed
     * and returned as success or failure by the event's status.
     */
    @Subscribe
    public void onReceiveShareEvent(NSShareEvent nsShareEvent) {
        if (null != nsShareEvent) {
            int callbackId = nsShareEvent.getCallbackId();
            if (callbackId == -1) {
                return;
            }
            JSONObject jsonReturnValue = NSJsonUtil.string2JsonObject(nsShareEvent.getJsonReturnValue());
            if (nsShareEvent.getStatus() == NSShareEvent.STATUS.SUCCESS) {
                callBackSuccess(callbackId, jsonReturnValue);
            } else {
                callBackFail(callbackId, jsonReturnValue);
            }
        }
    }

    /**
     * Routes the chosen share target by function id to the matching NSHtmlBridgeUtils method with
     * the event's id and JSON; an empty or unknown id does nothing.
     */
    @Subscribe
    public void onReceiveOneKeyShareItemEvent(NSOneKeyShareItemEvent nsOneKeyShareItemEvent) {
        String functionId = nsOneKeyShareItemEvent.getFunctionId();
        int callbackId1 = nsOneKeyShareItemEvent.getCallbackId();
        String jsonReturnValue1 = nsOneKeyShareItemEvent.getJsonReturnValue();
        if (TextUtils.isEmpty(functionId)) {
            return;
        }
        switch (functionId) {
            case "weixin_share_text":
                NSHtmlBridgeUtils.weixin_shareText(callbackId1, jsonReturnValue1, this);
                break;
            case "weixin_share_image":
                NSHtmlBridgeUtils.weixin_shareImage(callbackId1, jsonReturnValue1, this);
                break;
            case "weixin_share_news":
                NSHtmlBridgeUtils.weixin_shareNews(callbackId1, jsonReturnValue1, this);
                break;
            case "qq_share_image":
                NSHtmlBridgeUtils.qq_shareImage(callbackId1, jsonReturnValue1, this);
                break;
            case "qq_share_news":
                NSHtmlBridgeUtils.qq_shareNews(callbackId1, jsonReturnValue1, this);
                break;
            case "weibo_share_text":
                NSHtmlBridgeUtils.weibo_shareText(callbackId1, jsonReturnValue1, this);
                break;
            case "weibo_share_image":
                NSHtmlBridgeUtils.weibo_shareImage(callbackId1, jsonReturnValue1, this);
                break;
            case "weibo_share_news":
                NSHtmlBridgeUtils.weibo_shareNews(callbackId1, jsonReturnValue1, this);
                break;

        }
    }

    /**
     * Subscribed to plain ArrayList<String> events, so any list of strings posted on the bus while
     * a file pick is waiting is taken as the picked paths. The id is reset after one reply.
     */
    @Subscribe
    public void getSelectFileList(ArrayList<String> list) {
        if (selectFileId > 0) {
            JSONObject object = new JSONObject();
            try {
                JSONArray fileDatas = new JSONArray(list);
                object.put("filePaths", fileDatas);
                object.put("code", "0");
            } catch (JSONException e) {
                NSLog.e(e);
            }
            callBackSuccess(selectFileId, object);
            selectFileId = -1;
        }
    }

    /**
     * Pending id for the cloud document picker; a negative value means none is waiting.
     */
    public int selectDocumentId = -1;

    /**
     * Replies with each selected document's fields under fileDatas and code '0'; an empty
     * selection still succeeds with an empty array, and rootFolderId is '' instead of missing.
     */
    @Subscribe
    public void onSelectFileEvent(NSSelectCloudDocEvent nsSelectCloudDocEvent) {
        if (selectDocumentId < 0) {
            return;
        }
        ArrayList<NSDocument> nsDocuments = nsSelectCloudDocEvent.nsDocuments;
        JSONObject object = new JSONObject();
        JSONArray fileDatas = new JSONArray();
        try {
            if (null != nsDocuments && nsDocuments.size() > 0) {
                for (int i = 0; i < nsDocuments.size(); i++) {
                    NSDocument nsDocument = nsDocuments.get(i);
                    JSONObject object1 = new JSONObject();
                    object1.put("documentName", nsDocument.documentname);
                    object1.put("documentId", nsDocument.documentid);
                    object1.put("fileId", nsDocument.fileid);
                    object1.put("type", nsDocument.type);
                    object1.put("downloadFlag", nsDocument.downloadflag);
                    object1.put("folderId", nsDocument.folderid);
                    object1.put("preview", nsDocument.preview);
                    object1.put("createTime", nsDocument.createtime);
                    object1.put("size", nsDocument.size);
                    object1.put("documentCreater", nsDocument.documentcreater);
                    object1.put("isShare", nsDocument.isshare);
                    if (NSStringUtils.isEmpty(nsDocument.rootfolderid)) {
                        object1.put("rootFolderId", "");
                    } else {
                        object1.put("rootFolderId", nsDocument.rootfolderid);
                    }
                    object1.put("documentRole", nsDocument.documentrole);
                    fileDatas.put(object1);
                }
            }
            object.put("fileDatas", fileDatas);
            object.put("code", "0");
        } catch (Exception e) {
            NSLog.e(e);
        }
        callBackSuccess(selectDocumentId, object);
        selectDocumentId = -1;
    }

    /**
     * Replaces the WebView with a new one in the same container and layout, reruns initView so
     * settings, new client objects and the JavaScript interfaces apply, and reloads homeUrl. The
     * new clients also restart the progress bookkeeping used for plusReady.
     */
    public void reloadApp() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = nsWorktableWebview.getLayoutParams();
                nsWorktableWebview.clearCache(true);
                nsWorktableWebview.destroy();

                nsWorktableWebviewLayout.removeAllViews();
                nsWorktableWebview = new WebView(getContext());
                nsWorktableWebview.setLayoutParams(layoutParams);
                nsWorktableWebviewLayout.addView(nsWorktableWebview);
                initView(null);
                nsWorktableWebview.loadUrl(homeUrl);
            }
        });
    }


    /**
     * Kept so NSWebViewClient can reach the chrome client's lastUrl.
     */
    private NSWebChromeClient nsWebChromeClient;
    private NSWebViewClient nsWebViewClient;
    /**
     * Arguments of the opening route; null for module-driven fragments, which is why needJs,
     * initView and onCreateWindow check it.
     */
    public
    NSWebviewBundle nsWebviewBundle;
    /**
     * Id of the local HTML app this page belongs to; used to find title-bar images and to match
     * downloads and detail requests.
     */
    public String localAppId;

    /**
     * Saved payment arguments so the permission callback can retry the same payment.
     */
    int alipayCallbackId = -1;
    String orderInfo = "";


    /**
     * Rerun entry for permission request 137, the code alipay(orderInfo, id) asks with; it replays
     * the saved order.
     */
    @AfterPermissionGranted(137)
    public void alipay() {
        alipay(orderInfo, alipayCallbackId);
    }


    /**
     * Saves the order and id, then stops if the network-state permissions still need granting.
     * PayTask.payV2 blocks, so it runs on a new thread and its result map is handed to mHandler.
     */
    public void alipay(String orderInfo, int alipayCallbackId) {
        this.alipayCallbackId = alipayCallbackId;
        this.orderInfo = orderInfo;
        boolean success = NSPermissionsUtils.requestPermission(this, 137,
                new String[][]{{"android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE"}});
        if (!success) {
            return;
        }

        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> resultMap = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = resultMap;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * created the fragment, where the payment reply is sent.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The page gets an empty success object for the success status and an empty
                    // failure object for any other status, with no errMsg.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        callBackSuccess(alipayCallbackId, new JSONObject());
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        callBackFail(alipayCallbackId, new JSONObject());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Id for a pending video recording, answered by onMessageEventMainThread.
     */
    public int videoCallbackId = -1;

    /**
     * Recordings sent to IM are ignored; others reply with the video path and thumbnail path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSVideoRecordMessageEvent event) {
        if (null != event && !event.sendToIM) {
            NSVideoInfo videoInfo = event.getVideoInfo();
            if (null != videoInfo) {
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("videoPath", videoInfo.getVideoPath());
                    jSONObject.put("thumbnailPath", videoInfo.getPicPath());
                    callBackSuccess(videoCallbackId, jSONObject);
                } catch (JSONException e) {
                    NSLog.e(e);
                }
            }
        }
    }

    /**
     * Overloads onReceiveShareEvent; EventBus picks the handler by parameter type, so this handles
     * VPN response events with the same id and status rules as shares.
     */
    @Subscribe
    public void onReceiveShareEvent(NSVPN360RspEvent nsVPN360RspEvent) {
        if (null != nsVPN360RspEvent) {
            int callbackId = nsVPN360RspEvent.getCallbackId();
            if (callbackId == -1) {
                return;
            }
            JSONObject jsonReturnValue = NSJsonUtil.string2JsonObject(nsVPN360RspEvent.getJsonReturnValue());
            if (nsVPN360RspEvent.getStatus() == NSVPN360RspEvent.STATUS.SUCCESS) {
                callBackSuccess(callbackId, jsonReturnValue);
            } else {
                callBackFail(callbackId, jsonReturnValue);
            }
        }
    }

    /**
     * Another overload chosen by event type, sending 'biz_vpn360nc' with the current time and the
     * new status.
     */
    @Subscribe
    public void onNoticeRefresh(NSVPN360StatusChangeEvent nsVPN360StatusChangeEvent) {
        if (null != nsVPN360StatusChangeEvent) {
            JSONObject object = new JSONObject();
            try {
                object.put("timestamp", System.currentTimeMillis());
                object.put("status", nsVPN360StatusChangeEvent.getStatus());
            } catch (Exception e) {
                NSLog.e(e);
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append("var e = document.createEvent('HTMLEvents');var evt = 'biz_vpn360nc';e.initEvent(evt, false, true);");
            buffer.append("e.returnObj=" + object.toString() + ";");
            buffer.append("document.dispatchEvent(e);");
            excuteWebviewJs(buffer.toString());
        }
    }

}
