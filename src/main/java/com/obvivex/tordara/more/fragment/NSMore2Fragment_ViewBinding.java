/*
 * Connects the views of an inflated layout to NSMore2Fragment. The constructor looks up each
 * required view under the given root by id and casts it into a fragment field where the fragment
 * has one. For nine of those views it also installs a debouncing click listener that calls the
 * matching handler on the fragment. Five views get both a field and a click handler, three get a
 * field only, and four get a handler only. unbind reverses all of this and can succeed only once.
 */
package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.more.R;

/**
 * Serves as the Unbinder for NSMore2Fragment, so the fragment can release its views through this
 * one object.
 */
public class NSMore2Fragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value marks that the bindings are
   * already cleared.
   */
  private NSMore2Fragment target;

  /**
   * Each view that received a click listener is kept in its own field so unbind can remove that
   * listener later; views bound only into fragment fields are not kept here.
   */
  private View view2131427886;

  private View view2131427888;

  private View view2131427855;

  private View view2131427856;

  private View view2131427850;

  private View view2131427840;

  private View view2131427843;

  private View view2131427837;

  private View view2131427834;

  /**
   * Must run on the UI thread with the inflated root as source. If any id is missing, or a view
   * has the wrong type, the Utils lookups fail with the description string naming the field or
   * method.
   */
  @UiThread
  public NSMore2Fragment_ViewBinding(final NSMore2Fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ns_more_title_back, "field 'nsMoreTitleBack' and method 'onNsMoreTitleBackClicked'");
    target.nsMoreTitleBack = Utils.castView(view, R.id.ns_more_title_back, "field 'nsMoreTitleBack'", ImageView.class);
    view2131427886 = view;
    // The debouncing listener drops repeated clicks that arrive before the first one is handled,
    // so a fast double tap reaches onNsMoreTitleBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreTitleBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_more_avatar_user_qr, "field 'nsMoreAvatarUserQr' and method 'onNsMoreAvatarUserQrClicked'");
    target.nsMoreAvatarUserQr = Utils.castView(view, R.id.ns_more_avatar_user_qr, "field 'nsMoreAvatarUserQr'", ImageView.class);
    view2131427888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreAvatarUserQrClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_more_portrait_layout, "field 'nsMorePortraitLayout' and method 'onNsMorePortraitLayoutClicked'");
    target.nsMorePortraitLayout = Utils.castView(view, R.id.ns_more_portrait_layout, "field 'nsMorePortraitLayout'", NSPortraitLayout.class);
    view2131427855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMorePortraitLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_more_avatar_user_name, "field 'nsMoreAvatarUserName' and method 'onNsMoreAvatarUserNameClicked'");
    target.nsMoreAvatarUserName = Utils.castView(view, R.id.ns_more_avatar_user_name, "field 'nsMoreAvatarUserName'", TextView.class);
    view2131427856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreAvatarUserNameClicked();
      }
    });
    // These three views are read into fields but get no click listener, so they need no view field
    // of their own here.
    target.nsMoreAvatarUserSign = Utils.findRequiredViewAsType(source, R.id.ns_more_avatar_user_sign, "field 'nsMoreAvatarUserSign'", TextView.class);
    target.nsMoreTopFL = Utils.findRequiredViewAsType(source, R.id.ns_more_top_fl, "field 'nsMoreTopFL'", FrameLayout.class);
    target.nsMoreAppRecy = Utils.findRequiredViewAsType(source, R.id.ns_more_app_recycle, "field 'nsMoreAppRecy'", NSRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ns_more_collection_rl, "field 'collectionLayout' and method 'onNsMoreCollectionRlClicked'");
    target.collectionLayout = Utils.castView(view, R.id.ns_more_collection_rl, "field 'collectionLayout'", RelativeLayout.class);
    view2131427850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreCollectionRlClicked();
      }
    });
    // This row only routes clicks; the fragment keeps no field for it, so its description names
    // only the method.
    view = Utils.findRequiredView(source, R.id.ns_more_avatar_user_sign_ll, "method 'onNsMoreAvatarUserSignClicked'");
    view2131427840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreAvatarUserSignClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_more_setting_rl, "method 'onNsMoreSettingRlClicked'");
    view2131427843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreSettingRlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_more_clear_rl, "method 'onNsMoreClearRlClicked'");
    view2131427837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreClearRlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_more_about_rl, "method 'onNsMoreAboutRlClicked'");
    view2131427834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMoreAboutRlClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before any other work, so a second
    // call hits the null check and throws instead of repeating the cleanup.
    NSMore2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding the view hierarchy after its view is
    // gone.
    target.nsMoreTitleBack = null;
    target.nsMoreAvatarUserQr = null;
    target.nsMorePortraitLayout = null;
    target.nsMoreAvatarUserName = null;
    target.nsMoreAvatarUserSign = null;
    target.nsMoreTopFL = null;
    target.nsMoreAppRecy = null;
    target.collectionLayout = null;

    // Removing each listener matters because the anonymous listeners capture the fragment; leaving
    // them set would keep the fragment reachable from the views.
    view2131427886.setOnClickListener(null);
    view2131427886 = null;
    view2131427888.setOnClickListener(null);
    view2131427888 = null;
    view2131427855.setOnClickListener(null);
    view2131427855 = null;
    view2131427856.setOnClickListener(null);
    view2131427856 = null;
    view2131427850.setOnClickListener(null);
    view2131427850 = null;
    view2131427840.setOnClickListener(null);
    view2131427840 = null;
    view2131427843.setOnClickListener(null);
    view2131427843 = null;
    view2131427837.setOnClickListener(null);
    view2131427837 = null;
    view2131427834.setOnClickListener(null);
    view2131427834 = null;
  }
}
