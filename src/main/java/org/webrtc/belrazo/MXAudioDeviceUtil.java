/*
 * Decides whether to use the platform Java audio path with its acoustic echo canceler, and caches
 * the answer in a static field for the rest of the process. The checks run in a fixed order: a
 * forced setting, the cached result, a single brand and model workaround, and API level below 16.
 * After that, models not listed in SUPPORTED_AEC_MODELS get a live probe, while listed models only
 * need the canceler to be available.
 */
package org.webrtc.belrazo;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * Determines whether the acoustic echo canceler implementation on the platform
 * is trusted.
 */
public class MXAudioDeviceUtil {
    private static final String TAG = "MXAudioDeviceUtil";

    private static final List<String> SUPPORTED_AEC_MODELS = Arrays.asList(new String[]{
            "GT-I9300", "GT-I9500", "GT-N7105", "Nexus 4", "Nexus 5", "Nexus 7", "SM-N9005", "SM-T310", "SM-T800"});

    private static final List<String> TRUSTED_IMPLEMENTORS = Arrays
            .asList(new String[]{"NXP Software Ltd."});

    /*
        0 for false (using original API)
        1 for true (using alternative API)
        -1 for None(auto)
     */
    private static int useNativeAPI = -1;
    /**
     * Holds -1 until the first computation and 1 or 0 afterwards, so every later call returns at
     * the cache check. If the probe throws, the exception propagates and this field stays -1.
     */
    private static int computedUseJavaAPI = -1;

    @SuppressLint({"NewApi"})
    public static boolean shouldUseJavaAPI() {
        // A set override wins over everything else: 1 yields false and 0 yields true.
        if (useNativeAPI > -1) {
            return useNativeAPI == 1 ? false : true;
        }
        if (computedUseJavaAPI > -1) {
            return computedUseJavaAPI == 1;
        }

        // Workaround for an AEC issue on this device.
        if ("Amazon".equals(Build.BRAND) && "SD4930UR".equals(Build.MODEL)) {
            computedUseJavaAPI = 1;
            return true;
        }

        // The AcousticEchoCanceler API used below requires API level 16.
        if (Build.VERSION.SDK_INT < 16) {
            computedUseJavaAPI = 0;
            return false;
        }

        if (!SUPPORTED_AEC_MODELS.contains(Build.MODEL)) {
            // Only do auto-detection on the other android devices.
            if (AcousticEchoCanceler.isAvailable()) {
                AudioRecord test_record = null;
                AcousticEchoCanceler aec = null;
                try {
                    // Opens a throwaway VOICE_COMMUNICATION recorder at 44100 Hz, mono, 16-bit,
                    // with a 22100-byte buffer. Its only purpose is to get an audio session id, so
                    // that an echo canceler can be created and its implementor checked.
                    test_record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 44100,
                            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 22100);
                    aec = AcousticEchoCanceler.create(test_record.getAudioSessionId());
                    if (aec != null) {
                        Log.w(TAG, "!!!" + aec.getDescriptor().implementor);
                        // Only a listed implementor yields true. A null canceler or any other
                        // implementor falls through and caches 0.
                        if (TRUSTED_IMPLEMENTORS.contains(aec.getDescriptor().implementor)) {
                            Log.w(TAG, "!!!Good AEC solution found, so return true.");
                            computedUseJavaAPI = 1;
                            return true;
                        }
                    }
                } finally {
                    // Runs on every exit, including the early return true, so the recorder and
                    // canceler are always released.
                    if (test_record != null) {
                        test_record.release();
                    }
                    if (aec != null) {
                        aec.release();
                    }
                }
            }
            computedUseJavaAPI = 0;
            return false;
        }

        // Listed models skip the probe and are approved whenever a canceler is available.
        if (AcousticEchoCanceler.isAvailable()) {
            Log.d(TAG, "Approved for use of hardware acoustic echo canceler.");
            computedUseJavaAPI = 1;
            return true;
        }
        computedUseJavaAPI = 0;
        return false;
    }
}
