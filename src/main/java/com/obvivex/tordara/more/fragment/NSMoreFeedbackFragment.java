/*
 * Lets the user write a feedback message, attach up to two images and optionally include a zipped
 * copy of the log directory, then hands the work to a background FeedbackTask and closes at once.
 * The text watcher keeps the character counter and the title bar's save button in step with the
 * trimmed input, and saving calls uploadFiles, which passes the current state to the task. The
 * selection list, the two image views and their view tags are kept in sync by updateImageView, and
 * the click and long-click handlers read those tags to find each image's path. FeedbackTask
 * uploads every file under one feedbackId, collects the ids of completed uploads and sends the
 * feedback request once, either when every upload has reported back or when the timeout fires.
 */
package com.obvivex.tordara.more.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.donkingliang.imageselector.NSCustomImageSelector;
import com.donkingliang.imageselector.entry.Image;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.imageshow.NSImageShowActivity;
import com.obvivex.tordara.base.imageshow.NSImageShowConfigInfo;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.givefeedback.bean.NSGiveFeedbackReqInfo;
import com.obvivex.tordara.base.net.givefeedback.req.NSGiveFeedbackReq;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.upload.NSUploadFileObserver;
import com.obvivex.tordara.base.upload.NSUploadManager;
import com.obvivex.tordara.base.upload.NSUploadTask;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.util.NSZipUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.R2;
import com.obvivex.tordara.net.okgo.model.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@Route(path = "/more/tordara/more/about/feedback/fragment")
public class NSMoreFeedbackFragment extends NSBaseBackFragment {

    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_more_about_feedback_value)
    EditText nsMoreAboutFeedbackValue;
    @BindView(R2.id.ns_more_feedback_num)
    TextView nsMoreFeedbackNum;
    @BindView(R2.id.ns_more_feedback_max)
    TextView nsMoreFeedbackMax;
    @BindView(R2.id.ns_more_feedback_report_desc)
    TextView nsMoreFeedbackDesc;
    /**
     * Shown as the maximum next to the live counter in initView.
     */
    private static int MAX_NUM = 300;
    @BindView(R2.id.ns_more_feedback_img_add)
    View nsMoreFeedbackAddImg;
    @BindView(R2.id.ns_upload_check)
    CheckBox uploadCheckBox;
    @BindView(R2.id.ns_more_feedback_img1)
    ImageView imageView1;
    @BindView(R2.id.ns_more_feedback_img2)
    ImageView imageView2;

    /**
     * Set by ButterKnife.bind in initView and released in onDestroyView, so the bound view fields
     * can only be used between those two calls.
     */
    Unbinder unbinder;
    /**
     * Paths of the chosen images in display order: index 0 goes to imageView1 and index 1 to
     * imageView2, and the picker limits the list to two entries.
     */
    private ArrayList<String> selectedImgs = new ArrayList<>();

    /**
     * Creates the fragment with an empty argument bundle, because the screen reads no arguments.
     */
    public static NSMoreFeedbackFragment newInstance() {

        Bundle args = new Bundle();

        NSMoreFeedbackFragment fragment = new NSMoreFeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_more_about_feedback_fragment, container, false);
        // initView must run before the view is returned, because it binds the fields that every
        // listener and later call depends on.
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        // Binding must come first, because every later line in this method uses a field that stays
        // null until bind fills it.
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);

        // The description string takes the application name as its format argument.
        nsMoreFeedbackDesc.setText(getString(R.string.ns_more_feedback_upload_log_desc, NSUtils.getApplicationName(getContext())));

        nsTitleBar.title.setText(R.string.ns_more_feedback_title);
        nsTitleBar.rightText.setText(R.string.ns_more_feedback_save);
        nsTitleBar.rightText.setVisibility(View.VISIBLE);
        // Save stays disabled until the text watcher sees non-blank input.
        nsTitleBar.rightText.setEnabled(false);
        nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightButtonClick();
            }
        });
        nsMoreAboutFeedbackValue.addTextChangedListener(mTextWatcher);
        nsMoreFeedbackMax.setText(MAX_NUM + "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields and detaches the click listeners, so no handler may
        // touch views after this point.
        unbinder.unbind();
        NSKeyboardUtil.closeKeyboard(mActivity);
    }

    private void onRightButtonClick() {

        String text = nsMoreAboutFeedbackValue.getText().toString().trim();
        // Blank or whitespace-only input does nothing even if the button is clicked.
        if (!TextUtils.isEmpty(text)) {
            reportClickEvent("user_suggestion", NSUtils.getString(R.string.user_suggestion));
            uploadFiles();
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The counter and the button state both use the trimmed text: typing "  hi  " shows 2
            // and enables save, while "   " shows 0 and disables it.
            if (editable != null) {
                String str = editable.toString().trim();
                int length = str.length();
                nsMoreFeedbackNum.setText(length + "");
                nsTitleBar.rightText.setEnabled(!TextUtils.isEmpty(str));
            }
        }
    };


    @OnClick(R2.id.ns_more_feedback_img_add)
    void onAddImageClick() {
        NSKeyboardUtil.closeKeyboard(getActivity());
        // The picker receives the current paths as its preselection and a limit of two, so
        // reopening it shows the existing choice, and its result replaces the list instead of
        // extending it.
        NSCustomImageSelector.with(this)
                .maxSelect(2)
                .preSelected(selectedImgs)
                .mediaType(1)
                .callback(new NSCustomImageSelector.OnSelectResultListener() {
                    @Override
                    public void onSelectResult(List<Image> images) {
                        // An empty result leaves the previous selection and views unchanged; any
                        // other result rebuilds the list from the returned paths in the order they
                        // came back.
                        if (images.size() > 0) {
                            selectedImgs.clear();
                            for (Image image : images) {
                                selectedImgs.add(image.getPath());
                                NSLog.d("select image: " + image.getPath());
                            }
                            updateImageView();
                        }
                    }
                })
                .show();
    }

    @OnClick({R2.id.ns_more_feedback_img1, R2.id.ns_more_feedback_img2})
    void onImageClick(View view) {
        // updateImageView stores the path as a tag keyed by the view's own id; a hidden slot has a
        // null tag, so its click is ignored.
        String path = (String) view.getTag(view.getId());
        if (path != null) {
            NSImageShowActivity.openActivity(mActivity,
                    NSImageShowConfigInfo.builder()
                            .imageUrl(path)
                            .showHint(false)
                            .showSave(false)
                            .build());

        }
    }

    @OnLongClick({R2.id.ns_more_feedback_img1, R2.id.ns_more_feedback_img2})
    boolean onImageLongClick(final View view) {
        NSPopWindow.Builder builder = new NSPopWindow.Builder(mActivity).setStyle(NSPopWindow.PopWindowStyle.PopUp)
                .addItemAction(new NSPopItemAction(getString(R.string.ns_more_feedback_remove), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        // The tag is read when the menu item is chosen. Removing by path and then
                        // calling updateImageView moves a remaining second image into the first
                        // slot.
                        String path = (String) view.getTag(view.getId());
                        if (path != null) {
                            selectedImgs.remove(path);
                            updateImageView();
                        }
                    }
                }))
                .addItemAction(new NSPopItemAction(getString(R.string.ns_sdk_str_cancel), NSPopItemAction.PopItemStyle.Cancel));
        builder.create().show();
        // Returning true consumes the long press, so the normal click does not also fire.
        return true;
    }


    /**
     * Draws each selected path into its slot at 60 dp square, and clears, hides and untags the
     * slots past the end of the list. With one path, imageView1 shows it, imageView2 is gone and
     * the add button stays visible; with two paths, both slots show and the add button is hidden.
     */
    private void updateImageView() {
        List<ImageView> views = Arrays.asList(imageView1, imageView2);
        int px = NSUtils.convertDpToPixel(60, mActivity);
        for (int i = 0; i < views.size(); i++) {
            ImageView imageView = views.get(i);
            if (selectedImgs.size() > i) {
                NSImageUtil.renderImageView(mActivity, imageView, selectedImgs.get(i), px, px);
                imageView.setVisibility(View.VISIBLE);
                imageView.setTag(imageView.getId(), selectedImgs.get(i));
            } else {
                imageView.setImageDrawable(null);
                imageView.setVisibility(View.GONE);
                imageView.setTag(imageView.getId(), null);
            }
        }
        nsMoreFeedbackAddImg.setVisibility(selectedImgs.size() >= 2 ? View.GONE : View.VISIBLE);
    }


    private void uploadFiles() {
        // The constructor copies the image list and takes the untrimmed editor text and the
        // checkbox state as they are now, so later changes in the fragment do not reach the task.
        FeedbackTask feedbackTask = new FeedbackTask(mActivity, selectedImgs, nsMoreAboutFeedbackValue.getText().toString(), uploadCheckBox.isChecked());
        // The work runs on a new plain thread; the fragment shows the success toast and closes
        // without waiting for any upload or for the request result.
        new Thread(feedbackTask).start();
        NSToast.show(getString(R.string.ns_more_feedback_submit_ok));
        closeFragment();
    }

    /**
     * Static, so it holds no reference to the fragment and can keep running after the fragment
     * closes; it keeps only the application context.
     */
    private static class FeedbackTask implements Runnable, NSUploadFileObserver {
        private static final String TAG = "FeedbackTask";
        private Context context;
        private List<String> images = new ArrayList<>();
        private String message;
        /**
         * Server ids of uploads that reached COMPLETE; failed uploads add nothing here.
         */
        private List<String> fileIds = new ArrayList<>();
        /**
         * Number of files handed to the upload manager in run, compared with uploadCnt, which
         * counts matching uploads that ended in either COMPLETE or ERROR.
         */
        private int fileCnt;
        private int uploadCnt;
        /**
         * Created along with the task, so it is bound to the looper of the thread that runs the
         * constructor, here the thread that handled the save click; the timeout runs on that
         * thread.
         */
        private Handler handler = new Handler();
        /**
         * Sent as the upload parameter, so update can pick this task's uploads out of everything
         * the manager reports.
         */
        private String feedbackId;
        private boolean uploadLog;
        /**
         * Set by the first call to feedback, so the request goes out once even though both the
         * timeout and the last upload callback call that method.
         */
        private boolean feedbackSent;

        FeedbackTask(Context context, List<String> images, String message, boolean uploadLog) {
            this.context = context.getApplicationContext();
            if (images != null) {
                this.images.addAll(images);
            }
            this.message = message;
            feedbackId = "feedback_" + System.currentTimeMillis();
            this.uploadLog = uploadLog;
        }

        @Override
        public void run() {
            List<String> uploadFiles = new ArrayList<>();
            if (uploadLog) {
                // When requested, the whole default log directory is zipped into the external
                // cache under a name made from log_ and a yyyyMMddHHmmss timestamp.
                File srcFile = new File(NSLog.getConfig().getDefaultDir());
                File tmpDir = new File(context.getExternalCacheDir(), "logUpload");
                if (!tmpDir.exists()) {
                    tmpDir.mkdirs();
                }
                File distFile = new File(tmpDir, "log_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".zip");
                try {
                    // A leftover file from the same second is deleted first so that the archive is
                    // written fresh.
                    if (distFile.exists()) {
                        distFile.delete();
                    }
                    NSZipUtils.zipFile(srcFile, distFile);
                } catch (Exception e) {
                    NSLog.e(e);
                }
                if (distFile.exists()) {
                    uploadFiles.add(distFile.getAbsolutePath());
                }
            }
            if (images.size() > 0) {
                uploadFiles.addAll(images);
            }
            // Example: with the log checked and two images, fileCnt is 3 and the feedback is sent
            // after the third matching callback. With no log and no images, it is sent at once and
            // the upload manager is not used.
            fileCnt = uploadFiles.size();
            if (fileCnt > 0) {
                // The observer is registered before any upload starts, so a callback from an
                // upload that finishes quickly is not missed.
                NSUploadManager.getInstance().addObserver(this);
                // After 10 seconds the observer is detached even if some uploads have not
                // finished. Any upload that completes later is not seen, and the feedback is sent
                // with the file ids collected so far.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NSUploadManager.getInstance().removeObserver(FeedbackTask.this);
                        Log.d(TAG, "自动解除监听： " + feedbackId);
                        feedback();
                    }
                }, 10000);
                for (String filePath : uploadFiles) {
                    // Each file is uploaded with type 0 and this task's feedbackId as its
                    // parameter, which are the two values update filters on.
                    NSUploadManager.getInstance().uploadFile(filePath, 0, feedbackId);
                }
            } else {
                feedback();
            }
        }

        @Override
        public void update(NSUploadTask task) {
            // Acts only on uploads of type 0 that carry this feedbackId and have ended in COMPLETE
            // or ERROR; progress updates and other callers' uploads are ignored.
            if (task.nsUploadItemInfo.type == 0 && (task.uploadState == NSUploadTask.NSUploadState.COMPLETE
                    || task.uploadState == NSUploadTask.NSUploadState.ERROR) && feedbackId.equals(task.nsUploadItemInfo.param)) {
                if (task.uploadState == NSUploadTask.NSUploadState.COMPLETE) {
                    fileIds.add(task.nsUploadItemInfo.fileid);
                }
                String filePath = task.nsUploadItemInfo.filePath;
                if (!TextUtils.isEmpty(filePath)) {
                    // Only paths ending in .zip, meaning the temporary log archive, are deleted
                    // after upload, whether it succeeded or not; the user's image files are left
                    // in place.
                    if (filePath.endsWith(".zip")) {
                        try {
                            File f = new File(task.nsUploadItemInfo.filePath);
                            if (f.exists()) {
                                f.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Errors count toward the total as well, so a failed file does not hold the
                // request back until the timeout.
                uploadCnt++;
                if (uploadCnt >= fileCnt) {
                    Log.d(TAG, "文件全部上传完成： " + feedbackId);
                    NSUploadManager.getInstance().removeObserver(this);
                    feedback();
                }
            }
        }

        private void feedback() {
            if (feedbackSent) {
                return;
            }
            feedbackSent = true;
            NSGiveFeedbackReqInfo giveFeedbackReqInfo = new NSGiveFeedbackReqInfo();
            giveFeedbackReqInfo.setContent(message);
            // fileIds may be empty, for example when every upload failed or none finished before
            // the timeout, and then only the text is sent.
            giveFeedbackReqInfo.setFileIds(fileIds);
            NSGiveFeedbackReq giveFeedbackReq = new NSGiveFeedbackReq(giveFeedbackReqInfo);
            // The outcome is only logged, because the fragment has already closed and no screen is
            // left to report to.
            NSHttpHandler.getInstance().sendMessage(giveFeedbackReq, new NSBaseResponseMsg() {
                @Override
                public void onSuccess(Response response) {
                    Log.d(TAG, "反馈发送成功： " + feedbackId);
                }

                @Override
                public void onError(Response response) {
                    Log.d(TAG, "反馈发送失败： " + feedbackId);
                }
            } , null, context);

        }
    }
}
