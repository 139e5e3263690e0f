/*
 * Connects a language screen's views to NSLanguageFragment. The constructor looks up the title
 * bar, two checkboxes and two clickable rows in the given root view, writes them into the
 * fragment's fields and routes each row's clicks to its handler method on the fragment. unbind
 * reverses all of it and works only once per binding, because a second call throws. The two View
 * fields keep the rows so their listeners can be removed later.
 */
package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;

public class NSLanguageFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null here means the bindings have already been
     * released.
     */
    private NSLanguageFragment target;

    /**
     * Holds the same view as nsMoreLanguageFragmentCnLayout and is kept so unbind can detach that
     * row's click listener.
     */
    private View view7f0b01c8;
    private View view7f0b01cb;

    @UiThread
    public NSLanguageFragment_ViewBinding(final NSLanguageFragment target, View source) {
        this.target = target;

        View view;
        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.nsMoreLanguageFragmentCnCheckbox = Utils.findRequiredViewAsType(source, R.id.ns_more_language_fragment_cn_checkbox, "field 'nsMoreLanguageFragmentCnCheckbox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.ns_more_language_fragment_cn_layout, "field 'nsMoreLanguageFragmentCnLayout' and method 'onNsMoreLanguageFragmentCnLayoutClicked'");
        target.nsMoreLanguageFragmentCnLayout = Utils.castView(view, R.id.ns_more_language_fragment_cn_layout, "field 'nsMoreLanguageFragmentCnLayout'", RelativeLayout.class);
        view7f0b01c8 = view;
        // ButterKnife's debouncing listener ignores further clicks until it re-enables on the next
        // main-thread pass, so a fast double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNsMoreLanguageFragmentCnLayoutClicked();
            }
        });
        target.nsMoreLanguageFragmentEnCheckbox = Utils.findRequiredViewAsType(source, R.id.ns_more_language_fragment_en_checkbox, "field 'nsMoreLanguageFragmentEnCheckbox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.ns_more_language_fragment_en_layout, "field 'nsMoreLanguageFragmentEnLayout' and method 'onNsMoreLanguageFragmentEnLayoutClicked'");
        target.nsMoreLanguageFragmentEnLayout = Utils.castView(view, R.id.ns_more_language_fragment_en_layout, "field 'nsMoreLanguageFragmentEnLayout'", RelativeLayout.class);
        view7f0b01cb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNsMoreLanguageFragmentEnLayoutClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NSLanguageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first means a repeated unbind hits the check above and throws
        // instead of nulling the fields again.
        this.target = null;

        target.nsTitleBar = null;
        target.nsMoreLanguageFragmentCnCheckbox = null;
        target.nsMoreLanguageFragmentCnLayout = null;
        target.nsMoreLanguageFragmentEnCheckbox = null;
        target.nsMoreLanguageFragmentEnLayout = null;

        // The anonymous listeners capture the fragment, so removing them stops the row views from
        // keeping it reachable.
        view7f0b01c8.setOnClickListener(null);
        view7f0b01c8 = null;
        view7f0b01cb.setOnClickListener(null);
        view7f0b01cb = null;
    }
}
