package com.tordara;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tordara.pwdsdk.verification.NSVerificationActivity;

import java.io.File;

/**
 * Entry of the Tordara SDK that other apps embed. Its gesture check (pwdsdk) reads the pattern
 * file from tordaraDir and reports the result to the listener given to verifyGesture.
 */
public class TordaRaAgent {

    /** Result of a gesture check: code 0 unlocked, -1 failed (message says why). */
    public interface TordaRaGestureListener {
        void finishCallBack(int code, String message);
    }

    private static TordaRaAgent sInstance;

    /** The SDK's own folder, ending with a separator. */
    public String tordaraDir;

    private TordaRaGestureListener mGestureListener;

    private TordaRaAgent(Context context) {
        tordaraDir = context.getFilesDir().getAbsolutePath() + File.separator;
    }

    public static synchronized TordaRaAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TordaRaAgent(context.getApplicationContext());
        }
        return sInstance;
    }

    /** Opens the gesture check; its outcome goes to the listener. */
    public void verifyGesture(Activity activity, TordaRaGestureListener listener) {
        mGestureListener = listener;
        activity.startActivity(new Intent(activity, NSVerificationActivity.class));
    }

    public TordaRaGestureListener getTordaRaGestureListener() {
        return mGestureListener;
    }
}
