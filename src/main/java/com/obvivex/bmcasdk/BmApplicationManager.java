package com.obvivex.bmcasdk;

import android.content.Context;
import android.content.Intent;

import com.obvivex.bmccommon.utils.BmcLogging;

/**
 * The mail module's link to its host app: the app context and the host's answers about the
 * mailbox (address, BMNS server, tenant) and about its settings screen.
 */
public final class BmApplicationManager {
    /** What the host app knows about the user's mailbox. */
    public interface ConfigCallback {
        /** The user's e-mail address; empty when the user has none. */
        String getEmailAccount();

        String getUsername();

        /** Base address of the BMNS server. */
        String getServerAddress();

        /** The tenant the BMNS server knows the user's organisation by. */
        String getTenantId();

        boolean syncEmail();

        boolean syncCalendar();
    }

    /** Opens the host's mail settings. */
    public interface SettingsCallback {
        Intent getShowBeMailSettingsIntent();
    }

    private static final BmApplicationManager sInstance = new BmApplicationManager();

    private Context mAppContext;
    private ConfigCallback mConfigCallback;
    private SettingsCallback mSettingsCallback;

    private BmApplicationManager() {
    }

    public static BmApplicationManager getInstance() {
        return sInstance;
    }

    /** Starts the module: keeps the app context and the host callbacks, and starts logging. */
    public synchronized void init(Context context, ConfigCallback configCallback,
            SettingsCallback settingsCallback) {
        boolean first = mAppContext == null;
        mAppContext = context.getApplicationContext();
        mConfigCallback = configCallback;
        mSettingsCallback = settingsCallback;
        if (first) {
            BmcLogging.init(mAppContext);
        }
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public ConfigCallback getConfigCallback() {
        return mConfigCallback;
    }

    public SettingsCallback getSettingsCallback() {
        return mSettingsCallback;
    }
}
