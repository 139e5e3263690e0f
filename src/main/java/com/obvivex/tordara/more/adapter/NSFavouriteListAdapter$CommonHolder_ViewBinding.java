/*
 * Binds the views that every favourite-list row shares (content layout, swipe menu, delete action,
 * user name and date) onto a CommonHolder, and sets them to null again on unbind. The per-type
 * holder bindings extend this class. They call its constructor first and its unbind last, so each
 * row type looks up only its own extra views.
 */
package com.obvivex.tordara.more.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.recyclerview.view.NSSwipeMenuView;
import com.obvivex.tordara.more.R;

public class NSFavouriteListAdapter$CommonHolder_ViewBinding implements Unbinder {
  private NSFavouriteListAdapter.CommonHolder target;

  @UiThread
  public NSFavouriteListAdapter$CommonHolder_ViewBinding(NSFavouriteListAdapter.CommonHolder target,
      View source) {
    this.target = target;

    // Each lookup searches within source, the row view, and throws if the id is absent or the view
    // has an unexpected type.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.swipeMenuView = Utils.findRequiredViewAsType(source, R.id.swipe_view, "field 'swipeMenuView'", NSSwipeMenuView.class);
    target.deleteActionView = Utils.findRequiredViewAsType(source, R.id.delete_action, "field 'deleteActionView'", TextView.class);
    target.usernameText = Utils.findRequiredViewAsType(source, R.id.username_text, "field 'usernameText'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateText'", TextView.class);
  }

  /**
   * CallSuper requires overriding bindings to call this method; otherwise the shared fields would
   * keep their references to views.
   */
  @Override
  @CallSuper
  public void unbind() {
    NSFavouriteListAdapter.CommonHolder target = this.target;
    // Setting target to null before clearing the fields makes any later call fail with
    // IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLayout = null;
    target.swipeMenuView = null;
    target.deleteActionView = null;
    target.usernameText = null;
    target.dateText = null;
  }
}
