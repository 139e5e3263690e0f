/*
 * Registers one activity route, "/weixin/tordara/activity/entry", pointing at WXEntryActivity
 * under group "weixin", whose name matches the path's first segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvivex.appnestpro.wxapi.WXEntryActivity;

import java.util.Map;

public class ARouter$$Group$$weixin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/weixin/tordara/activity/entry", RouteMeta.build(RouteType.ACTIVITY, WXEntryActivity.class, "/weixin/tordara/activity/entry", "weixin", null, -1, -2147483648));
  }
}
