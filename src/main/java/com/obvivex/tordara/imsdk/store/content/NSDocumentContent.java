/*
 * Describes a transferred file, and optionally the length of a voice clip, and converts it to and
 * from JSON. parseContent reads the wire keys fileid, size, name, blocksize, md5code and duration
 * into fileid, filesize, filename, slicenum, filemd5 and duration, and toString writes the same
 * keys. slicesize is never exchanged, so it stays 1 MiB after parsing whatever blocksize says.
 */
package com.obvivex.tordara.imsdk.store.content;

import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class NSDocumentContent implements Serializable {
    public String fileid;
    public long filesize;
    public String filename;
    public String filemd5;
    public int slicesize = 1024 * 1024;//分片大小 1M
    public int slicenum;
    public long duration = -1;  //时长，在语音消息中用

    public void setDocumentSize(long filesize) {
        this.filesize = filesize;
        // Rounds up to whole slices: 3145728 bytes at 1048576 per slice gives exactly 3, while
        // 3145729 gives 4.
        this.slicenum = (int) (filesize / this.slicesize);
        if (filesize % this.slicesize != 0)
            this.slicenum += 1;
    }

    public static NSDocumentContent parseContent(String jsonString) {
        NSDocumentContent content = new NSDocumentContent();
        JSONObject jsonObject = NSIMJsonUtil.string2JsonObject(jsonString);

        content.fileid = NSIMJsonUtil.getString(jsonObject, "fileid");
        content.filesize = NSIMJsonUtil.getLong(jsonObject, "size");
        content.filename = NSIMJsonUtil.getString(jsonObject, "name");
        content.slicenum = NSIMJsonUtil.getInt(jsonObject, "blocksize");
        content.filemd5 = NSIMJsonUtil.getString(jsonObject, "md5code");
        // -1 is passed as the fallback, matching the field's initial value.
        content.duration = NSIMJsonUtil.getLong(jsonObject, "duration", -1);
        return content;

    }

    public String toString() {
        JSONObject jsonObject = NSIMJsonUtil.string2JsonObject("");
        NSIMJsonUtil.putString(jsonObject, "fileid", fileid);
        NSIMJsonUtil.putLong(jsonObject, "size", filesize);
        NSIMJsonUtil.putString(jsonObject, "name", filename);
        NSIMJsonUtil.putInt(jsonObject, "blocksize", slicenum);
        NSIMJsonUtil.putString(jsonObject, "md5code", filemd5);
        // Zero or negative durations are omitted, so a file without a voice length carries no
        // duration key.
        if (duration > 0)
            NSIMJsonUtil.putLong(jsonObject, "duration", duration);
        return jsonObject.toString();
    }

}
