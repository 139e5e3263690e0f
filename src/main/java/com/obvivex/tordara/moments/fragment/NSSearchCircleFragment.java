/*
 * Shows the circles that match a search in a vertical list and, when a circle is tapped, loads
 * that circle's articles before opening the circle detail screen. A parent fragment sends results
 * in through initData for a new search and addData for later pages, and both pass the list
 * straight to the adapter. A tap becomes an ARTICLE_LIST message, which handleMessage turns into
 * an HTTP request. The reply returns to handleMessage as Command_ARTICLE_LIST. On success the
 * articles and the circle detail are posted as a sticky event before navigation, so the detail
 * screen can pick them up after it starts.
 */
package com.obvivex.tordara.moments.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.bean.NSCircleDetailBundleInfo;
import com.obvivex.tordara.base.entity.NSArticleDetail;
import com.obvivex.tordara.base.entity.NSCircleDetail;
import com.obvivex.tordara.base.entity.NSCircleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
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
import com.obvivex.tordara.moments.adapter.NSSearchCircleAdapter;
import com.obvivex.tordara.moments.event.NSCircleDetailBundleInfoEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NSSearchCircleFragment extends NSBaseBackFragment {
    @BindView(R2.id.communities_view) RecyclerView mCircleListView;

    private NSSearchCircleAdapter mSearchCircleAdapter;
    /**
     * Host activity, saved on attach and used as the context for the detail bundle and for
     * navigation.
     */
    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_moments_fragment_search_circle, container, false);
        initView(view);
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        ButterKnife.bind(this, view);
        mSearchCircleAdapter = new NSSearchCircleAdapter();
        mSearchCircleAdapter.setOnItemClickListener(mOnItemClickListener);
        mCircleListView.setAdapter(mSearchCircleAdapter);
        mCircleListView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Any touch on the list hides the keyboard. Returning false leaves the event with the
        // list, so scrolling and item clicks still work.
        mCircleListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });
    }

    /**
     * Replaces the adapter contents and passes along the text the results were found for. The
     * wrapper fragment calls this with null and an empty string to clear the tab.
     */
    public void initData(List<NSCircleInfo> circles, String textSearched) {
        mSearchCircleAdapter.setData(circles, textSearched);
    }

    /**
     * Appends another page of results to what the adapter already holds.
     */
    public void addData(List<NSCircleInfo> circles) {
        mSearchCircleAdapter.addData(circles);
    }

    /**
     * Adapter callbacks: touching a row hides the keyboard, and clicking a row starts the article
     * load for that circle.
     */
    private NSSearchCircleAdapter.OnItemClickListener mOnItemClickListener = new NSSearchCircleAdapter.OnItemClickListener() {
        @Override
        public void onItemTouched() {
            hideSoftInput();
        }

        @Override
        public void onItemClicked(NSCircleInfo circleInfo) {
            // Builds an article request for the tapped circle with a timestamp of 0. arg1 = 1
            // marks the request as coming from a tap, and handleMessage copies it onto the
            // response so that only such replies lead to navigation.
            Message message = new Message();
            NSArticleListReqInfo articleListReqInfo = new NSArticleListReqInfo();
            articleListReqInfo.setCircleId(circleInfo.getCircleId());
            articleListReqInfo.setTimestamp(0L);
            message.obj = articleListReqInfo;
            message.arg1 = 1;
            message.what = ARTICLE_LIST;
            sendHandlerMessage(message);
        }
    };

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case ARTICLE_LIST:
                // 请求文章列表
                if (message.obj instanceof NSArticleListReqInfo) {
                    NSArticleListReqInfo articleListReqInfo = (NSArticleListReqInfo)message.obj;
                    NSArticleListReqEvent articleListReqEvent = new NSArticleListReqEvent(articleListReqInfo);
                    NSArticleListRsp articleListRsp = new NSArticleListRsp();
                    // The response carries arg1 as its target, and the reply branch checks that
                    // target before opening the detail screen.
                    articleListRsp.setTo(message.arg1);
                    sendHttpMsg(articleListReqEvent, articleListRsp);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_LIST:
                if (message.obj instanceof NSArticleListRsp) {
                    NSArticleListRsp articleListRsp = (NSArticleListRsp)message.obj;
                    if (articleListRsp.isOK()) {
                        NSArticleListRspInfo articleListRspInfo = articleListRsp.getArticleListRspInfo();
                        List<NSArticleDetail> articleDetailList = articleListRspInfo.getArticleList();

                        // Only a reply tagged 1 by onItemClicked navigates. Any other target
                        // leaves the screen unchanged even on success.
                        if (articleListRsp.getTo() == 1) {
                            // 跳转圈子文章列表
                            NSCircleDetail circleDetail = articleListRspInfo.getCircleDetail();
                            NSCircleDetailBundleInfo circleDetailBundleInfo = new NSCircleDetailBundleInfo(articleListRspInfo.getTimestamp(), articleDetailList, circleDetail, mActivity);
                            // Posted as sticky before navigating, so the event is still held when
                            // the detail activity subscribes.
                            EventBus.getDefault().postSticky(new NSCircleDetailBundleInfoEvent(circleDetailBundleInfo));
                            NSRouter.navigateToActivity(mActivity, "/moments/tordara/circle_detail/activity", null, NSRouter.OpenTarget._SELF);
                        }
                    } else {
                        // On failure a toast shows the server message, or an empty string when
                        // there is none.
                        String resultMessage = articleListRsp.getResultMessage();
                        resultMessage = NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage;
                        NSToast.show(resultMessage);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the fragment is user-visible, the hint is set to true again on each resume, so
        // logic tied to setUserVisibleHint runs again.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
