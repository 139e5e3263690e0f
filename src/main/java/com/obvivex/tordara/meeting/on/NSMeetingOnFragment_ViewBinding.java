/*
 * Connects an NSMeetingOnFragment to the views in its layout and wires its click handlers, then
 * undoes both on unbind. The constructor looks up each view by id, casts it to the field's type
 * and stores it on the fragment. For clickable views, it also attaches a debouncing listener that
 * calls the matching fragment method. Clickable views are kept in this class's fields so that
 * unbind can detach their listeners. The constructor must run on the UI thread, and unbind may run
 * only once.
 */
package com.obvivex.tordara.meeting.on;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.meeting.R;

public class NSMeetingOnFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the bindings as already
   * released.
   */
  private NSMeetingOnFragment target;

  /**
   * Each View field holds a clickable view only so that unbind can remove its listener;
   * display-only views, such as the people count text, are not kept here.
   */
  private View inviteImageView;

  private View silenceIconView;

  private View speakerIconView;

  private View videoIconView;

  private View cameraIconView;

  private View moreIconView;

  private View videoRootLayoutView;

  private View membersLayoutView;

  private View titleBarView;

  @UiThread
  public NSMeetingOnFragment_ViewBinding(final NSMeetingOnFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.invite_image, "field 'mInviteImage' and method 'openMemberSelection'");
    target.mInviteImage = Utils.castView(view, R.id.invite_image, "field 'mInviteImage'", ImageView.class);
    inviteImageView = view;
    // The debouncing listener ignores taps that arrive while an earlier one is still being
    // handled, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMemberSelection();
      }
    });
    // Display-only views are found and cast in one call and get no listener or field of their own
    // here.
    target.mPeopleNumberText = Utils.findRequiredViewAsType(source, R.id.people_number_text, "field 'mPeopleNumberText'", TextView.class);
    target.mMemberListView = Utils.findRequiredViewAsType(source, R.id.member_list, "field 'mMemberListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.silence_icon, "field 'mSilenceIcon' and method 'onSilenceIconClicked'");
    target.mSilenceIcon = Utils.castView(view, R.id.silence_icon, "field 'mSilenceIcon'", TextView.class);
    silenceIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSilenceIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.speaker_icon, "field 'mSpeakerIcon' and method 'toggleSpeaker'");
    target.mSpeakerIcon = Utils.castView(view, R.id.speaker_icon, "field 'mSpeakerIcon'", TextView.class);
    speakerIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleSpeaker();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_icon, "field 'mVideoIcon' and method 'onVideoIconClicked'");
    target.mVideoIcon = Utils.castView(view, R.id.video_icon, "field 'mVideoIcon'", TextView.class);
    videoIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_icon, "field 'mCameraIcon' and method 'onCameraIconClicked'");
    target.mCameraIcon = Utils.castView(view, R.id.camera_icon, "field 'mCameraIcon'", TextView.class);
    cameraIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCameraIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_icon, "field 'mMoreIcon' and method 'onMoreIconClicked'");
    target.mMoreIcon = Utils.castView(view, R.id.more_icon, "field 'mMoreIcon'", TextView.class);
    moreIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreIconClicked();
      }
    });
    // The whole video area is clickable, so a tap anywhere on it reaches onVideoRootLayoutClicked
    // unless a child view consumes the tap.
    view = Utils.findRequiredView(source, R.id.video_root_layout, "field 'mVideoRootLayout' and method 'onVideoRootLayoutClicked'");
    target.mVideoRootLayout = Utils.castView(view, R.id.video_root_layout, "field 'mVideoRootLayout'", FrameLayout.class);
    videoRootLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoRootLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.members_layout, "field 'mMembersLayout' and method 'onMembersLayoutClicked'");
    target.mMembersLayout = Utils.castView(view, R.id.members_layout, "field 'mMembersLayout'", RelativeLayout.class);
    membersLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMembersLayoutClicked();
      }
    });
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ns_titlebar, "field 'nsTitleBar' and method 'onTopBarClicked'");
    target.nsTitleBar = Utils.castView(view, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    titleBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopBarClicked();
      }
    });
    target.mTransparentLayout = Utils.findRequiredViewAsType(source, R.id.transparent_layout, "field 'mTransparentLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSMeetingOnFragment target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared first, a second call still reports the bindings as cleared even if
    // a later step throws.
    this.target = null;

    // Nulling the fragment's fields lets the views be collected while the fragment lives on, and
    // any later use of a field fails with a NullPointerException instead of reaching a detached
    // view.
    target.mInviteImage = null;
    target.mPeopleNumberText = null;
    target.mMemberListView = null;
    target.mSilenceIcon = null;
    target.mSpeakerIcon = null;
    target.mVideoIcon = null;
    target.mCameraIcon = null;
    target.mMoreIcon = null;
    target.mVideoRootLayout = null;
    target.mMembersLayout = null;
    target.mBottomLayout = null;
    target.nsTitleBar = null;
    target.mTransparentLayout = null;

    // Each listener is removed before its field is dropped, since the anonymous listeners capture
    // target and would otherwise keep the fragment reachable from the views.
    inviteImageView.setOnClickListener(null);
    inviteImageView = null;
    silenceIconView.setOnClickListener(null);
    silenceIconView = null;
    speakerIconView.setOnClickListener(null);
    speakerIconView = null;
    videoIconView.setOnClickListener(null);
    videoIconView = null;
    cameraIconView.setOnClickListener(null);
    cameraIconView = null;
    moreIconView.setOnClickListener(null);
    moreIconView = null;
    videoRootLayoutView.setOnClickListener(null);
    videoRootLayoutView = null;
    membersLayoutView.setOnClickListener(null);
    membersLayoutView = null;
    titleBarView.setOnClickListener(null);
    titleBarView = null;
  }
}
