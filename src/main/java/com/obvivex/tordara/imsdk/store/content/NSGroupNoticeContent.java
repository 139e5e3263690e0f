/*
 * Holds a group notice's id, title and body and converts them to and from a JSON object string via
 * NSIMJsonUtil, using the keys noticeid, title and content in both directions.
 */
package com.obvivex.tordara.imsdk.store.content;

import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class NSGroupNoticeContent implements Serializable {
    public String noticeid;
    public String title;
    public String content;

    /**
     * Builds a fresh object on each call. Fields whose keys the JSON lacks get whatever
     * NSIMJsonUtil.getString returns for a missing key.
     */
    public static NSGroupNoticeContent parseContent(String jsonString) {
        NSGroupNoticeContent content = new NSGroupNoticeContent();
        JSONObject jsonObject = NSIMJsonUtil.string2JsonObject(jsonString);
        content.noticeid = NSIMJsonUtil.getString(jsonObject, "noticeid");
        content.title = NSIMJsonUtil.getString(jsonObject, "title");
        content.content = NSIMJsonUtil.getString(jsonObject, "content");
        return content;

    }

    /**
     * 把群公告对象转换成json
     */
    public String toString() {
        // Because toString returns this JSON, string concatenation or logging of a notice emits
        // it, using the keys parseContent reads.
        JSONObject jsonObject = NSIMJsonUtil.string2JsonObject("");
        NSIMJsonUtil.putString(jsonObject, "noticeid", noticeid);
        NSIMJsonUtil.putString(jsonObject, "title", title);
        NSIMJsonUtil.putString(jsonObject, "content", content);
        return jsonObject.toString();
    }

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
