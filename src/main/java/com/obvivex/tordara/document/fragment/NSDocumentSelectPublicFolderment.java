/*
 * Lets the user browse public-area folders and choose one as the destination for a move, a forward
 * into the public store, or an upload of local files to the cloud documents. Opening a folder and
 * reloading both post a GETDOCUMENTLIST message through sendHandlerMessage. handleMessage turns
 * that message into a folders-only list request. On the Command_GETDOCUMENTLIST reply it stores
 * the folder and hands the listing to refreshCurrentFolder(NSGetDocumentListRspInfo), which fills
 * the adapter and the breadcrumb. The bundle info passed in supplies the first listing, the mode
 * flags and the files involved, and the save button acts on whichever folder currentFolder holds
 * when it is tapped.
 */
package com.obvivex.tordara.document.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSHorizontalNavigationView;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.NSDocConstants;
import com.obvivex.tordara.document.NSDocumentPublishManager;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.adapter.NSDocumentSimpleListAdapter;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.bean.NSFile;
import com.obvivex.tordara.document.bean.NSFolder;
import com.obvivex.tordara.document.bean.NSMoveSuccessEvent;
import com.obvivex.tordara.document.net.NSDocumentOperatorReqEvent;
import com.obvivex.tordara.document.net.NSDocumentOperatorReqInfo;
import com.obvivex.tordara.document.net.NSDocumentOperatorRsp;
import com.obvivex.tordara.document.net.NSDocumentPublishReqInfo;
import com.obvivex.tordara.document.net.NSGetDocumentListReqEvent;
import com.obvivex.tordara.document.net.NSGetDocumentListReqInfo;
import com.obvivex.tordara.document.net.NSGetDocumentListRsp;
import com.obvivex.tordara.document.net.NSGetDocumentListRspInfo;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/document/tordara/document/selectpublicfolder/fragment")
public class NSDocumentSelectPublicFolderment extends NSBaseBackFragment {

	@BindView(R.id.ns_titlebar)
	NSTitleBar nsTitleBar;
	@BindView(R.id.listView_share_file)
	ListView listViewShareFile;

	@BindView(R.id.ns_document_nv_hierarchy)
	NSHorizontalNavigationView nsDocumentNvHierarchy;

	@BindView(R.id.txt_new_folder)
	TextView txtNewFolder;

	@BindView(R.id.txt_save)
	TextView txtSave;

	Unbinder unbinder;
	/**
	 * Folder being shown and the target of save and new-folder actions; it starts from the folder
	 * set in initData and is replaced when a listing reply succeeds or a breadcrumb segment is
	 * tapped.
	 */
	NSFolder currentFolder;

	NSDocumentSimpleListAdapter nsDocumentSimpleListAdapter;
	/**
	 * Bundle info passed to the fragment; besides the first listing it carries the mode flags, the
	 * files involved and the operatortype used when saving in move mode.
	 */
	public NSGetDocumentListRspInfo currentRsp;
	/**
	 * Its folders are hidden from every listing, so none of them can be opened or chosen from the
	 * list.
	 */
	public ArrayList<NSFile> currentMoveFile;//current选择中被移动的文件

	/**
	 * Local documents for save-to-cloud mode; each one's docLocalPath is uploaded to the chosen
	 * folder.
	 */
	public ArrayList<NSDocument> currentUploadFile;//current上传中的文件

