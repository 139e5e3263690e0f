/*
 * Shows one folder level of the document store as a list. From it the user can open, preview,
 * download, upload into, create, rename, move, save, share and delete files, or, in select-doc
 * mode, pick documents and send them back. Listing requests go through the handler:
 * refreshCurrentFolder, openNewFolder, moveFile and saveFile post a GETDOCUMENTLIST message,
 * handleMessage turns it into a network request, and the Command_GETDOCUMENTLIST branch either
 * refills the adapter in place or routes to a new page. Each opened folder gets a new instance of
 * this fragment, and the instances share static state: the stack of open pages used by the
 * breadcrumb bar, the selected-document list, the page awaiting a share result and the folder
 * awaiting a file-picker result. EventBus events, upload-publish callbacks and download callbacks
 * all trigger reloads of the current folder.
 */
package com.obvivex.tordara.document.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Button;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.donkingliang.imageselector.NSCustomImageSelector;
import com.donkingliang.imageselector.entry.Image;
import com.leon.lfilepickerlibrary.NSFilePicker;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.download.DownloadObserver;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.fragment.fragmentation.NSSupportHelper;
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
import com.obvivex.tordara.base.upload.NSUploadItemInfo;
import com.obvivex.tordara.base.util.NSNativeUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSHorizontalNavigationView;
import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.NSDocumentPublishManager;
import com.obvivex.tordara.document.NSDocumentUtils;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.adapter.NSDocumentPublicFileListAdapter;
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
 * This route is the same path that handleMessage navigates to when a folder is opened, so opening
 * a subfolder creates another instance of this class with that folder's listing as its bundle.
 */
@Route(path = "/document/tordara/document/personalfilelist/fragment")
public class NSDocumentPublicFilelistFragment extends NSBaseBackFragment implements View.OnClickListener {

    private static final int REQUEST_CODE_UPLOAD = 0x11;

    @BindView(R.id.ns_document_nv_hierarchy)
    NSHorizontalNavigationView nsDocumentNvHierarchy;
    @BindView(R.id.listview_share_file)
    ListView listViewShareFile;
    @BindView(R.id.ns_document_empty_view)
    LinearLayout nsDocumentEmptyview;
    @BindView(R.id.ns_document_edit_search)
    NSSearchButton nsSearchButton;
    @BindView(R.id.ns_twinklingrefreshlayout)
    NSTwinklingRefreshLayout nsTwinklingRefreshLayout;
    @BindView(R.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R.id.img_item_download)
    ImageView imgItemDownload;
    @BindView(R.id.txt_item_download)
    TextView txtItemDownload;
    @BindView(R.id.layout_item_download)
    LinearLayout layoutItemDownload;
    @BindView(R.id.layout_item_move)
    LinearLayout layoutItemMove;
    @BindView(R.id.layout_item_share)
    LinearLayout layoutItemShare;
    @BindView(R.id.layout_item_delete)
    LinearLayout layoutItemDelete;
    @BindView(R.id.layout_operate)
    LinearLayout layoutOperate;
    @BindView(R.id.txt_send)
    TextView txtSend;
    @BindView(R.id.layout_bottom)
    RelativeLayout layoutBottom;
    /**
     * Folder that moveFile lists first when the user picks a move destination. It is static and
     * read as rootFolder.folderid, so it has to be set before a move starts, or moveFile throws a
     * NullPointerException.
     */
    public static NSFolder rootFolder;
    /**
     * Activity that hosts a select-doc session. When it is set, the send button closes that
     * activity instead of just this page, then clears the field so a later session does not close
     * it again.
     */
    public static Activity fromActivity;
    /**
     * Upper bound shown in the send label, for example "(3/9)"; this file reads it only in
     * setSelectSize.
     */
    public static final int maxSelectSize = 9;
    /**
     * Folder id recorded when the file picker is launched from the upload menu. It is shared by
     * all instances so that only the page showing that folder uploads the picked files in
     * getSelectFileList, after which it is reset to null.
     */
    static String currentSelectFileFolderid;
    Unbinder unbinder;
    NSDocumentPublicFileListAdapter nsDocumentPublicFileListAdapter;

    /**
     * Stack of live instances in the order they were opened. initData appends each page, clearing
     * the list first for a top-level listing, and onDestroy removes it. The breadcrumb bar looks
     * pages up here to jump back to a folder.
     */
    private static ArrayList<NSDocumentPublicFilelistFragment> pFileFragmentList = new ArrayList<>();

    /**
     * Folder whose contents this page shows. It is taken from the bundle in initData and supplies
     * the folder id for listing, upload, creation and refresh requests.
     */
    NSFolder currentFolder;
    /**
     * Files chosen for a move or save. They are kept until the folder listing response arrives, so
     * they can be handed to the folder selector page.
     */
    ArrayList<NSFile> currentMoveFile;

    /**
     * Documents chosen across all pages of a select-doc session. It is static so selections made
     * in one folder survive navigating to another; setSelectNumber adds an id only if it is not
     * already present.
     */
    public static ArrayList<NSDocument> selectDocList = new ArrayList<>();
    /**
     * True when the page was opened to pick documents rather than manage them. It is set from the
     * bundle and disables ordinary select mode and the custom back handling.
     */
    public boolean isSelectDoc;
    /**
     * Set on resume and cleared when hidden; downloadObserver reloads the folder only while it is
     * true.
     */
    boolean isTopFragment = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Separates the first resume, whose data already came from the bundle in initData, from later
     * resumes that must reload the folder.
     */
    boolean hasResume;

    @Override
    public void onResume() {
        super.onResume();
        // In select-doc mode the send label is rebuilt on resume, because selectDocList may have
        // changed on another page while this one was in the background.
        if (isSelectDoc) {
            setSelectSize();
        }

        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        // Skipped on the first resume, since initData has just filled the adapter from the bundle.
        // Later resumes refetch, because uploads, moves or deletions made elsewhere may have
        // changed the folder.
        if (hasResume) {
            refreshCurrentFolder();
        }
        hasResume = true;
        isTopFragment = true;
    }

