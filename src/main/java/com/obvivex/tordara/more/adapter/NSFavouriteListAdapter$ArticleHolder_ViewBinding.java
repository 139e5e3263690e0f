/*
 * Binds and releases the three article views of an ArticleHolder with ButterKnife. The
 * CommonHolder binding it extends handles the shared row views. The constructor fills the fields
 * from the row view, and unbind clears this class's fields before the parent clears its own.
 */
package com.obvivex.tordara.more.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.obvivex.tordara.more.R;

public class NSFavouriteListAdapter$ArticleHolder_ViewBinding extends NSFavouriteListAdapter$CommonHolder_ViewBinding {
  private NSFavouriteListAdapter.ArticleHolder target;

  @UiThread
  public NSFavouriteListAdapter$ArticleHolder_ViewBinding(NSFavouriteListAdapter.ArticleHolder target,
      View source) {
    // The parent binds the shared row views first, so both bindings hold the same target.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.portraitView = Utils.findRequiredViewAsType(source, R.id.portrait_view, "field 'portraitView'", ImageView.class);
    target.articleContentText = Utils.findRequiredViewAsType(source, R.id.article_content_text, "field 'articleContentText'", TextView.class);
    target.articleTypeView = Utils.findRequiredViewAsType(source, R.id.article_type_view, "field 'articleTypeView'", TextView.class);
  }

  @Override
  public void unbind() {
    NSFavouriteListAdapter.ArticleHolder target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.portraitView = null;
    target.articleContentText = null;
    target.articleTypeView = null;

    // The parent clears the shared fields and runs its own already-cleared check.
    super.unbind();
  }
}
