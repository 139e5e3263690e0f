/*
 * Binds the views of an inflated comments layout into the fields of a comments fragment and
 * connects three clickable views to the fragment's handler methods. The constructor looks up each
 * view by resource id in source, casts it to the field's type and keeps the three clickable views
 * in its own fields. unbind undoes this once: it nulls every bound field on the fragment and
 * detaches the three listeners, and a second call throws.
 */
package com.obvivex.tordara.channel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.layout.NSCheckSoftInputFrameLayout;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.recyclerview.view.NSRefreshRecyclerView;
import com.obvivex.tordara.channel.R;

public class NSChannelCommentsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while bound; unbind sets it to null, and that null is what marks the
   * bindings as cleared.
   */
  private NSChannelCommentsFragment target;

  /**
   * Kept so unbind can remove the click listener from this view after the fragment's own field for
   * it has been nulled.
   */
  private View bottomCommentView;

  private View bottomEditTextView;

  private View popCommentView;

  /**
   * Every view here is required: a findRequired call fails if its id is missing from source, and
   * the quoted field and method text goes into that failure message.
   */
  @UiThread
  public NSChannelCommentsFragment_ViewBinding(final NSChannelCommentsFragment target,
      View source) {
    this.target = target;

    View view;
    target.nsChannelCommentsFragmentRoot = Utils.findRequiredViewAsType(source, R.id.ns_channel_comments_fragment_root, "field 'nsChannelCommentsFragmentRoot'", NSCheckSoftInputFrameLayout.class);
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsChannelContentFragmentCommentNum = Utils.findRequiredViewAsType(source, R.id.ns_channel_content_fragment_commentnum_num, "field 'nsChannelContentFragmentCommentNum'", TextView.class);
    target.nsChannelContentFragmentRecy = Utils.findRequiredViewAsType(source, R.id.ns_channel_content_fragment_recy, "field 'nsChannelContentFragmentRecy'", NSRefreshRecyclerView.class);
    // findRequiredView plus castView is used instead of findRequiredViewAsType because the plain
    // View is also needed for the listener and for bottomCommentView.
    view = Utils.findRequiredView(source, R.id.ns_channel_comments_fragment_bottom_comment, "field 'nsChannelCommentsFragmentBottomComment' and method 'onNsChannelCommentsFragmentBottomCommentClicked'");
    target.nsChannelCommentsFragmentBottomComment = Utils.castView(view, R.id.ns_channel_comments_fragment_bottom_comment, "field 'nsChannelCommentsFragmentBottomComment'", TextView.class);
    bottomCommentView = view;
    // The debouncing listener drops a repeat click that arrives before the pending one is handled;
    // the clicked view p0 is ignored because the handler takes no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsChannelCommentsFragmentBottomCommentClicked();
      }
    });
    // Same pattern as the bottom comment view, with its own stored view so its listener can be
    // detached independently.
    view = Utils.findRequiredView(source, R.id.ns_channel_comments_fragment_bottom_edit_text, "field 'nsChannelCommentsFragmentBottomEditText' and method 'onNsChannelCommentsFragmentBottomEditTextClicked'");
    target.nsChannelCommentsFragmentBottomEditText = Utils.castView(view, R.id.ns_channel_comments_fragment_bottom_edit_text, "field 'nsChannelCommentsFragmentBottomEditText'", TextView.class);
    bottomEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsChannelCommentsFragmentBottomEditTextClicked();
      }
    });
    target.nsChannelCommentsFragmentBottomLl = Utils.findRequiredViewAsType(source, R.id.ns_channel_comments_fragment_bottom_ll, "field 'nsChannelCommentsFragmentBottomLl'", LinearLayout.class);
    target.nsChannelCommentsFragmentPopLl = Utils.findRequiredViewAsType(source, R.id.ns_channel_comments_fragment_pop_ll, "field 'nsChannelCommentsFragmentPopLl'", LinearLayout.class);
    target.nsChannelCommentsFragmentPopRl = Utils.findRequiredViewAsType(source, R.id.ns_channel_comments_fragment_pop_rl, "field 'nsChannelCommentsFragmentPopRl'", RelativeLayout.class);
    // The third and last clickable view; the views bound after it get no listener.
    view = Utils.findRequiredView(source, R.id.ns_channel_comments_fragment_pop_comment, "field 'nsChannelCommentsFragmentPopComment' and method 'onNsChannelCommentsFragmentPopCommentClicked'");
    target.nsChannelCommentsFragmentPopComment = Utils.castView(view, R.id.ns_channel_comments_fragment_pop_comment, "field 'nsChannelCommentsFragmentPopComment'", TextView.class);
    popCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsChannelCommentsFragmentPopCommentClicked();
      }
    });
    // Bound without a listener, so unbind only nulls this field.
    target.nsChannelCommentsFragmentPopEdit = Utils.findRequiredViewAsType(source, R.id.ns_channel_comments_fragment_pop_edit, "field 'nsChannelCommentsFragmentPopEdit'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    NSChannelCommentsFragment target = this.target;
    // Guards against a second unbind, so it fails with a clear message instead of a null
    // dereference further down.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before any other work, so any later call hits the guard above.
    this.target = null;

    target.nsChannelCommentsFragmentRoot = null;
    target.nsTitleBar = null;
    target.nsChannelContentFragmentCommentNum = null;
    target.nsChannelContentFragmentRecy = null;
    target.nsChannelCommentsFragmentBottomComment = null;
    target.nsChannelCommentsFragmentBottomEditText = null;
    target.nsChannelCommentsFragmentBottomLl = null;
    target.nsChannelCommentsFragmentPopLl = null;
    target.nsChannelCommentsFragmentPopRl = null;
    target.nsChannelCommentsFragmentPopComment = null;
    target.nsChannelCommentsFragmentPopEdit = null;

    // Each anonymous listener captures the fragment, so the listeners are removed through the
    // stored views, because the fragment's fields were nulled just above.
    bottomCommentView.setOnClickListener(null);
    bottomCommentView = null;
    bottomEditTextView.setOnClickListener(null);
    bottomEditTextView = null;
    popCommentView.setOnClickListener(null);
    popCommentView = null;
  }
}
