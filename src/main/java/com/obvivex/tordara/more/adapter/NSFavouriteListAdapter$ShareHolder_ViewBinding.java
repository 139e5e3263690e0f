/*
 * Binds the link source icon and link title views of a ShareHolder, extending the shared
 * favourite-row bindings. The parent is bound first, then these two. Unbind sets these two to null
 * and then calls the parent, so the row's shared views are released in the same pass.
 */
package com.obvivex.tordara.more.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.obvivex.tordara.more.R;

public class NSFavouriteListAdapter$ShareHolder_ViewBinding extends NSFavouriteListAdapter$CommonHolder_ViewBinding {
  private NSFavouriteListAdapter.ShareHolder target;

  @UiThread
  public NSFavouriteListAdapter$ShareHolder_ViewBinding(NSFavouriteListAdapter.ShareHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Lookups are scoped to source, the row view passed in, and throw on a missing id or the wrong
    // view class.
    target.linkSourceImage = Utils.findRequiredViewAsType(source, R.id.link_source_image, "field 'linkSourceImage'", ImageView.class);
    target.linkTitleText = Utils.findRequiredViewAsType(source, R.id.link_title_text, "field 'linkTitleText'", TextView.class);
  }

  @Override
  public void unbind() {
    NSFavouriteListAdapter.ShareHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before clearing makes repeated unbind calls throw.
    this.target = null;

    target.linkSourceImage = null;
    target.linkTitleText = null;

    super.unbind();
  }
}
