/*
 * Keyword search body. index and size default to 0 and 10, keyword and categoryid stay null unless
 * set, and applications starts empty.
 */
package com.obvivex.tordara.worktable.net;

import com.obvivex.tordara.base.appmanager.NSApplication;

import java.util.ArrayList;

public class NSGetAppListForKeywordReqInfo {
    public int index = 0;
    public int size = 10;
    public String keyword;
    public String categoryid;
    public ArrayList<NSApplication> applications = new ArrayList<>();
}
