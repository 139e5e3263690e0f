package com.belrazo.meetsdk.audio;

import android.support.annotation.NonNull;

import com.belrazo.meetsdk.VoipProvider;

public interface VoipAudio extends VoipProvider {

    /**
     * This is an interface for monitoring the state
     */
    interface StateListener {
        void onStateChanged(@NonNull VoipProvider joiner);
    }

}
