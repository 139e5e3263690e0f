/*
 * Shows a pull-to-refresh list of circle messages and turns taps on its rows into screen changes
 * or reply requests. Each network call follows the same path. A request code (CIRCLE_MESSAGES,
 * ARTICLE_LIST, ARTICLE_DETAIL or ARTICLE_REPLY) is posted with sendHandlerMessage, and
 * handleMessage turns it into a request event plus an empty response for sendHttpMsg. The filled
 * response is then handled under the matching NSResponseMsg command code. mTimestamp is shared by
 * the request and response sides: zero means the first page or a refresh, and any other value
 * means loading more. Views must be bound in initView before initData starts the first load.
 */
package com.obvivex.tordara.moments.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.bean.NSArticleDetailBundleInfo;
import com.obvivex.tordara.base.bean.NSCircleDetailBundleInfo;
import com.obvivex.tordara.base.bean.NSRealMemberBundleInfo;
import com.obvivex.tordara.base.entity.NSArticleDetail;
import com.obvivex.tordara.base.entity.NSCircleDetail;
import com.obvivex.tordara.base.entity.NSUserInfo;
import com.obvivex.tordara.base.event.NSArticleDetailBundleInfoEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.articledetail.bean.NSArticleDetailReqInfo;
import com.obvivex.tordara.base.net.articledetail.req.NSArticleDetailReqEvent;
import com.obvivex.tordara.base.net.articledetail.rsp.NSArticleDetailRsp;
import com.obvivex.tordara.base.net.articlelist.bean.NSArticleListReqInfo;
import com.obvivex.tordara.base.net.articlelist.bean.NSArticleListRspInfo;
import com.obvivex.tordara.base.net.articlelist.req.NSArticleListReqEvent;
import com.obvivex.tordara.base.net.articlelist.rsp.NSArticleListRsp;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSNetworkUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.R2;
import com.obvivex.tordara.moments.adapter.NSCircleMessageAdapter;
import com.obvivex.tordara.moments.common.NSAnonymousMemberBundleInfo;
import com.obvivex.tordara.moments.model.NSArticleInfo;
import com.obvivex.tordara.moments.model.NSCommentFun;
import com.obvivex.tordara.moments.network.bean.NSArticleReplyReqInfo;
import com.obvivex.tordara.moments.network.bean.NSCircleMessageReqInfo;
import com.obvivex.tordara.moments.network.bean.NSCircleMessageRspInfo;
import com.obvivex.tordara.moments.network.req.NSArticleReplyReqEvent;
import com.obvivex.tordara.moments.network.req.NSCircleMessageReqEvent;
import com.obvivex.tordara.moments.network.rsp.NSArticleReplyRsp;
import com.obvivex.tordara.moments.network.rsp.NSCircleMessageRsp;
import com.obvivex.tordara.refreshlayout.Footer.NSLoadingView;
import com.obvivex.tordara.refreshlayout.NSRefreshListenerAdapter;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;
import com.obvivex.tordara.refreshlayout.header.progresslayout.NSProgressLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NSCircleMessageListFragment extends NSBaseBackFragment{

    /**
     * Kept from onAttach, which runs before onCreateView. It serves as the context for the
     * adapter, header, footer, toasts and routing, and is the activity closed by the back button.
     */
    private Activity mActivity;

    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.list_refresh_layout)
    NSTwinklingRefreshLayout mRefreshLayout;
    @BindView(R2.id.message_list)
    RecyclerView mMessageListView;

    /**
     * Paging cursor. requestCircleMessages overwrites it with the stamp being requested, the
     * response handler reads it to pick replace or append, and a successful response replaces it
     * with the server's timestamp. Example: the first load sends 0 and the reply carries 1500, so
     * load more sends 1500 and its reply is appended. A pull-to-refresh sends 0 again and replaces
     * the list.
     */
    private long mTimestamp = 0;
    private NSCircleMessageAdapter mMessageAdapter;
    /**
     * Created in initView and used by showInputComment to open the reply box over the list.
     */
    NSCommentFun nsCommentFun;

    /**
     * The arguments bundle is empty; the fragment needs no input to start.
     */
    public static NSCircleMessageListFragment newInstance() {
        Bundle bundle = new Bundle();
        NSCircleMessageListFragment circleMessageListFragment = new NSCircleMessageListFragment();
        circleMessageListFragment.setArguments(bundle);
        return circleMessageListFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs first so the adapter and refresh layout exist before initData's request
        // can come back.
        View rootView = inflater.inflate(R.layout.ns_moments_fragment_circle_message_list, container, false);
        initView(rootView);
        initData();
        return attachToSwipeBack(rootView);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View rootView) {
        // Must run before any @BindView field is touched; every later line in this method uses
        // them.
        ButterKnife.bind(this, rootView);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_moments_circle_messages);

        // 圈子消息
        mMessageAdapter = new NSCircleMessageAdapter(mActivity);
        // Row taps go to mOnItemClickListener, which posts list, detail or reply work through the
        // handler.
        mMessageAdapter.setOnItemClickListener(mOnItemClickListener);
        mMessageListView.setAdapter(mMessageAdapter);
        mMessageListView.setLayoutManager(new LinearLayoutManager(mActivity));

        // 下拉刷新和上拉加载更多
        final NSProgressLayout headerView = new NSProgressLayout(mActivity);
        headerView.setColorSchemeColors(mActivity.getResources().getColor(R.color.ns_pull_to_refresh_color));
        final NSLoadingView footerView = new NSLoadingView(mActivity);
        mRefreshLayout.setHeaderView(headerView);
        mRefreshLayout.setBottomView(footerView);
        // Refresh always asks from 0, while load more passes the cursor stored by the last
        // successful response.
        mRefreshLayout.setOnRefreshListener(new NSRefreshListenerAdapter() {
            @Override
            public void onRefresh(final NSTwinklingRefreshLayout refreshLayout) {
                // With no network, the refresh is not started and the header is closed at once.
                if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
                    requestCircleMessages(0);
                } else {
                    Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
                    refreshLayout.finishRefreshing();
                }
            }

            @Override
            public void onLoadMore(final NSTwinklingRefreshLayout refreshLayout) {
                // Same no-network rule as refresh, but here the footer is closed instead of the
                // header.
                if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
                    requestCircleMessages(mTimestamp);
                } else {
                    Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
                    refreshLayout.finishLoadmore();
                }
            }
        });

        //评论点击回复框
        nsCommentFun = new NSCommentFun(mActivity);
        nsCommentFun.setViewTreeObserver(rootView.findViewById(R.id.ns_moments_list_layout));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }



    @Override
    public void sendReplyInfo(String commentStr, boolean hasReply, String replyId, boolean isPrivacyReply, String articleId) {
        hideSoftInput();
        Message message = new Message();
        NSArticleReplyReqInfo articleReplyReqInfo = new NSArticleReplyReqInfo();
        articleReplyReqInfo.setArticleId(articleId);
        articleReplyReqInfo.setContent(commentStr);
        if (hasReply) {
            articleReplyReqInfo.setReplyId(replyId);
        }
        articleReplyReqInfo.setIsPrivacyReply(isPrivacyReply ? 1 : 0);
        message.obj = articleReplyReqInfo;
        message.what = ARTICLE_REPLY;
        sendHandlerMessage(message);
    }

    @Override
    public void onLeftButtonClick() {
        // Closes the whole host activity, not just this fragment.
        mActivity.finish();
    }

    //首次加载圈子消息
    protected void initData() {
        // The progress bar is hidden by both the success and the failure branch of the
        // circle-messages response.
        showProgressBar();
        requestCircleMessages(0);
    }

    private void requestCircleMessages(long stamp) {
        // Stored before sending so the response handler knows whether this call was a refresh (0)
        // or a load more (non-zero).
        mTimestamp = stamp;
        Message msg = new Message();
        msg.what = CIRCLE_MESSAGES;
        NSCircleMessageReqInfo circleMessageReqInfo = new NSCircleMessageReqInfo();
        circleMessageReqInfo.setTimestamp(mTimestamp);
        msg.obj = circleMessageReqInfo;
        sendHandlerMessage(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 圈子消息
            case CIRCLE_MESSAGES:
                // Messages whose payload is not the expected request type are dropped without a
                // request.
                if (msg.obj instanceof NSCircleMessageReqInfo) {
                    NSCircleMessageReqInfo circleMessageReqInfo = (NSCircleMessageReqInfo) msg.obj;
                    NSCircleMessageReqEvent circleMessageReqEvent = new NSCircleMessageReqEvent(circleMessageReqInfo);
                    NSCircleMessageRsp circleMessageRsp = new NSCircleMessageRsp();
                    sendHttpMsg(circleMessageReqEvent, circleMessageRsp);
                }
                break;

            case NSResponseMsg.Command_CIRCLE_MESSAGES:
                if (msg.obj instanceof NSCircleMessageRsp) {
                    NSCircleMessageRsp circleMessageRsp = (NSCircleMessageRsp)msg.obj;
                    if (circleMessageRsp.isOK()) {
                        // Hidden on success here. When a load fails, the error branch hides it
                        // and closes the header or footer as well as showing a toast.
                        hideProgressBar();
                        NSCircleMessageRspInfo circleMessageRspInfo = circleMessageRsp.getCircleMessageRspInfo();
                        // Zero means this response answers a first load or refresh: the list is
                        // replaced and the header is closed. Any other cursor means load more:
                        // rows are appended and the footer is closed.
                        if (mTimestamp == 0) {
                            mMessageAdapter.setData(circleMessageRspInfo.getMessages());
                            mRefreshLayout.finishRefreshing();
                        } else {
                            mMessageAdapter.addData(circleMessageRspInfo.getMessages());
                            mRefreshLayout.finishLoadmore();
                        }
                        // The server's timestamp becomes the cursor for the next load more.
                        mTimestamp = circleMessageRspInfo.getTimestamp();
                    } else {
                        hideProgressBar();
                        if (mTimestamp == 0) {
                            mRefreshLayout.finishRefreshing();
                        } else {
                            mRefreshLayout.finishLoadmore();
                        }
                        String msgString = circleMessageRsp.getResultMessage();
                        // A null or empty server message still produces a toast, with empty text.
                        msgString = (NSStringUtils.isEmpty(msgString)) ? "" : msgString;
                        NSToast.show(msgString);
                    }
                }
                break;

            // 预览圈子信息
            case ARTICLE_LIST:
                if (msg.obj instanceof NSArticleListReqInfo) {
                    NSArticleListReqInfo articleListReqInfo = (NSArticleListReqInfo) msg.obj;
                    NSArticleListReqEvent articleListReqEvent = new NSArticleListReqEvent(articleListReqInfo);
                    NSArticleListRsp articleListRsp = new NSArticleListRsp();
                    // arg1 rides on the response as the destination: 1 is set by onCircleClicked
                    // (circle detail) and 2 by onUserPortraitClicked (member article list). The
                    // requested user id is also kept on the response, because the user info in the
                    // reply is stamped with it.
                    articleListRsp.setTo(msg.arg1);
                    articleListRsp.setUserId(articleListReqInfo.getUserId());
                    sendHttpMsg(articleListReqEvent, articleListRsp);
                }
                break;

            // 预览圈子信息结果返回
            case NSResponseMsg.Command_ARTICLE_LIST:
                if (msg.obj instanceof NSArticleListRsp) {
                    NSArticleListRsp articleListRsp = (NSArticleListRsp) msg.obj;
                    if (articleListRsp.isOK()) {
                        NSArticleListRspInfo articleListRspInfo = articleListRsp.getArticleListRspInfo();
                        List<NSArticleDetail> articleDetailList = articleListRspInfo.getArticleList();
                        int to = articleListRsp.getTo();
                        // Any other destination value leads to no navigation.
                        if (to == 1) {
                            NSCircleDetail circleDetail = articleListRspInfo.getCircleDetail();
                            NSCircleDetailBundleInfo circleDetailBundleInfo = new NSCircleDetailBundleInfo(articleListRspInfo.getTimestamp(), articleDetailList, circleDetail);
                            NSRouter.navigateToActivity(mActivity, "/moments/tordara/circle_detail/activity", circleDetailBundleInfo);
                        } else if (to == 2) {
                            NSUserInfo userInfo = articleListRspInfo.getUserInfo();
                            // The requested id is written onto the user info from the response
                            // before it is passed to the member list screen.
                            userInfo.setUserId(articleListRsp.getUserId());
                            NSRealMemberBundleInfo realMemberBundleInfo = new NSRealMemberBundleInfo(articleListRspInfo.getTimestamp(), articleDetailList, userInfo);
                            NSRouter.navigateToActivity(mActivity, "/moments/tordara/member_article_list/activity", realMemberBundleInfo);
                        }
                    } else {
                        String msgString = articleListRsp.getResultMessage();
                        msgString = (NSStringUtils.isEmpty(msgString)) ? "" : msgString;
                        NSToast.show(msgString);
                    }
                }
                break;

            // 预览文章详情
            case ARTICLE_DETAIL:
                if (msg.obj instanceof NSArticleDetailReqInfo) {
                    NSArticleDetailReqInfo articleDetailReqInfo = (NSArticleDetailReqInfo) msg.obj;
                    NSArticleDetailReqEvent articleDetailReqEvent = new NSArticleDetailReqEvent(articleDetailReqInfo);
                    NSArticleDetailRsp articleDetailRsp = new NSArticleDetailRsp();
                    sendHttpMsg(articleDetailReqEvent, articleDetailRsp);
                }
                break;

            // 预览文章详情结果返回
            case NSResponseMsg.Command_ARTICLE_DETAIL:
                if (msg.obj instanceof NSArticleDetailRsp) {
                    NSArticleDetailRsp articleDetailRsp = (NSArticleDetailRsp) msg.obj;
                    if (articleDetailRsp.isOK()) {
                        NSArticleDetail articleDetail = articleDetailRsp.getArticleDetailRspInfo().getArticleDetail();
                        NSArticleDetailBundleInfo articleDetailBundleInfo = new NSArticleDetailBundleInfo(articleDetail);
                        // The detail goes through a sticky EventBus event posted before
                        // navigation, so the detail screen can still receive it after it
                        // registers. The route itself carries no bundle.
                        EventBus.getDefault().postSticky(new NSArticleDetailBundleInfoEvent(articleDetailBundleInfo));
                        NSRouter.navigateToActivity(mActivity, "/moments/tordara/article_detail/activity");
                    } else {
                        String msgString = articleDetailRsp.getResultMessage();
                        msgString = (NSStringUtils.isEmpty(msgString)) ? "" : msgString;
                        NSToast.show(msgString);
                    }
                }
                break;

            //评论回复
            case ARTICLE_REPLY:
                if (msg.obj instanceof NSArticleReplyReqInfo) {
                    NSArticleReplyReqInfo articleReplyReqInfo = (NSArticleReplyReqInfo)msg.obj;
                    NSArticleReplyReqEvent articleReplyReqEvent = new NSArticleReplyReqEvent(articleReplyReqInfo);
                    NSArticleReplyRsp articleReplyRsp = new NSArticleReplyRsp();
                    // The article id is kept on the response object alongside the reply request.
                    articleReplyRsp.setCurrentArticleId(articleReplyReqInfo.getArticleId());
                    sendHttpMsg(articleReplyReqEvent, articleReplyRsp);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_REPLY:
                if (msg.obj instanceof NSArticleReplyRsp) {
                    NSArticleReplyRsp articleReplyRsp = (NSArticleReplyRsp)msg.obj;
                    if (articleReplyRsp.isOK()) {
                        // On success only a toast is shown; the message list is not reloaded.
                        NSToast.show(getString(R.string.ns_moments_hint_reply_success));
                    } else {
                        String msgString = articleReplyRsp.getResultMessage();
                        msgString = (NSStringUtils.isEmpty(msgString)) ? "" : msgString;
                        NSToast.show(msgString);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles taps inside the adapter's rows. Of these handlers, only onCircleClicked checks the
     * network before posting.
     */
    private NSCircleMessageAdapter.OnItemClickListener mOnItemClickListener = new NSCircleMessageAdapter.OnItemClickListener() {
        @Override
        public void onUserPortraitClicked(String userId, String anonymousSid, int anonymousType) {
            // anonymousType 0 means a real member: the member's article list is requested from the
            // start with destination 2. Any other type opens the anonymous home page straight away
            // using only the sid, with no request.
            if (anonymousType == 0) {
                Message msg = new Message();
                NSArticleListReqInfo articleListReqInfo = new NSArticleListReqInfo();
                articleListReqInfo.setUserId(userId);
                articleListReqInfo.setTimestamp(0);
                msg.obj = articleListReqInfo;
                msg.arg1 = 2;
                msg.what = ARTICLE_LIST;
                sendHandlerMessage(msg);
            } else {
                NSAnonymousMemberBundleInfo anonymousMemberBundleInfo = new NSAnonymousMemberBundleInfo(anonymousSid);
                NSRouter.navigateToActivity(mActivity, "/moments/tordara/anonymous_member_home_page/activity", anonymousMemberBundleInfo);
            }
        }

        @Override
        public void onCircleClicked(String circleId) {
            if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
                Message msg = new Message();
                NSArticleListReqInfo articleListReqInfo = new NSArticleListReqInfo();
                articleListReqInfo.setCircleId(circleId);
                articleListReqInfo.setTimestamp(0);
                msg.obj = articleListReqInfo;
                // Destination 1 makes the ARTICLE_LIST response open the circle detail screen.
                msg.arg1 = 1;
                msg.what = ARTICLE_LIST;
                sendHandlerMessage(msg);
            } else {
                Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onArticleClicked(NSArticleInfo articleInfo) {
            Message msg = new Message();
            NSArticleDetailReqInfo articleDetailReqInfo = new NSArticleDetailReqInfo();
            articleDetailReqInfo.setArticleId(articleInfo.getArticleId());
            msg.obj = articleDetailReqInfo;
            // The detail response later posts the article as a sticky event and opens the detail
            // screen.
            msg.what = ARTICLE_DETAIL;
            sendHandlerMessage(msg);
        }

        @Override
        public void onCommentIconClicked(String replyUserId, String replyId, String articleId, boolean anonymous, View view) {
            // Comment-icon taps always open the box as a reply to the given replyId.
            showInputComment(view, true, replyId, replyUserId, articleId, anonymous);
        }
    };

    //评论输入框
    public void showInputComment(View parentView, boolean hasReply, String replyId, String replyUserId, String articleId, boolean anonymous) {
        // Opens the input box through nsCommentFun. When a comment is committed, its text and the
        // article id from the callback go to sendReplyInfo, not the articleId passed here.
        nsCommentFun.inputComment(mActivity, mMessageListView, parentView, new NSCommentFun.InputCommentListener() {
            @Override
            public void onCommitComment(String commentStr, boolean hasReply, String replyId, boolean isPrivacyReply, String articleSid) {
                sendReplyInfo(commentStr, hasReply, replyId, isPrivacyReply, articleSid);
            }
        }, hasReply, replyId, replyUserId, articleId, anonymous);
    }
}
