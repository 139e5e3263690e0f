/*
 * Binds the main fragment's translucent cover layout to its mTranslucentCover field and clears it
 * again on unbind. The lookup throws if the layout has no view with that id or it is not a
 * RelativeLayout, and unbind throws on a second call.
 */
package com.obvivex.tordara.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.R;

public class NSMainFragment_ViewBinding implements Unbinder {
    private NSMainFragment target;


    @UiThread
    public NSMainFragment_ViewBinding(NSMainFragment target, View source) {
        this.target = target;

        target.mTranslucentCover = Utils.findRequiredViewAsType(source, R.id.translucent_cover, "field 'mTranslucentCover'", RelativeLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        NSMainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTranslucentCover = null;


    }
}
