/*
 * Uploads a local file to the binder given through setBoard using two chained SDK requests.
 * uploadFile checks its inputs and asks for upload ids with GET_UPLOAD_FEED_ID. When that reply
 * arrives, it sends UPLOAD_ORIGINAL_FILE with the path, the name and both ids, and the upload
 * reply becomes a FileItem or an error on the caller's Callback2. setBoard must run before
 * uploadFile, because the board's object id addresses both requests and the resulting file.
 */
package com.belrazo.binder.element;

import com.belrazo.binder.sync.BinderSdkProvider;
import com.belrazo.binder.sync.entity.Binder;
import com.belrazo.binder.sync.entity.Binder2;
import com.belrazo.binder.sync.entity.FileItem;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.MxBinderSdk.OnResponseListener;
import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.isdk.protocol.JsonResponse;
import com.belrazo.isdk.protocol.JsonResponse.ResponseCodeType;
import com.belrazo.isdk.protocol.JsonResponseData;
import com.belrazo.util.Log;

import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class UploadServiceImpl implements UploadService {
    private final static String TAG = "e";

    private MxBinderSdk sdk;
    /**
     * Set only through setBoard and null until then, which uploadFile rejects.
     */
    private Binder2 board;

    public UploadServiceImpl() {
        this.sdk = BinderSdkProvider.getSdk();
    }

    @Override
    public void setBoard(Binder2 board) {
        this.board = board;
    }

    public void uploadFile(final Binder binder, final String path, final String fileName,
                           final Callback2<FileItem> callback) {
        // Both checks throw on the caller's thread before any request is sent; a null board means
        // setBoard has not run.
        if (board == null) {
            throw new IllegalStateException("Please call init() first!");
        }
        if (StringUtils.isEmpty(path)) {
            throw new IllegalArgumentException("<path> must not be empty!");
        }

        final UploadIds ids = new UploadIds();
        // The ids come with the reply, which the SDK may give after sendRequest returns, so the
        // upload goes on from there.
        generateUploadFeed(ids, new Runnable() {
            @Override
            public void run() {
                uploadOriginalFile(binder, path, fileName, ids, callback);
            }
        });
    }

    private void uploadOriginalFile(Binder binder, String path, String fileName, UploadIds ids,
                                    final Callback2<FileItem> callback) {
        Log.i(TAG, "uploadResourceFile(), uploadId={}, uploadFileId={}", ids.uploadId, ids.uploadFileId);

        // Empty ids mean the feed request failed or returned no data. The upload then stops with
        // only a log line, and the callback gets neither onSuccess nor onError.
        if (StringUtils.isEmpty(ids.uploadId) || StringUtils.isEmpty(ids.uploadFileId)) {
            Log.w(TAG, "uploadResourceFile(), generate upload id failed.");
            return;
        }

        JsonRequest request = new JsonRequest("UPLOAD_ORIGINAL_FILE");
        String requestId = UUID.randomUUID().toString();
        request.setRequestId(requestId);
        request.setObjectId(board.getObjectId());
        request.setReportProgress(true);
        request.addDataItem("path", path);
        // A null name is sent as an empty string.
        request.addDataItem("name", fileName == null ? "" : fileName);
        request.addDataItem("upload_id", ids.uploadId);
        request.addDataItem("upload_file_id", ids.uploadFileId);
        // The binder supplies only the item id; the request's object id always comes from the
        // board set by setBoard.
        if (binder != null) {
            request.setItemId(binder.getItemId());
        }
        Log.i(TAG, "uploadResourceFile(), req={}", request);
        sdk.sendRequest(request, new OnResponseListener() {
            @Override
            public void onResponse(JsonResponse response, String requestId) {
                handleCreateFileResponse2(response, callback);
            }
        });
    }

    /**
     * Fills ids from the server reply and leaves them unchanged on error or empty data, then runs
     * next.
     */
    public void generateUploadFeed(final UploadIds ids, final Runnable next) {
        // A null ids object returns without sending anything or running next, so the upload it
        // would continue never starts.
        if (ids == null) {
            Log.w(TAG, "<feed> cannot be null!");
            return;
        }

        JsonRequest request = new JsonRequest("GET_UPLOAD_FEED_ID");
        String requestId = UUID.randomUUID().toString();
        request.setRequestId(requestId);
        request.setObjectId(board.getObjectId());
        Log.i(TAG, "generateUploadFileFeed(), req={}", request);

        sdk.sendRequest(request, new OnResponseListener() {

            @Override
            public void onResponse(JsonResponse response, String requestId) {
                ResponseCodeType respCode = response.getCodeType();

                // The ids are filled only on SUCCESS with data. next runs for every reply, so the
                // upload step sees the empty ids and stops.
                if (respCode == ResponseCodeType.SUCCESS) {
                    final JsonResponseData datas = response.getDatas();
                    if (datas != null) {
                        ids.uploadId = datas.stringValueWithKey("upload_feed_id");
                        ids.uploadFileId = datas.stringValueWithKey("upload_file_id");
                    }
                }
                next.run();
            }
        });
    }

    /**
     * A success with an id found gives a FileItem carrying that item id and the board's object id.
     * A success with no id still calls onSuccess, with null. Code types other than SUCCESS and
     * ERROR reach neither callback method.
     */
    private void handleCreateFileResponse2(JsonResponse response, Callback2<FileItem> callback) {
        ResponseCodeType respCode = response.getCodeType();

        if (respCode == ResponseCodeType.SUCCESS) {
            String id = null;
            FileItem file = null;
            JsonResponseData data = response.getDatas();
            if (data != null) {
                // When file_id is a list, the id is taken from the first element's item_id;
                // otherwise it is read from file_id as a plain string. Example: data holding
                // file_id as a list of two records with item_id A and B yields A.
                List<JsonResponseData> data2 = data.datasWithKey("file_id");
                if (data2 == null || data2.isEmpty()) {
                    id = data.stringValueWithKey("file_id");
                } else {
                    JsonResponseData dataItem = data2.get(0);
                    if (dataItem != null) {
                        id = dataItem.stringValueWithKey("item_id");
                    }
                }
                Log.d(TAG, "handleCreateFileResponse(), id={}", id);
                if (!StringUtils.isEmpty(id)) {
                    file = new FileItem();
                    file.setItemId(id);
                    file.setObjectId(this.board.getObjectId());
                }
            }

            if (callback != null) {
                callback.onSuccess(file);
            }
        } else if (respCode == ResponseCodeType.ERROR) {
            if (callback != null) {
                callback.onError(response.getErrorCode(), response.getErrorDescription());
            }
        }
    }

}
