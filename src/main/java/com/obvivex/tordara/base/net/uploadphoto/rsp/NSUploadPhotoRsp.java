/*
 * Response for the upload-photo command. After the base parse, fastjson converts the whole JSON
 * object into NSUploadPhotoRspInfo, which callers read through the getter.
 */
package com.obvivex.tordara.base.net.uploadphoto.rsp;

import com.alibaba.fastjson.JSON;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.uploadphoto.bean.NSUploadPhotoRspInfo;

import org.json.JSONObject;

public class NSUploadPhotoRsp extends NSBaseResponseMsg {

    private NSUploadPhotoRspInfo mNSUploadPhotoRspInfo;

    public NSUploadPhotoRspInfo getNSUploadPhotoRspInfo() {
        return mNSUploadPhotoRspInfo;
    }

    public NSUploadPhotoRsp() {
        setMsgno(Command_UPLOADPHOTO);
    }

    @Override
    public void parseData(JSONObject jsonData) {
        super.parseData(jsonData);
        // A null payload leaves the info null, so the getter can return null and callers must
        // check for it.
        if (jsonData != null) {
            mNSUploadPhotoRspInfo = JSON.parseObject(jsonData.toString(), NSUploadPhotoRspInfo.class);
        }
    }

}
