/*
 * Binds the title bar, user list and refresh layout of NSAdminTransferFragment from the inflated
 * view, and clears those fields again on unbind.
 */
package com.obvivex.tordara.moments.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;

public class NSAdminTransferFragment_ViewBinding implements Unbinder {
	private NSAdminTransferFragment target;

	@UiThread
	public NSAdminTransferFragment_ViewBinding(NSAdminTransferFragment target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view has the wrong type; the quoted field
		// name appears in that error.
		target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
		target.mUserListView = Utils.findRequiredViewAsType(source, R.id.user_list, "field 'mUserListView'", RecyclerView.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", NSTwinklingRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		NSAdminTransferFragment target = this.target;
		// A second unbind throws instead of silently doing nothing, because the target has already
		// been released.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.nsTitleBar = null;
		target.mUserListView = null;
		target.mRefreshLayout = null;
	}
}
