package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Maps group "weixin" to its table. Paths starting with "/weixin/" are resolved through it.
 */
public class ARouter$$Root$$weixin implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("weixin", ARouter$$Group$$weixin.class);
  }
}
