package com.obvivex.tordara.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.activity.NSWelcomeActivityNew;
import com.obvivex.tordara.activity.login.NSLoginActivity;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.more.activity.NSModifyPwdActivity;
import com.obvivex.tordara.server.NSBasicHandler;
import com.obvivex.tordara.server.NSMoreHandler;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Settings, About and the account pages behind the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class NSMeSettingsTest extends NSMeScreens {

    @org.junit.After
    public void noVpn() {
        NSSDKApplication.qmxcenable = false;
    }

    @Test
    public void aboutOffersTheNewerClientItsQrCodeAndDeveloperOptionsDecodeAQrImage() throws Exception {
        // the company offers the client's download page
        account("alice").put("policies", new com.alibaba.fastjson.JSONObject().fluentPut("clientqrcodeflag", 1));
        openMe();
        tap("About");
        assertTrue(texts().toString(), texts().contains("Check for updates"));
        tap("Check for updates");
        // the server has 2.1.0 for this 1.0 client: its release notes are offered
        assertTrue(dialogTexts().containsAll(Arrays.asList("New version available", "Faster chat loading, favourites search and a new app lock.")));
        tap("Later");
        // the client's download page as a QR code to show a colleague
        tap("Client download QR code");
        assertTrue(texts().contains("Client download"));
        assertEquals("http://127.0.0.1:" + NSAppDriver.server().port() + "/cas/clientdownload",
                readQr(shown(R.id.ns_more_client_barcode_fragment_image)));
        app.top().onBackPressed();

        // five quick taps on the logo turn the developer options on
        android.view.View logo = shown(R.id.ns_more_about_fragment_logo);
        for (int i = 0; i < 5; i++) {
            logo.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        expectToast("Developer options are on");
        tap("Developer options");
        // WebView debugging on, and kept in the app's setting
        shown(R.id.ns_more_develop_debug_toggle).performClick();
        expectToast("WebView debugging is on");
        assertTrue(NSGlobal.getInstance().getOaSetInfo().isWebViewDebug());
        // the picture the decode test reads: a QR code saved in the device's Pictures
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "barcode.png");
        picture.getParentFile().mkdirs();
        BitMatrix matrix = new QRCodeWriter().encode("local://qrconnect?appid=tordara_openapps&app=approval", BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        ImageIO.write(image, "png", picture);
        tap("Decode a QR code image");
        expectToast("local://qrconnect?appid=tordara_openapps&app=approval");
    }

    @Test
    public void feedbackIsSentOnlyWithText() throws Exception {
        int before = NSMoreHandler.of(NSAppDriver.server()).feedbacks().size();
        openMe();
        tap("About");
        tap("Feedback");
        // nothing written yet: Send does nothing
        assertFalse(find(app.top().getWindow().getDecorView(), "Send").isEnabled());
        tap("Send");
        assertTrue(texts().contains("Feedback"));
        EditText text = shown(R.id.ns_more_about_feedback_value);
        text.setText("The calendar shows last week after a restart.");
        tap("Send");
        expectToast("Thank you for your feedback");
        app.run(1500);
        List<com.alibaba.fastjson.JSONObject> feedbacks = NSMoreHandler.of(NSAppDriver.server()).feedbacks();
        assertEquals(before + 1, feedbacks.size());
        assertTrue(feedbacks.get(feedbacks.size() - 1).toJSONString().contains("The calendar shows last week after a restart."));
    }

    @Test
    public void doNotDisturbIsKeptByTheServerAndEnglishReloadsTheApp() throws Exception {
        openMe();
        tap("Settings");
        tap("Notifications");
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Push notifications", "Do not disturb")));
        shown(R.id.ns_more_notice_avoid_toggle).performClick();
        app.run(1500);
        assertEquals("1", account("alice").getJSONObject("pushparams").getString("undisturb"));
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("22:00", "Next day 07:00")));
        app.top().onBackPressed();

        tap("Language");
        tap("English");
        tap("Save");
        assertEquals("en", NSAppPreferences.getInstance().getLanguage("cn"));
        assertEquals("en", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
        // the app starts again from its launcher
        app.runUntil(NSWelcomeActivityNew.class, 5000);
    }

    @Test
    public void leavingNotificationsBeforeTheServerAnswersIsNoCrash() throws Exception {
        openMe();
        tap("Settings");
        // the server is slow with the push settings (its handler busy): the page is left first
        synchronized (NSMoreHandler.of(NSAppDriver.server())) {
            tap("Notifications");
            app.top().onBackPressed();
            app.run(800);
        }
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Notifications", "Language")));
    }

    @Test
    public void theVpnGatewayIsCheckedAndAWrongEnterpriseCodeIsRefusedAndANewServerAddressLogsOut() throws Exception {
        openMe();
        tap("Settings");
        // a build with the enterprise VPN asks for the gateway and signs in there before the server is checked
        NSSDKApplication.qmxcenable = true;
        tap("Server settings");
        tap("Save");
        expectToast("Enter the VPN gateway");
        this.<EditText>shown(R.id.ns_more_setting_vpn_value).setText("127.0.0.1");
        this.<EditText>shown(R.id.ns_more_setting_account_value).setText("alice");
        this.<EditText>shown(R.id.ns_more_setting_pwd_value).setText("vpn-secret");
        tap("Save");
        // the system asks the user to allow a VPN connection: allowed
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult consent = shadowOf(app.top()).getNextStartedActivityForResult();
        shadowOf(app.top()).receiveResult(consent.intent, Activity.RESULT_OK, null);
        // the VPN client's stand-in reaches for the gateway's port 443, where nothing answers here
        expectToast("The VPN gateway cannot be reached");
        assertTrue(texts().contains("Server settings"));
        app.top().onBackPressed();
        NSSDKApplication.qmxcenable = false;

        tap("Server settings");
        EditText ip = shown(R.id.ns_more_setting_ip_value);
        EditText ecid = shown(R.id.ns_more_setting_ec_value);
        assertEquals("127.0.0.1", ip.getText().toString());
        String rightEcid = ecid.getText().toString();
        ecid.setText("nosuch");
        tap("Save");
        expectToast("Unknown enterprise code.");
        assertTrue(texts().contains("Server settings"));

        String session = NSAppPreferences.getInstance().getSessionId();
        ecid.setText(rightEcid);
        ip.setText("localhost");
        tap("Save");
        app.runUntil(NSLoginActivity.class, 10000);
        assertEquals("localhost", NSGlobal.getInstance().getOaSetInfo().getIp());
        assertFalse(NSAppDriver.server().sessions.containsKey(session));
    }

    @Test
    public void theChosenStartPageIsKeptByTheServer() throws Exception {
        openMe();
        tap("Settings");
        assertTrue(texts().contains("Messages"));
        tap("Messages");
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Tabs and start page", "Contacts", "Moments")));
        tap("Contacts");
        app.run(1500);
        assertEquals("contact", account("alice").getString("defaultpage"));
        app.top().onBackPressed();
        assertTrue(texts().toString(), texts().contains("Contacts"));
    }

    @Test
    public void logOutReturnsToLogin() throws Exception {
        openMe();
        String session = NSAppPreferences.getInstance().getSessionId();
        assertTrue(NSAppDriver.server().sessions.containsKey(session));
        tap("Settings");
        tap("Log out");
        tap("Log out");
        app.runUntil(NSLoginActivity.class, 10000);
        assertFalse(NSAppDriver.server().sessions.containsKey(session));
    }

    @Test
    public void theServerChecksTheOldPasswordBeforeChangingIt() throws Exception {
        openMe();
        tap("Settings");
        tap("Account and security");
        tap("Change password");
        app.runUntil(NSModifyPwdActivity.class, 5000);
        EditText old = shown(R.id.ns_more_modifypwd_old_value);
        old.setText("alice999");
        this.<EditText>shown(R.id.ns_more_modifypwd_new_value).setText("alice456");
        this.<EditText>shown(R.id.ns_more_modifypwd_new_confirm_value).setText("alice456");
        tap("Save");
        expectToast("The current password is wrong.");
        assertEquals("alice123", account("alice").getString("password"));

        old.setText("alice123");
        tap("Save");
        app.runUntil(NSLoginActivity.class, 10000);
        assertEquals("alice456", account("alice").getString("password"));
    }

    @Test
    public void aNewPhoneNumberIsBoundWithTheSmsCode() throws Exception {
        // alice's phone is bound, and she may change it
        account("alice").put("bindstatus", 3);
        openMe();
        tap("Settings");
        tap("Account and security");
        tap("13800000001");
        assertTrue(texts().toString(), texts().contains("Bound phone number: 13800000001"));
        tap("Change phone number");
        this.<EditText>shown(R.id.ns_more_bind_new_phone).setText("13900000077");
        tap("Next");
        assertTrue(texts().toString(), texts().contains("A verification code was sent to 13900000077"));
        this.<EditText>shown(R.id.ns_more_bind_code_value).setText(NSBasicHandler.lastCodeSentTo("13900000077"));
        tap("Done");
        expectToast("The phone number is bound");
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Account and security", "13900000077")));
        assertEquals("13900000077", account("alice").getString("telephone"));
    }
}
