/*
 * Shows one department row with its name and member count and splits taps into two callbacks left
 * to subclasses. A tap on the whole row sends the bound NSDepartmentData to onDepartmentClicked,
 * while a tap on the option area sends it to onOptionClicked. bindView stores the data those
 * clicks read, so taps before the first bind are ignored.
 */
package com.obvivex.tordara.contact.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactBaseAdapter;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSDepartmentData;

public abstract class NSDepartmentHolder extends NSBaseViewHolder implements View.OnClickListener {

    protected NSDepartmentData departmentData;

    /**
     * bindView never sets the checkbox or the arrow, so their state stays as the layout or a
     * subclass leaves it.
     */
    protected CheckBox option = itemView.findViewById(R.id.iv_option);
    protected View optionLayout = itemView.findViewById(R.id.option_layout);
    protected TextView nameText = itemView.findViewById(R.id.tv_department_name);
    protected TextView sizeText = itemView.findViewById(R.id.tv_department_staff_size);
    protected ImageView arrow = itemView.findViewById(R.id.next_icon);

    public NSDepartmentHolder(ViewGroup parent, NSContactBaseAdapter adapter) {
        super(parent, R.layout.ns_contact_item_department, adapter);

        itemView.setOnClickListener(this);
        // The option area has its own listener, so a tap on it is reported as an option tap rather
        // than a row tap.
        optionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (departmentData == null) {
            return;
        }
        if (v == itemView) {
            onDepartmentClicked(departmentData);
        } else if (v == optionLayout) {
            onOptionClicked(departmentData);
        }
    }

    @Override
    public void bindView(NSBaseItemData data) {
        super.bindView(data);
        departmentData = (NSDepartmentData) data;
        // The department info is read without a null check, so bound data must carry one.
        NSDepartmentInfo departmentInfo = departmentData.getDepartmentInfo();
        nameText.setText(departmentInfo.getDepartmentName());
        // String.valueOf matters here: passing the int straight to setText would be read as a
        // string resource id.
        sizeText.setText(String.valueOf(departmentInfo.getMemberSize()));
    }

    protected abstract void onDepartmentClicked(NSDepartmentData data);
    protected abstract void onOptionClicked(NSDepartmentData data);
}
