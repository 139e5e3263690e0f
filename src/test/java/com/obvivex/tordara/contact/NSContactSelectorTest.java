package com.obvivex.tordara.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.base.application.NSAppStatusTracker;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.router.navigator.NSContactSelector;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;
import com.obvivex.tordara.base.router.navigator.NSDepartmentSelector;
import com.obvivex.tordara.base.router.navigator.NSDepartmentSelectorParam;
import com.obvivex.tordara.contact.activity.NSContactSelectorActivity;
import com.obvivex.tordara.contact.activity.NSDepartmentSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * The pickers other parts open (create a group, add members, share, meetings): through
 * NSContactSelector and NSDepartmentSelector, the choice coming back to the caller's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class NSContactSelectorTest {

    private final NSAppDriver app = new NSAppDriver();
    /** The part that asks for the pick, e.g. the chat list creating a group. */
    private FragmentActivity caller;
    private List<NSMemberInfo> contacts;
    private List<NSDepartmentInfo> departments;

    @Before
    public void setUp() throws Exception {
        NSAppDriver.pointAtServer();
        NSAppDriver.signIn("alice", "alice123");
        NSAppStatusTracker.getInstance().setAppStatus(NSAppStatusTracker.STATUS_NORMAL);
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void pickColleaguesAndAWholeDepartment() {
        NSContactSelectorParam param = new NSContactSelectorParam();
        param.setMultiMode(true);
        Activity picker = openContactSelector(param);
        tap(picker, "Obvivex");
        tap(picker, "Engineering");
        tap(picker, "David Lee");
        tapOption(picker, "Mobile");
        tap(picker, "OK");

        // the department's members come from the server, with the picked colleague
        assertEquals(new TreeSet<>(Arrays.asList("bob", "david", "ivan")), loginIds(contacts));
        assertEquals(1, departments.size());
        assertEquals("Mobile", departments.get(0).getDepartmentName());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aPickOverTheLimitIsRefusedAndTheSelectorStays() {
        NSContactSelectorParam param = new NSContactSelectorParam();
        param.setMultiMode(true);
        param.setMaxSelection(2);
        Activity picker = openContactSelector(param);
        tap(picker, "Obvivex");
        tap(picker, "Engineering");
        tap(picker, "David Lee");
        tapOption(picker, "Mobile");
        tap(picker, "OK");

        assertEquals("You can select at most 2 people", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        assertNull(contacts);
    }

    @Test
    public void inSingleModeTheFirstColleagueTappedIsThePick() {
        Activity picker = openContactSelector(new NSContactSelectorParam());
        tap(picker, "Obvivex");
        tap(picker, "Sales");
        tap(picker, "Erin Brown");
        assertEquals(new TreeSet<>(Arrays.asList("erin")), loginIds(contacts));
        assertTrue(departments.isEmpty());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void pickADepartment() {
        NSDepartmentSelectorParam param = new NSDepartmentSelectorParam();
        NSDepartmentSelector.show(caller, caller, param, picked -> departments = picked);
        Activity picker = app.runUntil(NSDepartmentSelectorActivity.class, 3000);
        tap(picker, "Engineering");
        tapOption(picker, "Server");
        tap(picker, "OK");
        assertEquals(1, departments.size());
        assertEquals("d-eng-server", departments.get(0).getDepartmentId());
    }

    private Activity openContactSelector(NSContactSelectorParam param) {
        NSContactSelector.show(caller, caller, param, (pickedContacts, pickedDepartments) -> {
            contacts = pickedContacts;
            departments = pickedDepartments;
        });
        return app.runUntil(NSContactSelectorActivity.class, 3000);
    }

    private void tap(Activity activity, String text) {
        NSViews.click(activity.getWindow().getDecorView(), text);
        app.run(600);
    }

    /** Ticks a department's box (its row itself opens the department). */
    private void tapOption(Activity activity, String department) {
        View row = NSViews.find(activity.getWindow().getDecorView(), department);
        while (row.findViewById(R.id.option_layout) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.option_layout).performClick();
        app.run(300);
    }

    private static TreeSet<String> loginIds(List<NSMemberInfo> members) {
        TreeSet<String> ids = new TreeSet<>();
        for (NSMemberInfo member : new ArrayList<>(members)) {
            ids.add(member.getLoginId());
        }
        return ids;
    }
}
