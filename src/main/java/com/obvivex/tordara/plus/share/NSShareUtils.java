/*
 * Helpers that NSShareBridge calls once a platform is picked. Three probes report whether a
 * platform SDK class can be loaded. getFunctionId maps a clicked label plus message type to a
 * platform-specific function id, and getJsonParamValue copies only the needed fields from the
 * incoming JSON into a new object shaped for that id. For news shares forwarded directly
 * (callbackId -1) with no image, getLogoPath supplies the app logo, written once to a PNG file and
 * reused afterwards.
 */
package com.obvivex.tordara.plus.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.util.NSJsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class NSShareUtils {
    /**
     * check QQ SDK exists or not. If the qq api class exists,
     * represents the QQ SDK exists.
     *
     * @return qq SDK exists or not
     */
    public static boolean checkQQ() {
        try {
            // Only ClassNotFoundException is caught; errors raised while linking or initializing
            // the class pass through to the caller.
            Class.forName("com.tencent.tauth.IUiListener");
            return true;
        } catch (ClassNotFoundException e) {
            NSLog.e(e.getMessage());
            return false;
        }
    }

    /**
     * check Weixin SDK exists or not. If the weixin api class exists,
     * represents the Weixin SDK exists.
     *
     * @return weixin SDK exists or not
     */
    public static boolean checkWeixin() {
        try {
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPIEventHandler");
            return true;
        } catch (ClassNotFoundException e) {
            NSLog.e(e.getMessage());
            return false;
        }
    }

    /**
     * check weibo SDK exists or not. If the weibo api class exists,
     * represents the Weibo SDK exists.
     *
     * @return weibo SDK exists or not
     */
    public static boolean checkWeibo() {
        try {
            Class.forName("com.sina.weibo.sdk.share.WbShareCallback");
            return true;
        } catch (ClassNotFoundException e) {
            NSLog.e(e.getMessage());
            return false;
        }
    }

    /**
     * 根据选择的平台和转发消息的类型，确定需要跳转的对应平台和对应平台的转发表单
     *
     * @param activity    activity
     * @param type        消息类型
     * @param clickedItem 具体的弹框平台
     * @return String 对应平台的转发表单
     */
    public static String getFunctionId(Activity activity, String type, String clickedItem) {
        // Both Weixin labels map alike; for example, the timeline label with "news" gives
        // "weixin_share_news", and session versus timeline is settled later in getJsonParamValue.
        if (clickedItem.equals(activity.getString(R.string.weixin_session)) || clickedItem.equals(activity.getString(R.string.weixin_timeline))) {
            switch (type) {
                case "text":
                    return "weixin_share_text";
                case "image":
                    return "weixin_share_image";
                case "news":
                    return "weixin_share_news";
                default:
                    return "";
            }
        } else if (clickedItem.equals(activity.getString(R.string.qq_friend)) || clickedItem.equals(activity.getString(R.string.qq_zone))) {
            // QQ has no text form, so a QQ label with "text" gives an empty id, which forwardMsg
            // ignores.
            switch (type) {
                case "image":
                    return "qq_share_image";
                case "news":
                    return "qq_share_news";
                default:
                    return "";
            }
        } else if (clickedItem.equals(activity.getString(R.string.weibo))) {
            switch (type) {
                case "text":
                    return "weibo_share_text";
                case "image":
                    return "weibo_share_image";
                case "news":
                    return "weibo_share_news";
                default:
                    return "";
            }
        }
        // A label that matches no platform also gives an empty id.
        return "";
    }

    /**
     * 根据确定的平台和表单，生成jsonParam传递
     *
     * @param activity    activity
     * @param functionId  表单
     * @param callbackId  app的回调
     * @param clickedItem 弹出界面的具体某一个平台
     * @param jsonParam   jsonParam
     * @return String 分享返回的JsonParam
     */
    public static String getJsonParamValue(Activity activity, String functionId, int callbackId, String clickedItem, String jsonParam) {
        // With no function id, the input JSON is returned unchanged rather than reshaped.
        if (TextUtils.isEmpty(functionId)) {
            return jsonParam;
        }
        JSONObject inputSource = NSJsonUtil.string2JsonObject(jsonParam);
        // The output starts empty and only the fields named in each case are copied, so any other
        // keys in the input are dropped.
        JSONObject objectValue = new JSONObject();

        switch (functionId) {
            case "weixin_share_text":
                // The session label gives "session"; any other label, in practice the timeline
                // label, gives "timeline".
                if (clickedItem.equals(activity.getString(R.string.weixin_session))) {
                    NSJsonUtil.putString(objectValue, "type", "session");
                } else {
                    NSJsonUtil.putString(objectValue, "type", "timeline");
                }
                NSJsonUtil.putString(objectValue, "text", NSJsonUtil.getString(inputSource, "text"));
                break;
            case "weixin_share_image":
                if (clickedItem.equals(activity.getString(R.string.weixin_session))) {
                    NSJsonUtil.putString(objectValue, "type", "session");
                } else {
                    NSJsonUtil.putString(objectValue, "type", "timeline");
                }
                NSJsonUtil.putString(objectValue, "imagePath", NSJsonUtil.getString(inputSource, "imagePath"));
                break;
            case "weixin_share_news":
                if (clickedItem.equals(activity.getString(R.string.weixin_session))) {
                    NSJsonUtil.putString(objectValue, "type", "session");
                } else {
                    NSJsonUtil.putString(objectValue, "type", "timeline");
                }

                NSJsonUtil.putString(objectValue, "title", NSJsonUtil.getString(inputSource, "title"));
                NSJsonUtil.putString(objectValue, "description", NSJsonUtil.getString(inputSource, "description"));
                NSJsonUtil.putString(objectValue, "url", NSJsonUtil.getString(inputSource, "url"));

                String imagePath = NSJsonUtil.getString(inputSource, "imagePath");
                // The logo fallback applies only on the direct-forward path; with a real callback
                // id an empty image path is passed on as is.
                if (callbackId == -1 && TextUtils.isEmpty(imagePath)) {
                    imagePath = getLogoPath(activity);
                }
                NSJsonUtil.putString(objectValue, "imagePath", imagePath);
                break;
            case "qq_share_image":
                // Only the QQ friend label fills this case; any other label leaves the object as
                // "{}", and the pop-up never lists QQ Zone for images.
                if (clickedItem.equals(activity.getString(R.string.qq_friend))) {
                    NSJsonUtil.putString(objectValue, "type", "QFriend");
                    NSJsonUtil.putString(objectValue, "imagePath", NSJsonUtil.getString(inputSource, "imagePath"));
                }
                break;
            case "qq_share_news":
                if (clickedItem.equals(activity.getString(R.string.qq_friend))) {
                    // Any label other than QQ friend, in practice the QQ Zone label, gives
                    // "QZone".
                    NSJsonUtil.putString(objectValue, "type", "QFriend");
                } else {
                    NSJsonUtil.putString(objectValue, "type", "QZone");
                }

                NSJsonUtil.putString(objectValue, "title", NSJsonUtil.getString(inputSource, "title"));
                NSJsonUtil.putString(objectValue, "description", NSJsonUtil.getString(inputSource, "description"));
                NSJsonUtil.putString(objectValue, "url", NSJsonUtil.getString(inputSource, "url"));

                String qqSharePath = NSJsonUtil.getString(inputSource, "imagePath");
                if (callbackId == -1 && TextUtils.isEmpty(qqSharePath)) {
                    qqSharePath = getLogoPath(activity);
                }
                NSJsonUtil.putString(objectValue, "imagePath", qqSharePath);
                break;
            case "weibo_share_text":
                NSJsonUtil.putString(objectValue, "type", null);
                NSJsonUtil.putString(objectValue, "text", NSJsonUtil.getString(inputSource, "text"));
                break;
            case "weibo_share_image":
                NSJsonUtil.putString(objectValue, "type", null);
                // Weibo image shares send an empty text and wrap the single image path in a
                // one-element "imagePaths" array, with no logo fallback.
                NSJsonUtil.putString(objectValue, "text", "");
                final JSONArray jsonArray = new JSONArray();
                String imagePath1 = NSJsonUtil.getString(inputSource, "imagePath");
                jsonArray.put(imagePath1);
                NSJsonUtil.putObject(objectValue, "imagePaths", jsonArray);
                break;
            case "weibo_share_news":
                NSJsonUtil.putString(objectValue, "type", null);
                // Weibo news always sends empty text and carries the content in title, description
                // and url.
                NSJsonUtil.putString(objectValue, "text", "");

                NSJsonUtil.putString(objectValue, "title", NSJsonUtil.getString(inputSource, "title"));
                NSJsonUtil.putString(objectValue, "description", NSJsonUtil.getString(inputSource, "description"));
                NSJsonUtil.putString(objectValue, "url", NSJsonUtil.getString(inputSource, "url"));

                String imagePath2 = NSJsonUtil.getString(inputSource, "imagePath");
                if (callbackId == -1 && TextUtils.isEmpty(imagePath2)) {
                    imagePath2 = getLogoPath(activity);
                }
                NSJsonUtil.putString(objectValue, "imagePath", imagePath2);
                break;
            default:
                break;
        }

        return objectValue.toString();
    }

    private static String getLogoPath(Activity activity) {
        String path = NSUserFileAccessor.IMAGE_PATH + "app_logo.png";
        File file = new File(path);
        // The logo is written only when the file is missing; later calls return the existing file
        // without rewriting it.
        if (!file.exists()) {
            try (FileOutputStream outputStream = new FileOutputStream(path)) {
                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ns_ic_app_logo);
                // PNG is lossless, so the quality value 100 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } catch (IOException e) {
                NSLog.e(e.getMessage());
                // If writing fails, an empty string is returned, so the share carries an empty
                // image path.
                return "";
            }
        }
        return path;
    }
}
