/*
 * Desktop app request body; applications starts as an empty list.
 */
package com.obvivex.tordara.worktable.net;

import com.obvivex.tordara.base.appmanager.NSApplication;

import java.util.ArrayList;

public class NSGetDeskAppReqInfo {
    public ArrayList<NSApplication> applications = new ArrayList<>();
}
