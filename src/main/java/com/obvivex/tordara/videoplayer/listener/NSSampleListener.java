package com.obvivex.tordara.videoplayer.listener;

/**
 * Callbacks of a video player; override the ones needed.
 */
public class NSSampleListener {

    public void onPrepared(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onPlayError(String url, Object... objects) {
    }
}
