package com.obvivex.tordara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obvivex.tordara.activity.login.NSLoginActivity;
import com.obvivex.tordara.activity.main.NSMainActivity;

import android.content.Context;

import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.device.NSDeviceManager;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.mvp.interactor.NSLoginFragmentInteractor;
import com.obvivex.tordara.activity.NSWelcomeActivityNew;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.login.bean.NSLoginInfo;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.net.login.req.NSLoginReqEvent;
import com.obvivex.tordara.base.net.login.rsp.NSLoginRsp;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.util.NSKAesUtil;
import com.belrazo.meetsdk.core.SessionManager2;
import com.obvivex.tordara.imsdk.net.impl.NSIMStoreService;
import com.obvivex.tordara.imsdk.net.impl.code.NStxConstant;
import com.obvivex.tordara.base.model.NSOaSetInfo;
import com.obvivex.tordara.net.okgo.OkGo;
import com.obvivex.tordara.server.NSReplacementServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app as a device would, for the tests and the start command: the server replacement on a free
 * local port, the app's server setting pointed at it, the launcher from the manifest, and every activity
 * the app starts followed in turn.
 */
public class NSAppDriver {

    private static NSReplacementServer server;

    public final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    public static synchronized NSReplacementServer server() throws Exception {
        if (server == null) {
            // the host name check Android itself makes (the JVM's default refuses every host)
            HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
            server = new NSReplacementServer(0).start();
        }
        return server;
    }

    /** Points the app's own setting file at the server replacement. */
    public static void pointAtServer() throws Exception {
        // the server's certificate is trusted before the app's one HTTP client is made
        server();
        resetStatics();
        // the device's shared storage is mounted, as on a phone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the user allows what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        NSGlobal.getInstance().init(RuntimeEnvironment.getApplication());
        NSOaSetInfo setting = NSGlobal.getInstance().getOaSetInfo();
        setting.setIp("127.0.0.1");
        setting.setPort(server().port());
        NSGlobal.getInstance().saveSettingInfo(setting);
    }

