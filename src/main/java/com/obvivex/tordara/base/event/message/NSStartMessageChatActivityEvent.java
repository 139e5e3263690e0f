/*
 * Serializable event requesting a chat screen. It is built with a FromType that records where the
 * request came from, and can also carry member info, an untyped message object, a session status
 * and a chat type.
 */
package com.obvivex.tordara.base.event.message;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.net.getmemberinfo.bean.NSGetMemberRspInfo;

import java.io.Serializable;

/**
 * 启动聊天
 */
public class NSStartMessageChatActivityEvent extends NSBaseBundleInfo implements Serializable {

    public static final long serialVersionUID = 536871008L;

    /**
     * 来源类型
     */
    public enum FromType{
        /**搜索*/
        SEARCH(1011),
        /**组织架构跳转*/
        MEMBERINFODETAIL(1012),
        /**消息列表*/
        MESSAGELIST(1013),
        /**群组管理员*/
        GROUPLIST(1014);
        /**
         * Numeric code for the source, returned by getType; for example, MESSAGELIST gives 1013.
         */
        private int fromType;

        FromType(int fromType) {

            this.fromType = fromType;

        }

        public int getType(){

            return fromType;

        }
    }

    private FromType fromType;

    private NSGetMemberRspInfo memberRspInfo;

    private Object messageObj;

    /**
     * Defaults to -1 rather than zero, so an unset status differs from a status of 0.
     */
    private int sessionStatus = -1;//会话状态

    /**
     * Defaults to zero, because the constructor does not set it.
     */
    private int chatType;/**聊天类型*/

    public FromType getFromType() {
        return fromType;
    }

    public void setFromType(FromType fromType) {
        this.fromType = fromType;
    }

    /**
     * Only the source is passed in, and nothing here checks it for null. The other fields keep
     * their defaults until set.
     */
    public NSStartMessageChatActivityEvent(FromType fromType) {
        this.fromType = fromType;
    }

    public NSGetMemberRspInfo getMemberRspInfo() {
        return memberRspInfo;
    }

    public void setMemberRspInfo(NSGetMemberRspInfo memberRspInfo) {
        this.memberRspInfo = memberRspInfo;
    }

    public Object getMessageObj() {
        return messageObj;
    }

    public void setMessageObj(Object messageObj) {
        this.messageObj = messageObj;
    }

    public int getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    /**
     * 聊天类型
     */
    public int getChatType() {
        return chatType;
    }

    /**
     * 聊天类型
     */
    public void setChatType(int chatType) {
        this.chatType = chatType;
    }
}
