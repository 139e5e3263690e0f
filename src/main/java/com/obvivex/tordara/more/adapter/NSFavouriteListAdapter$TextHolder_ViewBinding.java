/*
 * Binds the one text view of a TextHolder, adding to the shared row views bound by the parent.
 * Unbind clears textView and then hands off to the parent to clear the rest.
 */
package com.obvivex.tordara.more.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.obvivex.tordara.more.R;

public class NSFavouriteListAdapter$TextHolder_ViewBinding extends NSFavouriteListAdapter$CommonHolder_ViewBinding {
  private NSFavouriteListAdapter.TextHolder target;

  @UiThread
  public NSFavouriteListAdapter$TextHolder_ViewBinding(NSFavouriteListAdapter.TextHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if text_view is absent or is not a TextView.
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    NSFavouriteListAdapter.TextHolder target = this.target;
    // Unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    super.unbind();
  }
}
