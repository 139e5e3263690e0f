/*
 * Shows mixed circle and article search results in one list, and turns a tap into a network
 * request whose successful reply opens a detail screen. The adapter's listener wraps a request
 * object in a Message and passes it to sendHandlerMessage. handleMessage sends the request over
 * HTTP, and handles the reply under the NSResponseMsg command cases. A successful reply is posted
 * as a sticky EventBus event before routing to the detail activity. "More" taps ask a parent
 * NSSearchWrapperFragment to switch pages, and initData works only after onCreateView has built
 * the adapter.
 */
package com.obvivex.tordara.moments.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.bean.NSArticleDetailBundleInfo;
import com.obvivex.tordara.base.bean.NSCircleDetailBundleInfo;
import com.obvivex.tordara.base.entity.NSArticleDetail;
import com.obvivex.tordara.base.entity.NSCircleDetail;
import com.obvivex.tordara.base.entity.NSCircleInfo;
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
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.R2;
import com.obvivex.tordara.moments.adapter.NSSearchAllCircleAndArticleAdapter;
import com.obvivex.tordara.moments.event.NSCircleDetailBundleInfoEvent;
import com.obvivex.tordara.moments.model.NSArticleInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NSSearchAllCircleAndArticleFragment extends NSBaseBackFragment {

    /**
     * Set in onAttach and used as the adapter context, the bundle-info argument and the navigation
     * source; null before the fragment is attached.
     */
    private Activity mActivity;

    @BindView(R2.id.communities_and_articles_view)
    RecyclerView mCircleAndArticleListView;
    /**
     * Created in initView, so initData called before onCreateView hits a null adapter.
     */
    private NSSearchAllCircleAndArticleAdapter mSearchAllAdapter;

    private NSSearchAllCircleAndArticleAdapter.OnItemClickListener mOnItemClickListener
            = new NSSearchAllCircleAndArticleAdapter.OnItemClickListener() {

        @Override
        public void onItemTouched() {
            // Touching any row closes the keyboard left open by the search box.
            hideSoftInput();
        }

        @Override
        public void onCircleClicked(NSCircleInfo circleInfo) {
            Message message = new Message();
            NSArticleListReqInfo articleListReqInfo = new NSArticleListReqInfo();
            articleListReqInfo.setCircleId(circleInfo.getCircleId());
            // The circle id and a zero timestamp form the article-list request for that circle.
            articleListReqInfo.setTimestamp(0L);
            message.obj = articleListReqInfo;
            // arg1 = 1 marks this request as "open circle detail"; handleMessage copies it into
            // the response with setTo, and the reply branch navigates only when getTo() returns 1.
            message.arg1 = 1;
            message.what = ARTICLE_LIST;
            // The request is not sent here; it goes through the handler so the ARTICLE_LIST case
            // sends it.
            sendHandlerMessage(message);
        }

        @Override
        public void onArticleClicked(NSArticleInfo articleInfo) {
            Message message = new Message();
            NSArticleDetailReqInfo articleDetailReqInfo = new NSArticleDetailReqInfo();
            // Only the article id is sent; the rest of the detail comes back in the reply.
            articleDetailReqInfo.setArticleId(articleInfo.getArticleId());
            message.obj = articleDetailReqInfo;
            message.what = ARTICLE_DETAIL;
            sendHandlerMessage(message);
        }

        @Override
        public void onCircleMoreTextClicked() {
            Fragment fragment = getParentFragment();
            // Page 1 is chosen for circles and page 2 for articles. If the parent is not an
            // NSSearchWrapperFragment, the tap does nothing.
            if (fragment instanceof NSSearchWrapperFragment) {
                NSSearchWrapperFragment searchContainerFragment = (NSSearchWrapperFragment) fragment;
                searchContainerFragment.showPage(1);
            }
        }

        @Override
        public void onArticleMoreTextClicked() {
            Fragment fragment = getParentFragment();
            if (fragment instanceof NSSearchWrapperFragment) {
                NSSearchWrapperFragment searchContainerFragment = (NSSearchWrapperFragment) fragment;
                searchContainerFragment.showPage(2);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_moments_fragment_search_all_circle_and_article, container, false);
        initView(view);
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        // Binding must happen before the list view field is touched below, since the field is null
        // until then.
        ButterKnife.bind(this, view);

        mSearchAllAdapter = new NSSearchAllCircleAndArticleAdapter(mActivity);
        mSearchAllAdapter.setOnItemClickListener(mOnItemClickListener);
        mCircleAndArticleListView.setAdapter(mSearchAllAdapter);
        // A vertical list that shows the adapter's mixed rows one under another.
        mCircleAndArticleListView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mCircleAndArticleListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideSoftInput();
                // Returning false leaves the touch unconsumed, so scrolling and row clicks still
                // work after the keyboard is hidden.
                return false;
            }
        });
    }

    public void initData(List<NSArticleInfo> articleList, List<NSCircleInfo> circleList, String keyWord) {
        // Passes both result lists and the search keyword to the adapter in one call.
        mSearchAllAdapter.setData(articleList, circleList, keyWord);
    }

    @Override
    public void handleMessage(Message msg) {
        // The two request codes send a network call; the two NSResponseMsg codes handle its reply.
        // A message whose obj has the wrong type is ignored in every case.
        switch (msg.what) {
            case ARTICLE_LIST:
                if (msg.obj instanceof NSArticleListReqInfo) {
                    NSArticleListReqInfo articleListReqInfo = (NSArticleListReqInfo) msg.obj;
                    NSArticleListReqEvent articleListReqEvent = new NSArticleListReqEvent(articleListReqInfo);
                    NSArticleListRsp articleListRsp = new NSArticleListRsp();
                    // Carries arg1 onto the response object so the reply knows why it was
                    // requested. A circle tap sets 1, so a successful reply with getTo() == 1
                    // opens circle detail.
                    articleListRsp.setTo(msg.arg1);
                    sendHttpMsg(articleListReqEvent, articleListRsp);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_LIST:
                if (msg.obj instanceof NSArticleListRsp) {
                    NSArticleListRsp articleListRsp = (NSArticleListRsp) msg.obj;
                    if (articleListRsp.isOK()) {
                        NSArticleListRspInfo articleListRspInfo = articleListRsp.getArticleListRspInfo();
                        List<NSArticleDetail> articleDetailList = articleListRspInfo.getArticleList();
                        // A successful reply with any other target value is dropped without
                        // feedback.
                        if (articleListRsp.getTo() == 1) {
                            //跳转到圈子详情
                            NSCircleDetail circleDetail = articleListRspInfo.getCircleDetail();
                            // The bundle takes the reply's timestamp, its article list and the
                            // circle detail, so the detail screen starts with the first page
                            // already loaded.
                            NSCircleDetailBundleInfo circleDetailBundleInfo = new NSCircleDetailBundleInfo(articleListRspInfo.getTimestamp(),
                                    articleDetailList,
                                    circleDetail,
                                    mActivity);
                            // The event is posted sticky before navigation, so the new activity
                            // can still receive it when it registers after starting.
                            EventBus.getDefault().postSticky(new NSCircleDetailBundleInfoEvent(circleDetailBundleInfo));
                            NSRouter.navigateToActivity(mActivity, "/moments/tordara/circle_detail/activity", null,
                                    NSRouter.OpenTarget._SELF);
                        }
                    } else {
                        String error = articleListRsp.getResultMessage();
                        // A failed reply shows its server message as a toast, or an empty toast
                        // when the message is empty.
                        NSToast.show(NSStringUtils.isEmpty(error) ? "" : error);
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
                        // The article detail is read without a null check on the response info.
                        NSArticleDetail articleDetail = articleDetailRsp.getArticleDetailRspInfo().getArticleDetail();
                        //跳转到文章详情
                        NSArticleDetailBundleInfo articleDetailBundleInfo = new NSArticleDetailBundleInfo(articleDetail);
                        EventBus.getDefault().postSticky(new NSArticleDetailBundleInfoEvent(articleDetailBundleInfo));
                        // This branch uses the short form of navigateToActivity, while the circle
                        // branch passes a null bundle and OpenTarget._SELF.
                        NSRouter.navigateToActivity(mActivity, "/moments/tordara/article_detail/activity");
                    } else {
                        String error = articleDetailRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(error) ? "" : error);
                    }
                }
                break;
            // Other message codes are ignored here.
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //当该fragment可见的时候，需要设置setUserVisibleHint为true.
        if (getUserVisibleHint()) {
            // Called only when the hint is already true, so resuming reapplies the same value and
            // repeats what setUserVisibleHint does for a visible page.
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroy() {
        // Adds nothing beyond the superclass teardown.
        super.onDestroy();
    }
}
