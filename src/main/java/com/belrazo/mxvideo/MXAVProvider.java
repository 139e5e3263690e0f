/*
 * Wraps a native video-conference engine, loaded from the mxvideo shared library, behind one
 * process-wide Java object. createInst loads the library and then builds that single instance,
 * whose constructor asks native code for an integer handle; every later call passes that handle
 * back to a native method. Native code calls back into the public on... methods, which turn raw
 * status codes into enums where needed and pass events on to the current sink if one is set. Both
 * log tracers are handed to native code at creation, so listeners and levels set on them later act
 * through those same objects. releaseInst leaves the call and destroys the native side before
 * dropping the instance.
 */
package com.belrazo.mxvideo;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.belrazo.mxtp.MXNetworkProxy;
import com.belrazo.mxtracer.MXLogLevel;
import com.belrazo.mxtracer.MXNativeLogTracer;
import com.belrazo.mxtracer.MXServerLogTracer;
import com.belrazo.mxtracer.OnNativeLogListener;
import com.belrazo.mxtracer.OnServerLogListener;
import com.belrazo.mxvideo.IMXAVConfig.MXAVMeetVideoQuality;
import com.belrazo.mxvideo.IMXAVConfig.MXAVVideoConfConfig;
import com.belrazo.mxvideo.IMXAVConfig.MXAVVideoStatus;
import com.belrazo.mxvideo.IMXAVConfig.MXRoster;

public class MXAVProvider implements IAVProvider{
    private static final String TAG = MXAVProvider.class.getSimpleName();
    /**
     * Library name without the lib prefix or .so suffix; System.loadLibrary maps it to the
     * platform file name.
     */
    private static final String MXVIDEO_SO = "mxvideo";
    private static final String TAG_LOG = "MXVIDEO_JAVA";

    /**
     * Created by createInst and returned as is by getInst, so callers get null before creation or
     * after releaseInst.
     */
    private static MXAVProvider g_inst = null;
    /**
     * Makes loadSharedLibrary run System.loadLibrary at most once through this class, however
     * often createInst is called.
     */
    private static boolean gIsLibraryLoaded = false;

    /**
     * Target for events coming from native code; when null, the callbacks only log. Release clears
     * it first, so events raised while leaving the call are not passed on.
     */
    private IAVProviderSink mProviderSink;

    // Native resources
    // Mutli-instance is not allowed
    private int mNativeProviderHandle = 0;
    /**
     * Both tracers are built by field initializers, so they already exist when the constructor
     * hands them to CreateNativeAVProvider.
     */
    private MXServerLogTracer mServerLogTracer = new MXServerLogTracer();
    private MXNativeLogTracer mNativeLogTracer = new MXNativeLogTracer();

    //  Public interfaces
    public static boolean createInst(Context appContext, IAVProviderSink sink) throws Exception {
        // The library must be loaded before any instance exists, because the constructor calls a
        // native method; a load failure throws here and leaves g_inst unchanged.
        loadSharedLibrary();
        // A second call keeps the existing instance and ignores the new context and sink; setSink
        // is the way to replace the sink.
        if(g_inst == null) {
            g_inst = new MXAVProvider(appContext, sink);
        }
        // The constructor either succeeds or throws, so this is true whenever the method returns
        // normally.
        return (g_inst != null);
    }

    //! Get interface of AVProvider
    public static MXAVProvider getInst () {
        return g_inst;
    }

    /**
     * With no instance this only clears the already-null field and requests a collection, so
     * repeated calls do nothing further.
     */
    public static void releaseInst() {
        if(g_inst != null) {
            g_inst.Release();
        }
        g_inst = null;
        System.gc();
    }

    public static void loadSharedLibrary() {
        if(!gIsLibraryLoaded) {
            Log.w(TAG_LOG, "System.loadLibrary");
            System.loadLibrary(MXVIDEO_SO);
            gIsLibraryLoaded = true;
        }
    }

