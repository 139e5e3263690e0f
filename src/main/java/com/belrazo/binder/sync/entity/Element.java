/*
 * A drawing element on a page, with its SVG tag and tag type read as properties. It can ask the
 * server asynchronously for the path of a named resource. It can also be copied as a
 * SignatureElement that keeps only the item and object ids.
 */
package com.belrazo.binder.sync.entity;

import com.belrazo.binder.element.AsyncResult;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.isdk.protocol.JsonResponse;
import com.belrazo.isdk.protocol.JsonResponseData;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class Element extends PageItem {
    public int getSvgTagType() {
        // The long property is narrowed to int, so values outside int range wrap around.
        return (int) super.getPropertyLong("svg_tag_type");
    }

    public String getSvgTag() {
        return super.getPropertyString("svg_tag");
    }

    /**
     * Get resource path via resource name
     * @param resourceName The resource name
     * @param callback  The callback once the resource path is fetched
     */
    public void fetchResourcePath(String resourceName, final AsyncResult.Callback2<String> callback) {
        // A null or empty name returns without sending a request, and the callback is never
        // called.
        if (StringUtils.isEmpty(resourceName)) {
            return;
        }
        JsonRequest request = new JsonRequest("GET_RESOURCE_PATH");
        request.setRequestId(UUID.randomUUID().toString());
        request.setItemId(this.itemId);
        request.setObjectId(this.objectId);
        request.addDataItem("resource_name", resourceName);

        sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String requestId) {
                // Only SUCCESS counts as success; PENDING and every other code go to onError.
                if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
                    String resourcePath = null;

                    JsonResponseData info = response.getDatas();
                    if (info != null) {
                        // The path comes from the "properties" block under "resource_path" and is
                        // null when the block or key is missing.
                        JsonResponseData data = info.dataWithKey("properties");
                        if (data != null) {
                            resourcePath = data.stringValueWithKey("resource_path");
                        }
                    }

                    if (null != callback) {
                        callback.onSuccess(resourcePath);
                    }
                } else {
                    if (null != callback) {
                        callback.onError(response.getErrorCode(), response.getErrorDescription());
                    }
                }
            }
        });
    }

    public SignatureElement toFlaggedCopy() {
        // The copy shares this element's ids but is a separate object: its selected flag starts
        // false, and its SDK comes from PageItem's no-argument constructor.
        SignatureElement element = new SignatureElement();
        element.setItemId(this.getItemId());
        element.setObjectId(this.getObjectId());
        return element;
    }
}
