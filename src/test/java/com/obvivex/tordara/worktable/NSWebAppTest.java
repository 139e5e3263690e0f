package com.obvivex.tordara.worktable;

import static com.obvivex.tordara.worktable.NSWorktableSteps.callBridge;
import static com.obvivex.tordara.worktable.NSWorktableSteps.find;
import static com.obvivex.tordara.worktable.NSWorktableSteps.lastScript;
import static com.obvivex.tordara.worktable.NSWorktableSteps.openStore;
import static com.obvivex.tordara.worktable.NSWorktableSteps.openWorktable;
import static com.obvivex.tordara.worktable.NSWorktableSteps.row;
import static com.obvivex.tordara.worktable.NSWorktableSteps.tapText;
import static com.obvivex.tordara.worktable.NSWorktableSteps.waitUntil;
import static com.obvivex.tordara.worktable.NSWorktableSteps.webFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.activity.main.NSMainActivity;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.exmobihttp.bridge.setting.NSExmobiGlobal;
import com.obvivex.tordara.exmobihttp.bridge.xml.DomElement;
import com.obvivex.tordara.exmobihttp.bridge.xml.DomParser;
import com.obvivex.tordara.server.NSMoreHandler;
import com.obvivex.tordara.server.NSWorktableHandler;
import com.obvivex.tordara.videorecord.activity.NSRecorderActivity;
import com.obvivex.tordara.worktable.activity.NSWebviewActivity;
import com.obvivex.tordara.worktable.appmanage.NSAppManager;
import com.obvivex.tordara.worktable.fragment.NSWebviewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

