/*
 * Shows one department of the contact directory: its members, its subdepartments and a breadcrumb
 * trail of the departments passed through to reach it. Each page is created by newInstance with a
 * department ID, a name and the parent's trail. It fetches that department's contents over HTTP in
 * initData, caches the response in contactRspInfo and lays it out in updateView. Tapping a
 * subdepartment pushes another instance carrying the extended trail, while breadcrumb taps,
 * handled in the base class, pop back as many pages as the index given.
 */
package com.obvivex.tordara.contact.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.getcontact.bean.NSGetContactReqInfo;
import com.obvivex.tordara.base.net.getcontact.bean.NSGetContactRspInfo;
import com.obvivex.tordara.base.net.getcontact.req.NSGetContactReqEvent;
import com.obvivex.tordara.base.net.getcontact.rsp.NSGetContactRsp;
import com.obvivex.tordara.base.rx.NSObserver;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactSelectorPageAdapter;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSBreadcrumbsData;
import com.obvivex.tordara.contact.adapter.data.NSDepartmentData;
import com.obvivex.tordara.contact.adapter.data.NSLabelData;
import com.obvivex.tordara.contact.adapter.data.NSPersonData;
import com.obvivex.tordara.contact.adapter.data.NSSearchBarData;
import com.obvivex.tordara.contact.adapter.data.NSSelectAllData;
import com.obvivex.tordara.contact.util.NSContactUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Description 更多—部门选择
 */
public class NSContactSelectorPageFragment extends NSContactSelectorFragment {

    private static final String KEY_DEPARTMENT_NAME = "department_name";
    private static final String KEY_DEPARTMENT_ID = "department_id";
    /**
     * Argument keys shared by newInstance and onCreate; both sides must use the same ones.
     */
    private static final String KEY_DEPARTMENT_STACK = "department_stack";

    private String departmentId;
    private String departmentName;
    /**
     * Names from the top of the trail down to this department; filled in onCreate and handed to
     * child pages.
     */
    private ArrayList<String> departmentStack = new ArrayList<>();

    private NSTitleBar nsTitleBar;

    private RecyclerView recyclerView;
    private NSContactSelectorPageAdapter adapter;

    /**
     * Null until the response arrives, and updateView does nothing while it is null.
     */
    private NSGetContactRspInfo contactRspInfo;//缓存部门和联系人