    // Private methods
    private MXAVProvider(Context appContext, IAVProviderSink sink) throws Exception {
        mProviderSink = sink;
        //  Create native resources
        final String nativeLibraryDir = appContext.getApplicationInfo().nativeLibraryDir;
        // The app context, its installed native library folder and both tracers go to native
        // creation together. A zero handle means creation failed, and the exception then reaches
        // createInst's caller without g_inst being set.
        mNativeProviderHandle = CreateNativeAVProvider(
                appContext,
                nativeLibraryDir,
                mServerLogTracer,
                mNativeLogTracer);
        if(mNativeProviderHandle == 0)
            throw new Exception("Can't Create Native AVProvider");
    }

    /**
     * Order matters: the sink is cleared, the call is left while the handle is still valid, and
     * only then is the native object destroyed and the handle zeroed.
     */
    private void Release() {
        mProviderSink = null;
        leaveVideo();
        DestroyNativeAVProvider(mNativeProviderHandle);
        mNativeProviderHandle = 0;
    }

    /**
     * Replaces the callback target at any time; passing null stops forwarding, but native events
     * are still logged.
     */
    public void setSink(IAVProviderSink sink) {
        mProviderSink = sink;
    }

    @Override
    public void setOnServerLogListener(OnServerLogListener onServerLog) {
        mServerLogTracer.setOnServerLogListener(onServerLog);
    }

    @Override
    public void setOnNativeLogListener(OnNativeLogListener nativeLogListener) {
        Log.i(TAG, "setOnNativeLogListener listener =" + nativeLogListener);
        if (mNativeLogTracer != null) {
            mNativeLogTracer.setOnLogListener(nativeLogListener);
        }
        else {
            Log.w(TAG, "setNativeLogLevel mNativeLogTracer isn't initlaized");
        }
    }

    @Override
    public void setNativeLogLevel(MXLogLevel level) {
        Log.i(TAG, "setNativeLogLevel level =" + level);
        if (mNativeLogTracer != null) {
            mNativeLogTracer.setLogLevel(level);
        }
        else {
            Log.w(TAG, "setNativeLogLevel mNativeLogTracer isn't initlaized");
        }
    }

    @Override
    public boolean joinVideo(MXAVVideoConfConfig meetNumber, MXNetworkProxy networkProxy) {
        // Returns the native result directly, with no argument checks in Java, unlike the request
        // methods below.
        return NJoinVideo(mNativeProviderHandle, meetNumber, networkProxy);
    }
    
    @Override
    public boolean leaveVideo() {
        Log.d(TAG, "leaveVideo");

        return NLeaveVideo(mNativeProviderHandle);
    }
    
    @Override
    public boolean previewCapture(long context) {
        Log.d(TAG, "previewCapture");
        // Makes no native call and returns false in every case.
        return false;
    }

    @Override
    public boolean startMyVideo(int cameraId) {
        Log.d(TAG, "startMyVideo");
        return NStartMyVideo(mNativeProviderHandle, cameraId);
    }

    @Override
    public boolean stopMyVideo() {
        Log.d(TAG, "stopMyVideo");
        return NStopMyVideo(mNativeProviderHandle);
    }

    @Override
    public boolean pauseMyVideo() {
        return NPauseMyVideo(mNativeProviderHandle);
    }

    @Override
    public boolean resmueMyVideo() {
        return NResumeMyVideo(mNativeProviderHandle);
    }

    @Override
    public boolean isMyVideoStarted() {
        Log.d(TAG, "isMyVideoStarted");
        return NIsMyVideoStarted(mNativeProviderHandle);
    }
    
    @Override
    public boolean requestVideo(String rosterId, MXAVMeetVideoQuality quality, ViewGroup group) {
        // rosterId must not be null: isEmpty would throw NullPointerException before this check
        // could return false.
        if(rosterId.isEmpty() || group == null) {
            Log.e(TAG, "requestVideo failed: rosterID is empty or attachedView is null");
            return false;
        }
        return NRequestVideo(mNativeProviderHandle, rosterId, quality, group);
    }

    @Override
    public boolean unRequestVideo(String rosterId, ViewGroup attachedView) {
        // Same precondition as requestVideo: a non-null, non-empty roster id and a non-null view,
        // otherwise false with no native call.
        if(rosterId.isEmpty() || attachedView == null) {
            Log.e(TAG, "requestVideo failed: rosterID is empty or attachedView is null");
            return false;
        }
        return NUnRequestVideo(mNativeProviderHandle, rosterId, attachedView);
    }

