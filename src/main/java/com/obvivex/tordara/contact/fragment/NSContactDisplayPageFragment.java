/*
 * Shows one department's contacts as a search bar, a breadcrumb trail, the department's members,
 * then its sub-departments. The department id and name come from the routed bundle info when the
 * base class has set it, or else from the arguments written by newInstance. onCreate appends the
 * current name to the breadcrumb stack. onActivityCreated builds the adapter and then requests the
 * department's contacts, and updateView turns the reply into adapter rows. Tapping a
 * sub-department opens a new instance of this fragment with the current stack, so each level adds
 * one breadcrumb; tapping the search bar opens the search fragment.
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSShowDepartmentBundleInfo;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.getcontact.bean.NSGetContactReqInfo;
import com.obvivex.tordara.base.net.getcontact.bean.NSGetContactRspInfo;
import com.obvivex.tordara.base.net.getcontact.req.NSGetContactReqEvent;
import com.obvivex.tordara.base.net.getcontact.rsp.NSGetContactRsp;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.rx.NSObserver;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactDisplayPageAdapter;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSBreadcrumbsData;
import com.obvivex.tordara.contact.adapter.data.NSDepartmentData;
import com.obvivex.tordara.contact.adapter.data.NSLabelData;
import com.obvivex.tordara.contact.adapter.data.NSPersonData;
import com.obvivex.tordara.contact.adapter.data.NSSearchBarData;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 成员列表页
 */
@Route(path = "/contact/tordara/contact/department_display/fragment")
public class NSContactDisplayPageFragment extends NSContactDisplayFragment {
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back
     * when no bundle info is set.
     */
    private static final String KEY_DEPARTMENT_NAME = "department_name";
    private static final String KEY_DEPARTMENT_ID = "department_id";
    private static final String KEY_DEPARTMENT_STACK = "department_stack";

    private NSTitleBar nsTitleBar;
    private RecyclerView recyclerView;
    private NSContactDisplayPageAdapter adapter;

    /**
     * Set once in onCreate: departmentName is the page title and the last breadcrumb, and
     * departmentId is the key sent with the contact request.
     */
    private String departmentName;
    private String departmentId;
    /**
     * Breadcrumb names from the first page opened down to this department, ending with
     * departmentName once onCreate has run.
     */
    private ArrayList<String> departmentStack = new ArrayList<>();

