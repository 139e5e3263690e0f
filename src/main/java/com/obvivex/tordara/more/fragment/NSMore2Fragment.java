/*
 * Renders the signed-in user's "more" page: a header with avatar, name, signature and an optional
 * QR icon, a list of the user's apps, and rows that route to other screens. Almost everything
 * shown is read again from NSGlobalSet's login info on each refresh, so the fragment keeps little
 * state of its own beyond showModel and the app list copy. Network work goes through the
 * fragment's handler: request codes such as USER_INFO build a request and an empty response and
 * pass both to sendHttpMsg, and the matching NSResponseMsg.Command_* case handles the result in
 * handleMessage. The fragment stays registered on EventBus from onCreate to onDestroy, so a
 * refresh event re-renders the header whenever a view exists.
 */
package com.obvivex.tordara.more.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSCircleListBundleInfo;
import com.obvivex.tordara.base.bean.NSFavouriteArticlesBundleInfo;
import com.obvivex.tordara.base.bean.NSOpenModuleInfo;
import com.obvivex.tordara.base.bean.NSRealMemberBundleInfo;
import com.obvivex.tordara.base.entity.NSArticleDetail;
import com.obvivex.tordara.base.entity.NSCircleInfo;
import com.obvivex.tordara.base.entity.NSUserInfo;
import com.obvivex.tordara.base.entity.NSUserParam;
import com.obvivex.tordara.base.event.NSOpenAppEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.articlelist.bean.NSArticleListReqInfo;
import com.obvivex.tordara.base.net.articlelist.bean.NSArticleListRspInfo;
import com.obvivex.tordara.base.net.articlelist.req.NSArticleListReqEvent;
import com.obvivex.tordara.base.net.articlelist.rsp.NSArticleListRsp;
import com.obvivex.tordara.base.net.concernlist.bean.NSConcernListReqInfo;
import com.obvivex.tordara.base.net.concernlist.req.NSConcernListReqEvent;
import com.obvivex.tordara.base.net.concernlist.rsp.NSConcernListRsp;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberReqInfo;
import com.obvivex.tordara.base.net.getmemberinfo.req.NSGetMemberReq;
import com.obvivex.tordara.base.net.getmemberinfo.rsp.NSGetMemberRsp;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.net.userinfo.bean.NSUserInfoReqInfo;
import com.obvivex.tordara.base.net.userinfo.req.NSUserInfoReqEvent;
import com.obvivex.tordara.base.net.userinfo.rsp.NSUserInfoRsp;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.view.recyclerview.adapter.NSLRecyclerViewAdapter;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.R2;
import com.obvivex.tordara.more.adapter.NSMoreMyAppAdapter;
import com.obvivex.tordara.more.event.NSMoreFragmentRefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers this fragment under a router path, so other screens open it by that path rather than
 * by class.
 */
