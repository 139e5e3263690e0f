/*
 * Shows one user's published articles under a collapsing header with portrait, name and background
 * image, with pull-to-refresh and load-more paging. The initial list, user and paging timestamp
 * come from an NSRealMemberBundleInfo argument, and only when the argument is of that type are the
 * list, refresh layout and listeners set up. User actions post messages through
 * sendHandlerMessage; handleMessage turns the request codes into HTTP calls via sendHttpMsg, then
 * handles the matching response codes by updating this list or by opening circle detail, member
 * list or background gallery screens. EventBus events from other screens update the background
 * image and delete or update single articles.
 */
package com.obvivex.tordara.moments.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.bean.NSArticleDetailBundleInfo;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.bean.NSCircleDetailBundleInfo;
import com.obvivex.tordara.base.bean.NSContactMemberBundleInfo;
import com.obvivex.tordara.base.bean.NSRealMemberBundleInfo;
import com.obvivex.tordara.base.bean.NSWebviewBundle;
import com.obvivex.tordara.base.entity.NSArticleDetail;
import com.obvivex.tordara.base.entity.NSCircleDetail;
import com.obvivex.tordara.base.entity.NSUserInfo;
import com.obvivex.tordara.base.event.NSArticleDetailBundleInfoEvent;
import com.obvivex.tordara.base.event.NSArticleDetailEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.articlelist.bean.NSArticleListReqInfo;
import com.obvivex.tordara.base.net.articlelist.bean.NSArticleListRspInfo;
import com.obvivex.tordara.base.net.articlelist.req.NSArticleListReqEvent;
import com.obvivex.tordara.base.net.articlelist.rsp.NSArticleListRsp;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSNetworkUtil;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUIUtil;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.R2;
import com.obvivex.tordara.moments.adapter.NSRealMemberAdapter;
import com.obvivex.tordara.moments.common.NSBackgroundListBundleInfo;
import com.obvivex.tordara.moments.event.NSBackgroundListEvent;
import com.obvivex.tordara.moments.network.bean.NSGetBGImageListReqInfo;
import com.obvivex.tordara.moments.network.req.NSGetBGImageListReqEvent;
import com.obvivex.tordara.moments.network.rsp.NSGetBGImageListRsp;
import com.obvivex.tordara.refreshlayout.Footer.NSLoadingView;
import com.obvivex.tordara.refreshlayout.NSRefreshListenerAdapter;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;
import com.obvivex.tordara.refreshlayout.header.progresslayout.NSProgressLayout;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;
import com.obvivex.tordara.videorecord.activity.NSRealTimeVideoActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * mUserInfo, mTimestamp and mLoadMore are written when a request is started and read again in
 * handleMessage when its response arrives, so they describe the most recently started request.
 */
public class NSRealMemberFragment extends NSBaseBackFragment {
    /** 用户发表的文章列表，下拉刷新加载 */
    @BindView(R2.id.article_list) RecyclerView mArticleListView;
    /** 下拉刷新 */
    @BindView(R2.id.ns_moments_refresh_layout) NSTwinklingRefreshLayout mRefreshLayout;
    /** 无文章时的整个布局 */
    @BindView(R2.id.ns_moments_no_data_view) RelativeLayout mNoDataLayout;
    /** 无文章时文字提示 */
    @BindView(R2.id.ns_moments_no_data_text) TextView mNoDataTextView;
    /** 无文章时图像显示 */
    @BindView(R2.id.ns_moments_no_data_image) ImageView mNoArticleImage;

