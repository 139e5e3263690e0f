/*
 * Headless fragment that runs the in-app picker flow. newInstance() stores the builder's options
 * as arguments, onCreate() reads the crop size and prepares a fixed crop output file, and
 * onActivityCreated() asks for storage permission and then opens ImageSelectorActivity with those
 * arguments as extras. The picker's result goes straight to the select listener, or, when crop is
 * on, the first picked image is sent to a crop screen and the crop listener gets the output URI.
 * Results, cancels and one-time permission denials all end with the fragment removing itself.
 */
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;

import com.donkingliang.imageselector.constant.Constants;
import com.donkingliang.imageselector.entry.Image;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.util.NSPhotoUtils;
import com.obvivex.tordara.permissionsdk.AfterPermissionGranted;
import com.obvivex.tordara.permissionsdk.EasyPermissions;
import com.obvivex.tordara.permissionsdk.util.NSPermissionsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NSCustomImageSelectorFragment extends NSSupportFragment {
    /**
     * These two request codes let onActivityResult tell the picker's answer apart from the crop
     * screen's answer.
     */
    private static final int REQUEST_CODE_SELECT = 34321;
    private static final int REQUEST_CODE_CROP = 33444;

    private NSCustomImageSelector.OnSelectResultListener listener;
    private NSCustomImageSelector.OnCropResultListener cropListener;
    /**
     * Kept from getArguments() so that startSelector() can forward every option as Intent extras
     * with a single putExtras call.
     */
    private Bundle arguments;
    private static final String KEY_CROP_WIDTH = "KEY_CROP_WIDTH";
    private static final String KEY_CROP_HEIGHT = "KEY_CROP_HEIGHT";

    /**
     * Stays null unless crop is on. The file name is fixed, so each crop overwrites the previous
     * output.
     */
    private Uri cropFileUri;
    private int cropWidth;
    private int cropHeight;
    /**
     * Holds the picker's list with a null extra replaced by an empty list, so the size check in
     * onActivityResult never dereferences null.
     */
    private List<Image> selectResult;

    public void setOnSelectResultListener(NSCustomImageSelector.OnSelectResultListener listener) {
        this.listener = listener;
    }

    public void setOnCropResultListener(NSCustomImageSelector.OnCropResultListener listener) {
        this.cropListener = listener;
    }

    public static NSCustomImageSelectorFragment newInstance(int selectMode, int maxSelect, int mediaType,
                                                          long maxFileSize, ArrayList<String> selected,
                                                          int cropWidth, int cropHeight) {
        Bundle arguments = new Bundle();
        // startSelector() copies this whole Bundle into the picker Intent, so these keys become
        // its extras.
        arguments.putInt("select_mode", selectMode);
        arguments.putInt("max_select_count", maxSelect);
        arguments.putInt("media_type", mediaType);
        arguments.putLong("max_size", maxFileSize);
        arguments.putStringArrayList("selected", selected);
        arguments.putInt(KEY_CROP_WIDTH, cropWidth);
        arguments.putInt(KEY_CROP_HEIGHT, cropHeight);

        NSCustomImageSelectorFragment fragment = new NSCustomImageSelectorFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        cropWidth = getArguments().getInt(KEY_CROP_WIDTH, 0);
        cropHeight = getArguments().getInt(KEY_CROP_HEIGHT, 0);

        if((cropWidth > 0) && (cropHeight > 0)){
            File cropFile = new File(Constants.DEFAULT_CROP_PATH, "crop_image.jpg");

            // The crop directory is created on first use so that the crop screen has somewhere to
            // write its output.
            if (!cropFile.getParentFile().exists()) {
                cropFile.getParentFile().mkdirs();
            }

            //裁切文件的Uri
            cropFileUri = Uri.fromFile(cropFile);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // fragment视图重绘，直接返回
        if (savedInstanceState != null) {
            return;
        }

        // A true return means storage permission is already held, so the picker opens at once.
        // Otherwise a request is made with code 130, which matches the annotation on
        // startSelector(), so the picker starts after a grant.
        if (NSPermissionsUtils.requestPermission(this, 130, new String[][]{NSPermissionsUtils.STORAGE})) {
            startSelector();
        }
    }

    @AfterPermissionGranted(130)
    private void startSelector() {
        Intent intent = new Intent(mActivity, ImageSelectorActivity.class);
        if (arguments != null) {
            intent.putExtras(arguments);
        }
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    private void crop(String imagePath){
        File pickFile = new File(imagePath);

        Uri pickFileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(mActivity, NSGlobal.getInstance().getFileProvider(), pickFile) :
                Uri.fromFile(pickFile);
        NSPhotoUtils.cropImageUri(this, pickFileUri, cropFileUri,
                1, 1,
                cropWidth, cropHeight, REQUEST_CODE_CROP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-OK result, such as a cancel, skips both branches and goes straight to close().
        if (requestCode == REQUEST_CODE_SELECT && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                List<Image> list = (List<Image>) data.getSerializableExtra("select_result");

                selectResult = list != null ? list : Collections.<Image>emptyList();
                // With crop on, only the first selected image is cropped, and returning keeps the
                // fragment attached to receive the crop result. An empty list falls through to
                // close() with no callback.
                if((cropWidth > 0) && (cropHeight > 0)){
                    if(selectResult.size() > 0){
                        // 裁切完成后再关闭
                        crop(selectResult.get(0).getPath());
                        return;
                    }
                }else{
                    if (listener != null) {
                        listener.onSelectResult(list);
                    }
                }
            }
        }else if(requestCode == REQUEST_CODE_CROP && Activity.RESULT_OK == resultCode){
            if(cropListener != null){
                cropListener.onCropResult(cropFileUri);
            }
        }

        close();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A permanent denial is left to the base class, while a one-time denial just ends the
        // flow.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // 请求权限被永久拒绝，交给父类处理。
            super.onPermissionsDenied(requestCode, perms);
        } else {
            // 请求权限被拒绝，则直接关闭。
            close();
        }
    }

    private void close() {
        // getFragmentManager() returns null once the fragment is detached, and then there is
        // nothing to remove.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().remove(NSCustomImageSelectorFragment.this).commitAllowingStateLoss();
        }
    }
}
