/*
 * Request body that sends a byte array under the stream media type in fixed-size chunks. After
 * each chunk it reports the running byte count to the linked upload item, and it hands any write
 * failure to that item instead of throwing.
 */
package com.obvivex.tordara.imsdk.net.upload;

import android.support.annotation.Nullable;

import com.obvivex.tordara.net.okgo.model.HttpParams;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class NSBlockBody extends RequestBody {
  public NSIMFileUploadItemInfo nsUploadItemInfo;

  private static final int READ_SIZE = 10240;
  private byte[] bytes;

  public NSBlockBody(byte[] bytes, NSIMFileUploadItemInfo nsUploadItemInfo) {
    this.bytes = bytes;
    this.nsUploadItemInfo = nsUploadItemInfo;
  }

  @Override
  @Nullable
  public MediaType contentType() {
    return HttpParams.MEDIA_TYPE_STREAM;
  }

  @Override
  public long contentLength() throws IOException {
    return bytes.length;
  }

  @Override public void writeTo(BufferedSink sink) throws IOException {
    try {
      // write in READ_SIZE chunks so progress can be reported per chunk
      int packCount = (bytes.length / READ_SIZE) + (bytes.length % READ_SIZE != 0 ? 1 : 0);
      int offset = 0;
      // An empty array gives zero chunks, so nothing is written and no progress is reported.
      for (int i = 0; i < packCount; i++) {
        int packLength;
        if (i != packCount - 1) {
          packLength = READ_SIZE;
        } else {
          // The last chunk takes whatever remains. For 25,000 bytes there are 3 chunks and the
          // last is 25,000 − 20,480 = 4,520 bytes; an exact multiple of 10,240 gives a full last
          // chunk.
          packLength = bytes.length - offset;
        }
        sink.buffer().write(bytes, offset, packLength);
        sink.buffer().flush();
        offset = offset + packLength;
        // offset is the total written so far, which is the value passed as progress.
        nsUploadItemInfo.handleProgress(offset);
        nsUploadItemInfo.handleUpdate();
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Failures are passed to the item, and writeTo then returns normally.
      nsUploadItemInfo.handleError(e);
    }
  }
}
