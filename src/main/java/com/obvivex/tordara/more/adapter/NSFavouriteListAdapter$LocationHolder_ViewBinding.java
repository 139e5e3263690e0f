/*
 * Binds the address and location text views of a LocationHolder on top of the shared favourite-row
 * views resolved by the parent binding. Unbind clears these two fields and then delegates, so the
 * shared fields are cleared as well.
 */
package com.obvivex.tordara.more.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.obvivex.tordara.more.R;

public class NSFavouriteListAdapter$LocationHolder_ViewBinding extends NSFavouriteListAdapter$CommonHolder_ViewBinding {
  private NSFavouriteListAdapter.LocationHolder target;

  @UiThread
  public NSFavouriteListAdapter$LocationHolder_ViewBinding(NSFavouriteListAdapter.LocationHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Both ids must resolve to TextViews inside the row, or binding throws.
    target.addressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field 'addressText'", TextView.class);
    target.locationText = Utils.findRequiredViewAsType(source, R.id.location_text, "field 'locationText'", TextView.class);
  }

  @Override
  public void unbind() {
    NSFavouriteListAdapter.LocationHolder target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressText = null;
    target.locationText = null;

    // The parent runs its own null check and clears the shared fields.
    super.unbind();
  }
}
