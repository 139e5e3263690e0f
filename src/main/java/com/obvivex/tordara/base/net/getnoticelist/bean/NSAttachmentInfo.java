/*
 * Serializable description of one notice attachment: its identifier, display name, size kept as
 * text, an int preview flag and a file identifier. It has plain accessors only, and nothing is
 * validated or defaulted. An unset preview flag therefore reads as 0 and unset strings read as
 * null. NSNoticeInfo holds a transient list of these.
 */
package com.obvivex.tordara.base.net.getnoticelist.bean;

import java.io.Serializable;

public class NSAttachmentInfo implements Serializable {

    public static final long serialVersionUID = 536871008L;

    private String attachmentuuid;


    private String attachmentname;

    private String attachmentsize;

    private int ispreview;

    private String fileid;

    public String getAttachmentuuid() {
        return attachmentuuid;
    }

    public void setAttachmentuuid(String attachmentuuid) {
        this.attachmentuuid = attachmentuuid;
    }

    public String getAttachmentname() {
        return attachmentname;
    }

    public void setAttachmentname(String attachmentname) {
        this.attachmentname = attachmentname;
    }

    public String getAttachmentsize() {
        return attachmentsize;
    }

    public void setAttachmentsize(String attachmentsize) {
        this.attachmentsize = attachmentsize;
    }

    public int getIspreview() {
        return ispreview;
    }

    public void setIspreview(int ispreview) {
        this.ispreview = ispreview;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }
}
