/*
 * Turns SDK responses to a single-property retrieval into calls on a PageItem.EntityCallback,
 * split by response code into success, progress and error. Each listener is bound to one property
 * name at construction and is handed to the SDK when a property request is sent.
 */
package com.belrazo.binder.sync;

import com.belrazo.binder.sync.entity.PageItem;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonResponse;
import com.belrazo.isdk.protocol.JsonResponseData;

public class PropertyListener implements MxBinderSdk.OnResponseListener {

    private final String propertyName;
    private final PageItem.EntityCallback callback;

    public PropertyListener(String propertyName, PageItem.EntityCallback callback) {
        this.propertyName = propertyName;
        this.callback = callback;
    }

    @Override
    public void onResponse(JsonResponse response, String requestId) {
        JsonResponse.ResponseCodeType codeType = response.getCodeType();
        // On success the value is read from the "properties" object under the bound name; a
        // missing data block or key leaves it null, and null is still passed to onSuccess.
        if (codeType == JsonResponse.ResponseCodeType.SUCCESS) {
            String propertyValue = null;
            JsonResponseData info = response.getDatas();
            if (info != null) {
                JsonResponseData data = info.dataWithKey("properties");
                if (data != null) {
                    propertyValue = data.stringValueWithKey(propertyName);
                }
            }
            // The callback may be null, in which case the response is consumed without effect.
            if (callback != null) {
                callback.onSuccess(requestId, propertyValue);
            }
        } else if (codeType == JsonResponse.ResponseCodeType.PENDING) {
            // PENDING carries transfer progress; both counts stay 0 when the response has no data.
            long totalBytes = 0;
            long bytes = 0;

            JsonResponseData info = response.getDatas();
            if (info != null) {
                totalBytes = info.longValueWithKey("total_bytes");
                bytes = info.longValueWithKey("bytes");
            }
            if (callback != null) {
                callback.onProgress(requestId, bytes, totalBytes);
            }
        } else {
            // Any other code goes to onError with the response's own code and description.
            if (callback != null) {
                callback.onError(requestId, response.getErrorCode(), response.getErrorDescription());
            }
        }
    }
}
