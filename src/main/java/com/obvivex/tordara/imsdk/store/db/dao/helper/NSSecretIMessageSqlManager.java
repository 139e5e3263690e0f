/*
 * Keeps a single secret-chat message store that reuses the inherited message logic, binds to the
 * NSSecretIMCommNormalMessage dao and runs a one-second tick on the main looper. Each construction
 * starts the tick. Every tick calls onTimeChanged here and on the secret conversation store, then
 * posts the next tick. resetDao cancels the pending tick before dropping the instance.
 */
package com.obvivex.tordara.imsdk.store.db.dao.helper;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretIMCommNormalMessage;

import org.greenrobot.greendao.AbstractDao;

public class NSSecretIMessageSqlManager extends NSIMessageSqlManager {
    public static final String TAG = NSSecretIMCommNormalMessage.class.getName();
    private static NSSecretIMessageSqlManager mInstance;

    protected NSSecretIMessageSqlManager(boolean init) {
        super(init);
        mTimerHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @SuppressLint("HandlerLeak")
    Handler mTimerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Clearing queued ticks before rescheduling keeps at most one pending tick per
                // handler, even if extra ticks were posted.
                removeMessages(1);
                onTimer();
                mTimerHandler.sendEmptyMessageDelayed(1, 1000);
            }
            super.handleMessage(msg);
        }
    } ;
    @Override
    protected AbstractDao initDao() {

        return NSIMDaoMasterHelper.getInstance()
                .getDao(NSSecretIMCommNormalMessage.class);
    }

    @Override
    public void resetDao() {
        if (mInstance != null) {
            // Without this, the dropped instance's handler would keep rescheduling itself every
            // second.
            mInstance.mTimerHandler.removeMessages(1);
        }
        mInstance = null;
    }

    /**
     * Rebuilding when dao is null stops the old instance's timer chain before the constructor
     * schedules a new tick.
     */
    public static NSSecretIMessageSqlManager getInstance() {
        if (mInstance == null) {
            synchronized (NSSecretIMessageSqlManager.class) {
                mInstance = new NSSecretIMessageSqlManager(true);
            }
        }

        if (mInstance.dao == null) {
            synchronized (NSSecretIMessageSqlManager.class) {
                mInstance.mTimerHandler.removeMessages(1);
                mInstance = new NSSecretIMessageSqlManager(true);
            }
        }
        return mInstance;
    }

    private void onTimer() {
        onTimeChanged();
        NSSecretConversationSqlManager.getInstance().onTimeChanged();
    }

}
