package com.obvivex.tordara.activity;

import static org.junit.Assert.assertTrue;

import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.activity.main.NSMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launcher, privacy policy, login, then the main screen with the account's tabs. */
@RunWith(RobolectricTestRunner.class)
public class NSStartTest {

    private final NSAppDriver app = new NSAppDriver();

    @Before
    public void setUp() throws Exception {
        NSAppDriver.pointAtServer();
    }

    @Test
    public void passwordLoginShowsTheTabsOfTheModuleList() {
        NSMainActivity main = app.loginToMain("alice", "alice123");
        assertTrue(NSAppDriver.texts(main).containsAll(java.util.Arrays.asList("Messages", "Contacts", "Me")));
    }
}
