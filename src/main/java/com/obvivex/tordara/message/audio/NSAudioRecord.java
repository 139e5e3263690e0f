package com.obvivex.tordara.message.audio;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Records one voice message (AMR) while the talk button is held. The listener hears the volume
 * (0-5) every 200 ms and, on release, the length in seconds and the file; a cancelled recording
 * is deleted. Recording stops by itself after 60 s.
 */
public class NSAudioRecord {

    public interface AudioListener {
        void voice_change(int volume, float time);

        void onFinished(float time, String path);
    }

    private static final long MAX_MS = 60 * 1000;
    private static final long TICK_MS = 200;

    private final String path;
    private final AudioListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private long startTime;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed >= MAX_MS) {
                touchUp();
                return;
            }
            int amplitude = 0;
            try {
                amplitude = recorder.getMaxAmplitude();
            } catch (Exception ignored) {
                // not started yet
            }
            int volume = Math.min(5, amplitude * 6 / 32768);
            listener.voice_change(volume, elapsed / 1000f);
            handler.postDelayed(this, TICK_MS);
        }
    };

    public NSAudioRecord(String path, AudioListener listener) {
        this.path = path;
        this.listener = listener;
    }

    public void touchDown() {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            handler.postDelayed(ticker, TICK_MS);
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
        }
    }

    /**
     * Stops and hands the recording to the listener.
     */
    public void touchUp() {
        if (recorder == null) {
            return;
        }
        float seconds = (System.currentTimeMillis() - startTime) / 1000f;
        releaseRecorder();
        listener.onFinished(seconds, path);
    }

    /**
     * Stops and throws the recording away.
     */
    public void touchCancel() {
        releaseRecorder();
        new File(path).delete();
    }

    private void releaseRecorder() {
        handler.removeCallbacks(ticker);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception ignored) {
                // stopped before any data: nothing to keep
            }
            recorder.release();
            recorder = null;
        }
    }
}
