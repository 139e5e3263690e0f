package com.obvivex.tordara.worktable.html;
import android.widget.Toast;
import com.obvivex.tordara.base.bean.NSSendToIMBundleInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.event.message.NSStartMessageChatActivityEvent;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.message.bean.NSSendMessageInfo;
import com.obvivex.tordara.base.message.listener.NSSendCallBackListener;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelContent;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetail;
import com.obvivex.tordara.base.net.getcontentlist.bean.NSChannelDetailShowType;
import com.obvivex.tordara.base.net.gettodolist.bean.NSAloneAppInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoInfo;
import com.obvivex.tordara.base.net.gettodolist.bean.NSToDoShowType;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.util.NSConverterUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.channel.util.NSChannelUtil;
import com.obvivex.tordara.channel.util.NSToDoUtil;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.fragment.NSWebviewFragment;
import com.obvivex.tordara.worktable.http.DSConnectManager;
import com.obvivex.tordara.worktable.http.DSHttpRequest;
import com.obvivex.tordara.worktable.http.DSJsonUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * html中的jsfunction使用
 */
public class NSHtmlBridgeUtils {

    /**
     * 直接打开消息界面
     */
    public static void channel_openChannelUI(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        NSChannelDetailShowType detailShowType = new NSChannelDetailShowType();
        detailShowType.setChannelShowType(NSChannelDetailShowType.CHANNEL_SHOW_TYPE_MESSAGE);
        NSRouter.navigateToFragment("/channel/tordara/channel/fragment", detailShowType);
    }

    /**
     * 根据 channelId 打开指定消息分类
     */
    public static void channel_openChannelByIdUI(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String channelId = jsonObject.getString("channelId");
            NSChannelDetail channelDetail = NSChannelUtil.getChannelDetail(channelId);
            if (channelDetail != null) {
                NSRouter.navigateToFragment("/channel/tordara/channel/content/fragment", channelDetail);
            } else {
                Toast.makeText(nsWebviewFragment.getContext(), "openChannelByIdUI()" + nsWebviewFragment.getContext().getString(R.string.ns_jsfunction_fail), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            NSLog.e(e);
        }
    }

    /**
     * 根据 contentId 打开指定消息
     */
    public static void channel_openChannelContentUI(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String contentId = jsonObject.getString("contentId");
            NSChannelContent channelContent = NSChannelUtil.getChannelContent(contentId);
            if (channelContent != null) {
                NSChannelUtil.startContentFragment(nsWebviewFragment.getContext(), channelContent);
            } else {
                Toast.makeText(nsWebviewFragment.getContext(), "openChannelContentUI()" + nsWebviewFragment.getContext().getString(R.string.ns_jsfunction_fail), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            NSLog.e(e);
        }
    }

    /**
     * 打开全文搜索页面
     */
    public static void search_openGlobalSearchUI(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try {
            if (NSGlobalSet.getLoginInfo().getAbilitylist() != null && NSGlobalSet.getLoginInfo().getAbilitylist().getContactability() == 1) {
                NSRouter.navigateToFragment("/message/tordara/search/fragment", null);
            }
        } catch (Exception e) {
            NSLog.e(e);
        }
    }

    public static void channel_getChannelInfo(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (Exception e) {
            NSLog.e(e);
        }
        String contentId = null;
        if (jsonObject != null) {
            contentId = jsonObject.optString("contentId");
            jsonObject.optString("channelId");
        }
        try {
            JSONObject ret = new JSONObject();
            NSChannelContent nsChannelContent = NSChannelUtil.getChannelContent(contentId);
            if (nsChannelContent != null) {
                JSONObject channelInfoJson = nsChannelContent.toJson();
                NSChannelDetail nsChannelDetail = NSChannelUtil.getChannelDetail(nsChannelContent.getChannelid());
                channelInfoJson.put("channelCode", nsChannelDetail != null ? nsChannelDetail.getChannelcode() : "");
                ret.put("channelInfo", channelInfoJson);
            }
            ret.put("errMsg", "getChannelInfo:ok");
            nsWebviewFragment.callBackSuccess(callbackId, ret);
        } catch (Exception e) {
            nsWebviewFragment.callBackFail(callbackId, new JSONObject(), "参数异常");
            NSLog.e(e);
        }
    }

    public static void todo_getToDoInfos(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (Exception e) {
            NSLog.e(e);
        }

        ArrayList<String> applIds = new ArrayList<>();
        int number = 100;
        if (jsonObject != null) {
            try {
                number = jsonObject.getInt("number");
            } catch (Exception e) {
                NSLog.e(e);
            }
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("applIds");
                for (int i = 0; i < jsonArray.length(); i++) {
                    applIds.add(jsonArray.getString(i));
                }
            } catch (Exception e) {
                NSLog.e(e);
            }
        }
        try {
            JSONObject ret = new JSONObject();
            List<NSToDoInfo> toDoInfos = NSToDoUtil.getToDoInfos(nsWebviewFragment.getContext(), applIds, number);
            JSONArray jsonArray = new JSONArray();
            if (toDoInfos != null) {
                for (NSToDoInfo info : toDoInfos) {
                    jsonArray.put(info.toJson());
                }
            }
            ret.put("toDoInfos", jsonArray);
            ret.put("errMsg", "getToDoInfos:ok");
            nsWebviewFragment.callBackSuccess(callbackId, ret);
        } catch (Exception e) {
            nsWebviewFragment.callBackFail(callbackId, new JSONObject(), "参数异常");
            NSLog.e(e);
        }
    }

    /**
     * 打开待办
     */
    public static void todo_openToDoUI(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        NSRouter.navigateToFragment("/channel/tordara/todo/fragment2", null);
    }

    /**
     * 根据 appId 打开指定应用的待办
     */
    public static void todo_openToDoByIdUI(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String appId = DSJsonUtil.getString(jsonObject, "appId");
            String appName = DSJsonUtil.getString(jsonObject, "appName");
            if (NSStringUtils.isNotEmpty(appId) && NSStringUtils.isNotEmpty(appName)) {
                NSToDoShowType toDoShowType = new NSToDoShowType();
                NSAloneAppInfo aloneAppInfo = new NSAloneAppInfo();
                aloneAppInfo.setAppid(appId);
                aloneAppInfo.setAppname(appName);
                toDoShowType.setAloneAppInfo(aloneAppInfo);
                NSRouter.navigateToFragment("/channel/tordara/todo/fragment2", toDoShowType);
            }
        } catch (Exception e) {
            NSLog.e(e);
        }
    }


