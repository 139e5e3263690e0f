/*
 * Binds NSToDoMainFragment2's title bar, tab strip and pager to views looked up by id in the given
 * layout, and clears them again in unbind. findRequiredViewAsType fails if a view is missing or
 * has the wrong type. Only one unbind is allowed, because target is nulled first and a second call
 * then throws IllegalStateException.
 */
package com.obvivex.tordara.channel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSlidingTabLayout;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.channel.R;

public class NSToDoMainFragment2_ViewBinding implements Unbinder {
    private NSToDoMainFragment2 target;

    @UiThread
    public NSToDoMainFragment2_ViewBinding(NSToDoMainFragment2 target, View source) {
        // Kept so that unbind can null the same three fields.
        this.target = target;

        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.nsChannelTodoTable = Utils.findRequiredViewAsType(source, R.id.ns_channel_todo_table, "field 'nsChannelTodoTable'", NSSlidingTabLayout.class);
        target.nsChannelTodoViewpage = Utils.findRequiredViewAsType(source, R.id.ns_channel_todo_viewpage, "field 'nsChannelTodoViewpage'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSToDoMainFragment2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsTitleBar = null;
        target.nsChannelTodoTable = null;
        target.nsChannelTodoViewpage = null;
    }
}
