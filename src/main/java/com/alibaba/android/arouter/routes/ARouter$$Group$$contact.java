/*
 * Registers seven contact routes in the "contact" group. Three are ACTIVITY entries for the
 * selectors and member info, and four are FRAGMENT entries for the display, delete and select
 * screens. Each put keys the map by the exact path also given to RouteMeta.build, so a lookup must
 * spell out the whole path, including "/contact/tordara/contact/...".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvivex.tordara.contact.activity.NSContactSelectorActivity;
import com.obvivex.tordara.contact.activity.NSDepartmentSelectorActivity;
import com.obvivex.tordara.contact.activity.NSMemberInfoActivity;
import com.obvivex.tordara.contact.fragment.NSContactDisplayHomeFragment;
import com.obvivex.tordara.contact.fragment.NSContactDisplayPageFragment;
import com.obvivex.tordara.contact.fragment.NSDeleteMemberFragment;
import com.obvivex.tordara.contact.fragment.NSSelectMemberFragment;

import java.util.Map;

public class ARouter$$Group$$contact implements IRouteGroup {
  /**
   * loadInto only adds to the map it is given and returns nothing. The null parameter map, -1 and
   * Integer.MIN_VALUE are shared by all seven entries.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/contact/tordara/contact/contact_display/fragment", RouteMeta.build(RouteType.FRAGMENT, NSContactDisplayHomeFragment.class, "/contact/tordara/contact/contact_display/fragment", "contact", null, -1, Integer.MIN_VALUE));
    // The RouteType chosen for each entry decides whether the class is started as an activity or
    // created as a fragment. Moving a class from one kind to the other means changing the type
    // here as well.
    atlas.put("/contact/tordara/contact/contact_selector/activity", RouteMeta.build(RouteType.ACTIVITY, NSContactSelectorActivity.class, "/contact/tordara/contact/contact_selector/activity", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/contact/tordara/contact/delete_member/fragment", RouteMeta.build(RouteType.FRAGMENT, NSDeleteMemberFragment.class, "/contact/tordara/contact/delete_member/fragment", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/contact/tordara/contact/department_display/fragment", RouteMeta.build(RouteType.FRAGMENT, NSContactDisplayPageFragment.class, "/contact/tordara/contact/department_display/fragment", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/contact/tordara/contact/department_selector/activity", RouteMeta.build(RouteType.ACTIVITY, NSDepartmentSelectorActivity.class, "/contact/tordara/contact/department_selector/activity", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/contact/tordara/contact/member_info/activity", RouteMeta.build(RouteType.ACTIVITY, NSMemberInfoActivity.class, "/contact/tordara/contact/member_info/activity", "contact", null, -1, Integer.MIN_VALUE));
    atlas.put("/contact/tordara/contact/select_member/fragment", RouteMeta.build(RouteType.FRAGMENT, NSSelectMemberFragment.class, "/contact/tordara/contact/select_member/fragment", "contact", null, -1, Integer.MIN_VALUE));
  }
}
