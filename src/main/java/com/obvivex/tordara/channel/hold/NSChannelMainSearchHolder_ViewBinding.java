/*
 * Connects NSChannelMainSearchHolder's fields to the views of its row layout. The constructor
 * looks up each of the five views in the source view and assigns it to the holder, and unbind sets
 * them back to null. ButterKnife.bind in the holder's constructor creates this object, finding it
 * by the holder's class name.
 */
package com.obvivex.tordara.channel.hold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.channel.R;

public class NSChannelMainSearchHolder_ViewBinding implements Unbinder {
    private NSChannelMainSearchHolder target;

    @UiThread
    public NSChannelMainSearchHolder_ViewBinding(NSChannelMainSearchHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing or the view has
        // another type, so the layout must contain all five ids.
        target.nsChannelMainItemImage = Utils.findRequiredViewAsType(source, R.id.ns_channel_main_item_image, "field 'nsChannelMainItemImage'", ImageView.class);
        target.nsChannelMainItemImageTip = Utils.findRequiredViewAsType(source, R.id.ns_channel_main_item_image_tip, "field 'nsChannelMainItemImageTip'", ImageView.class);
        target.nsChannelMainItemTitle = Utils.findRequiredViewAsType(source, R.id.ns_channel_main_item_title, "field 'nsChannelMainItemTitle'", TextView.class);
        target.nsChannelMainItemTime = Utils.findRequiredViewAsType(source, R.id.ns_channel_main_item_time, "field 'nsChannelMainItemTime'", TextView.class);
        target.nsChannelMainItemContent = Utils.findRequiredViewAsType(source, R.id.ns_channel_main_item_content, "field 'nsChannelMainItemContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSChannelMainSearchHolder target = this.target;
        // Clearing target before nulling the fields makes a second unbind call throw instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsChannelMainItemImage = null;
        target.nsChannelMainItemImageTip = null;
        target.nsChannelMainItemTitle = null;
        target.nsChannelMainItemTime = null;
        target.nsChannelMainItemContent = null;
    }
}
