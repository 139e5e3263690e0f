/*
 * Shows a department row in the display contact list, where departments can only be opened, not
 * selected. A click on the row passes the department's info, not the whole row data, to the
 * display adapter, and the option area is hidden on every bind.
 */
package com.obvivex.tordara.contact.adapter.holder.display;

import android.view.View;
import android.view.ViewGroup;

import com.obvivex.tordara.contact.adapter.NSContactDisplayBaseAdapter;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSDepartmentData;
import com.obvivex.tordara.contact.adapter.holder.NSDepartmentHolder;

public class NSDisplayDepartmentHolder extends NSDepartmentHolder {
    private NSContactDisplayBaseAdapter adapter;

    public NSDisplayDepartmentHolder(ViewGroup parent, NSContactDisplayBaseAdapter adapter) {
        super(parent, adapter);
        this.adapter = adapter;
    }

    @Override
    protected void onDepartmentClicked(NSDepartmentData department) {
        adapter.onDepartmentClicked(department.getDepartmentInfo());
    }

    /**
     * Left empty because the option area is hidden in display mode.
     */
    @Override
    protected void onOptionClicked(NSDepartmentData department) {

    }

    @Override
    public void bindView(NSBaseItemData data) {
        super.bindView(data);
        // Set after super.bindView so the hidden state wins over whatever the base bind set.
        optionLayout.setVisibility(View.GONE);
    }
}
