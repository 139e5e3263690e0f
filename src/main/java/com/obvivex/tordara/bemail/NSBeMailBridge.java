package com.obvivex.tordara.bemail;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.obvivex.bmcasdk.BmAccountManager;
import com.obvivex.email.provider.EmailProvider;
import com.obvivex.tordara.base.event.push.NSMailPushEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen's link to the mail module: new-mail pushes go to the mail sync, and every
 * change of the mail data refreshes the unread mark of the mail tab.
 */
public final class NSBeMailBridge {
    private static NSBeMailBridge sInstance;

    private final Context mContext;
    private Fragment mFragment;
    private boolean mRegistered;

    private final ContentObserver mMailObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            NSBeMailApp.requestInboxUnreadCount(mContext);
        }
    };

    private NSBeMailBridge(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized NSBeMailBridge getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new NSBeMailBridge(activity);
        }
        return sInstance;
    }

    /** Attaches to the main screen and starts listening. */
    public void setFragment(Fragment fragment) {
        mFragment = fragment;
        if (!mRegistered) {
            EventBus.getDefault().register(this);
            mContext.getContentResolver().registerContentObserver(EmailProvider.UI_NOTIFY_URI, true, mMailObserver);
            mRegistered = true;
        }
    }

    /** Each BMNS message names the mailbox (notificationId) that has new mail. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMailPush(NSMailPushEvent event) {
        JSONArray messages = event.getMessages();
        if (messages == null) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            Object message = messages.get(i);
            BmAccountManager.handlePushMessage(mContext,
                    message instanceof String ? (String) message : JSONArray.toJSONString(message));
        }
    }

    public void destroy() {
        if (mRegistered) {
            EventBus.getDefault().unregister(this);
            mContext.getContentResolver().unregisterContentObserver(mMailObserver);
            mRegistered = false;
        }
        mFragment = null;
        synchronized (NSBeMailBridge.class) {
            sInstance = null;
        }
    }
}
