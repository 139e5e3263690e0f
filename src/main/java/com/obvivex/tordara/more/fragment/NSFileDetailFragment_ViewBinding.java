/*
 * Finds the file-detail screen's title bar, icon, name, download button, progress text, progress
 * bar and pause button in the root view and assigns them to the fragment's fields. It also routes
 * taps on the download view and the pause/resume view to onDownloadViewClicked and
 * onDownloadOrPauseViewClicked. Both clickable views are kept here so that unbind can remove their
 * listeners after clearing the fragment's fields. A second unbind throws IllegalStateException.
 */
package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;

public class NSFileDetailFragment_ViewBinding implements Unbinder {
  private NSFileDetailFragment target;

  private View view2131427428;

  private View view2131427427;

  @UiThread
  public NSFileDetailFragment_ViewBinding(final NSFileDetailFragment target, View source) {
    this.target = target;

    View view;
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.fileTypeImage = Utils.findRequiredViewAsType(source, R.id.file_type_image, "field 'fileTypeImage'", ImageView.class);
    target.fileNameText = Utils.findRequiredViewAsType(source, R.id.file_name_text, "field 'fileNameText'", TextView.class);
    // The download view is both a field and a click source, so it is looked up once, cast to
    // TextView, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.download_view, "field 'downloadView' and method 'onDownloadViewClicked'");
    target.downloadView = Utils.castView(view, R.id.download_view, "field 'downloadView'", TextView.class);
    view2131427428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadViewClicked();
      }
    });
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressBar.class);
    // The pause/resume image is handled the same way. Its taps pass through the debouncing
    // listener, which filters rapid repeat taps before they reach the fragment.
    view = Utils.findRequiredView(source, R.id.download_or_pause_view, "field 'downloadOrPauseView' and method 'onDownloadOrPauseViewClicked'");
    target.downloadOrPauseView = Utils.castView(view, R.id.download_or_pause_view, "field 'downloadOrPauseView'", ImageView.class);
    view2131427427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadOrPauseViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NSFileDetailFragment target = this.target;
    // Clearing this.target before the fields means this check catches any repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.fileTypeImage = null;
    target.fileNameText = null;
    target.downloadView = null;
    target.progressText = null;
    target.loadingView = null;
    target.downloadOrPauseView = null;

    view2131427428.setOnClickListener(null);
    view2131427428 = null;
    view2131427427.setOnClickListener(null);
    view2131427427 = null;
  }
}
