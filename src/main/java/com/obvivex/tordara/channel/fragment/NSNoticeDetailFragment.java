/*
 * Shows one notice in detail: initView fills the title, source, time and body from the notice in
 * the base-class bundle, and builds one row per attachment parsed from a JSON string. Creating the
 * view also queues a read-check, and when the server accepts it the notice is marked read in the
 * local database and an event is posted. Tapping a row opens a finished download, asks before
 * downloading, or opens a preview. A shared download manager notifies a single observer, which
 * closes the spinner, opens the file once and switches the row's icon to done.
 */
package com.obvivex.tordara.channel.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.download.DownloadObserver;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.download.NSDownloadTask.NSDownloadState;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobal;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.net.checknotice.bean.NSCheckNoticeReqInfo;
import com.obvivex.tordara.base.net.checknotice.req.NSCheckNoticeReq;
import com.obvivex.tordara.base.net.checknotice.rsp.NSCheckNoticeRsp;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSAttachmentInfo;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSDBNoticeInfoTools;
import com.obvivex.tordara.base.net.getnoticelist.bean.NSNoticeInfo;
import com.obvivex.tordara.base.util.NSDateUtil;
import com.obvivex.tordara.base.util.NSNativeUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.channel.R;
import com.obvivex.tordara.channel.R2;
import com.obvivex.tordara.channel.event.NSCheckNoticeEvent;
import com.obvivex.tordara.document.NSDocumentUtils;
import com.obvivex.tordara.document.bean.NSPreviewBundle;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered under this route path so the router can create the page; newInstance attaches an
 * empty Bundle, so the notice itself arrives through mNSBaseBundleInfo, which initView reads.
 */
@Route(path = "/channel/tordara/notice/detail/fragment")
public class NSNoticeDetailFragment extends NSBaseBackFragment {

    Unbinder unbinder;

    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;

    @BindView(R2.id.ns_channel_notice_detail_title)
    TextView nsChannelNoticeDetailTitle;
    @BindView(R2.id.ns_channel_notice_detail_src)
    TextView nsChannelNoticeDetailSrc;
    @BindView(R2.id.ns_channel_notice_detail_time)
    TextView nsChannelNoticeDetailTime;
    @BindView(R2.id.ns_channel_notice_detail_content)
    TextView nsChannelNoticeDetailContent;
    @BindView(R2.id.ns_channel_notice_detail_attachment_ll)
    LinearLayout nsChannelNoticeDetailAttachmentLl;

    @BindView(R2.id.ns_channel_notice_detail_root_rl)
    RelativeLayout nsChannelNoticeDetailRootLl;

    /**
     * The container passed to onCreateView, used only as the parent when inflating attachment rows
     * so their layout params resolve; the rows themselves are added to the attachment list, not to
     * this container.
     */
    ViewGroup viewGroup;

    private ProgressDialog progressDialog;
    /**
     * The one download this page is watching; the observer ignores every update while it is null,
     * and the progress dialog's cancel listener sets it back to null.
     */
    private NSDownloadTask downloadTask = null;
    private DownloadObserver downloadObserver; //添加到管理类
    NSNoticeInfo noticeInfo;
    /**
     * Guards the observer so a completed download opens its file only once; it is reset to false
     * each time a new download is started.
     */
    private boolean isDownLoaded = false;

