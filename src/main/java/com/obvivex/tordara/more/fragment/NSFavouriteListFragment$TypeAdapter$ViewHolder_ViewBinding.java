package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.more.R;

/**
 * Binds the name of one filter type in the favourites' type popup.
 */
public class NSFavouriteListFragment$TypeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NSFavouriteListFragment.TypeAdapter.ViewHolder target;

  @UiThread
  public NSFavouriteListFragment$TypeAdapter$ViewHolder_ViewBinding(NSFavouriteListFragment.TypeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTypeNameText = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'mTypeNameText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSFavouriteListFragment.TypeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTypeNameText = null;
  }
}
