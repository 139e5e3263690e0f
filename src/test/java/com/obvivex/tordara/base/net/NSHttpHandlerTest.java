package com.obvivex.tordara.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obvivex.sdk.push.net.register.NSRegisterReq;
import com.obvivex.sdk.push.net.register.NSRegisterReqInfo;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.net.login.req.NSGetPoliciesReqEvent;
import com.obvivex.tordara.base.net.login.rsp.NSGetPoliciesRsp;
import com.obvivex.tordara.base.net.setting.req.NSCheckConfigReqEvent;
import com.obvivex.tordara.base.net.setting.rsp.NSCheckConfigRsp;
import com.obvivex.tordara.net.okgo.model.HttpHeaders;
import com.tordara.appnestsso.http.tordara.useraction.req.NSRefreshTokenReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Every call goes to the server of the setting, and the reply codes decide what reaches the caller. */
@RunWith(RobolectricTestRunner.class)
public class NSHttpHandlerTest {

    private Message delivered;

    @Before
    public void setUp() throws Exception {
        NSAppDriver.pointAtServer();
    }

    @After
    public void tearDown() throws Exception {
        NSAppDriver.server().licensed = true;
    }

    @Test
    public void baseUrlComesFromTheServerSetting() throws Exception {
        assertEquals("http://127.0.0.1:" + NSAppDriver.server().port(), NSConstants.getBaseUrl());
        assertEquals("http://10.1.2.3:8080", NSConstants.getCustomBaseUrl("10.1.2.3", 8080));
    }

    @Test
    public void sessionTimeoutIsWithheldFromTheCaller() throws Exception {
        // no session is stored: the server answers -100
        NSAppPreferences.getInstance().saveSessionId("");
        NSGetPoliciesRsp rsp = send();
        assertEquals(-100, rsp.getResultCode());
        assertNull(delivered);
    }

    @Test
    public void licenceErrorIsWithheldFromTheCaller() throws Exception {
        NSAppDriver.server().licensed = false;
        NSGetPoliciesRsp rsp = send();
        assertEquals(-99, rsp.getResultCode());
        assertNull(delivered);
    }

    @Test
    public void otherRepliesReachTheCallerByMessageNumber() throws Exception {
        NSCheckConfigRsp rsp = new NSCheckConfigRsp();
        NSHttpHandler.getInstance().sendMessage(new NSCheckConfigReqEvent("nosuchcompany"), rsp, handler(), RuntimeEnvironment.getApplication());
        waitForFinish(rsp);
        assertEquals(1, rsp.getResultCode());
        assertEquals(1002, delivered.what);
        assertEquals(rsp, delivered.obj);
    }

    @Test
    public void headersTheCallerAddsGoWithTheSsoAndPushRequests() throws Exception {
        NSRefreshTokenReq sso = new NSRefreshTokenReq(new org.json.JSONObject(), NSConstants.getBaseUrl());
        sso.getHttpHeaders().put("Tordara_Sessionid", "sso-1");
        NSRegisterReq push = new NSRegisterReq(RuntimeEnvironment.getApplication(), new NSRegisterReqInfo());
        push.getHttpHeaders().put("Tordara_Sessionid", "push-1");
        assertEquals("sso-1", headers(sso.getRequest()).get("Tordara_Sessionid"));
        assertEquals("tordara.client.basic.refreshtoken", headers(sso.getRequest()).get("Tordara_Method"));
        assertEquals("push-1", headers(push.getRequest()).get("Tordara_Sessionid"));
    }

    private static java.util.Map<String, String> headers(com.obvivex.tordara.net.okgo.request.base.Request<?, ?> request) {
        return ReflectionHelpers.<HttpHeaders>getField(request, "headers").headersMap;
    }

    private NSGetPoliciesRsp send() throws Exception {
        NSGetPoliciesRsp rsp = new NSGetPoliciesRsp();
        NSHttpHandler.getInstance().sendMessage(new NSGetPoliciesReqEvent("480*800"), rsp, handler(), RuntimeEnvironment.getApplication());
        waitForFinish(rsp);
        return rsp;
    }

    private Handler handler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                delivered = Message.obtain(msg);
            }
        };
    }

    private void waitForFinish(NSResponseMsg rsp) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && delivered == null && rsp.getResultCode() == 0) {
            new NSAppDriver().run(100);
        }
        new NSAppDriver().run(300);
    }
}
