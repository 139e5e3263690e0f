/*
 * Connects the fragment's bound fields and click handlers to views in its inflated layout, and
 * takes them apart again in unbind. The constructor looks up each required view by id and casts it
 * to the field's type. The clear icon and the cancel text each get a click listener that calls
 * onIvClearTextClicked or onTvCancelClicked on the fragment. unbind nulls every bound field and
 * detaches both listeners; it can succeed only once per binding.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.message.R;

public class NSChatMessageSearchFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as already cleared.
   */
  private NSChatMessageSearchFragment target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View view7f0b0095;

  private View view7f0b0479;

  @UiThread
  public NSChatMessageSearchFragment_ViewBinding(final NSChatMessageSearchFragment target,
      View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws IllegalStateException, quoting the description string,
    // if the id is missing from the layout or the view is of another type.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", NSSearchEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'ivClearText' and method 'onIvClearTextClicked'");
    target.ivClearText = Utils.castView(view, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
    view7f0b0095 = view;
    // A DebouncingOnClickListener drops repeated clicks that come in too fast, so a double tap
    // calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvClearTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onTvCancelClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view7f0b0479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvCancelClicked();
      }
    });
    target.nsImChatMessageSearchFragmentName = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_message_search_fragment_name, "field 'nsImChatMessageSearchFragmentName'", TextView.class);
    target.nsImChatMessageSearchFragmentNameRl = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_message_search_fragment_name_Rl, "field 'nsImChatMessageSearchFragmentNameRl'", RelativeLayout.class);
    target.nsImChatMessageSearchFragmentRecy = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_message_search_fragment_recy, "field 'nsImChatMessageSearchFragmentRecy'", NSRefreshRecyclerView.class);
    target.nsImChatMessageSearchFragmentNone = Utils.findRequiredViewAsType(source, R.id.ns_im_chat_message_search_fragment_none, "field 'nsImChatMessageSearchFragmentNone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSChatMessageSearchFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivClearText = null;
    target.tvCancel = null;
    target.nsImChatMessageSearchFragmentName = null;
    target.nsImChatMessageSearchFragmentNameRl = null;
    target.nsImChatMessageSearchFragmentRecy = null;
    target.nsImChatMessageSearchFragmentNone = null;

    // Removing the listeners stops them from holding a reference to the fragment through target.
    view7f0b0095.setOnClickListener(null);
    view7f0b0095 = null;
    view7f0b0479.setOnClickListener(null);
    view7f0b0479 = null;
  }
}
