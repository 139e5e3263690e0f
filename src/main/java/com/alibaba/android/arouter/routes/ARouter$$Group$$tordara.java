/*
 * Holds the app's top-level routes: the login, main and welcome activities, an H5 start activity,
 * and fragments for the main screen, barcode scanning and media selection. loadInto writes each
 * one into the map it is given under its path, then returns. It keeps no state.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvivex.tordara.activity.NSWelcomeActivityNew;
import com.obvivex.tordara.activity.login.NSLoginActivity;
import com.obvivex.tordara.activity.main.NSMainActivity;
import com.obvivex.tordara.fragment.NSMediaSelectorFragment;
import com.obvivex.tordara.fragment.main.NSMainFragment;
import com.obvivex.tordara.h5start.activity.NSH5StartWelcomActivity;
import com.obvivex.tordara.scan.NSBarcodeScannerFragment;
import com.obvivex.tordara.scan.NSScanLoginActivity;

import java.util.Map;

/**
 * Registers the routes whose first path segment is "tordara". Each key must equal the path passed
 * to RouteMeta.build, and the group argument must equal that first segment, so that a lookup by
 * path lands in this group.
 */
public class ARouter$$Group$$tordara implements IRouteGroup {
  /**
   * All eight entries share a null parameter map, -1 and Integer.MIN_VALUE. They differ only in
   * type, class and path.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/tordara/activity/login", RouteMeta.build(RouteType.ACTIVITY, NSLoginActivity.class, "/tordara/activity/login", "tordara", null, -1, Integer.MIN_VALUE));
    atlas.put("/tordara/activity/main", RouteMeta.build(RouteType.ACTIVITY, NSMainActivity.class, "/tordara/activity/main", "tordara", null, -1, Integer.MIN_VALUE));
    atlas.put("/tordara/activity/welcome", RouteMeta.build(RouteType.ACTIVITY, NSWelcomeActivityNew.class, "/tordara/activity/welcome", "tordara", null, -1, Integer.MIN_VALUE));
    atlas.put("/tordara/fragment/barcode", RouteMeta.build(RouteType.FRAGMENT, NSBarcodeScannerFragment.class, "/tordara/fragment/barcode", "tordara", null, -1, Integer.MIN_VALUE));
    atlas.put("/tordara/fragment/main", RouteMeta.build(RouteType.FRAGMENT, NSMainFragment.class, "/tordara/fragment/main", "tordara", null, -1, Integer.MIN_VALUE));
    atlas.put("/tordara/fragment/media_selector", RouteMeta.build(RouteType.FRAGMENT, NSMediaSelectorFragment.class, "/tordara/fragment/media_selector", "tordara", null, -1, Integer.MIN_VALUE));
    // The "fragment/scan" key is registered with RouteType.ACTIVITY and an activity class, so the
    // router starts it as an activity. The path text has no say in how the target is opened.
    atlas.put("/tordara/fragment/scan", RouteMeta.build(RouteType.ACTIVITY, NSScanLoginActivity.class, "/tordara/fragment/scan", "tordara", null, -1, Integer.MIN_VALUE));
    // Deeper paths such as "h5start/activity/main" are still single keys in this group, separate
    // from "/tordara/activity/main" above.
    atlas.put("/tordara/h5start/activity/main", RouteMeta.build(RouteType.ACTIVITY, NSH5StartWelcomActivity.class, "/tordara/h5start/activity/main", "tordara", null, -1, Integer.MIN_VALUE));
  }
}
