/*
 * Shows the departments currently selected in the host activity's shared selection set and lets
 * the user remove them. The host must implement DepartmentSelectorActivityInteractor, which is
 * checked on attach. The list is built once from the selection set when the activity is created.
 * Each removal goes back to the host as a deselection, the same way the search page reports
 * unchecks.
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
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSDepartmentSelectorSelectedAdapter;
import com.obvivex.tordara.contact.adapter.data.NSDepartmentData;
import com.obvivex.tordara.contact.adapter.interactor.DepartmentSelectorActivityInteractor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 已选择部门列表
 */

public class NSDepartmentSelectorSelectedFragment extends NSBaseBackFragment implements NSDepartmentSelectorSelectedAdapter.OnActionListener {

    private NSTitleBar nsTitleBar;
    private RecyclerView recyclerView;

    private NSDepartmentSelectorSelectedAdapter adapter;
    private DepartmentSelectorActivityInteractor activityInteractor;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time when the host does not implement the interactor, because initData
        // and removals both depend on it.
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ns_contact_fragment_department_selector_selected, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        nsTitleBar = (NSTitleBar) view.findViewById(R.id.ns_titlebar);

        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_contact_department_selected);

        return attachToSwipeBack(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new NSDepartmentSelectorSelectedAdapter();
        adapter.setListener(this);

        // The watermark is applied to the list and the adapter only when the login policies exist
        // and enable it.
        if (NSGlobalSet.getLoginInfo().getPolicies() != null) {
            if (NSGlobalSet.getLoginInfo().getPolicies().isContactWatermarkEnabled()) {
                NSGlobal.getInstance().setWaterMarkDrawable(recyclerView);
                adapter.setShowWatermark(true);
            }
        }

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        this.initData();
    }

    /**
     * Wraps each selected department in a row in the set's iteration order. This is a one-time
     * snapshot, so later changes to the selection are not picked up here.
     */
    private void initData() {
        List<NSDepartmentData> while_list_datas = new ArrayList<>();
        for (NSDepartmentInfo department : this.activityInteractor.getSelectedDepartments()) {
            while_list_datas.add(new NSDepartmentData(department));
        }
        adapter.setData(while_list_datas);
    }

    @Override
    public void onRemoveSelected(NSDepartmentInfo department) {
        // Reports the removal as a one-element deselection, so the host updates the shared
        // selection used by the other selector pages.
        this.activityInteractor.onSelectChanged(Collections.singletonList(department), false);
    }
}
