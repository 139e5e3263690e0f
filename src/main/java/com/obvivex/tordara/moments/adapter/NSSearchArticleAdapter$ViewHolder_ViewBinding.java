/*
 * Wires the view fields of an article search-result row holder to views in its row, and clears
 * them again. The constructor looks up each of the five views by id and casts it to the field's
 * type. unbind nulls the same fields and may run only once, because a second call finds the target
 * already cleared and throws.
 */
package com.obvivex.tordara.moments.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.moments.R;

public class NSSearchArticleAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as released.
   */
  private NSSearchArticleAdapter.ViewHolder target;

  @UiThread
  public NSSearchArticleAdapter$ViewHolder_ViewBinding(NSSearchArticleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view has another
    // type.
    target.mArticlePortrait = Utils.findRequiredViewAsType(source, R.id.portrait_view, "field 'mArticlePortrait'", ImageView.class);
    target.mAuthorNameText = Utils.findRequiredViewAsType(source, R.id.author_name_text, "field 'mAuthorNameText'", TextView.class);
    target.mTimePublishedText = Utils.findRequiredViewAsType(source, R.id.time_published_text, "field 'mTimePublishedText'", TextView.class);
    target.mArticleContentText = Utils.findRequiredViewAsType(source, R.id.article_content_text, "field 'mArticleContentText'", TextView.class);
    target.mArticleTypeView = Utils.findRequiredViewAsType(source, R.id.article_type_view, "field 'mArticleTypeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSSearchArticleAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArticlePortrait = null;
    target.mAuthorNameText = null;
    target.mTimePublishedText = null;
    target.mArticleContentText = null;
    target.mArticleTypeView = null;
  }
}
