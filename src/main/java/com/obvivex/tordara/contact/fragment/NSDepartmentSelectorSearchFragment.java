/*
 * Drives a department search page inside a selector flow: text typed into the search box is
 * debounced, sent to the server as a paged request, and the returned departments are shown with
 * their selection state. The host activity must implement DepartmentSelectorActivityInteractor. It
 * supplies the selector parameters and the shared set of selected departments, and it receives
 * every check or uncheck from the adapter. Results build up in searchedDepartments across pages,
 * and each change rebuilds the adapter rows from that list. Pull-to-refresh restarts at page one,
 * and load-more requests the next page.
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

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.searchdepartment.NSSearchDepartmentReq;
import com.obvivex.tordara.base.net.searchdepartment.NSSearchDepartmentReqInfo;
import com.obvivex.tordara.base.net.searchdepartment.NSSearchDepartmentRsp;
import com.obvivex.tordara.base.net.searchdepartment.NSSearchDepartmentRspInfo;
import com.obvivex.tordara.base.router.navigator.NSDepartmentSelectorParam;
import com.obvivex.tordara.base.rx.NSObserver;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSDepartmentSelectorSearchAdapter;
import com.obvivex.tordara.contact.adapter.data.NSDepartmentData;
import com.obvivex.tordara.contact.adapter.interactor.DepartmentSelectorActivityInteractor;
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

//搜索部门

public class NSDepartmentSelectorSearchFragment extends NSBaseBackFragment implements NSDepartmentSelectorSearchAdapter.OnActionListener {
    private RecyclerView recyclerView;
    private ImageView clearText;
    private NSSearchEditText searchView;
    /**
     * The in-flight search request. It is disposed before each new search so that an older query's
     * response cannot overwrite newer results.
     */
    private Disposable mSearchRequest;
    private RelativeLayout emptyView;
    private NSTwinklingRefreshLayout refreshLayout;
    private View cancelView;
    private NSDepartmentSelectorParam selectorParam;
    private DepartmentSelectorActivityInteractor activityInteractor;
    private NSDepartmentSelectorSearchAdapter adapter;

    /**
     * Page number sent as the request's "from". A fresh search resets it to 1, and each successful
     * response moves it forward by one, so a load-more asks for the page after the last one
     * received.
     */
    private int currentPage;
    /**
     * Every department received for the current query across all loaded pages, before the ignored
     * ones are filtered out. It is cleared on a fresh search or an empty query.
     */
    private List<NSDepartmentInfo> searchedDepartments = new ArrayList<>();

    /**
     * Also the test for whether more pages exist: load-more stays enabled only when a response
     * holds exactly this many items.
     */
    private static final int PAGE_SIZE = 100;

    /**
     * Debounce delay in milliseconds between the last text change and the search it triggers.
     */
    private static final int SLOP = 500;

    /**
     * Trimmed search text, updated on every edit. An empty value makes searchMember clear the
     * results instead of calling the server.
     */
    private String mTextSearched;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity is the only source of selection state and parameters, so attaching to
        // any other context fails at once instead of failing later on a null.
        if (context instanceof DepartmentSelectorActivityInteractor) {
            this.activityInteractor = (DepartmentSelectorActivityInteractor) context;
        } else {
            throw new IllegalStateException(this.getClass().getName() + " MUST implement DepartmentSelectorCallback.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        this.activityInteractor = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on onAttach having already set activityInteractor, which the fragment lifecycle
        // guarantees before onCreate.
        this.selectorParam = this.activityInteractor.getSelectorParam();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ns_contact_fragment_department_selector_search, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_items);
        searchView = (NSSearchEditText) view.findViewById(R.id.et_search);
        clearText = (ImageView) view.findViewById(R.id.iv_clear_text);
        emptyView = (RelativeLayout) view.findViewById(R.id.rl_no_search_result);
        refreshLayout = (NSTwinklingRefreshLayout) view.findViewById(R.id.refresh_layout);
        cancelView = view.findViewById(R.id.tv_cancel);

        return attachToSwipeBack(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new NSDepartmentSelectorSearchAdapter();
        adapter.setMultiSelect(this.selectorParam.isMultiMode());
        adapter.setListener(this);

        // Both the list background and the adapter get the watermark only when the login policies
        // exist and enable it. Otherwise neither is changed.
        if (NSGlobalSet.getLoginInfo().getPolicies() != null) {
            if (NSGlobalSet.getLoginInfo().getPolicies().isContactWatermarkEnabled()) {
                NSGlobal.getInstance().setWaterMarkDrawable(recyclerView);
                adapter.setShowWatermark(true);
            }
        }

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        searchView.setTipString(getString(R.string.ns_contact_search_department));
        searchView.addTextChangedListener(textWatcher);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search key only hides the keyboard and consumes the event. The search itself
                // is started by the text watcher's debounce.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    NSKeyboardUtil.closeKeyboard(mActivity);
                    return true;
                }
                return false;
            }
        });

        clearText.setVisibility(View.GONE);
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text goes through the text watcher, which hides this button and
                // schedules an empty-query search that empties the list.
                searchView.setText("");
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFragment();
            }
        });

        //下拉刷新
        final NSProgressLayout headerView = new NSProgressLayout(mActivity);
        headerView.setColorSchemeColors(mActivity.getResources().getColor(R.color.ns_pull_to_refresh_color));

        //加载更多布局
        final NSLoadingView bottomView = new NSLoadingView(mActivity);

        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(bottomView);

        refreshLayout.setOnRefreshListener(new NSRefreshListenerAdapter() {
            @Override
            public void onRefresh(NSTwinklingRefreshLayout refreshLayout) {
                // Both refresh paths reuse searchMember. The flag decides whether page numbering
                // restarts and whether results replace or extend the list.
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
            // Rebuilds rows from the cached results when the page is shown again, so check marks
            // reflect the interactor's selection as it stands now.
            updateView(this.searchedDepartments);
        }
    }

    /**
     * 搜索
     *
     * @param isloadMore 是否加载更多
     */
    private void searchMember(final boolean isloadMore) {
        // Runs on every refresh, load-more and debounced text change.
        if (mSearchRequest != null && !mSearchRequest.isDisposed()) {
            mSearchRequest.dispose();
        }

        // A non-empty query goes to the server. An empty one clears the list locally, and the
        // spinner still has to be stopped in both branches.
        if (!TextUtils.isEmpty(mTextSearched)) {
            if (!isloadMore) {
                currentPage = 1;
            }
            NSSearchDepartmentReqInfo departmentReqInfo = new NSSearchDepartmentReqInfo();
            departmentReqInfo.condition = mTextSearched;
            departmentReqInfo.from = currentPage;
            departmentReqInfo.limit = PAGE_SIZE;
            NSSearchDepartmentReq departmentReq = new NSSearchDepartmentReq(departmentReqInfo);
            mSearchRequest = NSHttpHandler.getInstance().request(departmentReq, new NSSearchDepartmentRsp(), mActivity)
                    .compose(this.<NSSearchDepartmentRsp>bindToDestroy())
                    .subscribeWith(new NSObserver<NSSearchDepartmentRsp>() {
                        @Override
                        public void onNext(NSSearchDepartmentRsp searchDepartmentRsp) {
                            NSSearchDepartmentRspInfo rspInfo = searchDepartmentRsp.info;
                            if (rspInfo != null && rspInfo.departments != null) {
                                // A missing info or departments field is passed on as null.
                                // setData then treats it as an empty page: on a fresh search the
                                // list empties and load-more is turned off.
                                setData(rspInfo.departments, isloadMore);
                            } else {
                                setData(null, isloadMore);
                            }
                            // Advances the page only after a response arrives. For example, a
                            // first search sends from=1 and leaves currentPage at 2, so the next
                            // load-more sends from=2.
                            currentPage++;
                            if (isloadMore) {
                                refreshLayout.finishLoadmore();
                            } else {
                                refreshLayout.finishRefreshing();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the list and currentPage stay unchanged. Only the
                            // matching refresh or load-more indicator is finished, so a retry asks
                            // for the same page again.
                            super.onError(e);
                            if (isloadMore) {
                                refreshLayout.finishLoadmore();
                            } else {
                                refreshLayout.finishRefreshing();
                            }
                        }
                    });
        } else {
            this.searchedDepartments.clear();
            this.adapter.setData(null, "");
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
     * 设置搜索结果
     *
     * @param departments 存放数据的集合
     * @param isloadMore  是否加载更多
     */
    private void setData(List<NSDepartmentInfo> departments, boolean isloadMore) {
        // A fresh search replaces the accumulated results, and a load-more appends to them.
        if (!isloadMore) {
            this.searchedDepartments.clear();
        }

        if (departments != null && departments.size() > 0) {
            this.searchedDepartments.addAll(departments);
        }

        // The empty view depends on the rows left after filtering, not on the raw count. A page
        // whose departments are all ignored therefore still shows the empty view.
        List<NSDepartmentData> datas = updateView(this.searchedDepartments);
        if (datas.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // A full page of 100 suggests more may follow. Any shorter page, or null, disables
        // load-more until the next fresh search.
        if (departments != null && departments.size() == PAGE_SIZE) {
            refreshLayout.setEnableLoadmore(true);
        } else {
            refreshLayout.setEnableLoadmore(false);
        }
    }

    /**
     * Builds adapter rows from the given departments and pushes them to the adapter with the
     * query, then returns the rows so the caller can judge emptiness. Departments in the ignored
     * list are skipped. The rest are checked if the shared selection set holds them. Fixed
     * departments are always checked and cannot be toggled, and that override is applied last.
     */
    private List<NSDepartmentData> updateView(List<NSDepartmentInfo> departments) {
        List<NSDepartmentData> while_list_datas = new ArrayList<>();
        if (departments != null && departments.size() > 0) {
            //以下标记已选择部门
            Set<NSDepartmentInfo> selectedDepartments = this.activityInteractor.getSelectedDepartments();

            for (NSDepartmentInfo department : departments) {
                if (NSContactUtil.contains(this.selectorParam.getIgnoredDepartments(), department)) {
                    continue;
                }
                NSDepartmentData departmentData = new NSDepartmentData(department);
                // An empty selection set leaves each row in its default state instead of running a
                // contains check for every row.
                if (selectedDepartments.size() > 0) {
                    departmentData.setChecked(selectedDepartments.contains(department));
                }

                // 固定已选择部门，不允许增加或删除
                if (NSContactUtil.contains(this.selectorParam.getFixedSelectedDepartments(), department)) {
                    departmentData.setChecked(true);
                    departmentData.setCheckable(false);
                }

                while_list_datas.add(departmentData);
            }
        }
        this.adapter.setData(while_list_datas, mTextSearched);
        return while_list_datas;
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is trimmed, so input made only of spaces counts as empty and clears the
            // results.
            mTextSearched = s.toString().trim();
            if (TextUtils.isEmpty(mTextSearched)) {
                clearText.setVisibility(View.GONE);
            } else {
                clearText.setVisibility(View.VISIBLE);
            }
            // Removing the pending runnable before posting again restarts the 500 ms timer on each
            // edit. Only the last change in a burst of typing triggers a request.
            if (getHandler() != null) {
                getHandler().removeCallbacks(mRunnable);
                getHandler().postDelayed(mRunnable, SLOP);
            }
        }
    };

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The handler is checked again when the runnable fires, so no search starts if it has
            // gone away in the meantime.
            if (getHandler() == null) return;
            searchMember(false);
        }
    };

    @Override
    public void onDepartmentSelectChanged(NSDepartmentData data) {
        // Each toggle is reported to the host as a one-element list together with its new checked
        // state. The shared selection set is kept by the host, not by this fragment.
        this.activityInteractor.onSelectChanged(Collections.singletonList(data.getDepartmentInfo()), data.isChecked());
    }

    @Override
    public void onDepartmentSelectUpdate(NSDepartmentData data) {
        this.activityInteractor.onSelectUpdate(data.getDepartmentInfo(), data.isChecked());
    }

    @Override
    public boolean checkMaxSelection(int want) {
        // Rejects a change that would push the shared selection past the limit. For example, with
        // 8 selected and a maximum of 10, want=3 gives 11 > 10, so a toast appears and false is
        // returned.
        if (this.activityInteractor.getSelectedDepartments().size() + want > this.selectorParam.getMaxSelection()) {
            NSToast.show(getString(R.string.ns_contact_hint_too_many_departments, this.selectorParam.getMaxSelection()));
            return false;
        }
        return true;
    }
}
