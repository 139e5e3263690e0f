/*
 * Binds the header holder's search field and clear icon by looking each up by id in the inflated
 * row and throwing if a view is missing or has another type. unbind nulls both fields and the
 * stored target.
 */
package com.obvivex.tordara.contact.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.contact.R;

public class NSDeleteMemberAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private NSDeleteMemberAdapter.HeaderViewHolder target;

    @UiThread
    public NSDeleteMemberAdapter$HeaderViewHolder_ViewBinding(
            NSDeleteMemberAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchEditText'", NSSearchEditText.class);
        target.mClearImage = Utils.findRequiredViewAsType(source, R.id.clear_image, "field 'mClearImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSDeleteMemberAdapter.HeaderViewHolder target = this.target;
        // The target is nulled on the first unbind, so a second call throws here instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchEditText = null;
        target.mClearImage = null;
    }
}
