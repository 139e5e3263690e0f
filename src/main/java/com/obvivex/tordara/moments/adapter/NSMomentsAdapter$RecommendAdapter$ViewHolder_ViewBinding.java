/*
 * Binds the three views of one recommended-community cell onto an
 * NSMomentsAdapter.RecommendAdapter.ViewHolder. Each view is looked up by id under the source
 * view, checked against its field's type and stored. unbind nulls the fields and the stored
 * holder, and a second call throws.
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

public class NSMomentsAdapter$RecommendAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NSMomentsAdapter.RecommendAdapter.ViewHolder target;

  @UiThread
  public NSMomentsAdapter$RecommendAdapter$ViewHolder_ViewBinding(NSMomentsAdapter.RecommendAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view's class does not match.
    target.mCirclePortrait = Utils.findRequiredViewAsType(source, R.id.community_name_picture, "field 'mCirclePortrait'", ImageView.class);
    target.mFollowIcon = Utils.findRequiredViewAsType(source, R.id.follow_icon, "field 'mFollowIcon'", ImageView.class);
    target.mCircleNameText = Utils.findRequiredViewAsType(source, R.id.community_name_text, "field 'mCircleNameText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSMomentsAdapter.RecommendAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCirclePortrait = null;
    target.mFollowIcon = null;
    target.mCircleNameText = null;
  }
}
