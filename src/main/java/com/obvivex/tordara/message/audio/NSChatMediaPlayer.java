package com.obvivex.tordara.message.audio;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Plays one voice message at a time (chat bubbles and favourites). The bubble's voice view is
 * marked selected while its clip plays; the direction and favourite flags tell whose bubble it is.
 */
public class NSChatMediaPlayer {

    private static NSChatMediaPlayer instance;

    private MediaPlayer mediaPlayer;
    private String voicePath;
    private View voiceView;
    private boolean mine;
    private boolean collection;

    public static synchronized NSChatMediaPlayer getInstance() {
        if (instance == null) {
            instance = new NSChatMediaPlayer();
        }
        return instance;
    }

    public void setVoiceView(View view) {
        this.voiceView = view;
    }

    /** true for a clip the user sent (right-hand bubble). */
    public void setVoiceDir(boolean mine) {
        this.mine = mine;
    }

    /** true when playing from the favourites list. */
    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public boolean isRunning() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void playVoice(String path) throws Exception {
        release();
        voicePath = path;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(path);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
            }
        });
        mediaPlayer.prepare();
        mediaPlayer.start();
        if (voiceView != null) {
            voiceView.setSelected(true);
        }
    }

    public void stopVoice() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        release();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (voiceView != null) {
            voiceView.setSelected(false);
        }
    }
}
