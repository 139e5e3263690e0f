/*
 * Runs the moments feed: a refreshable list of articles for one selected circle, a dropdown grid
 * of followed circles for switching or unfollowing, and per-article actions such as like,
 * favourite, pin, delete and reply. Every network call takes two passes through handleMessage. A
 * UI handler posts a Message whose what code names the request and whose obj carries the request
 * info; the request branch wraps it in a request event plus a pre-seeded response object for
 * sendHttpMsg; the matching NSResponseMsg.Command_* branch then applies the result. Paging state
 * (mCurrentCircleId, mTimestamp, mHeat, mLoadMore) is shared by refresh, load-more, circle
 * switching and the EventBus subscribers, and each resets it before asking for page one.
 */
package com.obvivex.tordara.moments.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSArticleDetailBundleInfo;
import com.obvivex.tordara.base.bean.NSCircleDetailBundleInfo;
import com.obvivex.tordara.base.bean.NSOpenModuleInfo;
import com.obvivex.tordara.base.bean.NSRealMemberBundleInfo;
import com.obvivex.tordara.base.bean.NSWebviewBundle;
import com.obvivex.tordara.base.entity.NSArticleDetail;
import com.obvivex.tordara.base.entity.NSCircleDetail;
import com.obvivex.tordara.base.entity.NSCircleInfo;
import com.obvivex.tordara.base.entity.NSRecommend;
import com.obvivex.tordara.base.entity.NSReplyInfo;
import com.obvivex.tordara.base.entity.NSUserInfo;
import com.obvivex.tordara.base.event.NSArticleDetailBundleInfoEvent;
import com.obvivex.tordara.base.event.NSArticleDetailEvent;
import com.obvivex.tordara.base.event.NSPopWindowDismissEvent;
import com.obvivex.tordara.base.event.moments.NSLatestArticleEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.articledetail.bean.NSArticleDetailReqInfo;
import com.obvivex.tordara.base.net.articledetail.req.NSArticleDetailReqEvent;
import com.obvivex.tordara.base.net.articledetail.rsp.NSArticleDetailRsp;
import com.obvivex.tordara.base.net.articlelist.bean.NSArticleListReqInfo;
import com.obvivex.tordara.base.net.articlelist.bean.NSArticleListRspInfo;
import com.obvivex.tordara.base.net.articlelist.req.NSArticleListReqEvent;
import com.obvivex.tordara.base.net.articlelist.rsp.NSArticleListRsp;
import com.obvivex.tordara.base.net.concernlist.bean.NSConcernListReqInfo;
import com.obvivex.tordara.base.net.concernlist.req.NSConcernListReqEvent;
import com.obvivex.tordara.base.net.concernlist.rsp.NSConcernListRsp;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSNetworkUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSChoicePopupWindow;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.adapter.NSMomentsAdapter;
import com.obvivex.tordara.moments.common.NSAdminTransferBundleInfo;
import com.obvivex.tordara.moments.common.NSAnonymousMemberBundleInfo;
import com.obvivex.tordara.moments.common.NSMomentsBundleInfo;
import com.obvivex.tordara.moments.event.NSAdminTransferEvent;
import com.obvivex.tordara.moments.event.NSCircleFollowEvent;
import com.obvivex.tordara.moments.event.NSCreateCircleEvent;
import com.obvivex.tordara.moments.event.NSDeleteCircleEvent;
import com.obvivex.tordara.moments.event.NSInputLinearLayoutEvent;
import com.obvivex.tordara.moments.event.NSRefreshMomentsEvent;
import com.obvivex.tordara.moments.event.NSTranslucentCoverEvent;
import com.obvivex.tordara.moments.model.NSCommentFun;
import com.obvivex.tordara.moments.model.NSFollowUser;
import com.obvivex.tordara.moments.network.bean.NSArticleDelReqInfo;
import com.obvivex.tordara.moments.network.bean.NSArticleFavReqInfo;
import com.obvivex.tordara.moments.network.bean.NSArticleLikeReqInfo;
import com.obvivex.tordara.moments.network.bean.NSArticleReplyDelReqInfo;
import com.obvivex.tordara.moments.network.bean.NSArticleReplyReqInfo;
import com.obvivex.tordara.moments.network.bean.NSArticleTopReqInfo;
import com.obvivex.tordara.moments.network.bean.NSCircleFollowReqInfo;
import com.obvivex.tordara.moments.network.bean.NSCircleFollowUsersReqInfo;
import com.obvivex.tordara.moments.network.req.NSArticleDelReqEvent;
import com.obvivex.tordara.moments.network.req.NSArticleFavReqEvent;
import com.obvivex.tordara.moments.network.req.NSArticleLikeReqEvent;
import com.obvivex.tordara.moments.network.req.NSArticleReplyDelReqEvent;
import com.obvivex.tordara.moments.network.req.NSArticleReplyReqEvent;
import com.obvivex.tordara.moments.network.req.NSArticleTopReqEvent;
import com.obvivex.tordara.moments.network.req.NSCircleFollowReqEvent;
import com.obvivex.tordara.moments.network.req.NSCircleFollowUsersReqEvent;
import com.obvivex.tordara.moments.network.rsp.NSArticleDelRsp;
import com.obvivex.tordara.moments.network.rsp.NSArticleFavRsp;
import com.obvivex.tordara.moments.network.rsp.NSArticleLikeRsp;
import com.obvivex.tordara.moments.network.rsp.NSArticleReplyDelRsp;
import com.obvivex.tordara.moments.network.rsp.NSArticleReplyRsp;
import com.obvivex.tordara.moments.network.rsp.NSArticleTopRsp;
import com.obvivex.tordara.moments.network.rsp.NSCircleFollowRsp;
import com.obvivex.tordara.moments.network.rsp.NSCircleFollowUsersRsp;
import com.obvivex.tordara.moments.util.NSMomentsUtil;
import com.obvivex.tordara.refreshlayout.Footer.NSLoadingView;
import com.obvivex.tordara.refreshlayout.NSRefreshListenerAdapter;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;
import com.obvivex.tordara.refreshlayout.header.progresslayout.NSProgressLayout;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;
import com.obvivex.tordara.videorecord.activity.NSRealTimeVideoActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * ARouter route annotation that makes this fragment reachable by path. Whether it behaves as an
 * embedded tab or as a standalone page depends on mNSBaseBundleInfo. An NSOpenModuleInfo bundle
 * gives a standalone page with swipe-back and a back arrow. Anything else, including no bundle,
 * gives tab mode, which drives the translucent cover through events and counts how often the tab
 * is shown.
 */
@Route(path = "/moments/tordara/moments/fragment")
public class NSMomentsFragment extends NSBaseBackFragment {
    // Where an article list response is delivered (message.arg1 / rsp.getTo())
    private static final int ARTICLE_LIST_FROM_CIRCLE_SWITCHING = 0;
    /**
     * arg1 value for a tap on a circle name inside an article row; the response does not touch
     * this feed but opens the circle detail page with the first page and its timestamp.
     */
    private static final int ARTICLE_LIST_FROM_CIRCLE_DETAIL = 1;
    /**
     * arg1 value for a tap on an author or commenter avatar; the response opens the member article
     * list page after copying the requested user id onto the returned user info.
     */
    private static final int ARTICLE_LIST_FROM_MEMBER_AVATAR = 2;

    // Concern list requested from the "add article" popup item
    private static final int CIRCLE_LIST_FROM_POP_WINDOW = 1;

    /**
     * Feed list. Its layout manager is set once in initView to a LinearLayoutManager, which the
     * article-list response relies on when it casts it to scroll back to the top.
     */
    @BindView(R.id.article_list)
    RecyclerView mArticleList;

    @BindView(R.id.ns_moments_main_layout)
    RelativeLayout mRootLayout;

    /**
     * Dark cover behind the circle dropdown, used only outside tab mode; in tab mode it stays gone
     * and NSTranslucentCoverEvent is posted instead. A tap on it toggles the dropdown.
     */
    @BindView(R.id.translucent_cover)
    RelativeLayout mTranslucentCover;

    /**
     * Pull-to-refresh container whose header triggers onRefresh and whose footer triggers
     * onLoadMore. Every response path for the current circle must call finishRefreshing or
     * finishLoadmore, or the indicator keeps spinning.
     */
    @BindView(R.id.swipe_refresh_layout)
    NSTwinklingRefreshLayout mRefreshLayout;

    @BindView(R.id.ns_moments_title_bar)
    NSTitleBar nsTitleBar;

    /**
     * Counts how often the fragment became visible while in tab mode. The first show only posts
     * the latest-article event; from the second show on, each show also reloads page one of the
     * current circle.
     */
    private int mTapCount;

    /**
     * Circle id of the shown feed; empty at construction and set to "1" before the first request.
     * mCurrentUserId is read once in initData and compared with author, owner and reply ids to
     * decide which menu options appear.
     */
    private String mCurrentCircleId = "", mCurrentUserId = "";
    /**
     * Articles of the current feed as last returned for page one, with load-more pages appended.
     * The pin, favourite and delete responses search it by article id. It is null until the first
     * successful page, so those lookups need a loaded page.
     */
    private List<NSArticleDetail> mArticleDetailList;
    private NSMomentsAdapter mMomentsAdapter;
    /**
     * Paging cursor taken from each successful page and sent back with the next request; 0 asks
     * for the first page. mHeat is a second cursor from the same response, sent only by load-more
     * and circle switching.
     */
    private long mTimestamp = 0;
    private int mHeat = 0;

    /**
     * Dropdown window of followed circles. It is created anew on each open, and only the last
     * created one is dismissed by hideCommunityPopupWindow.
     */
    private PopupWindow mPopupWindow;
    /**
     * Adapter of the most recently opened dropdown. The concern-list and unfollow responses update
     * it only when it is non-null, that is after the dropdown has been opened at least once.
     */
    private CommunityAdapter mCommunityAdapter;

