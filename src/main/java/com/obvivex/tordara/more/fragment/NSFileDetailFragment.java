/*
 * Shows one file named by a bundle holding its id and name, downloads it into the favourites path
 * on request, shows progress, and opens the file when it completes. onCreateView binds the views
 * and reads the bundle, then initData registers an observer with the shared download manager, and
 * onDestroyView removes that observer again. Both the Download button and the observer react to
 * the task's state: progress is shown while downloading, and on completion the file path is saved
 * in preferences, the file is opened, and the page closes on the next onResume. The downloading
 * flag decides whether the pause button pauses or resumes.
 */
package com.obvivex.tordara.more.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.download.DownloadObserver;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSNativeUtil;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.R2;
import com.obvivex.tordara.more.info.NSFileDetailBundleInfo;
import com.obvivex.tordara.more.preference.NSDownloadFilePreferences;

import java.io.File;

@Route(path = "/more/tordara/more/file_detail/fragment")
public class NSFileDetailFragment extends NSBaseBackFragment {

    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.file_type_image)
    ImageView fileTypeImage;
    @BindView(R2.id.file_name_text)
    TextView fileNameText;
    @BindView(R2.id.download_view)
    TextView downloadView;
    @BindView(R2.id.progress_text)
    TextView progressText;
    @BindView(R2.id.loading_view)
    ProgressBar loadingView;
    @BindView(R2.id.download_or_pause_view)
    ImageView downloadOrPauseView;

    /**
     * Taken from the bundle and passed to the manager to download the file; it is also the
     * preference key for the saved path.
     */
    private String fileId;
    private String fileName;
    private DownloadObserver downloadObserver;
    /**
     * Set only by onDownloadViewClicked. Until then the observer ignores updates and the pause
     * button does nothing.
     */
    private NSDownloadTask downloadTask;
    /**
     * Tracks whether the pause/resume button currently means pause; it is changed when pause or
     * start reports success, and cleared when the download fails.
     */
    private boolean downloading;
    /**
     * Set when the task reports completion; onResume checks it and closes the page.
     */
    private boolean downloaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_more_fragment_file_detail, container, false);
        initView(view);
        // The observer is registered here, before any task exists, and acts on updates only once a
        // task has been assigned.
        initData();

        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);

        // Without a matching bundle, fileId and fileName stay null, and the title, icon and name
        // are left as the layout has them.
        if (mNSBaseBundleInfo instanceof NSFileDetailBundleInfo) {
            NSFileDetailBundleInfo nsFileDetailBundleInfo = (NSFileDetailBundleInfo) mNSBaseBundleInfo;
            fileId = nsFileDetailBundleInfo.getFileId();
            fileName = nsFileDetailBundleInfo.getFillName();
            if (null != fileName) {
                fileTypeImage.setImageResource(NSFileUtils.getFileResourceByName(fileName));
                fileNameText.setText(fileName);
            }
            downloadView.setVisibility(View.VISIBLE);
        }

        nsTitleBar.initTitleBar(this);

        if (null != fileName) {
            // The title drops only the last extension: "report.final.pdf" becomes "report.final",
            // a name with no dot is shown whole, and ".bashrc" gives an empty title because dotPos
            // is 0.
            int dotPos = fileName.lastIndexOf(".");
            if (dotPos > -1) {
                nsTitleBar.title.setText(fileName.substring(0, dotPos));
            } else {
                nsTitleBar.title.setText(fileName);
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }

        if (downloaded) {
            closeFragment();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops the shared manager from calling into views that are being released.
        if (null != downloadObserver) {
            NSDownloadManager.getInstance().removeObserver(downloadObserver);
        }
    }

    protected void initData() {
        downloadObserver = new DownloadObserver() {
            @Override
            public void update(NSDownloadTask updatedTask) {
                // Updates that arrive before the user starts a download are ignored.
                if (null == downloadTask) {
                    return;
                }
                // Only updates whose item id matches the current task are handled; the state and
                // sizes are then read from downloadTask rather than from updatedTask.
                if (downloadTask.nsDownloadItemInfo.id.equals(updatedTask.nsDownloadItemInfo.id)) {
                    long currentSize, totalSize;
                    int progress;
                    if (downloadTask.downloadState == NSDownloadTask.NSDownloadState.ERROR) {
                        NSLog.d(NSFileDetailFragment.class.getSimpleName() + "_initData: fail to download file.");
                        NSToast.show(getString(R.string.ns_im_message_file_download_fail));
                        downloadOrPauseView.setImageResource(R.drawable.ns_im_message_filedownload_begin);
                        // Clearing the flag sends the next pause-button tap to restartDownload,
                        // which asks the manager again when the task has failed.
                        downloading = false;
                    } else if (downloadTask.downloadState == NSDownloadTask.NSDownloadState.DOWNLOADING) {
                        progressText.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.VISIBLE);
                        downloadOrPauseView.setVisibility(View.VISIBLE);
                        downloadOrPauseView.setImageResource(R.drawable.ns_im_message_filedownload_stop);
                        downloading = true;

                        // 计算下载进度
                        currentSize = downloadTask.nsDownloadItemInfo.downloadedSize;
                        totalSize = downloadTask.nsDownloadItemInfo.getTotalSize();

                        refreshDownloadProgressText(currentSize, totalSize);

                        // The percentage is computed in long before the cast: 5,000,000 of
                        // 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25. A zero or unknown
                        // total shows 0 and avoids dividing by zero.
                        if (downloadTask.nsDownloadItemInfo.getTotalSize() > 0L) {
                            progress = (int) ((currentSize * 100) / totalSize);
                        } else {
                            progress = 0;
                        }

                        // 显示下载进度
                        loadingView.setProgress(progress);
                    } else if (downloadTask.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
                        progressText.setVisibility(View.GONE);
                        loadingView.setVisibility(View.GONE);
                        downloadOrPauseView.setVisibility(View.GONE);
                        downloadView.setVisibility(View.GONE);

                        downloaded = true;

                        // 把新下载的文件信息保存到preference中去
                        NSDownloadFilePreferences.getInstance(mActivity).savePreference(fileId, downloadTask.nsDownloadItemInfo.getSaveFileFullPath());
                        // The saved path is keyed by fileId. openFile acts only if the path is
                        // non-empty and the file exists.
                        openFile(downloadTask.nsDownloadItemInfo.getSaveFileFullPath());
                    }
                }
            }
        };

        // 监听下载进度
        NSDownloadManager.getInstance().addObserver(downloadObserver);
    }

    private void refreshDownloadProgressText(long currentSize, long totalSize) {
        // Each size falls back to "0B" when it is zero or below or when formatting throws
        // NumberFormatException, so nothing downloaded out of an unknown total reads "0B/0B".
        String currentSizeFormatString = "0B";
        if (currentSize > 0L) {
            try {
                currentSizeFormatString = NSFileUtils.formatFileSize(currentSize);
            } catch (NumberFormatException ignore) {
            }
        }
        String progressString;
        if (totalSize > 0L) {
            try {
                progressString = currentSizeFormatString + "/" + NSFileUtils.formatFileSize(totalSize);
            } catch (NumberFormatException ignore) {
                progressString = currentSizeFormatString + "/" + "0B";
            }
        } else {
            progressString = currentSizeFormatString + "/" + "0B";
        }

        progressText.setVisibility(View.VISIBLE);
        // The combined "current/total" string is placed into a format string resource.
        progressText.setText(getString(R.string.ns_sdk_download_file_progress, progressString));
    }

    @OnClick(R2.id.download_view)
    public void onDownloadViewClicked() {
        // The button hides itself and the progress views appear before the manager is asked. The
        // COMPLETE branch hides them again for a task that has already finished.
        downloadView.setVisibility(View.GONE);

        long currentSize, totalSize;
        int progress;

        progressText.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        downloadOrPauseView.setVisibility(View.VISIBLE);
        downloadOrPauseView.setImageResource(R.drawable.ns_im_message_filedownload_stop);
        downloading = true;

        // 开始下载
        downloadTask = NSDownloadManager.getInstance().downloadFile(fileId, fileName, NSUserFileAccessor.FAVOURITES_PATH);
        if (downloadTask.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
            progressText.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            downloadOrPauseView.setVisibility(View.GONE);
            downloadView.setVisibility(View.GONE);

            downloaded = true;

            // 把新下载的文件信息保存到preference中去
            NSDownloadFilePreferences.getInstance(mActivity).savePreference(fileId, downloadTask.nsDownloadItemInfo.getSaveFileFullPath());
            openFile(downloadTask.nsDownloadItemInfo.getSaveFileFullPath());
        } else if (downloadTask.downloadState == NSDownloadTask.NSDownloadState.DOWNLOADING) {
            progressText.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            downloadOrPauseView.setVisibility(View.VISIBLE);
            downloadOrPauseView.setImageResource(R.drawable.ns_im_message_filedownload_stop);
            downloading = true;

            // 计算下载进度
            currentSize = downloadTask.nsDownloadItemInfo.downloadedSize;
            totalSize = downloadTask.nsDownloadItemInfo.getTotalSize();

            refreshDownloadProgressText(currentSize, totalSize);

            if (downloadTask.nsDownloadItemInfo.getTotalSize() > 0L) {
                progress = (int) ((currentSize * 100) / totalSize);
            } else {
                progress = 0;
            }

            // 显示下载进度
            loadingView.setProgress(progress);
        } else if (downloadTask.downloadState == NSDownloadTask.NSDownloadState.PAUSE) {
            if (downloadTask.start()) {
                downloading = true;
            }
        }
    }

    private void openFile(String filePath) {
        // An empty path or a missing file is skipped without any message.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                NSNativeUtil.openFile(mActivity, file.getAbsolutePath());
            }
        }
    }

    @OnClick(R2.id.download_or_pause_view)
    public void onDownloadOrPauseViewClicked() {
        // The button toggles on the flag, which changes when pause or start succeeds (or the
        // download fails), so a failed call leaves the icon and state unchanged.
        if (downloading) {
            if (stopDownLoad()) {
                downloading = false;
            }
        } else {
            if (restartDownload()) {
                downloading = true;
            }
        }
    }

    private boolean stopDownLoad() {
        // pause() is called only on an existing task, and the icon switches to the start image
        // only when pause() reports success.
        if (null != downloadTask && downloadTask.pause()) {
            // 关闭成功后更改按钮状态
            downloadOrPauseView.setImageResource(R.drawable.ns_im_message_filedownload_begin);
            return true;
        }
        return false;
    }

    private boolean restartDownload() {
        // A failed task has left the manager and can't start again; the Download button's path
        // asks the manager for a new one.
        if (null != downloadTask && downloadTask.downloadState == NSDownloadTask.NSDownloadState.ERROR) {
            // Returning true sets downloading, which matches what onDownloadViewClicked has
            // already set.
            onDownloadViewClicked();
            return true;
        }
        // For a paused task, start() resumes it; the icon becomes the stop image only when start()
        // succeeds.
        if (null != downloadTask && downloadTask.start()) {
            // 重新下载，更改按钮状态
            downloadOrPauseView.setImageResource(R.drawable.ns_im_message_filedownload_stop);
            return true;
        }
        return false;
    }

}
