/*
 * Runs the screen for composing a post and publishing it to a circle. A post can hold text with
 * emoji, up to nine images or one video, an optional location, a link and a toggle that hides the
 * poster's name. newInstance stores the start data in the arguments. initView reads that data back
 * and fills the form, and initData registers an upload observer and creates a single-thread
 * executor. On confirm, images are compressed off the main thread and uploaded, or the video
 * thumbnail and then the video are uploaded in sequence. The observer turns upload states into
 * handler messages, which handleMessage turns into a publish request sent over HTTP; EventBus
 * brings location, recorded-video and circle-selection results back in.
 */
package com.obvivex.tordara.moments.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.imageselector.NSCustomImageSelector;
import com.donkingliang.imageselector.entry.Image;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.entity.NSCircleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.imageshow.NSImageShowActivity;
import com.obvivex.tordara.base.imageshow.NSImageShowConfigInfo;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.mvp.interactor.NSLoginFragmentInteractor;
import com.obvivex.tordara.base.net.concernlist.bean.NSConcernListReqInfo;
import com.obvivex.tordara.base.net.concernlist.req.NSConcernListReqEvent;
import com.obvivex.tordara.base.net.concernlist.rsp.NSConcernListRsp;
import com.obvivex.tordara.base.net.login.bean.NSLoginRspInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.upload.NSUploadFileObserver;
import com.obvivex.tordara.base.upload.NSUploadManager;
import com.obvivex.tordara.base.upload.NSUploadTask;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSPhotoUtils;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUIUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSEmojiConfig;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.view.bean.NSEmoji;
import com.obvivex.tordara.maplocation.bean.NSLocationInfo;
import com.obvivex.tordara.maplocation.config.NSLocationConfig;
import com.obvivex.tordara.maplocation.event.NSLocationMessageEvent;
import com.obvivex.tordara.moments.R;
import com.obvivex.tordara.moments.adapter.NSEmojiGridAdapter;
import com.obvivex.tordara.moments.adapter.NSSimpleGridAdapter;
import com.obvivex.tordara.moments.adapter.NSViewPagerAdapter;
import com.obvivex.tordara.moments.common.NSAddArticleBundleInfo;
import com.obvivex.tordara.moments.common.NSArticleTypeBundleInfo;
import com.obvivex.tordara.moments.common.NSLinkInfo;
import com.obvivex.tordara.moments.event.NSCircleSelectedEvent;
import com.obvivex.tordara.moments.event.NSRefreshMomentsEvent;
import com.obvivex.tordara.moments.network.bean.NSArticlePublishReqInfo;
import com.obvivex.tordara.moments.network.req.NSArticlePublishReqEvent;
import com.obvivex.tordara.moments.network.rsp.NSArticlePublishRsp;
import com.obvivex.tordara.moments.util.NSDateUtils;
import com.obvivex.tordara.moments.widget.NSAutoExpandGridView;
import com.obvivex.tordara.moments.widget.NSRichEditBuilder;
import com.obvivex.tordara.moments.widget.NSRichEditText;
import com.obvivex.tordara.permissionsdk.AfterPermissionGranted;
import com.obvivex.tordara.permissionsdk.util.NSPermissionsUtils;
import com.obvivex.tordara.uaa.NSUAAManager;
import com.obvivex.tordara.videorecord.activity.NSRealTimeVideoActivity;
import com.obvivex.tordara.videorecord.event.NSVideoRecordMessageEvent;
import com.obvivex.tordara.videorecord.exception.NSNullProfileException;
import com.obvivex.tordara.videorecord.exception.NSNullRecordTimeException;
import com.obvivex.tordara.videorecord.model.NSVideoConfig;
import com.obvivex.tordara.videorecord.model.NSVideoInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加文章
 */
public class NSAddArticleFragment extends NSBaseBackFragment {

    /**
     * Request code passed to NSPhotoUtils.takePicture; onActivityResult only handles a result
     * carrying this code together with RESULT_OK.
     */
    private static final int REQUEST_CODE_CAMERA = 2;
    /**
     * These status codes share the handler's message.what space with the PROCESS_ and HTTP_
     * constants near the end of the class, so every value must stay distinct from those.
     */
    private static final int STATUS_UPLOAD_IMAGES_SUCCESS = 3;// 上传图片成功
    private static final int STATUS_UPLOAD_IMAGES_FAILED = 4;// 上传图片失败
    private static final int STATUS_UPLOAD_VIDEO_SUCCESS = 5;// 上传视频成功
    private static final int STATUS_UPLOAD_VIDEO_FAILED = 6;// 上传视频失败

    private static final int RC_CAMERA = 123;
    private static final int RC_LOCATION = 125;
    private static final int RC_VIDEO = 131;

    /**
     * Arguments key under which newInstance stores the serialized bundle info and initView reads
     * it back.
     */
    private static final String EXTRA_DATA = "bundle_data";

    /**
     * Saved-state key that keeps the camera output path across recreation, since the camera app
     * may be in front when this fragment is destroyed.
     */
    private static final String STATE_PHOTO_PATH = "current_photo_path";

    /**
     * Every bound view is assigned by ButterKnife.bind in initView, so none of them can be touched
     * before onCreateView has run.
     */
    @BindView(2131427836)
    NSTitleBar nsTitleBar;

    /**
     * initRichEditText replaces this reference with the object returned by
     * NSRichEditBuilder.build, so later code uses the built editor.
     */
    @BindView(R.id.circle_edit_text)
    NSRichEditText mRichEditText;

    @BindView(2131427426)
    RelativeLayout mVideoLayout;

    @BindView(2131428100)
    ImageView mVideoThumbnail;

    @BindView(2131427486)
    TextView mDurationText;

    @BindView(2131428099)
    ImageView mVideoDeleteIcon;

    @BindView(2131427644)
    TextView mLocationNameText;

    @BindView(2131427643)
    LinearLayout mLocationLayout;

    @BindView(2131427420)
    LinearLayout mCircleLayout;

    @BindView(2131427483)
    View mDivider;

    @BindView(2131427629)
    LinearLayout mLinkLayout;

    @BindView(2131427630)
    TextView mLinkSubject;

    @BindView(2131427631)
    TextView mLinkUrl;

    @BindView(2131427642)
    ImageView mLocationDeleteIcon;

    @BindView(2131427539)
    ImageView mCameraImg;

    @BindView(2131427550)
    ImageView mPictureImg;

    @BindView(2131427551)
    ImageView mVideoImg;

    @BindView(2131427422)
    TextView mCircleNameText;

    @BindView(2131427491)
    LinearLayout mEmojiDots;

    @BindView(2131427495)
    ViewPager mEmojiPager;

    @BindView(2131427494)
    LinearLayout mEmojiLayout;

    @BindView(2131427540)
    ImageView mEmojiImageView;

    @BindView(R.id.circle_images)
    NSAutoExpandGridView mImageGridView;

    @BindView(2131427904)
    ImageView mPlayButton;

    /**
     * Shown while an upload or publish is in progress; initView gives it an empty click listener
     * so it absorbs taps on the form underneath.
     */
    @BindView(2131428056)
    RelativeLayout mTranslucentCover;

    @BindView(2131427668)
    TextView mNameText;

    @BindView(2131427666)
    ImageView mNameIcon;

