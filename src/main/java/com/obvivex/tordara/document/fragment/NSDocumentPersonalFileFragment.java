/*
 * Shows one folder of the user's personal cloud files as a list, with actions to create folders,
 * upload, download, move, rename, share, cancel sharing, delete and send documents. Each folder
 * opens as its own activity holding a new instance, and the static pFileFragmentList lets a
 * breadcrumb tap find the page of an ancestor folder. Loads go through the handler: a
 * GETDOCUMENTLIST message builds the request, and the Command_GETDOCUMENTLIST reply either
 * refreshes this list or opens a new page. In select-document mode the page instead collects
 * documents into the static selectDocList, shared across pages, and posts them on EventBus when
 * the user confirms. Upload, download and EventBus callbacks all end in refreshCurrentFolder,
 * which reloads the folder shown.
 */
package com.obvivex.tordara.document.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.donkingliang.imageselector.NSCustomImageSelector;
import com.donkingliang.imageselector.entry.Image;
import com.leon.lfilepickerlibrary.NSFilePicker;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.bean.NSSendToIMBundleInfo;
import com.obvivex.tordara.base.download.DownloadObserver;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.fragment.fragmentation.NSSupportHelper;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.message.listener.NSSendCallBackListener;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.navigator.NSContactSelector;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.upload.NSUploadItemInfo;
import com.obvivex.tordara.base.util.NSMediaFileUtil;
import com.obvivex.tordara.base.util.NSNativeUtil;
import com.obvivex.tordara.base.util.NSPhotoUtils;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSHorizontalNavigationView;
import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.NSDocumentPublishManager;
import com.obvivex.tordara.document.NSDocumentUtils;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.adapter.NSDocumentPersonalFileListAdapter;
import com.obvivex.tordara.document.bean.NSCloseAllSelectDocWindowEvent;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.bean.NSFile;
import com.obvivex.tordara.document.bean.NSFolder;
import com.obvivex.tordara.document.bean.NSMoveSuccessEvent;
import com.obvivex.tordara.document.bean.NSPreviewBundle;
import com.obvivex.tordara.document.bean.NSSelectCloudDocEvent;
import com.obvivex.tordara.document.net.NSDocShareReqEvent;
import com.obvivex.tordara.document.net.NSDocShareReqInfo;
import com.obvivex.tordara.document.net.NSDocumentOperatorReqEvent;
import com.obvivex.tordara.document.net.NSDocumentOperatorReqInfo;
import com.obvivex.tordara.document.net.NSDocumentOperatorRsp;
import com.obvivex.tordara.document.net.NSGetDocumentListReqEvent;
import com.obvivex.tordara.document.net.NSGetDocumentListReqInfo;
import com.obvivex.tordara.document.net.NSGetDocumentListRsp;
import com.obvivex.tordara.document.net.NSGetDocumentListRspInfo;
import com.obvivex.tordara.net.okgo.model.Response;
import com.obvivex.tordara.refreshlayout.NSRefreshListenerAdapter;
import com.obvivex.tordara.refreshlayout.NSTwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One instance backs one folder page. The static fields below are shared by every open page, so a
 * value set on one page is seen by the page opened from it and by the pages still below it in the
 * stack.
 */
public class NSDocumentPersonalFileFragment extends NSBaseBackFragment implements View.OnClickListener {
    /**
     * Folder id saved when the file picker is launched. getSelectFileList uploads picked paths
     * only on the page whose folder matches, then clears it, so one pick cannot upload into
     * several open folders.
     */
    static String currentSelectFileFolderid;
    /**
     * Upper bound shown in the send button's counter while picking documents. The send handler
     * puts it back to 9 after each send.
     */
    public static int maxSelectSize = 9;
    /**
     * Size limit handed to the adapter as selectSizeLimit in select-document mode. The send
     * handler resets it to 0 after each send.
     */
    public static long selectFileSizeLimit = 0;
    /**
     * Activity to close after the picked documents are sent. When it is null, the send handler
     * finishes this fragment's own activity instead.
     */
    public static Activity fromActivity;
    /**
     * The page that last opened the contact picker for sharing. shareToContacts goes ahead only
     * when it is called on that same page, then clears the field, so a result cannot be acted on
     * by another page or acted on twice.
     */
    private static NSDocumentPersonalFileFragment currentPage;
    /**
     * Documents picked in select-document mode. The list is static, so picks made in a subfolder's
     * page are still held when the user goes back to a parent page. Entries are matched by
     * documentid.
     */
    public static ArrayList<NSDocument> selectDocList = new ArrayList<>();
    @BindView(R.id.nsTitleBar)
    NSTitleBar nsTitleBar;
    @BindView(R.id.nsSearchButton)
    NSSearchButton nsSearchButton;
    @BindView(R.id.nsDocumentNvHierarchy)
    NSHorizontalNavigationView nsDocumentNvHierarchy;
    @BindView(R.id.nsTwinklingRefreshLayout)
    NSTwinklingRefreshLayout nsTwinklingRefreshLayout;
    @BindView(R.id.listViewShareFile)
    ListView listViewShareFile;
    @BindView(R.id.nsDocumentEmptyview)
    LinearLayout nsDocumentEmptyview;
    @BindView(R.id.layoutItemDownload)
    LinearLayout layoutItemDownload;
    @BindView(R.id.imgItemDownload)
    ImageView imgItemDownload;
    @BindView(R.id.txtItemDownload)
    TextView txtItemDownload;
    @BindView(R.id.layoutItemShare)
    LinearLayout layoutItemShare;

    @BindView(R.id.imgItemShare)
    ImageView imgItemShare;
    @BindView(R.id.txtItemShare)
    TextView txtItemShare;
    /**
     * Gate on the share button. While false, a tap on share does nothing, even if files are
     * selected.
     */
    private boolean shareEnable = true;

    @BindView(R.id.layoutItemDelete)
    LinearLayout layoutItemDelete;

    @BindView(R.id.layoutBottom)
    RelativeLayout layoutBottom;

    @BindView(R.id.layoutOperate)
    LinearLayout layoutOperate;


    /**
     * List adapter, built in initData. It holds the folder and document rows and the selection,
     * and it performs deletes. onDestroy releases it.
     */
    NSDocumentPersonalFileListAdapter nsDocumentPersonalFileListAdapter;

    /**
     * Folder this page shows, taken from the bundle in initData. Reloads, uploads and new-folder
     * requests all use its folderid.
     */
    NSFolder currentFolder;
    Unbinder unbinder;

    /**
     * Stack of the open personal-file pages in the order they were created. initData adds each
     * page and clears the list when the page is the root or has no path, and onDestroy removes the
     * page. Breadcrumb taps search it by folder id.
     */
    private static ArrayList<NSDocumentPersonalFileFragment> pFileFragmentList = new ArrayList<>();

    @BindView(R.id.txtSend)
    TextView txtSend;

    @BindView(R.id.layoutItemMove)
    LinearLayout layoutItemMove;

    /**
     * True when the page was opened to pick documents rather than manage them. It turns off the
     * per-item menus and the create and upload buttons, and it keeps the adapter in select mode.
     */
    public boolean isSelectDoc;

    /**
     * Copied from the bundle. When true, the confirm button is labelled with the OK string instead
     * of the send string, and the flag is passed on to subfolder pages.
     */
    public boolean selectFromJs;


    /**
     * Called by the publish manager when an upload finishes. It reloads only when the upload's
     * param equals this page's folder id, so pages showing other folders stay as they are.
     */
    final NSDocumentPublishManager.NSPublishObserver publishObserver = new NSDocumentPublishManager.NSPublishObserver() {
        @Override
        public void onPublish(NSUploadItemInfo itemInfo) {
            // Uploads with no folder param belong to no folder page, so there is nothing to
            // reload.
            if (TextUtils.isEmpty(itemInfo.param)) {
                return;
            }
            if (itemInfo.param.equals(currentFolder.folderid)) {
                refreshCurrentFolder();
            }
        }
    };

