/*
 * Wraps a native audio-conference provider behind a process-wide singleton. createInst loads the
 * native library and builds one instance; the constructor creates the native provider and keeps
 * its integer handle, which every later native call receives. Java-side state records whether a
 * conference is joining or joined. The public onAC* methods forward events to the registered
 * callback. releaseInst destroys the native provider and clears the singleton, after which getInst
 * returns null until createInst runs again.
 */
package org.webrtc.belrazo;

import android.content.Context;
import android.util.Log;

import com.belrazo.mxtp.MXNetworkProxy;
import com.belrazo.mxtracer.MXLogLevel;
import com.belrazo.mxtracer.MXNativeLogTracer;
import com.belrazo.mxtracer.MXServerLogTracer;
import com.belrazo.mxtracer.OnNativeLogListener;
import com.belrazo.mxtracer.OnServerLogListener;

/**
 * Audio provider backed by native code
 */

public class MXRTCMediaModel {
    private static final String TAG_LOG = "MXAUDIO_JAVA";

    private Context                   mContext;
    /**
     * A value of 0 means there is no native provider: the constructor rejects 0, and releaseMe
     * resets the handle to 0.
     */
    private int                       mNativeHandle;
    private MXServerLogTracer mServerLogTracer;
    private MXNativeLogTracer mClientLogTracer;
    private MXRTCMediaModelCallback mViewCallback;

     enum AudioConfState {
        Audio_None,
        Audio_Left,
        Audio_Joining,
        Audio_Joined,
    }

    /**
     * Starts at Audio_None. joinAudioConference sets Audio_Joining, while leaveAudioConference and
     * onACStreamStatusLeft set Audio_Left.
     */
    private AudioConfState mAudioConfState;

    /**
     * Throws MXRTCExcpetion when the context is null or when native creation returns handle 0. It
     * passes the app's native library directory and both tracers to native code.
     */
    private MXRTCMediaModel(Context context  ) throws MXRTCExcpetion {
        mContext = context;
        mServerLogTracer = new MXServerLogTracer();
        mClientLogTracer = new MXNativeLogTracer();
        mAudioConfState = AudioConfState.Audio_None;

        // This check must come before the native call, because that call dereferences the context
        // to read its native library directory.
        if ( context == null) {
            throw new MXRTCExcpetion("Invalid context");
        }

        mNativeHandle = NCreateNativeProvider(context,context.getApplicationInfo().nativeLibraryDir
                ,mServerLogTracer,mClientLogTracer);
        if ( mNativeHandle == 0) {
            mClientLogTracer.e(TAG_LOG,"MXRTCMediaModel Can't create Native AudioProivder Object");
            throw new MXRTCExcpetion("Can't create Native AudioProivder Object");
        }
    }

    /**
     * After this runs, the callback is dropped and any further call on this instance passes handle
     * 0 to native code.
     */
    private void releaseMe() {
        NDestroyNativeProvider(mNativeHandle);
        mViewCallback = null;
        mNativeHandle = 0;
    }

    public void setOnServerLogListener(OnServerLogListener listener) {
        mClientLogTracer.i(TAG_LOG,"setOnServerLogListener listener="+listener);
        if ( mServerLogTracer != null) {
            mServerLogTracer.setOnServerLogListener(listener);
        }
    }

    public void setOnNativeLogListener(OnNativeLogListener listener) {
        mClientLogTracer.i(TAG_LOG,"setOnNativeLogListener listener="+listener);

        if ( mClientLogTracer != null) {
            mClientLogTracer.setOnLogListener(listener);
        }
    }


    public void setNativeLogLevel(MXLogLevel logLevel) {
        mClientLogTracer.i(TAG_LOG,"setNativeLogLevel level="+logLevel);
        if ( mClientLogTracer != null) {
            mClientLogTracer.setLogLevel(logLevel);
        }
    }

    /**
     * Ensures the library is loaded at most once per process. The flag is set only after
     * loadLibrary returns, so a failed load leaves it false and a later call tries again.
     */
    private static boolean            gIsLibraryLoaded=false;
    private static MXRTCMediaModel g_inst = null;

    public static void loadSharedLibrary() {
        if(!gIsLibraryLoaded) {
            Log.w(TAG_LOG,"System.loadLibrary");
            System.loadLibrary("mxaudio");
            gIsLibraryLoaded=true;
        }
    }

    /**
     * Loads the library first, because the constructor calls a native method. An existing instance
     * is kept and the new context is ignored. The method returns true whenever it does not throw.
     */
    public static boolean createInst(Context context) throws MXRTCExcpetion {

        MXRTCMediaModel.loadSharedLibrary();

        if ( g_inst == null) {
            g_inst = new MXRTCMediaModel(context);
        }
        return true;
    }

    public static MXRTCMediaModel getInst() {
        return g_inst;
    }

    /**
     * When no instance exists, this only clears the reference and requests garbage collection.
     */
    public static void releaseInst() {
        if ( g_inst != null) {
            g_inst.releaseMe();
        }

        g_inst = null;
        System.gc();
    }

    public void setCallback(MXRTCMediaModelCallback MXRTCMediaModelCallback) {
        mViewCallback = MXRTCMediaModelCallback;
    }

    /**
     * True only while the state is Audio_Joining or Audio_Joined.
     */
    public boolean hasAudioConference() {
        return mAudioConfState == AudioConfState.Audio_Joining || mAudioConfState == AudioConfState.Audio_Joined;
    }

