/*
 * Serves as the message module's IM service, registered under the router path on the class.
 * Lifecycle and sending calls are handed straight to the message bridge, the SDK engine and the
 * sensitive-word manager. getRecentContacts does its own work: it reads recent conversations and
 * frequent contacts from the local database, merges them into a list of distinct user ids, and
 * writes conversation partners missing from the frequent-contacts table back into that table. init
 * must run before initAndLoginIm, because only init stores the context that initAndLoginIm passes
 * on.
 */
package com.obvivex.tordara.message.bridge;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSSendToIMBundleInfo;
import com.obvivex.tordara.base.message.bean.NSSendMessageInfo;
import com.obvivex.tordara.base.message.listener.NSSendCallBackListener;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.service.NSIMServiceProvider;
import com.obvivex.tordara.imsdk.keywordfilter.NSSensitiveFilterManager;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIThreadInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSTopContactsInfo;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSConversationSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSTopContactsSqlManager;
import com.obvivex.tordara.message.engine.NSSdkIMEngine;
import com.obvivex.tordara.message.fragment.NSSessionSelectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息Module对外暴露的IM服务接口实现
 */
@Route(path = "/message/tordara/service_provider")
public class NSIMServiceProviderImpl implements NSIMServiceProvider {

    /**
     * Set only by init and null until then.
     */
    private Context applicationContext;

    @Override
    public void init(Context context) {
        applicationContext = context;
    }

    /**
     * 初始化SDK，并进入消息Module
     */
    @Override
    public void initAndLoginIm() {
        NSMessageBridge.getInstance().initAndLoginIm(applicationContext);
    }

    /**
     * 账号切换时,清除用户数据
     */
    @Override
    public void clearUserData() {
        NSSdkIMEngine.clearUserData();
    }

    /**
     * 清除用户数据库文件
     */
    @Override
    public void bombUserData() {
        NSSdkIMEngine.bombUserData();
    }

    /**
     * 释放数据库连接资源
     */
    @Override
    public void releaseMessageDB() {
        NSSdkIMEngine.releaseMessageDB();
    }

    /**
     * 反初始化IM SDK释放相关资源
     */
    @Override
    public void destroy() {
        NSSdkIMEngine.onDestroy();
    }

    /**
     * 从IM SDK获取最近聊天联系人（最多20个）
     * @param maxSize   查询会话及常用联系人时的数量
     * @param listener   数据回调接口
     */
    @Override
    public void getRecentContacts(int maxSize, RecentContactsListener listener) {
        // With a null listener nothing is queried or saved, not even the write-back below.
        // Otherwise the listener is called on the calling thread after both database reads and the
        // save.
        if (listener != null) {
            // maxSize limits both database reads, but the conversation ids are not trimmed to 20,
            // so more than 20 ids can come from conversations alone.
            List<NSIThreadInfo> threadInfoList = NSConversationSqlManager.getInstance().getCommonContact(maxSize);
            List<Long> contactUds = new ArrayList<>();
            List<Long> commonContactIds = new ArrayList<>(); //已从会话中取到的联系人ID，用于去重
            if (threadInfoList != null) {
                for (NSIThreadInfo info : threadInfoList) { //过滤无效ID、系统会话(9999)及自己
                    boolean isSystemSession = info.getThread_sessionId() <= 0 || info.getThread_sessionId() == 9999 || info.getThread_sessionId() == NSIMGlobal.getInstance().getmAccountid();
                    if (!isSystemSession) {
                        contactUds.add(info.getThread_sessionId());
                        commonContactIds.add(info.getThread_sessionId());
                    }
                }
            }
            List<NSTopContactsInfo> topContactList = NSTopContactsSqlManager.getInstance().getCommonContacts(maxSize);
            //会话联系人不足20个时，从常用联系人中补充
            if (contactUds.size() < 20 && topContactList != null && topContactList.size() > 0) {
                for (NSTopContactsInfo info : topContactList) {
                    // Example: with 15 ids taken from conversations, a frequent contact already
                    // among them is skipped, and the next five new ids are added to reach 20. The
                    // first new id after that ends the loop. Ids 9999 and the user's own id are
                    // passed over by continue without counting.
                    if (info.getMemberid() > 0 && !commonContactIds.contains(info.getMemberid())) {
                        if (contactUds.size() < 20) {
                            if (info.getMemberid() == 9999 || info.getMemberid() == NSIMGlobal.getInstance().getmAccountid()) {
                                continue;
                            }
                            contactUds.add(info.getMemberid());
                        } else {
                            break;
                        }
                    }
                }
            }
            // Takes the unfiltered conversation list, so session ids dropped above, such as 9999
            // or the user's own id, can still be written to the frequent-contacts table.
            processSaveTopContacts(threadInfoList, topContactList);
            listener.onResult(contactUds);
        }
    }

