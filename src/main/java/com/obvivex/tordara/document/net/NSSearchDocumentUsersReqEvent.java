/*
 * Builds a POST request that searches a folder's document users, using a JSON body holding a page
 * size of 100, the folder id, a start position and an optional search key. searchFrom changes the
 * start position in that shared body, and getRequest then attaches the body with caching and the
 * progress display turned off.
 */
package com.obvivex.tordara.document.net;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc person search
 */
public class NSSearchDocumentUsersReqEvent extends NSBaseRequest {
    private JSONObject mBodyContent;

    public NSSearchDocumentUsersReqEvent(String folderId, String searchKey) {
        super(13572);
        mUrl = getBaseUrl() + "/cas/client";
        mMethod = "tordara.client.doc.users.search";
        mBodyContent = new JSONObject();
        try {
            mBodyContent.put("limit", 100);
            mBodyContent.put("folderid", folderId);
            mBodyContent.put("from", 1);
            // A null or empty key leaves searchkey out, so the body carries only limit, folderid
            // and from.
            if (NSStringUtils.isNotEmpty(searchKey)) {
                mBodyContent.put("searchkey", searchKey);
            }
        } catch (JSONException e) {

        }
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    /**
     * Takes effect only if called before getRequest, which reads mBodyContent at that moment; from
     * starts at 1.
     */
    public void searchFrom(int from) {
        try {
            mBodyContent.put("from", from);
        } catch (JSONException e) {

        }
    }

    @Override
    public Request getRequest() {
        super.getRequest();
        ((PostRequest) mRequest).upJson(mBodyContent).cacheMode(CacheMode.NO_CACHE);
        mRequest.setShowProgress(false);
        return mRequest;
    }
}
