/*
 * Generated ButterKnife binding that looks up three content views of NSDetailFragment in the given
 * root view and stores them in its fields; unbind clears them again.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.message.R;

public class NSDetailFragment_ViewBinding implements Unbinder {
    private NSDetailFragment target;

    @UiThread
    public NSDetailFragment_ViewBinding(NSDetailFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view has another type, so a
        // layout mismatch fails at bind time.
        target.nsImTvContent = Utils.findRequiredViewAsType(source, R.id.ns_im_tv_content, "field 'nsImTvContent'", TextView.class);
        target.nsImContentDetailCoord = Utils.findRequiredViewAsType(source, R.id.ns_im_content_detail_coord, "field 'nsImContentDetailCoord'", FrameLayout.class);
        target.nsImTvContentScrollView = Utils.findRequiredViewAsType(source, R.id.ns_im_tv_content_scroll_view, "field 'nsImTvContentScrollView'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSDetailFragment target = this.target;
        // The target is cleared before the fields, so unbind works once and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsImTvContent = null;
        target.nsImContentDetailCoord = null;
        target.nsImTvContentScrollView = null;
    }
}
