/*
 * Registers this device with the push server and reports the outcome to a caller's Handler.
 * startPush loads NSAppInfo if needed, finds the register URL in memory or in preferences, and
 * picks a token by push type. sendRegisterRequest then posts a signed NSRegisterReqInfo as
 * REQUEST_REGISTER to a main-looper Handler, which sends it through NSHttpHandler with itself as
 * the reply target. Its RESPONSE_REGISTER branch writes preference flags, tells the caller's
 * handler RESULT_SUCCESS or RESULT_ERROR, and on success either records the vendor push type or
 * starts the background connection service.
 */
package com.obvivex.sdk.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.PushManager;
import com.obvivex.tordara.base.device.NSDeviceManager;
import com.obvivex.sdk.push.common.NSAppInfo;
import com.obvivex.sdk.push.common.NSPushLog;
import com.obvivex.sdk.push.net.NSBaseRequest;
import com.obvivex.sdk.push.net.NSHttpHandler;
import com.obvivex.sdk.push.net.NSResponse;
import com.obvivex.sdk.push.net.register.NSRegisterReq;
import com.obvivex.sdk.push.net.register.NSRegisterReqInfo;
import com.obvivex.sdk.push.net.register.NSRegisterRsp;
import com.obvivex.sdk.push.util.NSAppUtil;
import com.obvivex.sdk.push.util.NSFileUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import static com.obvivex.sdk.push.common.NSConstants.EXTRA_ACTION_NET_CHANGE;
import static com.obvivex.sdk.push.common.NSConstants.EXTRA_PUSH_FREQUENCY;
import static com.obvivex.sdk.push.common.NSConstants.FREQUENCY_FOREGROUND_FAST;
import static com.obvivex.sdk.push.common.NSConstants.PREF_KEY_ENABLE_PUSH;
import static com.obvivex.sdk.push.common.NSConstants.PREF_KEY_HUAWEI_TOKEN;
import static com.obvivex.sdk.push.common.NSConstants.PREF_KEY_PUSH_TYPE;
import static com.obvivex.sdk.push.common.NSConstants.PREF_KEY_REGISTER_AGAIN;
import static com.obvivex.sdk.push.common.NSConstants.PREF_KEY_REGISTER_URL;
import static com.obvivex.sdk.push.common.NSConstants.PUSH_TYPE_HUAWEI;
import static com.obvivex.sdk.push.common.NSConstants.PUSH_TYPE_MEIZU;
import static com.obvivex.sdk.push.common.NSConstants.PUSH_TYPE_XIAOMI;
import static com.obvivex.sdk.push.common.NSConstants.REQUEST_REGISTER;
import static com.obvivex.sdk.push.common.NSConstants.RESPONSE_REGISTER;
import static com.obvivex.sdk.push.common.NSConstants.RESULT_ERROR;
import static com.obvivex.sdk.push.common.NSConstants.RESULT_SUCCESS;

public class NSPushTask {

    /**
     * Single shared instance; it keeps the Context from the first getInstance call and this class
     * never clears it, which is why the static-field lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static NSPushTask sInstance;

    private Context mContext;
    /**
     * Internal main-looper handler that carries both the outgoing REQUEST_REGISTER message and the
     * RESPONSE_REGISTER reply; the constructor creates it so sendRegisterRequest can always post
     * to it.
     */
    private Handler mHandler;
    /**
     * Caller's handler for the final outcome, where what is RESULT_SUCCESS or RESULT_ERROR and obj
     * is a String; it stays set across startPush calls.
     */
    private Handler mRemoteHandler;

