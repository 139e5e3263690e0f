package com.obvivex.tordara.imsdk.net.util;

import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.obvivex.tordara.base.message.bean.NSSendMessageInfo;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.im.R;
import com.obvivex.tordara.imsdk.listener.NSIMAlertDialogListener;
import com.obvivex.tordara.imsdk.net.impl.NSIMCommService;
import com.obvivex.tordara.imsdk.net.impl.NSIMStoreService;
import com.obvivex.tordara.imsdk.net.impl.callbacks.NSIMStoreCallback;
import com.obvivex.tordara.imsdk.net.impl.okhttp.NSIMConstants;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.base.bean.NSFileSliceInfo;
import com.obvivex.tordara.imsdk.store.content.NSCloudfileContent;
import com.obvivex.tordara.imsdk.store.content.NSContentParser;
import com.obvivex.tordara.imsdk.store.content.NSDocumentContent;
import com.obvivex.tordara.imsdk.store.content.NSImageContent;
import com.obvivex.tordara.imsdk.store.content.NSSize;
import com.obvivex.tordara.imsdk.store.content.NSSmallvideoContent;
import com.obvivex.tordara.imsdk.store.content.NSVoiceContent;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSGroupInfo;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.manage.NSMessageManger;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers of the IM SDK: resources and sizes, message routing facts (session, mention, notice),
 * the per-session storage paths, media downloads and image handling, and the send-info builder.
 */
public class NSIMUtil {

    private static final String TAG = "NSIMUtil";

    /** Upload and download blocks are 1 MB. */
    private static final int BLOCK_SIZE = 1048576;

    /** The "@all" pseudo member of a group mention. */
    private static final long MENTION_ALL = 9919L;

    /**
     * Media downloads running, so a second tap does not start another one; each with the listeners
     * of later requests for it, answered when it ends.
     */
    private static final HashMap<Long, List<DownLoadImageListener>> downLoadMap = new HashMap<>();

    public interface DownLoadImageListener {
        void onFinished(int result, String localPath);
    }

    //region resources, sizes, small helpers

    public static String getString(int resId) {
        return NSIMGlobal.getInstance().getContext().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return NSIMGlobal.getInstance().getContext().getString(resId, formatArgs);
    }

    public static void showToast(String text) {
        NSToast.show(text);
    }

    public static void notFindFileShow(Context context) {
        NSToast.show(context.getString(R.string.ns_im_file_not_exist));
    }

