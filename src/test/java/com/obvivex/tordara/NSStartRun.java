package com.obvivex.tordara;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.obvivex.tordara.activity.login.NSLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): runs the app from its launcher against the server replacement, prints what
 * each screen shows and saves a picture of it under target/screens. With -Daccount= and -Dpassword= it
 * agrees to the privacy policy, types them into the login screen and taps the login button.
 * Not a test of its own (its name ends in Run, so the test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NSStartRun {

    @Test
    public void start() throws Exception {
        NSAppDriver.pointAtServer();
        System.out.println("server replacement on 127.0.0.1:" + NSAppDriver.server().port());
        String account = System.getProperty("account", "");
        String password = System.getProperty("password", "");
        NSAppDriver app = new NSAppDriver();
        Activity shown = null;
        int screen = 0;
        app.launch();
        long end = System.currentTimeMillis() + Long.getLong("seconds", 40) * 1000;
        boolean typed = false;
        while (System.currentTimeMillis() < end) {
            Activity top = app.run(500);
            if (top == null) break;
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (top != shown) {
                shown = top;
                show(++screen, top);
            }
            if (dialog != null && dialog.isShowing() && account.length() > 0) {
                View agree = dialog.findViewById(R.id.agree);
                if (agree != null) {
                    print(screen + " dialog", NSAppDriver.texts(dialog.getWindow().getDecorView()));
                    agree.performClick();
                }
            }
            if (top instanceof NSLoginActivity && !typed && account.length() > 0) {
                ((EditText) top.findViewById(R.id.ns_login_et_account)).setText(account);
                ((EditText) top.findViewById(R.id.ns_login_et_password)).setText(password);
                show(++screen, top);
                top.findViewById(R.id.ns_login_button).performClick();
                typed = true;
            }
        }
        if (shown != null) show(++screen, shown);
    }

    private static void show(int screen, Activity activity) throws Exception {
        print(screen + " " + activity.getClass().getSimpleName(), NSAppDriver.texts(activity.getWindow().getDecorView()));
        System.out.println("   picture: " + NSAppDriver.snapshot(activity, screen + "-" + activity.getClass().getSimpleName()));
    }

    private static void print(String title, java.util.List<String> texts) {
        System.out.println("== screen " + title);
        for (String text : texts) System.out.println("   " + text);
    }
}
