package com.obvivex.tordara.plus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * Builds WeChat share requests from the share JSON (type "session" or "timeline", then text,
 * imagePath, or title/description/url/imagePath) and sends them through the WeChat OpenSDK.
 */
public class NSWXHelper {

    /** WeChat refuses thumbnails over 32 KB, so they are scaled to this edge. */
    private static final int THUMB_SIZE = 120;

    public static boolean shareText(IWXAPI api, String json) {
        JSONObject param = NSJsonUtil.string2JsonObject(json);
        String text = NSJsonUtil.getString(param, "text");
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.description = text;
        return send(api, "text", msg, param);
    }

    public static boolean shareImage(IWXAPI api, String json) {
        JSONObject param = NSJsonUtil.string2JsonObject(json);
        Bitmap bitmap = BitmapFactory.decodeFile(NSJsonUtil.getString(param, "imagePath"));
        if (bitmap == null) {
            return false;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.thumbData = thumbnail(bitmap);
        return send(api, "img", msg, param);
    }

    /**
     * @param appId the H5 app sharing, so that an image path with "res:" is read from its folder
     */
    public static boolean shareNews(IWXAPI api, String json, String appId) {
        JSONObject param = NSJsonUtil.string2JsonObject(json);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = NSJsonUtil.getString(param, "url");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = NSJsonUtil.getString(param, "title");
        msg.description = NSJsonUtil.getString(param, "description");
        String imagePath = NSJsonUtil.getString(param, "imagePath");
        if (NSStringUtils.isNotEmpty(imagePath)) {
            if (imagePath.startsWith("res:")) {
                imagePath = NSFileUtils.getResPath(appId) + imagePath.substring("res:".length());
            }
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap != null) {
                msg.thumbData = thumbnail(bitmap);
            }
        }
        return send(api, "webpage", msg, param);
    }

    private static boolean send(IWXAPI api, String kind, WXMediaMessage msg, JSONObject param) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = kind + System.currentTimeMillis();
        req.message = msg;
        req.scene = "timeline".equals(NSJsonUtil.getString(param, "type"))
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    private static byte[] thumbnail(Bitmap bitmap) {
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
