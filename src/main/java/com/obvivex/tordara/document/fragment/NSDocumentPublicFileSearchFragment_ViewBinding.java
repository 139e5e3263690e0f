/*
 * Binds the search field, clear icon, cancel text and result list of the public-file search
 * fragment. It routes taps on the clear icon to clearText and taps on cancel to cancelSearch. Both
 * clickable views are kept in fields so that unbind can remove their listeners as well as null the
 * fragment's fields.
 */
package com.obvivex.tordara.document.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.document.R;

public class NSDocumentPublicFileSearchFragment_ViewBinding implements Unbinder {
  private NSDocumentPublicFileSearchFragment target;

  private View viewClearText;

  private View viewCancel;

  @UiThread
  public NSDocumentPublicFileSearchFragment_ViewBinding(
      final NSDocumentPublicFileSearchFragment target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", NSSearchEditText.class);
    // The view is looked up once and used twice, both cast into the field and given the click
    // listener. The description names both uses, so a missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'ivClearText' and method 'clearText'");
    target.ivClearText = Utils.castView(view, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
    viewClearText = view;
    // DebouncingOnClickListener drops a repeat click that lands before the first one has been
    // handled, so a quick double tap calls clearText only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearText(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'cancelSearch'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSearch(v);
      }
    });
    target.listViewSearckapp = Utils.findRequiredViewAsType(source, R.id.listView_searckapp, "field 'listViewSearckapp'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSDocumentPublicFileSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivClearText = null;
    target.tvCancel = null;
    target.listViewSearckapp = null;

    // Removing the listeners stops these views from calling back into the fragment after unbind.
    // The two view fields are non-null here because the constructor always sets them.
    viewClearText.setOnClickListener(null);
    viewClearText = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