    /**
     * Listens to every download task. It reloads only for a completed download saved under the
     * document path, and only while this page is marked top, so hidden pages lower in the stack do
     * not each send a reload.
     */
    final DownloadObserver downloadObserver = new DownloadObserver() {
        @Override
        public void update(NSDownloadTask task) {
            if (task.downloadState == NSDownloadTask.NSDownloadState.COMPLETE
                    && task.nsDownloadItemInfo.saveUrl.equals(NSUserFileAccessor.DOCUMENT_PATH)
                    && isTopFragment) {
                refreshCurrentFolder();
            }
        }
    };

    // set after the first onResume, so later resumes reload the folder
    boolean hasResume;

    /**
     * The first resume only sets flags, because initData already filled the list from the bundle.
     * Each later resume re-registers with EventBus if needed and reloads the folder, so changes
     * made on pages opened from here appear on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Opening the search page unregisters this page from EventBus, and this check registers it
        // again when the user comes back. The check is needed because registering twice makes
        // EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (isSelectDoc) {
            // The picked list is static and can change while the page is covered, so the counter
            // is redrawn on every resume.
            setSelectSize();
        }

        if (getUserVisibleHint()) {
            this.setUserVisibleHint(true);
        }

        // Skips the first resume, because the bundle data shown by initData is already current.
        if (hasResume) {
            refreshCurrentFolder();
        }
        hasResume = true;
        isTopFragment = true;
    }

    /**
     * Redraws the confirm button from the shared selection. With 3 picked and a maximum of 9, the
     * text is the label followed by (3/9), and the button is clickable at full opacity. With none
     * picked it shows the bare label at half opacity and ignores taps.
     */
    void setSelectSize() {
        String btnText = getText(R.string.ns_document_str_send).toString();
        if (selectFromJs) {
            btnText = getText(R.string.ns_document_str_ok).toString();
        }
        if (selectDocList.size() > 0) {
            txtSend.setClickable(true);
            txtSend.setAlpha(1.0f);
            txtSend.setText(btnText + "(" + selectDocList.size() + "/" + maxSelectSize + ")");

        } else {
            txtSend.setClickable(false);
            txtSend.setAlpha(0.5f);
            txtSend.setText(btnText);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * In select-document mode this returns false, so back uses its default handling. In
     * multi-select mode the first back press leaves selection and is consumed. Otherwise it
     * returns false.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (isSelectDoc) {
            return false;
        }
        if (nsDocumentPersonalFileListAdapter.isSelectMode) {
            setSelectMode(false);
            return true;
        } else
            return false;
    }

    /**
     * True from onResume until the fragment is hidden. downloadObserver reads it before reloading.
     */
    boolean isTopFragment = false;

    /**
     * When the fragment is shown again, EventBus registration is restored in case it was dropped
     * while the page was covered.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        if (hidden) {
            isTopFragment = false;
        } else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            isTopFragment = false;
        }
    }

    /**
     * Inflates the layout, registers for EventBus, binds views, wires the clicks, and fills the
     * list from the bundle through initData. initData needs the bound views, so it must come after
     * ButterKnife.bind.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View sourceView = inflater.inflate(R.layout.ns_document_fragment_personalfile_layout, container, false);
        // This registration has no isRegistered check, unlike onResume. It is paired with the
        // unregister in onDestroyView.
        EventBus.getDefault().register(this);

        unbinder = ButterKnife.bind(this, sourceView);
        nsTitleBar.initTitleBar(this);
        // Pull-to-refresh and load-more are both off, so a reload only happens through
        // refreshCurrentFolder.
        nsTwinklingRefreshLayout.setEnableRefresh(false);
        nsTwinklingRefreshLayout.setEnableLoadmore(false);
        nsTwinklingRefreshLayout.setOnRefreshListener(new NSRefreshListenerAdapter() {
            @Override
            public void onLoadMore(NSTwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });
        initClickEvent();
        initData();

        return attachToSwipeBack(sourceView);
    }

    /**
     * Asks for a folder name in a dialog and sends a create request into the current folder. The
     * reply reaches handleMessage as a document-operator response, which reloads the list.
     */
    private void onRightImage1Click() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        TextView title = new TextView(mActivity);
        title.setText(R.string.ns_document_str_newfolder);
        title.setPadding(0, 40, 0, 0);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The title and the hint both use the new-folder string, so an empty field still shows
        // what the dialog is for.
        title.setTextColor(getResources().getColor(R.color.ns_sdk_color_first_title));

        builder.setCustomTitle(title);

        final EditText edit = new EditText(mActivity);
        edit.setLines(1);
        edit.setSingleLine();
        edit.setTextColor(getResources().getColor(R.color.ns_sdk_color_first_title));
        edit.setHint(R.string.ns_document_str_newfolder);
        edit.requestFocus();
        // Focus and the soft keyboard are requested before the dialog is shown, so typing can
        // start at once. Both buttons hide the keyboard again.
        showSoftInput(edit);
        builder.setView(edit);

        builder.setPositiveButton(R.string.ns_document_str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                NSDocumentOperatorReqInfo nsDocumentOperatorReqInfo = new NSDocumentOperatorReqInfo();
                // The request carries type 2 and operatortype 3. The rename actions in
                // showMoremMenu use the same request class with type 2 and operatortype 4.
                nsDocumentOperatorReqInfo.type = 2;
                nsDocumentOperatorReqInfo.operatortype = 3;
                nsDocumentOperatorReqInfo.newname = edit.getText().toString();
                // A blank entry is not rejected here. The folder is created with the default
                // new-folder name instead.
                if (NSStringUtils.isEmpty(nsDocumentOperatorReqInfo.newname)) {
                    nsDocumentOperatorReqInfo.newname = getResources().getString(R.string.ns_document_str_newfolder);
                }
                // With no current folder, destfolderid is left unset in the request.
                if (currentFolder != null) {
                    nsDocumentOperatorReqInfo.destfolderid = currentFolder.folderid;
                }
                NSDocumentOperatorReqEvent nsDocumentOperatorReqEvent = new NSDocumentOperatorReqEvent(nsDocumentOperatorReqInfo);
                sendHttpMsg(nsDocumentOperatorReqEvent, new NSDocumentOperatorRsp());

            }
        });

        builder.setNegativeButton(R.string.ns_document_str_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int b) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            }
        });

        // Back and taps outside are both off, so the dialog only closes through OK or Cancel, and
        // each of these hides the keyboard.
        builder.setCancelable(false);
        AlertDialog dialog1 = builder.create();
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.show();
    }

    /**
     * Wires the title bar buttons, the bottom action bar, the send button and the search button.
     * Every bottom action reads the adapter's current selection and does nothing when it is empty.
     */
    public void initClickEvent() {
        nsTitleBar.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the whole hosting activity rather than popping a
                // fragment.
                Activity activity = (Activity) getContext();
                activity.finish();
            }
        });

        // The left text replaces the back arrow while multi-select is on, and tapping it leaves
        // multi-select.
        nsTitleBar.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectMode(false);
            }
        });
        nsTitleBar.rightImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUploadMenu();
            }
        });
        nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightImage1Click();
            }
        });

        // Queues downloads for the selected documents that are not yet complete under the document
        // path. Folders in the selection are skipped.
        layoutItemDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<NSFile> fileList = nsDocumentPersonalFileListAdapter.getSelectFilelist();
                if (fileList.size() == 0) {
                    return;
                }
                List<NSDocument> needDownload = new ArrayList<>();
                for (NSFile file : fileList) {
                    if (file instanceof NSDocument) {
                        NSDocument doucment = (NSDocument) file;
                        // Checking completion first means a second tap does not download again
                        // files that are already saved. If nothing needs downloading, the toast
                        // says so instead.
                        if (!NSDownloadManager.getInstance().isDownloadComplete(doucment.fileid, NSUserFileAccessor.DOCUMENT_PATH)) {
                            needDownload.add(doucment);
                        }

                    }

                }
                if (needDownload.size() > 0) {

                    NSToast.show(R.string.ns_document_str_startdownload);
                    for (NSDocument document : needDownload) {
                        NSDownloadManager.getInstance().downloadFile(document.fileid, document.documentname, NSUserFileAccessor.DOCUMENT_PATH, 2);
                    }
                } else {
                    NSToast.show(R.string.ns_document_str_all_file_downloaded);
                }
                // Multi-select is left whether or not any download started.
                setSelectMode(false);
            }
        });

        // Hands the selection to moveFile, which opens the folder picker with it. Selection mode
        // is left right away, so the list goes back to normal while the picker loads.
        layoutItemMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<NSFile> fileList = nsDocumentPersonalFileListAdapter.getSelectFilelist();
                if (fileList.size() == 0) {
                    return;
                }
                moveFile(fileList);
                setSelectMode(false);
            }
        });

        // Opens the contact picker for all selected items. Folders and documents are sorted into
        // separate id lists later, in shareToContacts.
        layoutItemShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!shareEnable) {
                    return;
                }
                ArrayList<NSFile> fileList = nsDocumentPersonalFileListAdapter.getSelectFilelist();
                if (fileList.size() == 0) {
                    return;
                }
                shareFiles(fileList);
                setSelectMode(false);
            }
        });

        // The adapter performs the delete for the selected files. Selection mode is left at once,
        // without waiting for the result.
        layoutItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<NSFile> fileList = nsDocumentPersonalFileListAdapter.getSelectFilelist();
                if (fileList.size() == 0) {
                    return;
                }
                nsDocumentPersonalFileListAdapter.deleteFiles(fileList);
                setSelectMode(false);
            }
        });

        // Hands the picked documents to whoever opened the picker, through an
        // NSSelectCloudDocEvent on EventBus, then closes the picker screen. With nothing picked it
        // only shows a toast.
        txtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectDocList.size() > 0) {
                    // The limits are reset before the event is posted, so the next picker session
                    // starts from 9 and 0 unless the caller sets them again.
                    maxSelectSize = 9;
                    selectFileSizeLimit = 0;
                    NSSelectCloudDocEvent nsSelectCloudDocEvent = new NSSelectCloudDocEvent();
                    // The event takes a copy of the documents before the shared list is cleared.
                    // Clearing first would post an empty event.
                    nsSelectCloudDocEvent.nsDocuments.addAll(selectDocList);
                    selectDocList.clear();
                    EventBus.getDefault().post(nsSelectCloudDocEvent);
                    // If the picker was started from another activity, that activity is closed and
                    // the reference dropped. Otherwise this fragment's activity is finished.
                    if (fromActivity != null) {
                        closeActivity(fromActivity);
                        fromActivity = null;
                    } else {
                        Activity activity = (Activity) getContext();
                        activity.finish();
                    }

                } else {
                    NSToast.show("没有已选择文件");
                }

            }
        });

        nsSearchButton.setOnClickListener(this);
    }

    /**
     * Linear scan of the shared selection by documentid. The adapter can use it to draw the check
     * state. An empty selection returns false.
     */
    public static boolean isDocSelected(String documentId) {
        boolean selected = false;
        for (NSDocument document : selectDocList) {
            if (document.documentid.equals(documentId)) {
                selected = true;
            }
        }
        return selected;
    }

    /**
     * Adds the document to the shared selection or removes it, matched by documentid, then redraws
     * the counter. Selecting one that is already there adds nothing, and unselecting one that is
     * not there changes nothing.
     */
    public void setSelectNumber(NSDocument document, boolean selected) {
        boolean found = false;
        for (int i = 0; i < selectDocList.size(); i++) {
            NSDocument selectedDocument = selectDocList.get(i);
            if (selectedDocument.documentid.equals(document.documentid)) {
                if (!selected) {
                    selectDocList.remove(selectedDocument);
                }
                found = true;
            }
        }
        // A document is added only when no entry with its id was found, so the list holds no
        // duplicate ids.
        if (!found && selected) {
            selectDocList.add(document);
        }
        setSelectSize();
    }

    /**
     * Builds the page from the bundle: observers, title, mode flags, adapter, list and breadcrumb.
     * Last, it pushes this page onto pFileFragmentList.
     */
    protected void initData() {
        // Both observers are removed in onDestroy. Without that, the managers would keep calling
        // this page after it is gone.
        NSDocumentPublishManager.getInstance().registerObserver(publishObserver);
        NSDownloadManager.getInstance().addObserver(downloadObserver);

        // The page must be opened with an NSGetDocumentListRspInfo bundle, as handleMessage does
        // when it opens a subfolder. Any other bundle type fails on this cast.
        NSGetDocumentListRspInfo nsBaseBundleInfo = (NSGetDocumentListRspInfo) mNSBaseBundleInfo;

        this.currentFolder = nsBaseBundleInfo.currentFolder;
        // The root folder shows the fixed personal-file title, and any other folder shows its own
        // name.
        if (currentFolder.folderid.equals(NSFolder.ROOT_FOLDER_ID)) {
            nsTitleBar.title.setText(R.string.ns_document_personal_file);

        } else {
            nsTitleBar.title.setText(currentFolder.foldername);
        }

        final boolean isSelectDoc = nsBaseBundleInfo.isSelectDoc;
        this.isSelectDoc = isSelectDoc;
        this.selectFromJs = nsBaseBundleInfo.selectFromJs;

        nsDocumentPersonalFileListAdapter = new NSDocumentPersonalFileListAdapter(this);
        // Select-document mode keeps the adapter in select mode, blocks picking folders, applies
        // the shared size limit, shows only the send button at the bottom, and swaps the create
        // and upload icons for a Cancel text button.
        if (isSelectDoc) {
            nsDocumentPersonalFileListAdapter.isSelectMode = true;
            nsDocumentPersonalFileListAdapter.canSelectDir = false;
            nsDocumentPersonalFileListAdapter.selectSizeLimit = NSDocumentPersonalFileFragment.selectFileSizeLimit;
            layoutBottom.setVisibility(View.VISIBLE);
            layoutOperate.setVisibility(View.GONE);
            txtSend.setVisibility(View.VISIBLE);
            nsTitleBar.rightImage1.setVisibility(View.GONE);
            nsTitleBar.rightImage2.setVisibility(View.GONE);
            nsTitleBar.rightText.setText(R.string.ns_sdk_str_cancel);
            nsTitleBar.rightText.setVisibility(View.VISIBLE);
            nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NSDocumentPersonalFileFragment.this.isSelectDoc) {

                        getActivity().finish();
                    } else {
                        EventBus.getDefault().post(new NSCloseAllSelectDocWindowEvent());
                    }
                }
            });
            // On the folder with id "-1" the back arrow is hidden, so Cancel is the only way out
            // of the picker there.
            if (currentFolder.folderid.equals("-1")) {
                nsTitleBar.leftImage.setVisibility(View.GONE);
            }

        } else {
            // In normal mode the two right-hand icons are create-folder and upload, handled by
            // onRightImage1Click and showUploadMenu.
            nsTitleBar.rightImage1.setImageResource(R.drawable.ns_document_create_folder);
            nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
            nsTitleBar.rightImage2.setImageResource(R.drawable.ns_document_upload_file);
            nsTitleBar.rightImage2.setVisibility(View.VISIBLE);
        }

        // The rows are loaded before the adapter is attached, so the list draws the bundle data on
        // its first layout.
        nsDocumentPersonalFileListAdapter.setData(nsBaseBundleInfo.folderlist, nsBaseBundleInfo.documentlist);
        listViewShareFile.setAdapter(nsDocumentPersonalFileListAdapter);
        // When both lists are empty, ListView shows nsDocumentEmptyview in place of the rows.
        listViewShareFile.setEmptyView(nsDocumentEmptyview);

        // The breadcrumb is built only below folder "-1" and only when the bundle has a path. In
        // either other case it is hidden and the page stack is cleared, so this page starts a new
        // stack.
        if (!currentFolder.folderid.equals("-1")) {
            if (NSStringUtils.isNotEmpty(nsBaseBundleInfo.fullfolderid)) {
                // Names and ids are split on ':' and the personal-file root goes first in both
                // lists, so positions line up. For fullfoldername "Work:Reports" and fullfolderid
                // "a:b", the names are [root label, Work, Reports] and the ids are
                // [ROOT_FOLDER_ID, a, b].
                String[] fullfoldernames = nsBaseBundleInfo.fullfoldername.split(":");
                String[] fullfolderids = nsBaseBundleInfo.fullfolderid.split(":");
                final ArrayList<String> foldernameList = new ArrayList<>();
                foldernameList.add(getString(R.string.ns_document_personal_file));
                for (String name : fullfoldernames) {
                    foldernameList.add(name);
                }
                final ArrayList<String> folderIDList = new ArrayList<>();
                folderIDList.add(NSFolder.ROOT_FOLDER_ID);
                for (String id : fullfolderids) {
                    folderIDList.add(id);
                }
                nsDocumentNvHierarchy.initData(foldernameList);
                nsDocumentNvHierarchy.setOnItemClickListener(new NSHorizontalNavigationView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A tap looks up the folder id at that position and closes the activity of
                        // the first open page showing that folder, through closeActivity. If no
                        // open page matches, nothing happens.
                        String folderid = folderIDList.get(position);
                        for (int i = 0; i < pFileFragmentList.size(); i++) {
                            NSDocumentPersonalFileFragment f = pFileFragmentList.get(i);
                            if (NSStringUtils.isNotEmpty(folderid) && folderid.equals(f.currentFolder.folderid)) {
                                closeActivity(f.getActivity());
                                break;
                            }
                        }
                    }
                });
            } else {
                nsDocumentNvHierarchy.setVisibility(View.GONE);
                pFileFragmentList.clear();
            }
        } else {
            nsDocumentNvHierarchy.setVisibility(View.GONE);
            pFileFragmentList.clear();
        }
        // Added last, after any clear above, so the stack always ends with the page being built.
        pFileFragmentList.add(this);
    }

    /**
     * Opens a multi-select contact picker that leaves out the logged-in user. The chosen people
     * and departments are then shared with all the given files in one request through
     * shareToContacts.
     */
    public void shareFiles(final ArrayList<NSFile> files) {
        reportClickEvent("cloud_publicFile", NSUtils.getString(R.string.cloud_publicFile));
        // Marks this page as the one waiting for a contact result. shareToContacts checks this
        // mark before sending.
        currentPage = this;
        NSContactSelectorParam param = new NSContactSelectorParam();
        param.setMultiMode(true);
        param.setSuperiorMode(false);//不显示检测父节点控件
        NSContactSelectorParam.NSContactIDs ignoreContactIDs =
                new NSContactSelectorParam.NSContactIDs();
        // The logged-in user is left out of the picker, and shareToContacts also drops that user's
        // uuid from the picked members.
        ignoreContactIDs.addLoginId(NSGlobalSet.getLoginInfo().getLoginid());
        param.setIgnoredContacts(ignoreContactIDs);
        NSContactSelector.show(mActivity, this, param, new NSContactSelector.OnContactSelectListener() {
            @Override
            public void onContactSelect(List<NSMemberInfo> memberInfoList, List<NSDepartmentInfo> departmentInfoList) {
                shareToContacts(memberInfoList, departmentInfoList, files, null, null);
            }
        });
    }

    /**
     * Same flow as shareFiles, but for one document, which shareToContacts puts into documentids.
     */
    public void shareDocment(final NSDocument nsDocument) {
        reportClickEvent("cloud_publicFile", NSUtils.getString(R.string.cloud_publicFile));
        currentPage = this;
        NSContactSelectorParam param = new NSContactSelectorParam();
        param.setMultiMode(true);
        param.setSuperiorMode(false);//不显示检测父节点控件
        NSContactSelectorParam.NSContactIDs ignoreContactIDs =
                new NSContactSelectorParam.NSContactIDs();
        ignoreContactIDs.addLoginId(NSGlobalSet.getLoginInfo().getLoginid());
        param.setIgnoredContacts(ignoreContactIDs);
        NSContactSelector.show(mActivity, this, param, new NSContactSelector.OnContactSelectListener() {
            @Override
            public void onContactSelect(List<NSMemberInfo> memberInfoList, List<NSDepartmentInfo> departmentInfoList) {
                shareToContacts(memberInfoList, departmentInfoList, null, nsDocument, null);
            }
        });
    }

    /**
     * Sends a share request that holds only this document's id, with empty user, department and
     * folder lists. On an OK reply it toasts and reloads so the share mark updates. A failed
     * result or a transport error shows the failure toast.
     */
    public void cancelShareDocment(final NSDocument nsDocument) {
        currentPage = this;
        NSDocShareReqInfo reqInfo = new NSDocShareReqInfo();
        reqInfo.useruuids = new ArrayList<>();
        reqInfo.departmentids = new ArrayList<>();
        reqInfo.folderids = new ArrayList<>();
        reqInfo.documentids = new ArrayList<>();
        reqInfo.documentids.add(nsDocument.documentid);
        NSDocShareReqEvent nsDocShareReqEvent = new NSDocShareReqEvent(reqInfo);
        NSHttpHandler.getInstance().sendMessage(nsDocShareReqEvent, new NSBaseResponseMsg() {

            @Override
            public void onSuccess(Response<String> response) {
                if (isOK()) {
                    Toast.makeText(getContext(), R.string.ns_document_str_share_cancel_success, Toast.LENGTH_LONG).show();
                    refreshCurrentFolder();
                } else {
                    Toast.makeText(getContext(), R.string.ns_document_str_fail, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(getContext(), R.string.ns_document_str_fail, Toast.LENGTH_LONG).show();
            }
        }, null, getContext());
    }

    /**
     * Same flow as shareDocment, but the folder goes into folderids.
     */
    public void shareFolder(final NSFolder nsFolder) {
        reportClickEvent("cloud_publicFile", NSUtils.getString(R.string.cloud_publicFile));
        currentPage = this;
        NSContactSelectorParam param = new NSContactSelectorParam();
        param.setMultiMode(true);
        param.setSuperiorMode(false);//不显示检测父节点控件
        NSContactSelectorParam.NSContactIDs ignoreContactIDs =
                new NSContactSelectorParam.NSContactIDs();
        ignoreContactIDs.addLoginId(NSGlobalSet.getLoginInfo().getLoginid());
        param.setIgnoredContacts(ignoreContactIDs);
        NSContactSelector.show(mActivity, this, param, new NSContactSelector.OnContactSelectListener() {
            @Override
            public void onContactSelect(List<NSMemberInfo> memberInfoList, List<NSDepartmentInfo> departmentInfoList) {
                shareToContacts(memberInfoList, departmentInfoList, null, null, nsFolder);
            }
        });
    }

    /**
     * Like cancelShareDocment, but the single id goes into folderids. A transport error here shows
     * the share-error toast rather than the plain failure toast.
     */
    public void cancelShareFolder(final NSFolder nsFolder) {
        currentPage = this;
        NSDocShareReqInfo reqInfo = new NSDocShareReqInfo();
        reqInfo.useruuids = new ArrayList<>();
        reqInfo.departmentids = new ArrayList<>();
        reqInfo.folderids = new ArrayList<>();
        reqInfo.folderids.add(nsFolder.folderid);
        reqInfo.documentids = new ArrayList<>();
        NSDocShareReqEvent nsDocShareReqEvent = new NSDocShareReqEvent(reqInfo);
        NSHttpHandler.getInstance().sendMessage(nsDocShareReqEvent, new NSBaseResponseMsg() {

            @Override
            public void onSuccess(Response<String> response) {
                if (isOK()) {
                    Toast.makeText(getContext(), R.string.ns_document_str_share_cancel_success, Toast.LENGTH_LONG).show();
                    refreshCurrentFolder();
                } else {
                    Toast.makeText(getContext(), R.string.ns_document_str_fail, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(getContext(), R.string.ns_document_str_share_error, Toast.LENGTH_LONG).show();
            }
        }, null, getContext());
    }

    /**
     * Enables the bottom actions from the current selection. With nothing selected all four are
     * off. Otherwise share, move and delete are on, and download is on only when no folder is
     * selected.
     */
    public void refreshBottomMenuState() {
        ArrayList<NSFile> files = nsDocumentPersonalFileListAdapter.getSelectFilelist();
        int selectSize = files.size();
        if (selectSize == 0) {
            layoutItemDownload.setEnabled(false);
            layoutItemShare.setEnabled(false);
            layoutItemMove.setEnabled(false);
            layoutItemDelete.setEnabled(false);
        } else {
            boolean isSelectFolder = false;
            for (NSFile file : files
            ) {
                if (file instanceof NSFolder) {
                    isSelectFolder = true;
                    break;
                }
            }
            // The loop breaks at the first folder, so one folder anywhere in the selection turns
            // download off.
            layoutItemDownload.setEnabled(!isSelectFolder);
            layoutItemShare.setEnabled(true);
            layoutItemMove.setEnabled(true);
            layoutItemDelete.setEnabled(true);
        }
    }

    /**
     * Switches multi-select on or off for normal mode. It shows or hides the bottom bar and swaps
     * the title bar's back arrow and right icons for the left text. In select-document mode only
     * the flag is stored and the view is left as it is.
     */
    public void setSelectMode(boolean enable) {
        // Stored before the early return, so the search button is blocked in either mode while the
        // flag is true.
        isLongClickMode = enable;
        if (isSelectDoc) {
            return;
        }
        nsDocumentPersonalFileListAdapter.isSelectMode = enable;
        nsDocumentPersonalFileListAdapter.notifyDataSetChanged();
        if (enable) {
            layoutBottom.setVisibility(View.VISIBLE);

            nsTitleBar.rightLayout.setVisibility(View.INVISIBLE);
            nsTitleBar.leftImage.setVisibility(View.GONE);
            nsTitleBar.leftText.setVisibility(View.VISIBLE);
        } else {
            layoutBottom.setVisibility(View.GONE);
            nsTitleBar.rightLayout.setVisibility(View.VISIBLE);
            nsTitleBar.leftImage.setVisibility(View.VISIBLE);
            nsTitleBar.leftText.setVisibility(View.GONE);
        }
    }

    /**
     * Lets any picker page close when an NSCloseAllSelectDocWindowEvent is posted on EventBus.
     * Pages in normal mode ignore it.
     */
    @Subscribe
    public void NSCloseAllSelectDocWindow(NSCloseAllSelectDocWindowEvent event) {
        if (isSelectDoc) {
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Undoes initData: removes this page from the shared stack, detaches both observers and
     * releases the adapter. The null check covers a fragment destroyed before its view, and so the
     * adapter, was ever created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        pFileFragmentList.remove(this);
        NSDocumentPublishManager.getInstance().unregisterObserver(publishObserver);
        NSDownloadManager.getInstance().removeObserver(downloadObserver);
        if (nsDocumentPersonalFileListAdapter != null) {
            nsDocumentPersonalFileListAdapter.release();
        }
    }

    /**
     * Unbinds the views and leaves EventBus, matching the bind and register in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs the folder-list round trip. GETDOCUMENTLIST builds the request, and the matching
     * response either updates this list or opens a new page. Document-operator responses reload
     * the list or show the server's message.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GETDOCUMENTLIST:
                NSGetDocumentListReqInfo nsGetDocumentListReqInfo = new NSGetDocumentListReqInfo();
                NSGetDocumentListRsp nsGetDocumentListRsp = new NSGetDocumentListRsp();
                // Every list request here carries type 2, which matches the type used by the
                // operator requests on this page.
                nsGetDocumentListReqInfo.type = 2;
                Bundle bundle = msg.getData();
                // A bundle with a folder id means the result should open a new page for that
                // folder, not refresh this one. With no bundle, or no folder id in it, the current
                // folder is reloaded.
                if (bundle != null && NSStringUtils.isNotEmpty(bundle.getString("folderid"))) {
                    nsGetDocumentListRsp.isNewFolder = true;
                    // Set by moveFile. It asks for folders only, with onlyfolder 1, and marks the
                    // response so the reply opens the folder picker.
                    if (bundle.getBoolean("isSelectFoler")) {
                        nsGetDocumentListReqInfo.onlyfolder = 1;
                        nsGetDocumentListRsp.isSelectFoler = true;
                    }
                    nsGetDocumentListReqInfo.folderid = bundle.getString("folderid");
                    // The target folder's id and name are carried on the response object, because
                    // the list reply does not return them. They become the new page's
                    // currentFolder.
                    NSFolder folder = new NSFolder();
                    folder.folderid = nsGetDocumentListReqInfo.folderid;
                    folder.foldername = bundle.getString("foldername");
                    nsGetDocumentListRsp.currentFolder = folder;
                } else {
                    // A plain reload, as sent by refreshCurrentFolder.
                    nsGetDocumentListReqInfo.folderid = currentFolder.folderid;
                }
                NSGetDocumentListReqEvent nsGetDocumentListReqEvent = new NSGetDocumentListReqEvent(nsGetDocumentListReqInfo);
                sendHttpMsg(nsGetDocumentListReqEvent, nsGetDocumentListRsp);
                break;
            case NSResponseMsg.Command_GETDOCUMENTLIST:
                // The instanceof check skips messages with this command that do not carry a list
                // response.
                if (msg.obj instanceof NSGetDocumentListRsp) {
                    NSGetDocumentListRsp listRsp = (NSGetDocumentListRsp) msg.obj;
                    if (listRsp.isOK()) {
                        // A response flagged as a new folder opens another activity with the list
                        // data as its bundle, and this page's list is not changed.
                        if (listRsp.isNewFolder) {
                            if (listRsp.isSelectFoler) {
                                // The picker gets the files chosen for moving, operatortype 1 and
                                // the personal flag. currentMoveFile is the list saved by
                                // moveFile, so it must not be cleared before this reply arrives.
                                listRsp.nsGetDocumentListRspInfo.currentMoveFile = currentMoveFile;
                                listRsp.nsGetDocumentListRspInfo.operatortype = 1;
                                listRsp.nsGetDocumentListRspInfo.isPersonal = true;
                                NSRouter.navigateToActivity(mActivity, "/document/tordara/document/selectfolder/activity", listRsp.nsGetDocumentListRspInfo);
                            } else {
                                // The subfolder page inherits the select-document flags, so
                                // picking can go on through nested folders.
                                listRsp.nsGetDocumentListRspInfo.currentFolder = listRsp.currentFolder;
                                listRsp.nsGetDocumentListRspInfo.isSelectDoc = isSelectDoc;
                                listRsp.nsGetDocumentListRspInfo.selectFromJs = selectFromJs;
                                NSRouter.navigateToActivity(mActivity, "/document/tordara/document/personalfile/activity", listRsp.nsGetDocumentListRspInfo);
                            }
                        } else {
                            // A reload replaces the adapter's rows and redraws the list.
                            NSGetDocumentListRspInfo nsGetDocumentListRspInfo = listRsp.nsGetDocumentListRspInfo;
                            nsDocumentPersonalFileListAdapter.setData(nsGetDocumentListRspInfo.folderlist, nsGetDocumentListRspInfo.documentlist);
                            nsDocumentPersonalFileListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A failed result shows the server message, or an empty toast when there
                        // is none.
                        String errorMsg = listRsp.getResultMessage();
                        errorMsg = NSStringUtils.isEmpty(errorMsg) ? "" : errorMsg;
                        NSToast.show(errorMsg);
                    }
                }
                break;
            // A document-operator reply delivered through the handler, such as the one for the
            // create-folder request, reloads the list on success.
            case NSResponseMsg.Command_DOCUMENTOPERATOR:
                if (msg.obj instanceof NSDocumentOperatorRsp) {
                    NSDocumentOperatorRsp nsDocumentOperatorRsp = (NSDocumentOperatorRsp) msg.obj;

                    if (nsDocumentOperatorRsp.isOK()) {
                        // 刷新文件列表
                        refreshCurrentFolder();
                    } else {
                        String errorMsg = nsDocumentOperatorRsp.getResultMessage();
                        errorMsg = NSStringUtils.isEmpty(errorMsg) ? "" : errorMsg;
                        NSToast.show(errorMsg);
                    }
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
    }

    /**
     * Receives a list of picked file paths from EventBus. Only the page whose folder matches
     * currentSelectFileFolderid uploads them, so pages lower in the stack ignore the same event.
     */
    @Subscribe
    public void getSelectFileList(ArrayList<String> selectFileList) {
        if (currentSelectFileFolderid != null && currentSelectFileFolderid.equals(currentFolder.folderid)) {
            NSToast.show(R.string.ns_document_uploading);
            for (String path : selectFileList
            ) {
                NSDocumentPublishManager.getInstance().uploadToPersonal(path, currentFolder.folderid);
            }
            // Cleared after use, so a later path list posted without a new pick is ignored.
            currentSelectFileFolderid = null;
        }
    }

    /**
     * While multi-select is on, search is ignored. Otherwise EventBus is unregistered for the
     * search screen, and onResume registers again. The bundle param carries isSelectDoc as
     * "true" or "false".
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ns_document_edit_search) {
            if(isLongClickMode){
                return;
            }
            EventBus.getDefault().unregister(this);
            NSBaseBundleInfo bundle = new NSBaseBundleInfo();
            bundle.flag = true;
            bundle.param = "" + isSelectDoc;
            NSRouter.navigateToActivity(getContext(), "/document/tordara/document/docsearch/activity", bundle);
        }
    }

    /**
     * Sends an empty GETDOCUMENTLIST message. With no bundle, handleMessage reloads currentFolder
     * in place.
     */
    public void refreshCurrentFolder() {
        Message message = new Message();
        message.what = GETDOCUMENTLIST;
        sendHandlerMessage(message);
    }

    /**
     * After a move finishes elsewhere, this page reloads, since items may have left or entered the
     * folder it shows.
     */
    @Subscribe
    public void moveSuccessCallback(NSMoveSuccessEvent moveSuccessEvent) {
        refreshCurrentFolder();
    }

    /**
     * Asks the handler to load another folder. Because the bundle carries a folder id, the reply
     * opens a new page for it instead of changing this one.
     */
    public void openNewFolder(String folderId, String foldername) {
        Message message = new Message();
        message.what = GETDOCUMENTLIST;
        Bundle bundle = new Bundle();
        bundle.putString("folderid", folderId);
        bundle.putString("foldername", foldername);
        message.setData(bundle);
        sendHandlerMessage(message);
        reportClickEvent("cloud_newCloudFile", NSUtils.getString(R.string.cloud_newCloudFile));
    }

    /**
     * Opens a document by the first case that applies. A completed local download opens the saved
     * file. Otherwise a document with preview 1 is previewed online. Otherwise, with no download
     * task, a confirm dialog offers to download, and with a task still running only a toast is
     * shown.
     */
    public void clickDoc(final NSDocument fileItem) {


        NSDownloadTask downloadTask = NSDownloadManager.getInstance().getTaskByFileId(fileItem.fileid, NSUserFileAccessor.DOCUMENT_PATH);
        // 如果已经下载完成，则直接打开
        if (downloadTask != null && downloadTask.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
            NSNativeUtil.openFile(getContext(), downloadTask.nsDownloadItemInfo.saveFileFullPath);
            return;
        }
        // Preview is only reached when there is no completed download, so a saved copy is
        // preferred over the online preview.
        if (fileItem.preview == 1) {
            NSDocumentUtils.previewDocument(new NSPreviewBundle(fileItem.documentid, fileItem.documentname), this);
        } else {
            // A task that exists but is not complete counts as in progress, so no second download
            // is queued.
            if (downloadTask == null) {
                new android.support.v7.app.AlertDialog.Builder(getContext())
                        .setTitle(R.string.ns_document_str_tip).setMessage(R.string.ns_document_str_confirm_download)
                        .setPositiveButton(R.string.ns_document_str_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                NSToast.show(getString(R.string.ns_document_str_startdownload) + fileItem.documentname);
                                NSDownloadManager.getInstance().downloadFile(fileItem.fileid, fileItem.documentname, NSUserFileAccessor.DOCUMENT_PATH, 2);
                            }
                        })
                        .setNegativeButton(R.string.ns_document_str_cancel, null).create().show();
            } else {
                NSToast.show(R.string.ns_document_str_downloading);
            }


        }
    }


    /**
     * Shows a pop-up with three entries: album, file and cancel. Both upload paths send files into
     * the current folder, and the publish observer reloads the list when each upload finishes.
     */
    public void showUploadMenu() {
        new NSPopWindow.Builder(getActivity())
                .setStyle(NSPopWindow.PopWindowStyle.PopUp)
                .addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_select_album), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        reportClickEvent("cloud_uploadFile", NSUtils.getString(R.string.cloud_uploadFile));
                        // The policy limit is multiplied by 1024 twice to get the byte cap. A
                        // limit of 50 gives 52,428,800.
                        long maxSize = NSGlobalSet.getLoginInfo().getPolicies().getNetdiskfilemaxlimit() * 1024 * 1024;
                        NSCustomImageSelector.with(NSDocumentPersonalFileFragment.this)
                                .maxSelect(9)
                                .maxFileSize(maxSize)
                                .callback(new NSCustomImageSelector.OnSelectResultListener() {
                                    @Override
                                    public void onSelectResult(List<Image> images) {
                                        // The uploading toast appears once for the whole batch,
                                        // and only when at least one image was picked.
                                        if (images.size() > 0) {
                                            NSToast.show(R.string.ns_document_uploading);
                                        }
                                        // Each image is read for its EXIF orientation. An
                                        // exception on one image is logged and the loop goes on
                                        // with the next image.
                                        for (final Image img :
                                                images) {
                                            try {
                                                ExifInterface exifInterface = new ExifInterface(img.getPath());
                                                int attribute = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                                // 倾斜90度拍照的处理
                                                if (ExifInterface.ORIENTATION_ROTATE_90 == attribute) {
                                                    // Photos tagged as rotated 90 degrees are adjusted
                                                    // and then uploaded on a new thread. The upload call
                                                    // comes after the adjustment, so the adjusted file
                                                    // is the one sent.
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                NSPhotoUtils.adjustSourcePhoto(img.getPath());
                                                                NSDocumentPublishManager.getInstance().uploadToPersonal(img.getPath(), currentFolder.folderid);
                                                            } catch (Exception e) {
                                                                NSLog.e(e);
                                                            }
                                                        }
                                                    }).start();
                                                } else {
                                                    // Images with any other orientation are uploaded as
                                                    // they are, on the caller's thread.
                                                    NSDocumentPublishManager.getInstance().uploadToPersonal(img.getPath(), currentFolder.folderid);
                                                }
                                            } catch (Exception e) {
                                                NSLog.e(e);
                                            }
                                        }
                                    }
                                }).show();

                    }
                }))
                .addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_select_file), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        reportClickEvent("cloud_uploadFile", NSUtils.getString(R.string.cloud_uploadFile));
                        // The folder is recorded before the picker starts. The paths come back
                        // later through getSelectFileList, which uploads only if this id still
                        // matches the page.
                        currentSelectFileFolderid = currentFolder.folderid;
                        long maxSize = NSGlobalSet.getLoginInfo().getPolicies().getNetdiskfilemaxlimit() * 1024 * 1024;
                        new NSFilePicker()
                                .withSupportFragment(NSDocumentPersonalFileFragment.this)
                                .withFileSize(maxSize)
                                .start();
                    }
                }))
                .addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_cancel), NSPopItemAction.PopItemStyle.Cancel))
                .create().show();
    }

    /**
     * Files chosen for a move, kept until the folder-picker response arrives in handleMessage.
     * moveFile sets it, and showMoremMenu clears it.
     */
    ArrayList<NSFile> currentMoveFile;

    /**
     * Saves the files and asks for the folder with id "-1", folders only, flagged as a folder
     * pick. The reply opens the select-folder screen with these files.
     */
    public void moveFile(ArrayList<NSFile> moveFileList) {
        reportClickEvent("cloud_moveFile", NSUtils.getString(R.string.cloud_moveFile));

        this.currentMoveFile = moveFileList;
        Message message = new Message();
        message.what = GETDOCUMENTLIST;
        Bundle bundle = new Bundle();
        bundle.putString("folderid", "-1");
        bundle.putBoolean("isSelectFoler", true);
        message.setData(bundle);
        sendHandlerMessage(message);
    }


    /**
     * True while multi-select is on. The search button checks it and does nothing while it is set.
     */
    boolean isLongClickMode = false;

    /**
     * Builds the per-item menu. Documents get download, rename, move, send, share or cancel share,
     * and delete. Folders get the same set without download and send. The share entry turns into
     * cancel share when isshare is 1.
     */
    public void showMoremMenu(final NSFile nsFile) {
        // Cleared so a move list left from an earlier action is not carried into this menu's
        // actions. Move sets it again.
        currentMoveFile = null;

        final NSPopWindow.Builder builder = new NSPopWindow.Builder(getActivity())
                .setStyle(NSPopWindow.PopWindowStyle.PopUp);

        if (nsFile instanceof NSDocument) {
            final NSDocument nsDocument = (NSDocument) nsFile;
            builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_download), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    // Download here checks only for a completed copy. A task still running is
                    // queued again.
                    if (NSDownloadManager.getInstance().isDownloadComplete(nsDocument.fileid, NSUserFileAccessor.DOCUMENT_PATH)) {
                        NSToast.show(R.string.ns_document_file_has_download);
                    } else {
                        NSToast.show(getString(R.string.ns_document_str_startdownload) + nsDocument.documentname);
                        NSDownloadManager.getInstance().downloadFile(nsDocument.fileid, nsDocument.documentname, NSUserFileAccessor.DOCUMENT_PATH, 2);
                    }
                }
            }));
            builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_rename), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {

                    final AlertDialog.Builder reNameBuilder = new AlertDialog.Builder(getContext());
                    reNameBuilder.setTitle(R.string.ns_document_str_rename);
                    final EditText edit = new EditText(getContext());
                    edit.setSingleLine();
                    reNameBuilder.setView(edit);
                    // Only the part before the last dot is edited, and the extension is added back
                    // on save. A name with no dot is edited whole and saved with no extension.
                    final int dotIndex = nsDocument.documentname.lastIndexOf(".");
                    String selectString = dotIndex >= 0 ? nsDocument.documentname.substring(0, dotIndex) : nsDocument.documentname;
                    edit.setText(selectString);
                    edit.setSelection(0, selectString.length());
                    NSSupportHelper.showSoftInput(edit);
                    // The OK button is given no listener here and gets its own in onShow. A button
                    // set this way does not close the dialog by itself, so an empty name can be
                    // rejected while the dialog stays open.
                    reNameBuilder.setPositiveButton(R.string.ns_document_str_ok, null);
                    reNameBuilder.setNegativeButton(R.string.ns_document_str_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int b) {
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                        }
                    });

                    reNameBuilder.setCancelable(true);
                    final AlertDialog dialog = reNameBuilder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog1) {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    reportClickEvent("cloud_renameFile", NSUtils.getString(R.string.cloud_renameFile));
                                    String newname = edit.getText().toString();
                                    // An empty name shows a toast and returns, and the dialog
                                    // stays open for another try.
                                    if (NSStringUtils.isEmpty(newname)) {
                                        NSToast.show(R.string.ns_document_str_name_empty);
                                        return;
                                    }
                                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                                    NSDocumentOperatorReqInfo nsDocumentOperatorReqInfo = new NSDocumentOperatorReqInfo();
                                    nsDocumentOperatorReqInfo.type = 2;
                                    nsDocumentOperatorReqInfo.operatortype = 4;
                                    nsDocumentOperatorReqInfo.documentids = new ArrayList<>();
                                    nsDocumentOperatorReqInfo.documentids.add(nsDocument.documentid);
                                    // The extension cut off before editing is added back. For
                                    // "report.final.pdf" the dot is at 12, the field shows
                                    // "report.final", and typing "summary" sends "summary.pdf".
                                    // The request uses operatortype 4 with the document in
                                    // documentids.
                                    nsDocumentOperatorReqInfo.newname = newname + (dotIndex >= 0 ? nsDocument.documentname.substring(dotIndex) : "");
                                    NSDocumentOperatorReqEvent nsDocumentOperatorReqEvent = new NSDocumentOperatorReqEvent(nsDocumentOperatorReqInfo);
                                    NSHttpHandler.getInstance().sendMessage(nsDocumentOperatorReqEvent, new NSDocumentOperatorRsp() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            if (isOK()) {
                                                refreshCurrentFolder();
                                            } else {
                                                NSToast.show(R.string.ns_document_str_fail);
                                            }
                                        }
                                    }, null, getContext());
                                    // Closed as soon as the request is sent. The result comes
                                    // later: a reload on OK, or a failure toast.
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            }));
            builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_move), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    ArrayList<NSFile> moveFileList = new ArrayList<>();
                    moveFileList.add(nsDocument);
                    moveFile(moveFileList);
                }
            }));
            // Records this page as current, then hands the document to the IM service's send
            // screen.
            builder.addItemAction(new NSPopItemAction(getString(R.string.ns_sdk_document_str_sendto), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    currentPage = NSDocumentPersonalFileFragment.this;
                    sendToContact(nsDocument);
                }
            }));
            // A shared document offers cancel share behind a confirm dialog. One that is not
            // shared offers share through the contact picker.
            if (nsDocument.isshare == 1) {
                builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_cancel_share), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        android.support.v7.app.AlertDialog uiBill = new android.support.v7.app.AlertDialog.Builder(getContext()).setTitle(R.string.ns_document_str_tip).setMessage(R.string.ns_document_str_cancel_share_confirm)
                                .setPositiveButton(R.string.ns_document_str_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelShareDocment(nsDocument);
                                        dialog.cancel();
                                    }
                                })
                                .setNegativeButton(R.string.ns_document_str_cancel, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                }).create();
                        uiBill.show();


                    }
                }));
            } else {
                builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_share), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        shareDocment(nsDocument);
                    }
                }));
            }
            builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_delete), NSPopItemAction.PopItemStyle.Warning, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    // Deleting a single document goes through the adapter's single-document call,
                    // while folders are wrapped in a list for deleteFiles.
                    nsDocumentPersonalFileListAdapter.deteteDocment(nsDocument);
                }
            }));
            builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_cancel), NSPopItemAction.PopItemStyle.Cancel));

        } else {
            // Any item that is not an NSDocument is treated as a folder, so a third NSFile subtype
            // would fail this cast.
            final NSFolder nsFolder = (NSFolder) nsFile;
            builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_rename), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {

                    final AlertDialog.Builder reNameBuilder = new AlertDialog.Builder(getContext());
                    reNameBuilder.setTitle(R.string.ns_document_str_rename);
                    final EditText edit = new EditText(getContext());
                    edit.setSingleLine();
                    reNameBuilder.setView(edit);
                    // Folder names are edited whole, with no extension handling, and the whole
                    // name is pre-selected.
                    edit.setText(nsFolder.foldername);
                    edit.setSelection(0, nsFolder.foldername.length());
                    NSSupportHelper.showSoftInput(edit);
                    reNameBuilder.setPositiveButton(R.string.ns_document_str_ok, null);
                    reNameBuilder.setNegativeButton(R.string.ns_document_str_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int b) {
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                        }
                    });

                    reNameBuilder.setCancelable(true);
                    final AlertDialog dialog = reNameBuilder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog1) {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String newname = edit.getText().toString();
                                    if (NSStringUtils.isEmpty(newname)) {
                                        NSToast.show(R.string.ns_document_str_name_empty);
                                        return;
                                    }
                                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                                    NSDocumentOperatorReqInfo nsDocumentOperatorReqInfo = new NSDocumentOperatorReqInfo();
                                    nsDocumentOperatorReqInfo.type = 2;
                                    nsDocumentOperatorReqInfo.operatortype = 4;
                                    nsDocumentOperatorReqInfo.folderids = new ArrayList<>();
                                    nsDocumentOperatorReqInfo.folderids.add(nsFolder.folderid);
                                    // Same request as the document rename, operatortype 4, but the
                                    // id goes into folderids and the name is sent as typed.
                                    nsDocumentOperatorReqInfo.newname = newname;
                                    NSDocumentOperatorReqEvent nsDocumentOperatorReqEvent = new NSDocumentOperatorReqEvent(nsDocumentOperatorReqInfo);
                                    NSHttpHandler.getInstance().sendMessage(nsDocumentOperatorReqEvent, new NSDocumentOperatorRsp() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            if (isOK()) {
                                                refreshCurrentFolder();
                                            } else {
                                                NSToast.show(R.string.ns_document_str_fail);
                                            }
                                        }
                                    }, null, getContext());

                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            }));
            builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_move), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    ArrayList<NSFile> moveFileList = new ArrayList<>();
                    moveFileList.add(nsFile);
                    moveFile(moveFileList);
                }
            }));
            // Folders follow the same share or cancel-share choice as documents, keyed on isshare
            // being 1.
            if (nsFolder.isshare == 1) {
                builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_cancel_share), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        android.support.v7.app.AlertDialog uiBill = new android.support.v7.app.AlertDialog.Builder(getContext()).setTitle(R.string.ns_document_str_tip).setMessage(R.string.ns_document_str_cancel_share_confirm)
                                .setPositiveButton(R.string.ns_document_str_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelShareFolder(nsFolder);
                                        dialog.cancel();
                                    }
                                })
                                .setNegativeButton(R.string.ns_document_str_cancel, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                }).create();
                        uiBill.show();


                    }
                }));
            } else {

                builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_share), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        shareFolder(nsFolder);

                    }
                }));
            }
            builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_delete), NSPopItemAction.PopItemStyle.Warning, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    // The folder is wrapped in a one-item list so the same deleteFiles call as the
                    // bulk delete can be used.
                    ArrayList<NSFile> fileList = new ArrayList<>();
                    fileList.add(nsFile);
                    nsDocumentPersonalFileListAdapter.deleteFiles(fileList);
                }
            }));
            builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_cancel), NSPopItemAction.PopItemStyle.Cancel));
        }
        builder.create().show();

    }


    /**
     * Builds the bundle for the IM send screen. Names the media utility sees as images are sent as
     * a cloud image, and anything else as a cloud file, with size, fileid and name in both cases.
     */
    private void sendToContact(NSDocument nsDocument) {


        NSSendToIMBundleInfo sendToIMBundleInfo;
        if (NSMediaFileUtil.isImageFileType(nsDocument.documentname)) {
            sendToIMBundleInfo = NSSendToIMBundleInfo.cloudImageBundle(nsDocument.size, nsDocument.fileid, nsDocument.documentname);
        } else {
            sendToIMBundleInfo = NSSendToIMBundleInfo.cloudFileBundle(nsDocument.size, nsDocument.fileid, nsDocument.documentname);
        }
        NSServiceProviders.getIMService().sendMessageUI(sendToIMBundleInfo, new NSSendCallBackListener() {

            @Override
            public void onResult(int code, String data) {
                // The success toast appears whenever the IM callback runs.
                NSToast.show(R.string.ns_document_send_file_success);
            }
        });
    }

    /**
     * Builds and sends one share request from the picked contacts plus a single document, a single
     * folder, or a mixed file list. On an OK reply it toasts success and reloads so the share
     * marks update. A failed result or a transport error shows the share-error toast.
     */
    private void shareToContacts(List<NSMemberInfo> memberInfoList, List<NSDepartmentInfo> departmentInfoList,
                                 ArrayList<NSFile> files, final NSDocument nsDocument, final NSFolder nsFolder) {
        // Acts only when the page that opened the picker is this page, compared by hashCode. A
        // null mark means the result was already used.
        if (currentPage == null || currentPage.hashCode() != hashCode()) {
            return;
        }
        // Cleared before sending, so a repeated callback returns at the check above.
        currentPage = null;
        NSDocShareReqInfo reqInfo = new NSDocShareReqInfo();
        String loginUserId = NSGlobalSet.getLoginInfo().getUserinfo().getUseruuid();
        List<String> useruuids = new ArrayList<>();
        for (NSMemberInfo memberInfo : memberInfoList) {
            // Objects.equals is null-safe, so a member with no uuid does not throw. The logged-in
            // user is dropped even if they were picked.
            if (!Objects.equals(loginUserId, memberInfo.getUuid())) {
                useruuids.add(memberInfo.getUuid());
            }
        }
        reqInfo.useruuids = useruuids;
        List<String> departmentids = new ArrayList<>();
        for (NSDepartmentInfo departmentInfo : departmentInfoList) {
            departmentids.add(departmentInfo.getDepartmentId());
        }
        reqInfo.departmentids = departmentids;
        reqInfo.folderids = new ArrayList<>();
        reqInfo.documentids = new ArrayList<>();
        if (nsDocument != null) {
            reqInfo.documentids.add(nsDocument.documentid);
        }
        if (nsFolder != null) {
            reqInfo.folderids.add(nsFolder.folderid);
        }
        // Mixed selections are sorted by type into documentids and folderids. A null or empty list
        // adds nothing to either.
        if (files != null && files.size() > 0) {
            for (NSFile file : files
            ) {
                if (file instanceof NSDocument) {
                    reqInfo.documentids.add(((NSDocument) file).documentid);
                } else if (file instanceof NSFolder) {
                    reqInfo.folderids.add(((NSFolder) file).folderid);
                }

            }
        }
        NSDocShareReqEvent nsDocShareReqEvent = new NSDocShareReqEvent(reqInfo);
        NSHttpHandler.getInstance().sendMessage(nsDocShareReqEvent, new NSBaseResponseMsg() {
            @Override
            public void onSuccess(Response<String> response) {
                if (isOK()) {
                    Toast.makeText(getContext(), R.string.ns_document_str_share_success, Toast.LENGTH_LONG).show();
                    refreshCurrentFolder();
                } else {
                    Toast.makeText(getContext(), R.string.ns_document_str_share_error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                Toast.makeText(getContext(), R.string.ns_document_str_share_error, Toast.LENGTH_LONG).show();
            }
        }, null, getContext());
    }

    /**
     * Page name taken from a string resource, as other pages report theirs.
     */
    @Override
    protected String getPageName() {
        return NSUtils.getString(R.string.ns_sdk_event_personal_file);
    }

}
