package com.obvivex.tordara.more.info;

/**
 * One bottom tab (page) of the login's page list, and whether it is the default start page.
 */
public class NSTabSettingInfo {

    private String alias;
    private String name;
    private boolean selected;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
