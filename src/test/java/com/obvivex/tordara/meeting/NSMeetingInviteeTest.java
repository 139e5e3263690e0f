package com.obvivex.tordara.meeting;

import static com.obvivex.tordara.meeting.NSMeetingTests.alicePhone;
import static com.obvivex.tordara.meeting.NSMeetingTests.roster;
import static com.obvivex.tordara.meeting.NSMeetingTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.belrazo.meetsdk.Participant;
import com.obvivex.sdk.push.NSSystem;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.activity.main.NSMainActivity;
import com.obvivex.tordara.host.NSBelrazoCloud;
import com.obvivex.tordara.meeting.data.NSMeetingRepositoryHelper;
import com.obvivex.tordara.meeting.loading.NSMeetingLoadingActivity;
import com.obvivex.tordara.meeting.on.NSMeetingOnActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The invited side: Alice starts a meeting on her phone; it reaches Bob, who joins it and takes part. */
@RunWith(RobolectricTestRunner.class)
public class NSMeetingInviteeTest {

    private NSMeetingTests t;
    private String meetingId;

    @Before
    public void setUp() throws Exception {
        // the push long connection needs a network
        NSSystem.onWifi(RuntimeEnvironment.getApplication());
        t = NSMeetingTests.newStart("bob");
        // before Bob's phone starts: the invitation waits at the push server
        meetingId = NSMeetingTests.aliceStartsOnHerPhone("Design review");
        t.logIn("bob", "bob123");
    }

    @After
    public void tearDown() {
        if (t != null) t.close();
    }

    @Test
    public void invitationRingsAndBobJoins() throws Exception {
        NSMeetingLoadingActivity ringing = tapInvitation();
        assertTrue(NSAppDriver.texts(ringing).containsAll(Arrays.asList("Alice Wang's meeting", "Design review", "Join", "Decline")));
        // declined: nothing joins
        tap(ringing, "Decline");
        t.run(300);
        assertTrue(ringing.isFinishing());
        assertNull(roster(meetingId, "u-bob"));

        // Alice invites him again; this time he joins
        JSONObject again = new JSONObject();
        again.put("meetingid", meetingId);
        again.put("useruuid", "u-bob");
        alicePhone("inviteuser", again);
        NSMeetingOnActivity screen = join(tapInvitation());
        assertTrue(NSAppDriver.texts(screen).containsAll(Arrays.asList("Leave", "Alice Wang", "Bob Li", "Carol Zhang")));
        assertEquals(meetingId, t.meeting.getUnderwayMeetingId());
        assertTrue(roster(meetingId, "u-bob").inVoip);
        assertFalse(roster(meetingId, "u-bob").host);

        // Alice ends the meeting for everyone on her phone: Bob's meeting screen closes
        NSMeetingTests.aliceEndsOnHerPhone(meetingId);
        await(screen::isFinishing);
        assertNull(NSMeetingTests.serverMeeting(meetingId));
        assertNull(t.meeting.getUnderwayMeetingId());
    }

    @Test
    public void bobLeavesWhileTheMeetingGoesOn() throws Exception {
        NSMeetingOnActivity screen = join(tapInvitation());
        tap(screen, "Leave");
        t.run(500);
        assertTrue(screen.isFinishing());
        assertNull(roster(meetingId, "u-bob"));
        assertNotNull(NSBelrazoCloud.get().meet(meetingId));
        assertNotNull(NSMeetingTests.serverMeeting(meetingId));
        assertNull(t.meeting.getUnderwayMeetingId());
    }

