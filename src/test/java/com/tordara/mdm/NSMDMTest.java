package com.tordara.mdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvivex.sdk.push.NSSystem;
import com.obvivex.sdk.push.common.NSConstants;
import com.obvivex.sdk.push.tcp.NSTcpEventHandler;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.imsdk.net.impl.code.NStxConstant;
import com.obvivex.tordara.server.NSPlatformHandler;
import com.tordara.mdm.device.MDMAdminReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.BitSet;

/**
 * MDM for an enterprise with the MDM ability: the main screen enrols the device as an administrator
 * with the enterprise's policies; the server's commands come by push (a command to fetch, a location
 * request) and their results go back.
 */
@RunWith(RobolectricTestRunner.class)
public class NSMDMTest {

    private final NSAppDriver app = new NSAppDriver();
    private Application context;
    private NSPlatformHandler server;
    private JSONObject alice;
    private ComponentName admin;
    private DevicePolicyManager dpm;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        NSSystem.onWifi(context);
        NSAppDriver.server();
        NSAppDriver.pointAtServer();
        // a fresh process on a new phone has no configuration and no enrolment yet
        NSMDMGlobal.config_ = null;
        server = NSPlatformHandler.of(NSAppDriver.server());
        server.forgetDevice("alice");
        // the administrator gave the enterprise the MDM ability (alice's login reply says so)
        for (Object o : NSAppDriver.server().seed.getJSONArray("accounts")) {
            if ("alice".equals(((JSONObject) o).getString("loginid"))) alice = (JSONObject) o;
        }
        alice.put("abilitylist", JSON.parseObject("{\"mdmability\":1}"));
        admin = new ComponentName(context, MDMAdminReceiver.class);
        dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    @After
    public void tearDown() {
        alice.remove("abilitylist");
        NSTcpEventHandler.getInstance().sendEmptyMessage(NSConstants.EVENT_CONNECTION_RESET);
        NSMDMManager.getDmInstance().exit();
        app.run(100);
    }

    @Test
    public void enrolTheDeviceAndApplyTheEnterprisePolicies() throws Exception {
        enrol();
        // the enterprise's password rules (seed: length 6, 10 attempts, lock after 300 s)
        assertEquals(6, dpm.getPasswordMinimumLength(admin));
        assertEquals(10, dpm.getMaximumFailedPasswordsForWipe(admin));
        assertEquals(300_000L, dpm.getMaximumTimeToLock(admin));
        assertFalse(dpm.getCameraDisabled(admin));
    }

    @Test
    public void commandsComeByPushAndTheirResultsGoBack() throws Exception {
        enrol();
        // the main screen started push too
        NSSystem.await(app, () -> server.deviceReport("alice").getBooleanValue("registered"));

        // the administrator forbids the camera
        JSONObject restrict = JSONObject.parseObject("{\"uuid\":\"cfg-obvivex-phones\",\"type\":\"config\",\"configs\":"
                + "[{\"type\":\"restrict\",\"uuid\":\"cfg-restrict\",\"camera\":\"0\"}]}");
        String install = server.queueCommand("alice", "InstallProfile", restrict.toJSONString());
        NSSystem.await(app, () -> status(install) == 1);
        assertTrue(dpm.getCameraDisabled(admin));

        // and asks what the device is
        String info = server.queueCommand("alice", "DeviceInformation", null);
        NSSystem.await(app, () -> status(info) == 1);
        assertEquals(server.deviceReport("alice").getString("handsetid"),
                server.deviceReport("alice").getJSONObject("deviceinformation").getString("udid"));

        // and to know where it is
        server.push("alice", "CAS_LOCATION", "", "", null, true);
        NSSystem.await(app, () -> !server.deviceReport("alice").getJSONArray("locations").isEmpty());
        JSONObject where = server.deviceReport("alice").getJSONArray("locations").getJSONObject(0);
        assertEquals("32.048177", where.getString("latitude"));
        assertEquals("118.79065", where.getString("longitude"));
        assertEquals("near the Obvivex office", where.getString("locationdes"));
    }

