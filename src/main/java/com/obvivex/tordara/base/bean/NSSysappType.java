/*
 * Enumerates fixed string keys, one per constant, each holding the same text as its constant's
 * name and handed out by getSysappType. Most constants are documented as page jump targets or as
 * meeting and read-state notices; callers get the string from getSysappType rather than the
 * ordinal or the name.
 */
package com.obvivex.tordara.base.bean;

    /**
     * 代表不同app在IM会话页面的类型名字。
     */
    public enum NSSysappType {

        /**
         * IM到IM会话页面
         */
        CAS_IM("CAS_IM"),
        /**
         * 跳转到通知详情页面
         */
        CAS_NOTICE("CAS_NOTICE"),
        /**
         * 跳转到待办详情页面
         */
        CAS_TODO("CAS_TODO"),
        /**
         * 跳转到同事圈详情页面
         */
        CAS_CIRCLES("CAS_CIRCLES"),
        /**
         * 跳转到应用圈详情页面
         */
        CAS_CHANNEL("CAS_CHANNEL"),
        /**
         * 跳转到系统app管理页面
         */
        CAS_APPINSTALL("CAS_APPINSTALL"),
        /**
         * 跳转到设置页面
         */
        CAS_NOTIFY("CAS_NOTIFY"),
        /**
         * 跳转到邮箱列表页面
         */
        CAS_MAIL("CAS_MAIL"),
        /**
         * 跳转到日程列表页面
         */
        CAS_SCHEDULE("CAS_SCHEDULE"),
        /**
         * 跳转到邮箱的根文件夹（收信箱），并刷新未读信件数。
         */
        CAS_MAIL_RELOAD("CAS_MAIL_RELOAD"),
        /**
         * 跳转到日程页面，并弹出会议室邀请窗口
         */
        CAS_MEETING_INVITE("CAS_MEETING_INVITE"),
        /**
         * 通知视频会议结束
         */
        CAS_MEETING_CLOSEVIDEO("CAS_MEETING_CLOSEVIDEO"),
        /**
         * 视频会议改为线下会议
         */
        CAS_MEETING_CHANGE("CAS_MEETING_CHANGE"),
        /**
         * 视频会议时被删除，主持人解散会议或被主持人移出
         */
        CAS_MEETING_USERDEL("CAS_MEETING_USERDEL"),
        /**
         * 跳转到新闻详情页面
         */
        CAS_ARTICLE("CAS_ARTICLE"),
        /**
         * 视频会议已结束，通知会议列表刷新时用
         */
        CAS_MEETING_END("CAS_MEETING_END"),
        /**
         * These two constants carry no description, but like the rest their string matches their
         * own name.
         */
        CAS_CALENDAR_REMIND("CAS_CALENDAR_REMIND"),
        CAS_CALENDAR_ASSISTANT("CAS_CALENDAR_ASSISTANT"),

        /**
         * 通知消息已读
         */
        CAS_NOTICE_READED("CAS_NOTICE_READED"),

        /**
         * 待办任务已读
         */
        CAS_TODO_READED("CAS_TODO_READED");

        /**
         * The null start value is always overwritten, because every listed constant passes a
         * literal to the constructor.
         */
        private String type = null;


        /**
         * Each constant's string is given explicitly. Renaming a constant without changing its
         * literal would make getSysappType and name() disagree.
         */
        NSSysappType(String sysappType) {
            this.type = sysappType;
        }

        /**
         * For every constant as listed, this returns text equal to name(), for example "CAS_TODO"
         * for CAS_TODO.
         */
        public String getSysappType() {
            return this.type;
        }
    }
