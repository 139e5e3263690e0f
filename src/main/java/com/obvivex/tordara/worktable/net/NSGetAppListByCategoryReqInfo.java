/*
 * Paging body for one category. index and size default to 0 and 10, and applications starts as an
 * empty list.
 */
package com.obvivex.tordara.worktable.net;

import com.obvivex.tordara.base.appmanager.NSApplication;

import java.util.ArrayList;

public class NSGetAppListByCategoryReqInfo {

    public int index = 0;
    public int size = 10;
    public String categoryid = "";
    public ArrayList<NSApplication> applications = new ArrayList<>();
}