    @Override
    public boolean reRequestVideo(String rosterId, MXAVMeetVideoQuality quality, ViewGroup group) {
        if(rosterId.isEmpty() || group == null) {
            Log.e(TAG, "reRequestVideo failed: rosterID is empty or attachedView is null");
            return false;
        }
        return NReRequestVideo(mNativeProviderHandle, rosterId, quality, group);
    }

    @Override
    public MXAVVideoStatus getVideoStatus() {
        // The native value is an enum ordinal, so 1 maps to the second declared MXAVVideoStatus
        // constant. Values equal to or above the constant count fall back to
        // kAVVideoStatusUnspecified.
        int videoStatus = NGetVideoStatus(mNativeProviderHandle);
        if(videoStatus >= MXAVVideoStatus.values().length) {
            Log.e(TAG, "getVideoStatus videoStatus is " + videoStatus  + " and " +
                    "MXAVVideoStatus.values().length is "
                    + MXAVVideoStatus.values().length);
            return MXAVVideoStatus.kAVVideoStatusUnspecified; // break the flow now.
        }
        return MXAVVideoStatus.values()[videoStatus];
    }

    @Override
    public boolean setSpotlight(String rosterId) {
        return NSetSpotlight(mNativeProviderHandle, rosterId);
    }

    @Override
    public boolean appRosterJoined(MXRoster roster) {
        // A null roster returns false and never reaches native code; the same rule holds for the
        // updated and left variants.
        if(roster == null) {
            return false;
        } 
        Log.d(TAG, "appRosterJoined roster=" + roster);
        return NAppRosterJoined(mNativeProviderHandle, roster);
    }

    @Override
    public boolean appRosterUpdated(MXRoster roster) {
        if(roster == null) {
            return false;
        }
        Log.d(TAG, "appRosterUpdated");
        return NAppRosterUpdated(mNativeProviderHandle, roster);
    }

    @Override
    public boolean appRosterLeft(MXRoster roster) {
        Log.d(TAG, "appRosterLeave");
        if(roster == null) {
            Log.e(TAG, "Invalid roster=" + roster);
            return false;
        } 
        return NAppRosterLeft(mNativeProviderHandle, roster);
    }

    @Override
    public int getCurrentCameraType() {
        // Passes the native integer through unchanged, with no mapping in Java;
        // setCurrentCameraType sends the same kind of value back.
        return NGetGetCurrentCameraId(mNativeProviderHandle);
    }

    @Override
    public boolean setCurrentCameraType(int cameraType) {
        return NSetCurrentCameraId(mNativeProviderHandle, cameraType);
    }

    //java callback
    public void onAVStatusNotification(int status,boolean mutable) {
        // Called from native code. status is an ordinal into MXAVVideoStatus and is checked only
        // when a sink is set. Codes below 0, or at or above the constant count, are logged and
        // dropped; if the enum had five constants, a status of 5 would not be passed on.
        Log.d(TAG, "onAVStatusNotification status=" + status + " broadcasted=" + mutable);
        if(mProviderSink != null) {
            if(status < 0 || status >= MXAVVideoStatus.values().length) {
                Log.e(TAG, "onAVStatusNotification, invalid status=" + status);
                return;
            }
            MXAVVideoStatus videoStatus = MXAVVideoStatus.values()[status];
            mProviderSink.onAVStatusNotification(videoStatus, mutable);
        }
    }

    /**
     * Error code and error type reach the sink as raw ints, with no mapping or range check.
     */
    public void onAVStatusErrorNotification(int error, int errorType) {
        Log.d(TAG, "onAVStatusErrorNotification code=" + error + " codetype="+ errorType);
        if(mProviderSink != null)
            mProviderSink.onAVStatusErrorNotification(error, errorType);
    }
    
    /**
     * visibility is passed to the sink as a raw int, unlike the enum mapping done for status
     * notifications.
     */
    public void onAVVideoBroadcasted(int visibility, String rosterId) {
        Log.d(TAG, "onAVVideoBroadcasted broadcasted=" + visibility + " rosterID=" + rosterId);
        if(mProviderSink != null)
            mProviderSink.onAVVideoBroadcasted(visibility, rosterId);
    }

