/*
 * Adds one provider index entry keyed by the fully qualified NSIMServiceProvider interface name,
 * so a lookup by that type resolves to NSIMServiceProviderImpl, stored with path
 * "/message/tordara/service_provider" and group "message".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.obvivex.tordara.message.bridge.NSIMServiceProviderImpl;

import java.util.Map;

public class ARouter$$Providers$$message implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.obvivex.tordara.base.router.service.NSIMServiceProvider", RouteMeta.build(RouteType.PROVIDER, NSIMServiceProviderImpl.class, "/message/tordara/service_provider", "message", null, -1, -2147483648));
  }
}
