/*
 * Shows a document preview page by page in a WebView. initData validates the bundle and posts
 * DOCUMENTPREVIEW, and handleMessage then sends the request and handles the reply, storing the
 * page ids in previewurl and opening page 0. Each page is downloaded as a zip into its own folder
 * under PREVIEW_PATH, unzipped, and its 1.html is loaded. When the download is not already
 * finished, the DownloadObserver registered in initData does the unzip and display. The prev and
 * next buttons and the picker dialog all go through downloadPreviewPage, which keeps
 * currentPageIndex in step with the page shown.
 */
package com.obvivex.tordara.document.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.liangmutian.mypicker.DataPickerDialog;
import com.obvivex.tordara.base.db.dao.NSDBDownloadManagerTools;
import com.obvivex.tordara.base.download.DownloadObserver;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.R2;
import com.obvivex.tordara.document.bean.NSPreviewBundle;
import com.obvivex.tordara.document.net.NSGetDocPreviewUrlReqEvent;
import com.obvivex.tordara.document.net.NSGetDocPreviewUrlRsp;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NSDoPreviewFragment  extends NSBaseBackFragment {

    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;

    @BindView(R2.id.ns_sdk_preview_pre)
    TextView nsSdkPreviewPre;
    @BindView(R2.id.ns_sdk_preview_next)
    TextView nsSdkPreviewNext;
    @BindView(R2.id.ns_sdk_preview_webview)
    WebView nsSdkPreviewWebview;
    @BindView(R2.id.ns_sdk_priview_spinner)
    TextView nsSdkPriviewSpinner;
    @BindView(R2.id.ns_sdk_preview_bottom)
    RelativeLayout nsSdkPreviewBottom;
    private Dialog chooseDialog;

    Unbinder unbinder;

    NSPreviewBundle nsPreviewBundle;
    DownloadObserver downloadObserver;

    /**
     * Page ids from the server reply, replaced as a whole. They serve both as the index list for
     * paging and as the filter for which download callbacks matter.
     */
    public ArrayList<String> previewurl = new ArrayList<String>();

    /**
     * Zero-based page index; the counter text shows it plus one.
     */
    int currentPageIndex = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Re-sends a true visible hint on resume, but only when the fragment already reports
        // itself visible.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_docment_fragment_preview, container, false);
        // Binding must come before initView, initClickEvent and initData, since all three touch
        // the bound views. initData runs last because it may close the fragment.
        unbinder = ButterKnife.bind(this, view);

        nsTitleBar.initTitleBar(this);

        initView(view);
        initClickEvent();
        initData();

        return attachToSwipeBack(view);
    }

    private void initView(View contentView) {
        WebSettings webSettings = nsSdkPreviewWebview.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        // File access is allowed so the unzipped local 1.html can load. The two later settings
        // stop pages loaded from file URLs from reading other file URLs or other origins.
        // JavaScript is needed for the watermark call made in onPageFinished.
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDisplayZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        // This overrides the earlier setDisplayZoomControls(true), so pinch zoom stays but no
        // on-screen zoom buttons appear.
        webSettings.setDisplayZoomControls(false); // 不显示webview缩放按钮

        nsSdkPreviewWebview.setWebViewClient(new WebViewClient() {

            @TargetApi(24)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                if(Build.VERSION.SDK_INT>=21){
                    String url = request.getUrl().toString();
                    if(url.startsWith("file:///")){
                        view.loadUrl(url);
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load, so pages with certificate problems never
                // display.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each page finishes, the page's apn_watermark function is called if the
                // login policy enables watermarks. JSONObject.quote turns the label into a valid
                // JavaScript string literal, with its quotes and escapes in place.
                if (NSGlobalSet.getLoginInfo() != null && NSGlobalSet.getLoginInfo().getPolicies() != null && NSGlobalSet.getLoginInfo().getPolicies().isDocWatermarkEnabled()) {
                    view.evaluateJavascript("apn_watermark({ watermark_txt:" +
                            JSONObject.quote(NSUtils.getWaterMarkLabel(mActivity)) + " })", null);
                }
            }
        });
    }

    public void initClickEvent() {
        // The title bar's left image finishes the whole host activity rather than popping the
        // fragment.
        nsTitleBar.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)getContext()).finish();
            }
        });

        nsSdkPreviewPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at the first page; otherwise the index moves back one and the page is
                // loaded.
                if (currentPageIndex <= 0) {
                    return;
                }
                currentPageIndex -= 1;
                setShowText();
                downloadPreviewPage(currentPageIndex);
            }
        });

        nsSdkPreviewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at the last page. With an empty list the bound is -1, so index 0 also
                // returns here.
                if (currentPageIndex >= previewurl.size() - 1) {
                    return;
                }
                currentPageIndex += 1;
                setShowText();
                downloadPreviewPage(currentPageIndex);
            }
        });

    }

    void setShowText() {
        // The int sum is evaluated before the string concatenation, so index 2 of 5 pages shows "3
        // / 5".
        String content = currentPageIndex+1 + " / " + previewurl.size();
        nsSdkPriviewSpinner.setText(content);
    }

    protected void initData() {

        nsPreviewBundle = (NSPreviewBundle) mNSBaseBundleInfo;
        // A missing bundle, id or name closes the fragment before any request is sent or observer
        // is registered.
        if (nsPreviewBundle == null || NSStringUtils.isEmpty(nsPreviewBundle.fileId) || NSStringUtils.isEmpty(nsPreviewBundle.fileName)) {
            closeFragment();
            return;
        }
        nsTitleBar.title.setText(nsPreviewBundle.fileName);
        sendHandlerMessage(DOCUMENTPREVIEW);

        downloadObserver = new DownloadObserver() {
            @Override
            public void update(@NonNull NSDownloadTask task) {
                // Only tasks whose id is in the page list and that resolve inside the preview
                // folder are handled. The progress bar is hidden and the zip is unpacked into
                // PREVIEW_PATH/fileId/ before the page is shown.
                if (previewurl.contains(task.nsDownloadItemInfo.fileId) && isPreviewFolder(task.nsDownloadItemInfo.fileId)) {
                    if (task.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
                        hideProgressBar();
                        NSFileUtils.unZipFile(task.nsDownloadItemInfo.saveFileFullPath, NSUserFileAccessor.PREVIEW_PATH + task.nsDownloadItemInfo.fileId + "/");
                        showPreviewPage(task.nsDownloadItemInfo.fileId);
                    }
                }

            }
        };
        // The observer is registered with the shared download manager and removed again in
        // onDestroy, so the manager stops calling into this fragment once it is gone.
        NSDownloadManager.getInstance().addObserver(downloadObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NSDownloadManager.getInstance().removeObserver(downloadObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields back to null.
        unbinder.unbind();
    }

    @Override
    public void handleMessage(Message message) {
        // This works in two phases: DOCUMENTPREVIEW sends the request, and command_DOCUMENTPREVIEW
        // carries the reply. Any other message goes to the base class.
        switch (message.what) {
            case DOCUMENTPREVIEW:
                NSGetDocPreviewUrlRsp nsGetDocPreviewUrlRsp = new NSGetDocPreviewUrlRsp();
                sendHttpMsg(new NSGetDocPreviewUrlReqEvent(nsPreviewBundle), nsGetDocPreviewUrlRsp);
                break;

            case NSResponseMsg.command_DOCUMENTPREVIEW:
                if (message.obj instanceof NSGetDocPreviewUrlRsp) {
                    NSGetDocPreviewUrlRsp rspInfo = (NSGetDocPreviewUrlRsp) message.obj;
                    if (rspInfo.isOK()) {
                        // A reply that reports success but has no info or no page list is ignored
                        // without a message.
                        if (rspInfo.nsGetDocPreviewUrlRspInfo == null) {
                            return;
                        }
                        if (rspInfo.nsGetDocPreviewUrlRspInfo.previewurl == null) {
                            return;
                        }
                        previewurl = rspInfo.nsGetDocPreviewUrlRspInfo.previewurl;
                        // One picker label is built per page, numbered from 1.
                        final List<String> data= new ArrayList<String>();
                        for (int num = 1; num <= previewurl.size(); num++) {
                            String showNum = "第" + num + "页";
                            data.add(showNum);
                        }
                        // An empty list shows a toast and finishes the activity; execution still
                        // continues, but downloadPreviewPage(0) then does nothing because 0 is not
                        // less than 0. A single page hides the bottom navigation, and more than
                        // one page resets the counter to "1 / N".
                        if (previewurl.size()==0) {
                            NSToast.show(R.string.ns_document_preview_fail);
                            getActivity().finish();
                        }else if(previewurl.size()==1) {
                            nsSdkPreviewBottom.setVisibility(View.GONE);
                        } else {
                            currentPageIndex = 0;
                            setShowText();
                        }
                        nsSdkPriviewSpinner.setOnClickListener( new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showChooseDialog(data);
                            }
                        });

                        downloadPreviewPage(0);
                    } else {
                        // A failed reply shows the server's message, or the generic failure text
                        // if that message is empty.
                        String msg = rspInfo.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(msg) ? getContext().getString(R.string.ns_document_preview_fail) : msg);
                        // fail
                    }
                }
                break;
            default:
                super.handleMessage(message);
                break;
        }
    }



    private void showChooseDialog(List<String>  data) {
        // The picker opens with the current page preselected.
        chooseDialog = new DataPickerDialog.Builder(getContext())
                .setData(data)
                .setSelection(currentPageIndex)
                .setTitle(getString(R.string.ns_sdk_str_cancel))
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String selectItem, int position) {
                        // downloadPreviewPage sets currentPageIndex first, so setShowText then
                        // shows the newly chosen page.
                        downloadPreviewPage(position);
                        setShowText();
                    }
                    @Override
                    public void onCancel() {
                    }
                })
                .create();
        chooseDialog.show();
    }


    /**
     * Both paths are canonicalized, and the base path gets a trailing separator so that a sibling
     * folder sharing its prefix does not match. The resolved folder must lie strictly below the
     * base, so an id like "../x", or one that resolves to the base itself, returns false. An
     * IOException also returns false.
     */
    private static boolean isPreviewFolder(String fileId) {
        if (fileId == null) {
            return false;
        }
        try {
            String basePath = new File(NSUserFileAccessor.PREVIEW_PATH).getCanonicalFile().getPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            String dirPath = new File(NSUserFileAccessor.PREVIEW_PATH + fileId + "/").getCanonicalFile().getPath();
            return dirPath.startsWith(basePath) && dirPath.length() > basePath.length();
        } catch (IOException e) {
            return false;
        }
    }

    private void showPreviewPage(String fileId) {
        if (!isPreviewFolder(fileId)) {
            return;
        }
        String fileName = "1.html";
        String filePath = NSUserFileAccessor.PREVIEW_PATH + fileId + "/" + fileName;
        File file = new File(filePath);
        if (file.exists()) {
            String url = "file://" + file.getAbsolutePath();
            nsSdkPreviewWebview.loadUrl(url);
        } else {
            String path = NSUserFileAccessor.PREVIEW_PATH + fileId + "/";
            File file1 = new File(path);
            NSFileUtils.deleteFolder(file1);

            NSDownloadTask task = NSDownloadManager.getInstance().getTaskByFileId(fileId, NSUserFileAccessor.PREVIEW_PATH);
            if (task != null) {
                NSDownloadManager.getInstance().removeDownloadTask(task);
                NSDownloadManager.getInstance().removeCompleteTask(task);
                if (task.nsDownloadItemInfo != null) {
                    NSDBDownloadManagerTools.getInstance().delete(task.nsDownloadItemInfo);
                }
            }
        }
    }

    /**
     * The index is stored even when it is out of range; in that case nothing is loaded.
     */
    private void downloadPreviewPage(int index) {
        currentPageIndex = index;
        if (index < previewurl.size()) {
            String fileId = previewurl.get(index);
            if (!isPreviewFolder(fileId)) {
                return;
            }
            String fileName = "1.html";
            String filePath = NSUserFileAccessor.PREVIEW_PATH + fileId + "/" + fileName;
            File file = new File(filePath);
            // A cached 1.html is shown directly, without downloading.
            if (file.exists()) {
                showPreviewPage(fileId);
            } else {
                String path = NSUserFileAccessor.PREVIEW_PATH + fileId + "/";
                File file1 = new File(path);
                NSFileUtils.deleteFolder(file1);

                // The old folder is cleared first, then fileId.zip is requested into PREVIEW_PATH.
                // If the manager returns a task that is already COMPLETE, the unzip and display
                // happen here; otherwise the observer handles completion. The progress bar is
                // shown only for the first page.
                NSDownloadTask nsDownloadTask = NSDownloadManager.getInstance().downloadFile(fileId, fileId + ".zip", NSUserFileAccessor.PREVIEW_PATH);
                if (nsDownloadTask.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
                    NSFileUtils.unZipFile(nsDownloadTask.nsDownloadItemInfo.saveFileFullPath, NSUserFileAccessor.PREVIEW_PATH + fileId + "/");
                    showPreviewPage(fileId);
                } else {
                    if (index == 0) {
                        showProgressBar();
                    }
                }
            }
        }
    }

}
