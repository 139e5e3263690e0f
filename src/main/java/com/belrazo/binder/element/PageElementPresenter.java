/*
 * Sends the element, signature and signee commands for one board page through the SDK's JSON
 * request channel, and turns each reply's code into a success or error call on the caller's
 * callback. loadFiles must run first, because the requests read the stored page for their item and
 * object ids. reload and getFiles open long-lived subscriptions, and their pushed replies reach
 * listeners registered under the request id. elementsById caches Element objects, so the list
 * reply, later ADD/UPDATE/DELETE pushes and create/update replies reuse one instance per id while
 * it stays cached. stop unregisters those listeners, and signee assignment chains a signee lookup,
 * an optional signee creation and the assign request.
 */
package com.belrazo.binder.element;

import android.support.annotation.NonNull;

import com.belrazo.binder.sync.BinderSdkProvider;
import com.belrazo.binder.sync.entity.Element;
import com.belrazo.binder.sync.entity.Member;
import com.belrazo.binder.sync.entity.Page;
import com.belrazo.binder.sync.entity.SignatureElement;
import com.belrazo.binder.sync.entity.Signee;
import com.belrazo.binder.util.ResourceFileUtils;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.isdk.protocol.JsonResponse;
import com.belrazo.isdk.protocol.JsonResponseData;
import com.belrazo.isdk.util.TextUtils;
import com.belrazo.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class PageElementPresenter implements PageElementApi {

    private final static String TAG = "k";

    /**
     * Receives pushed add/update/delete batches and page events. It stays null until loadFiles
     * runs, and every notification checks for null, so events that arrive before then are dropped.
     */
    private PageElementListener listener;
    /**
     * Fetched once at construction and used to send every request. The resource-copy loops call
     * BinderSdkProvider.getSdk() again to get the temp folder.
     */
    private MxBinderSdk sdk = BinderSdkProvider.getSdk();
    private Page page;
    /**
     * Cache keyed by server element id. The list reply and ADD pushes fill it, DELETE pushes prune
     * it, and getFiles clears it. Create and update replies read from it but never insert into it.
     */
    private Map<String, Element> elementsById = new HashMap<>();
    private Map<String, Object> extras = new HashMap<>();

    /**
     * Serves as both the request id of the page subscription and the key of its listener. A null
     * or empty value means no listener is registered yet, and unsubscribePage sets it back to
     * null.
     */
    private String pageSubscriptionId;
    /**
     * Key of the listener for the current element-list subscription. Each getFiles call replaces
     * it with a fresh UUID after unregistering the old listener.
     */
    private String listRequestId;
    private String elementSubscriptionId;

    private Map<String, Object> attributes = new HashMap<>();

    @Override
    public void loadFiles(Page page, PageElementListener listener) {
        // Only stores the page and the listener and sends nothing. reload or getFiles must follow
        // for any data or events to arrive.
        this.page = page;
        this.listener = listener;
    }

    @Override
    public void reload() {
        JsonRequest request = new JsonRequest("SUBSCRIBE_BOARD_PAGE");
        // The listener is registered only on the first call. Later calls resend the subscribe
        // request under the same id, so pushes for this page keep reaching that single listener
        // and no duplicate listeners are registered.
        if (StringUtils.isEmpty(pageSubscriptionId)) {
            pageSubscriptionId = UUID.randomUUID().toString();
            sdk.registerSubscribeListener(pageSubscriptionId, new MxBinderSdk.OnSubscribeListener() {
                @Override
                public void onResponse(JsonResponse response, String metadata) {
                    handlePageUpdated(response);
                }

                // In getFiles, onExecute receives the list reply and onResponse receives later
                // change pushes. Here onExecute does nothing, so only the pushes passed to
                // onResponse reach handlePageUpdated.
                @Override
                public void onExecute(JsonResponse response, String metadata) {

                }
            });
        }

        request.setRequestId(pageSubscriptionId);
        // The page id is the item and its binder is the object, the same pairing most requests
        // below use.
        request.setItemId(page.getId());
        request.setObjectId(page.getBinderId());
        Log.i(TAG, "subscribe(), req={}", request);

        // Both subscriptions go out with sendLongRequest. The one-shot commands below use
        // sendRequest with a response listener instead.
        sdk.sendLongRequest(request);
    }

    @Override
    public void getFiles(final AsyncResult.Callback2<List<Element>> callback) {
        // Clearing first means the returned list is rebuilt from new Element instances. Objects
        // handed out by an earlier list are no longer the ones later pushes refer to.
        elementsById.clear();
        // The previous list listener is dropped before a new id is created, so this presenter
        // keeps at most one list listener registered.
        unsubscribeList();

        JsonRequest request = new JsonRequest("RETRIEVE_LIST");
        // A fresh UUID ties this request to the listener below. Replies are routed by this id,
        // which is why it is both set on the request and used as the listener key.
        listRequestId = UUID.randomUUID().toString();
        sdk.registerSubscribeListener(listRequestId, new MxBinderSdk.OnSubscribeListener() {
            @Override
            public void onResponse(JsonResponse response, String metadata) {
                handleElementsUpdate(response);
            }

            @Override
            public void onExecute(JsonResponse response, String metadata) {
                // The immediate reply fills the cache and answers the caller's callback once.
                // Later pushes only go to the page listener, through handleElementsUpdate.
                handleElementsResponse(response, callback);
            }
        });

        request.setRequestId(listRequestId);
        request.setItemId(page.getId());
        request.setObjectId(page.getBinderId());

        // add <property> data
        request.addDataItem("property", "elements");

        // add <subscribe> data
        // force to set subscribe as true.
        request.setSubscribe(true);

        sdk.sendLongRequest(request);
    }

    @Override
    public void deleteFile(Element element, AsyncResult.Callback2<Void> callback) {
        // A single-element delete reuses the batch path with a one-item list.
        List<Element> elements = Arrays.asList(element);
        deleteElements(elements, callback);
    }

    public void deleteElements(List<Element> elements, final AsyncResult.Callback2<Void> callback) {
        // For a null or empty list, the method logs and returns before anything is sent, and the
        // callback is never invoked.
        if (elements == null || elements.isEmpty()) {
            Log.w(TAG, "deleteElements(), <elements> cannot be empty!");
            return;
        }

        JsonRequest request = new JsonRequest("DELETE_PAGE_ELEMENT");
        request.setRequestId(UUID.randomUUID().toString());
        request.setItemId(page.getId());
        request.setObjectId(page.getBinderId());

        // Ids are sent in input order, and duplicates are passed through unchanged.
        List<String> elementIds = new ArrayList<>();
        for (Element element : elements) {
            elementIds.add(element.getId());
        }

        // add <elements> data
        request.addDataItem("elements", elementIds);

        Log.i(TAG, "deleteElements(), req={}", request);
        sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String metadata) {

                if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {

                    // notify success
                    if (callback != null) {
                        // Success carries no payload, so the Void callback receives null.
                        callback.onSuccess(null);
                    }

                } else {
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorDescription());
                    }
                }
            }
        });
    }

    @Override
    public void createFileWithAccess(String svgTag, int svgSourceType, List<String> resourceNames, List<String> resourcePaths, final AsyncResult.Callback2<Element> callback) {
        // An empty or null svgTag ends the call here, and the callback is never invoked.
        if (StringUtils.isEmpty(svgTag)) {
            Log.w(TAG, "createElement(), <svgTag> cannot be empty!");
            return;
        }

        JsonRequest request = new JsonRequest("CREATE_PAGE_ELEMENT");
        request.setRequestId(UUID.randomUUID().toString());
        request.setItemId(page.getId());
        request.setObjectId(page.getBinderId());
        // When notifications are off for this binder, the create request is marked silent.
        if (sdk.isSendNotificationOff(page.getBinderId())) {
            request.setSilent(true);
        }

        // add <svg_tag> data
        request.addDataItem("svg_tag", svgTag);

        // add <type> data
        request.addDataItem("type", svgSourceType);

        // resource_names is only added when non-null. resource_paths below is always added, even
        // as an empty list.
        if (resourceNames != null) {
            request.addDataItem("resource_names", resourceNames);
        }

        List<String> paths = new ArrayList<>();
        if (resourcePaths != null) {
            for (String resourcePath : resourcePaths) {
                // Null or empty paths are skipped rather than copied, so the paths list can end up
                // shorter than resourceNames. For example, names [a, b] with paths ["",
                // "/x/b.png"] send two names but only one path.
                if (StringUtils.isEmpty(resourcePath)) {
                    continue;
                }

                // Each source file is copied into the SDK's resource temp folder, and the request
                // carries the copy's absolute path, not the caller's.
                File tempFile = ResourceFileUtils.copyToDirectory(resourcePath, BinderSdkProvider.getSdk().getResourceTempFolder());
                paths.add(tempFile.getAbsolutePath());
            }
        }

        request.addDataItem("resource_paths", paths);

        Log.i(TAG, "createElement(), req={}", request);
        sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String metadata) {

                if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
                    Element element = null;
                    JsonResponseData responseData = response.getDatas();
                    if (responseData != null) {
                        // The new id is read under "item_id". An instance already cached by
                        // getFiles or an ADD push is reused; otherwise a bare Element holding only
                        // the id and binder is built and left out of the cache.
                        String elementId = responseData.stringValueWithKey("item_id");
                        element = elementsById.get(elementId);

                        if (element == null) {
                            element = new Element();
                            element.setId(elementId);
                            element.setObjectId(page.getBinderId());
                        }
                    }

                    // If the success reply has no data, the callback receives a null element.
                    if (callback != null) {
                        callback.onSuccess(element);
                    }

                } else {
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorDescription());
                    }
                }
            }
        });
    }

    @Override
    public void createFile(String svgTag, int svgSourceType, final AsyncResult.Callback2<Element> callback) {
        // Only null is rejected here, so an empty svgTag is still sent, whereas
        // createFileWithAccess rejects empty tags as well.
        if (svgTag == null) {
            Log.w(TAG, "createSignatureElement: no svg tag!");
            return;
        }

        JsonRequest request = new JsonRequest("CREATE_PAGE_SIGNATURE_ELEMENT");
        request.setRequestId(UUID.randomUUID().toString());
        request.setItemId(page.getId());
        request.setObjectId(page.getBinderId());
        if (sdk.isSendNotificationOff(page.getBinderId())) {
            request.setSilent(true);
        }

        // add <svg_tag> data
        request.addDataItem("svg_tag", svgTag);

        // add <type> data
        request.addDataItem("type", svgSourceType);

        Log.i(TAG, "createSignatureElement(), req={}", request);
        sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String metadata) {

                if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
                    SignatureElement element = null;
                    JsonResponseData responseData = response.getDatas();
                    if (responseData != null) {
                        // This reply names the id "element_id", not "item_id". A new
                        // SignatureElement is always built, and the cache is not consulted.
                        String elementId = responseData.stringValueWithKey("element_id");
                        element = new SignatureElement();
                        element.setId(elementId);
                        element.setObjectId(page.getBinderId());
                    }
                    if (callback != null) {
                        callback.onSuccess(element);
                    }

                } else {
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorDescription());
                    }
                }
            }
        });
    }

    @Override
    public void updateFileAccess(@NonNull final Element element, @NonNull String svgTag, List<String> resourceNames, List<String> resourcePaths, final AsyncResult.Callback2<Void> callback) {
        // The null checks still run because @NonNull is not enforced at runtime. A null argument
        // is logged and the callback is never invoked.
        if (element == null || svgTag == null) {
            Log.w(TAG, "updateSignatureElement(), <element> or <svgTag> cannot be null!");
            return;
        }

        JsonRequest request = new JsonRequest("UPDATE_PAGE_SIGNATURE_ELEMENT");
        request.setRequestId(UUID.randomUUID().toString());
        // The element's own id is the item here, and the page only supplies the binder id.
        request.setItemId(element.getId());
        request.setObjectId(page.getBinderId());

        // add <svg_tag> data.
        request.addDataItem("svg_tag", svgTag);

        // add <resource_name> data
        request.addDataItem("resource_names", resourceNames);

        // add <resource path> data
        List<String> paths = new ArrayList<>();
        // resource_names was added above even when null. Paths are filtered and copied as in
        // createFileWithAccess, so the two lists may differ in length.
        if (resourcePaths != null) {
            for (String resourcePath : resourcePaths) {
                if (StringUtils.isEmpty(resourcePath)) {
                    continue;
                }

                File tempFile = ResourceFileUtils.copyToDirectory(resourcePath, BinderSdkProvider.getSdk().getResourceTempFolder());
                paths.add(tempFile.getAbsolutePath());
            }
        }
        request.addDataItem("resource_paths", paths);

        Log.i(TAG, "updateSignatureElement(), req={}", request);
        sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String metadata) {

                if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }

                } else {
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorDescription());
                    }
                }
            }
        });
    }

    /**
     * Sends the same request type as updateFileAccess, but carries the is_signed flag and no
     * resources. copyPage calls it directly, and uploadSignatureElementResource calls it after a
     * successful upload when isLocalSigned is false.
     */
    private void setSignatureElementSigned(@NonNull final Element element, @NonNull String svgTag, boolean isLocalSigned, final AsyncResult.Callback2<Void> callback) {
        Log.i(TAG, "updateSignatureElement() called with: element = {}, svgTag = {}, isLocalSigned = {}, callback = {}", element, svgTag, isLocalSigned, callback);
        // If svgTag is null, the method returns here without calling the callback. That applies to
        // copyPage calls with a null svgTag too, since copyPage forwards svgTag unchanged.
        if (element == null || svgTag == null) {
            Log.w(TAG, "updateSignatureElement(), <element> or <svgTag> cannot be null!");
            return;
        }

        JsonRequest request = new JsonRequest("UPDATE_PAGE_SIGNATURE_ELEMENT");
        request.setRequestId(UUID.randomUUID().toString());
        request.setItemId(element.getId());
        request.setObjectId(page.getBinderId());

        // add <svg_tag> data.
        request.addDataItem("svg_tag", svgTag);

        request.addDataItem("is_signed", isLocalSigned);

        Log.i(TAG, "updateSignatureElement(), req={}", request);
        sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String metadata) {

                if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }

                } else {
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorDescription());
                    }
                }
            }
        });
    }

    @Override
    public void removeFiles(@NonNull List<Element> elements, final AsyncResult.Callback2<Void> callback) {
        // Same flow as deleteElements, but the request type is DELETE_PAGE_SIGNATURE_ELEMENT. Null
        // or empty input returns without invoking the callback.
        if (elements == null || elements.isEmpty()) {
            Log.w(TAG, "deleteSignatureElements(), <elements> cannot be empty!");
            return;
        }

        JsonRequest request = new JsonRequest("DELETE_PAGE_SIGNATURE_ELEMENT");
        request.setRequestId(UUID.randomUUID().toString());
        request.setItemId(page.getId());
        request.setObjectId(page.getBinderId());

        List<String> elementIds = new ArrayList<>();
        for (Element element : elements) {
            elementIds.add(element.getId());
        }

        // add <elements> data
        request.addDataItem("elements", elementIds);

        Log.i(TAG, "deleteSignatureElements(), req={}", request);
        sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String metadata) {

                if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }

                } else {
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorDescription());
                    }
                }
            }
        });
    }

    @Override
    public void moveFileTo(@NonNull final Element element, Member member, final AsyncResult.Callback2<Void> callback) {
        // Only member is checked here. The element is checked later in assignElementToSignee,
        // after the signee step has already run.
        if (member == null) {
            Log.w(TAG, "assignSignatureElementTo: no signee!");
            return;
        }

        // createSignee first looks the member up and creates a signee only when none is found. The
        // resulting signee is then passed to the assign request.
        createSignee(member, new AsyncResult.Callback2<Signee>() {
            @Override
            public void onSuccess(Signee createdSignee) {
                Log.i(TAG, "onCompleted");
                // A null signee, which comes from a create reply without data, ends the chain
                // here.
                if (createdSignee != null) {
                    assignElementToSignee(element, createdSignee, callback);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.e(TAG, "onError: errorCode={}, message={}", errorCode, message);
                if (callback != null) {
                    callback.onError(errorCode, message);
                }
            }
        });
    }

    @Override
    public void renameFile(@NonNull final Element element, final AsyncResult.Callback2<Void> callback) {
        // Both the element and the stored page are checked before the request is built. Either
        // being null returns without invoking the callback.
        if (element == null) {
            Log.w(TAG, "unassignSignatureElement: no element!");
            return;
        }

        if (this.page == null) {
            Log.w(TAG, "unassignSignatureElement: <mPage> cannot be null!");
            return;
        }

        // Sends UNASSIGN_PAGE_SIGNATURE_ELEMENT keyed by the element id, which removes the
        // element's signee assignment.
        JsonRequest request = new JsonRequest("UNASSIGN_PAGE_SIGNATURE_ELEMENT");
        request.setRequestId(UUID.randomUUID().toString());
        request.setItemId(element.getId());
        request.setObjectId(page.getBinderId());

        sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String metadata) {

                if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }

                } else {
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorDescription());
                    }
                }
            }
        });
    }

    @Override
    public void addPage(@NonNull SignatureElement element, String svgTag, String resourceName, String resourcePath, AsyncResult.Callback2<Void> callback) {
        Log.i(TAG, "signElementOffline() called with: element = {}, svgTag = {}, resourceName = {}, resourcePath = {}, callback = {}", element, svgTag, resourceName, resourcePath, callback);
        if (element == null) {
            Log.w(TAG, "signElementOffline: no signature element");
            return;
        }
        // A resource is uploaded only when both a name and a path are given. Otherwise only the
        // local state is updated. A null svgTag there forces the element to be marked unsigned
        // locally, whatever element.isSelected() says.
        if (!StringUtils.isEmpty(resourceName) && !StringUtils.isEmpty(resourcePath)) {
            // Passing true makes the upload's success lead into updateSignatureElementOffline, not
            // the server signed-state update.
            uploadSignatureElementResource(element, svgTag, resourceName, resourcePath, true, callback);
        } else {
            // Example: a selected element with svgTag null sends is_signed false, and no svg_tag
            // item is added.
            boolean isLocalSigned = element.isSelected();
            if (svgTag == null) {
                isLocalSigned = false;
            }
            updateSignatureElementOffline(element, svgTag, isLocalSigned, callback);
        }
    }

    @Override
    public void copyPage(@NonNull SignatureElement element, String svgTag, String resourceName, String resourcePath, AsyncResult.Callback2<Void> callback) {
        Log.i(TAG, "signElement() called with: element = {}, svgTag = {}, resourceName = {}, resourcePath = {}, callback = {}", element, svgTag, resourceName, resourcePath, callback);
        if (element == null) {
            Log.w(TAG, "signElementOffline: no signature element");
            return;
        }
        // Same branching as addPage, but both paths end in setSignatureElementSigned. isSelected()
        // is sent unchanged, with no null-svgTag override.
        if (!StringUtils.isEmpty(resourceName) && !StringUtils.isEmpty(resourcePath)) {
            uploadSignatureElementResource(element, svgTag, resourceName, resourcePath, false, callback);
        } else {
            setSignatureElementSigned(element, svgTag, element.isSelected(), callback);
        }
    }

    /**
     * The isLocalSigned flag here selects which follow-up request runs. It is not sent as the
     * signed state; element.isSelected() is used for that.
     */
    private void uploadSignatureElementResource(final SignatureElement element, final String svgTag, String resourceName, String resourcePath, final boolean isLocalSigned, final AsyncResult.Callback2<Void> callback) {
        Log.i(TAG, "uploadSignatureElementResource() called with: element = {}, svgTag = {}, resourceName = {}, resourcePath = {}, isOffline = {}, callback = {}", element, svgTag, resourceName, resourcePath, isLocalSigned, callback);
        // Neither the page nor the element is null-checked by the callers before this point, so
        // this is where a missing page stops the flow, with no callback.
        if (this.page == null) {
            Log.w(TAG, "uploadSignatureElementResource: <mPage> cannot be null!");
            return;
        }

        JsonRequest request = new JsonRequest("UPLOAD_PAGE_SIGNATURE_ELEMENT_RESOURCE");
        request.setRequestId(UUID.randomUUID().toString());
        // The upload is addressed to the page, and the element does not appear in this request.
        // The element is only used by the follow-up call after success.
        request.setItemId(page.getId());
        request.setObjectId(page.getBinderId());

        // add <resource_name> data
        if (!StringUtils.isEmpty(resourceName)) {
            request.addDataItem("resource_name", resourceName);
        }

        // add <resource path> data
        if (!StringUtils.isEmpty(resourcePath)) {
            request.addDataItem("resource_path", resourcePath);

        }
        Log.i(TAG, "uploadSignatureElementResource(), req={}", request);
        sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String metadata) {

                if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
                    // The callback is handed on, so the caller hears only the outcome of the
                    // second request. An upload failure is reported directly from the else branch.
                    if (isLocalSigned) {
                        updateSignatureElementOffline(element, svgTag, element.isSelected(), callback);
                    } else {
                        setSignatureElementSigned(element, svgTag, element.isSelected(), callback);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorDescription());
                    }
                }
            }
        });
    }

    private void updateSignatureElementOffline(@NonNull Element element, String svgTag, boolean isLocalSigned, final AsyncResult.Callback2<Void> callback) {
        Log.i(TAG, "updateSignatureElementOffline() called with: element = {}, svgTag = {}, isSigned = {}, callback = {}", element, svgTag, isLocalSigned, callback);
        if (element == null) {
            Log.w(TAG, "updateSignatureElementOffline: no page element!");
            return;
        }

        if (this.page == null) {
            Log.w(TAG, "uploadSignatureElementResource: <mPage> cannot be null!");
            return;
        }

        JsonRequest request = new JsonRequest("LOCAL_UPDATE_SIGNATURE_ELEMENT");
        request.setRequestId(UUID.randomUUID().toString());
        request.setItemId(element.getId());
        request.setObjectId(page.getBinderId());

        // add <svg_tag> data
        if (!StringUtils.isEmpty(svgTag)) {
            request.addDataItem("svg_tag", svgTag);
        }

        // isLocalSigned is always false when addPage was called with a null svgTag. Otherwise it
        // is the element's isSelected() value.
        request.addDataItem("is_signed", isLocalSigned);

        Log.i(TAG, "updateSignatureElementOffline: req={}", request);
        sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String metadata) {

                if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }

                } else {
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorDescription());
                    }
                }
            }
        });
    }

    @Override
    public void copyFile(final Element element, String svgTag, List<String> resourceNames, List<String> resourcePaths, final AsyncResult.Callback2<Element> callback) {
        // Null element or svgTag returns without invoking the callback. An empty svgTag is still
        // sent.
        if (element == null || svgTag == null) {
            Log.w(TAG, "updateElement(), <element> or <svgTag> cannot be null!");
            return;
        }

        // Same request shape as updateFileAccess, but the request type is UPDATE_PAGE_ELEMENT.
        JsonRequest request = new JsonRequest("UPDATE_PAGE_ELEMENT");
        request.setRequestId(UUID.randomUUID().toString());
        request.setItemId(element.getId());
        request.setObjectId(page.getBinderId());

        // add <svg_tag> data.
        request.addDataItem("svg_tag", svgTag);

        // add <resource_name> data
        request.addDataItem("resource_names", resourceNames);

        // add <resource path> data
        List<String> paths = new ArrayList<>();
        if (resourcePaths != null) {
            for (String resourcePath : resourcePaths) {
                if (StringUtils.isEmpty(resourcePath)) {
                    continue;
                }

                File tempFile = ResourceFileUtils.copyToDirectory(resourcePath, BinderSdkProvider.getSdk().getResourceTempFolder());
                paths.add(tempFile.getAbsolutePath());
            }
        }
        request.addDataItem("resource_paths", paths);

        Log.i(TAG, "updateElement(), req={}", request);
        sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String metadata) {

                // The reply is resolved like createFileWithAccess: the id under "item_id" is
                // looked up in the cache, with a bare uncached Element as the fallback and null
                // when the reply has no data.
                if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {

                    Element e = null;

                    JsonResponseData responseData = response.getDatas();
                    if (responseData != null) {
                        String elementId = responseData.stringValueWithKey("item_id");
                        e = elementsById.get(elementId);
                        if (e == null) {
                            e = new Element();
                            e.setId(elementId);
                            e.setObjectId(page.getBinderId());
                        }
                    }

                    // notify success
                    if (callback != null) {
                        callback.onSuccess(e);
                    }

                } else {
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorDescription());
                    }
                }
            }
        });
    }

    @Override
    public void stop() {
        // The page is the only subscription that gets an explicit unsubscribe request to the
        // server. The list and element listeners are only unregistered locally, and each id is
        // cleared so later calls start fresh.
        unsubscribeList();
        unsubscribeElements();
        unsubscribePage();
    }

    private void handleElementsResponse(JsonResponse response, AsyncResult.Callback2<List<Element>> callback) {
        // Only reached from the list listener's onExecute. A null response returns without calling
        // the callback.
        if (response == null) {
            Log.w(TAG, "handleElementsResponse(), no response content!");
            return;
        }

        if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {

            List<Element> elements = new ArrayList<>();

            JsonResponseData responseData = response.getDatas();
            if (responseData != null) {
                List<JsonResponseData> items = responseData.datasWithKey("elements");
                if (items != null) {
                    // The cache is consulted per id before a new Element is created, so a
                    // duplicated id in one reply yields the same instance twice. For example, [e1,
                    // e2, e1] with an empty cache creates two objects and returns a list of three.
                    for (JsonResponseData item : items) {
                        String id = item.stringValueWithKey("id");

                        Element e = elementsById.get(id);
                        if (e == null) {
                            e = new Element();
                            e.setId(id);
                            e.setObjectId(page.getBinderId());
                            elementsById.put(id, e);
                        }

                        // The returned list keeps reply order and includes every item, even ones
                        // already cached.
                        elements.add(e);
                    }
                }
            }

            if (callback != null) {
                callback.onSuccess(elements);
            }

        } else {
            if (callback != null) {
                callback.onError(response.getErrorCode(), response.getErrorDescription());
            }
        }
    }

    /**
     * Change pushes for the list subscription arrive here. Non-success responses are ignored, and
     * no error is reported to the listener.
     */
    private void handleElementsUpdate(JsonResponse response) {
        if (response == null) {
            Log.w(TAG, "handleElementsUpdate(), no response content!");
            return;
        }

        if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {

            List<Element> updatedElements = new ArrayList<>();
            List<Element> addedElements = new ArrayList<>();
            List<Element> deletedElements = new ArrayList<>();

            JsonResponseData responseData = response.getDatas();
            if (responseData != null) {
                List<JsonResponseData> items = responseData.datasWithKey("elements");
                if (items != null) {
                    for (JsonResponseData item : items) {
                        String elementId = item.stringValueWithKey("id");
                        String operation = item.stringValueWithKey("operation");

                        // Items are sorted into three batches by their operation field. Unknown
                        // operations are ignored.
                        if ("ADD".equals(operation)) {
                            Element element = elementsById.get(elementId);
                            if (element == null) {
                                element = new Element();
                                element.setId(elementId);
                                element.setObjectId(page.getBinderId());
                                elementsById.put(elementId, element);
                            }

                            addedElements.add(element);

                        } else if ("UPDATE".equals(operation)) {

                            // An UPDATE for an id missing from the cache is dropped. Cached
                            // elements are reported as they are, since only id and object id are
                            // set here.
                            Element element = elementsById.get(elementId);
                            if (element != null) {
                                updatedElements.add(element);
                            }

                        } else if ("DELETE".equals(operation)) {

                            // A DELETE removes the element from the cache, so a later ADD with
                            // that id creates a new instance.
                            Element element = elementsById.remove(elementId);
                            if (element != null) {
                                deletedElements.add(element);
                            }
                        }
                    }
                }
            }

            // send notifications
            if (listener != null) {
                // The listener is called in a fixed order: added, then updated, then deleted,
                // whatever the order inside the push. For example, [ADD e3, DELETE e3] with e3
                // uncached reports e3 first as loaded and then as deleted.
                if (!addedElements.isEmpty()) {
                    listener.onFilesLoaded(addedElements);
                }

                if (!updatedElements.isEmpty()) {
                    listener.onFilesUpdated(updatedElements);
                }

                if (!deletedElements.isEmpty()) {
                    listener.onFilesDeleted(deletedElements);
                }
            }
        }
    }

    /**
     * Page events from reload's subscription arrive here. Non-success responses are ignored.
     */
    private void handlePageUpdated(JsonResponse response) {
        if (response == null) {
            Log.w(TAG, "handlePageUpdated(), no response content!");
            return;
        }

        if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
            JsonResponseData responseData = response.getDatas();
            if (responseData != null) {
                List<JsonResponseData> events = responseData.datasWithKey("event");
                if (events != null) {
                    // Each matching event triggers one listener call, so repeated events in one
                    // push trigger repeated calls. Unknown event names are ignored.
                    for (JsonResponseData event : events) {
                        String name = event.stringValueWithKey("name");
                        if ("PAGE_VECTOR_UPDATED".equals(name)) {

                            // send notifications
                            if (listener != null) {
                                listener.onLoadStarted();
                            }

                        } else if ("PAGE_UPDATED".equals(name)) {

                            // send notifications
                            if (listener != null) {
                                listener.onUpdateStarted();
                            }

                        } else if ("PAGE_DELETED".equals(name)) {

                            // send notifications
                            if (listener != null) {
                                listener.onDeleteStarted();
                            }
                        }
                    }
                }
            }
        }
    }

    private void unsubscribePage() {
        // With no page, the method returns before the local listener is unregistered, so
        // pageSubscriptionId keeps its value.
        if (page == null) {
            Log.w(TAG, "unsubscribe(), no page object!");
            return;
        }

        JsonRequest request = new JsonRequest("UNSUBSCRIBE_BOARD_PAGE");
        request.setRequestId(UUID.randomUUID().toString());
        request.setItemId(page.getId());
        request.setObjectId(page.getBinderId());
        Log.i(TAG, "unsubscribe(), req={}", request);
        // The unsubscribe request is sent with a null listener, so its reply is not handled.
        sdk.sendRequest(request, null);

        // The id is cleared after the listener is unregistered, so the next reload registers a new
        // listener under a new id.
        if (StringUtils.isNotEmpty(pageSubscriptionId)) {
            sdk.unregisterSubscribeListener(pageSubscriptionId);
            pageSubscriptionId = null;
        }
    }

    private void unsubscribeElements() {
        if (StringUtils.isNotEmpty(elementSubscriptionId)) {
            sdk.unregisterSubscribeListener(elementSubscriptionId);
            elementSubscriptionId = null;
        }
    }

    private void unsubscribeList() {
        if (StringUtils.isNotEmpty(listRequestId)) {
            sdk.unregisterSubscribeListener(listRequestId);
            listRequestId = null;
        }
    }

    /**
     * The request is addressed to the page's file, not the page, so a page without a file stops
     * here with no callback.
     */
    private void findSignee(Member member, final AsyncResult.Callback2<Signee> callback) {
        if (this.page == null || this.page.getFile() == null) {
            Log.w(TAG, "getSigneeByUserId: cannot get file object!");
            return;
        }

        // validation
        if (member == null) {
            Log.w(TAG, "getSigneeByUserId: <member> cannot be null!");
            return;
        }

        // filled in when the response arrives
        final Signee signee = new Signee();

        JsonRequest request = new JsonRequest("GET_SIGNEE");
        request.setRequestId(UUID.randomUUID().toString());
        request.setItemId(this.page.getFile().getId());
        request.setObjectId(this.page.getBinderId());

        // The user id is preferred, and email is sent only when the user id is null or empty.
        // createSignee applies the same rule.
        if (StringUtils.isEmpty(member.getUserId())) {
            request.addDataItem("email", member.getEmail());
        } else {
            request.addDataItem("user_id", member.getUserId());
        }

        sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String metadata) {
                if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
                    JsonResponseData responseData = response.getDatas();

                    if (responseData != null) {
                        signee.setId(responseData.stringValueWithKey("signee_id"));
                        signee.setObjectId(page.getBinderId());
                    } else {
                        Log.w(TAG, "onResponse: no data!");
                    }
                }
                // The callback is called with the signee whatever the reply code, so this lookup
                // never reports an error.
                callback.onSuccess(signee);
            }
        });
    }

    /**
     * Public entry used by moveFileTo. It looks the member up with findSignee and sends
     * CREATE_SIGNATURE_SIGNEE only when no existing signee id comes back.
     */
    public void createSignee(final Member member, final AsyncResult.Callback2<Signee> callback) {
        if (member == null) {
            Log.w(TAG, "createSignee: no member object!");
            return;
        }

        if (this.page == null || this.page.getFile() == null) {
            Log.w(TAG, "getSigneeByUserId: cannot get file object!");
            return;
        }

        findSignee(member, new AsyncResult.Callback2<Signee>() {
            @Override
            public void onSuccess(Signee found) {
                // When TextUtils reports a non-empty id, the existing signee is returned and no
                // create request is sent. An unset id from a failed lookup falls through to the
                // create request.
                if(found != null && !TextUtils.isEmpty(found.getId())) {
                    Log.i(TAG, "No need to create signee as it was existed.");
                    callback.onSuccess(found);
                    return;
                }

                JsonRequest request = new JsonRequest("CREATE_SIGNATURE_SIGNEE");
                request.setRequestId(UUID.randomUUID().toString());
                // The create request is addressed to the same file and binder as the lookup, so
                // both refer to one signature file.
                request.setItemId(page.getFile().getId());
                request.setObjectId(page.getBinderId());

                if (StringUtils.isEmpty(member.getUserId())) {
                    request.addDataItem("email", member.getEmail());
                } else {
                    request.addDataItem("user_id", member.getUserId());
                }

                Log.i(TAG, "createSignee: req={}", request);
                sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
                    @Override
                    public void onResponse(JsonResponse response, String metadata) {
                        if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
                            // A success reply without data leaves signee null, and that null is
                            // passed to onSuccess.
                            Signee signee = null;
                            JsonResponseData responseData = response.getDatas();
                            if (responseData != null) {
                                String signeeId = responseData.stringValueWithKey("signee_id");
                                signee = new Signee();
                                signee.setId(signeeId);
                                signee.setObjectId(page.getBinderId());
                            }
                            if (callback != null) {
                                callback.onSuccess(signee);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(response.getErrorCode(), response.getErrorDescription());
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                if (callback != null) {
                    callback.onError(errorCode, message);
                }
            }
        });
    }

    /**
     * The last step of moveFileTo. It checks the element, signee and page in turn, and returns
     * without invoking the callback if any is null.
     */
    private void assignElementToSignee(final Element element, final Signee signee, final AsyncResult.Callback2<Void> callback) {
        if (element == null) {
            Log.w(TAG, "assignSignatureElementTo: no element!");
            return;
        }

        if (signee == null) {
            Log.w(TAG, "assignSignatureElementTo: no signee!");
            return;
        }

        if (this.page == null) {
            Log.w(TAG, "assignSignatureElementTo: <mPage> cannot be null!");
            return;
        }

        JsonRequest request = new JsonRequest("ASSIGN_PAGE_SIGNATURE_ELEMENT");
        request.setRequestId(UUID.randomUUID().toString());
        request.setItemId(element.getId());
        request.setObjectId(page.getBinderId());

        // Only the signee's id is sent. A signee whose id is unset still passes the null check
        // above.
        request.addDataItem("signee_id", signee.getId());

        sdk.sendRequest(request, new MxBinderSdk.OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String metadata) {

                if (response.getCodeType() == JsonResponse.ResponseCodeType.SUCCESS) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }

                } else {
                    if (callback != null) {
                        callback.onError(response.getErrorCode(), response.getErrorDescription());
                    }
                }
            }
        });
    }

}
