/*
 * Shows one file message and lets the user download, pause, resume, open, forward or save it to
 * the cloud. onCreateView binds views, then initData reads the message from the bundle and shows
 * an open or download button, or starts downloading at once after a long click when no local file
 * exists. processDownLoad routes body type 16 through NSDownloadManager with an observer and other
 * types through NSOkDownload with a listener keyed by tag. Both paths and the EventBus handler
 * drive the same progress bar, size text and cancel icon, while the downloading flag blocks double
 * starts and chooses pause or resume.
 */
package com.obvivex.tordara.message.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.download.DownloadObserver;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.message.bean.NSSendMessageInfo;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSNativeUtil;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.NSDocumentUtils;
import com.obvivex.tordara.imsdk.base.NSImCoreHelperManger;
import com.obvivex.tordara.imsdk.event.NSRefreshFileProgressMessageEvent;
import com.obvivex.tordara.imsdk.net.download.NSListDownloadListener;
import com.obvivex.tordara.imsdk.net.download.NSOkDownload;
import com.obvivex.tordara.imsdk.net.model.NSIMGlobal;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.imsdk.store.content.NSCloudfileContent;
import com.obvivex.tordara.imsdk.store.content.NSContentParser;
import com.obvivex.tordara.imsdk.store.content.NSDocumentContent;
import com.obvivex.tordara.imsdk.store.db.dao.bean.NSIMCommNormalMessage;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.db.dao.helper.NSSecretIMessageSqlManager;
import com.obvivex.tordara.imsdk.store.manage.NSMessageManger;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.bean.msg.NSFileDownLoad;
import com.obvivex.tordara.message.bridge.NSMessageBridge;
import com.obvivex.tordara.message.engine.NSSdkIMEngine;
import com.obvivex.tordara.net.okgo.model.Progress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @说明: 文件下载页
 */
@Route(path = "/message/tordara/filedown/fragment")
public class NSFileDownloadFragment extends NSBaseBackFragment {
    /**
     * Key of the NSOkDownload task and its listener; empty until download() builds it, then used
     * by unRegister, stopDownLoad and onDestroyView to reach that task.
     */
    String tag = "";
    /**
     * Title bar; initData puts the file name without its extension into its title.
     */
    @BindView(2131428248)
    NSTitleBar nsTitleBar;
    @BindView(R.id.ns_im_message_filedownload_file_icon)
    ImageView nsImMessageFiledownloadFileIcon;
    @BindView(R.id.ns_im_message_filedownload_filename)
    TextView nsImMessageFiledownloadFilename;
    @BindView(R.id.ns_im_message_filedownload_loading)
    ProgressBar nsImMessageFiledownloadLoading;
    /**
     * Pause/resume button; its icon switches between the stop and begin drawables to show which
     * action a click will take.
     */
    @BindView(R.id.ns_im_message_filedownload_cancel)
    ImageView nsImMessageFiledownloadCancel;
    @BindView(R.id.ns_im_message_filedownload_open)
    TextView nsImMessageFiledownloadOpen;
    /**
     * Downloaded/total size text, kept hidden until the first progress update.
     */
    @BindView(2131427924)
    TextView processText;
    @BindView(R.id.ns_im_message_filedownload_resend)
    TextView nsImMessageFiledownloadResend;
    @BindView(R.id.ns_im_message_filedownload_bottom)
    LinearLayout nsImMessageFiledownloadBottom;
    @BindView(R.id.ns_im_message_filedownload_savetocloud_layout)
    RelativeLayout nsImMessageFiledownloadSavetocloudLayout;
    @BindView(R.id.ns_im_message_filedownload_savetocloud)
    TextView nsImMessageFiledownloadSavetocloud;
    Unbinder unbinder;
    NSFileDownLoad fileDownLoad;
    /**
     * True while a download is meant to run; processDownLoad ignores calls while it is set, and
     * the cancel button reads it to choose pause or resume.
     */
    boolean downloading = false;
    /**
     * Set from the bundle in initData, replaced by a fresh copy from the store when an
     * NSOkDownload finishes, and cleared in onDestroyView.
     */
    NSIMCommNormalMessage normalMessage;
    /**
     * Handler message code that handleMessage answers by starting the download.
     */
    public static final int STARTDOWNLOADFILE = 12011;