	/**
	 * Set in initData, where at most one of the two becomes true and publish wins. When both are
	 * false the save button sends a move operation.
	 */
	private boolean isPublishFile;//true:转发至公共仓库 false
	private boolean isSaveToCloudFile;//true:文件另存至云文档

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.ns_document_fragment_select_folder_layout, container, false);

		// Views must be bound before the title bar set-up, initClickEvent and initData, which all
		// read the bound fields.
		unbinder = ButterKnife.bind(this, rootView);

		nsTitleBar.initTitleBar(this);

		nsTitleBar.leftImage.setVisibility(View.GONE);

		initClickEvent();

		initData();

		return attachToSwipeBack(rootView);
	}

	public void initClickEvent() {

		nsTitleBar.rightText.setVisibility(View.VISIBLE);
		nsTitleBar.rightText.setText(R.string.ns_sdk_str_cancel);
		nsTitleBar.rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeFragment();
			}
		});
		txtNewFolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context nsBaseActivity = v.getContext();
				AlertDialog.Builder builder = new AlertDialog.Builder(nsBaseActivity);
				builder.setTitle(R.string.ns_document_str_newfolder);
				final EditText edit = new EditText(nsBaseActivity);
				builder.setView(edit);
				builder.setPositiveButton(R.string.ns_document_str_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							NSDocumentOperatorReqInfo nsDocumentOperatorReqInfo = new NSDocumentOperatorReqInfo();
							// type 1 with operatortype 3 asks for a folder named by the dialog
							// text inside destfolderid; when currentFolder is null, destfolderid
							// is left unset.
							nsDocumentOperatorReqInfo.type = 1;
							// create a new folder
							nsDocumentOperatorReqInfo.operatortype = 3;
							nsDocumentOperatorReqInfo.newname = edit.getText().toString();
							if (currentFolder != null)
								nsDocumentOperatorReqInfo.destfolderid = currentFolder.folderid;
							NSDocumentOperatorReqEvent nsFolderDocumentListReqEvent = new NSDocumentOperatorReqEvent(nsDocumentOperatorReqInfo);
							// The reply arrives in handleMessage case NSResponseMsg.Command_DOCUMENTOPERATOR, which reloads the
							// current folder on success.
							sendHttpMsg(nsFolderDocumentListReqEvent, new NSDocumentOperatorRsp());
						}
					});
				builder.setNegativeButton(R.string.ns_document_str_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
											int which) {
						}
					});
				builder.setCancelable(true);
				AlertDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});

		// Save works in one of three modes chosen in initData, each using currentFolder as the
		// destination; the publish and save-to-cloud branches return before the move request is
		// built.
		txtSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isPublishFile) {
					// Only the first selected item is forwarded, and only when it is an
					// NSDocument; otherwise the click returns without sending anything.
					if (currentMoveFile != null && currentMoveFile.size() > 0 && currentMoveFile.get(0) instanceof NSDocument) {
						NSDocument nsDocument = (NSDocument) currentMoveFile.get(0);
						NSDocumentPublishReqInfo nsDocumentPublishReqInfo = new NSDocumentPublishReqInfo();
						// fileid is filled only from a non-empty documentid, while im_file is
						// copied in every case.
						if(!NSStringUtils.isEmpty(nsDocument.documentid)){
							nsDocumentPublishReqInfo.fileid = nsDocument.documentid;
						}
						nsDocumentPublishReqInfo.folderid = currentFolder.folderid;
						nsDocumentPublishReqInfo.im_file = nsDocument.im_file;
						nsDocumentPublishReqInfo.transfer = 1;
						NSDocumentPublishManager.getInstance().publishDocument(nsDocumentPublishReqInfo, new NSBaseResponseMsg() {
							@Override
							public void onSuccess(Response response) {
								// The fragment closes after the reply whether or not the server
								// accepted the forward, so the toast is the only sign of the
								// outcome.
								if (isOK()) {
									NSToast.show(R.string.ns_document_str_savesuccess);
								} else {
									NSToast.show(R.string.ns_document_str_fail);
								}
								closeFragment();
							}
						});
					}
					return;
				}

				if (isSaveToCloudFile) {
					if (currentUploadFile != null && currentUploadFile.size() > 0) {
						// Each upload is started through the publish manager without waiting for a
						// result, so the toast only reports that uploads began and the fragment
						// closes at once; with an empty or null list it just closes.
						for (NSDocument nsDocument : currentUploadFile) {
							NSDocumentPublishManager.getInstance().uploadToPersonal(nsDocument.docLocalPath, currentFolder.folderid);
						}
						NSToast.show(R.string.ns_document_str_startupload);
					}
					closeFragment();
					return;
				}

				// Move mode: the selection is split into document ids and folder ids by runtime
				// type, and an item of neither type is left out. currentMoveFile must be non-null
				// here, since this loop does not check it the way the other modes do.
				NSDocumentOperatorReqInfo nsDocumentOperatorReqInfo = new NSDocumentOperatorReqInfo();
				nsDocumentOperatorReqInfo.documentids = new ArrayList<>();
				nsDocumentOperatorReqInfo.folderids = new ArrayList<>();
				for (NSFile file : currentMoveFile) {
					if (file instanceof NSDocument) {
						nsDocumentOperatorReqInfo.documentids.add(((NSDocument) file).documentid);
					}
					if (file instanceof NSFolder) {
						nsDocumentOperatorReqInfo.folderids.add(((NSFolder) file).folderid);
					}
				}
				nsDocumentOperatorReqInfo.type = 1;
				nsDocumentOperatorReqInfo.destfolderid = currentFolder.folderid;
				// The operation type comes from the caller's bundle info, so this screen sends
				// whatever operation the caller asked for.
				nsDocumentOperatorReqInfo.operatortype = currentRsp.operatortype;
				final NSDocumentOperatorReqEvent nsFolderDocumentListReqEvent = new NSDocumentOperatorReqEvent(nsDocumentOperatorReqInfo);
				NSHttpHandler.getInstance().sendMessage(nsFolderDocumentListReqEvent, new NSDocumentOperatorRsp() {
					@Override
					public void onSuccess(Response response) {
						if (isOK()) {
							NSToast.show(R.string.ns_document_str_success);
							// On success, other screens are told through an NSMoveSuccessEvent on
							// the default EventBus before this one closes. On failure the fragment
							// stays open so another folder can be tried.
							EventBus.getDefault().post(new NSMoveSuccessEvent());
							closeFragment();
						} else {
							// Shows the server's message, falling back to the generic failure
							// string when that message is empty.
							String resultMessage = getResultMessage();
							NSToast.show(NSStringUtils.isEmpty(resultMessage) ? getContext().getString(R.string.ns_document_str_fail) : resultMessage);
						}
					}

					@Override
					public void onError(Response response) {
						String resultMessage = getResultMessage();
						NSToast.show(NSStringUtils.isEmpty(resultMessage) ? getContext().getString(R.string.ns_document_str_fail) : resultMessage);
					}
				}, null, v.getContext());
			}

		});

	}


	/**
	 * Must run after binding. It reads the bundle info as NSGetDocumentListRspInfo, sets the mode,
	 * shows the first listing from that info without a network request, and wires folder taps to
	 * navigation.
	 */
	protected void initData() {

		// refreshCurrentFolder reads this folder's name and id, so it must be set before the first
		// refresh below.
		currentFolder = NSDocumentPublicFilelistFragment.rootFolder;

		currentRsp = (NSGetDocumentListRspInfo) mNSBaseBundleInfo;
		if(currentRsp.isPublishFile){
			isPublishFile = true;
		}else if(currentRsp.isSaveToCloudFile){
			isSaveToCloudFile = true;
		}
		currentMoveFile = currentRsp.currentMoveFile;
		currentUploadFile = currentRsp.currentUploadFile;

		nsDocumentSimpleListAdapter = new NSDocumentSimpleListAdapter(getContext());
		nsDocumentSimpleListAdapter.showTime = true;
		if (currentRsp.isPersonal) {
			nsDocumentSimpleListAdapter.isPersonal = true;
		}

		listViewShareFile.setAdapter(nsDocumentSimpleListAdapter);

		refreshCurrentFolder(currentRsp);

		listViewShareFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NSBaseBundleInfo item = nsDocumentSimpleListAdapter.getData(position);

				// Only folders can be opened, and tapping a document row does nothing. The tap
				// goes through the handler, so it takes the same path as a reload.
				if (item instanceof NSFolder) {

					NSFolder nsFolder = (NSFolder) item;

					Message msg = new Message();

					Bundle bundle = new Bundle();
					bundle.putString("folderid", nsFolder.folderid);
					bundle.putString("foldername", nsFolder.foldername);

					msg.what = GETDOCUMENTLIST;
					msg.arg1 = NSDocConstants.DOCUMENT_TYPE_PUBLIC;
					msg.setData(bundle);

					sendHandlerMessage(msg);
				}
			}
		});

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	/**
	 * GETDOCUMENTLIST starts a folder load, Command_GETDOCUMENTLIST delivers a listing, and
	 * Command_DOCUMENTOPERATOR delivers the result of the new-folder request sent with
	 * sendHttpMsg; every other message goes to the base class.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// request the folder list of the given folder
			case GETDOCUMENTLIST:
			{
				NSGetDocumentListReqInfo nsGetDocumentListReqInfo = new NSGetDocumentListReqInfo();
				// clickFolder travels on the response object, so the folder becomes current only
				// when its listing arrives.
				NSFolder clickFolder = new NSFolder();
				nsGetDocumentListReqInfo.type = msg.arg1;
				if (msg.getData() != null) {
					clickFolder.folderid = msg.getData().getString("folderid");
					clickFolder.foldername = msg.getData().getString("foldername");

					nsGetDocumentListReqInfo.folderid = msg.getData().getString("folderid");
				}
				// Asks for folders only, since only a folder can be chosen as the destination.
				nsGetDocumentListReqInfo.onlyfolder = 1;
				final NSGetDocumentListReqEvent nsFolderDocumentListReqEvent = new NSGetDocumentListReqEvent(nsGetDocumentListReqInfo);
				NSGetDocumentListRsp rsp = new NSGetDocumentListRsp();
				rsp.currentFolder = clickFolder;
				sendHttpMsg(nsFolderDocumentListReqEvent, rsp);
				break;
			}

			// folder list response
			case NSResponseMsg.Command_GETDOCUMENTLIST: {
				if (msg.obj instanceof NSGetDocumentListRsp) {
					NSGetDocumentListRsp nsFolderDocumentListRsp = (NSGetDocumentListRsp) msg.obj;
					if (nsFolderDocumentListRsp.isOK()) {
						NSGetDocumentListRspInfo nsGetDocumentListRspInfo = nsFolderDocumentListRsp.nsGetDocumentListRspInfo;
						// currentFolder changes only on a successful reply, so a failed load
						// leaves the previous folder and its listing on screen.
						this.currentFolder = nsFolderDocumentListRsp.currentFolder;
						refreshCurrentFolder(nsGetDocumentListRspInfo);
					} else {
						String resultMessage = nsFolderDocumentListRsp.getResultMessage();
						// Unlike the save callbacks, an empty server message here shows an empty
						// toast rather than the generic failure text.
						NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
					}
				}
			}
			break;

			// document operation response
			case NSResponseMsg.Command_DOCUMENTOPERATOR:

				if (msg.obj instanceof NSDocumentOperatorRsp) {
					NSDocumentOperatorRsp nsDocumentOperatorRsp = (NSDocumentOperatorRsp) msg.obj;
					if (nsDocumentOperatorRsp.isOK()) {
						// A created folder is shown by reloading currentFolder from the server
						// rather than by adding it to the list locally.
						refreshCurrentFolder();
					} else {
						String resultMessage = nsDocumentOperatorRsp.getResultMessage();
						NSToast.show(NSStringUtils.isEmpty(resultMessage) ? "" : resultMessage);
					}
				}
				break;
			default:
				super.handleMessage(msg);
				break;
		}
	}

	/**
	 * Reloads currentFolder by posting the same GETDOCUMENTLIST message a folder tap would;
	 * currentFolder must be non-null.
	 */
	public void refreshCurrentFolder() {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("folderid", currentFolder.folderid);
		bundle.putString("foldername", currentFolder.foldername);
		msg.what = GETDOCUMENTLIST;
		msg.arg1 = NSDocConstants.DOCUMENT_TYPE_PUBLIC;
		msg.setData(bundle);

		sendHandlerMessage(msg);
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
	}

	/**
	 * Shows a listing for currentFolder, which must already be the folder the listing belongs to,
	 * because the title and the breadcrumb test read it.
	 */
	void refreshCurrentFolder(NSGetDocumentListRspInfo parseDocumentListRsp) {
		if (currentMoveFile != null) {
			// Folders being moved are removed from the listing in place; for example, moving A and
			// B with a listing of A, C, B leaves only C.
			for (NSFile nsFile : currentMoveFile) {
				if (nsFile instanceof NSFolder) {
					NSFolder nsMoveFolder = (NSFolder) nsFile;
					for (int i = 0; i < parseDocumentListRsp.folderlist.size(); i++) {
						NSFolder subFolder = parseDocumentListRsp.folderlist.get(i);
						if (subFolder.folderid.equals(nsMoveFolder.folderid)) {
							parseDocumentListRsp.folderlist.remove(subFolder);
							// Stops at the first match, so the index loop never goes on after the
							// list has shrunk.
							break;
						}
					}
				}
			}
		}
		nsDocumentSimpleListAdapter.setData(parseDocumentListRsp.folderlist, parseDocumentListRsp.documentlist);
		nsDocumentSimpleListAdapter.notifyDataSetChanged();

		nsTitleBar.title.setText(currentFolder.foldername);

		// The breadcrumb is shown only when the current folder is not ROOT_FOLDER_ID and the
		// server sent a full id path; otherwise it is hidden.
		if (!currentFolder.folderid.equals(NSFolder.ROOT_FOLDER_ID) && NSStringUtils.isNotEmpty(parseDocumentListRsp.fullfolderid)) {

			// Both paths are colon-separated and matched by position: names Docs:Reports with ids
			// a:b give two segments, and tapping segment 1 loads folder b titled Reports. The two
			// strings need the same number of segments.
			String[] foldernames = parseDocumentListRsp.fullfoldername.split(":");
			String[] folderids = parseDocumentListRsp.fullfolderid.split(":");
			final ArrayList<String> folderNameList = new ArrayList<String>();
			final ArrayList<String> folderIDList = new ArrayList<String>();
			for (String folderName : foldernames) {
				folderNameList.add(folderName);
			}
			for (String folderID : folderids) {
				folderIDList.add(folderID);
			}

			nsDocumentNvHierarchy.initData(folderNameList);
			nsDocumentNvHierarchy.setVisibility(View.VISIBLE);
			nsDocumentNvHierarchy.setOnItemClickListener(new NSHorizontalNavigationView.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					// Unlike a list tap, a breadcrumb tap makes the folder current at once, before
					// its listing arrives.
					currentFolder = new NSFolder();
					currentFolder.folderid = folderIDList.get(position);
					currentFolder.foldername = folderNameList.get(position);
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("folderid", currentFolder.folderid);
					bundle.putString("foldername", currentFolder.foldername);
					msg.what = GETDOCUMENTLIST;
					msg.arg1 = NSDocConstants.DOCUMENT_TYPE_PUBLIC;
					msg.setData(bundle);

					sendHandlerMessage(msg);

				}
			});
		} else {
			nsDocumentNvHierarchy.setVisibility(View.GONE);
		}
	}

}
