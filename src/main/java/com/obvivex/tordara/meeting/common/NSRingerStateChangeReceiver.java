package com.obvivex.tordara.meeting.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns headset changes (wired plug, audio becoming noisy, bluetooth SCO) into
 * NSRingerStateChangeEvent for the meeting screen, which moves the sound off or back to the
 * speaker.
 */
public class NSRingerStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcasts of the current state arrive on registering; only changes matter.
        if (isInitialStickyBroadcast()) {
            return;
        }
        String action = intent.getAction();
        if (AudioManager.ACTION_HEADSET_PLUG.equals(action)) {
            EventBus.getDefault().post(new NSRingerStateChangeEvent(intent.getIntExtra("state", 0) == 1));
        } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            EventBus.getDefault().post(new NSRingerStateChangeEvent(false));
        } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
            int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_ERROR);
            if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                EventBus.getDefault().post(new NSRingerStateChangeEvent(true));
            } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                EventBus.getDefault().post(new NSRingerStateChangeEvent(false));
            }
        }
    }
}
