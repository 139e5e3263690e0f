/*
 * Connects a group-chat settings fragment to its inflated layout: the constructor looks up each
 * required view under the given root by id, casts it, stores it in a field of the fragment, and
 * attaches click listeners that forward to the fragment's handler methods. The views that got
 * listeners are also kept in this object so that unbind can detach them. The constructor must run
 * first, and unbind may then be called exactly once. After that the fragment's view fields are
 * null and the views no longer call back into it.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.view.NSGridView;
import com.obvivex.tordara.message.view.NSGroupAvatarView;

public class NSGroupChatSettingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled and whose handlers are called; unbind sets it to null and
   * uses that null to detect a second call.
   */
  private NSGroupChatSettingFragment target;

  /**
   * One field per view that received a click listener, each kept only so unbind can remove that
   * listener. Views that are only read, such as the title bar, are not stored here.
   */
  private View infoImageClickView;
  private View groupnameRlClickView;
  private View topToggleClickView;
  private View exitClickView;
  private View dismissClickView;
  private View blockstatusToggleClickView;
  private View qrcodeRlClickView;
  private View noticeLlClickView;
  private View imageLlClickView;
  private View fileLlClickView;
  private View allRlClickView;
  private View changeAdminRlClickView;
  private View textRlClickView;
  private View clearRlClickView;
  private View manageTextLayoutClickView;

  /**
   * Must run on the UI thread. Each Utils lookup throws IllegalStateException if the id is missing
   * under source or the view has the wrong type; the quoted description string only feeds that
   * error message. If a lookup throws partway through, listeners attached earlier stay on their
   * views, because no binding object is returned to unbind them.
   */
  @UiThread
  public NSGroupChatSettingFragment_ViewBinding(final NSGroupChatSettingFragment target,
      View source) {
    this.target = target;

    // Reused scratch reference for each view that needs both a field assignment and a listener, so
    // the lookup happens once per id.
    View view;
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_info_image, "field 'nsImGroupChatSettingInfoImage' and method 'onNsImGroupChatSettingInfoLlClicked'");
    target.nsImGroupChatSettingInfoImage = Utils.castView(view, R.id.ns_im_group_chat_setting_info_image, "field 'nsImGroupChatSettingInfoImage'", NSGroupAvatarView.class);
    infoImageClickView = view;
    // The anonymous listener captures the constructor's final target parameter, not this.target,
    // so clearing this.target in unbind does not stop clicks from reaching the fragment; only
    // removing the listener does. DebouncingOnClickListener drops further clicks on any view using
    // it until its re-enable runnable posted to the main thread has run, so a double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNsImGroupChatSettingInfoLlClicked();
      }
    });
    target.nsImGroupChatSettingInfoName = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_info_name, "field 'nsImGroupChatSettingInfoName'", TextView.class);
    target.nsImGroupChatSettingAllValue = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_all_value, "field 'nsImGroupChatSettingAllValue'", TextView.class);
    target.nsImGroupChatSettingGrid = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_grid, "field 'nsImGroupChatSettingGrid'", NSGridView.class);
    target.nsImGroupChatSettingGroupnameValue = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_groupname_value, "field 'nsImGroupChatSettingGroupnameValue'", TextView.class);
    target.nsImGroupChatSettingGroupnameArrow = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_groupname_arrow, "field 'nsImGroupChatSettingGroupnameArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_groupname_rl, "field 'nsImGroupChatSettingGroupnameRl' and method 'onNsImGroupChatSettingGroupnameRlClicked'");
    target.nsImGroupChatSettingGroupnameRl = Utils.castView(view, R.id.ns_im_group_chat_setting_groupname_rl, "field 'nsImGroupChatSettingGroupnameRl'", RelativeLayout.class);
    groupnameRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNsImGroupChatSettingGroupnameRlClicked();
      }
    });
    target.nsImGroupChatSettingChangeAdminLl = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_change_admin_ll, "field 'nsImGroupChatSettingChangeAdminLl'", LinearLayout.class);
    // Bound both as a ToggleButton field and as a click target. CompoundButton flips its checked
    // state before invoking the click listener, so the handler already sees the new state when it
    // runs.
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_top_toggle, "field 'nsImGroupChatSettingTopToggle' and method 'onNsImGroupChatSettingTopToggleClicked'");
    target.nsImGroupChatSettingTopToggle = Utils.castView(view, R.id.ns_im_group_chat_setting_top_toggle, "field 'nsImGroupChatSettingTopToggle'", ToggleButton.class);
    topToggleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNsImGroupChatSettingTopToggleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_exit, "field 'nsImGroupChatSettingExit' and method 'onNsImGroupChatSettingExitClicked'");
    target.nsImGroupChatSettingExit = Utils.castView(view, R.id.ns_im_group_chat_setting_exit, "field 'nsImGroupChatSettingExit'", TextView.class);
    exitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNsImGroupChatSettingExitClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_dismiss, "field 'nsImGroupChatSettingDismiss' and method 'onNsImGroupChatSettingDismissClicked'");
    target.nsImGroupChatSettingDismiss = Utils.castView(view, R.id.ns_im_group_chat_setting_dismiss, "field 'nsImGroupChatSettingDismiss'", TextView.class);
    dismissClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNsImGroupChatSettingDismissClicked();
      }
    });
    target.nsImGroupChatSettingBlockstatusDes = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_blockstatus_des, "field 'nsImGroupChatSettingBlockstatusDes'", TextView.class);
    // Same pattern as the top toggle: the checked state has already changed by the time
    // onNsImGroupChatSettingBlockstatusToggleClicked runs.
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_blockstatus_toggle, "field 'nsImGroupChatSettingBlockstatusToggle' and method 'onNsImGroupChatSettingBlockstatusToggleClicked'");
    target.nsImGroupChatSettingBlockstatusToggle = Utils.castView(view, R.id.ns_im_group_chat_setting_blockstatus_toggle, "field 'nsImGroupChatSettingBlockstatusToggle'", ToggleButton.class);
    blockstatusToggleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNsImGroupChatSettingBlockstatusToggleClicked();
      }
    });
    target.nsImGroupChatSettingBlockstatusRl = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_blockstatus_rl, "field 'nsImGroupChatSettingBlockstatusRl'", RelativeLayout.class);
    target.nsImGroupChatSettingTextManageArrow = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_text_manage_arrow, "field 'nsImGroupChatSettingTextManageArrow'", ImageView.class);
    target.nsImGroupChatSettingManageTextRl = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_manage_text_rl, "field 'nsImGroupChatSettingManageTextRl'", LinearLayout.class);
    // The field nsImGroupChatSettingRelativeLayout is bound to the qrcode_rl id and its clicks go
    // to onNsImGroupChatSettingQRCodeClicked.
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_qrcode_rl, "field 'nsImGroupChatSettingRelativeLayout' and method 'onNsImGroupChatSettingQRCodeClicked'");
    target.nsImGroupChatSettingRelativeLayout = Utils.castView(view, R.id.ns_im_group_chat_setting_qrcode_rl, "field 'nsImGroupChatSettingRelativeLayout'", RelativeLayout.class);
    qrcodeRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNsImGroupChatSettingQRCodeClicked();
      }
    });
    // Looked up without a cast, so any view type under this id is accepted and the field receives
    // it as a plain View.
    target.nsImGroupChatSettingLine = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_qrcode_line, "field 'nsImGroupChatSettingLine'");
    target.nsImGroupChatSettingNoticeTip = Utils.findRequiredViewAsType(source, R.id.ns_im_group_chat_setting_notice_image_tip, "field 'nsImGroupChatSettingNoticeTip'", TextView.class);
    // From here on, each id is bound only for its click handler; the fragment gets no field for
    // these views, so they are reachable only through the click views kept in this object.
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_notice_ll, "method 'onNsImGroupChatSettingNoticeLlClicked'");
    noticeLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNsImGroupChatSettingNoticeLlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_image_ll, "method 'onNsImGroupChatSettingImageLlClicked'");
    imageLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNsImGroupChatSettingImageLlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_file_ll, "method 'onNsImGroupChatSettingFileLlClicked'");
    fileLlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNsImGroupChatSettingFileLlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_all_rl, "method 'onNsImGroupChatSettingAllRlClicked'");
    allRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNsImGroupChatSettingAllRlClicked();
      }
    });
    // This change_admin_rl row is a different id from the change_admin_ll layout bound to a field
    // earlier; only this one forwards clicks to onNsImGroupChatSettingChangeAdminRlClicked.
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_change_admin_rl, "method 'onNsImGroupChatSettingChangeAdminRlClicked'");
    changeAdminRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNsImGroupChatSettingChangeAdminRlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_text_rl, "method 'onNsImGroupChatSettingTextRlClicked'");
    textRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNsImGroupChatSettingTextRlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_clear_rl, "method 'onNsImGroupChatSettingClearRlClicked'");
    clearRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNsImGroupChatSettingClearRlClicked();
      }
    });
    // Clicks on the manage-text layout go to the handler named onViewClicked.
    view = Utils.findRequiredView(source, R.id.ns_im_group_chat_setting_manage_text_layout, "method 'onViewClicked'");
    manageTextLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation, or the fragment keeps its view
   * references and listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    NSGroupChatSettingFragment target = this.target;
    // A second call, or a call after the target was cleared, fails fast instead of dereferencing
    // the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the per-field work, so even if a later line throws, a repeated unbind reports
    // already cleared rather than running again.
    this.target = null;

    // Nulling every field bound in the constructor drops the fragment's references to the view
    // tree. Any fragment code that reads these fields after unbind will find null.
    target.nsTitleBar = null;
    target.nsImGroupChatSettingInfoImage = null;
    target.nsImGroupChatSettingInfoName = null;
    target.nsImGroupChatSettingAllValue = null;
    target.nsImGroupChatSettingGrid = null;
    target.nsImGroupChatSettingGroupnameValue = null;
    target.nsImGroupChatSettingGroupnameArrow = null;
    target.nsImGroupChatSettingGroupnameRl = null;
    target.nsImGroupChatSettingChangeAdminLl = null;
    target.nsImGroupChatSettingTopToggle = null;
    target.nsImGroupChatSettingExit = null;
    target.nsImGroupChatSettingDismiss = null;
    target.nsImGroupChatSettingBlockstatusDes = null;
    target.nsImGroupChatSettingBlockstatusToggle = null;
    target.nsImGroupChatSettingBlockstatusRl = null;
    target.nsImGroupChatSettingTextManageArrow = null;
    target.nsImGroupChatSettingManageTextRl = null;
    target.nsImGroupChatSettingRelativeLayout = null;
    target.nsImGroupChatSettingLine = null;
    target.nsImGroupChatSettingNoticeTip = null;

    // Detaching each listener is what breaks the link from the views back to the fragment held by
    // the anonymous listeners. The stored click view is then nulled so this object drops its own
    // view references too. These views were guaranteed non-null by the constructor, so unbind is
    // only valid after a constructor that completed.
    infoImageClickView.setOnClickListener(null);
    infoImageClickView = null;
    groupnameRlClickView.setOnClickListener(null);
    groupnameRlClickView = null;
    topToggleClickView.setOnClickListener(null);
    topToggleClickView = null;
    exitClickView.setOnClickListener(null);
    exitClickView = null;
    dismissClickView.setOnClickListener(null);
    dismissClickView = null;
    blockstatusToggleClickView.setOnClickListener(null);
    blockstatusToggleClickView = null;
    qrcodeRlClickView.setOnClickListener(null);
    qrcodeRlClickView = null;
    noticeLlClickView.setOnClickListener(null);
    noticeLlClickView = null;
    imageLlClickView.setOnClickListener(null);
    imageLlClickView = null;
    fileLlClickView.setOnClickListener(null);
    fileLlClickView = null;
    allRlClickView.setOnClickListener(null);
    allRlClickView = null;
    changeAdminRlClickView.setOnClickListener(null);
    changeAdminRlClickView = null;
    textRlClickView.setOnClickListener(null);
    textRlClickView = null;
    clearRlClickView.setOnClickListener(null);
    clearRlClickView = null;
    // The last listener removed, for the manage-text layout; after this line no view bound by this
    // object calls back into the fragment.
    manageTextLayoutClickView.setOnClickListener(null);
    manageTextLayoutClickView = null;
  }
}
