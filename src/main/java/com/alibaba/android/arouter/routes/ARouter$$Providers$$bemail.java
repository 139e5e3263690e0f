/*
 * Adds one provider index entry keyed by the fully qualified NSBemailServiceProvider interface
 * name, so a lookup by that type resolves to NSBemailServiceProviderImpl, stored with path
 * "/bemail/tordara/service_provider" and group "bemail".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.obvivex.tordara.bemail.bridge.NSBemailServiceProviderImpl;

import java.util.Map;

public class ARouter$$Providers$$bemail implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.obvivex.tordara.base.router.service.NSBemailServiceProvider", RouteMeta.build(RouteType.PROVIDER, NSBemailServiceProviderImpl.class, "/bemail/tordara/service_provider", "bemail", null, -1, -2147483648));
  }
}
