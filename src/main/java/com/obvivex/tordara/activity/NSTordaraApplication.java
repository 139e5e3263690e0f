package com.obvivex.tordara.activity;

import android.app.Application;

import com.obvivex.tordara.base.application.NSSDKApplication;

/**
 * The manifest's Application: everything app-wide is set up by the SDK side.
 */
public class NSTordaraApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NSSDKApplication.onCreate(this);
    }
}
