/*
 * Declares asynchronous server calls for annotations: uploading a file, removing an item, and
 * saving or updating annotation content together with lists of items to create, update or remove.
 * Each call reports its outcome through a callback.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.listener;

import com.belrazo.binder.element.AsyncResult;

import java.util.List;

public interface ServerApi {
    void uploadFile(String filePath, String imageFileName, AsyncResult.Callback2<String> callback);

    void removeItem(String objectId, int type, AsyncResult.Callback2<Void> callback);

    void saveAnnotation(String objectId, String content, int type, List<String> toCreate, List<String> toRemove, AsyncResult.Callback2<Void> callback);

    void updateAnnotation(String objectId, String content, int type, List<String> toUpdate, List<String> toRemove, AsyncResult.Callback2<Void> callback);
}
