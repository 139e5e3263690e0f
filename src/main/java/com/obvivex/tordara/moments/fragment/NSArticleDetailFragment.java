/*
 * Shows one article's detail screen with its like list and reply list, and lets the user like,
 * comment, reply, copy, delete comments, pin, favourite or delete the article. Every server action
 * takes the same two-step path: a UI method packs a request info object into a Message tagged with
 * a request constant and passes it to sendHandlerMessage, then handleMessage wraps it in a request
 * event and sends it with sendHttpMsg and a response object. The result comes back into
 * handleMessage under the matching NSResponseMsg.Command_ constant, whose case updates the views
 * or the adapter. The article arrives in the fragment arguments and is replaced whenever a detail
 * response succeeds. The like and reply lists page separately, each with its own timestamp cursor
 * where zero means the first page, and onDestroy posts the final article and a deleted flag on
 * EventBus.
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
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvivex.tordara.base.bean.NSArticleDetailBundleInfo;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.bean.NSCircleDetailBundleInfo;
import com.obvivex.tordara.base.bean.NSRealMemberBundleInfo;
import com.obvivex.tordara.base.bean.NSWebviewBundle;
import com.obvivex.tordara.base.entity.NSArticleDetail;
import com.obvivex.tordara.base.entity.NSCircleDetail;
import com.obvivex.tordara.base.entity.NSReplyInfo;
import com.obvivex.tordara.base.entity.NSUserInfo;
import com.obvivex.tordara.base.event.NSArticleDetailEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.articledetail.bean.NSArticleDetailReqInfo;
import com.obvivex.tordara.base.net.articledetail.req.NSArticleDetailReqEvent;
import com.obvivex.tordara.base.net.articledetail.rsp.NSArticleDetailRsp;
import com.obvivex.tordara.base.net.articlelist.bean.NSArticleListReqInfo;
import com.obvivex.tordara.base.net.articlelist.bean.NSArticleListRspInfo;
import com.obvivex.tordara.base.net.articlelist.req.NSArticleListReqEvent;
import com.obvivex.tordara.base.net.articlelist.rsp.NSArticleListRsp;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSNetworkUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.adapter.NSArticleDetailAdapter;
import com.obvivex.tordara.moments.common.NSAnonymousMemberBundleInfo;
import com.obvivex.tordara.moments.model.NSCommentFun;
import com.obvivex.tordara.moments.model.NSLikeUser;
import com.obvivex.tordara.moments.network.bean.NSArticleDelReqInfo;
import com.obvivex.tordara.moments.network.bean.NSArticleFavReqInfo;
import com.obvivex.tordara.moments.network.bean.NSArticleLikeListReqInfo;
import com.obvivex.tordara.moments.network.bean.NSArticleLikeReqInfo;
import com.obvivex.tordara.moments.network.bean.NSArticleReplyDelReqInfo;
import com.obvivex.tordara.moments.network.bean.NSArticleReplyListReqInfo;
import com.obvivex.tordara.moments.network.bean.NSArticleReplyReqInfo;
import com.obvivex.tordara.moments.network.bean.NSArticleTopReqInfo;
import com.obvivex.tordara.moments.network.req.NSArticleDelReqEvent;
import com.obvivex.tordara.moments.network.req.NSArticleFavReqEvent;
import com.obvivex.tordara.moments.network.req.NSArticleLikeListReqEvent;
import com.obvivex.tordara.moments.network.req.NSArticleLikeReqEvent;
import com.obvivex.tordara.moments.network.req.NSArticleReplyDelReqEvent;
import com.obvivex.tordara.moments.network.req.NSArticleReplyListReqEvent;
import com.obvivex.tordara.moments.network.req.NSArticleReplyReqEvent;
import com.obvivex.tordara.moments.network.req.NSArticleTopReqEvent;
import com.obvivex.tordara.moments.network.rsp.NSArticleDelRsp;
import com.obvivex.tordara.moments.network.rsp.NSArticleFavRsp;
import com.obvivex.tordara.moments.network.rsp.NSArticleLikeListRsp;
import com.obvivex.tordara.moments.network.rsp.NSArticleLikeRsp;
import com.obvivex.tordara.moments.network.rsp.NSArticleReplyDelRsp;
import com.obvivex.tordara.moments.network.rsp.NSArticleReplyListRsp;
import com.obvivex.tordara.moments.network.rsp.NSArticleReplyRsp;
import com.obvivex.tordara.moments.network.rsp.NSArticleTopRsp;
import com.obvivex.tordara.refreshlayout.Footer.NSLoadingView;
import com.obvivex.tordara.refreshlayout.NSRefreshListenerAdapter;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;
import com.obvivex.tordara.refreshlayout.header.progresslayout.NSProgressLayout;
import com.obvivex.tordara.videorecord.activity.NSRealTimeVideoActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Detail screen for one article inside a swipe-back fragment. All server traffic is driven through
 * handleMessage, and the view fields are bound by ButterKnife in initView.
 */
public class NSArticleDetailFragment extends NSBaseBackFragment{

    /**
     * Comment count text; onCommentLayoutClicked passes it as the anchor view for the comment
     * input.
     */
    @BindView(2131427443)
    TextView mCommentsText;
    /**
     * Like count text; its left compound drawable and text color show whether the current user has
     * liked the article.
     */
    @BindView(2131427615)
    TextView mLikesText;
    /**
     * Holds the article, its like users and its replies, all supplied by mAdapter with a vertical
     * LinearLayoutManager.
     */
    @BindView(2131427447)
    RecyclerView mArticleDetailView;
    /**
     * Pulling down reloads the detail and the first page of both lists, and pulling up loads the
     * next page of both lists; the list response cases stop its spinners.
     */
    @BindView(2131427639)
    NSTwinklingRefreshLayout mRefreshLayout;
    /**
     * Hidden again each time sendReplyInfo sends a comment or reply.
     */
    @BindView(2131428056)
    RelativeLayout mTranslucentCover;
    // 当前用户id
    private static String sCurrentUserId= "";
    /**
     * Bundle key under which newInstance stores the bundle info and initView reads it back.
     */
    private static final String EXTRA_DATA = "bundle_data";
    // 评论点赞条目的上下文
    private Activity mActivity;
    /**
     * Created in initView; showInputComment uses it to open the comment input.
     */
    NSCommentFun nsCommentFun = null;
    /**
     * Its right image opens the more menu whose items depend on the current user's role.
     */
    @BindView(2131427836)
    NSTitleBar nsTitleBar;

