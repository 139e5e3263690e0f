/*
 * Builds and launches the in-app image picker. with() wraps a host Fragment or AppCompatActivity,
 * and the chained setters record the selection limits, media type, file size, preselected paths,
 * an optional crop size and the listeners. show() packs these into a headless
 * NSCustomImageSelectorFragment and adds it to the host's fragment manager. That fragment then
 * runs the flow and reports back through the two listener interfaces declared here. Every instance
 * shares one static timestamp, so any show() within two seconds of the previous one is dropped.
 */
package com.donkingliang.imageselector;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.donkingliang.imageselector.entry.Image;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.view.NSToast;

import java.util.ArrayList;
import java.util.List;

public class NSCustomImageSelector {
    private Object host;
    private OnSelectResultListener listener;
    /**
     * show() forwards these defaults unchanged into the fragment's arguments when the matching
     * setter is never called, and the builder does no range checking.
     */
    private int selectMode = 0;
    private int maxSelect = 9;
    private ArrayList<String> preSelected;
    private int mediaType = 3;
    private long maxFileSize;
    private int cropWidth;
    private int cropHeight;
    private OnCropResultListener cropListener;

    /**
     * 为防止快速点击弹出多个选择图片的页面，设置短时间内不能重复弹出。两次弹出的时间间隔要大于2秒。
     */
    private static long lastShowTime = 0;

    /**
     * 图片选择的回调
     */
    public interface OnSelectResultListener {
        void onSelectResult(List<Image> images);
    }

    /**
     * 图片裁切的回调
     */
    public interface OnCropResultListener {
        void onCropResult(Uri resultUri);
    }

    private NSCustomImageSelector(Object host) {
        this.host = host;
    }

    public static NSCustomImageSelector with(Fragment fragment) {
        return new NSCustomImageSelector(fragment);
    }

    public static NSCustomImageSelector with(AppCompatActivity activity) {
        return new NSCustomImageSelector(activity);
    }

    public NSCustomImageSelector callback(OnSelectResultListener listener) {
        this.listener = listener;
        return this;
    }

    public NSCustomImageSelector selectMode(int mode) {
        this.selectMode = mode;
        return this;
    }

    public NSCustomImageSelector maxSelect(int count) {
        this.maxSelect = count;
        return this;
    }

    public NSCustomImageSelector preSelected(ArrayList<String> selectImages) {
        this.preSelected = selectImages;
        return this;
    }

    public NSCustomImageSelector mediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public NSCustomImageSelector maxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
        return this;
    }

    public NSCustomImageSelector crop(int cropWidth, int cropHeight, OnCropResultListener listener) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.cropListener = listener;
        return this;
    }

    public void show() {
        // 获取 FragmentManager
        FragmentManager fragmentManager = null;
        // A Fragment host uses its child manager so the picker lives inside that fragment, and
        // falls back to the parent manager when the child manager is null.
        if (host instanceof Fragment) {
            fragmentManager = ((Fragment) host).getChildFragmentManager();

            if (fragmentManager == null) {
                fragmentManager = ((Fragment) host).getFragmentManager();
            }
        } else if (host instanceof AppCompatActivity) {
            fragmentManager = ((AppCompatActivity) host).getSupportFragmentManager();
        }

        if (fragmentManager == null) {
            NSLog.w("Invalid state to show.");
            return;
        }

        // The timestamp is stored before the crop check below, so a launch that crop rejects still
        // starts a new two-second window. Example: show() at 10000 ms and again at 11500 ms gives
        // 1500 < 2000, so the second call returns silently.
        if (System.currentTimeMillis() - lastShowTime < 2 * 1000) {
            // 如果两次间隔小于2秒，不处理
            return;
        }
        lastShowTime = System.currentTimeMillis();

        // 裁切只在特定的选择模式或媒体类型下可用
        if((cropWidth > 0) && (cropHeight > 0) && (selectMode != 2) && (mediaType != 1)){
            NSToast.show(R.string.ns_image_crop_not_support);
            return;
        }

        // Any picker fragment still attached under this tag is removed in the same transaction, so
        // only the new one remains after the commit.
        Fragment fragment = fragmentManager.findFragmentByTag(NSCustomImageSelectorFragment.class.getName());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            transaction.remove(fragment);
        }

        NSCustomImageSelectorFragment imageSelectorFragment =
                NSCustomImageSelectorFragment.newInstance(selectMode, maxSelect, mediaType, maxFileSize,
                        preSelected, cropWidth, cropHeight);
        // The listeners travel as plain fields rather than in the arguments Bundle, so only this
        // instance holds them.
        imageSelectorFragment.setOnSelectResultListener(listener);
        imageSelectorFragment.setOnCropResultListener(cropListener);
        transaction.add(imageSelectorFragment, NSCustomImageSelectorFragment.class.getName());
        // commitAllowingStateLoss lets the add go through even after the host has saved its state,
        // where commit() would throw.
        transaction.commitAllowingStateLoss();
    }
}
