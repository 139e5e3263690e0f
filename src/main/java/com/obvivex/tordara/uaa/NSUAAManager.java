package com.obvivex.tordara.uaa;

import android.content.Context;
import android.content.pm.PackageManager;

import com.obvivex.tordara.uaa.db.NSUAADatabase;
import com.obvivex.tordara.uaa.db.entity.NSAppInfo;
import com.obvivex.tordara.uaa.db.entity.NSCustomEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Records the user's actions in the analytics database, to be reported to the server later.
 */
public class NSUAAManager {

    private static NSUAAManager instance;

    private final Context mContext;
    // Room refuses the main thread; one thread keeps the events in order.
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private NSUAAManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized NSUAAManager getInstance(Context context) {
        if (instance == null) {
            instance = new NSUAAManager(context);
        }
        return instance;
    }

    /**
     * A click in the host app itself, as a one-shot event.
     *
     * @param eventId the event's id, e.g. "app_launch"
     * @param label   its readable name
     */
    public void onHostClickEvent(final String eventId, final String label) {
        final String appId = mContext.getPackageName();
        final String appVersion = getVersionName();
        final long now = System.currentTimeMillis();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NSUAADatabase db = NSUAADatabase.getInstance(mContext);
                db.getDao().insertAppInfo(new NSAppInfo(appId, NSAppInfo.APPTYPE_ANDROID, NSAppInfo.CLIENTTYPE_HOST_APP));
                db.getDao().insertCustomEvent(new NSCustomEvent(appId, appVersion, eventId, label,
                        NSCustomEvent.EVENT_TYPE_ONE_SHOT, now, now));
            }
        });
    }

    private String getVersionName() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
