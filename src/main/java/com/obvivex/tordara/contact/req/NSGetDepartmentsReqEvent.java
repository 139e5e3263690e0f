/*
 * Builds the POST request for the get-departments call. The constructor fixes the URL as the base
 * URL plus "/cas/client", sets the method name and the POST verb, and turns the request info into
 * a JSON string. getRequest lets the base class prepare mRequest, casts it to PostRequest, then
 * attaches that JSON body with NO_CACHE.
 */
package com.obvivex.tordara.contact.req;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.contact.model.NSGetDepartmentsReqInfo;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

public class NSGetDepartmentsReqEvent extends NSBaseRequest {

    private String mBodyContent;

    public NSGetDepartmentsReqEvent(NSGetDepartmentsReqInfo getDepartmentsReqInfo){

        super(12811);
        mUrl = this.getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.contact.getdepartments";
        // Serialized once here, so changes made to the info object after construction are not
        // sent.
        mBodyContent = NSJsonUtil.toJsonString(getDepartmentsReqInfo);
        super.httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest(){

        // Called before the cast so that mRequest is prepared; its return value is ignored and
        // mRequest is returned instead.
        super.getRequest();

        PostRequest postRequest = (PostRequest) mRequest;
        postRequest.upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }

}
