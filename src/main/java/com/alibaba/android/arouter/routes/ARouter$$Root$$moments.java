package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Maps group "moments" to its table. Paths starting with "/moments/" are resolved through it.
 */
public class ARouter$$Root$$moments implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("moments", ARouter$$Group$$moments.class);
  }
}
