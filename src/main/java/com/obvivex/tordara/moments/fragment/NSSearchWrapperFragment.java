/*
 * Runs the search screen: a search box above three pager tabs for all results, circles and
 * articles, all under one pull-to-refresh layout. Each edit waits 500 ms, then a search of type 2
 * asks for page 1 of everything. Pulls on the circle or article tab ask for page 1, or the next
 * page, of only that tab's type. Both requests and replies pass through handleMessage: a
 * SEARCH_CIRCLE_AND_ARTICLE message becomes an HTTP request, and its
 * Command_SEARCH_CIRCLE_AND_ARTICLE reply pushes data into the tab fragments and advances the
 * per-tab page counters. mCurrentPageIndex, set in onPageSelected, decides which tab a pull
 * refreshes and which list the refresh layout drives.
 */
package com.obvivex.tordara.moments.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvivex.tordara.base.entity.NSCircleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSSlidingTabLayout;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.R2;
import com.obvivex.tordara.moments.model.NSArticleInfo;
import com.obvivex.tordara.moments.network.bean.NSSearchCircleAndArticleReqInfo;
import com.obvivex.tordara.moments.network.bean.NSSearchCircleAndArticleRspInfo;
import com.obvivex.tordara.moments.network.req.NSSearchCircleAndArticleReqEvent;
import com.obvivex.tordara.moments.network.rsp.NSSearchCircleAndArticleRsp;
import com.obvivex.tordara.refreshlayout.Footer.NSLoadingView;
import com.obvivex.tordara.refreshlayout.NSRefreshListenerAdapter;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;
import com.obvivex.tordara.refreshlayout.header.progresslayout.NSProgressLayout;

import java.util.Arrays;
import java.util.List;

public class NSSearchWrapperFragment extends NSBaseBackFragment implements ViewPager.OnPageChangeListener {
    @BindView(R2.id.tv_cancel) TextView mCancelText;
    @BindView(R2.id.et_search) NSSearchEditText mSearchEditText;
    @BindView(R2.id.iv_clear_text) ImageView mClearTextIcon;
    @BindView(R2.id.view_pager) ViewPager mViewPager;
    @BindView(R2.id.tab_layout) NSSlidingTabLayout mTabLayout;
    @BindView(R2.id.refresh_layout) NSTwinklingRefreshLayout mRefreshLayout;

    /**
     * Next page to request for each tab, as each tab pages on its own; reset to 1 for a new search
     * and set to the page after the one each successful response answers.
     */
    private int[] mCurrentIndex = new int[3];
    /**
     * Trimmed text from the most recent edit. searchRunnable reads it when it fires.
     */
    private String textSearched;
    private Activity mActivity;
    private NSSearchAllCircleAndArticleFragment mSearchAllFragment;
    private NSSearchCircleFragment mSearchCommunityFragment;
    private NSSearchArticleFragment mSearchArticleFragment;
    /**
     * Selected tab, from 0 to 2. onPageSelected sets it, and the pull listeners read it to choose
     * the page counter and the request type.
     */
    private int mCurrentPageIndex;
    /**
     * Show-progress flag copied onto the next request event. It is true for a search started by
     * typing and false for pulls.
     */
    private boolean mShowProgress;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static NSSearchWrapperFragment newInstance() {
        Bundle args = new Bundle();

        NSSearchWrapperFragment fragment = new NSSearchWrapperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_moments_fragment_search_wrapper, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);

