package com.obvivex.tordara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.R;
import com.obvivex.tordara.activity.login.NSLoginActivity;
import com.obvivex.tordara.activity.main.NSMainActivity;
import com.obvivex.tordara.base.bean.NSWebviewBundle;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSOaSetInfo;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.zxing.NSCaptureActivity;
import com.google.zxing.client.android.Intents;
import com.obvivex.tordara.more.activity.NSModifyPwdActivity;
import com.obvivex.tordara.more.fragment.NSSettingFragment;
import com.obvivex.tordara.server.NSBasicHandler;
import com.obvivex.tordara.worktable.activity.NSWebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login page: SMS-code login, its links, the checks of what is typed, a forced password change. */
@RunWith(RobolectricTestRunner.class)
public class NSLoginTest {

    private final NSAppDriver app = new NSAppDriver();
    private NSLoginActivity login;

    @Before
    public void setUp() throws Exception {
        NSAppDriver.pointAtServer();
        app.launch();
        login = app.runUntil(NSLoginActivity.class, 20000, true);
    }

    @Test
    public void smsCodeLoginOpensMain() {
        login.findViewById(R.id.ns_login_type).performClick();
        // a tap takes effect once a frame has passed (the page's click listeners drop taps in one frame)
        app.run(100);
        assertEquals(View.GONE, login.findViewById(R.id.ns_login_password_ll).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ns_login_sms_ll).getVisibility());

        ((EditText) login.findViewById(R.id.ns_login_sms_phone_value)).setText("13800000001");
        TextView send = login.findViewById(R.id.ns_login_sms_code_time);
        send.performClick();
        long end = System.currentTimeMillis() + 10000;
        while (send.isClickable() && System.currentTimeMillis() < end) app.run(100);
        // the countdown of the code's validity replaces "Get code"
        assertTrue(send.getText().toString(), send.getText().toString().matches("\\d+s"));
        String code = NSBasicHandler.lastCodeSentTo("13800000001");
        assertNotNull(code);

