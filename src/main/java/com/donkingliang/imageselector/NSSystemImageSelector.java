/*
 * Builder that starts the system camera or gallery. with() wraps a host Fragment or
 * AppCompatActivity, camera() or callery() picks the action, crop() and imageSavePath() optionally
 * tune it, and show() hands everything to a headless NSSystemImageSelectorFragment added to the
 * host's fragment manager. The single OnCaptureResultListener receives the photo, picked or
 * cropped URI. A static timestamp shared by all instances drops any show() within two seconds of
 * the previous one.
 */
package com.donkingliang.imageselector;

import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.obvivex.tordara.base.log.NSLog;

import java.io.File;

public class NSSystemImageSelector {
    private Object host;
    private OnCaptureResultListener listener;
    /**
     * The default target is a DCIM file named with this builder's creation time in milliseconds,
     * so builders made in different milliseconds get distinct files. imageSavePath() replaces it.
     */
    private String imageSavePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + "ANP_" + System.currentTimeMillis() + ".jpg";
    /**
     * Left at 0 it equals ACTION_CAPTURE, so show() without camera() or callery() opens the
     * camera.
     */
    private int action;
    private int cropWidth;
    private int cropHeight;

    /**
     * 为防止快速点击弹出多个选择图片的页面，设置短时间内不能重复弹出。两次弹出的时间间隔要大于2秒。
     */
    private static long lastShowTime = 0;

    public interface OnCaptureResultListener {
        void onCaptureResult(Uri uri);
    }

    private NSSystemImageSelector(Object host) {
        this.host = host;
    }

    public static NSSystemImageSelector with(Fragment fragment) {
        return new NSSystemImageSelector(fragment);
    }

    public static NSSystemImageSelector with(AppCompatActivity activity) {
        return new NSSystemImageSelector(activity);
    }

    public NSSystemImageSelector camera() {
        this.action = NSSystemImageSelectorFragment.ACTION_CAPTURE;
        return this;
    }

    public NSSystemImageSelector callery() {
        this.action = NSSystemImageSelectorFragment.ACTION_GALLERY;
        return this;
    }

    public NSSystemImageSelector callback(OnCaptureResultListener listener) {
        this.listener = listener;
        return this;
    }

    public NSSystemImageSelector imageSavePath(String path) {
        this.imageSavePath = path;
        return this;
    }

    /**
     * Cropping applies only when both values are above zero. Unlike the custom selector, show()
     * places no mode restriction on it.
     */
    public NSSystemImageSelector crop(int cropWidth, int cropHeight) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        return this;
    }

    public void show() {
        // 获取 FragmentManager
        FragmentManager fragmentManager = null;
        // A Fragment host prefers its child manager and falls back to the parent manager when that
        // is null.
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

        // Example: a show() at 5000 ms after one at 3500 ms gives 1500 < 2000, so it is ignored
        // without any log.
        if (System.currentTimeMillis() - lastShowTime < 2 * 1000) {
            // 如果两次间隔小于2秒，不处理
            return;
        }
        lastShowTime = System.currentTimeMillis();

        // A leftover fragment with this tag is removed in the same transaction, before the new one
        // is added.
        Fragment fragment = fragmentManager.findFragmentByTag(NSSystemImageSelectorFragment.class.getName());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            transaction.remove(fragment);
        }

        NSSystemImageSelectorFragment imageSelectorFragment =
                NSSystemImageSelectorFragment.getInstance(imageSavePath, action, cropWidth, cropHeight);
        imageSelectorFragment.setOnCaptureResultListener(listener);
        transaction.add(imageSelectorFragment, NSSystemImageSelectorFragment.class.getName());
        transaction.commitAllowingStateLoss();
    }
}
