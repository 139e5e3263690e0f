package com.obvivex.tordara.videoplayer;

import android.content.Context;

/**
 * The one video playback of the app: it remembers the screen that plays.
 */
public class NSVideoManager {

    private static NSVideoManager instance;
    private Context context;

    public static synchronized NSVideoManager instance(Context context) {
        if (instance == null) {
            instance = new NSVideoManager();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