    public final static NSContactSelectorPageFragment newInstance(String departmentId,
                                                                  String departmentName,
                                                                  ArrayList<String> departmentStack) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DEPARTMENT_NAME, departmentName);
        bundle.putString(KEY_DEPARTMENT_ID, departmentId);
        // A null trail is allowed and means this is the first department page.
        bundle.putStringArrayList(KEY_DEPARTMENT_STACK, departmentStack);
        NSContactSelectorPageFragment fragment = new NSContactSelectorPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        departmentId = getArguments().getString(KEY_DEPARTMENT_ID);
        departmentName = getArguments().getString(KEY_DEPARTMENT_NAME);

        // The passed list is copied into this page's own list before its name is appended, so this
        // page does not change the parent's list. For example, a trail of [A] opening B gives this
        // page [A, B] while the parent keeps [A].
        ArrayList<String> departmentStack = getArguments().getStringArrayList(KEY_DEPARTMENT_STACK);
        if (departmentStack != null) {
            this.departmentStack.addAll(departmentStack);
        }
        this.departmentStack.add(departmentName);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ns_contact_fragment_contact_selector_page, container, false);

        nsTitleBar = view.findViewById(R.id.title_bar);
        nsTitleBar.initTitleBar(this);
        // The title shows only this department's name; the full path appears in the breadcrumbs
        // row.
        nsTitleBar.title.setText(departmentName);
        nsTitleBar.rightText.setText(R.string.ns_sdk_str_cancel);
        nsTitleBar.rightText.setVisibility(View.VISIBLE);
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        recyclerView = view.findViewById(R.id.recycler_view);

        return attachToSwipeBack(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new NSContactSelectorPageAdapter();
        adapter.setMultiMode(selectorParam.isMultiMode());
        adapter.setActionListener(this);

        if (NSGlobalSet.getLoginInfo().getPolicies() != null &&
                NSGlobalSet.getLoginInfo().getPolicies().isContactWatermarkEnabled()) {

            NSGlobal.getInstance().setWaterMarkDrawable(recyclerView);
            adapter.setShowWatermark(true);
        }

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Redraws from the cached response on return, so check marks match selections made on
            // pages opened above; before the response arrives this does nothing.
            updateView(contactRspInfo);
        }
    }

    private void initData() {
        NSGetContactReqInfo reqInfo = new NSGetContactReqInfo(departmentId);
        // Only onNext is handled here; a failed request is left to NSObserver's own handling, and
        // no rows are set from it.
        NSHttpHandler.getInstance().request(new NSGetContactReqEvent(reqInfo), new NSGetContactRsp(), mActivity)
                .compose(this.<NSGetContactRsp>bindToDestroy())
                .subscribe(new NSObserver<NSGetContactRsp>() {
                    @Override
                    public void onNext(NSGetContactRsp rsp) {

                        contactRspInfo = rsp.getContactRspInfo();
                        updateView(contactRspInfo);
                    }
                });
    }

    private void updateView(NSGetContactRspInfo rspInfo) {

        if (rspInfo == null) {
            return;
        }

        List<NSBaseItemData> data = new ArrayList<>();

        data.add(new NSSearchBarData(getString(R.string.ns_contact_search_contact)));
        // Breadcrumbs always follow the search bar and are built from the full trail, including
        // this department.
        data.add(new NSBreadcrumbsData(departmentStack));

        List<NSPersonData> contactData = new ArrayList<>();

        List<NSMemberInfo> members = rspInfo.getMembers();
        if (members != null && members.size() > 0) {

            Set<NSMemberInfo> selectedContacts = activityInteractor.getSelectedContacts();

            // Ignored members are dropped, and admins are marked superior only in superior mode.
            // In multi mode, fixed-selected members are locked as checked, and the superior rule
            // is applied last, so it wins over both the selection and the fixed list.
            for (NSMemberInfo member : members) {
                if (NSContactUtil.contains(selectorParam.getIgnoredContacts(), member)) {
                    continue; // 去掉应该被忽略的联系人
                }

                NSPersonData personData = new NSPersonData(member);
                personData.setSuperior(selectorParam.isSuperiorMode() && NSContactUtil.isAdmin(member));

                if (selectorParam.isMultiMode()) { // 多选模式
                    if (selectedContacts.size() > 0) {
                        personData.setChecked(selectedContacts.contains(member));
                    }
                    if (NSContactUtil.contains(selectorParam.getFixedSelectedContacts(), member)) {
                        personData.setChecked(true);
                        personData.setCheckable(false);
                    }

                    if (personData.isSuperior()) {
                        personData.setChecked(false); // 如果是超级管理员，多选时，不默认选择中
                        personData.setCheckable(false);// 如果是超级管理员，多选时，不能进行选择
                    }
                }

                contactData.add(personData);
            }
        }

        List<NSDepartmentData> departmentData = new ArrayList<>();

        List<NSDepartmentInfo> departments = rspInfo.getDepartments();
        if (departments != null && departments.size() > 0) {

            Set<NSDepartmentInfo> selectedDepartments = activityInteractor.getSelectedDepartments();

            // Departments are not filtered by the ignore lists and none is made uncheckable here;
            // in multi mode they are checked from the host's selected set, and only when that set
            // is non-empty.
            for (NSDepartmentInfo department : departments) {
                NSDepartmentData departmentData1 = new NSDepartmentData(department);
                if (selectorParam.isMultiMode() && selectedDepartments.size() > 0) {
                    departmentData1.setChecked(selectedDepartments.contains(department));
                }

                departmentData.add(departmentData1);
            }
        }

        if (selectorParam.isMultiMode() && (contactData.size() > 0 || departmentData.size() > 0)) { // 如果是多选模式并且有数据时，才显示全选
            data.add(new NSSelectAllData());
        }

        data.addAll(contactData);

        // The divider label appears only when both lists are non-empty. For example, no members
        // and three subdepartments in multi mode gives the search bar, breadcrumbs, select-all and
        // the three department rows, with no label.
        if (contactData.size() > 0 && departmentData.size() > 0) {
            data.add(new NSLabelData(getString(R.string.ns_contact_department_below)));
        }
        data.addAll(departmentData);
        adapter.setData(data);
    }

    @Override
    public void onDepartmentClicked(NSDepartmentData data) {
        NSDepartmentInfo department = data.getDepartmentInfo();
        // Passes this page's trail, which already ends with this department's name, so the child
        // appends its own name after it.
        start(newInstance(department.getDepartmentId(), department.getDepartmentName(), departmentStack));
    }

}
