package com.obvivex.tordara.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.R;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.calendar.net.bean.NSCreateAgendaInfo;
import com.obvivex.tordara.calendar.net.req.NSCreateAgendaReq;
import com.obvivex.tordara.channel.NSPage;
import com.obvivex.tordara.contact.NSViews;
import com.obvivex.tordara.server.NSCalendarHandler;
import com.obvivex.tordara.server.NSReplacementServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

/**
 * The calendar, from the Agenda tab of alice's main screen (her module list has one): the
 * agendas of the day, a new agenda, an agenda's details, editing and deleting it, the agenda
 * proxies, the calendar sources, and the calendar assistant's session on the Messages tab.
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
    public void theCalendarShowsTodaysAgendasWithThePhonesThenTwoAreDeletedFromTheList() {
        NSPhoneCalendar phone = Robolectric.setupContentProvider(NSPhoneCalendar.class, CalendarContract.AUTHORITY);
        Calendar gym = Calendar.getInstance();
        gym.set(Calendar.HOUR_OF_DAY, 7);
        gym.set(Calendar.MINUTE, 0);
        phone.add("Gym", gym.getTimeInMillis(), gym.getTimeInMillis() + 45 * 60000L);

        openCalendar();
        List<String> today = page.texts();
        assertTrue(today.toString(), today.containsAll(Arrays.asList("My calendar", "Weekly sales review", "10:00", "11:00",
                "Team stand-up", "Gym", "07:00", "07:45")));
        // the one of the day after tomorrow, and bob's
        assertFalse(today.contains("Customer visit"));
        assertFalse(today.contains("Sprint planning"));

        // the delete button a swipe of the row uncovers (Robolectric does not play the swipe)
        row("Team stand-up").findViewById(R.id.delete).performClick();
        app.run(2000);
        assertNull(agenda("Team stand-up"));
        assertEquals("Agenda deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(page.texts().contains("Team stand-up"));
        assertTrue(page.texts().contains("Weekly sales review"));

        // one of the phone's own, deleted from the phone's calendar
        row("Gym").findViewById(R.id.delete).performClick();
        app.run(1500);
        assertTrue(phone.titles().isEmpty());
        assertFalse(page.texts().contains("Gym"));
    }

    @Test
    public void aDailyPhoneEventOfThreeDaysShowsNoMoreAfterItsThird() {
        NSPhoneCalendar phone = Robolectric.setupContentProvider(NSPhoneCalendar.class, CalendarContract.AUTHORITY);
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 8);
        start.set(Calendar.MINUTE, 0);
        start.add(Calendar.DAY_OF_YEAR, -2);
        phone.addRepeating("Physio", start.getTimeInMillis(), "PT30M", "FREQ=DAILY;COUNT=3");
        start.add(Calendar.DAY_OF_YEAR, -1);
        phone.addRepeating("First aid course", start.getTimeInMillis(), "PT30M", "FREQ=DAILY;COUNT=3");

        openCalendar();
        // today is the last of the physio's three days, and the course's three are over
        assertTrue(page.texts().toString(), page.texts().contains("Physio"));
        assertFalse(page.texts().contains("First aid course"));
    }

    @Test
    public void aQuickSecondTapOnADeletedRowsButtonDoesNothing() {
        agendaToday("Lunch with Dan", "12:00", "13:00");
        openCalendar();
        View delete = row("Lunch with Dan").findViewById(R.id.delete);
        // the second tap comes before the list is laid out again
        delete.performClick();
        delete.performClick();
        app.run(2000);
        assertNull(agenda("Lunch with Dan"));
        assertFalse(page.texts().contains("Lunch with Dan"));
        assertTrue(page.texts().toString(), page.texts().contains("Weekly sales review"));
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
    public void aStartPickedAfterTheEndIsRefused() {
        openCalendar();
        page.tap("New agenda");
        page.tapInDialog("Agenda");
        page.tap(R.id.ns_calendar_layout_start_date);
        // two days on, after the end the page set
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DATE, 2);
        NSViews.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class)
                .updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DATE));
        page.tapInDialog(main.getString(android.R.string.ok));
        assertEquals("The end must be after the start", ShadowToast.getTextOfLatestToast());
        page.type("Late start");
        page.tap("Done");
        assertEquals(day(System.currentTimeMillis() + 3600000L), agenda("Late start").getString("startdate"));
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
        agendaToday("Dentist", "08:00", "08:30");
        openCalendar();
        page.tap("Dentist");
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Dentist", "08:00~08:30")));
        page.tap(R.id.ns_sdk_img_rigthimage);
        page.tapInDialog("Delete");
        assertNull(agenda("Dentist"));
        assertEquals("Agenda deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(page.texts().contains("Dentist"));
    }

    @Test
    public void editAnAgendaFromItsDetails() {
        agendaToday("Haircut", "18:00", "18:45");
        openCalendar();
        page.tap("Haircut");
        String id = agenda("Haircut").getString("agendaid");
        page.tap(R.id.ns_sdk_img_rigthimage);
        page.tapInDialog("Edit agenda");
        // the page comes filled with the agenda
        assertTrue(page.texts().toString(), page.texts().contains("Haircut"));
        page.type("Haircut at Lee's");
        page.tap("Done");
        JSONObject edited = agenda("Haircut at Lee's");
        assertEquals(id, edited.getString("agendaid"));
        assertEquals("18:00", edited.getString("starttime"));
        assertEquals("18:45", edited.getString("endtime"));
        assertNull(agenda("Haircut"));
        // the edit page took the detail page's place: the calendar shows the edited agenda
        app.run(2000);
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("My calendar", "Haircut at Lee's", "Agenda")));
    }

    @Test
    public void addAProxyFromTheContactsThenRemoveOne() {
        openCalendar();
        page.tap(R.id.ns_sdk_img_rigthimage);
        page.tapInDialog("Agenda proxies");
        assertTrue(page.texts().toString(), page.texts().contains("Bob Li"));

        page.tap(R.id.ns_sdk_img_rigthimage);
        page.tap("Obvivex");
        page.tap("Engineering");
        page.tap("Server");
        page.tap("Carol Zhang");
        page.tap("OK");
        assertEquals(Arrays.asList("u-bob", "u-carol"), server.proxies("u-alice"));
        // each shown with the initials of their name
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Bob Li", "Carol Zhang", "BL", "CZ")));

        row("Bob Li").findViewById(R.id.btn_item_delete).performClick();
        app.run(1500);
        assertEquals(Arrays.asList("u-carol"), server.proxies("u-alice"));
        assertFalse(page.texts().contains("Bob Li"));
    }

    @Test
    public void aSharedCalendarTakenBackWhileShownGivesWayToMine() throws Exception {
        openCalendar();
        page.tap("My calendar");
        NSViews.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Carol Zhang's calendar");
        app.run(1500);
        assertTrue(page.texts().toString(), page.texts().contains("Carol Zhang's calendar"));

        // carol no longer lets alice manage her agendas; alice comes back to the calendar
        carolsPhone("proxy.delete", "{\"useruuids\":[\"u-alice\"]}");
        try {
            NSViews.tab(main, "contact");
            app.run(1000);
            openCalendar();
            assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("My calendar", "Weekly sales review")));
        } finally {
            carolsPhone("proxy.add", "{\"useruuids\":[\"u-alice\"]}");
        }
    }

    @Test
    public void switchOffASourceOfTheCalendar() {
        openCalendar();
        page.tap(R.id.ns_sdk_img_rigthimage);
        page.tapInDialog("Calendar sources");
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Meetings you are invited to",
                "Agendas kept by the server")));
        ToggleButton meetings = page.shown(R.id.ns_calendar_synsetting_meeting_toggle);
        assertTrue(meetings.isChecked());
        meetings.performClick();
        app.run(1500);
        assertEquals(0, server.flag("u-alice", "meeting", "syncflag"));
        assertEquals(1, server.flag("u-alice", "meeting", "remindflag"));
    }

    @Test
    public void theCalendarAssistantsMessages() {
        // its session ("Calendar") on the Messages tab; the assistant's pager has only the status page
        page.tap("Calendar");
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Calendar assistant", "Invitation",
                "Project kick-off", "Reminder", "Weekly sales review")));
    }

    @Test
    public void theCalendarAssistantMadeAgainShowsItsMessages() {
        page.tap("Calendar");
        // the system makes the page again (a rotation): the restored assistant fetches again, into its restored status page
        app.recreate(page.top());
        app.run(2000);
        assertTrue(page.texts().toString(), page.texts().containsAll(Arrays.asList("Calendar assistant", "Invitation",
                "Project kick-off", "Reminder", "Weekly sales review")));
    }

    /** An agenda of alice's today, made as the app makes one (its create request), for a test of its own. */
    private void agendaToday(String content, String start, String end) {
        NSCreateAgendaInfo agenda = new NSCreateAgendaInfo();
        agenda.content = content;
        agenda.startdate = agenda.enddate = day(System.currentTimeMillis());
        agenda.starttime = start;
        agenda.endtime = end;
        assertTrue(NSHttpHandler.getInstance().requestSync(new NSCreateAgendaReq(agenda), new NSBaseResponseMsg(), main).isOK());
    }

    /** A tordara.client.calendar.agenda call from carol's phone, in her own session at the server. */
    private static void carolsPhone(String op, String body) throws Exception {
        NSReplacementServer server = NSAppDriver.server();
        NSReplacementServer.NSSession session = new NSReplacementServer.NSSession();
        session.sessionId = "carol-phone";
        for (Object account : server.seed.getJSONArray("accounts")) {
            if ("carol".equals(((JSONObject) account).getString("loginid"))) session.account = (JSONObject) account;
        }
        server.sessions.put(session.sessionId, session);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/cas/client").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Tordara_Method", "tordara.client.calendar.agenda." + op);
        c.setRequestProperty("Tordara_Sessionid", session.sessionId);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            assertEquals(0, JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getIntValue("result"));
        }
    }

    private void openCalendar() {
        NSViews.tab(main, "calendar");
        app.run(2500);
    }

    /** The row of the list that shows the text. */
    private View row(String text) {
        View row = NSViews.find(page.top().getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView || row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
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