    /**
     * Signs in as the login page does (its request, then the session and login reply it keeps), for the
     * tests that start at a part's own screen.
     */
    public static NSLoginRspInfo signIn(String account, String password) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NSLoginInfo info = new NSLoginInfo();
        info.loginid = account;
        info.password = NSKAesUtil.encrypt(password);
        info.ecid = NSGlobal.getInstance().getOaSetInfo().getEcid();
        info.handsetid = NSDeviceManager.getInstance(context).getDeviceId();
        NSLoginRsp rsp = NSHttpHandler.getInstance().requestSync(new NSLoginReqEvent(info), new NSLoginRsp(), context);
        if (!rsp.isOK()) throw new AssertionError("login failed: " + rsp.getResultMessage());
        NSLoginRspInfo reply = rsp.getNSLoginRspInfo();
        NSAppPreferences.getInstance().saveSessionId(reply.getSessionid());
        NSAppPreferences.getInstance().saveLoginId(reply.getLoginid());
        NSAppPreferences.getInstance().saveImAccount(reply.getUserinfo().getImaccount());
        NSAppPreferences.getInstance().saveSkey(reply.getUserinfo().getSkey());
        NSAppPreferences.getInstance().savePassword(info.password);
        NSAppPreferences.getInstance().saveEcid(info.ecid);
        NSAppPreferences.getInstance().saveHandsetId(info.handsetid);
        NSAppPreferences.getInstance().saveUsername(reply.getUserinfo().getUsername());
        reply.setPassword(info.password);
        NSGlobalSet.getInstance().initData(context);
        NSGlobalSet.getInstance().saveLoginRspInfo(reply);
        return reply;
    }

    /**
     * From the launcher as a user would: agrees to the privacy policy on first run, types the account and
     * password into the login page, taps the login button, and returns the main screen.
     */
    public NSMainActivity loginToMain(String account, String password) {
        launch();
        NSLoginActivity login = runUntil(NSLoginActivity.class, 20000, true);
        ((EditText) login.findViewById(R.id.ns_login_et_account)).setText(account);
        ((EditText) login.findViewById(R.id.ns_login_et_password)).setText(password);
        login.findViewById(R.id.ns_login_button).performClick();
        return runUntil(NSMainActivity.class, 30000);
    }

    private static List<String> appClasses;

    /**
     * Each test is a new start of the app on a new device, but Robolectric keeps the app's classes, and so
     * their statics, from one test to the next: the app's singletons (and the event bus) are dropped here.
     */
    private static void resetStatics() throws Exception {
        if (appClasses == null) {
            appClasses = new ArrayList<>();
            for (String root : new String[] {"com/obvivex", "com/tordara"}) {
                listClasses(new File("target/classes"), new File("target/classes/" + root), appClasses);
            }
        }
        // the previous start's calls still under way would answer into this one
        OkGo calls = OkGo.getInstance();
        calls.cancelAll();
        for (int i = 0; i < 50 && calls.getOkHttpClient().dispatcher().runningCallsCount() > 0; i++) Thread.sleep(100);
        calls.getDelivery().removeCallbacksAndMessages(null);
        // the last start's IM connection went with its process (the server's kick-off of it would reach this one)
        if (NSIMStoreService.instance != null) NSIMStoreService.instance.logout();
        ClassLoader loader = NSAppDriver.class.getClassLoader();
        Method findLoaded = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
        findLoaded.setAccessible(true);
        for (String name : appClasses) {
            Class<?> type = (Class<?>) findLoaded.invoke(loader, name);
            if (type == null) continue;
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // an instance made when the class loads (NSToast's handler) would not be made again
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == type
                        && !android.os.Handler.class.isAssignableFrom(type)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // and the start's own flags
        NSGlobalSet.release();
        NSGlobal.h5start = false;
        NStxConstant.isLoginSuc = false;
        NStxConstant.isnetbroken = false;
        NSLoginFragmentInteractor.sFromThirdPartyApp = false;
        NSWelcomeActivityNew.canOpenLoadingImageUrl = false;
        NSWelcomeActivityNew.loadingImageUrl = null;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // no activity of the last start is still running, and a tap is not held back by the last one's
        setStatic(NSSDKApplication.class, "sStartedActivities", 0);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // the router keeps the first start's Application and the providers made with it
        Context application = RuntimeEnvironment.getApplication();
        setStatic(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", application);
        setStatic(Class.forName("com.alibaba.android.arouter.core.LogisticsCenter"), "mContext", application);
        Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        ((java.util.Map<?, ?>) providers.get(null)).clear();
        // and the meeting SDK's session went with the last start's process (its manager is made as its class loads)
        java.lang.reflect.Constructor<SessionManager2> sessions = SessionManager2.class.getDeclaredConstructor();
        sessions.setAccessible(true);
        setStatic(SessionManager2.class, "INSTANCE", sessions.newInstance());
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void listClasses(File base, File dir, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                listClasses(base, file, names);
            } else if (file.getName().endsWith(".class")) {
                String path = base.toURI().relativize(file.toURI()).getPath();
                names.add(path.substring(0, path.length() - 6).replace('/', '.'));
            }
        }
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    public Activity start(Intent intent) {
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        controllers.add(controller);
        controller.setup();
        return controller.get();
    }

    /** The system makes the given screen again, as on a rotation: the new activity. */
    public Activity recreate(Activity shown) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == shown) return controller.recreate().get();
        }
        throw new IllegalStateException("not a started screen: " + shown);
    }

    /** The activity on top: follows every activity started meanwhile, running the looper for up to the given time. */
    public Activity run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // a finished screen goes as on a device: paused, stopped and destroyed
            for (ActivityController<? extends Activity> controller : controllers) {
                if (controller.get().isFinishing() && !controller.get().isDestroyed()) controller.close();
            }
            Activity top = top();
            Intent next = top == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                    : shadowOf(top).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                continue;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        } while (System.currentTimeMillis() < end);
        return top();
    }

    /** Runs until an activity of the given class is on top, or fails after the given time. */
    public <T extends Activity> T runUntil(Class<T> type, long millis) {
        return runUntil(type, millis, false);
    }

    /** As above; with agree, the privacy policy asked on first run is agreed to on the way. */
    public <T extends Activity> T runUntil(Class<T> type, long millis, boolean agree) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Activity top = run(200);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (agree && dialog != null && dialog.isShowing() && dialog.findViewById(R.id.agree) != null) {
                dialog.findViewById(R.id.agree).performClick();
            }
            if (type.isInstance(top)) return type.cast(top);
        }
        throw new AssertionError("no " + type.getSimpleName() + " on top; on top: " + top());
    }

    public Activity top() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) return activity;
        }
        return null;
    }

    /** The texts a person sees on the activity's window. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
            CharSequence hint = ((TextView) view).getHint();
            if ((text == null || text.length() == 0) && hint != null) texts.add("[" + hint + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Saves a picture of the activity's window under target/screens. */
    public static File snapshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Puts an interceptor in front of the app's HTTP client; returns the client to put back. */
    public static OkHttpClient intercept(Interceptor interceptor) throws Exception {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        setClient(client.newBuilder().addInterceptor(interceptor).build());
        return client;
    }

    public static void setClient(OkHttpClient client) throws Exception {
        Field field = OkGo.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        field.set(OkGo.getInstance(), client);
    }

    public static void sleep(long millis) {
        SystemClock.sleep(millis);
    }
}
