/*
 * Registers six calendar screens in the "calendar" group, each as a FRAGMENT route whose key
 * repeats its path argument. The caller passes in the map and loadInto only adds to it. Entries
 * under other keys are kept, while a key that is already present is replaced by Map.put.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvivex.tordara.calendar.fragment.NSCalendarAssistantFragment;
import com.obvivex.tordara.calendar.fragment.NSCalendarDetailFragment;
import com.obvivex.tordara.calendar.fragment.NSCalendarHomeFragment;
import com.obvivex.tordara.calendar.fragment.NSCalendarProxyManagerFragment;
import com.obvivex.tordara.calendar.fragment.NSCalendarSynSettingFragment;
import com.obvivex.tordara.calendar.fragment.NSCreateCalendarFragment;

import java.util.Map;

public class ARouter$$Group$$calendar implements IRouteGroup {
  /**
   * Adding a screen means adding one more put whose key, path argument and "calendar" group
   * argument all agree. The null parameter map, -1 and Integer.MIN_VALUE are copied unchanged from
   * the other entries.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/calendar/tordara/add/fragment", RouteMeta.build(RouteType.FRAGMENT, NSCreateCalendarFragment.class, "/calendar/tordara/add/fragment", "calendar", null, -1, Integer.MIN_VALUE));
    atlas.put("/calendar/tordara/assistant/fragment", RouteMeta.build(RouteType.FRAGMENT, NSCalendarAssistantFragment.class, "/calendar/tordara/assistant/fragment", "calendar", null, -1, Integer.MIN_VALUE));
    atlas.put("/calendar/tordara/detail/fragment", RouteMeta.build(RouteType.FRAGMENT, NSCalendarDetailFragment.class, "/calendar/tordara/detail/fragment", "calendar", null, -1, Integer.MIN_VALUE));
    atlas.put("/calendar/tordara/home/fragment", RouteMeta.build(RouteType.FRAGMENT, NSCalendarHomeFragment.class, "/calendar/tordara/home/fragment", "calendar", null, -1, Integer.MIN_VALUE));
    atlas.put("/calendar/tordara/proxymanager/fragment", RouteMeta.build(RouteType.FRAGMENT, NSCalendarProxyManagerFragment.class, "/calendar/tordara/proxymanager/fragment", "calendar", null, -1, Integer.MIN_VALUE));
    // The class bound to a key is what the router creates, so the path text (here "syssetting")
    // does not need to echo the class name.
    atlas.put("/calendar/tordara/syssetting/fragment", RouteMeta.build(RouteType.FRAGMENT, NSCalendarSynSettingFragment.class, "/calendar/tordara/syssetting/fragment", "calendar", null, -1, Integer.MIN_VALUE));
  }
}
