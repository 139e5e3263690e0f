/*
 * Body for the app list request. appindex starts at 0 and size at 1000, and applications is read
 * from the NSAppManager singleton's local list each time an instance is created.
 */
package com.obvivex.tordara.worktable.net;

import com.obvivex.tordara.base.appmanager.NSApplication;
import com.obvivex.tordara.worktable.appmanage.NSAppManager;

import java.util.ArrayList;

public class NSGetApplistReqInfo {

    public int appindex = 0;

    public int size = 1000;

    public ArrayList<NSApplication> applications = NSAppManager.getInstance().getLocalAppList();

}
