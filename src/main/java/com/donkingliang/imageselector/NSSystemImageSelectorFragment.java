/*
 * Headless fragment that handles one camera or gallery request. getInstance() stores the path,
 * action and crop size as arguments, onCreate() turns them into a capture URI and an optional crop
 * URI, and onActivityCreated() requests the matching permission before launching the camera or the
 * gallery. onActivityResult() either reports the resulting URI to the listener or chains into a
 * crop screen and reports the crop output once that returns. Results and cancels end in close(),
 * which removes the fragment, but the crop hand-off returns early so the fragment stays attached
 * for the crop result.
 */
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;

import com.donkingliang.imageselector.constant.Constants;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.util.NSPhotoUtils;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.permissionsdk.AfterPermissionGranted;
import com.obvivex.tordara.permissionsdk.EasyPermissions;
import com.obvivex.tordara.permissionsdk.util.NSPermissionsUtils;

import java.io.File;
import java.util.List;

public class NSSystemImageSelectorFragment extends NSSupportFragment {
    private static final String KEY_CAPTURE_IMAGE_PATH = "KEY_IMAGE_PATH";
    private static final String KEY_ACTION = "KEY_ACTION";
    private static final String KEY_CROP_WIDTH = "KEY_CROP_WIDTH";
    private static final String KEY_CROP_HEIGHT = "KEY_CROP_HEIGHT";

    //启动相机的请求码
    private static final int REQUEST_CODE_CAPTURE = 33443;
    //获取图片的请求码
    private static final int REQUEST_CODE_PICK = 33441;
    //启动裁切的请求码
    private static final int REQUEST_CODE_CROP = 33444;

    //执行拍照的Action
    static final int ACTION_CAPTURE = 0;
    //执行从相册选择的Action
    static final int ACTION_GALLERY = 1;

    //拍照文件的Uri
    private Uri captureFileUri;
    //裁切文件的Uri
    private Uri cropFileUri;

    private int cropWidth;
    private int cropHeight;
    private int action;

    private NSSystemImageSelector.OnCaptureResultListener listener;

    public void setOnCaptureResultListener(NSSystemImageSelector.OnCaptureResultListener listener) {
        this.listener = listener;
    }

    public static NSSystemImageSelectorFragment getInstance(String captureImagePath, int action, int cropWidth, int cropHeight) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_CAPTURE_IMAGE_PATH, captureImagePath);
        arguments.putInt(KEY_CROP_WIDTH, cropWidth);
        arguments.putInt(KEY_CROP_HEIGHT, cropHeight);
        arguments.putInt(KEY_ACTION, action);

        NSSystemImageSelectorFragment fragment = new NSSystemImageSelectorFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    //读取参数，准备拍照文件和裁切文件的Uri
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String captureImagePath = getArguments().getString(KEY_CAPTURE_IMAGE_PATH);
        cropWidth = getArguments().getInt(KEY_CROP_WIDTH, 0);
        cropHeight = getArguments().getInt(KEY_CROP_HEIGHT, 0);
        action = getArguments().getInt(KEY_ACTION, ACTION_CAPTURE);

        // The parent directories are created up front so the camera app can write straight to this
        // file.
        File imageFile = new File(captureImagePath);

        if (!imageFile.getParentFile().exists()) {
            imageFile.getParentFile().mkdirs();
        }

        //拍摄的原始图片文件
        captureFileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(mActivity, NSGlobal.getInstance().getFileProvider(), imageFile) :
                Uri.fromFile(imageFile);

        if((cropWidth > 0) && (cropHeight > 0)){
            // The file name is fixed, so every crop overwrites the same file and the listener gets
            // the same URI each time.
            File cropFile = new File(Constants.DEFAULT_CROP_PATH, "anp_crop_image.jpg");

            if (!cropFile.getParentFile().exists()) {
                cropFile.getParentFile().mkdirs();
            }

            //裁切文件的Uri
            cropFileUri = Uri.fromFile(cropFile);
        }
    }

    //fragment所在的Activity创建成功时执行
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // fragment视图重绘，直接返回
        if (savedInstanceState != null) {
            return;
        }

        if(action == ACTION_CAPTURE){
            // Codes 123 and 130 match the @AfterPermissionGranted values on startCapture() and
            // openGallery(), so each launcher runs once its permission is granted. A true return
            // means the permission was already held, and the launcher runs at once.
            if (NSPermissionsUtils.requestPermission(this, 123, new String[][]{NSPermissionsUtils.CAMERA})) {
                startCapture();
            }
        }else if(action == ACTION_GALLERY){
            if (NSPermissionsUtils.requestPermission(this, 130, new String[][]{NSPermissionsUtils.STORAGE})) {
                openGallery();
            }
        }else{
            NSToast.show(R.string.ns_image_action_not_specified);
            close();
        }
    }

    //启动相机拍摄
    @AfterPermissionGranted(123)
    private void startCapture() {
        Intent intent = new Intent();
        intent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera writes the full image to captureFileUri and its result
        // Intent is never read. That URI is what gets reported or cropped.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureFileUri);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    //从相册选择
    @AfterPermissionGranted(130)
    void openGallery() {
        // The picked image comes back as a content URI in data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch requires RESULT_OK, so a cancel or any other code falls through to close()
        // with no callback.
        if (requestCode == REQUEST_CODE_CAPTURE && Activity.RESULT_OK == resultCode) {
            // Returning after starting the crop keeps the fragment attached until
            // REQUEST_CODE_CROP arrives, and that branch then calls the listener with cropFileUri.
            if((cropWidth > 0) && (cropHeight > 0)){
                // 裁切完成后再关闭
                NSPhotoUtils.cropImageUri(this, captureFileUri, cropFileUri,
                        1, 1,
                        cropWidth, cropHeight, REQUEST_CODE_CROP);
                return;
            }else{
                if(listener != null){
                    listener.onCaptureResult(captureFileUri);
                }
            }
        }else if(requestCode == REQUEST_CODE_PICK && Activity.RESULT_OK == resultCode){
            // A gallery result that carries no URI is ignored, and the fragment simply closes.
            if ((data != null) && (data.getData() != null)) {
                if((cropWidth > 0) && (cropHeight > 0)){
                    // 裁切完成后再关闭
                    NSPhotoUtils.cropImageUri(this, data.getData(), cropFileUri,
                            1, 1,
                            cropWidth, cropHeight, REQUEST_CODE_CROP);
                    return;
                }else{
                    if(listener != null){
                        listener.onCaptureResult(data.getData());
                    }
                }
            }
        }else if((requestCode == REQUEST_CODE_CROP && Activity.RESULT_OK == resultCode)){
            if (listener != null) {
                listener.onCaptureResult(cropFileUri);
            }
        }

        close();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A permanent denial is passed to the base class, while a one-off denial ends the request
        // quietly.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // 请求权限被永久拒绝，交给父类处理。
            super.onPermissionsDenied(requestCode, perms);
        } else {
            // 请求权限被拒绝，则直接关闭。
            close();
        }
    }

    //从FragmentManager中移除当前fragment
    private void close() {
        // This is null when the fragment is no longer attached, and then there is nothing to
        // remove.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().remove(NSSystemImageSelectorFragment.this).commitAllowingStateLoss();
        }
    }
}
