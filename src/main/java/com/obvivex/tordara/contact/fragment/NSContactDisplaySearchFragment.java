/*
 * Searches members by the text typed into the search box and shows the results in pages. Each text
 * change schedules mRunnable on the fragment's handler 500 ms later and replaces any run still
 * pending, so only the last edit in a burst triggers searchMember(false). Pull-to-refresh requests
 * the first page again and load-more requests the next page. Replies are gathered in
 * searchedContacts, wrapped as person rows and handed to the adapter together with the query text.
 * A new request disposes any request still running, and load-more stays enabled only while the
 * last reply filled a whole page. Tapping a result opens the member-info activity.
 */
package com.obvivex.tordara.contact.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvivex.tordara.base.bean.NSContactMemberBundleInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.rx.NSObserver;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactDisplaySearchAdapter;
import com.obvivex.tordara.contact.adapter.data.NSPersonData;
import com.obvivex.tordara.contact.model.NSSearchMemberReqInfo;
import com.obvivex.tordara.contact.model.NSSearchMemberRspInfo;
import com.obvivex.tordara.contact.req.NSSearchMemberReqEvent;
import com.obvivex.tordara.contact.rsp.NSSearchMemberRsp;
import com.obvivex.tordara.refreshlayout.Footer.NSLoadingView;
import com.obvivex.tordara.refreshlayout.NSRefreshListenerAdapter;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;
import com.obvivex.tordara.refreshlayout.header.progresslayout.NSProgressLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 通讯录搜索界面
 */
public class NSContactDisplaySearchFragment extends NSBaseBackFragment implements NSContactDisplaySearchAdapter.OnActionListener {

    /**
     * Number of members asked for per request. A reply of exactly this many means more may follow,
     * so load-more is enabled.
     */
    private final static int PAGE_SIZE = 100;
    /**
     * Debounce delay in milliseconds between the last text change and the search.
     */
    private final static int SLOP = 500;
    private RecyclerView recyclerView;
    private ImageView clearText;
    private NSSearchEditText searchView;
    private View cancelView;
    private RelativeLayout emptyView;
    private NSTwinklingRefreshLayout refreshLayout;

    private NSContactDisplaySearchAdapter adapter;

    /**
     * All rows shown so far. The list is cleared on a fresh search or an empty query, and each
     * load-more reply appends to it.
     */
    private List<NSMemberInfo> searchedContacts =new ArrayList<>();

    /**
     * Trimmed search text. The text watcher writes it and the delayed search reads it when it
     * runs, so the request always uses the latest text.
     */
    private String mTextSearched;
    /**
     * Handle of the request in flight, kept so that a newer search can dispose it before its reply
     * arrives.
     */
    private Disposable searchRequest;

