/*
 * Shows the folders and documents of one level of a shared file tree. From it the user can
 * download or save entries, change who an entry is shared with, or cancel sharing, and deeper
 * levels open as new instances of this same fragment. Navigation, refresh and share lookups are
 * posted to the fragment's own handler through sendHandlerMessage. handleMessage turns them into
 * HTTP requests and sends the typed responses back to the list, to a new fragment or to another
 * screen. The static instance list and the fields set by showMoremMenu are shared state: the
 * breadcrumb bar closes back through the instance list, and share settings act on whichever entry
 * the popup menu last recorded.
 */
package com.obvivex.tordara.document.fragment;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.download.DownloadObserver;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.navigator.NSContactSelector;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;
import com.obvivex.tordara.base.util.NSNativeUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSHorizontalNavigationView;
import com.obvivex.tordara.base.view.NSSearchButton;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.NSDocumentUtils;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.adapter.NSDocumentShareFileListAdapter;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.bean.NSFile;
import com.obvivex.tordara.document.bean.NSFolder;
import com.obvivex.tordara.document.bean.NSPreviewBundle;
import com.obvivex.tordara.document.net.NSDocShareReqEvent;
import com.obvivex.tordara.document.net.NSDocShareReqInfo;
import com.obvivex.tordara.document.net.NSDocumentOperatorRsp;
import com.obvivex.tordara.document.net.NSGetDocShareDetailReqEvent;
import com.obvivex.tordara.document.net.NSGetDocShareDetailReqInfo;
import com.obvivex.tordara.document.net.NSGetDocShareDetailRsp;
import com.obvivex.tordara.document.net.NSGetDocumentListReqEvent;
import com.obvivex.tordara.document.net.NSGetDocumentListReqInfo;
import com.obvivex.tordara.document.net.NSGetDocumentListRsp;
import com.obvivex.tordara.document.net.NSGetDocumentListRspInfo;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The route path is the same one handleMessage navigates to when a subfolder is opened, so every
 * deeper level is another instance of this class.
 */
@Route(path = "/document/tordara/document/sharefilelist/fragment")
public class NSDocumentShareFileListFragment extends NSBaseBackFragment implements View.OnClickListener {

    /**
     * Holds every live instance in creation order. Instances are added in onCreate and removed in
     * onDestroy, so index 0 is the oldest surviving level. The breadcrumb listener searches this
     * list by folder id to decide which level to close back to.
     */
    public static ArrayList<NSDocumentShareFileListFragment> pFileFragmentList = new ArrayList<>();
    /**
     * True while this level is resumed and not hidden. The download observer checks it so that,
     * with several levels stacked, only the visible one reloads its listing when a download
     * finishes.
     */
    boolean isTopFragment = false;
    Unbinder unbinder;
    /**
     * Folder this level shows, taken from the bundle info in initData. Its folderid is what a
     * plain refresh requests, and the breadcrumb matches instances against it.
     */
    NSFolder currentFolder;
    @BindView(R.id.ns_document_share_title_bar)
    NSTitleBar nsTitleBar;
    @BindView(R.id.ns_document_show_share_list_listview)
    ListView listViewShareFile;
    @BindView(R.id.ns_document_show_share_list_emptyview)
    LinearLayout nsDocumentEmptyview;
    @BindView(R.id.ns_document_edit_search)
    NSSearchButton nsSearchButton;
    /**
     * Created in initData, not by view binding. It holds the select-mode flag, the isMyShare flag
     * and the selected entries that the bottom menu and popup read.
     */
    NSDocumentShareFileListAdapter nsDocumentShowShareListAdapter;
    @BindView(R.id.ns_document_hierarchy)
    NSHorizontalNavigationView nsDocumentNvHierarchy;
    @BindView(R.id.ns_document_bottom_layout)
    RelativeLayout layoutBottom;
    @BindView(R.id.ns_document_bottom_layout_download)
    LinearLayout layoutItemDownload;
    @BindView(R.id.ns_document_bottom_img_download)
    ImageView imgItemDownload;
    @BindView(R.id.ns_document_bottom_txt_download)
    TextView txtItemDownload;
    @BindView(R.id.ns_document_bottom_layout_move)
    LinearLayout layoutItemMove;
    @BindView(R.id.ns_document_bottom_img_move)
    ImageView imgItemMove;
    @BindView(R.id.ns_document_bottom_txt_save)
    TextView txtItemSave;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before the base class runs, so the instance is already in the static list by
        // the time onCreateView builds the breadcrumb.
        pFileFragmentList.add(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        isTopFragment = true;
    }

