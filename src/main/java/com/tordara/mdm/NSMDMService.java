/*
 * Runs a sticky background service that logs each command it is started with, read from the
 * "CMD_TYPE" extra. Returning START_STICKY asks the system to recreate the service after it is
 * killed. When the system does that, onStartCommand receives a null intent, so the message is
 * null.
 */
package com.tordara.mdm;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.obvivex.tordara.base.log.NSLog;

/**
 * A started-only service; it keeps a message handler created in onCreate.
 */
public class NSMDMService extends Service {

    private Handler reqhandler = null;

    /**
     * Returning null means clients cannot bind to this service; they can only start it with
     * startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs on the main thread, so the Handler built here is tied to the main looper.
        this.initHandler();
    }

    /**
     * 多次转入指定指令到 Service
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // 服务被系统重启时 intent 为 null
        String message = intent != null ? intent.getStringExtra("CMD_TYPE") : null;
        NSLog.e("message==" + message + "flags==" + flags + "startId" + startId);
        // START_STICKY makes the system restart the service without redelivering the last intent,
        // which is why the null check above is needed.
        return Service.START_STICKY;
    }

    private void initHandler() {

        // The no-argument Handler constructor uses the current thread's looper, so messages posted
        // here run on the main thread.
        reqhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        NSLog.d("MDMService.onDestroy(): MDM 服务开始关闭 ");
        super.onDestroy();
    }

}
