/*
 * Looks up the option icon, portrait layout and name text of a member row by id and assigns them
 * to the item holder's fields, throwing if a view is absent or of another type. Unbinding drops
 * the target first and then nulls the three fields.
 */
package com.obvivex.tordara.contact.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.contact.R;

public class NSDeleteMemberAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private NSDeleteMemberAdapter.ItemViewHolder target;

    @UiThread
    public NSDeleteMemberAdapter$ItemViewHolder_ViewBinding(NSDeleteMemberAdapter.ItemViewHolder target,
            View source) {
        this.target = target;

        target.mOptionIcon = Utils.findRequiredViewAsType(source, R.id.option_icon, "field 'mOptionIcon'", ImageView.class);
        target.mPortraitLayout = Utils.findRequiredViewAsType(source, R.id.portrait_layout, "field 'mPortraitLayout'", NSPortraitLayout.class);
        target.mUsernameText = Utils.findRequiredViewAsType(source, R.id.username_text, "field 'mUsernameText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSDeleteMemberAdapter.ItemViewHolder target = this.target;
        // The target was cleared by the first unbind, so any later call ends here with an
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOptionIcon = null;
        target.mPortraitLayout = null;
        target.mUsernameText = null;
    }
}
