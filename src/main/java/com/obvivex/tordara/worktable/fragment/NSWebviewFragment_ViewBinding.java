package com.obvivex.tordara.worktable.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.view.NSWebViewTitleBar;

/**
 * Butter Knife binding for the in-app browser: its web view, title bar, load progress and the
 * frame holding the web view. Every view is required, so a missing or wrongly typed id fails here.
 */
public class NSWebviewFragment_ViewBinding implements Unbinder {
    private NSWebviewFragment target;

    @UiThread
    public NSWebviewFragment_ViewBinding(NSWebviewFragment target, View source) {
        this.target = target;

        target.nsWorktableWebview = Utils.findRequiredViewAsType(source, R.id.ns_worktable_webview, "field 'nsWorktableWebview'", WebView.class);
        target.nsTitlebar = Utils.findRequiredViewAsType(source, R.id.ns_title, "field 'nsTitlebar'", NSWebViewTitleBar.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.ns_worktable_pb, "field 'progressBar'", ProgressBar.class);
        target.nsWorktableWebviewLayout = Utils.findRequiredViewAsType(source, R.id.ns_worktable_webview_layout, "field 'nsWorktableWebviewLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSWebviewFragment target = this.target;
        // A second unbind lands here because the first one nulled the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.nsWorktableWebview = null;
        target.nsTitlebar = null;
        target.progressBar = null;
        target.nsWorktableWebviewLayout = null;
    }
}
