/*
 * Fills and clears the view fields of the no-network tip fragment. The constructor looks up four
 * views by id in the given root and assigns each to the fragment, failing with an exception if one
 * is missing or of another type. unbind nulls them, drops the fragment reference, and throws if
 * called a second time.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.message.R;

public class NSNoNetTipFragment_ViewBinding implements Unbinder {
    private NSNoNetTipFragment target;

    /**
     * Runs on the UI thread, with the fragment's inflated root as source.
     */
    @UiThread
    public NSNoNetTipFragment_ViewBinding(NSNoNetTipFragment target, View source) {
        this.target = target;

        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.nsImTextOne = Utils.findRequiredViewAsType(source, R.id.ns_im_text_one, "field 'nsImTextOne'", TextView.class);
        target.nsImTextTwo = Utils.findRequiredViewAsType(source, R.id.ns_im_text_two, "field 'nsImTextTwo'", TextView.class);
        target.nsImTextThr = Utils.findRequiredViewAsType(source, R.id.ns_im_text_thr, "field 'nsImTextThr'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The null check on target turns a repeated unbind into an IllegalStateException.
        NSNoNetTipFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsTitleBar = null;
        target.nsImTextOne = null;
        target.nsImTextTwo = null;
        target.nsImTextThr = null;
    }
}
