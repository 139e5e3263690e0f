/*
 * A screen that either creates a circle or edits an existing one, chosen by whether an edit bundle
 * with circle details was passed in. The user enters a name (1–5 characters) and a description
 * (1–20 characters), and can pick a gallery image and crop it to a square cover. On OK a new cover
 * is uploaded first, and the upload observer then triggers the create or modify request. Without a
 * new cover, only edit mode can continue, and it sends the modify request straight away. Requests
 * and their responses both pass through handleMessage. On success an EventBus event is posted and
 * the hosting activity finishes. Three fields carry the state: mCircleDetail, which is null in
 * create mode, mPortraitPath for the local cropped file, and mFileId for the server cover id.
 */
package com.obvivex.tordara.moments.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.R;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.entity.NSCircleDetail;
import com.obvivex.tordara.base.entity.NSCircleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.upload.NSUploadFileObserver;
import com.obvivex.tordara.base.upload.NSUploadManager;
import com.obvivex.tordara.base.upload.NSUploadTask;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSPhotoUtils;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.moments.common.NSEditCircleBundleInfo;
import com.obvivex.tordara.moments.event.NSCreateCircleEvent;
import com.obvivex.tordara.moments.event.NSModifyCircleEvent;
import com.obvivex.tordara.moments.network.bean.NSCircleCreateReqInfo;
import com.obvivex.tordara.moments.network.bean.NSCircleModifyReqInfo;
import com.obvivex.tordara.moments.network.req.NSCircleCreateReqEvent;
import com.obvivex.tordara.moments.network.req.NSCircleModifyReqEvent;
import com.obvivex.tordara.moments.network.rsp.NSCircleCreateRsp;
import com.obvivex.tordara.moments.network.rsp.NSCircleModifyRsp;
import com.obvivex.tordara.permissionsdk.AfterPermissionGranted;
import com.obvivex.tordara.permissionsdk.util.NSPermissionsUtils;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class NSAddEditCircleFragment extends NSBaseBackFragment
        implements TextWatcher {
    /**
     * Key under which newInstance stores the bundle info and initView reads it back; both must use
     * the same key.
     */
    private static final String EXTRA_DATA = "bundle_data";

    @BindView(R.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R.id.circle_name)
    EditText mCircleNameText;
    @BindView(R.id.circle_description)
    EditText mCircleDescriptionText;
    @BindView(R.id.add_portrait)
    ImageView mAddPortraitView;

    /**
     * Non-null only in edit mode, and that decides the title, the OK routing, the request the
     * upload observer sends, the cover requirement and the discard-dialog text.
     */
    private NSCircleDetail mCircleDetail;
    /**
     * Captured in onAttach and used for Glide, dialogs, the file provider, keyboard closing and
     * finishing the activity.
     */
    private Activity mActivity;
    /**
     * Request codes that tell the gallery-pick result apart from the crop result in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_PICTURE = 1;
    private static final int REQUEST_CODE_IMAGE_CROP = 2;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    /**
     * Absolute path of the cropped cover, set only after a successful crop; the upload observer
     * matches tasks against it, and it is sent for upload on OK.
     */
    private String mPortraitPath;
    /**
     * Server file id of the cover. In edit mode it starts as the existing cover id and is replaced
     * when a new upload completes; both requests send it as coverImg.
     */
    private String mFileId;
    /**
     * Crop output path chosen by getOutputUri; it becomes mPortraitPath only when the crop returns
     * RESULT_OK, so a cancelled crop keeps the previous cover.
     */
    private String mTempPortraitPath;
    /** The cover upload listener registered in initData; removed again in onDestroyView. */
    private NSUploadFileObserver mUploadObserver;

    /**
     * Passing an NSEditCircleBundleInfo opens edit mode; any other bundle info, or null, gives
     * create mode.
     */
    public static NSAddEditCircleFragment newInstance(NSBaseBundleInfo nsBundleInfo) {

        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DATA, nsBundleInfo);
        NSAddEditCircleFragment fragment = new NSAddEditCircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_moments_fragment_add_edit_circle, container, false);
        // initView must run before initData because the observer touches mProgressBar and
        // mCircleDetail, which initView sets up.
        initView(view);
        // Registers the upload observer each time the view is created; onDestroyView removes it,
        // so each view has one observer.
        initData();
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stores into the field inherited from the base fragment, which is then tested for the
            // edit-mode subtype.
            mNSBaseBundleInfo = (NSBaseBundleInfo) bundle.getSerializable(EXTRA_DATA);
        }

        if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSEditCircleBundleInfo) {
            NSEditCircleBundleInfo nsEditCircleBundleInfo = (NSEditCircleBundleInfo) mNSBaseBundleInfo;
            mCircleDetail = nsEditCircleBundleInfo.getCircleDetail();

            if (mCircleDetail != null) {
                mCircleNameText.setText(mCircleDetail.getCircleName());
                // A null or empty remark is shown as an empty field.
                mCircleDescriptionText.setText(checkString(mCircleDetail.getRemark()));

                // Seeding mFileId with the existing cover makes checkCirclePortrait pass and lets
                // OK send a modify request without re-uploading.
                mFileId = mCircleDetail.getCoverImg();

                if (!TextUtils.isEmpty(mCircleDetail.getCoverImg())) {
                    // 70dp converted to pixels so Glide decodes the cover at roughly its display
                    // size; the crop result at 408 uses the same size.
                    int imageWidth = NSDensityUtil.dp2px(mActivity, 70);
                    String url = NSConstants.getPhotoUrlByFileId(mCircleDetail.getCoverImg());
                    Glide.with(mActivity).load(url).apply(new RequestOptions().placeholder(R.drawable.ns_sdk_background_placeholder).override(imageWidth)).into(mAddPortraitView);
                }
            }
        }

        nsTitleBar.rightText.setText(R.string.ns_moments_ok);
        nsTitleBar.rightText.setVisibility(View.VISIBLE);
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOKButtonClicked();
            }
        });

        // In create mode OK starts disabled until afterTextChanged or a crop result finds every
        // condition met; in edit mode it starts enabled since the fields are prefilled.
        if (mCircleDetail != null) {
            nsTitleBar.title.setText(R.string.ns_moments_modify_circle);
        } else {
            nsTitleBar.title.setText(R.string.ns_moments_create_circle);
            nsTitleBar.rightText.setEnabled(false);
        }

        // Focus and keyboard go to the name field on open.
        mCircleNameText.requestFocus();
        showSoftInput(mCircleNameText);

        // Listeners are added after the prefill setText calls, so prefilling does not run
        // afterTextChanged.
        mCircleNameText.addTextChangedListener(this);
        mCircleDescriptionText.addTextChangedListener(this);
    }

    /**
     * Maps null or empty to "" so setText never receives null.
     */
    private String checkString(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        } else {
            return string;
        }
    }

    protected void initData() {
        mUploadObserver = new NSUploadFileObserver() {
            @Override
            public void update(NSUploadTask task) {
                // NSUploadManager is a shared singleton that may report other files' uploads, so
                // only tasks whose filePath equals this screen's cropped cover are handled.
                if (mPortraitPath == null || !TextUtils.equals(mPortraitPath, task.nsUploadItemInfo.filePath))
                    return;
                if (task.uploadState == NSUploadTask.NSUploadState.UPLOADING) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(task.getProgress());
                } else if (task.uploadState == NSUploadTask.NSUploadState.COMPLETE) {
                    mProgressBar.setVisibility(View.GONE);
                    // Stores the server id before sending the request, because the request
                    // builders read mFileId.
                    mFileId = task.nsUploadItemInfo.fileid;

                    if (mCircleDetail != null) {
                        // Edit or create is chosen again here from mCircleDetail, so a completed
                        // upload leads to the matching request.
                        sendHandlerMessage(CIRCLE_MODIFY);//修改社群请求
                    } else {
                        sendHandlerMessage(CIRCLE_CREATE);//创建社群请求
                    }
                } else if (task.uploadState == NSUploadTask.NSUploadState.ERROR) {
                    // On error no request is sent; pressing OK again starts a new upload of the
                    // same path.
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        };
        NSUploadManager.getInstance().addObserver(mUploadObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the current visibility hint on resume, for any base-class logic tied to it.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hides the keyboard when the fragment becomes visible again.
        if (!hidden) {
            hideSoftInput();
        }
    }

    @Override
    public void onStop() {
        // Hides the keyboard before the view stops so it does not stay open over the next screen.
        hideSoftInput();

        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Paired with addObserver in initData, which onCreateView calls.
        NSUploadManager.getInstance().removeObserver(mUploadObserver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message msg) {
        // Two kinds of message arrive here: CIRCLE_CREATE and CIRCLE_MODIFY from
        // sendHandlerMessage, which build and send requests, and NSResponseMsg command ids
        // carrying the response object in msg.obj.
        switch (msg.what) {
            case CIRCLE_CREATE://创建社群请求
                NSCircleCreateReqInfo mNSCircleCreateReqInfo = new NSCircleCreateReqInfo();
                mNSCircleCreateReqInfo.setCircleName(mCircleNameText.getText().toString().trim());
                mNSCircleCreateReqInfo.setRemark(mCircleDescriptionText.getText().toString().trim());
                // Type 2 is also passed to the NSCircleInfo built on success, so both places must
                // stay in step.
                mNSCircleCreateReqInfo.setType(2);
                mNSCircleCreateReqInfo.setCoverImg(mFileId);
                NSCircleCreateReqEvent mNSCircleCreateReqEvent = new NSCircleCreateReqEvent(mNSCircleCreateReqInfo);
                NSCircleCreateRsp circleCreateRsp = new NSCircleCreateRsp();
                // The result is handled by the Command_CIRCLE_CREATE case below.
                sendHttpMsg(mNSCircleCreateReqEvent, circleCreateRsp);
                break;
            case NSResponseMsg.Command_CIRCLE_CREATE://创建社群结果
                // A null or differently typed obj falls through silently, with no toast and the
                // screen left open.
                if (msg.obj instanceof NSCircleCreateRsp) {
                    NSCircleCreateRsp nsCircleCreateRsp = (NSCircleCreateRsp) msg.obj;
                    if (nsCircleCreateRsp.isOK()) {//创建社群成功
                        // Removes the crop output once the server has the cover; see the note on
                        // deleteOldFiles about scope.
                        deleteOldFiles();

                        String circleId = nsCircleCreateRsp.getCircleCreateRspInfo().getCircleId();

                        // Apart from the circle id from the response, the event is built from the
                        // on-screen values, trimmed the same way as in the request.
                        NSCircleInfo mNSCircleInfo = new NSCircleInfo(circleId,
                                2,
                                mFileId,
                                mCircleNameText.getText().toString().trim(),
                                mCircleDescriptionText.getText().toString().trim(),
                                NSGlobalSet.mLoginInfo.getUserinfo().getUseruuid());
                        NSCreateCircleEvent mCreateCircleEvent = new NSCreateCircleEvent(mNSCircleInfo);
                        EventBus.getDefault().post(mCreateCircleEvent);

                        closeActivity();
                    } else {//创建社群错误
                        String errorMsg = nsCircleCreateRsp.getResultMessage();
                        if (NSStringUtils.isEmpty(errorMsg)) {
                            // A missing server message still shows a toast, with empty text.
                            errorMsg = "";
                        }
                        NSToast.show(errorMsg);
                    }
                }
                break;
            case CIRCLE_MODIFY://修改社群请求
                NSCircleModifyReqInfo mNSCircleModifyReqInfo = new NSCircleModifyReqInfo();
                // mCircleDetail is non-null here: the observer sends CIRCLE_MODIFY only in edit
                // mode, and onOKButtonClicked reaches its CIRCLE_MODIFY branch only when
                // mPortraitPath is empty, which the earlier cover check allows only with
                // mCircleDetail set.
                mNSCircleModifyReqInfo.setCircleId(mCircleDetail.getCircleId());
                mNSCircleModifyReqInfo.setCircleName(mCircleNameText.getText().toString().trim());
                mNSCircleModifyReqInfo.setRemark(mCircleDescriptionText.getText().toString().trim());
                mNSCircleModifyReqInfo.setCoverImg(mFileId);
                NSCircleModifyReqEvent mNSCircleModifyReqEvent = new NSCircleModifyReqEvent(mNSCircleModifyReqInfo);
                NSCircleModifyRsp circleModifyRsp = new NSCircleModifyRsp();
                sendHttpMsg(mNSCircleModifyReqEvent, circleModifyRsp);

                break;
            case NSResponseMsg.Command_CIRCLE_MODIFY://修改社群结果
                if (msg.obj instanceof NSCircleModifyRsp) {
                    NSCircleModifyRsp nsCircleModifyRsp = (NSCircleModifyRsp) msg.obj;
                    if (nsCircleModifyRsp.isOK()) {
                        deleteOldFiles();

                        // Updates the shared detail object in place, so listeners that received
                        // the same object also see the new values.
                        mCircleDetail.setCircleName(mCircleNameText.getText().toString().trim());
                        mCircleDetail.setRemark(mCircleDescriptionText.getText().toString().trim());
                        mCircleDetail.setCoverImg(mFileId);
                        NSModifyCircleEvent mNSModifyCircleEvent = new NSModifyCircleEvent(mCircleDetail);
                        EventBus.getDefault().post(mNSModifyCircleEvent);

                        closeActivity();

                    } else {
                        String errorMsg = nsCircleModifyRsp.getResultMessage();
                        if (NSStringUtils.isEmpty(errorMsg)) {
                            errorMsg = "";
                        }
                        NSToast.show(errorMsg);
                    }
                }
                break;
        }
    }

    /**
     * Deletes every file in the TordaRaPictures folder, not just this screen's crop output.
     */
    private void deleteOldFiles() {
        // Same folder getOutputUri writes crop outputs to.
        File folder = new File(Environment.getExternalStorageDirectory(), "TordaRaPictures");
        if (folder.exists() && folder.isDirectory()) {
            String[] files = folder.list();
            for (String file : files) {
                new File(folder, file).delete();
            }
        }
    }

    /**
     * Closes the keyboard, then opens the picker at once when requestPermission returns true; the
     * request code 123 is the same value that tags toGalleryActivity.
     */
    @OnClick(R.id.add_portrait)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onAddPortraitViewClicked() {
        hideSoftInput();

        if (NSPermissionsUtils.requestPermission(this,
                getString(R.string.ns_moments_hint_request_camera_permission),
                123,
                NSPermissionsUtils.CAMERA)) {
            toGalleryActivity();
        }
    }

    @AfterPermissionGranted(123)
    public void toGalleryActivity() {
        try {
            // Any failure to launch the picker is reported with the camera-forbidden toast.
            NSPhotoUtils.openPic(NSAddEditCircleFragment.this, REQUEST_CODE_PICTURE);
        } catch (Exception e) {
            NSToast.show(R.string.ns_moments_camera_forbidden);
        }
    }

    /**
     * Repeats the checkConditions rules, but with a toast for each failure. For example, the name
     * "abcdef" is 6 characters after trimming and gets the too-long hint; a description of 21
     * characters fails the same way.
     */
    private void onOKButtonClicked() {
        String circleName = mCircleNameText.getText().toString().trim();
        String circleDesc = mCircleDescriptionText.getText().toString().trim();

        if (TextUtils.isEmpty(circleName)) {
            Toast.makeText(getActivity(), getString(R.string.ns_moments_hint_empty_circle_name), Toast.LENGTH_SHORT).show();
            return;
        } else if (circleName.length() > 5) {
            Toast.makeText(getActivity(), getString(R.string.ns_moments_hint_circle_name_too_long), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(circleDesc)) {
            Toast.makeText(getActivity(), getString(R.string.ns_moments_hint_empty_circle_description), Toast.LENGTH_SHORT).show();
            return;
        } else if (circleDesc.length() > 20) {
            Toast.makeText(getActivity(), getString(R.string.ns_moments_hint_circle_description_too_long), Toast.LENGTH_SHORT).show();
            return;
        }

        // A cover is required only when creating; in edit mode the existing mFileId is kept.
        if (TextUtils.isEmpty(mPortraitPath) && mCircleDetail == null) {
            Toast.makeText(getActivity(), getString(R.string.ns_moments_hint_empty_circle_cover), Toast.LENGTH_SHORT).show();
            return;
        }

        NSKeyboardUtil.closeKeyboard(mActivity);

        // With a new cover the request is deferred until the observer sees the upload complete;
        // otherwise the only way here is edit mode, so modify is sent directly.
        if (!TextUtils.isEmpty(mPortraitPath)) {
            NSUploadManager.getInstance().uploadFile(mPortraitPath);
        } else {
            sendHandlerMessage(CIRCLE_MODIFY);//修改社群请求
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICTURE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri;
                // NSPhotoUtils.getPath turns the picked content URI into a file path so it can be
                // rewrapped below.
                Uri imageUri = Uri.parse(NSPhotoUtils.getPath(mActivity, data.getData()));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(mActivity, NSGlobal.getInstance().getFileProvider(), new File(imageUri.getPath()));
                } else {
                    uri = imageUri;
                }
                cropImage(uri);
            }
            // Returns early so the button state is only refreshed after the crop result, not after
            // picking.
            return;
        } else if (requestCode == REQUEST_CODE_IMAGE_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                // Only a successful crop promotes the pending output path; a cancelled crop leaves
                // mPortraitPath unchanged.
                mPortraitPath = mTempPortraitPath;

                int imageWidth = NSDensityUtil.dp2px(mActivity, 70);
                Glide.with(mActivity).load(mPortraitPath)
                        .apply(new RequestOptions().placeholder(R.drawable.ns_sdk_background_placeholder).override(imageWidth))
                        .into(mAddPortraitView);


            }
        }


        // Re-evaluates OK after a crop result, covering a cover chosen after both text fields were
        // already valid.
        if (checkConditions()) {
            nsTitleBar.rightText.setEnabled(true);
        } else {
            nsTitleBar.rightText.setEnabled(false);
        }
    }


    /**
     * Asks a system crop activity for a 1:1 crop scaled to 150×150. With return-data false, the
     * result is written to the file from getOutputUri instead of being returned in the intent.
     */
    private void cropImage(Uri sourceUri) {
        String action = "com.android.camera.action.CROP";
        Intent intent = new Intent(action);
        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        //aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //宽高是否比例达到缩放要求
        intent.putExtra("scale", true);
        //是否返回数据
        intent.putExtra("return-data", false);

         // getOutputUri also sets mTempPortraitPath, so it must be called here, before the crop
         // starts; it returns null if the folder cannot be created.
         intent.putExtra("output", getOutputUri());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets the crop app read the FileProvider source URI and write its output.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        List<ResolveInfo> resInfoList =
                mActivity.getPackageManager().queryIntentActivities(intent, 0);

        // When handlers exist, the first one is targeted explicitly. Otherwise the implicit intent
        // is still tried, and the launch failure, for example no activity found, is only logged.
        if (resInfoList.size() > 0) {
            Intent cropIntent = new Intent(intent);
            ResolveInfo resInfo = resInfoList.get(0);
            String packageName = resInfo.activityInfo.packageName;
            String className = resInfo.activityInfo.name;
            ComponentName cn = new ComponentName(packageName, className);
            cropIntent.setComponent(cn);
            startActivityForResult(cropIntent, REQUEST_CODE_IMAGE_CROP);
        } else {
            //没有能响应的Activity
            try {
                startActivityForResult(intent, REQUEST_CODE_IMAGE_CROP);
            } catch (Exception e) {
                NSLog.w(e.getMessage());
            }
        }
    }

    /**
     * Builds the crop output file in TordaRaPictures, creating the folder if needed. The name is
     * "JPEG_" plus a yyyyMMdd_HHmmss timestamp and ".jpg", so two crops in the same second share a
     * file.
     */
    private Uri getOutputUri() {
        Uri uri = null;

        File dir = new File(Environment.getExternalStorageDirectory(), "TordaRaPictures");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (dir.exists()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
            String fileName = "JPEG_" + format.format(new Date());
            try {
                File file = new File(dir, fileName + ".jpg");
                uri = Uri.fromFile(file);
                mTempPortraitPath = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uri;
    }


    /**
     * Closes without asking only when the name, description and new cover are all empty. In edit
     * mode the prefilled name normally makes it ask, with an edit-specific message.
     */
    @Override
    public void onLeftButtonClick() {
        String circleName = mCircleNameText.getText().toString().trim();
        String circleDesc = mCircleDescriptionText.getText().toString().trim();

        if (TextUtils.isEmpty(circleName) && TextUtils.isEmpty(circleDesc) && TextUtils.isEmpty(mPortraitPath)) {
            hideSoftInput();
            closeActivity();
        } else {
            String message;
            if (mCircleDetail != null) {
                message = getString(R.string.ns_moments_give_up_modifying_circle_hint);
            } else {
                message = getString(R.string.ns_moments_give_up_creating_circle_hint);
            }
            popupDialog(message);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        onLeftButtonClick();
        return true;
    }


    /**
     * The dialog cannot be cancelled by touching outside, so the user must choose OK, which hides
     * the keyboard and finishes, or cancel, which keeps editing.
     */
    private void popupDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ns_moments_ok, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        hideSoftInput();
                        dialog.dismiss();

                        closeActivity();
                    }
                })
                .setNegativeButton(R.string.ns_moments_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Guards against a fragment not yet attached, when mActivity is still null.
     */
    private void closeActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (checkConditions()) {
            nsTitleBar.rightText.setEnabled(true);
        } else {
            nsTitleBar.rightText.setEnabled(false);
        }
    }

    /**
     * Same limits as onOKButtonClicked: the name 1–5 and the description 1–20 characters after
     * trimming, plus a cover check.
     */
    private boolean checkConditions() {
        // circle name is required, and cannot be longer than 5
        if (!checkCircleName()) {
            return false;
        }
        // circle description is required, and cannot be longer than 20
        if (!checkCircleDescription()) {
            return false;
        }
        // circle portrait file is required, edit mode not required, and size must be greater than 0KBytes
        if (!checkCirclePortrait()) {
            return false;
        }
        return true;
    }

    private boolean checkCircleName() {
        String circleName = mCircleNameText.getText().toString().trim();
        if (TextUtils.isEmpty(circleName)) {
            return false;
        } else if (circleName.length() > 5) {
            return false;
        }
        return true;
    }

    private boolean checkCircleDescription() {
        String circleDesc = mCircleDescriptionText.getText().toString().trim();
        if (TextUtils.isEmpty(circleDesc)) {
            return false;
        } else if (circleDesc.length() > 20) {
            return false;
        }
        return true;
    }

    private boolean checkCirclePortrait() {
        // A known server id, such as the existing cover in edit mode or a finished upload, is
        // enough without a local file.
        if (!TextUtils.isEmpty(mFileId)) {
            return true;
        }
        if (TextUtils.isEmpty(mPortraitPath)) {
            return false;
        } else {
            // In create mode the cropped file must exist and be non-empty, so a crop app that
            // wrote nothing keeps OK disabled.
            File portraitFile = new File(mPortraitPath);
            if (!portraitFile.exists()) {
                return false;
            } else if (portraitFile.length() <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the title bar text color; when enabled is true, its alpha becomes 128 of 255, about
     * half opacity, keeping the RGB values.
     */
    private int getRightTextColor(boolean enabled) {
        int color = getResources().getColor(R.color.ns_title_bar_text_color);
        if (enabled) {
            color = Color.argb(128, Color.red(color), Color.green(color), Color.blue(color));
        }
        return color;
    }

    @Override
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_add_community);
    }
}
