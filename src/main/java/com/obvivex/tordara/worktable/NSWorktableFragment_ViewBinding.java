/*
 * Wires NSWorktableFragment's title bar view and later clears it. The constructor looks up the
 * required NSTitleBar in the source view hierarchy and assigns it to the fragment. unbind() then
 * drops both the fragment reference and the view field, and it may run only once per binding.
 */
package com.obvivex.tordara.worktable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;

public class NSWorktableFragment_ViewBinding  implements Unbinder {
    private NSWorktableFragment target;

    @UiThread
    public NSWorktableFragment_ViewBinding(NSWorktableFragment target, View source) {
        this.target = target;
        // Looks up R.id.ns_titlebar under source and casts it to NSTitleBar; the field description
        // string is used in the error if the view is absent or of another type.
        target.nsTitleBar = Utils.findRequiredViewAsType(source,R.id.ns_titlebar,"field 'nsTitleBar'",NSTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSWorktableFragment target = this.target;
        // A null target means unbind() already ran, so a second call fails loudly instead of
        // silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.nsTitleBar = null;
        }
    }
}
