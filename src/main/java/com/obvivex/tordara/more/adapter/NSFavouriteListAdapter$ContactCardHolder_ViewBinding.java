/*
 * Adds the contact name and phone views of a ContactCardHolder to the shared row bindings from the
 * CommonHolder binding. Construction binds the parent's fields and then these two. Unbind clears
 * these two and then delegates to the parent, which clears the rest.
 */
package com.obvivex.tordara.more.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.obvivex.tordara.more.R;

public class NSFavouriteListAdapter$ContactCardHolder_ViewBinding extends NSFavouriteListAdapter$CommonHolder_ViewBinding {
  private NSFavouriteListAdapter.ContactCardHolder target;

  @UiThread
  public NSFavouriteListAdapter$ContactCardHolder_ViewBinding(NSFavouriteListAdapter.ContactCardHolder target,
      View source) {
    super(target, source);

    // Kept as its own typed reference because the parent's field is private and typed as
    // CommonHolder.
    this.target = target;

    target.contactNameView = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactNameView'", TextView.class);
    target.contactPhoneView = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'contactPhoneView'", TextView.class);
  }

  @Override
  public void unbind() {
    NSFavouriteListAdapter.ContactCardHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactNameView = null;
    target.contactPhoneView = null;

    // Must run last so the parent's shared fields are released too.
    super.unbind();
  }
}
