/*
 * Base for the contact selector pages: it binds to the host activity through
 * ContactSelectorActivityInteractor and turns adapter actions into selection updates or page
 * navigation. onAttach stores the host, onCreate reads the selector parameters from it, and
 * onDetach drops it, so the callbacks need the fragment attached. Person, department and
 * select-all changes all go to the host's onSelectChanged, with the unused list passed as null;
 * the organization row, search bar and star row push new pages, and breadcrumbs pop them.
 */
package com.obvivex.tordara.contact.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;
import com.obvivex.tordara.contact.adapter.NSContactSelectorBaseAdapter;
import com.obvivex.tordara.contact.adapter.data.NSDepartmentData;
import com.obvivex.tordara.contact.adapter.data.NSPersonData;
import com.obvivex.tordara.contact.adapter.interactor.ContactSelectorActivityInteractor;

import java.util.Collections;
import java.util.List;

/**
 * Description 通讯录选择器界面
 */
public abstract class NSContactSelectorFragment extends NSBaseBackFragment implements NSContactSelectorBaseAdapter.OnActionListener {

    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that window.
     */
    protected ContactSelectorActivityInteractor activityInteractor;

    protected NSContactSelectorParam selectorParam;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement the interactor; otherwise attaching fails at once with
        // an IllegalStateException rather than later at the first callback.
        if (context instanceof ContactSelectorActivityInteractor) {
            activityInteractor = (ContactSelectorActivityInteractor) context;
        } else {
            throw new IllegalStateException(getClass().getName() + " MUST implement ContactSelectorCallback.");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after onAttach in the fragment lifecycle, so activityInteractor is already set
        // here.
        selectorParam = activityInteractor.getSelectorParam();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activityInteractor = null;
    }

    /**
     * 是否有消息能力，true-有，false-未开启
     */
    protected boolean hasImAbility() {

        NSLoginRspInfo.AbilityList abilityList = NSGlobalSet.getLoginInfo().getAbilitylist();
        // A missing ability list counts as no messaging ability, and only the value 1 enables it.
        return abilityList != null && abilityList.getImability() == 1;
    }

    @Override
    public void onContactSelectChanged(NSPersonData data) {
        NSMemberInfo memberInfo = data.getMemberInfo();
        // A single person is reported as a one-element member list with no departments; the row's
        // checked state says whether it is added or removed.
        activityInteractor.onSelectChanged(Collections.singletonList(memberInfo), null, data.isChecked());
    }

    @Override
    public void onContactSelectComplete(NSPersonData data) {
        NSMemberInfo memberInfo = data.getMemberInfo();
        activityInteractor.onSelectComplete(memberInfo);
    }

    @Override
    public void onOrganizationClicked(String departmentId, String departmentName) {
        // The organization row opens a department page with no breadcrumb history, so that page's
        // trail starts with this department's name.
        start(NSContactSelectorPageFragment.newInstance(departmentId, departmentName, null));
    }

    @Override
    public void onDepartmentClicked(NSDepartmentData data) {

    }

    @Override
    public void onDepartmentSelectChanged(NSDepartmentData data) {
        NSDepartmentInfo departmentInfo = data.getDepartmentInfo();
        activityInteractor.onSelectChanged(null, Collections.singletonList(departmentInfo), data.isChecked());
    }

    @Override
    public void onBreadcrumbsClicked(int index) {
        // Pops index pages, and only when the back stack holds at least that many entries;
        // otherwise the tap does nothing. For example, index 2 with three entries pops two pages.
        if (getFragmentManager().getBackStackEntryCount() >= index) {
            for (int i = 0; i < index; i++) {
                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onSelectAllChanged(List<NSMemberInfo> members, List<NSDepartmentInfo> departments, boolean toSelect) {
        activityInteractor.onSelectChanged(members, departments, toSelect);
    }

    @Override
    public void onSearchBarClicked() {
        start(new NSContactSelectorSearchFragment());
    }

    @Override
    public void onStarContactsClicked() {
        start(new NSContactSelectorStarFragment());
    }
}