    /**
     * 把会话联系人中尚未在TopContacts里的数据保存到TopContacts中
     * @param threadInfos 会话联系人
     * @param topContacts topContacts
     */
    private void processSaveTopContacts(List<NSIThreadInfo> threadInfos, List<NSTopContactsInfo> topContacts) {
        // Matching is by id only. A conversation is saved when its session id equals no memberid
        // in the frequent-contacts list read earlier with the same maxSize.
        List<Long> memberIds = new ArrayList<>();

        if (threadInfos != null && threadInfos.size() > 0) {
            if (topContacts != null && topContacts.size() > 0) {
                for (NSTopContactsInfo info : topContacts) {
                    memberIds.add(info.getMemberid());
                }
                List<NSIThreadInfo> newThreadInfos = new ArrayList<>();
                for (NSIThreadInfo threadInfo : threadInfos) {
                    if (memberIds.indexOf(threadInfo.getThread_sessionId()) < 0) {
                        newThreadInfos.add(threadInfo);
                    }
                }
                if (newThreadInfos.size() > 0) {
                    NSTopContactsSqlManager.getInstance().saveContactsList(newThreadInfos);
                }
            } else {
                // When no frequent contacts were read, every conversation entry is saved as is.
                NSTopContactsSqlManager.getInstance().saveContactsList(threadInfos);
            }
        }

    }

    /**
     * 消息发送－选择会话页面
     */
    @Override
    public void sendMessageUI(NSSendToIMBundleInfo mBundleInfo, NSSendCallBackListener mCallBackListener) {
        // A null bundle returns silently, and the callback is never invoked.
        if (mBundleInfo == null) {
            return;
        }
        NSSessionSelectFragment mAddContactsFragment = new NSSessionSelectFragment();
        mAddContactsFragment.setBaseBundleInfo(mBundleInfo);
        mAddContactsFragment.setSendCallBackListener(mCallBackListener);

        // The fragment gets its bundle and listener before it is handed to the router.
        NSRouter.navigateToFragment(mAddContactsFragment);
    }

    /**
     * 文本消息发送
     *
     * @param sessionSelectList 待发送的消息列表
     */
    @Override
    public void sendTextMessage(List<NSSendMessageInfo> sessionSelectList, NSSendCallBackListener callBackListener) {
        NSMessageBridge.getInstance().sendTextMessage(sessionSelectList, callBackListener);
    }

    /**
     * 链接消息发送
     *
     * @param messageInfoList 待发送的消息列表
     */
    @Override
    public void sendLinkMessage(List<NSSendMessageInfo> messageInfoList, NSSendCallBackListener callBackListener) {
        NSMessageBridge.getInstance().sendLinkMessage(messageInfoList, callBackListener);
    }

    /**
     * 打开数据传输
     */
    @Override
    public void openDataTransfer() {
        NSMessageBridge.getInstance().openDataTransfer();
    }

    /**
     * 加载敏感词文件
     */
    @Override
    public void loadSensitiveWords() {
        NSSensitiveFilterManager.getInstance().loadSensitive();
    }

}