    public static void http_ajax(int callFunction_id, String params, NSWebviewFragment nsWebviewFragment){
        try {
            JSONObject bridgeParams = new JSONObject(params);
            String requestUrl = DSJsonUtil.getString(bridgeParams, "url");
            if (requestUrl != null && requestUrl.length() > 0){
                DSHttpRequest httpRequest = new DSHttpRequest(0, requestUrl);
                JSONObject result = new JSONObject();
                result.put("id", httpRequest.requestId);
                nsWebviewFragment.callBackRet(callFunction_id, result);

                httpRequest.nsWebviewFragment = nsWebviewFragment;
                httpRequest.parseRequestOptions(bridgeParams);
                httpRequest.callFunction_id = callFunction_id;
                DSConnectManager.getInstance(nsWebviewFragment).excuteRequest(httpRequest);
            }
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    public static void http_formSubmit(int callFunction_id, String params, NSWebviewFragment nsWebviewFragment){
        try {
            JSONObject bridgeParams = new JSONObject(params);
            String requestUrl = DSJsonUtil.getString(bridgeParams, "url");
            if (requestUrl != null && requestUrl.length() > 0){
                DSHttpRequest httpRequest = new DSHttpRequest(1, requestUrl);
                JSONObject result = new JSONObject();
                result.put("id", httpRequest.requestId);
                nsWebviewFragment.callBackRet(callFunction_id, result);

                httpRequest.nsWebviewFragment = nsWebviewFragment;
                httpRequest.parseRequestOptions(bridgeParams);
                httpRequest.callFunction_id = callFunction_id;
                DSConnectManager.getInstance(nsWebviewFragment).excuteRequest(httpRequest);
            }
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    public static void http_download(int callFunction_id, String params, NSWebviewFragment nsWebviewFragment){
        try {
            JSONObject bridgeParams = new JSONObject(params);
            String requestUrl = DSJsonUtil.getString(bridgeParams, "url");
            if (requestUrl != null && requestUrl.length() > 0){
                DSHttpRequest httpRequest = new DSHttpRequest(2, requestUrl);
                JSONObject result = new JSONObject();
                result.put("id", httpRequest.requestId);
                nsWebviewFragment.callBackRet(callFunction_id, result);
                httpRequest.nsWebviewFragment = nsWebviewFragment;
                httpRequest.parseRequestOptions(bridgeParams);
                httpRequest.callFunction_id = callFunction_id;
                DSConnectManager.getInstance(nsWebviewFragment).excuteRequest(httpRequest);
            }
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    public static void http_cancelHttp(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try{
            JSONObject jsonObject = new JSONObject(data);
            String id = jsonObject.getString("id");
            DSConnectManager.getInstance(nsWebviewFragment).cancelCall(id);
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    public static void http_setCookie(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try{
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.getString("url");
            JSONObject cookie = jsonObject.getJSONObject("cookie");
            DSConnectManager.getInstance(nsWebviewFragment).setCookie(url, cookie);
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    public static void http_getCookie(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try{
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.getString("url");
            List<Cookie> cookieList = DSConnectManager.getInstance(nsWebviewFragment).getCurrentCookie(url);
            if (cookieList == null){
                cookieList = new ArrayList<>();
            }
            JSONArray jsonArray = new JSONArray();
            for (Cookie cookie : cookieList){
                JSONObject cookieJSON = new JSONObject();
                try {
                    cookieJSON.put("name", cookie.name());
                    cookieJSON.put("value", cookie.value());
                    cookieJSON.put("expiresAt", cookie.expiresAt());
                    jsonArray.put(cookieJSON);
                } catch (JSONException e) {
                    NSLog.e(e);
                }
            }
            JSONObject result = new JSONObject();
            result.put("cookie", jsonArray);
            nsWebviewFragment.callBackSuccess(callbackId, result);
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    public static void http_deleteCookie(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try{
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.getString("url");
            DSConnectManager.getInstance(nsWebviewFragment).deleteCookie(url);
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    public static void http_clearCookie(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try{
            DSConnectManager.getInstance(nsWebviewFragment).cleanCookies();
        }catch (Exception e){
            NSLog.e(e);
        }
    }


    public static void im_sendTextMessageUI(int callbackId, String params, final NSWebviewFragment nsWebviewFragment){
        try {
            JSONObject requestParams = new JSONObject(params);
            String text = requestParams.getString("text");
            int mode;
            try {
                mode = requestParams.getInt("mode");
            } catch (JSONException e) {
                NSLog.e(e);
                mode = 1;
            }

            NSSendToIMBundleInfo bundleInfo = NSSendToIMBundleInfo.plainTextBundle(text);
            bundleInfo.setOpenChatAfterSend(mode != 1);

            NSServiceProviders.getIMService().sendMessageUI(bundleInfo, new NSSendCallBackListener() {
                @Override
                public void onResult(int codeType, String content) {
                    if (codeType == 0){
                        JSONObject result = new JSONObject();
                        try {
                            result.put("errMsg", "sendTextMessageUI:ok");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        nsWebviewFragment.callBackSuccess(callbackId, result);
                        Toast.makeText(nsWebviewFragment.getContext(), nsWebviewFragment.getString(com.obvivex.tordara.contact.R.string.ns_contact_succeed_to_be_sent), Toast.LENGTH_SHORT).show();
                    }else {
                        nsWebviewFragment.callBackFail(callbackId, new JSONObject(), "");
                    }
                }
            });
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    public static void im_sendNewsMessageUI(int callbackId, String params, final NSWebviewFragment nsWebviewFragment){
        try {
            JSONObject requestParams = new JSONObject(params);
            String url = requestParams.getString("url");
            String title = null;
            try {
                title = requestParams.getString("title");
            } catch (JSONException e) {
                NSLog.e(e);
            }
            String text = "";
            try {
                text = requestParams.getString("text");
            } catch (JSONException e) {
                NSLog.e(e);
            }
            String imageUrl = null;
            try {
                imageUrl = requestParams.getString("imageUrl");
            } catch (JSONException e) {
                NSLog.e(e);
            }
            int mode;
            try {
                mode = requestParams.getInt("mode");
            } catch (JSONException e) {
                NSLog.e(e);
                mode = 1;
            }

            NSSendToIMBundleInfo bundleInfo = NSSendToIMBundleInfo.linkTextBundle(url, title, text, imageUrl, NSSendToIMBundleInfo.ImageType.REMOTE);
            bundleInfo.setOpenChatAfterSend(mode != 1);
            NSServiceProviders.getIMService().sendMessageUI(bundleInfo, new NSSendCallBackListener() {
                @Override
                public void onResult(int codeType, String content) {
                    if (codeType == 0){
                        JSONObject result = new JSONObject();
                        try {
                            result.put("errMsg", "sendTextMessageUI:ok");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        nsWebviewFragment.callBackSuccess(callbackId, result);
                        Toast.makeText(nsWebviewFragment.getContext(), nsWebviewFragment.getString(com.obvivex.tordara.contact.R.string.ns_contact_succeed_to_be_sent), Toast.LENGTH_SHORT).show();
                    }else {
                        nsWebviewFragment.callBackFail(callbackId, new JSONObject(), "");
                    }
                }
            });
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    private static void goChat(NSMemberInfo memberInfo) {
        if (memberInfo != null && memberInfo.getImAccount() > 0) {
            NSStartMessageChatActivityEvent event = new NSStartMessageChatActivityEvent(NSStartMessageChatActivityEvent.FromType.MEMBERINFODETAIL);
            event.setMemberRspInfo(NSConverterUtil.memberInfoToGetMember(memberInfo));
            EventBus.getDefault().post(event);
        }
    }

    public static void im_sendTextMessageDirectUI(int callbackId, String params, final NSWebviewFragment nsWebviewFragment){
        try {
            JSONObject requestParams = new JSONObject(params);
            String imAccount = requestParams.getString("imAccount");
            String userName = requestParams.getString("userName");
            String text = requestParams.getString("text");
            final NSMemberInfo memberInfo = new NSMemberInfo();
            memberInfo.setImAccount(Long.parseLong(imAccount));
            memberInfo.setUsername(userName);
            final int mode = requestParams.optInt("mode", 1);

            NSSendMessageInfo sendMessageInfo = new NSSendMessageInfo();
            sendMessageInfo.setSender(NSIMGlobal.getInstance().getmAccountid());
            sendMessageInfo.setSenderName(NSIMGlobal.getInstance().getLoginUserName());
            sendMessageInfo.setReceiver(memberInfo.getImAccount());
            sendMessageInfo.setReceivername(memberInfo.getUsername());
            sendMessageInfo.setReceiverPositionLevel(memberInfo.getPositionLevel());
            sendMessageInfo.setAccountType(0);
            sendMessageInfo.setText(text);

            NSServiceProviders.getIMService().sendTextMessage(Collections.singletonList(sendMessageInfo), new NSSendCallBackListener() {
                @Override
                public void onResult(int resultCode, String message) {
                    if (resultCode == 0){
                        if (mode != 1) {
                            goChat(memberInfo);
                        }else {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("errMsg", "sendTextMessageDirectUI:ok");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            nsWebviewFragment.callBackSuccess(callbackId, result);
                        }
                    }else {
                        nsWebviewFragment.callBackFail(callbackId, new JSONObject(), message);
                    }
                }
            });
        }catch (Exception e){
            NSLog.e(e);
        }
    }

    public static void im_sendNewsMessageDirectUI(int callbackId, String params, final NSWebviewFragment nsWebviewFragment){
        try {
            JSONObject requestParams = new JSONObject(params);
            String imAccount = requestParams.getString("imAccount");
            String userName = requestParams.getString("userName");
            String url = requestParams.getString("url");
            String title = requestParams.optString("title");
            String text = requestParams.optString("text");
            String imageUrl = requestParams.optString("imageUrl");
            final NSMemberInfo memberInfo = new NSMemberInfo();
            memberInfo.setImAccount(Long.parseLong(imAccount));
            memberInfo.setUsername(userName);
            final int mode = requestParams.optInt("mode", 1);

            NSSendMessageInfo sendMessageInfo = new NSSendMessageInfo();
            sendMessageInfo.setSender(NSIMGlobal.getInstance().getmAccountid());
            sendMessageInfo.setSenderName(NSIMGlobal.getInstance().getLoginUserName());
            sendMessageInfo.setReceiver(memberInfo.getImAccount());
            sendMessageInfo.setReceivername(memberInfo.getUsername());
            sendMessageInfo.setReceiverPositionLevel(memberInfo.getPositionLevel());
            sendMessageInfo.setAccountType(0);
            if (NSStringUtils.isNotEmpty(text)) {
                sendMessageInfo.setDesc(text);
            }
            sendMessageInfo.setUrl(url);
            sendMessageInfo.setTitle(title);
            if (NSStringUtils.isNotEmpty(imageUrl)) {
                sendMessageInfo.setImageUrl(imageUrl);
            }

            NSServiceProviders.getIMService().sendLinkMessage(Collections.singletonList(sendMessageInfo), new NSSendCallBackListener() {
                @Override
                public void onResult(int resultCode, String message) {
                    if (resultCode == 0){
                        if (mode != 1) {
                            goChat(memberInfo);
                        }else {
                            JSONObject result = new JSONObject();
                            try {
                                result.put("errMsg",  "sendTextMessageDirectUI:ok");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            nsWebviewFragment.callBackSuccess(callbackId, result);
                        }
                    }else {
                        nsWebviewFragment.callBackFail(callbackId, new JSONObject(), message);
                    }
                }
            });
        }catch (Exception e){
            NSLog.e(e);
        }
    }

}
