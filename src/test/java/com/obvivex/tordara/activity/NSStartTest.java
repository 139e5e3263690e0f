package com.obvivex.tordara.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvivex.sdk.push.NSSystem;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.R;
import com.obvivex.tordara.activity.login.NSLoginActivity;
import com.obvivex.tordara.activity.main.NSMainActivity;
import com.obvivex.tordara.base.bean.NSWebviewBundle;
import com.obvivex.tordara.base.bridge.NSSDKBridge;
import com.obvivex.tordara.base.bean.NSLoadingImgInfo;
import com.obvivex.tordara.base.bean.NSAdImgInfo;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.view.bottombar.NSBottomBar;
import com.obvivex.tordara.base.view.bottombar.NSBottomBarTab;
import com.obvivex.tordara.fragment.main.NSMainFragment;
import com.obvivex.tordara.h5start.activity.NSH5StartWelcomActivity;
import com.obvivex.tordara.server.NSFileStore;
import com.obvivex.tordara.worktable.activity.NSWebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * The start: launcher, privacy policy, login, then the main screen with the account's tabs; the
 * second start with the stored session and the server's answers to it; the start from an H5 link.
 */
@RunWith(RobolectricTestRunner.class)
public class NSStartTest {

    private final NSAppDriver app = new NSAppDriver();

    @Before
    public void setUp() throws Exception {
        NSAppDriver.pointAtServer();
    }

    @After
    public void tearDown() {
        // a start from an H5 link marks its process; the next test is a new process
        NSGlobal.h5start = false;
    }

    @Test
    public void passwordLoginShowsTheTabsOfTheModuleList() {
        NSMainActivity main = app.loginToMain("alice", "alice123");
        assertTrue(NSAppDriver.texts(main).containsAll(Arrays.asList("Messages", "Contacts", "Me")));

        // tapping a tab shows that module's page in place of the first one
        NSBottomBar bar = main.findViewById(R.id.ns_main_bottomBar);
        for (NSBottomBarTab tab : bar.getBottomBarTab()) {
            if ("contact".equals(tab.getType())) tab.performClick();
        }
        app.run(500);
        List<String> shown = new ArrayList<>();
        for (Fragment page : mainFragment(main).getChildFragmentManager().getFragments()) {
            if (!page.isHidden()) shown.add(page.getClass().getSimpleName());
        }
        assertEquals(1, shown.size());
        assertTrue(shown.toString(), shown.get(0).contains("Contact"));
    }

