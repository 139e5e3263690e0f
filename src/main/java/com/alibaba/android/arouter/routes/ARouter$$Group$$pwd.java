/*
 * Registers the three routes of the "pwd" group: a pattern-modify fragment plus two activities,
 * one for setting a pattern and one for verification. Each RouteMeta repeats its key as the path
 * and carries no parameter map, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvivex.tordara.pwd.pattern.NSSetPatternActivity;
import com.obvivex.tordara.pwd.pattern.modify.NSModifyPatternFragment;
import com.obvivex.tordara.pwd.verification.NSVerificationActivity;

import java.util.Map;

public class ARouter$$Group$$pwd implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The only fragment route here; navigation returns an instance rather than starting a screen.
    atlas.put("/pwd/modify_pattern/fragment", RouteMeta.build(RouteType.FRAGMENT, NSModifyPatternFragment.class, "/pwd/modify_pattern/fragment", "pwd", null, -1, -2147483648));
    atlas.put("/pwd/set_pattern/activity", RouteMeta.build(RouteType.ACTIVITY, NSSetPatternActivity.class, "/pwd/set_pattern/activity", "pwd", null, -1, -2147483648));
    atlas.put("/pwd/verification/activity", RouteMeta.build(RouteType.ACTIVITY, NSVerificationActivity.class, "/pwd/verification/activity", "pwd", null, -1, -2147483648));
  }
}
