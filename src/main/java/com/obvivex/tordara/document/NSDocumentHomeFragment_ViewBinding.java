/*
 * ButterKnife binding for the document home fragment. The constructor looks up seven views by id
 * in the inflated layout and stores them in the fragment's fields, and unbind nulls the same
 * fields.
 */
package com.obvivex.tordara.document;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;

public class NSDocumentHomeFragment_ViewBinding implements Unbinder {
  private NSDocumentHomeFragment target;

  @UiThread
  public NSDocumentHomeFragment_ViewBinding(NSDocumentHomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted field name is used in that error message.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.layoutShareFile = Utils.findRequiredViewAsType(source, R.id.layout_share_file, "field 'layoutShareFile'", RelativeLayout.class);
    target.layoutPersonalFile = Utils.findRequiredViewAsType(source, R.id.layout_personal_file, "field 'layoutPersonalFile'", RelativeLayout.class);
    target.layoutTransmitFile = Utils.findRequiredViewAsType(source, R.id.layout_transmit_file, "field 'layoutTransmitFile'", RelativeLayout.class);
    target.layoutDownloadedFile = Utils.findRequiredViewAsType(source, R.id.layout_downloaded_file, "field 'layoutDownloadedFile'", RelativeLayout.class);
    target.layoutChatFile = Utils.findRequiredViewAsType(source, R.id.layout_chat_file, "field 'layoutChatFile'", RelativeLayout.class);
    target.layoutPublicFile = Utils.findRequiredViewAsType(source, R.id.layout_public_file, "field 'layoutPublicFile'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSDocumentHomeFragment target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.layoutShareFile = null;
    target.layoutPersonalFile = null;
    target.layoutTransmitFile = null;
    target.layoutDownloadedFile = null;
    target.layoutChatFile = null;
    target.layoutPublicFile = null;
  }
}
