/*
 * Defines the base for IM server replies: each instance carries the command number it answers
 * (msgno), a result code and message, and payload fields that subclasses fill. Subclasses turn a
 * reply into data through the two init overloads. They also react to the request library through
 * the abstract callbacks for start, progress, success, cached success, error and finish. The
 * Command_ constants supply the msgno values, all as offsets from Command_CreateGroup. ResultCode
 * names some values that the result code can take.
 */
package com.obvivex.tordara.imsdk.net.impl.okhttp;

import com.obvivex.tordara.net.okgo.model.Progress;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.net.okgo.request.base.Request;

import java.io.File;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 与后台交互的消息
 */

public abstract class NSResponseMsg<T> implements Serializable {
    /**
     * Fixed so that serialized instances stay readable across builds; changing it makes earlier
     * serialized forms fail to load.
     */
    private static final long serialVersionUID = 5213230387175987834L;
    //请求消息号
    protected int msgno;
    //resultcode
    protected int resultcode = -1;
    //resultmessage
    protected String resultmessage = "";
    //data
    protected String mDataString;
    /**
     * Payload slots for subclasses; nothing in this class writes mDataString, mDataArrayJson or
     * mDataJson, so they stay null until a subclass fills them.
     */
    protected JSONArray mDataArrayJson;
    protected JSONObject mDataJson;

    /**
     * Written only through setOnFinished; no method here reads it.
     */
    protected boolean onFinished;

    //创建群组
    public static final int Command_CreateGroup = 4097;
    //删除群组
    public static final int Command_DeleteGroup = Command_CreateGroup + 1;
    //修改群组信息
    public static final int Command_ModifyGroup = Command_CreateGroup + 2;
    //修改群成员
    public static final int Command_ModifyGroupMember = Command_CreateGroup + 3;
    //群组,讨论组是否被屏蔽和免打扰
    public static final int Command_SetGroupBlockStatus = Command_CreateGroup + 4;
    //获取群组信息
    public static final int Command_GetGroupInfo = Command_CreateGroup + 5;
    //获取账号所在的会话列表
    public static final int Command_GetGroups = Command_CreateGroup + 7;
    //查询群组是否存在
    public static final int Command_GroupExists = Command_CreateGroup + 6;
    //发送消息
    public static final int Command_SendMsg = Command_CreateGroup + 8;
    //转发消息
    public static final int Command_RelayMsg = Command_CreateGroup + 15;
    //获取离线消息
    public static final int Command_GetOfflineMsgs = Command_CreateGroup + 16;
    //设置会话消息已读
    public static final int Command_SetSessionReaded = Command_CreateGroup + 17;
    //上传文件
    public static final int Command_UploadFile = Command_CreateGroup + 19;
    //判断文件是否存在在服务器
    public static final int Command_FileExit = Command_CreateGroup + 18;
    //解析成员信息
    public static final int Command_GETMEMBERINFOS = Command_CreateGroup+20;
    //获取会话已读状态
    public static final int Command_GETSESSIONREADED = Command_CreateGroup + 21;
    //PC踢出
    public final static int Command_SETPCLOGOUT = Command_CreateGroup + 23;
    //设备静音
    public final static int Command_SETDEVICEMUTE = Command_CreateGroup + 24;
    /** 修改图标 modify grouphead pic **/
    public final static int Command_UPLOADGROUPOHOTO = Command_CreateGroup + 22;
    //在线状态
    public final static int Command_GETUSERSTATUS = Command_CreateGroup + 31;
    /**
     * Each command number is Command_CreateGroup (4097) plus an offset, for example 4097 + 32 =
     * 4129 here. Offsets are not declared in order (GetGroups +7 comes before GroupExists +6) and
     * skip ranges such as +9 to +14, +25 to +30 and +41 to +46, so check that an offset is unused
     * before adding one.
     */
    public final static int Command_SETUSERSTATUS = Command_CreateGroup + 32;
    /**
     * 发布公告
     */
    public final static int Command_CREATEGROUPNOTICE = Command_CreateGroup + 33;

    /**
     * 删除公告
     */
    public final static int Command_DELETEGROUPNOTICE = Command_CreateGroup + 34;

    /**
     * 获取公告列表
     */
    public final static int Command_GETGROUPNOTICELIST = Command_CreateGroup + 35;

    /**
     * 公告详情
     */
    public final static int Command_GETGROUPNOTICEDETAIL = Command_CreateGroup + 36;
    /**
     * 获取公告已读未读人员
     */
    public final static int Command_GETGROUPNOTICEREADUSERS = Command_CreateGroup + 37;

    /**
     * 设置已读公告
     */
    public final static int Command_SETGROUPNOTICEREAD = Command_CreateGroup + 38;

    /**
     * 获取已读未读接口
     */
    public final static int Command_GETGROUPNOTICEREMINDSTATUS = Command_CreateGroup + 39;

    /**
     * 获取群已读未读人员
     */
    public final static int Command_GETGROUPREADUSERS = Command_CreateGroup + 40;

    /**
     * 设置管理员（是否通知新成员）
     */
    public final static int Command_SETGROUPADMINS = Command_CreateGroup + 47;


    /**
     * msgno starts at 0 and resultcode at -1 until the setters run.
     */
    public NSResponseMsg() {
    }

    public void setMsgno(int msgno) {
        this.msgno = msgno;
    }

    public int getMsgno() {
        return msgno;
    }

    public void setResultCode(int resultcode) {
        this.resultcode = resultcode;
    }

    public int getResultCode() {
        return resultcode;
    }

    public void setOnFinished(boolean onFinished) {
        this.onFinished = onFinished;
    }

    public void setResultMessage(String resultmessage) {
        this.resultmessage = resultmessage;
    }

    public String getResultMessage() {
        return resultmessage;
    }

    /**
     * Returns true whatever resultcode holds, so a reply still at -1 reports OK unless a subclass
     * overrides this.
     */
    public boolean isOK() {
        return true;
    }

    /**
     * Subclasses fill the reply from a text body here, or from a File through the overload below.
     */
    public abstract void init(String data);

    public abstract void init(File file);

    /**
     * Callbacks from the request library, typed by the same T as the Request and Response they
     * receive.
     */
    public abstract void onStart(Request<T, ? extends Request> request);

    public abstract void onCacheSuccess(Response<T> response);

    public abstract void onError(Response<T> response);

    public abstract void onFinish();

    public abstract void onSuccess(Response<T> response);

    public abstract void downloadProgress(Progress progress);

    public abstract void uploadProgress(Progress progress);

    /**
     * Package-private, so only this package sees these names; ERROR matches the initial resultcode
     * of -1.
     */
    interface ResultCode {
        public final static int ERROR = -1;
        public final static int SUCESS = 0;
        public final static int SESSIONTIMEOUT = -100;
    }

}