    /**
     * Like the other callbacks, this logs first, so the event is recorded even when no sink is
     * set.
     */
    public void onAVVideoBlockedStatus(boolean blocked, String rosterID) {
        Log.d(TAG, "onAVVideoBlockedStatus isBlocked=" + blocked + " rosterID=" + rosterID);
        if(mProviderSink != null)
            mProviderSink.onAVVideoBlockedStatus(blocked, rosterID);
    }

    /**
     * Width and height are passed on exactly as native code reports them.
     */
    public void onAVVideoSizeChanged(int width, int height, String rosterID) {
        Log.d(TAG, "onAVVideoSizeChanged width=" + width + " height=" + height + " rosterID=" + rosterID);
        if(mProviderSink != null)
            mProviderSink.onAVVideoSizeChanged(width, height, rosterID);
    }

    public void onAVVideoActiveSpeakerChanged(String rosterID) {
        Log.d(TAG, "onAVVideoActiveSpeakerChanged rosterID=" + rosterID);
        if(mProviderSink != null)
            mProviderSink.onAVVideoActiveSpeakerChanged(rosterID);
    }

    public void onAVVideoSpotlightChanged(String rosterID) {
        Log.d(TAG, "onAVVideoSpotlightChanged rosterID=" + rosterID);
        if(mProviderSink != null)
            mProviderSink.onAVVideoSpotlightChanged(rosterID);
    }

    /**
     * Reports whether the local camera video is enabled, as a plain boolean from native code.
     */
    public void onAVVideoSelfVideoEnabled(boolean enabled) {
        Log.d(TAG, "onAVVideoSelfVideoEnabled isEnabled=" + enabled);
        if(mProviderSink != null)
            mProviderSink.onAVVideoSelfVideoEnabled(enabled);
    }

    // Native APIs
    private native int CreateNativeAVProvider(Object appContext, String libPath, Object serverLogTracerObject, Object nativeLogTracerObject);
    /**
     * Every native method after creation takes the handle returned by CreateNativeAVProvider as
     * its first argument; Release zeroes it after destroying the native object.
     */
    private native void DestroyNativeAVProvider(int providerHandle);
    private native boolean NJoinVideo(
            int module,
            MXAVVideoConfConfig meetNumber,
            MXNetworkProxy  networkProxy);

    private native boolean NLeaveVideo(int moduleHandle);
    private native boolean NPreviewCatpure(int moduleHandle, long context);

    private native boolean NStartMyVideo(int moduleHandle, int cameraType);
    private native boolean NStopMyVideo(int moduleHandle);
    private native boolean NPauseMyVideo(int moduleHandle);
    private native boolean NResumeMyVideo(int moduleHandle);
    private native boolean NIsMyVideoStarted(int moduleHandle);

    /**
     * quality and the attached view are passed as Java objects, so native code reads them itself;
     * no conversion happens on the Java side.
     */
    private native boolean NRequestVideo(int moduleHandle, String rosterID, MXAVMeetVideoQuality quality, ViewGroup attachedView);
    private native boolean NUnRequestVideo(int moduleHandle, String rosterID, ViewGroup attachedView);
    private native boolean NReRequestVideo(int moduleHandle, String rosterID, MXAVMeetVideoQuality quality, ViewGroup view);
    /**
     * Returns an ordinal that getVideoStatus maps onto MXAVVideoStatus.
     */
    private native int NGetVideoStatus(int moduleHandle);
    private native boolean NSetSpotlight(int moduleHandle, String rosterID);

    private native boolean NAppRosterJoined(int moduleHandle,MXRoster roster);
    private native boolean NAppRosterUpdated(int moduleHandle,MXRoster roster);
    private native boolean NAppRosterLeft(int moduleHandle,MXRoster roster);
    private native boolean NToogleCamera(int moduleHandle);
    private native int NGetGetCurrentCameraId(int moduleHandle);
    private native boolean NSetCurrentCameraId(int moduleHandle, int cameraType);
    
}
