/*
 * Binds the title bar, portrait image and nickname text of NSAnonymousMemberFragment from the
 * inflated view, and clears those fields again on unbind.
 */
package com.obvivex.tordara.moments.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.moments.R;

public class NSAnonymousMemberFragment_ViewBinding implements Unbinder {
	private NSAnonymousMemberFragment target;

	@UiThread
	public NSAnonymousMemberFragment_ViewBinding(NSAnonymousMemberFragment target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view has the wrong type; the quoted field
		// name appears in that error.
		target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
		target.mPortraitImage = Utils.findRequiredViewAsType(source, R.id.portrait, "field 'mPortraitImage'", ImageView.class);
		target.mNicknameText = Utils.findRequiredViewAsType(source, R.id.nickname_text, "field 'mNicknameText'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		NSAnonymousMemberFragment target = this.target;
		// A second unbind throws, because the reference to the target has already been dropped.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.nsTitleBar = null;
		target.mPortraitImage = null;
		target.mNicknameText = null;
	}
}
