/*
 * ButterKnife binding for NSPersonHeaderHolder. The constructor looks up every annotated view in
 * the header by id and assigns it to the holder's field. For the four clickable views it also
 * installs a listener that calls the matching holder method, and it keeps each of those views in
 * its own field. unbind clears all holder fields and then removes those four listeners, so the row
 * views no longer reference the holder.
 */
package com.obvivex.tordara.more.hold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.more.R;

public class NSPersonHeaderHolder_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private NSPersonHeaderHolder target;

  /**
   * Saved so that unbind can remove the photo row's click listener. The portrait, nickname and
   * department fields below serve the same purpose for their views.
   */
  private View photoRlView;

  private View portraitLayoutView;

  private View nickRlView;

  private View departmentRlView;

  @UiThread
  public NSPersonHeaderHolder_ViewBinding(final NSPersonHeaderHolder target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once as a plain View, cast into the holder
    // field, stored, and then given its listener.
    View view;
    target.nsMorePersonItemPhotoDes = Utils.findRequiredViewAsType(source, R.id.ns_more_person_item_photo_des, "field 'nsMorePersonItemPhotoDes'", TextView.class);
    target.nsMorePersonItemPhotoArrow = Utils.findRequiredViewAsType(source, R.id.ns_more_person_item_photo_arrow, "field 'nsMorePersonItemPhotoArrow'", ImageView.class);
    // The lookup fails with an exception naming both the field and the click method if the id is
    // not in the layout.
    view = Utils.findRequiredView(source, R.id.ns_more_person_item_photo_rl, "field 'nsMorePersonItemPhotoRl' and method 'onNsMorePersonItemPhotoRlClicked'");
    // castView throws if the view that was found is not a RelativeLayout.
    target.nsMorePersonItemPhotoRl = Utils.castView(view, R.id.ns_more_person_item_photo_rl, "field 'nsMorePersonItemPhotoRl'", RelativeLayout.class);
    photoRlView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive, on this or any other such
    // listener, before the main thread has run again after a handled click. It then forwards the
    // click to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMorePersonItemPhotoRlClicked();
      }
    });
    // The portrait is a custom NSPortraitLayout, and its clicks go to onViewClicked, which opens
    // the full image.
    view = Utils.findRequiredView(source, R.id.ns_more_person_item_portrait_layout, "field 'nsMorePersonItemPortraitLayout' and method 'onViewClicked'");
    target.nsMorePersonItemPortraitLayout = Utils.castView(view, R.id.ns_more_person_item_portrait_layout, "field 'nsMorePersonItemPortraitLayout'", NSPortraitLayout.class);
    portraitLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.nsMorePersonItemNameDes = Utils.findRequiredViewAsType(source, R.id.ns_more_person_item_name_des, "field 'nsMorePersonItemNameDes'", TextView.class);
    target.nsMorePersonItemPhotoText = Utils.findRequiredViewAsType(source, R.id.ns_more_person_item_photo_text, "field 'nsMorePersonItemPhotoText'", TextView.class);
    target.nsMorePersonItemNameRl = Utils.findRequiredViewAsType(source, R.id.ns_more_person_item_name_rl, "field 'nsMorePersonItemNameRl'", RelativeLayout.class);
    target.nsMorePersonItemNickDes = Utils.findRequiredViewAsType(source, R.id.ns_more_person_item_nick_des, "field 'nsMorePersonItemNickDes'", TextView.class);
    target.nsMorePersonItemNickText = Utils.findRequiredViewAsType(source, R.id.ns_more_person_item_nick_text, "field 'nsMorePersonItemNickText'", TextView.class);
    // The divider is bound as a plain View, so no cast or type check is needed.
    target.nsMorePersonItemNickLine = Utils.findRequiredView(source, R.id.ns_more_person_item_nick_line, "field 'nsMorePersonItemNickLine'");
    target.nsMorePersonItemNickArrow = Utils.findRequiredViewAsType(source, R.id.ns_more_person_item_nick_arrow, "field 'nsMorePersonItemNickArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ns_more_person_item_nick_rl, "field 'nsMorePersonItemNickRl' and method 'onNsMorePersonItemNickRlClicked'");
    target.nsMorePersonItemNickRl = Utils.castView(view, R.id.ns_more_person_item_nick_rl, "field 'nsMorePersonItemNickRl'", RelativeLayout.class);
    nickRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMorePersonItemNickRlClicked();
      }
    });
    target.nsMorePersonItemDepartmentDes = Utils.findRequiredViewAsType(source, R.id.ns_more_person_item_department_des, "field 'nsMorePersonItemDepartmentDes'", TextView.class);
    target.nsMorePersonItemDepartmentValue = Utils.findRequiredViewAsType(source, R.id.ns_more_person_item_department_value, "field 'nsMorePersonItemDepartmentValue'", TextView.class);
    target.nsMorePersonItemDepartmentArrow = Utils.findRequiredViewAsType(source, R.id.ns_more_person_item_department_arrow, "field 'nsMorePersonItemDepartmentArrow'", ImageView.class);
    // Clicks on the department row toggle the nested list of extra departments.
    view = Utils.findRequiredView(source, R.id.ns_more_person_item_department_rl, "field 'nsMorePersonItemDepartmentRl' and method 'onNsMorePersonItemDepartmentRlClicked'");
    target.nsMorePersonItemDepartmentRl = Utils.castView(view, R.id.ns_more_person_item_department_rl, "field 'nsMorePersonItemDepartmentRl'", RelativeLayout.class);
    departmentRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNsMorePersonItemDepartmentRlClicked();
      }
    });
    // These two containers have no click handlers and are bound only as fields.
    target.nsMorePersonItemDepartmentNodesLl = Utils.findRequiredViewAsType(source, R.id.ns_more_person_item_department_nodes_ll, "field 'nsMorePersonItemDepartmentNodesLl'", LinearLayout.class);
    target.nsMorePersonItemDepartmentLl = Utils.findRequiredViewAsType(source, R.id.ns_more_person_item_department_ll, "field 'nsMorePersonItemDepartmentLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSPersonHeaderHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nsMorePersonItemPhotoDes = null;
    target.nsMorePersonItemPhotoArrow = null;
    target.nsMorePersonItemPhotoRl = null;
    target.nsMorePersonItemPortraitLayout = null;
    target.nsMorePersonItemNameDes = null;
    target.nsMorePersonItemPhotoText = null;
    target.nsMorePersonItemNameRl = null;
    target.nsMorePersonItemNickDes = null;
    target.nsMorePersonItemNickText = null;
    target.nsMorePersonItemNickLine = null;
    target.nsMorePersonItemNickArrow = null;
    target.nsMorePersonItemNickRl = null;
    target.nsMorePersonItemDepartmentDes = null;
    target.nsMorePersonItemDepartmentValue = null;
    target.nsMorePersonItemDepartmentArrow = null;
    target.nsMorePersonItemDepartmentRl = null;
    target.nsMorePersonItemDepartmentNodesLl = null;
    target.nsMorePersonItemDepartmentLl = null;

    // Listeners are removed through the saved view references, which stay set even though the
    // holder's fields have just been nulled.
    photoRlView.setOnClickListener(null);
    photoRlView = null;
    portraitLayoutView.setOnClickListener(null);
    portraitLayoutView = null;
    nickRlView.setOnClickListener(null);
    nickRlView = null;
    departmentRlView.setOnClickListener(null);
    // After this the binding holds no views, and the target check above stops it from being
    // reused.
    departmentRlView = null;
  }
}
