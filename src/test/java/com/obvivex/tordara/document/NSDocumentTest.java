package com.obvivex.tordara.document;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.R;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.channel.NSPage;
import com.obvivex.tordara.contact.NSViews;
import com.obvivex.tordara.server.NSDocumentHandler;
import com.obvivex.tordara.server.NSFileStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Documents, opened from the Worktable tab of the main screen as alice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class NSDocumentTest {

    private final NSAppDriver app = new NSAppDriver();
    private final NSPage page = new NSPage(app);
    private NSDocumentHandler server;

    @Before
    public void setUp() throws Exception {
        NSAppDriver.pointAtServer();
        server = NSDocumentHandler.of(NSAppDriver.server());
        app.loginToMain("alice", "alice123");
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
    public void whatColleaguesSharedWithMe() {
        page.tap("Shared documents");
        // a folder for each colleague who shares, alice's own shares among them
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Carol Zhang", "Alice Wang")));
        page.tap("Carol Zhang");
        assertTrue(page.texts().toString(), page.texts().contains("Server runbook.md"));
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

    /** Taps the "more" mark of the row of that name. */
    private void more(String name) {
        View row = NSViews.find(page.top().getWindow().getDecorView(), name);
        while (row.findViewById(R.id.img_icon_right) == null) row = (View) row.getParent();
        row.findViewById(R.id.img_icon_right).performClick();
        app.run(500);
    }
}
