/*
 * Host side under Robolectric: stands in for the meeting SDK's native audio engine (libmxaudio
 * behind MXRTCMediaModel), which is not rebuilt. Joining reports joined at once; mute and unmute
 * only keep the state; no sound is sent or played.
 */
package com.obvivex.tordara.host;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belrazo.mxtp.MXNetworkProxy;
import com.belrazo.mxtracer.MXNativeLogTracer;
import com.belrazo.mxtracer.MXServerLogTracer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.webrtc.belrazo.MXAudioConfConfig;
import org.webrtc.belrazo.MXRTCMediaModel;

@Implements(MXRTCMediaModel.class)
public class ShadowMXRTCMediaModel {

    private static int sNextSsrc = 1001;

    @RealObject
    private MXRTCMediaModel realModel;

    private boolean muted;
    private long ssrc;

    @Implementation
    protected static void loadSharedLibrary() {
    }

    @Implementation
    protected int NCreateNativeProvider(Context context, String nativeLibPath, MXServerLogTracer serverLogTracer,
                                        MXNativeLogTracer clientLogTracer) {
        ssrc = sNextSsrc++;
        return 1;
    }

    @Implementation
    protected void NDestroyNativeProvider(int handle) {
    }

    @Implementation
    protected boolean NJoinAudio(int handle, MXAudioConfConfig audioConfConfig, MXNetworkProxy networkProxy) {
        muted = audioConfConfig.isMute;
        final MXRTCMediaModel model = realModel;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                model.onACStreamStatusJoining();
                model.onACStreamStatusJoined();
            }
        });
        return true;
    }

    @Implementation
    protected void NLeaveAudio(int handle) {
    }

    @Implementation
    protected void NMuteAudio(int handle) {
        muted = true;
    }

    @Implementation
    protected void NUnmuteAudio(int handle) {
        muted = false;
    }

    @Implementation
    protected boolean NIsMuted(int handle) {
        return muted;
    }

    @Implementation
    protected int NSendDTMF(int handle, char ch) {
        return 1;
    }

    @Implementation
    protected int NSetEcStatus(int handle, int nStatus) {
        return 0;
    }

    @Implementation
    protected int NSetAecmMode(int handle, int nTempMode, boolean bStereoCapture) {
        return 0;
    }

    @Implementation
    protected long NGetSSRC(int handle) {
        return ssrc;
    }
}
