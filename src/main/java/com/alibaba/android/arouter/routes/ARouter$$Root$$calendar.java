package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Maps group "calendar" to its route table; without it no /calendar/... path resolves.
 */
public class ARouter$$Root$$calendar implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("calendar", ARouter$$Group$$calendar.class);
  }
}
