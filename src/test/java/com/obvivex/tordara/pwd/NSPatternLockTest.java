package com.obvivex.tordara.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.R;
import com.obvivex.tordara.activity.login.NSLoginActivity;
import com.obvivex.tordara.activity.main.NSMainActivity;
import com.obvivex.tordara.more.NSMeScreens;
import com.obvivex.tordara.pwd.common.NSFingerprintUtil;
import com.obvivex.tordara.pwd.common.NSPatternUtil;
import com.obvivex.tordara.pwd.pattern.NSSetPatternActivity;
import com.obvivex.tordara.pwd.verification.NSVerificationActivity;
import com.obvivex.tordara.pwd.view.NSPatternLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The app lock: a pattern or the fingerprint, turned on from Account and security, asked for when the app
 * starts again or comes back from the background.
 */
@RunWith(RobolectricTestRunner.class)
public class NSPatternLockTest extends NSMeScreens {

    private static final int[] PATTERN = {0, 1, 2, 5, 8};
    private static final int[] WRONG = {0, 3, 6, 7};
    private static final int[] NEW = {6, 4, 2, 5};

    @Test
    public void theSetPatternUnlocksTheAppAndFiveWrongOnesSendToLogin() throws Exception {
        openMe();
        tap("Settings");
        tap("Account and security");
        shown(R.id.pattern_switch).performClick();
        app.runUntil(NSSetPatternActivity.class, 5000);
        draw(PATTERN);
        assertTrue(texts().contains("Draw the pattern again to confirm"));
        draw(PATTERN);
        expectToast("Pattern lock is on");
        assertTrue(NSPatternUtil.isPatternOn(app.top()));
        assertTrue(texts().toString(), texts().contains("Change pattern"));
        // a moment in the background is less than the company's 5 minutes: no lock
        Activity settings = app.top();
        toBackgroundAndBack();
        assertSame(settings, app.run(1000));

        // started again, the app asks for the pattern: a wrong one is refused, the right one unlocks
        restart();
        app.runUntil(NSVerificationActivity.class, 15000);
        draw(WRONG);
        assertTrue(texts().toString(), texts().contains("Wrong pattern. 4 tries left."));
        draw(PATTERN);
        assertTrue(app.run(1000) instanceof NSMainActivity);

        // five wrong patterns turn the lock off and send the user to log in again
        restart();
        app.runUntil(NSVerificationActivity.class, 15000);
        for (int i = 0; i < 5; i++) draw(WRONG);
        app.runUntil(NSLoginActivity.class, 10000);
        assertFalse(NSPatternUtil.isPatternOn(app.top()));
    }

    @Test
    public void theChangedPatternIsAskedForOnEachReturnFromTheBackground() throws Exception {
        // the company asks for the lock each time the app comes back
        account("alice").put("policies", new JSONObject().fluentPut("verificationinterval", -1));
        openMe();
        tap("Settings");
        tap("Account and security");
        shown(R.id.pattern_switch).performClick();
        app.runUntil(NSSetPatternActivity.class, 5000);
        draw(PATTERN);
        draw(PATTERN);
        expectToast("Pattern lock is on");
        closeFinished();

        // the old pattern first, then the new one twice
        tap("Change pattern");
        draw(WRONG);
        assertTrue(texts().toString(), texts().contains("Wrong pattern. 4 tries left."));
        draw(PATTERN);
        app.runUntil(NSSetPatternActivity.class, 5000);
        draw(NEW);
        draw(NEW);
        expectToast("Pattern lock is on");
        Activity settings = app.run(1000);

        toBackgroundAndBack();
        app.runUntil(NSVerificationActivity.class, 5000);
        draw(PATTERN);
        assertTrue(texts().toString(), texts().contains("Wrong pattern. 4 tries left."));
        draw(NEW);
        assertSame(settings, app.run(1000));
    }

