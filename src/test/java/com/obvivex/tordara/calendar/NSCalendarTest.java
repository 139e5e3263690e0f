package com.obvivex.tordara.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.R;
import com.obvivex.tordara.base.bean.NSOpenModuleInfo;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.calendar.net.bean.NSCreateAgendaInfo;
import com.obvivex.tordara.calendar.net.req.NSCreateAgendaReq;
import com.obvivex.tordara.channel.NSPage;
import com.obvivex.tordara.server.NSCalendarHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The calendar page, opened by its route over the main screen as the module list's calendar
 * module would be: its agendas of the day, a new agenda, an agenda's details and deleting it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class NSCalendarTest {

    private final NSAppDriver app = new NSAppDriver();
    private final NSPage page = new NSPage(app);
    private NSCalendarHandler server;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        NSAppDriver.pointAtServer();
        server = NSCalendarHandler.of(NSAppDriver.server());
        main = app.loginToMain("alice", "alice123");
        app.run(1000);
    }

    @Test
    public void theCalendarShowsTodaysAgendas() {
        openCalendar();
        List<String> today = page.texts();
        assertTrue(today.toString(), today.containsAll(Arrays.asList("My calendar", "Weekly sales review", "10:00", "11:00",
                "Team stand-up")));
        // the one of the day after tomorrow, and bob's
        assertFalse(today.contains("Customer visit"));
        assertFalse(today.contains("Sprint planning"));
    }

    @Test
    public void createAnAgenda() {
        openCalendar();
        page.tap("New agenda");
        page.tapInDialog("Agenda");
        page.type("Budget review");
        page.tap("Done");
        assertEquals("Agenda created", ShadowToast.getTextOfLatestToast());
        // an hour long from the next whole hour
        JSONObject created = agenda("Budget review");
        assertEquals(day(System.currentTimeMillis() + 3600000L), created.getString("startdate"));
        int start = Integer.parseInt(created.getString("starttime").substring(0, 2));
        assertEquals(String.format(Locale.US, "%02d:00", (start + 1) % 24), created.getString("endtime"));
        assertEquals("phone_schedule", created.getString("appcode"));
    }

    @Test
    public void anAgendaWithoutContentIsNotSaved() {
        openCalendar();
        int before = server.agendasOf("u-alice").size();
        page.tap("New agenda");
        page.tapInDialog("Agenda");
        page.tap("Done");
        // the page stays for the content
        assertTrue(page.texts().toString(), page.texts().contains("Done"));
        assertEquals(before, server.agendasOf("u-alice").size());
    }

    @Test
    public void anAgendasDetailsThenDeleteIt() {
        NSCreateAgendaInfo dentist = new NSCreateAgendaInfo();
        dentist.content = "Dentist";
        dentist.startdate = dentist.enddate = day(System.currentTimeMillis());
        dentist.starttime = "08:00";
        dentist.endtime = "08:30";
        assertTrue(NSHttpHandler.getInstance().requestSync(new NSCreateAgendaReq(dentist), new NSBaseResponseMsg(), main).isOK());

        openCalendar();
        page.tap("Dentist");
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Dentist", "08:00~08:30")));
        page.tap(R.id.ns_sdk_img_rigthimage);
        page.tapInDialog("Delete");
        assertNull(agenda("Dentist"));
        assertEquals("Agenda deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(page.texts().contains("Dentist"));
    }

    /**
     * Opens the page, then leaves the app and comes back: the page loads its agendas each time it
     * comes back, not when it is first shown.
     */
    private void openCalendar() {
        NSRouter.navigateToFragment("/calendar/tordara/home/fragment", new NSOpenModuleInfo());
        app.run(1000);
        for (ActivityController<? extends Activity> controller : app.controllers) {
            if (controller.get() == main) controller.pause().stop().restart().start().resume();
        }
        app.run(2500);
    }

    private JSONObject agenda(String content) {
        for (JSONObject agenda : server.agendasOf("u-alice")) {
            if (content.equals(agenda.getString("content"))) return agenda;
        }
        return null;
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
