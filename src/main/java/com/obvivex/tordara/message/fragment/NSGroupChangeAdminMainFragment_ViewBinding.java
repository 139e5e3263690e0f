/*
 * Connects NSGroupChangeAdminMainFragment's title bar, search box and list fields to views looked
 * up by id under the inflated root, and clears them on unbind. Utils.findRequiredViewAsType throws
 * when a view is missing or has another type. unbind nulls the target before the fields, so a
 * second call throws IllegalStateException instead of running again.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.message.R;

public class NSGroupChangeAdminMainFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the binding as cleared.
     */
    private NSGroupChangeAdminMainFragment target;

    @UiThread
    public NSGroupChangeAdminMainFragment_ViewBinding(NSGroupChangeAdminMainFragment target, View source) {
        this.target = target;

        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.nsImChatFileMainFragmentEditSearch = Utils.findRequiredViewAsType(source, R.id.ns_im_group_change_admin_main_fragment_edit_search, "field 'nsImChatFileMainFragmentEditSearch'", NSSearchEditText.class);
        target.nsImChatFileMainFragmentRecy = Utils.findRequiredViewAsType(source, R.id.ns_im_group_change_admin_main_fragment_recy, "field 'nsImChatFileMainFragmentRecy'", NSRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSGroupChangeAdminMainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsTitleBar = null;
        target.nsImChatFileMainFragmentEditSearch = null;
        target.nsImChatFileMainFragmentRecy = null;
    }
}
