/*
 * Serializable holder for the one attachment identifier sent when asking for a notice attachment's
 * preview URLs.
 */
package com.obvivex.tordara.base.net.getnoticeattachmentpreviewurl.bean;

import java.io.Serializable;

public class NSGetNoticeAttachmentPreviewUrlReqInfo implements Serializable {

    private String attachmentuuid;

    public String getAttachmentuuid() {
        return attachmentuuid;
    }

    public void setAttachmentuuid(String attachmentuuid) {
        this.attachmentuuid = attachmentuuid;
    }
}