    /**
     * Followed circles from the last successful concern-list response, with two fixed entries
     * inserted at positions 0 and 1. Null until then, which makes the dropdown show its no-data
     * layout.
     */
    private List<NSCircleInfo> mConcernCircleList;
    /**
     * Whether the dropdown is treated as open. Toggled by showOrHideCommunities and forced to
     * false when the fragment is hidden or stopped.
     */
    private boolean mShowCommunities = false;
    /**
     * Tells the article-list response whether to append (true) or replace (false). onLoadMore sets
     * it true; every path that asks for page one sets it false first.
     */
    private boolean mLoadMore;
    /**
     * True in tab mode. It chooses how the translucent cover is shown and enables the
     * latest-article event and the tap counter in onHiddenChanged.
     */
    private boolean mOnTab;
    private Activity mActivity;

    /**
     * Owner id of the viewed circle. It is set only when switching to a circle whose id is not
     * "1", "2" or "3", and cleared otherwise. When it equals mCurrentUserId, article menus gain
     * the pin option.
     */
    private String mCurrentOwnerId = "";

    /**
     * Comment input helper created and attached to the root layout in initView. showInputComment
     * dereferences it, so comment input must not be opened before onCreateView.
     */
    private NSCommentFun nsCommentFun = null;

    /**
     * Keeps the host activity for toasts, dialogs, popups and navigation. Most members use
     * mActivity rather than getActivity(), so it must be set before onCreateView runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * initView runs before initData because it binds the views and sets mOnTab and, in standalone
     * mode, mCurrentCircleId = "1", and initData reads both. Only the standalone case wraps the
     * view for swipe-back.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_moments_fragment_moments, container, false);
        initView(view);
        initData();
        if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSOpenModuleInfo) {
            return attachToSwipeBack(view);
        } else {
            return view;
        }
    }

    /**
     * Binds views with ButterKnife before any bound field is touched. It then wires the feed
     * adapter, refresh header and footer, cover, comment helper and title bar, and decides tab
     * versus standalone mode from the bundle.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        mMomentsAdapter = new NSMomentsAdapter(mActivity, this);
        mMomentsAdapter.setOnItemClickListener(mOnArticleItemClickListener);
        mArticleList.setAdapter(mMomentsAdapter);
        // Returning false from requestChildRectangleOnScreen stops the list from scrolling by
        // itself to bring a child that requests focus into view.
        mArticleList.setLayoutManager(new LinearLayoutManager(view.getContext()) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
                return false;
            }
        });

        // The progress header uses the pull-to-refresh colour and the loading view becomes the
        // load-more footer; both must be installed before the listener can fire.
        NSProgressLayout headerView = new NSProgressLayout(mActivity);
        headerView.setColorSchemeColors(mActivity.getResources().getColor(R.color.ns_pull_to_refresh_color));
        NSLoadingView loadingView = new NSLoadingView(mActivity);
        mRefreshLayout.setHeaderView(headerView);
        mRefreshLayout.setBottomView(loadingView);

        mRefreshLayout.setOnRefreshListener(new NSRefreshListenerAdapter() {
            // Per-listener flag, so showSearchBar runs only on the first pull-down with a positive
            // fraction and never again for this listener.
            private boolean show;

            @Override
            public void onRefresh(NSTwinklingRefreshLayout refreshLayout) {
                // A pull restarts paging: timestamp 0 and mLoadMore false make the response
                // replace the list and scroll to the top.
                mTimestamp = 0;
                mLoadMore = false;
                // The heat cursor is reset only for circle "2". A refresh request does not send
                // heat, and the value is overwritten by the next successful response anyway.
                if (TextUtils.equals(mCurrentCircleId, "2")) {
                    mHeat = 0;
                }
                if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
                    // In tab mode a refresh of circle "1" also posts NSLatestArticleEvent(false)
                    // through sendLatestArticleEvent; other circles post nothing.
                    if (mOnTab) {
                        sendLatestArticleEvent();
                    }
                    Message message = new Message();
                    NSArticleListReqInfo info = new NSArticleListReqInfo();
                    info.setCircleId(mCurrentCircleId);
                    info.setTimestamp(mTimestamp);
                    message.arg1 = ARTICLE_LIST_FROM_CIRCLE_SWITCHING;
                    message.obj = info;
                    message.what = ARTICLE_LIST;
                    sendHandlerMessage(message);
                } else {
                    Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
                    // Offline, no response will arrive to stop the header, so it is stopped here.
                    refreshLayout.finishRefreshing();
                }
            }

            @Override
            public void onLoadMore(NSTwinklingRefreshLayout refreshLayout) {
                // mLoadMore is set before the network check. The offline branch only stops the
                // footer and leaves the flag as set.
                mLoadMore = true;
                if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
                    Message message = new Message();
                    NSArticleListReqInfo info = new NSArticleListReqInfo();
                    info.setCircleId(mCurrentCircleId);
                    // Load-more sends both cursors saved from the previous response, so the server
                    // continues after the last page rather than starting over.
                    info.setTimestamp(mTimestamp);
                    info.setHeat(mHeat);
                    message.arg1 = ARTICLE_LIST_FROM_CIRCLE_SWITCHING;
                    message.obj = info;
                    message.what = ARTICLE_LIST;
                    sendHandlerMessage(message);
                } else {
                    Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onPullingDown(NSTwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
                // fraction > 0 means the header is actually being pulled; the flag limits this to
                // one call.
                if (fraction > 0f && !show) {
                    mMomentsAdapter.showSearchBar();
                    show = true;
                }
            }
        });

        // Tapping outside the dropdown, on the cover, toggles the dropdown, which closes it when
        // it is open.
        mTranslucentCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrHideCommunities();
            }
        });

        // The root layout is handed to the comment helper here, before any comment input can be
        // requested.
        nsCommentFun = new NSCommentFun(mActivity);
        nsCommentFun.setViewTreeObserver(view.findViewById(R.id.ns_moments_main_layout));

        // An NSOpenModuleInfo bundle forces circle "1" and leaves mOnTab false. Otherwise the back
        // arrow is hidden and tab behaviour is turned on.
        if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSOpenModuleInfo) {
            mOnTab = false;
            mCurrentCircleId = "1";
        } else {
            nsTitleBar.leftImage.setVisibility(View.GONE);
            mOnTab = true;
        }
        // The arrow beside the title shows the dropdown state: down when closed, up when open.
        // Title layout and cover both open or close the dropdown.
        nsTitleBar.titleSuffixImg.setImageResource(R.drawable.ns_ic_down_arrow);
        nsTitleBar.titleSuffixImg.setVisibility(View.VISIBLE);
        nsTitleBar.title.setText(R.string.ns_moments_concerns);
        nsTitleBar.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideCommunities();
            }
        });
        // The plus button in the title bar opens the add menu built in onRightButtonClick.
        nsTitleBar.rightImage1.setImageResource(R.drawable.ns_sdk_navback_add);
        nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
        nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick(v);
            }
        });
    }

    /**
     * Posts NSLatestArticleEvent(false) only while circle "1" is shown.
     */
    private void sendLatestArticleEvent() {
        if (TextUtils.equals(mCurrentCircleId, "1")) {
            EventBus.getDefault().post(new NSLatestArticleEvent(false));
        }
    }

