/*
 * Connects NSChatSettingFragment's annotated view fields and click methods to an inflated layout,
 * and undoes that on unbind. The constructor looks up each id in source, casts it to the field's
 * type and stores it on the fragment; for the seven clickable views it also keeps a private
 * reference and installs a DebouncingOnClickListener that calls the matching fragment method.
 * unbind clears the fragment fields, then removes those listeners, and may run only once per
 * binding.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.message.R;

public class NSChatSettingFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which is how a second unbind call is detected.
   */
  private NSChatSettingFragment target;

  /**
   * Clickable views kept here so unbind can still remove their listeners after the fragment's own
   * fields have been nulled.
   */
  private View photoLlView;
  private View addLlView;
  private View imageRlView;
  private View fileRlView;
  private View textRlView;
  private View topToggleView;
  private View clearRlView;

  @UiThread
  public NSChatSettingFragment_ViewBinding(final NSChatSettingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is missing from
    // the layout or the view has a different class.
    target.nsImChatSettingPhotoImage = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_setting_photo_image, "field 'nsImChatSettingPhotoImage'", NSPortraitLayout.class);
    target.nsImChatSettingPhotoName = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_setting_photo_name, "field 'nsImChatSettingPhotoName'", TextView.class);
    View view;
    // For clickable views the lookup and cast are split so one View can be assigned to the field
    // and also given a listener.
    view = Utils.findRequiredView(source, R.id.ns_im_chat_setting_photo_ll, "field 'nsImChatSettingPhotoLl' and method 'onNsImChatSettingPhotoLlClicked'");
    target.nsImChatSettingPhotoLl = Utils.castView(view, R.id.ns_im_chat_setting_photo_ll, "field 'nsImChatSettingPhotoLl'", LinearLayout.class);
    photoLlView = view;
    // DebouncingOnClickListener ignores clicks that come right after another, so a rapid double
    // tap does not, for example, open two contact pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsImChatSettingPhotoLlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_im_chat_setting_add_ll, "field 'nsImChatSettingAddLl' and method 'onNsImChatSettingAddLlClicked'");
    target.nsImChatSettingAddLl = Utils.castView(view, R.id.ns_im_chat_setting_add_ll, "field 'nsImChatSettingAddLl'", LinearLayout.class);
    addLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsImChatSettingAddLlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_im_chat_setting_image_rl, "field 'nsImChatSettingImageRl' and method 'onNsImChatSettingImageRlClicked'");
    target.nsImChatSettingImageRl = Utils.castView(view, R.id.ns_im_chat_setting_image_rl, "field 'nsImChatSettingImageRl'", RelativeLayout.class);
    imageRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsImChatSettingImageRlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_im_chat_setting_file_rl, "field 'nsImChatSettingFileRl' and method 'onNsImChatSettingFileRlClicked'");
    target.nsImChatSettingFileRl = Utils.castView(view, R.id.ns_im_chat_setting_file_rl, "field 'nsImChatSettingFileRl'", RelativeLayout.class);
    fileRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsImChatSettingFileRlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_im_chat_setting_text_rl, "field 'nsImChatSettingTextRl' and method 'onNsImChatSettingTextRlClicked'");
    target.nsImChatSettingTextRl = Utils.castView(view, R.id.ns_im_chat_setting_text_rl, "field 'nsImChatSettingTextRl'", RelativeLayout.class);
    textRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsImChatSettingTextRlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_im_chat_setting_top_toggle, "field 'nsImChatSettingTopToggle' and method 'onNsImChatSettingTopToggleClicked'");
    target.nsImChatSettingTopToggle = Utils.castView(view, R.id.ns_im_chat_setting_top_toggle, "field 'nsImChatSettingTopToggle'", ToggleButton.class);
    topToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsImChatSettingTopToggleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_im_chat_setting_clear_rl, "field 'nsImChatSettingClearRl' and method 'onNsImChatSettingClearRlClicked'");
    target.nsImChatSettingClearRl = Utils.castView(view, R.id.ns_im_chat_setting_clear_rl, "field 'nsImChatSettingClearRl'", RelativeLayout.class);
    clearRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsImChatSettingClearRlClicked();
      }
    });
    // The title bar has no click method, so it is only looked up and assigned.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSChatSettingFragment target = this.target;
    // A second unbind throws here, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsImChatSettingPhotoImage = null;
    target.nsImChatSettingPhotoName = null;
    target.nsImChatSettingPhotoLl = null;
    target.nsImChatSettingAddLl = null;
    target.nsImChatSettingImageRl = null;
    target.nsImChatSettingFileRl = null;
    target.nsImChatSettingTextRl = null;
    target.nsImChatSettingTopToggle = null;
    target.nsImChatSettingClearRl = null;
    target.nsTitleBar = null;

    // Removing the listeners releases the anonymous classes that hold target, so the views no
    // longer reach the fragment.
    photoLlView.setOnClickListener(null);
    photoLlView = null;
    addLlView.setOnClickListener(null);
    addLlView = null;
    imageRlView.setOnClickListener(null);
    imageRlView = null;
    fileRlView.setOnClickListener(null);
    fileRlView = null;
    textRlView.setOnClickListener(null);
    textRlView = null;
    topToggleView.setOnClickListener(null);
    topToggleView = null;
    clearRlView.setOnClickListener(null);
    clearRlView = null;
  }
}
