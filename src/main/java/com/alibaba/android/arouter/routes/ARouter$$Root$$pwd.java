package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Maps group "pwd" to its route table; without it no /pwd/... path resolves.
 */
public class ARouter$$Root$$pwd implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("pwd", ARouter$$Group$$pwd.class);
  }
}
