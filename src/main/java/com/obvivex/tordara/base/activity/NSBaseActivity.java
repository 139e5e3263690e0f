/*
 * Serves as the common base for the SDK's screens: on creation it restarts the app when the status
 * tracker reports -1, and otherwise reads module and bundle info from the launching intent,
 * applies the saved language, builds a main-looper handler and registers itself with the activity
 * manager. HTTP calls sent through sendHttpMsg are remembered so onDestroy can cancel them.
 * onDestroy also unregisters the activity, dismisses the progress dialog and clears the handler,
 * which turns the message helpers into no-ops. Resources are forced back to the default font
 * scale, and splash backgrounds are picked from downloaded loading images by time window, with a
 * type-1 image as fallback.
 */
package com.obvivex.tordara.base.activity;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.AnimRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.obvivex.tordara.base.application.NSAppStatusTracker;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.bean.NSLoadingImgInfo;
import com.obvivex.tordara.base.bridge.NSSDKBridge;
import com.obvivex.tordara.base.dialog.NSCustomDialog;
import com.obvivex.tordara.base.listener.NSOnActivityResultListener;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.model.NSModuleInfo;
import com.obvivex.tordara.base.mvp.NSBaseView;
import com.obvivex.tordara.base.net.NSBaseRequest;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.popwindow.NSScheduleReminderManager;
import com.obvivex.tordara.base.view.swipebacklayout.NSSwipeBackHelper;
import com.obvivex.tordara.net.okgo.adapter.Call;
import com.obvivex.tordara.permissionsdk.EasyPermissions;
import com.obvivex.tordara.sdk.R;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class NSBaseActivity extends AppCompatActivity implements NSSwipeBackHelper.Delegate, NSBaseView, EasyPermissions.PermissionCallbacks, NSTitleBar.TitleBarHost {

    /**
     * Provider tied to this activity's lifecycle; bindToDestroy uses it to end Rx streams at
     * ON_DESTROY.
     */
    protected final LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);

    /**
     * Created lazily by showProgressBar and then reused; hideProgressBar and onDestroy dismiss it
     * but keep the instance.
     */
    protected NSCustomDialog mProgressDialog = null;
    /**
     * Set by parseParam from the "moduleinfo" extra; stays null when the launching intent lacks
     * it.
     */
    protected NSModuleInfo mModuleInfo;
    /**
     * Set from the "windowbundlekey" extra, otherwise null.
     */
    protected NSBaseBundleInfo mNSBaseBundleInfo;
    /**
     * Only stored here through the subclass setter; this class does not pass it to the window.
     */
    protected int mWindowSoftInputMode;

    protected String mTag;
    /**
     * These enter and exit pairs are used by onCreate and finish when showAnim is true, so a
     * subclass must change them before super.onCreate or before finish for them to take effect.
     */
    @AnimRes
    protected int enter_in = R.anim.ns_sdk_slide_left_in;
    @AnimRes
    protected int enter_out = R.anim.ns_sdk_slide_left_out;
    @AnimRes
    protected int exit_in = R.anim.ns_sdk_slide_right_in;
    @AnimRes
    protected int exit_out = R.anim.ns_sdk_slide_right_out;
    /**
     * When false, both onCreate and finish pass -1 for both transition arguments instead of the
     * animation fields.
     */
    protected boolean showAnim = true;
    protected NSSwipeBackHelper mSwipeBackHelper;
    /**
     * Set in onCreate and nulled in onDestroy; every send and remove helper checks it for null, so
     * messages sent after destruction are dropped.
     */
    protected Handler mHandler;
    /**
     * Filled by sendHttpMsg and only emptied in onDestroy, so finished calls stay listed until
     * then.
     */
    private List<Call> cancelableList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On status -1 the method returns before reading the intent, setting the language or
        // creating mHandler, so mHandler stays null and the activity is not pushed onto the
        // activity manager.
        if (-1 == NSAppStatusTracker.getInstance().getAppStatus()) {
            protectApp();
            return;
        }
        parseParam(getIntent());
        // Runs before any subclass code that follows super.onCreate, so resources that code loads
        // use the chosen locale.
        languageSet();
        initHandler();
        if (showAnim) {
            overridePendingTransition(enter_in, enter_out);
        } else {
            overridePendingTransition(-1, -1);
        }
        NSActivityManager.getScreenManager().pushActivity(this);
    }

    /**
     * Configures swipe-to-go-back so that only the left edge starts a drag, a shadow with fading
     * alpha is drawn and the swipe threshold is 0.3.
     */
    private void initSwipeBackFinish() {
        mSwipeBackHelper = new NSSwipeBackHelper(this, this);
        mSwipeBackHelper.setSwipeBackEnable(true);
        mSwipeBackHelper.setIsOnlyTrackingLeftEdge(true);
        mSwipeBackHelper.setIsWeChatStyle(true);
        mSwipeBackHelper.setShadowResId(R.drawable.ns_sdk_shadow);
        mSwipeBackHelper.setIsNeedShowShadow(true);
        mSwipeBackHelper.setIsShadowAlphaGradient(true);
        mSwipeBackHelper.setSwipeBackThreshold(0.3f);
        mSwipeBackHelper.setIsNavigationBarOverlap(false);
    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // mSwipeBackHelper is null unless initSwipeBackFinish has run.
        mSwipeBackHelper.swipeBackward();
    }

    /**
     * Empty hook; NSSupportActivity calls it on back when no top fragment exists.
     */
    public void closeWindow() {
    }

    /**
     * Runs only the AppCompat onCreate, skipping the status check, intent parsing, language,
     * handler, transition and activity-manager registration done by onCreate.
     */
    protected void customOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses can override this to handle the -1 status without restarting the app.
     */
    protected void protectApp() {
        NSSDKApplication.restartApp(this);
    }

    @Override
    public void handleLeftButtonClick(NSTitleBar titleBar) {
        finish();
    }

    @Override
    public NSModuleInfo getModuleInfo() {
        return mModuleInfo;
    }

    /**
     * Each field is assigned only when its key is present, so an earlier value is kept otherwise;
     * a value of another type under either key fails the cast with ClassCastException.
     */
    private void parseParam(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.getSerializable("moduleinfo") != null) {
            mModuleInfo = (NSModuleInfo) bundle.getSerializable("moduleinfo");
        }
        if (bundle != null && bundle.getSerializable("windowbundlekey") != null) {
            mNSBaseBundleInfo = (NSBaseBundleInfo) bundle.getSerializable("windowbundlekey");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NSActivityManager.getScreenManager().popActivityOut(this);
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
        }
        // Cancels every pending call registered through sendHttpMsg; clearing mHandler afterwards
        // makes later sendHandlerMessage calls do nothing.
        cancelRequest();
        mHandler = null;
    }

    /**
     * Skips entries that are null or already cancelled, then empties the list, so a second call
     * finds nothing to cancel.
     */
    private void cancelRequest() {
        if (cancelableList != null && cancelableList.size() > 0) {
            for (Call call : cancelableList) {
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
            cancelableList.clear();
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden through the focused view's window token before super.finish; with
        // no focused view nothing is hidden.
        if (getCurrentFocus() != null) {

            InputMethodManager manager =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.finish();
        // Applied right after super.finish, because overridePendingTransition only affects the
        // transition just started.
        if (showAnim) {
            overridePendingTransition(exit_in, exit_out);
        } else {
            overridePendingTransition(-1, -1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume of any subclass asks the schedule reminder manager to show its popup.
        NSScheduleReminderManager.getInstance().showSchedulePop();
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Reported to the swipe helper as always true; subclasses can override it to return false.
        return true;
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {

    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code through a map held by the activity manager; codes
        // without a registered listener are ignored here after the framework's own handling.
        NSOnActivityResultListener listener = NSActivityManager.getScreenManager().getRequestCodeOutsideMap().get(requestCode);
        if (listener != null) {
            listener.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Empty EasyPermissions callbacks; subclasses override them to act on the granted or denied
     * lists.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Calling getResources here resets a non-default font scale before the framework processes
        // the change.
        if (config.fontScale != 1) {//非默认值
            getResources();
        }
        super.onConfigurationChanged(config);
    }

    @Override
    public Resources getResources() {
        // When fontScale is not 1, the resources are updated with a whole default Configuration,
        // which brings fontScale back to 1 for this and later calls, so the system font-size
        // setting does not enlarge text.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 隐藏加载框
     */
    public void hideProgressBar() {
        // Any exception from isShowing or dismiss is caught and printed rather than passed to the
        // caller.
        try {
            if (mProgressDialog == null) {
                return;
            }
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False when the dialog was never created or is not showing.
     */
    public boolean isProgressDialogShow() {
        if (mProgressDialog == null) {
            return false;
        }
        if (mProgressDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * 显示加载框
     */
    public void showProgressBar() {

        // One dialog per activity is reused and never shown twice; it must be called on the UI
        // thread, since it creates and shows a dialog.
        if (mProgressDialog == null) {
            mProgressDialog = new NSCustomDialog(this);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void initHandler() {
        // Bound to the main looper whatever thread calls initHandler, so handleMessage runs on the
        // UI thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Messages still queued when onDestroy nulls mHandler reach this handler object
                // anyway, and this check drops them instead of passing them to the subclass.
                if (mHandler != null) {
                    NSBaseActivity.this.handleMessage(message);
                }
            }
        };
    }

    /**
     * Empty by default; subclasses override it to receive messages sent through the helpers below
     * or through mHandler.
     */
    protected void handleMessage(Message message) {

    }

    /**
     * 移除包含标识的消息
     *
     * @param what 消息标识
     */
    public void removeMessages(int what) {
        // Each helper goes through getHandler, so a subclass overriding it changes where messages
        // go; each is a no-op once mHandler is null.
        if (getHandler() != null) {
            getHandler().removeMessages(what);
        }
    }

    /**
     * 发送消息
     *
     * @param what what
     */
    public void sendHandlerMessage(int what) {
        if (getHandler() != null) {
            getHandler().sendEmptyMessage(what);
        }
    }

    /**
     * 发送消息
     *
     * @param message message
     */
    public void sendHandlerMessage(Message message) {
        if (getHandler() != null) {
            getHandler().sendMessage(message);
        }
    }

    /**
     * A delayed message still pending at destroy is delivered to the handler but dropped by its
     * null check.
     */
    public void sendHandlerMessage(Message message, long delayMillis) {
        if (getHandler() != null) {
            getHandler().sendMessageDelayed(message, delayMillis);
        }
    }

    public void sendHandlerMessage(int what, long delayMillis) {
        if (getHandler() != null) {
            getHandler().sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    /**
     * 获取Handler
     *
     * @return 获取Handler
     */
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a swipe is in progress. mSwipeBackHelper is only assigned in
        // initSwipeBackFinish, which nothing calls, so without it back is the framework's.
        if (mSwipeBackHelper == null) {
            super.onBackPressed();
            return;
        }
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        mSwipeBackHelper.backward();
    }


    public void sendHttpMsg(NSBaseRequest httpMsg, NSResponseMsg responseMsg) {
        // Passes the current mHandler, which is null after destroy or when onCreate took the
        // restart path.
        sendHttpMsg(httpMsg, responseMsg, mHandler);
    }

    public Call sendHttpMsg(NSBaseRequest httpMsg, NSResponseMsg responseMsg, Handler handler) {
        Call call = NSHttpHandler.getInstance().sendMessage(httpMsg, responseMsg, handler, this);
        // Each call is recorded so onDestroy can cancel it; the returned Call lets callers cancel
        // it earlier.
        cancelableList.add(call);
        return call;
    }

    /**
     * 语言设置  en：英文  cn：中文，未设置时默认为中文
     */
    protected void languageSet(){
        // An empty stored value is treated as unset: "cn" is saved and used. Only "en" and "cn"
        // change the locale; any other stored value leaves the resources as they are.
        String lang = NSAppPreferences.getInstance().getLanguage("");
        if(TextUtils.isEmpty(lang)){
            NSAppPreferences.getInstance().saveLanguage("cn");
            lang="cn";
        }
        if("en".equals(lang)){
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            configuration.setLocale(Locale.ENGLISH);
            // On API 24 and up the process-wide LocaleList and Locale defaults are switched too,
            // while on every version updateConfiguration pushes the locale into these resources.
            if (Build.VERSION.SDK_INT >= 24) {
                LocaleList localeList = new LocaleList(Locale.ENGLISH);
                LocaleList.setDefault(localeList);
                configuration.setLocales(localeList);
                getApplicationContext().createConfigurationContext(configuration);
                Locale.setDefault(Locale.ENGLISH);
            }
            resources.updateConfiguration(configuration, dm);
        }else if("cn".equals(lang)){
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
            if (Build.VERSION.SDK_INT >= 24) {
                LocaleList localeList = new LocaleList(Locale.SIMPLIFIED_CHINESE);
                LocaleList.setDefault(localeList);
                configuration.setLocales(localeList);
                getApplicationContext().createConfigurationContext(configuration);
                Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            }
            resources.updateConfiguration(configuration, dm);
        }

    }

    /**
     * Falls back to the bundled splash drawable when getTargetLoadingImg finds nothing; otherwise
     * it decodes the image file at its local path into the background.
     */
    protected void loadSplashScreen(FrameLayout frameLayout){
        NSLoadingImgInfo nsLoadingImgInfo = getTargetLoadingImg();
        if(nsLoadingImgInfo==null){
            frameLayout.setBackgroundResource(R.drawable.ns_splash_screen_bg);
        }else{
            Bitmap bitmap = BitmapFactory.decodeFile(nsLoadingImgInfo.getLocalPath());
            Drawable drawable = new BitmapDrawable(getResources(),bitmap);
            frameLayout.setBackground(drawable);
        }
    }

    /**
     * Only downloaded entries (status not 0) count. The first non-type-1 entry whose inclusive
     * start..end window, compared with System.currentTimeMillis in milliseconds, contains now
     * wins, and the last type-1 entry seen before that match is kept as fallback. Example: with
     * now=1500 and entries [type-1 A, type-2 B 1000..2000], B is returned if its file exists, else
     * A if its file exists, else null.
     */
    protected NSLoadingImgInfo getTargetLoadingImg(){
        NSLoadingImgInfo nsLoadingImgInfo = null;
        List<NSLoadingImgInfo> nsLoadingImgInfoList = NSSDKBridge.getInstance().getLoadingImgInfoList(this);
        NSLoadingImgInfo nsLoadingImgInfoTemp = null;
        if(nsLoadingImgInfoList==null || nsLoadingImgInfoList.size()==0){
            return null;
        }else{
            long currentTimeMillis = System.currentTimeMillis();
            for(NSLoadingImgInfo nsLoadingImgInfo1 : nsLoadingImgInfoList){
                if(nsLoadingImgInfo1==null || nsLoadingImgInfo1.getDownStatus()==0){
                    continue;
                }
                if(nsLoadingImgInfo1.getType()==1){
                    nsLoadingImgInfoTemp = nsLoadingImgInfo1;
                    continue;
                }
                long startTime = nsLoadingImgInfo1.getStarttime();
                long endTime = nsLoadingImgInfo1.getEndtime();
                if(currentTimeMillis>=startTime && currentTimeMillis<=endTime){
                    nsLoadingImgInfo = nsLoadingImgInfo1;
                    break;
                }

            }
            // The empty branch keeps the timed match when its file exists on disk; otherwise the
            // type-1 fallback is used if its file exists, and null if neither does.
            if(nsLoadingImgInfo!=null && !TextUtils.isEmpty(nsLoadingImgInfo.getLocalPath())
                    && new File(nsLoadingImgInfo.getLocalPath()).exists()){
            }else if(nsLoadingImgInfoTemp!=null && !TextUtils.isEmpty(nsLoadingImgInfoTemp.getLocalPath())
                    && new File(nsLoadingImgInfoTemp.getLocalPath()).exists()){
                nsLoadingImgInfo = nsLoadingImgInfoTemp;
            }else{
                nsLoadingImgInfo = null;
            }
        }
        return nsLoadingImgInfo;
    }

    /**
     * Compose this into an Rx chain to dispose of it when the activity reaches ON_DESTROY.
     */
    protected <T> LifecycleTransformer<T> bindToDestroy() {
        return lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY);
    }
}
