/*
 * Fills the route table for the "bemail" group. loadInto takes a map owned by the caller and puts
 * one RouteMeta into it for each path, keyed by the same string that is passed as the route's
 * path. Four entries name activity or fragment classes to open. One names a provider class that
 * implements a service, so the RouteType argument, not the class name, tells the router how to use
 * each target.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvivex.tordara.bemail.NSCalendarActivity;
import com.obvivex.tordara.bemail.NSCalendarFragment;
import com.obvivex.tordara.bemail.NSEmailActivity;
import com.obvivex.tordara.bemail.NSEmailFragment;
import com.obvivex.tordara.bemail.bridge.NSBemailServiceProviderImpl;

import java.util.Map;

public class ARouter$$Group$$bemail implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/bemail/tordara/bemail/calendar_display/activity", RouteMeta.build(RouteType.ACTIVITY, NSCalendarActivity.class, "/bemail/tordara/bemail/calendar_display/activity", "bemail", null, -1, Integer.MIN_VALUE));
    atlas.put("/bemail/tordara/bemail/calendar_display/fragment", RouteMeta.build(RouteType.FRAGMENT, NSCalendarFragment.class, "/bemail/tordara/bemail/calendar_display/fragment", "bemail", null, -1, Integer.MIN_VALUE));
    atlas.put("/bemail/tordara/bemail/email_display/activity", RouteMeta.build(RouteType.ACTIVITY, NSEmailActivity.class, "/bemail/tordara/bemail/email_display/activity", "bemail", null, -1, Integer.MIN_VALUE));
    atlas.put("/bemail/tordara/bemail/email_display/fragment", RouteMeta.build(RouteType.FRAGMENT, NSEmailFragment.class, "/bemail/tordara/bemail/email_display/fragment", "bemail", null, -1, Integer.MIN_VALUE));
    // The PROVIDER entry is found by the same exact-key rule as the pages. Moving it to another
    // group would mean changing its key and its "bemail" argument together.
    atlas.put("/bemail/tordara/service_provider", RouteMeta.build(RouteType.PROVIDER, NSBemailServiceProviderImpl.class, "/bemail/tordara/service_provider", "bemail", null, -1, Integer.MIN_VALUE));
  }
}
