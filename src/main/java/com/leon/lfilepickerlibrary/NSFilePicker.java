/*
 * Builder that collects picker options through chained with* setters and launches
 * NSLocalFilePickerActivity. Each setter stores its value and returns the same builder, so calls
 * can come in any order before start(). start() needs a host set first, builds an Intent against
 * that host, packs every option into one ParamEntity serialized under the "param" extra, and
 * launches for a result with the stored request code. It also writes the activity's static maxNum,
 * so the limit the activity enforces follows the most recent launch or withMaxNum call.
 */
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.leon.lfilepickerlibrary.model.ParamEntity;
import com.leon.lfilepickerlibrary.ui.NSLocalFilePickerActivity;

/**
 * Holds the options for one launch; unset fields keep their defaults: multi mode and choose mode
 * on, a limit of 9 files, and request code 0.
 */
public class NSFilePicker {

    private Activity mActivity;
    private Fragment mFragment;
    private android.support.v4.app.Fragment mSupportFragment;
    private String mTitle, mTitleColor;
    private String mBackgroundColor;
    private String mAddText;
    private int mBackStyle, mIconStyle;
    private int mRequestCode;
    private boolean mMutilyMode = true;
    private boolean mChooseMode = true;
    private String[] mFileTypes;
    private String mNotFoundFiles;
    private int mMaxNum = 9;
    private String mStartPath;
    private long mFileSize;
    private boolean mIsGreater=true;

    public NSFilePicker withActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public NSFilePicker withFragment(Fragment fragment) {
        mFragment = fragment;
        return this;
    }

    public NSFilePicker withTitle(String title) {
        mTitle = title;
        return this;
    }

    public NSFilePicker withSupportFragment(android.support.v4.app.Fragment fragment) {
        mSupportFragment = fragment;
        return this;
    }

    public NSFilePicker withTitleColor(String titleColor) {
        mTitleColor = titleColor;
        return this;
    }

    public NSFilePicker withBackgroundColor(String titleColor) {
        mBackgroundColor = titleColor;
        return this;
    }

    public NSFilePicker withRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public NSFilePicker withBackIcon(int iconStyle) {
        mBackStyle = 0;
        mBackStyle = iconStyle;
        return this;
    }

    public NSFilePicker withMutilyMode(boolean mode) {
        this.mMutilyMode = mode;
        return this;
    }

    public NSFilePicker withAddText(String text) {
        this.mAddText = text;
        return this;
    }

    public NSFilePicker withIconStyle(int iconStyle) {
        this.mIconStyle = iconStyle;
        return this;
    }

    public NSFilePicker withFileFilter(String[] fileTypes) {
        this.mFileTypes = fileTypes;
        return this;
    }

    public NSFilePicker withNotFoundBooks(String notFoundFiles) {
        this.mNotFoundFiles = notFoundFiles;
        return this;
    }

    public NSFilePicker withMaxNum(int mMaxNum) {
        this.mMaxNum = mMaxNum;
        // Besides the per-launch value, this writes the picker's static maxNum. The activity
        // checks its selection limit against that static, and start() writes it again from this
        // builder's value on every launch.
        NSLocalFilePickerActivity.maxNum=mMaxNum;
        return this;
    }

    public NSFilePicker withStartPath(String mStartPath) {
        this.mStartPath = mStartPath;
        return this;
    }

    public NSFilePicker withChooseMode(boolean mChooseMode) {
        this.mChooseMode = mChooseMode;
        return this;
    }

    /**
     * A value of 0 or below gives the picker its default limit (1 GiB).
     */
    public NSFilePicker withFileSize(long mFileSize) {
        this.mFileSize = mFileSize;
        return this;
    }

    public NSFilePicker withIsGreater(boolean mIsGreater) {
        // Stores the requested size filter direction.
        this.mIsGreater = mIsGreater;
        return this;
    }

    public void start() {
        // With no host there is nothing to launch from or route the result to, so this fails
        // before anything is built.
        if ((mActivity == null && mFragment == null && mSupportFragment == null))
            throw new RuntimeException("You must pass Activity or Fragment by withActivity or withFragment or withSupportFragment method");

        Intent intent = initIntent();
        Bundle bundle = getBundle();
        intent.putExtras(bundle);
        // When more than one host is set, the activity wins over the framework fragment, which
        // wins over the support fragment; initIntent uses the same order, so the Intent's context
        // and the result receiver belong to the same host.
        if (mActivity != null)
            mActivity.startActivityForResult(intent, mRequestCode);
        else if (mFragment != null)
            mFragment.startActivityForResult(intent, mRequestCode);
        else
            mSupportFragment.startActivityForResult(intent, mRequestCode);
    }


    private Intent initIntent() {
        Intent intent;
        if (mActivity != null)
            intent = new Intent(mActivity, NSLocalFilePickerActivity.class);
        else if (mFragment != null)
            intent = new Intent(mFragment.getActivity(), NSLocalFilePickerActivity.class);
        else
            intent = new Intent(mSupportFragment.getActivity(), NSLocalFilePickerActivity.class);

        return intent;
    }

    /**
     * Copies every builder field into a fresh ParamEntity, so later setter calls on this builder
     * only reassign builder fields and are not seen by a picker already launched.
     */
    @NonNull
    private Bundle getBundle() {
        ParamEntity paramEntity = new ParamEntity();
        paramEntity.setTitle(mTitle);
        paramEntity.setTitleColor(mTitleColor);
        paramEntity.setBackgroundColor(mBackgroundColor);
        paramEntity.setBackIcon(mBackStyle);
        paramEntity.setMutilyMode(mMutilyMode);
        paramEntity.setAddText(mAddText);
        paramEntity.setIconStyle(mIconStyle);
        paramEntity.setFileTypes(mFileTypes);
        paramEntity.setNotFoundFiles(mNotFoundFiles);
        paramEntity.setMaxNum(mMaxNum);
        // Resets the shared static limit from this launch's value, replacing whatever any other
        // builder's withMaxNum call wrote since.
        NSLocalFilePickerActivity.maxNum = mMaxNum;
        paramEntity.setChooseMode(mChooseMode);
        paramEntity.setPath(mStartPath);
        paramEntity.setFileSize(mFileSize);
        paramEntity.setGreater(mIsGreater);
        Bundle bundle = new Bundle();
        // The key "param" must match what NSLocalFilePickerActivity.onCreate reads; that activity
        // also forwards the same entity under this key to LFilePickerActivity.
        bundle.putSerializable("param", paramEntity);
        return bundle;
    }
}
