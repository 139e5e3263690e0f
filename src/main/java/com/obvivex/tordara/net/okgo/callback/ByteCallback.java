package com.obvivex.tordara.net.okgo.callback;

import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.utils.HttpUtils;
import com.obvivex.tordara.net.okgo.utils.IOUtils;

import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Streams the body in pieces to downloadCallBack on the network thread instead of keeping it in
 * memory; the response body handed to onSuccess is therefore null. Closing the stream from
 * downloadCallBack stops the transfer, which then ends in onError.
 */
public abstract class ByteCallback extends AbsCallback<byte[]> {

    @Override
    public byte[] convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        final Progress progress = new Progress();
        progress.url = response.request().url().toString();
        progress.totalSize = body.contentLength();
        progress.status = Progress.LOADING;
        InputStream in = body.byteStream();
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                downloadCallBack(buffer, len, in);
                Progress.changeProgress(progress, len, progress.totalSize, new Progress.Action() {
                    @Override
                    public void call(final Progress progress) {
                        HttpUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                downloadProgress(progress);
                            }
                        });
                    }
                });
            }
            progress.status = Progress.FINISH;
        } finally {
            IOUtils.closeQuietly(in);
            response.close();
        }
        return null;
    }

    /** One piece of the body: the first readbytes bytes of data; cryptogram is the body stream. */
    public void downloadCallBack(byte[] data, int readbytes, InputStream cryptogram) {
    }
}
