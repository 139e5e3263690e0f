package com.obvivex.tordara.base.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvivex.tordara.base.bridge.NSSDKBridge;
import com.obvivex.tordara.base.event.NSApplicationChangeEvent;
import com.obvivex.tordara.base.event.NSApplicationInitCompleteEvent;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.preference.NSAppPreferences;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

/**
 * The SDK side of the app's Application: the app's Application hands itself to onCreate, and the
 * rest of the code reaches the application context and the build's feature switches through the
 * statics here. A plain class, because its static getApplicationContext() could not hide
 * Context's instance method.
 */
public class NSSDKApplication {

    // Feature switches of this build. MDM turns screenshots and the camera off at run time; the
    // CA, SSO, Tencent map and group VPN parts are not in this build.
    public static boolean qmxcenable = false;
    public static boolean gdcaenable = false;
    public static boolean gxcaenable = false;
    public static boolean ssoenable = false;
    public static boolean smsloginenable = true;
    public static boolean screenshotenable = true;
    public static boolean cameraDisabled = false;
    public static boolean baidumapenable = true;
    public static boolean tencentmapenable = false;
    public static boolean editableServerInfo = true;
    public static boolean enableForgetPasswordOnline = true;
    public static String forgetPasswordUrl = "";
    public static boolean showRegisterButton = true;
    public static String registerUrl = "";

    /**
     * Set when the built-in apps must load again at the next login (logout, new server, new
     * language, new pattern).
     */
    public static boolean appReload = false;

    private static Application sApplication;
    private static int sStartedActivities = 0;

    public static void onCreate(Application application) {
        sApplication = application;
        application.registerActivityLifecycleCallbacks(new VisibilityCallbacks());
        ARouter.init(application);
        // The server setting (sys/setting.json, else assets/setting.json) and the app keys.
        NSGlobal.getInstance().init(application);
        initAccountPageUrls();
        initPush(application);
        // the open-platform provider answers third-party apps only once the app is set up
        EventBus.getDefault().post(new NSApplicationInitCompleteEvent());
    }

    /**
     * The account pages are served by the configured server: set at start and again whenever the
     * server setting is saved (NSGlobal.saveSettingInfo).
     */
    public static void initAccountPageUrls() {
        forgetPasswordUrl = NSConstants.getBaseUrl() + "/cas/forgetpassword";
        registerUrl = NSConstants.getBaseUrl() + "/cas/register";
    }

    /**
     * The push part is looked up by name, so the app runs without it.
     */
    private static void initPush(Application application) {
        try {
            Class<?> pushClass = Class.forName("com.obvivex.sdk.push.NSPushApplication");
            Method m = pushClass.getMethod("onCreate", Application.class);
            m.invoke(null, application);
        } catch (Exception e) {
            NSLog.e(e.getMessage());
        }
    }

    public static Context getApplicationContext() {
        return sApplication;
    }

    /**
     * True while one of the app's activities is started, i.e. the app is on screen.
     */
    public static boolean isActivityVisible() {
        return sStartedActivities > 0;
    }

    /**
     * The process came back without its state (NSAppStatusTracker says -1): start over from the
     * launcher in a fresh task.
     */
    public static void restartApp(Activity activity) {
        startFromLauncher(activity);
    }

    /**
     * A setting that every screen shows has changed (the language): rebuild the screens from the
     * launcher, which logs in again with the stored session.
     */
    public static void reloadApp(Activity activity) {
        startFromLauncher(activity);
    }

    private static void startFromLauncher(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NSActivityManager.getScreenManager().popAllActivity();
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Ends the logged-in session on logout and forced relogin: the policy refresh stops and the
     * stored session id goes, so the next start asks for a login.
     */
    public static void release() {
        NSSDKBridge.getInstance().release();
        NSAppPreferences.getInstance().removeSessionId();
    }

    private static class VisibilityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // the first started activity brings the app to the foreground (moments, app lock)
            if (sStartedActivities++ == 0) {
                EventBus.getDefault().post(new NSApplicationChangeEvent(true));
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--sStartedActivities == 0) {
                EventBus.getDefault().post(new NSApplicationChangeEvent(false));
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
