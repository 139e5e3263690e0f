/*
 * Fills a community list row's holder with its name text, delete icon and name layout, found by id
 * in the row view. unbind sets the three fields back to null and detaches the holder from this
 * binding.
 */
package com.obvivex.tordara.moments.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.moments.R;

public class NSMomentsFragment$CommunityAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NSMomentsFragment.CommunityAdapter.ViewHolder target;

  @UiThread
  public NSMomentsFragment$CommunityAdapter$ViewHolder_ViewBinding(
      NSMomentsFragment.CommunityAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row view or has the wrong view type, so the
    // row layout must contain all three.
    target.mCommunityNameText = Utils.findRequiredViewAsType(source, R.id.community_name, "field 'mCommunityNameText'", TextView.class);
    target.mDeleteCommunityImage = Utils.findRequiredViewAsType(source, R.id.delete_community, "field 'mDeleteCommunityImage'", ImageView.class);
    target.mCommunityNameLayout = Utils.findRequiredViewAsType(source, R.id.community_name_layout, "field 'mCommunityNameLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSMomentsFragment.CommunityAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommunityNameText = null;
    target.mDeleteCommunityImage = null;
    target.mCommunityNameLayout = null;
  }
}