    @Test
    public void hostTurnsOffBobsCameraThenRemovesHim() throws Exception {
        NSMeetingOnActivity screen = join(tapInvitation());
        tap(screen, "Video");
        t.run(300);
        assertEquals(Participant.VideoStatus.InCameraOn, NSMeetingRepositoryHelper.newInstance().getMyself().getVideoStatus());

        // Alice closes his video on her phone: the server passes it on to Bob's
        JSONObject who = new JSONObject();
        who.put("meetingid", meetingId);
        who.put("useruuid", "u-bob");
        alicePhone("closevideo", who);
        await(() -> Participant.VideoStatus.InCameraOn != NSMeetingRepositoryHelper.newInstance().getMyself().getVideoStatus());

        who.put("useruuids", Collections.singletonList("u-bob"));
        alicePhone("deleteuser", who);
        await(screen::isFinishing);
        assertEquals("You were removed from the meeting by its host.", ShadowToast.getTextOfLatestToast());
        assertNull(roster(meetingId, "u-bob"));
        assertNull(t.meeting.getUnderwayMeetingId());
    }

    @Test
    public void theMessagesTabShowsTheMeetingUntilItEnds() throws Exception {
        // fetched at start-up: Alice's meeting heads Bob's conversations
        await(() -> NSAppDriver.texts(t.main).containsAll(Arrays.asList("Design review", "Alice Wang's meeting")));

        // Alice ends it before Bob answers: his invitation then opens nothing, and the banner goes
        JSONObject meeting = new JSONObject();
        meeting.put("meetingid", meetingId);
        alicePhone("close", meeting);
        invitation().contentIntent.send();
        await(() -> !NSAppDriver.texts(t.main).contains("Design review"));
        assertTrue(t.run(300) instanceof NSMainActivity);
        assertNull(t.meeting.getUnderwayMeetingId());
    }

    @Test
    public void phoneCallsAndHeadsetsDuringTheMeeting() throws Exception {
        NSMeetingOnActivity screen = join(tapInvitation());
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());
        // a headset takes the sound off the speaker; unplugged, the speaker comes back
        headset(1);
        assertFalse(audio.isSpeakerphoneOn());
        assertFalse(screen.findViewById(R.id.speaker_icon).isEnabled());
        headset(0);
        assertTrue(audio.isSpeakerphoneOn());
        assertTrue(screen.findViewById(R.id.speaker_icon).isEnabled());

        // a call rings: Bob's sound leaves the meeting; missed, it comes back
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(roster(meetingId, "u-bob").inVoip);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(roster(meetingId, "u-bob").inVoip);

        // answered: Bob leaves the meeting
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(screen.isFinishing());
        assertNull(roster(meetingId, "u-bob"));
        assertNull(t.meeting.getUnderwayMeetingId());
        phone(TelephonyManager.EXTRA_STATE_IDLE);
    }

    /** The invitation notice the push server sent to Bob's phone, once it has registered there. */
    private Notification invitation() throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // the push connection is made on the system's timers: they are run on
        for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            NSSystem.runDueAlarmsAndJobs(RuntimeEnvironment.getApplication());
            shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
            t.driver.run(100);
        }
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if ("Meeting invitation".equals(String.valueOf(shadowOf(n).getContentTitle()))) {
                return n;
            }
        }
        throw new AssertionError("no invitation notice");
    }

    /** Bob taps the invitation notice: the ringing screen shows. */
    private NSMeetingLoadingActivity tapInvitation() throws Exception {
        Notification notice = invitation();
        notice.contentIntent.send();
        // the tap takes the notice away (Robolectric keeps it)
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        return t.runUntil(NSMeetingLoadingActivity.class, 5000);
    }

    private NSMeetingOnActivity join(NSMeetingLoadingActivity ringing) {
        tap(ringing, "Join");
        NSMeetingOnActivity screen = t.runUntil(NSMeetingOnActivity.class, 3000);
        t.run(500);
        return screen;
    }

    /** Runs the app until the condition holds (what the server pushed has arrived), or fails after 10 s. */
    private void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("waited in vain", System.currentTimeMillis() < end);
            t.run(100);
        }
    }

    private void headset(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", state));
        t.run(200);
    }

    private void phone(String state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "10086"));
        t.run(300);
    }
}
