package com.obvivex.tordara.meeting;

import static com.obvivex.tordara.meeting.NSMeetingTests.roster;
import static com.obvivex.tordara.meeting.NSMeetingTests.serverMeeting;
import static com.obvivex.tordara.meeting.NSMeetingTests.tap;
import static com.obvivex.tordara.meeting.NSMeetingTests.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belrazo.meetsdk.AnnotationToolProvider;
import com.belrazo.meetsdk.ApiCallback;
import com.belrazo.meetsdk.CameraCapture;
import com.belrazo.meetsdk.FilePresentingProvider;
import com.belrazo.meetsdk.Participant;
import com.belrazo.meetsdk.SessionError;
import com.belrazo.meetsdk.core.SessionManager2;
import com.belrazo.meetsdk.share.FileShareFragment;
import com.obvivex.tordara.contact.activity.NSContactSelectorActivity;
import com.obvivex.tordara.host.NSBelrazoCloud;
import com.obvivex.tordara.meeting.common.NSMeetingBridge;
import com.obvivex.tordara.meeting.common.NSMeetingService;
import com.obvivex.tordara.meeting.data.NSMeetingRepository;
import com.obvivex.tordara.meeting.data.NSMeetingRepositoryHelper;

import com.alibaba.fastjson.JSONObject;
import com.obvivex.tordara.NSAppDriver;
import com.obvivex.tordara.meeting.on.NSMeetingOnActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;

/** The owner's side: Alice starts a meeting with Bob and Carol and runs it. */
@RunWith(RobolectricTestRunner.class)
public class NSMeetingHostTest {

    private NSMeetingTests t;
    private NSMeetingOnActivity screen;
    private String meetingId;

    @Before
    public void setUp() throws Exception {
        t = NSMeetingTests.loggedIn("alice", "alice123");
    }

    @After
    public void tearDown() {
        if (t != null) t.close();
    }

    /** Alice starts a meeting from her Messages tab with Bob and Carol. */
    private void start() {
        screen = t.startMeeting();
        meetingId = t.meeting.getUnderwayMeetingId();
    }

