/*
 * Keeps a live subscription to a binder's file list and turns server responses into cached
 * FileItem and Page objects. setEventHandler stores the binder whose object id every request and
 * new item uses, plus the handler that receives change events; subscribePages then registers a
 * listener under a fresh random id and sends a long RETRIEVE_LIST request tagged with that id. The
 * listener passes onExecute results to handleFilesResponse, which answers the caller's callback,
 * and onResponse results to handleChangeResponse, which notifies the handler. Both share filesById
 * and pagesById, so an id maps to the same object across the initial list and later changes until
 * a DELETE removes it.
 */
package com.belrazo.binder.element;

import com.belrazo.binder.element.BoardDataListener.BoardEventCallback;
import com.belrazo.binder.sync.BinderSdkProvider;
import com.belrazo.binder.sync.entity.Binder;
import com.belrazo.binder.sync.entity.Binder2;
import com.belrazo.binder.sync.entity.FileItem;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.sync.entity.PageItem;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.isdk.protocol.JsonResponse;
import com.belrazo.isdk.protocol.JsonResponseData;
import com.belrazo.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class PageSubscriber  implements PageSubscription {
    private static final String TAG = "m";
    /**
     * Fetched once when the subscriber is constructed; every register, unregister and send goes
     * through this instance.
     */
    private MxBinderSdk binderSdk = BinderSdkProvider.getSdk();
    private BoardEventCallback orderHandler;
    private String subscribeId;
    private Binder2 binder;

    /**
     * Caches keyed by server id, filled by both response handlers and emptied only by DELETE or
     * PAGE_DELETE entries; unsubscribe leaves them in place, so a later subscribePages reuses the
     * existing objects.
     */
    private Map<String, FileItem> filesById = new HashMap<>();
    private Map<String, Page> pagesById = new HashMap<>();

    @Override
    public void setEventHandler(Binder2 binder, BoardEventCallback handler) {
        this.binder = binder;
        orderHandler = handler;
    }

    @Override
    public void subscribePages(Binder itemBinder, Callback2<List<PageItem>> callback) {
        // Unregisters any earlier listener first, so at most one listener per subscriber is
        // tracked by subscribeId.
        cancelSubscription();
        JsonRequest req = new JsonRequest("RETRIEVE_LIST");
        subscribeId = UUID.randomUUID().toString();
        // The listener is registered before sendLongRequest, so a response for this id already has
        // a listener to reach.
        binderSdk.registerSubscribeListener(subscribeId, new MxBinderSdk.OnSubscribeListener() {
            @Override
            public void onExecute(JsonResponse response, String errorMessage) {
                handleFilesResponse(response, callback);
            }

            @Override
            public void onResponse(JsonResponse response, String message) {
                handleChangeResponse(response);
            }
        });
        // The same random id keys the listener and tags the request, which is how responses are
        // matched to this subscriber.
        req.setRequestId(subscribeId);
        // itemBinder is optional; when null, no item id is set and the request carries only the
        // binder's object id.
        if (itemBinder != null) {
            req.setItemId(itemBinder.getItemId());
        }
        req.setObjectId(binder.getObjectId());
        req.setSubscribe(true);
        req.addFilter("is_load_pages");
        req.addDataItem("property", "files");

        Log.i(TAG, "subscribePages(), req={}", req);
        binderSdk.sendLongRequest(req);
    }

    @Override
    public void unsubscribe() {
        // Only unregisters the listener and clears the id; it does not touch the cached files or
        // pages.
        cancelSubscription();
    }

    /**
     * Builds one flat list in which each file contributes its pages or, if it has none, itself.
     * Example: file A with pages p1 and p2 plus file B with no pages gives [p1, p2, B]. A null
     * response returns without calling the callback.
     */
    private void handleFilesResponse(JsonResponse response, Callback2<List<PageItem>> callback) {
        if (response == null) {
            Log.w(TAG, "handlePagesResponse(), no response content!");
            return;
        }

        if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
            List<PageItem> pageItems = new ArrayList<>();
            JsonResponseData data = response.getDatas();
            // A successful response without data or without a files key still reports success,
            // with an empty list.
            if (data != null) {
                List<JsonResponseData> files = data.datasWithKey("files");
                if (files != null) {
                    for (JsonResponseData fileData : files) {
                        String id = fileData.stringValueWithKey("id");
                        FileItem fileItem = filesById.get(id);
                        if (fileItem == null) {
                            fileItem = new FileItem();
                            fileItem.setId(id);
                            fileItem.setObjectId(binder.getObjectId());
                            filesById.put(id, fileItem);
                        }
                        List<JsonResponseData> pages = fileData.datasWithKey("pages");
                        // An empty pages list is treated the same as a missing one, so the file
                        // itself stands in for it.
                        if (pages != null && !pages.isEmpty()) {
                            for (JsonResponseData pageData : pages) {
                                String pageId = pageData.stringValueWithKey("id");
                                Page page = pagesById.get(pageId);
                                if (page == null) {
                                    page = new Page();
                                    page.setId(pageId);
                                    page.setObjectId(binder.getObjectId());
                                    pagesById.put(pageId, page);
                                }
                                pageItems.add(page);
                            }
                        } else {
                            pageItems.add(fileItem);
                        }
                    }
                }
            }
            if (callback != null) {
                callback.onSuccess(pageItems);
            }
        } else {
            // Non-success responses forward the server's error code and description; the list
            // built so far is discarded.
            if (callback != null) {
                callback.onError(response.getErrorCode(), response.getErrorDescription());
            }
        }
    }

    /**
     * Sorts each entry by its operation into one of six lists, created only when first needed.
     * File operations use "id", page operations use "page_id". UPDATE and DELETE for an id missing
     * from the cache are dropped, as are unknown operations and non-success responses.
     */
    private void handleChangeResponse(JsonResponse response) {
        if (response == null) {
            Log.w(TAG, "handlePagesResponse(), no response content!");
            return;
        }

        if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
            JsonResponseData data = response.getDatas();
            List<JsonResponseData> files;
            List<FileItem> fileItems = null;
            List<FileItem> fileUpdatedItems = null;
            List<FileItem> fileRemovedItems = null;
            List<Page> pageItems = null;
            List<Page> pageUpdatedItems = null;
            List<Page> pageRemovedItems = null;
            if (data != null && (files = data.datasWithKey("files")) != null) {
                for (JsonResponseData fileData : files) {
                    String id = fileData.stringValueWithKey("id");
                    String operation = fileData.stringValueWithKey("operation");
                    FileItem fileItem;
                    Page page;
                    if ("ADD".equals(operation)) {
                        // An added file that is not yet known is created and put into filesById,
                        // so a later UPDATE or DELETE for the same id finds it.
                        fileItem = filesById.get(id);
                        if (fileItem == null) {
                            fileItem = new FileItem();
                            fileItem.setId(id);
                            fileItem.setObjectId(binder.getObjectId());
                            filesById.put(id, fileItem);
                        }
                        if (fileItems == null) {
                            fileItems = new ArrayList<>();
                        }
                        fileItems.add(fileItem);
                    } else if ("UPDATE".equals(operation)) {
                        fileItem = filesById.get(id);
                        if (fileItem != null) {
                            if (fileUpdatedItems == null) {
                                fileUpdatedItems = new ArrayList<>();
                            }
                            fileUpdatedItems.add(fileItem);
                        }
                    } else if ("DELETE".equals(operation)) {
                        // Removing from the cache means a later UPDATE for the same id in this or
                        // any later response is ignored.
                        fileItem = filesById.remove(id);
                        if (fileItem != null) {
                            if (fileRemovedItems == null) {
                                fileRemovedItems = new ArrayList<>();
                            }
                            fileRemovedItems.add(fileItem);
                        }
                    } else if ("PAGE_CREATE".equals(operation)) {
                        // Page operations reuse the id variable, so from here on it holds the page
                        // id, not the file id.
                        id = fileData.stringValueWithKey("page_id");
                        page = pagesById.get(id);
                        // A new page is created and stored in pagesById, the same as for added
                        // files.
                        if (page == null) {
                            page = new Page();
                            page.setId(id);
                            page.setObjectId(binder.getObjectId());
                            pagesById.put(id, page);
                        }
                        if (pageItems == null) {
                            pageItems = new ArrayList<>();
                        }
                        pageItems.add(page);
                    } else if ("PAGE_UPDATE".equals(operation)) {
                        id = fileData.stringValueWithKey("page_id");
                        page = pagesById.get(id);
                        if (page != null) {
                            if (pageUpdatedItems == null) {
                                pageUpdatedItems = new ArrayList<>();
                            }
                            pageUpdatedItems.add(page);
                        }
                    } else if ("PAGE_DELETE".equals(operation)) {
                        id = fileData.stringValueWithKey("page_id");
                        page = pagesById.remove(id);
                        if (page != null) {
                            if (pageRemovedItems == null) {
                                pageRemovedItems = new ArrayList<>();
                            }
                            pageRemovedItems.add(page);
                        }
                    }

                    if (fileData.hasKey("file_thumbnail_changed")) {
                    }

                    if (fileData.hasKey("page_thumbnail_changed")) {
                    }
                }
            }

            // Without a handler the caches are still updated, but no one is notified. Dispatch
            // order is order changes first, then file adds, updates and removes, then page adds,
            // updates and removes. Example: a response with ADD f1 and PAGE_DELETE p3 calls
            // onPagesLoaded([f1]) and then onAnnotationsRemoved([p3]).
            if (orderHandler != null) {
                if (data != null && data.hasKey("file_order_update")) {
                    // A file order change is signalled by onBoardLoaded with a null Binder rather
                    // than by a reordered list.
                    orderHandler.onBoardLoaded((Binder) null);
                }
                if (data != null && data.hasKey("page_order_update")) {
                    orderHandler.onReset();
                }
                if (fileItems != null && !fileItems.isEmpty()) {
                    orderHandler.onPagesLoaded(fileItems);
                }
                if (fileUpdatedItems != null && !fileUpdatedItems.isEmpty()) {
                    orderHandler.onPagesUpdated(fileUpdatedItems);
                }
                if (fileRemovedItems != null && !fileRemovedItems.isEmpty()) {
                    orderHandler.onPagesRemoved(fileRemovedItems);
                }
                if (pageItems != null && !pageItems.isEmpty()) {
                    orderHandler.onAnnotationsAdded(pageItems);
                }
                if (pageUpdatedItems != null && !pageUpdatedItems.isEmpty()) {
                    orderHandler.onAnnotationsUpdated(pageUpdatedItems);
                }
                if (pageRemovedItems != null && !pageRemovedItems.isEmpty()) {
                    orderHandler.onAnnotationsRemoved(pageRemovedItems);
                }
            }
        }
    }

    private void cancelSubscription() {
        // A null or empty id means nothing is registered; clearing it afterwards turns repeated
        // calls into no-ops.
        if (!StringUtils.isEmpty(subscribeId)) {
            binderSdk.unregisterSubscribeListener(subscribeId);
            subscribeId = null;
        }
    }
}
