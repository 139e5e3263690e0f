/*
 * Shows the user's followed and recommended circles in a list and turns row actions into network
 * requests whose replies drive navigation or a list reload. Each action builds a request-info
 * object and posts it as a Message to this fragment's handler. In handleMessage it is wrapped in a
 * request event plus a response object preloaded with context (circle id, follow type, destination
 * flag) and sent with sendHttpMsg. The reply comes back through handleMessage under an
 * NSResponseMsg command code, with the response object as msg.obj. A successful follow or
 * unfollow, or an EventBus event from another screen, posts CONCERN_LIST, which refetches both
 * lists and replaces the adapter data.
 */
package com.obvivex.tordara.moments.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSCircleDetailBundleInfo;
import com.obvivex.tordara.base.bean.NSCircleListBundleInfo;
import com.obvivex.tordara.base.entity.NSArticleDetail;
import com.obvivex.tordara.base.entity.NSCircleDetail;
import com.obvivex.tordara.base.entity.NSCircleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.articlelist.bean.NSArticleListReqInfo;
import com.obvivex.tordara.base.net.articlelist.bean.NSArticleListRspInfo;
import com.obvivex.tordara.base.net.articlelist.req.NSArticleListReqEvent;
import com.obvivex.tordara.base.net.articlelist.rsp.NSArticleListRsp;
import com.obvivex.tordara.base.net.concernlist.bean.NSConcernListReqInfo;
import com.obvivex.tordara.base.net.concernlist.req.NSConcernListReqEvent;
import com.obvivex.tordara.base.net.concernlist.rsp.NSConcernListRsp;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSNetworkUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.R2;
import com.obvivex.tordara.moments.adapter.NSCircleListAdapter;
import com.obvivex.tordara.moments.common.NSAdminTransferBundleInfo;
import com.obvivex.tordara.moments.common.NSMemberListBundleInfo;
import com.obvivex.tordara.moments.event.NSAdminTransferEvent;
import com.obvivex.tordara.moments.event.NSCircleFollowEvent;
import com.obvivex.tordara.moments.model.NSFollowUser;
import com.obvivex.tordara.moments.network.bean.NSCircleFollowReqInfo;
import com.obvivex.tordara.moments.network.bean.NSCircleFollowUsersReqInfo;
import com.obvivex.tordara.moments.network.req.NSCircleFollowReqEvent;
import com.obvivex.tordara.moments.network.req.NSCircleFollowUsersReqEvent;
import com.obvivex.tordara.moments.network.rsp.NSCircleFollowRsp;
import com.obvivex.tordara.moments.network.rsp.NSCircleFollowUsersRsp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 显示关注圈子列表
 */
