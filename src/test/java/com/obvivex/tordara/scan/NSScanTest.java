package com.obvivex.tordara.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.client.android.Intents;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.R;
import com.obvivex.tordara.activity.main.NSMainActivity;
import com.obvivex.tordara.more.NSMeScreens;
import com.obvivex.tordara.server.NSMoreHandler;
import com.obvivex.tordara.worktable.activity.NSWebviewActivity;
import com.obvivex.tordara.zxing.NSCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/** Scanning from the Messages tab's "+" menu: an unknown code, an enterprise app's code, then a computer's login code. */
@RunWith(RobolectricTestRunner.class)
public class NSScanTest extends NSMeScreens {

    @Test
    public void anUnknownCodeIsSaidSoAnAppsCodeOpensItAndAComputersCodeLogsItInOnConfirm() throws Exception {
        NSMainActivity main = app.loginToMain("alice", "alice123");
        scan(main, "just some text");
        expectToast("Unknown QR code.");

        // an enterprise app's code opens the app: the intranet, a web app, in the app's browser
        app.run(2100);
        scan(main, "local://qrconnect?appid=tordara_openapps&app=web.intranet");
        NSWebviewActivity web = app.runUntil(NSWebviewActivity.class, 10000);
        app.run(500);
        String url = webView(web.getWindow().getDecorView()).getUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + NSAppDriver.server().port() + "/h5web/web.intranet/index.html"));
        web.finish();

        // the computer shows a login code; the phone scans it and confirms
        JSONObject pc = get("/cas/qrlogin?type=pclogin");
        // the scanner opens at most once in 2 s
        app.run(2100);
        scan(main, pc.getString("qrcode"));
        Activity confirm = app.runUntil(NSScanLoginActivity.class, 5000);
        assertTrue(texts().toString(), texts().contains("Log in to Tordara on your computer?"));
        tap("Log in");
        app.run(1500);
        assertTrue(confirm.isFinishing());
        JSONObject state = get("/cas/qrlogin?code=" + pc.getString("code"));
        assertEquals("confirmed", state.getString("state"));
        assertEquals("alice", state.getString("loginid"));
    }

    @Test
    public void logInTappedBeforeTheCodeIsKnownWaitsForIt() throws Exception {
        NSMainActivity main = app.loginToMain("alice", "alice123");
        JSONObject pc = get("/cas/qrlogin?type=pclogin");
        Activity confirm;
        // the server is slow to say what the code is for (its handler busy): the tap comes first
        synchronized (NSMoreHandler.of(NSAppDriver.server())) {
            scan(main, pc.getString("qrcode"));
            confirm = app.runUntil(NSScanLoginActivity.class, 5000);
            tap("Log in");
            app.run(500);
        }
        assertTrue(texts().toString(), texts().contains("Log in to Tordara on your computer?"));
        assertFalse(confirm.isFinishing());
        tap("Log in");
        app.run(1500);
        assertEquals("confirmed", get("/cas/qrlogin?code=" + pc.getString("code")).getString("state"));
    }

    /** "+" then "Scan"; the scanner's result goes back to the page as IntentIntegrator returns it. */
    private void scan(NSMainActivity main, String text) {
        app.run(500);
        shown(R.id.ns_sdk_img_rigthimage2).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView(), "Scan");
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        // the scanner asked for, the newest start for a result (the scanner screen itself, the camera, is not run here)
        ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NSCaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        assertTrue(scanner.intent.filterEquals(shadowOf(main).getNextStartedActivity()));
        Intent result = new Intent(Intents.Scan.ACTION);
        result.putExtra(Intents.Scan.RESULT, text);
        result.putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE");
        shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK, result);
        app.run(800);
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static JSONObject get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + NSAppDriver.server().port() + path).openStream()) {
            return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