        PagerAdapter pagerAdapter = new PagerAdapter(mActivity, getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setViewPager(mViewPager);
        // The wrapper keeps direct references to the tab fragments so it can push results into
        // them: the ones the pager shows, which after a recreation are those the fragment
        // manager restored, not new ones from getItem.
        pagerAdapter.startUpdate(mViewPager);
        mSearchAllFragment = (NSSearchAllCircleAndArticleFragment) pagerAdapter.instantiateItem(mViewPager, 0);
        mSearchCommunityFragment = (NSSearchCircleFragment) pagerAdapter.instantiateItem(mViewPager, 1);
        mSearchArticleFragment = (NSSearchArticleFragment) pagerAdapter.instantiateItem(mViewPager, 2);
        pagerAdapter.finishUpdate(mViewPager);
        // There are only three pages, so a limit of 3 keeps every tab alive and onPageSelected can
        // always reach each tab's list view.
        mViewPager.setOffscreenPageLimit(3);

        // Stays hidden until the box holds text; the text watcher switches it on and off.
        mClearTextIcon.setVisibility(View.GONE);

        mSearchEditText.addTextChangedListener(mTextWatcher);

        // Cancel hides the keyboard, then closes the host activity.
        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                mActivity.finish();
            }
        });

        // Pulls start disabled because tab 0 is shown first, and onPageSelected also keeps them
        // off on tab 0.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new NSRefreshListenerAdapter() {
            @Override
            public void onRefresh(NSTwinklingRefreshLayout refreshLayout) {
                // A pull-down restarts the current tab at page 1. Tab index maps to request type
                // as 0 to 2, 1 to 0 and 2 to 1. For example, on the articles tab (index 2) the
                // request asks for type 1, page 1.
                mCurrentIndex[mCurrentPageIndex] = 1;
                mShowProgress = false;
                String keyword = mSearchEditText.getText().toString().trim();
                Message message = new Message();
                NSSearchCircleAndArticleReqInfo searchCircleAndArticleReqInfo = new NSSearchCircleAndArticleReqInfo();
                searchCircleAndArticleReqInfo.setKeyword(keyword);
                searchCircleAndArticleReqInfo.setIndex(mCurrentIndex[mCurrentPageIndex]);
                int type = 2;
                if (mCurrentPageIndex == 1) {
                    type = 0;
                } else if (mCurrentPageIndex == 2) {
                    type = 1;
                }
                searchCircleAndArticleReqInfo.setType(type);
                message.obj = searchCircleAndArticleReqInfo;
                message.what = SEARCH_CIRCLE_AND_ARTICLE;
                sendHandlerMessage(message);
            }

            @Override
            public void onLoadMore(NSTwinklingRefreshLayout refreshLayout) {
                // Loads the next page for the current tab using the same tab-to-type mapping as
                // onRefresh. The keyword comes from the box as it is now, not from textSearched.
                mShowProgress = false;
                String keyword = mSearchEditText.getText().toString().trim();
                Message message = new Message();
                NSSearchCircleAndArticleReqInfo searchCircleAndArticleReqInfo = new NSSearchCircleAndArticleReqInfo();
                searchCircleAndArticleReqInfo.setKeyword(keyword);
                // Uses the page after the last one this tab loaded; mCurrentIndex is only moved
                // on by a successful response.
                searchCircleAndArticleReqInfo.setIndex(mCurrentIndex[mCurrentPageIndex]);
                int type = 2;
                if (mCurrentPageIndex == 1) {
                    type = 0;
                } else if (mCurrentPageIndex == 2) {
                    type = 1;
                }

                searchCircleAndArticleReqInfo.setType(type);
                message.obj = searchCircleAndArticleReqInfo;
                message.what = SEARCH_CIRCLE_AND_ARTICLE;
                sendHandlerMessage(message);
            }
        });

        // Focus and the keyboard go to the search box as soon as the view is built.
        mSearchEditText.requestFocus();
        showSoftInput(mSearchEditText);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text clears all three tabs at once and hides the clear icon. The delayed
            // search is still rescheduled, but searchRunnable does nothing when the text is empty.
            if (editable != null) {
                textSearched = editable.toString().trim();

                if (TextUtils.isEmpty(textSearched)) {
                    mClearTextIcon.setVisibility(View.GONE);
                    mSearchAllFragment.initData(null, null, "");
                    mSearchCommunityFragment.initData(null, "");
                    mSearchArticleFragment.initData(null, "");
                } else {
                    mClearTextIcon.setVisibility(View.VISIBLE);
                }

                // Without a handler no search is scheduled, although the text has already been
                // recorded.
                if (getHandler() == null) {
                    return;
                }

                // Each edit cancels the pending search and posts a new one 500 ms later. For
                // example, typing "a" and then "b" 200 ms later sends a single search for "ab",
                // about 700 ms after the first key.
                getHandler().removeCallbacks(searchRunnable);
                getHandler().postDelayed(searchRunnable, 500);
            }
        }
    };

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (getHandler() == null) {
                return;
            }

            // A new keyword resets every tab's page counter to 1 and asks for page 1 of type 2, so
            // a single reply fills all tabs.
            if (!TextUtils.isEmpty(textSearched)) {
                Arrays.fill(mCurrentIndex, 1);
                mShowProgress = true;
                Message message = new Message();
                NSSearchCircleAndArticleReqInfo searchCircleAndArticleReqInfo = new NSSearchCircleAndArticleReqInfo();
                searchCircleAndArticleReqInfo.setKeyword(textSearched);
                searchCircleAndArticleReqInfo.setIndex(1);
                searchCircleAndArticleReqInfo.setType(2);
                message.obj = searchCircleAndArticleReqInfo;
                message.what = SEARCH_CIRCLE_AND_ARTICLE;
                sendHandlerMessage(message);
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hideSoftInput();
        } else {
            mSearchEditText.requestFocus();
            showSoftInput(mSearchEditText);
        }
    }

    @Override
    public void onStop() {
        // The keyboard is hidden before the superclass stops the fragment.
        hideSoftInput();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Detaches the page listener added in initView, so the pager no longer calls into this
        // fragment after its view is gone.
        mViewPager.removeOnPageChangeListener(this);
        super.onDestroyView();
    }

    /**
     * Switches the pager to the given tab.
     */
    public void showPage(int index) {
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case SEARCH_CIRCLE_AND_ARTICLE:
                if (message.obj instanceof NSSearchCircleAndArticleReqInfo) {
                    NSSearchCircleAndArticleReqInfo searchCircleAndArticleReqInfo = (NSSearchCircleAndArticleReqInfo)message.obj;
                    NSSearchCircleAndArticleReqEvent searchCircleAndArticleReqEvent = new NSSearchCircleAndArticleReqEvent(searchCircleAndArticleReqInfo);
                    // The keyword, type and page are copied onto the response object, which comes
                    // back with the reply. The reply branch reads them from there rather than from
                    // this fragment's fields, which may have changed in the meantime.
                    searchCircleAndArticleReqEvent.setShowProgress(mShowProgress);
                    NSSearchCircleAndArticleRsp searchCircleAndArticleRsp = new NSSearchCircleAndArticleRsp();
                    searchCircleAndArticleRsp.setTextSearched(searchCircleAndArticleReqInfo.getKeyword());
                    searchCircleAndArticleRsp.setType(searchCircleAndArticleReqInfo.getType());
                    searchCircleAndArticleRsp.setIndex(searchCircleAndArticleReqInfo.getIndex());
                    sendHttpMsg(searchCircleAndArticleReqEvent, searchCircleAndArticleRsp);
                }
                break;
            case NSResponseMsg.Command_SEARCH_CIRCLE_AND_ARTICLE:
                if (message.obj instanceof NSSearchCircleAndArticleRsp) {
                    NSSearchCircleAndArticleRsp searchCircleAndArticleRsp = (NSSearchCircleAndArticleRsp)message.obj;
                    if (searchCircleAndArticleRsp.isOK()) {
                        NSSearchCircleAndArticleRspInfo searchCircleAndArticleRspInfo = searchCircleAndArticleRsp.getSearchCircleAndArticleRspInfo();
                        List<NSCircleInfo> circleInfoList = searchCircleAndArticleRspInfo.getCircles();
                        List<NSArticleInfo> articleInfoList = searchCircleAndArticleRspInfo.getArticles();
                        int type = searchCircleAndArticleRsp.getType();

                        // Page 1 replaces the tab data; later pages are appended. The page is
                        // the one this reply's request asked for, as a newer search may be under
                        // way.
                        if (searchCircleAndArticleRsp.getIndex() == 1) {
                            if (type == 0) {
                                // 圈子
                                mSearchCommunityFragment.initData(circleInfoList, searchCircleAndArticleRsp.getTextSearched());
                            } else if (type == 1) {
                                // 文章
                                mSearchArticleFragment.initData(articleInfoList, searchCircleAndArticleRsp.getTextSearched());
                            } else {
                                // 全部
                                mSearchCommunityFragment.initData(circleInfoList, searchCircleAndArticleRsp.getTextSearched());
                                mSearchArticleFragment.initData(articleInfoList, searchCircleAndArticleRsp.getTextSearched());
                                mSearchAllFragment.initData(articleInfoList, circleInfoList, searchCircleAndArticleRsp.getTextSearched());
                            }

                            mRefreshLayout.finishRefreshing();
                        } else {
                            // Later pages are appended only for type 0 (circles) and type 1
                            // (articles).
                            if (type == 0) {
                                // 圈子
                                mSearchCommunityFragment.addData(circleInfoList);
                            } else if (type == 1) {
                                // 文章
                                mSearchArticleFragment.addData(articleInfoList);
                            }

                            mRefreshLayout.finishLoadmore();
                        }

                        // Only successful responses advance the page, so a failed load-more
                        // retries the same page. Type 0 pages tab 1, type 1 tab 2, and type 2
                        // fills every tab.
                        if (type == 2) {
                            // For example, a type 2 reply for page 1 sets all three counters to 2,
                            // and a type 0 reply for page 2 sets mCurrentIndex[1] to 3.
                            Arrays.fill(mCurrentIndex, searchCircleAndArticleRsp.getIndex() + 1);
                        } else {
                            mCurrentIndex[type + 1] = searchCircleAndArticleRsp.getIndex() + 1;
                        }
                    } else {
                        // On failure the indicator matching the request is stopped: refreshing for
                        // page 1, load-more for later pages. The page counters stay where they
                        // were.
                        if (searchCircleAndArticleRsp.getIndex() == 1) {
                            mRefreshLayout.finishRefreshing();
                        } else {
                            mRefreshLayout.finishLoadmore();
                        }
                        // The server message is shown as a toast, or an empty string when there is
                        // none.
                        String resultMessage = searchCircleAndArticleRsp.getResultMessage();
                        resultMessage = NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage;
                        NSToast.show(resultMessage);
                    }
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R2.id.iv_clear_text)
    public void onViewClicked() {
        // Clearing the text goes through the text watcher, which hides this icon and empties all
        // tabs.
        mSearchEditText.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // While visible, the hint is set to true again on each resume, so logic tied to
        // setUserVisibleHint runs again.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tab 0 turns both pulls off. The other tabs get a new header and footer view each time
        // they are selected, with both pulls turned on.
        if (position == 0) {
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadmore(false);
        } else {
            NSProgressLayout headerView = new NSProgressLayout(mActivity);
            headerView.setColorSchemeColors(mActivity.getResources().getColor(R.color.ns_pull_to_refresh_color));
            NSLoadingView loadingView = new NSLoadingView(mActivity);
            mRefreshLayout.setHeaderView(headerView);
            mRefreshLayout.setBottomView(loadingView);
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadmore(true);
        }

        // Records the tab for the pull listeners, then points the refresh layout at that tab's
        // list by reading the list field of the tab fragment directly.
        mCurrentPageIndex = position;
        RecyclerView targetView = null;

        if (position == 0) {
            targetView = mSearchAllFragment.mCircleAndArticleListView;
        } else if (position == 1) {
            targetView = mSearchCommunityFragment.mCircleListView;
        } else {
            targetView = mSearchArticleFragment.mArticleListView;
        }

        mRefreshLayout.setTargetView(targetView);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Supplies the three tab fragments and their titles. getItem creates the fragment for a
     * position on the first call and returns the same one after that. Positions outside 0 to 2 get
     * null, but a getCount of 3 means the pager never asks for them.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        private NSSearchAllCircleAndArticleFragment mSearchAllFragment;
        private NSSearchCircleFragment mSearchCommunityFragment;
        private NSSearchArticleFragment mSearchArticleFragment;
        private Context mContext;

        PagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (mSearchAllFragment == null) {
                    mSearchAllFragment = new NSSearchAllCircleAndArticleFragment();
                }

                return mSearchAllFragment;
            } else if (position == 1) {
                if (mSearchCommunityFragment == null) {
                    mSearchCommunityFragment = new NSSearchCircleFragment();
                }

                return mSearchCommunityFragment;
            } else if (position == 2) {
                if (mSearchArticleFragment == null) {
                    mSearchArticleFragment = new NSSearchArticleFragment();
                }

                return mSearchArticleFragment;
            }

            return null;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return mContext.getString(R.string.ns_moments_all);
                case 1:
                    return mContext.getString(R.string.ns_moments_communities);
                case 2:
                    return mContext.getString(R.string.ns_moments_articles);
                default:
                    // Unknown positions fall back to the "all" title.
                    return mContext.getString(R.string.ns_moments_all);

            }
        }
    }
}
