/*
 * Maps group name "maplocation" to its group class, whose routes ARouter loads only when a path in
 * that group is first needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$maplocation implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("maplocation", ARouter$$Group$$maplocation.class);
  }
}
