/*
 * Registers the three map-location screens in the router's path table: loadInto fills the caller's
 * atlas, keyed by path, with one RouteMeta per screen. Each entry also lists the extras that
 * screen reads, with a type code per key. Every path starts with /maplocation/, which matches the
 * group name passed to each RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvivex.tordara.maplocation.activity.NSLocationActivity;
import com.obvivex.tordara.maplocation.activity.NSLocationDetailActivity;
import com.obvivex.tordara.maplocation.activity.NSLocationSearchActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$maplocation implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Priority -1 and extra Integer.MIN_VALUE are the same on all three routes, and lat and lng
    // carry one shared type code here and in the search route, so values passed under those keys
    // must be of that one type.
    atlas.put("/maplocation/tordara/location/detail/fragment", RouteMeta.build(RouteType.ACTIVITY, NSLocationDetailActivity.class, "/maplocation/tordara/location/detail/fragment", "maplocation", new HashMap<String, Integer>() {{put("address", 8); put("lng", 7); put("addressname", 8); put("lat", 7); }}, -1, -2147483648));
    atlas.put("/maplocation/tordara/location/locationfragment", RouteMeta.build(RouteType.ACTIVITY, NSLocationActivity.class, "/maplocation/tordara/location/locationfragment", "maplocation", new HashMap<String, Integer>() {{put("range", 7); put("locationrightbuttext", 8); }}, -1, -2147483648));
    atlas.put("/maplocation/tordara/location/searchfragment", RouteMeta.build(RouteType.ACTIVITY, NSLocationSearchActivity.class, "/maplocation/tordara/location/searchfragment", "maplocation", new HashMap<String, Integer>() {{put("lng", 7); put("city", 8); put("range", 7); put("lat", 7); }}, -1, -2147483648));

  }
}