@Route(path = "/more/tordara/more/fragment")
public class NSMore2Fragment extends NSBaseBackFragment implements NSOnItemViewClickListener {
    @BindView(R2.id.ns_more_title_back)
    ImageView nsMoreTitleBack;
    @BindView(R2.id.ns_more_portrait_layout)
    NSPortraitLayout nsMorePortraitLayout;
    @BindView(R2.id.ns_more_avatar_user_name)
    TextView nsMoreAvatarUserName;
    @BindView(R2.id.ns_more_avatar_user_qr)
    ImageView nsMoreAvatarUserQr;
    @BindView(R2.id.ns_more_avatar_user_sign)
    TextView nsMoreAvatarUserSign;
    @BindView(R2.id.ns_more_collection_rl)
    RelativeLayout collectionLayout;
    @BindView(R2.id.ns_more_app_recy)
    NSRefreshRecyclerView nsMoreAppRecy;
    @BindView(R2.id.ns_more_top_fl)
    FrameLayout nsMoreTopFL;
    private LinearLayoutManager linearLayoutManager;
    private List<NSLoginRspInfo.MyAppInfo> myAppInfos = new ArrayList<>();
    private NSMoreMyAppAdapter adapter;
    private NSLRecyclerViewAdapter mLRecyclerViewAdapter;
    Unbinder unbinder;
    /**
     * Set in onCreateView before initView runs; refreshUserInfo reads it to show or hide the back
     * arrow, and onCreateView reads it to decide whether to wrap the view for swipe-back.
     */
    int showModel = 0; // 0: top show, 1: title back show

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, not onDestroyView, so events can arrive while no
        // view exists; onMoreFragmentRefreshEvent checks for that.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The setter is called again with the same value it already has, so whatever
        // setUserVisibleHint(true) does runs once more on each resume; when the hint is false
        // nothing happens.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment is shown again, the user info request is re-sent through
            // handleMessage case USER_INFO, so the server data is fetched again.
            sendHandlerMessage(USER_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_more2_fragment, container, false);
        // A bundle that is neither null nor an NSOpenModuleInfo leaves showModel at its current
        // value, which starts at 0.
        if (null == mNSBaseBundleInfo) {
            showModel = 0;
        } else if (mNSBaseBundleInfo instanceof NSOpenModuleInfo) {
            showModel = 1;
        }
        // The mode must be settled before this call, because initView calls refreshUserInfo, which
        // reads showModel.
        initView(view);
        if (showModel == 0) {
            return view;
        } else {
            // Mode 1 wraps the view with attachToSwipeBack; mode 0 returns the inflated view
            // unchanged.
            return attachToSwipeBack(view);
        }
    }

    private void initView(View view) {
        // Binding must come first; every later step in this method touches a bound view, and
        // unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        refreshUserInfo();
        // Queues the user info request on the handler; the reply returns to handleMessage as
        // NSResponseMsg.Command_USER_INFO.
        sendHandlerMessage(USER_INFO);
        setMatrixShow();
        setMyAppShow();
        setMomentsShow();
        if (NSUtils.hasCollectionFeature()) {
            collectionLayout.setVisibility(View.VISIBLE);
        } else {
            collectionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in initView; after this, bound fields must not be used until
        // onCreateView binds them again.
        unbinder.unbind();
    }

    private void setMatrixShow() {
        // A vcardflag of 0 hides the QR icon with INVISIBLE, so the header keeps its space; any
        // other value shows it.
        if (NSGlobalSet.getLoginInfo().getPolicies().getVcardflag() == 0) {
            nsMoreAvatarUserQr.setVisibility(View.INVISIBLE);
        } else {
            nsMoreAvatarUserQr.setVisibility(View.VISIBLE);
        }
    }

    private void setMomentsShow() {
        if (!canMomentability()) { //没有朋友圈权限
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nsMoreTopFL.getLayoutParams();
            // Only when moments access is missing is the top frame's height replaced with 160 dp
            // passed through dip2px; otherwise the layout's own height stays.
            layoutParams.height = NSActivityUtil.dip2px(mActivity, 160);
            nsMoreTopFL.setLayoutParams(layoutParams);
        }
    }

    private void setMyAppShow() {
        linearLayoutManager = new LinearLayoutManager(mActivity);
        // The item adapter is wrapped in NSLRecyclerViewAdapter and only the wrapper is attached,
        // while list data is always changed on the inner adapter.
        nsMoreAppRecy.setLayoutManager(linearLayoutManager);
        adapter = new NSMoreMyAppAdapter(mActivity);
        // Item clicks come back to onItemViewClick in this fragment.
        adapter.setOnItemViewClickListener(this);
        mLRecyclerViewAdapter = new NSLRecyclerViewAdapter(adapter);
        nsMoreAppRecy.setAdapter(mLRecyclerViewAdapter);
        nsMoreAppRecy.setRefreshProgressStyle(-1);
        // Load-more is switched off, so the list only shows what login info provides.
        nsMoreAppRecy.setLoadMoreEnabled(false);
        nsMoreAppRecy.setNoPullDownRefresh(false);
        refreshMyAppItem();
    }

    @Override
    public void onPoliciesChangeNotify() {
        super.onPoliciesChangeNotify();
        // Policy changes can alter the app list held in login info, so the list is rebuilt from
        // it.
        refreshMyAppItem();
    }

    private void refreshMyAppItem() {
        NSLoginRspInfo loginfo = NSGlobalSet.getLoginInfo();
        // If login info or its app list is null, myAppInfos keeps its previous contents, and the
        // posted runnable shows that old list again.
        if (loginfo != null && loginfo.getMyapps() != null) {
            myAppInfos.clear();
            myAppInfos.addAll(loginfo.getMyapps());
        }
        // The adapter update is posted to the list view's UI queue, so it runs after the current
        // work, such as the setAdapter call in setMyAppShow.
        nsMoreAppRecy.post(new Runnable() {
            @Override
            public void run() {
                adapter.clear();
                adapter.addAll(myAppInfos);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 数据显示，设置标题栏是否可以返回
     */
    private void refreshUserInfo() {
        // The back arrow appears only in mode 1, when the page was opened with an NSOpenModuleInfo
        // bundle.
        if (showModel == 0) {
            nsMoreTitleBack.setVisibility(View.GONE);
        } else {
            nsMoreTitleBack.setVisibility(View.VISIBLE);
        }
        String photoIds = NSGlobalSet.getLoginInfo().getUserinfo().getPhotoid();
        String name = NSGlobalSet.getLoginInfo().getUserinfo().getUsername();
        // With no photo id, a null or "", the portrait is drawn from the name with font size 16 in
        // the highlight color on white; otherwise a photo URL is built from the id.
        if (photoIds == null || photoIds.equals("")) {
            nsMorePortraitLayout.setFont(16, mActivity.getResources().getColor(R.color.ns_text_highlight_color));
            nsMorePortraitLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.ns_sdk_white));
            nsMorePortraitLayout.setData(null, name, null);
        } else {
            String url = NSConstants.getPhotoUrlByPhotoId(photoIds);
            nsMorePortraitLayout.setData(null, name, url);
        }
        String sign = NSGlobalSet.getLoginInfo().getUserinfo().getSignature();
        // A signature of only spaces counts as missing, so "   " shows the default text, while "
        // hi " shows "hi".
        if (sign != null && sign.trim().length() > 0) {
            nsMoreAvatarUserSign.setText(sign.trim());
        } else {
            nsMoreAvatarUserSign.setText(getString(R.string.ns_more_sign_default));
        }
        nsMoreAvatarUserName.setText(name);
    }

    /**
     * 刷新用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreFragmentRefreshEvent(NSMoreFragmentRefreshEvent event) {
        // The fragment stays registered after onDestroyView, so without this check refreshUserInfo
        // would touch unbound views.
        if (getView() == null) {
            return;
        }
        refreshUserInfo();
    }

    /**
     * 处理网络请求与响应消息
     */
    @Override
    public void handleMessage(Message msg) {
        // Request codes build a request with an empty response and send it; response codes receive
        // the filled response in msg.obj, and the instanceof checks skip any message whose object
        // has another type.
        switch (msg.what) {
            case NSResponseMsg.Command_GETMEMBERINFO:
                if (msg.obj instanceof NSGetMemberRsp) {
                    NSGetMemberRsp rsp = (NSGetMemberRsp) msg.obj;
                    // On success the header is rendered again from NSGlobalSet rather than from
                    // fields of the response.
                    if (rsp.isOK()) {
                        refreshUserInfo();
                    } else {
                        String message = rsp.getResultMessage();
                        // A null or empty server message shows an empty toast instead of passing
                        // null on.
                        NSToast.show(NSStringUtils.isEmpty(message) ? "" : message);
                    }
                }
                break;
            case NSResponseMsg.Command_ARTICLE_LIST: {
                if (msg.obj instanceof NSArticleListRsp) {
                    NSArticleListRsp rsp = (NSArticleListRsp) msg.obj;
                    if (rsp.isOK()) {
                        // The timestamp and article list are handed to whichever screen the target
                        // value selects below.
                        NSArticleListRspInfo articleListRspInfo = rsp.getArticleListRspInfo();
                        List<NSArticleDetail> articleList = articleListRspInfo.getArticleList();
                        // The "to" value is the msg.arg1 copied into the response in case
                        // ARTICLE_LIST. 1 opens the favourites list; 2 opens the member article
                        // list for the requested user. Any other value does nothing.
                        int to = rsp.getTo();
                        if (1 == to) { // 收藏
                            NSRouter.navigateToFragment(
                                    "/moments/tordara/favourite_articles/fragment",
                                    new NSFavouriteArticlesBundleInfo(articleListRspInfo.getTimestamp(), articleList));
                        } else if (2 == to) { // 朋友圈我的文章 网络请求
                            NSUserInfo userInfo = articleListRspInfo.getUserInfo();
                            // The user id comes from the request, stored on the response in case
                            // ARTICLE_LIST, not from the server payload.
                            userInfo.setUserId(rsp.getUserId());
                            NSRealMemberBundleInfo bundleInfo =
                                    new NSRealMemberBundleInfo(articleListRspInfo.getTimestamp(), articleList, userInfo);
                            NSRouter.navigateToActivity(mActivity, "/moments/tordara/member_article_list/activity", bundleInfo);
                        }
                    } else {
                        String message = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(message) ? "" : message);
                    }
                }
                break;
            }
            case NSResponseMsg.Command_USER_INFO:
                if (msg.obj instanceof NSUserInfoRsp) {
                    NSUserInfoRsp rsp = (NSUserInfoRsp) msg.obj;
                    if (rsp.isOK()) {
                        rsp.getUserInfoRspInfo().getArticleSize();
                        rsp.getUserInfoRspInfo().getCircleSize();
                        rsp.getUserInfoRspInfo().getFavSize();
                    } else {
                        String message = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(message) ? "" : message);
                    }
                }
                break;
            case NSResponseMsg.Command_CONCERN_LIST: {
                if (msg.obj instanceof NSConcernListRsp) {
                    NSConcernListRsp rsp = (NSConcernListRsp) msg.obj;
                    // Success opens the community list with both lists; success or failure,
                    // control then reaches hideProgressBar below.
                    if (rsp.isOK()) {
                        List<NSCircleInfo> concerns = rsp.getConcernListRspInfo().getConcerns();
                        List<NSCircleInfo> recommends = rsp.getConcernListRspInfo().getRecommends();
                        NSRouter.navigateToFragment("/moments/tordara/community_list/fragment",
                                new NSCircleListBundleInfo(concerns, recommends));
                    } else {
                        String message = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(message) ? "" : message);
                    }
                }
                // falls through to hide the progress bar
            }
            case CLEARUSERDATASUCESS:
                // Reached directly by CLEARUSERDATASUCESS and, through the case above, after every
                // concern list response.
                hideProgressBar();
                break;
            // Sends the concern list request. Its response is handled by case NSResponseMsg.Command_CONCERN_LIST.
            case CONCERN_LIST: {
                NSConcernListReqInfo info = new NSConcernListReqInfo();
                NSConcernListReqEvent event = new NSConcernListReqEvent(info);
                NSConcernListRsp rsp = new NSConcernListRsp();
                sendHttpMsg(event, rsp);
                break;
            }
            case ARTICLE_LIST: {
                // arg1 carries the navigation target (1 = favourites, 2 = member articles). It
                // rides on the response so case NSResponseMsg.Command_ARTICLE_LIST knows where to go.
                if (msg.obj instanceof NSArticleListReqInfo) {
                    NSArticleListReqInfo reqInfo = (NSArticleListReqInfo) msg.obj;
                    NSArticleListReqEvent req = new NSArticleListReqEvent(reqInfo);
                    NSArticleListRsp rsp = new NSArticleListRsp();
                    // The handler only receives the response object, so the target and the
                    // requested user id are copied onto it before sending; a message with arg1 2
                    // and user id X opens the member article list for X.
                    rsp.setTo(msg.arg1);
                    rsp.setUserId(reqInfo.getUserId());
                    sendHttpMsg(req, rsp);
                }
                break;
            }
            // Sends the user info request. Its response is handled by case NSResponseMsg.Command_USER_INFO.
            case USER_INFO: {
                NSUserInfoReqInfo reqInfo = new NSUserInfoReqInfo();
                NSUserInfoReqEvent req = new NSUserInfoReqEvent(reqInfo);
                NSUserInfoRsp rsp = new NSUserInfoRsp();
                sendHttpMsg(req, rsp);
                break;
            }
            case GETMEMBERINFO: {
                NSGetMemberReqInfo reqInfo = new NSGetMemberReqInfo();
                // The request is keyed by the login id held in global login info; a successful
                // reply re-renders the header.
                reqInfo.setLoginId(NSGlobalSet.getLoginInfo().getLoginid());
                NSGetMemberReq req = new NSGetMemberReq(reqInfo);
                NSGetMemberRsp rsp = new NSGetMemberRsp();
                sendHttpMsg(req, rsp);
                break;
            }
        }
    }

    @OnClick(R2.id.ns_more_title_back)
    public void onNsMoreTitleBackClicked() {
        closeFragment();
    }

    @OnClick(R2.id.ns_more_avatar_user_qr)
    public void onNsMoreAvatarUserQrClicked() {
        // The click is reported for analytics before the barcode screen opens.
        reportClickEvent("user_showUserQRCode", NSUtils.getString(R.string.user_showUserQRCode));
        NSRouter.navigateToFragment("/more/tordara/more/my/barcode/fragment", null);
    }

    @OnClick(R2.id.ns_more_portrait_layout)
    public void onNsMorePortraitLayoutClicked() {
        // The portrait and the name lead to the same avatar route.
        NSRouter.navigateToFragment("/more/tordara/more/avatar/fragment", null);
    }

    @OnClick(R2.id.ns_more_avatar_user_name)
    public void onNsMoreAvatarUserNameClicked() {
        NSRouter.navigateToFragment("/more/tordara/more/avatar/fragment", null);
    }

    @OnClick(2131427735)
    public void onNsMoreAvatarUserSignClicked() {
        NSUserParam userParam = new NSUserParam();
        // The signature editor receives position 0, type 1, the PERSON_SIGN name and the trimmed
        // signature, or "" when it is null; the default text shown in the header is never passed.
        userParam.setPosition(0);
        userParam.setParamType(1);
        userParam.setParamName(NSPersonFragment.PERSON_SIGN);
        String signature = NSGlobalSet.getLoginInfo().getUserinfo().getSignature();
        userParam.setParamValue(signature == null ? "" : signature.trim());
        NSRouter.navigateToFragment("/more/tordara/more/avatar/signature/fragment", userParam);
    }

    @OnClick(R2.id.ns_more_collection_rl)
    public void onNsMoreCollectionRlClicked() {
        NSRouter.navigateToFragment("/more/tordara/more/favourite_list/fragment", null);
    }

    @OnClick(R2.id.ns_more_setting_rl)
    public void onNsMoreSettingRlClicked() {
        NSRouter.navigateToFragment("/more/tordara/more/system/setting/fragment", null);
    }

    @OnClick(R2.id.ns_more_clear_rl)
    public void onNsMoreClearRlClicked() {
        // Does nothing; the dialog closes on its own when the negative button is pressed.
        DialogInterface.OnClickListener cancleListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Shown before clearing starts; the fragment's handler is passed to
                // clearAllUserData, and handleMessage hides the bar in case CLEARUSERDATASUCESS.
                showProgressBar();
                reportClickEvent("user_clearChartRecord", NSUtils.getString(R.string.user_clearChartRecord));
                NSGlobalSet.clearAllUserData(getHandler());
            }
        };
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                .setTitle(null)
                .setMessage(getResources().getString(R.string.ns_more_dialog_text))
                .setPositiveButton(getResources().getString(R.string.ns_more_dialog_confirm), confirmListener)
                .setNegativeButton(getResources().getString(R.string.ns_more_dialog_cancle), cancleListener).create();
        alertDialog.show();
    }

    @OnClick(R2.id.ns_more_about_rl)
    public void onNsMoreAboutRlClicked() {
        NSOpenModuleInfo openModuleInfo = new NSOpenModuleInfo();
        openModuleInfo.titleText = getString(R.string.ns_more_about);
        NSRouter.navigateToFragment("/more/tordara/more/about/fragment", null);
    }

    @Override
    protected String getPageName() {
        // The page name is read from a string resource, so it follows the app's language.
        return NSUtils.getString(R.string.ns_sdk_event_more);
    }

    /**
     * 是否有朋友圈权限
     */
    public boolean canMomentability() {
        // No login info gives false; login info without an ability list gives true; otherwise only
        // a momentsability of 1 gives true, so 0 makes setMomentsShow shrink the top frame.
        if (NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getAbilitylist() == null) {
            return true;
        }
        return (NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getAbilitylist() != null
                && NSGlobalSet.getLoginInfo().getAbilitylist().getMomentsability() == 1);
    }

    @Override
    public void onItemViewClick(Object data, View view, int pos) {
        // The cast expects the app adapter to pass MyAppInfo items; id, name and type are copied
        // into an open event that the worktable service uses to launch the app.
        NSLoginRspInfo.MyAppInfo info = (NSLoginRspInfo.MyAppInfo) data;
        NSOpenAppEvent openAppEvent = new NSOpenAppEvent();
        openAppEvent.appid = info.getAppid();
        openAppEvent.appname = info.getAppname();
        openAppEvent.apptype = info.getApptype();
        NSServiceProviders.getWorktableService().openApp(mActivity, openAppEvent);
    }
}
