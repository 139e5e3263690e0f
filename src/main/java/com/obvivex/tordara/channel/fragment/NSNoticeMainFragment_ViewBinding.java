/*
 * Binds NSNoticeMainFragment's views. The constructor looks up the list and title bar and sends
 * the search view's clicks to onSearchChannelClicked, and unbind undoes all of it.
 */
package com.obvivex.tordara.channel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.channel.R;

public class NSNoticeMainFragment_ViewBinding implements Unbinder {
    private NSNoticeMainFragment target;

    private View viewEditSearch;

    @UiThread
    public NSNoticeMainFragment_ViewBinding(final NSNoticeMainFragment target, View source) {
        this.target = target;

        // Throws, naming the field, when the id is not found in source.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ns_notice_main_fragment_recy, "field 'recyclerView'", NSRefreshRecyclerView.class);
        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        viewEditSearch = Utils.findRequiredView(source, R.id.ns_notice_main_fragment_edit_search, "method 'onSearchChannelClicked'");
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap opens the search fragment once.
        viewEditSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchChannelClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NSNoticeMainFragment target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.nsTitleBar = null;

        // The listener is removed so the search view no longer references the fragment.
        viewEditSearch.setOnClickListener(null);
        viewEditSearch = null;
    }
}
