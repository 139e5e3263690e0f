package com.obvivex.tordara.contact.adapter.data;

import com.obvivex.tordara.base.entity.NSMemberInfo;

/**
 * Person row; in selector mode it also carries the check state. Rows start unchecked and
 * checkable; a superior (admin out of reach) row is shown but cannot be tapped.
 */
public class NSPersonData extends NSBaseItemData {

    private NSMemberInfo memberInfo;
    private boolean checked;
    private boolean checkable = true;
    private boolean superior;

    public NSPersonData(NSMemberInfo memberInfo) {
        super(TYPE_PERSON);
        this.memberInfo = memberInfo;
    }

    public NSMemberInfo getMemberInfo() {
        return memberInfo;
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

    public boolean isSuperior() {
        return superior;
    }

    public void setSuperior(boolean superior) {
        this.superior = superior;
    }
}
