/*
 * Searches members on the server as the user types and shows the matches for picking in the
 * contact selector. Text changes are debounced through the fragment handler into searchMember,
 * which asks for 100 members per page. setData adds each page to searchedContacts, and updateView
 * turns those members into list items. Check states come from the host activity's current
 * selection and the selector parameters it supplies, with ignored, fixed and superior contacts
 * handled specially. Every selection change is passed back to the host, so the host must implement
 * ContactSelectorActivityInteractor before onCreate runs.
 */
package com.obvivex.tordara.contact.fragment;

import android.content.Context;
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

import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;
import com.obvivex.tordara.base.rx.NSObserver;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactSelectorSearchAdapter;
import com.obvivex.tordara.contact.adapter.data.NSPersonData;
import com.obvivex.tordara.contact.adapter.interactor.ContactSelectorActivityInteractor;
import com.obvivex.tordara.contact.model.NSSearchMemberReqInfo;
import com.obvivex.tordara.contact.model.NSSearchMemberRspInfo;
import com.obvivex.tordara.contact.req.NSSearchMemberReqEvent;
import com.obvivex.tordara.contact.rsp.NSSearchMemberRsp;
import com.obvivex.tordara.contact.util.NSContactUtil;
import com.obvivex.tordara.refreshlayout.Footer.NSLoadingView;
import com.obvivex.tordara.refreshlayout.NSRefreshListenerAdapter;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;
import com.obvivex.tordara.refreshlayout.header.progresslayout.NSProgressLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class NSContactSelectorSearchFragment extends NSBaseBackFragment implements NSContactSelectorSearchAdapter
        .OnActionListener {
    private static final int PAGE_SIZE = 100;//每页数量
    private static final int SLOP = 500;//延迟搜索

    private NSSearchEditText searchView;
    private ImageView clearText;
    private NSTwinklingRefreshLayout refreshLayout;
    private View cancelView;
    private RecyclerView recyclerView;
    private NSContactSelectorSearchAdapter adapter;
    private RelativeLayout emptyView;
    /**
     * Subscription of the latest search; it is disposed before each new search, so an older
     * response can no longer deliver results over newer ones.
     */
    private Disposable searchRequest;
    /**
     * Page number sent as the request's from value; set to 1 for a fresh search and advanced after
     * each successful response.
     */
    private int currentPage;
    /**
     * Trimmed search box text, read when the debounced search runs and passed to the adapter with
     * every list.
     */
    private String mTextSearched;

    //selector 参数
    private NSContactSelectorParam selectorParam;
    private ContactSelectorActivityInteractor activityInteractor;

    /**
     * Raw members from all pages loaded for the current text, kept so the list can be rebuilt with
     * fresh check states; ignored contacts are dropped only when items are built.
     */
    private List<NSMemberInfo> searchedContacts = new ArrayList<>();

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming means input of only spaces counts as empty and clears the results instead
            // of querying.
            mTextSearched = s.toString().trim();
            if (TextUtils.isEmpty(mTextSearched)) {
                clearText.setVisibility(View.GONE);
            } else {
                clearText.setVisibility(View.VISIBLE);
            }
            if (getHandler() != null) {
                // Removing the pending search before reposting restarts the 500 ms delay, so
                // typing "ab" quickly runs one search, 500 ms after the b.
                getHandler().removeCallbacks(mRunnable);
                getHandler().postDelayed(mRunnable, SLOP);
            }
        }
    };

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (getHandler() == null) {
                return;
            }
            // A typed change always starts again from page one.
            searchMember(false);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host supplies the selector parameters and the shared selection; without it onCreate
        // could not read selectorParam, so attaching is rejected here.
        if (!(context instanceof ContactSelectorActivityInteractor)) {
            throw new IllegalStateException(getClass().getName() + " " +
                    "MUST implement ContactSelectorCallback.");
        }
        this.activityInteractor = (ContactSelectorActivityInteractor) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityInteractor = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on onAttach having set activityInteractor, which the fragment lifecycle runs
        // before onCreate.
        this.selectorParam = activityInteractor.getSelectorParam();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View layout = inflater.inflate(R.layout.ns_contact_fragment_contact_selector_search, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.rv_items);
        searchView = (NSSearchEditText) layout.findViewById(R.id.et_search);
        clearText = (ImageView) layout.findViewById(R.id.iv_clear_text);
        emptyView = (RelativeLayout) layout.findViewById(R.id.rl_no_search_result);
        refreshLayout = (NSTwinklingRefreshLayout) layout.findViewById(R.id.refresh_layout);
        cancelView = layout.findViewById(R.id.tv_cancel);
        return attachToSwipeBack(layout);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new NSContactSelectorSearchAdapter();
        // Multi-select comes from the same parameters that updateView uses to decide check states.
        adapter.setMultiSelect(selectorParam.isMultiMode());
        adapter.setListener(this);
        // The watermark applies only when the login policies exist and enable it.
        if (NSGlobalSet.getLoginInfo().getPolicies() != null && NSGlobalSet.getLoginInfo().getPolicies()
                .isContactWatermarkEnabled()) {
            //选择了要显示水印droble  遮盖到rv
            NSGlobal.getInstance().setWaterMarkDrawable(recyclerView);
            //设置显示水印
            adapter.setShowWatermark(true);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //搜索控件
        searchView.setTipString(getString(R.string.ns_contact_search_contact));
        searchView.addTextChangedListener(textWatcher);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard; the query is already scheduled by the
                // text watcher, and the true return consumes the action.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    NSKeyboardUtil.closeKeyboard(mActivity);
                    return true;
                }
                return false;
            }
        });
        //清空搜索框内容
        clearText.setVisibility(View.GONE);
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the watcher, so after the delay searchMember takes its
                // empty branch and empties the list.
                searchView.setText("");
            }
        });

        //点击取消按钮，不选择关闭搜索页面
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFragment();
            }
        });

        NSProgressLayout progressLayout = new NSProgressLayout(mActivity);
        progressLayout.setColorSchemeColors(mActivity.getResources().getColor(R.color.ns_pull_to_refresh_color));
        NSLoadingView loadingView = new NSLoadingView(mActivity);
        refreshLayout.setHeaderView(progressLayout);
        refreshLayout.setBottomView(loadingView);
        // Pull down repeats the query from page one; pull up fetches the next page into the same
        // list.
        refreshLayout.setOnRefreshListener(new NSRefreshListenerAdapter() {
            @Override
            public void onRefresh(NSTwinklingRefreshLayout refreshLayout) {
                searchMember(false);
            }

            @Override
            public void onLoadMore(NSTwinklingRefreshLayout refreshLayout) {
                searchMember(true);
            }
        });

        searchView.requestFocus();
        showSoftInput(searchView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Rebuilds from the cached results without a request, so check marks follow selections
            // made in other screens while this one was hidden.
            updateView(searchedContacts);
        }
    }

    /**
     * 搜索联系人
     */
    private void searchMember(final boolean isloadMore) {
        if (searchRequest != null && !searchRequest.isDisposed()) {
            searchRequest.dispose();
        }
        // Empty text never reaches the server; the else branch resets the list instead.
        if (!TextUtils.isEmpty(mTextSearched)) {
            if (!isloadMore) {
                currentPage = 1;
            }
            NSSearchMemberReqInfo reqInfo = new NSSearchMemberReqInfo();
            reqInfo.setCondition(mTextSearched);
            reqInfo.setLimit(PAGE_SIZE);
            reqInfo.setFrom(currentPage);
            NSSearchMemberReqEvent requestEvent = new NSSearchMemberReqEvent(reqInfo);
            searchRequest = NSHttpHandler.getInstance().request(requestEvent, new NSSearchMemberRsp(), mActivity)
                    .compose(this.<NSSearchMemberRsp>bindToDestroy()).subscribeWith(new NSObserver<NSSearchMemberRsp>() {
                        @Override
                        public void onNext(NSSearchMemberRsp rsp) {
                            NSSearchMemberRspInfo rspInfo = rsp.getSearchMemberRspInfo();
                            // A missing body or member list counts as no results, which on a fresh
                            // search empties the list.
                            if (rspInfo == null || rspInfo.getMembers() == null) {
                                setData(null, isloadMore);
                            } else {
                                List<NSMemberInfo> list = rspInfo.getMembers();
                                setData(list, isloadMore);
                            }
                           // Advanced only on success: after page 1 loads, a load more asks for
                           // page 2. A failed load more leaves the number unchanged, so a retry
                           // asks for the same page.
                           currentPage++;

                            // Whichever indicator started this search is stopped, here on success
                            // and below on error.
                            if (isloadMore) {
                                refreshLayout.finishLoadmore();
                            } else {
                                refreshLayout.finishRefreshing();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            if (isloadMore) {
                                refreshLayout.finishLoadmore();
                            } else {
                                refreshLayout.finishRefreshing();
                            }
                        }
                    });
        } else {
            // Clears the cache too, so showing the fragment again brings back no old matches; the
            // no-result view stays hidden because nothing was searched.
            searchedContacts.clear();
            adapter.setData(null, "");
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (isloadMore) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishRefreshing();
            }
        }
    }

    /**
     * 设置数据源
     *
     * @param contactInfos 联系人列表
     * @param isloadMore   是否为加载更多
     */
    private void setData(final List<NSMemberInfo> contactInfos, final boolean isloadMore) {
        // A fresh search replaces the cache, while load more appends: pages of 100 and then 37
        // members give 137.
        if (!isloadMore) {
            searchedContacts.clear();
        }
        if (contactInfos != null && contactInfos.size() > 0) {
            searchedContacts.addAll(contactInfos);
        }

        List<NSPersonData> list = updateView(searchedContacts);
        // The choice rests on the built items, which leave out ignored contacts, so a page holding
        // only ignored members still shows the no-result view.
        if (list.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // Only a full page of 100 raw members enables load more; 37 members, an empty page or null
        // turn it off.
        if (contactInfos != null && contactInfos.size() == PAGE_SIZE) {//不足一页，没有更多
            refreshLayout.setEnableLoadmore(true);
        } else {
            refreshLayout.setEnableLoadmore(false);
        }
    }

    /**
     * Builds adapter items in member order and returns them, so setData can choose between the
     * list and the empty view.
     */
    private List<NSPersonData> updateView(List<NSMemberInfo> contacts) {
        List<NSPersonData> list = new ArrayList<>();
        if (contacts != null && contacts.size() > 0) {
            // Read from the host on every rebuild, so check marks follow the shared selection.
            Set<NSMemberInfo> selectedContacts = activityInteractor.getSelectedContacts();
            for (NSMemberInfo contact : contacts) {
                // Ignored contacts get no item at all.
                if (NSContactUtil.contains(selectorParam.getIgnoredContacts(), contact)) {
                    continue;
                }

                NSPersonData personData = new NSPersonData(contact);
                // Admins are marked superior only when superior mode is on, in single mode as well
                // as multi mode.
                boolean isSuperior = selectorParam.isSuperiorMode() && NSContactUtil.isAdmin(contact);
                personData.setSuperior(isSuperior);
                // In single-select mode only the superior flag is set, and check state keeps the
                // item defaults.
                if (selectorParam.isMultiMode()) {
                    // With an empty shared selection setChecked is not called, and the item keeps
                    // its default.
                    if (selectedContacts.size() > 0) {
                        personData.setChecked(selectedContacts.contains(contact));
                    }
                    // A fixed selection overrides the shared set, leaving the item checked and
                    // locked.
                    if (NSContactUtil.contains(selectorParam.getFixedSelectedContacts(), contact)) {
                        personData.setChecked(true);
                        personData.setCheckable(false);
                    }
                    // This rule is applied last, so a superior contact ends up unchecked and
                    // locked even when it is also fixed.
                    if (personData.isSuperior()) {
                        personData.setChecked(false);
                        personData.setCheckable(false);
                    }
                }
                list.add(personData);
            }
        }
        // The search text goes with the items even when the list is empty.
        adapter.setData(list, mTextSearched);
        return list;
    }

    @Override
    public void onContactSelectChanged(NSPersonData personData) {
        // Reports a change to one member with no departments; the host holds the selection.
        activityInteractor.onSelectChanged(Collections.singletonList(personData.getMemberInfo()), null,
                personData.isChecked());
    }

    @Override
    public void onContactSelectComplete(NSPersonData personData) {
        // Completion for the single contact that was tapped, handled by the host.
        activityInteractor.onSelectComplete(personData.getMemberInfo());
    }
}
