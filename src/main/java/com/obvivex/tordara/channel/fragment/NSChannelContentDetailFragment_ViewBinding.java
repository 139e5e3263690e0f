/*
 * Wires the detail fragment's layout into its fields and click handlers, and undoes that wiring.
 * The constructor looks up each required view in the inflated source by id, checks its type and
 * stores it on the fragment. Six of those views also get a debouncing click listener that calls a
 * no-argument handler on the fragment, and those six are also kept in the viewNNN fields. unbind()
 * may run only once: it clears the fragment's view fields, then detaches and drops the six
 * listeners.
 */
package com.obvivex.tordara.channel.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.layout.NSCheckSoftInputFrameLayout;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.channel.R;

public class NSChannelContentDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind() sets it to null, which is how a second unbind() is detected.
   */
  private NSChannelContentDetailFragment target;

  /**
   * Each of the six View fields holds one view that received a click listener, so unbind() can
   * still reach it after the fragment's own fields are nulled. Match them by their assignments
   * below: for example, view698 is the bottom edit text and view699 the pop comment.
   */
  private View view698;

  private View view699;

  private View view172;

  private View view175;

  private View view180;

  private View view182;

  @UiThread
  public NSChannelContentDetailFragment_ViewBinding(final NSChannelContentDetailFragment target,
      View source) {
    this.target = target;

    // Shared scratch reference for views that need both a field and a listener: the raw View is
    // cast for the field, then kept and wired, so each id is looked up once.
    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.nsChannelContentDetailFragmentRoot = Utils.findRequiredViewAsType(source, R.id.ns_channel_content_detail_fragment_root, "field 'nsChannelContentDetailFragmentRoot'", NSCheckSoftInputFrameLayout.class);
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsChannelContentDetailFragmentWebview = Utils.findRequiredViewAsType(source, R.id.ns_channel_content_detail_fragment_webview, "field 'nsChannelContentDetailFragmentWebview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.ns_channel_content_detail_fragment_bottom_edit_text, "field 'nsChannelContentDetailFragmentBottomEditText' and method 'onNsChannelContentDetailFragmentBottomEditTextClicked'");
    // Checked as TextView, so the layout only has to supply a TextView here.
    target.nsChannelContentDetailFragmentBottomEditText = Utils.castView(view, R.id.ns_channel_content_detail_fragment_bottom_edit_text, "field 'nsChannelContentDetailFragmentBottomEditText'", TextView.class);
    view698 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap reaches the handler once. doClick ignores the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the final constructor parameter, not this.target, so the listener keeps calling the
        // fragment after unbind() nulls the field; that is why unbind() must also remove the
        // listeners.
        target.onNsChannelContentDetailFragmentBottomEditTextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_channel_content_detail_fragment_bottom_like, "field 'nsChannelContentDetailFragmentBottomLike' and method 'onNsChannelContentDetailFragmentBottomLikeClicked'");
    target.nsChannelContentDetailFragmentBottomLike = Utils.castView(view, R.id.ns_channel_content_detail_fragment_bottom_like, "field 'nsChannelContentDetailFragmentBottomLike'", ImageView.class);
    view172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsChannelContentDetailFragmentBottomLikeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_channel_content_detail_fragment_bottom_comment, "field 'nsChannelContentDetailFragmentBottomComment' and method 'onNsChannelContentDetailFragmentBottomCommentClicked'");
    target.nsChannelContentDetailFragmentBottomComment = Utils.castView(view, R.id.ns_channel_content_detail_fragment_bottom_comment, "field 'nsChannelContentDetailFragmentBottomComment'", ImageView.class);
    view175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsChannelContentDetailFragmentBottomCommentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_channel_content_detail_fragment_bottom_like_number, "field 'nsChannelContentDetailFragmentBottomLikeNumber' and method 'onNsChannelContentDetailFragmentBottomLikeNumberClicked'");
    target.nsChannelContentDetailFragmentBottomLikeNumber = Utils.castView(view, R.id.ns_channel_content_detail_fragment_bottom_like_number, "field 'nsChannelContentDetailFragmentBottomLikeNumber'", TextView.class);
    view180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsChannelContentDetailFragmentBottomLikeNumberClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_channel_content_detail_fragment_bottom_comment_number, "field 'nsChannelContentDetailFragmentBottomCommentNumber' and method 'onNsChannelContentDetailFragmentBottomCommentNumberClicked'");
    target.nsChannelContentDetailFragmentBottomCommentNumber = Utils.castView(view, R.id.ns_channel_content_detail_fragment_bottom_comment_number, "field 'nsChannelContentDetailFragmentBottomCommentNumber'", TextView.class);
    view182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsChannelContentDetailFragmentBottomCommentNumberClicked();
      }
    });
    // These four containers and the pop edit field below get no listener, so unbind() only has to
    // null them.
    target.nsChannelContentDetailFragmentBottomRl = Utils.findRequiredViewAsType(source, R.id.ns_channel_content_detail_fragment_bottom_rl, "field 'nsChannelContentDetailFragmentBottomRl'", RelativeLayout.class);
    target.nsChannelContentDetailFragmentBottomll = Utils.findRequiredViewAsType(source, R.id.ns_channel_content_detail_fragment_bottom_ll, "field 'nsChannelContentDetailFragmentBottomll'", LinearLayout.class);
    target.nsChannelContentDetailFragmentPopLl = Utils.findRequiredViewAsType(source, R.id.ns_channel_content_detail_fragment_pop_ll, "field 'nsChannelContentDetailFragmentPopLl'", LinearLayout.class);
    target.nsChannelContentDetailFragmentPopRl = Utils.findRequiredViewAsType(source, R.id.ns_channel_content_detail_fragment_pop_rl, "field 'nsChannelContentDetailFragmentPopRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ns_channel_content_detail_fragment_pop_comment, "field 'nsChannelContentDetailFragmentPopComment' and method 'onNsChannelContentDetailFragmentPopCommentClicked'");
    target.nsChannelContentDetailFragmentPopComment = Utils.castView(view, R.id.ns_channel_content_detail_fragment_pop_comment, "field 'nsChannelContentDetailFragmentPopComment'", TextView.class);
    view699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsChannelContentDetailFragmentPopCommentClicked();
      }
    });
    target.nsChannelContentDetailFragmentPopEdit = Utils.findRequiredViewAsType(source, R.id.ns_channel_content_detail_fragment_pop_edit, "field 'nsChannelContentDetailFragmentPopEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSChannelContentDetailFragment target = this.target;
    // A repeated call finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that reads any of these view fields gets null.
    target.nsChannelContentDetailFragmentRoot = null;
    target.nsTitleBar = null;
    target.nsChannelContentDetailFragmentWebview = null;
    target.nsChannelContentDetailFragmentBottomEditText = null;
    target.nsChannelContentDetailFragmentBottomLike = null;
    target.nsChannelContentDetailFragmentBottomComment = null;
    target.nsChannelContentDetailFragmentBottomLikeNumber = null;
    target.nsChannelContentDetailFragmentBottomCommentNumber = null;
    target.nsChannelContentDetailFragmentBottomRl = null;
    target.nsChannelContentDetailFragmentBottomll = null;
    target.nsChannelContentDetailFragmentPopLl = null;
    target.nsChannelContentDetailFragmentPopRl = null;
    target.nsChannelContentDetailFragmentPopComment = null;
    target.nsChannelContentDetailFragmentPopEdit = null;

    // Removing each listener breaks the path from the view back to the fragment through the
    // anonymous listener; the field is then dropped so this binding holds no views.
    view698.setOnClickListener(null);
    view698 = null;
    view172.setOnClickListener(null);
    view172 = null;
    view175.setOnClickListener(null);
    view175 = null;
    view180.setOnClickListener(null);
    view180 = null;
    view182.setOnClickListener(null);
    view182 = null;
    view699.setOnClickListener(null);
    view699 = null;
  }
}