    /**
     * The state becomes Audio_Joining before the native call and stays that way even if NJoinAudio
     * returns false. A null config throws NullPointerException at the log line.
     */
    public boolean joinAudioConference(MXAudioConfConfig config,MXNetworkProxy networkProxy ) {
        mClientLogTracer.w(TAG_LOG,"joinAudioConference config="+ config.toString());
        mAudioConfState = AudioConfState.Audio_Joining;
        return NJoinAudio(mNativeHandle,config,networkProxy);
    }

    public void leaveAudioConference() {
        mClientLogTracer.w(TAG_LOG,"leaveAudioConference");
        // Marks the conference as left so hasAudioConference returns false afterwards.
        mAudioConfState = AudioConfState.Audio_Left;
        NLeaveAudio(mNativeHandle);
    }

    public void muteAudio() {
        mClientLogTracer.w(TAG_LOG,"muteAudio");
        NMuteAudio(mNativeHandle);
    }

    public void unmuteAudio() {
        mClientLogTracer.w(TAG_LOG,"unmuteAudio");
        NUnmuteAudio(mNativeHandle);
    }

    /**
     * The native code returns an int, and only the value 1 counts as success.
     */
    public boolean sendDTMF(char ch) {
        mClientLogTracer.w(TAG_LOG,"sendDTMF");
        return 1==NSendDTMF(mNativeHandle,ch);
    }

    public boolean isMuted() {
        return NIsMuted(mNativeHandle);
    }

    public int setEcStatus(int status) {
        return  NSetEcStatus(mNativeHandle, status);
    }

    public int setAecmMode(int mode, boolean m_bStereoCapture) {
        return NSetAecmMode(mNativeHandle,mode,m_bStereoCapture);
    }

    public long getSSRC() {
        return NGetSSRC(mNativeHandle);
    }

    /**
     * Audio network indication received
     */
    public void onACNetworkIndication(int sessionId, int udpLoseRate, int tcpLatency) {
        // This relay, like every onAC* relay below, does nothing when no callback is set, so
        // events arriving after setCallback(null) or releaseMe are dropped.
        if (mViewCallback != null) {
            mViewCallback.onACNetworkIndication(sessionId,udpLoseRate, tcpLatency);
        }
    }

    /*
     * Rosters network condition
     */
    public void onACRostersNetwork(MXRosterNetwork[] rosters) {
        if (mViewCallback != null) {
            mViewCallback.onACRostersNetwork(rosters);
        }
    }



    /*
     * Active speakers reported
     */
    public void onACStreamActivedSpeakers(long mixedSSRC[]) {
        mClientLogTracer.i(TAG_LOG,"onACStreamActivedSpeakers ");

        if (mViewCallback != null) {
            mViewCallback.onACStreamActivedSpeakers(mixedSSRC);
        }
    }


    public void onACStreamStatusJoined() {
        mClientLogTracer.i(TAG_LOG,"onACStreamStatusJoined ");

        if (mViewCallback != null) {

            mViewCallback.onACStreamStatusJoined();
        }
    }

    public void onACStreamStatusJoining() {
        mClientLogTracer.i(TAG_LOG,"onACStreamStatusJoining ");

        if (mViewCallback != null) {
            mViewCallback.onACStreamStatusJoining();
        }
    }

    public void onACStreamStatusLeft() {
        mClientLogTracer.i(TAG_LOG,"onACStreamStatusLeft ");
        // The state is updated before the callback runs, so the callback already sees
        // hasAudioConference return false.
        mAudioConfState = AudioConfState.Audio_Left;

        if (mViewCallback != null) {
            mViewCallback.onACStreamStatusLeft();
        }
    }

    public void onACStreamStatusError(int errorCode, int streamID) {
        mClientLogTracer.i(TAG_LOG,"onACStreamStatusError ");

        if (mViewCallback != null) {
            mViewCallback.onACStreamStatusError(errorCode,streamID);
        }
    }

    public void onACDeviceVolumeLevel(long altid, long level) {
        mClientLogTracer.i(TAG_LOG,"onACDeviceVolumeLevel ");

        if (mViewCallback != null) {
            mViewCallback.onACDeviceVolumeLevel(altid, level);
        }
    }

    public static class MXRTCExcpetion extends Exception {
        private static final long serialVersionUID = 1L;
        public MXRTCExcpetion(String m) {
            super(m);
        }
    }

 /***
  * native api
  */
 /*
     * Create native object
     */

    private native int      NCreateNativeProvider(Context context, String nativeLibPath, MXServerLogTracer serverLogTracer, MXNativeLogTracer clientLogTracer);

    /*
     * Release native object
     */
    private native void     NDestroyNativeProvider(int h);

    private native boolean  NJoinAudio(int handle, MXAudioConfConfig audioConfConfig, MXNetworkProxy networkProxy);


    private native void     NLeaveAudio(int h);

    private native void     NMuteAudio(int h);

    private native void     NUnmuteAudio(int h);

    private native boolean  NIsMuted(int h);

    private native int  NSendDTMF(int h,char ch);

    private native int  NSetEcStatus(int h, int nStatus);

    private native int  NSetAecmMode(int h, int nTempMode, boolean bStereoCapture);

    private native long  NGetSSRC(int h);
}
