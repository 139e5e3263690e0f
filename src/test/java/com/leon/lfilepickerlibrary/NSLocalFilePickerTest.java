package com.leon.lfilepickerlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.leon.lfilepickerlibrary.ui.NSLocalFilePickerActivity;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.base.model.NSUserFileAccessor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Picking files the app keeps (its downloads and chat files). The user's way in (Worktable, Documents, My documents,
 * Choose a file) runs in NSDocumentTest.uploadAFileToMyDocuments; this is the count limit an H5 app sets
 * (NSHtmlBridgeUtils starts the picker withMaxNum), started after the login as that code starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class NSLocalFilePickerTest {

    private final NSAppDriver app = new NSAppDriver();
    private final List<List<String>> picked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        NSAppDriver.pointAtServer();
        EventBus.getDefault().register(this);
    }

    /** The limit stays in the picker's class; a new start of the app has the default again. */
    @After
    public void tearDown() {
        NSLocalFilePickerActivity.maxNum = 9;
    }

    @Subscribe
    public void onPicked(ArrayList<String> paths) {
        picked.add(paths);
    }

    @Test
    public void pickOneOfTheAppsFilesWithinTheLimit() throws Exception {
        Activity main = app.loginToMain("alice", "alice123");
        File plan = new File(NSUserFileAccessor.FILE_PATH, "plan.txt");
        File minutes = new File(NSUserFileAccessor.IMFILE_PATH, "minutes.txt");
        for (File file : new File[]{plan, minutes}) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), file.getName().getBytes());
        }
        new NSFilePicker().withActivity(main).withMaxNum(1).start();
        Activity picker = app.runUntil(NSLocalFilePickerActivity.class, 3000);
        List<String> shown = NSAppDriver.texts(picker);
        assertTrue(shown.toString(), shown.contains("plan.txt") && shown.contains("minutes.txt"));

        ListView files = picker.findViewById(R.id.listView_filelist);
        int planRow = shown.indexOf("plan.txt") < shown.indexOf("minutes.txt") ? 0 : 1;
        files.performItemClick(files.getChildAt(planRow), planRow, planRow);
        // one file at most: a second is refused
        files.performItemClick(files.getChildAt(1 - planRow), 1 - planRow, 1 - planRow);
        assertEquals(picker.getString(R.string.OutSize), ShadowToast.getTextOfLatestToast());

        picker.findViewById(R.id.ns_sdk_righttitle).performClick();
        app.run(300);
        assertEquals(1, picked.size());
        assertEquals(java.util.Collections.singletonList(plan.getAbsolutePath()), picked.get(0));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aLaterPickerWithoutALimitTakesTheDefault() throws Exception {
        Activity main = app.loginToMain("alice", "alice123");
        File plan = new File(NSUserFileAccessor.FILE_PATH, "plan.txt");
        File minutes = new File(NSUserFileAccessor.IMFILE_PATH, "minutes.txt");
        for (File file : new File[]{plan, minutes}) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), file.getName().getBytes());
        }
        // an H5 app's picker of one file of 2 bytes at most, left without picking
        new NSFilePicker().withActivity(main).withMaxNum(1).withFileSize(2).start();
        app.runUntil(NSLocalFilePickerActivity.class, 3000).finish();
        app.run(300);

        new NSFilePicker().withActivity(main).start();
        Activity picker = app.runUntil(NSLocalFilePickerActivity.class, 3000);
        ListView files = picker.findViewById(R.id.listView_filelist);
        files.performItemClick(files.getChildAt(0), 0, 0);
        files.performItemClick(files.getChildAt(1), 1, 1);
        picker.findViewById(R.id.ns_sdk_righttitle).performClick();
        app.run(300);
        assertEquals(1, picked.size());
        assertEquals(2, picked.get(0).size());
    }
}