    /** toolbar */
    @BindView(R2.id.tool_bar) Toolbar mToolbar;
    /**
     * Collapsing app bar. Its offset listener allows pull-to-refresh only when the bar is fully
     * expanded, and it switches the title bar between the expanded and collapsed looks.
     */
    @BindView(R2.id.appbar) AppBarLayout mAppBarLayout;
    /** 头像，头像的父级布局 */
    @BindView(R2.id.ns_moments_portrait_layout) NSPortraitLayout mPortraitLayout;
    /** 用户名 */
    @BindView(R2.id.ns_moments_articles_of_someone) TextView mUsernameText;
    /** 背景图像 */
    @BindView(R2.id.background_layout) LinearLayout mBackgroundLayout;
    /** 界面的根布局 */
    @BindView(R2.id.main_content) CoordinatorLayout mMainLayout;
    /**
     * {@link NSTitleBar} 的实例
     */
    @BindView(R2.id.ns_moments_real_member_fragment_title_bar) NSTitleBar nsTitleBar;

    /** Activity */
    private AppCompatActivity mActivity;
    /** 用户发表的文章列表 */
    private List<NSArticleDetail> mArticleDetailList;
    /** RecyclerView 适配器 */
    private NSRealMemberAdapter mAdapter;
    /** 当前正在操作的用户信息 */
    private NSUserInfo mUserInfo;
    /** 当前登录的用户的userId */
    private static String sCurrentUserId = "";
    /** 传递给Fragment的参数Key */
    private static final String EXTRA_DATA = "bundle_data";

    /** 文章列表的时间戳，加载下一页时使用 */
    private long mTimestamp = 0;
    /** RecyclerView 条目点击的回调接口 */
    private NSRealMemberAdapter.OnItemClickListener mOnItemClickListener;
    /** 当前是否为加载下一页 */
    private boolean mLoadMore;
    /**
     * Visible-frame height from the previous global layout pass that ran while the empty-state
     * view was shown. It stays 0 until the first such pass, which setViewTreeObserver treats as
     * the first measurement.
     */
    private int mPreviousMainLayoutHeight;
    /**
     * Whether a navigation bar takes screen space, as inferred by setViewTreeObserver. When true,
     * showOrHideNoDataLayout and setNoDataLayoutHeight subtract its height from the empty-state
     * layout.
     */
    private boolean mHasNavigationBar;

