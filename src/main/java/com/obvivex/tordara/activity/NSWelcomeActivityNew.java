package com.obvivex.tordara.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.R;
import com.obvivex.tordara.base.activity.NSSupportActivity;
import com.obvivex.tordara.base.application.NSAppStatusTracker;
import com.obvivex.tordara.base.bean.NSLoadingImgInfo;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.fragment.NSPolicyDialogFragment;
import com.obvivex.tordara.fragment.NSWelcomeFragment;

/**
 * The launcher: the splash image, the privacy policy on first run, then the welcome page, which
 * logs in with the stored session or goes to the login page.
 */
@Route(path = "/tordara/activity/welcome")
public class NSWelcomeActivityNew extends NSSupportActivity {

    private static final String PREF_POLICY_AGREED = "policy_agreed";
    private static final String TAG_POLICY_DIALOG = "policy_dialog";

    /**
     * Set when the splash image was tapped; the main screen then opens loadingImageUrl once.
     */
    public static boolean canOpenLoadingImageUrl = false;
    /**
     * The link of the splash image shown at this start, null when it has none.
     */
    public static String loadingImageUrl;

    protected NSWelcomeFragment welcomeFragment;
    /**
     * Handed to the welcome page only when the app already runs past login: the page then brings
     * the running app to the front and finishes this second start instead of logging in again.
     */
    protected NSWelcomeActivityNew mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A start from the launcher is a normal start; activities the system restores alone in
        // a new process still see the killed status and restart the app.
        NSAppStatusTracker.getInstance().setAppStatus(NSAppStatusTracker.STATUS_NORMAL);
        showAnim = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_activity_welcome);
        showSplashImage((FrameLayout) findViewById(R.id.ns_welcome_container));
        if (NSActivityManager.getScreenManager().getMainActivity() != null) {
            mActivity = this;
        }
        if (NSAppPreferences.getInstance().getBoolean(PREF_POLICY_AGREED, false)) {
            initRootFragment();
        } else {
            showPolicyDialog();
        }
    }

    private void showSplashImage(FrameLayout container) {
        loadSplashScreen(container);
        NSLoadingImgInfo image = getTargetLoadingImg();
        loadingImageUrl = image != null ? image.getImgUrl() : null;
        if (!TextUtils.isEmpty(loadingImageUrl)) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    canOpenLoadingImageUrl = true;
                }
            });
        }
    }

    /**
     * Agreeing is asked once; disagreeing closes the app.
     */
    private void showPolicyDialog() {
        NSPolicyDialogFragment dialog = (NSPolicyDialogFragment) getSupportFragmentManager().findFragmentByTag(TAG_POLICY_DIALOG);
        if (dialog == null) {
            dialog = new NSPolicyDialogFragment();
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), TAG_POLICY_DIALOG);
        }
        dialog.setPolicyListener(new NSPolicyDialogFragment.OnPolicyListener() {
            @Override
            public void onPolicyAgreed(boolean agreed) {
                if (agreed) {
                    NSAppPreferences.getInstance().saveBoolean(PREF_POLICY_AGREED, true);
                    initRootFragment();
                } else {
                    finish();
                }
            }
        });
    }

    protected void initRootFragment() {
        welcomeFragment = findFragment(NSWelcomeFragment.class);
        if (welcomeFragment == null) {
            welcomeFragment = NSWelcomeFragment.newInstance(mActivity);
            loadRootFragment(R.id.ns_welcome_container, welcomeFragment);
        }
    }

    /**
     * Public because the welcome page also calls it with request 0 and RESULT_OK when VPN consent
     * was given before. The VPN consent comes back with the page's index in the upper bits.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode & 0xffff) == 0 && welcomeFragment != null) {
            if (resultCode == RESULT_OK) {
                welcomeFragment.welcome();
            } else {
                welcomeFragment.gotoLoginPage();
            }
        }
    }
}
