/*
 * Builds a GET request to the external WeChat user-info URL, carrying an access token and code as
 * query parameters. Unlike the sibling requests, the full URL replaces the base URL and no method
 * name is set. setHttpHeaders also empties the headers instead of adding to them.
 */
package com.obvivex.tordara.base.net.weixinlogin.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.model.HttpHeaders;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGetUserInfoReq extends NSBaseRequest {

    private String url = "https://gov.weixin.qq.com/cgi-bin/user/getuserinfo?";

    /***
     * 第三方登陆接口
     * @param access_token 参数1
     * @param code  参数2
     */
    public NSGetUserInfoReq(String access_token, String code) {
        super(16641);
        // For token T and code C this yields getuserinfo?access_token=T&code=C; the trailing ? in
        // url supplies the separator.
        mUrl = url + "access_token=" + access_token + "&code=" + code;
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.GET;
    }

    @Override
    protected void setHttpHeaders(HttpHeaders httpHeaders) {
        // Empties whatever the passed headers already hold, so this request goes out without them.
        httpHeaders.clear();
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        // Turns off caching and the progress display on the request the base class just built.
        mRequest.cacheMode(CacheMode.NO_CACHE).setShowProgress(false);
        return mRequest;
    }

}
