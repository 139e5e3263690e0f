/*
 * ButterKnife binding for NSSearchAllFragment. The constructor finds each of the fragment's twelve
 * annotated views by id inside the fragment's root view, checks its type and stores it in the
 * matching field. unbind sets those fields back to null and drops the target; a second call
 * throws. Lookups use R ids, while the fragment's annotations use R2 ids, which are needed because
 * a library module's R fields are not compile-time constants.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.message.R;

public class NSSearchAllFragment_ViewBinding implements Unbinder {
    private NSSearchAllFragment target;

    @UiThread
    public NSSearchAllFragment_ViewBinding(NSSearchAllFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // quoted field name goes into that error message.
        target.nsImSearchListContacts = Utils.findRequiredViewAsType(source, R.id.ns_im_search_list_contacts, "field 'nsImSearchListContacts'", ListView.class);
        target.nsImSearchListDepartment = Utils.findRequiredViewAsType(source, R.id.ns_im_search_list_department, "field 'nsImSearchListDepartment'", ListView.class);
        target.nsImSearchListChat = Utils.findRequiredViewAsType(source, R.id.ns_im_search_list_chat, "field 'nsImSearchListChat'", ListView.class);
        target.nsImSearchListMessages = Utils.findRequiredViewAsType(source, R.id.ns_im_search_list_messages, "field 'nsImSearchListMessages'", ListView.class);
        target.nsImSearchListFeature = Utils.findRequiredViewAsType(source, R.id.ns_im_search_list_feature, "field 'nsImSearchListFeature'", ListView.class);
        target.lineContacts = Utils.findRequiredViewAsType(source, R.id.line_contacts, "field 'lineContacts'", LinearLayout.class);
        target.lineDepartment = Utils.findRequiredViewAsType(source, R.id.line_department, "field 'lineDepartment'", LinearLayout.class);
        target.lineGroupChat = Utils.findRequiredViewAsType(source, R.id.line_group_chat, "field 'lineGroupChat'", LinearLayout.class);
        target.lineMessage = Utils.findRequiredViewAsType(source, R.id.line_message, "field 'lineMessage'", LinearLayout.class);
        target.nsMessageSearchAll = Utils.findRequiredViewAsType(source, R.id.ns_message_search_all, "field 'nsMessageSearchAll'", ScrollView.class);
        target.nsChannelMainSearchFragmentNone = Utils.findRequiredViewAsType(source, R.id.ns_channel_main_search_fragment_none, "field 'nsChannelMainSearchFragmentNone'", TextView.class);
        target.lineFeature = Utils.findRequiredViewAsType(source, R.id.line_feature, "field 'lineFeature'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSSearchAllFragment target = this.target;
        // Guards against unbinding twice, since the target is cleared below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are nulled, so any later call fails the check
        // above instead of running again.
        this.target = null;

        target.nsImSearchListContacts = null;
        target.nsImSearchListDepartment = null;
        target.nsImSearchListChat = null;
        target.nsImSearchListMessages = null;
        target.nsImSearchListFeature = null;
        target.lineContacts = null;
        target.lineDepartment = null;
        target.lineGroupChat = null;
        target.lineMessage = null;
        target.nsMessageSearchAll = null;
        target.nsChannelMainSearchFragmentNone = null;
        target.lineFeature = null;
    }
}
