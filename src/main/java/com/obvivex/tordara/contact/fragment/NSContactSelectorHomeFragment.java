/*
 * Builds the first page of the contact selector: a search bar, the user's organization, a
 * starred-contacts entry and, when messaging is enabled, a section of recent contacts. After the
 * adapter is set up in onActivityCreated, initData asks the IM service for recent account IDs,
 * resolves them to member details through an observable, caches the result in recentContacts and
 * renders it with updateView. The cached list is rendered again whenever the page becomes visible,
 * so check marks follow selection changes made on pages opened on top of it.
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

import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;
import com.obvivex.tordara.base.router.service.NSIMServiceProvider;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.rx.NSObserver;
import com.obvivex.tordara.base.rx.NSRxFactory;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactSelectorHomeAdapter;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSLabelData;
import com.obvivex.tordara.contact.adapter.data.NSOrganizationData;
import com.obvivex.tordara.contact.adapter.data.NSPersonData;
import com.obvivex.tordara.contact.adapter.data.NSSearchBarData;
import com.obvivex.tordara.contact.util.NSContactUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class NSContactSelectorHomeFragment extends NSContactSelectorFragment {

    private NSTitleBar nsTitleBar;

    private RecyclerView recyclerView;
    private NSContactSelectorHomeAdapter adapter;

    /**
     * Last resolved recent contacts; it stays null until a lookup succeeds, and also when
     * messaging is disabled.
     */
    private List<NSMemberInfo> recentContacts;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ns_contact_fragment_contact_selector_home, container, false);

        nsTitleBar = view.findViewById(R.id.title_bar);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.rightText.setText(R.string.ns_sdk_str_cancel);
        nsTitleBar.rightText.setVisibility(View.VISIBLE);
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the whole selector activity, not just this page.
                mActivity.finish();
            }
        });
        nsTitleBar.title.setText(R.string.ns_contact_select_contact);

        recyclerView = view.findViewById(R.id.recycler_view);

        return attachToSwipeBack(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new NSContactSelectorHomeAdapter();
        adapter.setMultiMode(selectorParam.isMultiMode());
        adapter.setActionListener(this);

        // The watermark is applied to both the list background and the adapter, and only when
        // login policies exist and enable it.
        if (NSGlobalSet.getLoginInfo().getPolicies() != null &&
                NSGlobalSet.getLoginInfo().getPolicies().isContactWatermarkEnabled()) {

            NSGlobal.getInstance().setWaterMarkDrawable(recyclerView);
            adapter.setShowWatermark(true);
        }

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Needs adapter and selectorParam ready, since updateView writes into the adapter and
        // reads the selector options.
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Rebuilds from the cache without a new request, so checked states reflect what was
            // selected on pages shown above this one.
            updateView(recentContacts);
        }
    }

    @Override
    public void onLeftButtonClick() {
        mActivity.finish();
    }

    private void initData() {

        if (hasImAbility()) {
            // 有 IM 能力
            NSServiceProviders.getIMService().getRecentContacts(20, new NSIMServiceProvider.RecentContactsListener() {
                @Override
                public void onResult(List<Long> accountList) {

                    NSContactSelectorParam.NSContactIDs recentContactIDs = new NSContactSelectorParam.NSContactIDs();
                    recentContactIDs.setImAccounts(accountList);

                    requestRecentContacts(recentContactIDs);
                }
            });
        } else {
            // Without messaging ability the page shows only the fixed rows and no recent contacts
            // section.
            updateView(null);
        }
    }

    @NonNull
    private NSOrganizationData getOrganizationData() {
        String orgName = NSGlobalSet.getLoginInfo().getUserinfo().getOrgname();
        String depName = "";
        String orgId = "";

        List<NSLoginRspInfo.Department> departmentList = NSGlobalSet.getLoginInfo().getUserinfo().getOnwerdepartments();
        // Takes the first owned department with type 0; if none matches, the organization row gets
        // an empty department name and ID.
        for (NSLoginRspInfo.Department department : departmentList) {
            if (department.getDepartmenttype() == 0) {
                depName = department.getDepartmentname();
                orgId = department.getDepartmentid();
                break;
            }
        }

        return new NSOrganizationData(orgName, depName, orgId);

    }

    private void requestRecentContacts(final NSContactSelectorParam.NSContactIDs recentContactIDs) {
        // The member lookup runs inside the observable, and bindToDestroy ties the subscription to
        // this fragment's lifetime.
        NSRxFactory.createObservable(new Callable<List<NSMemberInfo>>() {
            @Override
            public List<NSMemberInfo> call() throws Exception {
                return NSContactUtil.requestMemberInfo(mActivity, recentContactIDs);
            }
        }).compose(this.<List<NSMemberInfo>>bindToDestroy()).subscribe(new NSObserver<List<NSMemberInfo>>() {
            @Override
            public void onNext(List<NSMemberInfo> memberInfoList) {
                recentContacts = memberInfoList;

                updateView(memberInfoList);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // On failure recentContacts keeps its previous value and the list is rebuilt from it.
                NSToast.show(R.string.ns_contact_get_member_info_failed);
                updateView(recentContacts);
            }
        });
    }

    /**
     * The parameter shadows the field, so callers decide which list is drawn; the field is only
     * written by the success callback.
     */
    private void updateView(List<NSMemberInfo> recentContacts) {

        List<NSBaseItemData> data = new ArrayList<>();

        // Fixed rows come first in this order: search bar, organization, spacer, starred contacts,
        // spacer.
        data.add(new NSSearchBarData(getString(R.string.ns_contact_search_contact)));

        data.add(getOrganizationData());
        data.add(new NSBaseItemData(NSBaseItemData.TYPE_SPACE));
        data.add(new NSBaseItemData(NSBaseItemData.TYPE_STAR_CONTACT));
        data.add(new NSBaseItemData(NSBaseItemData.TYPE_SPACE));

        List<NSPersonData> contactData = new ArrayList<>();
        if (recentContacts != null && recentContacts.size() > 0) {

            Set<NSMemberInfo> selectedContacts = activityInteractor.getSelectedContacts();

            for (NSMemberInfo contact : recentContacts) {
                if (NSContactUtil.contains(selectorParam.getIgnoredContacts(), contact)) {
                    continue; // 去掉应该被忽略的联系人
                }

                NSPersonData personData = new NSPersonData(contact);
                // A contact is marked superior only in superior mode and only when it is an admin.
                personData.setSuperior(selectorParam.isSuperiorMode() && NSContactUtil.isAdmin(contact));

                if (selectorParam.isMultiMode()) { // 多选模式
                    // With nothing selected yet, the checked flag is left as NSPersonData sets it.
                    if (selectedContacts.size() > 0) {
                        personData.setChecked(selectedContacts.contains(contact));
                    }
                    // Order matters: fixed-selected contacts are forced checked and locked after
                    // the selection check, and the superior rule runs last, so in superior mode an
                    // admin who is also fixed-selected ends up unchecked and locked.
                    if (NSContactUtil.contains(selectorParam.getFixedSelectedContacts(), contact)) {
                        personData.setChecked(true);
                        personData.setCheckable(false);
                    }

                    if (personData.isSuperior()) {
                        personData.setChecked(false); // 如果是超级管理员，多选时，不默认选择中
                        personData.setCheckable(false); // 如果是超级管理员，多选时，不能进行选择
                    }
                }

                contactData.add(personData);
            }
        }
        // The recent-contacts label is added only when at least one contact passed the ignore
        // filter, so a list where every contact is ignored shows no header.
        if (contactData.size() > 0) {
            data.add(new NSLabelData(getString(R.string.ns_contact_latest_contacts)));
            data.addAll(contactData);
        }

        adapter.setData(data);
    }

}
