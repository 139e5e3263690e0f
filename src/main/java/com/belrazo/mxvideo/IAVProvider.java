/*
 * Declares the operations a video provider offers: routing native and server logs, choosing the
 * camera, joining and leaving video with a config and a proxy, starting and controlling the local
 * video, requesting remote roster video into a ViewGroup, reporting roster changes and setting a
 * spotlight. Most operations return a boolean.
 */
package com.belrazo.mxvideo;

import android.view.ViewGroup;

import com.belrazo.mxtp.MXNetworkProxy;
import com.belrazo.mxtracer.MXLogLevel;
import com.belrazo.mxtracer.OnNativeLogListener;
import com.belrazo.mxtracer.OnServerLogListener;

public interface IAVProvider {

    void setOnNativeLogListener(OnNativeLogListener logListener);

    void setOnServerLogListener(OnServerLogListener logListener);

    void setNativeLogLevel(MXLogLevel level);

    boolean setCurrentCameraType(int type);

    int getCurrentCameraType();

    boolean previewCapture(final long flags);

    //join/leave MXPVideo
    boolean joinVideo(IMXAVConfig.MXAVVideoConfConfig config, MXNetworkProxy mxNetworkProxy);

    boolean leaveVideo();

    boolean startMyVideo(final int videoSize);

    boolean stopMyVideo();

    boolean pauseMyVideo();

    boolean resmueMyVideo();

    boolean isMyVideoStarted();

    /**
     * Remote video is addressed by roster id; unRequestVideo takes no quality.
     */
    boolean requestVideo(final String rosterId, IMXAVConfig.MXAVMeetVideoQuality quality, ViewGroup viewGroup);

    boolean reRequestVideo(final String rosterId, IMXAVConfig.MXAVMeetVideoQuality quality, ViewGroup viewGroup);

    boolean unRequestVideo(final String rosterId, ViewGroup viewGroup);

    IMXAVConfig.MXAVVideoStatus getVideoStatus();

    boolean appRosterJoined(IMXAVConfig.MXRoster roster);

    boolean appRosterLeft(IMXAVConfig.MXRoster roster);

    boolean appRosterUpdated(IMXAVConfig.MXRoster roster);

    boolean setSpotlight(String rosterId);
}