    public static void showAlertDialog(Context context, String message, final NSIMAlertDialogListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(null)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.ns_sdk_str_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.okOnClick(dialog, which);
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.ns_sdk_str_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.cancelOnClick(dialog, which);
                        }
                    }
                })
                .create()
                .show();
    }

    public static int dip2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(int dpValue, Context context) {
        return dip2px((float) dpValue, context);
    }

    public static int getWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Size with one decimal and a unit, e.g. 1536 gives "1.5KB".
     */
    public static String FormetFileSize(long size) {
        return NSFileUtils.FormetFileSize(size);
    }

    /**
     * Size in whole units, e.g. 1536 gives "2KB".
     */
    public static String getIntegerFileSizeDescription(long size) {
        return NSUtils.getIntegerFileSizeDescription(size);
    }

    public static int parseToInt(String value, int defaultValue) {
        return NSUtils.parseToInt(value, defaultValue);
    }

    public static long parseToLong(String value, long defaultValue) {
        return NSUtils.parseToLong(value, defaultValue);
    }

    public static String base64Encode(String text) {
        return NSUtils.base64Encode(text);
    }

    public static String base64Decode(String text) {
        return NSUtils.base64Decode(text);
    }

    public static String newUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String join(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getnowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * A time in ms as "yyyy-MM-dd HH:mm:ss" (the form NSDateUtil.parseDate reads back).
     */
    public static String changeTimeLongToString(long time) {
        if (time <= 0) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    public static boolean isNetWorkAvalible(Context context) {
        return NSUtils.isNetWorkAvalible(context);
    }

    public static boolean isRunningForeground() {
        return NSUtils.isRunningForeground(NSIMGlobal.getInstance().getContext());
    }

    /**
     * Adds a phone contact with a name and a mobile number.
     */
    public static void addContact(Context context, String name, String telephone) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());
        if (NSIMStringUtils.areNotEmpty(telephone)) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, telephone)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            NSToast.show(context.getString(R.string.ns_im_save_contact_success));
        } catch (Exception e) {
            e.printStackTrace();
            NSToast.show(context.getString(R.string.ns_im_save_contact_fail));
        }
    }

    //endregion

    //region login policy: position levels and groups

    private static NSLoginRspInfo.Policy getPolicies() {
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        return loginInfo == null ? null : loginInfo.getPolicies();
    }

    /**
     * One-way chat with superiors is on when the policies have admin mode and the admin session
     * flag both set.
     */
    public static boolean isSuperiorOneWayChatEnabled() {
        NSLoginRspInfo.Policy policy = getPolicies();
        return policy != null && policy.getAdminmode() == 1 && policy.getAdminsessionflag() == 1;
    }

    /**
     * True when a member of this position level ranks more than positionleveldiff above the login
     * user and one-way chat with superiors is on (the rule NSContactUtil.isAdmin uses).
     */
    public static boolean isSuperior(Integer positionLevel) {
        if (positionLevel == null || !isSuperiorOneWayChatEnabled()) {
            return false;
        }
        NSLoginRspInfo loginInfo = NSGlobalSet.getLoginInfo();
        int loginPosition = loginInfo != null && loginInfo.getUserinfo() != null ? loginInfo.getUserinfo().getPositionlevel() : 0;
        int diff = getPolicies().getPositionleveldiff();
        return positionLevel - loginPosition > diff;
    }

    public static boolean isCreator(NSGroupInfo groupInfo) {
        return groupInfo != null && groupInfo.getCreator() == NSIMGlobal.getInstance().getmAccountid();
    }

    public static boolean isAdmin(NSGroupInfo groupInfo) {
        return memberIsAdmin(groupInfo, NSIMGlobal.getInstance().getmAccountid());
    }

    public static boolean memberIsAdmin(NSGroupInfo groupInfo, long memberId) {
        if (groupInfo == null || groupInfo.getAdmins() == null) {
            return false;
        }
        return groupInfo.getAdmins().contains(memberId);
    }

    //endregion

    //region message facts

    /**
     * The conversation a message belongs to: the group for group messages, else the other party.
     */
    public static long getSessionId(NSIMCommNormalMessage msg) {
        if (msg.getIsgroup() == 1) {
            return msg.getReceiver();
        }
        if (msg.getSender() == NSIMGlobal.getInstance().getmAccountid()) {
            return msg.getReceiver();
        }
        return msg.getSender();
    }

    /**
     * Sets the body type the chat list draws (messagebodytype) from the message's mime, and the
     * file name, size and voice or video length its bubbles show from the message's content.
     */
    public static void IMCommToBaseMsg(NSIMCommNormalMessage msg) {
        int bodyType;
        switch (NSContentParser.getMimeType(msg)) {
            case NSContentParser.MIME_TXT:
                bodyType = 1;
                break;
            case NSContentParser.MIME_IMAGE:
            case NSContentParser.MIME_GIF:
                bodyType = 2;
                break;
            case NSContentParser.MIME_FILE:
                bodyType = 3;
                NSDocumentContent document = NSDocumentContent.parseContent(msg.getContent());
                msg.setFilename(document.filename);
                msg.setFilelength(String.valueOf(document.filesize));
                break;
            case NSContentParser.MIME_VOICE:
                bodyType = 4;
                msg.setDuration(String.valueOf(NSVoiceContent.parseContent(msg.getContent()).duration));
                break;
            case NSContentParser.MIME_LOCATION:
                bodyType = 5;
                break;
            case NSContentParser.MIME_SMALLVIDEO:
                bodyType = 13;
                msg.setDuration(String.valueOf(NSSmallvideoContent.parseContent(msg.getContent()).duration));
                break;
            case NSContentParser.MIME_VIDEO:
                bodyType = 15;
                msg.setDuration(String.valueOf(NSSmallvideoContent.parseContent(msg.getContent()).duration));
                break;
            case NSContentParser.MIME_CLOUDFILE:
                bodyType = 16;
                NSCloudfileContent cloudfile = NSCloudfileContent.parseContent(msg.getContent());
                msg.setFilename(cloudfile.filename);
                msg.setFilelength(String.valueOf(cloudfile.filesize));
                break;
            case NSContentParser.MIME_SYSNOTICE:
                bodyType = 26;
                break;
            case NSContentParser.MIME_CLOUDIMAGE:
                bodyType = 27;
                break;
            case NSContentParser.MIME_APPMSG:
                bodyType = 28;
                break;
            case NSContentParser.MIME_VCARD:
                bodyType = 29;
                break;
            case NSContentParser.MIME_LINKMSG:
                bodyType = 30;
                break;
            case NSContentParser.MIME_GROUPNOTICE:
                bodyType = 32;
                break;
            default:
                bodyType = 31;
                break;
        }
        // A revoked message stays a revoke tip, whatever its mime.
        if (msg.getMessagebodytype() != 33) {
            msg.setMessagebodytype(bodyType);
        }
    }

    /**
     * True for a message the sender marked as not to be shown ("msgshow":0 in its extend).
     */
    public static boolean messageIsMsgshow(NSIMCommNormalMessage msg) {
        if (NSIMStringUtils.isEmpty(msg.getExtend())) {
            return false;
        }
        JSONObject extend = NSIMJsonUtil.string2JsonObject(msg.getExtend());
        return extend != null && NSIMJsonUtil.containsKey(extend, "msgshow")
                && NSIMJsonUtil.getInt(extend, "msgshow", 1) == 0;
    }

    /**
     * True when a group message from someone else mentions this account or @all, read from
     * {"atinfo":{"userinfos":[{"account":...}]}} in its extend.
     */
    public static boolean messageIsatself(NSIMCommNormalMessage msg) {
        long me = NSIMGlobal.getInstance().getmAccountid();
        if (msg.getIsgroup() != 1 || msg.getSender() == me || NSIMStringUtils.isEmpty(msg.getExtend())) {
            return false;
        }
        JSONObject extend = NSIMJsonUtil.string2JsonObject(msg.getExtend());
        JSONObject atInfo = NSIMJsonUtil.getJSONObject(extend, "atinfo");
        JSONArray userInfos = NSIMJsonUtil.getJSONArray(atInfo, "userinfos");
        if (userInfos == null) {
            return false;
        }
        for (int i = 0; i < userInfos.length(); i++) {
            JSONObject userInfo = NSIMJsonUtil.getJSONObject(userInfos, i);
            long account = NSIMJsonUtil.getLong(userInfo, "account", 0L);
            if (account == me || account == MENTION_ALL) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for a group announcement message someone else sent.
     */
    public static boolean newGroupNotice(NSIMCommNormalMessage msg) {
        return NSContentParser.getMimeType(msg) == NSContentParser.MIME_GROUPNOTICE
                && msg.getSender() != NSIMGlobal.getInstance().getmAccountid();
    }

    /**
     * The name to show as the origin of a message: its sender's name.
     */
    public static String getMessageSessionName(long sessionId, NSIMCommNormalMessage msg) {
        return msg.getSendername() == null ? "" : msg.getSendername();
    }

    /**
     * The picked messages of multi-select, oldest first.
     */
    public static List<NSIMCommNormalMessage> getMoreChoseItem(HashMap<Long, NSIMCommNormalMessage> map) {
        List<NSIMCommNormalMessage> list = new ArrayList<>();
        if (map != null) {
            list.addAll(map.values());
        }
        Collections.sort(list, new Comparator<NSIMCommNormalMessage>() {
            @Override
            public int compare(NSIMCommNormalMessage o1, NSIMCommNormalMessage o2) {
                return Long.compare(o1.getTime(), o2.getTime());
            }
        });
        return list;
    }

    /**
     * Deletes the given messages of a session from the store they live in (secret or normal);
     * with deleteLocalFile their downloaded files go too.
     */
    public static void delMoreHisMsg(long sessionId, List<NSIMCommNormalMessage> messages, boolean deleteLocalFile) {
        if (messages == null) {
            return;
        }
        for (NSIMCommNormalMessage msg : messages) {
            if (msg.getPrimsg() == 1) {
                NSSecretIMessageSqlManager.getInstance().delete(msg);
            } else {
                NSIMessageSqlManager.getInstance().delete(msg);
            }
            if (deleteLocalFile && NSIMStringUtils.areNotEmpty(msg.getLocalpath())) {
                new File(msg.getLocalpath()).delete();
            }
        }
        if (messages.size() > 0) {
            if (messages.get(0).getPrimsg() == 1) {
                NSSecretIMessageSqlManager.getInstance().refreshImListSysmessageAndUnreadMessage();
            } else {
                NSIMessageSqlManager.getInstance().refreshImListSysmessageAndUnreadMessage();
            }
        }
    }

    /**
     * The body of a location message, under the keys NSLocationContent parses:
     * {"latitude","longitude","address","name"}.
     */
    public static String getLoacationJsondate(double lat, double lng, String address, String name) {
        JSONObject json = NSIMJsonUtil.string2JsonObject("");
        NSIMJsonUtil.putDouble(json, "latitude", lat);
        NSIMJsonUtil.putDouble(json, "longitude", lng);
        NSIMJsonUtil.putString(json, "address", address);
        NSIMJsonUtil.putString(json, "name", name);
        return json.toString();
    }

    /**
     * What the send calls take: the own account as sender, the receiver (account or group), the
     * content fields, and whether a notice is also kept in the local message list.
     */
    public static NSSendMessageInfo getNSSendMessageInfo(long receiver, String receiverName, int accountType, String text,
                                                         boolean saveLocal, String filePath, String thumbnailPath,
                                                         long time, String extend) {
        NSSendMessageInfo info = new NSSendMessageInfo();
        info.setSender(NSIMGlobal.getInstance().getmAccountid());
        info.setSenderName(NSIMGlobal.getInstance().getLoginUserName());
        info.setReceiver(receiver);
        info.setReceivername(receiverName);
        info.setAccountType(accountType);
        info.setText(text);
        info.setSaveLocal(saveLocal);
        info.setFilePath(filePath);
        info.setThumbnailPath(thumbnailPath);
        info.setTime(time);
        info.setExtend(extend);
        return info;
    }

    //endregion

    //region storage paths (one folder per session)

    private static String sessionDir(File root, long sessionId) {
        File dir = new File(root, String.valueOf(sessionId));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The session's file folder, ending with "/".
     */
    public static String getImFileSavePath(long sessionId) {
        return sessionDir(NSFileAccessor.getFilePathName(), sessionId) + "/";
    }

    public static String getImVideoSavePath(long sessionId) {
        return sessionDir(NSFileAccessor.getVideoPathName(), sessionId);
    }

    /**
     * A new file for a voice recording of this session.
     */
    public static String getAudioSavePath(long sessionId) {
        return sessionDir(NSFileAccessor.getVoicePathName(), sessionId) + "/" + System.currentTimeMillis() + ".amr";
    }

    public static String getReceiveImageLocalPath(long sessionId, String fileName) {
        return sessionDir(NSFileAccessor.getImagePathName(), sessionId) + "/" + fileName;
    }

    public static String getReceiveCloudImageLocalPath(long sessionId, String fileName) {
        return sessionDir(NSFileAccessor.getImagePathName(), sessionId) + "/cloud_" + fileName;
    }

    public static String getSendVideoSmallImageLocalPath(long sessionId, String fileName) {
        return sessionDir(NSFileAccessor.getVideoPathName(), sessionId) + "/" + fileName + "_thumb.jpg";
    }

    /**
     * Where the small image (thumbnail) of an image message is kept.
     */
    public static String getSmallImageUrl(NSIMCommNormalMessage msg) {
        if (NSIMStringUtils.areNotEmpty(msg.getThumbnaillocalpath())) {
            return msg.getThumbnaillocalpath();
        }
        NSImageContent image = NSContentParser.getImage(msg);
        String name = NSIMStringUtils.areNotEmpty(image.firstimagesFileId) ? image.firstimagesFileId : image.fileId;
        return getReceiveImageLocalPath(msg.getSessionId(), "small_" + name);
    }

    /**
     * The IM server's group avatar download; param is the encrypted "account,skey,photoids".
     */
    public static String getGroupPhotoUrl(String param) {
        return NSIMCommService.getInstance().getIMServerApiUrl() + NSIMConstants.DOWNLOADGROUPPHOTO_URL + "?param=" + urlEncode(param);
    }

    /**
     * The IM server's small-image download; param is the encrypted "account,skey,fileid".
     */
    public static String getSmallImageDownLoadUrl(String param) {
        return NSIMCommService.getInstance().getIMServerApiUrl() + NSIMConstants.DOWNLOADIMAGE_URL + "?param=" + urlEncode(param);
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    //endregion

    //region files: slices and copies

    /**
     * Number of 1 MB blocks the file is uploaded in (at least one).
     */
    public static int getFileSlices(File file) {
        long length = file.length();
        int slices = (int) ((length + BLOCK_SIZE - 1) / BLOCK_SIZE);
        return slices <= 0 ? 1 : slices;
    }

    /**
     * Adds the MD5 of each 1 MB block of the file to md5AndSlice.
     */
    public static void getFileMD5AndSliceStrings(File file, List<String> md5AndSlice) {
        List<NSFileSliceInfo> slices = new ArrayList<>();
        NSFileUtils.getFileMD5AndSlices(file, slices);
        for (NSFileSliceInfo slice : slices) {
            md5AndSlice.add(slice.sliceKey);
        }
    }

    public static boolean copyFile(File src, File dst) {
        return NSIMFileUtils.copyFile(src, dst);
    }

    //endregion

    //region images

    /**
     * Writes the bitmap as JPEG, scaled so its longer side is at most maxSide; returns the size
     * written, or null when there is nothing to write.
     */
    public static NSSize saveBitmapToFile(Bitmap bitmap, String filePath, int quality, float maxSide) {
        if (bitmap == null || NSIMStringUtils.isEmpty(filePath)) {
            return null;
        }
        Bitmap scaled = scaleToMaxSide(bitmap, maxSide);
        File file = NSIMFileUtils.createNewFile(filePath);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        return new NSSize(scaled.getWidth(), scaled.getHeight());
    }

    public static NSSize saveBitmapToFile(Bitmap bitmap, String filePath, int quality, int maxSide) {
        return saveBitmapToFile(bitmap, filePath, quality, (float) maxSide);
    }

    private static Bitmap scaleToMaxSide(Bitmap bitmap, float maxSide) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float longer = Math.max(w, h);
        if (maxSide <= 0 || longer <= maxSide) {
            return bitmap;
        }
        float scale = maxSide / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
    }

    /**
     * Halves the bitmap loseFlag times (each step a quarter of the pixels).
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int loseFlag) {
        Bitmap result = bitmap;
        for (int i = 0; i < loseFlag && result.getWidth() > 1 && result.getHeight() > 1; i++) {
            result = Bitmap.createScaledBitmap(result, result.getWidth() / 2, result.getHeight() / 2, true);
        }
        return result;
    }

    /**
     * Scales the bitmap to the given width and height.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap decodeScaled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (maxSide > 0 && longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes a JPEG thumbnail of srcPath to dstPath. The app used libjpeg-turbo for this; the
     * platform encoder does the same job here.
     */
    public static void compressBitmapWithLibJpegTurbo(boolean keepRatio, boolean original, String srcPath, String dstPath) {
        Bitmap bitmap = decodeScaled(srcPath, original ? 0 : 500);
        if (bitmap != null) {
            saveBitmapToFile(bitmap, dstPath, 80, original ? 0f : 500f);
        }
    }

    /**
     * Turns a photo upright by its EXIF orientation, rewriting the file.
     */
    public static void rotaingDegreeImage(String path) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            }
        } catch (Exception e) {
            return;
        }
        if (degree == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        saveBitmapToFile(rotated, path, 100, 0f);
    }

    /**
     * Copies the picked image into the session's image folder (scaled down to 1280 px unless the
     * original is asked for) and returns the copy's path.
     */
    public static String saveImageLocal(long sessionId, String srcPath, boolean compress) {
        File src = new File(srcPath);
        String dstPath = getReceiveImageLocalPath(sessionId, System.currentTimeMillis() + "_" + src.getName());
        if (compress) {
            Bitmap bitmap = decodeScaled(srcPath, 1280);
            if (bitmap != null && saveBitmapToFile(bitmap, dstPath, 90, 1280f) != null) {
                return dstPath;
            }
        }
        if (copyFile(src, new File(dstPath))) {
            return dstPath;
        }
        return srcPath;
    }

    /**
     * Makes the small image sent along with an image (longer side 200 px); returns its path.
     */
    public static String createUploadSmallImage(String localImagePath, long sessionId) {
        String name = new File(localImagePath).getName();
        String dstPath = getReceiveImageLocalPath(sessionId, "small_" + name);
        Bitmap bitmap = decodeScaled(localImagePath, 200);
        if (bitmap != null && saveBitmapToFile(bitmap, dstPath, 80, 200f) != null) {
            return dstPath;
        }
        return "";
    }

    /**
     * Makes the cover of a video from its first-frame image, fitting in size; size is set to the
     * cover's real size. Returns the cover's path.
     */
    public static String createSmallVideoImage(String thumbnailPath, long sessionId, NSSize size) {
        String name = new File(thumbnailPath).getName();
        int dot = name.indexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        String dstPath = getSendVideoSmallImageLocalPath(sessionId, name);
        int maxSide = Math.max(size.getWidth(), size.getHeight());
        Bitmap bitmap = decodeScaled(thumbnailPath, maxSide);
        NSSize written = saveBitmapToFile(bitmap, dstPath, 80, (float) maxSide);
        if (written != null) {
            size.setWidth(written.getWidth());
            size.setHeight(written.getHeight());
            return dstPath;
        }
        return thumbnailPath;
    }

    //endregion

    //region media downloads

    /**
     * Starts the automatic download of a received message's media: the small image of an image,
     * the file of a voice message.
     */
    public static void NSImDownload(NSIMCommNormalMessage msg) {
        int mime = NSContentParser.getMimeType(msg);
        if (mime == NSContentParser.MIME_IMAGE || mime == NSContentParser.MIME_GIF) {
            final NSImageContent image = NSContentParser.getImage(msg);
            boolean hasSmall = NSIMStringUtils.areNotEmpty(image.firstimagesFileId);
            String fileId = hasSmall ? image.firstimagesFileId : image.fileId;
            int slices = hasSmall ? image.firstimagesslices : image.slices;
            final String path = getSmallImageUrl(msg);
            if (new File(path).exists()) {
                return;
            }
            msg.downloadType = 1;
            download(msg, path, fileId, image.filesize, slices <= 0 ? 1 : slices, null);
        } else if (mime == NSContentParser.MIME_VOICE) {
            downloadVoice(msg);
        }
    }

    public static void downloadVoice(NSIMCommNormalMessage msg) {
        NSVoiceContent voice = NSContentParser.getVoice(msg);
        if (voice == null || NSIMStringUtils.isEmpty(voice.fileId)) {
            return;
        }
        String name = NSIMStringUtils.areNotEmpty(voice.filename) ? new File(voice.filename).getName() : voice.fileId + ".amr";
        String path = sessionDir(NSFileAccessor.getVoicePathName(), msg.getSessionId()) + "/" + name;
        msg.downloadType = 2;
        download(msg, path, voice.fileId, voice.filesize, voice.sliceSize <= 0 ? 1 : voice.sliceSize, null);
    }

    /**
     * Downloads the full image of an image message; listener (may be null) gets 0 and the local
     * path when done.
     */
    public static void downloadImage(NSIMCommNormalMessage msg, final DownLoadImageListener listener) {
        NSImageContent image = NSContentParser.getImage(msg);
        String name = NSIMStringUtils.areNotEmpty(image.filename) ? new File(image.filename).getName() : image.fileId;
        String path = getReceiveImageLocalPath(msg.getSessionId(), name);
        if (new File(path).exists() && new File(path).length() > 0) {
            msg.setLocalpath(path);
            if (listener != null) {
                // answered after the caller's page is set up, as a download's answer comes
                new Handler(Looper.getMainLooper()).post(() -> listener.onFinished(0, path));
            }
            return;
        }
        msg.downloadType = 2;
        download(msg, path, image.fileId, image.filesize, image.slices <= 0 ? 1 : image.slices, listener);
    }

    private static void download(final NSIMCommNormalMessage msg, final String path, String fileId, long fileSize, int slices,
                                 final DownLoadImageListener listener) {
        if (NSIMStoreService.instance == null || NSIMStringUtils.isEmpty(fileId)) {
            if (listener != null) {
                listener.onFinished(-1, "");
            }
            return;
        }
        final long key = msg.getMsgid() * 10 + msg.downloadType;
        synchronized (downLoadMap) {
            if (downLoadMap.containsKey(key)) {
                if (listener != null) {
                    // this request's message gets the path as the running one's does
                    downLoadMap.get(key).add((result, localPath) -> {
                        if (result == 0) {
                            msg.setLocalpath(localPath);
                        }
                        listener.onFinished(result, localPath);
                    });
                }
                return;
            }
            downLoadMap.put(key, new ArrayList<DownLoadImageListener>());
        }
        msg.setMediadownloadstatus(1);
        NSIMStoreService.instance.downloadMedia(msg, path, fileId, fileSize, slices, new NSIMStoreCallback.DownloadCallback() {
            @Override
            public void onProgress(NSIMCommNormalMessage m, String msgExt, long finishSize, long size) {
            }

            @Override
            public void onFinished(int code, String desc) {
                final List<DownLoadImageListener> waiting;
                synchronized (downLoadMap) {
                    waiting = downLoadMap.remove(key);
                }
                boolean ok = code == 0;
                if (ok) {
                    msg.setMediadownloadstatus(2);
                    if (msg.downloadType == 1) {
                        msg.setThumbnaillocalpath(path);
                    } else {
                        msg.setLocalpath(path);
                    }
                } else {
                    msg.setMediadownloadstatus(-1);
                }
                NSMessageManger.getInstance().updateMsgAfterRecResult(msg, ok);
                if (listener != null) {
                    final String localPath = ok ? path : "";
                    final int result = code;
                    NSIMCommService.getInstance().runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinished(result, localPath);
                        }
                    });
                }
                if (waiting != null) {
                    final String localPath = ok ? path : "";
                    for (final DownLoadImageListener other : waiting) {
                        NSIMCommService.getInstance().runOnUI(() -> other.onFinished(code, localPath));
                    }
                }
            }
        });
    }

    public static void clearDownLoadMap() {
        synchronized (downLoadMap) {
            downLoadMap.clear();
        }
    }

    //endregion
}
