/*
 * Connects NSWorktableAppStoreFragment's view fields to the views of an inflated layout and
 * disconnects them again. The constructor looks up each view by its R.id inside the source view
 * and casts it to the field's type, and unbind clears the same fields exactly once. The fragment
 * gets this object back from ButterKnife.bind in onCreateView and calls unbind on it in
 * onDestroyView.
 */
package com.obvivex.tordara.worktable.appmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;
import com.obvivex.tordara.worktable.R;

public class NSWorktableAppStoreFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null marks the bindings as already cleared.
   */
  private NSWorktableAppStoreFragment target;

  @UiThread
  public NSWorktableAppStoreFragment_ViewBinding(NSWorktableAppStoreFragment target, View source) {
    this.target = target;

    target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
    target.listViewWholeApp = Utils.findRequiredViewAsType(source, R.id.listView_wholeApp, "field 'listViewWholeApp'", ListView.class);
    target.lineDingdanA = Utils.findRequiredViewAsType(source, R.id.line_dingdan_a, "field 'lineDingdanA'", LinearLayout.class);
    target.lineDingdanB = Utils.findRequiredViewAsType(source, R.id.line_dingdan_b, "field 'lineDingdanB'", LinearLayout.class);
    target.lineDingdanC = Utils.findRequiredViewAsType(source, R.id.line_dingdan_c, "field 'lineDingdanC'", LinearLayout.class);
    target.partyCourseDetailCongressRefresh = Utils.findRequiredViewAsType(source, R.id.party_course_detail_congress_refresh, "field 'partyCourseDetailCongressRefresh'", NSTwinklingRefreshLayout.class);
    target.lineDingdanTvA = Utils.findRequiredViewAsType(source, R.id.line_dingdan_tv_a, "field 'lineDingdanTvA'", TextView.class);
    target.lineDingdanImgA = Utils.findRequiredViewAsType(source, R.id.line_dingdan_img_a, "field 'lineDingdanImgA'", ImageView.class);
    target.lineDingdanTvB = Utils.findRequiredViewAsType(source, R.id.line_dingdan_tv_b, "field 'lineDingdanTvB'", TextView.class);
    target.lineDingdanImgB = Utils.findRequiredViewAsType(source, R.id.line_dingdan_img_b, "field 'lineDingdanImgB'", ImageView.class);
    target.lineDingdanTvC = Utils.findRequiredViewAsType(source, R.id.line_dingdan_tv_c, "field 'lineDingdanTvC'", TextView.class);
    target.lineDingdanImgC = Utils.findRequiredViewAsType(source, R.id.line_dingdan_img_c, "field 'lineDingdanImgC'", ImageView.class);
    target.listViewWholeLocalApp = Utils.findRequiredViewAsType(source, R.id.listView_wholeLocalApp, "field 'listViewWholeLocalApp'", ListView.class);
    target.listViewWholeCategory = Utils.findRequiredViewAsType(source, R.id.listView_wholeCategory, "field 'listViewWholeCategory'", ListView.class);
    target.nsWorktableRefreshCategoryList = Utils.findRequiredViewAsType(source, R.id.ns_worktable_refresh_categoryList, "field 'nsWorktableRefreshCategoryList'", NSTwinklingRefreshLayout.class);
    target.nsWorktableEditSearch = Utils.findRequiredViewAsType(source, R.id.ns_worktable_edit_search, "field 'nsWorktableEditSearch'", NSSearchButton.class);
    target.lineDingdanTvD = Utils.findRequiredViewAsType(source, R.id.line_dingdan_tv_d, "field 'lineDingdanTvD'", TextView.class);
    target.lineDingdanImgD = Utils.findRequiredViewAsType(source, R.id.line_dingdan_img_d, "field 'lineDingdanImgD'", ImageView.class);
    target.lineDingdanD = Utils.findRequiredViewAsType(source, R.id.line_dingdan_d, "field 'lineDingdanD'", LinearLayout.class);
    target.listViewNeedupdate = Utils.findRequiredViewAsType(source, R.id.listView_needupdate, "field 'listViewNeedupdate'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSWorktableAppStoreFragment target = this.target;
    // A second call lands here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails at the check above.
    this.target = null;

    // Nulls every field the constructor set, so the fragment holds no references to the destroyed
    // view tree.
    target.nsTitleBar = null;
    target.listViewWholeApp = null;
    target.lineDingdanA = null;
    target.lineDingdanB = null;
    target.lineDingdanC = null;
    target.partyCourseDetailCongressRefresh = null;
    target.lineDingdanTvA = null;
    target.lineDingdanImgA = null;
    target.lineDingdanTvB = null;
    target.lineDingdanImgB = null;
    target.lineDingdanTvC = null;
    target.lineDingdanImgC = null;
    target.listViewWholeLocalApp = null;
    target.listViewWholeCategory = null;
    target.nsWorktableRefreshCategoryList = null;
    target.nsWorktableEditSearch = null;
    target.lineDingdanTvD = null;
    target.lineDingdanImgD = null;
    target.lineDingdanD = null;
    target.listViewNeedupdate = null;
  }
}