    /**
     * Absolute path of the file the camera writes into; set in toPhotoActivity and read by
     * onActivityResult and setPic.
     */
    private String mCurrentPhotoPath;
    /**
     * Path of the video to upload; empty or null means no video is attached, which
     * onRightButtonClick, the upload observer and onBackPressedSupport all rely on.
     */
    private String mCurrentVideoPath;

    private NSCircleInfo mCurrentCircleInfo;

    private List<String> mThumbnailPaths = new ArrayList<>();
    private List<String> mOriginalImagePaths = new ArrayList<>();
    /**
     * True while the emoji panel is shown in place of the soft keyboard; flipped only by
     * onEmojiImgClicked.
     */
    private boolean mShowEmojis = false;
    /**
     * Sent as isPrivacy, 1 when true and 0 when false, by getPreArticlePublishReqInfo.
     */
    private boolean mIsPrivate = false;
    private NSArticleTypeBundleInfo.TYPE mType;

    private List<View> mEmojiViews;
    private List<ImageView> mEmojiDotViews;
    private NSEmojiConfig mEmojiConfig;
    private List<List<NSEmoji>> mEmojis;

    private NSSimpleGridAdapter mSimpleGridAdapter;

    private NSVideoInfo mVideoInfo;

    private NSLocationInfo mLocationInfo;

    private NSLinkInfo mLinkInfo;

    /**
     * File ids reported by the upload manager. The thumbnail id is always stored first, because
     * the video upload is started only after the thumbnail upload completes.
     */
    private String mVideoFileId;
    private String mThumbnailFileId;
    /**
     * Destination temp files for the compressed images, one for each original and in the same
     * order; the observer matches upload callbacks against these paths.
     */
    private List<String> mCompressedImagePaths = new ArrayList<>();
    /**
     * Compressed files still waiting for upload completion. onRightButtonClick makes this the same
     * list object as mCompressedImagePaths, so each removal shrinks both.
     */
    private List<String> mImagePathsLeft = new ArrayList<>();

    /**
     * Uploaded image ids, appended in the order the COMPLETE callbacks arrive.
     */
    private List<String> mImageFileIds = new ArrayList<>();
    /**
     * A single thread, so image compressions and the uploads they start run one after another.
     */
    private ExecutorService mExecutor;
    /** The upload listener registered in initData; removed again in onDestroyView. */
    private NSUploadFileObserver mUploadObserver;

    /**
     * Removes the tapped pair by value from both lists, then repairs the trailing add tile and the
     * picture and video buttons before handing both lists back to the adapter.
     */
    private NSSimpleGridAdapter.OnImageDeleteListener mOnImageDeleteListener = new NSSimpleGridAdapter.OnImageDeleteListener() {
        @Override
        public void onImageDeleteClick(String thumbnailPath, String originalPath, int position) {
            // The pair is removed only when both paths are still present, so a stale callback for
            // an entry that is already gone changes nothing.
            if (mThumbnailPaths != null && mThumbnailPaths.contains(thumbnailPath) &&
                    mOriginalImagePaths != null && mOriginalImagePaths.contains(originalPath)) {
                mThumbnailPaths.remove(thumbnailPath);
                mOriginalImagePaths.remove(originalPath);

                int length = mThumbnailPaths.size();

                if (length == 1 && mThumbnailPaths.get(length - 1).startsWith("drawable://")) {
                    mThumbnailPaths.remove(0);

                    enableVideoOption();

                } else {
                    // A full grid of nine images has no tile. Deleting one leaves eight images and
                    // no tile, so the tile is added back here and picking is re-enabled.
                    if (!mThumbnailPaths.get(length - 1).startsWith("drawable://")) {
                        mThumbnailPaths.add("drawable://" + R.drawable.ns_moments_icon_add_picture);
                    }

                    disableVideoOption();
                    enableImageOption();
                }

                mSimpleGridAdapter.setData(mThumbnailPaths, mOriginalImagePaths);
            }
        }
    };

    /**
     * Stores any bundle info, but initView fills the form only when the object is an
     * NSArticleTypeBundleInfo.
     */
    public static NSAddArticleFragment newInstance(NSBaseBundleInfo bundleInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_DATA, bundleInfo);

        NSAddArticleFragment fragment = new NSAddArticleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before initData, and initData creates the executor that compressImage
        // later needs.
        View view = inflater.inflate(R.layout.ns_moments_fragment_add_article, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera path saved by onSaveInstanceState, so a photo taken while the
        // fragment was recreated can still be found in onActivityResult.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PHOTO_PATH, mCurrentPhotoPath);
    }

