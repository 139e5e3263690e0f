/*
 * Serializable result of the preview-URL request: a list of URL strings, filled through its
 * setter, for example when the response JSON is mapped onto it.
 */
package com.obvivex.tordara.base.net.getnoticeattachmentpreviewurl.bean;

import java.io.Serializable;
import java.util.List;

public class NSGetNoticeAttachmentPreviewUrlRspInfo implements Serializable {
    public static final long serialVersionUID = 536871008L;
    private List<String> previewurl;

    public List<String> getPreviewurl() {
        return previewurl;
    }

    public void setPreviewurl(List<String> previewurl) {
        this.previewurl = previewurl;
    }

}
