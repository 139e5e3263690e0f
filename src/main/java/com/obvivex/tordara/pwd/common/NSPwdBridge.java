/*
 * Process-wide singleton that listens on the default EventBus. It asks for pattern or fingerprint
 * verification when the app returns to the foreground, and it opens the login page on request.
 * Going to the background records the time. Coming back compares the gap with the login policy's
 * verification interval, in minutes, and opens the verification route once that interval has
 * passed. setFragment must be called before a login-page event arrives. destroy unregisters the
 * listener and clears the instance, so the next getInstance builds and registers a new one.
 */
package com.obvivex.tordara.pwd.common;

import android.content.Context;

import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.event.NSApplicationChangeEvent;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.router.NSRouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NSPwdBridge {

    private static NSPwdBridge sInstance;
    private Context mContext;
    private NSSupportFragment mFragment;
    private long mLastBackgroundTime;

    /**
     * Not synchronized. The first caller's context is kept for the life of the instance, and
     * contexts passed later are ignored.
     */
    public static NSPwdBridge getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NSPwdBridge(context);
        }
        return sInstance;
    }

    private NSPwdBridge(Context context) {
        mContext = context;
        EventBus.getDefault().register(this);
    }

    public void setFragment(NSSupportFragment fragment) {
        this.mFragment = fragment;
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
        sInstance = null;
        mFragment = null;
        mContext = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAppChangeEvent(NSApplicationChangeEvent applicationChangeEvent) {
        //保存时间，手势密码使用
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        NSLoginRspInfo.Policy policy = null;
        if (loginInfo != null) {
            policy = loginInfo.getPolicies();
        }

        // MAX_VALUE stands for no policy; it matches neither branch below, so nothing happens.
        int authFrequency = Integer.MAX_VALUE;
        if (policy != null) {
            authFrequency = policy.getVerificationinterval();
        }

        boolean isPatternOn = NSPatternUtil.isPatternOn(mContext);
        // The literal equals NSFingerprintUtil.PREF_FINGERPRINT_SUFFIX, so this reads the stored
        // fingerprint switch.
        boolean isFingerprintOn = NSFingerprintUtil.getPreference(mContext, "fingerprint", false);
        //如果打开才操作，否则，什么都不操作
        if (isPatternOn || isFingerprintOn) {
            //非每次都解锁设置
            if (authFrequency > 0 && authFrequency < Integer.MAX_VALUE) {
                if (applicationChangeEvent.isFront) {
                        // The interval is in minutes. With 5, the page opens once at least 300000
                        // ms have passed since the last move to the background.
                        // mLastBackgroundTime starts at 0, so a foreground event with no earlier
                        // background event passes this test.
                        if ((System.currentTimeMillis() - mLastBackgroundTime) >= (authFrequency * 60 * 1000)) {
                            NSRouter.navigateToActivity(mContext, "/pwd/verification/activity");
                        }
                } else {//退后台记录时间
                    mLastBackgroundTime = System.currentTimeMillis();
                }
            } else if (authFrequency == -1) {//每次回到前台都解锁
                if (applicationChangeEvent.isFront) {
                    NSRouter.navigateToActivity(mContext, "/pwd/verification/activity");
                } else {//退后台记录时间
                    mLastBackgroundTime = System.currentTimeMillis();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveToLoginPageEvent(NSToLoginPageEvent toLoginPageEvent) {
        // Sets the global reload flag before handing control to the fragment given through
        // setFragment.
        NSSDKApplication.appReload = true;
        mFragment.gotoLoginPage();
    }
}
