/*
 * Carries the id, byte size and name of a cloud file, plus a slice layout for sending it in
 * pieces; its fields and JSON format match NSCloudImageContent. setDocumentSize fills slicenum
 * from the current slicesize, so setSlicesize has to come first, and nothing refreshes slicenum
 * afterwards. Only the fileid, size and name keys pass through parseContent and toString.
 */
package com.obvivex.tordara.imsdk.store.content;

import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class NSCloudfileContent implements Serializable {
    public String fileid;
    public long filesize;
    public String filename;
    public String filemd5;
    public int slicesize = 1024 * 1024;//分片大小 1M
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
        // Rounds up: 1048577 bytes over the default 1048576-byte slice gives quotient 1 and
        // remainder 1, so slicenum is 2. Setting slicesize to 0 beforehand makes the division
        // throw ArithmeticException.
        this.slicenum = (int) (filesize / this.slicesize);
        if (filesize % this.slicesize != 0)
            this.slicenum += 1;
    }

    public static NSCloudfileContent parseContent(String jsonString) {
        NSCloudfileContent content = new NSCloudfileContent();
        JSONObject jsonObject = NSIMJsonUtil.string2JsonObject(jsonString);

        content.fileid = NSIMJsonUtil.getString(jsonObject, "fileid");
        content.filesize = NSIMJsonUtil.getLong(jsonObject, "size");
        content.filename = NSIMJsonUtil.getString(jsonObject, "name");
        return content;

    }

    public String toString() {
        // filemd5, slicesize and slicenum are left out of the JSON, so a parsed copy has null, the
        // 1 MiB default and 0 for them.
        JSONObject jsonObject = NSIMJsonUtil.string2JsonObject("");
        NSIMJsonUtil.putString(jsonObject, "fileid", fileid);
        NSIMJsonUtil.putLong(jsonObject, "size", filesize);
        NSIMJsonUtil.putString(jsonObject, "name", filename);
        return jsonObject.toString();
    }

}
