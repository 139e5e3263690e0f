package com.obvivex.tordara.meeting;

import static com.obvivex.tordara.meeting.NSMeetingTests.roster;
import static com.obvivex.tordara.meeting.NSMeetingTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrazo.meetsdk.Participant;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.base.event.meeting.NSMeetingToImEvent;
import com.obvivex.tordara.base.event.meeting.NSOpenMeetingEvent;
import com.obvivex.tordara.base.event.push.NSMeetingPushEvent;
import com.obvivex.tordara.base.model.NSPassThroughMessageHelper;
import com.obvivex.tordara.host.NSBelrazoCloud;
import com.obvivex.tordara.meeting.data.NSMeetingRepositoryHelper;
import com.obvivex.tordara.meeting.loading.NSMeetingLoadingActivity;
import com.obvivex.tordara.meeting.on.NSMeetingOnActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The invited side: Alice's meeting reaches Bob, who joins it and takes part. */
@RunWith(RobolectricTestRunner.class)
public class NSMeetingInviteeTest {

    private NSMeetingTests t;
    private String meetingId;
    private final List<NSMeetingToImEvent> banners = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        NSBelrazoCloud.get().reset();
        meetingId = NSMeetingTests.aliceStartedMeeting("Design review");
        t = NSMeetingTests.signedIn("bob", "bob123");
        // before the meeting list asked for at start-up comes back
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        t.close();
    }

    /** What the chat shows as the ongoing-meeting banner. */
    @Subscribe
    public void onBanner(NSMeetingToImEvent event) {
        banners.add(event);
    }

    /** The meeting invitation push, as the push receiver hands it over. */
    private void invitationArrives() {
        JSONObject param = new JSONObject();
        param.put("meetingid", meetingId);
        param.put("meetingname", "Design review");
        JSONArray messages = new JSONArray();
        messages.add(param);
        EventBus.getDefault().post(new NSMeetingPushEvent(messages));
    }

    private NSMeetingOnActivity join() {
        invitationArrives();
        tap(t.runUntil(NSMeetingLoadingActivity.class, 3000), "Join");
        NSMeetingOnActivity screen = t.runUntil(NSMeetingOnActivity.class, 3000);
        t.run(500);
        return screen;
    }

    /** A pass-through push about the meeting, as the push receiver hands it over. */
    private void passThrough(NSPassThroughMessageHelper.MESSAGE_TYPE type) {
        JSONObject param = new JSONObject();
        param.put("meetingid", meetingId);
        NSPassThroughMessageHelper.getInstance().receiveMessage(param.toJSONString(), type);
        t.run(500);
    }

    @Test
    public void invitationRingsAndBobJoins() throws Exception {
        invitationArrives();
        NSMeetingLoadingActivity ringing = t.runUntil(NSMeetingLoadingActivity.class, 3000);
        assertTrue(NSAppDriver.texts(ringing).containsAll(Arrays.asList("Alice Wang's meeting", "Design review", "Join", "Decline")));
        // declined: nothing joins
        tap(ringing, "Decline");
        t.run(300);
        assertTrue(ringing.isFinishing());
        assertNull(roster(meetingId, "u-bob"));

        NSMeetingOnActivity screen = join();
        assertTrue(NSAppDriver.texts(screen).containsAll(Arrays.asList("Leave", "Alice Wang", "Bob Li", "Carol Zhang")));
        assertEquals(meetingId, t.meeting.getUnderwayMeetingId());
        assertTrue(roster(meetingId, "u-bob").inVoip);
        assertFalse(roster(meetingId, "u-bob").host);
    }

    @Test
    public void bobLeavesWhileTheMeetingGoesOn() throws Exception {
        NSMeetingOnActivity screen = join();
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
        NSMeetingOnActivity screen = join();
        tap(screen, "Video");
        t.run(300);
        assertEquals(Participant.VideoStatus.InCameraOn, NSMeetingRepositoryHelper.newInstance().getMyself().getVideoStatus());

        passThrough(NSPassThroughMessageHelper.MESSAGE_TYPE.MEETING_CLOSE_VIDEO);
        assertFalse(Participant.VideoStatus.InCameraOn == NSMeetingRepositoryHelper.newInstance().getMyself().getVideoStatus());

        passThrough(NSPassThroughMessageHelper.MESSAGE_TYPE.MEETING_DELETE_USER);
        assertTrue(screen.isFinishing());
        assertEquals("You were removed from the meeting by its host.", ShadowToast.getTextOfLatestToast());
        assertNull(roster(meetingId, "u-bob"));
        assertNull(t.meeting.getUnderwayMeetingId());
    }

    @Test
    public void bannerOffersToJoinUntilBobIsIn() throws Exception {
        // fetched at start-up: Alice's meeting, which Bob may join
        NSMeetingToImEvent.Meeting banner = bannerOf(meetingId);
        assertEquals("Design review", banner.getTitle());
        assertEquals("Alice Wang's meeting", banner.getContent());
        assertTrue(banner.isShowJoin());

        // joining from the banner opens the meeting; once it is minimised the banner drops "join"
        EventBus.getDefault().post(new NSOpenMeetingEvent(meetingId));
        NSMeetingOnActivity screen = t.runUntil(NSMeetingOnActivity.class, 3000);
        t.run(500);
        assertTrue(roster(meetingId, "u-bob").inVoip);
        banners.clear();
        screen.onBackPressed();
        t.run(500);
        assertFalse(bannerOf(meetingId).isShowJoin());
    }

    @Test
    public void phoneCallsAndHeadsetsDuringTheMeeting() throws Exception {
        NSMeetingOnActivity screen = join();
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

    @Test
    public void openingAMeetingThatIsOverOnlyShowsAHint() throws Exception {
        EventBus.getDefault().post(new NSOpenMeetingEvent("mk-over"));
        Activity top = t.run(500);
        assertEquals("You were removed from the meeting by its host.", ShadowToast.getTextOfLatestToast());
        assertFalse(top instanceof NSMeetingOnActivity);
        assertNull(t.meeting.getUnderwayMeetingId());
    }

    /** The latest banner entry for the meeting; the chat gets it when the meeting list comes back. */
    private NSMeetingToImEvent.Meeting bannerOf(String id) {
        long end = System.currentTimeMillis() + 3000;
        do {
            for (int i = banners.size() - 1; i >= 0; i--) {
                for (NSMeetingToImEvent.Meeting meeting : banners.get(i).getMeetingList()) {
                    if (id.equals(meeting.getMeetingId())) {
                        return meeting;
                    }
                }
            }
            t.run(100);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no banner for " + id);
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