    /**
     * Stores the bundle info as a fragment argument under EXTRA_DATA so it is kept when the
     * fragment is re-created. initView reads it back and sets up the screen only when it is an
     * NSRealMemberBundleInfo.
     */
    public static NSRealMemberFragment newInstance(NSBaseBundleInfo realMemberBundleInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_DATA, realMemberBundleInfo);
        NSRealMemberFragment fragment = new NSRealMemberFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast makes any host that is not an AppCompatActivity fail here, and initView needs
        // that type for setSupportActionBar.
        mActivity = (AppCompatActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_moments_fragment_real_member, container, false);
        // initView binds views and registers with EventBus before initData sets sCurrentUserId.
        // The id is only compared at click time, so it is already set by then.
        initView(view);
        initData();
        // Returns the inflated view passed through attachToSwipeBack, not the raw layout.
        return attachToSwipeBack(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View rootView) {
        ButterKnife.bind(this, rootView);

        // 标题栏自适应
        nsTitleBar.initTitleBar(this);
        // EventBus初始化
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mNSBaseBundleInfo = (NSBaseBundleInfo) bundle.getSerializable(EXTRA_DATA);
        }
        // The adapter, refresh handling, header and all listeners are set up only inside this
        // branch. With a missing argument, or one of another type, the bound views get no adapter
        // and no listeners.
        if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSRealMemberBundleInfo) {
            mArticleDetailList = ((NSRealMemberBundleInfo) mNSBaseBundleInfo).getArticleDetailList();
            mUserInfo = ((NSRealMemberBundleInfo) mNSBaseBundleInfo).getUserInfo();
            mTimestamp = ((NSRealMemberBundleInfo) mNSBaseBundleInfo).getTimestamp();
            mAdapter = new NSRealMemberAdapter(mActivity, this);
            // One listener serves both the list rows, through the adapter, and the header portrait
            // and background below, so header clicks take the same path as row clicks.
            mOnItemClickListener = new NSRealMemberAdapter.OnItemClickListener() {

                @Override public void onPortraitClicked(String loginId) {
                    // 进入人员详情界面
                    NSContactMemberBundleInfo info = new NSContactMemberBundleInfo(loginId, -1L);
                    info.setUsername(null);
                    NSRouter.navigateToActivity(getContext(), "/contact/tordara/contact/member_info/activity", info);
                }

                @Override public void onUserBackgroundClicked() {
                    // 更换背景图像
                    if (TextUtils.equals(mUserInfo.getUserId(), sCurrentUserId)) {
                        // 如果当前正在查看的是自己的文章，则可以更改背景图像
                        sendHandlerMessage(GET_BG_IMAGE_LIST);
                    }
                }

                @Override public void onCircleClicked(String id) {
                    // 进入圈详情界面
                    if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
                        // arg1 = 1 marks this as a circle lookup. handleMessage copies it into the
                        // response's "to" field, and a successful response with to 1 opens circle
                        // detail without touching this list. Timestamp 0 asks for the first page.
                        Message msg = new Message();
                        NSArticleListReqInfo info = new NSArticleListReqInfo();
                        info.setCircleId(id);
                        info.setTimestamp(0L);
                        msg.obj = info;
                        msg.arg1 = 1;
                        msg.what = ARTICLE_LIST;
                        sendHandlerMessage(msg);
                    } else {
                        Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override public void onArticleClicked(NSArticleDetail detail) {
                    // 跳转文章详情
                    NSArticleDetailBundleInfo info = new NSArticleDetailBundleInfo(detail);
                    // The event is posted as sticky so the detail activity can still receive the
                    // article after it starts and registers. The navigation call itself carries no
                    // payload.
                    EventBus.getDefault().postSticky(new NSArticleDetailBundleInfoEvent(info));
                    NSRouter.navigateToActivity(mActivity, "/moments/tordara/article_detail/activity");
                }

                @Override public void onVideoClicked(String videoUrl, String snapshot) {
                    //进入视频播放界面
                    Intent intent = new Intent(mActivity, NSRealTimeVideoActivity.class);
                    intent.putExtra("video", videoUrl);
                    intent.putExtra("snapshot", snapshot);
                    startActivity(intent);
                }

                @Override public void onLinkClicked(String url) {
                    // A null or empty URL is ignored instead of opening the web view.
                    if (NSStringUtils.isNotEmpty(url)) {
                        NSWebviewBundle bundle = new NSWebviewBundle(url);
                        NSRouter.navigateToActivity(mActivity, "/worktable/tordara/worktable/webview/activity", bundle);
                    }
                }
            };
            mAdapter.setOnItemClickListener(mOnItemClickListener);
            mAdapter.setData(mArticleDetailList);
            mArticleListView.setAdapter(mAdapter);
            // Returning false from requestChildRectangleOnScreen stops the RecyclerView from
            // scrolling on its own when a child asks to be brought on screen, for example when it
            // gains focus.
            LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext()) {
                @Override public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate,
                                                                       boolean focusedChildVisible) {
                    return false;
                }
            };
            mArticleListView.setLayoutManager(layoutManager);
            // If the list passed in is null or empty, the empty-state view is shown at once.
            showOrHideNoDataLayout(mArticleDetailList);
            // 初始化toolbar
            mActivity.setSupportActionBar(mToolbar);

            // 初始化刷新的头部和底部视图
            NSProgressLayout headerView = new NSProgressLayout(mActivity);
            headerView.setColorSchemeColors(mActivity.getResources().getColor(R.color.ns_pull_to_refresh_color));
            NSLoadingView bottomView = new NSLoadingView(mActivity);
            mRefreshLayout.setHeaderView(headerView);
            mRefreshLayout.setBottomView(bottomView);
            mRefreshLayout.setFloatRefresh(true);
            mRefreshLayout.setMoreFloatRefresh(true);
            // 关闭越界回弹
            mRefreshLayout.setEnableOverScroll(false);
            mRefreshLayout.setOnRefreshListener(new NSRefreshListenerAdapter() {
                @Override
                public void onRefresh(final NSTwinklingRefreshLayout refreshLayout) {
                    // A refresh restarts paging. Timestamp 0 requests the first page, and
                    // mLoadMore = false tells handleMessage to replace the adapter data rather
                    // than append to it.
                    mTimestamp = 0;
                    mLoadMore = false;
                    if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
                        // arg1 keeps the default 0 of a new Message, so handleMessage applies the
                        // response to this fragment's own list.
                        Message msg = new Message();
                        NSArticleListReqInfo info = new NSArticleListReqInfo();
                        // 获取用户第一页的文章列表
                        info.setUserId(mUserInfo.getUserId());
                        info.setTimestamp(mTimestamp);
                        msg.obj = info;
                        msg.what = ARTICLE_LIST;
                        sendHandlerMessage(msg);
                    } else {
                        Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
                        // With no network no request is sent, so the spinner is stopped here.
                        // Otherwise handleMessage stops it when the response arrives.
                        refreshLayout.finishRefreshing();
                    }
                }

                @Override
                public void onLoadMore(final NSTwinklingRefreshLayout refreshLayout) {
                    // Load more sends the mTimestamp saved from the last successful response, so
                    // each request continues from the page that response ended on.
                    mLoadMore = true;
                    if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
                        // 获取下一页数据
                        Message msg = new Message();
                        NSArticleListReqInfo info = new NSArticleListReqInfo();
                        info.setUserId(mUserInfo.getUserId());
                        info.setTimestamp(mTimestamp);
                        msg.obj = info;
                        msg.what = ARTICLE_LIST;
                        sendHandlerMessage(msg);
                    } else {
                        Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
                        refreshLayout.finishLoadmore();
                    }
                }
            });
            mRefreshLayout.setTargetView(mArticleListView);

            // 偏移量小于0时禁用刷新功能；偏移量大于等于0时恢复刷新功能
            mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // verticalOffset is 0 when the app bar is fully expanded and negative once it
                    // starts to collapse, so refresh is enabled only at full expansion. Overscroll
                    // stays off in both cases.
                    if (verticalOffset >= 0) {
                        // 允许刷新
                        mRefreshLayout.setEnableRefresh(true);
                        // 关闭越界回弹
                        mRefreshLayout.setEnableOverScroll(false);
                    } else {
                        // 禁用刷新
                        mRefreshLayout.setEnableRefresh(false);
                        // 关闭越界回弹
                        mRefreshLayout.setEnableOverScroll(false);
                    }
                    // The bar counts as collapsed when the absolute offset equals the total scroll
                    // range, for example a range of 480 with an offset of -480. Collapsed shows
                    // the user's article title; otherwise the title is cleared.
                    int offset = Math.abs(verticalOffset);
                    int totalScrollRange = appBarLayout.getTotalScrollRange();
                    if (offset - totalScrollRange == 0) {
                        // 已折叠，显示xxx的文章列表
                        updateTitleBar(false);
                    } else {
                        //未折叠，不显示标题
                        updateTitleBar(true);
                    }
                }
            });

            mPortraitLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The header portrait reuses the row callback and passes the viewed user's
                        // login id.
                        mOnItemClickListener.onPortraitClicked(mUserInfo.getLoginId());
                    }
                }
            });

            mBackgroundLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onUserBackgroundClicked();
                    }
                }
            });

            updateHeader();
            // Watches the root layout's visible frame so the empty-state view can be resized when
            // a navigation bar appears or disappears.
            setViewTreeObserver(mMainLayout);
        }
    }

    /**
     * Infers whether a navigation bar is present from changes in the window's visible frame
     * height, and only while the empty-state view is visible. On the first pass (previous height
     * 0), a real screen height larger than rect.bottom, such as 1920 against 1794, means a bar;
     * otherwise there is none. On later passes a taller frame means the bar was hidden and a
     * shorter one means it was shown. Any height change recomputes the empty-state height.
     */
    public void setViewTreeObserver(final View bodyLayout) {
        if (bodyLayout != null) {
            bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect rect = new Rect();
                    // 获取root在窗体的可视区域
                    bodyLayout.getWindowVisibleDisplayFrame(rect);

                    boolean isNoDataLayoutVisible = (mNoDataLayout.getVisibility() == View.VISIBLE);
                    if (isNoDataLayoutVisible) {
                        // 获取当前根视图在屏幕上显示的大小
                        int mainLayoutHeight = rect.bottom - rect.top;
                        // 如果两次高度不一致  将高度重新测量
                        if (mainLayoutHeight != mPreviousMainLayoutHeight) {
                            if (mainLayoutHeight > mPreviousMainLayoutHeight) {
                                if (mPreviousMainLayoutHeight == 0) {
                                    // 首次测量，根据真实屏幕高度与可视区域底部进一步判断
                                    if (NSUIUtil.getRealScreenHeight(mActivity) == rect.bottom) {
                                        // 没有导航栏
                                        mHasNavigationBar = false;
                                    } else if (NSUIUtil.getRealScreenHeight(mActivity) > rect.bottom) {
                                        // 有导航栏
                                        mHasNavigationBar = true;
                                    } else {
                                        // 没有导航栏
                                        mHasNavigationBar = false;
                                    }
                                } else {
                                    // 隐藏了导航栏
                                    mHasNavigationBar = false;
                                }
                            } else {
                                // 显示了导航栏
                                mHasNavigationBar = true;
                            }
                            setNoDataLayoutHeight(mHasNavigationBar);
                        }

                        // The height is stored only while the empty-state view is visible. Changes
                        // that happen while the list is showing are therefore compared with the
                        // last height seen alongside the empty view.
                        mPreviousMainLayoutHeight = mainLayoutHeight;
                    }
                }
            });
        }
    }

    /**
     * Height is the real screen height minus 200dp for the header, minus the navigation bar when
     * one is present. For example, 1920 - 600 (200dp at density 3) - 126 = 1194 px. The height
     * field is set on the existing LayoutParams directly.
     */
    private void setNoDataLayoutHeight(boolean hasNavigationBar) {
        int titleBarHeight = NSDensityUtil.dp2px(mActivity, 200);
        int navigationBarHeight = 0;
        if (hasNavigationBar) {
            navigationBarHeight = NSUIUtil.getNavigationBarHeight(mActivity);
        }
        int screenHeight = NSUIUtil.getRealScreenHeight(mActivity);
        mNoDataLayout.getLayoutParams().height = screenHeight - titleBarHeight - navigationBarHeight;
    }


    protected void initData() {
        // Reads the logged-in user's id into the static sCurrentUserId, which every instance
        // shares. The background click compares it with mUserInfo's id to decide whether a change
        // is allowed.
        sCurrentUserId = NSGlobalSet.getLoginInfo().getUserinfo().getUseruuid();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, re-applies the visible hint while it is already set, which repeats any
        // handling tied to setUserVisibleHint.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GET_BG_IMAGE_LIST:
                // 获取背景图库列表
                NSGetBGImageListReqInfo downloadCardReqInfo = new NSGetBGImageListReqInfo();
                NSGetBGImageListReqEvent event = new NSGetBGImageListReqEvent(downloadCardReqInfo);
                NSGetBGImageListRsp rsp = new NSGetBGImageListRsp();
                sendHttpMsg(event, rsp);
                break;
            case ARTICLE_LIST:
                if (msg.obj instanceof NSArticleListReqInfo) {
                    NSArticleListReqInfo info = (NSArticleListReqInfo) msg.obj;
                    NSArticleListReqEvent reqEvent = new NSArticleListReqEvent(info);
                    NSArticleListRsp articleListRsp = new NSArticleListRsp();
                    // The requested userId is copied onto the response. The user info the server
                    // returns is then given this id in both the code 0 and code 2 paths.
                    articleListRsp.setUserId(info.getUserId());
                    // arg1 决定结果的去向
                    articleListRsp.setTo(msg.arg1);
                    sendHttpMsg(reqEvent, articleListRsp);
                }
                break;
            case NSResponseMsg.Command_GET_BG_IMAGE_LIST:
                if (msg.obj instanceof NSGetBGImageListRsp) {
                    NSGetBGImageListRsp response = (NSGetBGImageListRsp) msg.obj;
                    if (response.isOK()) {
                        // 进入背景图库
                        NSBackgroundListBundleInfo bundle = new NSBackgroundListBundleInfo(response.getGetBGImageListRspInfo(), null);
                        NSRouter.navigateToActivity(mActivity, "/moments/tordara/background_list/activity", bundle);
                    } else {
                        String message = response.getResultMessage();
                        // On failure a toast shows the server message, or empty text when there is
                        // none.
                        NSToast.show(NSStringUtils.isEmpty(message) ? "" : message);
                    }
                }
                break;
            case NSResponseMsg.Command_ARTICLE_LIST:
                if (msg.obj instanceof NSArticleListRsp) {
                    NSArticleListRsp response = (NSArticleListRsp) msg.obj;
                    if (response.isOK()) {
                        NSArticleListRspInfo info = response.getArticleListRspInfo();
                        List<NSArticleDetail> mList = info.getArticleList();
                        // "to" echoes the request's arg1. 0 is this fragment's own refresh or load
                        // more, 1 is a circle lookup that opens circle detail, and 2 opens a
                        // member article list with the returned page.
                        int returnCode = response.getTo();
                        if (returnCode == 0) {
                            // mUserInfo is replaced by the user info the server returned, so the
                            // header shows fresh data. mLoadMore then decides between replacing
                            // the data and redrawing the header, or appending.
                            mArticleDetailList = mList;
                            mUserInfo = info.getUserInfo();
                            mUserInfo.setUserId(response.getUserId());
                            if (!mLoadMore) {
                                mAdapter.setData(mList);
                                updateHeader();
                                mRefreshLayout.finishRefreshing();
                            } else {
                                mAdapter.addData(mList);
                                mRefreshLayout.finishLoadmore();
                            }
                            // 根据列表数据显示或隐藏无数据布局
                            showOrHideNoDataLayout(mAdapter.getData());
                            // Saved for the next load-more request; a response carrying timestamp
                            // T makes the next onLoadMore send T.
                            mTimestamp = info.getTimestamp();
                        } else if (returnCode == 1) {
                            NSCircleDetail detail = info.getCircleDetail();
                            NSCircleDetailBundleInfo circleDetailInfo = new NSCircleDetailBundleInfo(info.getTimestamp(), mList, detail);
                            NSRouter.navigateToActivity(mActivity, "/moments/tordara/circle_detail/activity", circleDetailInfo);
                        } else if (returnCode == 2) {
                            NSUserInfo userInfo = info.getUserInfo();
                            userInfo.setUserId(response.getUserId());
                            NSRealMemberBundleInfo realMemberInfo = new NSRealMemberBundleInfo(info.getTimestamp(), mList, userInfo);
                            NSRouter.navigateToActivity(mActivity, "/moments/tordara/member_article_list/activity", realMemberInfo);
                        }
                    } else {
                        String message = response.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(message) ? "" : message);
                        // Only requests for this fragment's own list started a refresh or
                        // load-more animation, so only those are stopped here.
                        if (response.getTo() == 0) {
                            if (!mLoadMore) {
                                mRefreshLayout.finishRefreshing();
                            } else {
                                mRefreshLayout.finishLoadmore();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更换背景图像的结果
     *
     * @param event {@link NSBackgroundListEvent}
     */
    @Subscribe
    public void onReceiveBackgroundListEvent(NSBackgroundListEvent event) {
        // Events without an image id are ignored. Otherwise the new id is stored on mUserInfo and
        // updateHeader reloads the background from it.
        if (event == null || event.getBgImageId() == null) {
            return;
        }
        String newBackGroundImageId = event.getBgImageId();
        mUserInfo.setUserBgImg(newBackGroundImageId);
        // 更新文章列表的用户的背景图像
        updateHeader();
    }

    /**
     * 文章被删除或更新的结果
     *
     * @param event {@link NSArticleDetailEvent}
     */
    @Subscribe
    public void onReceiveArticleDetailEvent(NSArticleDetailEvent event) {
        // 文章被删除或更新时，刷新列表
        if (event != null) {
            // A deleted article is removed from the adapter; for any other event the article is
            // passed to updateData.
            if (event.isDeleted()) {
                mAdapter.deleteData(event.getArticleDetail());
            } else {
                mAdapter.updateData(event.getArticleDetail());
            }
        }
    }

    @Override
    public void onLeftButtonClick() {
        // 返回
        closeActivity();
    }

    private void closeActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * 设置标题栏的正常显示或折叠状态显示
     *
     * @param showTitle true：未折叠，不显示标题；false：已折叠，显示标题；
     */
    private void updateTitleBar(boolean showTitle) {
        // Expanded state: the plain back icon and an empty title. Collapsed state: the title-bar
        // back icon and a title of the user name plus the suffix string; the title is skipped
        // while mUserInfo is null.
        if (showTitle) {
            nsTitleBar.leftImage.setImageResource(R.drawable.ns_sdk_nav_back);
            nsTitleBar.title.setText("");
        } else {
            nsTitleBar.leftImage.setImageResource(R.drawable.ns_sdk_nav_back_on_title_bar);
            if (mUserInfo != null) {
                nsTitleBar.title.setText(mUserInfo.getUsername() + getString(R.string.ns_moments_articles_of_someone));

            }
        }
    }

    /**
     * Redraws the portrait, the article-list title and the background from mUserInfo, and does
     * nothing until user info exists. The background is loaded at screen width by 200dp, the same
     * 200dp used as the header height when sizing the empty-state view.
     */
    private void updateHeader() {
        if (mUserInfo == null) {
            return;
        }
        String url = NSConstants.getPhotoUrlByPhotoId(mUserInfo.getPhotoId());
        // The portrait view receives the pinyin initial of the user name together with the name
        // and the photo URL.
        mPortraitLayout.setData(NSPinYinUtil.getPinYinHeadChar(mUserInfo.getUsername()), mUserInfo.getUsername(), url);
        String articleTitle = mUserInfo.getUsername() + getString(R.string.ns_moments_articles_of_someone);
        mUsernameText.setText(articleTitle);
        final String backgroundImageUrl = NSConstants.getPhotoUrlByFileId(mUserInfo.getUserBgImg());
        int width = NSUIUtil.getScreenWidth(mActivity);
        int height = NSDensityUtil.dp2px(mActivity, 200);
        NSImageUtil.setBackground(mActivity, backgroundImageUrl, mBackgroundLayout, width, height);
    }

    /**
     * A null or empty list shows the empty-state view, sized to fill the screen below the 200dp
     * header and reduced by the navigation bar height when mHasNavigationBar is set. Any non-empty
     * list hides it. Here the params are reapplied with setLayoutParams.
     */
    private void showOrHideNoDataLayout(List<NSArticleDetail> list) {
        if (list == null || list.size() == 0) {
            int screenRealHeight = NSUIUtil.getRealScreenHeight(mActivity);
            int titleBarHeight = NSDensityUtil.dp2px(mActivity, 200);
            ViewGroup.LayoutParams layoutParams = mNoDataLayout.getLayoutParams();

            if (mHasNavigationBar) {
                int navigationBarHeight = NSUIUtil.getNavigationBarHeight(mActivity);
                layoutParams.height = screenRealHeight - titleBarHeight - navigationBarHeight;
            } else {
                layoutParams.height = screenRealHeight - titleBarHeight;
            }
            mNoDataLayout.setLayoutParams(layoutParams);
            //当前列表无数据
            mNoDataLayout.setVisibility(View.VISIBLE);
            mNoArticleImage.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(getString(R.string.ns_moments_hint_no_articles));
        } else {
            mNoDataLayout.setVisibility(View.GONE);
        }
    }
}
