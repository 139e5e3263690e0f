package com.obvivex.tordara.imsdk.store.msg;

import com.obvivex.tordara.base.bean.NSSysappType;
import com.obvivex.tordara.imsdk.event.NSNoticeSysAppMessageEvent;
import com.obvivex.tordara.imsdk.store.content.NSSysappContent;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Hands system-app messages (mime sysapp) from the IM stream to the module that owns them, as an
 * NSNoticeSysAppMessageEvent of that module's type; online tells a live push from an offline
 * batch.
 */
public class NSImMessageToOut {

    private static void post(NSSysappType type, List<NSIMCommNormalMessage> messages, boolean online) {
        EventBus.getDefault().post(new NSNoticeSysAppMessageEvent(type, messages, online));
    }

    public static void sendToNoticeModule(List<NSIMCommNormalMessage> messages, boolean online) {
        post(NSSysappType.CAS_NOTICE, messages, online);
    }

    public static void sendToNoticeReadedModule(List<NSIMCommNormalMessage> messages, boolean online) {
        post(NSSysappType.CAS_NOTICE_READED, messages, online);
    }

    public static void sendToQuanzi(List<NSIMCommNormalMessage> messages, boolean online) {
        post(NSSysappType.CAS_CIRCLES, messages, online);
    }

    public static void sendToAppModule(List<NSIMCommNormalMessage> messages, boolean online) {
        post(NSSysappType.CAS_TODO, messages, online);
    }

    public static void sendToAppReadModule(List<NSIMCommNormalMessage> messages, boolean online) {
        post(NSSysappType.CAS_TODO_READED, messages, online);
    }

    public static void sendToDingyue(List<NSIMCommNormalMessage> messages, boolean online) {
        post(NSSysappType.CAS_CHANNEL, messages, online);
    }

    public static void sendToSchedule(List<NSIMCommNormalMessage> messages, boolean online) {
        post(NSSysappType.CAS_SCHEDULE, messages, online);
    }

    public static void sendToAppinstall(List<NSIMCommNormalMessage> messages, boolean online) {
        post(NSSysappType.CAS_APPINSTALL, messages, online);
    }

    /**
     * Mail reload pushes go to the mail module, which listens for CAS_MAIL.
     */
    public static void sendToMailLoad(List<NSIMCommNormalMessage> messages, boolean online) {
        post(NSSysappType.CAS_MAIL, messages, online);
    }

    /**
     * The batch may mix meeting kinds; the receiver sorts them by each message's own type, so the
     * event carries the first message's kind.
     */
    public static void sendToMeetingLoad(List<NSIMCommNormalMessage> messages, boolean online) {
        NSSysappType type = NSSysappContent.parseContent(messages.get(0).getContent()).getmType();
        post(type, messages, online);
    }

    public static void sendToArticlAlert(List<NSIMCommNormalMessage> messages, boolean online) {
        post(NSSysappType.CAS_ARTICLE, messages, online);
    }

    public static void sendToCalendarRemindAlert(List<NSIMCommNormalMessage> messages, boolean online) {
        post(NSSysappType.CAS_CALENDAR_REMIND, messages, online);
    }

    public static void sendToCalendarAssistantAlert(List<NSIMCommNormalMessage> messages, boolean online) {
        post(NSSysappType.CAS_CALENDAR_ASSISTANT, messages, online);
    }
}
