/*
 * Push event for calendar reminders. The pushed message array stays in the base class, and this
 * class adds display fields: title, content, an org.json parameter object, a pop-up flag and an
 * app type.
 */
package com.obvivex.tordara.base.event.push;

import com.alibaba.fastjson.JSONArray;
import com.obvivex.tordara.base.bean.NSSysappType;

import org.json.JSONObject;

/**
 * 日程提醒 推送event
 */
public class NSCalendarPushRemindEvent extends NSPushEvent {

    /**
     * Title and content start as empty strings, not null, so readers get null only if a setter
     * passes null.
     */
    private String title = "";

    private String content = "";

    private JSONObject param;

    /**
     * Defaults to true, so the schedule pop-up is shown unless a caller sets it false.
     */
    private boolean showSchedulePop = true;

    private NSSysappType type;

    public NSSysappType getType() {
        return type;
    }

    public void setType(NSSysappType type) {
        this.type = type;
    }

    public NSCalendarPushRemindEvent(JSONArray messages) {
        super(messages);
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
}
