/*
 * Binds the fields of a circle system-message view holder to views in its item layout, and
 * releases them on unbind. The constructor resolves each required view by id under the source view
 * and writes it into the holder. unbind() clears the stored holder first and then every field, and
 * a second call throws.
 */
package com.obvivex.tordara.moments.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.moments.R;

public class NSCircleMessageAdapter$CircleSystemMessageViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind().
     */
    private NSCircleMessageAdapter.CircleSystemMessageViewHolder target;

    /**
     * Must run on the UI thread, and source must contain every id below or the lookup fails with
     * the quoted field name.
     */
    @UiThread
    public NSCircleMessageAdapter$CircleSystemMessageViewHolder_ViewBinding(NSCircleMessageAdapter.CircleSystemMessageViewHolder target, View source) {
        this.target = target;
        target.mUserPortrait = Utils.findRequiredViewAsType(source, R.id.portrait_layout, "field 'mUserPortrait'", NSPortraitLayout.class);
        target.mUserNameText = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameText'", TextView.class);
        target.mCreateMessageTimeText = Utils.findRequiredViewAsType(source, R.id.time, "field 'mCreateMessageTimeText'", TextView.class);
        target.mMessageContentText = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'mMessageContentText'", TextView.class);
        target.mCirclePortrait = Utils.findRequiredViewAsType(source, R.id.community_portrait, "field 'mCirclePortrait'", ImageView.class);
        // The field name matches the article holder's, but here it is bound to community_name_text
        // rather than community_name, so the layouts differ.
        target.mCircleNameText = Utils.findRequiredViewAsType(source, R.id.community_name_text, "field 'mCircleNameText'", TextView.class);
        target.mCircleDescriptionText = Utils.findRequiredViewAsType(source, R.id.community_description_text, "field 'mCircleDescriptionText'", TextView.class);
        target.mCircleLayout = Utils.findRequiredViewAsType(source, R.id.circle_layout, "field 'mCircleLayout'", RelativeLayout.class);
        target.mOptionIcon = Utils.findRequiredViewAsType(source, R.id.option_icon, "field 'mOptionIcon'", ImageView.class);
        // Layout grouping the circle details, bound separately from the circle layout above it.
        target.mWhichCircleLayout = Utils.findRequiredViewAsType(source, R.id.which_circle_layout, "field 'mWhichCircleLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSCircleMessageAdapter.CircleSystemMessageViewHolder target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so a field added there needs a
        // matching line here.
        target.mUserPortrait = null;
        target.mUserNameText = null;
        target.mCreateMessageTimeText = null;
        target.mMessageContentText = null;
        target.mCirclePortrait = null;
        target.mCircleNameText = null;
        target.mCircleDescriptionText = null;
        target.mCircleLayout = null;
        target.mOptionIcon = null;
        target.mWhichCircleLayout = null;
    }
}
