/*
 * Row data of type TYPE_BREADCRUMBS holding the list of department names that NSBreadcrumbsHolder
 * draws as a trail; the constructor keeps the given list itself, which may be null.
 */
package com.obvivex.tordara.contact.adapter.data;

import java.util.ArrayList;

public class NSBreadcrumbsData extends NSBaseItemData {

    private ArrayList<String> departments;

    public NSBreadcrumbsData(ArrayList<String> departments) {
        super(TYPE_BREADCRUMBS);
        this.departments = departments;
    }

    public ArrayList<String> getDepartments() {
        return departments;
    }
}