    /**
     * Closes the dropdown first if it is open, then shows a two-item menu below the tapped button.
     * "Add community" opens the add/edit activity. "Add article" requests the concern list with
     * arg1 CIRCLE_LIST_FROM_POP_WINDOW, so the response navigates to the article type page instead
     * of only refreshing data.
     */
    private void onRightButtonClick(View view) {
        if (mShowCommunities) {
            showOrHideCommunities();
        }
        NSChoicePopupWindow.Builder builder = new NSChoicePopupWindow.Builder(mActivity);
        builder.addItemNormal(getString(R.string.ns_moments_add_community),
                getResources().getColor(R.color.ns_sdk_white),
                getResources().getDrawable(R.drawable.ns_sdk_gray_btn_with_bottom_left_and_right_radius),
                42, getResources().getDrawable(R.drawable.ns_moments_icon_add_community), false,
                new NSChoicePopupWindow.Builder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v) {
                        NSRouter.navigateToActivity(mActivity, "/moments/tordara/add_edit_community/activity");
                    }
                })
                .addItemWithDivLine(getString(R.string.ns_moments_add_article),
                        getResources().getColor(R.color.ns_sdk_white),
                        getResources().getDrawable(R.drawable.ns_sdk_gray_btn_with_top_left_and_right_radius),
                        42, getResources().getDrawable(R.drawable.ns_moments_icon_add_article), false,
                        new NSChoicePopupWindow.Builder.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v) {
                                Message message = new Message();
                                message.what = CONCERN_LIST;
                                message.arg1 = CIRCLE_LIST_FROM_POP_WINDOW;
                                sendHandlerMessage(message);
                            }
                        });
        builder.showCancel(false);
        // No cancel row is added. The window is anchored under the tapped view, 4dp down after
        // conversion to pixels.
        builder.create(4).showAsDropDown(view, 0, NSDensityUtil.dp2px(mActivity, 4.0F));
    }

    /**
     * Registers this fragment with EventBus, records the current user, and, when online, fires the
     * concern-list request and then page one of the current circle. Greenrobot's EventBus throws
     * if the same subscriber registers twice, so this must run once per registration, balanced by
     * onDestroy.
     */
    protected void initData() {
        EventBus.getDefault().register(this);
        // Assumes login info and its user info are present; a null at either level fails here.
        mCurrentUserId = NSGlobalSet.getLoginInfo().getUserinfo().getUseruuid();
        // In tab mode the id is still the empty initial value, so it defaults to "1"; standalone
        // mode already set it in initView.
        if (TextUtils.isEmpty(mCurrentCircleId)) {
            mCurrentCircleId = "1";
        }
        // Both cursors start at zero so the first request asks for page one.
        mTimestamp = 0;
        mHeat = 0;
        if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
            //请求关注的圈子列表
            sendHandlerMessage(CONCERN_LIST);
            Message message = new Message();
            NSArticleListReqInfo info = new NSArticleListReqInfo();
            info.setCircleId(mCurrentCircleId);
            info.setTimestamp(mTimestamp);
            message.arg1 = ARTICLE_LIST_FROM_CIRCLE_SWITCHING;
            message.obj = info;
            message.what = ARTICLE_LIST;
            sendHandlerMessage(message);
        } else {
            Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When the fragment is already marked visible, the hint is set to true again on resume so the
     * visibility handling tied to setUserVisibleHint runs again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    /**
     * Balances the register call in initData so subscribers stop receiving events after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One dispatcher for both directions. NSResponseMsg.Command_* cases handle server responses
     * arriving in msg.obj; the bare codes (CONCERN_LIST, ARTICLE_LIST, ARTICLE_LIKE and the rest)
     * are outgoing requests posted by this class. Each case checks msg.obj's type first, so a
     * message carrying another payload is ignored.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case NSResponseMsg.Command_CONCERN_LIST:
                if (msg.obj instanceof NSConcernListRsp) {
                    NSConcernListRsp rsp = (NSConcernListRsp) msg.obj;
                    if (rsp.isOK()) {
                        List<NSCircleInfo> concerns = rsp.getConcernListRspInfo().getConcerns();
                        // A null list becomes empty so the two fixed entries are always inserted:
                        // circle "1" with the all-concerned label at index 0 and circle "2" with
                        // the hot label at index 1. Real followed circles therefore start at index
                        // 2.
                        if (concerns == null) {
                            concerns = new ArrayList<>();
                        }
                        concerns.add(0, new NSCircleInfo("1", 1, "", getString(R.string.ns_moments_all_concerned_articles), "", ""));
                        concerns.add(1, new NSCircleInfo("2", 1, "", getString(R.string.ns_moments_hot_articles), "", ""));
                        mConcernCircleList = concerns;
                        // Until the dropdown has been opened once, the new list is only stored;
                        // the next opening reads it from mConcernCircleList.
                        if (mCommunityAdapter != null) {
                            mCommunityAdapter.setData(mConcernCircleList);
                        }
                        // getType returns the arg1 stored by the CONCERN_LIST request branch; only
                        // the add-article menu item sets CIRCLE_LIST_FROM_POP_WINDOW.
                        if (rsp.getType() == CIRCLE_LIST_FROM_POP_WINDOW) {
                            // A size of 2 or less means only the two fixed entries are present, so
                            // there is no followed circle to post into and a hint is shown
                            // instead.
                            if (concerns.size() <= 2) {
                                NSToast.show(getString(R.string.ns_moments_hint_empty_circle));
                            } else {
                                // Chooses the circle to preselect: the current circle if it is a
                                // real followed one (not "1", "2" or "3"), otherwise the first
                                // real one at index 2. Example: while viewing circle "2" the loop
                                // matches nothing, so index 2 is used.
                                NSCircleInfo circleInfo = null;
                                for (NSCircleInfo circleInfo1 : mConcernCircleList) {
                                    if (!TextUtils.equals(mCurrentCircleId, "1") && !TextUtils.equals(mCurrentCircleId, "2") && !TextUtils.equals(mCurrentCircleId, "3") && TextUtils.equals(mCurrentCircleId, circleInfo1.getCircleId())) {
                                        circleInfo = circleInfo1;
                                        break;
                                    }
                                }
                                if (mConcernCircleList.size() > 2 && circleInfo == null) {
                                    circleInfo = mConcernCircleList.get(2);
                                }
                                NSMomentsBundleInfo bundleInfo = new NSMomentsBundleInfo(circleInfo);
                                NSRouter.navigateToActivity(mActivity, "/moments/tordara/article_type/activity", bundleInfo);
                            }
                        }
                    } else {
                        String resultMessage = rsp.getResultMessage();
                        // Failed responses show the server message, or an empty string when there
                        // is none; every response case below repeats this pattern.
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case NSResponseMsg.Command_ARTICLE_LIST:
                if (msg.obj instanceof NSArticleListRsp) {
                    NSArticleListRsp rsp = (NSArticleListRsp) msg.obj;
                    if (rsp.isOK()) {
                        NSArticleListRspInfo articleListRspInfo = rsp.getArticleListRspInfo();
                        List<NSArticleDetail> articleDetails = articleListRspInfo.getArticleList();
                        List<NSRecommend> recommends = articleListRspInfo.getRecommends();
                        // getTo carries the arg1 of the request (0, 1 or 2). It is converted to a
                        // string and parsed back to an int before the switch.
                        String toString = String.valueOf(rsp.getTo());
                        int to = Integer.parseInt(toString);
                        switch (to) {
                            case ARTICLE_LIST_FROM_CIRCLE_SWITCHING:
                                // Page one stores the returned list, hands it to the adapter with
                                // the recommendations and current circle id, stops the header and
                                // scrolls to the top. A load-more page is appended to
                                // mArticleDetailList and only the footer is stopped; the adapter
                                // is not called on that path.
                                if (!mLoadMore) {
                                    mArticleDetailList = articleDetails;
                                    mMomentsAdapter.setData(articleDetails, recommends);
                                    mMomentsAdapter.setCircleId(mCurrentCircleId);
                                    mRefreshLayout.finishRefreshing();
                                    ((LinearLayoutManager) mArticleList.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                                } else {
                                    mArticleDetailList.addAll(articleDetails);
                                    mRefreshLayout.finishLoadmore();
                                }
                                // Cursors from every successful switching response are saved and
                                // sent unchanged with the next load-more.
                                mTimestamp = articleListRspInfo.getTimestamp();
                                mHeat = articleListRspInfo.getHeat();
                                // In tab mode, only page one of circle "1" saves the publish time
                                // of its first article through NSMomentsUtil; an empty page saves
                                // 0.
                                if (mOnTab && !mLoadMore && TextUtils.equals(mCurrentCircleId, "1")) {
                                    long lastArticleTimestamp = getLatestTimestamp(articleDetails);
                                    NSMomentsUtil.saveLastArticleTimestamp(mActivity, lastArticleTimestamp);
                                }
                                break;
                            case ARTICLE_LIST_FROM_CIRCLE_DETAIL:
                                // A circle-detail fetch leaves this feed alone and hands the page,
                                // its timestamp and the circle detail to the circle detail
                                // activity.
                                NSCircleDetail circleDetail = articleListRspInfo.getCircleDetail();
                                NSCircleDetailBundleInfo bundleInfo = new NSCircleDetailBundleInfo(articleListRspInfo.getTimestamp(), articleDetails, circleDetail);
                                NSRouter.navigateToActivity(mActivity, "/moments/tordara/circle_detail/activity", bundleInfo);
                                break;
                            case ARTICLE_LIST_FROM_MEMBER_AVATAR:
                                // The user id echoed from the request is written onto the returned
                                // user info before it is bundled for the member article list page.
                                NSUserInfo userInfo = articleListRspInfo.getUserInfo();
                                userInfo.setUserId(rsp.getUserId());
                                NSRealMemberBundleInfo memberBundleInfo = new NSRealMemberBundleInfo(articleListRspInfo.getTimestamp(), articleDetails, userInfo);
                                NSRouter.navigateToActivity(mActivity, "/moments/tordara/member_article_list/activity", memberBundleInfo);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // On failure, only switching requests stop the header or footer (chosen by
                        // mLoadMore); detail and avatar requests started no indicator.
                        if (rsp.getTo() == ARTICLE_LIST_FROM_CIRCLE_SWITCHING) {
                            if (!mLoadMore) {
                                mRefreshLayout.finishRefreshing();
                            } else {
                                mRefreshLayout.finishLoadmore();
                            }
                        }
                        String resultMessage = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case NSResponseMsg.Command_ARTICLE_LIKE:
                if (msg.obj instanceof NSArticleLikeRsp) {
                    NSArticleLikeRsp rsp = (NSArticleLikeRsp) msg.obj;
                    if (!rsp.isOK()) {
                        String resultMessage = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            // A successful reply does not patch the row locally. It requests the article detail
            // again, and the ARTICLE_DETAIL response replaces the row through updateData.
            case NSResponseMsg.Command_ARTICLE_REPLY:
                if (msg.obj instanceof NSArticleReplyRsp) {
                    NSArticleReplyRsp rsp = (NSArticleReplyRsp) msg.obj;
                    if (rsp.isOK()) {
                        Message message = new Message();
                        NSArticleDetailReqInfo articleDetailReqInfo = new NSArticleDetailReqInfo();
                        articleDetailReqInfo.setArticleId(rsp.getCurrentArticleId());
                        message.obj = articleDetailReqInfo;
                        message.what = ARTICLE_DETAIL;
                        sendHandlerMessage(message);
                    } else {
                        String resultMessage = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            // Same as a reply: a successful comment deletion re-fetches the article detail so the
            // row shows the current comments.
            case NSResponseMsg.Command_ARTICLE_REPLY_DEL:
                if (msg.obj instanceof NSArticleReplyDelRsp) {
                    NSArticleReplyDelRsp rsp = (NSArticleReplyDelRsp) msg.obj;
                    if (rsp.isOK()) {
                        Message message = new Message();
                        NSArticleDetailReqInfo articleDetailReqInfo = new NSArticleDetailReqInfo();
                        articleDetailReqInfo.setArticleId(rsp.getCurrentArticleId());
                        message.obj = articleDetailReqInfo;
                        message.what = ARTICLE_DETAIL;
                        sendHandlerMessage(message);
                    } else {
                        String resultMessage = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            // Only an unfollow (follow status 0, copied from the request type) changes local
            // state, and only once the dropdown adapter exists. The circle is removed from
            // mConcernCircleList by equality and its old position is reported to the grid. If it
            // was the viewed circle, the feed falls back to index 0, the fixed circle "1", and
            // switchToCommunity also toggles the dropdown.
            case NSResponseMsg.Command_CIRCLE_FOLLOW:
                if (msg.obj instanceof NSCircleFollowRsp) {
                    NSCircleFollowRsp rsp = (NSCircleFollowRsp) msg.obj;
                    if (rsp.isOK()) {
                        if (mCommunityAdapter != null) {
                            if (rsp.getFollowStatus() == 0) {
                                NSCircleInfo removedCircle = rsp.getCircleInfo();
                                int removedPosition = mConcernCircleList.indexOf(removedCircle);
                                mConcernCircleList.remove(removedCircle);
                                mCommunityAdapter.notifyItemRemoved(removedPosition);
                                if (TextUtils.equals(mCurrentCircleId, rsp.getCurrentCircleId())) {
                                    switchToCommunity(mConcernCircleList.get(0));
                                }
                            }
                        }
                    } else {
                        String resultMessage = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case NSResponseMsg.Command_CIRCLE_FOLLOW_USERS:
                if (msg.obj instanceof NSCircleFollowUsersRsp) {
                    NSCircleFollowUsersRsp rsp = (NSCircleFollowUsersRsp) msg.obj;
                    if (rsp.isOK()) {
                        int total = rsp.getCircleFollowUsersRspInfo().getTotal();
                        List<NSFollowUser> followUsers = rsp.getCircleFollowUsersRspInfo().getFollowUsers();
                        // Type 1 is set only by navigateToCommunityTransfer. It opens the
                        // admin-transfer page with the member total and list, the circle and owner
                        // ids, and this fragment's tag, so the later NSAdminTransferEvent can be
                        // matched back here.
                        if (rsp.getType() == 1) {
                            NSRouter.navigateToActivity(mActivity, "/moments/tordara/administration_transfer/activity", new NSAdminTransferBundleInfo(total, followUsers, rsp.getCircleId(), rsp.getCircleOwnerId(), false, getFragmentTag()));
                        }
                    } else {
                        String resultMessage = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case NSResponseMsg.Command_ARTICLE_TOP:
                if (msg.obj instanceof NSArticleTopRsp) {
                    NSArticleTopRsp rsp = (NSArticleTopRsp) msg.obj;
                    if (rsp.isOK()) {
                        // sticky comes from the request, true when its type was 1. The toasts and
                        // follow-up run only if the article is still in mArticleDetailList.
                        boolean sticky = rsp.isSticky();
                        int articleTop = sticky ? 1 : 0;
                        NSArticleDetail targetArticleDetail = getTargetArticleDetail(rsp.getCurrentArticleId());
                        if (targetArticleDetail != null) {
                            targetArticleDetail.setIsTop(articleTop);
                            // Pinning moves the row with stickyData. Unpinning reloads page one
                            // instead, resetting timestamp and mLoadMore so the response replaces
                            // the list.
                            if (articleTop != 0) {
                                mMomentsAdapter.stickyData(targetArticleDetail);
                                Toast.makeText(mActivity, getString(R.string.ns_moments_sticky_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity, getString(R.string.ns_moments_unstuck_success), Toast.LENGTH_SHORT).show();
                                mTimestamp = 0;
                                mLoadMore = false;
                                Message message = new Message();
                                NSArticleListReqInfo info = new NSArticleListReqInfo();
                                info.setCircleId(mCurrentCircleId);
                                info.setTimestamp(mTimestamp);
                                message.arg1 = ARTICLE_LIST_FROM_CIRCLE_SWITCHING;
                                message.obj = info;
                                message.what = ARTICLE_LIST;
                                sendHandlerMessage(message);
                            }
                        }
                    } else {
                        String resultMessage = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case NSResponseMsg.Command_ARTICLE_FAV:
                if (msg.obj instanceof NSArticleFavRsp) {
                    NSArticleFavRsp rsp = (NSArticleFavRsp) msg.obj;
                    if (rsp.isOK()) {
                        // isFavourite comes from the request, true when its type was 1. Both
                        // outcomes store the flag and redraw the row; only the toast differs.
                        boolean favourite = rsp.isFavourite();
                        int articleFav = favourite ? 1 : 0;
                        NSArticleDetail targetArticleDetail = getTargetArticleDetail(rsp.getCurrentArticleId());
                        if (targetArticleDetail != null) {
                            targetArticleDetail.setIsFav(articleFav);
                            if (articleFav != 0) {
                                mMomentsAdapter.updateData(targetArticleDetail);
                                Toast.makeText(mActivity, getString(R.string.ns_moments_favourite_success), Toast.LENGTH_SHORT).show();
                            } else {
                                mMomentsAdapter.updateData(targetArticleDetail);
                                Toast.makeText(mActivity, getString(R.string.ns_moments_unfavourite_success), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        String resultMessage = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case NSResponseMsg.Command_ARTICLE_DEL:
                if (msg.obj instanceof NSArticleDelRsp) {
                    NSArticleDelRsp rsp = (NSArticleDelRsp) msg.obj;
                    if (rsp.isOK()) {
                        NSArticleDetail targetArticleDetail = getTargetArticleDetail(rsp.getCurrentArticleId());
                        if (targetArticleDetail != null) {
                            // The index in mArticleDetailList is passed to deleteData as an
                            // adapter position, so this list and the adapter rows must be in the
                            // same order. A miss is skipped by the null check.
                            int position = mArticleDetailList.indexOf(targetArticleDetail);
                            mMomentsAdapter.deleteData(position);
                        }
                    } else {
                        String resultMessage = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case NSResponseMsg.Command_ARTICLE_DETAIL:
                if (msg.obj instanceof NSArticleDetailRsp) {
                    NSArticleDetailRsp rsp = (NSArticleDetailRsp) msg.obj;
                    if (rsp.isOK()) {
                        // Replaces the matching row with the fresh detail; this is the end of the
                        // reply and comment-deletion chains.
                        NSArticleDetail articleDetail = rsp.getArticleDetailRspInfo().getArticleDetail();
                        mMomentsAdapter.updateData(articleDetail);
                    } else {
                        String resultMessage = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case CONCERN_LIST:
                // Sends an empty request info and stores arg1 as the response type, which the
                // response branch compares with CIRCLE_LIST_FROM_POP_WINDOW.
                NSConcernListReqInfo info = new NSConcernListReqInfo();
                NSConcernListReqEvent concernListReqEvent = new NSConcernListReqEvent(info);
                NSConcernListRsp concernListRsp = new NSConcernListRsp();
                concernListRsp.setType(msg.arg1);
                sendHttpMsg(concernListReqEvent, concernListRsp);
                break;
            case ARTICLE_LIST:
                if (msg.obj instanceof NSArticleListReqInfo) {
                    NSArticleListReqInfo articleListReqInfo = (NSArticleListReqInfo) msg.obj;
                    NSArticleListReqEvent articleListReqEvent = new NSArticleListReqEvent(articleListReqInfo);
                    // The response is seeded with arg1 as its destination, plus the request's user
                    // id and heat. The response branch routes on the destination, and the avatar
                    // case reads the user id back.
                    NSArticleListRsp articleListRsp = new NSArticleListRsp();
                    articleListRsp.setTo(msg.arg1);
                    articleListRsp.setUserId(articleListReqInfo.getUserId());
                    articleListRsp.setHeat(articleListReqInfo.getHeat());
                    sendHttpMsg(articleListReqEvent, articleListRsp);
                }
                break;
            case ARTICLE_LIKE:
                if (msg.obj instanceof NSArticleLikeReqInfo) {
                    NSArticleLikeReqInfo articleLikeReqInfo = (NSArticleLikeReqInfo) msg.obj;
                    NSArticleLikeReqEvent articleLikeReqEvent = new NSArticleLikeReqEvent(articleLikeReqInfo);
                    NSArticleLikeRsp articleLikeRsp = new NSArticleLikeRsp();
                    sendHttpMsg(articleLikeReqEvent, articleLikeRsp);
                }
                break;
            case ARTICLE_TOP:
                if (msg.obj instanceof NSArticleTopReqInfo) {
                    NSArticleTopReqInfo articleTopReqInfo = (NSArticleTopReqInfo) msg.obj;
                    NSArticleTopReqEvent articleTopReqEvent = new NSArticleTopReqEvent(articleTopReqInfo);
                    // Article id and the requested action (type 1 means pin) are stored on the
                    // response, so the response branch can find the row and pick the matching
                    // toast.
                    NSArticleTopRsp articleTopRsp = new NSArticleTopRsp();
                    articleTopRsp.setCurrentArticleId(articleTopReqInfo.getArticleId());
                    articleTopRsp.setSticky(articleTopReqInfo.getType() == 1);
                    sendHttpMsg(articleTopReqEvent, articleTopRsp);
                }
                break;
            case ARTICLE_FAV:
                if (msg.obj instanceof NSArticleFavReqInfo) {
                    NSArticleFavReqInfo articleFavReqInfo = (NSArticleFavReqInfo) msg.obj;
                    NSArticleFavReqEvent articleFavReqEvent = new NSArticleFavReqEvent(articleFavReqInfo);
                    // Same seeding as pinning: article id and type 1 as favourite are stored on
                    // the response.
                    NSArticleFavRsp articleFavRsp = new NSArticleFavRsp();
                    articleFavRsp.setCurrentArticleId(articleFavReqInfo.getArticleId());
                    articleFavRsp.setFavourite(articleFavReqInfo.getType() == 1);
                    sendHttpMsg(articleFavReqEvent, articleFavRsp);
                }
                break;
            case ARTICLE_DEL:
                if (msg.obj instanceof NSArticleDelReqInfo) {
                    NSArticleDelReqInfo articleDelReqInfo = (NSArticleDelReqInfo) msg.obj;
                    NSArticleDelReqEvent articleDelReqEvent = new NSArticleDelReqEvent(articleDelReqInfo);
                    // Only the article id is needed to find and remove the row when the response
                    // succeeds.
                    NSArticleDelRsp articleDelRsp = new NSArticleDelRsp();
                    articleDelRsp.setCurrentArticleId(articleDelReqInfo.getArticleId());
                    sendHttpMsg(articleDelReqEvent, articleDelRsp);
                }
                break;
            case ARTICLE_DETAIL:
                if (msg.obj instanceof NSArticleDetailReqInfo) {
                    NSArticleDetailReqInfo articleDetailReqInfo = (NSArticleDetailReqInfo) msg.obj;
                    NSArticleDetailReqEvent articleDetailReqEvent = new NSArticleDetailReqEvent(articleDetailReqInfo);
                    // Nothing is seeded; the response carries the full article detail used for the
                    // update.
                    NSArticleDetailRsp articleDetailRsp = new NSArticleDetailRsp();
                    sendHttpMsg(articleDetailReqEvent, articleDetailRsp);
                }
                break;
            case ARTICLE_REPLY:
                if (msg.obj instanceof NSArticleReplyReqInfo) {
                    NSArticleReplyReqInfo articleReplyReqInfo = (NSArticleReplyReqInfo) msg.obj;
                    NSArticleReplyReqEvent articleReplyReqEvent = new NSArticleReplyReqEvent(articleReplyReqInfo);
                    NSArticleReplyRsp articleReplyRsp = new NSArticleReplyRsp();
                    // The article id is stored so the success branch can re-fetch that article's
                    // detail.
                    articleReplyRsp.setCurrentArticleId(articleReplyReqInfo.getArticleId());
                    sendHttpMsg(articleReplyReqEvent, articleReplyRsp);
                }
                break;
            case ARTICLE_REPLY_DEL:
                if (msg.obj instanceof NSArticleReplyDelReqInfo) {
                    NSArticleReplyDelReqInfo articleReplyDelReqInfo = (NSArticleReplyDelReqInfo) msg.obj;
                    NSArticleReplyDelReqEvent articleReplyDelReqEvent = new NSArticleReplyDelReqEvent(articleReplyDelReqInfo);
                    NSArticleReplyDelRsp articleReplyDelRsp = new NSArticleReplyDelRsp();
                    // The article id is stored for the detail re-fetch after a successful
                    // deletion.
                    articleReplyDelRsp.setCurrentArticleId(articleReplyDelReqInfo.getArticleId());
                    sendHttpMsg(articleReplyDelReqEvent, articleReplyDelRsp);
                }
                break;
            case CIRCLE_FOLLOW:
                if (msg.obj instanceof NSCircleFollowReqInfo) {
                    NSCircleFollowReqInfo circleFollowReqInfo = (NSCircleFollowReqInfo) msg.obj;
                    NSCircleFollowReqEvent circleFollowReqEvent = new NSCircleFollowReqEvent(circleFollowReqInfo);
                    NSCircleFollowRsp circleFollowRsp = new NSCircleFollowRsp();
                    // Circle info, circle id and the request type as follow status are stored; the
                    // response branch removes the circle from the dropdown only for status 0.
                    circleFollowRsp.setCircleInfo(circleFollowReqInfo.getCircleInfo());
                    circleFollowRsp.setCurrentCircleId(circleFollowReqInfo.getCircleId());
                    circleFollowRsp.setFollowStatus(circleFollowReqInfo.getType());
                    sendHttpMsg(circleFollowReqEvent, circleFollowRsp);
                }
                break;
            case CIRCLE_FOLLOW_USERS:
                if (msg.obj instanceof NSCircleFollowUsersReqInfo) {
                    NSCircleFollowUsersReqInfo circleFollowUsersReqInfo = (NSCircleFollowUsersReqInfo) msg.obj;
                    NSCircleFollowUsersReqEvent circleFollowUsersReqEvent = new NSCircleFollowUsersReqEvent(circleFollowUsersReqInfo);
                    // Circle id, owner id and type are echoed so the response can build the
                    // transfer bundle and check type 1.
                    NSCircleFollowUsersRsp circleFollowUsersRsp = new NSCircleFollowUsersRsp();
                    circleFollowUsersRsp.setCircleId(circleFollowUsersReqInfo.getCircleId());
                    circleFollowUsersRsp.setCircleOwnerId(circleFollowUsersReqInfo.getOwnerId());
                    circleFollowUsersRsp.setType(circleFollowUsersReqInfo.getType());
                    sendHttpMsg(circleFollowUsersReqEvent, circleFollowUsersRsp);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the publish time of the article at index 0, or 0 for a null or empty list. Index 0
     * is taken as the newest, relying on the order the server returns.
     */
    private long getLatestTimestamp(List<NSArticleDetail> articleDetails) {
        long timestamp = 0;
        if (articleDetails != null && articleDetails.size() > 0) {
            NSArticleDetail articleDetail = articleDetails.get(0);
            timestamp = articleDetail.getPublishTime();
        }
        return timestamp;
    }

    /**
     * Linear search of mArticleDetailList by article id; returns the first match or null. The list
     * must be non-null, that is a page must have loaded.
     */
    private NSArticleDetail getTargetArticleDetail(String articleId) {
        NSArticleDetail targetArticleDetail = null;
        for (NSArticleDetail articleDetail : mArticleDetailList) {
            if (TextUtils.equals(articleDetail.getArticleId(), articleId)) {
                targetArticleDetail = articleDetail;
                break;
            }
        }
        return targetArticleDetail;
    }

    /**
     * Hiding closes the dropdown and resets its arrow. Showing posts
     * NSInputLinearLayoutEvent(true) and, in tab mode, counts the show and posts the
     * latest-article event; from the second show on it also reloads page one. Example: first show
     * gives mTapCount 1 and no reload; the second gives 2 and a reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            mShowCommunities = false;
            nsTitleBar.titleSuffixImg.setImageResource(R.drawable.ns_ic_down_arrow);
            hideCommunityPopupWindow();
        } else {
            NSInputLinearLayoutEvent inputLinearLayoutEvent = new NSInputLinearLayoutEvent(true);
            EventBus.getDefault().post(inputLinearLayoutEvent);
            if (mOnTab) {
                mTapCount++;
            }
            if (mOnTab) {
                sendLatestArticleEvent();
                if (mTapCount > 1) {
                    mTimestamp = 0;
                    mLoadMore = false;
                    // As in onRefresh, the heat cursor is reset only for circle "2"; this request
                    // does not send heat.
                    if (TextUtils.equals(mCurrentCircleId, "2")) {
                        mHeat = 0;
                    }
                    if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
                        Message message = new Message();
                        NSArticleListReqInfo info = new NSArticleListReqInfo();
                        info.setCircleId(mCurrentCircleId);
                        info.setTimestamp(mTimestamp);
                        message.arg1 = ARTICLE_LIST_FROM_CIRCLE_SWITCHING;
                        message.obj = info;
                        message.what = ARTICLE_LIST;
                        sendHandlerMessage(message);
                    } else {
                        Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Leaving the screen closes the dropdown and resets its state and arrow, so it is not left
     * open when the fragment returns.
     */
    @Override
    public void onStop() {
        super.onStop();
        mShowCommunities = false;
        nsTitleBar.titleSuffixImg.setImageResource(R.drawable.ns_ic_down_arrow);
        hideCommunityPopupWindow();
    }

    /**
     * Toggles the dropdown. In tab mode the cover is shown by posting NSTranslucentCoverEvent and
     * the local cover stays gone. Otherwise the local cover is made visible, and the popup's
     * dismiss listener hides it. Opening also re-requests the concern list, and the response
     * refreshes the open grid.
     */
    private void showOrHideCommunities() {
        mShowCommunities = !mShowCommunities;
        if (mOnTab) {
            EventBus.getDefault().post(new NSTranslucentCoverEvent(mShowCommunities));
            mTranslucentCover.setVisibility(View.GONE);
        } else {
            mTranslucentCover.setVisibility(View.VISIBLE);
        }
        if (mShowCommunities) {
            nsTitleBar.titleSuffixImg.setImageResource(R.drawable.ns_ic_up_arrow);
            showCommunityPopupWindow();
            //请求关注的圈子列表
            sendHandlerMessage(CONCERN_LIST);
        } else {
            nsTitleBar.titleSuffixImg.setImageResource(R.drawable.ns_ic_down_arrow);
            hideCommunityPopupWindow();
        }
    }

    /**
     * Builds a fresh popup under the title bar on each call and returns early without an activity.
     * With no concern list yet only the no-data layout shows. Otherwise a 4-column grid gets a new
     * CommunityAdapter, which also replaces mCommunityAdapter so responses update the grid on
     * screen.
     */
    @SuppressLint("InflateParams")
    private void showCommunityPopupWindow() {
        if (mActivity == null) {
            return;
        }
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.ns_moments_pop_down_circle_list, null, false);
        RelativeLayout layoutData = contentView.findViewById(R.id.data_layout);
        RecyclerView communityList = contentView.findViewById(R.id.community_list);
        TextView tvEdit = contentView.findViewById(R.id.edit);
        RelativeLayout tvNoData = contentView.findViewById(R.id.no_data_or_error_layout);

        if (mConcernCircleList == null) {
            layoutData.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            layoutData.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            CommunityAdapter adapter = new CommunityAdapter(mActivity, mCurrentCircleId, mCurrentUserId);
            mCommunityAdapter = adapter;
            adapter.setOnItemClickListener(mOnItemClickListener);
            adapter.setData(mConcernCircleList);
            communityList.setAdapter(adapter);
            communityList.setLayoutManager(new GridLayoutManager(mActivity, 4));
            // The Edit/Done label is swapped by comparing the current text with the edit string,
            // and the adapter flips its delete-icon mode at the same time.
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String edit = mActivity.getString(R.string.ns_moments_edit);
                    String done = mActivity.getString(R.string.ns_moments_done);
                    if (tvEdit.getText().toString().equals(edit)) {
                        tvEdit.setText(done);
                    } else {
                        tvEdit.setText(edit);
                    }
                    adapter.showOrHideDeleteIcons();
                }
            });
        }

        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.showAsDropDown(nsTitleBar);
        // Every dismissal clears the cover through the same route that showed it: an event in tab
        // mode, the local view otherwise.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnTab) {
                    EventBus.getDefault().post(new NSTranslucentCoverEvent(false));
                } else {
                    mTranslucentCover.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Dismisses only the last created popup; with none created this does nothing.
     */
    private void hideCommunityPopupWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Toggles rather than closes: the event flips mShowCommunities exactly as a title tap does.
     */
    @Subscribe
    public void onReceivePopWindowDismissEvent(NSPopWindowDismissEvent dismissEvent) {
        showOrHideCommunities();
    }

    /**
     * Shows the transferred toast only for a transfer that is not an unfollow and that was started
     * from this fragment (matching tags). For any non-null event the concern list is reloaded when
     * online.
     */
    @Subscribe
    public void onReceiveAdminTransferEvent(NSAdminTransferEvent transferEvent) {
        if (transferEvent != null) {
            if (!transferEvent.isUnfollow()) {
                if (TextUtils.equals(getFragmentTag(), transferEvent.getFromFragmentTag())) {
                    Toast.makeText(mActivity, getString(R.string.ns_moments_owner_transferred), Toast.LENGTH_SHORT).show();
                }
            }
            if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
                sendHandlerMessage(CONCERN_LIST);
            } else {
                Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A newly created circle resets both cursors and reloads the concern list and page one of the
     * current circle; mLoadMore is left unchanged.
     */
    @Subscribe
    public void onReceiveCreateCircleEvent(NSCreateCircleEvent createCircleEvent) {
        if (createCircleEvent != null && createCircleEvent.getCircleInfo() != null) {
            mTimestamp = 0;
            mHeat = 0;
            if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
                //请求关注的圈子列表
                sendHandlerMessage(CONCERN_LIST);
                Message message = new Message();
                NSArticleListReqInfo info = new NSArticleListReqInfo();
                info.setCircleId(mCurrentCircleId);
                info.setTimestamp(mTimestamp);
                message.arg1 = ARTICLE_LIST_FROM_CIRCLE_SWITCHING;
                message.obj = info;
                message.what = ARTICLE_LIST;
                sendHandlerMessage(message);
            } else {
                Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Forces circle "1" with its title and reloads page one with mLoadMore cleared; mHeat keeps
     * its value.
     */
    @Subscribe
    public void onReceiveRefreshMomentsEvent(NSRefreshMomentsEvent event) {
        mTimestamp = 0;
        mCurrentCircleId = "1";
        //标题修改为关注圈子动态
        nsTitleBar.title.setText(R.string.ns_moments_concerns);
        mLoadMore = false;
        if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
            Message message = new Message();
            NSArticleListReqInfo info = new NSArticleListReqInfo();
            info.setCircleId(mCurrentCircleId);
            info.setTimestamp(mTimestamp);
            message.arg1 = ARTICLE_LIST_FROM_CIRCLE_SWITCHING;
            message.obj = info;
            message.what = ARTICLE_LIST;
            sendHandlerMessage(message);
        } else {
            Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets both cursors, then requests page one of the current circle and the concern list.
     */
    @Subscribe
    public void onReceiveCircleFollowEvent(NSCircleFollowEvent followEvent) {
        if (followEvent != null) {
            mTimestamp = 0;
            mHeat = 0;
            Message message = new Message();
            NSArticleListReqInfo info = new NSArticleListReqInfo();
            info.setCircleId(mCurrentCircleId);
            info.setTimestamp(mTimestamp);
            message.arg1 = ARTICLE_LIST_FROM_CIRCLE_SWITCHING;
            message.obj = info;
            message.what = ARTICLE_LIST;
            sendHandlerMessage(message);
            sendHandlerMessage(CONCERN_LIST);
        }
    }

    /**
     * After a circle is deleted the feed returns to circle "1" with no owner, so the pin option
     * disappears, and both lists are reloaded.
     */
    @Subscribe
    public void onReceiveDeleteCircleEvent(NSDeleteCircleEvent deleteCircleEvent) {
        if (deleteCircleEvent != null) {
            mTimestamp = 0;
            mCurrentCircleId = "1";
            mCurrentOwnerId = "";
            //标题修改为关注圈子动态
            nsTitleBar.title.setText(R.string.ns_moments_concerns);
            Message message = new Message();
            NSArticleListReqInfo info = new NSArticleListReqInfo();
            info.setCircleId(mCurrentCircleId);
            info.setTimestamp(mTimestamp);
            message.obj = info;
            message.what = ARTICLE_LIST;
            message.arg1 = ARTICLE_LIST_FROM_CIRCLE_SWITCHING;
            sendHandlerMessage(message);
            sendHandlerMessage(CONCERN_LIST);
        }
    }

    /**
     * Keeps rows in step with changes made to an article elsewhere: a deleted article is removed
     * by object, and otherwise its row is replaced.
     */
    @Subscribe
    public void onReceiveArticleDetailEvent(NSArticleDetailEvent detailEvent) {
        if (detailEvent != null) {
            if (detailEvent.isDeleted()) {
                mMomentsAdapter.deleteData(detailEvent.getArticleDetail());
            } else {
                mMomentsAdapter.updateData(detailEvent.getArticleDetail());
            }
        }
    }

    /**
     * Grid adapter for the dropdown. Positions 0 and 1 hold the fixed entries and never get delete
     * icons. mCurrentCircleId is fixed at construction, so the highlight shows the circle that was
     * current when the dropdown opened.
     */
    public static class CommunityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<NSCircleInfo> mCircleInfoList;
        private Context mContext;
        private String mCurrentCircleId;
        private String mCurrentUserId;
        /**
         * Last circle whose delete icon was tapped; removeItem removes it from the list.
         */
        private NSCircleInfo mRemovedCircleInfo;
        private boolean mShowIcons = false;
        private OnItemClickListener mOnItemClickListener;

        CommunityAdapter(Context ctx, String circleId, String currentUserId) {
            mContext = ctx;
            mCurrentCircleId = circleId;
            mCurrentUserId = currentUserId;
        }

        /**
         * Keeps the given list reference, not a copy, and redraws every cell. The fragment passes
         * mConcernCircleList, so its later removals show after a notify.
         */
        void setData(List<NSCircleInfo> data) {
            mCircleInfoList = data;
            notifyDataSetChanged();
        }

        /**
         * Flips edit mode and redraws every cell so delete icons and enabled states follow.
         */
        void showOrHideDeleteIcons() {
            mShowIcons = !mShowIcons;
            notifyDataSetChanged();
        }

        void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        @SuppressLint("InflateParams")
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the inflater does not apply the item root's layout
            // params.
            View view = LayoutInflater.from(mContext).inflate(R.layout.ns_moments_item_circle_name, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (mCircleInfoList != null && holder instanceof ViewHolder) {
                final ViewHolder viewHolder = (ViewHolder) holder;
                final NSCircleInfo item = mCircleInfoList.get(position);
                viewHolder.mCommunityNameText.setText(item.getCircleName());
                // The cell whose id matches the circle current at construction gets the highlight
                // colour; the others get the fixed grey.
                if (mCurrentCircleId != null && TextUtils.equals(mCurrentCircleId, item.getCircleId())) {
                    viewHolder.mCommunityNameText.setTextColor(mContext.getResources().getColor(R.color.ns_text_highlight_color));
                } else {
                    viewHolder.mCommunityNameText.setTextColor(Color.parseColor("#333333"));
                }
                // In edit mode a real circle gets the owner or plain delete icon, and tapping it
                // reports unfollowCommunity and remembers the circle. The fixed entries are
                // disabled and greyed. Out of edit mode the icons hide, the fixed entries are
                // enabled again, and a tap switches to that circle.
                if (mShowIcons) {
                    if (position != 0 && position != 1) {
                        if (mCurrentUserId != null && TextUtils.equals(mCurrentUserId, item.getOwnerId())) {
                            viewHolder.mDeleteCommunityImage.setImageResource(R.drawable.ns_moments_icon_delete_owner_community);
                        } else {
                            viewHolder.mDeleteCommunityImage.setImageResource(R.drawable.ns_ic_moments_delete_circle);
                        }
                        viewHolder.mDeleteCommunityImage.setVisibility(View.VISIBLE);
                        viewHolder.mDeleteCommunityImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.unfollowCommunity(item);
                                    mRemovedCircleInfo = item;
                                }
                            }
                        });
                    } else {
                        viewHolder.mCommunityNameLayout.setEnabled(false);
                        viewHolder.mCommunityNameText.setTextColor(Color.GRAY);
                    }
                } else {
                    viewHolder.mDeleteCommunityImage.setVisibility(View.GONE);
                    if (position == 0 || position == 1) {
                        viewHolder.mCommunityNameLayout.setEnabled(true);
                    }
                    viewHolder.mCommunityNameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.switchToCommunity(item);
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // Zero items until setData has been called with a non-null list.
            return mCircleInfoList != null ? mCircleInfoList.size() : 0;
        }

        /**
         * Removes the remembered circle if any and returns it, or null when no delete icon has
         * been tapped.
         */
        public NSCircleInfo removeItem() {
            if (mRemovedCircleInfo != null) {
                mCircleInfoList.remove(mRemovedCircleInfo);
            }
            return mRemovedCircleInfo;
        }

        /**
         * Callbacks from grid cells: a tap on a cell selects a circle, a tap on its delete icon
         * asks to unfollow it.
         */
        interface OnItemClickListener {
            void switchToCommunity(NSCircleInfo circleInfo);

            void unfollowCommunity(NSCircleInfo circleInfo);
        }

        /**
         * Holds one grid cell; ButterKnife binds its name, delete icon and clickable layout.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.community_name)
            TextView mCommunityNameText;

            @BindView(R.id.remove)
            ImageView mDeleteCommunityImage;

            @BindView(R.id.community_name_layout)
            RelativeLayout mCommunityNameLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Makes the circle current, restarts paging (heat reset only for "2"), records the owner for
     * real circles, requests page one with the heat, sets the title and toggles the dropdown.
     * Example: choosing circle "2" sets mHeat 0, mCurrentOwnerId "" and the hot title.
     */
    private void switchToCommunity(NSCircleInfo circleInfo) {
        mCurrentCircleId = circleInfo.getCircleId();
        mTimestamp = 0;
        mLoadMore = false;
        if (TextUtils.equals(mCurrentCircleId, "2")) {
            mHeat = 0;
        }
        if (!TextUtils.equals(mCurrentCircleId, "1") && !TextUtils.equals(mCurrentCircleId, "2") && !TextUtils.equals(mCurrentCircleId, "3")) {
            mCurrentOwnerId = circleInfo.getOwnerId();
        } else {
            mCurrentOwnerId = "";
        }
        if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
            Message message = new Message();
            NSArticleListReqInfo info = new NSArticleListReqInfo();
            info.setCircleId(mCurrentCircleId);
            info.setTimestamp(mTimestamp);
            info.setHeat(mHeat);
            message.arg1 = ARTICLE_LIST_FROM_CIRCLE_SWITCHING;
            message.obj = info;
            message.what = ARTICLE_LIST;
            sendHandlerMessage(message);
        } else {
            Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
        }

        // The fixed circles get their string-resource titles; any other circle shows its own name.
        if (TextUtils.equals(circleInfo.getCircleId(), "1")) {
            nsTitleBar.title.setText(R.string.ns_moments_concerns);
        } else if (TextUtils.equals(circleInfo.getCircleId(), "2")) {
            nsTitleBar.title.setText(R.string.ns_moments_hot);
        } else {
            nsTitleBar.title.setText(circleInfo.getCircleName());
        }

        // Toggles the dropdown; reached from an open dropdown, this closes it.
        showOrHideCommunities();
    }

    private CommunityAdapter.OnItemClickListener mOnItemClickListener = new CommunityAdapter.OnItemClickListener() {
        @Override
        public void unfollowCommunity(NSCircleInfo circleInfo) {
            if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
                if (!TextUtils.equals(mCurrentUserId, circleInfo.getOwnerId())) {
                    unfollow(circleInfo);
                } else {
                    if (circleInfo.getType() == 2) {
                        navigateToCommunityTransfer(circleInfo);
                    } else {
                        Toast.makeText(mActivity, getString(R.string.ns_moments_hint_for_unfollowing_default_circle), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void switchToCommunity(NSCircleInfo circleInfo) {
            NSMomentsFragment.this.switchToCommunity(circleInfo);
        }

        // Requests the circle's followers with type 1, which the response branch uses to open the
        // transfer page.
        void navigateToCommunityTransfer(NSCircleInfo circleInfo) {
            if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
                Message msg = new Message();
                NSCircleFollowUsersReqInfo circleFollowUsersReqInfo = new NSCircleFollowUsersReqInfo();
                circleFollowUsersReqInfo.setCircleId(circleInfo.getCircleId());
                circleFollowUsersReqInfo.setOwnerId(circleInfo.getOwnerId());
                circleFollowUsersReqInfo.setType(1);
                msg.obj = circleFollowUsersReqInfo;
                msg.what = CIRCLE_FOLLOW_USERS;
                sendHandlerMessage(msg);
            } else {
                Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Handles taps inside feed rows; each action either navigates directly or posts a request to
     * handleMessage.
     */
    private NSMomentsAdapter.OnItemClickListener mOnArticleItemClickListener = new NSMomentsAdapter.OnItemClickListener() {
        @Override
        public void onSearchBarClicked() {
            NSRouter.navigateToActivity(mActivity, "/moments/tordara/search_community_and_article/activity");
        }

        @Override
        public void onCircleClicked(String circleId) {
            if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
                Message message = new Message();
                NSArticleListReqInfo info = new NSArticleListReqInfo();
                info.setCircleId(circleId);
                info.setTimestamp(0);
                message.obj = info;
                message.arg1 = ARTICLE_LIST_FROM_CIRCLE_DETAIL;
                message.what = ARTICLE_LIST;
                sendHandlerMessage(message);
            } else {
                Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onOptionIconClicked(NSArticleDetail articleDetail) {
            String currentArticleAuthorId = articleDetail.getAuthorId();
            String circleId = articleDetail.getCircleId();
            String ownerId = articleDetail.getCircleOwnerId();
            if (!(TextUtils.equals(circleId, "1") || TextUtils.equals(circleId, "2") || TextUtils.equals(circleId, "3")) && TextUtils.equals(mCurrentOwnerId, mCurrentUserId)) {
                popupWithTopAndDeletion(articleDetail);
            } else {
                if (TextUtils.equals(mCurrentUserId, currentArticleAuthorId) || TextUtils.equals(ownerId, mCurrentUserId)) {
                    popupWithDeletion(articleDetail);
                } else {
                    popupOnlyFav(articleDetail);
                }
            }
        }

        @Override
        public void onArticleClicked(NSArticleDetail articleDetail) {
            NSArticleDetailBundleInfo bundleInfo = new NSArticleDetailBundleInfo(articleDetail);
            EventBus.getDefault().postSticky(new NSArticleDetailBundleInfoEvent(bundleInfo));
            NSRouter.navigateToActivity(mActivity, "/moments/tordara/article_detail/activity");
        }

        @Override
        public void onPortraitClicked(NSArticleDetail articleDetail) {
            if (articleDetail.getIsPrivacy() == 0) {
                Message message = new Message();
                NSArticleListReqInfo info = new NSArticleListReqInfo();
                info.setUserId(articleDetail.getAuthorId());
                info.setTimestamp(0);
                message.arg1 = ARTICLE_LIST_FROM_MEMBER_AVATAR;
                message.obj = info;
                message.what = ARTICLE_LIST;
                sendHandlerMessage(message);
            } else {
                NSAnonymousMemberBundleInfo anonymousMemberBundleInfo = new NSAnonymousMemberBundleInfo(articleDetail.getAuthorName());
                NSRouter.navigateToActivity(mActivity, "/moments/tordara/anonymous_member_home_page/activity", anonymousMemberBundleInfo);
            }
        }

        @Override
        public void onVideoClicked(String videoPath, String snapshotPath) {
            Intent videoIntent = new Intent(mActivity, NSRealTimeVideoActivity.class);
            videoIntent.putExtra("video", videoPath);
            videoIntent.putExtra("snapshot", snapshotPath);
            startActivity(videoIntent);
        }

        @Override
        public void onLinkClicked(String url) {
            if (NSStringUtils.isNotEmpty(url)) {
                NSWebviewBundle nsWebviewBundle = new NSWebviewBundle(url);
                NSRouter.navigateToActivity(mActivity, "/worktable/tordara/worktable/webview/activity", nsWebviewBundle);
            }
        }

        @Override
        public void onLikesClicked(String currentArticleId, int likesType) {
            reportClickEvent("moment_like", NSUtils.getString(R.string.moment_like));
            Message msg = new Message();
            NSArticleLikeReqInfo articleLikeReqInfo = new NSArticleLikeReqInfo();
            articleLikeReqInfo.setArticleId(currentArticleId);
            articleLikeReqInfo.setType(likesType);
            msg.obj = articleLikeReqInfo;
            msg.what = ARTICLE_LIKE;
            sendHandlerMessage(msg);
        }

        @Override
        public void onCommentCountClicked(NSArticleDetail articleDetail, View anchorView) {
            if (articleDetail != null) {
                showInputComment(anchorView, true, "", articleDetail.getArticleId(), "", articleDetail.getIsPrivacy() == 1);
            }
        }

        @Override
        public void onCommentFromClick(View anchorView, NSReplyInfo replyInfo) {
            if (replyInfo.getReplyPrivacy() == 0) {
                Message message = new Message();
                NSArticleListReqInfo info = new NSArticleListReqInfo();
                info.setUserId(replyInfo.getReplyUid());
                info.setTimestamp(0);
                message.arg1 = ARTICLE_LIST_FROM_MEMBER_AVATAR;
                message.obj = info;
                message.what = ARTICLE_LIST;
                sendHandlerMessage(message);
            } else {
                NSAnonymousMemberBundleInfo anonymousMemberBundleInfo = new NSAnonymousMemberBundleInfo(replyInfo.getReplyName());
                NSRouter.navigateToActivity(mActivity, "/moments/tordara/anonymous_member_home_page/activity", anonymousMemberBundleInfo);
            }
        }

        @Override
        public void onCommentToClick(View anchorView, NSReplyInfo replyInfo) {
            if (replyInfo.getOriginalPrivacy() == 0) {
                Message message = new Message();
                NSArticleListReqInfo info = new NSArticleListReqInfo();
                info.setUserId(replyInfo.getOriginalUid());
                info.setTimestamp(0);
                message.arg1 = ARTICLE_LIST_FROM_MEMBER_AVATAR;
                message.obj = info;
                message.what = ARTICLE_LIST;
                sendHandlerMessage(message);
            } else {
                NSAnonymousMemberBundleInfo anonymousMemberBundleInfo = new NSAnonymousMemberBundleInfo(replyInfo.getOriginalName());
                NSRouter.navigateToActivity(mActivity, "/moments/tordara/anonymous_member_home_page/activity", anonymousMemberBundleInfo);
            }
        }

        @Override
        public void onCommentContentClick(final View view, final NSReplyInfo replyInfo, final String articleId, String articleAuthorId, String ownerId) {
            final String firstOption;
            final String secondOption;
            final String thirdOption;
            if (TextUtils.equals(mCurrentUserId, replyInfo.getReplyUid())) {
                firstOption = getString(R.string.ns_moments_copy);
                secondOption = getString(R.string.ns_moments_delete);
                thirdOption = null;
            } else {
                if (TextUtils.equals(mCurrentUserId, articleAuthorId) || TextUtils.equals(mCurrentUserId, ownerId)) {
                    firstOption = getString(R.string.ns_moments_reply);
                    secondOption = getString(R.string.ns_moments_copy);
                    thirdOption = getString(R.string.ns_moments_delete);
                } else {
                    firstOption = getString(R.string.ns_moments_reply);
                    secondOption = getString(R.string.ns_moments_copy);
                    thirdOption = null;
                }
            }
            NSPopItemAction nsPopItemAction1 = new NSPopItemAction(firstOption, NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    if (firstOption.equals(getString(R.string.ns_moments_copy))) {
                        copyText(replyInfo.getContent());
                    } else if (firstOption.equals(getString(R.string.ns_moments_reply))) {
                        reply(articleId, replyInfo, view);
                    }
                }
            });
            nsPopItemAction1.setNoExitAnim(true);
            NSPopWindow.Builder builder = new NSPopWindow.Builder(mActivity).setStyle(NSPopWindow.PopWindowStyle.PopUp).addItemAction(nsPopItemAction1);
            // The second row is styled as a warning only when it is the delete option, which
            // happens only for the user's own comment.
            NSPopItemAction.PopItemStyle warning2 = getString(R.string.ns_moments_delete).equals(secondOption) ? NSPopItemAction.PopItemStyle.Warning : NSPopItemAction.PopItemStyle.Normal;
            builder.addItemAction(new NSPopItemAction(secondOption, warning2, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    if (secondOption.equals(getString(R.string.ns_moments_delete))) {
                        deleteComment(replyInfo, articleId);
                    } else if (secondOption.equals(getString(R.string.ns_moments_copy))) {
                        copyText(replyInfo.getContent());
                    }
                }
            }));
            if (thirdOption != null) {
                NSPopItemAction nsPopItemAction2 = new NSPopItemAction(getString(R.string.ns_moments_delete), NSPopItemAction.PopItemStyle.Warning, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        if (thirdOption.equals(getString(R.string.ns_moments_delete))) {
                            deleteComment(replyInfo, articleId);
                        }
                    }
                });
                builder.addItemAction(nsPopItemAction2);
            }
            builder.addItemAction(new NSPopItemAction(getString(R.string.ns_moments_cancel), NSPopItemAction.PopItemStyle.Cancel)).create().show();
        }
    };

    /**
     * Each label is the inverse of the current flag, and the value sent is the target state.
     * Example: isTop 0 gives the sticky label and sends 1; any other value gives unstuck and sends
     * 0. Favourite works the same way, and its row is added only when
     * NSUtils.hasCollectionFeature() is true.
     */
    private void popupWithTopAndDeletion(final NSArticleDetail articleDetail) {
        int top = articleDetail.getIsTop();
        final String topOrUntop;
        final int articleTop;
        if (top == 0) {
            topOrUntop = getString(R.string.ns_moments_sticky);
            articleTop = 1;
        } else {
            topOrUntop = getString(R.string.ns_moments_unstuck);
            articleTop = 0;
        }
        int fav = articleDetail.getIsFav();
        final String favOrUnfav;
        final int articleFav;
        if (fav == 0) {
            favOrUnfav = getString(R.string.ns_moments_favourite);
            articleFav = 1;
        } else {
            favOrUnfav = getString(R.string.ns_moments_unfavourite);
            articleFav = 0;
        }
        final String articleId = articleDetail.getArticleId();
        NSPopWindow.Builder builder = new NSPopWindow.Builder(mActivity).setStyle(NSPopWindow.PopWindowStyle.PopUp)
                .addItemAction(new NSPopItemAction(topOrUntop, NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        topArticle(articleId, articleTop);
                    }
                }));
        if (NSUtils.hasCollectionFeature()) {
            builder.addItemAction(new NSPopItemAction(favOrUnfav, NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    favouriteArticle(articleId, articleFav);
                }
            }));
        }
        builder.addItemAction(new NSPopItemAction(getString(R.string.ns_moments_delete), NSPopItemAction.PopItemStyle.Warning, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                deleteArticle(articleId);
            }
        })).addItemAction(new NSPopItemAction(getString(R.string.ns_moments_cancel), NSPopItemAction.PopItemStyle.Cancel)).create().show();
    }

    /**
     * Same favourite inversion as the pin menu, without the pin row; the delete row is always
     * present.
     */
    private void popupWithDeletion(final NSArticleDetail articleDetail) {
        int fav = articleDetail.getIsFav();
        final String favOrUnfav;
        final int articleFav;
        if (fav == 0) {
            favOrUnfav = getString(R.string.ns_moments_favourite);
            articleFav = 1;
        } else {
            favOrUnfav = getString(R.string.ns_moments_unfavourite);
            articleFav = 0;
        }
        final String articleId = articleDetail.getArticleId();
        NSPopWindow.Builder builder = new NSPopWindow.Builder(mActivity).setStyle(NSPopWindow.PopWindowStyle.PopUp);
        if (NSUtils.hasCollectionFeature()) {
            builder.addItemAction(new NSPopItemAction(favOrUnfav, NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    favouriteArticle(articleId, articleFav);
                }
            }));
        }
        builder.addItemAction(new NSPopItemAction(getString(R.string.ns_moments_delete), NSPopItemAction.PopItemStyle.Warning, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                deleteArticle(articleId);
            }
        })).addItemAction(new NSPopItemAction(getString(R.string.ns_moments_cancel), NSPopItemAction.PopItemStyle.Cancel)).create().show();
    }

    /**
     * Favourite row only, labelled by the inverse of isFav, plus cancel.
     */
    private void popupOnlyFav(NSArticleDetail articleDetail) {
        int fav = articleDetail.getIsFav();
        final String favOrUnfav ;
        final int  articleFav ;
        if (fav == 0) {
            favOrUnfav = getString(R.string.ns_moments_favourite);
            articleFav = 1;
        } else {
            favOrUnfav = getString(R.string.ns_moments_unfavourite);
            articleFav = 0;
        }
        final String articleId = articleDetail.getArticleId();
        NSPopWindow.Builder builder = new NSPopWindow.Builder(mActivity).setStyle(NSPopWindow.PopWindowStyle.PopUp)
                .addItemAction(new NSPopItemAction(favOrUnfav, NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        favouriteArticle(articleId, articleFav);
                    }
                })).addItemAction(new NSPopItemAction(getString(R.string.ns_moments_cancel), NSPopItemAction.PopItemStyle.Cancel));
        builder.create().show();
    }

    /**
     * Posts an ARTICLE_TOP request; type is the target state (1 pin, 0 unpin).
     */
    private void topArticle(String currentArticleId, int type) {
        Message msg = new Message();
        NSArticleTopReqInfo articleTopReqInfo = new NSArticleTopReqInfo();
        articleTopReqInfo.setArticleId(currentArticleId);
        articleTopReqInfo.setType(type);
        msg.what = ARTICLE_TOP;
        msg.obj = articleTopReqInfo;
        sendHandlerMessage(msg);
    }

    /**
     * Reports the click event, then posts an ARTICLE_FAV request; type is the target state (1
     * favourite, 0 remove).
     */
    private void favouriteArticle(String currentArticleId, int type) {
        reportClickEvent("moment_collect", NSUtils.getString(R.string.moment_collect));
        Message msg = new Message();
        NSArticleFavReqInfo articleFavReqInfo = new NSArticleFavReqInfo();
        articleFavReqInfo.setArticleId(currentArticleId);
        articleFavReqInfo.setType(type);
        msg.what = ARTICLE_FAV;
        msg.obj = articleFavReqInfo;
        sendHandlerMessage(msg);
    }

    /**
     * Asks for confirmation in a dialog that cannot be cancelled by back or outside taps. Only OK
     * sends ARTICLE_DEL, and the row is removed when the response succeeds.
     */
    private void deleteArticle(String currentArticleId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(getString(R.string.ns_moments_delete_article_hint))
                .setCancelable(false)
                .setPositiveButton(R.string.ns_moments_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Message msg = new Message();
                        NSArticleDelReqInfo articleDelReqInfo = new NSArticleDelReqInfo();
                        articleDelReqInfo.setArticleId(currentArticleId);
                        msg.obj = articleDelReqInfo;
                        msg.what = ARTICLE_DEL;
                        sendHandlerMessage(msg);
                    }
                })
                .setNegativeButton(R.string.ns_moments_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Copies the comment text to the clipboard as plain text and confirms with a toast; nothing
     * happens when the clipboard service is unavailable.
     */
    private void copyText(String content) {
        ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            cmb.setPrimaryClip(ClipData.newPlainText(getString(R.string.ns_moments_comment_content), content));
            Toast.makeText(mActivity, getString(R.string.ns_moments_copy_success), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replies to a comment: the commenter's name and the comment id become the reply target, and
     * privacy follows the comment's flag.
     */
    private void reply(final String articleId, final NSReplyInfo replyInfo, View view) {
        showInputComment(view, true, replyInfo.getReplyName(), articleId, replyInfo.getId(), replyInfo.getReplyPrivacy() == 1);
    }

    /**
     * Sends a delete for the comment id; the article id lets the success branch re-fetch that
     * article.
     */
    private void deleteComment(NSReplyInfo info, String articleId) {
        Message msg = new Message();
        NSArticleReplyDelReqInfo articleReplyDelReqInfo = new NSArticleReplyDelReqInfo();
        articleReplyDelReqInfo.setReplyId(info.getId());
        articleReplyDelReqInfo.setArticleId(articleId);
        msg.obj = articleReplyDelReqInfo;
        msg.what = ARTICLE_REPLY_DEL;
        sendHandlerMessage(msg);
    }

    /**
     * After confirmation it sends the unfollow (type 0) and immediately reloads page one of the
     * current circle without waiting for the unfollow response. If the unfollowed circle was
     * current, the CIRCLE_FOLLOW response later switches to index 0.
     */
    private void unfollow(final NSCircleInfo circleInfo) {
        new AlertDialog.Builder(mActivity)
                .setMessage(R.string.ns_moments_unfollow_circle_hint)
                .setPositiveButton(R.string.ns_moments_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (circleInfo == null) {
                            return;
                        }
                        Message msg = new Message();
                        NSCircleFollowReqInfo circleFollowReqInfo = new NSCircleFollowReqInfo();
                        circleFollowReqInfo.setCircleInfo(circleInfo);
                        circleFollowReqInfo.setCircleId(circleInfo.getCircleId());
                        circleFollowReqInfo.setType(0);
                        msg.obj = circleFollowReqInfo;
                        msg.what = CIRCLE_FOLLOW;
                        sendHandlerMessage(msg);

                        mTimestamp = 0;
                        mHeat = 0;
                        Message message = new Message();
                        NSArticleListReqInfo info = new NSArticleListReqInfo();
                        info.setCircleId(mCurrentCircleId);
                        info.setTimestamp(mTimestamp);
                        message.arg1 = ARTICLE_LIST_FROM_CIRCLE_SWITCHING;
                        message.obj = info;
                        message.what = ARTICLE_LIST;
                        sendHandlerMessage(message);
                    }
                })
                .setNegativeButton(R.string.ns_moments_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

    /**
     * Delegates input to NSCommentFun with the feed list and the anchor view. A submission goes to
     * sendReplyInfo and then redraws the feed.
     */
    public void showInputComment(View anchorView, boolean isReply, String replyName, String currentArticleId, String replyId, boolean isPrivacyReply) {
        nsCommentFun.inputComment(mActivity, mArticleList, anchorView, new NSCommentFun.InputCommentListener() {
            @Override
            public void onCommitComment(String content, boolean isReply, String replyId, boolean privacyReply, String currentArticleId) {
                sendReplyInfo(content, isReply, replyId, privacyReply, currentArticleId);
                mMomentsAdapter.notifyDataSetChanged();
            }
        }, isReply, replyName, currentArticleId, replyId, isPrivacyReply);
    }

    @Override
    public void sendReplyInfo(String content, boolean isReply, String replyId, boolean privacyReply, String currentArticleId) {
        hideSoftInput();
        Message msg = new Message();
        NSArticleReplyReqInfo articleReplyReqInfo = new NSArticleReplyReqInfo();
        articleReplyReqInfo.setArticleId(currentArticleId);
        articleReplyReqInfo.setContent(content);
        // A reply id is attached only when isReply is true; otherwise the request has no reply
        // target.
        if (isReply) {
            articleReplyReqInfo.setReplyId(replyId);
        }
        articleReplyReqInfo.setIsPrivacyReply(privacyReply ? 1 : 0);
        msg.obj = articleReplyReqInfo;
        msg.what = ARTICLE_REPLY;
        sendHandlerMessage(msg);
        mTranslucentCover.setVisibility(View.GONE);
    }

    @Override
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_moments);
    }
}
