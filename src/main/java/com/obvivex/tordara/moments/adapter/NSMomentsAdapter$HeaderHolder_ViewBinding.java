/*
 * Binds the views of a header row onto fields of an NSMomentsAdapter.HeaderHolder and sends taps
 * on the search bar to the holder's onSearchBarClicked. The constructor looks up each view by id
 * under the given source view, casts it to the field's type and stores it. unbind undoes this by
 * nulling those fields and removing the click listener, and may succeed only once per binding.
 */
package com.obvivex.tordara.moments.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.moments.R;

public class NSMomentsAdapter$HeaderHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private NSMomentsAdapter.HeaderHolder target;

  /**
   * Kept only so unbind can remove the click listener installed on it.
   */
  private View searchBarView;

  @UiThread
  public NSMomentsAdapter$HeaderHolder_ViewBinding(final NSMomentsAdapter.HeaderHolder target, View source) {
    this.target = target;

    View view;
    // Throws if source has no view with this id; the description string names the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.search_bar, "field 'mSearchButton' and method 'onSearchBarClicked'");
    target.mSearchButton = Utils.castView(view, R.id.search_bar, "field 'mSearchButton'", NSSearchButton.class);
    searchBarView = view;
    // The debouncing listener keeps rapid repeated taps from calling onSearchBarClicked several
    // times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchBarClicked();
      }
    });
    target.mRecommendsView = Utils.findRequiredViewAsType(source, R.id.community_list_recommended, "field 'mRecommendsView'", RecyclerView.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_or_error_layout, "field 'mNoDataLayout'", RelativeLayout.class);
    target.mNoArticleImage = Utils.findRequiredViewAsType(source, R.id.no_article_image, "field 'mNoArticleImage'", ImageView.class);
    target.mNoDataTextView = Utils.findRequiredViewAsType(source, R.id.no_data_or_error_text, "field 'mNoDataTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSMomentsAdapter.HeaderHolder target = this.target;
    // Guards against a double unbind, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchButton = null;
    target.mRecommendsView = null;
    target.mNoDataLayout = null;
    target.mNoArticleImage = null;
    target.mNoDataTextView = null;

    // Removing the listener drops the anonymous class's captured reference to the holder.
    searchBarView.setOnClickListener(null);
    searchBarView = null;
  }
}
