package com.obvivex.tordara.document;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.R;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.channel.NSPage;
import com.obvivex.tordara.contact.NSViews;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.bean.NSSelectCloudDocEvent;
import com.obvivex.tordara.server.NSDocumentHandler;
import com.obvivex.tordara.server.NSFileStore;
import com.obvivex.tordara.server.NSReplacementServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Documents, opened from the Worktable tab of the main screen as alice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class NSDocumentTest {

    private final NSAppDriver app = new NSAppDriver();
    private final NSPage page = new NSPage(app);
    private NSDocumentHandler server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        NSAppDriver.pointAtServer();
        server = NSDocumentHandler.of(NSAppDriver.server());
        main = app.loginToMain("alice", "alice123");
        app.run(1000);
        page.tap("Worktable");
        page.tap("Documents");
    }

    @Test
    public void theHomeThenTheEnterpriseFolders() {
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Enterprise documents", "Shared documents",
                "My documents", "Transfer list", "Downloaded files", "Chat files")));
        page.tap("Enterprise documents");
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Company", "Engineering", "Sales")));
        page.tap("Company");
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Policies", "Holiday calendar.csv")));
        page.tap("Policies");
        assertTrue(page.texts().toString(), page.texts().contains("Employee handbook.txt"));
    }

    @Test
    public void myDocumentsNewFolderRenameDelete() {
        page.tap("My documents");
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Reports", "Meeting notes.txt")));

        page.tap(R.id.ns_sdk_img_rigthimage);
        page.typeInDialog("Plans");
        page.tapInDialog("OK");
        JSONObject plans = server.find("u-alice", "Plans");
        assertEquals("-1", plans.getString("parent"));
        assertTrue(page.texts().contains("Plans"));

        more("Plans");
        page.tapInDialog("Rename");
        page.typeInDialog("Plans 2025");
        page.tapInDialog("OK");
        assertEquals(plans.getString("id"), server.find("u-alice", "Plans 2025").getString("id"));
        assertTrue(page.texts().contains("Plans 2025"));

        more("Plans 2025");
        page.tapInDialog("Delete");
        page.tapInDialog("OK");
        assertNull(server.find("u-alice", "Plans 2025"));
        assertFalse(page.texts().contains("Plans 2025"));
    }

    @Test
    public void aFolderWithoutANameGetsTheDefaultOneAndCannotBeRenamedToNothing() {
        page.tap("My documents");
        page.tap(R.id.ns_sdk_img_rigthimage);
        page.tapInDialog("OK");
        assertNotNull(server.find("u-alice", "New folder"));

        more("New folder");
        page.tapInDialog("Rename");
        page.typeInDialog("");
        page.tapInDialog("OK");
        assertEquals("The name cannot be empty", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.find("u-alice", "New folder"));
    }

    @Test
    public void uploadAFileToMyDocuments() throws Exception {
        byte[] content = "rent,1200\ntravel,300\n".getBytes(StandardCharsets.UTF_8);
        File local = new File(NSUserFileAccessor.FILE_PATH, "Budget 2025.csv");
        local.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(content);
        }
        page.tap("My documents");
        page.tap(R.id.ns_sdk_img_rigthimage2);
        page.tapInDialog("Choose a file");
        page.tap("Budget 2025.csv");
        page.tap(R.id.ns_sdk_righttitle);
        for (int i = 0; i < 20 && server.find("u-alice", "Budget 2025.csv") == null; i++) app.run(500);

        JSONObject uploaded = server.find("u-alice", "Budget 2025.csv");
        assertEquals("-1", uploaded.getString("parent"));
        assertArrayEquals(content, NSFileStore.of(NSAppDriver.server()).get(uploaded.getString("fileid")).data);
        app.run(1000);
        assertTrue(page.texts().toString(), page.texts().contains("Budget 2025.csv"));
    }

    @Test
    public void shareADocumentWithAColleague() {
        page.tap("My documents");
        more("Meeting notes.txt");
        page.tapInDialog("Share");
        page.tap("Obvivex");
        page.tap("Engineering");
        page.tap("Mobile");
        page.tap("Bob Li");
        page.tap("OK");
        assertEquals(Arrays.asList("u-bob"), server.find("u-alice", "Meeting notes.txt").getJSONArray("shareusers"));
    }

    @Test
    public void whatColleaguesSharedWithMeThenSaveACopy() {
        page.tap("Shared documents");
        // a folder for each colleague who shares, alice's own shares among them
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Carol Zhang", "Alice Wang")));
        page.tap("Carol Zhang");
        assertTrue(page.texts().toString(), page.texts().contains("Server runbook.md"));

        // a copy into my documents, the target picked in the folder picker
        page.tapInRow("Server runbook.md", R.id.layout_right_click);
        page.tapInDialog("Save to my documents");
        page.tap(R.id.txt_save);
        for (int i = 0; i < 20 && server.find("u-alice", "Server runbook.md") == null; i++) app.run(500);
        assertEquals("-1", server.find("u-alice", "Server runbook.md").getString("parent"));
        assertNotNull(server.find("u-carol", "Server runbook.md"));
    }

    @Test
    public void seeWhoHasAccessToAShareAndAddAColleague() {
        page.tap("Shared documents");
        page.tap("Alice Wang");
        page.tapInRow("Reports", R.id.layout_right_click);
        page.tapInDialog("Sharing settings");
        page.tap("Obvivex");
        page.tap("Engineering");
        page.tap("Server");
        page.tap("Carol Zhang");
        page.tap("OK");
        // bob, who had access, stays chosen
        assertEquals(Arrays.asList("u-bob", "u-carol"), server.find("u-alice", "Reports").getJSONArray("shareusers"));
    }

    @Test
    public void searchMyDocuments() {
        page.tap("My documents");
        page.tap("Search");
        page.type("notes");
        assertTrue(page.texts().toString(), page.texts().contains("Meeting notes.txt"));
        assertFalse(page.texts().contains("Reports"));
    }

    @Test
    public void moveAFolderIntoAnotherPickedAsTheTarget() {
        page.tap("My documents");
        page.tap(R.id.ns_sdk_img_rigthimage);
        page.typeInDialog("Archive");
        page.tapInDialog("OK");

        more("Reports");
        page.tapInDialog("Move");
        // the target picker lists the folders, but not the one that moves
        assertTrue(page.texts().toString(), page.texts().contains("Archive"));
        assertFalse(page.texts().contains("Reports"));
        assertFalse(page.texts().contains("Meeting notes.txt"));
        page.tap("Archive");
        page.tap("Move");
        assertEquals(server.find("u-alice", "Archive").getString("id"), server.find("u-alice", "Reports").getString("parent"));
        assertFalse(page.texts().toString(), page.texts().contains("Reports"));
    }

    @Test
    public void previewADocumentOnline() throws Exception {
        page.tap("My documents");
        page.tap("Meeting notes.txt");
        for (int i = 0; i < 20 && shownPreview() == null; i++) app.run(500);
        // the server's first preview page, unpacked on the device and shown in the web view
        String url = shownPreview();
        assertTrue(url, url.startsWith("file:") && url.endsWith("1.html"));
        String html = new String(Files.readAllBytes(new File(url.substring("file:".length()).replaceFirst("^//", "")).toPath()),
                StandardCharsets.UTF_8);
        assertTrue(html, html.contains("pipeline review"));
    }

    @Test
    public void renameADocumentWhoseNameHasNoExtension() throws Exception {
        File local = new File(NSUserFileAccessor.FILE_PATH, "Checklist");
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), "ask, book, pay".getBytes(StandardCharsets.UTF_8));
        page.tap("My documents");
        page.tap(R.id.ns_sdk_img_rigthimage2);
        page.tapInDialog("Choose a file");
        page.tap("Checklist");
        page.tap(R.id.ns_sdk_righttitle);
        for (int i = 0; i < 20 && server.find("u-alice", "Checklist") == null; i++) app.run(500);
        app.run(1000);

        more("Checklist");
        page.tapInDialog("Rename");
        page.typeInDialog("Travel checklist");
        page.tapInDialog("OK");
        assertNull(server.find("u-alice", "Checklist"));
        assertNotNull(server.find("u-alice", "Travel checklist"));
        assertTrue(page.texts().toString(), page.texts().contains("Travel checklist"));
        more("Travel checklist");
        page.tapInDialog("Delete");
        page.tapInDialog("OK");
    }

    @Test
    public void downloadADocumentThenSeeItInTheTransfersAndTheDownloadedFilesAndDeleteIt() throws Exception {
        page.tap("My documents");
        more("Meeting notes.txt");
        page.tapInDialog("Download");
        File saved = new File(NSUserFileAccessor.DOCUMENT_PATH, "Meeting notes.txt");
        for (int i = 0; i < 20 && !saved.isFile(); i++) app.run(500);
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).startsWith("Weekly sales meeting"));

        page.back();
        // the transfer list keeps the transfers under way; a finished one has moved to the downloaded files
        page.tap("Transfer list");
        page.tap("Downloads");
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Uploads", "Downloads", "No downloads")));

        page.back();
        page.tap("Downloaded files");
        assertTrue(page.texts().toString(), page.texts().contains("Meeting notes.txt"));
        View row = NSViews.find(page.top().getWindow().getDecorView(), "Meeting notes.txt");
        while (row.findViewById(R.id.btn_item_delete) == null) row = (View) row.getParent();
        row.findViewById(R.id.btn_item_delete).performClick();
        app.run(500);
        page.tapInDialog("Delete");
        page.tapInDialog("OK");
        assertFalse(page.texts().toString(), page.texts().contains("Meeting notes.txt"));
        assertFalse(saved.exists());
    }

    @Test
    public void anAdministratorLetsEveryoneUploadToAnEnterpriseFolder() {
        page.tap("Enterprise documents");
        View row = NSViews.find(page.top().getWindow().getDecorView(), "Company");
        while (row.findViewById(R.id.btn_right_click) == null) row = (View) row.getParent();
        row.findViewById(R.id.btn_right_click).performClick();
        app.run(1500);
        // the two administrators, shown by their initials
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Permission settings", "Administrators", "2",
                "GH", "AW")));

        ToggleButton upload = page.shown(R.id.ns_im_group_chat_setting_top_toggle);
        assertFalse(upload.isChecked());
        upload.performClick();
        app.run(1500);
        assertEquals(1, server.settings("Company").getIntValue("allupload"));
        assertEquals(Arrays.asList("u-grace", "u-alice"), server.settings("Company").getJSONArray("admins"));
        // a folder alice does not administer has no settings button
        page.top().onBackPressed();
        app.run(1000);
        row = NSViews.find(page.top().getWindow().getDecorView(), "Sales");
        while (row.findViewById(R.id.btn_right_click) == null) row = (View) row.getParent();
        assertFalse(row.findViewById(R.id.btn_right_click).isShown());
    }

    @Test
    public void colleaguesThatFailedToLoadAreAskedForAgain() throws Exception {
        NSReplacementServer s = NSAppDriver.server();
        s.method("tordara.client.doc.users.search", (session, body) -> NSReplacementServer.reply(1, "Server busy"));
        try {
            page.tap("Enterprise documents");
            View row = NSViews.find(page.top().getWindow().getDecorView(), "Company");
            while (row.findViewById(R.id.btn_right_click) == null) row = (View) row.getParent();
            row.findViewById(R.id.btn_right_click).performClick();
            app.run(1500);
            // the add cell, before the delete cell
            AdapterView<?> grid = page.shown(R.id.ns_im_group_chat_setting_grid);
            grid.performItemClick(null, grid.getCount() - 2, 0);
            app.run(1500);
            assertEquals("Server busy", ShadowToast.getTextOfLatestToast());
        } finally {
            s.method("tordara.client.doc.users.search", server::searchUsers);
        }
        // pulled up to load more: the list that failed comes
        View list = page.shown(R.id.party_course_detail_congress_refresh);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 560, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 300, 0));
        app.run(1500);
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("David Lee", "Ivan Petrov")));
    }

    @Test
    public void aChatFileFoundBySearchIsSavedToMyDocuments() throws Exception {
        // a file a colleague sent in a chat, as the chat left it on the device
        File received = new File(NSUserFileAccessor.IMFILE_PATH, "Contract draft.txt");
        received.getParentFile().mkdirs();
        Files.write(received.toPath(), "Draft contract, version 3".getBytes(StandardCharsets.UTF_8));
        page.tap("Chat files");
        assertTrue(page.texts().toString(), page.texts().contains("Contract draft.txt"));
        page.type("Contract");
        assertTrue(page.texts().toString(), page.texts().contains("Contract draft.txt"));

        View row = NSViews.find(page.top().getWindow().getDecorView(), "Contract draft.txt");
        while (row.findViewById(R.id.layout_right_click) == null) row = (View) row.getParent();
        row.findViewById(R.id.layout_right_click).performClick();
        app.run(500);
        page.tapInDialog("Save to cloud");
        page.tap(R.id.txt_save);
        for (int i = 0; i < 20 && server.find("u-alice", "Contract draft.txt") == null; i++) app.run(500);
        JSONObject saved = server.find("u-alice", "Contract draft.txt");
        assertEquals("-1", saved.getString("parent"));
        assertArrayEquals(Files.readAllBytes(received.toPath()), NSFileStore.of(NSAppDriver.server()).get(saved.getString("fileid")).data);
    }

    @Test
    public void aChatPicksADocumentFromMyDocuments() {
        // the picker other parts open: here the chat's "Documents" choice
        page.back();
        NSViews.tab(main, "contact");
        app.run(800);
        page.tap("My groups");
        page.tap("Sales Team");
        app.top().findViewById(R.id.ns_im_iv_msg_more).performClick();
        app.run(500);
        page.tap("Documents");
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Reports", "Meeting notes.txt")));
        Picked picked = new Picked();
        EventBus.getDefault().register(picked);
        page.tap("Meeting notes.txt");
        // tapped without running the looper on: the picker then closes the chat that asked (its
        // closeActivity(fromActivity); reported), whose pending list updates fail on a closed page
        page.<View>shown(R.id.txt_send).performClick();
        // what the picker hands to the chat that asked
        assertEquals(1, picked.documents.size());
        assertEquals("Meeting notes.txt", picked.documents.get(0).documentname);
        assertEquals(server.find("u-alice", "Meeting notes.txt").getString("fileid"), picked.documents.get(0).fileid);
    }

    /** Hears the documents the picker hands over, as the asking page does. */
    public static class Picked {
        final List<NSDocument> documents = new ArrayList<>();

        @Subscribe
        public void onPicked(NSSelectCloudDocEvent event) {
            documents.addAll(event.nsDocuments);
        }
    }

    /** The page the preview web view shows, once it shows one. */
    private String shownPreview() {
        WebView web = page.top() == null ? null : page.shown(R.id.ns_sdk_preview_webview);
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    /** Taps the "more" mark of the row of that name. */
    private void more(String name) {
        View row = NSViews.find(page.top().getWindow().getDecorView(), name);
        while (row.findViewById(R.id.img_icon_right) == null) row = (View) row.getParent();
        row.findViewById(R.id.img_icon_right).performClick();
        app.run(500);
    }
}
