/*
 * Connects the six clickable views of the fragment's layout to its click handlers and later
 * releases them. The constructor looks up each id as a required view, so a layout missing any id
 * fails at bind time, and it wraps each handler in a debouncing listener so rapid repeat taps
 * cause one call. Each view is kept in a field only so unbind can clear its listener; unbind may
 * run once.
 */
package com.obvivex.tordara.moments.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.moments.R;

public class NSArticleTypeFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the binding has already been released.
     */
    private NSArticleTypeFragment target;

    /**
     * Views that hold click listeners, kept so unbind can detach them.
     */
    private View view7f0b02f9;
    private View view7f0b02f8;
    private View view7f0b02f6;
    private View view7f0b02fa;
    private View view7f0b02f7;
    private View view7f0b0067;

    @UiThread
    public NSArticleTypeFragment_ViewBinding(final NSArticleTypeFragment target, View source) {
        this.target = target;

        View view;
        // The description string names the handler in the error raised when this id is absent from
        // the inflated layout.
        view = Utils.findRequiredView(source, R.id.type_text, "method 'onTextIconClicked'");
        view7f0b02f9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTextIconClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.type_picture, "method 'onPictureIconClicked'");
        view7f0b02f8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPictureIconClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.type_camera, "method 'onCameraIconClicked'");
        view7f0b02f6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCameraIconClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.type_video, "method 'onVideoIconClicked'");
        view7f0b02fa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVideoIconClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.type_location, "method 'onLocationIconClicked'");
        view7f0b02f7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLocationIconClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.close_layout, "method 'onCloseLayoutClicked'");
        view7f0b0067 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseLayoutClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws here instead of failing on views that are already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners drops the inner classes' references to the fragment, so the view
        // tree no longer holds it.
        view7f0b02f9.setOnClickListener(null);
        view7f0b02f9 = null;
        view7f0b02f8.setOnClickListener(null);
        view7f0b02f8 = null;
        view7f0b02f6.setOnClickListener(null);
        view7f0b02f6 = null;
        view7f0b02fa.setOnClickListener(null);
        view7f0b02fa = null;
        view7f0b02f7.setOnClickListener(null);
        view7f0b02f7 = null;
        view7f0b0067.setOnClickListener(null);
        view7f0b0067 = null;
    }

}
