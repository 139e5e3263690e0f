/*
 * Wires the portrait, name and description fields of a circle search-result row holder to views in
 * its row, and clears them on unbind. Lookups are by id with a type check. unbind may run once; a
 * second call finds the target already null and throws.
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

public class NSSearchCircleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NSSearchCircleAdapter.ViewHolder target;

  @UiThread
  public NSSearchCircleAdapter$ViewHolder_ViewBinding(NSSearchCircleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type fails here with an error naming the field.
    target.mCirclePortrait = Utils.findRequiredViewAsType(source, R.id.community_portrait, "field 'mCirclePortrait'", ImageView.class);
    target.mCircleNameText = Utils.findRequiredViewAsType(source, R.id.community_name_text, "field 'mCircleNameText'", TextView.class);
    target.mCircleDescriptionText = Utils.findRequiredViewAsType(source, R.id.community_description_text, "field 'mCircleDescriptionText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSSearchCircleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCirclePortrait = null;
    target.mCircleNameText = null;
    target.mCircleDescriptionText = null;
  }
}
