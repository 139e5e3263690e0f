package com.obvivex.tordara.meeting.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns the phone state broadcasts into call events. The telephony broadcasts only report the
 * state (idle, ringing, off hook), so the previous state is kept to tell an answered call from a
 * missed one and an incoming call from an outgoing one. Static, because the system makes a new
 * receiver for every broadcast.
 */
public abstract class NSPhoneCallReceiver extends BroadcastReceiver {

    private static int sLastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date sCallStartTime;
    private static boolean sIncoming;
    private static String sSavedNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            sSavedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            return;
        }
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        int state;
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateStr)) {
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateStr)) {
            state = TelephonyManager.CALL_STATE_RINGING;
        } else {
            state = TelephonyManager.CALL_STATE_IDLE;
        }
        onCallStateChanged(context, state, number);
    }

    private void onCallStateChanged(Context context, int state, String number) {
        if (sLastState == state) {
            return;
        }
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                sIncoming = true;
                sCallStartTime = new Date();
                sSavedNumber = number;
                onIncomingCallReceived(context, number, sCallStartTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Off hook without ringing first is a call this phone made.
                if (sLastState != TelephonyManager.CALL_STATE_RINGING) {
                    sIncoming = false;
                    sCallStartTime = new Date();
                    onOutgoingCallStarted(context, sSavedNumber, sCallStartTime);
                } else {
                    sIncoming = true;
                    sCallStartTime = new Date();
                    onIncomingCallAnswered(context, sSavedNumber, sCallStartTime);
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // Idle right after ringing: the call was never picked up.
                if (sLastState == TelephonyManager.CALL_STATE_RINGING) {
                    onMissedCall(context, sSavedNumber, sCallStartTime);
                } else if (sIncoming) {
                    onIncomingCallEnded(context, sSavedNumber, sCallStartTime, new Date());
                } else {
                    onOutgoingCallEnded(context, sSavedNumber, sCallStartTime, new Date());
                }
                break;
            default:
                break;
        }
        sLastState = state;
    }

    protected abstract void onIncomingCallReceived(Context ctx, String number, Date start);

    protected abstract void onIncomingCallAnswered(Context ctx, String number, Date start);

    protected abstract void onIncomingCallEnded(Context ctx, String number, Date start, Date end);

    protected abstract void onOutgoingCallStarted(Context ctx, String number, Date start);

    protected abstract void onOutgoingCallEnded(Context ctx, String number, Date start, Date end);

    protected abstract void onMissedCall(Context ctx, String number, Date start);
}