/**
 * H5 apps and the native bridge: the functions a page calls (NativeObj.nativeCall, as the WebView's
 * JavaScript interface receives it), the ExMobi gateway, WeChat share and the beacon scan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NSWebAppTest {

    private NSAppDriver app;

    @Before
    public void setUp() throws Exception {
        NSAppDriver.pointAtServer();
        app = new NSAppDriver();
    }

    /** The Leave Request app opened from its desk cell, once fetched. */
    private NSWebviewFragment openLeaveApp() {
        NSMainActivity main = openWorktable(app);
        waitUntil(app, 15000, () -> new File(NSAppManager.getInstance().getLocalH5AppPath() + "h5.leave/index.html").exists());
        app.run(500);
        tapText(main, "Leave Request");
        return webFragment(app.runUntil(NSWebviewActivity.class, 10000));
    }

    /** An app from the store: its row's button downloads it, then opens it. */
    private NSWebviewFragment openStoreApp(String name, String appId) {
        NSMainActivity main = openStore(app);
        row(main, name).findViewById(R.id.btn_item_listview_appoperate).performClick();
        waitUntil(app, 15000, () -> NSAppManager.getInstance().isLocal(appId));
        app.run(300);
        row(main, name).findViewById(R.id.btn_item_listview_appoperate).performClick();
        return webFragment(app.runUntil(NSWebviewActivity.class, 10000));
    }

    private String awaitScript(String start, long millis, NSWebviewFragment page) {
        waitUntil(app, millis, () -> lastScript(page).startsWith(start));
        return lastScript(page);
    }

    @Test
    public void pageUsesUserInfoDiskCacheToastAndFavourites() throws Exception {
        NSWebviewFragment page = openLeaveApp();
        String js = callBridge(app, page, "config_getUserInfo", 1, "{}");
        assertTrue(js, js.startsWith("Bridge.callJS(1, 0,") && js.contains("\"loginId\":\"alice\""));
        // the page is not given her password
        assertTrue(js, js.contains("\"password\":\"\""));
        // her department, as the organisation has it
        assertTrue(js, js.contains("\"departments\":[{\"id\":\"d-sales\",\"name\":\"Sales\",\"type\":0}]"));
        // a draft kept on the device and read back by the page
        callBridge(app, page, "diskcache_setItem", 2, "{\"key\":\"leave.draft\",\"value\":\"{\\\"days\\\":\\\"2\\\"}\"}");
        js = callBridge(app, page, "diskcache_getItem", 3, "{\"key\":\"leave.draft\"}");
        assertTrue(js, js.startsWith("Bridge.callJS(3, 0,") && js.contains("\"days\":\"2\""));
        callBridge(app, page, "ui_toast", 4, "{\"content\":\"Draft saved\",\"duration\":0}");
        assertEquals("Draft saved", ShadowToast.getTextOfLatestToast());
        // favouriting the page: collection.set on the server
        String fav = "{\"collectionTime\":1700000000000,\"fromUserName\":\"Alice\",\"title\":\"Leave rules\","
                + "\"link\":\"https://example.com/leave\",\"linkImage\":\"https://example.com/leave.png\"}";
        callBridge(app, page, "more_addNewsCollection", 5, fav);
        js = awaitScript("Bridge.callJS(5,", 5000, page);
        assertTrue(js, js.startsWith("Bridge.callJS(5, 0,") && js.contains("addNewsCollection:ok"));
        List<com.alibaba.fastjson.JSONObject> saved = NSMoreHandler.of(NSAppDriver.server()).collections("alice");
        assertTrue(saved.toString(), saved.toString().contains("Leave rules"));
        // a favourite without a link is refused by the app before it reaches the server
        js = callBridge(app, page, "more_addNewsCollection", 6, fav.replace("https://example.com/leave\"", "\""));
        assertTrue(js, js.startsWith("Bridge.callJS(6, 1,"));
    }

    @Test
    public void aPageALinkLedToOutsideTheAppDoesNotReachTheNativeFunctions() throws Exception {
        NSWebviewFragment page = openLeaveApp();
        shadowOf(page.nsWorktableWebview).getWebViewClient().shouldOverrideUrlLoading(page.nsWorktableWebview, "https://example.com/news");
        String js = callBridge(app, page, "config_getUserInfo", 7, "{}");
        assertTrue(js, js.startsWith("Bridge.callJS(7, 1,") && !js.contains("alice"));
    }

    @Test
    public void exmobiAppTalksToTheGateway() throws Exception {
        NSWebviewFragment page = openStoreApp("CRM Gateway", "exmobi.crm");
        String server = "127.0.0.1:" + NSAppDriver.server().port();
        String ajax = "{\"appId\":\"exmobi.crm\",\"method\":\"GET\",\"url\":\"http://" + server + "/h5web/exmobi.crm/customers.json\"}";
        // a request before the client is set up and initialised is not sent (no request id)
        callBridge(app, page, "exmobiHttp_ajax", 20, ajax);
        String js = awaitScript("Bridge.callJS(20,", 10000, page);
        assertTrue(js, js.contains("\"id\":\"\""));
        callBridge(app, page, "exmobiHttp_setConfigInfo", 21, "{\"ip\":\"127.0.0.1\",\"port\":" + NSAppDriver.server().port()
                + ",\"isSsl\":false,\"userName\":\"crm\",\"ec\":\"obvivex\"}");
        js = awaitScript("Bridge.callJS(21,", 5000, page);
        assertTrue(js, js.contains("setConfigInfo:ok"));
        callBridge(app, page, "exmobiHttp_init", 22, "{\"isBlock\":false}");
        js = awaitScript("Bridge.callJS(22, 0,", 10000, page);
        assertTrue(js, js.contains("init:ok"));
        NSWorktableHandler gateway = NSWorktableHandler.of(NSAppDriver.server());
        assertNotNull(gateway.gatewaySession(NSExmobiGlobal.getClientID()));
        // the page's request goes through the gateway to its target
        callBridge(app, page, "exmobiHttp_ajax", 23, ajax);
        js = awaitScript("Bridge.callJS(23, 0,", 10000, page);
        assertTrue(js, js.contains("Harbour Logistics"));
        assertTrue(gateway.gatewaySession(NSExmobiGlobal.getClientID()).contains("exmobi.crm"));
        callBridge(app, page, "exmobiHttp_exitClient", 24, "{}");
        awaitScript("Bridge.callJS(24,", 10000, page);
        waitUntil(app, 5000, () -> gateway.gatewaySession(NSExmobiGlobal.getClientID()) == null);
        assertNull(gateway.gatewaySession(NSExmobiGlobal.getClientID()));
    }

    @Test
    public void aPageRequestThatCannotConnectFailsWithTheConnectFailStatus() throws Exception {
        NSWebviewFragment page = openLeaveApp();
        int closed;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        callBridge(app, page, "http_ajax", 25, "{\"url\":\"http://127.0.0.1:" + closed + "/leave.json\",\"method\":\"GET\"}");
        String js = awaitScript("Bridge.callJS(25, 1,", 10000, page);
        assertTrue(js, js.contains("\"status\":7001"));
    }

    @Test
    public void aGatewayXmlNodeWrittenOutReadsBackTheSame() {
        DomElement node = DomParser.parseXmlText("<client name=\"A &amp; B &quot;Ltd&quot;\">1 &lt; 2</client>");
        DomElement again = DomParser.parseXmlText(node.toXml());
        assertEquals("A & B \"Ltd\"", again.getAttribute("name"));
        assertEquals("1 < 2", again.getText());
    }

    @Test
    public void pageSharesANewsLinkToWeChat() throws Exception {
        // WeChat is on the phone
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        NSWebviewFragment page = openStoreApp("Expenses", "h5.expense");
        callBridge(app, page, "weixin_shareNews", 30, "{\"type\":\"session\",\"title\":\"Expense rules\","
                + "\"description\":\"How to claim travel and meals\",\"url\":\"https://example.com/expense-rules\"}");
        // the share goes by the WeChat entry activity (followed by hand: WeChat itself is not here to start)
        Intent entry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.obvivex.appnestpro.wxapi.WXEntryActivity", entry.getComponent().getClassName());
        // (WeChat's own activity and the SDK's send are past here: Robolectric cannot load the
        // WeChat SDK's classes, their bytecode lacks the stack map frames its class loader needs)
        com.obvivex.tordara.base.bean.NSShareBundleInfo share =
                (com.obvivex.tordara.base.bean.NSShareBundleInfo) entry.getSerializableExtra("windowbundlekey");
        assertEquals("weixin_share_news", share.getFunctionId());
        assertEquals(30, share.getCallbackId());
        assertTrue(share.getJsonParamValue().contains("Expense rules"));
    }

    @Test
    public void pageScansNearbyBeacons() throws Exception {
        NSWebviewFragment page = openLeaveApp();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        String js = callBridge(app, page, "seekcyBeacon_init", 40, "{\"scanTimerInterval\":1000,\"cacheTime\":5000}");
        assertTrue(js, js.startsWith("Bridge.callJS(40, 0,"));
        callBridge(app, page, "seekcyBeacon_startScan", 41, "{}");
        app.run(300);
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        // an office beacon (iBeacon advertisement) is heard
        BluetoothDevice device = adapter.getRemoteDevice("C0:FF:EE:00:00:01");
        byte[] record = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        for (int i = 9; i < 25; i++) record[i] = (byte) (0xE2 + i);
        record[25] = 0x00; record[26] = 0x01; record[27] = 0x00; record[28] = 0x02; record[29] = (byte) 0xC5;
        shadowOf(adapter).getLeScanCallbacks().iterator().next().onLeScan(device, -60, record);
        waitUntil(app, 8000, () -> lastScript(page).contains("C0:FF:EE:00:00:01"));
        js = lastScript(page);
        assertTrue(js, js.contains("C0:FF:EE:00:00:01"));
        callBridge(app, page, "seekcyBeacon_stopScan", 42, "{}");
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void pageRecordsAMiniVideoWithTheFrontCamerasProfile() throws Exception {
        // the phone's back camera records 1080p at 60 frames a second, its front camera at 30
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        ShadowCamcorderProfile.addProfile(0, 5, ShadowCamcorderProfile.createProfile(15, 5, MediaRecorder.OutputFormat.MPEG_4,
                MediaRecorder.VideoEncoder.H264, 16000000, 60, 1920, 1080, MediaRecorder.AudioEncoder.AAC, 128000, 48000, 2));
        ShadowCamcorderProfile.addProfile(1, 5, ShadowCamcorderProfile.createProfile(15, 5, MediaRecorder.OutputFormat.MPEG_4,
                MediaRecorder.VideoEncoder.H264, 8000000, 30, 1920, 1080, MediaRecorder.AudioEncoder.AAC, 128000, 48000, 2));
        NSWebviewFragment page = openLeaveApp();
        // the page's mini video records with the front camera
        callBridge(app, page, "photo_miniVideo", 43, "{\"maxTime\":10}");
        app.runUntil(NSRecorderActivity.class, 5000).findViewById(R.id.ns_videorecord_btn_record).performClick();
        ShadowMediaRecorder camcorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(app.top(), "recorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, camcorder.getState());
        assertEquals(30, camcorder.getVideoFrameRate());
    }
}
