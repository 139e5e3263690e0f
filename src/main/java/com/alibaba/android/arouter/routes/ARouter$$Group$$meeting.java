/*
 * Maps four meeting paths to their targets in the router's atlas: three screens launched as
 * activities and one service provider, which navigation returns as an object instead of opening a
 * screen. Each entry passes null as its extras map, so none of these routes declares typed
 * parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvivex.tordara.meeting.common.NSMeetingServiceProviderImpl;
import com.obvivex.tordara.meeting.loading.NSMeetingLoadingActivity;
import com.obvivex.tordara.meeting.member.NSMeetingMemberActivity;
import com.obvivex.tordara.meeting.on.NSMeetingOnActivity;

import java.util.Map;

public class ARouter$$Group$$meeting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/meeting/tordara/meeting_loading/activity", RouteMeta.build(RouteType.ACTIVITY, NSMeetingLoadingActivity.class, "/meeting/tordara/meeting_loading/activity", "meeting", null, -1, -2147483648));
    atlas.put("/meeting/tordara/meeting_member/activity", RouteMeta.build(RouteType.ACTIVITY, NSMeetingMemberActivity.class, "/meeting/tordara/meeting_member/activity", "meeting", null, -1, -2147483648));
    atlas.put("/meeting/tordara/meeting_on/activity", RouteMeta.build(RouteType.ACTIVITY, NSMeetingOnActivity.class, "/meeting/tordara/meeting_on/activity", "meeting", null, -1, -2147483648));
    // The provider sits in the same meeting group, so once this group is loaded into the atlas the
    // service path resolves as readily as the screen paths.
    atlas.put("/meeting/tordara/service_provider", RouteMeta.build(RouteType.PROVIDER, NSMeetingServiceProviderImpl.class, "/meeting/tordara/service_provider", "meeting", null, -1, -2147483648));

  }
}
