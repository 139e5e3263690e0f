/*
 * Connects NSMentionGroupMembersFragment to its layout by looking up the title bar, search field
 * and refresh recycler view by id when ButterKnife.bind runs, and unbind nulls those fields. Any
 * missing or mistyped view throws at bind time.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.message.R;

public class NSMentionGroupMembersFragment_ViewBinding implements Unbinder {
    private NSMentionGroupMembersFragment target;

    @UiThread
    public NSMentionGroupMembersFragment_ViewBinding(NSMentionGroupMembersFragment target, View source) {
        this.target = target;

        // This binding must succeed before initView calls initTitleBar on the title bar, since
        // bind runs first there.
        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.ns_im_mention_group_main_fragment_edit_search, "field 'etSearch'", NSSearchEditText.class);
        target.nsImMentionGroupMembersMainFragmentRecy = Utils.findRequiredViewAsType(source, R.id.ns_im_mention_group_members_main_fragment_recy, "field 'nsImMentionGroupMembersMainFragmentRecy'", NSRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSMentionGroupMembersFragment target = this.target;
        // Unbind works once per binding: target is nulled right after this check, so a second call
        // throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsTitleBar = null;
        target.etSearch = null;
        target.nsImMentionGroupMembersMainFragmentRecy = null;
    }
}
