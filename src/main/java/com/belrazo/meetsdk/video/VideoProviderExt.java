/*
 * Adds to VideoProvider a listener that is handed the provider when it changes.
 */
package com.belrazo.meetsdk.video;

import android.support.annotation.NonNull;

import com.belrazo.meetsdk.VideoProvider;

public interface VideoProviderExt extends VideoProvider {

    interface ProviderListener
    {
        void onProviderChanged(@NonNull final VideoProvider provider);
    }

}