    @Test
    public void disagreeingToThePrivacyPolicyClosesTheApp() {
        Activity welcome = app.launch();
        app.run(300);
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        policy.findViewById(R.id.disagree).performClick();
        assertNull(app.run(1000));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void thePrivacyPolicyLinkOpensTheBundledPolicy() throws Exception {
        Activity welcome = app.launch();
        app.run(300);
        Dialog policy = ShadowDialog.getLatestDialog();
        TextView text = policy.findViewById(R.id.policy_text);
        Spanned shown = (Spanned) text.getText();
        // as LinkMovementMethod does for a tap: the first clickable span under the finger
        int link = shown.toString().indexOf("Privacy Policy");
        shown.getSpans(link, link, ClickableSpan.class)[0].onClick(text);
        Intent page = nextStarted(welcome, 5000);
        assertNotNull(page.getComponent());
        assertEquals(NSWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/policy.html", ((NSWebviewBundle) page.getSerializableExtra("windowbundlekey")).url);
    }

    @Test
    public void storedSessionStartsOnMainBehindTheSplashImage() throws Exception {
        // the server's splash image with its link; the first main screen downloads it
        String link = NSConstants.getBaseUrl() + "/cas/register";
        NSFileStore.of(NSAppDriver.server()).put("splash-1", "splash.png", png());
        JSONObject image = new JSONObject();
        image.put("imgid", "splash-1");
        image.put("imgcode", "splash-1");
        image.put("type", 1);
        image.put("imgUrl", link);
        JSONArray images = new JSONArray();
        images.add(image);
        NSAppDriver.server().seed.put("loadingimg", images);
        try {
            app.loginToMain("alice", "alice123");
            long end = System.currentTimeMillis() + 15000;
            while (!splashStored() && System.currentTimeMillis() < end) app.run(200);
            assertTrue(splashStored());
            String session = NSAppPreferences.getInstance().getSessionId();
            close(app);

            // the second start shows the image, asks getloginpolicies with the stored session and opens main
            NSAppDriver second = new NSAppDriver();
            Activity welcome = second.launch();
            // the downloaded image (48x80), not the placeholder
            Bitmap splash = ((BitmapDrawable) welcome.findViewById(R.id.ns_welcome_container).getBackground()).getBitmap();
            assertEquals(48, splash.getWidth());
            assertEquals(80, splash.getHeight());
            welcome.findViewById(R.id.ns_welcome_container).performClick();
            Intent next = nextStarted(welcome, 20000);
            assertEquals(NSMainActivity.class.getName(), next.getComponent().getClassName());
            NSMainActivity main = (NSMainActivity) second.start(next);
            assertEquals(session, NSAppPreferences.getInstance().getSessionId());
            assertTrue(NSAppDriver.texts(main).contains("Contacts"));
            // the tapped image's link opens once main is up
            next = nextStarted(main, 10000);
            assertEquals(NSWebviewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(link, ((NSWebviewBundle) next.getSerializableExtra("windowbundlekey")).url);
        } finally {
            NSAppDriver.server().seed.put("loadingimg", new JSONArray());
        }
    }

    @Test
    public void theServersAdvertShowsOnMainAndOpensItsLink() throws Exception {
        String link = NSConstants.getBaseUrl() + "/cas/register";
        NSFileStore.of(NSAppDriver.server()).put("ad-1", "ad.png", png());
        JSONObject ad = new JSONObject();
        ad.put("imgid", "ad-1");
        ad.put("imgcode", "ad-1");
        ad.put("starttime", System.currentTimeMillis() - 3600000);
        ad.put("endtime", System.currentTimeMillis() + 3600000);
        ad.put("imgurl", link);
        JSONArray ads = new JSONArray();
        ads.add(ad);
        NSAppDriver.server().seed.put("adimg", ads);
        // the phone's clock shows today (the advert shows once a day)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        try {
            NSMainActivity main = app.loginToMain("alice", "alice123");
            // the main screen downloads the advert, then shows it over itself
            long end = System.currentTimeMillis() + 15000;
            Dialog shown = null;
            while (shown == null && System.currentTimeMillis() < end) {
                app.run(200);
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing() && dialog.findViewById(R.id.ad_image_view) != null) shown = dialog;
                }
            }
            assertNotNull(shown);
            shown.findViewById(R.id.ad_image_view).performClick();
            Intent next = nextStarted(main, 5000);
            assertEquals(NSWebviewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(link, ((NSWebviewBundle) next.getSerializableExtra("windowbundlekey")).url);
            assertFalse(shown.isShowing());
        } finally {
            NSAppDriver.server().seed.put("adimg", new JSONArray());
        }
    }

    @Test
    public void anAdvertGivenANewPictureIsDownloadedAgain() throws Exception {
        NSFileStore files = NSFileStore.of(NSAppDriver.server());
        files.put("ad-1", "ad.png", png());
        JSONObject ad = new JSONObject();
        ad.put("imgid", "ad-1");
        ad.put("imgcode", "ad-1");
        ad.put("starttime", System.currentTimeMillis() - 3600000);
        ad.put("endtime", System.currentTimeMillis() + 3600000);
        ad.put("imgurl", NSConstants.getBaseUrl() + "/cas/register");
        JSONArray ads = new JSONArray();
        ads.add(ad);
        NSAppDriver.server().seed.put("adimg", ads);
        try {
            app.loginToMain("alice", "alice123");
            long end = System.currentTimeMillis() + 15000;
            while (!adStored("ad-1") && System.currentTimeMillis() < end) app.run(200);
            assertTrue(adStored("ad-1"));
            close(app);

            // the server keeps the advert but gives it a new picture
            files.put("ad-2", "ad.png", png());
            ad.put("imgcode", "ad-2");
            NSAppDriver second = new NSAppDriver();
            second.launch();
            second.runUntil(NSMainActivity.class, 20000);
            end = System.currentTimeMillis() + 15000;
            while (!adStored("ad-2") && System.currentTimeMillis() < end) second.run(200);
            assertTrue(adStored("ad-2"));
        } finally {
            NSAppDriver.server().seed.put("adimg", new JSONArray());
        }
    }

    @Test
    public void storedSessionStartsOfflineOnTheStoredTabsAndAWipeEndsIt() throws Exception {
        app.loginToMain("alice", "alice123");
        close(app);

        // no server: main with the module list kept from the last login
        int port = NSGlobal.getInstance().getOaSetInfo().getPort();
        NSGlobal.getInstance().getOaSetInfo().setPort(closedPort());
        NSAppDriver offline = new NSAppDriver();
        offline.launch();
        NSMainActivity main = offline.runUntil(NSMainActivity.class, 20000);
        assertTrue(NSAppDriver.texts(main).containsAll(Arrays.asList("Messages", "Contacts", "Me")));
        close(offline);
        NSGlobal.getInstance().getOaSetInfo().setPort(port);

        // the administrator wiped the device: its data and session go, and the login page opens
        File userData = NSUserFileAccessor.getUserDataPath();
        assertTrue(Arrays.toString(userData.list()), userData.list().length > 0);
        SharedPreferences imConfig = RuntimeEnvironment.getApplication().getSharedPreferences("systemconfig.ini_"
                + NSAppPreferences.getInstance().getImAccount() + "_" + NSAppPreferences.getInstance().getEcid(), 0);
        imConfig.edit().putLong("LASTCLICKTIME", 1).commit();
        JSONObject alice = account("alice");
        alice.put("wipe", true);
        try {
            NSAppDriver wiped = new NSAppDriver();
            wiped.launch();
            wiped.runUntil(NSLoginActivity.class, 20000);
            // the wipe runs on its own thread and clears the IM settings too
            NSSystem.await(wiped, () -> imConfig.getAll().isEmpty());
            assertTrue(NSAppPreferences.getInstance().getSessionId() == null
                    || NSAppPreferences.getInstance().getSessionId().isEmpty());
            assertTrue(!userData.exists() || userData.list().length == 0);
        } finally {
            alice.remove("wipe");
        }
    }

    @Test
    public void manualLoginPolicyStartsOnTheLoginPage() {
        // bob's policy autologin 1: a stored session still asks for the password
        app.loginToMain("bob", "bob123");
        close(app);
        NSAppDriver second = new NSAppDriver();
        second.launch();
        NSLoginActivity login = second.runUntil(NSLoginActivity.class, 20000);
        assertEquals("bob", ((EditText) login.findViewById(R.id.ns_login_et_account)).getText().toString());
    }

    @Test
    public void h5LinkStartLogsInAsItsUser() {
        String param = Base64.encodeToString("{\"userinfo\":{\"UserId\":\"zhao\"}}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tordara://h5start/portal?token=t-1&param=" + Uri.encode(param)));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertNotNull(target);
        assertEquals(NSH5StartWelcomActivity.class.getName(), target.activityInfo.name);
        link.setClassName(target.activityInfo.packageName, target.activityInfo.name);

        app.start(link);
        NSMainActivity main = app.runUntil(NSMainActivity.class, 30000, true);
        // zhao's own module list (on the tabs: his first page, the worktable, may show a Contacts app)
        List<String> texts = NSAppDriver.texts(main.findViewById(R.id.ns_main_bottomBar));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Messages", "Worktable", "Me")));
        assertFalse(texts.toString(), texts.contains("Contacts"));
        assertEquals("zhao", NSAppPreferences.getInstance().getLoginId());
    }