    // 动态详情对象
    private NSArticleDetail mArticleDetail;
    // 评论和点赞列表数据适配器
    private NSArticleDetailAdapter mAdapter;

    /**
     * Paging cursor for replies: 0 asks for the first page, and each successful reply list
     * response stores the timestamp it returns, which the next load-more request sends.
     */
    private long mReplyListTimestamp = 0;
    /**
     * Paging cursor for like users, handled the same way as the reply cursor but updated by like
     * list responses.
     */
    private long mLikeListTimestamp = 0;

    /**
     * Set only by a successful article delete response and reported in the event posted by
     * onDestroy.
     */
    private boolean mIsArticleDeleted;//动态是否删除了
    /**
     * Handles clicks from rows the adapter builds; each handler either navigates, opens a popup
     * menu or posts a request message.
     */
    private NSArticleDetailAdapter.OnItemClickListener mOnItemClickListener=new NSArticleDetailAdapter.OnItemClickListener(){

        @Override
        public void onCircleClicked(String circleId) {
            // Without a network the circle list is not requested and only a toast is shown.
            if (NSNetworkUtil.isNetworkAvailable(mActivity)){
                Message msg=new Message();
                NSArticleListReqInfo info=new NSArticleListReqInfo();
                info.setCircleId(circleId);
                info.setTimestamp(0);
                msg.obj= info;
                // arg1 tells the article-list response where to go. 1 opens the circle detail
                // screen, and 2 opens a member's article list (see case NSResponseMsg.Command_ARTICLE_LIST). The timestamp is 0
                // so the list starts from its newest page.
                msg.arg1=1;
                msg.what= ARTICLE_LIST;
                sendHandlerMessage(msg);
            }else {
                Toast.makeText(mActivity,getString(R.string.ns_moments_error_no_network),Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onMemberClicked(String userId,String anonymousName, int isPrivacy) {
            // For a named author, the request goes to the server first, and the response case
            // opens the member's article list.
            if(isPrivacy==0){//非匿名时
                Message msg=new Message();
                NSArticleListReqInfo info=new NSArticleListReqInfo();
                info.setUserId(userId);
                info.setTimestamp(0);
                msg.obj= info;
                // Value 2 routes the response to the member article list, where the userId stored
                // on the response is copied into the returned user info.
                msg.arg1=2;
                msg.what= ARTICLE_LIST;
                sendHandlerMessage(msg);
            }else {//匿名动态
                // An anonymous author has no user id to query, so only the anonymous name is
                // passed and no request is sent.
                NSAnonymousMemberBundleInfo bundleInfo = new NSAnonymousMemberBundleInfo(anonymousName);
                NSRouter.navigateToActivity(mActivity, "/moments/tordara/anonymous_member_home_page/activity", bundleInfo);
            }
        }

        @Override
        public void onTextClicked(String text) {
            // Empty text opens nothing; otherwise the text becomes the web view bundle value.
            if (NSStringUtils.isNotEmpty(text)) {
                NSWebviewBundle bundle = new NSWebviewBundle(text);
                NSRouter.navigateToActivity(mActivity, "/worktable/tordara/worktable/webview/activity", bundle);
            }
        }

        @Override
        public void onTextLongClicked(NSArticleDetail articleDetail) {
            // Long-pressing the article text offers only copy and cancel; copying puts the article
            // content, not the pressed text, on the clipboard.
            new NSPopWindow.Builder(mActivity)
                    .setStyle(NSPopWindow.PopWindowStyle.PopUp)
                    .addItemAction(new NSPopItemAction(getString(R.string.ns_moments_copy_article), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                        @Override
                        public void onClick() {
                            copyText(articleDetail.getContent()); // 复制动态文本内容
                        }
                    }))
                    .addItemAction(new NSPopItemAction(getString(R.string.ns_moments_cancel), NSPopItemAction.PopItemStyle.Cancel))
                    .create()
                    .show();
        }

        @Override
        public void onVideoClicked(String videoUrl, String videoSnapshot) {
            // The video and its snapshot travel as extras under the keys "video" and "snapshot".
            Intent intent=new Intent(mActivity, NSRealTimeVideoActivity.class);
            intent.putExtra("video",videoUrl);
            intent.putExtra("snapshot",videoSnapshot);
            startActivity(intent);
        }

        @Override
        public void onLikeLayoutClicked(NSArticleDetail articleDetail, boolean isCommentLayoutShown) {
            // The like tab and comment tab switch the adapter between its two lists: a like tap
            // hides the comment layout and a comment tap shows it, and each acts only when the
            // layout is in the other state.
            if(isCommentLayoutShown){
                mAdapter.showCommentLayout(false);
            }
        }

        @Override
        public void onCommentLayoutClicked(NSArticleDetail articleDetail, boolean isCommentLayoutShown) {
            if(!isCommentLayoutShown){
                mAdapter.showCommentLayout(true);
            }
        }

        @Override
        public void onCommentToClick(View v, NSReplyInfo replyInfo) {
            // Tapping the name a reply answers goes to that original user's article list, or to
            // the anonymous page built from the reply name when the original was private.
            if(replyInfo.getOriginalPrivacy()==0){//非匿名动态
                Message msg=new Message();
                NSArticleListReqInfo info=new NSArticleListReqInfo();
                info.setUserId(replyInfo.getOriginalUid());
                info.setTimestamp(0);
                msg.obj= info;
                msg.arg1=2;
                msg.what= ARTICLE_LIST;
                sendHandlerMessage(msg);
            }else {//匿名动态
                NSAnonymousMemberBundleInfo nsAnonymousMemberBundleInfo=new NSAnonymousMemberBundleInfo(replyInfo.getReplyName());
                NSRouter.navigateToActivity(mActivity, "/moments/tordara/anonymous_member_home_page/activity", nsAnonymousMemberBundleInfo);
            }
        }

        @Override
        public void onCommentContentClick(final View view, final NSReplyInfo replyInfo, final String articleCardId, final String articleCardAuthorId, final String circleOwnerId) {
            final String firstOption;
            final String secondOption;
            final String extraOption;
            // Builds up to three menu items from the user's role, and the own-comment check runs
            // first. Example: the article author pressing their own comment gets Copy and Delete,
            // while pressing someone else's comment gets Reply, Copy and Delete; any other user
            // gets Reply and Copy.
            if (TextUtils.equals(sCurrentUserId, replyInfo.getReplyUid())) { // 是自己的评论 -> “复制”、“删除”
                firstOption = getString(R.string.ns_moments_copy);
                secondOption = getString(R.string.ns_moments_delete);
                extraOption = null;
            } else if (TextUtils.equals(sCurrentUserId, articleCardAuthorId) // 动态作者或圈主
                    || TextUtils.equals(sCurrentUserId, circleOwnerId)) { // “回复”、“复制”、“删除”
                firstOption = getString(R.string.ns_moments_reply);
                secondOption = getString(R.string.ns_moments_copy);
                extraOption = getString(R.string.ns_moments_delete);
            } else { // 普通用户 -> “回复”、“复制”
                firstOption = getString(R.string.ns_moments_reply);
                secondOption = getString(R.string.ns_moments_copy);
                extraOption = null;
            }
            // The click handlers compare the chosen label against the string resources to pick the
            // action, so each option string must be one of the copy, reply or delete resources.
            NSPopItemAction popItemAction = new NSPopItemAction(firstOption, NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    if (firstOption.equals(getString(R.string.ns_moments_copy))) { // 复制评论
                        copyText(replyInfo.getContent());
                    } else if (firstOption.equals(getString(R.string.ns_moments_reply))) { // 回复
                        reply(articleCardId, replyInfo, view);
                    }
                }
            });
            // Only this first item, which can open the reply input, is set to skip its exit
            // animation.
            popItemAction.setNoExitAnim(true);
            NSPopWindow.Builder builder = new NSPopWindow.Builder(mActivity)
                    .setStyle(NSPopWindow.PopWindowStyle.PopUp)
                    .addItemAction(popItemAction)
                    .addItemAction(new NSPopItemAction(secondOption, getString(R.string.ns_moments_delete).equals(secondOption) ?  NSPopItemAction.PopItemStyle.Warning : NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                        @Override
                        public void onClick() {
                            if (secondOption.equals(getString(R.string.ns_moments_delete))) { // 删除评论
                                deleteComment(replyInfo, articleCardId);
                            } else if (secondOption.equals(getString(R.string.ns_moments_copy))) { // 复制
                                copyText(replyInfo.getContent());
                            }
                        }
                    }));
            // The extra delete item exists only for the article author or circle owner pressing
            // someone else's comment.
            if (extraOption != null) { // 删除评论
                builder.addItemAction(new NSPopItemAction(getString(R.string.ns_moments_delete), NSPopItemAction.PopItemStyle.Warning, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        if (extraOption.equals(getString(R.string.ns_moments_delete))) {
                            deleteComment(replyInfo, articleCardId);
                        }
                    }
                }));
            }
            // Cancel is always added last, after the role-dependent items.
            builder.addItemAction(new NSPopItemAction(getString(R.string.ns_moments_cancel), NSPopItemAction.PopItemStyle.Cancel))
                    .create()
                    .show();
        }

        @Override
        public void onLinkClicked(String link) {
            // Empty links are ignored; others open in the web view route.
            if (NSStringUtils.isNotEmpty(link)) {
                NSWebviewBundle bundle = new NSWebviewBundle(link);
                NSRouter.navigateToActivity(mActivity, "/worktable/tordara/worktable/webview/activity", bundle);
            }
        }
    };

    /**
     * The argument is stored as a Serializable; initView reads it back, and only an
     * NSArticleDetailBundleInfo lets the screen set itself up.
     */
    public static NSArticleDetailFragment newInstance(NSBaseBundleInfo content) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DATA, content);
        NSArticleDetailFragment fragment = new NSArticleDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the Context for toasts, dialogs, popups, resources and navigation throughout the
        // fragment.
        mActivity = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData uses the bound views and the article
        // parsed from the arguments.
        View view = inflater.inflate(R.layout.ns_moments_fragment_article_detail, container, false);
        initView(view);
        initData();
        // The inflated view is returned wrapped by attachToSwipeBack.
        return attachToSwipeBack(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(final View view) {
        // Binding must come first, since every @BindView field used below is null until then.
        ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        Bundle bundle = getArguments();
        if (bundle != null){
            // mNSBaseBundleInfo is not declared in this class; it keeps the bundle info read from
            // the arguments.
            mNSBaseBundleInfo = (NSBaseBundleInfo)bundle.getSerializable(EXTRA_DATA);
        }
        // When the argument is of another type, setup stops here, leaving the adapter, refresh
        // listener, comment input helper, current user id and more icon unset.
        if (!(mNSBaseBundleInfo instanceof NSArticleDetailBundleInfo)){
            return;
        }
        // 解析详情对象
        mArticleDetail = ((NSArticleDetailBundleInfo) mNSBaseBundleInfo).getArticleDetail();
        // 初始化评论和点赞列表数据适配器
        mAdapter=new NSArticleDetailAdapter(mActivity, this);
        // The click listener is attached before the adapter is shown so the first rows already
        // report clicks.
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mAdapter.setArticleDetail(mArticleDetail);
        mArticleDetailView.setAdapter(mAdapter);
        mArticleDetailView.setLayoutManager(new LinearLayoutManager(mActivity));
        // 初始化下拉刷新组件
        NSProgressLayout headerView = new NSProgressLayout(mActivity);
        // Only the pull-down header gets the refresh color; the bottom view is a plain loading
        // view.
        headerView.setColorSchemeColors(mActivity.getResources().getColor(R.color.ns_pull_to_refresh_color));
        NSLoadingView loadingView=new NSLoadingView(mActivity);
        mRefreshLayout.setHeaderView(headerView);
        mRefreshLayout.setBottomView(loadingView);
        // Both callbacks fire several requests, and each list response stops the matching spinner
        // on its own.
        mRefreshLayout.setOnRefreshListener(new NSRefreshListenerAdapter() {
            @Override
            public void onRefresh(final NSTwinklingRefreshLayout refreshLayout) {
                // A pull-to-refresh with no network shows a toast and closes the refresh header
                // at once.
                if (NSNetworkUtil.isNetworkAvailable(mActivity)){
                    requestArticleDetail();// 请求动态详情
                    requestLikeList(true);// 分页加载点赞人员
                    requestReplyList(true);// 分页加载回复记录
                }else {
                    Toast.makeText(mActivity,getString(R.string.ns_moments_error_no_network),Toast.LENGTH_SHORT).show();
                    refreshLayout.finishRefreshing();
                }
            }

            // Loading more asks for the next page of both lists from their stored cursors; the
            // article detail is not reloaded.
            @Override
            public void onLoadMore(final NSTwinklingRefreshLayout refreshLayout) {
                requestLikeList(false);// 分页加载点赞人员
                requestReplyList(false);// 分页加载回复记录
            }
        });
       nsCommentFun=new NSCommentFun(mActivity);
       // The helper watches the main layout's view tree, which it is given here before any input
       // is opened.
       nsCommentFun.setViewTreeObserver(view.findViewById(R.id.ns_moments_detail_main_layout));
        // Stored in a static field, so every instance of this fragment shares it; the comment
        // menus and the more menu compare user ids against it.
        sCurrentUserId=NSGlobalSet.getLoginInfo().getUserinfo().getUseruuid();

        // The more icon is wired only when an article is present.
        if(mArticleDetail!=null){
            nsTitleBar.rightImage1.setImageResource(R.drawable.ns_sdk_nav_more_on_title_bar);
            nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
            nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMoreIconClicked();
                }
            });
            // With the collection feature every user sees the icon, since every role can at least
            // favourite; without it, only the article author or circle owner sees it, whose menus
            // still contain delete.
            if(NSUtils.hasCollectionFeature()){
                nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
            } else {
                String userID = NSGlobalSet.getLoginInfo().getUserinfo().getUseruuid();
                if (TextUtils.equals(userID, mArticleDetail.getAuthorId())
                        || TextUtils.equals(userID, mArticleDetail.getCircleOwnerId())) {
                    nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
                } else {
                    nsTitleBar.rightImage1.setVisibility(View.GONE);
                }
            }
        }
    }
    //请求回复列表
    private void requestReplyList(boolean refresh){
        // Resetting the cursor marks the next response as a first page (see case NSResponseMsg.Command_ARTICLE_REPLY_LIST).
        if(refresh){mReplyListTimestamp = 0;}
        // With no article there is no article id, so no request is sent.
        if (mArticleDetail != null) {
            NSArticleReplyListReqInfo info = new NSArticleReplyListReqInfo();
            info.setArticleId(mArticleDetail.getArticleId());
            info.setTimestamp(mReplyListTimestamp);
            Message message = new Message();
            message.obj = info;
            message.what = ARTICLE_REPLY_LIST;
            sendHandlerMessage(message);
        }
    }
    //请求点赞列表
    private void requestLikeList(boolean refresh){
        // Same reset rule as the reply list: a refresh makes the next like list response replace
        // rather than append.
        if (refresh){mLikeListTimestamp = 0;}
        if (mArticleDetail != null) {
            NSArticleLikeListReqInfo article = new NSArticleLikeListReqInfo();
            article.setArticleId(mArticleDetail.getArticleId());
            article.setTimestamp(mLikeListTimestamp);
            Message message = new Message();
            message.obj = article;
            message.what = ARTICLE_LIKE_LIST;
            sendHandlerMessage(message);
        }
    }
    //请求文章详情
    private void requestArticleDetail(){
        // Fetches only the article itself; its response replaces mArticleDetail and hands it to
        // the adapter.
        if(mArticleDetail!=null){
            Message msg=new Message();
            NSArticleDetailReqInfo info=new NSArticleDetailReqInfo();
            info.setArticleId(mArticleDetail.getArticleId());
            msg.obj = info;
            msg.what = ARTICLE_DETAIL;
            sendHandlerMessage(msg);
        }
    }
    /**
     * 评论和回复发送数据给服务器
     */
    @Override
    public void sendReplyInfo(String content, boolean isReply, String replyId,boolean isPrivacy, String articleCardId){
        // The keyboard is hidden before sending, and the translucent cover is hidden after the
        // request is posted.
        hideSoftInput();
        Message msg=new Message();
        NSArticleReplyReqInfo config=new NSArticleReplyReqInfo();
        config.setArticleId(articleCardId);
        config.setContent(content);
        if(isReply){
            config.setReplyId(replyId);
        }
        config.setIsPrivacyReply(isPrivacy?1:0);
        msg.obj=config;
        msg.what= ARTICLE_REPLY;
        sendHandlerMessage(msg);
        mTranslucentCover.setVisibility(View.GONE);
    }

    /**
     * Role checks run owner first, so a circle owner who also wrote the article gets the owner
     * menu with its pin option.
     */
    private void onMoreIconClicked() {
        if (mArticleDetail != null) {
            if (sCurrentUserId.equals(mArticleDetail.getCircleOwnerId())) { // 是否圈主
                optionsForOwner(mArticleDetail);
            } else if (sCurrentUserId.equals(mArticleDetail.getAuthorId())) { // 是否动态作者
                optionsForAuthor(mArticleDetail);
            } else { // 普通用户
                optionsForOrdinary(mArticleDetail);
            }
        }
    }

    /**
     * Each menu item sends the opposite of the current state. Example: isTop 0 shows the sticky
     * label and sends type 1, while isTop 1 shows unstuck and sends type 0; favourite works the
     * same way from isFav.
     */
    private void optionsForOwner(NSArticleDetail detail) {
        final String topTitle;
        final String favouriteTitle;
        final String deleteTitle = getString(R.string.ns_moments_delete);
        final int top;
        final int favourite;
        if (detail.getIsTop() == 0) { // 未置顶
            top = 1;
            topTitle = getString(R.string.ns_moments_sticky);
        } else { // 已置顶
            top = 0;
            topTitle = getString(R.string.ns_moments_unstuck);
        }
        if (detail.getIsFav() == 0) { // 未收藏
            favourite = 1;
            favouriteTitle = getString(R.string.ns_moments_favourite);
        } else { // 已收藏
            favourite = 0;
            favouriteTitle = getString(R.string.ns_moments_unfavourite);
        }
        // Both toggles and the delete item act on this article id, captured when the menu opens.
        final String articleId = detail.getArticleId();

        NSPopWindow.Builder builder = new NSPopWindow.Builder(mActivity)
                .setStyle(NSPopWindow.PopWindowStyle.PopUp)
                .addItemAction(new NSPopItemAction(topTitle, NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        topArticle(articleId, top); // “置顶” or “取消置顶”
                    }
                }));
        // The favourite item appears only when the collection feature is on; pin and delete are
        // always offered to the owner.
        if (NSUtils.hasCollectionFeature()) {
            builder.addItemAction(new NSPopItemAction(favouriteTitle, NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    favouriteArticle(articleId, favourite); // “收藏” or “取消收藏”
                }
            }));
        }
        builder.addItemAction(new NSPopItemAction(deleteTitle, NSPopItemAction.PopItemStyle.Warning, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                deleteArticle(articleId); // 删除
            }
        }))
                .addItemAction(new NSPopItemAction(getString(R.string.ns_moments_cancel), NSPopItemAction.PopItemStyle.Cancel))
                .create()
                .show();
    }

    /**
     * The author menu has no pin option, only favourite when the feature is on, then delete and
     * cancel.
     */
    private void optionsForAuthor(NSArticleDetail detail) {
        final String favouriteTitle;
        final String deleteTitle = getString(R.string.ns_moments_delete);
        final int favourite;
        if (detail.getIsFav() == 0) { // 未收藏
            favourite = 1;
            favouriteTitle = getString(R.string.ns_moments_favourite);
        } else { // 已收藏
            favourite = 0;
            favouriteTitle = getString(R.string.ns_moments_unfavourite);
        }
        final String articleId = detail.getArticleId();

        NSPopWindow.Builder builder = new NSPopWindow.Builder(mActivity)
                .setStyle(NSPopWindow.PopWindowStyle.PopUp);
        if (NSUtils.hasCollectionFeature()) {
            builder.addItemAction(new NSPopItemAction(favouriteTitle, NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    favouriteArticle(articleId, favourite); // “收藏” or “取消收藏”
                }
            }));
        }
        builder.addItemAction(new NSPopItemAction(deleteTitle, NSPopItemAction.PopItemStyle.Warning, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                deleteArticle(articleId); // 删除
            }
        }))
                .addItemAction(new NSPopItemAction(getString(R.string.ns_moments_cancel), NSPopItemAction.PopItemStyle.Cancel))
                .create()
                .show();
    }

    /**
     * An ordinary user's menu offers only the favourite toggle and cancel; this method itself does
     * not check the collection feature.
     */
    private void optionsForOrdinary(NSArticleDetail detail) {
        final String favouriteTitle;
        final int favourite;
        if (detail.getIsFav() == 0) { // 未收藏
            favourite = 1;
            favouriteTitle = getString(R.string.ns_moments_favourite);
        } else { //  已收藏
            favourite = 0;
            favouriteTitle = getString(R.string.ns_moments_unfavourite);
        }
        final String articleId = detail.getArticleId();

        new NSPopWindow.Builder(mActivity)
                .setStyle(NSPopWindow.PopWindowStyle.PopUp)
                .addItemAction(new NSPopItemAction(favouriteTitle, NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        favouriteArticle(articleId, favourite); // “收藏” or “取消收藏”
                    }
                }))
                .addItemAction(new NSPopItemAction(getString(R.string.ns_moments_cancel), NSPopItemAction.PopItemStyle.Cancel))
                .create()
                .show();
    }

    /**
     * Type 1 pins and 0 unpins; the response case reads the requested state back from the response
     * object.
     */
    private void topArticle(String articleId, int type) {
        Message message = new Message();
        NSArticleTopReqInfo articleTopReqInfo = new NSArticleTopReqInfo();
        articleTopReqInfo.setArticleId(articleId);
        articleTopReqInfo.setType(type);
        message.what = ARTICLE_TOP;
        message.obj = articleTopReqInfo;
        sendHandlerMessage(message);
    }

    private void favouriteArticle(String articleId, int type) {
        // A click event is reported before the favourite request is posted, for favouriting and
        // unfavouriting alike.
        reportClickEvent("moment_collect", NSUtils.getString(R.string.moment_collect));
        Message message = new Message();
        NSArticleFavReqInfo articleFavReqInfo = new NSArticleFavReqInfo();
        articleFavReqInfo.setArticleId(articleId);
        articleFavReqInfo.setType(type);
        message.what = ARTICLE_FAV;
        message.obj = articleFavReqInfo;
        sendHandlerMessage(message);
    }

    /**
     * Deleting needs confirmation in a dialog that cannot be cancelled by tapping outside; only
     * the positive button posts the delete request.
     */
    private void deleteArticle(final String articleId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(getString(R.string.ns_moments_delete_article_hint))
                .setCancelable(false)
                .setPositiveButton(R.string.ns_moments_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Message message = new Message();
                        NSArticleDelReqInfo articleDelReqInfo = new NSArticleDelReqInfo();
                        articleDelReqInfo.setArticleId(articleId);
                        message.obj = articleDelReqInfo;
                        message.what = ARTICLE_DEL;
                        sendHandlerMessage(message);
                    }
                })
                .setNegativeButton(R.string.ns_moments_cancel, new DialogInterface.OnClickListener() {
                    // The negative button sends nothing; the dialog closes on its own.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create().show();
    }

    @OnClick(2131427439)
    public void onCommentLayoutClicked(){
        if(mArticleDetail!=null){
            showInputComment(mCommentsText, true, "", mArticleDetail.getArticleId(),"", isPrivate());
        }
    }
    @OnClick(2131427614)
    public void onLikesLayoutClicked(){
        if(mArticleDetail!=null){
            reportClickEvent("moment_like", NSUtils.getString(R.string.moment_like));
            int type=0;
            if(mArticleDetail.getLiked()==0){
                type=1;
            }
            Message msg=new Message();
            NSArticleLikeReqInfo info=new NSArticleLikeReqInfo();
            info.setArticleId(mArticleDetail.getArticleId());
            info.setType(type);
            msg.obj = info;
            msg.what = ARTICLE_LIKE;
            sendHandlerMessage(msg);
        }
    }

    /**
     * Asks for the first page of replies and likes, then sets the like icon from the stored state;
     * the unliked case also grays the like text.
     */
    protected void initData() {
        if(mArticleDetail!=null){
            requestReplyList(true);// 请求回复列表
            requestLikeList(true);//请求点赞列表
            Drawable likeIconDrawable;
            if (mArticleDetail.getLiked() == 1) {
                likeIconDrawable = mActivity.getResources().getDrawable(R.drawable.ns_ic_like_on);
            } else {
                likeIconDrawable = mActivity.getResources().getDrawable(R.drawable.ns_ic_like_off);
                mLikesText.setTextColor(mActivity.getResources().getColor(R.color.ns_moments_gray));
            }
            // setCompoundDrawables draws with the drawable's own bounds, so without setting them
            // the icon would have zero size and not show.
            likeIconDrawable.setBounds(0, 0, likeIconDrawable.getMinimumWidth(), likeIconDrawable.getMinimumHeight());
            mLikesText.setCompoundDrawables(likeIconDrawable, null, null, null);
        }
    }

    @Override
    public void onLeftButtonClick() {
        // The back button finishes the hosting activity, not only this fragment.
        closeActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the fragment is visible, the hint setter runs again on every resume.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners receive the article as it stands now, with likes, counts, pin and favourite
        // updates, plus whether it was deleted; the article may be null if the arguments held
        // another type.
        EventBus.getDefault().post(new NSArticleDetailEvent(mArticleDetail, mIsArticleDeleted));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void handleMessage(Message msg) {
        // Each request constant case sends an HTTP request, and each Command_ case handles the
        // result of that request with the same kind of response object.
        switch (msg.what){
            case ARTICLE_LIKE_LIST:// 请求动态点赞列表
                // Messages whose payload has the wrong type are dropped without any response.
                if (msg.obj instanceof NSArticleLikeListReqInfo){
                    NSArticleLikeListReqInfo info = (NSArticleLikeListReqInfo)msg.obj;
                    NSArticleLikeListReqEvent event = new NSArticleLikeListReqEvent(info);
                    sendHttpMsg(event, new NSArticleLikeListRsp());
                }
                break;
            // The cursor still holds the value sent with the request, so 0 marks a first page.
            // Example: a refresh sends 0 and replaces the list and total count; the response
            // returns timestamp T, and the next load-more sends T and appends.
            case NSResponseMsg.Command_ARTICLE_LIKE_LIST:// 请求动态点赞列表
                if (msg.obj instanceof NSArticleLikeListRsp){
                    NSArticleLikeListRsp rsp = (NSArticleLikeListRsp)msg.obj;
                    if(rsp.isOK()){
                        List<NSLikeUser> likeUsers = rsp.getArticleLikeListRspInfo().getLikeUsers();
                        if(mLikeListTimestamp==0){//如果时间戳为0则刷新数据
                            int totalCount = rsp.getArticleLikeListRspInfo().getLikeCount();
                            mArticleDetail.setLikeCount(totalCount);
                            mAdapter.setLikeListCount(totalCount);
                            mAdapter.setLikeUserList(likeUsers);
                            mRefreshLayout.finishRefreshing();
                        }else {//加载更多点赞列表
                            mAdapter.addLikeUserList(likeUsers);
                            mRefreshLayout.finishLoadmore();
                        }
                        mLikeListTimestamp=rsp.getArticleLikeListRspInfo().getTimestamp();
                    }else {
                        // On failure the same cursor test picks which spinner to stop, and the
                        // cursor is left unchanged so the page can be asked for again.
                        if(mLikeListTimestamp==0){
                            mRefreshLayout.finishRefreshing();
                        }else {
                            mRefreshLayout.finishLoadmore();
                        }
                        String msgStr=rsp.getResultMessage();
                        // A missing server message is shown as an empty toast rather than skipped.
                        NSToast.show((NSStringUtils.isEmpty(msgStr)? "" :msgStr));
                    }
                }
                break;
            // The requested type is stored on the response, because the response case takes
            // getLiked() as the new like state.
            case ARTICLE_LIKE:// 请求点赞/取消点赞动态
                if (msg.obj instanceof NSArticleLikeReqInfo){
                    NSArticleLikeReqInfo info = (NSArticleLikeReqInfo)msg.obj;
                    NSArticleLikeReqEvent event = new NSArticleLikeReqEvent(info);
                    NSArticleLikeRsp articleLikeRsp = new NSArticleLikeRsp();
                    articleLikeRsp.setLiked(info.getType());
                    sendHttpMsg(event, articleLikeRsp);
                }
                break;
            // On success the icon and stored liked flag switch to the requested state, and the
            // like list reloads from its first page so the count and users match.
            case NSResponseMsg.Command_ARTICLE_LIKE:// 请求点赞/取消点赞动态
                if (msg.obj instanceof NSArticleLikeRsp){
                    NSArticleLikeRsp rsp = (NSArticleLikeRsp)msg.obj;
                    if(rsp.isOK()){
                        if(mArticleDetail!=null) {
                            int likeType =rsp.getLiked();
                            Drawable likeIconDrawable;
                            if (likeType == 1) {
                                likeIconDrawable = mActivity.getResources().getDrawable(R.drawable.ns_ic_like_on);
                            } else {
                                likeIconDrawable = mActivity.getResources().getDrawable(R.drawable.ns_ic_like_off);
                                mLikesText.setTextColor(mActivity.getResources().getColor(R.color.ns_moments_gray));
                            }
                            likeIconDrawable.setBounds(0,0,likeIconDrawable.getMinimumWidth(),likeIconDrawable.getMinimumHeight());
                            mLikesText.setCompoundDrawables(likeIconDrawable, null, null, null);
                            mArticleDetail.setLiked(likeType);
                            requestLikeList(true);
                        }
                    }else {
                        String msgStr=rsp.getResultMessage();
                        NSToast.show((NSStringUtils.isEmpty(msgStr)? "" :msgStr));
                    }
                }
                break;
            // Same request pattern as the like list, carrying the reply cursor set by
            // requestReplyList.
            case ARTICLE_REPLY_LIST:// 请求动态回复列表
                if (msg.obj instanceof NSArticleReplyListReqInfo){
                    NSArticleReplyListReqInfo info = (NSArticleReplyListReqInfo)msg.obj;
                    NSArticleReplyListReqEvent event = new NSArticleReplyListReqEvent(info);
                    sendHttpMsg(event, new NSArticleReplyListRsp());
                }
                break;
            // Mirrors the like list response: a zero cursor replaces the replies and the reply
            // count, otherwise the page is appended, and then the cursor moves to the returned
            // timestamp.
            case NSResponseMsg.Command_ARTICLE_REPLY_LIST:// 请求动态回复列表
                if (msg.obj instanceof NSArticleReplyListRsp){
                    NSArticleReplyListRsp rsp = (NSArticleReplyListRsp)msg.obj;
                    if(rsp.isOK()){
                        List<NSReplyInfo> replyList=rsp.getArticleReplyListRspInfo().getReplies();
                        if(mReplyListTimestamp == 0){//如果时间戳为0则刷新数据
                            int totalCount = rsp.getArticleReplyListRspInfo().getReplyCount();
                            mArticleDetail.setReplyCount(totalCount);
                            mAdapter.setReplyListCount(totalCount);
                            mAdapter.setReplyList(replyList);
                            mRefreshLayout.finishRefreshing();
                        }else {//加载更多回复列表
                            mAdapter.addReplyList(replyList);
                            mRefreshLayout.finishLoadmore();
                        }
                        mReplyListTimestamp=rsp.getArticleReplyListRspInfo().getTimestamp();
                    }else {
                        if(mReplyListTimestamp==0){
                            mRefreshLayout.finishRefreshing();
                        }else {
                            mRefreshLayout.finishLoadmore();
                        }
                        String msgStr=rsp.getResultMessage();
                        NSToast.show((NSStringUtils.isEmpty(msgStr)? "" :msgStr));
                    }
                }
                break;
            // The article id is copied onto the response before sending so the result stays tied
            // to the commented article.
            case ARTICLE_REPLY:
                if (msg.obj instanceof NSArticleReplyReqInfo){
                    NSArticleReplyReqInfo info = (NSArticleReplyReqInfo)msg.obj;
                    NSArticleReplyReqEvent event = new NSArticleReplyReqEvent(info);
                    NSArticleReplyRsp rsp = new NSArticleReplyRsp();
                    rsp.setCurrentArticleId(info.getArticleId());
                    sendHttpMsg(event, rsp);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_REPLY:
                if (msg.obj instanceof NSArticleReplyRsp){
                    NSArticleReplyRsp rsp = (NSArticleReplyRsp)msg.obj;
                    // After a comment is posted, the reply list reloads from its first page and
                    // the article detail is fetched again.
                    if (rsp.isOK()){
                        requestReplyList(true);
                        requestArticleDetail();
                    }else {
                         String msgStr=rsp.getResultMessage();
                        NSToast.show((NSStringUtils.isEmpty(msgStr)? "" :msgStr));
                    }
                }
                break;
            // Comment deletion goes out with no confirmation, unlike article deletion.
            case ARTICLE_REPLY_DEL:
                if (msg.obj instanceof NSArticleReplyDelReqInfo){
                    NSArticleReplyDelReqInfo reqInfo = (NSArticleReplyDelReqInfo)msg.obj;
                    NSArticleReplyDelReqEvent reqEvent = new NSArticleReplyDelReqEvent(reqInfo);
                    NSArticleReplyDelRsp rsp = new NSArticleReplyDelRsp();
                    rsp.setCurrentArticleId(reqInfo.getArticleId());
                    sendHttpMsg(reqEvent, rsp);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_REPLY_DEL:
                if (msg.obj instanceof NSArticleReplyDelRsp){
                    NSArticleReplyDelRsp rsp = (NSArticleReplyDelRsp)msg.obj;
                    // A successful delete only reloads the reply list from its first page; the
                    // article detail is not fetched again.
                    if (rsp.isOK()){
                        requestReplyList(true);
                    }else {
                         String msgStr=rsp.getResultMessage();
                        NSToast.show((NSStringUtils.isEmpty(msgStr)? "" :msgStr));
                    }
                }
                break;
            // msg.arg1 and the requested user id are stored on the response, because the response
            // case routes on the first and copies the second into the user info.
            case ARTICLE_LIST:
                if (msg.obj instanceof NSArticleListReqInfo){
                    NSArticleListReqInfo info = (NSArticleListReqInfo)msg.obj;
                    NSArticleListReqEvent event = new NSArticleListReqEvent(info);
                    NSArticleListRsp rsp = new NSArticleListRsp();
                    rsp.setTo(msg.arg1);
                    rsp.setUserId(info.getUserId());
                    sendHttpMsg(event, rsp);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_LIST:
                if (msg.obj instanceof NSArticleListRsp){
                    NSArticleListRsp rsp = (NSArticleListRsp)msg.obj;
                    if (rsp.isOK()){
                        NSArticleListRspInfo info = rsp.getArticleListRspInfo();
                        List<NSArticleDetail> articleList=info.getArticleList();
                        int to =rsp.getTo();
                        // Value 1 opens the circle detail and 2 the member list, each built from
                        // the first page's timestamp and articles; any other value does nothing.
                        if(to==1){
                            NSCircleDetail detail=info.getCircleDetail();// 查询圈子信息
                            NSCircleDetailBundleInfo circleDetailBundleInfo=new NSCircleDetailBundleInfo(info.getTimestamp(),articleList,detail);
                            NSRouter.navigateToActivity(mActivity, "/moments/tordara/circle_detail/activity", circleDetailBundleInfo);
                        }else if(to==2){
                            NSUserInfo userInfo=info.getUserInfo();
                            // The user id comes from the response object rather than the server
                            // body and is set on the returned user info before navigating.
                            userInfo.setUserId(rsp.getUserId());
                            NSRealMemberBundleInfo realMemberBundleInfo=new NSRealMemberBundleInfo(info.getTimestamp(),articleList,userInfo);
                            NSRouter.navigateToActivity(mActivity, "/moments/tordara/member_article_list/activity", realMemberBundleInfo);
                        }
                    }else {
                        String msgStr=rsp.getResultMessage();
                        NSToast.show((NSStringUtils.isEmpty(msgStr)? "" :msgStr));
                    }
                }
                break;
            // Same pattern as liking: the requested state travels on the response object.
            case ARTICLE_TOP:
                if (msg.obj instanceof NSArticleTopReqInfo) {
                    NSArticleTopReqInfo reqInfo = (NSArticleTopReqInfo) msg.obj;
                    NSArticleTopReqEvent config = new NSArticleTopReqEvent(reqInfo);
                    NSArticleTopRsp rsp   = new NSArticleTopRsp();
                    rsp.setCurrentArticleId(reqInfo.getArticleId());
                    // The state being requested is carried on the response, because case NSResponseMsg.Command_ARTICLE_TOP uses
                    // it as the new sticky value.
                    rsp.setSticky(reqInfo.getType() == 1);// 新置顶状态
                    sendHttpMsg(config, rsp);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_TOP:
                if (msg.obj instanceof NSArticleTopRsp) {
                    NSArticleTopRsp rsp = (NSArticleTopRsp) msg.obj;
                    if (rsp.isOK()) {
                        // The new pin state is the one requested, not one read from the server
                        // body, and the adapter redraws the article with it.
                        int isTop = rsp.isSticky() ? 1 : 0;
                        if (mArticleDetail != null) {
                            mArticleDetail.setIsTop(isTop);
                            mAdapter.updateArticleDetail();
                            if (isTop != 0) {
                                Toast.makeText(mActivity, getString(R.string.ns_moments_sticky_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity, getString(R.string.ns_moments_unstuck_success), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else {
                         String msgStr=rsp.getResultMessage();
                        NSToast.show((NSStringUtils.isEmpty(msgStr)? "" :msgStr));
                    }
                }
                break;
            // Favourite uses the same carry-the-request-state pattern as pinning.
            case ARTICLE_FAV:
                if (msg.obj instanceof NSArticleFavReqInfo) {
                    NSArticleFavReqInfo reqInfo = (NSArticleFavReqInfo) msg.obj;
                    NSArticleFavReqEvent config = new NSArticleFavReqEvent(reqInfo);
                    NSArticleFavRsp rsp = new NSArticleFavRsp();
                    rsp.setCurrentArticleId(reqInfo.getArticleId());
                    rsp.setFavourite(reqInfo.getType() == 1);// 新收藏状态
                    sendHttpMsg(config, rsp);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_FAV:
                if (msg.obj instanceof NSArticleFavRsp) {
                    NSArticleFavRsp rsp = (NSArticleFavRsp) msg.obj;
                    if (rsp.isOK()) {
                        // Only the stored flag changes on success; unlike pinning, the adapter is
                        // not told to redraw.
                        int favourite = rsp.isFavourite() ? 1 : 0;
                        if (mArticleDetail != null) {
                            mArticleDetail.setIsFav(favourite);
                            if (favourite != 0) {
                                Toast.makeText(mActivity, getString(R.string.ns_moments_favourite_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity, getString(R.string.ns_moments_unfavourite_success), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else {
                         String msgStr=rsp.getResultMessage();
                        NSToast.show((NSStringUtils.isEmpty(msgStr)? "" :msgStr));
                    }
                }
                break;
            // The article id is stored on the response before sending.
            case ARTICLE_DEL:
                if (msg.obj instanceof NSArticleDelReqInfo) {
                    NSArticleDelReqInfo reqInfo = (NSArticleDelReqInfo) msg.obj;
                    NSArticleDelReqEvent config = new NSArticleDelReqEvent(reqInfo);
                    NSArticleDelRsp rsp = new NSArticleDelRsp();
                    rsp.setCurrentArticleId(reqInfo.getArticleId());
                    sendHttpMsg(config, rsp);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_DEL:
                if (msg.obj instanceof NSArticleDelRsp) {
                    NSArticleDelRsp rsp = (NSArticleDelRsp) msg.obj;
                    if (rsp.isOK()) {
                        // The flag is set before the activity closes, so the event posted from
                        // onDestroy reports the deletion.
                        mIsArticleDeleted = true;
                        closeActivity();
                    }else {
                         String msgStr=rsp.getResultMessage();
                        NSToast.show((NSStringUtils.isEmpty(msgStr)? "" :msgStr));
                    }
                }
                break;
            // The detail request carries only the article id.
            case ARTICLE_DETAIL:
                if (msg.obj instanceof NSArticleDetailReqInfo) {
                    NSArticleDetailReqInfo reqInfo = (NSArticleDetailReqInfo) msg.obj;
                    NSArticleDetailReqEvent config = new NSArticleDetailReqEvent(reqInfo);
                    NSArticleDetailRsp rsp = new NSArticleDetailRsp();
                    sendHttpMsg(config, rsp);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_DETAIL:
                if (msg.obj instanceof NSArticleDetailRsp) {
                    NSArticleDetailRsp rsp = (NSArticleDetailRsp) msg.obj;
                    if (rsp.isOK()) {
                        // The article object is replaced, so later menus, like toggles and the
                        // destroy event all use the fresh copy.
                        mArticleDetail = rsp.getArticleDetailRspInfo().getArticleDetail();
                        mAdapter.setArticleDetail(mArticleDetail);
                    }else {
                        String message=rsp.getResultMessage();
                        NSToast.show((NSStringUtils.isEmpty(message)? "" :message));
                    }
                }
                break;
        }
    }
    /**
     * 复制文字到剪贴板
     */
    private void copyText(String content) {
        // If the clipboard service cannot be obtained, nothing is copied and no toast appears.
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // Every copy, whether of an article or a comment, is labeled with the comment content
            // string.
            clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.ns_moments_comment_content),content));
            Toast.makeText(mActivity, getString(R.string.ns_moments_copy_success), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 回复别人的评论
     */
    private void reply(String articleId, NSReplyInfo replyInfo, View anchorView) {
        // The input is anchored on the pressed row and targets the pressed reply through its name
        // and id.
        showInputComment(anchorView, true, replyInfo.getReplyName(), articleId, replyInfo.getId(), isPrivate());
    }
    /**
     *  删除评论并和服务器交互
     */
    private void deleteComment(NSReplyInfo replyInfo, String articleId) {
        // The request carries both the reply id and the article id, and the response case reloads
        // the reply list.
        Message msg = new Message();
        NSArticleReplyDelReqInfo replyDelReqInfo = new NSArticleReplyDelReqInfo();
        replyDelReqInfo.setReplyId(replyInfo.getId());
        replyDelReqInfo.setArticleId(articleId);
        msg.obj = replyDelReqInfo;
        msg.what = ARTICLE_REPLY_DEL;
        sendHandlerMessage(msg);
    }
    /**
     * A private article has isPrivacy 1; any other value, or no article, counts as public.
     */
    private boolean isPrivate(){
        if(mArticleDetail==null){
            return false;
        }
        return mArticleDetail.getIsPrivacy()==1;
    }
    /**
     * 关闭Activity
     */
    private void closeActivity() {
        // mActivity is set in onAttach, so this does nothing before the fragment is attached.
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * When the comment is committed, it is sent and the adapter is refreshed at once. The
     * refreshed reply list comes later, from case NSResponseMsg.Command_ARTICLE_REPLY.
     */
    public void showInputComment(View anchorView, boolean reply, String replyName, String articleId, String replyId, boolean isPrivate){
        // The listener runs when the user submits the input, passing back the reply flag, reply
        // id, privacy and article id that were given here.
        nsCommentFun.inputComment(mActivity, mArticleDetailView, anchorView, new NSCommentFun.InputCommentListener() {
            @Override
            public void onCommitComment(String content, boolean reply, String replyId, boolean isPrivate, String articleId) {
                sendReplyInfo(content, reply, replyId, isPrivate, articleId);
                mAdapter.notifyDataSetChanged();
            }
        }, reply, replyName, articleId, replyId, isPrivate);
    }

    @Override
    protected String getPageName() {
        // The page name is read from a string resource.
        return NSUtils.getString(R.string.ns_sdk_event_moments_detail);
    }
}
