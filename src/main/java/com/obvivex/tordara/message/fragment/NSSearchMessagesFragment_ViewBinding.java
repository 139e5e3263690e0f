/*
 * Fills the fragment's two view fields by looking up their ids in the inflated layout, and nulls
 * them again on unbind. The constructor is what ButterKnife.bind returns; unbind may run only
 * once.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.message.R;

public class NSSearchMessagesFragment_ViewBinding implements Unbinder {
    private NSSearchMessagesFragment target;

    @UiThread
    public NSSearchMessagesFragment_ViewBinding(NSSearchMessagesFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted field name goes into that error message.
        target.nsImSearchListMessages = Utils.findRequiredViewAsType(source, R.id.ns_im_search_list_messages, "field 'nsImSearchListMessages'", ListView.class);
        target.nsChannelMainSearchFragmentNone = Utils.findRequiredViewAsType(source, R.id.ns_channel_main_search_fragment_none, "field 'nsChannelMainSearchFragmentNone'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSSearchMessagesFragment target = this.target;
        // target is nulled on the next line, so a second unbind call lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsImSearchListMessages = null;
        target.nsChannelMainSearchFragmentNone = null;
    }
}
