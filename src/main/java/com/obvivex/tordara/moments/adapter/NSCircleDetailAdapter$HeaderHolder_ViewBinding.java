/*
 * Attaches the header row's views to an NSCircleDetailAdapter.HeaderHolder and later detaches
 * them. The constructor finds each view by id inside the source view and stores it in a holder
 * field. unbind() then clears those same fields, so it must follow construction and can succeed
 * only once.
 */
package com.obvivex.tordara.moments.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.moments.R;

public class NSCircleDetailAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private NSCircleDetailAdapter.HeaderHolder target;

  @UiThread
  public NSCircleDetailAdapter$HeaderHolder_ViewBinding(NSCircleDetailAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    // If the id is absent from source or the view is of another class, the library throws, and the
    // message names the quoted field.
    target.mArticleCountText = Utils.findRequiredViewAsType(source, R.id.article_count, "field 'mArticleCountText'", TextView.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_or_error_layout, "field 'mNoDataLayout'", RelativeLayout.class);
    target.mNoArticleImage = Utils.findRequiredViewAsType(source, R.id.no_article_image, "field 'mNoArticleImage'", ImageView.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_or_error_text, "field 'mNoDataTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSCircleDetailAdapter.HeaderHolder target = this.target;
    // A second unbind() finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArticleCountText = null;
    target.mNoDataLayout = null;
    target.mNoArticleImage = null;
    target.mNoDataTextView = null;
  }
}
