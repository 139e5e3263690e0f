/*
 * Binds the views of a file-download screen onto an NSFileDownloadFragment and routes clicks on
 * four of them to its handlers. The constructor looks up each view by id under the given root,
 * checks its type and stores it in the fragment's field. For the four clickable views it also
 * keeps its own reference so that unbind can detach their listeners later. The fragment's fields
 * and click handlers work only between construction and the single allowed call to unbind.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.message.R;

public class NSFileDownloadFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null is how unbind detects a second call.
   */
  private NSFileDownloadFragment target;

  /**
   * Kept only so unbind can detach listeners: view1905 is the save-to-cloud view, view1898 the
   * cancel icon, view1904 the open view and view18fc the resend view.
   */
  private View view1905;

  private View view1898;

  private View view1904;

  private View view18fc;

  @UiThread
  public NSFileDownloadFragment_ViewBinding(final NSFileDownloadFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, so the same object can be stored as a field
    // and given a listener.
    View view;
    // Throws IllegalStateException if the id is absent under source or the view is not the
    // expected type; the quoted text names the field in that error.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsImMessageFiledownloadFileIcon = Utils.findRequiredViewAsType(source, R.id.ns_im_message_filedownload_file_icon, "field 'nsImMessageFiledownloadFileIcon'", ImageView.class);
    target.nsImMessageFiledownloadFilename = Utils.findRequiredViewAsType(source, R.id.ns_im_message_filedownload_filename, "field 'nsImMessageFiledownloadFilename'", TextView.class);
    target.processText = Utils.findRequiredViewAsType(source, R.id.ns_im_message_filedownload_process_text, "field 'processText'", TextView.class);
    target.nsImMessageFiledownloadLoading = Utils.findRequiredViewAsType(source, R.id.ns_im_message_filedownload_loading, "field 'nsImMessageFiledownloadLoading'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ns_im_message_filedownload_cancel, "field 'nsImMessageFiledownloadCancel' and method 'onViewClicked'");
    target.nsImMessageFiledownloadCancel = Utils.castView(view, R.id.ns_im_message_filedownload_cancel, "field 'nsImMessageFiledownloadCancel'", ImageView.class);
    view1898 = view;
    // The anonymous listener captures target, so the view holds the fragment until unbind removes
    // it. Debouncing drops a second click that arrives before the first has been handled, so a
    // double tap cancels once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_im_message_filedownload_open, "field 'nsImMessageFiledownloadOpen' and method 'onViewOpenClicked'");
    target.nsImMessageFiledownloadOpen = Utils.castView(view, R.id.ns_im_message_filedownload_open, "field 'nsImMessageFiledownloadOpen'", TextView.class);
    view1904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewOpenClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_im_message_filedownload_savetocloud, "field 'nsImMessageFiledownloadSavetocloud' and method 'onViewSaveClicked'");
    target.nsImMessageFiledownloadSavetocloud = Utils.castView(view, R.id.ns_im_message_filedownload_savetocloud, "field 'nsImMessageFiledownloadSavetocloud'", TextView.class);
    view1905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_im_message_filedownload_resend, "field 'nsImMessageFiledownloadResend' and method 'onViewSendClicked'");
    target.nsImMessageFiledownloadResend = Utils.castView(view, R.id.ns_im_message_filedownload_resend, "field 'nsImMessageFiledownloadResend'", TextView.class);
    view18fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewSendClicked();
      }
    });
    target.nsImMessageFiledownloadBottom = Utils.findRequiredViewAsType(source, R.id.ns_im_message_filedownload_bottom, "field 'nsImMessageFiledownloadBottom'", LinearLayout.class);
    target.nsImMessageFiledownloadSavetocloudLayout = Utils.findRequiredViewAsType(source, R.id.ns_im_message_filedownload_savetocloud_layout, "field 'nsImMessageFiledownloadSavetocloudLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSFileDownloadFragment target = this.target;
    // A second unbind throws rather than silently doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsImMessageFiledownloadFileIcon = null;
    target.nsImMessageFiledownloadFilename = null;
    target.processText = null;
    target.nsImMessageFiledownloadLoading = null;
    target.nsImMessageFiledownloadCancel = null;
    target.nsImMessageFiledownloadOpen = null;
    target.nsImMessageFiledownloadSavetocloud = null;
    target.nsImMessageFiledownloadResend = null;
    target.nsImMessageFiledownloadBottom = null;
    target.nsImMessageFiledownloadSavetocloudLayout = null;

    // Listeners are removed after the fields are cleared; otherwise the views would keep the
    // fragment reachable and could still call its handlers after unbind.
    view1898.setOnClickListener(null);
    view1898 = null;
    view1904.setOnClickListener(null);
    view1904 = null;
    view1905.setOnClickListener(null);
    view1905 = null;
    view18fc.setOnClickListener(null);
    view18fc = null;
  }
}
