/*
 * ButterKnife binding for HeaderHolder. It looks up the search field and the clear icon in the
 * header view and stores them in the holder's fields, and unbind sets those fields back to null.
 * It can be used once, because a second unbind throws.
 */
package com.obvivex.tordara.moments.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.moments.R;

public class NSMemberListAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private NSMemberListAdapter.HeaderHolder target;

  @UiThread
  public NSMemberListAdapter$HeaderHolder_ViewBinding(NSMemberListAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is of another
    // type, and it names the field in the message.
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchEditText'", NSSearchEditText.class);
    target.mClearImage = Utils.findRequiredViewAsType(source, R.id.clear_image, "field 'mClearImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSMemberListAdapter.HeaderHolder target = this.target;
    // The target is cleared before the fields are released, so a repeated unbind fails fast
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEditText = null;
    target.mClearImage = null;
  }
}
