package com.obvivex.tordara.videorecord.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvivex.tordara.videorecord.R;
import com.obvivex.tordara.videorecord.model.NSVideoConfig;

/**
 * Records a short video with the camera: a tap on the button starts, a second tap (or the length
 * set in NSVideoConfig) stops, then the preview screen (NSPlayVideoActiviy) offers to use it.
 */
public class NSRecorderActivity extends Activity implements SurfaceHolder.Callback {

    public static final String EXTRA_BACK_CAMERA = "backCamera";
    public static final String EXTRA_SEND_TO_IM = "sendToIM";

    private SurfaceView surfaceView;
    private ImageView recordButton;
    private TextView timeView;
    private Camera camera;
    private int cameraId;
    private MediaRecorder recorder;
    private boolean recording;
    private long startTime;
    private final Handler handler = new Handler();

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            timeView.setText(String.valueOf(elapsed / 1000));
            if (NSVideoConfig.get().getTime() > 0 && elapsed >= NSVideoConfig.get().getTime()) {
                stopRecording();
            } else {
                handler.postDelayed(this, 200);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_videorecord_activity_recorder);
        surfaceView = findViewById(R.id.ns_videorecord_surface);
        recordButton = findViewById(R.id.ns_videorecord_btn_record);
        timeView = findViewById(R.id.ns_videorecord_time);
        surfaceView.getHolder().addCallback(this);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stopRecording();
                } else {
                    startRecording();
                }
            }
        });
        findViewById(R.id.ns_videorecord_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        boolean back = getIntent().getBooleanExtra(EXTRA_BACK_CAMERA, true);
        int facing = back ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        try {
            camera = Camera.open(id);
            cameraId = id;
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            Toast.makeText(this, R.string.ns_videorecord_recordfail, Toast.LENGTH_SHORT).show();
        }
    }

    private void startRecording() {
        openCamera();
        if (camera == null) {
            return;
        }
        try {
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            int quality = NSVideoConfig.get().getProfile() >= 0 ? NSVideoConfig.get().getProfile() : CamcorderProfile.QUALITY_HIGH;
            recorder.setProfile(CamcorderProfile.get(cameraId, quality));
            recorder.setOutputFile(NSVideoConfig.getOriginPath());
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
            recording = true;
            startTime = System.currentTimeMillis();
            handler.post(ticker);
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            Toast.makeText(this, R.string.ns_videorecord_recordfail, Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecording() {
        recording = false;
        handler.removeCallbacks(ticker);
        try {
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        releaseRecorder();
        releaseCamera();
        Intent intent = new Intent(this, NSPlayVideoActiviy.class);
        intent.putExtra(EXTRA_SEND_TO_IM, getIntent().getBooleanExtra(EXTRA_SEND_TO_IM, true));
        startActivity(intent);
        finish();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (!recording) {
            releaseCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (recording) {
            recording = false;
            handler.removeCallbacks(ticker);
            releaseRecorder();
        }
        releaseCamera();
    }
}