    @Test
    public void theSetPatternPageMadeAgainKeepsItsOnePage() throws Exception {
        Activity main = openMe();
        Activity setPattern = app.start(new Intent(main, NSSetPatternActivity.class));
        // the system makes the page again (a rotation): the restored pattern page is the only one
        app.recreate(setPattern);
        NSSetPatternActivity page = (NSSetPatternActivity) app.run(500);
        assertEquals(1, page.getSupportFragmentManager().getBackStackEntryCount());
        shown(R.id.pattern_lock_view);
    }

    @Test
    public void fingerprintUnlockIsTurnedOnAndOpensTheAppOnItsReturn() throws Exception {
        // the phone has a screen lock and an enrolled finger
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        ShadowFingerprintManager sensor = Shadow.extract(context.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        account("alice").put("policies", new JSONObject().fluentPut("verificationinterval", -1));
        openMe();
        tap("Settings");
        tap("Account and security");
        shown(R.id.fingerprint_switch).performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Verify your fingerprint to unlock Tordara"));
        sensor.authenticationSucceeds();
        expectToast("Fingerprint unlock is on");
        Activity settings = app.run(500);
        assertTrue(NSFingerprintUtil.getPreference(settings, NSFingerprintUtil.PREF_FINGERPRINT_SUFFIX, false));

        // back from the background the finger is asked for: another finger is refused, the right one unlocks
        toBackgroundAndBack();
        Activity lock = app.runUntil(NSVerificationActivity.class, 5000);
        app.run(500);
        sensor.authenticationFails();
        expectToast("Fingerprint not recognised. Try again.");
        sensor.authenticationSucceeds();
        app.run(1000);
        assertTrue(lock.isFinishing());
        assertSame(settings, app.top());
    }

    /** The screens a user left in the background (stopped, not closed). */
    private final Set<Activity> stopped = new HashSet<>();

    /**
     * The home key, then back to the app, as on a device: every screen of the app is stopped (those
     * already finishing are closed), then the one on top is started again.
     */
    private void toBackgroundAndBack() {
        app.run(300);
        for (ActivityController<? extends Activity> screen : app.controllers) {
            Activity activity = screen.get();
            if (activity.isDestroyed() || stopped.contains(activity)) continue;
            screen.pause().stop();
            if (activity.isFinishing()) screen.destroy();
            else stopped.add(activity);
        }
        Activity top = app.top();
        for (ActivityController<? extends Activity> screen : app.controllers) {
            if (screen.get() == top) screen.restart().resume();
        }
        stopped.remove(top);
    }

    /** Screens that finished are closed, as the system does once the one below is back on top. */
    private void closeFinished() {
        app.run(300);
        for (ActivityController<? extends Activity> screen : app.controllers) {
            Activity activity = screen.get();
            if (!activity.isFinishing() || activity.isDestroyed()) continue;
            if (!stopped.remove(activity)) screen.pause().stop();
            screen.destroy();
        }
    }

    /** The app is closed (its screens gone) and started again from the launcher. */
    private void restart() {
        for (ActivityController<? extends Activity> screen : app.controllers) {
            if (screen.get().isDestroyed()) continue;
            if (!stopped.remove(screen.get())) screen.pause().stop();
            screen.destroy();
        }
        app.launch();
    }

    /** Draws the dots (0-8, row by row) on the pattern pad shown on top. */
    private void draw(int... dots) {
        NSPatternLockView pad = shown(R.id.pattern_lock_view);
        float cellW = (pad.getWidth() - pad.getPaddingLeft() - pad.getPaddingRight()) / 3f;
        float cellH = (pad.getHeight() - pad.getPaddingTop() - pad.getPaddingBottom()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = pad.getPaddingLeft() + (dots[i] % 3) * cellW + cellW / 2;
            float y = pad.getPaddingTop() + (dots[i] / 3) * cellH + cellH / 2;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
        }
        app.run(700);
    }
}
