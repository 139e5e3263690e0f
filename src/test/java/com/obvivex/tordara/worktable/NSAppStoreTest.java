package com.obvivex.tordara.worktable;

import static com.obvivex.tordara.worktable.NSWorktableSteps.find;
import static com.obvivex.tordara.worktable.NSWorktableSteps.openStore;
import static com.obvivex.tordara.worktable.NSWorktableSteps.row;
import static com.obvivex.tordara.worktable.NSWorktableSteps.tapText;
import static com.obvivex.tordara.worktable.NSWorktableSteps.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.activity.main.NSMainActivity;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.download.NSDownloadItemInfo;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.server.NSWorktableHandler;
import com.obvivex.tordara.worktable.activity.NSWebviewActivity;
import com.obvivex.tordara.worktable.appmanage.NSAppManager;
import com.obvivex.tordara.worktable.appmanage.NSDownloadManagerFragment;
import com.obvivex.tordara.worktable.appmanage.NSWorktableAppDetailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Okio;

/** The app store as alice uses it: its tabs and categories, search, an app's detail, updates and downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NSAppStoreTest {

    private NSAppDriver app;

    @Before
    public void setUp() throws Exception {
        NSAppDriver.pointAtServer();
        app = new NSAppDriver();
    }

    private Button detailButton(NSMainActivity main) {
        NSWorktableAppDetailFragment detail = find(main.getSupportFragmentManager(), NSWorktableAppDetailFragment.class);
        return detail.getView().findViewById(R.id.btn_item_listview_appoperate);
    }

    private android.view.ViewGroup screenshots(NSMainActivity main) {
        NSWorktableAppDetailFragment detail = find(main.getSupportFragmentManager(), NSWorktableAppDetailFragment.class);
        return detail.getView().findViewById(R.id.line_appImage_show);
    }

    @Test
    public void storeTabsShowInstalledAppsCategoriesAndUpdates() throws Exception {
        NSMainActivity main = openStore(app);
        waitUntil(app, 15000, () -> NSAppManager.getInstance().isLocal("h5.leave"));
        // the installed tab: the desk app fetched by itself, not the store's other apps
        main.findViewById(R.id.line_dingdan_b).performClick();
        app.run(300);
        List<String> texts = NSAppDriver.texts(main);
        assertTrue(texts.toString(), texts.contains("Leave Request") && !texts.contains("Expenses"));
        // the categories tab, then one category's apps
        main.findViewById(R.id.line_dingdan_c).performClick();
        waitUntil(app, 5000, () -> NSAppDriver.texts(main).contains("Tools"));
        tapText(main, "Tools");
        waitUntil(app, 5000, () -> NSAppDriver.texts(main).contains("CRM Gateway"));
        texts = NSAppDriver.texts(main);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Intranet", "Notes")) && !texts.contains("Expenses"));
        main.onBackPressed();
        app.run(500);
        main.onBackPressed();
        app.run(500);
        // the company publishes a new version: the store opened again lists it under updates
        NSWorktableHandler.of(NSAppDriver.server()).release("h5.leave", "1.3", "Sick leave added.");
        find(main.getSupportFragmentManager(), NSWorktableFragment.class).nsTitleBar.rightImage1.performClick();
        waitUntil(app, 10000, () -> NSAppDriver.texts(main).contains("Expenses"));
        main.findViewById(R.id.line_dingdan_d).performClick();
        app.run(300);
        texts = NSAppDriver.texts(main);
        assertTrue(texts.toString(), texts.contains("Leave Request") && !texts.contains("Expenses"));
        // its detail offers the update, which fetches and installs the new version
        tapText(main, "Leave Request");
        waitUntil(app, 5000, () -> "Update".equals(detailButton(main).getText().toString()));
        assertEquals("Update", detailButton(main).getText().toString());
        detailButton(main).performClick();
        waitUntil(app, 15000, () -> "Open".equals(detailButton(main).getText().toString()));
        assertEquals("1.3", NSAppManager.getInstance().getLocalAppById("h5.leave").appversion);
        assertEquals("Open", detailButton(main).getText().toString());
    }

    @Test
    public void anUpdateWhosePackageFailsToUnpackKeepsTheInstalledApp() throws Exception {
        NSMainActivity main = openStore(app);
        waitUntil(app, 15000, () -> NSAppManager.getInstance().isLocal("h5.leave"));
        String version = NSAppManager.getInstance().getLocalAppById("h5.leave").appversion;
        java.nio.file.Path page = java.nio.file.Paths.get(NSAppManager.getInstance().getLocalH5AppPath(), "h5.leave", "index.html");
        byte[] installed = java.nio.file.Files.readAllBytes(page);
        main.onBackPressed();
        app.run(500);
        NSWorktableHandler.of(NSAppDriver.server()).release("h5.leave", "1.4", "Sick leave added.");
        // the new package comes cut short
        OkHttpClient client = NSAppDriver.intercept(chain -> {
            Response response = chain.proceed(chain.request());
            if (!chain.request().url().toString().contains("fileid=pkg-h5.leave-1.4")) return response;
            byte[] cut = Arrays.copyOf(response.body().bytes(), 100);
            return response.newBuilder().body(ResponseBody.create(response.body().contentType(), cut)).build();
        });
        try {
            find(main.getSupportFragmentManager(), NSWorktableFragment.class).nsTitleBar.rightImage1.performClick();
            waitUntil(app, 10000, () -> NSAppDriver.texts(main).contains("Expenses"));
            main.findViewById(R.id.line_dingdan_d).performClick();
            app.run(300);
            tapText(main, "Leave Request");
            waitUntil(app, 5000, () -> "Update".equals(detailButton(main).getText().toString()));
            detailButton(main).performClick();
            waitUntil(app, 15000, () -> state("h5.leave") == null);
            app.run(500);
            // the app as it was stays installed, with its files
            assertEquals(version, NSAppManager.getInstance().getLocalAppById("h5.leave").appversion);
            assertTrue(Arrays.equals(installed, java.nio.file.Files.readAllBytes(page)));
        } finally {
            NSAppDriver.setClient(client);
            NSWorktableHandler.of(NSAppDriver.server()).release("h5.leave", version, "Half-day leave added.");
        }
    }

    @Test
    public void searchFindsAppsByNameAndWithinACategory() {
        NSMainActivity main = openStore(app);
        main.findViewById(R.id.ns_worktable_edit_search).performClick();
        app.run(800);
        EditText search = main.findViewById(R.id.et_search);
        search.setText("exp");
        waitUntil(app, 5000, () -> NSAppDriver.texts(main).contains("Expenses"));
        assertTrue(NSAppDriver.texts(main).contains("Expenses"));
        // nothing matches; an emptied field clears the list
        search.setText("zzz");
        app.run(1200);
        assertFalse(NSAppDriver.texts(main).contains("Expenses"));
        search.setText("exp");
        waitUntil(app, 5000, () -> NSAppDriver.texts(main).contains("Expenses"));
        search.setText("");
        app.run(1200);
        assertFalse(NSAppDriver.texts(main).contains("Expenses"));
        main.onBackPressed();
        app.run(500);
        // the search of a category's page looks only in that category
        main.findViewById(R.id.line_dingdan_c).performClick();
        waitUntil(app, 5000, () -> NSAppDriver.texts(main).contains("Tools"));
        tapText(main, "Tools");
        waitUntil(app, 5000, () -> NSAppDriver.texts(main).contains("CRM Gateway"));
        find(main.getSupportFragmentManager(), com.obvivex.tordara.worktable.appmanage.NSWorktableAppCategoryFragment.class)
                .getView().findViewById(R.id.ns_worktable_edit_search).performClick();
        app.run(800);
        search = find(main.getSupportFragmentManager(), com.obvivex.tordara.worktable.appmanage.NSWorktableAppSearchFragment.class)
                .getView().findViewById(R.id.et_search);
        search.setText("e");
        waitUntil(app, 5000, () -> NSAppDriver.texts(main).contains("CRM Gateway"));
        List<String> texts = NSAppDriver.texts(main);
        assertTrue(texts.toString(), texts.contains("Notes") && !texts.contains("Expenses") && !texts.contains("Leave Request"));
    }

    @Test
    public void anAnswerForAClearedSearchIsNotShown() throws Exception {
        NSMainActivity main = openStore(app);
        // a slow network: the search's answer waits until the test lets it through
        CountDownLatch slow = new CountDownLatch(1);
        OkHttpClient client = NSAppDriver.intercept(chain -> {
            if ("tordara.client.app.getapplistforkeyword".equals(chain.request().header("Tordara_Method"))) {
                try {
                    slow.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            return chain.proceed(chain.request());
        });
        try {
            main.findViewById(R.id.ns_worktable_edit_search).performClick();
            app.run(800);
            EditText search = main.findViewById(R.id.et_search);
            search.setText("exp");
            app.run(800);
            // the field is cleared before the answer for "exp" comes
            search.setText("");
            slow.countDown();
            app.run(1500);
            assertFalse(NSAppDriver.texts(main).contains("Expenses"));
        } finally {
            slow.countDown();
            NSAppDriver.setClient(client);
        }
    }

    @Test
    public void detailDownloadsInstallsAndOpensAnApp() throws Exception {
        NSMainActivity main = openStore(app);
        tapText(main, "Expenses");
        // the page's details have come once its screenshot shows ("Download" is the button's first label)
        waitUntil(app, 5000, () -> screenshots(main).getChildCount() > 0);
        assertEquals("Download", detailButton(main).getText().toString());
        List<String> texts = NSAppDriver.texts(main);
        assertTrue(texts.toString(), texts.contains("Claim travel and meal expenses."));
        detailButton(main).performClick();
        waitUntil(app, 15000, () -> NSAppManager.getInstance().isLocal("h5.expense"));
        assertTrue(NSAppManager.getInstance().isLocal("h5.expense"));
        app.run(300);
        // once installed, the same page offers to open it
        assertEquals("Open", detailButton(main).getText().toString());
        // the device tells the server what it holds, which counts the install
        waitUntil(app, 5000, () -> NSWorktableHandler.of(server()).installedBy("h5.expense").contains("alice"));
        assertTrue(NSWorktableHandler.of(NSAppDriver.server()).installedBy("h5.expense").contains("alice"));
        // the detail opened again offers to open it
        main.onBackPressed();
        app.run(500);
        tapText(main, "Expenses");
        waitUntil(app, 5000, () -> "Open".equals(detailButton(main).getText().toString()));
        assertEquals("Open", detailButton(main).getText().toString());
        detailButton(main).performClick();
        NSWebviewActivity web = app.runUntil(NSWebviewActivity.class, 10000);
        String url = NSWorktableSteps.webFragment(web).nsWorktableWebview.getUrl();
        assertTrue(url, url.startsWith("file:") && url.endsWith("h5.expense/index.html"));
    }

    @Test
    public void aWebAppIsAddedFromItsDetailWhoseDetailsDidNotCome() throws Exception {
        NSMainActivity main = openStore(app);
        // the network drops the detail request
        OkHttpClient client = NSAppDriver.intercept(chain -> {
            if ("tordara.client.app.getappdetail".equals(chain.request().header("Tordara_Method"))) throw new IOException("offline");
            return chain.proceed(chain.request());
        });
        try {
            tapText(main, "Intranet");
            app.run(1000);
            detailButton(main).performClick();
            app.run(300);
            assertTrue(NSAppManager.getInstance().isLocal("web.intranet"));
            assertEquals("Open", detailButton(main).getText().toString());
        } finally {
            NSAppDriver.setClient(client);
        }
    }

    private static com.obvivex.tordara.server.NSReplacementServer server() {
        try {
            return NSAppDriver.server();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A slow network for app packages: the first bytes come, then the rest waits until the test
     * lets it through (or the call is cancelled).
     */
    static class SlowPackages implements okhttp3.Interceptor {
        volatile boolean open;

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            if (open || !chain.request().url().toString().contains("fileid=pkg-")) return response;
            final InputStream in = response.body().byteStream();
            final okhttp3.Call call = chain.call();
            InputStream slow = new InputStream() {
                int read;

                @Override
                public int read() throws IOException {
                    byte[] one = new byte[1];
                    return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    while (read >= 64 && !open) {
                        if (call.isCanceled()) throw new IOException("Canceled");
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            throw new IOException(e);
                        }
                    }
                    int n = in.read(b, off, open ? len : Math.min(len, 64 - read));
                    if (n > 0) read += n;
                    return n;
                }
            };
            ResponseBody body = ResponseBody.create(response.body().contentType(), response.body().contentLength(),
                    Okio.buffer(Okio.source(slow)));
            return response.newBuilder().body(body).build();
        }
    }

    @Test
    public void downloadManagerListsAndStopsADownload() throws Exception {
        NSMainActivity main = openStore(app);
        SlowPackages network = new SlowPackages();
        OkHttpClient client = NSAppDriver.intercept(network);
        try {
            // the row's download button starts the download; the title bar's button opens the manager
            row(main, "Expenses").findViewById(R.id.btn_item_listview_appoperate).performClick();
            app.run(500);
            assertTrue(String.valueOf(state("h5.expense")), state("h5.expense") == NSDownloadTask.NSDownloadState.START
                    || state("h5.expense") == NSDownloadTask.NSDownloadState.DOWNLOADING);
            find(main.getSupportFragmentManager(), com.obvivex.tordara.worktable.appmanage.NSWorktableAppStoreFragment.class)
                    .getView().findViewById(R.id.ns_sdk_img_rigthimage).performClick();
            waitUntil(app, 5000, () -> find(main.getSupportFragmentManager(), NSDownloadManagerFragment.class) != null);
            app.run(500);
            View manager = find(main.getSupportFragmentManager(), NSDownloadManagerFragment.class).getView();
            assertTrue(NSAppDriver.texts(manager).toString(), NSAppDriver.texts(manager).contains("Expenses"));
            // its button stops the download: the task and its partial file go, the app is not installed
            NSDownloadTask task = NSDownloadManager.getInstance().getTaskByAppid("h5.expense");
            row(main, "Expenses").findViewById(R.id.btn_item_listview_appoperate).performClick();
            app.run(800);
            assertNull(state("h5.expense"));
            assertFalse(NSAppDriver.texts(manager).contains("Expenses"));
            // the network lets the rest through: the cancelled call ends in an error, not an install
            network.open = true;
            waitUntil(app, 10000, () -> task.downloadState != NSDownloadTask.NSDownloadState.STOP);
            assertFalse(NSAppManager.getInstance().isLocal("h5.expense"));
            assertEquals(NSDownloadTask.NSDownloadState.ERROR, task.downloadState);
        } finally {
            NSAppDriver.setClient(client);
        }
    }

    @Test
    public void downloadManagerListsAPausedDownloadOfAnAppTheStoreNoLongerHas() throws Exception {
        NSMainActivity main = openStore(app);
        // a paused download kept from before, of an app since taken out of the store
        NSDownloadItemInfo info = new NSDownloadItemInfo("withdrawn-file", NSUserFileAccessor.APP_PATH);
        info.appid = "h5.withdrawn";
        info.setTotalSize(2048);
        NSDownloadTask task = new NSDownloadTask(info);
        NSDownloadManager.getInstance().addDownloadTask(task);
        try {
            find(main.getSupportFragmentManager(), com.obvivex.tordara.worktable.appmanage.NSWorktableAppStoreFragment.class)
                    .getView().findViewById(R.id.ns_sdk_img_rigthimage).performClick();
            waitUntil(app, 5000, () -> find(main.getSupportFragmentManager(), NSDownloadManagerFragment.class) != null);
            app.run(500);
            View manager = find(main.getSupportFragmentManager(), NSDownloadManagerFragment.class).getView();
            assertTrue(NSAppDriver.texts(manager).toString(), NSAppDriver.texts(manager).contains("h5.withdrawn"));
        } finally {
            NSDownloadManager.getInstance().removeDownloadTask(task);
        }
    }

    private static NSDownloadTask.NSDownloadState state(String appId) {
        NSDownloadTask task = NSDownloadManager.getInstance().getTaskByAppid(appId);
        return task == null ? null : task.downloadState;
    }
}
