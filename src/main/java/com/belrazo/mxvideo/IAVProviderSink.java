/*
 * Callbacks for video status and errors, broadcasts, blocking, video size changes, self-video
 * enabling, spotlight and active-speaker changes; status arrives as an
 * IMXAVConfig.MXAVVideoStatus.
 */
package com.belrazo.mxvideo;

public interface IAVProviderSink {
    void onAVStatusNotification(IMXAVConfig.MXAVVideoStatus status, final boolean hasHostCtrl);
    void onAVStatusErrorNotification(int errorCode, int subcode);
    void onAVVideoBroadcasted(int status, final String actorId);
    void onAVVideoBlockedStatus(final boolean block, final String emailAddress);
    void onAVVideoSizeChanged(int videoWidth,int videoHeight, final String cid);
    void onAVVideoSelfVideoEnabled(final boolean enabled);
    void onAVVideoSpotlightChanged(final String rosterId);
    void onAVVideoActiveSpeakerChanged(final String rosterId);
}
