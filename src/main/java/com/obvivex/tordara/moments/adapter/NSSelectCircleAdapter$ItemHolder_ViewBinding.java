/*
 * Wires the portrait, name and description fields of a selectable circle row holder to views in
 * its row, and clears them on unbind. Each lookup checks the view's type, and unbind throws if the
 * bindings are already cleared.
 */
package com.obvivex.tordara.moments.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.moments.R;

public class NSSelectCircleAdapter$ItemHolder_ViewBinding implements Unbinder {
  private NSSelectCircleAdapter.ItemHolder target;

  @UiThread
  public NSSelectCircleAdapter$ItemHolder_ViewBinding(NSSelectCircleAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // These are the same ids as the circle search row, since both adapters inflate the same item
    // layout. A missing or mistyped view fails with an error naming the field.
    target.mCommunityPortrait = Utils.findRequiredViewAsType(source, R.id.community_portrait, "field 'mCommunityPortrait'", ImageView.class);
    target.mCommunityNameText = Utils.findRequiredViewAsType(source, R.id.community_name_text, "field 'mCommunityNameText'", TextView.class);
    target.mCommunityDescriptionText = Utils.findRequiredViewAsType(source, R.id.community_description_text, "field 'mCommunityDescriptionText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSSelectCircleAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommunityPortrait = null;
    target.mCommunityNameText = null;
    target.mCommunityDescriptionText = null;
  }
}
