/*
 * Connects the search fragment's fields and click handlers to views in an inflated root, then
 * undoes that wiring. The constructor looks up the search box, clear icon, cancel text and list,
 * failing at once if any view is absent or has the wrong type. It attaches debounced listeners
 * that forward taps to the fragment's clearText and cancelSearch methods. unbind must run exactly
 * once afterwards to drop these references.
 */
package com.obvivex.tordara.document.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.document.R;

/**
 * 搜索
 */
public class NSDocumentSearchFragment_ViewBinding implements Unbinder {
    private NSDocumentSearchFragment target;

    /**
     * Keeps the clear-icon view so unbind can remove its click listener.
     */
    private View view2131427490;
    /**
     * Keeps the cancel view so unbind can remove its click listener.
     */
    private View view2131428171;

    @UiThread
    public NSDocumentSearchFragment_ViewBinding(final NSDocumentSearchFragment target, View source) {
        this.target = target;

        View view;
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", NSSearchEditText.class);
        // Looked up as a plain View first because this one view backs both the ivClearText field
        // and the clearText handler, and the description names both for the error text.
        view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'ivClearText' and method 'clearText'");
        target.ivClearText = Utils.castView(view, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
        view2131427490 = view;
        // The debouncing listener suppresses clicks that arrive in quick succession, so one burst
        // of taps calls clearText only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearText(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'cancelSearch'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        view2131428171 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelSearch(p0);
            }
        });
        target.listViewSearckapp = Utils.findRequiredViewAsType(source, R.id.listView_searckapp, "field 'listViewSearckapp'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSDocumentSearchFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.ivClearText = null;
        target.tvCancel = null;
        target.listViewSearckapp = null;

        // Removing the listeners keeps the views from holding anonymous classes that still
        // reference the fragment.
        view2131427490.setOnClickListener(null);
        view2131427490 = null;
        view2131428171.setOnClickListener(null);
        view2131428171 = null;
    }
}
