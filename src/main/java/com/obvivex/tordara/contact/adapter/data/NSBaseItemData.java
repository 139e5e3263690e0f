/*
 * Gives each contact list row a fixed integer view type, set once in the constructor and read back
 * through getViewType; NSBreadcrumbsData, NSLabelData, NSOrganizationData and NSSearchBarData each
 * pass one of the constants below to super.
 */
package com.obvivex.tordara.contact.adapter.data;

public class NSBaseItemData {

    /**
     * The constants run from 1 to 11 with no gaps, but the viewType field accepts any int and is
     * never checked against them.
     */
    public static final int TYPE_ORGANIZATION = 1;
    public static final int TYPE_STAR_CONTACT = 2;
    public static final int TYPE_LABEL = 3;
    public static final int TYPE_PERSON = 4;
    public static final int TYPE_SEARCH_BAR = 5;
    public static final int TYPE_DEPARTMENT = 6;
    public static final int TYPE_BREADCRUMBS = 7;
    public static final int TYPE_SELECT_ALL = 8;
    public static final int TYPE_GROUP = 9;
    public static final int TYPE_SUBSCRIPTION = 10;
    public static final int TYPE_SPACE = 11;

    private int viewType;

    public NSBaseItemData(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }
}
