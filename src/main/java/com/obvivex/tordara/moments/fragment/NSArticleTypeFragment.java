/*
 * Shows a screen where the user picks the kind of post (text, pictures, camera photo, video or
 * location) and opens the add-article route with that kind and the current circle. On view
 * creation it binds clicks, registers with EventBus, reads the current circle from its arguments
 * and queues a request for followed circles; handleMessage stores the response list, and every
 * type click is refused with a toast until that list is non-empty. Camera, video and location
 * first need a permission grant. A camera photo comes back through onActivityResult using the
 * saved file path, while video and location results arrive as main-thread EventBus events.
 */
package com.obvivex.tordara.moments.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.donkingliang.imageselector.NSCustomImageSelector;
import com.donkingliang.imageselector.entry.Image;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.entity.NSCircleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.net.concernlist.bean.NSConcernListReqInfo;
import com.obvivex.tordara.base.net.concernlist.req.NSConcernListReqEvent;
import com.obvivex.tordara.base.net.concernlist.rsp.NSConcernListRsp;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSPhotoUtils;
import com.obvivex.tordara.base.util.NSUIUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.maplocation.config.NSLocationConfig;
import com.obvivex.tordara.maplocation.event.NSLocationMessageEvent;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.R2;
import com.obvivex.tordara.moments.common.NSArticleTypeBundleInfo;
import com.obvivex.tordara.moments.common.NSMomentsBundleInfo;
import com.obvivex.tordara.permissionsdk.AfterPermissionGranted;
import com.obvivex.tordara.permissionsdk.util.NSPermissionsUtils;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;
import com.obvivex.tordara.uaa.NSUAAManager;
import com.obvivex.tordara.videorecord.event.NSVideoRecordMessageEvent;
import com.obvivex.tordara.videorecord.exception.NSNullProfileException;
import com.obvivex.tordara.videorecord.exception.NSNullRecordTimeException;
import com.obvivex.tordara.videorecord.model.NSVideoConfig;
import com.obvivex.tordara.videorecord.model.NSVideoInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NSArticleTypeFragment extends NSBaseBackFragment {

    /**
     * Request code given to the camera launch and matched in onActivityResult; only this code
     * together with RESULT_OK starts photo processing.
     */
    private final static int REQUEST_CODE_CAMERA = 2;

    /**
     * Argument key under which newInstance stores the bundle info and initView reads it back.
     */
    private static final String EXTRA_DATA = "bundle_data";

    /**
     * Instance-state key for mCurrentPhotoPath, so the path survives the fragment being recreated
     * while the camera app is in front.
     */
    private static final String STATE_PHOTO_PATH = "current_photo_path";

    /**
     * Followed circles from the concern-list response; stays null until a successful response
     * arrives, and each type click checks it for null or empty before acting.
     */
    private List<NSCircleInfo> mCircleInfoList;

    /**
     * Circle forwarded to every add-article route; set only when the arguments hold an
     * NSMomentsBundleInfo, otherwise null is forwarded.
     */
    private NSCircleInfo mCurrentCircleInfo;

    /**
     * Absolute path of the file the camera writes into; set in toPhotoActivity, restored in
     * onCreate, and read by onActivityResult and getThumbnailPath.
     */
    private String mCurrentPhotoPath;

    /**
     * Serializes data into the fragment arguments; initView reads it back during onCreateView.
     */
    public static NSArticleTypeFragment newInstance(NSBaseBundleInfo data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_DATA, data);
        NSArticleTypeFragment fragment = new NSArticleTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView;
        // Whichever layout is chosen, it must contain all six ids the view binding looks up as
        // required views, or binding fails.
        if (NSUtils.hasPhotoVideoFeature()) {
            contentView = inflater.inflate(R.layout.ns_moments_fragment_article_type, container, false);
        } else {
            contentView = inflater.inflate(R.layout.ns_moments_fragment_article_type_without_photo_video, container, false);
        }
        // The view is bound and the arguments read before the circle request is queued; the
        // returned view is wrapped by attachToSwipeBack.
        initView(contentView);
        initData();
        return attachToSwipeBack(contentView);
    }

    private void initView(View rootView) {
        //使用ButterKnife框架优化的bindView
        ButterKnife.bind(this, rootView);
        // The registration is paired with unregister in onDestroy, not onDestroyView. Recreating
        // the view without destroying the fragment keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stored in the inherited mNSBaseBundleInfo field; with no arguments that field keeps
            // its earlier value.
            mNSBaseBundleInfo = (NSBaseBundleInfo) bundle.getSerializable(EXTRA_DATA);
        }
        // Only moments bundle info carries a current circle; for any other type mCurrentCircleInfo
        // stays null.
        if(mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSMomentsBundleInfo){
            mCurrentCircleInfo = ((NSMomentsBundleInfo)mNSBaseBundleInfo).getCurrentCircleInfo();
        }

    }

    /**
     * Posts CONCERN_LIST to the fragment's handler; handleMessage then sends the HTTP request and
     * later receives the response under Command_CONCERN_LIST.
     */
    protected void initData() {
        // Request the list of followed circles
        sendHandlerMessage(CONCERN_LIST);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path so a photo taken before recreation can still be
        // processed in onActivityResult.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO_PATH, mCurrentPhotoPath);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-sends a true visibility hint on each resume while the fragment is visible, so any
        // setUserVisibleHint handling runs again.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, no video or location event reaches the fragment, so no navigation starts
        // from a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R2.id.type_text)
    public void onTextIconClicked(){
        // While the circle request is pending or has failed, the list is null or empty and the
        // same hint is shown instead of navigating.
        if(mCircleInfoList == null || mCircleInfoList.size() == 0){
            NSToast.show(getString(R.string.ns_moments_hint_empty_circle));
            return;
        }
        NSArticleTypeBundleInfo bundleInfo = new NSArticleTypeBundleInfo(NSArticleTypeBundleInfo.TYPE.TEXT, mCurrentCircleInfo);
        NSRouter.navigateToActivity(mActivity, "/moments/tordara/add_article/activity", bundleInfo, NSRouter.OpenTarget._SELF);
    }

    @OnClick(R2.id.type_picture)
    public void onPictureIconClicked(){
        if(mCircleInfoList == null || mCircleInfoList.size() == 0){
            NSToast.show(getString(R.string.ns_moments_hint_empty_circle));
            return;
        }
        // Opens the image selector for at most 9 images; its callback routes straight to the
        // add-article page with the chosen images as a PICTURE post.
        NSCustomImageSelector.with(this)
                .maxSelect(9)
                .selectMode(1)
                .callback(new NSCustomImageSelector.OnSelectResultListener() {
                    @Override
                    public void onSelectResult(List<Image> result) {
                        NSArticleTypeBundleInfo bundleInfo = new NSArticleTypeBundleInfo(
                                NSArticleTypeBundleInfo.TYPE.PICTURE,
                                mCurrentCircleInfo,
                                result
                        );
                        NSRouter.navigateToActivity(mActivity, "/moments/tordara/add_article/activity", bundleInfo, NSRouter.OpenTarget._SELF);
                    }
                })
                .show();
    }

    @OnClick(R2.id.type_camera)
    public void onCameraIconClicked(){
        if(mCircleInfoList == null || mCircleInfoList.size() == 0){
            NSToast.show(getString(R.string.ns_moments_hint_empty_circle));
            return;
        }

        // When requestPermission returns true the photo flow starts at once; otherwise
        // toPhotoActivity runs through @AfterPermissionGranted(123) after a grant, so both codes
        // must stay equal.
        if(NSPermissionsUtils.requestPermission(NSArticleTypeFragment.this, getString(R.string.ns_moments_hint_request_camera_permission), 123, NSPermissionsUtils.CAMERA)) {
            toPhotoActivity();
        }
    }

    @AfterPermissionGranted(123)
    public void toPhotoActivity(){
        try {
            // The photo goes to the shared public Pictures directory; if that directory is null,
            // nothing happens and no message is shown.
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if(storageDir != null) {
                // createTempFile adds its own random digits after the prefix, so two shots in the
                // same second still get distinct files, named JPEG_, the yyyyMMdd_HHmmss stamp, an
                // underscore, digits and .jpg.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());

                File image = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);

                Uri fileUri = Uri.fromFile(image);

                // From Android N a file URI handed to another app raises FileUriExposedException,
                // so a content URI from the app's FileProvider authority is used; that authority
                // must match the provider declared in the manifest.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(
                            mActivity,
                            NSGlobal.getInstance().getFileProvider(),
                            image);
                }
                // The path must be set before launching the camera, because onActivityResult reads
                // it to process the photo. It is saved in instance state.
                mCurrentPhotoPath = image.getAbsolutePath();
                NSPhotoUtils.takePicture(this, fileUri, REQUEST_CODE_CAMERA);
            }
        }catch (Exception e){
            // Any failure creating the file or launching the camera is reported as the camera
            // being unavailable.
            NSToast.show(R.string.ns_moments_camera_forbidden);
        }
    }

    @OnClick(R2.id.type_video)
    public void onVideoIconClicked(){
        if(mCircleInfoList == null || mCircleInfoList.size() == 0){
            NSToast.show(getString(R.string.ns_moments_hint_empty_circle));
            return;
        }

        // Video needs both camera and microphone; code 131 must match the @AfterPermissionGranted
        // annotation on toVideoActivity.
        if(NSPermissionsUtils.requestPermission(this, getString(R.string.ns_moments_hint_request_video_permission), 131, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"})) {
            toVideoActivity();
        }
    }

    @AfterPermissionGranted(131)
    public void toVideoActivity(){
        // If the user video directory is unavailable, recording never starts and no message is
        // shown.
        File recordDir = NSUserFileAccessor.getVideoPath();
        if(recordDir != null) {
            String videoDir = recordDir.getAbsolutePath();
            //初始化视频配置
            NSVideoConfig.init(mActivity, videoDir);
            NSVideoConfig config = NSVideoConfig.get();
            // Asks for a 15-second, 720p, uncompressed recording and lets check() validate it; a
            // rejected time falls back to 10 seconds and a rejected profile is set to 720p again.
            try {
                config
                        .setTime(15 * 1000)
                        .setProfile(CamcorderProfile.QUALITY_720P)
                        .setCompress(false)
                        .setCompressMode(NSVideoConfig.CompressMode.fast)
                        .check();
            } catch (NSNullRecordTimeException e) {
                config.setTime(10 * 1000);
            } catch (NSNullProfileException e) {
                config.setProfile(CamcorderProfile.QUALITY_720P);
            } finally {
                // Because this is in finally, the recorder starts even when check threw, using the
                // fallback values; its result comes back as NSVideoRecordMessageEvent.
                config.start(mActivity);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveVideoRecordMessageEvent(NSVideoRecordMessageEvent event){
        // Events without video info are ignored; otherwise a VIDEO post for the current circle is
        // opened on the main thread.
        if (event != null && event.getVideoInfo() != null) {
            NSVideoInfo videoInfo = event.getVideoInfo();
            NSArticleTypeBundleInfo bundleInfo = new NSArticleTypeBundleInfo(
                    NSArticleTypeBundleInfo.TYPE.VIDEO,
                    mCurrentCircleInfo,
                    videoInfo
            );
            NSRouter.navigateToActivity(mActivity, "/moments/tordara/add_article/activity", bundleInfo, NSRouter.OpenTarget._SELF);
        }
    }

    @OnClick(R2.id.type_location)
    public void onLocationIconClicked(){
        if(mCircleInfoList == null || mCircleInfoList.size() == 0){
            NSToast.show(getString(R.string.ns_moments_hint_empty_circle));
            return;
        }
        // Code 125 pairs with @AfterPermissionGranted(125) on toLocationPage.
        if(NSPermissionsUtils.requestPermission(this, getString(R.string.ns_moments_hint_request_location_permission), 125, NSPermissionsUtils.LOCATION)) {
            toLocationPage();
        }
    }

    @AfterPermissionGranted(125)
    public void toLocationPage(){
        // Logs a usage click before opening the location picker; the chosen place returns as
        // NSLocationMessageEvent to onReceiveLocation.
        NSUAAManager.getInstance(NSSDKApplication.getApplicationContext())
                .onHostClickEvent("moment_locationLook", NSUtils.getString(R.string.moment_locationLook));
        // The config is initialised with the host activity before get() is used, the same
        // init-then-get order as the video config.
        NSLocationConfig.init(NSArticleTypeFragment.this.getActivity());
        NSLocationConfig.get().setRigthButtonText(getString(R.string.ns_moments_ok)).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLocation(NSLocationMessageEvent event){
        // Events without a message are ignored; otherwise the message is forwarded as a LOCATION
        // post.
        if(event != null && event.getMessage() != null) {
            NSArticleTypeBundleInfo bundleInfo = new NSArticleTypeBundleInfo(
                    NSArticleTypeBundleInfo.TYPE.LOCATION,
                    mCurrentCircleInfo,
                    event.getMessage()
            );
            NSRouter.navigateToActivity(mActivity, "/moments/tordara/add_article/activity", bundleInfo, NSRouter.OpenTarget._SELF);
        }
    }

    @OnClick(R2.id.close_layout)
    public void onCloseLayoutClicked(){
        // Closes the whole host activity, not just this fragment.
        mActivity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and a cancelled capture, get only the super call.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            try {
                    // The adjusted file is what getThumbnailPath decodes, so adjustPhoto must run
                    // before the thumbnail is made; a FileNotFoundException from these steps is
                    // only logged, and no navigation happens.
                    NSPhotoUtils.adjustPhoto(mCurrentPhotoPath);
                    NSPhotoUtils.savePhotoToMediaStore(mCurrentPhotoPath, mActivity);
                    String thumbnailPath = getThumbnailPath();
                    Image image = new Image();
                    image.setPath(mCurrentPhotoPath);
                    // The thumbnail path is empty when decoding failed or no camera directory
                    // exists; the image is still forwarded.
                    image.thumbnailPath = thumbnailPath;
                    List<Image> images = new ArrayList<>();
                    images.add(image);

                    NSArticleTypeBundleInfo bundleInfo = new NSArticleTypeBundleInfo(
                            NSArticleTypeBundleInfo.TYPE.CAMERA,
                            mCurrentCircleInfo,
                            images
                    );
                    NSRouter.navigateToActivity(mActivity, "/moments/tordara/add_article/activity", bundleInfo, NSRouter.OpenTarget._SELF);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the captured photo downsampled toward a third of the screen width, writes it as an
     * 80-quality JPEG into the user camera directory, and returns that path or an empty string.
     */
    private String getThumbnailPath(){
        int longSide = NSUIUtil.getRealScreenWidth(mActivity) / 3;
        int shortSide = NSUIUtil.getRealScreenWidth(mActivity) / 3;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, options);
        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;
        int widthRatio = imgWidth / longSide;
        int heightRatio = imgHeight / shortSide;
        // Taking the smaller ratio keeps both sides at or above the target: a 1080 screen gives
        // 360, a 4000x3000 photo gives ratios 11 and 8, so sampleSize 8 decodes about 500x375. A
        // photo smaller than the target gives 0, which the decoder treats as 1.
        int sampleSize = Math.min(widthRatio, heightRatio);

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, options);
        // A file that cannot be decoded yields an empty path.
        if(bitmap == null) {
            return "";
        }
        String thumbnailPath = "";
        // If the camera directory is unavailable, the empty path is returned.
        File cameraPath = NSUserFileAccessor.getCameraPath();
        if(cameraPath != null) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            try {
                // The thumbnail gets its own temp file, so it never overwrites the full photo.
                File file = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", cameraPath);
                thumbnailPath = file.getAbsolutePath();
                FileOutputStream fos = new FileOutputStream(thumbnailPath);
                // If writing fails after the file was created, the returned path still names that
                // file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.close();
            } catch (IOException e) {
            }
        }
        return thumbnailPath;
    }

    @Override
    public void handleMessage(Message msg) {
        // CONCERN_LIST starts the HTTP call, and Command_CONCERN_LIST carries its response back.
        switch (msg.what) {
            case CONCERN_LIST: {
                NSConcernListReqInfo reqInfo = new NSConcernListReqInfo();
                NSConcernListReqEvent reqEvent = new NSConcernListReqEvent(reqInfo);
                NSConcernListRsp httpRsp = new NSConcernListRsp();
                // The filled NSConcernListRsp comes back to this handler in msg.obj under
                // Command_CONCERN_LIST.
                sendHttpMsg(reqEvent, httpRsp);
                break;
            }
            case NSResponseMsg.Command_CONCERN_LIST: {
                if (msg.obj instanceof NSConcernListRsp) {
                    NSConcernListRsp httpRsp = (NSConcernListRsp) msg.obj;
                    if (httpRsp.isOK()) {
                        // An OK response with no concerns leaves the list null or empty, so clicks
                        // keep showing the empty-circle hint.
                        mCircleInfoList = httpRsp.getConcernListRspInfo().getConcerns();
                    } else {
                        String resultMessage = httpRsp.getResultMessage();
                        // A failed response shows its message, or an empty toast when it has none;
                        // mCircleInfoList keeps its earlier value.
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            }
        }
    }

}
