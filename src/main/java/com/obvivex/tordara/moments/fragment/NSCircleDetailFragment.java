/*
 * Shows one circle's header and its scrolling article list, and turns each user action into a
 * server request and its result back into UI updates. The views, adapter callbacks, popup menus
 * and dialogs do not call the network directly. Each builds a request object and posts it with
 * sendHandlerMessage, and handleMessage's request-code case wraps it in an HTTP event with a fresh
 * response object. The matching NSResponseMsg.Command_ case then reads that response, including
 * fields copied onto it before sending, and updates mCircleDetail, the adapter or the refresh
 * layout, or opens another screen. EventBus subscribers apply changes made on other screens to the
 * same state.
 */
package com.obvivex.tordara.moments.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.bean.NSArticleDetailBundleInfo;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.bean.NSCircleDetailBundleInfo;
import com.obvivex.tordara.base.bean.NSRealMemberBundleInfo;
import com.obvivex.tordara.base.bean.NSWebviewBundle;
import com.obvivex.tordara.base.entity.NSArticleDetail;
import com.obvivex.tordara.base.entity.NSCircleDetail;
import com.obvivex.tordara.base.entity.NSReplyInfo;
import com.obvivex.tordara.base.entity.NSUserInfo;
import com.obvivex.tordara.base.event.NSArticleDetailBundleInfoEvent;
import com.obvivex.tordara.base.event.NSArticleDetailEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSConstants;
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
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSNetworkUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUIUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.adapter.NSCircleDetailAdapter;
import com.obvivex.tordara.moments.common.NSAdminTransferBundleInfo;
import com.obvivex.tordara.moments.common.NSAnonymousMemberBundleInfo;
import com.obvivex.tordara.moments.common.NSBackgroundListBundleInfo;
import com.obvivex.tordara.moments.common.NSEditCircleBundleInfo;
import com.obvivex.tordara.moments.common.NSMemberListBundleInfo;
import com.obvivex.tordara.moments.event.NSAdminTransferEvent;
import com.obvivex.tordara.moments.event.NSBackgroundListEvent;
import com.obvivex.tordara.moments.event.NSCircleFollowEvent;
import com.obvivex.tordara.moments.event.NSDeleteCircleEvent;
import com.obvivex.tordara.moments.event.NSMemberListEvent;
import com.obvivex.tordara.moments.event.NSModifyCircleEvent;
import com.obvivex.tordara.moments.model.NSCommentFun;
import com.obvivex.tordara.moments.model.NSFollowUser;
import com.obvivex.tordara.moments.network.bean.NSArticleDelReqInfo;
import com.obvivex.tordara.moments.network.bean.NSArticleFavReqInfo;
import com.obvivex.tordara.moments.network.bean.NSArticleLikeReqInfo;
import com.obvivex.tordara.moments.network.bean.NSArticleReplyDelReqInfo;
import com.obvivex.tordara.moments.network.bean.NSArticleReplyReqInfo;
import com.obvivex.tordara.moments.network.bean.NSArticleTopReqInfo;
import com.obvivex.tordara.moments.network.bean.NSCircleDeleteReqInfo;
import com.obvivex.tordara.moments.network.bean.NSCircleFollowReqInfo;
import com.obvivex.tordara.moments.network.bean.NSCircleFollowUsersReqInfo;
import com.obvivex.tordara.moments.network.bean.NSGetBGImageListReqInfo;
import com.obvivex.tordara.moments.network.req.NSArticleDelReqEvent;
import com.obvivex.tordara.moments.network.req.NSArticleFavReqEvent;
import com.obvivex.tordara.moments.network.req.NSArticleLikeReqEvent;
import com.obvivex.tordara.moments.network.req.NSArticleReplyDelReqEvent;
import com.obvivex.tordara.moments.network.req.NSArticleReplyReqEvent;
import com.obvivex.tordara.moments.network.req.NSArticleTopReqEvent;
import com.obvivex.tordara.moments.network.req.NSCircleDeleteReqEvent;
import com.obvivex.tordara.moments.network.req.NSCircleFollowReqEvent;
import com.obvivex.tordara.moments.network.req.NSCircleFollowUsersReqEvent;
import com.obvivex.tordara.moments.network.req.NSGetBGImageListReqEvent;
import com.obvivex.tordara.moments.network.rsp.NSArticleDelRsp;
import com.obvivex.tordara.moments.network.rsp.NSArticleFavRsp;
import com.obvivex.tordara.moments.network.rsp.NSArticleLikeRsp;
import com.obvivex.tordara.moments.network.rsp.NSArticleReplyDelRsp;
import com.obvivex.tordara.moments.network.rsp.NSArticleReplyRsp;
import com.obvivex.tordara.moments.network.rsp.NSArticleTopRsp;
import com.obvivex.tordara.moments.network.rsp.NSCircleDeleteRsp;
import com.obvivex.tordara.moments.network.rsp.NSCircleFollowRsp;
import com.obvivex.tordara.moments.network.rsp.NSCircleFollowUsersRsp;
import com.obvivex.tordara.moments.network.rsp.NSGetBGImageListRsp;
import com.obvivex.tordara.refreshlayout.Footer.NSLoadingView;
import com.obvivex.tordara.refreshlayout.NSRefreshListenerAdapter;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;
import com.obvivex.tordara.refreshlayout.header.progresslayout.NSProgressLayout;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;
import com.obvivex.tordara.videorecord.activity.NSRealTimeVideoActivity;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NSCircleDetailFragment extends NSBaseBackFragment {
    /**
     * Key under which newInstance stores the Serializable bundle info and initView reads it back.
     */
    private static final String          EXTRA_DATA             = "bundle_data";
    /**
     * Static, so it is shared by every instance of this fragment. It stays empty until the end of
     * initView, and every owner, author and commenter check below compares against it.
     */
    private static String                sCurrentUserId         = "";
    private              AppCompatActivity mActivity;
    /**
     * True while the in-flight article-list request is a load-more, false for a pull-down refresh.
     * The Command_ARTICLE_LIST case reads it to choose between appending and replacing, and to
     * choose which refresh animation to stop.
     */
    private              boolean         mLoadMore;
    @BindView(R.id.article_list) RecyclerView                   mArticleListView;
    @BindView(R.id.nsdk_moments_view_portrait_layout) ImageView                    mPortraitLayout;
    @BindView(R.id.nsdk_moments_view_member_list_toolbar) Toolbar                      mToolbar;
    @BindView(R.id.nsdk_moments_layout_translucent_color_cover) RelativeLayout             mTranslucentCover;
    @BindView(R.id.background_layout) RelativeLayout             mBackgroundLayout;
    @BindView(R.id.nsdk_moments_view_member_list_refresh_layout) NSTwinklingRefreshLayout mRefreshLayout;
    @BindView(R.id.appbar) AppBarLayout               mAppBarLayout;
    @BindView(R.id.nsdk_moments_layout_circle_owner) LinearLayout             mCircleOwnerLayout;
    @BindView(R.id.nsdk_moments_layout_follower_number) LinearLayout             mFollowerNumberLayout;
    @BindView(R.id.circle_description_text) TextView                   mCircleDescriptionText;
    @BindView(R.id.nsdk_moments_view_icon_follow) TextView                   mFollowIcon;
    @BindView(R.id.nsdk_moments_circle_title_detail) TextView                   mCircleNameText;
    @BindView(R.id.nsdk_moments_view_circle_owner) TextView                   mCircleOwnerText;
    @BindView(R.id.nsdk_moments_view_follower_number) TextView                   mFollowerNumberText;
    @BindView(R.id.nsdk_moments_view_nstitlebar_layout)
    NSTitleBar                     nsTitleBar;

    /**
     * Created in initView, so showInputComment works only after the view has been set up.
     */
    NSCommentFun   nsCommentFun;
    private List<NSArticleDetail>         mArticleDetailList;
    private NSCircleDetailAdapter mCircleDetailAdapter;
    /**
     * Header model. It is replaced whole by a refresh response or an NSModifyCircleEvent, and
     * otherwise changed field by field (owner, follow count, background, followed flag) before
     * updateHeader redraws it.
     */
    private NSCircleDetail        mCircleDetail;
    private String                mCurrentCircleId = "";
    /**
     * Owner currently shown for this circle. onOptionIconClicked compares it with sCurrentUserId
     * to decide whether the top and delete menu is offered, and updateCircle keeps it in step
     * after an ownership transfer.
     */
    private String                mCurrentOwnerId  = "";
    /**
     * Paging cursor for the article list. Zero asks for the newest page, and each successful list
     * response for this screen stores the server's timestamp here, which the next load-more sends.
     */
    private long                  mTimestamp       = 0;

    /**
     * Callbacks shared by the adapter rows and by this fragment's own header views. Each one
     * either posts a request code for handleMessage or navigates straight to another screen.
     */
    private NSCircleDetailAdapter.OnItemClickListener mOnItemClickListener = new NSCircleDetailAdapter.OnItemClickListener() {
        @Override
        public void onCircleBackgroundClicked() {
            // The non-empty check matters because TextUtils.equals treats two empty strings as
            // equal. Without it, a circle with an empty owner id would let a user whose id is
            // still empty open the background list.
            if (TextUtils.equals(mCircleDetail.getOwnerId(), sCurrentUserId) && !TextUtils.isEmpty(sCurrentUserId)) {
                sendHandlerMessage(GET_BG_IMAGE_LIST);
            }
        }

        @Override
        public void onFollowIconClicked(String circleId, int circleType, String ownerId, int type) {
            if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
                int followType = 1;//0取消订阅 1订阅
                if (type == 1) {
                    reportClickEvent("moment_cancelAttention", NSUtils.getString(R.string.moment_cancelAttention));
                    followType = 0;

                    // Example: an owner with type 1 gets ownerUnfollowCircleAlert with isUnfollow
                    // true and no request is sent here.
                    if (TextUtils.equals(sCurrentUserId, ownerId)) {
                        ownerUnfollowCircleAlert(circleId, circleType, ownerId, true);
                        return;
                    }
                } else {
                    reportClickEvent("moment_attention", NSUtils.getString(R.string.moment_attention));
                }

                // Only follow attempts reach this point. An owner tapping a not-yet-followed
                // circle gets no request and no message.
                if (TextUtils.equals(sCurrentUserId, ownerId)) {
                    return;
                }

                // Example: a non-owner with type 1 gets followType 0 and reaches the unfollow
                // dialog. The same user with type 0 falls through and sends a follow request with
                // type 1.
                if (0 == followType) {
                    unfollow(circleId);
                    return;
                }

                Message msg = new Message();
                NSCircleFollowReqInfo followReqInfo = new NSCircleFollowReqInfo();
                followReqInfo.setCircleId(circleId);
                followReqInfo.setType(followType);//0取消订阅 1订阅
                msg.obj = followReqInfo;
                msg.what = CIRCLE_FOLLOW;
                sendHandlerMessage(msg);
            } else {
                Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCircleOwnerClicked(String ownerId, String ownerName) {
            if (TextUtils.isEmpty(ownerId)) {
                return;
            }
            Message msg = new Message();
            NSArticleListReqInfo articleListReqInfo = new NSArticleListReqInfo();
            articleListReqInfo.setUserId(ownerId);
            articleListReqInfo.setTimestamp(0);//获取服务器最新的
            msg.obj = articleListReqInfo;
            msg.arg1 = 2;//用来区分打开新界面还是加载更多或者下拉刷新
            msg.what = ARTICLE_LIST;
            sendHandlerMessage(msg);
        }

        @Override
        public void onFollowerNumberClicked(String circleId, String ownerId) {
            if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
                Message msg = new Message();
                // The request's type, unfollow flag, circle id and owner id are copied onto the
                // response in handleMessage, so the result handler knows which screen to open.
                NSCircleFollowUsersReqInfo req = new NSCircleFollowUsersReqInfo();
                req.setCircleId(mCircleDetail.getCircleId());
                req.setType(0);
                req.setOwnerId(ownerId);
                msg.obj = req;
                msg.what = CIRCLE_FOLLOW_USERS;
                sendHandlerMessage(msg);
            } else {
                Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onMemberClicked(NSArticleDetail articleDetail) {
            if (articleDetail.getIsPrivacy() == 0) {
                Message msg = new Message();
                NSArticleListReqInfo articleListReqInfo = new NSArticleListReqInfo();
                articleListReqInfo.setUserId(articleDetail.getAuthorId());
                articleListReqInfo.setTimestamp(0);//获取服务器最新的
                msg.obj = articleListReqInfo;
                msg.arg1 = 2;//用来区分打开新界面还是加载更多或者下拉刷新
                msg.what = ARTICLE_LIST;
                sendHandlerMessage(msg);
            } else {
                //匿名成员跳转到匿名成员主页
                NSAnonymousMemberBundleInfo info = new NSAnonymousMemberBundleInfo(articleDetail.getAuthorName());
                NSRouter.navigateToActivity(mActivity, "/moments/tordara/anonymous_member_home_page/activity", info);
            }
        }

        @Override
        public void onOptionIconClicked(final NSArticleDetail articleDetail) {
            final String authorId = articleDetail.getAuthorId();
            if (TextUtils.equals(mCurrentOwnerId, sCurrentUserId)) {
                popupWithTopAndDeletion(articleDetail);
            } else if (TextUtils.equals(sCurrentUserId, authorId)) {
                popupWithDeletion(articleDetail);
            } else {
                popupOnlyFav(articleDetail);
            }
        }

        @Override
        public void onArticleClicked(NSArticleDetail articleDetail) {
            NSArticleDetailBundleInfo articleDetailBundleInfo = new NSArticleDetailBundleInfo(articleDetail);
            EventBus.getDefault().postSticky(new NSArticleDetailBundleInfoEvent(articleDetailBundleInfo));
            NSRouter.navigateToActivity(mActivity, "/moments/tordara/article_detail/activity");
        }

        @Override
        public void onVideoClicked(String videoUri, String photoUir) {
            Intent intent = new Intent(mActivity, NSRealTimeVideoActivity.class);
            intent.putExtra("video", videoUri);
            intent.putExtra("snapshot", photoUir);
            startActivity(intent);
        }

        @Override
        public void onLikesClicked(String articleId, int type) {
            reportClickEvent("moment_like", NSUtils.getString(R.string.moment_like));
            Message msg = new Message();
            NSArticleLikeReqInfo likeReqInfo = new NSArticleLikeReqInfo();
            likeReqInfo.setArticleId(articleId);
            likeReqInfo.setType(type);
            msg.obj = likeReqInfo;
            msg.what = ARTICLE_LIKE;
            sendHandlerMessage(msg);
        }

        @Override
        public void onCommentCountClicked(View view, NSArticleDetail articleDetail) {
            //弹出输入框评论
            if (articleDetail != null) {
                boolean isPrivacy = articleDetail.getIsPrivacy() == 1;//是否匿名
                showInputComment(view, true, "", articleDetail.getArticleId(), "", isPrivacy);
            }
        }


        @Override
        public void onCommentFromClick(View view, NSReplyInfo replyInfo) {

            if (replyInfo.getReplyPrivacy() == 0) {
                Message msg = new Message();
                NSArticleListReqInfo articleListReqInfo = new NSArticleListReqInfo();
                articleListReqInfo.setUserId(replyInfo.getReplyUid());
                articleListReqInfo.setTimestamp(0);//获取服务器最新的
                msg.obj = articleListReqInfo;
                msg.arg1 = 2;//用来区分打开新界面还是加载更多或者下拉刷新
                msg.what = ARTICLE_LIST;
                sendHandlerMessage(msg);
            } else {
                //匿名成员跳转到匿名成员主页
                NSAnonymousMemberBundleInfo info = new NSAnonymousMemberBundleInfo(replyInfo.getReplyName());
                NSRouter.navigateToActivity(mActivity, "/moments/tordara/anonymous_member_home_page/activity", info);
            }

        }

        @Override
        public void onCommentToClick(View view, NSReplyInfo replyInfo) {

            if (replyInfo.getOriginalPrivacy() == 0) {
                Message msg = new Message();
                NSArticleListReqInfo articleListReqInfo = new NSArticleListReqInfo();
                articleListReqInfo.setUserId(replyInfo.getOriginalUid());
                articleListReqInfo.setTimestamp(0);//获取服务器最新的
                msg.obj = articleListReqInfo;
                msg.arg1 = 2;//用来区分打开新界面还是加载更多或者下拉刷新
                msg.what = ARTICLE_LIST;
                sendHandlerMessage(msg);
            } else {
                //匿名成员跳转到匿名成员主页
                NSAnonymousMemberBundleInfo info = new NSAnonymousMemberBundleInfo(replyInfo.getReplyName());
                NSRouter.navigateToActivity(mActivity, "/moments/tordara/anonymous_member_home_page/activity", info);
            }

        }

        @Override
        public void onCommentContentClick(final View view, final NSReplyInfo replyInfo, final String articleId, String ownerId, String authorId) {
            //copy reply delete

            String option1 = null;
            String option2 = null;
            String option3 = null;
            if (TextUtils.equals(sCurrentUserId, replyInfo.getReplyUid())) {
                option1 = getString(R.string.ns_moments_copy);
                option2 = getString(R.string.ns_moments_delete);
            } else if (TextUtils.equals(sCurrentUserId, ownerId) || TextUtils.equals(sCurrentUserId, authorId)) {
                option1 = getString(R.string.ns_moments_reply);
                option2 = getString(R.string.ns_moments_copy);
                option3 = getString(R.string.ns_moments_delete);
            } else {
                option1 = getString(R.string.ns_moments_reply);
                option2 = getString(R.string.ns_moments_copy);
            }
            // Copies made final so the anonymous click listeners below can capture them.
            final String finalOption1 = option1;
            final String finalOption2 = option2;
            final String finalOption3 = option3;
            NSPopWindow.Builder builder = new NSPopWindow.Builder(mActivity).setStyle(NSPopWindow.PopWindowStyle.PopUp);
            NSPopItemAction action = new NSPopItemAction(option1, NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    // Each item chooses its action by comparing its label with the localized
                    // strings, so the labels must stay distinct from one another.
                    if (finalOption1.equals(getString(R.string.ns_moments_copy))) {
                        copyText(replyInfo.getContent());
                    } else if (finalOption1.equals(getString(R.string.ns_moments_reply))) {
                        reply(view, articleId, replyInfo);
                    }
                }
            });
            // The first item is marked not to play an exit animation. Its reply action opens the
            // comment input straight away.
            action.setNoExitAnim(true);
            // The second item is red (Warning style) only when it is the delete entry, that is for
            // a commenter's own reply.
            builder.addItemAction(action).addItemAction(new NSPopItemAction(option2, getString(R.string.ns_moments_delete).equals(option2) ? NSPopItemAction.PopItemStyle.Warning : NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    if (finalOption2.equals(getString(R.string.ns_moments_delete))) {
                        deleteComment(replyInfo, articleId);
                    } else if (finalOption2.equals(getString(R.string.ns_moments_copy))) {
                        copyText(replyInfo.getContent());
                    }
                }
            }));
            // Only the owner or author case sets a third option, and that option is always delete.
            if (option3 != null) {
                builder.addItemAction(new NSPopItemAction(getString(R.string.ns_moments_delete), NSPopItemAction.PopItemStyle.Warning, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        if (finalOption3.equals(getString(R.string.ns_moments_delete))) {
                            deleteComment(replyInfo, articleId);
                        }
                    }
                }));
            }
            // Cancel is added last so it sits below the action items.
            builder.addItemAction(new NSPopItemAction(getString(R.string.ns_moments_cancel), NSPopItemAction.PopItemStyle.Cancel)).create().show();
        }

        @Override
        public void onLinkClicked(String url)
        {
            // Empty or null links are ignored. Others open in the worktable web view screen.
            if(NSStringUtils.isNotEmpty(url))
            {
                NSWebviewBundle bundle = new NSWebviewBundle(url);
                NSRouter.navigateToActivity(mActivity, "/worktable/tordara/worktable/webview/activity", bundle);
            }
        }
    };

    /**
     * Starts the ownership-transfer screen by requesting the circle's followers with type 1. It
     * does nothing but show a toast when offline. isUnfollow is carried through the response into
     * NSAdminTransferBundleInfo, and onReceiveAdminTransferEvent later reads the same flag from
     * the transfer event to decide whether to start the unfollow dialog.
     */
    private void navigateToCommunityTransfer(String circleId, String ownerId, boolean isUnfollow) {
        if (!NSNetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
            return;
        }

        Message msg = new Message();
        NSCircleFollowUsersReqInfo req = new NSCircleFollowUsersReqInfo();
        req.setType(1);//手动选择拥有者
        req.setUnfollow(isUnfollow);
        req.setCircleId(circleId);
        req.setOwnerId(ownerId);
        msg.obj = req;
        msg.what = CIRCLE_FOLLOW_USERS;
        sendHandlerMessage(msg);
    }

    /**
     * Builds the owner's article menu. Each label shows the action that flips the current state,
     * and the matching target value is captured for the request. Example: isTop 0 shows the sticky
     * label and sends type 1, while isTop 1 shows the unstick label and sends type 0. The
     * favourite entry appears only when NSUtils.hasCollectionFeature() is true, and delete always
     * appears.
     */
    private void popupWithTopAndDeletion(NSArticleDetail articleDetail) {
        String topTextInfo = null;
        String favTextInfo = null;
        int tempTopState = 0;
        int tempFavState = 0;
        if (articleDetail.getIsTop() == 0) {
            topTextInfo = getString(R.string.ns_moments_sticky);
            tempTopState = 1;
        } else {
            topTextInfo = getString(R.string.ns_moments_unstuck);
            tempTopState = 0;
        }
        if (articleDetail.getIsFav() == 0) {
            favTextInfo = getString(R.string.ns_moments_favourite);
            tempFavState = 1;
        } else {
            favTextInfo = getString(R.string.ns_moments_unfavourite);
            tempFavState = 0;
        }
        final String articleId = articleDetail.getArticleId();
        final int favState = tempFavState;
        final int topState = tempTopState;
        NSPopWindow.Builder builder = new NSPopWindow.Builder(mActivity).setStyle(NSPopWindow.PopWindowStyle.PopUp).addItemAction(new NSPopItemAction(topTextInfo, NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                topArticle(articleId, topState);
            }
        }));
        if(NSUtils.hasCollectionFeature()){
            builder.addItemAction(new NSPopItemAction(favTextInfo, NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    favouriteArticle(articleId, favState);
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
     * Author's menu: the same favourite toggle, shown only when the collection feature is on, plus
     * delete. Top is left out.
     */
    private void popupWithDeletion(NSArticleDetail articleDetail) {
        String favTextInfo = null;
        int tempFavState = 0;
        if (articleDetail.getIsFav() == 0) {
            favTextInfo = getString(R.string.ns_moments_favourite);
            tempFavState = 1;
        } else {
            favTextInfo = getString(R.string.ns_moments_unfavourite);
            tempFavState = 0;
        }
        final String articleId = articleDetail.getArticleId();
        final int favState = tempFavState;
        NSPopWindow.Builder builder = new NSPopWindow.Builder(mActivity).setStyle(NSPopWindow.PopWindowStyle.PopUp);
        if(NSUtils.hasCollectionFeature()){
            builder.addItemAction(new NSPopItemAction(favTextInfo, NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    favouriteArticle(articleId, favState);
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
     * Fallback menu for other readers, with only the favourite toggle and cancel. This menu does
     * not check hasCollectionFeature.
     */
    private void popupOnlyFav(NSArticleDetail articleDetail) {
        String favTextInfo = null;
        int tempFavState = 0;
        if (articleDetail.getIsFav() == 0) {
            favTextInfo = getString(R.string.ns_moments_favourite);
            tempFavState = 1;
        } else {
            favTextInfo = getString(R.string.ns_moments_unfavourite);
            tempFavState = 0;
        }
        final String articleId = articleDetail.getArticleId();
        final int favState = tempFavState;
        new NSPopWindow.Builder(mActivity).setStyle(NSPopWindow.PopWindowStyle.PopUp).addItemAction(new NSPopItemAction(favTextInfo, NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                favouriteArticle(articleId, favState);
            }
        })).addItemAction(new NSPopItemAction(getString(R.string.ns_moments_cancel), NSPopItemAction.PopItemStyle.Cancel)).create().show();
    }

    /**
     * Here type 1 sticks the article to the top and 0 unsticks it. The ARTICLE_TOP case turns that
     * into the sticky flag on the response.
     */
    private void topArticle(String articleId, int type) {
        Message msg = new Message();
        NSArticleTopReqInfo articleTopReqInfo = new NSArticleTopReqInfo();
        articleTopReqInfo.setArticleId(articleId);
        articleTopReqInfo.setType(type);
        msg.what = ARTICLE_TOP;
        msg.obj = articleTopReqInfo;
        sendHandlerMessage(msg);
    }

    /**
     * Here type 1 adds a favourite and 0 removes one. The click report is sent before the request,
     * whatever its outcome.
     */
    private void favouriteArticle(String articleId, int type) {
        reportClickEvent("moment_collect", NSUtils.getString(R.string.moment_collect));
        Message msg = new Message();
        NSArticleFavReqInfo articleFavReqInfo = new NSArticleFavReqInfo();
        articleFavReqInfo.setArticleId(articleId);
        articleFavReqInfo.setType(type);
        msg.what = ARTICLE_FAV;
        msg.obj = articleFavReqInfo;
        sendHandlerMessage(msg);
    }

    /**
     * Deletion waits for explicit confirmation. The dialog cannot be dismissed by back or outside
     * taps, and only the positive button posts ARTICLE_DEL.
     */
    private void deleteArticle(final String articleId) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        alertDialog.setMessage(getString(R.string.ns_moments_delete_article_hint)).setCancelable(false).setPositiveButton(R.string.ns_moments_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Message msg = new Message();
                NSArticleDelReqInfo articleDelReqInfo = new NSArticleDelReqInfo();
                articleDelReqInfo.setArticleId(articleId);
                msg.obj = articleDelReqInfo;
                msg.what = ARTICLE_DEL;
                sendHandlerMessage(msg);
            }
        }).setNegativeButton(R.string.ns_moments_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        alertDialog.create().show();
    }

    /**
     * The toast appears only when the clipboard service was obtained and the text was set. The
     * clip label is the localized comment-content string.
     */
    private void copyText(String info) {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.ns_moments_comment_content), info));
            Toast.makeText(mActivity, getString(R.string.ns_moments_copy_success), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the input as a reply to an existing comment. Passing the reply's id and name threads
     * the new comment under it, and the privacy flag follows the comment being replied to.
     */
    private void reply(View view, String articleId, NSReplyInfo replyInfo) {
        showInputComment(view, true, replyInfo.getReplyName(), articleId, replyInfo.getId(), replyInfo.getReplyPrivacy() == 1 ? true : false);
    }

    /**
     * Sent without a confirmation dialog. The article id goes along so that, on success, the
     * article can be fetched again with its updated comments.
     */
    private void deleteComment(final NSReplyInfo replyInfo, final String articleId) {
        Message msg = new Message();
        NSArticleReplyDelReqInfo articleReplyDelReqInfo = new NSArticleReplyDelReqInfo();
        articleReplyDelReqInfo.setReplyId(replyInfo.getId());
        articleReplyDelReqInfo.setArticleId(articleId);
        msg.obj = articleReplyDelReqInfo;
        msg.what = ARTICLE_REPLY_DEL;
        sendHandlerMessage(msg);
    }

    /**
     * The bundle info must be Serializable. initView accepts only an NSCircleDetailBundleInfo and
     * does no setup for any other type.
     */
    public static NSCircleDetailFragment newInstance(NSBaseBundleInfo bundleInfo) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DATA, bundleInfo);
        NSCircleDetailFragment fragment = new NSCircleDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws if the host is not an AppCompatActivity. The activity is needed for
        // setSupportActionBar and as the context for every dialog, toast and navigation here.
        mActivity = (AppCompatActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView reads the arguments and sets up everything, and only then does initData
        // register for EventBus. As a result, no subscriber can run before mCircleDetail and the
        // adapter exist.
        View view = inflater.inflate(R.layout.ns_moments_fragment_circle_detail, container, false);
        initView(view);
        initData();
        return attachToSwipeBack(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);

        // 获取外界传入的ArticleList
        Bundle bundle = getArguments();
        if (bundle != null) {
            mNSBaseBundleInfo = (NSBaseBundleInfo) bundle.getSerializable(EXTRA_DATA);
        }

        // With missing or foreign arguments the method stops here, leaving no adapter, no refresh
        // listeners, no header and an unset sCurrentUserId.
        if (null == mNSBaseBundleInfo || !(mNSBaseBundleInfo instanceof NSCircleDetailBundleInfo)) {
            return;
        }

        mArticleDetailList = ((NSCircleDetailBundleInfo) mNSBaseBundleInfo).getArticleDetailList();
        mCircleDetail = ((NSCircleDetailBundleInfo) mNSBaseBundleInfo).getCircleDetail();
        mTimestamp = ((NSCircleDetailBundleInfo) mNSBaseBundleInfo).getTimestamp();
        // mCircleDetail must be non-null in the bundle, since it is read here without a check.
        mCurrentCircleId = mCircleDetail.getCircleId();
        mCurrentOwnerId = mCircleDetail.getOwnerId();

        mActivity.setSupportActionBar(mToolbar);

        // The adapter receives the same list object held in mArticleDetailList.
        // getTargetArticleDetail and the delete index lookup search that list.
        mCircleDetailAdapter = new NSCircleDetailAdapter(mActivity, this);
        mCircleDetailAdapter.setOnItemClickListener(mOnItemClickListener);
        mCircleDetailAdapter.setData(mArticleDetailList, mCircleDetail);
        mArticleListView.setAdapter(mCircleDetailAdapter);
        //子项请求显示区域时不自动滚动
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(view.getContext()) {
            // Returning false tells RecyclerView that no scroll was done for the child, so focus
            // changes inside rows do not move the list.
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate,
                                                         boolean focusedChildVisible) {
                return false;
            }
        };
        mArticleListView.setLayoutManager(mLayoutManager);

        //设置刷新View
        final NSProgressLayout headerView = new NSProgressLayout(mActivity);
        headerView.setColorSchemeColors(mActivity.getResources().getColor(R.color.ns_pull_to_refresh_color));
        NSLoadingView bottomView = new NSLoadingView(mActivity);
        mRefreshLayout.setHeaderView(headerView);
        mRefreshLayout.setBottomView(bottomView);

        // Float refresh keeps the list in place while the header and footer spinners show.
        // Overscroll is turned off and stays off in the offset listener too.
        mRefreshLayout.setFloatRefresh(true);
        mRefreshLayout.setMoreFloatRefresh(true);
        mRefreshLayout.setEnableOverScroll(false);
        //添加下拉刷新监听
        mRefreshLayout.setOnRefreshListener(new NSRefreshListenerAdapter() {
            @Override
            public void onRefresh(final NSTwinklingRefreshLayout refreshLayout) {
                // A refresh starts again from the newest page, so the cursor is reset before it is
                // sent and mLoadMore is cleared, which makes the response replace the list.
                mTimestamp = 0;
                mLoadMore = false;
                if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
                    Message msg = new Message();
                    NSArticleListReqInfo articleListReqInfo = new NSArticleListReqInfo();
                    articleListReqInfo.setCircleId(mCurrentCircleId);
                    articleListReqInfo.setTimestamp(mTimestamp);
                    // arg1 0 means the result is for this screen's list. It is stored as the
                    // response's "to" value.
                    msg.arg1 = 0;
                    msg.obj = articleListReqInfo;
                    msg.what = ARTICLE_LIST;
                    sendHandlerMessage(msg);
                } else {
                    Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
                    // Without network the spinner is stopped here, because no response will arrive
                    // to stop it.
                    refreshLayout.finishRefreshing();
                }
            }

            @Override
            public void onLoadMore(final NSTwinklingRefreshLayout refreshLayout) {
                // The cursor is left as the last response set it, so the server returns the page
                // after it.
                mLoadMore = true;
                if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
                    Message msg = new Message();
                    NSArticleListReqInfo articleListReqInfo = new NSArticleListReqInfo();
                    articleListReqInfo.setCircleId(mCurrentCircleId);
                    articleListReqInfo.setTimestamp(mTimestamp);
                    msg.arg1 = 0;
                    msg.obj = articleListReqInfo;
                    msg.what = ARTICLE_LIST;
                    sendHandlerMessage(msg);
                } else {
                    Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
                    refreshLayout.finishLoadmore();
                }
            }
        });
        mRefreshLayout.setTargetView(mArticleListView);
        //根据appbarlayout的偏移切换下拉刷新和标题栏样式
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
                // verticalOffset is 0 when the header is fully expanded and negative while it
                // collapses. Pull-to-refresh is allowed only at 0, so a downward drag elsewhere
                // scrolls the header back instead.
                if (verticalOffset >= 0) {
                    mRefreshLayout.setEnableRefresh(true);
                    mRefreshLayout.setEnableOverScroll(false);
                } else {
                    mRefreshLayout.setEnableRefresh(false);
                    mRefreshLayout.setEnableOverScroll(false);
                }

                // isOnCover is true only when the app bar is fully collapsed. Example: with a
                // scroll range of 400, an offset of -400 gives true and updateTitleBar(false)
                // shows the solid-bar icons and the circle name, while an offset of 0 gives
                // updateTitleBar(true) with cover icons and no title.
                boolean isOnCover = Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0;
                updateTitleBar(!isOnCover);
            }
        });

        mPortraitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        });

        // The header views reuse the adapter callbacks, so a header tap and a row tap go through
        // the same checks and requests.
        mCircleOwnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //查看话题拥有者信息
                if (mOnItemClickListener != null && mCircleDetail != null) {

                    mOnItemClickListener.onCircleOwnerClicked(mCircleDetail.getOwnerId(), mCircleDetail.getOwner());
                }
            }
        });

        mFollowerNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //查看话题关注者信息
                if (mOnItemClickListener != null && mCircleDetail != null) {

                    mOnItemClickListener.onFollowerNumberClicked(mCircleDetail.getCircleId(), mCircleDetail.getOwnerId());
                }
            }
        });

        mFollowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //关注话题
                if (mOnItemClickListener != null && mCircleDetail != null) {

                    // getFollowed is passed as the type, so onFollowIconClicked sees the current
                    // state and asks for the opposite.
                    mOnItemClickListener.onFollowIconClicked(mCircleDetail.getCircleId(), mCircleDetail.getType(), mCircleDetail.getOwnerId(), mCircleDetail.getFollowed());
                }
            }
        });

        mBackgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //修改话题背景
                if (mOnItemClickListener != null && mCircleDetail != null) {

                    mOnItemClickListener.onCircleBackgroundClicked();
                }
            }
        });

        // The header is drawn before sCurrentUserId is read, and the header's own drawing does not
        // depend on that id.
        updateHeader();
        nsCommentFun = new NSCommentFun(mActivity);

        // Requires a logged-in user. The login info and its user info are dereferenced without
        // checks.
        sCurrentUserId = NSGlobalSet.getLoginInfo().getUserinfo().getUseruuid();
        // Owners get the more menu through updateTitleBar(true). For others the right side of the
        // title bar is made invisible but keeps its space.
        if (TextUtils.equals(mCircleDetail.getOwnerId(), sCurrentUserId)) {
            updateTitleBar(true);
        } else {
            // 隐藏右边菜单
            nsTitleBar.rightLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The owner-only more menu. Edit opens the editor with the current circle. Transfer is allowed
     * only for type 2 circles. Dismiss is refused for type 1. For other types the confirmation
     * dialog appears, but dismissCircleAlert sends a delete only for type 2.
     */
    private void onMoreIconClicked() {
        //编辑、拥有者转移或者解散
        new NSPopWindow.Builder(mActivity).setStyle(NSPopWindow.PopWindowStyle.PopUp).addItemAction(new NSPopItemAction(getString(R.string.ns_moments_edit), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                NSRouter.navigateToActivity(mActivity, "/moments/tordara/add_edit_community/activity", new NSEditCircleBundleInfo(mCircleDetail));
            }
        })).addItemAction(new NSPopItemAction(getString(R.string.ns_moments_owner_transfer), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                if (mCircleDetail.getType() == 2)//自建的社区可以解散或者移交
                {
                    navigateToCommunityTransfer(mCircleDetail.getCircleId(), mCircleDetail.getOwnerId(), false);
                } else {
                    Toast.makeText(mActivity, getString(R.string.ns_moments_hint_for_unfollowing_default_circle), Toast.LENGTH_SHORT).show();
                }
            }
        })).addItemAction(new NSPopItemAction(getString(R.string.ns_moments_dismiss), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                if (mCircleDetail != null && mCircleDetail.getType() == 1) {
                    Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_right_to_dismiss_circle), Toast.LENGTH_SHORT).show();
                    return;
                }
                dismissCircleAlert();
            }
        })).addItemAction(new NSPopItemAction(getString(R.string.ns_moments_cancel), NSPopItemAction.PopItemStyle.Cancel)).create().show();
    }

    /**
     * Shown when the owner tries to unfollow. Confirming on a type 2 circle starts the follower
     * request for the transfer screen with the unfollow flag. On other types it shows a toast when
     * isUnfollow is true, and no request is made.
     */
    private void ownerUnfollowCircleAlert(final String circleId, final int circleType, final String ownerId, final boolean isUnfollow) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(getString(R.string.ns_moments_hint_owner_unfollow)).setCancelable(false).setPositiveButton(R.string.ns_moments_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (circleType == 2)//自建的社区可以选择移交
                {
                    navigateToCommunityTransfer(circleId, ownerId, isUnfollow);
                } else if (isUnfollow) {
                    Toast.makeText(mActivity, getString(R.string.ns_moments_hint_for_unfollowing_default_circle), Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton(R.string.ns_moments_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The positive button checks the type again, so only a type 2 circle gets a CIRCLE_DELETE
     * request. The dialog is closed either way.
     */
    private void dismissCircleAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(getString(R.string.ns_moments_dismiss_circle_hint)).setCancelable(false).setPositiveButton(R.string.ns_moments_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCircleDetail != null && mCircleDetail.getType() == 2) {
                    //删除
                    Message msg = new Message();
                    NSCircleDeleteReqInfo req = new NSCircleDeleteReqInfo();
                    req.setCircleId(mCircleDetail.getCircleId());
                    msg.obj = req;
                    msg.what = CIRCLE_DELETE;
                    sendHandlerMessage(msg);
                }
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.ns_moments_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    protected void initData() {
        // Registration is paired with the unregister in onDestroy. Registering twice on the same
        // instance would make EventBus throw, so this should run once per fragment instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLeftButtonClick() {
        if (null != mActivity) {
            // Back closes the hosting activity rather than popping this fragment.
            mActivity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the visible hint is applied again with the value it already has, so any
        // work tied to setUserVisibleHint also runs after a resume.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy, not onDestroyView, means subscribers can still run after the
        // views are torn down and before the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleMessage(Message msg) {
        // Request codes build an HTTP event plus an empty response object. The
        // NSResponseMsg.Command_ codes receive the response types built in those cases. Values
        // copied onto a response before sending (target article, sticky or favourite flag, follow
        // status, screen type) are what the result cases rely on.
        switch (msg.what) {
            case NSResponseMsg.Command_GET_BG_IMAGE_LIST:
                if (msg.obj instanceof NSGetBGImageListRsp) {
                    NSGetBGImageListRsp rsp = (NSGetBGImageListRsp) msg.obj;
                    if (rsp.isOK()) {
                        // The chosen background list opens together with this circle's id. The new
                        // choice comes back through onReceiveBackgroundListEvent.
                        NSRouter.navigateToActivity(mActivity, "/moments/tordara/background_list/activity", new NSBackgroundListBundleInfo(rsp.getGetBGImageListRspInfo(), mCircleDetail.getCircleId()));
                    } else {
                        String resultMessage = rsp.getResultMessage();
                        // Each failure branch toasts the server message, or an empty string when
                        // there is none.
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case GET_BG_IMAGE_LIST:
                NSGetBGImageListReqInfo req = new NSGetBGImageListReqInfo();
                NSGetBGImageListReqEvent event = new NSGetBGImageListReqEvent(req);
                NSGetBGImageListRsp rsp = new NSGetBGImageListRsp();
                sendHttpMsg(event, rsp);
                break;

            case ARTICLE_LIST:
                if (msg.obj instanceof NSArticleListReqInfo) {
                    NSArticleListReqInfo req1 = (NSArticleListReqInfo) msg.obj;
                    NSArticleListReqEvent event1 = new NSArticleListReqEvent(req1);
                    NSArticleListRsp rsp1 = new NSArticleListRsp();
                    // The request's arg1 (0 this list, 1 a new circle screen, 2 a member page) and
                    // the requested user id are copied onto the response, because the list result
                    // does not identify its purpose by itself.
                    rsp1.setTo(msg.arg1);
                    rsp1.setUserId(req1.getUserId());
                    sendHttpMsg(event1, rsp1);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_LIST:
                if (msg.obj instanceof NSArticleListRsp) {
                    NSArticleListRsp rsp1 = (NSArticleListRsp) msg.obj;
                    int to = rsp1.getTo();
                    if (rsp1.isOK()) {
                        NSArticleListRspInfo rspInfo = rsp1.getArticleListRspInfo();
                        List<NSArticleDetail> circleDetailList = rspInfo.getArticleList();
                        NSCircleDetail circleDetail = rspInfo.getCircleDetail();
                        // Here to is 0 for this screen. A returned circle detail replaces the
                        // header model and owner state before the articles are applied.
                        if (to == 0) {
                            if (circleDetail != null) {
                                mCircleDetail = circleDetail;
                                updateCircle(circleDetail.getOwnerId(), circleDetail.getOwner());
                                mCircleDetailAdapter.updateCircleInfo();
                            }
                            // mArticleDetailList is the adapter's own list: replaced on a refresh,
                            // and a load-more's page is appended to it by addData below, so
                            // lookups by article id search every page shown.
                            if (!mLoadMore) {
                                mArticleDetailList = circleDetailList;
                            }
                            if (!mLoadMore) {
                                mCircleDetailAdapter.setData(circleDetailList, mCircleDetail);
                                mRefreshLayout.finishRefreshing();
                            } else {
                                mCircleDetailAdapter.addData(circleDetailList);
                                mRefreshLayout.finishLoadmore();
                            }

                            // The new cursor is stored after both refresh and load-more, so the
                            // next load-more continues from this page.
                            mTimestamp = rspInfo.getTimestamp();
                        } else if (to == 1)//打开新界面
                        {
                            // Here to is 1: the result is handed whole to a new circle detail
                            // screen, and this screen's list, cursor and spinners are left alone.
                            NSCircleDetailBundleInfo circleDetailBundleInfo = new NSCircleDetailBundleInfo(rspInfo.getTimestamp(), circleDetailList, circleDetail);
                            NSRouter.navigateToActivity(mActivity, "/moments/tordara/circle_detail/activity", circleDetailBundleInfo);
                        } else if (to == 2) {
                            NSUserInfo userInfo = rspInfo.getUserInfo();
                            // Here to is 2: the user id copied onto the response is set on the
                            // returned user info before the member page opens. The code requires
                            // getUserInfo to be non-null.
                            userInfo.setUserId(rsp1.getUserId());
                            NSRealMemberBundleInfo info = new NSRealMemberBundleInfo(rspInfo.getTimestamp(), circleDetailList, userInfo);
                            NSRouter.navigateToActivity(mActivity, "/moments/tordara/member_article_list/activity", info);
                        }
                    } else {
                        // Spinners are stopped only for requests from this screen. Navigation
                        // requests (1 or 2) never started one.
                        if (to == 0) {
                            if (!mLoadMore) {
                                mRefreshLayout.finishRefreshing();
                            } else {
                                mRefreshLayout.finishLoadmore();
                            }
                        }
                        String resultMessage = rsp1.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;

            case ARTICLE_LIKE:
                if (msg.obj instanceof NSArticleLikeReqInfo) {
                    NSArticleLikeReqInfo req1 = (NSArticleLikeReqInfo) msg.obj;
                    NSArticleLikeReqEvent event1 = new NSArticleLikeReqEvent(req1);
                    NSArticleLikeRsp rsp1 = new NSArticleLikeRsp();
                    sendHttpMsg(event1, rsp1);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_LIKE:
                if (msg.obj instanceof NSArticleLikeRsp) {
                    NSArticleLikeRsp rsp1 = (NSArticleLikeRsp) msg.obj;
                    // A successful like changes nothing here. Only a failure produces feedback.
                    if (!rsp1.isOK()) {
                        String resultMessage = rsp1.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case ARTICLE_REPLY:
                if (msg.obj instanceof NSArticleReplyReqInfo) {
                    NSArticleReplyReqInfo articleReplyReqInfo = (NSArticleReplyReqInfo) msg.obj;
                    NSArticleReplyReqEvent articleReplyReqEvent = new NSArticleReplyReqEvent(articleReplyReqInfo);
                    NSArticleReplyRsp articleReplyRsp = new NSArticleReplyRsp();
                    // The article id rides on the response so that the result case can refetch
                    // that article.
                    articleReplyRsp.setCurrentArticleId(articleReplyReqInfo.getArticleId());
                    sendHttpMsg(articleReplyReqEvent, articleReplyRsp);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_REPLY:
                if (msg.obj instanceof NSArticleReplyRsp) {
                    NSArticleReplyRsp articleReplyRsp = (NSArticleReplyRsp) msg.obj;
                    // After a successful comment the whole article is fetched again, and
                    // Command_ARTICLE_DETAIL replaces it in the adapter with the fresh comment
                    // list.
                    if (articleReplyRsp.isOK()) {
                        Message msg1 = new Message();
                        NSArticleDetailReqInfo req1 = new NSArticleDetailReqInfo();
                        req1.setArticleId(articleReplyRsp.getCurrentArticleId());
                        msg1.obj = req1;
                        msg1.what = ARTICLE_DETAIL;
                        sendHandlerMessage(msg1);
                    } else {
                        String resultMessage = articleReplyRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case ARTICLE_REPLY_DEL:
                if (msg.obj instanceof NSArticleReplyDelReqInfo) {
                    NSArticleReplyDelReqInfo articleReplyReqInfo = (NSArticleReplyDelReqInfo) msg.obj;
                    NSArticleReplyDelReqEvent articleReplyReqEvent = new NSArticleReplyDelReqEvent(articleReplyReqInfo);
                    NSArticleReplyDelRsp articleReplyRsp = new NSArticleReplyDelRsp();
                    articleReplyRsp.setCurrentArticleId(articleReplyReqInfo.getArticleId());
                    sendHttpMsg(articleReplyReqEvent, articleReplyRsp);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_REPLY_DEL:
                if (msg.obj instanceof NSArticleReplyDelRsp) {
                    NSArticleReplyDelRsp articleReplyDelRsp = (NSArticleReplyDelRsp) msg.obj;
                    // Comment deletion ends the same way: refetch the article and replace its row.
                    if (articleReplyDelRsp.isOK()) {
                        Message msg1 = new Message();
                        NSArticleDetailReqInfo req1 = new NSArticleDetailReqInfo();
                        req1.setArticleId(articleReplyDelRsp.getCurrentArticleId());
                        msg1.obj = req1;
                        msg1.what = ARTICLE_DETAIL;
                        sendHandlerMessage(msg1);
                    } else {
                        String resultMessage = articleReplyDelRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case ARTICLE_TOP:
                if (msg.obj instanceof NSArticleTopReqInfo) {
                    NSArticleTopReqInfo articleTopReqInfo = (NSArticleTopReqInfo) msg.obj;
                    NSArticleTopReqEvent articleTopReqEvent = new NSArticleTopReqEvent(articleTopReqInfo);
                    NSArticleTopRsp articleTopRsp = new NSArticleTopRsp();
                    articleTopRsp.setCurrentArticleId(articleTopReqInfo.getArticleId());
                    // Type 1 means stick, so isSticky on the response records whether the request
                    // stuck or unstuck.
                    articleTopRsp.setSticky(articleTopReqInfo.getType() == 1);
                    sendHttpMsg(articleTopReqEvent, articleTopRsp);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_TOP:
                if (msg.obj instanceof NSArticleTopRsp) {
                    NSArticleTopRsp articleTopRsp = (NSArticleTopRsp) msg.obj;
                    if (articleTopRsp.isOK()) {
                        int isTopModel = articleTopRsp.isSticky() ? 1 : 0;
                        // When the article is no longer in the list, the result is dropped without
                        // a toast.
                        NSArticleDetail articleDetail = getTargetArticleDetail(articleTopRsp.getCurrentArticleId());
                        if (articleDetail != null) {
                            articleDetail.setIsTop(isTopModel);
                            if (isTopModel == 1) {
                                // Sticking moves the existing item through the adapter without a
                                // network reload.
                                mCircleDetailAdapter.stickyData(articleDetail);
                                Toast.makeText(mActivity, getString(R.string.ns_moments_sticky_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity, getString(R.string.ns_moments_unstuck_success), Toast.LENGTH_SHORT).show();
                                // Unsticking reloads the first page from a zero cursor, so the
                                // server's order decides where the article now goes, and the list
                                // is replaced, not appended.
                                mTimestamp = 0;
                                mLoadMore = false;
                                Message msg1 = new Message();
                                NSArticleListReqInfo articleListReqInfo = new NSArticleListReqInfo();
                                articleListReqInfo.setCircleId(mCurrentCircleId);
                                articleListReqInfo.setTimestamp(mTimestamp);
                                msg1.arg1 = 0;
                                msg1.obj = articleListReqInfo;
                                msg1.what = ARTICLE_LIST;
                                sendHandlerMessage(msg1);
                            }
                        }
                    } else {
                        String resultMessage = articleTopRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case ARTICLE_FAV:
                if (msg.obj instanceof NSArticleFavReqInfo) {
                    NSArticleFavReqInfo articleFavReqInfo = (NSArticleFavReqInfo) msg.obj;
                    NSArticleFavReqEvent articleFavReqEvent = new NSArticleFavReqEvent(articleFavReqInfo);
                    NSArticleFavRsp articleFavRsp = new NSArticleFavRsp();
                    articleFavRsp.setCurrentArticleId(articleFavReqInfo.getArticleId());
                    articleFavRsp.setFavourite(articleFavReqInfo.getType() == 1);
                    sendHttpMsg(articleFavReqEvent, articleFavRsp);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_FAV:
                if (msg.obj instanceof NSArticleFavRsp) {
                    NSArticleFavRsp articleFavRsp = (NSArticleFavRsp) msg.obj;
                    if (articleFavRsp.isOK()) {
                        // Both outcomes set the flag on the list item and redraw it. Only the
                        // toast text differs.
                        int isFavModel = articleFavRsp.isFavourite() ? 1 : 0;
                        NSArticleDetail articleDetail = getTargetArticleDetail(articleFavRsp.getCurrentArticleId());
                        if (articleDetail != null) {
                            articleDetail.setIsFav(isFavModel);
                            if (isFavModel == 1) {
                                mCircleDetailAdapter.updateData(articleDetail);
                                Toast.makeText(mActivity, getString(R.string.ns_moments_favourite_success), Toast.LENGTH_SHORT).show();
                            } else {
                                mCircleDetailAdapter.updateData(articleDetail);
                                Toast.makeText(mActivity, getString(R.string.ns_moments_unfavourite_success), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        String resultMessage = articleFavRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case ARTICLE_DEL:
                if (msg.obj instanceof NSArticleDelReqInfo) {
                    NSArticleDelReqInfo articleDelReqInfo = (NSArticleDelReqInfo) msg.obj;
                    NSArticleDelReqEvent articleDelReqEvent = new NSArticleDelReqEvent(articleDelReqInfo);
                    NSArticleDelRsp articleDelRsp = new NSArticleDelRsp();
                    articleDelRsp.setCurrentArticleId(articleDelReqInfo.getArticleId());
                    sendHttpMsg(articleDelReqEvent, articleDelRsp);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_DEL:
                if (msg.obj instanceof NSArticleDelRsp) {
                    NSArticleDelRsp articleDelRsp = (NSArticleDelRsp) msg.obj;
                    if (articleDelRsp.isOK()) {
                        NSArticleDetail articleDetail = getTargetArticleDetail(articleDelRsp.getCurrentArticleId());
                        if (articleDetail != null) {
                            // The index is found by identity or equality in mArticleDetailList,
                            // the list held by the adapter, and that position is removed from the
                            // adapter.
                            int indexDel = mArticleDetailList.indexOf(articleDetail);
                            mCircleDetailAdapter.deleteData(indexDel);
                            int articleCount = mCircleDetail.getArticleCount();
                            // The count is decremented only while positive, so it never goes below
                            // zero. Example: 1 becomes 0, and 0 stays 0.
                            if (mCircleDetail != null && articleCount > 0) {
                                mCircleDetail.setArticleCount(articleCount - 1);
                                mCircleDetailAdapter.updateCircleInfo();
                            }
                        }
                    } else {
                        String resultMessage = articleDelRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case ARTICLE_DETAIL:
                if (msg.obj instanceof NSArticleDetailReqInfo) {
                    NSArticleDetailReqInfo articleDetailReqInfo = (NSArticleDetailReqInfo) msg.obj;
                    NSArticleDetailReqEvent articleDetailReqEvent = new NSArticleDetailReqEvent(articleDetailReqInfo);
                    NSArticleDetailRsp articleDetailRsp = new NSArticleDetailRsp();
                    sendHttpMsg(articleDetailReqEvent, articleDetailRsp);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_DETAIL:
                if (msg.obj instanceof NSArticleDetailRsp) {
                    NSArticleDetailRsp articleDetailRsp = (NSArticleDetailRsp) msg.obj;
                    if (articleDetailRsp.isOK()) {
                        // updateData replaces the matching row with the server's copy of the
                        // article.
                        NSArticleDetail articleDetail = articleDetailRsp.getArticleDetailRspInfo().getArticleDetail();
                        mCircleDetailAdapter.updateData(articleDetail);
                    } else {
                        String resultMessage = articleDetailRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case CIRCLE_DELETE:
                if (msg.obj instanceof NSCircleDeleteReqInfo) {
                    NSCircleDeleteReqInfo deleteReqInfo = (NSCircleDeleteReqInfo) msg.obj;
                    NSCircleDeleteReqEvent reqEvent = new NSCircleDeleteReqEvent(deleteReqInfo);
                    NSCircleDeleteRsp rsp1 = new NSCircleDeleteRsp();
                    sendHttpMsg(reqEvent, rsp1);
                }
                break;
            case NSResponseMsg.Command_CIRCLE_DELETE:
                if (msg.obj instanceof NSCircleDeleteRsp) {
                    NSCircleDeleteRsp deleteRsp = (NSCircleDeleteRsp) msg.obj;
                    if (deleteRsp.isOK()) {
                        Toast.makeText(mActivity, getString(R.string.ns_moments_circle_dismissed), Toast.LENGTH_SHORT).show();
                        // Other screens learn of the dismissal through NSDeleteCircleEvent, and
                        // then this screen's activity closes.
                        EventBus.getDefault().post(new NSDeleteCircleEvent());
                        closeActivity();
                    } else {
                        String resultMessage = deleteRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case CIRCLE_FOLLOW_USERS:
                if (msg.obj instanceof NSCircleFollowUsersReqInfo) {
                    NSCircleFollowUsersReqInfo followUsersReqInfo = (NSCircleFollowUsersReqInfo) msg.obj;
                    NSCircleFollowUsersReqEvent circleFollowUsersReqEvent = new NSCircleFollowUsersReqEvent(followUsersReqInfo);
                    NSCircleFollowUsersRsp circleFollowUsersRsp = new NSCircleFollowUsersRsp();
                    //下面的内容是透传字段
                    circleFollowUsersRsp.setType(followUsersReqInfo.getType());
                    circleFollowUsersRsp.setUnfollow(followUsersReqInfo.isUnfollow());

                    circleFollowUsersRsp.setCircleId(followUsersReqInfo.getCircleId());
                    circleFollowUsersRsp.setCircleOwnerId(followUsersReqInfo.getOwnerId());
                    sendHttpMsg(circleFollowUsersReqEvent, circleFollowUsersRsp);
                }
                break;
            case NSResponseMsg.Command_CIRCLE_FOLLOW_USERS:

                if (msg.obj instanceof NSCircleFollowUsersRsp) {
                    NSCircleFollowUsersRsp followUsersRsp = (NSCircleFollowUsersRsp) msg.obj;
                    if (followUsersRsp.isOK()) {
                        int total = followUsersRsp.getCircleFollowUsersRspInfo().getTotal();
                        List<NSFollowUser> followUsersList = followUsersRsp.getCircleFollowUsersRspInfo().getFollowUsers();
                        // Type 0 came from the follower-count tap and opens the member list. Type
                        // 1 came from a transfer path and opens the transfer screen, passing this
                        // fragment's tag and the unfollow flag.
                        if (followUsersRsp.getType() == 0)//打开成员列表界面
                        {
                            NSMemberListBundleInfo param = new NSMemberListBundleInfo(total, followUsersList, followUsersRsp.getCircleOwnerId(), followUsersRsp.getCircleId());
                            NSRouter.navigateToActivity(mActivity, "/moments/tordara/member_list/activity", param);
                        } else//打开移交界面
                        {
                            NSAdminTransferBundleInfo params = new NSAdminTransferBundleInfo(total, followUsersList, followUsersRsp.getCircleId(), followUsersRsp.getCircleOwnerId(), followUsersRsp.isUnfollow(), getFragmentTag());
                            NSRouter.navigateToActivity(mActivity, "/moments/tordara/administration_transfer/activity", params);
                        }

                    } else {
                        String resultMessage = followUsersRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case CIRCLE_FOLLOW:
                if (msg.obj instanceof NSCircleFollowReqInfo) {
                    NSCircleFollowReqInfo followReqInfo = (NSCircleFollowReqInfo) msg.obj;
                    NSCircleFollowReqEvent reqEvent = new NSCircleFollowReqEvent(followReqInfo);
                    NSCircleFollowRsp rsp1 = new NSCircleFollowRsp();
                    // The circle id and requested follow status ride on the response, because the
                    // result case applies the status locally.
                    rsp1.setCurrentCircleId(followReqInfo.getCircleId());
                    rsp1.setFollowStatus(followReqInfo.getType());
                    sendHttpMsg(reqEvent, rsp1);
                }
                break;
            case NSResponseMsg.Command_CIRCLE_FOLLOW:
                if (msg.obj instanceof NSCircleFollowRsp) {
                    NSCircleFollowRsp followRsp = (NSCircleFollowRsp) msg.obj;

                    if (followRsp.isOK()) {

                        // Count and flag are changed locally, not reloaded. Example: 10 followers
                        // and status 0 gives 9, while status 1 gives 11.
                        int followNum = mCircleDetail.getFollowUserCount();

                        if (followRsp.getFollowStatus() == 0) {

                            mCircleDetail.setFollowUserCount(followNum - 1);
                            Toast.makeText(mActivity, getString(R.string.ns_moments_success_to_unfollow), Toast.LENGTH_SHORT).show();
                        } else {
                            mCircleDetail.setFollowUserCount(followNum + 1);
                            Toast.makeText(mActivity, getString(R.string.ns_moments_success_to_follow), Toast.LENGTH_SHORT).show();
                        }

                        mCircleDetail.setFollowed(followRsp.getFollowStatus());

                        updateHeader();
                        // Other screens learn of the new follow state, sent as a boolean that is
                        // true only when followed equals 1.
                        EventBus.getDefault().post(new NSCircleFollowEvent(mCircleDetail.getCircleId(), mCircleDetail.getFollowed() == 1 ? true : false));
                    } else {
                        String resultMessage = followRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Linear search of mArticleDetailList that returns the first article with the given id, or
     * null when none matches. Callers treat null as "not shown here".
     */
    private NSArticleDetail getTargetArticleDetail(String articleId) {
        for (NSArticleDetail detail : mArticleDetailList) {
            if (TextUtils.equals(detail.getArticleId(), articleId)) {
                return detail;
            }
        }
        return null;
    }

    @Override
    public void sendReplyInfo(String content, boolean isReply, String replyId, boolean isPrivacy, String articleId) {
        // The soft keyboard is hidden before sending. The reply id is set only when isReply is
        // true, and privacy is encoded as 1 or 0. The translucent cover over the list is hidden
        // once the request is posted, whatever its result.
        hideSoftInput();
        Message msg = new Message();
        NSArticleReplyReqInfo nsArticleReplyReqInfo = new NSArticleReplyReqInfo();
        nsArticleReplyReqInfo.setArticleId(articleId);
        nsArticleReplyReqInfo.setContent(content);
        if (isReply) {
            nsArticleReplyReqInfo.setReplyId(replyId);
        }
        nsArticleReplyReqInfo.setIsPrivacyReply(isPrivacy ? 1 : 0);
        msg.obj = nsArticleReplyReqInfo;
        msg.what = ARTICLE_REPLY;
        sendHandlerMessage(msg);
        mTranslucentCover.setVisibility(View.GONE);
    }

    @Subscribe
    public void onReceiveBackgroundListEvent(NSBackgroundListEvent event) {
        if (event == null || event.getBgImageId() == null) {
            return;
        }

        final String bgImageId = event.getBgImageId();

        mCircleDetail.setBgImg(bgImageId);
        updateHeader();
    }

    @Subscribe
    public void onReceiveAdminTransferEvent(NSAdminTransferEvent event) {
        // A transfer event without an owner id is ignored.
        if (event == null || event.getOwnerId() == null) {
            return;
        }

        // The new owner and follower total are applied before any unfollow prompt, so the header
        // and menus already reflect the transfer.
        updateCircle(event.getOwnerId(), event.getOwnerName(), event.getTotalPeople());

        // When the transfer began as an unfollow by the old owner, the normal unfollow
        // confirmation follows. Otherwise only a success toast appears.
        if (event.isUnfollow()) {
            unfollow(event.getCircleId());
        } else {
            Toast.makeText(mActivity, getString(R.string.ns_moments_owner_transferred), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirmed unfollows post CIRCLE_FOLLOW with type 0, and the result case lowers the follower
     * count. Unlike the other confirmations here, this dialog is not marked non-cancelable.
     */
    private void unfollow(final String circleId) {
        new AlertDialog.Builder(mActivity).setMessage(R.string.ns_moments_unfollow_circle_hint).setPositiveButton(R.string.ns_moments_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Message msg = new Message();
                NSCircleFollowReqInfo followReqInfo = new NSCircleFollowReqInfo();
                followReqInfo.setCircleId(circleId);
                followReqInfo.setType(0);
                msg.obj = followReqInfo;
                msg.what = CIRCLE_FOLLOW;
                sendHandlerMessage(msg);
            }
        }).setNegativeButton(R.string.ns_moments_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    @Subscribe
    public void onReceiveModifyCircleEvent(NSModifyCircleEvent event) {
        if (event == null || event.getCircleDetail() == null) {
            return;
        }
        // The edited circle replaces the header model whole, but mCurrentCircleId and
        // mCurrentOwnerId are not changed here.
        mCircleDetail = event.getCircleDetail();
        updateHeader();
    }

    @Subscribe
    public void onReceiveArticleDetailEvent(NSArticleDetailEvent event) {
        if (event == null) {
            return;
        }

        // Changes made on the article detail screen are applied to this list: the item is removed
        // when deleted, otherwise replaced.
        if (event.isDeleted()) {
            mCircleDetailAdapter.deleteData(event.getArticleDetail());
        } else {
            mCircleDetailAdapter.updateData(event.getArticleDetail());
        }
    }

    /**
     * Applies a new owner to the model and to mCurrentOwnerId, which decides the article menu,
     * then redraws the header. The more menu becomes visible only when the current user is now the
     * owner.
     */
    private void updateCircle(String ownerId, String ownerName) {
        mCircleDetail.setOwnerId(ownerId);
        mCircleDetail.setOwner(ownerName);
        mCurrentOwnerId = ownerId;
        updateHeader();

        if (TextUtils.equals(mCurrentOwnerId, sCurrentUserId)) {
            nsTitleBar.rightLayout.setVisibility(View.VISIBLE);
        } else {
            // 隐藏右边菜单
            nsTitleBar.rightLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The follower total is set first so that the header redraw in the two-argument overload shows
     * it.
     */
    private void updateCircle(String ownerId, String ownerName, int totalPeople) {
        mCircleDetail.setFollowUserCount(totalPeople);
        updateCircle(ownerId, ownerName);

    }

    /**
     * A true argument gives the icon set used over the cover image with an empty title. A false
     * argument gives the icon set used on the solid bar and shows the circle name. The more icon
     * is made visible and its click listener is set again on every call.
     */
    private void updateTitleBar(boolean isOnCover) {
        if (isOnCover) {
            nsTitleBar.rightImage1.setImageResource(R.drawable.ns_sdk_nav_more);
            nsTitleBar.leftImage.setImageResource(R.drawable.ns_sdk_nav_back);
            nsTitleBar.title.setText("");
        } else {
            nsTitleBar.rightImage1.setImageResource(R.drawable.ns_sdk_nav_more_on_title_bar);
            nsTitleBar.leftImage.setImageResource(R.drawable.ns_sdk_nav_back_on_title_bar);
            if (mCircleDetail != null) {
                nsTitleBar.title.setText(mCircleDetail.getCircleName());
            }
        }
        nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
        nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreIconClicked();
            }
        });
    }

    @Subscribe
    public void onReceiveMemberListEvent(NSMemberListEvent event) {
        // Updates only the follower count reported by the member list, then redraws the header.
        if (event == null) {
            return;
        }
        mCircleDetail.setFollowUserCount(event.getTotalPeople());
        updateHeader();

    }

    private void closeActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }


    private void updateHeader() {
        // Nothing is drawn until a circle model exists.
        if (mCircleDetail == null) {
            return;
        }
        String url = NSConstants.getPhotoUrlByFileId(mCircleDetail.getCoverImg());
        int radius = (int) (getResources().getDimension(R.dimen.ns_sdk_image_radius));
        int width = NSDensityUtil.dp2px(mActivity, 60);
        int height = NSDensityUtil.dp2px(mActivity, 60);
        // The cover image is decoded at a fixed 60dp square with rounded corners of the dimen
        // radius, so the bitmap matches the portrait view's size.
        Glide.with(mActivity).load(url).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(radius, 0)).override(width, height)).into(mPortraitLayout);
        mCircleNameText.setText(mCircleDetail.getCircleName());
        mCircleDescriptionText.setText(mCircleDetail.getRemark());
        // An empty owner name shows the no-ownership text instead.
        if (TextUtils.isEmpty(mCircleDetail.getOwner())) {
            mCircleOwnerText.setText(getString(R.string.ns_moments_no_ownership));
        } else {
            mCircleOwnerText.setText(mCircleDetail.getOwner());
        }
        String memberNum = "" + mCircleDetail.getFollowUserCount();
        mFollowerNumberText.setText(memberNum);
        // Only a followed value of 0 shows the follow label. Any other value shows followed.
        if (mCircleDetail.getFollowed() == 0) {
            mFollowIcon.setText(getResources().getString(R.string.ns_moments_follow));
        } else {
            mFollowIcon.setText(getResources().getString(R.string.ns_moments_followed));
        }


        String bgUrl = NSConstants.getPhotoUrlByFileId(mCircleDetail.getBgImg());

        // The background is requested at full screen width and a fixed 200dp height.
        int bgWidth = NSUIUtil.getScreenWidth(mActivity);
        int bgHeight = NSDensityUtil.dp2px(mActivity, 200);
        NSImageUtil.setBackground(mActivity, bgUrl, mBackgroundLayout, bgWidth, bgHeight);

    }

    public void showInputComment(View view, final boolean isReply, String replyName, String articleId, String replyId, boolean isPrivacy) {
        // Input is delegated to NSCommentFun anchored to the list and the tapped view. Its commit
        // callback goes into sendReplyInfo, which posts ARTICLE_REPLY.
        nsCommentFun.inputComment(mActivity, mArticleListView, view, new NSCommentFun.InputCommentListener() {
            @Override
            public void onCommitComment(String content, boolean isPrivacyComment, String replyId, boolean isPrivacyReply, String articleId) {
                sendReplyInfo(content, isPrivacyComment, replyId, isPrivacyReply, articleId);
            }
        }, isReply, replyName, articleId, replyId, isPrivacy);
    }

    @Override
    protected String getPageName()
    {
        // Name used for this page in event reporting, taken from a localized string resource.
        return NSUtils.getString(R.string.ns_sdk_event_communities_detail);
    }
}