    public static NSNoticeDetailFragment newInstance() {
        Bundle args = new Bundle();
        NSNoticeDetailFragment fragment = new NSNoticeDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_notice_detail_fragment, container, false);
        this.viewGroup = container;
        initView(view);
        // Requests the read-check (case CHECKNOTICE in handleMessage). That branch dereferences
        // noticeInfo, so a null bundle would fail there, because initView only sets noticeInfo
        // when mNSBaseBundleInfo is present.
        sendHandlerMessage(CHECKNOTICE);
        return attachToSwipeBack(view);
    }

    /**
     * Only delegates; all setup happens eagerly in onCreateView.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(getResources().getString(R.string.ns_channel_notice_detail_title));
        // Everything that depends on the notice, including the observer registration, runs only
        // when a bundle was supplied; the watermark check at the end runs in both cases.
        if (mNSBaseBundleInfo != null) {
            noticeInfo = (NSNoticeInfo) mNSBaseBundleInfo;
            nsChannelNoticeDetailTitle.setText(noticeInfo.getTitle());
            nsChannelNoticeDetailSrc.setText(noticeInfo.getSource());
            long time = noticeInfo.getNoticetime();
            String timeStr = NSDateUtil.getTimebyLong(time);
            nsChannelNoticeDetailTime.setText(timeStr);
            nsChannelNoticeDetailContent.setText(noticeInfo.getContent());
            String attachStr = noticeInfo.getAttachmentInfoStr();
            // fastjson turns the stored attachment JSON array into objects; a null or empty result
            // skips every row, and the attachment section is made visible only when at least one
            // row was added.
            List<NSAttachmentInfo> attachmentInfoList = JSON.parseArray(attachStr, NSAttachmentInfo.class);
            if(attachmentInfoList != null && attachmentInfoList.size() > 0){
                LayoutInflater inflater = LayoutInflater.from(mActivity);
                for(final NSAttachmentInfo attachmentInfo : attachmentInfoList){
                    View fileItemView = inflater.inflate(R.layout.ns_notice_detail_file, viewGroup, false);
                    ImageView nsChannelNoticeDetailAttachmentType = (ImageView) fileItemView.findViewById(R.id.ns_channel_notice_detail_attachment_type);
                    // The dimension is returned in pixels and the int cast truncates it, e.g.
                    // 6.75f becomes a radius of 6; the margin argument is 0.
                    float radius = mActivity.getResources().getDimension(com.obvivex.tordara.sdk.R.dimen.ns_sdk_image_radius);
                    Glide.with(mActivity)
                            .load(NSUtils.getFileImageByName(attachmentInfo.getAttachmentname()))
                            .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation((int) radius, 0)))
                            .into(nsChannelNoticeDetailAttachmentType);
                    TextView nsChannelNoticeDetailAttachmentName = (TextView) fileItemView.findViewById(R.id.ns_channel_notice_detail_attachment_name);
                    nsChannelNoticeDetailAttachmentName.setText(attachmentInfo.getAttachmentname());
                    TextView nsChannelNoticeDetailAttachmentSize = (TextView) fileItemView.findViewById(R.id.ns_channel_notice_detail_attachment_size);
                    // The size is stored as a string and parsed as a long byte count before
                    // formatting, so the value is expected to be a plain decimal number.
                    nsChannelNoticeDetailAttachmentSize.setText(NSUtils.getIntegerFileSizeDescription(Long.parseLong(attachmentInfo.getAttachmentsize())));
                    RelativeLayout relativeLayout = (RelativeLayout) fileItemView.findViewById(R.id.ns_channel_notice_detail_attachment_ll);
                    // Copied into final locals so the click listeners below can capture them.
                    final String fileId = attachmentInfo.getFileid();
                    final String fileName = attachmentInfo.getAttachmentname();
                    final int isPreView = attachmentInfo.getIspreview();
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Looks the file up in the manager under the user file path; a task
                            // already in COMPLETE state is opened straight from its saved path,
                            // skipping both the confirm dialog and the preview.
                            NSDownloadTask task = NSDownloadManager.getInstance().getTaskByFileId(fileId, NSUserFileAccessor.FILE_PATH);
                            if(task != null && task.downloadState == NSDownloadState.COMPLETE){
                                NSNativeUtil.openFile(mActivity, task.nsDownloadItemInfo.getSaveFileFullPath());
                            }else {
                                // An ispreview of 0 asks for confirmation and then downloads, 1
                                // opens a preview through the document module using the
                                // attachment's uuid, and any other value makes the tap do nothing.
                                if(isPreView == 0 ) {
                                    new AlertDialog.Builder(mActivity)
                                            .setTitle(null)
                                            .setMessage(getResources().getString(R.string.ns_channel_notice_detail_download_confirm))
                                            .setPositiveButton(getResources().getString(R.string.ns_channel_notice_main_confirm), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    // Cleared so the observer opens the file when this
                                                    // new download completes.
                                                    isDownLoaded = false;
                                                    showProgressDialog(fileId, fileName);
                                                }
                                            })
                                            .setNegativeButton(getResources().getString(R.string.ns_channel_notice_main_cancle), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {

                                                }
                                            }).create().show();
                                } else if(isPreView == 1) {
                                    NSPreviewBundle bundle = new NSPreviewBundle(NSPreviewBundle.PreviewType.NOTICE,
                                            attachmentInfo.getAttachmentuuid(),
                                            attachmentInfo.getAttachmentname());
                                    NSDocumentUtils.previewDocument(bundle, NSNoticeDetailFragment.this);
                                }
                            }
                        }
                    });
                    final ImageView nsChannelNoticeDetailAttachmentDownload =
                            (ImageView) fileItemView.findViewById(R.id.ns_channel_notice_detail_attachment_download);

                    // The icon reflects the state at build time only; later completions are shown
                    // by the observer, which finds this row through the tag set below.
                    if(isDownloadComplete(fileId)){
                        nsChannelNoticeDetailAttachmentDownload.setImageResource(R.drawable.ns_ic_option_download_file_complete);
                    } else {
                        nsChannelNoticeDetailAttachmentDownload.setImageResource(R.drawable.ns_ic_option_download_file);
                    }
                    nsChannelNoticeDetailAttachmentDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Taps on an already completed file are ignored here; tapping the row
                            // itself opens it.
                            if(!isDownloadComplete(fileId)){
                                isDownLoaded = false;
                                showProgressDialog(fileId, fileName);
                            }
                        }
                    });
                    // The tag carries the file id so the observer can find this row and switch its
                    // icon.
                    fileItemView.setTag(fileId);
                    nsChannelNoticeDetailAttachmentLl.addView(fileItemView);
                }
                nsChannelNoticeDetailAttachmentLl.setVisibility(View.VISIBLE);
            }

            // One observer serves all rows. It matches each update to the current downloadTask by
            // id, then reads the state from downloadTask itself. ERROR cancels the dialog, which
            // fires its cancel listener and so stops the task and clears downloadTask. COMPLETE
            // opens the file once, guarded by isDownLoaded, then switches the matching row's icon;
            // the icon step runs on every COMPLETE update, not only the first.
            downloadObserver = new DownloadObserver() {
                @Override
                public void update(NSDownloadTask o) {
                    if(downloadTask == null) return;
                    if(downloadTask.nsDownloadItemInfo.id.equals(o.nsDownloadItemInfo.id)) {
                        if(downloadTask.downloadState == NSDownloadState.ERROR){
                            progressDialog.cancel();
                        } else if(downloadTask.downloadState == NSDownloadState.COMPLETE){
                            if(!isDownLoaded){
                                isDownLoaded = true;
                                progressDialog.dismiss();
                                NSNativeUtil.openFile(mActivity, downloadTask.nsDownloadItemInfo.getSaveFileFullPath());
                            }
                            // The null check stops the scan once the views have been unbound; the
                            // loop breaks at the first row whose tag equals the finished file id.
                            for(int i=0; (nsChannelNoticeDetailAttachmentLl != null) && (i<nsChannelNoticeDetailAttachmentLl.getChildCount()); i++){
                                View fileItemView = nsChannelNoticeDetailAttachmentLl.getChildAt(i);
                                if(fileItemView.getTag() != null && fileItemView.getTag().equals(downloadTask.nsDownloadItemInfo.fileId)){
                                    ImageView nsChannelNoticeDetailAttachmentDownload = (ImageView)fileItemView.findViewById(R.id.ns_channel_notice_detail_attachment_download);
                                    nsChannelNoticeDetailAttachmentDownload.setImageResource(R.drawable.ns_ic_option_download_file_complete);
                                    break;
                                }
                            }
                        }
                    }
                }
            };
            // Registered on the shared manager and removed again in onDestroyView.
            NSDownloadManager.getInstance().addObserver(downloadObserver);
        }
        // Applies the watermark to the root layout only when the login policies exist and enable
        // it.
        if(NSGlobalSet.getLoginInfo().getPolicies() != null && NSGlobalSet.getLoginInfo().getPolicies().isIMWatermarkEnabled()) {
            NSGlobal.getInstance().setWaterMarkDrawable(nsChannelNoticeDetailRootLl);
        }
    }

    /**
     * True only when the manager already holds a task for this file id in COMPLETE state; a
     * missing task counts as not downloaded.
     */
    private boolean isDownloadComplete(String fileId){
        NSDownloadTask task = NSDownloadManager.getInstance().getTaskByFileId(fileId, NSUserFileAccessor.FILE_PATH);
        if(task != null && task.downloadState == NSDownloadState.COMPLETE){
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views and removes the download observer registered in initView: the
        // manager is a shared singleton and would keep this page alive and updating it.
        NSDownloadManager.getInstance().removeObserver(downloadObserver);
        unbinder.unbind();
    }

    /**
     * Handles two messages: the server's check-notice response, and the locally queued CHECKNOTICE
     * that sends the request.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case NSResponseMsg.Command_CHECKNOTICE:
                if(msg.obj instanceof NSCheckNoticeRsp){
                    NSCheckNoticeRsp rsp = (NSCheckNoticeRsp)msg.obj;
                    // On success the notice is marked read both in memory and in the local
                    // database, and an event carrying its id is posted on the default EventBus.
                    if(rsp.isOK()) {
                        noticeInfo.setIsread(1);
                        NSDBNoticeInfoTools.getInstance().update(noticeInfo);
                        NSCheckNoticeEvent event = new NSCheckNoticeEvent();
                        event.noticeId = noticeInfo.getNoticeid();
                        EventBus.getDefault().post(event);
                    } else {
                        // A failed response shows the server message, or an empty toast when that
                        // message is empty.
                        String message = rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(message) ? "" : message);
                    }
                }

                break;
            case CHECKNOTICE:
                // Sends a one-element id list for this notice; the callback's overrides only call
                // their super methods and add nothing.
                NSCheckNoticeReqInfo noticeReqInfo = new NSCheckNoticeReqInfo();
                List<String> noticeids = new ArrayList<>();
                noticeids.add(noticeInfo.getNoticeid());
                noticeReqInfo.setNoticeids(noticeids);
                sendHttpMsg(new NSCheckNoticeReq(noticeReqInfo), new NSCheckNoticeRsp(){
                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);

                    }

                    @Override
                    public void onError(Response response) {
                        super.onError(response);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
                break;
        }

    }

    /**
     * Asks the manager to download the file and keeps the returned task as the watched one. If
     * that task is already complete, the file opens at once and no dialog is shown; otherwise a
     * spinner stays up until the observer dismisses or cancels it.
     */
    private void showProgressDialog(String fileId, String fileName){
        downloadTask = NSDownloadManager.getInstance().downloadFile(fileId, fileName, NSUserFileAccessor.FILE_PATH);
        if(downloadTask.downloadState == NSDownloadState.COMPLETE){
            NSNativeUtil.openFile(mActivity, downloadTask.nsDownloadItemInfo.getSaveFileFullPath());
        } else {
            progressDialog = new ProgressDialog(mActivity);
            // 设置进度条风格，风格为圆形
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // 设置ProgressDialog 是否可以按退回按键取消
            progressDialog.setCancelable(true);
            // The back key cancels the dialog, but a touch outside it does not.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                }
            });
            // Cancelling, whether by back press or by the observer on ERROR, stops the task and
            // clears downloadTask, so the observer then ignores further updates.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                      downloadTask.stop();
                      downloadTask = null;
                }
            });
            progressDialog.setMessage(getResources().getString(R.string.ns_channel_notice_detail_downloading));
            progressDialog.show();
        }
    }
}
