package com.belrazo.binder.element;

import com.belrazo.binder.sync.entity.Binder;
import com.belrazo.binder.sync.entity.Binder2;
import com.belrazo.binder.sync.entity.FileItem;

/**
 * API to upload a file to a binder.
 *
 */
public interface UploadService extends AsyncResult {
    /**
     * Ids returned by GET_UPLOAD_FEED_ID and passed into UPLOAD_ORIGINAL_FILE.
     */
    class UploadIds {
         public String uploadId;
         public String uploadFileId;
     }

    /**
     * Must be called before uploadFile; otherwise the upload throws IllegalStateException.
     */
    void setBoard(Binder2 board);

    /**
     * API to upload a file to a binder.
     * <p>
     * First, this function will send 'GET_UPLOAD_FEED_ID' request to service.
     * Then it sends 'UPLOAD_ORIGINAL_FILE' to upload the file to the binder.
     *
     * @param binder
     *            binder which the file shall be uploaded to.
     * @param path
     *            full path to the local file. e.g. /mnt/sdcard/abc.doc
     * @param fileName
     *            the name of the file displayed for uploaded file.
     * @param callback
     *            receives the uploaded file or the error.
     */
    void uploadFile(Binder binder, String path, String fileName, Callback2<FileItem> callback);
}
