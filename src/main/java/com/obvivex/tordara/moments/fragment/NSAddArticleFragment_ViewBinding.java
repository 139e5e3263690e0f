/*
 * Connects an NSAddArticleFragment to the views of its layout. The constructor looks up each
 * required view by resource id and assigns it to the fragment's fields. It also attaches debounced
 * click listeners that forward taps to the fragment's handler methods. The views that receive
 * listeners are also kept in this object's own fields, because unbind must reach them to detach
 * the listeners. Binding happens on the UI thread, and unbind may be called only once, after which
 * the instance is unusable.
 */
package com.obvivex.tordara.moments.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.widget.NSAutoExpandGridView;
import com.obvivex.tordara.moments.widget.NSRichEditText;

public class NSAddArticleFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. unbind sets it to null, which is how a second unbind call is detected.
   */
  private NSAddArticleFragment target;

  /**
   * The ten views given click listeners are kept here only so unbind can remove those listeners.
   * name_layout and img_location are among them even though the fragment gets no field for either.
   */
  private View circleLayoutView;
  private View pictureImgView;
  private View cameraImgView;
  private View videoImgView;
  private View playButtonView;
  private View videoDeleteIconView;
  private View emojiImgView;
  private View locationLayoutView;
  private View nameLayoutView;
  private View locationImgView;

  /**
   * Each lookup goes through ButterKnife's Utils, which throws if the id is absent from source or
   * the view has the wrong type. A layout missing any of these ids therefore fails here rather
   * than later with a null field. The description string passed to each lookup only names the
   * field or method for that error message.
   */
  @UiThread
  public NSAddArticleFragment_ViewBinding(final NSAddArticleFragment target, View source) {
    this.target = target;

    // One local is reused for each view that needs both a typed field and a listener. The view is
    // found untyped, cast into the field, then remembered for unbind.
    View view;
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    // Typical pattern: circle_layout is found, cast to LinearLayout for mCircleLayout, stored as
    // circleLayoutView, and given a listener that calls onCircleLayoutClicked. The same four steps
    // repeat for every other clickable view with a field.
    view = Utils.findRequiredView(source, R.id.circle_layout, "field 'mCircleLayout' and method 'onCircleLayoutClicked'");
    target.mCircleLayout = Utils.castView(view, R.id.circle_layout, "field 'mCircleLayout'", LinearLayout.class);
    circleLayoutView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before it re-enables
    // itself, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCircleLayoutClicked();
      }
    });
    target.mCircleNameText = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'mCircleNameText'", TextView.class);
    target.mLocationNameText = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'mLocationNameText'", TextView.class);
    // mDivider is bound as a plain View, so no type argument or cast is needed.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mLocationDeleteIcon = Utils.findRequiredViewAsType(source, R.id.location_delete_icon, "field 'mLocationDeleteIcon'", ImageView.class);
    target.mNameIcon = Utils.findRequiredViewAsType(source, R.id.name_icon, "field 'mNameIcon'", ImageView.class);
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'mNameText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_picture, "field 'mPictureImg' and method 'onPictureImgClicked'");
    target.mPictureImg = Utils.castView(view, R.id.img_picture, "field 'mPictureImg'", ImageView.class);
    pictureImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPictureImgClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_camera, "field 'mCameraImg' and method 'onCameraImgClicked'");
    target.mCameraImg = Utils.castView(view, R.id.img_camera, "field 'mCameraImg'", ImageView.class);
    cameraImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCameraImgClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_video, "field 'mVideoImg' and method 'onVideoImgClicked'");
    target.mVideoImg = Utils.castView(view, R.id.img_video, "field 'mVideoImg'", ImageView.class);
    videoImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoImgClicked();
      }
    });
    // From here through video_thumbnail the views are bound as fields only, with no click listener
    // attached.
    target.mEmojiLayout = Utils.findRequiredViewAsType(source, R.id.emoji_layout, "field 'mEmojiLayout'", LinearLayout.class);
    target.mEmojiPager = Utils.findRequiredViewAsType(source, R.id.emoji_pager, "field 'mEmojiPager'", ViewPager.class);
    target.mEmojiDots = Utils.findRequiredViewAsType(source, R.id.emoji_dots, "field 'mEmojiDots'", LinearLayout.class);
    target.mRichEditText = Utils.findRequiredViewAsType(source, R.id.circle_edit_text, "field 'mRichEditText'", NSRichEditText.class);
    target.mImageGridView = Utils.findRequiredViewAsType(source, R.id.circle_images, "field 'mImageGridView'", NSAutoExpandGridView.class);
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.circle_video_layout, "field 'mVideoLayout'", RelativeLayout.class);
    target.mVideoThumbnail = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'mVideoThumbnail'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.play_button, "field 'mPlayButton' and method 'onPlayButtonClicked'");
    target.mPlayButton = Utils.castView(view, R.id.play_button, "field 'mPlayButton'", ImageView.class);
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_delete_icon, "field 'mVideoDeleteIcon' and method 'onDeleteIconClicked'");
    target.mVideoDeleteIcon = Utils.castView(view, R.id.video_delete_icon, "field 'mVideoDeleteIcon'", ImageView.class);
    videoDeleteIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteIconClicked();
      }
    });
    target.mDurationText = Utils.findRequiredViewAsType(source, R.id.duration_text, "field 'mDurationText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_emoji, "field 'mEmojiImageView' and method 'onEmojiImgClicked'");
    target.mEmojiImageView = Utils.castView(view, R.id.img_emoji, "field 'mEmojiImageView'", ImageView.class);
    emojiImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmojiImgClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.location_layout, "field 'mLocationLayout' and method 'onLocationClicked'");
    target.mLocationLayout = Utils.castView(view, R.id.location_layout, "field 'mLocationLayout'", LinearLayout.class);
    locationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationClicked();
      }
    });
    // The cover and link preview views are also fields only, with no listener attached here.
    target.mTranslucentCover = Utils.findRequiredViewAsType(source, R.id.translucent_cover, "field 'mTranslucentCover'", RelativeLayout.class);
    target.mLinkLayout = Utils.findRequiredViewAsType(source, R.id.link_layout, "field 'mLinkLayout'", LinearLayout.class);
    target.mLinkSubject = Utils.findRequiredViewAsType(source, R.id.link_subject, "field 'mLinkSubject'", TextView.class);
    target.mLinkUrl = Utils.findRequiredViewAsType(source, R.id.link_url, "field 'mLinkUrl'", TextView.class);
    // name_layout is bound only for its click handler, so the fragment gets no field for it and
    // unbind only detaches its listener.
    view = Utils.findRequiredView(source, R.id.name_layout, "method 'onNameLayoutClicked'");
    nameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNameLayoutClicked();
      }
    });
    // Same as name_layout: img_location is looked up solely to route taps to onLocationImgClicked.
    view = Utils.findRequiredView(source, R.id.img_location, "method 'onLocationImgClicked'");
    locationImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationImgClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NSAddArticleFragment target = this.target;
    // This check is the once-only guard. target is copied to a local and this.target is nulled
    // before any clearing, so a second call throws IllegalStateException instead of touching an
    // already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields leaves the fragment holding no references to the released views.
    target.nsTitleBar = null;
    target.mCircleLayout = null;
    target.mCircleNameText = null;
    target.mLocationNameText = null;
    target.mDivider = null;
    target.mLocationDeleteIcon = null;
    target.mNameIcon = null;
    target.mNameText = null;
    target.mPictureImg = null;
    target.mCameraImg = null;
    target.mVideoImg = null;
    target.mEmojiLayout = null;
    target.mEmojiPager = null;
    target.mEmojiDots = null;
    target.mRichEditText = null;
    target.mImageGridView = null;
    target.mVideoLayout = null;
    target.mVideoThumbnail = null;
    target.mPlayButton = null;
    target.mVideoDeleteIcon = null;
    target.mDurationText = null;
    target.mEmojiImageView = null;
    target.mLocationLayout = null;
    target.mTranslucentCover = null;
    target.mLinkLayout = null;
    target.mLinkSubject = null;
    target.mLinkUrl = null;

    // Each listener is removed before its field is nulled. The anonymous listeners capture target,
    // so leaving them attached would keep the fragment reachable from its old views.
    circleLayoutView.setOnClickListener(null);
    circleLayoutView = null;
    pictureImgView.setOnClickListener(null);
    pictureImgView = null;
    cameraImgView.setOnClickListener(null);
    cameraImgView = null;
    videoImgView.setOnClickListener(null);
    videoImgView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    videoDeleteIconView.setOnClickListener(null);
    videoDeleteIconView = null;
    emojiImgView.setOnClickListener(null);
    emojiImgView = null;
    locationLayoutView.setOnClickListener(null);
    locationLayoutView = null;
    nameLayoutView.setOnClickListener(null);
    nameLayoutView = null;
    locationImgView.setOnClickListener(null);
    locationImgView = null;
  }
}
