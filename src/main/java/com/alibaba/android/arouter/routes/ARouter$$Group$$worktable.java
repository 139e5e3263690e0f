/*
 * Registers the ten routes of group "worktable": one provider, one activity and eight fragments,
 * each keyed by its own path. NSWorktableServiceProviderImpl is reachable here by path, while
 * ARouter$$Providers$$worktable maps the same class under an interface name so it can also be
 * found by type. Two fragment keys end in "html" rather than "fragment", so callers must use those
 * exact strings. All entries use group "worktable", no parameter map, priority -1 and extra
 * Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvivex.tordara.worktable.NSWorktableFragment;
import com.obvivex.tordara.worktable.activity.NSWebviewActivity;
import com.obvivex.tordara.worktable.appmanage.NSDownloadManagerFragment;
import com.obvivex.tordara.worktable.appmanage.NSWorktableAppCategoryFragment;
import com.obvivex.tordara.worktable.appmanage.NSWorktableAppDetailFragment;
import com.obvivex.tordara.worktable.appmanage.NSWorktableAppSearchFragment;
import com.obvivex.tordara.worktable.appmanage.NSWorktableAppStoreFragment;
import com.obvivex.tordara.worktable.bridge.NSWorktableServiceProviderImpl;
import com.obvivex.tordara.worktable.fragment.NSMixFragment;
import com.obvivex.tordara.worktable.fragment.NSWebviewFragment;

import java.util.Map;

public class ARouter$$Group$$worktable implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteType.PROVIDER means navigating this path yields a service instance, which ARouter
    // creates, initializes and caches instead of showing a screen.
    atlas.put("/worktable/tordara/service_provider", RouteMeta.build(RouteType.PROVIDER, NSWorktableServiceProviderImpl.class, "/worktable/tordara/service_provider", "worktable", null, -1, -2147483648));
    atlas.put("/worktable/tordara/worktable/appcategory/fragment", RouteMeta.build(RouteType.FRAGMENT, NSWorktableAppCategoryFragment.class, "/worktable/tordara/worktable/appcategory/fragment", "worktable", null, -1, -2147483648));
    atlas.put("/worktable/tordara/worktable/appdetail/fragment", RouteMeta.build(RouteType.FRAGMENT, NSWorktableAppDetailFragment.class, "/worktable/tordara/worktable/appdetail/fragment", "worktable", null, -1, -2147483648));
    atlas.put("/worktable/tordara/worktable/appsearch/fragment", RouteMeta.build(RouteType.FRAGMENT, NSWorktableAppSearchFragment.class, "/worktable/tordara/worktable/appsearch/fragment", "worktable", null, -1, -2147483648));
    atlas.put("/worktable/tordara/worktable/appstore/fragment", RouteMeta.build(RouteType.FRAGMENT, NSWorktableAppStoreFragment.class, "/worktable/tordara/worktable/appstore/fragment", "worktable", null, -1, -2147483648));
    atlas.put("/worktable/tordara/worktable/downloadmanager/fragment", RouteMeta.build(RouteType.FRAGMENT, NSDownloadManagerFragment.class, "/worktable/tordara/worktable/downloadmanager/fragment", "worktable", null, -1, -2147483648));
    atlas.put("/worktable/tordara/worktable/fragment", RouteMeta.build(RouteType.FRAGMENT, NSWorktableFragment.class, "/worktable/tordara/worktable/fragment", "worktable", null, -1, -2147483648));
    // Despite the "html" suffix this route is a fragment, NSMixFragment.
    atlas.put("/worktable/tordara/worktable/mix/html", RouteMeta.build(RouteType.FRAGMENT, NSMixFragment.class, "/worktable/tordara/worktable/mix/html", "worktable", null, -1, -2147483648));
    // The only activity in the group; "/webview/activity" starts NSWebviewActivity, while
    // "/webview/html" below returns NSWebviewFragment for embedding.
    atlas.put("/worktable/tordara/worktable/webview/activity", RouteMeta.build(RouteType.ACTIVITY, NSWebviewActivity.class, "/worktable/tordara/worktable/webview/activity", "worktable", null, -1, -2147483648));
    atlas.put("/worktable/tordara/worktable/webview/html", RouteMeta.build(RouteType.FRAGMENT, NSWebviewFragment.class, "/worktable/tordara/worktable/webview/html", "worktable", null, -1, -2147483648));
  }
}
