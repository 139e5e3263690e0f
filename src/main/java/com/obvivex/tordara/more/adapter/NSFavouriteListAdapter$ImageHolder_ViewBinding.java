/*
 * Binds the single image view of an ImageHolder on top of the shared favourite-row views. The
 * parent constructor runs first, and unbind clears imageView before handing off to the parent.
 */
package com.obvivex.tordara.more.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.obvivex.tordara.more.R;

public class NSFavouriteListAdapter$ImageHolder_ViewBinding extends NSFavouriteListAdapter$CommonHolder_ViewBinding {
  private NSFavouriteListAdapter.ImageHolder target;

  @UiThread
  public NSFavouriteListAdapter$ImageHolder_ViewBinding(NSFavouriteListAdapter.ImageHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if image_view is missing from the row or is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    NSFavouriteListAdapter.ImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    // Releases the shared row fields; skipping this call would leave them pointing at views.
    super.unbind();
  }
}
