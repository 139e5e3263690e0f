package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Maps group "worktable" to its table. Paths starting with "/worktable/" are resolved through it.
 */
public class ARouter$$Root$$worktable implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("worktable", ARouter$$Group$$worktable.class);
  }
}
