/*
 * Describes a file by id, size and name, and splits its size into fixed slices for transfer.
 * setDocumentSize derives the slice count from slicesize, so a caller who wants a different slice
 * size must call setSlicesize first. Later changes to slicesize do not recompute slicenum.
 * parseContent and toString exchange only the fileid, size and name keys as JSON.
 */
package com.obvivex.tordara.imsdk.store.content;

import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class NSCloudImageContent implements Serializable {
    public String fileid;
    public long filesize;
    public String filename;
    public String filemd5;
    public int slicesize = 1024*1024;//分片大小 1M
    public int slicenum;

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getSlicesize() {
        return slicesize;
    }

    public void setSlicesize(int slicesize) {
        this.slicesize = slicesize;
    }

    public int getSlicenum() {
        return slicenum;
    }

    public void setSlicenum(int slicenum) {
        this.slicenum = slicenum;
    }

    public String getFilemd5() {
        return filemd5;
    }

    public void setFilemd5(String filemd5) {
        this.filemd5 = filemd5;
    }

    public void setDocumentSize(long filesize) {
        this.filesize = filesize;
        // Ceiling division: with the default 1048576-byte slice, 2621440 bytes gives 2 with
        // remainder 524288, so slicenum becomes 3. Exactly 2097152 bytes gives 2, and 0 gives 0. A
        // slicesize of 0 makes this throw ArithmeticException.
        this.slicenum = (int) (filesize / this.slicesize);
        if (filesize % this.slicesize != 0)
            this.slicenum += 1;
    }

    public static NSCloudImageContent parseContent(String jsonString) {
        NSCloudImageContent content = new NSCloudImageContent();
        JSONObject jsonObject = NSIMJsonUtil.string2JsonObject(jsonString);

        // filemd5 and slicenum are not read, so they keep null and 0 here.
        content.fileid = NSIMJsonUtil.getString(jsonObject, "fileid");
        content.filesize = NSIMJsonUtil.getLong(jsonObject, "size");
        content.filename = NSIMJsonUtil.getString(jsonObject, "name");
        return content;

    }

    public String toString() {
        JSONObject jsonObject = NSIMJsonUtil.string2JsonObject("");
        NSIMJsonUtil.putString(jsonObject, "fileid", fileid);
        NSIMJsonUtil.putLong(jsonObject, "size", filesize);
        NSIMJsonUtil.putString(jsonObject, "name", filename);
        return jsonObject.toString();
    }

}