        ((EditText) login.findViewById(R.id.ns_login_sms_code_value)).setText(code);
        login.findViewById(R.id.ns_login_button).performClick();
        NSMainActivity main = app.runUntil(NSMainActivity.class, 30000);
        assertTrue(NSAppDriver.texts(main).contains("Contacts"));
    }

    @Test
    public void linksOpenTheServerSettingAndTheAccountPages() throws Exception {
        login.findViewById(R.id.ns_img_setting).performClick();
        app.run(500);
        boolean setting = false;
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            setting |= f instanceof NSSettingFragment;
        }
        assertTrue(setting);
        login.onBackPressed();
        app.run(500);

        assertEquals(NSConstants.getBaseUrl() + "/cas/forgetpassword", urlOpenedBy(R.id.ns_login_forget));
        assertEquals(NSConstants.getBaseUrl() + "/cas/register", urlOpenedBy(R.id.ns_login_register));
    }

    @Test
    public void emptyAccountAndWrongPasswordStayOnLogin() throws Exception {
        EditText account = login.findViewById(R.id.ns_login_et_account);
        EditText password = login.findViewById(R.id.ns_login_et_password);
        account.setText("");
        password.setText("alice123");
        login.findViewById(R.id.ns_login_button).performClick();
        app.run(300);
        assertEquals(login.getString(R.string.ns_sdk_no_account_text), ShadowToast.getTextOfLatestToast());

        // the button takes one tap a second
        Thread.sleep(1100);
        account.setText("alice");
        password.setText("wrong");
        login.findViewById(R.id.ns_login_button).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!"Wrong account or password.".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            app.run(100);
        }
        assertEquals("Wrong account or password.", ShadowToast.getTextOfLatestToast());
        assertEquals(login, app.run(2000));
    }

    @Test
    public void passwordChangeDemandedAtLoginOpensTheChangePage() {
        // carol's policy modifypwdnow 1
        ((EditText) login.findViewById(R.id.ns_login_et_account)).setText("carol");
        ((EditText) login.findViewById(R.id.ns_login_et_password)).setText("carol123");
        login.findViewById(R.id.ns_login_button).performClick();
        long end = System.currentTimeMillis() + 15000;
        Dialog dialog = null;
        while (System.currentTimeMillis() < end) {
            app.run(100);
            dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(android.R.id.button1) != null) break;
        }
        assertTrue(NSAppDriver.texts(dialog.getWindow().getDecorView())
                .contains(login.getString(R.string.ns_login_modifypassword_dialog_message)));
        dialog.findViewById(android.R.id.button1).performClick();
        NSModifyPwdActivity change = app.runUntil(NSModifyPwdActivity.class, 10000);
        assertNotNull(change);
        for (int i = 0; i < app.controllers.size(); i++) {
            assertTrue(!(app.controllers.get(i).get() instanceof NSMainActivity));
        }
    }

    @Test
    public void scanningTheServersLoginCodeSetsTheServerAndLogsIn() throws Exception {
        // a phone with no server set yet
        NSOaSetInfo setting = NSGlobal.getInstance().getOaSetInfo();
        setting.setIp("");
        setting.setPort(0);
        NSGlobal.getInstance().saveSettingInfo(setting);

        login.findViewById(R.id.scan).performClick();
        app.run(300);
        // the scanner screen (the camera) is not run here: its result goes back as IntentIntegrator returns it
        ShadowActivity.IntentForResult scanner = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(NSCaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        Intent result = new Intent(Intents.Scan.ACTION);
        result.putExtra(Intents.Scan.RESULT, "local://qrconnect?appid=tordara_login&host=127.0.0.1&port="
                + NSAppDriver.server().port() + "&ecid=obvivex&username=bob&initialpwd=bob123");
        result.putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE");
        shadowOf(login).receiveResult(scanner.intent, Activity.RESULT_OK, result);

        NSMainActivity main = app.runUntil(NSMainActivity.class, 30000);
        assertEquals(NSAppDriver.server().port(), NSGlobal.getInstance().getOaSetInfo().getPort());
        assertEquals("bob", NSAppPreferences.getInstance().getLoginId());
        assertTrue(NSAppDriver.texts(main).contains("Contacts"));
    }

    @Test
    public void aLoginCodeWithoutAPortIsRefusedWithoutSettingTheServer() throws Exception {
        NSOaSetInfo setting = NSGlobal.getInstance().getOaSetInfo();
        setting.setIp("");
        setting.setPort(0);
        NSGlobal.getInstance().saveSettingInfo(setting);

        login.findViewById(R.id.scan).performClick();
        app.run(300);
        ShadowActivity.IntentForResult scanner = shadowOf(login).getNextStartedActivityForResult();
        Intent result = new Intent(Intents.Scan.ACTION);
        result.putExtra(Intents.Scan.RESULT, "local://qrconnect?appid=tordara_login&host=127.0.0.1"
                + "&ecid=obvivex&username=bob&initialpwd=bob123");
        result.putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE");
        shadowOf(login).receiveResult(scanner.intent, Activity.RESULT_OK, result);

        app.run(1000);
        assertTrue(!login.isFinishing());
        assertEquals(login.getString(R.string.ns_app_unknown_barcode), ShadowToast.getTextOfLatestToast());
        assertEquals(0, NSGlobal.getInstance().getOaSetInfo().getPort());
    }

    /** Taps the view and returns the address of the web page it opens. */
    private String urlOpenedBy(int id) throws Exception {
        login.findViewById(id).performClick();
        Intent page = NSStartTest.nextStarted(login, 5000);
        assertEquals(NSWebviewActivity.class.getName(), page.getComponent().getClassName());
        return ((NSWebviewBundle) page.getSerializableExtra("windowbundlekey")).url;
    }
}
