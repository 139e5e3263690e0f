/*
 * Binds the search fragment's views by resource id into its fields and attaches debounced click
 * listeners that call its clear-text and cancel methods. The constructor runs once per bind;
 * unbind reverses it by nulling the fields and detaching both listeners.
 */
package com.obvivex.tordara.channel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.channel.R;

public class NSNoticeMainSearchFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind call sees this and throws.
     */
    private NSNoticeMainSearchFragment target;

    /**
     * Clear-text button kept so unbind can remove its click listener.
     */
    private View view2131427443;
    /**
     * Cancel button kept for the same reason.
     */
    private View view2131427905;

    @UiThread
    public NSNoticeMainSearchFragment_ViewBinding(final NSNoticeMainSearchFragment target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field in the error raised when the view is missing or of the
        // wrong type.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", NSSearchEditText.class);
        // One lookup serves both the field and the click listener, so the view is found once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'ivClearText' and method 'onIvClearTextClicked'");
        target.ivClearText = Utils.castView(view, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
        view2131427443 = view;
        // Debouncing drops rapid repeat taps, so a double tap does not close the fragment twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIvClearTextClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onTvCancelClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        view2131427905 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTvCancelClicked();
            }
        });
        target.nsNoticeMainSearchFragmentDivider = Utils.findRequiredView(source, R.id.ns_notice_main_search_fragment_divider, "field 'nsNoticeMainSearchFragmentDivider'");
        target.nsNoticeMainSearchFragmentRecy = Utils.findRequiredViewAsType(source, R.id.ns_notice_main_search_fragment_recy, "field 'nsNoticeMainSearchFragmentRecy'", NSRefreshRecyclerView.class);
        target.nsNoticeMainSearchFragmentNone = Utils.findRequiredViewAsType(source, R.id.ns_notice_main_search_fragment_none, "field 'nsNoticeMainSearchFragmentNone'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSNoticeMainSearchFragment target = this.target;
        // Guards against a second unbind, since the fields and listeners were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.etSearch = null;
        target.ivClearText = null;
        target.tvCancel = null;
        target.nsNoticeMainSearchFragmentDivider = null;
        target.nsNoticeMainSearchFragmentRecy = null;
        target.nsNoticeMainSearchFragmentNone = null;

        // Removing the listeners releases the anonymous classes that hold target, so the views no
        // longer point back to the fragment.
        view2131427443.setOnClickListener(null);
        view2131427443 = null;
        view2131427905.setOnClickListener(null);
        view2131427905 = null;
    }
}