    public static NSPushTask getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NSPushTask(context);
        }
        return sInstance;
    }

    private NSPushTask(Context context) {
        mContext = context;
        initHandler();
    }

    /**
     * Passes 0, the value of PUSH_TYPE_TCP, so registration goes out with an empty token and a
     * success starts the background connection service.
     */
    public void startPush(Handler handler) {
        startPush(0, handler);
    }

    public void startPush(int pushType, Handler handler) {
        if (!NSAppInfo.getInstance().isReady()) {
            NSAppInfo.getInstance().init(mContext);
            NSPushLog.d("Init app info");
        }

        // A null handler keeps whatever handler an earlier call stored, so results still reach it.
        if (handler != null) {
            mRemoteHandler = handler;
        }

        NSAppInfo appInfo = NSAppInfo.getInstance();

        // Preferences are consulted only when the in-memory URL is null or empty; if that value is
        // empty as well, the check below reports an error.
        if ((appInfo.getRegisterUrl() == null) || (appInfo.getRegisterUrl().length() <= 0)) {
            appInfo.setRegisterUrl((String) NSFileUtil.readFromPreferences(mContext, PREF_KEY_REGISTER_URL, String.class));
        }

        // Check register url;
        if (TextUtils.isEmpty(appInfo.getRegisterUrl())) {
            Message msg = new Message();
            msg.what = RESULT_ERROR;
            msg.obj = "Fail to register pns. Register url is null.";
            // The error goes to the handler argument, not mRemoteHandler, so with a null argument
            // this failure is reported to no one.
            if (handler != null) {
                handler.sendMessage(msg);
            }
            return;
        }

        // 注册时需要把token传过去
        if (pushType == PUSH_TYPE_HUAWEI) {
            // The token for PUSH_TYPE_HUAWEI is whatever was stored under huawei_token; if the
            // read yields null, the sign input below gets the text null through string
            // concatenation.
            String token = (String) NSFileUtil.readFromPreferences(mContext, PREF_KEY_HUAWEI_TOKEN, String.class);
            sendRegisterRequest(mContext, pushType, token);
        } else if (pushType == PUSH_TYPE_XIAOMI) {
            String token = MiPushClient.getRegId(mContext);
            sendRegisterRequest(mContext, pushType, token);
        } else if (pushType == PUSH_TYPE_MEIZU) {
            String token = PushManager.getPushId(mContext);
            sendRegisterRequest(mContext, pushType, token);
        } else {
            sendRegisterRequest(mContext, pushType, "");
        }
    }

    private void sendRegisterRequest(Context context, int pushType, String token) {
        Message request = new Message();

        NSRegisterReqInfo info = new NSRegisterReqInfo();
        info.setAppId(NSAppInfo.getInstance().getPackageName());
        info.setDeviceId(NSDeviceManager.getInstance(context).getDeviceId());
        info.setPushType(pushType);
        info.setToken(token);
        info.setNetworkType(NSAppUtil.getNetworkType(context));
        // The sign is the md5 of these values joined as text with the check key at both ends, e.g.
        // pns + com.example.app + D1 + 3 + T + network type + pns for key pns, package
        // com.example.app, device D1, type 3 and token T; device id and network type are read
        // again here, so they must match what was set on info.
        info.setSign(NSAppUtil.md5(
                NSAppInfo.getInstance().getCheckKey()
                        + NSAppInfo.getInstance().getPackageName()
                        + NSDeviceManager.getInstance(context).getDeviceId()
                        + pushType
                        + token
                        + NSAppUtil.getNetworkType(context)
                        + NSAppInfo.getInstance().getCheckKey()
        ));

        request.obj = info;
        request.what = REQUEST_REGISTER;
        mHandler.sendMessage(request);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Bound to the main looper, so handleMessage, the preference writes and the caller
        // callbacks below run on the main thread whatever thread started the push.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (mHandler != null) {
                    initHandler(msg);
                }
            }
        };
    }

    private void initHandler(Message msg) {
        switch (msg.what) {
            case REQUEST_REGISTER: {
                if (msg.obj instanceof NSRegisterReqInfo) {
                    NSRegisterReqInfo info = (NSRegisterReqInfo) msg.obj;
                    final NSRegisterReq request = new NSRegisterReq(mContext, info);
                    final NSRegisterRsp response = new NSRegisterRsp();
                    // The push type travels on the response object so the RESPONSE_REGISTER branch
                    // knows which type to persist.
                    response.setPushType(info.getPushType());
                    // The two-argument overload names mHandler as the reply handler, which is
                    // where RESPONSE_REGISTER is handled.
                    sendHttpMsg(request, response);
                }
                break;
            }

            case RESPONSE_REGISTER: {
                if (msg.obj instanceof NSRegisterRsp) {
                    NSRegisterRsp response = (NSRegisterRsp) msg.obj;

                    // On success enable_push becomes true and register_again false before the
                    // caller is told, so the flags are set even when no caller handler exists.
                    if (response.isOK()) {
                        // 记录注册成功标志，
                        NSFileUtil.writeToPreferences(mContext, PREF_KEY_ENABLE_PUSH, true);
                        NSFileUtil.writeToPreferences(mContext, PREF_KEY_REGISTER_AGAIN, false);

                        Message message = new Message();
                        message.what = RESULT_SUCCESS;
                        message.obj = "Succeed to register pns.";
                        NSPushLog.d("Succeed to register pns.");
                        if (mRemoteHandler != null) {
                            mRemoteHandler.sendMessage(message);
                        }

                        int pushType = response.getPushType();
                        // Vendor types only record the type; no service is started for them.
                        if (pushType == PUSH_TYPE_HUAWEI || pushType == PUSH_TYPE_XIAOMI || pushType == PUSH_TYPE_MEIZU) {
                            NSFileUtil.writeToPreferences(mContext, PREF_KEY_PUSH_TYPE, pushType);
                        } else {
                            // 启动长连接服务
                            Intent intent = new Intent();
                            // Any other type, 0 included, starts the background service with the
                            // net-change action and the ffast frequency, then stores 0 as the push
                            // type whatever value was registered.
                            intent.putExtra(EXTRA_PUSH_FREQUENCY, FREQUENCY_FOREGROUND_FAST);
                            NSAppUtil.startBackgroundService(mContext, intent, EXTRA_ACTION_NET_CHANGE);

                            NSFileUtil.writeToPreferences(mContext, PREF_KEY_PUSH_TYPE, 0);
                        }

                    } else {
                        String reason = response.getResultMessage();
                        // A null or empty reason becomes empty, so the message then ends right
                        // after the word because.
                        if (TextUtils.isEmpty(reason)) {
                            reason = "";
                        }

                        Message message = new Message();
                        message.what = RESULT_ERROR;
                        message.obj = "Fail to register pns because " + reason;
                        NSPushLog.d("Fail to register pns because " + reason);
                        if (mRemoteHandler != null) {
                            mRemoteHandler.sendMessage(message);
                        }
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    private void sendHttpMsg(NSBaseRequest request, NSResponse response) {
        sendHttpMsg(request, response, mHandler);
    }

    private void sendHttpMsg(NSBaseRequest request, NSResponse response, Handler handler) {
        NSHttpHandler.getInstance().sendMessage(request, response, handler, mContext);
    }

}