    private void initView(View view) {

        // Binding must happen first, because every following line touches bound views.
        ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(getString(R.string.ns_moments_publish_an_article));
        nsTitleBar.rightText.setText(R.string.ns_moments_ok);
        nsTitleBar.rightText.setVisibility(View.VISIBLE);
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick();
            }
        });

        // Paired with the unregister call in onDestroy; the location, video and circle events
        // reach the @Subscribe methods only while registered.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // mNSBaseBundleInfo is inherited from the base fragment.
            mNSBaseBundleInfo = (NSBaseBundleInfo) bundle.getSerializable(EXTRA_DATA);
        }

        if (mNSBaseBundleInfo != null && mNSBaseBundleInfo instanceof NSArticleTypeBundleInfo) {
            mType = ((NSArticleTypeBundleInfo) mNSBaseBundleInfo).getType();
            mCurrentCircleInfo = ((NSArticleTypeBundleInfo) mNSBaseBundleInfo).getCurrentCircleInfo();
            List<Image> images = ((NSArticleTypeBundleInfo) mNSBaseBundleInfo).getImages();
            mVideoInfo = ((NSArticleTypeBundleInfo) mNSBaseBundleInfo).getVideoInfo();
            mLocationInfo = ((NSArticleTypeBundleInfo) mNSBaseBundleInfo).getLocationInfo();
            mLinkInfo = ((NSArticleTypeBundleInfo) mNSBaseBundleInfo).getLinkInfo();

            // Without a circle, the circle picker is disabled and the followed-circle list is
            // requested; the HTTP_CONCERN_LIST case then takes the first circle and enables the
            // picker again.
            if (mCurrentCircleInfo == null) {
                mCircleLayout.setEnabled(false);
                sendHandlerMessage(PROCESS_CONCERN_LIST);
            } else {
                String circleName = mCurrentCircleInfo.getCircleName();
                mCircleNameText.setText(circleName);
            }

            // initImages runs before initVideo because a video among the passed images sets
            // mVideoInfo, which initVideo then displays. initLink disables both media buttons when
            // a link is present.
            initRichEditText();
            initImages(images);
            initVideo();
            initLink();
            initEmojis();
            showLocationInfo(mLocationInfo);

            // The camera and video buttons are shown only when NSUtils reports the photo and video
            // feature; the gallery button stays visible either way.
            if (NSUtils.hasPhotoVideoFeature()) {
                mCameraImg.setVisibility(View.VISIBLE);
                mVideoImg.setVisibility(View.VISIBLE);
            } else {
                mCameraImg.setVisibility(View.GONE);
                mVideoImg.setVisibility(View.GONE);
            }

            // This listener does nothing by design of its own; having one makes the cover consume
            // clicks instead of passing them to the views below.
            mTranslucentCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }

    }

    /**
     * The enable and disable helpers pair the enabled flag with an icon, the "_c" drawables being
     * used for the disabled state; always change both together.
     */
    private void enableVideoOption() {
        mVideoImg.setImageResource(R.drawable.ns_moments_icon_tab_video);
        mVideoImg.setEnabled(true);
    }

    private void enableImageOption() {
        mPictureImg.setImageResource(R.drawable.ns_moments_icon_tab_picture);
        mCameraImg.setImageResource(R.drawable.ns_moments_icon_tab_camera);

        mPictureImg.setEnabled(true);
        mCameraImg.setEnabled(true);
    }

    private void disableVideoOption() {
        mVideoImg.setEnabled(false);
        mVideoImg.setImageResource(R.drawable.ns_moments_icon_tab_video_c);
    }

    private void disableImageOption() {
        mPictureImg.setEnabled(false);
        mCameraImg.setEnabled(false);

        mPictureImg.setImageResource(R.drawable.ns_moments_icon_tab_picture_c);
        mCameraImg.setImageResource(R.drawable.ns_moments_icon_tab_camera_c);
    }

    /**
     * Builds the editor with an empty user list and no-op mention and text listeners, then focuses
     * it and raises the keyboard so typing can start at once.
     */
    private void initRichEditText() {
        mRichEditText = new NSRichEditBuilder()
                .setEditText(mRichEditText)
                .setUserModels(new ArrayList<>())
                .setEditTextAtUtilJumpListener(new NSRichEditText.OnEditTextUtilJumpListener() {
                    @Override
                    public void notifyAt() {
                    }
                })
                .setOnTextWatchListener(new NSRichEditText.OnTextWatchListener() {
                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                })
                .build();

        mRichEditText.requestFocus();
        showSoftInput(mRichEditText);

        mRichEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text hides the emoji panel when it is open, giving the space back to
                // the keyboard.
                if (mShowEmojis) {
                    mEmojiLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fills the lists from the images passed at start. Images are copied until the first video is
     * met, which becomes mVideoInfo and stops the loop. With no video and fewer than nine images
     * the add tile is appended: three images give four entries with the buttons enabled, while
     * nine images give no tile and disabled buttons. Any image disables video.
     */
    private void initImages(List<Image> images) {
        if (images != null && images.size() > 0) {
            mThumbnailPaths.clear();
            mOriginalImagePaths.clear();

            boolean isVideo = false;

            for (Image image : images) {
                if (!image.isVideo) {
                    // Pick some images
                    mThumbnailPaths.add(image.thumbnailPath);
                    mOriginalImagePaths.add(image.getPath());
                } else {
                    // Pick some videos
                    isVideo = true;
                    mVideoInfo = new NSVideoInfo();
                    mVideoInfo.setVideoPath(image.getPath());
                    mVideoInfo.setPicPath(image.thumbnailPath);
                    mVideoInfo.setDuration(image.duration);
                    break;
                }
            }

            if (!isVideo) {
                if (mThumbnailPaths.size() < 9) {
                    mThumbnailPaths.add("drawable://" + R.drawable.ns_moments_icon_add_picture);
                    enableImageOption();

                } else {
                    disableImageOption();
                }
                disableVideoOption();
                mImageGridView.setVisibility(View.VISIBLE);
            }
        }

        // The adapter is created even when the lists are empty, so that later setData calls from
        // the picker, the camera and deletion always have a target.
        mSimpleGridAdapter = new NSSimpleGridAdapter(mActivity, R.layout.ns_moments_simple_grid_item, mThumbnailPaths, mOriginalImagePaths);
        mImageGridView.setAdapter(mSimpleGridAdapter);
        mSimpleGridAdapter.setOnImageDeleteListener(mOnImageDeleteListener);

        mImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tap on the trailing add tile opens the picker. Any other position opens the
                // viewer at that index in mOriginalImagePaths, which lines up because the tile,
                // when present, is always last.
                if (position == mThumbnailPaths.size() - 1 && mThumbnailPaths.get(position).startsWith("drawable://")) {
                    pickPicture();
                } else {
                    NSImageShowConfigInfo configInfo = NSImageShowConfigInfo.builder()
                            .imageUrl(mOriginalImagePaths)
                            .showSave(false)
                            .index(position)
                            .longClickEnabled(true)
                            .build();
                    NSImageShowActivity.openActivity(mActivity, configInfo);
                }
            }
        });

    }

    /**
     * Shows a video carried in from the start data, or one picked in initImages, and disables both
     * media buttons so images and a second video cannot be added.
     */
    private void initVideo() {
        if (mVideoInfo != null) {
            disableImageOption();
            disableVideoOption();
            mVideoLayout.setVisibility(View.VISIBLE);

            // Load video thumbnail
            Glide.with(mActivity)
                    .load(mVideoInfo.getPicPath())
                    .apply(new RequestOptions().placeholder(R.drawable.ns_sdk_background_placeholder))
                    .into(mVideoThumbnail);

            // Set video duration
            mDurationText.setText(NSDateUtils.getTimeString(mVideoInfo.getDuration() / 1000));

            // Keeping this path is what later lets onRightButtonClick and the observer treat the
            // post as a video post.
            mCurrentVideoPath = mVideoInfo.getVideoPath();
            mVideoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A shared link excludes images and video, so both buttons are disabled and only the subject
     * and URL are shown.
     */
    private void initLink() {
        if (mLinkInfo != null) {
            disableImageOption();
            disableVideoOption();

            mLinkLayout.setVisibility(View.VISIBLE);

            mLinkSubject.setText(mLinkInfo.getSubject());
            mLinkUrl.setText(mLinkInfo.getUrl());

        }
    }

    /**
     * Builds one GridView page of seven columns for each emoji list from NSEmojiConfig, puts the
     * pages in the pager and adds one indicator dot per page.
     */
    private void initEmojis() {
        mEmojiConfig = NSEmojiConfig.getInstance(mActivity);
        mEmojiViews = new ArrayList<>();
        mEmojiDotViews = new ArrayList<>();

        // 获得emoji表情集合
        mEmojis = mEmojiConfig.getEmojiLists();

        for (int i = 0; i < mEmojis.size(); i++) {
            GridView gridView = new GridView(mActivity);
            gridView.setAdapter(new NSEmojiGridAdapter(mActivity, mEmojis.get(i)));
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setNumColumns(7);
            // Zero is a fully transparent colour, so the background, cache hint and selector add
            // no visible fill.
            gridView.setBackgroundColor(0);
            gridView.setHorizontalSpacing(1);
            gridView.setVerticalSpacing(1);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(5, 0, 5, 0);
            gridView.setSelector(new ColorDrawable(0));
            gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each tap either deletes backwards at the cursor or inserts the emoji's text
                    // as a span at the cursor.
                    NSEmoji emoji = (NSEmoji) parent.getItemAtPosition(position);

                    int currentPosition = mRichEditText.getSelectionStart();
                    Editable editable = mRichEditText.getText();

                    // The delete item removes a whole bracketed emoji when the text before the
                    // cursor ends in "]". For "hi[smile]" with the cursor at 9, "[" is found at 2
                    // and characters 2 to 9 are deleted. Otherwise one character is removed.
                    if (emoji.getId() == R.drawable.mobark_face_del_ico_dafeult) {
                        String content = editable.toString();
                        // 光标向前移位
                        if (currentPosition > 0) {
                            String beforeCursor = content.substring(0, currentPosition);
                            int idx = beforeCursor.lastIndexOf("[");
                            if (beforeCursor.endsWith("]") && idx >= 0) {
                                // 删除表情
                                editable.delete(idx, currentPosition);
                                return;
                            } else {
                                // After a single-character delete, control falls through to the
                                // insert step, which does nothing unless the item has text.
                                editable.delete(currentPosition - 1, currentPosition);
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(emoji.getTxt())) {
                        SpannableString ss = mEmojiConfig.addEmoji(emoji.getId(), emoji.getTxt());

                        // Inserts only while the current text is shorter than 597 characters.
                        if (editable.toString().length() < 597) {
                            // 把表情添加到输入框
                            editable.insert(currentPosition, ss);
                        }
                    }
                }
            });
            mEmojiViews.add(gridView);
        }

        mEmojiPager.setAdapter(new NSViewPagerAdapter(mEmojiViews));
        mEmojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Dots are updated only when there is more than one, matching initEmojiDots hiding
                // the row for a single page.
                if (mEmojiDotViews.size() > 1) {
                    for (int i = 0; i < mEmojiDotViews.size(); i++) {
                        if (i == position) {
                            mEmojiDotViews.get(i).setSelected(true);
                        } else {
                            mEmojiDotViews.get(i).setSelected(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 设置当前页
        mEmojiPager.setCurrentItem(0);

        // 初始化底部小圆圈
        initEmojiDots();
    }

    /**
     * 初始化底部小圆圈
     */
    @SuppressLint("InflateParams")
    private void initEmojiDots() {
        // Inflates one dot per emoji page. The first dot is selected here because
        // setCurrentItem(0) ran before the dots existed, and the row is hidden when there is at
        // most one page.
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        int emojiCount = mEmojiViews.size();
        for (int i = 0; i < emojiCount; i++) {
            ImageView dotView = (ImageView) inflater.inflate(R.layout.ns_moments_item_dot, null);
            mEmojiDots.addView(dotView);
            mEmojiDotViews.add(dotView);
        }
        // 初始选中第一个圆点
        if (emojiCount > 0) {
            mEmojiDotViews.get(0).setSelected(true);
        }

        // 如果表情只有一页，就设置不显示
        if (emojiCount <= 1) {
            mEmojiDots.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        // Hides the cover and gives it focus so the editor loses focus before the keyboard is
        // hidden.
        mTranslucentCover.setVisibility(View.GONE);
        mTranslucentCover.requestFocus();

        hideProgressBar();
        this.hideSoftInput();
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hidden fragments close the keyboard so it does not stay over whatever is shown
            // instead.
            this.hideSoftInput();
        }
    }

    @Override
    public void onLeftButtonClick() {
        this.onBackPressedSupport();
    }

    /**
     * Publishing requires a circle. Images are compressed and uploaded, and the handler publishes
     * after the last upload. For video, the thumbnail upload starts a chain the observer
     * continues. A post with neither is published at once, provided it has text, a visible
     * location or a link.
     */
    private void onRightButtonClick() {
        hideSoftInput();
        mTranslucentCover.requestFocus();

        if (mCurrentCircleInfo == null) {
            // Failed to creat an article without pick a circle
            Toast.makeText(mActivity, R.string.ns_moments_error_publish_article_without_circle, Toast.LENGTH_SHORT).show();
        } else {
            boolean isImagesExisted = false;
            boolean isVideoExisted = false;
            if (mOriginalImagePaths != null && mOriginalImagePaths.size() > 0) {
                isImagesExisted = true;
                showProgressBar();
                mTranslucentCover.setVisibility(View.VISIBLE);
                mCompressedImagePaths.clear();
                // One temp file is created in the user image directory for each original, with the
                // millisecond time as prefix; createTempFile adds a unique part, so names created
                // in the same millisecond do not collide.
                int len = mOriginalImagePaths.size();

                for (int i = 0; i < len; i++) {
                    File tempFile = NSUserFileAccessor.getImagePath();
                    if (tempFile != null) {
                        File file = null;
                        try {
                            file = File.createTempFile(
                                    System.currentTimeMillis() + "", ".jpg", tempFile);
                            mCompressedImagePaths.add(file.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // From here on, removing a path from mImagePathsLeft also removes it from
                // mCompressedImagePaths, since both names refer to one list.
                mImagePathsLeft = mCompressedImagePaths;

                // If the image directory was missing or a temp file could not be created, the
                // sizes differ and no compression or upload is started.
                if (mImagePathsLeft.size() == mOriginalImagePaths.size()) {
                    for (int i = 0; i < len; i++) {
                        // Each call queues a job on the single-thread executor; the pairing by
                        // index keeps each original matched with its own destination file.
                        compressImage(mOriginalImagePaths.get(i), mCompressedImagePaths.get(i));
                    }
                }
            }


            if (mVideoInfo != null) {
                isVideoExisted = true;
                showProgressBar();
                mTranslucentCover.setVisibility(View.VISIBLE);

                String thumbnailImagePath = mVideoInfo.getPicPath();

                // Only the thumbnail upload starts here; the video upload is started by the
                // observer once the thumbnail completes, so the thumbnail id is known before the
                // video id.
                if (!TextUtils.isEmpty(mCurrentVideoPath) && !TextUtils.isEmpty(thumbnailImagePath)) {
                    NSUploadManager.getInstance().uploadFile(thumbnailImagePath);
                }
            }

            if (!isImagesExisted && !isVideoExisted) {
                // The location counts only while its row is visible, which showLocationInfo allows
                // only for a non-empty address. Trimmed whitespace alone counts as empty text.
                if (TextUtils.isEmpty(mRichEditText.getRealText().trim())
                        && mLocationLayout.getVisibility() == View.GONE && mLinkInfo == null) {
                    // The article content is blank.
                    Toast.makeText(mActivity, getString(R.string.ns_moments_hint_empty_article_content), Toast.LENGTH_SHORT).show();
                    return;
                }

                NSArticlePublishReqInfo articlePublishReqInfo = getPreArticlePublishReqInfo();

                if (mLinkInfo != null) {
                    // Type 3 marks a link post and type 1 a plain post, the same type used for
                    // image posts in the upload-success case.
                    articlePublishReqInfo.setType(3);
                } else {
                    articlePublishReqInfo.setType(1);
                }

                Message msg = new Message();
                msg.obj = articlePublishReqInfo;
                msg.what = PROCESS_ARTICLES_PUBLISH;
                sendHandlerMessage(msg);

                mTranslucentCover.setVisibility(View.VISIBLE);
                showProgressBar();
                return;
            }
        }
    }


    /**
     * Runs on the executor: decodes the original, shrinks the JPEG toward 300 KB, writes it to the
     * destination file and starts its upload. The outcome arrives later through mUploadObserver.
     */
    private void compressImage(String imgFilePath, String compressedImgFilePath) {
        if (TextUtils.isEmpty(imgFilePath)) {
            return;
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap bitmap = BitmapFactory.decodeFile(imgFilePath);

                // If the file cannot be decoded, this image is never uploaded, so the image
                // upload is reported as failed.
                if (bitmap == null) {
                    sendHandlerMessage(STATUS_UPLOAD_IMAGES_FAILED);
                    return;
                }

                // The quality starts at 70 and drops by 10 while the output exceeds 300 KB. For
                // example, 900 KB at 70, 700 KB at 60 and 280 KB at 50 stops at 50. The lowest
                // quality tried is 10; reaching 0 ends the loop and keeps the quality-10 bytes.
                int quality = 70;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

                // Compress the image to 300kb
                while (baos.toByteArray().length / 1024 > 300) {
                    quality -= 10;
                    if (quality > 0) {
                        // Reset
                        baos.reset();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                    } else {
                        break;
                    }
                }

                // The encoded bytes are already held in baos, so the bitmap's memory can be
                // released before the file is written.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                // A failed write is only printed, and the upload below is still requested for the
                // same path.
                if (!TextUtils.isEmpty(compressedImgFilePath)) {
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(compressedImgFilePath);
                        outputStream.write(baos.toByteArray());
                        outputStream.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                try {
                    baos.reset();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The observer matches this path against mCompressedImagePaths to record the
                // returned file id.
                NSUploadManager.getInstance().uploadFile(compressedImgFilePath);
            }
        });
    }

    protected void initData() {

        // Every upload task reported by the manager is checked against three sources in turn: the
        // compressed image paths, the video thumbnail path and the video path. Only an exact path
        // match changes any state.
        mUploadObserver = new NSUploadFileObserver() {

			@Override
            public void update(NSUploadTask task) {
                // 取出是添加评论的上传成功图片的回调
                if (mCompressedImagePaths != null && mCompressedImagePaths.size() > 0) {
                    for (String filePath : mCompressedImagePaths) {
                        if (!TextUtils.equals(filePath, task.nsUploadItemInfo.filePath)) {
                            continue;
                        }
                        switch (task.uploadState) {
                            case UPLOADING: {

                                break;
                            }
                            case COMPLETE: {
                                // Each completion removes its path and stores its id. With three
                                // images, the third COMPLETE leaves the list empty and sends
                                // STATUS_UPLOAD_IMAGES_SUCCESS exactly once.
                                mImagePathsLeft.remove(filePath);
                                mImageFileIds.add(task.nsUploadItemInfo.fileid);
                                if (mImagePathsLeft.size() == 0) {// 所有图片压缩并且上传成功
                                    sendHandlerMessage(STATUS_UPLOAD_IMAGES_SUCCESS);
                                }
                                break;
                            }
                            case ERROR: {
                                // Any failed image upload reports failure for the whole batch; the
                                // handler then clears the collected ids.
                                sendHandlerMessage(STATUS_UPLOAD_IMAGES_FAILED);
                                break;
                            }
                            default:
                                break;
                        }
                        // 只处理第一个匹配的文件，列表可能已被修改
                        break;
                    }
                }

                if (mVideoInfo != null && !TextUtils.isEmpty(mVideoInfo.getPicPath())) {
                    if (TextUtils.equals(mVideoInfo.getPicPath(), task.nsUploadItemInfo.filePath)) {
                        switch (task.uploadState) {
                            case UPLOADING: {

                                break;
                            }
                            // The thumbnail id is stored before the video upload starts. With no
                            // video path left, for example after the video was deleted, the chain
                            // ends as a video failure.
                            case COMPLETE: {
                                mThumbnailFileId = task.nsUploadItemInfo.fileid;

                                if (!TextUtils.isEmpty(mCurrentVideoPath)) {
                                    NSUploadManager.getInstance().uploadFile(mCurrentVideoPath);
                                } else {
                                    sendHandlerMessage(STATUS_UPLOAD_VIDEO_FAILED);
                                }
                                break;
                            }
                            case ERROR: {
                                sendHandlerMessage(STATUS_UPLOAD_VIDEO_FAILED);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }


                if (!TextUtils.isEmpty(mCurrentVideoPath)) {
                    if (TextUtils.equals(mCurrentVideoPath, task.nsUploadItemInfo.filePath)) {
                        switch (task.uploadState) {
                            case UPLOADING: {

                                break;
                            }
                            case COMPLETE: {
                                // Publishing starts only from this point, once both file ids
                                // exist.
                                mVideoFileId = task.nsUploadItemInfo.fileid;
                                sendHandlerMessage(STATUS_UPLOAD_VIDEO_SUCCESS);
                                break;
                            }
                            case ERROR: {
                                sendHandlerMessage(STATUS_UPLOAD_VIDEO_FAILED);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            }
        };
        // Added here and removed in onDestroyView, so callbacks stop reaching this fragment once
        // its views are gone.
        NSUploadManager.getInstance().addObserver(mUploadObserver);

        // A fresh executor is created each time the view is built; compressImage depends on it
        // being present.
        mExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * 选择圈子
     */
    @OnClick(2131427420)
    public void onCircleLayoutClicked() {
        // Reuses the followed-circle request. Since a circle is already set at this point, the
        // HTTP_CONCERN_LIST case opens the circle selector instead of picking a default.
        hideSoftInput();
        sendHandlerMessage(PROCESS_CONCERN_LIST);
    }

    /**
     * 点击选择位置
     */
    @OnClick(2131427643)
    public void onLocationClicked() {
        hideSoftInput();

        // When the call returns true the location page opens directly. The annotated
        // toLocationPage carries the same RC_LOCATION code for the case where permission comes
        // later.
        if (NSPermissionsUtils.requestPermission(this,
                getString(R.string.ns_moments_hint_request_location_permission),
                RC_LOCATION,
                new String[][]{NSPermissionsUtils.LOCATION})) {
            toLocationPage();
        }
    }

    @AfterPermissionGranted(RC_LOCATION)
    public void toLocationPage() {

        // Records a click event, then opens the location page with an OK button; the chosen place
        // returns as an NSLocationMessageEvent handled by onReceiveLocation.
        NSUAAManager.getInstance(NSSDKApplication.getApplicationContext()).onHostClickEvent("moment_locationLook", NSUtils.getString(R.string.moment_locationLook));
        NSLocationConfig.init(getActivity());
        NSLocationConfig.get()
                .setRigthButtonText(getString(R.string.ns_moments_ok))
                .start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLocation(NSLocationMessageEvent event) {
        // Runs on the main thread, so the views can be updated directly; a null event or message
        // is ignored.
        if (event != null && event.getMessage() != null) {
            showLocationInfo(event.getMessage());
            mLocationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores any non-null info but shows the row only when the address is non-empty. The delete
     * icon clears the text, hides the row and divider, and drops mLocationInfo so the next publish
     * sends an empty location.
     */
    private void showLocationInfo(NSLocationInfo info) {
        if (info != null) {
            mLocationInfo = info;
            String locationName = info.getAddress();
            if (!TextUtils.isEmpty(locationName)) {
                mLocationNameText.setText(locationName);
                mLocationLayout.setVisibility(View.VISIBLE);
                mDivider.setVisibility(View.VISIBLE);

                mLocationDeleteIcon.setVisibility(View.VISIBLE);
                mLocationDeleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLocationNameText.setText("");
                        mDivider.setVisibility(View.GONE);
                        mLocationDeleteIcon.setVisibility(View.GONE);
                        mLocationLayout.setVisibility(View.GONE);
                        mLocationInfo = null;
                    }
                });
            }
        }
    }

    /**
     * 点击隐藏姓名
     */
    @OnClick(2131427667)
    public void onNameLayoutClicked() {

        // The toggle is allowed unless the login policy's momentsanonymous value is 0. With no
        // login info or no policy, it stays allowed.
        NSLoginRspInfo info = NSGlobalSet.getLoginInfo();
        boolean momentsanonymous = true;
        NSLoginRspInfo.Policy policy = info != null ? info.getPolicies() : null;
        if(policy != null){
            momentsanonymous = policy.getMomentsanonymous() != 0;
        }
        if(!momentsanonymous){
            return;
        }

        // Each allowed tap flips the flag and swaps the label, colour and icon between nickname
        // and real name.
        mIsPrivate = !mIsPrivate;

        String realName = getString(R.string.ns_moments_real_name);
        String nickName = getString(R.string.ns_moments_nickname);

        if (mIsPrivate) {
            mNameText.setText(nickName);
            mNameText.setTextColor(getResources().getColor(R.color.ns_moments_nickname_color));
            mNameIcon.setImageResource(R.drawable.ns_ic_moments_nickname);
        } else {
            mNameText.setText(realName);
            mNameText.setTextColor(getResources().getColor(R.color.ns_text_highlight_color));
            mNameIcon.setImageResource(R.drawable.ns_ic_real_name);
        }

    }

    /**
     * 点击选择图片
     */
    @OnClick(2131427550)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onPictureImgClicked() {
        // Closes both input panels before the picker is shown.
        hideSoftInput();
        mEmojiLayout.setVisibility(View.GONE);
        pickPicture();
    }


    /**
     * 点击拍照
     */
    @OnClick(2131427539)
    public void onCameraImgClicked() {
        hideSoftInput();
        mEmojiLayout.setVisibility(View.GONE);

        // Same pattern as the location button: the camera opens directly when the call returns
        // true, and the annotated toPhotoActivity shares RC_CAMERA.
        if (NSPermissionsUtils.requestPermission(this,
                getString(R.string.ns_moments_hint_request_camera_permission),
                RC_CAMERA,
                new String[][]{NSPermissionsUtils.CAMERA})) {
            toPhotoActivity();
        }
    }

    /**
     * Creates a temp file named "JPEG_" plus a yyyyMMdd_HHmmss time in the public Pictures
     * directory, stores its path for onActivityResult and starts the camera on it. Any exception
     * shows the camera-forbidden toast instead.
     */
    @AfterPermissionGranted(RC_CAMERA)
    public void toPhotoActivity() {

        try {
            File rootFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if(rootFile != null) {
                File imageFile = null;
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                String imageFileName = "JPEG_" + timeStamp + "_";
                imageFile = File.createTempFile(imageFileName, ".jpg", rootFile);
                Uri orgUri;
                orgUri = Uri.fromFile(imageFile);

                Uri imageUri = orgUri;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					imageUri = FileProvider.getUriForFile(mActivity,
							NSGlobal.getInstance().getFileProvider(), imageFile);
                }
                mCurrentPhotoPath = imageFile.getAbsolutePath();
                NSPhotoUtils.takePicture(this, imageUri, REQUEST_CODE_CAMERA);

            }
        }catch (Exception e) {
            NSToast.show(R.string.ns_moments_camera_forbidden);
        }
    }

    /**
     * 点击录制视频
     */
    @OnClick(2131427551)
    public void onVideoImgClicked() {
        hideSoftInput();
        mEmojiLayout.setVisibility(View.GONE);
        // Recording needs both camera and microphone permission in a single request.
        if (NSPermissionsUtils.requestPermission(this,
                getString(R.string.ns_moments_hint_request_video_permission),
                RC_VIDEO,
                new String[][]{{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}})) {
            toVideoActivity();
        }
    }

    /**
     * Configures the recorder with a 15000 time limit, 720p and no compression, then starts it. If
     * check reports a missing time or profile, that value is set again and recording still starts
     * in finally. Does nothing when NSUserFileAccessor gives no video directory.
     */
    @AfterPermissionGranted(RC_VIDEO)
    public void toVideoActivity() {
        // 配置录制相关的信息
        File file = NSUserFileAccessor.getVideoPath();

        if (file != null) {
            String path = file.getAbsolutePath();
            NSVideoConfig.init(mActivity, path);

            // 设置录制参数并检查
            NSVideoConfig config = NSVideoConfig.get();
            try {
                config
                        .setTime(15000)                // 设置录制时间
                        .setProfile(CamcorderProfile.QUALITY_720P)  // 设置录制质量
                        .setCompress(false)                               // 设置是否压缩
                        .setCompressMode(NSVideoConfig.CompressMode.fast)                 // 设置快速/普通压缩
                        .check();
            } catch (NSNullRecordTimeException e) {
                config.setTime(10000);
            } catch (NSNullProfileException e) {
                config.setProfile(CamcorderProfile.QUALITY_720P);
            }finally {
                config.start(mActivity);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveVideoRecordMessageEvent(NSVideoRecordMessageEvent event) {
        // Shows the recorded video the same way initVideo does, and disables both media buttons so
        // a post never carries images and a video together.
        if (event != null && event.getVideoInfo() != null) {
            mVideoInfo = event.getVideoInfo();
            // Load video thumbnail
            Glide.with(mActivity)
                    .load(mVideoInfo.getPicPath())
                    .apply(new RequestOptions().placeholder(R.drawable.ns_sdk_background_placeholder))
                    .into(mVideoThumbnail);

            // Set video duration
            mDurationText.setText(NSDateUtils.getTimeString(mVideoInfo.getDuration() / 1000));

            mCurrentVideoPath = mVideoInfo.getVideoPath();
            mVideoLayout.setVisibility(View.VISIBLE);
            disableImageOption();
            disableVideoOption();
        }
    }

    /**
     * Play video
     */
    @OnClick(2131427904)
    public void onPlayButtonClicked() {
        // Passes the current video path and the thumbnail path, or "" when no video info exists,
        // to the player activity.
        Intent intent = new Intent(mActivity, NSRealTimeVideoActivity.class);
        intent.putExtra("video", mCurrentVideoPath);
        intent.putExtra("snapshot", this.mVideoInfo != null ? this.mVideoInfo.getPicPath() : "");
        startActivity(intent);
    }

    /**
     * Delete video
     */
    @OnClick(2131428099)
    public void onDeleteIconClicked() {
        // The paths and mVideoInfo are cleared here.
        mCurrentVideoPath = "";
        // The photo path is cleared together with the video fields, and both buttons are enabled
        // again because the post no longer holds any media.
        mCurrentPhotoPath = "";
        mVideoInfo = null;

        mVideoLayout.setVisibility(View.GONE);
        enableImageOption();
        enableVideoOption();
    }

    /**
     * 点击选择位置
     */
    @OnClick(2131427549)
    public void onLocationImgClicked() {
        hideSoftInput();
        mEmojiLayout.setVisibility(View.GONE);

        // Same permission flow as onLocationClicked, also closing the emoji panel first.
        if (NSPermissionsUtils.requestPermission(this,
                getString(R.string.ns_moments_hint_request_location_permission),
                RC_LOCATION,
                new String[][]{NSPermissionsUtils.LOCATION})) {
            toLocationPage();
        }
    }

    /**
     * 显示表情
     */
    @OnClick(2131427540)
    public void onEmojiImgClicked() {

        // Alternates between the emoji panel and the soft keyboard, switching the toggle icon to
        // show which one the next tap will bring back.
        mShowEmojis = !mShowEmojis;

        if (mShowEmojis) {
            mEmojiLayout.setVisibility(View.VISIBLE);
            mEmojiImageView.setImageResource(R.drawable.ns_moments_icon_tab_keyboard);
            NSKeyboardUtil.closeKeyboard(mActivity);
        } else {
            //Show keyboard.
            mEmojiLayout.setVisibility(View.GONE);
            mEmojiImageView.setImageResource(R.drawable.ns_moments_icon_tab_emoji);
            NSKeyboardUtil.openKeyboard(mActivity, mRichEditText);
        }
    }

    /**
     * Opens the picker for up to nine items, preselecting a copy of the current originals so the
     * user edits the existing choice. A non-empty result replaces both lists wholesale; an empty
     * result leaves the form as it was.
     */
    private void pickPicture() {
        NSCustomImageSelector.with(this)
                .maxSelect(9)
                .selectMode(1)
                .preSelected(new ArrayList<>(mOriginalImagePaths))
                .callback(new NSCustomImageSelector.OnSelectResultListener() {
                    @Override
                    public void onSelectResult(List<Image> images) {

                        if (images.size() > 0) {
                            mThumbnailPaths.clear();
                            mOriginalImagePaths.clear();
                            boolean isVideo = false;

                            // As in initImages, the first video found becomes mVideoInfo and stops
                            // the loop.
                            for (Image image : images) {
                                if (!image.isVideo) {
                                    mThumbnailPaths.add(image.thumbnailPath);
                                    mOriginalImagePaths.add(image.getPath());
                                } else {
                                    isVideo = true;
                                    mVideoInfo = new NSVideoInfo();
                                    mVideoInfo.setVideoPath(image.getPath());
                                    mVideoInfo.setPicPath(image.thumbnailPath);
                                    mVideoInfo.setDuration(image.duration);
                                    break;
                                }
                            }

                            // Without a video, the add tile is appended below nine images and
                            // video is disabled. Nine images leave no tile and disable picking.
                            if (!isVideo) {
                                if (mThumbnailPaths.size() < 9) {
                                    mThumbnailPaths.add("drawable://" + R.drawable.ns_moments_icon_add_picture);
                                    enableImageOption();

                                } else {
                                    disableImageOption();
                                }
                                disableVideoOption();

                                mSimpleGridAdapter.setData(mThumbnailPaths, mOriginalImagePaths);
                                mImageGridView.setVisibility(View.VISIBLE);
                            } else {
                                // A picked video takes the same display path as initVideo,
                                // disabling both media buttons.
                                if (mVideoInfo != null) {
                                    disableImageOption();
                                    disableVideoOption();

                                    mVideoLayout.setVisibility(View.VISIBLE);
                                    // Load video thumbnail
                                    Glide.with(mActivity)
                                            .load(mVideoInfo.getPicPath())
                                            .apply(new RequestOptions().placeholder(R.drawable.ns_sdk_background_placeholder))
                                            .into(mVideoThumbnail);

                                    // Set video duration
                                    mDurationText.setText(NSDateUtils.getTimeString(mVideoInfo.getDuration() / 1000));

                                    mCurrentVideoPath = mVideoInfo.getVideoPath();
                                    mVideoLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 相机
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            disableVideoOption();
            try {
                // 处理照片
                NSPhotoUtils.adjustPhoto(mCurrentPhotoPath);
                NSPhotoUtils.savePhotoToMediaStore(mCurrentPhotoPath, mActivity);
                setPic();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the photo at roughly one third of the screen width, saves that bitmap as a JPEG
     * thumbnail and inserts it before the add tile. For a 1080-pixel screen the target is 360; a
     * 4000x3000 photo gives min(11, 8) = 8 as the sample size.
     */
    private void setPic() throws IOException {
        // Get the dimensions of the View
        int targetW = NSUIUtil.getRealScreenWidth(mActivity) / 3;
        int targetH = NSUIUtil.getRealScreenWidth(mActivity) / 3;

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        // Reads only the dimensions, without allocating pixels, so the sample size can be chosen
        // before the real decode.
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

        if (bitmap == null) {
            return;
        }

        File tempFile = NSUserFileAccessor.getCameraPath();
        if (tempFile != null) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            File tempImageFile = File.createTempFile(imageFileName, ".jpg", tempFile);
            String tempImagePath = tempImageFile.getAbsolutePath();

            FileOutputStream fos = new FileOutputStream(tempImagePath);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)) {
                // Inserts before the trailing tile. Thumbnails [a, b, tile] get the new one at
                // index 2, giving [a, b, new, tile], while originals [A, B] become [A, B, NEW]. An
                // empty list appends, and the tile is then added.
                int currentCount = mThumbnailPaths.size();
                if (currentCount == 0) {
                    mThumbnailPaths.add(tempImagePath);
                    mOriginalImagePaths.add(mCurrentPhotoPath);
                } else {
                    mThumbnailPaths.add(currentCount - 1, tempImagePath);
                    mOriginalImagePaths.add(currentCount - 1, mCurrentPhotoPath);
                }

                int length = mThumbnailPaths.size();
                if (!mThumbnailPaths.get(length - 1).startsWith("drawable://")) {
                    mThumbnailPaths.add("drawable://" + R.drawable.ns_moments_icon_add_picture);
                }

                // The count includes the tile, so eight photos plus the tile give nine and disable
                // further picking.
                if (mThumbnailPaths.size() < 9) {
                    enableImageOption();
                } else {
                    disableImageOption();
                }

                mSimpleGridAdapter.setData(mThumbnailPaths, mOriginalImagePaths);
                mImageGridView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applies the visible hint when it is already true, so code that reacts to
        // setUserVisibleHint also runs when the fragment resumes.
        if(getUserVisibleHint()){
            setUserVisibleHint(true);
        }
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
        hideProgressBar();
        System.gc();
        // Paired with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * PROCESS_ codes start requests through sendHttpMsg, and HTTP_ codes handle the response
     * objects carried in message.obj.
     */
    private static final int PROCESS_CONCERN_LIST = 6405;

    private static final int PROCESS_ARTICLES_PUBLISH = 6416;

    private static final int HTTP_CONCERN_LIST = 1805;

    private static final int HTTP_ARTICLE_PUBLISH = 1816;

    /**
     * Drives both network calls and the upload results: upload success messages build publish
     * requests and re-enter this method as PROCESS_ARTICLES_PUBLISH, and the publish response
     * decides whether the screen closes.
     */
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case PROCESS_CONCERN_LIST:
                NSConcernListReqInfo concernListReqInfo = new NSConcernListReqInfo();
                sendHttpMsg(new NSConcernListReqEvent(concernListReqInfo), new NSConcernListRsp());
                break;
            case PROCESS_ARTICLES_PUBLISH:
                if (message.obj instanceof NSArticlePublishReqInfo) {
                    NSArticlePublishReqInfo publishReqInfo = (NSArticlePublishReqInfo) message.obj;
                    sendHttpMsg(new NSArticlePublishReqEvent(publishReqInfo), new NSArticlePublishRsp());
                }
                break;
            case HTTP_CONCERN_LIST:
                if (message.obj instanceof NSConcernListRsp) {
                    NSConcernListRsp concernListRsp = (NSConcernListRsp) message.obj;
                    // With no circle yet, the first followed circle becomes the default. With one
                    // already set, the list opens the selector, whose choice returns as
                    // NSCircleSelectedEvent, and an empty list shows a hint instead.
                    if (concernListRsp.isOK()) {
                        List<NSCircleInfo> circleInfos = concernListRsp.getConcernListRspInfo().getConcerns();
                        if (mCurrentCircleInfo == null) {
                            if (circleInfos == null) {
                                circleInfos = new ArrayList<>();
                            }
                            if (circleInfos.size() > 0) {
                                mCurrentCircleInfo = circleInfos.get(0);
                                String circleName = mCurrentCircleInfo.getCircleName();
                                mCircleNameText.setText(circleName);
                                mCircleLayout.setEnabled(true);
                            }
                        } else {
                            if (circleInfos != null && circleInfos.size() > 0) {
                                NSRouter.navigateToFragment("/moments/tordara/select_community/fragment", new NSAddArticleBundleInfo(circleInfos));
                            } else {
                                NSToast.show(getString(R.string.ns_moments_hint_empty_circle));
                            }
                        }
                    } else {
                        String resultMsg = concernListRsp.getResultMessage();
                        // Shows the server message, or "" when it is empty.
                        NSToast.show(NSStringUtils.isEmpty(resultMsg) ? "" : resultMsg);
                    }
                }

                break;
            // Type 2 marks a video post carrying the thumbnail and video ids, with the duration
            // divided by 1000, so 15000 becomes 15.
            case STATUS_UPLOAD_VIDEO_SUCCESS: {
                NSArticlePublishReqInfo articlePublishReqInfo = getPreArticlePublishReqInfo();
                articlePublishReqInfo.setType(2);
                articlePublishReqInfo.setSnapshot(mThumbnailFileId);
                articlePublishReqInfo.setVideo(mVideoFileId);

                if (mVideoInfo != null) {
                    articlePublishReqInfo.setVideoDuration((int) (mVideoInfo.getDuration() / 1000));
                }

                Message msg = new Message();
                msg.obj = articlePublishReqInfo;
                msg.what = PROCESS_ARTICLES_PUBLISH;
                sendHandlerMessage(msg);

                break;
            }
            case STATUS_UPLOAD_VIDEO_FAILED:
                // Clearing both ids means a later publish needs a fresh upload of thumbnail and
                // video.
                mVideoFileId = null;
                mThumbnailFileId = null;
                Toast.makeText(mActivity, mActivity.getString(R.string.ns_moments_error_upload_video), Toast.LENGTH_SHORT).show();
                break;
            case STATUS_UPLOAD_IMAGES_FAILED:
                // Clearing mImagePathsLeft also empties mCompressedImagePaths, since they are one
                // list, so late callbacks for that batch match nothing.
                mImageFileIds.clear();
                mImagePathsLeft.clear();

                Toast.makeText(mActivity, mActivity.getString(R.string.ns_moments_error_upload_image), Toast.LENGTH_SHORT).show();
                break;
            // Type 1 with the ids in completion order.
            case STATUS_UPLOAD_IMAGES_SUCCESS: {
                NSArticlePublishReqInfo articlePublishReqInfo = getPreArticlePublishReqInfo();
                articlePublishReqInfo.setType(1);
                articlePublishReqInfo.setImages(mImageFileIds);

                Message msg = new Message();
                msg.obj = articlePublishReqInfo;
                msg.what = PROCESS_ARTICLES_PUBLISH;
                sendHandlerMessage(msg);

                break;
            }
            case HTTP_ARTICLE_PUBLISH: {
                if (message.obj instanceof NSArticlePublishRsp) {
                    mTranslucentCover.setVisibility(View.VISIBLE);
                    NSArticlePublishRsp publishRsp = (NSArticlePublishRsp) message.obj;
                    // On success all upload state is reset before leaving; needRefresh is true, so
                    // a normal exit also posts a refresh of the moments list.
                    if (publishRsp.isOK()) {
                        mImageFileIds.clear();
                        mImagePathsLeft.clear();
                        mVideoFileId = null;
                        mThumbnailFileId = null;

                        if (NSLoginFragmentInteractor.sFromThirdPartyApp) {
                            Toast.makeText(mActivity, getString(R.string.ns_moments_hint_succeed_to_be_sent), Toast.LENGTH_SHORT).show();
                        }
                        exit(true);
                    } else {
                        String resultMsg = publishRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMsg) ? "" : resultMsg);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds the fields shared by every post type; callers set the type and media ids afterwards.
     * mCurrentCircleInfo must be non-null, which onRightButtonClick checks before any path that
     * reaches here. A new random article id is made on each call, and gps reads "lat,lng", for
     * example "31.2,121.5".
     */
    private NSArticlePublishReqInfo getPreArticlePublishReqInfo() {
        String circleId = mCurrentCircleInfo.getCircleId();
        String articleId = UUID.randomUUID().toString();
        String contents = mRichEditText.getRealText();
        String location = "";
        String gps = "";

        if (mLocationInfo != null) {
            location = mLocationInfo.getAddress();
            gps = mLocationInfo.getLat() + "," + mLocationInfo.getLng();
        }

        NSArticlePublishReqInfo articlePublishReqInfo = new NSArticlePublishReqInfo();
        articlePublishReqInfo.setCircleId(circleId);
        articlePublishReqInfo.setArticleId(articleId);
        articlePublishReqInfo.setContent(contents);
        articlePublishReqInfo.setLocation(location);
        articlePublishReqInfo.setGps(gps);
        articlePublishReqInfo.setIsPrivacy(mIsPrivate ? 1 : 0);

        if (mLinkInfo != null) {
            articlePublishReqInfo.setLinkUrl(mLinkInfo.getUrl());
            articlePublishReqInfo.setSubject(mLinkInfo.getSubject());
            articlePublishReqInfo.setShareImageType(mLinkInfo.getType());
        }

        return articlePublishReqInfo;
    }

    @Override
    public boolean onBackPressedSupport() {
        hideSoftInput();
        // Closes at once when there is no text, no thumbnail entry, no video and no link; a
        // location alone does not count. Otherwise the user confirms giving up the draft.
        // Returning true marks the back press as handled either way.
        if (TextUtils.isEmpty(mRichEditText.getRealText().trim())
                && (mThumbnailPaths == null || mThumbnailPaths.size() == 0)
                && TextUtils.isEmpty(mCurrentVideoPath) && mLinkInfo == null) {
            mActivity.finish();
        } else {
            new AlertDialog.Builder(mActivity)
                    .setMessage(R.string.ns_moments_give_up_editing_article_hint)
                    .setPositiveButton(R.string.ns_moments_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exit(false);
                        }
                    })
                    .setNegativeButton(R.string.ns_moments_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create()
                    .show();
        }
        return true;
    }

    /**
     * Without a main activity, the whole task is finished. When started from a third-party app,
     * the activity finishes and the task moves to the back. Otherwise a refresh event is posted
     * when requested and only this activity finishes. In both of the first two cases the
     * third-party flag is cleared.
     */
    private void exit(boolean needRefresh) {

        if (NSActivityManager.getScreenManager().getMainActivity() == null) {
            NSLoginFragmentInteractor.sFromThirdPartyApp = false;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                mActivity.finishAndRemoveTask();
            }else {
                mActivity.finishAffinity();
            }
        } else {
            if (NSLoginFragmentInteractor.sFromThirdPartyApp) {
                NSLoginFragmentInteractor.sFromThirdPartyApp = false;
                mActivity.finish();
                mActivity.moveTaskToBack(true);
            } else {
                if (needRefresh) {
                    EventBus.getDefault().post(new NSRefreshMomentsEvent());
                }
                mActivity.finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCircleSelectedEvent(NSCircleSelectedEvent event) {
        // Replaces the target circle chosen in the selector screen; a null event or circle is
        // ignored.
        if (event != null && event.getCircleInfo() != null) {
            mCurrentCircleInfo = event.getCircleInfo();
            String circleName = mCurrentCircleInfo.getCircleName();
            mCircleNameText.setText(circleName);
        }
    }

    @Override
    protected String getPageName() {
        // Name reported for this page, taken from a string resource.
        return NSUtils.getString(R.string.ns_sdk_event_add_article);
    }

}
