package com.obvivex.tordara.net.okgo.request.base;

import com.obvivex.tordara.net.okgo.callback.AbsCallback;
import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.utils.HttpUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and tells the callback's uploadProgress how many bytes have gone out.
 */
public class ProgressRequestBody<T> extends RequestBody {
    private final RequestBody requestBody;
    private final AbsCallback<T> callback;
    private final boolean inBackground;

    public ProgressRequestBody(RequestBody requestBody, AbsCallback<T> callback, boolean inBackground) {
        this.requestBody = requestBody;
        this.callback = callback;
        this.inBackground = inBackground;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() {
        try {
            return requestBody.contentLength();
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    private void onProgress(final Progress progress) {
        if (inBackground) {
            callback.uploadProgress(progress);
            return;
        }
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.uploadProgress(progress);
            }
        });
    }

    private final class CountingSink extends ForwardingSink {
        private final Progress progress;

        CountingSink(Sink delegate) {
            super(delegate);
            progress = new Progress();
            progress.totalSize = contentLength();
            progress.status = Progress.LOADING;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            Progress.changeProgress(progress, byteCount, progress.totalSize, new Progress.Action() {
                @Override
                public void call(Progress progress) {
                    onProgress(progress);
                }
            });
        }
    }
}
