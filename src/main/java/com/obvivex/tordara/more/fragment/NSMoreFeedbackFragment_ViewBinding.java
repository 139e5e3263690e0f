/*
 * Connects the fragment's view fields to views found by id in the inflated layout, and sends
 * clicks on the add button and the two image slots, plus long presses on the slots, to the
 * fragment's handler methods. unbind reverses this: it nulls every field it set, detaches the
 * listeners and refuses to run a second time.
 */
package com.obvivex.tordara.more.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;

public class NSMoreFeedbackFragment_ViewBinding implements Unbinder {
  private NSMoreFeedbackFragment target;

  /**
   * The clickable views are also kept here so that unbind can remove their listeners after the
   * fragment's fields have been cleared.
   */
  private View addImgView;
  private View img1View;
  private View img2View;

  @UiThread
  public NSMoreFeedbackFragment_ViewBinding(final NSMoreFeedbackFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the id is missing or, for the typed
    // lookups, if the view has the wrong class, so a layout mismatch fails at bind time.
    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.nsMoreAboutFeedbackValue = Utils.findRequiredViewAsType(source, R.id.ns_more_about_feedback_value, "field 'nsMoreAboutFeedbackValue'", EditText.class);
    target.nsMoreFeedbackNum = Utils.findRequiredViewAsType(source, R.id.ns_more_feedback_num, "field 'nsMoreFeedbackNum'", TextView.class);
    target.nsMoreFeedbackMax = Utils.findRequiredViewAsType(source, R.id.ns_more_feedback_max, "field 'nsMoreFeedbackMax'", TextView.class);
    target.nsMoreFeedbackDesc = Utils.findRequiredViewAsType(source, R.id.ns_more_feedback_report_desc, "field 'nsMoreFeedbackDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ns_more_feedback_img_add, "field 'nsMoreFeedbackAddImg' and method 'onAddImageClick'");
    target.nsMoreFeedbackAddImg = view;
    addImgView = view;
    // ButterKnife's debouncing listener drops quick repeat clicks across all debounced views, so a
    // fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddImageClick();
      }
    });
    target.uploadCheckBox = Utils.findRequiredViewAsType(source, R.id.ns_upload_check, "field 'uploadCheckBox'", CheckBox.class);
    // This view gets both a click and a long-click listener, and each one passes the clicked view
    // on so the fragment can read that slot's tag.
    view = Utils.findRequiredView(source, R.id.ns_more_feedback_img1, "field 'imageView1', method 'onImageClick', and method 'onImageLongClick'");
    target.imageView1 = Utils.castView(view, R.id.ns_more_feedback_img1, "field 'imageView1'", ImageView.class);
    img1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The fragment's return value decides whether the long press is consumed.
        return target.onImageLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ns_more_feedback_img2, "field 'imageView2', method 'onImageClick', and method 'onImageLongClick'");
    target.imageView2 = Utils.castView(view, R.id.ns_more_feedback_img2, "field 'imageView2'", ImageView.class);
    img2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onImageLongClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NSMoreFeedbackFragment target = this.target;
    // A second unbind fails here instead of dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsTitleBar = null;
    target.nsMoreAboutFeedbackValue = null;
    target.nsMoreFeedbackNum = null;
    target.nsMoreFeedbackMax = null;
    target.nsMoreFeedbackDesc = null;
    target.nsMoreFeedbackAddImg = null;
    target.uploadCheckBox = null;
    target.imageView1 = null;
    target.imageView2 = null;

    // Listeners are detached through the saved references, because the fragment fields above are
    // already null.
    addImgView.setOnClickListener(null);
    addImgView = null;
    img1View.setOnClickListener(null);
    img1View.setOnLongClickListener(null);
    img1View = null;
    img2View.setOnClickListener(null);
    img2View.setOnLongClickListener(null);
    img2View = null;
  }
}
