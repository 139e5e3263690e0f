/*
 * Declares the instant-messaging operations other modules call: login, clearing or releasing local
 * data, fetching recent contacts and sending text, link or UI-built messages. Callers reach them
 * through the singleton Delegate, whose constructor resolves the implementation once via ARouter
 * at the message route. Each forwarding method checks isServiceFound first and otherwise returns
 * without doing anything. The lookup runs only when the singleton is first built, so a failed
 * lookup is never retried. Recent-contact results come back through RecentContactsListener rather
 * than a return value.
 */
package com.obvivex.tordara.base.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.obvivex.tordara.base.bean.NSSendToIMBundleInfo;
import com.obvivex.tordara.base.message.bean.NSSendMessageInfo;
import com.obvivex.tordara.base.message.listener.NSSendCallBackListener;

import java.util.List;

/**
 * IM 服务提供
 */

public interface NSIMServiceProvider extends IProvider {

    void initAndLoginIm();

    void clearUserData();

    void bombUserData();

    void releaseMessageDB();

    void destroy();

    void getRecentContacts(int type, RecentContactsListener listener);

    void sendMessageUI(NSSendToIMBundleInfo message, NSSendCallBackListener listener);

    void sendTextMessage(List<NSSendMessageInfo> messageInfo, NSSendCallBackListener listener);

    void sendLinkMessage(List<NSSendMessageInfo> messageInfo, NSSendCallBackListener listener);

    void openDataTransfer();

    void loadSensitiveWords();

    /**
     * 获取IM服务提供接口
     */
    class Delegate extends NSServiceProviderDelegate<NSIMServiceProvider> implements NSIMServiceProvider {
        private static NSIMServiceProvider.Delegate instance;

        /**
         * Synchronized so two threads calling it first cannot each build a Delegate and repeat the
         * ARouter lookup.
         */
        public static synchronized NSIMServiceProvider.Delegate getInstance() {
            if (instance == null) {
                instance = new NSIMServiceProvider.Delegate();
            }
            return instance;
        }

        private Delegate() {
            super(NSIMServiceProvider.class, "/message/tordara/service_provider");
        }

        @Override
        public void initAndLoginIm() {
            if (isServiceFound()) {
                service.initAndLoginIm();
            }
        }

        @Override
        public void clearUserData() {
            if (isServiceFound()) {
                service.clearUserData();
            }
        }

        @Override
        public void bombUserData() {
            if (isServiceFound()) {
                service.bombUserData();
            }
        }

        @Override
        public void releaseMessageDB() {
            if (isServiceFound()) {
                service.releaseMessageDB();
            }
        }

        @Override
        public void destroy() {
            if (isServiceFound()) {
                service.destroy();
            }
        }

        @Override
        public void getRecentContacts(int type, RecentContactsListener listener) {
            if (isServiceFound()) {
                // With no implementation the listener is never called, so a caller waiting on
                // onResult must not rely on getting a reply.
                service.getRecentContacts(type, listener);
            }
        }

        @Override
        public void sendMessageUI(NSSendToIMBundleInfo message, NSSendCallBackListener listener) {
            if (isServiceFound()) {
                service.sendMessageUI(message, listener);
            }
        }

        @Override
        public void sendTextMessage(List<NSSendMessageInfo> messageInfo, NSSendCallBackListener listener) {
            if (isServiceFound()) {
                // If the implementation is missing, the NSSendCallBackListener gets neither a
                // success nor a failure callback, so a dropped message looks the same as one still
                // pending.
                service.sendTextMessage(messageInfo, listener);
            }
        }

        @Override
        public void sendLinkMessage(List<NSSendMessageInfo> messageInfo, NSSendCallBackListener listener) {
            if (isServiceFound()) {
                service.sendLinkMessage(messageInfo, listener);
            }
        }

        @Override
        public void openDataTransfer() {
            if (isServiceFound()) {
                service.openDataTransfer();
            }
        }

        @Override
        public void loadSensitiveWords() {
            if (isServiceFound()) {
                service.loadSensitiveWords();
            }
        }
    }

    /**
     * Receives the ids found by getRecentContacts; nothing in this interface fixes their order or
     * rules out an empty list.
     */
    interface RecentContactsListener {
        void onResult(List<Long> targetIds);

    }
}