@Route(path = "/moments/tordara/community_list/fragment")
public class NSCircleListFragment extends NSBaseBackFragment {
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.circle_list)
    RecyclerView mCircleListView;
    private NSCircleListAdapter mCircleAdapter;
    /**
     * Captured in onAttach and used as the context for toasts, dialogs, the adapter and
     * navigation, so it is null until the fragment is attached.
     */
    private Activity mActivity;
    //关注的圈子列表
    private List<NSCircleInfo> mConcernCircleList;
    //推荐的圈子列表
    private List<NSCircleInfo> mRecommendCircleList;

    /**
     * Receives row taps from the adapter; every network step it starts goes through
     * sendHandlerMessage rather than calling the request code directly.
     */
    private NSCircleListAdapter.OnItemClickListener mOnItemClickListener = new NSCircleListAdapter.OnItemClickListener() {
        @Override
        public void onCircleClicked(String circleId) {
            // Offline taps only show a toast and post nothing, so no detail screen opens.
            if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
                Message msg = new Message();
                //进入圈子信息时，重新请求下数据
                NSArticleListReqInfo articleListReqInfo = new NSArticleListReqInfo();
                articleListReqInfo.setCircleId(circleId);
                articleListReqInfo.setTimestamp(0L);
                msg.obj = articleListReqInfo;
                // arg1 = 1 is copied into the response's "to" field, and only a reply with to == 1
                // opens the circle detail screen.
                msg.arg1 = 1;
                msg.what = ARTICLE_LIST;
                sendHandlerMessage(msg);
            } else {
                Toast.makeText(mActivity,
                        getString(R.string.ns_moments_error_no_network),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCircleFollowed(NSCircleInfo circleInfo, boolean isFollow) {
            String curUserId = NSGlobalSet.getLoginInfo().getUserinfo().getUseruuid();
            String ownerId = circleInfo.getOwnerId();
            String circleId = circleInfo.getCircleId();
            if (!isFollow) {
                if (TextUtils.equals(curUserId, ownerId)) {//当前用户是圈主时不能直接取关
                    // Only type 2 circles can be handed over: the owner is sent into the transfer
                    // flow with the unfollow flag set. For any other type the owner just sees the
                    // "cannot unfollow default circle" hint.
                    if (circleInfo.getType() == 2) {
                        navigateToCommunityTransfer(circleId, ownerId, true);
                    } else {
                        Toast.makeText(mActivity,
                                getString(R.string.ns_moments_hint_for_unfollowing_default_circle),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
            if (!TextUtils.equals(curUserId, ownerId)) {
                if (!isFollow) {
                    // A non-owner's unfollow always goes through the confirmation dialog first.
                    unfollow(circleInfo, true);
                } else {
                    Message msg = new Message();
                    NSCircleFollowReqInfo circleFollowReqInfo = new NSCircleFollowReqInfo();
                    circleFollowReqInfo.setCircleId(circleId);
                    // Type 1 means follow and type 0 means unfollow; handleMessage echoes this
                    // value into the response's follow status.
                    circleFollowReqInfo.setType(1);
                    circleFollowReqInfo.setCircleInfo(circleInfo);
                    msg.obj = circleFollowReqInfo;
                    msg.what = CIRCLE_FOLLOW;
                    sendHandlerMessage(msg);
                }
            }
        }
    };

    /**
     * Requests the circle's follower list before opening the transfer screen, because that
     * screen's bundle needs the total and the users from the reply. The isUnfollow flag travels
     * through the request and response into NSAdminTransferBundleInfo.
     */
    private void navigateToCommunityTransfer(String circleId, String ownerId, boolean isUnfollow) {
        if (NSNetworkUtil.isNetworkAvailable(mActivity)) {
            Message msg = new Message();
            NSCircleFollowUsersReqInfo circleFollowUsersReqInfo = new NSCircleFollowUsersReqInfo();
            // Type 1 selects the administration-transfer screen when the reply arrives; type 0
            // would open the member list instead.
            circleFollowUsersReqInfo.setType(1);
            circleFollowUsersReqInfo.setUnfollow(isUnfollow);
            circleFollowUsersReqInfo.setCircleId(circleId);
            circleFollowUsersReqInfo.setOwnerId(ownerId);
            msg.obj = circleFollowUsersReqInfo;
            msg.what = CIRCLE_FOLLOW_USERS;
            sendHandlerMessage(msg);
        } else {
            Toast.makeText(mActivity,
                    getString(R.string.ns_moments_error_no_network),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With the dialog, the type-0 request is posted only when the user presses OK. Without it, the
     * request is posted immediately; the admin-transfer event handler uses that path. A null
     * circleInfo posts nothing on either path.
     */
    private void unfollow(final NSCircleInfo circleInfo, boolean isShowAlertDialog) {
        if (isShowAlertDialog) {
            AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                    .setMessage(R.string.ns_moments_unfollow_circle_hint)
                    .setPositiveButton(R.string.ns_moments_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //点击确认取关要重新从服务器端更新数据
                            if (circleInfo != null) {
                                Message msg = new Message();
                                NSCircleFollowReqInfo circleFollowReqInfo = new NSCircleFollowReqInfo();
                                circleFollowReqInfo.setCircleId(circleInfo.getCircleId());
                                circleFollowReqInfo.setType(0);
                                circleFollowReqInfo.setCircleInfo(circleInfo);
                                msg.obj = circleFollowReqInfo;
                                msg.what = CIRCLE_FOLLOW;
                                sendHandlerMessage(msg);
                            }
                        }
                    })
                    .setNegativeButton(R.string.ns_moments_cancel, new DialogInterface.OnClickListener() {
                        // Cancel posts nothing; the dialog simply closes.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create();
            alertDialog.show();
        } else {
            if (circleInfo != null) {
                Message msg = new Message();
                NSCircleFollowReqInfo circleFollowReqInfo = new NSCircleFollowReqInfo();
                circleFollowReqInfo.setCircleId(circleInfo.getCircleId());
                circleFollowReqInfo.setType(0);
                circleFollowReqInfo.setCircleInfo(circleInfo);
                msg.obj = circleFollowReqInfo;
                msg.what = CIRCLE_FOLLOW;
                sendHandlerMessage(msg);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_moments_fragment_circle_list, container, false);
        initView(view);
        initData();
        return attachToSwipeBack(view);
    }


    private void initView(View view) {
        ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_moments_circles_followed);
        // The guard stops a second registration if the view is created again for the same fragment
        // instance, since unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mCircleAdapter = new NSCircleListAdapter(mActivity);
        mCircleAdapter.setOnItemClickListener(mOnItemClickListener);
        mCircleListView.setAdapter(mCircleAdapter);
        // Rows are laid out as a single vertical list.
        mCircleListView.setLayoutManager(new LinearLayoutManager(view.getContext()));
    }

    /**
     * Seeds both lists from the navigation bundle. If the bundle is missing or of another type,
     * the adapter is left empty until a CONCERN_LIST reply fills it.
     */
    protected void initData() {
        if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSCircleListBundleInfo) {
            mConcernCircleList = ((NSCircleListBundleInfo) mNSBaseBundleInfo).getConcernCircleList();
            mRecommendCircleList = ((NSCircleListBundleInfo) mNSBaseBundleInfo).getRecommendCircleList();
            mCircleAdapter.setData(mConcernCircleList, mRecommendCircleList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies a visible hint that is already true each time the fragment resumes.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so events can still arrive while the view is
        // gone but the fragment is not yet destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case CONCERN_LIST:
                // Sent with empty request info; the reply carries both the followed and the
                // recommended lists.
                NSConcernListReqInfo concernListReqInfo = new NSConcernListReqInfo();
                sendHttpMsg(new NSConcernListReqEvent(concernListReqInfo), new NSConcernListRsp());
                break;
            case ARTICLE_LIST:
                if (msg.obj instanceof NSArticleListReqInfo) {
                    NSArticleListReqInfo articleListReqInfo = (NSArticleListReqInfo) msg.obj;
                    NSArticleListReqEvent articleListReqEvent = new NSArticleListReqEvent(articleListReqInfo);
                    NSArticleListRsp articleListRsp = new NSArticleListRsp();
                    // Carries the tap's arg1 into the response so the reply handler knows whether
                    // to navigate.
                    articleListRsp.setTo(msg.arg1);
                    sendHttpMsg(articleListReqEvent, articleListRsp);
                }
                break;
            case CIRCLE_FOLLOW:
                if (msg.obj instanceof NSCircleFollowReqInfo) {
                    NSCircleFollowReqInfo circleFollowReqInfo = (NSCircleFollowReqInfo) msg.obj;
                    NSCircleFollowReqEvent circleFollowReqEvent = new NSCircleFollowReqEvent(circleFollowReqInfo);
                    NSCircleFollowRsp circleFollowRsp = new NSCircleFollowRsp();
                    // Copies the circle id, follow type and circle info onto the response object
                    // so the context travels with the reply; the reply handler below reads only
                    // isOK and the result message.
                    circleFollowRsp.setCurrentCircleId(circleFollowReqInfo.getCircleId());
                    circleFollowRsp.setFollowStatus(circleFollowReqInfo.getType());
                    circleFollowRsp.setCircleInfo(circleFollowReqInfo.getCircleInfo());
                    sendHttpMsg(circleFollowReqEvent, circleFollowRsp);
                }
                break;
            case CIRCLE_FOLLOW_USERS:
                if (msg.obj instanceof NSCircleFollowUsersReqInfo) {
                    NSCircleFollowUsersReqInfo followUsersReqInfo = (NSCircleFollowUsersReqInfo) msg.obj;
                    NSCircleFollowUsersReqEvent followUsersReqEvent = new NSCircleFollowUsersReqEvent(followUsersReqInfo);
                    NSCircleFollowUsersRsp followUsersRsp = new NSCircleFollowUsersRsp();
                    // The type, unfollow flag, circle id and owner id are stored on the response
                    // because the reply handler builds the next screen's bundle entirely from
                    // them.
                    followUsersRsp.setType(followUsersReqInfo.getType());
                    followUsersRsp.setUnfollow(followUsersReqInfo.isUnfollow());
                    followUsersRsp.setCircleId(followUsersReqInfo.getCircleId());
                    followUsersRsp.setCircleOwnerId(followUsersReqInfo.getOwnerId());
                    sendHttpMsg(followUsersReqEvent, followUsersRsp);
                }
                break;
            case NSResponseMsg.Command_CONCERN_LIST:
                if (msg.obj instanceof NSConcernListRsp) {
                    NSConcernListRsp concernListRsp = (NSConcernListRsp) msg.obj;
                    if (concernListRsp.isOK()) {
                        List<NSCircleInfo> concerns = concernListRsp.getConcernListRspInfo().getConcerns();
                        List<NSCircleInfo> recommends = concernListRsp.getConcernListRspInfo().getRecommends();
                        // Both fields are replaced with the server's lists, which are also what
                        // the admin-transfer handler later searches. The adapter gets both lists
                        // at once.
                        mConcernCircleList = concerns;
                        mRecommendCircleList = recommends;
                        mCircleAdapter.setData(mConcernCircleList, mRecommendCircleList);
                    } else {
                        String resultMessage = concernListRsp.getResultMessage();
                        // A failed reply shows the server's message, or an empty string when it
                        // has none; the same pattern repeats for every reply below.
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case NSResponseMsg.Command_ARTICLE_LIST:
                if (msg.obj instanceof NSArticleListRsp) {
                    NSArticleListRsp articleListRsp = (NSArticleListRsp) msg.obj;
                    if (articleListRsp.isOK()) {
                        NSArticleListRspInfo articleListRspInfo = articleListRsp.getArticleListRspInfo();
                        List<NSArticleDetail> articleList = articleListRspInfo.getArticleList();
                        int to = articleListRsp.getTo();
                        // Only replies tagged 1 by a circle tap open the detail screen, passing
                        // along the reply's timestamp, articles and circle detail.
                        if (to == 1) {
                            NSCircleDetail circleDetail = articleListRspInfo.getCircleDetail();
                            NSCircleDetailBundleInfo bundleInfo = new NSCircleDetailBundleInfo(articleListRspInfo.getTimestamp(),
                                    articleList, circleDetail);
                            NSRouter.navigateToActivity(mActivity,
                                    "/moments/tordara/circle_detail/activity",
                                    bundleInfo);
                        }
                    } else {
                        String resultMessage = articleListRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case NSResponseMsg.Command_CIRCLE_FOLLOW_USERS:
                if (msg.obj instanceof NSCircleFollowUsersRsp) {
                    NSCircleFollowUsersRsp followUsersRsp = (NSCircleFollowUsersRsp) msg.obj;
                    if (followUsersRsp.isOK()) {
                        int total = followUsersRsp.getCircleFollowUsersRspInfo().getTotal();
                        List<NSFollowUser> followUsers = followUsersRsp.getCircleFollowUsersRspInfo().getFollowUsers();
                        // Type 0 opens the member list; any other type opens administration
                        // transfer. This fragment only sends type 1, so its own requests always
                        // reach the transfer screen.
                        if (followUsersRsp.getType() == 0) {
                            NSRouter.navigateToActivity(mActivity,
                                    "/moments/tordara/member_list/activity",
                                    new NSMemberListBundleInfo(total, followUsers,
                                            followUsersRsp.getCircleOwnerId(), followUsersRsp.getCircleId()));
                        } else {
                            NSRouter.navigateToActivity(mActivity,
                                    "/moments/tordara/administration_transfer/activity",
                                    new NSAdminTransferBundleInfo(total, followUsers,
                                            followUsersRsp.getCircleId(), followUsersRsp.getCircleOwnerId(),
                                            followUsersRsp.isUnfollow(), getFragmentTag()));
                        }
                    } else {
                        String resultMessage = followUsersRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            case NSResponseMsg.Command_CIRCLE_FOLLOW:
                if (msg.obj instanceof NSCircleFollowRsp) {
                    NSCircleFollowRsp circleFollowRsp = (NSCircleFollowRsp) msg.obj;
                    if (circleFollowRsp.isOK()) {
                        //重新加载关注圈子列表
                        sendHandlerMessage(CONCERN_LIST);
                    } else {
                        String resultMessage = circleFollowRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onReceiveCircleFollowEvent(NSCircleFollowEvent circleFollowEvent) {
        if (circleFollowEvent != null) {
            //接收到取关事件后，要重新拉取列表更新数据
            sendHandlerMessage(CONCERN_LIST);
        }
    }

    @Subscribe
    public void onReceiveAdminTransferEvent(NSAdminTransferEvent adminTransferEvent) {
        if (adminTransferEvent != null && adminTransferEvent.getOwnerId() != null) {
            if (adminTransferEvent.isUnfollow()) {
                String circleId = adminTransferEvent.getCircleId();
                // Null lists are swapped for empty ones so the searches below can run; this also
                // replaces the fields themselves.
                if (mConcernCircleList == null) {
                    mConcernCircleList = new ArrayList<>();
                }
                if (mRecommendCircleList == null) {
                    mRecommendCircleList = new ArrayList<>();
                }
                NSCircleInfo matchedCircle = null;
                // Followed circles are searched first, then recommended ones; the first id match
                // is unfollowed. If neither list holds the id, nothing is sent.
                for (NSCircleInfo circleInfo : mConcernCircleList) {
                    if (TextUtils.equals(circleId, circleInfo.getCircleId())) {
                        matchedCircle = circleInfo;
                        break;
                    }
                }
                if (matchedCircle != null) {
                    unfollow(matchedCircle, false);
                    return;
                }
                for (NSCircleInfo recommendInfo : mRecommendCircleList) {
                    if (TextUtils.equals(circleId, recommendInfo.getCircleId())) {
                        matchedCircle = recommendInfo;
                        break;
                    }
                }
                if (matchedCircle != null) {
                    unfollow(matchedCircle, false);
                    return;
                }
            } else {
                Toast.makeText(mActivity,
                        getString(R.string.ns_moments_owner_transferred),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
