/*
 * Push event for schedules. The pushed message array stays in the base class, and this class adds
 * the fields for a schedule notice: id, title, content, parameters, a pop-up flag, app and image
 * codes, and an app type.
 */
package com.obvivex.tordara.base.event.push;

import com.alibaba.fastjson.JSONArray;
import com.obvivex.tordara.base.bean.NSSysappType;

import org.json.JSONObject;

/**
 * 日程推送event
 */
public class NSSchedulePushEvent extends NSPushEvent {

    /**
     * All five string fields start empty rather than null, so each getter returns an empty string
     * until a setter runs.
     */
    private String agendaid = "";

    private String title = "";

    private String content = "";

    /**
     * The parameters use org.json's JSONObject, while the messages use fastjson's JSONArray; the
     * two types are not interchangeable.
     */
    private JSONObject param;

    /**
     * Defaults to true, so the pop-up is shown unless a caller sets it false.
     */
    private boolean showSchedulePop = true;

    //pushmessage表的appcode
    private String appCode = "";

    private String imagecode = "";

    //推送类型：agenda（日程应用）；schedule（目标）
    private NSSysappType type;

    public NSSysappType getType() {
        return type;
    }

    public void setType(NSSysappType type) {
        this.type = type;
    }

    public NSSchedulePushEvent(JSONArray messages) {
        super(messages);
    }

    public String getAgendaid() {
        return agendaid;
    }

    public void setAgendaid(String agendaid) {
        this.agendaid = agendaid;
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

    public JSONObject getParam() {
        return param;
    }

    public void setParam(JSONObject param) {
        this.param = param;
    }

    public boolean isShowSchedulePop() {
        return showSchedulePop;
    }

    public void setShowSchedulePop(boolean showSchedulePop) {
        this.showSchedulePop = showSchedulePop;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getImagecode() {
        return imagecode;
    }

    public void setImagecode(String imagecode) {
        this.imagecode = imagecode;
    }
}
