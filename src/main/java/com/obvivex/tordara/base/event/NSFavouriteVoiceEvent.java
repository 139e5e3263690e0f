/*
 * Bundles a local voice file path, the ImageView tied to it and a START or STOP action into one
 * message object. The constructor sets all three and setters can replace them; the view is held by
 * direct reference, so it stays reachable as long as the event is kept.
 */
package com.obvivex.tordara.base.event;

import android.widget.ImageView;

public class NSFavouriteVoiceEvent {
    public enum ACTION {START, STOP}

    private String voiceLocalPath;

    private ImageView voiceView;

    private ACTION action;

    public NSFavouriteVoiceEvent(String voiceLocalPath, ImageView voiceView, ACTION action) {
        this.voiceLocalPath = voiceLocalPath;
        this.voiceView = voiceView;
        this.action = action;
    }

    public String getVoiceLocalPath() {
        return voiceLocalPath;
    }

    public void setVoiceLocalPath(String voiceLocalPath) {
        this.voiceLocalPath = voiceLocalPath;
    }

    public ImageView getVoiceView() {
        return voiceView;
    }

    public void setVoiceView(ImageView voiceView) {
        this.voiceView = voiceView;
    }

    public ACTION getAction() {
        return action;
    }

    public void setAction(ACTION action) {
        this.action = action;
    }
}
