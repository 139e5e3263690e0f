/*
 * Shows a department row in the selector contact list. A click on the row opens the department
 * through the adapter's onDepartmentClicked, while a click on the option changes its selection
 * through onDepartmentSelectChanged; both receive the whole NSDepartmentData. In multi-select mode
 * each bind shows the option with the department's checked and checkable state, otherwise it hides
 * it.
 */
package com.obvivex.tordara.contact.adapter.holder.selector;

import android.view.View;
import android.view.ViewGroup;

import com.obvivex.tordara.contact.adapter.NSContactSelectorBaseAdapter;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSDepartmentData;
import com.obvivex.tordara.contact.adapter.holder.NSDepartmentHolder;

public class NSSelectorDepartmentHolder extends NSDepartmentHolder {
    private NSContactSelectorBaseAdapter adapter;

    public NSSelectorDepartmentHolder(ViewGroup parent, NSContactSelectorBaseAdapter adapter) {
        super(parent, adapter);
        this.adapter = adapter;
    }

    @Override
    protected void onDepartmentClicked(NSDepartmentData department) {
        adapter.onDepartmentClicked(department);
    }

    @Override
    protected void onOptionClicked(NSDepartmentData department) {
        adapter.onDepartmentSelectChanged(department);
    }

    @Override
    public void bindView(NSBaseItemData data) {
        super.bindView(data);
        if (adapter.isMultiMode()) {
            optionLayout.setVisibility(View.VISIBLE);
            option.setChecked(departmentData.isChecked());
            option.setEnabled(departmentData.isCheckable());
            // A checked department hides its arrow with INVISIBLE, not GONE, so the arrow keeps
            // its space in the layout.
            arrow.setVisibility(departmentData.isChecked() ? View.INVISIBLE : View.VISIBLE);
        } else {
            optionLayout.setVisibility(View.GONE);
            arrow.setVisibility(View.VISIBLE);
        }
    }
}
