/*
 * Serializable event holding an IM account number and a photo id, both set at construction and
 * changeable through setters. Its fields match those of the member photo change event.
 */
package com.obvivex.tordara.base.event.message;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

import java.io.Serializable;

public class NSRefreshMemberPhotoEvent extends NSBaseBundleInfo implements Serializable {
    /**
     * Matches the serialization id of the other serializable events in this package. Changing it
     * breaks reading earlier serialized instances.
     */
    public static final long serialVersionUID = 536871008L;

    private long imAccount;

    private String photoId;

    public NSRefreshMemberPhotoEvent(long imAccount, String photoId) {
        this.imAccount = imAccount;
        this.photoId = photoId;
    }

    public long getImAccount() {
        return imAccount;
    }

    public void setImAccount(long imAccount) {
        this.imAccount = imAccount;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
