package com.obvivex.tordara.meeting.common;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvivex.tordara.meeting.R;

import java.util.Locale;

/**
 * Floating window of a minimised meeting: a small box over other apps showing how long the
 * meeting has run. NSMeetingBridge starts it with the owner flag and then, every second, with the
 * elapsed seconds in "time". A tap stops the window and reopens the meeting screen.
 */
public class NSMeetingService extends Service {

    private WindowManager mWindowManager;
    private TextView mFloatView;
    private boolean mOwner;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra(NSMeetingBridge.EXTRA_OWNER)) {
                mOwner = intent.getBooleanExtra(NSMeetingBridge.EXTRA_OWNER, false);
            }
            if (mFloatView == null) {
                showFloatView();
            }
            showTime(intent.getIntExtra("time", NSMeetingBridge.sTimeCount));
        }
        return START_NOT_STICKY;
    }

    @SuppressWarnings("deprecation")
    private void showFloatView() {
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mFloatView = new TextView(this);
        mFloatView.setBackgroundResource(R.drawable.ns_meeting_bg_float_window);
        mFloatView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ns_meeting_ic_menu_video_on, 0, 0);
        mFloatView.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mFloatView.setPadding(padding, padding, padding, padding);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSelf();
                NSMeetingBridgeHelper.returnToMeeting(NSMeetingService.this, mOwner);
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.TOP | Gravity.END;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.y = (int) (96 * getResources().getDisplayMetrics().density);
        mWindowManager.addView(mFloatView, params);
    }

    private void showTime(int seconds) {
        if (mFloatView != null) {
            mFloatView.setText(String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }

    @Override
    public void onDestroy() {
        if (mFloatView != null && mWindowManager != null) {
            mWindowManager.removeView(mFloatView);
            mFloatView = null;
        }
        super.onDestroy();
    }
}
