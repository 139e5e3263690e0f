/*
 * Shows article search results in a list and opens the article detail screen when an item is
 * tapped. A tap goes from the adapter's listener into a Message, which handleMessage turns into an
 * article-detail HTTP request. The reply returns under Command_ARTICLE_DETAIL; on success it is
 * posted as a sticky EventBus event, and the router opens the detail activity. initData replaces
 * the results and addData appends more, and both need the adapter that onCreateView creates.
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

import com.obvivex.tordara.base.bean.NSArticleDetailBundleInfo;
import com.obvivex.tordara.base.entity.NSArticleDetail;
import com.obvivex.tordara.base.event.NSArticleDetailBundleInfoEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.articledetail.bean.NSArticleDetailReqInfo;
import com.obvivex.tordara.base.net.articledetail.req.NSArticleDetailReqEvent;
import com.obvivex.tordara.base.net.articledetail.rsp.NSArticleDetailRsp;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.R2;
import com.obvivex.tordara.moments.adapter.NSSearchArticleAdapter;
import com.obvivex.tordara.moments.model.NSArticleInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NSSearchArticleFragment extends NSBaseBackFragment {

    /**
     * Set in onAttach; used as the adapter context and as the start point for navigation.
     */
    private Activity mActivity;

    @BindView(R2.id.articles_view)
    RecyclerView mArticleListView;
    /**
     * Null until initView runs, so initData or addData before onCreateView fails.
     */
    private NSSearchArticleAdapter mSearchArticleAdapter;

    private NSSearchArticleAdapter.OnItemClickListener mOnItemClickListener = new NSSearchArticleAdapter.OnItemClickListener() {
        @Override
        public void onItemTouched() {
            // Closes the soft keyboard when a result row is touched.
            hideSoftInput();
        }

        @Override
        public void onItemClicked(NSArticleInfo articleInfo) {
            Message message = new Message();
            NSArticleDetailReqInfo articleDetailReqInfo = new NSArticleDetailReqInfo();
            // The request carries only the tapped article's id.
            articleDetailReqInfo.setArticleId(articleInfo.getArticleId());
            message.obj = articleDetailReqInfo;
            message.what = ARTICLE_DETAIL;
            // Sending is deferred to the ARTICLE_DETAIL case of handleMessage via the handler.
            sendHandlerMessage(message);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_moments_fragment_search_article, container, false);
        initView(view);
        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        // Must run before mArticleListView is used, since binding fills that field.
        ButterKnife.bind(this, view);

        mSearchArticleAdapter = new NSSearchArticleAdapter(mActivity);
        mSearchArticleAdapter.setOnItemClickListener(mOnItemClickListener);
        mArticleListView.setAdapter(mSearchArticleAdapter);
        mArticleListView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mArticleListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideSoftInput();
                // Not consuming the touch lets the list still scroll and deliver item clicks.
                return false;
            }
        });
    }

    public void initData(List<NSArticleInfo> articleList, String keyWord) {
        // Replaces the shown results and passes the keyword along to the adapter.
        mSearchArticleAdapter.setData(articleList, keyWord);
    }

    public void addData(List<NSArticleInfo> articleList) {
        // Appends to the current results instead of replacing them, so a further page adds to what
        // is already shown.
        mSearchArticleAdapter.addData(articleList);
    }

    @Override
    public void handleMessage(Message msg) {
        // One case sends the detail request and the other handles its reply; an obj of the wrong
        // type is skipped.
        switch (msg.what) {
            case ARTICLE_DETAIL:
                if (msg.obj instanceof NSArticleDetailReqInfo) {
                    NSArticleDetailReqInfo articleDetailReqInfo = (NSArticleDetailReqInfo) msg.obj;
                    NSArticleDetailReqEvent articleDetailReqEvent = new NSArticleDetailReqEvent(articleDetailReqInfo);
                    NSArticleDetailRsp articleDetailRsp = new NSArticleDetailRsp();
                    // The empty response object is handed over with the request and comes back as
                    // msg.obj in the Command_ARTICLE_DETAIL case.
                    sendHttpMsg(articleDetailReqEvent, articleDetailRsp);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_DETAIL:
                if (msg.obj instanceof NSArticleDetailRsp) {
                    NSArticleDetailRsp articleDetailRsp = (NSArticleDetailRsp) msg.obj;
                    if (articleDetailRsp.isOK()) {
                        NSArticleDetail articleDetail = articleDetailRsp.getArticleDetailRspInfo().getArticleDetail();
                        //跳转到文章详情
                        NSArticleDetailBundleInfo articleDetailBundleInfo = new NSArticleDetailBundleInfo(articleDetail);
                        // Posted sticky so the detail activity still receives the article once it
                        // registers after it starts.
                        EventBus.getDefault().postSticky(new NSArticleDetailBundleInfoEvent(articleDetailBundleInfo));
                        NSRouter.navigateToActivity(mActivity, "/moments/tordara/article_detail/activity", null,
                                NSRouter.OpenTarget._SELF);
                    } else {
                        String error = articleDetailRsp.getResultMessage();
                        // On failure the server message is shown, or an empty toast if that
                        // message is empty.
                        NSToast.show(NSStringUtils.isEmpty(error) ? "" : error);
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
        //当该fragment可见的时候，需要设置setUserVisibleHint为true.
        if (getUserVisibleHint()) {
            // Reapplies the hint only when it is already true, so a resumed visible page goes
            // through setUserVisibleHint again.
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroy() {
        // Only delegates to the superclass.
        super.onDestroy();
    }
}
