/*
 * Finds the about screen's views inside an inflated layout, stores most of them on an
 * NSAboutFragment and attaches its click handlers, and unbind later releases them again. The
 * constructor does every lookup against the source root, so the layout must contain every id
 * listed here. Four rows (feedback, update, download, develop) all go to the single
 * onViewClicked(View) handler, which gets the clicked view to tell them apart. The policy row and
 * the logo call their own no-argument methods and are kept only in this object, not on the
 * fragment. unbind must be called at most once, after which this object holds no views and no
 * fragment.
 */
package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;

public class NSAboutFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; unbind sets it to null and uses that null as its "already
     * unbound" check.
     */
    private NSAboutFragment target;
    /**
     * Each of these view fields is kept only so that unbind can detach its click listener; the
     * fragment never reads them.
     */
    private View view2131427690;
    private View view2131427700;
    private View view2131427686;
    private View view2131427681;
    private View view2131427695;
    private View view2131427693;

    /**
     * Runs on the UI thread. Utils.findRequiredView throws if an id is missing from source, so a
     * layout without one of these views fails here instead of with a later null field.
     */
    @UiThread
    public NSAboutFragment_ViewBinding(final NSAboutFragment target, View source) {
        this.target = target;

        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.nsMoreAboutFragmentRoot = Utils.findRequiredViewAsType(source, R.id.ns_more_about_fragment_root, "field 'nsMoreAboutFragmentRoot'", RelativeLayout.class);
        target.nsMoreAboutFragmentVersion = Utils.findRequiredViewAsType(source, R.id.ns_more_about_fragment_version, "field 'nsMoreAboutFragmentVersion'", TextView.class);
        // The row is first looked up as a plain View because the same instance serves two roles:
        // it is cast into the fragment's LinearLayout field and it is also the click source.
        view2131427690 = Utils.findRequiredView(source, R.id.ns_more_about_fragment_feedback_ll, "field 'nsMoreAboutFragmentFeedbackLl' and method 'onViewClicked'");
        target.nsMoreAboutFragmentFeedbackLl = Utils.castView(view2131427690, R.id.ns_more_about_fragment_feedback_ll, "field 'nsMoreAboutFragmentFeedbackLl'", LinearLayout.class);
        // DebouncingOnClickListener drops repeat taps that arrive before the first one's reset has
        // run, so a quick double tap reaches the handler once.
        view2131427690.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view through, because all four rows share one handler and it
                // needs to know which row fired.
                target.onViewClicked(p0);
            }
        });
        view2131427700 = Utils.findRequiredView(source, R.id.ns_more_about_fragment_update_ll, "field 'nsMoreAboutFragmentUpdateLl' and method 'onViewClicked'");
        target.nsMoreAboutFragmentUpdateLl = Utils.castView(view2131427700, R.id.ns_more_about_fragment_update_ll, "field 'nsMoreAboutFragmentUpdateLl'", LinearLayout.class);
        view2131427700.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131427686 = Utils.findRequiredView(source, R.id.ns_more_about_fragment_download_ll, "field 'nsMoreAboutFragmentDownloadLl' and method 'onViewClicked'");
        target.nsMoreAboutFragmentDownloadLl = Utils.castView(view2131427686, R.id.ns_more_about_fragment_download_ll, "field 'nsMoreAboutFragmentDownloadLl'", LinearLayout.class);
        view2131427686.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view2131427681 = Utils.findRequiredView(source, R.id.ns_more_about_fragment_develop_ll, "field 'nsMoreAboutFragmentDevelopLl' and method 'onViewClicked'");
        target.nsMoreAboutFragmentDevelopLl = Utils.castView(view2131427681, R.id.ns_more_about_fragment_develop_ll, "field 'nsMoreAboutFragmentDevelopLl'", LinearLayout.class);
        view2131427681.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.nsMoreAboutFragmentCompany = Utils.findRequiredViewAsType(source, R.id.ns_more_about_fragment_company, "field 'nsMoreAboutFragmentCompany'", TextView.class);
        // The policy row has no field on the fragment; only this object keeps a reference to it,
        // for unbind.
        view2131427695 = Utils.findRequiredView(source, R.id.ns_more_about_fragment_policy_ll, "method 'showPolicy'");
        view2131427695.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showPolicy();
            }
        });
        // The logo, like the policy row, is bound only for its click and is not exposed to the
        // fragment.
        view2131427693 = Utils.findRequiredView(source, R.id.ns_more_about_fragment_logo, "method 'onNsMoreAboutFragmentLogoClicked'");
        view2131427693.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNsMoreAboutFragmentLogoClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before anything else, so a second unbind call reaches the
        // IllegalStateException instead of touching views that are already released.
        NSAboutFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsTitleBar = null;
        target.nsMoreAboutFragmentRoot = null;
        target.nsMoreAboutFragmentVersion = null;
        target.nsMoreAboutFragmentFeedbackLl = null;
        target.nsMoreAboutFragmentUpdateLl = null;
        target.nsMoreAboutFragmentDownloadLl = null;
        target.nsMoreAboutFragmentDevelopLl = null;
        target.nsMoreAboutFragmentCompany = null;

        // Each anonymous listener captures the fragment, so the listener is removed before the
        // field is cleared; otherwise the views would keep the fragment reachable.
        view2131427690.setOnClickListener(null);
        view2131427690 = null;
        view2131427700.setOnClickListener(null);
        view2131427700 = null;
        view2131427686.setOnClickListener(null);
        view2131427686 = null;
        view2131427681.setOnClickListener(null);
        view2131427681 = null;
        view2131427695.setOnClickListener(null);
        view2131427695 = null;
        view2131427693.setOnClickListener(null);
        view2131427693 = null;
    }
}