    /**
     * Created once, on the first cloud-file download, and registered with NSDownloadManager;
     * onDestroyView removes it.
     */
    private DownloadObserver downloadObserver;// 下载进度监听
    /**
     * Task returned by NSDownloadManager; pause and resume act on it, and the observer only reacts
     * while its fileid matches this file.
     */
    private NSDownloadTask downloadTask;// 当前下载的文件

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the visible hint on every resume, so setUserVisibleHint runs again with true
        // whenever the page is visible.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ns_im_message_filedownload_layout, container, false);
        // Views must be bound before initTitleBar and initData touch them.
        unbinder = ButterKnife.bind(this, rootView);
        nsTitleBar.initTitleBar(this);
        initView(rootView);
        initData();
        // Registered after initData, so the message is already known when progress events arrive.
        EventBus.getDefault().register(this);
        return attachToSwipeBack(rootView);
    }

    private void initView(View rootView) {
        if (NSSdkIMEngine.canMcmability()) {
            nsImMessageFiledownloadSavetocloudLayout.setVisibility(View.VISIBLE);
        } else {
            nsImMessageFiledownloadSavetocloudLayout.setVisibility(View.GONE);
        }
    }

    protected void initData() {
        // The bundle info must be an NSFileDownLoad; without it normalMessage stays null and only
        // the progress views are hidden.
        if (mNSBaseBundleInfo != null) {
            fileDownLoad = (NSFileDownLoad) mNSBaseBundleInfo;
            normalMessage = fileDownLoad.getMessage();
        }
        // Progress views start hidden and are shown once a download begins.
        hidenFileProcess();
        if (normalMessage != null) {
            String filename;
            // Body type 16 reads the name from the cloud-file content; every other type reads it
            // from the document content.
            if (normalMessage.getMessagebodytype() == 16) {
                filename = NSContentParser.getCloudfileDocument(normalMessage).filename;
                if (NSIMStringUtils.areNotEmpty(filename)) {
                    nsTitleBar.title.setText(getFileNameTitle(filename));
                    nsImMessageFiledownloadFilename.setText(filename);
                }
                // The icon is chosen from the name even when the name is empty, since this call
                // sits outside the emptiness check.
                nsImMessageFiledownloadFileIcon.setImageResource(NSFileUtils.getFileResourceByName(filename));
            } else {
                filename = NSContentParser.getDocument(normalMessage).filename;
                if (NSIMStringUtils.areNotEmpty(filename)) {
                    nsTitleBar.title.setText(getFileNameTitle(filename));
                    nsImMessageFiledownloadFilename.setText(filename);
                }
                nsImMessageFiledownloadFileIcon.setImageResource(NSFileUtils.getFileResourceByName(filename));
            }
            // After a long click a missing path or missing file starts the download at once
            // through the STARTDOWNLOADFILE code, which handleMessage turns into processDownLoad;
            // otherwise the user must tap the download button.
            if (fileDownLoad.isLongClick()) {
                String localpath = normalMessage.getLocalpath();
                if (NSIMStringUtils.areNotEmpty(localpath)) {
                    File file = new File(localpath);
                    if (file.exists()) {
                        nsImMessageFiledownloadOpen.setText(R.string.ns_im_message_filedownload_open);
                    } else {
                        sendHandlerMessage(STARTDOWNLOADFILE);
                        setDownLoadImageDrawable();
                    }
                } else {
                    sendHandlerMessage(STARTDOWNLOADFILE);
                    setDownLoadImageDrawable();
                }
            } else {
                String localpath = normalMessage.getLocalpath();
                if (NSIMStringUtils.areNotEmpty(localpath)) {
                    File file = new File(localpath);
                    if (file.exists()) {
                        nsImMessageFiledownloadOpen.setText(R.string.ns_im_message_filedownload_open);
                    } else {
                        setDownLoadImageDrawable();
                    }
                } else {
                    setDownLoadImageDrawable();
                }
            }

        }

    }

    private void setDownLoadImageDrawable() {
        // setCompoundDrawables draws nothing without bounds, hence setBounds from the drawable's
        // minimum size; the icon is placed above the text.
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ns_im_message_filedownload_download);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        nsImMessageFiledownloadOpen.setCompoundDrawables(null, drawable, null, null);
        nsImMessageFiledownloadOpen.setText(R.string.ns_im_item_message_download);
    }

    private void setOpenImageDrawable() {
        // Same bounds setup as setDownLoadImageDrawable, turning the button into the open action.
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ns_im_message_filedownload_open);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        nsImMessageFiledownloadOpen.setCompoundDrawables(null, drawable, null, null);
        nsImMessageFiledownloadOpen.setText(R.string.ns_im_message_filedownload_open);
    }

    private void showFilePorcess() {
        // Null checks keep this usable when the bound views have already been cleared by unbind.
        if (nsImMessageFiledownloadLoading != null) {
            nsImMessageFiledownloadLoading.setVisibility(View.VISIBLE);
        }
        if (nsImMessageFiledownloadCancel != null) {
            nsImMessageFiledownloadCancel.setVisibility(View.VISIBLE);
        }
    }

    private void hidenFileProcess() {
        if (processText != null) {
            processText.setVisibility(View.GONE);
        }
        if (nsImMessageFiledownloadLoading != null) {
            nsImMessageFiledownloadLoading.setVisibility(View.GONE);
        }
        if (nsImMessageFiledownloadCancel != null) {
            nsImMessageFiledownloadCancel.setVisibility(View.GONE);
        }
    }

    private String getFileNameTitle(String fileName) {
        String substring = fileName;
        // Strips only the last extension, and only when a dot appears after the first character:
        // "report.final.pdf" gives "report.final", while ".bashrc" (first dot at index 0) and
        // "notes" are returned unchanged.
        if (fileName.indexOf(".") > 0) {
            substring = fileName.substring(0, fileName.lastIndexOf("."));
        }
        return substring;
    }

    @Override
    public void onDestroyView() {
        // Order matters: stopDownLoad reads normalMessage and sets the cancel icon, so it runs
        // before unbind and before normalMessage is cleared; listeners are unregistered before the
        // task under tag is removed.
        stopDownLoad();
        unRegister();
        NSOkDownload.getInstance().removeTask(tag);
        super.onDestroyView();
        NSDownloadManager.getInstance().removeObserver(downloadObserver);
        unbinder.unbind();
        // Pairs with the register in onCreateView, so no further events reach this page after its
        // views are unbound.
        EventBus.getDefault().unregister(this);
        normalMessage = null;
    }

    /**
     * Calls unRegister with this page's tag on every task in NSOkDownload's map, not only the one
     * this page started.
     */
    public void unRegister() {
        //移除所有注册的listener
        for (com.obvivex.tordara.imsdk.net.download.NSDownloadTask task : NSOkDownload.getInstance().getTaskMap().values()) {
            task.unRegister(tag);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case STARTDOWNLOADFILE:
                processDownLoad();
                break;
            default:
                // Other codes fall through to the base class handler.
                super.handleMessage(msg);
        }
    }

    /**
     * 设置下载文件的进度，或者是文件的大小
     */
    private void setDownLoadProcessText(long currentSize, long fileSize) {
        // Each size falls back to "0B" when not positive or when formatting throws; e.g.
        // currentSize 0 and fileSize 0 give "0B/0B", which is inserted into the loading string
        // resource.
        String currentSizeStr = "0B";
        if (currentSize > 0) {
            try {
                currentSizeStr = NSIMUtil.FormetFileSize(currentSize);
            } catch (NumberFormatException e) {
            }
        }
        String totalStr = currentSizeStr + "/";
        if (fileSize > 0) {
            try {
                totalStr += NSIMUtil.FormetFileSize(fileSize);
            } catch (NumberFormatException e) {
                totalStr += "0B";
            }
        } else {
            totalStr += "0B";
        }
        // Any progress update also reveals the size text.
        processText.setVisibility(View.VISIBLE);
        processText.setText(NSIMUtil.getString(R.string.ns_im_message_filedownload_loading_str, totalStr));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventMainThread(NSRefreshFileProgressMessageEvent event) {
        if (event != null) {
            // Events for other messages are ignored.
            if (event.getMsg() != null && event.getMsg().getMsgid() != normalMessage.getMsgid()) {
                return;
            }
            // Result 5202 is treated as progress (size text from the event, bar from the message's
            // stored progress); result 0 as completion, copying the event message's local path so
            // openFile finds it; any other result resets the icon to begin.
            if (event.getResult() == 5202) {
                setDownLoadProcessText(event.getDownloadedBytes(), event.getFilesize());
                nsImMessageFiledownloadLoading.setProgress((int) normalMessage.getProgress());
            } else if (event.getResult() == 0) {
                hidenFileProcess();
                setOpenImageDrawable();
                normalMessage.setLocalpath(event.getMsg().getLocalpath());
            } else {
                nsImMessageFiledownloadCancel.setImageResource(R.drawable.ns_im_message_filedownload_begin);
            }
        }
    }

    @OnClick(R.id.ns_im_message_filedownload_open)
    public void onViewOpenClicked() {
        openFile();
    }

    private void openFile() {
        // Opens the file when the stored local path exists on disk, otherwise falls back to
        // processDownLoad, so the same button either downloads or opens.
        String localpath = normalMessage.getLocalpath();
        boolean isopen = false;
        if (NSIMStringUtils.areNotEmpty(localpath)) {
            File file = new File(localpath);
            if (file.exists()) {
                isopen = true;
                NSNativeUtil.openFile(mActivity, file.getAbsolutePath());
            }
        }
        if (!isopen) {
            processDownLoad();
        }
    }

    private void processDownLoad() {
        //幂等保护
        if (downloading) {
            return;
        }
        showFilePorcess();
        downloading = true;
        // Both branches show the stop icon; body type 16 goes to NSDownloadManager, other types to
        // NSOkDownload.
        if (normalMessage.getMessagebodytype() == 16) {
            nsImMessageFiledownloadCancel.setImageResource(R.drawable.ns_im_message_filedownload_stop);
            downLoadFile();
        } else {
            nsImMessageFiledownloadCancel.setImageResource(R.drawable.ns_im_message_filedownload_stop);
            download(normalMessage);
        }
    }

    private void download(NSIMCommNormalMessage message) {
        NSDocumentContent document = NSContentParser.getDocument(message);

        Random rand = new Random();
        // Each request gets a random priority from 0 to 99.
        int priority = rand.nextInt(100);
        // The tag joins the document's fileid and the message id, e.g. fileid "abc" and msgid 42
        // give "abc_42"; the same tag later finds, pauses and removes the task.
        tag = document.fileid + "_" + message.getMsgid();

        NSOkDownload.request(tag, message)
                .priority(priority)
                .extra1("")
                .save()
                .register(new NSListDownloadListener(tag) {
                    @Override
                    public void onError(Progress progress) {
                        super.onError(progress);
                    }

                    @Override
                    public void onFinish(File t, Progress progress) {
                        super.onFinish(t, progress);
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        super.onProgress(progress);
                        // On FINISH the message is reloaded from the secret store when primsg is
                        // 1, otherwise from the normal store, so openFile reads the stored local
                        // path and opens the file if it exists.
                        if (progress.status == Progress.FINISH) {
                            if (message.getPrimsg() == 1) {
                                normalMessage = NSSecretIMessageSqlManager.getInstance().getMessageInfoById(message.getMsgid());
                            } else {
                                normalMessage = NSIMessageSqlManager.getInstance().getMessageInfoById(message.getMsgid());
                            }

                            hidenFileProcess();
                            setOpenImageDrawable();
                            openFile();
                        } else if (progress.status == Progress.ERROR) {
                        } else if (progress.status == Progress.PAUSE) {
                        } else if (progress.status == Progress.LOADING || progress.status == Progress.WAITING
                                || progress.status == Progress.NONE) {
                            //下载进度发生变化
                            showFilePorcess();

                            setDownLoadProcessText(progress.currentSize, progress.totalSize);

                            // Percent is guarded against an unknown total: 512 of 2048 bytes gives
                            // 512*100/2048 = 25, while totalSize 0 gives 0.
                            int downProgress = progress.totalSize <= 0 ? 0 : (int) (progress.currentSize * 100 / progress.totalSize);
                            if (nsImMessageFiledownloadLoading != null) {
                                nsImMessageFiledownloadLoading.setProgress(downProgress);
                            }
                        }
                    }

                    @Override
                    public void onRemove(Progress progress) {
                        super.onRemove(progress);
                    }

                    @Override
                    public void onStart(Progress progress) {
                        super.onStart(progress);
                    }
                })
                .start();
    }

    @OnClick(R.id.ns_im_message_filedownload_resend)
    public void onViewSendClicked() {
        // The forward flow takes a list, so the single message is wrapped in one.
        List<NSIMCommNormalMessage> dataList = new ArrayList<NSIMCommNormalMessage>();
        dataList.add(normalMessage);
        navigateToContactSelectPage(dataList);
    }

    @OnClick(R.id.ns_im_message_filedownload_savetocloud)
    public void onViewSaveClicked() {
        String fileid = "";
        String content = "";
        //netdrive
        if (NSContentParser.getMimeType(normalMessage) == NSContentParser.MIME_CLOUDFILE) {
            NSCloudfileContent document = NSContentParser.getCloudfileDocument(normalMessage);
            fileid = document.fileid;
        } else if (NSContentParser.getMimeType(normalMessage) == NSContentParser.MIME_FILE) {
            content = NSContentParser.getDocument(normalMessage).toString();
        }
        NSDocumentUtils.saveDocument(fileid, content, this);
    }

    public void navigateToContactSelectPage(List<NSIMCommNormalMessage> targetlist) {
        NSMessageBridge.getInstance().forwardMessageToContact(targetlist, mActivity);
    }

    private void downLoadFile() {
        // Final so the observer created below can capture this file's fileid.
        final NSCloudfileContent fileContent = NSContentParser.getCloudfileDocument(normalMessage);
        String filesavePath = NSIMUtil.getImFileSavePath(normalMessage.getSessionId());
        // The returned task is kept so pause, resume and the observer's fileid check all work on
        // it; files are saved under the session's IM file folder.
        downloadTask = NSDownloadManager.getInstance().downloadFile(fileContent.fileid, fileContent.filename, filesavePath, 4);
        if (downloadObserver == null) {
            downloadObserver = new DownloadObserver() {
                @Override
                public void update(NSDownloadTask task) {
                    // Compares the fileid strings by value.
                    if (downloadTask != null && TextUtils.equals(downloadTask.nsDownloadItemInfo.fileId, fileContent.fileid)) {
                        processDownloadProcess(downloadTask);
                    }
                }
            };
            NSDownloadManager.getInstance().addObserver(downloadObserver);
        }
        // Applies the returned task's current state immediately rather than waiting for the first
        // observer update.
        processDownloadProcess(downloadTask);
    }

    private void processDownloadProcess(NSDownloadTask task) {

        // COMPLETE marks the message downloaded (status 2) with its saved path, persists it,
        // builds a notice with the sender's id and name, then opens the file.
        if (task.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
            hidenFileProcess();
            setOpenImageDrawable();

            normalMessage.setMediadownloadstatus(2);
            normalMessage.setLocalpath(task.nsDownloadItemInfo.saveFileFullPath);
            NSMessageManger.getInstance().updateMsgAfterRecResult(normalMessage, true);

            NSCloudfileContent cloudfileDocument = NSContentParser.getCloudfileDocument(normalMessage);
            // The notice is skipped for video and small-video types and for group messages
            // (isgroup not 0); its text holds the file name and formatted size.
            if (NSContentParser.getMimeType(normalMessage) != NSContentParser.MIME_VIDEO &&
                    NSContentParser.getMimeType(normalMessage) != NSContentParser.MIME_SMALLVIDEO && normalMessage.getIsgroup() == 0) {
                String msgContent = NSIMGlobal.getInstance().getContext().getResources().getString(com.obvivex.tordara.im.R.string
                        .im_sdk_message_anotherreceivedfile, cloudfileDocument.filename,
                        NSIMUtil.FormetFileSize(cloudfileDocument.filesize));
                NSSendMessageInfo sendMessageInfo = NSIMUtil.getNSSendMessageInfo(normalMessage.getSender(),
                        normalMessage.getSendername(), normalMessage.getIsgroup(),
                        msgContent, false, "", "",
                        0, "");
                NSImCoreHelperManger.getInstance().sendMessage_Notice(sendMessageInfo);
            }
            openFile();
        } else if (task.downloadState == NSDownloadTask.NSDownloadState.ERROR) {
            // ERROR persists status -1 and clears downloading, so the next tap on the cancel
            // button restarts instead of pausing.
            NSToast.show(R.string.ns_im_message_file_download_fail);

            normalMessage.setMediadownloadstatus(-1);
            NSMessageManger.getInstance().updateMsgAfterRecResult(normalMessage, false);

            nsImMessageFiledownloadCancel.setImageResource(R.drawable.ns_im_message_filedownload_begin);
            downloading = false;
        } else if (task.downloadState == NSDownloadTask.NSDownloadState.STOP) {

            // STOP persists status -2 without changing the downloading flag.
            normalMessage.setMediadownloadstatus(-2);
            NSMessageManger.getInstance().updateMsgAfterRecResult(normalMessage, false);
        } else if (task.downloadState == NSDownloadTask.NSDownloadState.DOWNLOADING) {
            // Progress is stored only when the total is known, e.g. 300 of 1200 bytes gives 25;
            // the row is written to the secret store when primsg is 1, else to the normal store.
            if (task.nsDownloadItemInfo.getTotalSize() > 0) {
                normalMessage.setProgress(((task.nsDownloadItemInfo.getDownloadedSize() * 100) / task.nsDownloadItemInfo.getTotalSize()));
            }
            normalMessage.setMediadownloadstatus(1);
            normalMessage.setLoadedsize(task.nsDownloadItemInfo.getDownloadedSize());

            if (normalMessage.getPrimsg() == 1) {
                NSSecretIMessageSqlManager.getInstance().updateMessage(normalMessage, false);
            } else {
                NSIMessageSqlManager.getInstance().updateMessage(normalMessage, false);
            }

            setDownLoadProcessText(task.nsDownloadItemInfo.getDownloadedSize(), task.nsDownloadItemInfo.getTotalSize());
            nsImMessageFiledownloadLoading.setProgress(task.getProgress());
            // The bar is hidden at 100 or more only when the update belongs to the task this page
            // started.
            if (downloadTask.nsDownloadItemInfo.id.equals(task.nsDownloadItemInfo.id) && task.getProgress() >= 100) {
                hidenFileProcess();
                setOpenImageDrawable();
            }

        }
    }

    @OnClick(R.id.ns_im_message_filedownload_cancel)
    public void onViewClicked() {
        // The flag changes only when the action reports success, so a failed pause leaves the page
        // in the downloading state.
        if (downloading) {
            boolean canStop = stopDownLoad();
            if (canStop) {
                downloading = false;
            }
        } else {
            boolean canRestart = restartDownload();
            if (canRestart) {
                downloading = true;
            }
        }
    }

    private boolean stopDownLoad() {
        // Body type 16 succeeds only if the kept task's pause() returns true; other types pause
        // the NSOkDownload task found under tag and fail when none is registered.
        if (normalMessage.getMessagebodytype() == 16) {
            //暂停当前任务
            if (downloadTask != null && downloadTask.pause()) {
                nsImMessageFiledownloadCancel.setImageResource(R.drawable.ns_im_message_filedownload_begin);
                return true;
            }
        } else {
            if (NSContentParser.getDocument(normalMessage) != null) {
                com.obvivex.tordara.imsdk.net.download.NSDownloadTask task = NSOkDownload.getInstance().getTask(tag);
                if (task != null) {
                    task.pause();
                    nsImMessageFiledownloadCancel.setImageResource(R.drawable.ns_im_message_filedownload_begin);
                    return true;
                }
            }
        }
        return false;
    }

    private boolean restartDownload() {
        // Cloud files resume the kept task through start(); other types call download() again,
        // rebuilding the request under the same tag, and report success whenever document content
        // exists.
        if (normalMessage.getMessagebodytype() == 16) {
            if (downloadTask != null && downloadTask.start()) {
                nsImMessageFiledownloadCancel.setImageResource(R.drawable.ns_im_message_filedownload_stop);
                return true;
            }
        } else {
            if (NSContentParser.getDocument(normalMessage) != null) {
                download(normalMessage);
                nsImMessageFiledownloadCancel.setImageResource(R.drawable.ns_im_message_filedownload_stop);
                return true;
            }
        }
        return false;
    }

}
