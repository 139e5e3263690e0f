/*
 * Shows one level of a department tree for picking departments, and pushes a new page each time
 * the user opens a child department. Each page fetches its child departments by id, then builds a
 * mixed row list for the adapter: search bar, breadcrumb path, an optional select-all row and the
 * department rows. The host activity must implement DepartmentSelectorActivityInteractor. It
 * supplies the selector parameters and holds the selected set across all pages, while pages report
 * check changes to it and check the selection limit against it. Breadcrumb clicks pop pages off
 * the back stack, and the id "-1" marks the top-level page.
 */
package com.obvivex.tordara.contact.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.getcontact.bean.NSGetContactReqInfo;
import com.obvivex.tordara.base.net.getcontact.bean.NSGetContactRspInfo;
import com.obvivex.tordara.base.net.getcontact.req.NSGetContactReqEvent;
import com.obvivex.tordara.base.net.getcontact.rsp.NSGetContactRsp;
import com.obvivex.tordara.base.router.navigator.NSDepartmentSelectorParam;
import com.obvivex.tordara.base.rx.NSObserver;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSDepartmentSelectorPageAdapter;
import com.obvivex.tordara.contact.adapter.data.NSBreadcrumbsData;
import com.obvivex.tordara.contact.adapter.data.NSDepartmentData;
import com.obvivex.tordara.contact.adapter.data.NSSearchBarData;
import com.obvivex.tordara.contact.adapter.data.NSSelectAllData;
import com.obvivex.tordara.contact.adapter.interactor.DepartmentSelectorActivityInteractor;
import com.obvivex.tordara.contact.util.NSContactUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class NSDepartmentSelectorPageFragment extends NSBaseBackFragment implements NSDepartmentSelectorPageAdapter.OnActionListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_DEPARTMENT_NAME = "department_name";
    private static final String KEY_DEPARTMENT_ID = "department_id";
    private static final String KEY_DEPARTMENT_STACK = "department_stack";

    private NSTitleBar nsTitleBar;
    private RecyclerView recyclerView;

    private DepartmentSelectorActivityInteractor activityInteractor;
    private NSDepartmentSelectorParam selectorParam;
    private NSDepartmentSelectorPageAdapter adapter;
    private NSGetContactRspInfo contactRspInfo;

    private String departmentId;
    private String departmentName;
    /**
     * Names of the departments from the top page down to this one, including this page's own name,
     * shown as breadcrumbs.
     */
    private ArrayList<String> departmentStack = new ArrayList<>();

    /**
     * The stack passed in is the parent's path. onCreate copies it and appends this page's name,
     * so the caller's list is left unchanged here.
     */
    public static final NSDepartmentSelectorPageFragment newInstance(String departmentId, String departmentName, ArrayList<String> departmentStack) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DEPARTMENT_NAME, departmentName);
        bundle.putString(KEY_DEPARTMENT_ID, departmentId);
        bundle.putStringArrayList(KEY_DEPARTMENT_STACK, departmentStack);
        NSDepartmentSelectorPageFragment fragment = new NSDepartmentSelectorPageFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interactor fails at attach time instead of later,
        // when onCreate and the row callbacks would use it.
        if (!(context instanceof DepartmentSelectorActivityInteractor)) {
            throw new IllegalStateException(getClass().getName() + " MUST implement DepartmentSelectorCallback.");
        }

        activityInteractor = (DepartmentSelectorActivityInteractor) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        activityInteractor = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This relies on onAttach having set activityInteractor before onCreate runs.
        selectorParam = activityInteractor.getSelectorParam();
        departmentId = getArguments().getString(KEY_DEPARTMENT_ID);
        departmentName = getArguments().getString(KEY_DEPARTMENT_NAME);
        ArrayList<String> tempStack = getArguments().getStringArrayList(KEY_DEPARTMENT_STACK);
        if (tempStack != null) {
            departmentStack.addAll(tempStack);
        }
        // Example: a parent stack of ["Company"] for the page "Sales" becomes ["Company",
        // "Sales"].
        departmentStack.add(departmentName);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_contact_fragment_department_selector_page, container, false);
        nsTitleBar = (NSTitleBar) view.findViewById(R.id.title_bar);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(departmentName);
        nsTitleBar.rightText.setText(R.string.ns_sdk_str_cancel);
        nsTitleBar.rightText.setVisibility(View.VISIBLE);
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel finishes the whole host activity, not just this page.
                mActivity.finish();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        return attachToSwipeBack(view);
    }

    @Override
    public void onLeftButtonClick() {
        //企业列表页不需要返回，直接关闭页面
        if ("-1".equals(departmentId)) {
            mActivity.finish();
        } else {
            super.onLeftButtonClick();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new NSDepartmentSelectorPageAdapter();
        adapter.setMultiMode(selectorParam.isMultiMode());
        adapter.setActionListener(this);
        // The watermark is applied only when the login info has policies and those policies enable
        // it.
        if (NSGlobalSet.getLoginInfo().getPolicies() != null && NSGlobalSet.getLoginInfo().getPolicies().isContactWatermarkEnabled()) {
            NSGlobal.getInstance().setWaterMarkDrawable(recyclerView);
            adapter.setShowWatermark(true);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The request is started only after the adapter is set, because the response handler
        // writes rows into it.
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Rows are rebuilt from the cached response so that checks reflect selections changed
            // on other pages. Before the first response arrives, updateView returns immediately.
            updateView(contactRspInfo);
        }
    }

    private void initData() {
        NSGetContactReqEvent getContactReqEvent = new NSGetContactReqEvent(new NSGetContactReqInfo(departmentId));
        // The request is composed with bindToDestroy, and only onNext is handled. It caches the
        // response info, then renders it.
        NSHttpHandler.getInstance()
                .request(getContactReqEvent, new NSGetContactRsp(), mActivity)
                .compose(bindToDestroy())
                .subscribe(new NSObserver<NSGetContactRsp>() {
                    @Override
                    public void onNext(NSGetContactRsp groupRsp) {
                        contactRspInfo = groupRsp.getContactRspInfo();
                        updateView(contactRspInfo);
                    }
                });
    }

    private void updateView(NSGetContactRspInfo rspInfo) {
        if (rspInfo == null) {
            return;
        }
        // The list is raw because it mixes several row types, in a fixed order: search bar,
        // breadcrumbs, optional select-all, then departments.
        List list = new ArrayList<>();
        list.add(new NSSearchBarData(getString(R.string.ns_contact_search_department)));
        list.add(new NSBreadcrumbsData(departmentStack));
        List<NSDepartmentData> departmentDataList = new ArrayList<>();

        List<NSDepartmentInfo> rspDepartments = rspInfo.getDepartments();
        if (rspDepartments != null && rspDepartments.size() > 0) {
            Set<NSDepartmentInfo> departments = activityInteractor.getSelectedDepartments();

            for (NSDepartmentInfo departmentInfo : rspDepartments) {
                // Ignored departments get no row at all.
                if (NSContactUtil.contains(selectorParam.getIgnoredDepartments(), departmentInfo)) {
                    continue;
                }
                NSDepartmentData data = new NSDepartmentData(departmentInfo);
                // When nothing is selected yet, setChecked is skipped and each row keeps the
                // checked state it was created with.
                if (departments.size() > 0) {
                    data.setChecked(departments.contains(departmentInfo));
                }
                // Fixed departments are forced checked and locked, which overrides the
                // selected-set check above.
                if (NSContactUtil.contains(selectorParam.getFixedSelectedDepartments(), departmentInfo)) {
                    data.setChecked(true);
                    data.setCheckable(false);
                }
                departmentDataList.add(data);
            }
        }
        // The select-all row is added only in multi mode and only when at least one department row
        // remains after filtering.
        if (selectorParam.isMultiMode() && departmentDataList.size() > 0) {
            list.add(new NSSelectAllData());
        }
        list.addAll(departmentDataList);
        adapter.setData(list);
    }

    @Override
    public void onDepartmentClicked(NSDepartmentData departmentData) {
        // This page's stack, which already ends with this page's name, is passed on, so the
        // child's breadcrumbs extend the path.
        start(NSDepartmentSelectorPageFragment.newInstance(
                departmentData.getDepartmentInfo().getDepartmentId(),
                departmentData.getDepartmentInfo().getDepartmentName(),
                departmentStack));
    }

    @Override
    public void onDepartmentSelectChanged(NSDepartmentData departmentData) {
        activityInteractor.onSelectChanged(Collections.singletonList(departmentData.getDepartmentInfo()), departmentData.isChecked());
    }

    @Override
    public void onDepartmentSelectUpdate(NSDepartmentData departmentData) {
        activityInteractor.onSelectUpdate(departmentData.getDepartmentInfo(), departmentData.isChecked());
    }

    @Override
    public void onBreadcrumbsClicked(int position) {
        // The page pops position entries, but only if the back stack holds at least that many. For
        // example, position 2 with 3 entries pops twice, and position 4 with 3 entries pops none.
        if (getFragmentManager().getBackStackEntryCount() >= position) {
            for (int i = 0; i < position; i++) {
                getFragmentManager().popBackStack();
            }
        }

    }

    @Override
    public void onSelectAllChanged(List<NSDepartmentInfo> departments, boolean isSelectAll) {
        activityInteractor.onSelectChanged(departments, isSelectAll);
    }

    @Override
    public void onSearchBarClicked() {
        start(new NSDepartmentSelectorSearchFragment());
    }

    @Override
    public boolean checkMaxSelection(int selected) {
        int size = activityInteractor.getSelectedDepartments().size();
        if (size + selected > selectorParam.getMaxSelection()) {
            NSToast.show(getString(R.string.ns_contact_hint_too_many_departments, selectorParam.getMaxSelection()));
            return false;
        }
        return true;
    }
}
