/*
 * Represents one to-do entry: identity, text, owning app, read state, scheme and artwork fields,
 * plus ten spare string and ten spare Long slots, with Serializable support and bean accessors.
 * Instances come either empty from the no-argument constructor and are filled by setters, or fully
 * populated by the long constructor. position and isShowTime are set only through their setters.
 * toJson turns the core fields into an org.json object with camelCase keys.
 */
package com.obvivex.tordara.base.net.gettodolist.bean;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.model.NSConstants;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NSToDoInfo extends NSBaseBundleInfo implements Serializable {
    /**
     * Same value as NSGetToDoListRspInfo's serialVersionUID; changing it makes previously
     * serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = 536871008L;
    /**
     * Default 0; neither constructor argument nor toJson touches it, so it changes only through
     * setPosition.
     */
    private int position;
    /**
     * Default false and, like position, absent from the full constructor and from toJson; accessed
     * via isShowTime and setShowTime.
     */
    private boolean isShowTime;
    private String todoid;
    /**
     * Primitive, so an entry never given a value reads 0 rather than null.
     */
    private long timestamp;
    private String title;
    private String summary;
    private String appid;
    private String appname;
    private int apptype;
    /**
     * Kept as an int, not a boolean, and emitted unchanged under the isRead key.
     */
    private int isread;
    private String scheme;
    private String artworkurl;
    /**
     * The explicit 0 matches the Java default; only the full constructor and setCreatetime replace
     * it.
     */
    private long createtime = 0;

    /**
     * The ten extraString slots are stored and returned as given; nothing in this class reads or
     * interprets them, and toJson leaves them out.
     */
    private String extraString1;
    private String extraString2;
    private String extraString3;
    private String extraString4;
    private String extraString5;
    private String extraString6;
    private String extraString7;
    private String extraString8;
    private String extraString9;
    private String extraString10;
    /**
     * Boxed Long so each slot can be null when unset, unlike the primitive timestamp and
     * createtime.
     */
    private Long extraLong1;
    private Long extraLong2;
    private Long extraLong3;
    private Long extraLong4;
    private Long extraLong5;
    private Long extraLong6;
    private Long extraLong7;
    private Long extraLong8;
    private Long extraLong9;
    private Long extraLong10;


    /**
     * Leaves every field at its default (null, 0 or false), so objects built here need setters
     * before toJson yields meaningful keys.
     */
    public NSToDoInfo() {

    }

    /**
     * Assigns each of the thirty-one arguments to the field of the same name, one to one, with no
     * validation or copying; position and isShowTime keep their defaults.
     */
    public NSToDoInfo(String todoid, long timestamp, String title, String summary, String appid, String appname,
                      int apptype, int isread, String scheme, String artworkurl, long createtime,
                      String extraString1, String extraString2, String extraString3, String extraString4,String extraString5,
                      String extraString6, String extraString7, String extraString8, String extraString9, String extraString10,
                      Long extraLong1, Long extraLong2, Long extraLong3, Long extraLong4,Long extraLong5,
                      Long extraLong6, Long extraLong7, Long extraLong8, Long extraLong9, Long extraLong10){

        this.todoid = todoid;
        this.timestamp = timestamp;
        this.title = title;
        this.summary = summary;
        this.appid = appid;
        this.appname = appname;
        this.apptype = apptype;
        this.isread = isread;
        this.scheme = scheme;
        this.artworkurl = artworkurl;
        this.createtime = createtime;


        this.extraString1 = extraString1;
        this.extraString2 = extraString2;
        this.extraString3 = extraString3;
        this.extraString4 = extraString4;
        this.extraString5 = extraString5;
        this.extraString6 = extraString6;
        this.extraString7 = extraString7;
        this.extraString8 = extraString8;
        this.extraString9 = extraString9;
        this.extraString10 = extraString10;

        this.extraLong1 = extraLong1;
        this.extraLong2 = extraLong2;
        this.extraLong3 = extraLong3;
        this.extraLong4 =extraLong4;
        this.extraLong5 = extraLong5;
        this.extraLong6 = extraLong6;
        this.extraLong7 = extraLong7;
        this.extraLong8 = extraLong8;
        this.extraLong9 = extraLong9;
        this.extraLong10 = extraLong10;
    }


    /**
     * Fills a fresh JSONObject on each call, so changes made to the bean afterwards are not
     * reflected in an earlier result.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("toDoId", todoid);
            json.put("appId", appid);
            json.put("appName", appname);
            json.put("appType", apptype);
            json.put("title", title);
            json.put("summary", summary);
            json.put("isRead", isread);
            json.put("createTime", timestamp);
            json.put("timestamp", timestamp);
            json.put("scheme", scheme);
            // artworkurl itself is left unchanged; only the JSON gets the value returned by
            // NSConstants.getPhotoUrlByFileId.
            json.put("artworkUrl", NSConstants.getPhotoUrlByFileId(artworkurl));
        } catch (JSONException e) {

        }
        return json;

    }

    public String getTodoid() {
        return todoid;
    }

    public void setTodoid(String todoid) {
        this.todoid = todoid;
    }


    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public int getApptype() {
        return apptype;
    }

    public void setApptype(int apptype) {
        this.apptype = apptype;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getArtworkurl() {
        return artworkurl;
    }

    public void setArtworkurl(String artworkurl) {
        this.artworkurl = artworkurl;
    }


    public String getExtraString1() {
        return extraString1;
    }

    public void setExtraString1(String extraString1) {
        this.extraString1 = extraString1;
    }

    public String getExtraString2() {
        return extraString2;
    }

    public void setExtraString2(String extraString2) {
        this.extraString2 = extraString2;
    }

    public String getExtraString3() {
        return extraString3;
    }

    public void setExtraString3(String extraString3) {
        this.extraString3 = extraString3;
    }

    /**
     * Boolean bean naming: the isShowTime/setShowTime pair exposes the property as showTime.
     */
    public boolean isShowTime() {
        return isShowTime;
    }

    public void setShowTime(boolean showTime) {
        isShowTime = showTime;
    }

    public String getExtraString4() {
        return extraString4;
    }

    public void setExtraString4(String extraString4) {
        this.extraString4 = extraString4;
    }

    public String getExtraString5() {
        return extraString5;
    }

    public void setExtraString5(String extraString5) {
        this.extraString5 = extraString5;
    }

    public String getExtraString6() {
        return extraString6;
    }

    public void setExtraString6(String extraString6) {
        this.extraString6 = extraString6;
    }

    public String getExtraString7() {
        return extraString7;
    }

    public void setExtraString7(String extraString7) {
        this.extraString7 = extraString7;
    }

    public String getExtraString8() {
        return extraString8;
    }

    public void setExtraString8(String extraString8) {
        this.extraString8 = extraString8;
    }

    public String getExtraString9() {
        return extraString9;
    }

    public void setExtraString9(String extraString9) {
        this.extraString9 = extraString9;
    }

    public String getExtraString10() {
        return extraString10;
    }

    public void setExtraString10(String extraString10) {
        this.extraString10 = extraString10;
    }

    /**
     * Independent of timestamp: setting one never updates the other.
     */
    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    /**
     * May return null; assigning the result to a primitive long unboxes it and throws
     * NullPointerException when the slot is empty.
     */
    public Long getExtraLong1() {
        return extraLong1;
    }

    public void setExtraLong1(Long extraLong1) {
        this.extraLong1 = extraLong1;
    }

    public Long getExtraLong2() {
        return extraLong2;
    }

    public void setExtraLong2(Long extraLong2) {
        this.extraLong2 = extraLong2;
    }

    public Long getExtraLong3() {
        return extraLong3;
    }

    public void setExtraLong3(Long extraLong3) {
        this.extraLong3 = extraLong3;
    }

    public Long getExtraLong4() {
        return extraLong4;
    }

    public void setExtraLong4(Long extraLong4) {
        this.extraLong4 = extraLong4;
    }

    public Long getExtraLong5() {
        return extraLong5;
    }

    public void setExtraLong5(Long extraLong5) {
        this.extraLong5 = extraLong5;
    }

    public Long getExtraLong6() {
        return extraLong6;
    }

    public void setExtraLong6(Long extraLong6) {
        this.extraLong6 = extraLong6;
    }

    public Long getExtraLong7() {
        return extraLong7;
    }

    public void setExtraLong7(Long extraLong7) {
        this.extraLong7 = extraLong7;
    }

    public Long getExtraLong8() {
        return extraLong8;
    }

    public void setExtraLong8(Long extraLong8) {
        this.extraLong8 = extraLong8;
    }

    public Long getExtraLong9() {
        return extraLong9;
    }

    public void setExtraLong9(Long extraLong9) {
        this.extraLong9 = extraLong9;
    }

    /**
     * Last of the ten Long slots, set only here or through the full constructor.
     */
    public Long getExtraLong10() {
        return extraLong10;
    }

    public void setExtraLong10(Long extraLong10) {
        this.extraLong10 = extraLong10;
    }
}
