package com.obvivex.tordara.contact.adapter.data;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;

/**
 * Department row; in selector mode it also carries the check state, starting unchecked and
 * checkable.
 */
public class NSDepartmentData extends NSBaseItemData {

    private NSDepartmentInfo departmentInfo;
    private boolean checked;
    private boolean checkable = true;

    public NSDepartmentData(NSDepartmentInfo departmentInfo) {
        super(TYPE_DEPARTMENT);
        this.departmentInfo = departmentInfo;
    }

    public NSDepartmentInfo getDepartmentInfo() {
        return departmentInfo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }
}
