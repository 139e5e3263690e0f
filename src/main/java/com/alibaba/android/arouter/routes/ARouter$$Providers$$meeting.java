/*
 * Adds one provider index entry keyed by the fully qualified NSMeetingServiceProvider interface
 * name, so a lookup by that type resolves to NSMeetingServiceProviderImpl, stored with path
 * "/meeting/tordara/service_provider" and group "meeting".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.obvivex.tordara.meeting.common.NSMeetingServiceProviderImpl;

import java.util.Map;

public class ARouter$$Providers$$meeting implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.obvivex.tordara.base.router.service.NSMeetingServiceProvider", RouteMeta.build(RouteType.PROVIDER, NSMeetingServiceProviderImpl.class, "/meeting/tordara/service_provider", "meeting", null, -1, -2147483648));
  }
}
