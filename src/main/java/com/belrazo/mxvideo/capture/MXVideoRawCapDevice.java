/*
 * Opens an Android camera, sizes its preview and passes each preview frame with its rotation to
 * native code through a numeric handle. The constructor calls init, which opens the camera and
 * reads its sensor orientation and facing; setFormat then picks a supported preview size and
 * reports it natively, and startCapture begins delivering frames into a small ring of reused
 * buffers. Each frame goes through onPreviewFrame and onFrameData to UpdateCaptureData. A null
 * frame marks the current size invalid and reopens the camera with the next candidate size.
 * startCapture, stopCapture and onPreviewFrame synchronize on the instance.
 */
package com.belrazo.mxvideo.capture;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.belrazo.mxvideo.MXCPUMemoryUtil;

import java.util.ArrayList;
import java.util.List;

public class MXVideoRawCapDevice implements Camera.PreviewCallback
{
    private static final String TAG = MXVideoRawCapDevice.class.getSimpleName();
    private int mCameraId;

    private Camera mCamera;
    private Context mAppContext;
    private Display mDisplay;

    private int mNativeWidth;
    private int mNativeHeight;
    private int mWidth;
    private int mHeight;
    private int mFrameRate;
    private int mVideoType;

    /**
     * True only between a successful startCapture and the next stopCapture; both methods return
     * early based on it.
     */
    private boolean mStartPreview;
    private SurfaceTexture mDummySurfaceTexture;

    /**
     * Per-frame time budget in ms, first set from the frame rate in setFormat and raised in
     * onFrameData when native handling runs slower.
     */
    private int mIntervalMS;
    private long mLastTick;
    private long mAvgUpdateTicks;

    /**
     * Screen rotation in degrees, refreshed on every frame; combined with the sensor orientation
     * in getVideoOrientation.
     */
    private int mScreenOrientation;
    private int mDeviceOrientation;
    private int mCameraFacing;

    private int mNativeRawDeviceHandle;

    /**
     * Keys of the form width_height for preview sizes that yielded a null frame;
     * getOptimalCaptureSize skips them.
     */
    private List<String> mInvalidSizes = new ArrayList<String>();

    private static final int ROTATION_QUERYTABLE[] = { 0, 0, 0, 90, 90, 90, 90, 90, 90, 180, 180, 180, 180, 180, 180, 270, 270, 270, 270, 270, 270, 0, 0, 0 };
    /**
     * Buffers handed to the camera before preview starts; each is returned after use, so frames
     * cycle through this many arrays.
     */
    private static final int NUM_CAPTURE_BUFFERS = 3;

