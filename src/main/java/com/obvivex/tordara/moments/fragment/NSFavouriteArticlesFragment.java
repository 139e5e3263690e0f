package com.obvivex.tordara.moments.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSArticleDetailBundleInfo;
import com.obvivex.tordara.base.bean.NSCircleDetailBundleInfo;
import com.obvivex.tordara.base.bean.NSFavouriteArticlesBundleInfo;
import com.obvivex.tordara.base.bean.NSWebviewBundle;
import com.obvivex.tordara.base.entity.NSArticleDetail;
import com.obvivex.tordara.base.event.NSArticleDetailBundleInfoEvent;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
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
import com.obvivex.tordara.moments.adapter.NSFavouriteArticlesAdapter;
import com.obvivex.tordara.moments.network.bean.NSArticleFavReqInfo;
import com.obvivex.tordara.moments.network.req.NSArticleFavReqEvent;
import com.obvivex.tordara.moments.network.rsp.NSArticleFavRsp;
import com.obvivex.tordara.refreshlayout.Footer.NSLoadingView;
import com.obvivex.tordara.refreshlayout.NSRefreshListenerAdapter;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;
import com.obvivex.tordara.refreshlayout.header.progresslayout.NSProgressLayout;
import com.obvivex.tordara.videorecord.activity.NSRealTimeVideoActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我收藏的文章. Opened from the "Me" page with the first page in an NSFavouriteArticlesBundleInfo;
 * later pages are the article list of the favourites circle "3", paged by timestamp.
 */
@Route(path = "/moments/tordara/favourite_articles/fragment")
public class NSFavouriteArticlesFragment extends NSBaseBackFragment {
    /** the circle id the server answers with the user's favourite articles */
    private static final String FAVOURITES_CIRCLE_ID = "3";
    /** arg1 of an article list request: 0 this list, 1 open the circle picked */
    private static final int LIST_HERE = 0;
    private static final int LIST_CIRCLE = 1;

    private NSTitleBar nsTitleBar;
    private NSTwinklingRefreshLayout mRefreshLayout;
    private TextView mNoDataText;
    private NSFavouriteArticlesAdapter mAdapter;
    private long mTimestamp;
    private boolean mLoadMore;

    private NSFavouriteArticlesAdapter.OnItemClickListener mOnItemClickListener = new NSFavouriteArticlesAdapter.OnItemClickListener() {
        @Override
        public void onArticleClicked(NSArticleDetail articleDetail) {
            // the detail page takes its article from the sticky event
            EventBus.getDefault().postSticky(new NSArticleDetailBundleInfoEvent(new NSArticleDetailBundleInfo(articleDetail)));
            NSRouter.navigateToActivity(mActivity, "/moments/tordara/article_detail/activity");
        }

        @Override
        public void onCircleClicked(String circleId) {
            requestArticles(circleId, 0L, LIST_CIRCLE);
        }

        @Override
        public void onFavIconClicked(String articleId, boolean isFavourite) {
            NSArticleFavReqInfo reqInfo = new NSArticleFavReqInfo();
            reqInfo.setArticleId(articleId);
            reqInfo.setType(isFavourite ? 1 : 0);
            Message msg = new Message();
            msg.obj = reqInfo;
            msg.what = ARTICLE_FAV;
            sendHandlerMessage(msg);
        }

        @Override
        public void onLinkClicked(String linkUrl) {
            if (NSStringUtils.isNotEmpty(linkUrl)) {
                NSRouter.navigateToActivity(mActivity, "/worktable/tordara/worktable/webview/activity", new NSWebviewBundle(linkUrl));
            }
        }

        @Override
        public void onVideoClicked(String videoCode, String coverCode) {
            Intent intent = new Intent(mActivity, NSRealTimeVideoActivity.class);
            intent.putExtra("video", videoCode);
            intent.putExtra("snapshot", coverCode);
            startActivity(intent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_moments_fragment_favourite_articles, container, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        nsTitleBar = (NSTitleBar) view.findViewById(R.id.ns_titlebar);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_moments_my_favourite_articles);
        mNoDataText = (TextView) view.findViewById(R.id.no_data_or_error_text);
        mRefreshLayout = (NSTwinklingRefreshLayout) view.findViewById(R.id.list_refresh_layout);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.article_list);

        List<NSArticleDetail> articles = new ArrayList<>();
        if (mNSBaseBundleInfo instanceof NSFavouriteArticlesBundleInfo) {
            NSFavouriteArticlesBundleInfo info = (NSFavouriteArticlesBundleInfo) mNSBaseBundleInfo;
            mTimestamp = info.getTimestamp();
            if (info.getArticleDetailList() != null) {
                articles.addAll(info.getArticleDetailList());
            }
        }
        mAdapter = new NSFavouriteArticlesAdapter(mActivity, this);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mAdapter.setData(articles);
        listView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        listView.setAdapter(mAdapter);
        showNoData();

        NSProgressLayout headerView = new NSProgressLayout(mActivity);
        headerView.setColorSchemeColors(getResources().getColor(R.color.ns_pull_to_refresh_color));
        mRefreshLayout.setHeaderView(headerView);
        mRefreshLayout.setBottomView(new NSLoadingView(mActivity));
        mRefreshLayout.setOnRefreshListener(new NSRefreshListenerAdapter() {
            @Override
            public void onRefresh(NSTwinklingRefreshLayout refreshLayout) {
                mLoadMore = false;
                requestArticles(FAVOURITES_CIRCLE_ID, 0L, LIST_HERE);
            }

            @Override
            public void onLoadMore(NSTwinklingRefreshLayout refreshLayout) {
                mLoadMore = true;
                requestArticles(FAVOURITES_CIRCLE_ID, mTimestamp, LIST_HERE);
            }
        });
    }

