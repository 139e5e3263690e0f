/*
 * Builds the POST request that fetches one member's details. The constructor sets the endpoint,
 * method name and JSON body from NSGetMemberReqInfo. getRequest attaches that body after the base
 * class has prepared mRequest.
 */
package com.obvivex.tordara.base.net.getmemberinfo.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * Function: NSGetMemberReq </br>
 * 根据loginId或IM Account获取员工信息接口request
 */
public class NSGetMemberReq extends NSBaseRequest {

  /**
   * Serialized once in the constructor, so later edits to reqInfo are not sent.
   */
  private String mBodyContent;

  public NSGetMemberReq(NSGetMemberReqInfo reqInfo) {
    super(12802);
    //设置url
    mUrl = getBaseUrl() + "/cas/client";
    //设置method
    mMethod = "tordara.client.contact.getmemberinfo";
    //设置请求内容
    mBodyContent = NSJsonUtil.toJsonString(reqInfo);
    //设置请求方式为post请求
    this.httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
  }

  @Override
  public Request getRequest() {
    // Unlike the update check, FIRST_CACHE_THEN_REQUEST lets a cached copy be read before the
    // network reply arrives.
    super.getRequest();
    ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST).
        setShowProgress(false);
    return mRequest;
  }
}
