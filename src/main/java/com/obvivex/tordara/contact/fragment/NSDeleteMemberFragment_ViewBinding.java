/*
 * Looks up the title bar and member list views of NSDeleteMemberFragment by id in the inflated
 * layout and assigns them to its fields, failing if either is missing or has the wrong type.
 * unbind later sets both fields back to null.
 */
package com.obvivex.tordara.contact.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.contact.R;

public class NSDeleteMemberFragment_ViewBinding implements Unbinder {
    private NSDeleteMemberFragment target;

    @UiThread
    public NSDeleteMemberFragment_ViewBinding(NSDeleteMemberFragment target, View source) {
        this.target = target;

        // The quoted field name is used only in the error raised when the view is missing.
        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.mDeleteMemberRecyclerView = Utils.findRequiredViewAsType(source, R.id.delete_members, "field 'mDeleteMemberRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NSDeleteMemberFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsTitleBar = null;
        target.mDeleteMemberRecyclerView = null;
    }
}
