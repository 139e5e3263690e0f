/*
 * Describes a file to preview and picks the request method name and the id key for that request
 * from the preview type, with the document values as defaults.
 */
package com.obvivex.tordara.document.bean;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

public class NSPreviewBundle extends NSBaseBundleInfo {

    public enum PreviewType {
        NOTICE,
        DOCUMENT
    }

    public String fileId;
    public String fileName;
    public PreviewType previewType = PreviewType.DOCUMENT;
    public String method = "tordara.client.doc.getdocpreviewurl";
    public String fileIdKey = "documentid";
    public int type = 2;

    public NSPreviewBundle(PreviewType previewType, String fileId, String fileName) {
        this.previewType = previewType;
        this.fileId = fileId;
        this.fileName = fileName;
        // DOCUMENT falls through into default and keeps the document method and documentid key;
        // only NOTICE swaps to the notice method and the attachmentuuid key.
        switch (previewType) {
            case DOCUMENT:{}
            default:{
                break;
            }
            case NOTICE:{
                method = "tordara.client.notice.getattachmentpreviewurl";
                fileIdKey = "attachmentuuid";
                break;
            }
        }
    }

    /**
     * Always builds a document preview, so the default method and key stay in place.
     */
    public NSPreviewBundle(String fileId,String fileName) {
        this.previewType = PreviewType.DOCUMENT;
        this.fileId = fileId;
        this.fileName = fileName;
        switch (previewType) {
            case DOCUMENT:{
             }
            default:{
                break;
            }
            case NOTICE:{
                method = "tordara.client.notice.getattachmentpreviewurl";
                fileIdKey = "attachmentuuid";
                break;
            }
        }
    }

}