    /**
     * Back first leaves select mode and consumes the press by returning true. Only when not
     * selecting does it return false, so the normal back handling applies.
     */
    @Override
    public boolean onBackPressedSupport() {

        if (nsDocumentShowShareListAdapter.isSelectMode) {
            setSelectMode(false);
            return true;
        }
        return false;

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden level stops counting as top and an unhidden one counts again, alongside the
        // flag set in onResume.
        if (hidden) {
            isTopFragment = false;
            if (getTopFragment().getClass().getName().equals("com.obvivex.tordara.contact.fragment.NSContactSelectFragment")) {
                return;
            }
        } else {
            isTopFragment = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View attachToSwipeBack = inflater.inflate(R.layout.ns_document_fragment_sharefile_list_layout, container, false);
        // Binding has to happen before initTitleBar, initClickEvent and initData, since all three
        // dereference the bound views. The inflated view is then returned wrapped by
        // attachToSwipeBack.
        unbinder = ButterKnife.bind(this, attachToSwipeBack);
        nsTitleBar.initTitleBar(this);
        initClickEvent();
        initData();
        return attachToSwipeBack(attachToSwipeBack);
    }

    /**
     * Wires the search button to onClick, and the title bar's left text to leaving select mode;
     * that text is only visible in select mode. The download and save buttons act on the adapter's
     * current selection, and both end select mode afterwards.
     */
    public void initClickEvent() {
        nsSearchButton.setOnClickListener(this);
        nsTitleBar.leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectMode(false);
            }
        });
        layoutItemDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ArrayList<NSFile> selectFilelist = nsDocumentShowShareListAdapter.getSelectFilelist();
                // With nothing selected the click does nothing and select mode stays on.
                if (selectFilelist.size() == 0) {
                    return;
                }

                // Only documents are collected: folders in the selection are skipped, and
                // documents already fully downloaded into DOCUMENT_PATH are left out so they are
                // not fetched twice. Example: three selected documents, of which one is already
                // complete, give two downloads.
                List<NSDocument> needDownload = new ArrayList<>();
                for (NSFile file : selectFilelist) {
                    if (file instanceof NSDocument) {
                        NSDocument document = (NSDocument) file;
                        if (NSDownloadManager.getInstance().isDownloadComplete(document.fileid, NSUserFileAccessor.DOCUMENT_PATH)) {
                            // 已经存在不需要下载
                        } else {
                            needDownload.add(document);
                        }
                    }
                }

                // One start-download toast covers the whole batch. When every selected document is
                // already complete, a different toast says so and nothing is queued.
                if (needDownload.size() > 0) {
                    NSToast.show(R.string.ns_document_str_startdownload);
                    for (NSDocument document : needDownload) {
                        NSDownloadManager.getInstance().downloadFile(document.fileid, document.documentname, NSUserFileAccessor.DOCUMENT_PATH, 3);
                    }
                } else {
                    NSToast.show(R.string.ns_document_str_all_file_downloaded);
                }
                // Select mode ends whether or not anything was queued.
                setSelectMode(false);
            }
        });
        layoutItemMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ArrayList<NSFile> selectFilelist = nsDocumentShowShareListAdapter.getSelectFilelist();
                if (selectFilelist.size() == 0) {
                    return;
                }
                // moveFile only records the selection and asks for a folder listing. The save
                // target is chosen on the screen that opens once that listing returns.
                moveFile(selectFilelist);
                setSelectMode(false);
            }
        });
    }

    /**
     * Enables the download and save buttons only for a non-empty selection that contains no
     * folder. Example: two documents enable both; two documents plus one folder, or an empty
     * selection, disable both.
     */
    public void refreshBottomMenuState() {
        final ArrayList<NSFile> selectFilelist = nsDocumentShowShareListAdapter.getSelectFilelist();
        if (selectFilelist.size() == 0) {
            layoutItemDownload.setEnabled(false);
            layoutItemMove.setEnabled(false);
        } else {
            boolean hasFolder = false;
            for (NSFile file : selectFilelist) {
                if (file instanceof NSFolder) {
                    hasFolder = true;
                    break;
                }
            }
            layoutItemDownload.setEnabled(hasFolder ? false : true);
            layoutItemMove.setEnabled(hasFolder ? false : true);
        }
    }

    /**
     * Sets the adapter's flag and redraws the list. Turning select mode on shows the bottom menu
     * and swaps the title bar's left image for the left text, whose click exits select mode;
     * turning it off reverses all three.
     */
    public void setSelectMode(boolean selectMode) {
        nsDocumentShowShareListAdapter.isSelectMode = selectMode;
        nsDocumentShowShareListAdapter.notifyDataSetChanged();
        if (selectMode) {
            layoutBottom.setVisibility(View.VISIBLE);
            nsTitleBar.leftImage.setVisibility(View.GONE);
            nsTitleBar.leftText.setVisibility(View.VISIBLE);
        } else {
            layoutBottom.setVisibility(View.GONE);
            nsTitleBar.leftImage.setVisibility(View.VISIBLE);
            nsTitleBar.leftText.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from onCreateView. It expects mNSBaseBundleInfo to be the NSGetDocumentListRspInfo that
     * opened this level, with currentFolder set, since that folder's name becomes the title.
     */
    protected void initData() {
        // Paired with removeObserver in onDestroy.
        NSDownloadManager.getInstance().addObserver(downloadObserver);
        final NSGetDocumentListRspInfo mNSBaseBundleInfo = (NSGetDocumentListRspInfo) this.mNSBaseBundleInfo;
        currentFolder = mNSBaseBundleInfo.currentFolder;
        nsTitleBar.title.setText(mNSBaseBundleInfo.currentFolder.foldername);
        // The breadcrumb is built only when the listing carries a full folder-id path; otherwise
        // the navigation bar is hidden.
        if (NSStringUtils.isNotEmpty(mNSBaseBundleInfo.fullfolderid)) {
            // Names and ids are split on ':' into parallel arrays, and both lists get a root entry
            // first, so position 0 means the share root. Example: fullfoldername "A:B" and
            // fullfolderid "a:b" give labels [root label, A, B] and ids [ROOT_FOLDER_ID, a, b];
            // tapping position 2 looks up id b. Positions line up only when both strings have the
            // same number of segments.
            String[] foldernames = mNSBaseBundleInfo.fullfoldername.split(":");
            String[] folderIds = mNSBaseBundleInfo.fullfolderid.split(":");
            final ArrayList<String> foldernameList = new ArrayList<>();
            foldernameList.add(getString(R.string.ns_document_share_file));
            for (String foldername : foldernames) {
                foldernameList.add(foldername);
            }
            final ArrayList<String> folderIDList = new ArrayList<>();
            folderIDList.add(NSFolder.ROOT_FOLDER_ID);
            for (String folderid : folderIds) {
                folderIDList.add(folderid);
            }
            nsDocumentNvHierarchy.initData(foldernameList);
            nsDocumentNvHierarchy.setOnItemClickListener(new NSHorizontalNavigationView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    String clickFolderID = folderIDList.get(position);
                    // Tapping the root passes the oldest recorded instance to closeFragment and
                    // then calls closeFragment on that instance itself. With no instances recorded
                    // it just returns.
                    if (clickFolderID.equals(NSFolder.ROOT_FOLDER_ID)) {
                        if (pFileFragmentList.size() > 0) {
                            closeFragment(pFileFragmentList.get(0), getActivity(), true);
                            pFileFragmentList.get(0).closeFragment();
                        }
                        return;
                    }
                    // For a deeper level, the first recorded instance showing the tapped folder id
                    // is handed to closeFragment. If none matches, the tap has no effect.
                    for (NSDocumentShareFileListFragment pFragment : pFileFragmentList) {
                        if (NSStringUtils.isNotEmpty(clickFolderID) && clickFolderID.equals(pFragment.currentFolder.folderid)) {
                            NSDocumentShareFileListFragment.this.closeFragment(pFragment, getActivity(), true);
                            break;
                        }
                    }
                }
            });
        } else {
            nsDocumentNvHierarchy.setVisibility(View.GONE);
        }

        nsDocumentShowShareListAdapter = new NSDocumentShareFileListAdapter(this);
        String useruueid = NSGlobalSet.getLoginInfo().getUserinfo().getUseruuid();
       // isMyShare is set by a substring test: the folder-id path must contain the logged-in
       // user's uuid. Example: uuid "u1" and fullfolderid "u1:f2" turn it on. The flag gates the
       // folder popup menu in showMoremMenu.
       if (NSStringUtils.areNotEmpty(useruueid)
               && NSStringUtils.isNotEmpty(mNSBaseBundleInfo.fullfolderid)
               && mNSBaseBundleInfo.fullfolderid.contains(useruueid)
               ) {
           nsDocumentShowShareListAdapter.isMyShare = true;
       }
        // Data goes into the adapter before it is attached. The ListView shows the empty view
        // whenever the adapter reports no rows.
        nsDocumentShowShareListAdapter.setData(mNSBaseBundleInfo.folderlist, mNSBaseBundleInfo.documentlist);
        listViewShareFile.setAdapter(nsDocumentShowShareListAdapter);
        listViewShareFile.setEmptyView(nsDocumentEmptyview);
    }

    /**
     * Posts GETDOCUMENTLIST with no bundle set. Message.getData then lazily returns an empty
     * Bundle, so a handler reading folderid gets null rather than a null bundle.
     */
    public void refreshCurrentFolder() {
        Message message = new Message();
        message.what = GETDOCUMENTLIST;
        sendHandlerMessage(message);
    }

    /**
     * Decides what a tap on a document does. It opens the completed local copy if there is one,
     * otherwise previews the document when preview is 1, otherwise offers a download.
     */
    public void clickDoc(final NSDocument nsDocument) {
        final NSDownloadTask taskByFileId = NSDownloadManager.getInstance().getTaskByFileId(nsDocument.fileid, NSUserFileAccessor.DOCUMENT_PATH);
        // Completion is looked up through the task for this file id under DOCUMENT_PATH, and the
        // file opened is the path saved on that task.
        if (taskByFileId != null && taskByFileId.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
            NSNativeUtil.openFile(getContext(), taskByFileId.nsDownloadItemInfo.saveFileFullPath);
        } else {
            if(nsDocument.preview==1){

                NSPreviewBundle nsPreviewBundle = new NSPreviewBundle(nsDocument.documentid, nsDocument.documentname);
                NSDocumentUtils.previewDocument(nsPreviewBundle, this);

            }else{
                // With no task yet, the download starts only after the user confirms. An existing
                // task that has not completed only produces a downloading toast, so no second task
                // is queued from here.
                if (taskByFileId == null) {
                    AlertDialog documentdetalilAlertdialog = new AlertDialog.Builder(getContext()).setTitle(R.string.ns_document_str_tip).setMessage(R.string.ns_document_str_confirm_download).setPositiveButton(R.string.ns_document_str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // 下载文件
                            NSToast.show(getString(R.string.ns_document_str_startdownload) + nsDocument.documentname);
                            NSDownloadManager.getInstance().downloadFile(nsDocument.fileid, nsDocument.documentname, NSUserFileAccessor.DOCUMENT_PATH, 3);

                        }
                    }).setNegativeButton(R.string.ns_document_str_cancel, null).create();
                    documentdetalilAlertdialog.show();
                } else {// 下载中
                    NSToast.show(R.string.ns_document_str_downloading);
                }

            }
        }
    }

    /**
     * Asks for a listing of the given folder as a new level. The handler treats any non-empty
     * folderid as opening a new folder, and the listing response then navigates to a fresh
     * instance of this fragment.
     */
    public void openNewFolder(String folderid, String foldername) {
        Message message = new Message();
        message.what = GETDOCUMENTLIST;
        Bundle bundle = new Bundle();
        bundle.putString("folderid", folderid);
        bundle.putString("foldername", foldername);
        message.setData(bundle);
        sendHandlerMessage(message);
    }

    /**
     * Entries being saved, kept between moveFile and the listing response. That response copies
     * them into the info passed to the folder-selection screen. showMoremMenu clears this field
     * each time the menu opens.
     */
    ArrayList<NSFile> currentMoveFile;

    /**
     * Requests folder "-1" with isSelectFoler set, so the handler asks for folders only. The
     * result opens the folder-selection activity rather than another list level.
     */
    public void moveFile(ArrayList<NSFile> selectFiles) {
        currentMoveFile = selectFiles;
        Message message = new Message();
        message.what = GETDOCUMENTLIST;
        Bundle bundle = new Bundle();
        bundle.putString("folderid", "-1");
        bundle.putBoolean("isSelectFoler", true);
        message.setData(bundle);
        sendHandlerMessage(message);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer so completed downloads stop refreshing this instance. It also
        // drops the instance from the static list, so breadcrumb lookups can no longer find it.
        NSDownloadManager.getInstance().removeObserver(downloadObserver);
        pFileFragmentList.remove(this);
        if(nsDocumentShowShareListAdapter!=null){
            nsDocumentShowShareListAdapter.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView. The adapter and the static list
        // entry live on until onDestroy.
        unbinder.unbind();
    }

    /**
     * Called by NSDownloadManager on task updates. It reacts only when a task reaches COMPLETE and
     * its save location is DOCUMENT_PATH, and then reloads the current folder listing.
     */
    final DownloadObserver downloadObserver = new DownloadObserver() {
        @Override
        public void update(NSDownloadTask task) {
            if (task.downloadState == NSDownloadTask.NSDownloadState.COMPLETE &&
                    task.nsDownloadItemInfo.saveUrl.equals(NSUserFileAccessor.DOCUMENT_PATH)) {
                if(isTopFragment){//避免多层分享列表刷新
                    refreshCurrentFolder();
                }
            }
        }
    };
    /**
     * Entry the popup menu was last opened for. showMoremMenu sets at most one of the two, and
     * shareSetting and shareToContacts read them after the menu closes.
     */
    NSFolder currentClickFolder;
    NSDocument currentClickDocment;

    /**
     * Turns posted request messages into HTTP calls and handles the typed response objects that
     * arrive as msg.obj. Each response case checks the type with instanceof before casting, and
     * unknown codes go to the base class.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Reads the keys that openNewFolder and moveFile put in their bundles. It sets
            // isNewFolder, isSelectFoler and currentFolder on the response object sent with the
            // request; the NSGetDocumentListRsp branch below reads those same fields to decide
            // where the listing goes.
            case (5633):
                NSGetDocumentListReqInfo nsGetDocumentListReqInfo = new NSGetDocumentListReqInfo();
                final NSGetDocumentListRsp nsGetDocumentListRsp = new NSGetDocumentListRsp();
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String folderid = bundle.getString("folderid");
                    // 带有目标文件夹时打开新的文件夹页面
                    if (NSStringUtils.isNotEmpty(folderid)) {

                        // A non-empty folderid means a different folder, so the response is marked
                        // to open a new level rather than refresh this one. The request uses type
                        // 2 with onlyfolder set for the save flow, and type 3 otherwise.
                        nsGetDocumentListRsp.isNewFolder = true;
                        boolean isSelectFoler = bundle.getBoolean("isSelectFoler");
                        if (isSelectFoler) {
                            nsGetDocumentListReqInfo.onlyfolder = 1;
                            nsGetDocumentListRsp.isSelectFoler = true;
                            nsGetDocumentListReqInfo.type = 2;
                        }else{
                            nsGetDocumentListReqInfo.type = 3;
                        }
                        nsGetDocumentListReqInfo.folderid = bundle.getString("folderid");
                        // This local NSFolder shadows the field and holds only the folder id. The
                        // field keeps pointing at this level's folder.
                        NSFolder currentFolder = new NSFolder();
                        currentFolder.folderid = nsGetDocumentListReqInfo.folderid;
                        nsGetDocumentListRsp.currentFolder = currentFolder;


                    } else {
                        // Without a folderid, including the empty bundle of a bare message, the
                        // request reloads this level's own folder and isNewFolder stays false.
                        nsGetDocumentListReqInfo.type = 3;
                        nsGetDocumentListReqInfo.folderid = currentFolder.folderid;

                    }

                } else {
                    nsGetDocumentListReqInfo.type = 3;
                    nsGetDocumentListReqInfo.folderid = currentFolder.folderid;

                }
                NSGetDocumentListReqEvent nsGetDocumentListReqEvent = new NSGetDocumentListReqEvent(nsGetDocumentListReqInfo);
                sendHttpMsg(nsGetDocumentListReqEvent, nsGetDocumentListRsp);
                break;
            case (1501):
                if (msg.obj instanceof NSGetDocumentListRsp) {
                    NSGetDocumentListRsp nsGetDocumentListRsp1 = (NSGetDocumentListRsp) msg.obj;
                    if (nsGetDocumentListRsp1.isOK()) {
                        // There are three outcomes. A save-flow listing opens the folder-selection
                        // activity, a new-folder listing opens another instance of this fragment,
                        // and a plain refresh replaces the adapter data in place.
                        if (nsGetDocumentListRsp1.isNewFolder) {
                            if (nsGetDocumentListRsp1.isSelectFoler) {
                                // The selection recorded by moveFile, operatortype 5 and
                                // isPersonal are attached to the listing info that the
                                // folder-selection activity receives.
                                nsGetDocumentListRsp1.nsGetDocumentListRspInfo.currentMoveFile = currentMoveFile;
                                nsGetDocumentListRsp1.nsGetDocumentListRspInfo.operatortype = 5;
                                nsGetDocumentListRsp1.nsGetDocumentListRspInfo.isPersonal = true;
                                NSRouter.navigateToActivity(getContext(), "/document/tordara/document/selectfolder/activity", nsGetDocumentListRsp1.nsGetDocumentListRspInfo);
                            } else {
                                // The folder built from the requested id is attached so that the
                                // new instance's initData can take its currentFolder from it.
                                nsGetDocumentListRsp1.nsGetDocumentListRspInfo.currentFolder = nsGetDocumentListRsp1.currentFolder;
                                NSRouter.navigateToFragment("/document/tordara/document/sharefilelist/fragment", nsGetDocumentListRsp1.nsGetDocumentListRspInfo);
                            }
                        } else {
                            // 刷新当前文件列表
                            NSGetDocumentListRspInfo nsGetDocumentListRspInfo = nsGetDocumentListRsp1.nsGetDocumentListRspInfo;
                            nsDocumentShowShareListAdapter.setData(nsGetDocumentListRspInfo.folderlist, nsGetDocumentListRspInfo.documentlist);
                            nsDocumentShowShareListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // On failure the response's result message is toasted, or an empty string
                        // when there is none.
                        String resultMessage = nsGetDocumentListRsp1.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            // A successful document-operation response just reloads the current folder.
            case (1502):
                if (msg.obj instanceof NSDocumentOperatorRsp) {
                    NSDocumentOperatorRsp _rsp = (NSDocumentOperatorRsp) msg.obj;
                    if (_rsp.isOK()) {
                        refreshCurrentFolder();
                    } else {
                        String resultMessage = _rsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            // Builds the share-detail request with whichever of folderid and documentid the bundle
            // carries, as put there by getDocShareDetail.
            case (5637):
                NSGetDocShareDetailReqInfo nsGetDocShareDetailReqInfo = new NSGetDocShareDetailReqInfo();
                Bundle _bundle = msg.getData();
                if (_bundle != null) {
                    if (NSStringUtils.isNotEmpty(_bundle.getString("folderid")))
                        nsGetDocShareDetailReqInfo.folderid = _bundle.getString("folderid");
                    if (NSStringUtils.isNotEmpty(_bundle.getString("documentid")))
                        nsGetDocShareDetailReqInfo.documentid = _bundle.getString("documentid");
                    NSGetDocShareDetailReqEvent nsGetDocShareDetailReqEvent = new NSGetDocShareDetailReqEvent(nsGetDocShareDetailReqInfo);
                    sendHttpMsg(nsGetDocShareDetailReqEvent, new NSGetDocShareDetailRsp());
                }
                break;
            case (1505):
                if (msg.obj instanceof NSGetDocShareDetailRsp) {
                    NSGetDocShareDetailRsp nsGetDocShareDetailRsp = (NSGetDocShareDetailRsp) msg.obj;
                    if (nsGetDocShareDetailRsp.isOK()) {
                        // Opens a multi-select contact picker. It excludes the logged-in user and
                        // pre-selects the members and departments the entry is already shared
                        // with. The picked set goes to shareToContacts, which builds the share
                        // request from it.
                        NSContactSelectorParam params = new NSContactSelectorParam();
                        NSContactSelectorParam.NSContactIDs contactIDs = new NSContactSelectorParam.NSContactIDs();
                        String loginid = NSGlobalSet.getLoginInfo().getLoginid();
                        contactIDs.addLoginId(loginid);

                        params.setIgnoredContacts(contactIDs);//忽略当前登录用户
                        params.setMultiMode(true);//是否多选
                        params.setSuperiorMode(false);//是否为上级选择模式
                        params.setPreSelectedDepartments(nsGetDocShareDetailRsp.nsGetDocShareDetailRspInfo.departments);
                        params.setPreSelectedContacts(NSContactSelectorParam.NSContactIDs.from(nsGetDocShareDetailRsp.nsGetDocShareDetailRspInfo.members));//预选列表


                        NSContactSelector.show(mActivity, this, params, new NSContactSelector.OnContactSelectListener() {
                            @Override
                            public void onContactSelect(List<NSMemberInfo> members, List<NSDepartmentInfo> departments) {
                                shareToContacts(members, departments);
                            }
                        });

                    } else {
                        String resultMessage = nsGetDocShareDetailRsp.getResultMessage();
                        NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
                    }
                }
                break;
            default:
                super.handleMessage(msg);
        }
    }

    /**
     * Only the search button is routed here; it opens the document search activity with flag
     * false.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ns_document_edit_search) {
            NSBaseBundleInfo nsBaseBundleInfo = new NSBaseBundleInfo();
            nsBaseBundleInfo.flag = false;
            NSRouter.navigateToActivity(getContext(), "/document/tordara/document/docsearch/activity", nsBaseBundleInfo);
        }
    }

    /**
     * Posts a share-detail request for one entry: a folder id for folders, a document id for
     * anything else.
     */
    public void getDocShareDetail(NSFile selectFile) {
        Message message = new Message();
        message.what = GETDOCSHAREDETAIL;
        Bundle bundle = new Bundle();
        if (selectFile instanceof NSFolder) {
            NSFolder selectFolder = (NSFolder) selectFile;
            bundle.putString("folderid", selectFolder.folderid);
        } else {
            // Any NSFile that is not an NSFolder is cast to NSDocument here.
            NSDocument selectDocument = (NSDocument) selectFile;
            bundle.putString("documentid", selectDocument.documentid);
        }
        message.setData(bundle);
        sendHandlerMessage(message);
    }

    /**
     * Builds the share request for the entry recorded by showMoremMenu, with recipients from the
     * contact picker. The logged-in user's uuid is dropped from the member list, and each
     * department contributes its id. Success toasts and reloads the listing; a non-OK result or an
     * error callback toasts a share failure.
     */
    private void shareToContacts(List<NSMemberInfo> members,
                                 List<NSDepartmentInfo> departments) {

        NSDocShareReqInfo docShareReqInfo = new NSDocShareReqInfo();
        String useruuid = NSGlobalSet.getLoginInfo().getUserinfo().getUseruuid();
        List<String> useruuids = new ArrayList<>();
        for (NSMemberInfo nsMemberInfo : members) {
            if(!Objects.equals(useruuid,nsMemberInfo.getUuid()))
                useruuids.add(nsMemberInfo.getUuid());
        }

        docShareReqInfo.useruuids = useruuids;

        List<String> departmentids = new ArrayList<>();
        for (NSDepartmentInfo nsDepartmentInfo : departments) {
            departmentids.add(nsDepartmentInfo.getDepartmentId());
        }
        docShareReqInfo.departmentids = departmentids;


        docShareReqInfo.folderids = new ArrayList<>();
        docShareReqInfo.documentids = new ArrayList<>();
        // showMoremMenu clears both fields and then sets one, so exactly one id list gets an entry
        // when the menu was used. If neither is set, both lists go out empty.
        if (currentClickDocment != null) {
            docShareReqInfo.documentids.add(currentClickDocment.documentid);
        }

        if (currentClickFolder != null) {
            docShareReqInfo.folderids.add(currentClickFolder.folderid);
        }


        NSDocShareReqEvent nsDocShareReqEvent = new NSDocShareReqEvent(docShareReqInfo);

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
     * Document takes precedence over folder, though showMoremMenu only sets one of them. With
     * neither set it does nothing.
     */
    public void shareSetting() {
        if (currentClickDocment != null)
            getDocShareDetail(currentClickDocment);
        else if (currentClickFolder != null)
            getDocShareDetail(currentClickFolder);
    }

    /**
     * After logging the click event, cancelling is sent as the same share request with empty user
     * and department lists and only this document's id. Success reloads the listing.
     */
    public void cancelShareDocment(NSDocument document) {
        reportClickEvent("cloud_cancelPublicFile", NSUtils.getString(R.string.cloud_cancelPublicFile));
        NSDocShareReqInfo docShareReqInfo = new NSDocShareReqInfo();
        docShareReqInfo.useruuids = new ArrayList<>();
        docShareReqInfo.departmentids = new ArrayList<>();
        docShareReqInfo.folderids = new ArrayList<>();
        docShareReqInfo.documentids = new ArrayList<>();
        docShareReqInfo.documentids.add(document.documentid);
        NSDocShareReqEvent nsDocShareReqEvent = new NSDocShareReqEvent(docShareReqInfo);

        NSHttpHandler.getInstance().sendMessage(nsDocShareReqEvent, new NSBaseResponseMsg() {
            @Override
            public void onSuccess(Response response) {
                if (isOK()) {
                    Toast.makeText(getContext(), R.string.ns_document_str_share_cancel_success, Toast.LENGTH_LONG).show();
                    refreshCurrentFolder();
                } else {
                    Toast.makeText(getContext(), R.string.ns_document_str_fail, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Response response) {
                Toast.makeText(getContext(), R.string.ns_document_str_share_error, Toast.LENGTH_LONG).show();
            }
        }, null, getContext());
    }

    /**
     * Folder counterpart of cancelShareDocment: the same empty-recipient share request, carrying
     * only this folder's id.
     */
    public void cancelShareFolder(NSFolder folder) {
        reportClickEvent("cloud_cancelPublicFile", NSUtils.getString(R.string.cloud_cancelPublicFile));
        NSDocShareReqInfo docShareReqInfo = new NSDocShareReqInfo();
        docShareReqInfo.useruuids = new ArrayList<>();
        docShareReqInfo.departmentids = new ArrayList<>();

        docShareReqInfo.folderids = new ArrayList<>();
        docShareReqInfo.folderids.add(folder.folderid);
        docShareReqInfo.documentids = new ArrayList<>();

        NSDocShareReqEvent nsDocShareReqEvent = new NSDocShareReqEvent(docShareReqInfo);
        NSHttpHandler.getInstance().sendMessage(nsDocShareReqEvent, new NSBaseResponseMsg() {
            @Override
            public void onSuccess(Response response) {
                if (isOK()) {
                    Toast.makeText(getContext(), R.string.ns_document_str_share_cancel_success, Toast.LENGTH_LONG).show();
                    refreshCurrentFolder();
                } else {
                    Toast.makeText(getContext(), R.string.ns_document_str_fail, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Response response) {
                Toast.makeText(getContext(), R.string.ns_document_str_share_error, Toast.LENGTH_LONG).show();
            }
        }, null, getContext());
    }

    /**
     * Builds and shows the per-entry popup. Clearing the three fields first keeps a previous entry
     * or save selection from leaking into shareSetting, shareToContacts or a later save.
     */
    public void showMoremMenu(NSFile file) {
        currentClickDocment = null;
        currentClickFolder = null;
        currentMoveFile = null;
        NSPopWindow.Builder builder = new NSPopWindow.Builder(getActivity());
        builder.setStyle(NSPopWindow.PopWindowStyle.PopUp);
        if (file instanceof NSDocument) {
            final NSDocument nsDocument = (NSDocument) file;
            currentClickDocment = nsDocument;
            builder.addItemAction(new NSPopItemAction(
                    getString(R.string.ns_document_str_download),
                    NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    // Completion is re-checked at tap time, so an entry downloaded since the menu
                    // opened is not fetched again.
                    if (NSDownloadManager.getInstance().isDownloadComplete(nsDocument.fileid, NSUserFileAccessor.DOCUMENT_PATH)) {
                        NSToast.show(R.string.ns_document_file_has_download);
                    } else {
                        NSToast.show(getString(R.string.ns_document_str_startdownload) + nsDocument.documentname);
                        NSDownloadManager.getInstance().downloadFile(nsDocument.fileid, nsDocument.documentname, NSUserFileAccessor.DOCUMENT_PATH, 3);
                    }

                }
            }));
            // Save reuses the multi-select path with a one-item list, which opens the
            // folder-selection screen once the listing returns.
            builder.addItemAction(new NSPopItemAction(
                    getString(R.string.ns_document_str_save),
                    NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                @Override
                public void onClick() {
                    // 保存
                    ArrayList<NSFile> saveList = new ArrayList<NSFile>();
                    saveList.add(nsDocument);
                    moveFile(saveList);
                }
            }));
            // Share settings and cancel share appear only when documentrole is 1; otherwise the
            // menu offers download, save and cancel.
            if (nsDocument.documentrole == 1) {
                builder.addItemAction(new NSPopItemAction(
                        getString(R.string.ns_document_str_share_setting),
                        NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        shareSetting();
                    }
                }));
                builder.addItemAction(new NSPopItemAction(
                        getString(R.string.ns_document_str_cancel_share),
                        NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Cancel share needs confirmation. Both buttons dismiss the dialog, and
                        // only the positive one sends the request.
                        AlertDialog documentdetalilAlertdialog = new AlertDialog.Builder(getContext()).setTitle(R.string.ns_document_str_tip).setMessage(R.string.ns_document_str_cancel_share_confirm).setPositiveButton(R.string.ns_document_str_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                cancelShareDocment(nsDocument);
                                dialogInterface.cancel();

                            }
                        }).setNegativeButton(R.string.ns_document_str_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        }).create();
                        documentdetalilAlertdialog.show();
                    }
                }));
            }
            builder.addItemAction(new NSPopItemAction(
                    getString(R.string.ns_document_str_cancel),
                    NSPopItemAction.PopItemStyle.Cancel));
        } else {// 文件夹
            // currentClickFolder is recorded before the isMyShare check, so it stays set even when
            // no menu appears.
            final NSFolder nsFolder = (NSFolder) file;
            currentClickFolder = nsFolder;
            // Folders get no popup at all unless isMyShare is set: the method returns before
            // create and show.
            if(!nsDocumentShowShareListAdapter.isMyShare)return;
            // Same role gate as for documents: role 1 adds share settings and cancel share. Any
            // other role leaves only the cancel item, so folders never get download or save.
            if (nsFolder.folderrole == 1) {
                builder.addItemAction(new NSPopItemAction(
                        getString(R.string.ns_document_str_share_setting),
                        NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        shareSetting();
                    }
                }));
                builder.addItemAction(new NSPopItemAction(
                        getString(R.string.ns_document_str_cancel_share),
                        NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
                    @Override
                    public void onClick() {
                        AlertDialog documentdetalilAlertdialog = new AlertDialog.Builder(getContext()).setTitle(R.string.ns_document_str_tip).setMessage(R.string.ns_document_str_cancel_share_confirm).setPositiveButton(R.string.ns_document_str_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                cancelShareFolder(nsFolder);
                                dialogInterface.cancel();
                            }
                        }).setNegativeButton(R.string.ns_document_str_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        }).create();
                        documentdetalilAlertdialog.show();
                    }
                }));

            }
            builder.addItemAction(new NSPopItemAction(
                    getString(R.string.ns_document_str_cancel),
                    NSPopItemAction.PopItemStyle.Cancel));
        }
        // Reached for every document, and for folders only when isMyShare is set.
        NSPopWindow window = builder.create();
        window.show();
    }
}
