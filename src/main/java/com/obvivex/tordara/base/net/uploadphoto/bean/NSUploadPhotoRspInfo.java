/*
 * Holds the photo id that fastjson fills through the setter when NSUploadPhotoRsp parses an
 * upload-photo response.
 */
package com.obvivex.tordara.base.net.uploadphoto.bean;

public class NSUploadPhotoRspInfo {
    //照片id
    private String photoid;

    public String getPhotoid() {
        return photoid;
    }

    public void setPhotoid(String photoid) {
        this.photoid = photoid;
    }
}