    /**
     * @param departmentId   部门id
     * @param departmentName 部门名， 用于显示在titlebar上
     * @param departmentList 部门列表
     */
    public static final NSContactDisplayPageFragment newInstance(String departmentId,
                                                                 String departmentName,
                                                                 ArrayList<String> departmentList) {
        // The list passed in is the caller's full trail, and onCreate copies it and appends this
        // page's own name; for example, a parent trail of [A] opened on department B gives [A, B].
        Bundle args = new Bundle();
        args.putString(KEY_DEPARTMENT_NAME, departmentName);
        args.putString(KEY_DEPARTMENT_ID, departmentId);
        args.putStringArrayList(KEY_DEPARTMENT_STACK, departmentList);

        NSContactDisplayPageFragment fragment = new NSContactDisplayPageFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle info set by the base class takes priority. On that path only the id and name are
        // read, so the stack holds just this department's name.
        NSShowDepartmentBundleInfo departmentBundleInfo = (NSShowDepartmentBundleInfo) mNSBaseBundleInfo;
        if(null != departmentBundleInfo){
            departmentId = departmentBundleInfo.getDepartmentId();
            departmentName = departmentBundleInfo.getDepartmentName();
        }else {
            departmentId = getArguments().getString(KEY_DEPARTMENT_ID);
            departmentName = getArguments().getString(KEY_DEPARTMENT_NAME);
            ArrayList<String> departmentList = getArguments().getStringArrayList(KEY_DEPARTMENT_STACK);
            if (null != departmentList) {
                // addAll copies the names into this fragment's own list, so appending below leaves
                // the list held by the parent page unchanged.
                departmentStack.addAll(departmentList);
            }
        }
        // Runs on both paths, so the stack always has at least one entry after onCreate.
        departmentStack.add(departmentName);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_contact_fragment_contact_display_page, container, false);
        //初始化 nsTitleBar
        nsTitleBar = view.findViewById(R.id.title_bar);
        nsTitleBar.initTitleBar(this);
        // departmentName is already set here because onCreate runs before onCreateView.
        nsTitleBar.title.setText(departmentName);
        //初始化ui
        recyclerView = view.findViewById(R.id.recycler_view);
        return attachToSwipeBack(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built after onCreateView has found recyclerView and before initData, so
        // updateView always has an adapter to fill.
        adapter = new NSContactDisplayPageAdapter();
        adapter.setActionListener(this);
        // The watermark is shown only when the login info has policies and they enable it; null
        // policies mean no watermark.
        boolean isContactWatermarkEnabled = NSGlobalSet.getLoginInfo().getPolicies() != null && NSGlobalSet.getLoginInfo().getPolicies().isContactWatermarkEnabled();
        if(isContactWatermarkEnabled) {
            NSGlobal.getInstance().setWaterMarkDrawable(recyclerView);
            adapter.setShowWatermark(true);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initData();
    }

    private void initData() {
        //异步请求本部门通讯录，页面销毁时不再更新
        NSHttpHandler.getInstance().request(new NSGetContactReqEvent(new NSGetContactReqInfo(departmentId)),
                new NSGetContactRsp(), mActivity)
                .compose(bindToDestroy())
                .subscribe(new NSObserver<NSGetContactRsp>() {
                    @Override
                    public void onNext(NSGetContactRsp rsp) {
                        updateView(rsp.getContactRspInfo());
                    }
                });
    }

    /**
     * @param contactRspInfo 根据返回的通讯录
     */
    private void updateView(NSGetContactRspInfo contactRspInfo) {
        // A reply without contact info leaves the list as it was, which is empty on the first
        // load.
        if (null == contactRspInfo) {
            return;
        }
        //data to show in view
        final List<NSBaseItemData> data = new ArrayList<>();
        //add searchbar
        data.add(new NSSearchBarData(getString(R.string.ns_contact_search_contact)));
        //add breadcrumbs
        data.add(new NSBreadcrumbsData(departmentStack));
        //add person datas
        List<NSBaseItemData> persons = new ArrayList<>();
        List<NSMemberInfo> personList = contactRspInfo.getMembers();
        // Members keep the order of the reply, and a null or empty member list adds no person
        // rows.
        if (null != personList && personList.size() > 0) {
            for (NSMemberInfo personInfo : personList) {
                NSPersonData personData = new NSPersonData(personInfo);
                persons.add(personData);
            }
        }
        //add department datas
        List<NSBaseItemData> departments = new ArrayList<>();
        List<NSDepartmentInfo> departmentList = contactRspInfo.getDepartments();
        if (null != departmentList && departmentList.size() > 0) {
            for (NSDepartmentInfo departmentInfo : departmentList) {
                NSDepartmentData departmentData = new NSDepartmentData(departmentInfo);
                departments.add(departmentData);
            }
        }
        data.addAll(persons);
        // The label row is added only when both sections have rows. For example, 2 members and 3
        // departments give search bar, breadcrumbs, 2 members, label and 3 departments, 8 rows in
        // all; with no members the same reply gives 5 rows and no label.
        if(persons.size() > 0 && departments.size() > 0) {
            data.add(new NSLabelData(getString(R.string.ns_contact_department_below)));
        }
        data.addAll(departments);
        adapter.setData(data);
    }

    @Override
    public void onDepartmentClicked(NSDepartmentInfo departmentInfo) {
        // Passes this page's stack, which already ends with its own name, so the child's trail is
        // this trail plus the child department.
        NSRouter.navigateToFragment(NSContactDisplayPageFragment.newInstance(
                departmentInfo.getDepartmentId(),
                departmentInfo.getDepartmentName(),
                departmentStack));
    }

    @Override
    public void onSearchBarClicked() {
        // Search opens as a separate fragment rather than filtering this page's rows.
        NSRouter.navigateToFragment(new NSContactDisplaySearchFragment());
    }
}
