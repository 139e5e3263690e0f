/*
 * Lists the departments and contacts selected so far in the host activity's picker and lets the
 * user remove them. The list is built once in onActivityCreated from the host's two selection
 * sets, departments first and then contacts, each in its set's iteration order. Each removal is
 * passed to the host as an unchecked change of one item, so the host's sets remain the only record
 * of the selection.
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
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactSelectorSelectedAdapter;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSDepartmentData;
import com.obvivex.tordara.contact.adapter.data.NSPersonData;
import com.obvivex.tordara.contact.adapter.interactor.ContactSelectorActivityInteractor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class NSContactSelectorSelectedFragment extends NSBaseBackFragment implements NSContactSelectorSelectedAdapter
        .OnActionListener {

    private NSTitleBar nsTitleBar;
    private RecyclerView recyclerView;
    private NSContactSelectorSelectedAdapter adapter;
    private ContactSelectorActivityInteractor activityInteractor;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ContactSelectorActivityInteractor, because initData and both
        // removal callbacks go through it.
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View layout = inflater.inflate(R.layout.ns_contact_fragment_contact_selector_selected, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.recycler_view);
        nsTitleBar = (NSTitleBar) layout.findViewById(R.id.ns_titlebar);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_contact_contact_selected);
        return attachToSwipeBack(layout);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new NSContactSelectorSelectedAdapter();
        adapter.setListener(this);
        // The watermark applies only when the login policies exist and enable it.
        if (NSGlobalSet.getLoginInfo().getPolicies() != null&&NSGlobalSet.getLoginInfo().getPolicies()
                .isContactWatermarkEnabled()){
        //选择了要显示水印droble  遮盖到rv
        NSGlobal.getInstance().setWaterMarkDrawable(recyclerView);
        //设置显示水印
        adapter.setShowWatermark(true);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Runs after onAttach has set activityInteractor, which initData reads.
        initData();
    }

    /**
     * Wraps each selected department and member in its item type; an empty selection gives an
     * empty list.
     */
    private void initData() {
        List<NSBaseItemData> itemDatas = new ArrayList<>();
        Set<NSDepartmentInfo> selectedDepartments = activityInteractor.getSelectedDepartments();
        for (NSDepartmentInfo info : selectedDepartments) {
            itemDatas.add(new NSDepartmentData(info));
        }
        Set<NSMemberInfo> selectedContacts = activityInteractor.getSelectedContacts();
        for (NSMemberInfo info : selectedContacts) {
            itemDatas.add(new NSPersonData(info));
        }
        adapter.setData(itemDatas);
    }

    @Override
    public void onRemoveSelected(NSDepartmentInfo info) {
        // A department removal is reported with a null member list and checked set to false.
        activityInteractor.onSelectChanged(null,Collections.singletonList(info),false);
    }

    @Override
    public void onRemoveSelected(NSMemberInfo info) {
        // A member removal is reported the same way, with a null department list.
        activityInteractor.onSelectChanged(Collections.singletonList(info),null,false);
    }
}