    /** The user leaves the app: every screen closes, so the next launch is a second start. */
    static void close(NSAppDriver app) {
        for (ActivityController<? extends Activity> c : app.controllers) {
            if (!c.get().isDestroyed()) c.close();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity opens, the looper running meanwhile; not started. */
    static Intent nextStarted(Activity from, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        throw new AssertionError("no screen opened from " + from);
    }

    private static NSMainFragment mainFragment(NSMainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof NSMainFragment) return (NSMainFragment) f;
        }
        throw new AssertionError("no main page");
    }

    private static boolean splashStored() {
        List<NSLoadingImgInfo> stored = NSSDKBridge.getInstance().getLoadingImgInfoList(RuntimeEnvironment.getApplication());
        return stored != null && stored.size() == 1 && stored.get(0).getDownStatus() == 1;
    }

    /** The one advert kept on the phone has the code and its picture is on disk. */
    private static boolean adStored(String code) {
        List<NSAdImgInfo> stored = NSSDKBridge.getInstance().getAdImgInfoList(RuntimeEnvironment.getApplication());
        return stored != null && stored.size() == 1 && code.equals(stored.get(0).getImgCode())
                && stored.get(0).getDownloadStatus() == 1 && new File(stored.get(0).getLocalPath()).exists();
    }

    private static JSONObject account(String loginId) throws Exception {
        for (Object o : NSAppDriver.server().seed.getJSONArray("accounts")) {
            if (loginId.equals(((JSONObject) o).getString("loginid"))) return (JSONObject) o;
        }
        throw new AssertionError("no account " + loginId);
    }

    private static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static byte[] png() throws Exception {
        BufferedImage image = new BufferedImage(48, 80, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) for (int y = 0; y < 80; y++) image.setRGB(x, y, 0x1890FF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
