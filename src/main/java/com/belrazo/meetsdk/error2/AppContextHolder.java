package com.belrazo.meetsdk.error2;

import android.app.Application;

/**
 * Keeps the Application given to MxSession.initialize for SDK parts that have no context of
 * their own.
 */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Application application;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