    @Test
    public void startsAMeetingWithChosenColleagues() throws Exception {
        start();
        assertNotNull(meetingId);
        List<String> texts = NSAppDriver.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Video meeting", "End", "Alice Wang", "Bob Li", "Carol Zhang",
                "13 more people can join")));
        // the server keeps the meeting under the cloud's session key, Alice owning it
        JSONObject record = serverMeeting(meetingId);
        assertEquals("Alice Wang's meeting", record.getString("meetingname"));
        assertEquals("u-alice", record.getString("owneruuid"));
        assertEquals(3, record.getJSONArray("members").size());
        // Alice hosts the cloud meet with her sound on
        assertTrue(roster(meetingId, "u-alice").host);
        assertTrue(roster(meetingId, "u-alice").inVoip);
        assertFalse(roster(meetingId, "u-alice").voipMuted);
    }

    @Test
    public void mutesSelfSwitchesSpeakerAndMutesOthers() throws Exception {
        start();
        NSBelrazoCloud.get().joinRemote(meetingId, "u-bob", "Bob Li");
        NSBelrazoCloud.get().updateRemote(meetingId, "u-bob", true, false, false);
        NSBelrazoCloud.get().joinRemote(meetingId, "u-carol", "Carol Zhang");
        NSBelrazoCloud.get().updateRemote(meetingId, "u-carol", true, false, false);
        t.run(300);

        tap(screen, "Mute");
        t.run(300);
        assertTrue(roster(meetingId, "u-alice").voipMuted);
        tap(screen, "Mute");
        t.run(300);
        assertFalse(roster(meetingId, "u-alice").voipMuted);

        // the sound starts on the speaker; a tap moves it to the earpiece and back
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());
        tap(screen, "Speaker");
        assertFalse(audio.isSpeakerphoneOn());
        tap(screen, "Speaker");
        assertTrue(audio.isSpeakerphoneOn());

        // the host mutes Bob alone, then everyone
        tap(screen, "Bob Li");
        tapMenu("Mute");
        t.run(300);
        assertTrue(roster(meetingId, "u-bob").voipMuted);
        assertFalse(roster(meetingId, "u-carol").voipMuted);
        tap(screen, "More");
        tapMenu("Mute all");
        t.run(300);
        assertTrue(roster(meetingId, "u-carol").voipMuted);
        assertFalse(roster(meetingId, "u-alice").voipMuted);
    }

    @Test
    public void turnsVideoOnAndOffSwitchesCameraAndClosesAnotherVideo() throws Exception {
        start();
        tap(screen, "Video");
        t.run(300);
        NSMeetingRepository sdk = NSMeetingRepositoryHelper.newInstance();
        assertEquals(Participant.VideoStatus.InCameraOn, sdk.getMyself().getVideoStatus());
        assertTrue(roster(meetingId, "u-alice").broadcast);
        assertEquals(CameraCapture.VideoCaptureSource.Front, sdk.getVideoProvider().getCameraCapture().getCaptureSource());

        tap(screen, "Switch camera");
        t.run(300);
        assertEquals(CameraCapture.VideoCaptureSource.Back, sdk.getVideoProvider().getCameraCapture().getCaptureSource());

        tap(screen, "Video");
        t.run(300);
        assertFalse(Participant.VideoStatus.InCameraOn == sdk.getMyself().getVideoStatus());
        assertFalse(roster(meetingId, "u-alice").broadcast);
        assertFalse(screen.findViewById(R.id.camera_icon).isEnabled());

        // Bob's camera is on; the host turns it off
        NSBelrazoCloud.get().joinRemote(meetingId, "u-bob", "Bob Li");
        NSBelrazoCloud.get().updateRemote(meetingId, "u-bob", true, false, true);
        t.run(300);
        tap(screen, "Bob Li");
        tapMenu("Turn off camera");
        t.run(500);
        assertTrue(NSMeetingTests.server().videoClosed(meetingId, "u-bob"));
    }

    @Test
    public void invitesReinvitesAndRemovesParticipants() throws Exception {
        start();
        // the invite button opens the contact selector; Zhao is picked there
        screen.findViewById(R.id.invite_image).performClick();
        t.pick(t.runUntil(NSContactSelectorActivity.class, 3000), "Obvivex", "Human Resources", "Zhao Min", "OK");
        t.runUntil(NSMeetingOnActivity.class, 3000);
        t.run(500);
        assertTrue(NSAppDriver.texts(screen).contains("Zhao Min"));
        assertTrue(serverMeeting(meetingId).getJSONArray("members").toString().contains("u-zhao"));

        // Bob comes and goes: no response, so he is invited again
        NSBelrazoCloud.get().joinRemote(meetingId, "u-bob", "Bob Li");
        t.run(300);
        NSBelrazoCloud.get().leaveRemote(meetingId, "u-bob");
        t.run(300);
        assertTrue(NSAppDriver.texts(screen).contains("No response"));
        tap(screen, "Bob Li");
        tapMenu("Invite again");
        t.run(500);
        assertEquals(1, NSMeetingTests.server().timesReinvited(meetingId, "u-bob"));
        assertFalse(NSAppDriver.texts(screen).contains("No response"));

        // Carol is in the meeting; the host removes her
        NSBelrazoCloud.get().joinRemote(meetingId, "u-carol", "Carol Zhang");
        t.run(300);
        tap(screen, "Carol Zhang");
        tapMenu("Remove from meeting");
        t.run(500);
        assertFalse(NSAppDriver.texts(screen).contains("Carol Zhang"));
        assertFalse(serverMeeting(meetingId).getJSONArray("members").toString().contains("u-carol"));
    }

    @Test
    public void ownerEndsTheMeetingForEveryone() throws Exception {
        start();
        tap(screen, "End");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        t.run(800);
        assertTrue(screen.isFinishing());
        assertNull(NSBelrazoCloud.get().meet(meetingId));
        assertNull(serverMeeting(meetingId));
        assertNull(t.meeting.getUnderwayMeetingId());
    }

    /** A shared file's view made again (back from the back stack) still tells the meeting of its page events. */
    @Test
    public void aSharedFileViewMadeAgainStillReportsToTheMeeting() throws Exception {
        start();
        final FilePresentingProvider[] files = {null};
        SessionManager2.getInstance().getSession().joinFilePresenting(new FilePresentingProvider.OnFilePresentingEventListener() {
            @Override
            public void onFilePresentingStopped(FilePresentingProvider provider) {
            }
        }, new ApiCallback<FilePresentingProvider>() {
            @Override
            public void onCompleted(FilePresentingProvider result) {
                files[0] = result;
            }

            @Override
            public void onFailed(SessionError error) {
            }
        });
        AnnotationToolProvider tools = files[0].getToolProvider();
        FileShareFragment shared = (FileShareFragment) files[0].createFilePresentingFragment();
        FragmentManager fragments = Robolectric.setupActivity(FragmentActivity.class).getSupportFragmentManager();
        fragments.beginTransaction().add(android.R.id.content, shared).commitNow();
        fragments.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        shared.onToolbarVisibilityChanged(true);
        assertTrue(tools.canRedo());
    }

    @Test
    public void minimisesToANotificationOrFloatingWindowAndReturns() throws Exception {
        start();
        Application app = RuntimeEnvironment.getApplication();
        // without leave to draw over other apps, the meeting goes on behind a notification
        ShadowSettings.setCanDrawOverlays(false);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        t.run(300);
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(meetingId, t.meeting.getUnderwayMeetingId());
        assertTrue(roster(meetingId, "u-alice").inVoip);
        // meanwhile no other meeting starts from the Messages tab
        t.plusMenu("Start meeting");
        assertEquals("A meeting is already in progress", ShadowToast.getTextOfLatestToast());
        assertFalse(t.driver.top() instanceof NSContactSelectorActivity);
        notice.contentIntent.send();
        NSMeetingOnActivity back = t.runUntil(NSMeetingOnActivity.class, 3000);
        assertTrue(NSAppDriver.texts(back).containsAll(Arrays.asList("End", "Bob Li")));

        // with it, a floating window shows how long the meeting runs; a tap brings it back
        ShadowSettings.setCanDrawOverlays(true);
        back.onBackPressed();
        t.run(300);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NSMeetingService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra(NSMeetingBridge.EXTRA_OWNER, false));
        NSMeetingService service = Robolectric.buildService(NSMeetingService.class, started).create().startCommand(0, 1).get();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
        TextView floating = (TextView) windows.get(windows.size() - 1);
        assertTrue(floating.getText().toString().matches("\\d\\d:\\d\\d"));
        floating.performClick();
        NSMeetingOnActivity again = t.runUntil(NSMeetingOnActivity.class, 3000);
        assertTrue(again != back && NSAppDriver.texts(again).contains("Carol Zhang"));
        assertEquals(meetingId, t.meeting.getUnderwayMeetingId());
    }
}
