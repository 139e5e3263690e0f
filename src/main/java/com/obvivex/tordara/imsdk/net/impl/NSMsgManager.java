/*
 * Fetches messages missed while offline. It takes the highest message id held locally, sends it
 * with every normal and secret session id to the comm service's getOfflineMsgs, and handles the
 * reply in the callback. An empty successful reply refreshes both message tables, deletes the
 * sessions the server lists as removed and posts NSGetOfflineMsgsEndRefreshEvent. A non-empty
 * reply is sorted and handed to NSIMStoreServiceImpl.processOfflineMsgs together with all the
 * session lists.
 */
package com.obvivex.tordara.imsdk.net.impl;

import com.obvivex.tordara.imsdk.event.NSGetOfflineMsgsEndRefreshEvent;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks;
import com.obvivex.tordara.imsdk.net.log.NSIMLog;
import com.obvivex.tordara.imsdk.net.model.NSSystemConfig;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretIMessageSqlManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NSMsgManager {

    NSIMStoreServiceImpl mImpl;

    NSMsgManager(NSIMStoreServiceImpl impl) {
        mImpl = impl;
    }

    /**
     * Protocol version passed with every offline-message request.
     */
    private final int VERSION = 2;

    void syncOfflineMsg() {
        // The starting id is the largest of the stored LOCMAX_MESSAGEID config value and the max
        // ids of the normal and secret message tables. For example, config 120, normal 150 and
        // secret 90 give 150, so none of the three sources alone sets the value.
        long locmaxmsgid = Math.max(NSSystemConfig.instance().getLongConfig(NSSystemConfig.SysCfgItems.LOCMAX_MESSAGEID),
                Math.max(NSIMessageSqlManager.getInstance().getMaxmsgId(),
                        NSSecretIMessageSqlManager.getInstance().getMaxmsgId()));
        List<Long> allImsessionIds = NSConversationSqlManager.getInstance().getAllImSessionId();
        List<Long> allSecretImsessionIds = NSSecretConversationSqlManager.getInstance().getAllImSessionId();
        mImpl.mCommService.getOfflineMsgs(locmaxmsgid, allImsessionIds, allSecretImsessionIds, VERSION, new NSIMCommCallbacks.GetOfflineMsgsCallback() {
            @Override
            public void onResult(int status, String desc, List<NSIMCommNormalMessage> msgList,
                                 List<Long> updatedsessionList, List<Long> readedsessionList,
                                 List<Long> anonymousSessionList, List<Long> delSessionList,
                                 List<Long> untopSessionList, List<Long> donotDisturbSessionList,
                                 List<Long> topSessionList, List<Long> delSecretSessionList) {
                // Only status 0 counts as success. Any other status refreshes both tables and
                // logs, but deletes no sessions and posts no end event.
                if (status == 0) {
                    // Only this empty path posts the end event and deletes sessions in this class.
                    // When messages are present, the delete lists go to the impl along with the
                    // messages.
                    if (msgList == null || msgList.isEmpty()) {
                        NSIMessageSqlManager.getInstance().refreshImListSysmessageAndUnreadMessage();
                        NSSecretIMessageSqlManager.getInstance().refreshImListSysmessageAndUnreadMessage();
                        if (delSessionList != null && delSessionList.size() > 0) {
                            NSConversationSqlManager.getInstance().delSessions(delSessionList);
                        }
                        if (delSecretSessionList != null && delSecretSessionList.size() > 0) {
                            NSSecretConversationSqlManager.getInstance().delSessions(delSecretSessionList);
                        }

                        EventBus.getDefault().post(new NSGetOfflineMsgsEndRefreshEvent());
                        return;
                    }
                    processOfflineMsgs(msgList, updatedsessionList, readedsessionList, anonymousSessionList, delSessionList, untopSessionList, donotDisturbSessionList, topSessionList, delSecretSessionList);
                } else {
                    NSIMessageSqlManager.getInstance().refreshImListSysmessageAndUnreadMessage();
                    NSSecretIMessageSqlManager.getInstance().refreshImListSysmessageAndUnreadMessage();
                    NSIMLog.d("重连获取离线失败");
                }
            }

        });
    }

    private void processOfflineMsgs(List<NSIMCommNormalMessage> normalMessages, List<Long> updatedsessionList,
                                    List<Long> readedsessionList, List<Long> anonymousSessionList
            , List<Long> delSessionList, List<Long> untopSessionList, List<Long> donotDisturbSessionList
            , List<Long> topSessionList, List<Long> delSecretSessionList) {
        // A single message is passed on unsorted. For larger lists, the impl receives the same
        // list object after sort has run on it.
        if (normalMessages.size() > 1) {
            NSIMCommNormalMessage.sort(normalMessages);
        }
        mImpl.processOfflineMsgs(normalMessages, updatedsessionList, readedsessionList, anonymousSessionList
                , delSessionList, untopSessionList, donotDisturbSessionList, topSessionList, delSecretSessionList);
    }

}