    /**
     * Page number sent as the request's from value. It is reset to 1 for a fresh search and
     * incremented after each reply; for example, the first search sends 1, then load-more sends 2,
     * then 3.
     */
    private int currentPage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_contact_fragment_contact_display_search, container, false);
        //初始化ui
        recyclerView = view.findViewById(R.id.rv_items);
        searchView = view.findViewById(R.id.et_search);
        clearText = view.findViewById(R.id.iv_clear_text);
        emptyView = view.findViewById(R.id.rl_no_search_result);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        cancelView = view.findViewById(R.id.tv_cancel);
        return attachToSwipeBack(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new NSContactDisplaySearchAdapter();
        adapter.setListener(this);
        boolean isContactWatermarkEnabled = NSGlobalSet.getLoginInfo().getPolicies() != null && NSGlobalSet.getLoginInfo().getPolicies().isContactWatermarkEnabled();
        if(isContactWatermarkEnabled) {
            NSGlobal.getInstance().setWaterMarkDrawable(recyclerView);
            adapter.setShowWatermark(true);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        searchView.setTipString(getString(R.string.ns_contact_search_contact));
        searchView.addTextChangedListener(textWatcher);
        //按搜索键时隐藏键盘
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the search action, which just closes the keyboard;
                // searching itself is driven by the text watcher.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    NSKeyboardUtil.closeKeyboard(mActivity);
                    return true;
                }
                return false;
            }
        });
        // Hidden until the watcher sees non-empty text.
        clearText.setVisibility(View.GONE);
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which schedules a search with empty text
                // and so clears the results.
                searchView.setText("");
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });

        // Header and footer views that the refresh layout shows while a refresh or a load-more is
        // running; every path through searchMember finishes the one that was started.
        NSProgressLayout headerView = new NSProgressLayout(mActivity);
        headerView.setColorSchemeColors(mActivity.getResources().getColor(R.color.ns_pull_to_refresh_color));
        NSLoadingView footerView = new NSLoadingView(mActivity);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(footerView);
        refreshLayout.setOnRefreshListener(new NSRefreshListenerAdapter() {
            @Override
            public void onRefresh(NSTwinklingRefreshLayout refreshLayout) {
                // 下拉刷新
                searchMember(false);
            }

            @Override
            public void onLoadMore(NSTwinklingRefreshLayout refreshLayout) {
                //加载更多
                searchMember(true);
            }
        });

        // Focus and the soft keyboard are given on entry so typing can start at once.
        searchView.requestFocus();
        showSoftInput(searchView);

    }

    private void searchMember(boolean isloadMore){
        // Disposing the previous request drops its reply, so a slow reply for an older query
        // cannot overwrite newer results.
        if(searchRequest != null && !searchRequest.isDisposed()){
            searchRequest.dispose();
        }
        if (!TextUtils.isEmpty(mTextSearched)) {

            // Load-more keeps currentPage as the last reply left it, so it asks for the following
            // page.
            if(!isloadMore){
                currentPage = 1;
            }
            //开始搜索
            NSSearchMemberReqInfo searchMemberReqInfo =new NSSearchMemberReqInfo();
            searchMemberReqInfo.setCondition(mTextSearched);
            searchMemberReqInfo.setLimit(PAGE_SIZE);
            searchMemberReqInfo.setFrom(currentPage);

            NSSearchMemberReqEvent req =new NSSearchMemberReqEvent(searchMemberReqInfo);
            searchRequest = NSHttpHandler.getInstance().request(req, new NSSearchMemberRsp(), mActivity)
                    .compose(bindToDestroy())

                    .subscribeWith(new NSObserver<NSSearchMemberRsp>() {
                        @Override
                        public void onNext(NSSearchMemberRsp rsp) {
                            NSSearchMemberRspInfo searchMemberRspInfo = rsp.getSearchMemberRspInfo();
                            // A reply without member info counts as zero members: a fresh search
                            // then shows the empty view, and a load-more keeps the rows already
                            // shown.
                            if(searchMemberRspInfo != null && searchMemberRspInfo.getMembers() != null){
                                setData(searchMemberRspInfo.getMembers(),isloadMore);
                            } else {
                                setData(null,isloadMore);
                            }
                            // Incremented even after an empty page; setData has then disabled
                            // load-more, so no further page is requested.
                            currentPage ++;
                            if(isloadMore){
                                refreshLayout.finishLoadmore();
                            }else{
                                refreshLayout.finishRefreshing();
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            // On failure only the spinner is stopped; the rows, the page number
                            // and the load-more state stay as they were.
                            super.onError(e);
                            if(isloadMore){
                                refreshLayout.finishLoadmore();
                            }else{
                                refreshLayout.finishRefreshing();
                            }
                        }
                    });
        }else{
            // With an empty query the list is cleared, and neither results nor the no-result view
            // is shown. The spinner is still finished, since a pull may have started it.
            searchedContacts.clear();
            // search text is empty
            adapter.setData(null,"");
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if(isloadMore){
                refreshLayout.finishLoadmore();
            }else{
                refreshLayout.finishRefreshing();
            }
        }
    }
    /**
     * Merges a reply into searchedContacts, then redraws and sets the empty view and paging. With
     * PAGE_SIZE 100, a fresh reply of 100 members shows 100 rows and enables load-more. A
     * following load-more of 40 makes 140 rows and disables it, and a fresh reply of 0 clears the
     * rows and shows the empty view.
     */
    private void setData(List<NSMemberInfo> searchMembers,boolean isloadMore){
        if(!isloadMore){
            //清空数据
            searchedContacts.clear();
        }
        if(searchMembers != null && searchMembers.size() > 0){
            //添加数据
            searchedContacts.addAll(searchMembers);
        }
        updateView(searchedContacts);
        //设置空白页
        if(searchedContacts.size() <=0 ){
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        //设置分页
        if(searchMembers != null && searchMembers.size() == PAGE_SIZE){
            refreshLayout.setEnableLoadmore(true);
        }else{
            refreshLayout.setEnableLoadmore(false);
        }
    }

    /**
     * Rebuilds every row from the full list, in list order, each time it runs, and passes
     * mTextSearched to the adapter with the rows.
     */
    private void updateView(List<NSMemberInfo> searchContacts){

        List<NSPersonData> searchContactList = new ArrayList<>();
        if(null != searchContacts && searchContacts.size() > 0) {
            for (NSMemberInfo searchContactInfo : searchContacts) {
                NSPersonData searchContactData = new NSPersonData(searchContactInfo);
                searchContactList.add(searchContactData);
            }
        }
        adapter.setData(searchContactList,mTextSearched);
    }

    @Override
    public void onContactClicked(NSMemberInfo member) {
        // The member-info page is opened by route with the member's login id, IM account and
        // username.
        NSContactMemberBundleInfo bundleInfo =new NSContactMemberBundleInfo(member.getLoginId(),member.getImAccount());
        bundleInfo.setUsername(member.getUsername());

        NSRouter.navigateToActivity(mActivity, "/contact/tordara/contact/member_info/activity",bundleInfo);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed, so text made only of spaces counts as empty and clears the results instead
            // of searching.
            mTextSearched = s.toString().trim();
            if (TextUtils.isEmpty(mTextSearched)) {
                clearText.setVisibility(View.GONE);
            } else {
                clearText.setVisibility(View.VISIBLE);
            }
            // Without a handler, no search is scheduled for this edit.
            if (getHandler() != null) {
                getHandler().removeCallbacks(mRunnable);
                //500毫秒延迟搜索，取消之前搜索
               getHandler().postDelayed(mRunnable,SLOP);
            }
        }
    };
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The handler is checked again because the run happens SLOP ms after it was posted.
            if (getHandler() == null){
                return;
            }
            searchMember(false);
        }
    };
}