    /**
     * Builds the send button label. With no selection it is just the send text; otherwise the
     * count and the limit are appended, so three selected documents give the send text followed by
     * "(3/9)".
     */
    void setSelectSize() {
        if (selectDocList.size() > 0) {
            txtSend.setText(getText(R.string.ns_document_str_send) + "(" + selectDocList.size() + "/" + maxSelectSize + ")");
        } else {
            txtSend.setText(getText(R.string.ns_document_str_send));
        }
    }

    /**
     * In select-doc mode this returns false so the default back handling runs. In ordinary mode, a
     * back press while select mode is on only leaves select mode and consumes the press; the next
     * press falls through.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (isSelectDoc) {
            return false;
        }
        if (nsDocumentPublicFileListAdapter.isSelectMode) {
            setSelectMode(false);
            return true;
        }
        return false;
    }

    /**
     * When the page becomes visible again it re-registers with EventBus if needed, because opening
     * the search page unregisters it. EventBus throws when an already registered subscriber
     * registers again, hence the isRegistered check.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            isTopFragment = false;
        } else {
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);

            isTopFragment = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ns_document_fragment_publicfilelist_layout,
                container, false);
        // Paired with the unregister in onDestroyView; the search click and onHiddenChanged also
        // toggle this registration.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, rootView);
        nsTitleBar.initTitleBar(this);
        // Pull-down refresh and load-more are both off, so the listener set below stays inert
        // while these flags are unchanged.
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
        // The view is wrapped for swipe-back before it is returned.
        return attachToSwipeBack(rootView);
    }

    /**
     * Attaches the handlers for the title bar, the bottom operation bar, the send button and the
     * search box. The handlers read the adapter only when clicked, so they rely on initData having
     * created it by then.
     */
    public void initClickEvent() {
        // The first title image creates a folder. It opens a dialog with a custom centred title
        // and a single-line name field, and the dialog cannot be dismissed by touching outside it
        // or by pressing back.
        nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = v.getContext();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                TextView titleTextView = new TextView(context);
                titleTextView.setText(R.string.ns_document_str_newfolder);
                titleTextView.setPadding(0, 40, 0, 0);
                titleTextView.setGravity(Gravity.CENTER);
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleTextView.setTextColor(getResources().getColor(R.color.ns_sdk_color_first_title));
                builder.setCustomTitle(titleTextView);

                final EditText edit = new EditText(context);
                edit.setLines(1);
                edit.setSingleLine();
                edit.setTextColor(getResources().getColor(R.color
                        .ns_sdk_color_first_title));
                edit.setHint(R.string.ns_document_str_newfolder);
                edit.requestFocus();
                showSoftInput(edit);
                builder.setView(edit);
                builder.setPositiveButton(R.string.ns_document_str_ok, new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The keyboard is hidden explicitly because it was opened for the field
                        // before the dialog appeared.
                        InputMethodManager imm = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);

                        // Creation request with type 1 and operatortype 3. A blank name falls back
                        // to the default new-folder label, and the folder is created under
                        // currentFolder when one is known. The reply goes through handleMessage's
                        // Command_DOCUMENTOPERATOR branch, which reloads the list on success.
                        NSDocumentOperatorReqInfo nsDocumentOperatorReqInfo = new NSDocumentOperatorReqInfo();
                        nsDocumentOperatorReqInfo.type = 1;
                        nsDocumentOperatorReqInfo.operatortype = 3;
                        nsDocumentOperatorReqInfo.newname = edit.getText().toString();
                        if (NSStringUtils.isEmpty(nsDocumentOperatorReqInfo.newname)) {
                            nsDocumentOperatorReqInfo.newname = getResources().getString(R.string.ns_document_str_newfolder);
                        }
                        if (currentFolder != null)
                            nsDocumentOperatorReqInfo.destfolderid = currentFolder.folderid;
                        NSDocumentOperatorReqEvent nsDocumentOperatorReqEvent = new NSDocumentOperatorReqEvent(nsDocumentOperatorReqInfo);
                        sendHttpMsg(nsDocumentOperatorReqEvent, new NSDocumentOperatorRsp());
                    }
                });
                builder.setNegativeButton(R.string.ns_document_str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InputMethodManager imm = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                    }
                });
                builder.setCancelable(false);
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        });
        nsTitleBar.rightImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUploadMenu();
            }
        });
        // The left text is visible only in select mode and acts as a cancel that leaves it.
        nsTitleBar.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectMode(false);
            }
        });

        // Bulk download; with nothing selected the tap is ignored and select mode stays on.
        // Folders are skipped, and documents already complete in the document directory are
        // dropped. For example, selecting three documents of which one is already on disk queues
        // two downloads behind a single start toast. If every document was already present, a
        // different toast says so. Select mode is left in both cases.
        layoutItemDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<NSFile> arrayList = nsDocumentPublicFileListAdapter.getSelectFilelist();
                if (arrayList.size() == 0) {
                    return;
                }
                List<NSDocument> readyDownloadList = new ArrayList<>();
                for (NSFile file : arrayList) {
                    if (file instanceof NSDocument) {
                        NSDocument nsDocument = (NSDocument) file;
                        //是否已经下载到本地?
                        if (NSDownloadManager.getInstance().isDownloadComplete(nsDocument.fileid, (NSUserFileAccessor.DOCUMENT_PATH))) {
                            continue;
                        }
                        readyDownloadList.add(nsDocument);
                    }
                }
                if (readyDownloadList.size() > 0) {
                    NSToast.show(R.string.ns_document_str_startdownload);
                    for (NSDocument nsDocument : readyDownloadList) {
                        NSDownloadManager.getInstance().downloadFile(nsDocument.fileid, nsDocument.documentname, NSUserFileAccessor.DOCUMENT_PATH, 1);
                    }
                } else {
                    NSToast.show(R.string.ns_document_str_all_file_downloaded);
                }
                setSelectMode(false);
            }
        });
        // Move, share and delete each ignore the tap when nothing is selected, and otherwise leave
        // select mode right after starting the operation. Move and share continue asynchronously
        // through moveFile and shareFiles, while deletion is handed to the adapter.
        layoutItemMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<NSFile> arrayList = nsDocumentPublicFileListAdapter.getSelectFilelist();
                if (arrayList.size() == 0) {
                    return;
                }
                moveFile(arrayList);
                setSelectMode(false);
            }
        });
        layoutItemShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<NSFile> arrayList = nsDocumentPublicFileListAdapter.getSelectFilelist();
                if (arrayList.size() == 0) {
                    return;
                }
                shareFiles(arrayList);
                setSelectMode(false);
            }
        });

        layoutItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<NSFile> arrayList = nsDocumentPublicFileListAdapter.getSelectFilelist();
                if (arrayList.size() == 0) {
                    return;
                }
                nsDocumentPublicFileListAdapter.deleteFiles(arrayList);
                setSelectMode(false);
            }
        });
        // Send in select-doc mode. The emptiness check reads the shared selectDocList, while the
        // posted event is filled from the adapter's selected documents. After posting, the
        // recorded host activity is closed if there is one; otherwise only this page closes.
        txtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectDocList.size() <= 0) {
                    NSToast.show("没有已选择文件");
                    return;
                }
                NSSelectCloudDocEvent nsSelectDocEvent = new NSSelectCloudDocEvent();
                ArrayList<NSDocument> selectfilelist = nsDocumentPublicFileListAdapter.getSelectDoclist();
                nsSelectDocEvent.nsDocuments.addAll(selectfilelist);
                EventBus.getDefault().post(nsSelectDocEvent);
                if (fromActivity != null) {
                    closeActivity(fromActivity);
                    fromActivity = null;
                } else {
                    closeFragment();
                }
            }
        });
        nsSearchButton.setOnClickListener(this);
    }

    /**
     * Scans the shared selection by document id. The loop does not stop at the first match, and
     * the result is true if any entry matches.
     */
    public boolean isDocSelected(String docid) {
        boolean isExist = false;
        for (NSDocument nsDoct : selectDocList) {
            if (nsDoct.documentid.equals(docid)) {
                isExist = true;
            }
        }
        return isExist;
    }

    /**
     * When b is true and the id is not yet present, doc is added. When b is false, the entry with
     * the same id is removed. The send label is refreshed either way. Calling it twice with true
     * for the same document keeps one entry, so [A] stays [A].
     */
    public void setSelectNumber(NSDocument doc, boolean b) {
        boolean isExist = false;
        for (int i = 0; i < selectDocList.size(); i++) {
            NSDocument nsDoct = selectDocList.get(i);
            if (nsDoct.documentid.equals(doc.documentid)) {
                isExist = true;
                if (!b) {
                    selectDocList.remove(nsDoct);
                }
            }
        }
        if (!isExist && b)
            selectDocList.add(doc);
        setSelectSize();
    }

    /**
     * Reloads the page when an upload finishes whose param equals this page's folder id; uploads
     * started here pass currentFolder.folderid along with the path. Registered in initData and
     * unregistered in onDestroy.
     */
    final NSDocumentPublishManager.NSPublishObserver publishObserver = new NSDocumentPublishManager.NSPublishObserver() {
        @Override
        public void onPublish(final NSUploadItemInfo uploadItemInfo) {
            if (!TextUtils.isEmpty(uploadItemInfo.param) && uploadItemInfo.param.equals(currentFolder.folderid)) {
                refreshCurrentFolder();
            }
        }
    };


    /**
     * Requires the route bundle to be an NSGetDocumentListRspInfo with currentFolder set;
     * otherwise the cast or the folderid reads fail. It sets up the observers, the title, the
     * mode-specific bars, the adapter contents and the breadcrumb bar, and finally records this
     * page on the shared stack.
     */
    protected void initData() {
        NSDocumentPublishManager.getInstance().registerObserver(publishObserver);
        NSDownloadManager.getInstance().addObserver(downloadObserver);
        NSGetDocumentListRspInfo nsGetDocumentListRspInfo = (NSGetDocumentListRspInfo) mNSBaseBundleInfo;
        currentFolder = nsGetDocumentListRspInfo.currentFolder;
        // The root folder gets the fixed personal-file title; any other folder shows its own name.
        if (currentFolder.folderid.equals(NSFolder.ROOT_FOLDER_ID))
            nsTitleBar.title.setText(R.string.ns_document_personal_file);
        else
            nsTitleBar.title.setText(currentFolder.foldername);

        isSelectDoc = nsGetDocumentListRspInfo.isSelectDoc;
        nsDocumentPublicFileListAdapter = new NSDocumentPublicFileListAdapter(this);
        // Select-doc mode keeps the adapter in select mode permanently, with folders not
        // selectable. It hides the create and upload buttons and shows only the send button plus a
        // cancel that closes every select-doc page at once through NSCloseAllSelectDocWindowEvent.
        if (isSelectDoc) {
            nsDocumentPublicFileListAdapter.isSelectMode = true;
            nsDocumentPublicFileListAdapter.canSelectDir = false;
            layoutBottom.setVisibility(View.VISIBLE);
            layoutOperate.setVisibility(View.GONE);
            txtSend.setVisibility(View.VISIBLE);
            nsTitleBar.rightImage1.setVisibility(View.GONE);
            nsTitleBar.rightImage2.setVisibility(View.GONE);
            nsTitleBar.rightText.setText(R.string.ns_sdk_str_cancel);
            nsTitleBar.rightText.setVisibility(View.VISIBLE);
            nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new NSCloseAllSelectDocWindowEvent());
                }
            });
            // For folder id "-1" the back arrow is hidden in select-doc mode.
            if (currentFolder.folderid.equals("-1")) {
                nsTitleBar.leftImage.setVisibility(View.GONE);
            }
        } else if (nsGetDocumentListRspInfo.uploadflag == 0)
            nsTitleBar.rightLayout.setVisibility(View.INVISIBLE);
        else {
            nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
            nsTitleBar.rightImage1.setImageResource(R.drawable.ns_document_create_folder);
            nsTitleBar.rightImage2.setVisibility(View.VISIBLE);
            nsTitleBar.rightImage2.setImageResource(R.drawable.ns_document_upload_file);
        }

        nsDocumentPublicFileListAdapter.setData(nsGetDocumentListRspInfo.folderlist, nsGetDocumentListRspInfo
                .documentlist);
        listViewShareFile.setAdapter(nsDocumentPublicFileListAdapter);
        // The ListView shows the empty view whenever the adapter has no rows.
        listViewShareFile.setEmptyView(nsDocumentEmptyview);

        // The breadcrumb bar is hidden for folder "-1" or when the listing has no full path. Such
        // a page starts a new stack, so the shared list is cleared before this page is appended at
        // the end.
        if (currentFolder.folderid.equals("-1") || (NSStringUtils.isEmpty(nsGetDocumentListRspInfo.fullfolderid))) {
            nsDocumentNvHierarchy.setVisibility(View.GONE);
            pFileFragmentList.clear();
        } else {
            // Both paths are split on colons and each gets a root entry prepended, so positions
            // line up. For fullfoldername "A:B" and fullfolderid "1:2", the bar shows [public-file
            // label, A, B] and maps positions to [ROOT_FOLDER_ID, 1, 2].
            String[] fullfolderName = nsGetDocumentListRspInfo.fullfoldername.split(":");
            String[] fullfolderID = nsGetDocumentListRspInfo.fullfolderid.split(":");
            ArrayList<String> folderNameList = new ArrayList<>();
            folderNameList.add(getString(R.string.ns_document_public_file));
            for (String str : fullfolderName) {
                folderNameList.add(str);
            }
            final ArrayList<String> folderIDList = new ArrayList<>();
            folderIDList.add(NSFolder.ROOT_FOLDER_ID);
            for (String str : fullfolderID) {
                folderIDList.add(str);
            }
            nsDocumentNvHierarchy.initData(folderNameList);
            nsDocumentNvHierarchy.setOnItemClickListener(new NSHorizontalNavigationView.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    String folderid = folderIDList.get(position);

                    // Tapping the root entry passes the first page of the shared stack to
                    // closeFragment with the flag true, then calls that page's own closeFragment;
                    // with an empty stack nothing happens.
                    if (folderid.equals(NSFolder.ROOT_FOLDER_ID)) {
                        if (pFileFragmentList.size() > 0) {
                            closeFragment(pFileFragmentList.get(0), getActivity(), true);
                            pFileFragmentList.get(0).closeFragment();
                        }
                    } else {
                        // Any other entry looks for the open page showing that folder id and
                        // passes it to closeFragment with the flag true; if no open page matches,
                        // nothing happens.
                        for (NSDocumentPublicFilelistFragment filelistFragment : pFileFragmentList) {
                            if (NSStringUtils.isNotEmpty(folderid) && folderid.equals(filelistFragment.currentFolder.folderid)) {
                                closeFragment(filelistFragment, filelistFragment.getActivity(), true);
                                break;
                            }
                        }
                    }
                }
            });
        }
        // Appended after any clear above, so a top-level page is the first entry, which the root
        // breadcrumb entry closes.
        pFileFragmentList.add(this);
    }

    /**
     * Records this page as the one awaiting a share result, then opens a multi-select contact
     * picker that hides the logged-in user. The chosen members and departments arrive in
     * shareToContacts together with the captured files.
     */
    public void shareFiles(final ArrayList<NSFile> files) {
        currentPage = this;

        NSContactSelectorParam param = new NSContactSelectorParam();
        param.setMultiMode(true);
        param.setSuperiorMode(false);

        NSContactSelectorParam.NSContactIDs ids = new NSContactSelectorParam.NSContactIDs();
        ids.addLoginId(NSGlobalSet.getLoginInfo().getLoginid());
        param.setIgnoredContacts(ids);

        NSContactSelector.show(mActivity, this, param, new NSContactSelector.OnContactSelectListener() {
            @Override
            public void onContactSelect(List<NSMemberInfo> members, List<NSDepartmentInfo>
                    departments) {
                shareToContacts(members, departments, files);

            }
        });
    }

    /**
     * Enables the bottom actions for the current selection. All four are disabled when nothing is
     * selected. Download is also disabled as soon as one folder is selected, since the download
     * handler only handles documents.
     */
    public void refreshBottomMenuState() {
        ArrayList<NSFile> arrayList = nsDocumentPublicFileListAdapter.getSelectFilelist();
        if (arrayList.size() == 0) {
            layoutItemDownload.setEnabled(false);
            layoutItemShare.setEnabled(false);
            layoutItemMove.setEnabled(false);
            layoutItemDelete.setEnabled(false);
            return;
        }

        boolean containsFolder = false;
        for (NSFile file : arrayList) {
            if (file instanceof NSFolder) {
                containsFolder = true;
                break;
            }
        }
        layoutItemDownload.setEnabled(!containsFolder);
        layoutItemShare.setEnabled(true);
        layoutItemMove.setEnabled(true);
        layoutItemDelete.setEnabled(true);
    }

    /**
     * Ignored in select-doc mode, where select mode is fixed. Otherwise, entering select mode
     * shows the bottom bar, swaps the back arrow for a cancel text and hides the right buttons;
     * leaving restores them. The list is redrawn so rows follow the new mode.
     */
    public void setSelectMode(boolean selectMode) {
        if (isSelectDoc)
            return;
        nsDocumentPublicFileListAdapter.isSelectMode = selectMode;
        nsDocumentPublicFileListAdapter.notifyDataSetChanged();
        if (selectMode) {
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
     * Posted by the cancel button of any select-doc page. Every registered page in select-doc mode
     * closes itself, while ordinary pages ignore the event.
     */
    @Subscribe
    public void NSCloseAllSelectDocWindow(NSCloseAllSelectDocWindowEvent event) {
        if (isSelectDoc) {
            closeFragment();
        }
    }

    /**
     * Runs only for the page stored in currentPage by shareFiles, and clears it, so a contact
     * result that reaches another instance or arrives twice sends nothing. The request lists
     * member uuids without the current user, department ids, and the files split into documents
     * and folders. Success shows a toast and reloads; a non-OK result or an error shows the
     * failure toast.
     */
    private void shareToContacts(List<NSMemberInfo> members, List<NSDepartmentInfo> departments, final ArrayList<NSFile> files) {
        if (currentPage != null && currentPage.hashCode() == hashCode()) {
            currentPage = null;
        } else {
            return;
        }
        NSDocShareReqInfo nsDocShareReqInfo = new NSDocShareReqInfo();
        String logid = NSGlobalSet.getLoginInfo().getUserinfo().getUseruuid();

        List<String> useruuids = new ArrayList<>();
        for (NSMemberInfo nsMemberInfo : members) {
            // Objects.equals also handles a null uuid without throwing.
            if (Objects.equals(logid, nsMemberInfo.getUuid())) {
                continue;
            }
            useruuids.add(nsMemberInfo.getUuid());
        }

        nsDocShareReqInfo.useruuids = useruuids;
        List<String> departmentids = new ArrayList<>();
        for (NSDepartmentInfo nsDepartmentInfo : departments) {
            departmentids.add(nsDepartmentInfo.getDepartmentId());
        }
        nsDocShareReqInfo.departmentids = departmentids;

        nsDocShareReqInfo.folderids = new ArrayList<>();
        nsDocShareReqInfo.documentids = new ArrayList<>();
        if (files != null && files.size() > 0) {
            for (NSFile file : files) {
                if (file instanceof NSDocument) {
                    NSDocument nsDocument = (NSDocument) file;
                    nsDocShareReqInfo.documentids.add(nsDocument.documentid);
                } else if (file instanceof NSFolder) {
                    NSFolder nsFolder = (NSFolder) file;
                    nsDocShareReqInfo.folderids.add(nsFolder.folderid);
                }
            }
        }
        NSDocShareReqEvent nsDocShareReqEvent = new NSDocShareReqEvent(nsDocShareReqInfo);
        NSHttpHandler.getInstance().sendMessage(nsDocShareReqEvent, new NSBaseResponseMsg() {
            @Override
            public void onSuccess(Response response) {
                if (isOK()) {
                    Toast.makeText(getContext(), R.string.ns_document_str_share_success, Toast.LENGTH_LONG).show();
                    refreshCurrentFolder();
                } else {
                    Toast.makeText(getContext(), R.string.ns_document_str_share_error, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Response response) {
                Toast.makeText(getContext(), R.string.ns_document_str_share_error, Toast.LENGTH_LONG).show();
            }
        }, null, getContext());
    }

    /**
     * Page that started the latest share and is waiting for contacts; because it is static, only
     * one page at a time can be waiting.
     */
    private static NSDocumentPublicFilelistFragment currentPage;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Removes this page from the shared stack and detaches both observers registered in initData;
     * the adapter is released once and the reference cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        pFileFragmentList.remove(this);
        NSDocumentPublishManager.getInstance().unregisterObserver(publishObserver);
        NSDownloadManager.getInstance().removeObserver(downloadObserver);
        if (nsDocumentPublicFileListAdapter != null) {
            nsDocumentPublicFileListAdapter.release();
            nsDocumentPublicFileListAdapter = null;
        }
    }

    /**
     * Undoes the ButterKnife binding and the EventBus registration made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles three message kinds: the listing response, the operation response, and the internal
     * GETDOCUMENTLIST request posted by the refresh, open, move and save helpers. Any other
     * message goes to the base class.
     */
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            // document list response
            case NSResponseMsg.Command_GETDOCUMENTLIST: {
                if (msg.obj instanceof NSGetDocumentListRsp) {
                    final NSGetDocumentListRsp nsGetDocumentListRsp = (NSGetDocumentListRsp) msg.obj;
                    if (nsGetDocumentListRsp.isOK()) {
                        // isNewFolder means the listing was for another folder rather than a
                        // refresh. With isSelectFoler the user is choosing a destination. A save
                        // opens the folder selector activity with operatortype 5 and both flags
                        // set; a move opens the public folder selector fragment with operatortype
                        // 1. Both receive currentMoveFile. Without isSelectFoler, the listing
                        // opens a new instance of this page for the folder.
                        if (nsGetDocumentListRsp.isNewFolder) {
                            if (nsGetDocumentListRsp.isSelectFoler) {
                                if (nsGetDocumentListRsp.isSave) {
                                    nsGetDocumentListRsp.nsGetDocumentListRspInfo.currentMoveFile = currentMoveFile;
                                    nsGetDocumentListRsp.nsGetDocumentListRspInfo.operatortype = 5;
                                    nsGetDocumentListRsp.nsGetDocumentListRspInfo.isPublicFile = true;
                                    nsGetDocumentListRsp.nsGetDocumentListRspInfo.isPersonal = true;
                                    NSRouter.navigateToActivity(getContext(), "/document/tordara/document/selectfolder/activity",
                                            nsGetDocumentListRsp.nsGetDocumentListRspInfo);
                                } else {
                                    nsGetDocumentListRsp.nsGetDocumentListRspInfo.currentMoveFile = currentMoveFile;
                                    nsGetDocumentListRsp.nsGetDocumentListRspInfo.operatortype = 1;
                                    nsGetDocumentListRsp.nsGetDocumentListRspInfo.isPersonal = true;
                                    NSRouter.navigateToFragment("/document/tordara/document/selectpublicfolder/fragment",
                                            nsGetDocumentListRsp.nsGetDocumentListRspInfo);

                                }
                            } else {
                                nsGetDocumentListRsp.nsGetDocumentListRspInfo.currentFolder = nsGetDocumentListRsp.currentFolder;
                                NSRouter.navigateToFragment("/document/tordara/document/personalfilelist/fragment",
                                        nsGetDocumentListRsp.nsGetDocumentListRspInfo);
                            }
                        } else {
                            // Plain refresh: this page's adapter is refilled and redrawn.
                            NSGetDocumentListRspInfo nsGetDocumentListRspInfo = nsGetDocumentListRsp.nsGetDocumentListRspInfo;
                            nsDocumentPublicFileListAdapter.setData(nsGetDocumentListRspInfo.folderlist, nsGetDocumentListRspInfo
                                    .documentlist);
                            nsDocumentPublicFileListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A failed listing shows the server message, or an empty toast when none
                        // is given.
                        String errorMessage = nsGetDocumentListRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(errorMessage) ? "" : errorMessage);
                    }
                }
            }
            break;
            // document operation response
            case NSResponseMsg.Command_DOCUMENTOPERATOR: {
                if (msg.obj instanceof NSDocumentOperatorRsp) {
                    NSDocumentOperatorRsp nsDocumentOperatorRsp = (NSDocumentOperatorRsp) msg.obj;
                    // Operation replies delivered through the handler, such as folder creation,
                    // reload the folder on success; failures show the server message.
                    if (nsDocumentOperatorRsp.isOK()) {
                        refreshCurrentFolder();
                    } else {
                        String errorMessage = nsDocumentOperatorRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(errorMessage) ? "" : errorMessage);
                    }
                }
            }

            break;
            // request a folder listing
            case GETDOCUMENTLIST: {
                // Without a folderid in the data bundle, this is a type 1 reload of currentFolder.
                // With one, the response is marked as a new folder and carries an NSFolder built
                // from the bundle; isSelectFoler asks for folders only, and isSave switches the
                // type to 2. For example, saveFile sends folderid "-1" with both flags, giving
                // onlyfolder 1 and type 2.
                NSGetDocumentListReqInfo nsGetDocumentListReqInfo = new NSGetDocumentListReqInfo();
                final NSGetDocumentListRsp nsGetDocumentListRsp = new NSGetDocumentListRsp();
                nsGetDocumentListReqInfo.type = 1;
                Bundle messageBundle = msg.getData();
                if (messageBundle != null && NSStringUtils.isNotEmpty(messageBundle.getString("folderid"))) {
                    nsGetDocumentListRsp.isNewFolder = true;
                    if (messageBundle.getBoolean("isSelectFoler")) {
                        nsGetDocumentListReqInfo.onlyfolder = 1;
                        nsGetDocumentListRsp.isSelectFoler = true;
                    }
                    if (messageBundle.getBoolean("isSave")) {
                        nsGetDocumentListReqInfo.type = 2;
                        nsGetDocumentListRsp.isSave = true;
                    }
                    nsGetDocumentListReqInfo.folderid = messageBundle.getString("folderid");
                    NSFolder folder = new NSFolder();
                    folder.folderid = nsGetDocumentListReqInfo.folderid;
                    folder.foldername = messageBundle.getString("foldername");
                    nsGetDocumentListRsp.currentFolder = folder;
                } else
                    nsGetDocumentListReqInfo.folderid = currentFolder.folderid;
                sendHttpMsg(new NSGetDocumentListReqEvent(nsGetDocumentListReqInfo), nsGetDocumentListRsp);
            }
            break;
            default:
                super.handleMessage(msg);
        }
    }


    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
    }

    /**
     * Receives the paths chosen in the file picker. Only the page whose folder matches
     * currentSelectFileFolderid uploads them, with one uploadToPublic call per path. It then
     * clears the id, so other pages and repeated events upload nothing.
     */
    @Subscribe
    public void getSelectFileList(ArrayList<String> selectlist) {
        if (currentSelectFileFolderid != null && currentSelectFileFolderid.equals(currentFolder.folderid)) {
            for (String filepath : selectlist) {
                NSDocumentPublishManager.getInstance().uploadToPublic(filepath, currentFolder.folderid);
            }
            currentSelectFileFolderid = null;
        }
    }


    /**
     * Opening search unregisters this page from EventBus, so it receives no events while covered;
     * onHiddenChanged registers it again when it is shown.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ns_document_edit_search) {
            EventBus.getDefault().unregister(this);
            NSBaseBundleInfo baseBundle = new NSBaseBundleInfo();
            baseBundle.flag = true;
            NSRouter.navigateToFragment("/document/tordara/document/publicfilesearch/fragment", baseBundle);
        }
    }

    /**
     * Posts an empty GETDOCUMENTLIST message, which handleMessage turns into a listing request for
     * currentFolder.
     */
    public void refreshCurrentFolder() {
        Message message = new Message();
        message.what = GETDOCUMENTLIST;
        sendHandlerMessage(message);
    }

    /**
     * A completed move can change this folder's contents, so every registered page reloads.
     */
    @Subscribe
    public void moveSuccessCallback(final NSMoveSuccessEvent event) {
        refreshCurrentFolder();
    }

    /**
     * Requests the listing of another folder, and the response opens a new page of this class for
     * it. The name travels only in the bundle and becomes the new page's title.
     */
    public void openNewFolder(String folderid, String foldername) {
        Message message = new Message();
        message.what = GETDOCUMENTLIST;
        Bundle messageBundle = new Bundle();
        messageBundle.putString("folderid", folderid);
        messageBundle.putString("foldername", foldername);
        message.setData(messageBundle);
        sendHandlerMessage(message);
    }


    /**
     * Reloads when a download into the document directory completes; pages that are not on top
     * skip the reload.
     */
    final DownloadObserver downloadObserver = new DownloadObserver() {
        @Override
        public void update(NSDownloadTask task) {
            if (task.downloadState == NSDownloadTask.NSDownloadState.COMPLETE
                    && task.nsDownloadItemInfo.saveUrl.equals(NSUserFileAccessor.DOCUMENT_PATH)) {
                if (isTopFragment)
                    refreshCurrentFolder();
            }
        }
    };


    /**
     * Decides in this order. A completed download opens the local file. Otherwise a previewable
     * document opens the preview. Otherwise, if no download task exists and downloading is
     * allowed, a confirmation dialog starts one. A document with an unfinished task and no preview
     * does nothing on tap.
     */
    public void clickDoc(final NSDocument nsDocument) {
        NSDownloadTask nsDownloadTask = NSDownloadManager.getInstance().getTaskByFileId(nsDocument.fileid, NSUserFileAccessor.DOCUMENT_PATH);
        if (nsDownloadTask != null && nsDownloadTask.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
            //打开文件
            NSNativeUtil.openFile(getContext(), nsDownloadTask.nsDownloadItemInfo.saveFileFullPath);
            return;
        }

        //如果未下载文档,点击后支持预览时,先预览
        if (nsDocument.preview == 1) {
            //未下载,支持预览
            NSPreviewBundle previewBundle = new NSPreviewBundle(nsDocument.documentid, nsDocument.documentname);
            previewBundle.type = 1;
            NSDocumentUtils.previewDocument(previewBundle, this);
            return;
        }

//      if downloadflag == 1 表示允许下载
        if (nsDownloadTask == null && nsDocument.downloadflag == 1) {
            //未下载
            new android.support.v7.app.AlertDialog.Builder(getContext())
                    .setTitle(R.string.ns_document_str_tip)
                    .setMessage(R.string.ns_document_str_confirm_download)
                    .setPositiveButton(R.string.ns_document_str_ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    NSToast.show(getString(R.string.ns_document_str_startdownload) + nsDocument.documentname);
                                    NSDownloadManager.getInstance().downloadFile(nsDocument.fileid, nsDocument.documentname, NSUserFileAccessor.DOCUMENT_PATH, 1);
                                }
                            }
                    )
                    .setNegativeButton(R.string.ns_document_str_cancel, null)
                    .create().show();
        }
    }


    /**
     * Pop-up with album, file and cancel items. Both pickers take their size limit from the login
     * policies scaled by 1024 * 1024, so a limit of 50 becomes 52,428,800. Album picks upload at
     * once through the callback; file picks arrive later in getSelectFileList, which is why the
     * folder id is stored first.
     */
    public void showUploadMenu() {
        new NSPopWindow.Builder(getActivity())
                .setStyle(NSPopWindow.PopWindowStyle.PopUp)
                .addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_select_album), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        long fileSize = NSGlobalSet.getLoginInfo().getPolicies().getNetdiskfilemaxlimit() * 1024 * 1024;

                        NSCustomImageSelector.with(NSDocumentPublicFilelistFragment.this)
                                .maxSelect(9)
                                .maxFileSize(fileSize)
                                .callback(new NSCustomImageSelector.OnSelectResultListener() {
                                    @Override
                                    public void onSelectResult(List<Image> images) {
                                        for (Image image : images) {
                                            NSDocumentPublishManager.getInstance().uploadToPublic(image.getPath(), currentFolder.folderid);
                                        }
                                    }
                                })
                                .show();
                    }
                }))
                .addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_select_file), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Set before the picker starts, because the result is posted to all
                        // registered pages and only the matching one should upload.
                        currentSelectFileFolderid = currentFolder.folderid;
                        long fileSize = NSGlobalSet.getLoginInfo().getPolicies().getNetdiskfilemaxlimit() * 1024 * 1024;
                        new NSFilePicker()
                                .withSupportFragment(NSDocumentPublicFilelistFragment.this)
                                .withFileSize(fileSize)
                                .start();
                    }
                }))
                .addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_cancel), NSPopItemAction.PopItemStyle.Cancel))
                .create().show();
    }


    /**
     * Stores the files and lists rootFolder with folders only, so the response opens the public
     * folder selector starting at the root.
     */
    public void moveFile(ArrayList<NSFile> nsFiles) {
        currentMoveFile = nsFiles;
        Message message = new Message();
        message.what = GETDOCUMENTLIST;
        Bundle messageBundle = new Bundle();
        messageBundle.putString("folderid", rootFolder.folderid);
        messageBundle.putBoolean("isSelectFoler", true);
        message.setData(messageBundle);
        sendHandlerMessage(message);
    }

    /**
     * Like moveFile, but it starts from folder "-1" and sets isSave, so the response opens the
     * folder selector activity instead.
     */
    public void saveFile(ArrayList<NSFile> nsFiles) {
        currentMoveFile = nsFiles;
        Message message = new Message();
        message.what = GETDOCUMENTLIST;
        Bundle messageBundle = new Bundle();
        messageBundle.putString("folderid", "-1");
        messageBundle.putBoolean("isSelectFoler", true);
        messageBundle.putBoolean("isSave", true);
        message.setData(messageBundle);
        sendHandlerMessage(message);
    }

    /**
     * Builds the per-item pop-up. For a document, download and save need downloadflag 1, rename
     * and move need documentrole 1 or 2, and delete needs documentrole 1. For a folder, rename and
     * move are always offered and delete needs folderrole 1. currentMoveFile is cleared first so
     * an earlier selection is not reused.
     */
    public void showMoremMenu(final NSFile nsFile) {

        currentMoveFile = null;
        NSPopWindow.Builder popup = new NSPopWindow.Builder(getActivity());
        popup.setStyle(NSPopWindow.PopWindowStyle.PopUp);
        if (nsFile instanceof NSDocument) {
            final NSDocument nsDocument = (NSDocument) nsFile;
            if (nsDocument.downloadflag == 1) {
                //downloadflag=0 表示不支持下载
                popup.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_download), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        // A document already complete in the document directory is not downloaded
                        // again; only a toast is shown.
                        if (NSDownloadManager.getInstance().isDownloadComplete(nsDocument.fileid, NSUserFileAccessor.DOCUMENT_PATH)) {

                            NSToast.show(R.string.ns_document_file_has_download);
                        } else {
                            NSToast.show(getString(R.string.ns_document_str_startdownload) + nsDocument.documentname);
                            NSDownloadManager.getInstance().downloadFile(nsDocument.fileid, nsDocument.documentname, NSUserFileAccessor.DOCUMENT_PATH, 1);
                        }

                    }
                }));
            }

            if (nsDocument.documentrole == 1 || nsDocument.documentrole == 2) {
                popup.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_rename), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(R.string.ns_document_str_rename);
                        final EditText edit = new EditText(getContext());
                        edit.setSingleLine();
                        builder.setView(edit);
                        // names without an extension are edited whole
                        final int dotIndex = nsDocument.documentname.lastIndexOf(".");
                        // For "report.v2.docx" only "report.v2" is shown, fully selected, so
                        // typing replaces the stem while the extension is kept.
                        String pre = dotIndex >= 0 ? nsDocument.documentname.substring(0, dotIndex) : nsDocument.documentname;
                        edit.setText(pre);
                        edit.setSelection(0, pre.length());
                        NSSupportHelper.showSoftInput(edit);
                        // The builder's positive button gets no listener. The real one is attached
                        // in onShow, so an empty name shows a toast and leaves the dialog open
                        // instead of dismissing it.
                        builder.setPositiveButton(R.string.ns_document_str_ok, null);
                        builder.setNegativeButton(R.string.ns_document_str_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                InputMethodManager imm = (InputMethodManager) getContext()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(edit
                                        .getWindowToken(), 0);
                            }
                        });
                        builder.setCancelable(true);
                        final AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface d) {
                                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                b.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String name = edit.getText().toString();
                                        if (NSStringUtils.isEmpty(name)) {
                                            NSToast.show(R.string.ns_document_str_name_empty);
                                            return;
                                        }
                                        InputMethodManager imm = (InputMethodManager) getContext()
                                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(edit
                                                .getWindowToken(), 0);
                                        // Rename request with type 1 and operatortype 4 for this
                                        // document, with the original extension appended back:
                                        // typing "final" for "report.v2.docx" sends "final.docx".
                                        // The reply is handled in this callback rather than in
                                        // handleMessage.
                                        NSDocumentOperatorReqInfo reqInfo = new NSDocumentOperatorReqInfo();
                                        reqInfo.type = 1;
                                        reqInfo.operatortype = 4;
                                        reqInfo.documentids = new ArrayList<>();
                                        reqInfo.documentids.add(nsDocument.documentid);
                                        reqInfo.newname = name + (dotIndex >= 0 ? nsDocument.documentname.substring(dotIndex) : "");
                                        NSDocumentOperatorReqEvent reqEvent = new NSDocumentOperatorReqEvent(reqInfo);
                                        NSHttpHandler.getInstance().sendMessage(reqEvent, new NSDocumentOperatorRsp() {
                                            @Override
                                            public void onSuccess(Response response) {
                                                if (isOK()) {
                                                    refreshCurrentFolder();
                                                } else {
                                                    NSToast.show(R.string.ns_document_str_fail);
                                                }
                                            }
                                        }, null, getContext());

                                        // The dialog closes as soon as the request is sent,
                                        // without waiting for the reply.
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
                        dialog.show();
                    }
                }));
                popup.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_move), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        ArrayList<NSFile> files = new ArrayList<>();
                        files.add(nsDocument);
                        moveFile(files);
                    }
                }));
            }

            if (nsDocument.downloadflag == 1) {
                popup.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_save), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        ArrayList<NSFile> files = new ArrayList<>();
                        files.add(nsDocument);
                        saveFile(files);
                    }
                }));
            }


            // Delete goes through the adapter's single-document method.
            if (nsDocument.documentrole == 1)
                popup.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_delete), NSPopItemAction.PopItemStyle.Warning, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        nsDocumentPublicFileListAdapter.deteteDocment(nsDocument);
                    }
                }));

            popup.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_cancel), NSPopItemAction.PopItemStyle.Cancel));
        } else {
            // Anything that is not an NSDocument is cast to NSFolder, so the item has to be one of
            // the two.
            final NSFolder nsFolder = (NSFolder) nsFile;
            popup.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_rename), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.ns_document_str_rename);
                    final EditText edit = new EditText(getContext());
                    edit.setSingleLine();
                    builder.setView(edit);
                    // Folder names are shown and selected whole, with no extension handling.
                    edit.setText(nsFolder.foldername);
                    edit.setSelection(0, nsFolder.foldername.length());
                    NSSupportHelper.showSoftInput(edit);
                    builder.setPositiveButton(R.string.ns_document_str_ok, null);
                    builder.setNegativeButton(R.string.ns_document_str_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            InputMethodManager imm = (InputMethodManager) getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edit
                                    .getWindowToken(), 0);
                        }
                    });
                    builder.setCancelable(true);
                    final AlertDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface d) {
                            Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String name = edit.getText().toString();
                                    if (NSStringUtils.isEmpty(name)) {
                                        NSToast.show(R.string.ns_document_str_name_empty);
                                        return;
                                    }
                                    InputMethodManager imm = (InputMethodManager) getContext()
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(edit
                                            .getWindowToken(), 0);
                                    // Same type 1 and operatortype 4 request as the document
                                    // rename, but it sends folderids and the typed name unchanged.
                                    NSDocumentOperatorReqInfo reqInfo = new NSDocumentOperatorReqInfo();
                                    reqInfo.type = 1;
                                    reqInfo.operatortype = 4;
                                    reqInfo.folderids = new ArrayList<>();
                                    reqInfo.folderids.add(nsFolder.folderid);
                                    reqInfo.newname = name;
                                    NSDocumentOperatorReqEvent reqEvent = new NSDocumentOperatorReqEvent(reqInfo);
                                    NSHttpHandler.getInstance().sendMessage(reqEvent, new NSDocumentOperatorRsp() {
                                        @Override
                                        public void onSuccess(Response response) {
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
            popup.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_move), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    ArrayList<NSFile> files = new ArrayList<>();
                    files.add(nsFile);
                    moveFile(files);
                }
            }));
            // Folder delete uses the same adapter deleteFiles call as the bottom bar, with a
            // one-item list.
            if (nsFolder.folderrole == 1)
                popup.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_delete), NSPopItemAction.PopItemStyle.Warning, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        ArrayList<NSFile> nsFiles = new ArrayList<>();
                        nsFiles.add(nsFile);
                        nsDocumentPublicFileListAdapter.deleteFiles(nsFiles);
                    }
                }));
            popup.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_cancel), NSPopItemAction.PopItemStyle.Cancel));
        }
        popup.create().show();
    }


}
