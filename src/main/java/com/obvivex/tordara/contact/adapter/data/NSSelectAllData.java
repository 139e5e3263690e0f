package com.obvivex.tordara.contact.adapter.data;

/**
 * "Select all" row; the page adapter recomputes both flags from the rows below it.
 */
public class NSSelectAllData extends NSBaseItemData {

    private boolean checked;
    private boolean checkable = true;

    public NSSelectAllData() {
        super(TYPE_SELECT_ALL);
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
