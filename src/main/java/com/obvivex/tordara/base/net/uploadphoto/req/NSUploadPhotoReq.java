/*
 * Builds a POST request that uploads a bitmap as raw JPEG bytes to the client endpoint. The
 * constructor fixes the URL, the stream upload method name and the HTTP method. getRequest lets
 * the base class build the request first, then encodes the bitmap and attaches the bytes with
 * caching turned off.
 */
package com.obvivex.tordara.base.net.uploadphoto.req;

import android.graphics.Bitmap;

import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSBaseRequestConstant;
import com.obvivex.tordara.net.okgo.cache.CacheMode;
import com.obvivex.tordara.net.okgo.request.PostRequest;
import com.obvivex.tordara.net.okgo.request.base.Request;

import java.io.ByteArrayOutputStream;

public class NSUploadPhotoReq extends NSBaseRequest {

    /**
     * Encoded only when getRequest runs, so it must be non-null by then or compress throws.
     */
    private Bitmap mBitmap;

    public String url = "/cas/client";


    /**
     * 构造方法
     *
     * @param bitmap 图片
     */
    public NSUploadPhotoReq(Bitmap bitmap) {
        super(12545);
        mUrl = getBaseUrl() + url;
        mMethod = "tordara.client.stream." + "uploadphoto";
        this.mBitmap = bitmap;
        httpMethod = NSBaseRequestConstant.HttpRequestMethod.POST;
    }

    @Override
    public Request getRequest() {
        // Must come first so mRequest exists; the cast below relies on httpMethod having been set
        // to POST in the constructor.
        super.getRequest();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 gives the largest, least lossy JPEG; the whole image is buffered in memory
        // before upload.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] mPicByteArray = baos.toByteArray();
        ((PostRequest) mRequest).upBytes(mPicByteArray).cacheMode(CacheMode.NO_CACHE);
        return mRequest;
    }

}
