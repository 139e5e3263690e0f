/*
 * Shows a company area and a department area, and reports a tap on either as a department id and
 * name pair through onOrganizationClicked, which the subclass implements. The company area reports
 * the literal id "-1" with the company name; the department area reports the stored department id
 * and name. Clicks are dropped until bindView has stored the data.
 */
package com.obvivex.tordara.contact.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactBaseAdapter;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSOrganizationData;

public abstract class NSOrganizationHolder extends NSBaseViewHolder implements View.OnClickListener {

    protected TextView companyName = itemView.findViewById(R.id.tv_company);
    protected ViewGroup orgArchLayout = itemView.findViewById(R.id.rl_org_hierarchy);
    protected ViewGroup myDepartmentLayout = itemView.findViewById(R.id.rl_my_department);
    protected TextView myDepartmentName = itemView.findViewById(R.id.tv_my_department);

    protected NSOrganizationData organizationData;

    public NSOrganizationHolder(ViewGroup parent, NSContactBaseAdapter adapter) {
        super(parent, R.layout.ns_contact_item_orgnazition, adapter);

        orgArchLayout.setOnClickListener(this);
        myDepartmentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (organizationData == null) {
            return;
        }
        if (v == orgArchLayout) {
            // Passes the literal id "-1" so the receiver gets the same id and name shape for both
            // areas.
            onOrganizationClicked("-1", organizationData.getCompanyName());
        } else if (v == myDepartmentLayout) {
            // Both values come from the last bound data, not from the text shown on screen.
            onOrganizationClicked(organizationData.getDepartmentId(), organizationData.getDepartmentName());
        }
    }

    @Override
    public void bindView(NSBaseItemData data) {
        super.bindView(data);
        // onClick reads this field, so each new bind changes what later taps report.
        organizationData = (NSOrganizationData) data;

        companyName.setText(organizationData.getCompanyName());
        myDepartmentName.setText(organizationData.getDepartmentName());
    }

    protected abstract void onOrganizationClicked(String departmentId, String departmentName);

}
