/*
 * Builds a POST request that uploads a bitmap, encoded as JPEG, to an IM server path with caching
 * off.
 */
package com.obvivex.tordara.imsdk.net.impl.okhttp.bean;

import android.graphics.Bitmap;

import com.obvivex.tordara.imsdk.net.impl.NSIMCommService;
import com.obvivex.tordara.imsdk.net.impl.okhttp.NSBaseRequest;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import java.io.ByteArrayOutputStream;

public class NSUploadGroupPhotoReqEvent extends NSBaseRequest {
    private Bitmap mBitmap;

    public NSUploadGroupPhotoReqEvent(Bitmap bitmap, int msgNo, String reqPath) {
        super(msgNo);
        mUrl = NSIMCommService.getInstance().getIMServerApiUrl() + reqPath;
        mBitmap = bitmap;
    }

    @Override
    protected void initRequest() {
        super.initRequest();
    }


    @Override
    public Request getRequest() {
        super.getRequest();

        // The bitmap is encoded at quality 100, the highest, on every getRequest call, so each
        // call repeats the compression; a null bitmap throws NullPointerException here.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] photoBytes = baos.toByteArray();

        ((PostRequest) mRequest).upBytes(photoBytes).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }
}
