package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.obvivex.tordara.worktable.bridge.NSWorktableServiceProviderImpl;

import java.util.Map;

/**
 * This is the same class as the "/worktable/tordara/service_provider" group route. Here the key is
 * the interface name, which allows lookup by type.
 */
public class ARouter$$Providers$$worktable implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.obvivex.tordara.base.router.service.NSWorktableServiceProvider", RouteMeta.build(RouteType.PROVIDER, NSWorktableServiceProviderImpl.class, "/worktable/tordara/service_provider", "worktable", null, -1, -2147483648));
  }
}