    private void requestArticles(String circleId, long timestamp, int to) {
        if (!NSNetworkUtil.isNetworkAvailable(mActivity)) {
            Toast.makeText(mActivity, getString(R.string.ns_moments_error_no_network), Toast.LENGTH_SHORT).show();
            finishLoading();
            return;
        }
        NSArticleListReqInfo reqInfo = new NSArticleListReqInfo();
        reqInfo.setCircleId(circleId);
        reqInfo.setTimestamp(timestamp);
        Message msg = new Message();
        msg.obj = reqInfo;
        msg.arg1 = to;
        msg.what = ARTICLE_LIST;
        sendHandlerMessage(msg);
    }

    private void finishLoading() {
        if (mLoadMore) {
            mRefreshLayout.finishLoadmore();
        } else {
            mRefreshLayout.finishRefreshing();
        }
    }

    private void showNoData() {
        List<NSArticleDetail> data = mAdapter.getData();
        mNoDataText.setVisibility(data == null || data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private NSArticleDetail findArticle(String articleId) {
        for (NSArticleDetail articleDetail : mAdapter.getData()) {
            if (articleDetail.getArticleId().equals(articleId)) {
                return articleDetail;
            }
        }
        return null;
    }

    @Override
    public void onLeftButtonClick() {
        closeFragment();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ARTICLE_LIST:
                if (msg.obj instanceof NSArticleListReqInfo) {
                    NSArticleListRsp rsp = new NSArticleListRsp();
                    rsp.setTo(msg.arg1);
                    sendHttpMsg(new NSArticleListReqEvent((NSArticleListReqInfo) msg.obj), rsp);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_LIST:
                if (msg.obj instanceof NSArticleListRsp) {
                    NSArticleListRsp rsp = (NSArticleListRsp) msg.obj;
                    if (rsp.getTo() == LIST_HERE) {
                        finishLoading();
                    }
                    if (!rsp.isOK()) {
                        String error = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(error) ? "" : error);
                        break;
                    }
                    NSArticleListRspInfo rspInfo = rsp.getArticleListRspInfo();
                    if (rsp.getTo() == LIST_CIRCLE) {
                        NSRouter.navigateToActivity(mActivity, "/moments/tordara/circle_detail/activity",
                                new NSCircleDetailBundleInfo(rspInfo.getTimestamp(), rspInfo.getArticleList(), rspInfo.getCircleDetail()));
                        break;
                    }
                    mTimestamp = rspInfo.getTimestamp();
                    List<NSArticleDetail> page = rspInfo.getArticleList() != null
                            ? rspInfo.getArticleList() : new ArrayList<NSArticleDetail>();
                    if (mLoadMore) {
                        mAdapter.addData(page);
                    } else {
                        mAdapter.setData(new ArrayList<>(page));
                    }
                    showNoData();
                }
                break;
            case ARTICLE_FAV:
                if (msg.obj instanceof NSArticleFavReqInfo) {
                    NSArticleFavReqInfo reqInfo = (NSArticleFavReqInfo) msg.obj;
                    NSArticleFavRsp rsp = new NSArticleFavRsp();
                    // the reply doesn't say which article it is about
                    rsp.setCurrentArticleId(reqInfo.getArticleId());
                    rsp.setFavourite(reqInfo.getType() == 1);
                    sendHttpMsg(new NSArticleFavReqEvent(reqInfo), rsp);
                }
                break;
            case NSResponseMsg.Command_ARTICLE_FAV:
                if (msg.obj instanceof NSArticleFavRsp) {
                    NSArticleFavRsp rsp = (NSArticleFavRsp) msg.obj;
                    if (rsp.isOK()) {
                        NSArticleDetail articleDetail = findArticle(rsp.getCurrentArticleId());
                        // an article taken out of the favourites leaves this list
                        if (articleDetail != null && !rsp.isFavourite()) {
                            mAdapter.deleteData(articleDetail);
                            showNoData();
                        }
                        Toast.makeText(mActivity, getString(rsp.isFavourite() ? R.string.ns_moments_favourite_success
                                : R.string.ns_moments_unfavourite_success), Toast.LENGTH_SHORT).show();
                    } else {
                        String error = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(error) ? "" : error);
                    }
                }
                break;
            default:
                break;
        }
    }
}
