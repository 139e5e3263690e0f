/*
 * Connects a group QR code fragment's fields to views in a given root view and routes taps on its
 * back label to the fragment's onViewClicked. The constructor looks up each required view by id,
 * casts it to the field's type and stores it on the target. It also keeps the tapped view in
 * view7f0b0259 so its listener can be removed later. unbind may run only once, after construction:
 * it nulls every bound field and detaches the click listener, so the views and the fragment no
 * longer reference each other.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.view.NSGroupAvatarView;

public class NSGroupQRCodeFragmentNew_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private NSGroupQRCodeFragmentNew target;

  /**
   * The back label view, kept only so that unbind can clear the click listener set on it.
   */
  private View view7f0b0259;

  @UiThread
  public NSGroupQRCodeFragmentNew_ViewBinding(final NSGroupQRCodeFragmentNew target,
      View source) {
    this.target = target;

    View view;
    // Looks up the back label once and reuses it for both the field and the click listener. If the
    // layout lacks this id, the lookup fails with the quoted description.
    view = Utils.findRequiredView(source, R.id.ns_im_message_pc_back_label, "field 'nsImMessagePcBackLabel' and method 'onViewClicked'");
    target.nsImMessagePcBackLabel = Utils.castView(view, R.id.ns_im_message_pc_back_label, "field 'nsImMessagePcBackLabel'", ImageView.class);
    view7f0b0259 = view;
    // The debouncing listener drops taps that arrive before the previous one has been handled,
    // then forwards the tap to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nsImGroupChatSettingInfoImage = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_info_image, "field 'nsImGroupChatSettingInfoImage'", NSGroupAvatarView.class);
    target.nsImGroupChatSettingInfoName = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_info_name, "field 'nsImGroupChatSettingInfoName'", TextView.class);
    target.nsImGroupChatSettingInfoCount = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_info_count, "field 'nsImGroupChatSettingInfoCount'", TextView.class);
    target.nsImGroupChatSettingInfoLl = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_info_ll, "field 'nsImGroupChatSettingInfoLl'", LinearLayout.class);
    target.nsImMessagePcIconLayout2 = Utils.findRequiredViewAsType(source, R.id.ns_im_message_pc_icon_layout2, "field 'nsImMessagePcIconLayout2'", RelativeLayout.class);
    target.nsImMessagePcIconLayout = Utils.findRequiredViewAsType(source, R.id.ns_im_message_pc_icon_layout, "field 'nsImMessagePcIconLayout'", RelativeLayout.class);
    target.nsImGroupQrcodeAddButton = Utils.findRequiredViewAsType(source, R.id.ns_im_group_qrcode_add_button, "field 'nsImGroupQrcodeAddButton'", TextView.class);
    target.nsImMessageGroupQrcodeBottomLayout = Utils.findRequiredViewAsType(source, R.id.ns_im_message_group_qrcode_bottom_layout, "field 'nsImMessageGroupQrcodeBottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSGroupQRCodeFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsImMessagePcBackLabel = null;
    target.nsImGroupChatSettingInfoImage = null;
    target.nsImGroupChatSettingInfoName = null;
    target.nsImGroupChatSettingInfoCount = null;
    target.nsImGroupChatSettingInfoLl = null;
    target.nsImMessagePcIconLayout2 = null;
    target.nsImMessagePcIconLayout = null;
    target.nsImGroupQrcodeAddButton = null;
    target.nsImMessageGroupQrcodeBottomLayout = null;

    view7f0b0259.setOnClickListener(null);
    view7f0b0259 = null;
  }
}
