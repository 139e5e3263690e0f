package com.obvivex.tordara.more.info;

/**
 * One choice of an enumerated personal field, and whether it is the field's current value.
 */
public class NSPersonEnumInfo {

    private String name;
    private boolean selected;

    public NSPersonEnumInfo(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
