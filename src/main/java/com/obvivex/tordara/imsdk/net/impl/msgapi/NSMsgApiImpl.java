/*
 * Wraps the instant-messaging HTTP message endpoints. Each public method builds a JSON body with
 * the current user's accountid and skey plus call-specific fields, and wraps it in an
 * NSMessageReqEvent sent as a background POST. It hands that event to NSIMCommService together
 * with an NSMessageRsp that holds the caller's callback and a reply code. Replies come back on one
 * static HandlerThread shared by every instance. Its Handler switches on msg.what and routes each
 * NSMessageRsp to a private parser, which turns the reply JSON into lists or values and invokes
 * the stored callback. On a failed reply the parsers fall back to empty lists, zero or null, so
 * the callback still receives the result code and message.
 */
package com.obvivex.tordara.imsdk.net.impl.msgapi;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.imsdk.net.impl.NSIMCommService;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks.DocExistsCallback;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks.GetOfflineMsgsCallback;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks.GetSessionReadedCallBack;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks.GetUserStatusCallback;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks.SendMoreMsgCallback;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks.SendMsgCallback;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks.SetDeviceMuteCallback;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks.SetMsgReadedCallback;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks.SetPCLogoutCallback;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks.SetUserStatusCallback;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMCommCallbacks.UserStatusInfo;
import com.obvivex.tordara.imsdk.net.impl.okhttp.NSBaseRequestConstant;
import com.obvivex.tordara.imsdk.net.impl.okhttp.NSIMConstants;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.NSMessageReqEvent;
import com.obvivex.tordara.imsdk.net.impl.okhttp.bean.NSMessageRsp;
import com.obvivex.tordara.imsdk.net.log.NSIMLog;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMJsonUtil;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSSecretIMCommNormalMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NSMsgApiImpl {
    /**
     * Shared by all instances. Each constructor call starts a fresh thread and overwrites this
     * reference, so release() quits only the thread held here at that moment.
     */
    static HandlerThread mBackgroundThread = null;
    /**
     * Bound to the looper of mBackgroundThread and passed to every request as the target for its
     * reply. It is null after release() until initBackGroundHandler runs again.
     */
    static Handler mBackgroundHandler = null;//后台处理线程Handler

    /**
     * Quitting the looper stops delivery of replies still queued, so their callbacks never run.
     * Nulling both fields makes handleMessage return early for any message that reaches it
     * afterwards, and lets getBackgroundHandler rebuild the pair on demand.
     */
    public static void release() {
        if (mBackgroundThread != null) {
            mBackgroundThread.quit();
        }
        mBackgroundThread = null;
        mBackgroundHandler = null;
    }

    /**
     * Every construction starts a new background thread, even when one is already running.
     */
    public NSMsgApiImpl() {
        initBackGroundHandler();
    }


    /**
     * Rebuilds the thread and handler when release() has cleared them. The send methods read
     * mBackgroundHandler directly rather than through this accessor.
     */
    public Handler getBackgroundHandler() {
        if (mBackgroundHandler == null) {
            initBackGroundHandler();
        }
        return mBackgroundHandler;
    }

    private void initBackGroundHandler() {
        mBackgroundThread = new HandlerThread("IMBackground");
        // The thread must be started before getLooper() is called, because its looper only exists
        // once the thread runs.
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A reply is discarded, and its callback never invoked, when NSGlobal.inInit is
                // false or when release() has nulled the handler.
                if (!NSGlobal.inInit || mBackgroundHandler == null) {
                    return;
                }
                // Each code matches the first argument given to NSMessageRsp by a send method; for
                // example, sendMsg uses 4105, which lands in sendMsgCallBack. A matching code
                // whose msg.obj is not an NSMessageRsp is ignored.
                switch (msg.what) {
                    case 4105:
                        if (msg.obj instanceof NSMessageRsp) {
                            NSMessageRsp rsp = (NSMessageRsp) msg.obj;
                            sendMsgCallBack(rsp);
                        }
                        break;
                    case 4115:
                        if (msg.obj instanceof NSMessageRsp) {
                            NSMessageRsp rsp = (NSMessageRsp) msg.obj;
                            fileExistCallBack(rsp);
                        }
                        break;
                    case 4112:
                        if (msg.obj instanceof NSMessageRsp) {
                            NSMessageRsp rsp = (NSMessageRsp) msg.obj;
                            RelayMsgCallBack(rsp);
                        }
                        break;
                    case 4113:
                        //离线消息回调接口
                        if (msg.obj instanceof NSMessageRsp) {
                            NSMessageRsp rsp = (NSMessageRsp) msg.obj;
                            getOfflineMsgsCallBack(rsp);
                        }
                        break;
                    case 4114:
                        //setMsgReadedCallBack
                        if (msg.obj instanceof NSMessageRsp) {
                            NSMessageRsp rsp = (NSMessageRsp) msg.obj;
                            setMsgReadedCallBack(rsp);
                        }
                        break;
                    case 4121:
                        if (msg.obj instanceof NSMessageRsp) {
                            NSMessageRsp rsp = (NSMessageRsp) msg.obj;
                            setDeviceMuteCallBack(rsp);
                        }
                        break;
                    case 4120:
                        if (msg.obj instanceof NSMessageRsp) {
                            NSMessageRsp rsp = (NSMessageRsp) msg.obj;
                            setPCLogoutCallBack(rsp);
                        }
                        break;
                    case 4128:
                        if (msg.obj instanceof NSMessageRsp) {
                            NSMessageRsp rsp = (NSMessageRsp) msg.obj;
                            getUserStatusCallBack(rsp);
                        }
                        break;
                    case 4129:
                        if (msg.obj instanceof NSMessageRsp) {
                            NSMessageRsp rsp = (NSMessageRsp) msg.obj;
                            setUserStatusCallBack(rsp);
                        }
                        break;

                    case 4118:
                        if (msg.obj instanceof NSMessageRsp) {
                            NSMessageRsp rsp = (NSMessageRsp) msg.obj;
                            getSessionReadedCallBack(rsp);
                        }
                        break;

                }
            }


        };
    }

    /*******************************************sendMsg*********************************************/

    /**
     * 发送消息
     */
    public void sendMsg(NSIMCommNormalMessage normalmessage, SendMsgCallback sendMsgCallback) {
        // The body starts as an empty JSON object and takes the user id and skey from the
        // NSIMCommService singleton. terminaltype is fixed at 1, as it is in getOfflineMsgs and
        // setMsgReaded.
        JSONObject reqJson = NSIMJsonUtil.string2JsonObject("");
        NSIMJsonUtil.putLong(reqJson, "accountid", NSIMCommService.getInstance().getUserId());
        NSIMJsonUtil.putString(reqJson, "skey", NSIMCommService.getInstance().getUserSec());
        NSIMJsonUtil.putInt(reqJson, "terminaltype", 1);

        // The message serializes itself, given the credential JSON as text, and the string it
        // returns is the whole request body.
        String str = normalmessage.toString(reqJson.toString());
        // Only the body length is logged, not its content.
        NSIMLog.d("sendMsg: length " + str.length());
        NSMessageReqEvent reqEvent = new NSMessageReqEvent(20489, str, NSIMConstants.SENDMSG_URL);
        reqEvent.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);
        reqEvent.setDoInBackground(true);
        // The reply is expected on mBackgroundHandler with code 4105, which routes it to
        // sendMsgCallBack.
        NSIMCommService.getInstance().iothread_sendApiRequest(reqEvent, new NSMessageRsp(4105, sendMsgCallback), NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
    }

    /**
     * msgid stays 0 when the reply failed, has no JSON, or lacks a "msgid" field, since 0L is the
     * default passed to getLong. The callback receives the result code and message in every case.
     */
    private void sendMsgCallBack(NSMessageRsp rsp) {
        long msgid = 0;
        if (rsp.isOK() && rsp.getRspJson() != null) {
            msgid = NSIMJsonUtil.getLong(rsp.getRspJson(), "msgid", 0L);
        }
        if (rsp.getCallBack() != null) {
            ((SendMsgCallback) rsp.getCallBack()).onResult(rsp.getResultCode(), rsp.getResultMessage(), msgid);
        }
    }

    /*******************************************文件存在请求*****************************************/

    /**
     * 文件存在请求
     */
    public void mediaExists(String md5code, String fileid, DocExistsCallback docExistCallback) {
        // md5code and fileid are each added only when NSIMStringUtils.areNotEmpty accepts them. If
        // both are rejected, the body carries only the credentials.
        JSONObject reqJson = NSIMJsonUtil.string2JsonObject("");
        NSIMJsonUtil.putLong(reqJson, "accountid", NSIMCommService.getInstance().getUserId());
        NSIMJsonUtil.putString(reqJson, "skey", NSIMCommService.getInstance().getUserSec());
        if (NSIMStringUtils.areNotEmpty(md5code)) {
            NSIMJsonUtil.putString(reqJson, "md5code", md5code);
        }
        if (NSIMStringUtils.areNotEmpty(fileid)) {
            NSIMJsonUtil.putString(reqJson, "fileid", fileid);
        }
        NSMessageReqEvent reqEvent = new NSMessageReqEvent(20499, reqJson.toString(), NSIMConstants.FILEEXIST_URL);
        reqEvent.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);
        reqEvent.setDoInBackground(true);
        // Code 4115 routes the reply to fileExistCallBack.
        NSIMCommService.getInstance().iothread_sendApiRequest(reqEvent, new NSMessageRsp(4115, docExistCallback), NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
    }

    /**
     * fileId stays null unless the reply succeeded with JSON; the callback is invoked either way.
     */
    private void fileExistCallBack(NSMessageRsp rsp) {

        String fileId = null;
        if (rsp.isOK() && rsp.getRspJson() != null) {
            fileId = NSIMJsonUtil.getString(rsp.getRspJson(), "fileid");
        }
        if (rsp.getCallBack() != null) {
            ((DocExistsCallback) rsp.getCallBack()).onResult(rsp.getResultCode(), rsp.getResultMessage(),fileId);
        }
    }

    /**
     * sessionids is read from the NSMessageRsp object, not from the reply JSON, so it reaches the
     * callback even when the request failed. On failure both time lists stay empty.
     */
    private void getSessionReadedCallBack(NSMessageRsp rsp) {
        List<Long> readedtimes = new ArrayList<>();
        List<Long> senderreadedtimes = new ArrayList<>();
        List<Long> sessionids = rsp.getSessionids();
        if (rsp.isOK() && rsp.getRspJson() != null) {
            // Values are appended in array order. An absent or empty array leaves the list empty;
            // for example, [100, 200] becomes a list of 100 then 200.
            JSONArray readedtimesJson = NSIMJsonUtil.getJSONArray(rsp.getRspJson(), "readedtimes");
            if (readedtimesJson != null && readedtimesJson.length() > 0) {
                for (int i = 0; i < readedtimesJson.length(); i++) {
                    readedtimes.add(NSIMJsonUtil.getLong(readedtimesJson, i));
                }
            }
            // The same local variable is reused for the second array.
            readedtimesJson = NSIMJsonUtil.getJSONArray(rsp.getRspJson(), "senderreadedtimes");
            if (readedtimesJson != null && readedtimesJson.length() > 0) {
                for (int i = 0; i < readedtimesJson.length(); i++) {
                    senderreadedtimes.add(NSIMJsonUtil.getLong(readedtimesJson, i));
                }
            }
        }
        if (rsp.getCallBack() != null) {
            GetSessionReadedCallBack callBack = (GetSessionReadedCallBack) rsp.getCallBack();
            // The callback is skipped entirely when the NSIMCommService singleton is null.
            if (NSIMCommService.getInstance() != null) {
                callBack.onResult(rsp.getResultCode(), rsp.getResultMessage(), readedtimes, senderreadedtimes, sessionids);
            }

        }
    }
    /*******************************************转发消息*********************************************/

    private void RelayMsgCallBack(NSMessageRsp rsp) {
        // The "msgids" array is passed through to the callback as a raw JSONArray and stays null
        // on any failure.
        JSONArray msgids = null;
        if (rsp.isOK() && rsp.getRspJson() != null) {
            msgids = NSIMJsonUtil.getJSONArray(rsp.getRspJson(), "msgids");
        }
        if (rsp.getCallBack() != null) {
            ((SendMoreMsgCallback) rsp.getCallBack()).onResult(rsp.getResultCode(), rsp.getResultMessage(), msgids);
        }
    }

    /*******************************************获取用户离线消息************************************/

    /**
     * 获取用户离线消息接口
     */
    public void getOfflineMsgs(long maxmsgid, List<Long> sessionids, List<Long> primsgsessionids, int v, GetOfflineMsgsCallback getOfflineMsgsCallBack) {
        // Null session lists are sent as empty arrays, not omitted keys. For example, sessionids
        // [3, 9] with null primsgsessionids gives "sessionids":[3,9] and "prisessionids":[].
        JSONObject reqJson = NSIMJsonUtil.string2JsonObject("");
        NSIMJsonUtil.putLong(reqJson, "accountid", NSIMCommService.getInstance().getUserId());
        NSIMJsonUtil.putString(reqJson, "skey", NSIMCommService.getInstance().getUserSec());
        NSIMJsonUtil.putLong(reqJson, "maxmsgid", maxmsgid);
        JSONArray ids = NSIMJsonUtil.string2JsonArray("");
        if (sessionids != null) {
            for (Long sessionid : sessionids) {
                ids.put(sessionid);
            }
        }
        NSIMJsonUtil.putObject(reqJson, "sessionids", ids);
        NSIMJsonUtil.putInt(reqJson, "terminaltype", 1);
        JSONArray priIds = NSIMJsonUtil.string2JsonArray("");
        if (primsgsessionids != null) {
            for (Long sessionid : primsgsessionids) {
                priIds.put(sessionid);
            }
        }
        NSIMJsonUtil.putObject(reqJson, "prisessionids", priIds);

        // v is sent as given, with no checking.
        NSIMJsonUtil.putInt(reqJson, "v", v);

        NSMessageReqEvent reqEvent = new NSMessageReqEvent(20497, reqJson.toString(), NSIMConstants.GETOFFLINEMSGS_URL);
        reqEvent.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);
        reqEvent.setDoInBackground(true);
        // Code 4113 routes the reply to getOfflineMsgsCallBack.
        NSIMCommService.getInstance().iothread_sendApiRequest(reqEvent, new NSMessageRsp(4113, getOfflineMsgsCallBack), NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
    }

    private void getOfflineMsgsCallBack(NSMessageRsp rsp) {
        // All nine lists start empty, so the callback always receives non-null lists, even on
        // failure.
        List<NSIMCommNormalMessage> offlinemsgs = new ArrayList<NSIMCommNormalMessage>();
        List<Long> rsender_readtimes = new ArrayList<Long>();
        List<Long> sessionids = new ArrayList<Long>();
        List<Long> readtimes = new ArrayList<Long>();
        List<Long> deletedssids = new ArrayList<Long>();
        List<Long> pri_sessionids = new ArrayList<Long>();
        List<Long> pri_readtimes = new ArrayList<Long>();
        List<Long> pri_rsender_readtimes = new ArrayList<Long>();
        List<Long> pri_deletedssids = new ArrayList<Long>();

        // All parsing is gated on the reply containing "offlinemsg". A reply that has
        // "readedtimes" but no "offlinemsg" still gives nine empty lists.
        if (rsp.isOK() && rsp.getRspJson() != null && rsp.getRspJson().has("offlinemsg")) {
            // 解析离线消息
            JSONArray offlinemsgJson = NSIMJsonUtil.getJSONArray(rsp.getRspJson(), "offlinemsg");
            if (offlinemsgJson != null) {
                String strOfflineMsg = offlinemsgJson.toString();
                // fastjson parses the array into NSSecretIMCommNormalMessage objects, which are
                // then handled through the NSIMCommNormalMessage type.
                List<? extends NSIMCommNormalMessage> receivemsgs = JSON.parseObject(strOfflineMsg, new TypeReference<ArrayList<NSSecretIMCommNormalMessage>>() {
                });
                if (receivemsgs != null && receivemsgs.size() > 0) {
                    for (NSIMCommNormalMessage msg : receivemsgs) {
                        // content and extend arrive base64-encoded and are decoded in place.
                        // Values that areNotEmpty rejects are left as they are.
                        if (NSIMStringUtils.areNotEmpty(msg.getContent())) {
                            msg.setContent(NSIMUtil.base64Decode(msg.getContent()));
                        }
                        if (NSIMStringUtils.areNotEmpty(msg.getExtend())) {
                            msg.setExtend(NSIMUtil.base64Decode(msg.getExtend()));
                        }
                        msg.getPrimsg();
                    }
                }
                // Messages keep the order of the server's array.
                offlinemsgs.addAll(receivemsgs);
            }
            // Each block below copies one named array into its list by index. A missing or empty
            // array leaves that list empty; for example, "readedtimes":[5,7] gives readtimes [5,
            // 7].
            JSONArray array = NSIMJsonUtil.getJSONArray(rsp.getRspJson(), "readedtimes");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    readtimes.add(NSIMJsonUtil.getLong(array, i));
                }
            }
            array = NSIMJsonUtil.getJSONArray(rsp.getRspJson(), "senderreadedtimes");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    rsender_readtimes.add(NSIMJsonUtil.getLong(array, i));
                }
            }
            array = NSIMJsonUtil.getJSONArray(rsp.getRspJson(), "sessionids");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    sessionids.add(NSIMJsonUtil.getLong(array, i));
                }
            }

            array = NSIMJsonUtil.getJSONArray(rsp.getRspJson(), "deletedsessionids");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    deletedssids.add(NSIMJsonUtil.getLong(array, i));
                }
            }
            // The pri-prefixed arrays fill their own four lists in the same way as the four plain
            // arrays above.
            array = NSIMJsonUtil.getJSONArray(rsp.getRspJson(), "prisessionids");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    pri_sessionids.add(NSIMJsonUtil.getLong(array, i));
                }
            }
            array = NSIMJsonUtil.getJSONArray(rsp.getRspJson(), "prireadedtimes");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    pri_readtimes.add(NSIMJsonUtil.getLong(array, i));
                }
            }
            array = NSIMJsonUtil.getJSONArray(rsp.getRspJson(), "prisenderreadedtimes");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    pri_rsender_readtimes.add(NSIMJsonUtil.getLong(array, i));
                }
            }
            array = NSIMJsonUtil.getJSONArray(rsp.getRspJson(), "prideletedsessionids");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    pri_deletedssids.add(NSIMJsonUtil.getLong(array, i));
                }
            }
        }

        // The argument order differs from the parse order: rsender_readtimes comes before
        // sessionids and readtimes. It must stay in step with the parameter order of
        // GetOfflineMsgsCallback.onResult.
        if (rsp.getCallBack() != null) {
            ((GetOfflineMsgsCallback) rsp.getCallBack()).onResult(rsp.getResultCode(), rsp.getResultMessage(), offlinemsgs, rsender_readtimes, sessionids, readtimes, deletedssids, pri_sessionids, pri_readtimes, pri_rsender_readtimes, pri_deletedssids);
        }
    }
    /*****************************************设置某个会话的消息已读接口*******************/

    /**
     * 设置某个会话的消息已读接口
     */
    public void setMsgReaded(long maxmsgid, long sessionid, int primsg, SetMsgReadedCallback setMsgReadedCallback) {
        // maxmsgid, sessionid and primsg are sent as given, with terminaltype fixed at 1.
        JSONObject reqJson = NSIMJsonUtil.string2JsonObject("");
        NSIMJsonUtil.putLong(reqJson, "accountid", NSIMCommService.getInstance().getUserId());
        NSIMJsonUtil.putString(reqJson, "skey", NSIMCommService.getInstance().getUserSec());
        NSIMJsonUtil.putLong(reqJson, "maxmsgid", maxmsgid);
        NSIMJsonUtil.putLong(reqJson, "sessionid", sessionid);
        NSIMJsonUtil.putInt(reqJson, "terminaltype", 1);
        NSIMJsonUtil.putInt(reqJson, "primsg", primsg);
        NSMessageReqEvent reqEvent = new NSMessageReqEvent(20498, reqJson.toString(), NSIMConstants.SETSESSIONREADED_URL);
        reqEvent.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);
        reqEvent.setDoInBackground(true);
        // Code 4114 routes the reply to setMsgReadedCallBack.
        NSIMCommService.getInstance().iothread_sendApiRequest(reqEvent, new NSMessageRsp(4114, setMsgReadedCallback), NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
    }

    /**
     * Only the result code and message reach the callback; nothing from the reply JSON is
     * forwarded.
     */
    private void setMsgReadedCallBack(NSMessageRsp rsp) {
        if (rsp.isOK()) {
            JSONObject json = rsp.getRspJson();
        }
        if (rsp.getCallBack() != null) {
            ((SetMsgReadedCallback) rsp.getCallBack()).onResult(rsp.getResultCode(), rsp.getResultMessage());
        }
    }

    /***************************************退出PC端登录**********************************/

    /**
     * 退出PC端登录状态
     */
    public void setPCLogout(SetPCLogoutCallback setPCLogoutCallback) {
        // The body carries only the user id and skey.
        JSONObject reqJson = NSIMJsonUtil.string2JsonObject("");
        NSIMJsonUtil.putLong(reqJson, "accountid", NSIMCommService.getInstance().getUserId());
        NSIMJsonUtil.putString(reqJson, "skey", NSIMCommService.getInstance().getUserSec());
        NSMessageReqEvent reqEvent = new NSMessageReqEvent(20505, reqJson.toString(), NSIMConstants.SETPCLOGOUT_URL);
        reqEvent.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);
        reqEvent.setDoInBackground(true);
        NSIMCommService.getInstance().iothread_sendApiRequest(reqEvent, new NSMessageRsp(4120, setPCLogoutCallback), NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
    }

    /**
     * The callback runs only if the NSIMCommService singleton is non-null.
     */
    private void setPCLogoutCallBack(NSMessageRsp rsp) {
        if (rsp.getCallBack() != null) {
            SetPCLogoutCallback callBack = (SetPCLogoutCallback) rsp.getCallBack();
            if (NSIMCommService.getInstance() != null) {
                callBack.onResult(rsp.getResultCode(), rsp.getResultMessage());
            }
        }
    }
    /***************************************设置手机终端静默**********************************/

    /**
     * 设置手机终端静默接口
     */
    public void setDeviceMute(SetDeviceMuteCallback setDeviceMuteCallback, int status) {
        JSONObject reqJson = NSIMJsonUtil.string2JsonObject("");
        NSIMJsonUtil.putLong(reqJson, "accountid", NSIMCommService.getInstance().getUserId());
        NSIMJsonUtil.putString(reqJson, "skey", NSIMCommService.getInstance().getUserSec());
        // status is sent as given, with no range check.
        NSIMJsonUtil.putInt(reqJson, "status", status);
        NSMessageReqEvent reqEvent = new NSMessageReqEvent(20512, reqJson.toString(), NSIMConstants.SETDEVICEMUTE_URL);
        reqEvent.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);
        reqEvent.setDoInBackground(true);
        // Code 4121 routes the reply to setDeviceMuteCallBack.
        NSIMCommService.getInstance().iothread_sendApiRequest(reqEvent, new NSMessageRsp(4121, setDeviceMuteCallback), NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
    }

    /**
     * Like setPCLogoutCallBack, this passes only the code and message, and only when the service
     * singleton exists.
     */
    private void setDeviceMuteCallBack(NSMessageRsp rsp) {
        if (rsp.getCallBack() != null) {
            SetDeviceMuteCallback callBack = (SetDeviceMuteCallback) rsp.getCallBack();
            if (NSIMCommService.getInstance() != null) {
                callBack.onResult(rsp.getResultCode(), rsp.getResultMessage());
            }
        }
    }

    /*****************************************获取用户状态信息接口 ****************************************/

    /**
     * 获取用户状态信息接口
     */
    public void getUserStatus(GetUserStatusCallback getUserStatusCallback, List<Long> accountids) {
        JSONObject reqJson = NSIMJsonUtil.string2JsonObject("");
        NSIMJsonUtil.putLong(reqJson, "accountid", NSIMCommService.getInstance().getUserId());
        NSIMJsonUtil.putString(reqJson, "skey", NSIMCommService.getInstance().getUserSec());
        // A null accountids list is sent as an empty "accountids" array.
        JSONArray accountidsJson = NSIMJsonUtil.string2JsonArray("");
        if (accountids != null) {
            for (Long accountid : accountids) {
                accountidsJson.put(accountid);
            }
        }
        NSIMJsonUtil.putObject(reqJson, "accountids", accountidsJson);
        NSMessageReqEvent reqEvent = new NSMessageReqEvent(20513, reqJson.toString(), NSIMConstants.GETUSERSTATUS_URL);
        reqEvent.setMethod(NSBaseRequestConstant.HttpRequestMethod.POST);
        reqEvent.setDoInBackground(true);
        // The response object is built before sending so the requested ids can ride along with it.
        // getUserStatusCallBack later pairs the reply arrays with these ids by position.
        NSMessageRsp rsp = new NSMessageRsp(4128, getUserStatusCallback);
        rsp.setAccountids(accountids);
        NSIMCommService.getInstance().iothread_sendApiRequest(reqEvent, rsp, NSIMGlobal.getInstance().getContext(), mBackgroundHandler);
    }

    /**
     * Example: with requested ids [11, 22], "onlinestatus":[1] and "status":[], it yields two
     * entries. Entry 11 gets onlinestatus 1, entry 22 gets none, and neither gets a status.
     */
    private void getUserStatusCallBack(NSMessageRsp rsp) {
        List<Integer> onlinestatus = new ArrayList<Integer>();
        List<Integer> status = new ArrayList<Integer>();
        List<UserStatusInfo> userStatusInfos = new ArrayList<UserStatusInfo>();
        if (rsp.isOK() && rsp.getRspJson() != null) {
            // Both arrays are read as ints in reply order; a missing array leaves its list empty.
            JSONArray array = NSIMJsonUtil.getJSONArray(rsp.getRspJson(), "onlinestatus");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    onlinestatus.add(NSIMJsonUtil.getInt(array, i));
                }
            }
            array = NSIMJsonUtil.getJSONArray(rsp.getRspJson(), "status");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    status.add(NSIMJsonUtil.getInt(array, i));
                }
            }
        }
        // Entries are built from the requested ids even when the reply failed, so each then
        // carries only its account. With null or empty ids the callback gets an empty list,
        // whatever the reply holds.
        if (rsp != null && rsp.getAccountids() != null && rsp.getAccountids().size() > 0) {
            for (int i = 0; i < rsp.getAccountids().size(); i++) {
                UserStatusInfo userStatusInfo = new UserStatusInfo();
                userStatusInfo.setAccount(rsp.getAccountids().get(i));
                // When a reply array is shorter than the id list, the field is left unset rather
                // than reading past its end.
                if (onlinestatus.size() > i) {
                    userStatusInfo.setOnlinestatus(onlinestatus.get(i));
                }
                if (status.size() > i) {
                    userStatusInfo.setStatus(status.get(i));
                }
                userStatusInfos.add(userStatusInfo);
            }
        }
        if (rsp.getCallBack() != null) {

            GetUserStatusCallback callBack = (GetUserStatusCallback) rsp.getCallBack();
            // The callback is skipped when the NSIMCommService singleton is null.
            if (NSIMCommService.getInstance() != null) {
                callBack.onResult(rsp.getResultCode(), rsp.getResultMessage(), userStatusInfos);
            }
        }
    }

    /**
     * Handles code 4129 and passes only the code and message. Unlike the other status handlers, it
     * does not check the NSIMCommService singleton first.
     */
    private void setUserStatusCallBack(NSMessageRsp rsp) {

        if (rsp.getCallBack() != null) {
            SetUserStatusCallback callBack = (SetUserStatusCallback) rsp.getCallBack();
            callBack.onResult(rsp.getResultCode(), rsp.getResultMessage());
        }
    }
}
