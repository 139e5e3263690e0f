/*
 * Holds a generic IM server reply: the message number, an opaque caller callback and the last
 * parsed JSON object. It also holds group, account, group-id and session-id data that the reply's
 * handler sets.
 */
package com.obvivex.tordara.imsdk.net.impl.okhttp.bean;

import com.obvivex.tordara.imsdk.net.impl.okhttp.NSBaseResponseMsg;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NSMessageRsp extends NSBaseResponseMsg {
    /**
     * Stored as a plain Object and returned unchanged by getCallBack; callers cast it to their own
     * callback type.
     */
    Object callBack;
    public JSONObject rspJson;
    public String rspBody;
    private NSGroupInfo groupInfo;
    private List<Long> accountids;
    private List<Long> groupids;
    private List<Long> sessionids;

    /**
     * Returns the group-id list despite the singular name; the setter stores the given list
     * reference without copying.
     */
    public List<Long> getGroupId() {
        return groupids;
    }

    public void setGroupId(List<Long> groupId) {
        this.groupids = groupId;
    }

    public List<Long> getSessionids() {
        return sessionids;
    }

    public void setSessionids(List<Long> sessionids) {
        this.sessionids = sessionids;
    }

    public NSMessageRsp(int msgNo, Object callBack) {
        super();
        this.setMsgno(msgNo);
        this.callBack = callBack;
    }

    public JSONObject getRspJson() {
        return rspJson;
    }


    public Object getCallBack() {
        return callBack;
    }

    @Override
    public void init(String s) {
        super.init(s);
    }

    /**
     * Ignores text payloads, so a string body leaves rspJson untouched.
     */
    @Override
    public void parseData(String s) {

    }

    @Override
    public void parseData(JSONArray array) {
        super.parseData(array);
    }

    @Override
    public void parseData(JSONObject rspJson) {
        super.parseData(rspJson);
        // A null object keeps any rspJson from an earlier parse instead of clearing it.
        if (rspJson != null) {
            this.rspJson = rspJson;
        }
    }

    public NSGroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(NSGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }


    public List<Long> getAccountids() {
        return accountids;
    }

    public void setAccountids(List<Long> accountids) {
        this.accountids = accountids;
    }
}
