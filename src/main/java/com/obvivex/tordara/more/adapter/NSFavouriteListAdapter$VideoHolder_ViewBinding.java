/*
 * Binds the NSVideoLayout of a VideoHolder on top of the shared favourite-row views. The parent
 * constructor resolves the common views first. Unbind clears videoLayout and then lets the parent
 * clear the shared fields.
 */
package com.obvivex.tordara.more.adapter;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSVideoLayout;
import com.obvivex.tordara.more.R;

public class NSFavouriteListAdapter$VideoHolder_ViewBinding extends NSFavouriteListAdapter$CommonHolder_ViewBinding {
  private NSFavouriteListAdapter.VideoHolder target;

  @UiThread
  public NSFavouriteListAdapter$VideoHolder_ViewBinding(NSFavouriteListAdapter.VideoHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // The row must hold video_layout as an NSVideoLayout, or the lookup throws.
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", NSVideoLayout.class);
  }

  @Override
  public void unbind() {
    NSFavouriteListAdapter.VideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoLayout = null;

    // Required because the parent's unbind is marked CallSuper and the parent owns the shared
    // fields.
    super.unbind();
  }
}
