/*
 * Shows the contacts home page as one RecyclerView list: a search bar, the user's organization,
 * shortcut rows and recent contacts. The first render in onActivityCreated has no recent contacts.
 * Each resume, and each time the fragment is shown again, asks the IM service for recent IM
 * accounts when IM ability is on. Those accounts are resolved to members inside an Rx callable,
 * and the list is then rebuilt. Opened with module info, the page cannot be closed: its back icon
 * is hidden and swipe-back is not attached.
 */
package com.obvivex.tordara.contact.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSOpenModuleInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;
import com.obvivex.tordara.base.router.service.NSIMServiceProvider;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.rx.NSObserver;
import com.obvivex.tordara.base.rx.NSRxFactory;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactDisplayHomeAdapter;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSLabelData;
import com.obvivex.tordara.contact.adapter.data.NSOrganizationData;
import com.obvivex.tordara.contact.adapter.data.NSPersonData;
import com.obvivex.tordara.contact.adapter.data.NSSearchBarData;
import com.obvivex.tordara.contact.util.NSContactUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 通讯录显示首页
 */
@Route(path = "/contact/tordara/contact/contact_display/fragment")
public class NSContactDisplayHomeFragment extends NSContactDisplayFragment {

    /**
     * Title from NSOpenModuleInfo; when null or empty, the layout's own title text stays.
     */
    private String title;
    /**
     * Decides in onCreateView between wrapping the view for swipe-back and hiding the back icon.
     */
    private boolean closeable = true;
    private NSTitleBar nsTitleBar;
    private RecyclerView recyclerView;
    private NSContactDisplayHomeAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened with module info, the page is not closeable.
        if (mModuleInfo != null) {
            closeable = false;
        }
        if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSOpenModuleInfo) {
            NSOpenModuleInfo openModuleInfo = (NSOpenModuleInfo) mNSBaseBundleInfo;
            title = openModuleInfo.titleText;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ns_contact_fragment_contact_display_home, container, false);
        nsTitleBar = v.findViewById(R.id.title_bar);
        nsTitleBar.initTitleBar(this);
        if (!TextUtils.isEmpty(title)) {
            nsTitleBar.title.setText(title);
        }
        recyclerView = v.findViewById(R.id.recycler_view);

        // Only a closeable page gets the swipe-back wrapper; otherwise the left icon is hidden and
        // the plain view is returned.
        if (closeable) {
            return attachToSwipeBack(v);
        } else {
            nsTitleBar.leftImage.setVisibility(View.GONE);
            return v;
        }
    }

    /**
     * The adapter is built here because it needs the recyclerView found in onCreateView. Passing
     * null renders the page straight away without recent contacts.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new NSContactDisplayHomeAdapter();
        adapter.setActionListener(this);

        //水印配置
        if (NSGlobalSet.getLoginInfo().getPolicies() != null && NSGlobalSet.getLoginInfo().getPolicies().isContactWatermarkEnabled()) {
            // Both the list background and the adapter flag are set, and only when policies exist
            // and enable the contact watermark.
            NSGlobal.getInstance().setWaterMarkDrawable(recyclerView);
            adapter.setShowWatermark(true);
        }

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        updateView(null);
    }

    /**
     * Refreshes recent contacts every time the page resumes, so returning to it shows current
     * data.
     */
    @Override
    public void onResume() {
        super.onResume();
        getRecentContacts();
    }

    /**
     * Covers the page being re-shown by a hide/show fragment transaction, when onResume does not
     * run.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getRecentContacts();
        }
    }

    /**
     * Does nothing without IM ability, so the list keeps its last render. Otherwise the IM
     * service's account IDs are wrapped as NSContactIDs and resolved to members.
     */
    private void getRecentContacts() {
        if (hasImAbility()) {
            NSServiceProviders.getIMService().getRecentContacts(20, new NSIMServiceProvider.RecentContactsListener() {
                @Override
                public void onResult(List<Long> recentContacts) {
                    NSContactSelectorParam.NSContactIDs recentContactIDs = new NSContactSelectorParam.NSContactIDs();
                    recentContactIDs.setImAccounts(recentContacts);
                    requestRecentContacts(recentContactIDs);
                }
            });
        }
    }

    /**
     * Pairs the organization name with the first owned department whose type is 0. If none
     * matches, the department name and ID stay "". The department list is iterated directly, so it
     * must be non-null.
     */
    private NSOrganizationData getOrganizationData() {
        String organization = NSGlobalSet.getLoginInfo().getUserinfo().getOrgname();
        String department = "";
        String departmentId = "";
        List<NSLoginRspInfo.Department> departmentList = NSGlobalSet.getLoginInfo().getUserinfo().getOnwerdepartments();
        for (NSLoginRspInfo.Department d : departmentList) {
            if (d.getDepartmenttype() == 0) {
                department = d.getDepartmentname();
                departmentId = d.getDepartmentid();
                break;
            }
        }
        return new NSOrganizationData(organization, department, departmentId);
    }

    /**
     * The lookup runs in the observable's callable. On success the whole list is rebuilt; on
     * failure a toast is shown and the list shown before stays as it was.
     */
    private void requestRecentContacts(final NSContactSelectorParam.NSContactIDs recentContactIDs) {
        NSRxFactory.createObservable(new Callable<List<NSMemberInfo>>() {
            @Override
            public List<NSMemberInfo> call() throws Exception {
                return NSContactUtil.requestMemberInfo(mActivity, recentContactIDs);
            }
        }).compose(bindToDestroy()).subscribe(new NSObserver<List<NSMemberInfo>>() {
            @Override
            public void onNext(List<NSMemberInfo> value) {
                updateView(value);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                NSToast.show(R.string.ns_contact_get_member_info_failed);
            }
        });
    }

    /**
     * Rebuilds the full list on every call: search bar, organization, space, group (IM only),
     * subscription (if allowed), star contacts, space, then the label and recent people. For
     * example, with IM on, subscription off and 2 recent members, the list has 9 items.
     */
    private void updateView(List<NSMemberInfo> recentMembers) {
        List<NSBaseItemData> itemDataList = new ArrayList<>();
        //search bar
        itemDataList.add(new NSSearchBarData(getString(R.string.ns_contact_search)));
        //organization
        itemDataList.add(getOrganizationData());

        // The item view types go unchanged to the adapter; the space row appears both before and
        // after the shortcut rows.
        itemDataList.add(new NSBaseItemData(NSBaseItemData.TYPE_SPACE));
        if (hasImAbility()) {
            itemDataList.add(new NSBaseItemData(NSBaseItemData.TYPE_GROUP));
        }

        //subscription
        if (hasSubscriptionAbility()) {
            itemDataList.add(new NSBaseItemData(NSBaseItemData.TYPE_SUBSCRIPTION));
        }

        itemDataList.add(new NSBaseItemData(NSBaseItemData.TYPE_STAR_CONTACT));

        itemDataList.add(new NSBaseItemData(NSBaseItemData.TYPE_SPACE));

        List<NSPersonData> recentPersonData = new ArrayList<>();
        if (recentMembers != null && recentMembers.size() > 0) {
            for (NSMemberInfo memberInfo : recentMembers) {
                recentPersonData.add(new NSPersonData(memberInfo));
            }
        }
        // The label is added only when at least one person exists, so a null or empty result shows
        // no header.
        if (recentPersonData.size() > 0) {
            //label--最近联系人
            itemDataList.add(new NSLabelData(getString(R.string.ns_contact_latest_contacts)));
            itemDataList.addAll(recentPersonData);
        }

        adapter.setData(itemDataList);
    }

    /**
     * Replaces the base class's empty handler with navigation to the search fragment by route.
     */
    @Override
    public void onSearchBarClicked() {
        NSRouter.navigateToFragment("/message/tordara/search/fragment", null);
    }
}
