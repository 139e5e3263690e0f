/*
 * Hosts the department picker. It reads an NSDepartmentSelectorParam from the bundle, resolves any
 * pre-selected department ids through a server request, then loads the root page fragment and
 * shows the count of selected departments. Child fragments use
 * DepartmentSelectorActivityInteractor to read the param and the live set, and to report changes
 * either as a batch add or remove or as a single-choice replacement. OK checks the maximum in
 * multi mode, posts the selection through NSDepartmentSelector and finishes. Every destroy posts a
 * cancel event.
 */
package com.obvivex.tordara.contact.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.navigator.NSDepartmentSelector;
import com.obvivex.tordara.base.router.navigator.NSDepartmentSelectorParam;
import com.obvivex.tordara.base.rx.NSObserver;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.interactor.DepartmentSelectorActivityInteractor;
import com.obvivex.tordara.contact.fragment.NSDepartmentSelectorPageFragment;
import com.obvivex.tordara.contact.fragment.NSDepartmentSelectorSelectedFragment;
import com.obvivex.tordara.contact.model.NSGetDepartmentsReqInfo;
import com.obvivex.tordara.contact.req.NSGetDepartmentsReqEvent;
import com.obvivex.tordara.contact.rsp.NSGetDepartmentsRsp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Route(path = "/contact/tordara/contact/department_selector/activity")
public class NSDepartmentSelectorActivity extends NSSwipeBackActivity implements DepartmentSelectorActivityInteractor {

    private static final String tag = "NSDepartmentSelectorActivity";

    /**
     * Set semantics keep a department from being counted twice when it is added again.
     */
    private Set<NSDepartmentInfo> selectedDepartments = new HashSet<>();
    private TextView resultText;
    private View okButton;

    private NSDepartmentSelectorParam selectorParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ns_contact_activity_department_selector);
        resultText = findViewById(R.id.ns_contact_choice);
        okButton = findViewById(R.id.ns_contact_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectComplete();
            }
        });
        selectorParam = (NSDepartmentSelectorParam) mNSBaseBundleInfo;
        // Pre-selected entries here are ids, copied into a list for the request; initView waits
        // for the reply.
        if (selectorParam.isMultiMode() && selectorParam.getPreSelectedDepartments() != null) {
            requestPreSelectedDepartments(new ArrayList<>(selectorParam.getPreSelectedDepartments()));
        } else {
            initView();
        }
    }

    private void initView() {
        NSDepartmentSelectorPageFragment mNSDepartmentSelectorPageFragment = findFragment(NSDepartmentSelectorPageFragment.class);
        if (mNSDepartmentSelectorPageFragment == null) {
            // The root page is created with the literal id "-1" and the getOrgname() value from
            // the current login info; an existing page is reused instead.
            mNSDepartmentSelectorPageFragment = NSDepartmentSelectorPageFragment.newInstance("-1", NSGlobalSet.getLoginInfo().getUserinfo().getOrgname(), null);
            loadRootFragment(R.id.container, mNSDepartmentSelectorPageFragment);
        }

        NSRouter.registerFragmentRouteHandler(this, mNSDepartmentSelectorPageFragment);

        updateResultText();
        findViewById(R.id.selected_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NSDepartmentSelectorSelectedFragment selectedFragment = findFragment(NSDepartmentSelectorSelectedFragment.class);
                if (selectedFragment == null) {
                    // Opens the selected-items fragment only once, however often the bar is
                    // tapped.
                    start(new NSDepartmentSelectorSelectedFragment());

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // activity执行完生命周期returnResult
        NSDepartmentSelector.setResult(NSDepartmentSelector.DepartmentSelectEvent.cancel(selectorParam));
    }

    private void requestPreSelectedDepartments(List<String> departmentIds) {
        NSGetDepartmentsReqInfo getDepartmentsReqInfo = new NSGetDepartmentsReqInfo();
        getDepartmentsReqInfo.setDepartmentIds(departmentIds);
        NSGetDepartmentsReqEvent getDepartmentsReqEvent = new NSGetDepartmentsReqEvent(getDepartmentsReqInfo);
        NSHttpHandler.getInstance().request(getDepartmentsReqEvent, new NSGetDepartmentsRsp(), this)
                .compose(this.<NSGetDepartmentsRsp>bindToDestroy())
                .subscribe(new NSObserver<NSGetDepartmentsRsp>() {
                    @Override
                    public void onNext(NSGetDepartmentsRsp getDepartmentsRsp) {
                        // A null department list leaves initView uncalled, as a failed request
                        // does, so no page fragment is loaded.
                        List<NSDepartmentInfo> departmentList = getDepartmentsRsp.getDepartmentsRspInfo().getDepartments();
                        if (departmentList != null) {
                            selectedDepartments.addAll(departmentList);
                            initView();
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        NSToast.show(getString(R.string.ns_contact_get_department_info_failed));
                    }
                });

    }

    private void updateResultText() {
        // With an empty set the label is cleared rather than showing a zero count.
        if (selectedDepartments.size() == 0) {
            resultText.setText("");
        } else {
            resultText.setText(getString(R.string.ns_contact_item_choices_departments, selectedDepartments.size()));
        }
    }

    /**
     * Batch change from fragments: add merges the list, otherwise its entries are removed; a null
     * list only refreshes the label.
     */
    @Override
    public void onSelectChanged(List<NSDepartmentInfo> departments, boolean add) {
        if (departments != null) {
            if (add) {
                selectedDepartments.addAll(departments);
            } else {
                selectedDepartments.removeAll(departments);
            }
        }
        updateResultText();
    }

    private void onSelectComplete() {
        // The maximum is enforced only in multi mode; the result carries a copy of the set as a
        // list.
        if (selectorParam.isMultiMode()) {
            if (!checkMaxSelection())
                return;
        }

        NSDepartmentSelector.setResult(NSDepartmentSelector.DepartmentSelectEvent.ok(selectorParam, new ArrayList<>(selectedDepartments)));
        finish();

    }

    private boolean checkMaxSelection() {
        // A count above the maximum is rejected: with a maximum of 5, five departments pass and
        // six show a toast naming the limit.
        if (selectedDepartments.size() > selectorParam.getMaxSelection()) {
            NSToast.show(getString(R.string.ns_contact_hint_too_many_departments,
                    selectorParam.getMaxSelection()));
            return false;
        }
        return true;
    }

    @Override
    public void onSelectUpdate(NSDepartmentInfo department, boolean add) {
        // Single-choice update: the set is cleared first, so adding B after A leaves only B, and a
        // removal empties the set whichever department is passed.
        selectedDepartments.clear();
        if (add) {
            selectedDepartments.add(department);
        }

        updateResultText();
    }

    @Override
    public NSDepartmentSelectorParam getSelectorParam() {
        return selectorParam;
    }

    /**
     * Returns the live set, so changes made through it do not update the label until the next
     * onSelectChanged or onSelectUpdate.
     */
    @Override
    public Set<NSDepartmentInfo> getSelectedDepartments() {
        return selectedDepartments;
    }
}
