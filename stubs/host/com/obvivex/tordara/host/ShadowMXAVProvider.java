/*
 * Host side under Robolectric: stands in for the meeting SDK's native video engine (libmxvideo
 * behind MXAVProvider), which is not rebuilt. Joining reports joined at once; turning the camera
 * on or off reports the local track and this participant's broadcast; other participants'
 * broadcasts come from NSBelrazoCloud. Camera and rendering are the device's: nothing is drawn.
 */
package com.obvivex.tordara.host;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.belrazo.mxtp.MXNetworkProxy;
import com.belrazo.mxvideo.IMXAVConfig;
import com.belrazo.mxvideo.MXAVProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(MXAVProvider.class)
public class ShadowMXAVProvider {

    @RealObject
    private MXAVProvider realProvider;

    private String boardId;
    private String rosterId;
    private boolean joined;
    private boolean videoStarted;
    private int cameraType = IMXAVConfig.MXAVCameraType.FRONT.getValue();
    private NSBelrazoCloud.NSVideoListener videoListener;

    @Implementation
    protected static void loadSharedLibrary() {
    }

    @Implementation
    protected int CreateNativeAVProvider(Object appContext, String libPath, Object serverLogTracerObject, Object nativeLogTracerObject) {
        return 1;
    }

    @Implementation
    protected void DestroyNativeAVProvider(int providerHandle) {
        if (videoListener != null) {
            NSBelrazoCloud.get().removeVideoListener(videoListener);
            videoListener = null;
        }
    }

    @Implementation
    protected boolean NJoinVideo(int module, IMXAVConfig.MXAVVideoConfConfig config, MXNetworkProxy networkProxy) {
        // the cloud names the video conference after the meet's binder
        boardId = config.meetId;
        rosterId = config.rosterId;
        joined = true;
        final MXAVProvider provider = realProvider;
        videoListener = new NSBelrazoCloud.NSVideoListener() {
            @Override
            public void onBroadcast(String board, String roster, boolean broadcast) {
                if (joined && board.equals(boardId) && !roster.equals(rosterId)) {
                    provider.onAVVideoBroadcasted(broadcast ? IMXAVConfig.kBroadcastStatusDo : IMXAVConfig.kBroadcastStatusUndo, roster);
                }
            }
        };
        NSBelrazoCloud.get().addVideoListener(videoListener);
        post(new Runnable() {
            @Override
            public void run() {
                provider.onAVStatusNotification(IMXAVConfig.MXAVVideoStatus.kAVVideoStatusJoined.ordinal(), false);
            }
        });
        return true;
    }

    @Implementation
    protected boolean NLeaveVideo(int moduleHandle) {
        joined = false;
        videoStarted = false;
        return true;
    }

    @Implementation
    protected boolean NPreviewCatpure(int moduleHandle, long context) {
        return false;
    }

    @Implementation
    protected boolean NStartMyVideo(int moduleHandle, int camera) {
        cameraType = camera;
        videoStarted = true;
        final MXAVProvider provider = realProvider;
        final String self = rosterId;
        post(new Runnable() {
            @Override
            public void run() {
                provider.onAVVideoSelfVideoEnabled(true);
                provider.onAVVideoBroadcasted(IMXAVConfig.kBroadcastStatusDo, self);
            }
        });
        return true;
    }

    @Implementation
    protected boolean NStopMyVideo(int moduleHandle) {
        videoStarted = false;
        final MXAVProvider provider = realProvider;
        final String self = rosterId;
        post(new Runnable() {
            @Override
            public void run() {
                provider.onAVVideoSelfVideoEnabled(false);
                provider.onAVVideoBroadcasted(IMXAVConfig.kBroadcastStatusUndo, self);
            }
        });
        return true;
    }

    @Implementation
    protected boolean NPauseMyVideo(int moduleHandle) {
        return true;
    }

    @Implementation
    protected boolean NResumeMyVideo(int moduleHandle) {
        return true;
    }

    @Implementation
    protected boolean NIsMyVideoStarted(int moduleHandle) {
        return videoStarted;
    }

    @Implementation
    protected boolean NRequestVideo(int moduleHandle, String rosterID, IMXAVConfig.MXAVMeetVideoQuality quality, ViewGroup attachedView) {
        return true;
    }

    @Implementation
    protected boolean NUnRequestVideo(int moduleHandle, String rosterID, ViewGroup attachedView) {
        return true;
    }

    @Implementation
    protected boolean NReRequestVideo(int moduleHandle, String rosterID, IMXAVConfig.MXAVMeetVideoQuality quality, ViewGroup view) {
        return true;
    }

    @Implementation
    protected int NGetVideoStatus(int moduleHandle) {
        return joined ? IMXAVConfig.MXAVVideoStatus.kAVVideoStatusJoined.ordinal()
                : IMXAVConfig.MXAVVideoStatus.kAVVideoStatusUnspecified.ordinal();
    }

    @Implementation
    protected boolean NSetSpotlight(int moduleHandle, String rosterID) {
        final MXAVProvider provider = realProvider;
        final String spotlight = rosterID;
        post(new Runnable() {
            @Override
            public void run() {
                provider.onAVVideoSpotlightChanged(spotlight);
            }
        });
        return true;
    }

    @Implementation
    protected boolean NAppRosterJoined(int moduleHandle, IMXAVConfig.MXRoster roster) {
        return true;
    }

    @Implementation
    protected boolean NAppRosterUpdated(int moduleHandle, IMXAVConfig.MXRoster roster) {
        return true;
    }

    @Implementation
    protected boolean NAppRosterLeft(int moduleHandle, IMXAVConfig.MXRoster roster) {
        return true;
    }

    @Implementation
    protected boolean NToogleCamera(int moduleHandle) {
        cameraType = cameraType == IMXAVConfig.MXAVCameraType.FRONT.getValue()
                ? IMXAVConfig.MXAVCameraType.BACK.getValue() : IMXAVConfig.MXAVCameraType.FRONT.getValue();
        return true;
    }

    @Implementation
    protected int NGetGetCurrentCameraId(int moduleHandle) {
        return cameraType;
    }

    @Implementation
    protected boolean NSetCurrentCameraId(int moduleHandle, int camera) {
        cameraType = camera;
        return true;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
