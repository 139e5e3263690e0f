package com.obvivex.tordara.openplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.base.preference.NSAppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What a third-party app on the phone asks Tordara through its provider (call()): a token for the
 * signed-in user, whether its own version is the latest, and the login parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class NSOpenPlatformProviderTest {

    private static final Uri PROVIDER = Uri.parse("content://com.obvivex.tordara.openplatform");

    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        NSAppDriver.server();
        NSAppDriver.pointAtServer();
        // a phone makes the app's providers before the Application's onCreate; Robolectric makes them on
        // first use (robolectric#8461): the provider first, then the app's start
        Robolectric.setupContentProvider(NSOpenPlatformProvider.class, PROVIDER.getAuthority());
        RuntimeEnvironment.getApplication().onCreate();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // alice uses Tordara on the phone; the third-party app asks it afterwards
        new NSAppDriver().loginToMain("alice", "alice123");
    }

    @Test
    public void aThirdPartyAppGetsATokenAndChecksItsVersion() {
        // a call without its keys is refused before asking the server, a wrong secret by the server
        assertEquals(-1, resolver.call(PROVIDER, "getToken", null, new Bundle()).getInt("code"));
        Bundle refused = resolver.call(PROVIDER, "getToken", null, app("guessed"));
        assertEquals(-1, refused.getInt("code"));
        assertEquals("Bad signature.", refused.getString("msg"));

        Bundle token = resolver.call(PROVIDER, "getToken", null, app("expense-secret-91c2"));
        assertEquals(token.getString("msg"), 0, token.getInt("code"));
        assertEquals(32, token.getString("result").length());

        Bundle version = app("expense-secret-91c2");
        version.putString("appid", "com.obvivex.expense");
        version.putString("version", "2.0.3");
        Bundle check = resolver.call(PROVIDER, "checkAppVersion", null, version);
        assertEquals(check.getString("msg"), 0, check.getInt("code"));
        JSONObject info = JSON.parseObject(check.getString("result"));
        assertEquals("2.1.0", info.getString("latestVersion"));
        assertEquals(1, info.getIntValue("updateFlag"));
        assertEquals("http://127.0.0.1:" + serverPort() + "/cas/downloadfile?fileid=expense-2.1.0-apk", info.getString("downloadUrl"));
    }

    @Test
    public void aThirdPartyAppReadsTheLoginParameters() {
        Bundle params = resolver.call(PROVIDER, "getParams", null, null);
        assertEquals(0, params.getInt("code"));
        JSONObject login = JSON.parseObject(params.getString("result"));
        assertEquals("alice", login.getString("loginid"));
        assertEquals("Alice Wang", login.getString("username"));
        assertEquals(NSAppPreferences.getInstance().getHandsetId(), login.getString("handsetid"));
        assertTrue(login.getString("password").length() > 0);
    }

    private static Bundle app(String secret) {
        Bundle args = new Bundle();
        args.putString("appkey", "expense-7f3a");
        args.putString("secretkey", secret);
        return args;
    }

    private static int serverPort() {
        try {
            return NSAppDriver.server().port();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