    @Test
    public void aFailedFixIsReportedAsFailed() throws Exception {
        enrol();
        NSSystem.await(app, () -> server.deviceReport("alice").getBooleanValue("registered"));

        // the location service can't place the device (its server-side failure, 167)
        File setting = File.createTempFile("location", ".json");
        setting.deleteOnExit();
        Files.write(setting.toPath(), "{\"location\":{\"loctype\":167}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("baidu.location.file", setting.getPath());
        try {
            server.push("alice", "CAS_LOCATION", "", "", null, true);
            NSSystem.await(app, () -> !server.deviceReport("alice").getJSONArray("locations").isEmpty());
        } finally {
            System.clearProperty("baidu.location.file");
        }
        JSONObject where = server.deviceReport("alice").getJSONArray("locations").getJSONObject(0);
        assertEquals(-1, where.getIntValue("code"));
        assertNull(where.getString("latitude"));
    }

    @Test
    public void aWpaWifiProfileIsSavedAsAPassphraseNetwork() throws Exception {
        enrol();
        NSSystem.await(app, () -> server.deviceReport("alice").getBooleanValue("registered"));

        // the administrator pushes the office Wi-Fi (WPA/WPA2 with a passphrase) to join
        JSONObject wifi = JSONObject.parseObject("{\"uuid\":\"cfg-obvivex-wifi\",\"type\":\"config\",\"configs\":"
                + "[{\"type\":\"wifi\",\"uuid\":\"cfg-wifi\",\"ssid\":\"Obvivex-Office\",\"authtype\":\"3\","
                + "\"autojoin\":\"1\",\"personpassword\":\"office2024\"}]}");
        String install = server.queueCommand("alice", "InstallProfile", wifi.toJSONString());
        NSSystem.await(app, () -> status(install) == 1);
        WifiConfiguration office = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                .getConfiguredNetworks().get(0);
        assertEquals("\"Obvivex-Office\"", office.SSID);
        assertEquals("\"office2024\"", office.preSharedKey);
        // the passphrase alone, no enterprise (EAP) key management beside it
        BitSet psk = new BitSet();
        psk.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        assertEquals(psk, office.allowedKeyManagement);
    }

    @Test
    public void aWipeLogsTheImConnectionOut() throws Exception {
        app.loginToMain("alice", "alice123");
        NSSystem.await(app, () -> NStxConstant.isLoginSuc && imOnline() == 1);
        // what the wipe command runs once the user's files are gone
        NSServiceProviders.getIMService().bombUserData();
        NSSystem.await(app, () -> imOnline() == 0);
    }

    /** 1 while the IM server holds a connection of alice's, as its GetUserStatus answers. */
    private int imOnline() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + NSAppDriver.server().port() + "/im/status/GetUserStatus").openConnection();
            c.setDoOutput(true);
            long id = alice.getLongValue("imaccount");
            try (OutputStream o = c.getOutputStream()) {
                o.write(("{\"accountid\":" + id + ",\"skey\":\"" + alice.getString("skey") + "\",\"accountids\":[" + id + "]}").getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JSON.parseObject(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("onlinestatus").getIntValue(0);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in; the main screen asks to make the app a device administrator, and the user accepts. */
    private void enrol() throws Exception {
        app.loginToMain("alice", "alice123");
        app.run(500);
        assertFalse(dpm.isAdminActive(admin));
        // the system makes the app an administrator and tells its receiver
        shadowOf(dpm).setActiveAdmin(admin);
        context.sendBroadcast(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin));
        NSSystem.await(app, () -> {
            JSONObject device = server.deviceReport("alice");
            return device != null && device.getBooleanValue("enrolled");
        });
    }

    private int status(String commandUuid) {
        for (Object o : server.deviceReport("alice").getJSONArray("commands")) {
            JSONObject command = (JSONObject) o;
            if (commandUuid.equals(command.getString("commanduuid")) && command.containsKey("commandstatus")) {
                return command.getIntValue("commandstatus");
            }
        }
        return -1;
    }
}
