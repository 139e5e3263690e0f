package com.obvivex.tordara.worktable.html;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.util.Base64;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.donkingliang.imageselector.NSCustomImageSelector;
import com.donkingliang.imageselector.entry.Image;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.imageshow.NSImageShowActivity;
import com.obvivex.tordara.base.imageshow.NSImageShowConfigInfo;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSJsonUtil;
import com.obvivex.tordara.base.util.NSNativeUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.maplocation.config.NSLocationConfig;
import com.obvivex.tordara.permissionsdk.util.NSPermissionsUtils;
import com.obvivex.tordara.videorecord.exception.NSNullProfileException;
import com.obvivex.tordara.videorecord.exception.NSNullRecordTimeException;
import com.obvivex.tordara.videorecord.model.NSVideoConfig;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.appmanage.NSAppManager;
import com.obvivex.tordara.worktable.fragment.NSWebviewFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static handlers that bridge web page requests to native features.
public class NSHtmlBridgeUtils {

    /**
     *
     * @param callBackId 回调的id
     * @param data jsonparams
     */
    public static void location_convertToBd09ll(final int callBackId, final String data, final NSWebviewFragment nsWebviewFragment) {
        NSLocationConfig.init(nsWebviewFragment.getContext());
        final JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonParams = new JSONObject(data);
            double latitude = jsonParams.getDouble("latitude");
            double longitude = jsonParams.getDouble("longitude");
            String coorType = "";
            try {
                coorType = jsonParams.getString("coorType");
            }catch (Exception e){
                NSLog.e(e);
            }

            if (coorType.equalsIgnoreCase("wgs84")) {
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.GPS);
                // 待转换坐标
                converter.coord(new LatLng(latitude, longitude));
                LatLng desLatLng = converter.convert();
                latitude = desLatLng.latitude;
                longitude = desLatLng.longitude;
            } else if (coorType.equalsIgnoreCase("gcj02")) {
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.COMMON);
                // 待转换坐标
                converter.coord(new LatLng(latitude, longitude));
                LatLng desLatLng = converter.convert();
                latitude = desLatLng.latitude;
                longitude = desLatLng.longitude;
            }
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);

            nsWebviewFragment.callBackSuccess(callBackId, jsonObject);
        } catch (Exception e) {
            NSLog.e(e);
            nsWebviewFragment.callBackFail(callBackId, jsonObject, "转换失败");
        }
    }

    /**
     *  启动拍照
     */
    public static void photo_camera(int imageChoiceCallbackId, String photo_camera_param, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonErrorObject = new JSONObject();
        nsWebviewFragment.imageChoiceCallbackId = imageChoiceCallbackId;

        try {
            nsWebviewFragment.imgFileUri = new File(NSUserFileAccessor.IMAGE_PATH + "/photo"
                    + System.currentTimeMillis() + ".jpg");
            nsWebviewFragment.photo_camera_param = photo_camera_param;
            nsWebviewFragment.startCamera();
        } catch (Exception e) {
            nsWebviewFragment.callBackFail(imageChoiceCallbackId, jsonErrorObject, "获取失败");
            NSLog.e(e);
        }
    }

    /**
     *  启动相册
     */
    public static void photo_album(int imageChoiceCallbackId, String photo_camera_param, NSWebviewFragment nsWebviewFragment) {
        try {
            //获取showType参数
            String showType;
            try {
                JSONObject jsonParams = new JSONObject(photo_camera_param);
                showType = NSJsonUtil.getString(jsonParams, "showType");
            } catch (JSONException e) {
                return;
            }
            nsWebviewFragment.imageChoiceCallbackId = imageChoiceCallbackId;
            nsWebviewFragment.photo_camera_param = photo_camera_param;
            nsWebviewFragment.startGallery(showType);
        } catch (Exception e) {
            nsWebviewFragment.callBackFail(imageChoiceCallbackId, new JSONObject(), "获取失败");
            NSLog.e(e);
        }
    }

    /**
     * 图片选择器
     * 获取数据
     * {
     * "max":number 最多选几张
     * }
     */
    public static void photo_customAlbum(final int callbackId, final String jsonParamValue, final NSWebviewFragment nsWebviewFragment) {
        //获取max 参数，没有该参数或解析失败时默认选取3张
        int max = 3;
        try {
            JSONObject jsonParams = new JSONObject(jsonParamValue);
            try {
                max = jsonParams.getInt("max");
            } catch (JSONException e) {
            }
        } catch (Exception e) {
            NSLog.e(e);
        }
        if (max>9){//允许图片选择最大为9
            max = 9;
        }
        if(max < 0){//如果设置为负数，则默认选取3张
            max = 3;
        }

        try {
            NSCustomImageSelector.with(nsWebviewFragment)
                    .maxSelect(max)
                    .callback(new NSCustomImageSelector.OnSelectResultListener() {
                        @Override
                        public void onSelectResult(final List<Image> baseImageList) {
                            handlePickImageCallback(nsWebviewFragment,callbackId,baseImageList,jsonParamValue);
                        }
                    })
                    .show();
        } catch (Exception e) {
            NSLog.e(e);
        }
    }

    /**
     * 图片/视频 多选选择器
     * 获取数据
     * {
     *  "showType":"all" //all,image,video
     *  "max":number //最大支持的选择数
     * }
     */
    public static void photo_multiAlbum(final int callbackId, final String jsonParamValue, final NSWebviewFragment nsWebviewFragment){
        try {
            //获取showType,max参数
            String showType;
            int max;
            try {
                JSONObject jsonParams = new JSONObject(jsonParamValue);
                showType = NSJsonUtil.getString(jsonParams, "showType");
                max = NSJsonUtil.getInt(jsonParams, "max");
            } catch (JSONException e) {
                NSLog.e(e);
                return;
            }

            // 媒体类型：1 图片，2 视频，3 全部
            int mediaType = 1;
            if ("all".equals(showType)) {
                mediaType = 3;
            } else if ("video".equals(showType)) {
                mediaType = 2;
            }

            //更改自定义规格图片选择器
            NSCustomImageSelector.with(nsWebviewFragment)
                    .maxSelect(max)
                    .mediaType(mediaType)
                    .callback(new NSCustomImageSelector.OnSelectResultListener() {
                        @Override
                        public void onSelectResult(final List<Image> baseImageList) {
                            handlePickImageCallback(nsWebviewFragment,callbackId,baseImageList,jsonParamValue);
                        }
                    })
                    .show();

        }catch (Exception e){
            NSLog.e(e);
        }
    }

    /**
     * 处理返回图片，压缩命名图片等操作
     * @param callbackId
     * @param baseImageList
     */
    private static void handlePickImageCallback(final NSWebviewFragment nsWebviewFragment,final int callbackId,
                                      final List<Image> baseImageList,String jsonParamValue){
        if (baseImageList.size() > 0) {
            //有传入额外参数配置处理图片
            if (NSStringUtils.isNotEmpty(jsonParamValue)) {
                //参数
                JSONObject jsonParams = new JSONObject();
                try {
                    jsonParams = new JSONObject(jsonParamValue);
                }catch (JSONException e){
                    NSLog.e(e);
                }

                //图片压缩的最大尺寸
                int width = -1;
                try {
                    width = jsonParams.getInt("width");
                }catch (JSONException e){
                    NSLog.e(e);
                }

                //图片压缩的最大体积
                int maxLength = -1;
                try {
                    maxLength = jsonParams.getInt("maxLength");
                }catch (JSONException e){
                    NSLog.e(e);
                }

                //需要压缩尺寸或体积时，不直接修改原图
                if (width > 0 || maxLength > 0){
                    //压缩图片需要去掉EXIF信息，而系统相册中不能修改图片
                    //则采用移动图片到图片专属的文件夹下再操作
                    int index = 0;
                    for (Image image : baseImageList) {
                        String filePath = NSUserFileAccessor.IMAGE_PATH + "custom_photo" + System.currentTimeMillis()
                                + "_" + (index++) + ".jpg";
                        NSFileUtils.copyFile(image.getPath(),filePath);
                        image.setPath(filePath);
                    }
                }

                //等比例尺寸压缩
                if (width > 0) {
                    for (Image image : baseImageList) {
                        NSImageUtil.compressBoundsBitmap(NSSDKApplication.getApplicationContext(),
                                Uri.fromFile(new File(image.getPath())),width);
                    }
                }

                //质量压缩
                if (maxLength > 0) {
                    for (Image image : baseImageList) {
                        File srcFile = new File(image.getPath());
                        if (maxLength < ((int) srcFile.length()/1024)) {
                            try {
                                NSImageUtil.compressAndGenImage(Uri.fromFile(srcFile), maxLength);
                            } catch (IOException e) {
                                NSLog.e(e);
                            }
                        }
                    }
                }
            }

            try {
                final int size = baseImageList.size();
                JSONObject jsonObject = new JSONObject();
                List<String> existPaths = new ArrayList<>();
                List<String> thumbnailPaths = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    existPaths.add(baseImageList.get(i).getPath());
                    //有可能会传过来视频，视频的情况下，thumbnailPath是要显示的
                    thumbnailPaths.add(baseImageList.get(i).thumbnailPath);
                }
                jsonObject.put("imagePaths", new JSONArray(existPaths));
                jsonObject.put("thumbnailPaths", new JSONArray(thumbnailPaths));
                nsWebviewFragment.callBackSuccess(callbackId, jsonObject);
            } catch (Exception e) {
                NSLog.e(e);
            }
        }else {
            JSONObject jsonObject = new JSONObject();
            nsWebviewFragment.callBackFail(callbackId, jsonObject, "获取失败");
        }
    }

    /**
     * 传入的地址转换成成base64
     * @param callbackId 回调用的id
     * @param data 传入数据 param{
     *               imagePath: "", 必填
     *               width: number, //用于对图片等比例尺寸压缩
     *               maxLength: number //用于对图片等比例质量压缩
     *              }
     *
     */
    public static void photo_getBase64Image(final int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try {
            JSONObject jsonParams = new JSONObject(data);
            String filePath = jsonParams.getString("imagePath");
            if (filePath.contains("res:")) {
                filePath = NSAppManager.getInstance().getResPath(nsWebviewFragment.localAppId) + filePath.replace("res:", "");
            }

            //图片压缩的最大尺寸
            int width = -1;
            try {
                width = jsonParams.getInt("width");
            }catch (JSONException e){
                e.printStackTrace();
            }

            //图片压缩的最大体积
            int maxLength = -1;
            try {
                maxLength = jsonParams.getInt("maxLength");
            }catch (JSONException e){
                NSLog.e(e);
            }

            File file = new File(filePath);
            if (file.exists()) {
                Bitmap bitmap;
                //要求进行等比例缩放
                if (width > 0) {
                    bitmap = NSImageUtil.compressBoundsFile(nsWebviewFragment.getContext(),
                            nsWebviewFragment.getFileUri(file),width);
                }else {
                    bitmap = BitmapFactory.decodeFile(filePath);
                }

                if (bitmap != null){

                    //高清的压缩图片
                    ByteArrayOutputStream baos = null;
                    //需要进行质量压缩
                    if (maxLength > 0){
                        baos = NSImageUtil.compressAndGenImageBitmap(bitmap,maxLength);
                    }else {//不需要压缩用原图
                        baos = new ByteArrayOutputStream();
                        //把位图的压缩信息写入到字节数组输出流中
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    }

                    if (baos != null) {
                        JSONObject jsonObject = new JSONObject();
                        String basePicStr = "data:image/jpeg;base64," + Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                        jsonObject.put("data", basePicStr);
                        jsonObject.put("errMsg", "getBase64Image:ok");
                        nsWebviewFragment.callBackSuccess(callbackId, jsonObject);
                        baos.close();
                    }else {
                        nsWebviewFragment.callBackFail(callbackId, new JSONObject(), "获取失败");
                    }

                }else {
                    nsWebviewFragment.callBackFail(callbackId, new JSONObject(), "获取失败");
                }

            } else {
                nsWebviewFragment.callBackFail(callbackId, new JSONObject(), "文件不存在");
            }
        } catch (Exception e) {
            NSLog.e(e);
            nsWebviewFragment.callBackFail(callbackId, new JSONObject(), "获取失败");
        }
    }

    /**
     *  预览图片
     */
    public static void photo_preview(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("urls");
            int index = 0;

            try{
                index = jsonObject.getInt("index");
            }catch (JSONException e){
            }

            ArrayList<String> imagesUrl = new ArrayList<>();
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    imagesUrl.add(jsonArray.get(i).toString());
                }
            }

            NSImageShowConfigInfo config = NSImageShowConfigInfo.builder()
                    .imageUrl(imagesUrl)
                    .index(index)
                    .showSave(false)
                    .longClickEnabled(true)
                    .build();
            Bundle params = ActivityOptionsCompat.makeCustomAnimation(nsWebviewFragment.getContext(),
                    android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
            NSImageShowActivity.openActivity(nsWebviewFragment.getActivity(),config,params);
        } catch (JSONException e) {
            NSLog.e(e);
            nsWebviewFragment.callBackFail(callbackId, new JSONObject(), e.getMessage());
        }
    }

    /**
     *  拍摄一段微视频
     */
    public static void photo_miniVideo(int videoCallbackId, String data, NSWebviewFragment nsWebviewFragment) {

        if(!NSPermissionsUtils.requestPermission(nsWebviewFragment, 131, NSPermissionsUtils.VIDEO)){
            return;
        }
        nsWebviewFragment.videoCallbackId = videoCallbackId;

        try {
            JSONObject jsonParams = new JSONObject(data);
            try {
                jsonParams.getInt("minTime");
            } catch (JSONException e) {
               NSLog.e(e);
            }

            int maxTime = 10000;
            try {
                maxTime = jsonParams.getInt("maxTime");
                maxTime = maxTime * 1000;
            }catch (JSONException e){

            }

            // 录制视频
            String cacheDir = NSUserFileAccessor.IMAGE_PATH;
            NSVideoConfig.init(nsWebviewFragment.getActivity(), cacheDir);
            int maxRecordTime = maxTime;
            int profile =5;// 视频质量
            boolean backCamera = false; // 前置摄像头
            boolean compress = false;//不压缩
            NSVideoConfig.CompressMode compressMode = NSVideoConfig.CompressMode.fast;//压缩方式
            try {
                NSVideoConfig.get().setTime(maxRecordTime).setProfile(profile).
                        setCompress(compress).setCompressMode(compressMode).check();
            } catch (NSNullRecordTimeException missTime) {
                NSVideoConfig.get().setTime(10 * 1000);
            } catch (NSNullProfileException missTime1) {
                NSVideoConfig.get().setProfile(5);
            } finally {
                NSVideoConfig.get().start(nsWebviewFragment.getActivity(), backCamera);
            }
        } catch (Exception e) {
            NSLog.e(e);
        }

    }

    /**
     * 打开邮件
     */
    public static void native_startEmail(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        //查看系统中所有的应用，按包名匹配，找出邮件服务并启动第一个成功的
        Activity activity = nsWebviewFragment.getActivity();
        List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        //先优先匹配包名以邮件关键字结尾的应用
        String packageStr = "";
        //再去匹配包名中包含邮件关键字的应用
        String mailStr = "";
        for (PackageInfo p:packages){
            if(p.packageName.endsWith(".android.email")||p.packageName.endsWith(".android.mail") || p.packageName.endsWith(".android.gm")) {
                packageStr += p.packageName +";";
            }
            if(p.packageName.contains(".android.email")||p.packageName.contains(".android.mail")|| p.packageName.contains(".android.gm")) {
                mailStr = mailStr + p.packageName + ";";
            }
        }

        if (packageStr.length() >= 1|| mailStr.length() >= 1) {
            if (packageStr.length() > 1) {
                List<String> packageList = Arrays.asList(packageStr.split(";"));
                for (String packageName:packageList){
                    try{
                        Intent appIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                        activity.startActivity(appIntent);
                        //成功执行完则回调
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("errMsg", "startEmail:ok");
                        nsWebviewFragment.callBackSuccess(callbackId, jsonObject);
                        return;//返回退出
                    } catch (Exception e){
                    }
                }
            }
            if (mailStr.length() > 1) {
                List<String> mailList = Arrays.asList(mailStr.split(";"));
                for (String packageName:mailList){
                    try{
                        Intent appIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                        activity.startActivity(appIntent);
                        //成功执行完则回调
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("errMsg", "startEmail:ok");
                        nsWebviewFragment.callBackSuccess(callbackId, jsonObject);
                        return;//返回退出
                    } catch (Exception e){
                    }
                }
            }
        }

        nsWebviewFragment.callBackFail(callbackId, new JSONObject(), nsWebviewFragment.getContext().getString(R.string.ns_worktable_openapp_fail));

    }

    /**
     * 打开APP
     * @param callbackId 回调的id
     * @param data nativeparam{
     *               appId: "", //必填 android包名
     *               activity: "",//非必填 android 打开指定的页面名 + uri
     *               params: ""//传递到activity对应页面的参数 JSONObject类型
     *             }
     *
     */
    public static void native_openNativeApp(final int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String appId = jsonObject.optString("appId");
            //如果activity不为空，则启动指定页面，为空则启动应用的默认页面
            String activity = jsonObject.optString("activity");
            JSONObject params = jsonObject.optJSONObject("params");
            Intent intentLoad = null;
            if (NSStringUtils.isNotEmpty(activity)) {
                intentLoad = new Intent();
                ComponentName componentName = new ComponentName(appId, activity);
                intentLoad.setComponent(componentName);
            }else {
                intentLoad = nsWebviewFragment.getContext().getPackageManager().getLaunchIntentForPackage(appId);
            }

            intentLoad.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (params != null) {
                intentLoad.putExtra("params", params.toString());
            }

            if (intentLoad != null) {
                nsWebviewFragment.startActivity(intentLoad);
                JSONObject resJSONObject = new JSONObject();
                resJSONObject.put("errMsg", "openNativeApp:ok");
                nsWebviewFragment.callBackSuccess(callbackId, resJSONObject);
            } else {
                nsWebviewFragment.callBackFail(callbackId, new JSONObject(), nsWebviewFragment.getContext().getString(R.string.ns_worktable_openapp_fail));
            }
        } catch (Exception ex) {
            NSLog.e(ex);
            nsWebviewFragment.callBackFail(callbackId, new JSONObject(), nsWebviewFragment.getContext().getString(R.string.ns_worktable_openapp_fail));
        }
    }

    /**
     * 使用系统默认应用打开文件
     * @param callbackId 回调的id
     * @param data nativeparam{
     *               path: "", //绝对路径以及包含res:
     *             }
     *
     */
    public static void native_openFile(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String path = jsonObject.optString("path");

            String filePath = NSAppManager.getInstance().getFileFullPath(nsWebviewFragment,path,nsWebviewFragment.localAppId);
            NSNativeUtil.openFile(nsWebviewFragment.getContext(),filePath);

            JSONObject resJSONObject = new JSONObject();
            resJSONObject.put("errMsg", "openNativeFile:ok");
            nsWebviewFragment.callBackSuccess(callbackId, resJSONObject);
        } catch (JSONException ex) {
            NSLog.e(ex);
            nsWebviewFragment.callBackFail(callbackId, new JSONObject(), nsWebviewFragment.getContext().getString(R.string.ns_worktable_openfile_fail));
        }
    }

    public static void native_shareText(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = NSJsonUtil.string2JsonObject(data);
        String title = NSJsonUtil.getString(jsonObject, "title");
        String text = NSJsonUtil.getString(jsonObject, "text");
        if (nsWebviewFragment != null && nsWebviewFragment.getContext() != null) {
            NSNativeUtil.shareText(nsWebviewFragment.getContext(),title,text);
        }
    }

    public static void native_shareImage(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = NSJsonUtil.string2JsonObject(data);
        String title = NSJsonUtil.getString(jsonObject, "title");
        String imagePath = NSJsonUtil.getString(jsonObject, "imagePath");
        if (nsWebviewFragment == null || nsWebviewFragment.getContext() == null ||
                TextUtils.isEmpty(imagePath)){
            return;
        }
        if (imagePath.contains("res:")) {
            imagePath = NSFileUtils.getResPath(nsWebviewFragment.localAppId) + imagePath.replace("res:", "");
        }
        NSNativeUtil.shareImage(nsWebviewFragment.getContext(),title,imagePath);
    }

    public static void native_shareFile(int callbackId, String data, NSWebviewFragment nsWebviewFragment) {
        JSONObject jsonObject = NSJsonUtil.string2JsonObject(data);
        String title = NSJsonUtil.getString(jsonObject, "title");
        String filePath = NSJsonUtil.getString(jsonObject, "filePath");
        if (nsWebviewFragment == null || nsWebviewFragment.getContext() == null ||
                TextUtils.isEmpty(filePath)){
            return;
        }
        if (filePath.contains("res:")) {
            filePath = NSFileUtils.getResPath(nsWebviewFragment.localAppId) + filePath.replace("res:", "");
        }
        NSNativeUtil.shareFile(nsWebviewFragment.getContext(),title,filePath);
    }

}
