/*
 * Builds the POST request for the update check. The constructor fixes the endpoint URL and method
 * name and serializes a NSGetLatestClientReqInfo to JSON. getRequest then attaches that body to
 * the request prepared by the base class.
 */
package com.obvivex.tordara.base.net.getlatestclient.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.net.getlatestclient.bean.NSGetLatestClientReqInfo;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

/**
 * Function: NSGetLatestClientReq </br>
 * 检测客户端是否需要更新接口request
 */
public class NSGetLatestClientReq extends NSBaseRequest {
  // getLatestClient接口的url
  public String url = "/cas/client";
  /**
   * Serialized once in the constructor, so changes made to the info object afterwards are not
   * sent.
   */
  private String bodyContent;

  public NSGetLatestClientReq(NSGetLatestClientReqInfo info) {
    super(12297);
    // url is read only here, so reassigning the public field after construction does not change
    // mUrl.
    mUrl = getBaseUrl() + url;
    //设置method
    mMethod = "tordara.client.basic.getlatestclient";
    //设置请求内容
    bodyContent = NSJsonUtil.toJsonString(info);
    //设置请求方式为post请求
    this.httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
  }

  @Override
  public Request getRequest() {
    super.getRequest();
    // The cast assumes the base call left a PostRequest in mRequest, matching the POST method
    // chosen in the constructor.
    PostRequest request = (PostRequest) this.mRequest;
    // NO_CACHE makes every update check go to the server.
    request.upJson(bodyContent).cacheMode(CacheMode.NO_CACHE);
    return mRequest;
  }
}
