package com.donkingliang.imageselector;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.R;
import com.obvivex.tordara.moments.NSMomentsUi;
import com.obvivex.tordara.server.NSFileStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Taking a photo with the camera, squared by the crop app, as the Me page does for the profile photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class NSSystemImageSelectorTest {

    private final NSAppDriver app = new NSAppDriver();

    @Before
    public void setUp() throws Exception {
        NSAppDriver.pointAtServer();
    }

    @Test
    public void takeAPhotoCroppedSquareForTheProfile() throws Exception {
        String before = alice().getString("photoid");
        Activity main = app.loginToMain("alice", "alice123");
        NSMomentsUi.tap(main, "Me");
        app.run(1000);
        NSMomentsUi.shown(main, R.id.ns_more_portrait_layout).performClick();
        Activity person = app.run(1500);
        NSMomentsUi.shown(person, R.id.ns_more_person_item_photo_rl).performClick();
        app.run(300);
        NSMomentsUi.tap(NSMomentsUi.dialog(), "Take a photo");
        app.run(300);
        NSMomentsUi.takePhoto(person, Color.GREEN);
        app.run(300);
        NSMomentsUi.crop(person, Color.GREEN);
        for (int i = 0; i < 30 && java.util.Objects.equals(before, alice().getString("photoid")); i++) app.run(100);

        String after = alice().getString("photoid");
        assertNotEquals(before, after);
        // the cropped picture went up
        assertTrue(NSFileStore.of(NSAppDriver.server()).get(after).data.length > 0);
    }

    private static JSONObject alice() throws Exception {
        for (Object o : NSAppDriver.server().seed.getJSONArray("accounts")) {
            if ("alice".equals(((JSONObject) o).getString("loginid"))) return (JSONObject) o;
        }
        return null;
    }
}