    public MXVideoRawCapDevice(int cameraId, Context appContext, int nativeHandle)
    {
        Log.d(TAG, "MXVideoRawCapDevice cameraId=" + cameraId + " nativeHandle=" + nativeHandle);

        mCameraId = cameraId;
        mStartPreview = false;
        mAppContext = appContext;

        mDisplay = ((WindowManager)mAppContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        mNativeRawDeviceHandle = nativeHandle;

        mIntervalMS = 0;
        mLastTick = 0;
        mAvgUpdateTicks = 0;
        mDeviceOrientation = 0;
        mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;//default

        // Opens the camera right away, so a constructed instance holds the camera unless opening
        // failed.
        init();
    }

    private native void SetScreenOrientation(int nativeHandle, int orientation);

    private native void SetActualCaptureFormat(int nativeHandle, int width, int height, int videoType);

    private native void UpdateCaptureData(int nativeHandle, byte[] frameData, int width, int height, int videoType, int orientation);

    private void onFrameData(byte frameData[])
    {
        if (frameData == null)
        {
            Log.w(TAG, "onFrameData, can't capture frame data");
            return;
        }

        long now = System.currentTimeMillis();
        // Maps the Surface rotation constant to degrees; any other value leaves the previous
        // mScreenOrientation.
        int rotation = mDisplay.getRotation();
        switch (rotation)
        {
            case Surface.ROTATION_0:
                mScreenOrientation = 0;
                break;
            case Surface.ROTATION_90:
                mScreenOrientation = 90;
                break;
            case Surface.ROTATION_180:
                mScreenOrientation = 180;
                break;
            case Surface.ROTATION_270:
                mScreenOrientation = 270;
                break;
        }

        UpdateCaptureData(mNativeRawDeviceHandle, frameData, mWidth, mHeight, mVideoType,
                getVideoOrientation());

        // Running average of native handling time: each step halves the sum of the old average and
        // the new time. With mIntervalMS 41 and an average reaching 50, the budget becomes 100.
        now = System.currentTimeMillis() - now;
        mAvgUpdateTicks += now;
        mAvgUpdateTicks = mAvgUpdateTicks / 2;
        if (mAvgUpdateTicks >= mIntervalMS)
        {
            Log.w(TAG, "onFrameData, need update IntervalMS take=" + now + " mIntervalMS=" + mIntervalMS + " mAvgUpdateTicks=" + mAvgUpdateTicks);
            mIntervalMS = (int)(mAvgUpdateTicks + 50);
        }
    }

    // Implements Camera.PreviewCallbacks
    @Override
    public synchronized void onPreviewFrame(byte[] frameData, Camera camera)
    {
        // Frames can still arrive after stopCapture has released and cleared the camera; they are
        // dropped.
        if (mCamera == null)
        {
            return;
        }
        long now = System.currentTimeMillis();
        onFrameData(frameData);
        mLastTick = now;
        // Gives the buffer back to the camera; with setPreviewCallbackWithBuffer, a buffer not
        // returned is not filled again.
        mCamera.addCallbackBuffer(frameData);

        //if can't get any valid frame data, means the device doesn't support the current resolution
        //try next resolution here
        if (frameData == null)
        {
            // Same width_height key format that getOptimalCaptureSize checks, so this size is
            // skipped on the retry.
            String currentSize = String.valueOf(mWidth) + "_" + String.valueOf(mHeight);
            Log.w(TAG, "onPreviewFrame invalid capture size" + currentSize + " try next one");
            mInvalidSizes.add(currentSize);
            tryNextAvaiableFormat();
        }
    }

    public int getDeviceDefaultOrientation()
    {
        WindowManager windowManager = (WindowManager)mAppContext.getSystemService(Context.WINDOW_SERVICE);

        Configuration config = mAppContext.getResources().getConfiguration();

        int rotation = windowManager.getDefaultDisplay().getRotation();

        // Infers the natural orientation of the device: a landscape configuration at 0 or 180
        // degrees, or portrait at 90 or 270, means the unrotated device is landscape.
        if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && config.orientation == Configuration.ORIENTATION_LANDSCAPE) || (
                (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && config.orientation == Configuration.ORIENTATION_PORTRAIT))
        {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
        else
        {
            return Configuration.ORIENTATION_PORTRAIT;
        }
    }

    private int getVideoOrientation()
    {
        int videoOrientation = 0;
        if (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            // Front camera adds screen rotation to sensor orientation, e.g. sensor 270 and screen
            // 90 give 0.
            videoOrientation = (mScreenOrientation + mDeviceOrientation + 360) % 360;
        }
        else
        {
            // Back camera subtracts screen rotation; adding 360 keeps the value non-negative, e.g.
            // sensor 90 and screen 270 give (90-270+360)%360 = 180.
            videoOrientation = (mDeviceOrientation - mScreenOrientation + 360) % 360;
        }

        return videoOrientation;

    }

    public boolean init()
    {
        Log.w(TAG, "init camera: " + mCameraId);
        setFrameRateByCPU();
        // Create a dummy surface texture on which to hang the camera preview.
        mDummySurfaceTexture = new SurfaceTexture(42);

        if (!openCamera(mCameraId))
        {
            return false;
        }

        // Sensor orientation and facing drive getVideoOrientation, so they are read only after the
        // camera opened.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        mDeviceOrientation = info.orientation;
        mCameraFacing = info.facing;

        return true;
    }

    public void uninit()
    {
        Log.w(TAG, "uninit1 mCameraId=" + mCameraId);
        // stopCapture releases the camera only when preview was running; the check below releases
        // one that was opened but never started.
        stopCapture();
        if (mCamera != null)
        {
            mCamera.release();
            mCamera = null;
        }
        Log.w(TAG, "uninit End");
    }

    public synchronized boolean startCapture()
    {
        Log.w(TAG, "startCapture mStartPreview=" + mStartPreview);
        if (true == mStartPreview)
        {
            Log.w(TAG, "startCapture already started");
            return true;
        }

        // stopCapture releases the camera, so a restart reopens it and reapplies the size last
        // given to setFormat.
        if (mCamera == null)
        {
            if (openCamera(mCameraId) == false)
            {
                Log.e(TAG, "startCapture Fali to open camera!!!");
                return false;
            }
            setFormatInternal(mNativeWidth, mNativeHeight);
        }

        try
        {
            mCamera.setPreviewTexture(mDummySurfaceTexture);

            // Rounds bits per pixel up to whole bytes, e.g. a 16-bit format gives 2 bytes, so
            // 640x480 yields 614400-byte buffers.
            int bufferSize = mWidth * mHeight * ((ImageFormat.getBitsPerPixel(mVideoType) + 7) / 8);
            for (int i = 0; i < NUM_CAPTURE_BUFFERS; i++)
            {
                byte[] buffer = new byte[bufferSize];
                mCamera.addCallbackBuffer(buffer);
            }
            // Buffers are queued before registering the callback and starting preview so the first
            // frames have somewhere to go.
            mCamera.setPreviewCallbackWithBuffer(this);
            mCamera.startPreview();

            mStartPreview = true;

            Log.w(TAG, "startCapture successfully started");
            return true;
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }

        return false;

    }

    public synchronized boolean stopCapture()
    {
        Log.w(TAG, "stopCapture mStartPreview=" + mStartPreview);
        if (false == mStartPreview)
        {
            return false;
        }

        mStartPreview = false;

        if (mCamera != null)
        {
            try
            {
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.stopPreview();
                // Releasing here means a later startCapture must reopen the camera.
                mCamera.release();
                mCamera = null;
            }
            catch (Throwable ex)
            {
                ex.printStackTrace();
            }
        }

        Log.w(TAG, "stopCapture done");

        return true;
    }

    private void setFrameRateByCPU()
    {
        int cpunum = MXCPUMemoryUtil.getNumCores();

        // Two or fewer cores get 5 fps, others 24.
        if (cpunum <= 2)
        {
            mFrameRate = 5;//for low end phone, we lower the frame rate
        }
        else
        {
            mFrameRate = 24;
        }
    }

    public MXCameraCapability getCameraCapability(int index)
    {
        MXCameraCapability cap = new MXCameraCapability();
        // Requires an open camera; index selects from the supported preview sizes, and null is
        // returned when it is out of range.
        Camera.Parameters param = mCamera.getParameters();

        List<Camera.Size> ss = param.getSupportedPreviewSizes();

        if (ss.size() > index)
        {
            cap.height = ss.get(index).height;
            cap.width = ss.get(index).width;
            cap.fps = mFrameRate;

            return cap;
        }

        return null;

    }

    public void setFormat(int videoType, int width, int height, int frameRate)
    {
        Log.w(TAG, "setFormat videoType=" + videoType + " width=" + width + " height=" + height
                + " frameRate=" + frameRate);
        mNativeWidth = width;
        mNativeHeight = height;

        mVideoType = ImageFormat.NV21;//default
        mVideoType = videoType;
        mFrameRate = frameRate;

        if (0 == mFrameRate)
        {
            mFrameRate = 15; //default frame rate
        }

        // Replaces the caller's frame rate with the core-count rate, so mIntervalMS is 1000/24 =
        // 41 ms or 1000/5 = 200 ms.
        setFrameRateByCPU();

        mIntervalMS = 1000 / mFrameRate;

        setFormatInternal(mNativeWidth, mNativeHeight);
    }

    private void setFormatInternal(int width, int height)
    {
        mWidth = width;
        mHeight = height;

        if(null == mCamera)
        {
            return;
        }

        Camera.Parameters parameters = mCamera.getParameters();
        List<Integer> supportedFormats = parameters.getSupportedPictureFormats();
        Log.d(TAG, "setFormat supportedFormats=" + supportedFormats);
        if(true == supportedFormats.contains(mVideoType))
        {
            Log.d(TAG, "The type=" + mVideoType + " is included by current device");
        }
        // The requested type is set as preview format whether or not it appears in the queried
        // list.
        parameters.setPreviewFormat(mVideoType);

        for (int[] fpsRange : parameters.getSupportedPreviewFpsRange())
        {
            int min = fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
            Log.d(TAG,"L="+min);
        }

        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

        for (Camera.Size size : sizes)
        {
            Log.d(TAG, "setFormat supportedSize width=" + size.width + " height=" + size.height);
        }

        // Tries the best candidate size; when setParameters rejects it, that size is removed from
        // the list and the next best is tried, until one is accepted, no candidate remains, or the
        // list is empty.
        while (true)
        {
            Camera.Size optimizedSize = getOptimalCaptureSize(sizes, mWidth, mHeight);
            if (null != optimizedSize)
            {
                mWidth = optimizedSize.width;
                mHeight = optimizedSize.height;
            }

            Log.d(TAG, "setFormat last mWidth=" + mWidth + " mHeight=" + mHeight + " frameRate=" + mFrameRate);

            parameters.setPreviewSize(mWidth, mHeight);
            try
            {
                mCamera.setParameters(parameters);
            }
            catch (RuntimeException ex)
            {
                ex.printStackTrace();
                // A rejected size is removed and the loop retries. Once no size was picked or the
                // list is empty, the failure is accepted.
                if (null != optimizedSize && sizes.size() > 0)
                {
                    sizes.remove(optimizedSize);
                    continue;
                }
            }
            break;
        }

        // Reports the size actually applied, which may differ from the requested one.
        SetActualCaptureFormat(mNativeRawDeviceHandle, mWidth, mHeight, mVideoType);
    }

    private void tryNextAvaiableFormat()
    {
        // Full restart: stopping and uninit release the camera, init reopens it, then the size is
        // chosen again with the invalid sizes excluded before preview restarts.
        stopCapture();
        uninit();
        init();
        setFormatInternal(mNativeWidth, mNativeHeight);
        startCapture();
        return;
    }

    private Camera.Size getOptimalCaptureSize(List<Camera.Size> sizes, int width, int height)
    {
        Camera.Size optimalSize = null;

        // A size qualifies when either side reaches the larger target side, so a 480x640 request
        // accepts 640x480.
        int targetMax = Math.max(width, height);
        for (Camera.Size size : sizes)
        {
            if (size.width < targetMax && size.height < targetMax)
            {
                continue;
            }

            String tmpSize = String.valueOf(size.width) + "_" + String.valueOf(size.height);
            if(mInvalidSizes.indexOf(tmpSize) != -1)
            {
                continue;//this size has been tested already.
            }

            // Keeps the qualifying size with the smallest width: for target 640x480 and sizes
            // 1280x720, 640x480, 320x240, the result is 640x480.
            if(null != optimalSize && optimalSize.width <= size.width)
            {
                continue;
                //only select the minimum size here,otherwise capture device may stuck the video quality
            }
           
           optimalSize = size;
        }

        if (optimalSize != null)
        {
            Log.w(TAG, "optimalSize = " + optimalSize.width + "x" + optimalSize.height);
        }
        return optimalSize;
    }

    private boolean openCamera(int cameraID)
    {
        int apiVersion = Build.VERSION.SDK_INT;

        try
        {
            // Older platforms only have the parameterless open, which opens the default camera.
            if (apiVersion >= Build.VERSION_CODES.GINGERBREAD)
            {
                mCamera = Camera.open(cameraID);
            }
            else
            {
                mCamera = Camera.open();
            }
            return true;
        }
        catch (Exception ex)
        {
            Log.e(TAG, ex.getMessage());
            return false;
        }
    }
}
