/*
 * Searches a user's personal or shared documents, depending on mNSBaseBundleInfo.flag, and acts on
 * the results. Typing is debounced by 500 ms through searchRunnable, which posts a DOCUMENTSEARCH
 * message; handleMessage turns it into an HTTP request, and the command_DOCUMENTSEARCH reply fills
 * whichever list adapter initData created. Per-item menus download, rename, move, send, share,
 * cancel sharing or delete; operations that succeed call refreshPage, which reruns the search with
 * the stored keyword. Moving and saving first store currentMoveFile, then request a folder-only
 * listing whose reply opens the folder picker with those files.
 */
package com.obvivex.tordara.document.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.R2;
import com.obvivex.tordara.base.bean.NSSendToIMBundleInfo;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.download.NSDownloadTask;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.fragment.fragmentation.NSSupportHelper;
import com.obvivex.tordara.base.message.listener.NSSendCallBackListener;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.net.NSBaseResponseMsg;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopItemAction.OnClickListener;
import com.obvivex.tordara.base.popwindow.NSPopItemAction.PopItemStyle;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.popwindow.NSPopWindow.PopWindowStyle;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.router.navigator.NSContactSelector;
import com.obvivex.tordara.base.router.navigator.NSContactSelectorParam;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.base.util.NSMediaFileUtil;
import com.obvivex.tordara.base.util.NSNativeUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.NSDocumentUtils;
import com.obvivex.tordara.document.adapter.NSDocumentPersonalFileListAdapter;
import com.obvivex.tordara.document.adapter.NSDocumentShareFileListAdapter;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.bean.NSFile;
import com.obvivex.tordara.document.bean.NSFolder;
import com.obvivex.tordara.document.bean.NSPreviewBundle;
import com.obvivex.tordara.document.net.NSDocShareReqEvent;
import com.obvivex.tordara.document.net.NSDocShareReqInfo;
import com.obvivex.tordara.document.net.NSDocumentOperatorReqEvent;
import com.obvivex.tordara.document.net.NSDocumentOperatorReqInfo;
import com.obvivex.tordara.document.net.NSDocumentOperatorRsp;
import com.obvivex.tordara.document.net.NSDocumentSearchReqEvent;
import com.obvivex.tordara.document.net.NSDocumentSearchReqInfo;
import com.obvivex.tordara.document.net.NSDocumentSearchRsp;
import com.obvivex.tordara.document.net.NSGetDocumentListReqEvent;
import com.obvivex.tordara.document.net.NSGetDocumentListReqInfo;
import com.obvivex.tordara.document.net.NSGetDocumentListRsp;
import com.obvivex.tordara.net.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 企业文档搜索页面
 */
public class NSDocumentSearchFragment extends NSBaseBackFragment {
	@BindView(R2.id.et_search) NSSearchEditText etSearch;
	@BindView(R2.id.listViewSearckapp) ListView listViewSearckapp;
	@BindView(R2.id.iv_clearText) ImageView ivClearText;
	@BindView(R2.id.tv_cancel) TextView tvCancel;
	/**
	 * Only one of the two adapters is created, chosen by mNSBaseBundleInfo.flag in initData; the
	 * other stays null, which onDestroy and the Command_GETDOCUMENTLIST branch check.
	 */
	private NSDocumentPersonalFileListAdapter nsDocumentPersonalFileListAdapter;
	private NSDocumentShareFileListAdapter nsDocumentShowShareListAdapter;
	/**
	 * Trimmed text of the search box, set on every edit; searchRunnable and refreshPage send it as
	 * the keyword and refreshSearchData hands it to the adapter.
	 */
	private String mTextSearched;
	Unbinder unbinder;
	/**
	 * Read only when a personal folder is opened from the results, and copied into the listing
	 * passed to the personal file activity; defaults to false.
	 */
	public  boolean isSelectDoc = false;

	/**
	 * When the page is visible again, focus returns to the search box and the soft keyboard opens
	 * so typing can resume at once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
			etSearch.requestFocus();
			showSoftInput(etSearch);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// ButterKnife must bind before initView, initClickEvent and initData run, because all
		// three touch the bound views; the root is returned wrapped for swipe-back.
		View layoutRoot = inflater.inflate(R.layout.ns_document_fragment_search, container, false);
		unbinder = ButterKnife.bind(this, layoutRoot);
		initView(layoutRoot);
		initClickEvent();
		initData();
		return attachToSwipeBack(layoutRoot);
	}

	private void initView(View layoutRoot) {
		// The clear icon stays hidden until afterTextChanged sees non-empty text.
		ivClearText.setVisibility(View.GONE);
	}

	/**
	 * The search key only closes the keyboard, since the text watcher already starts searches;
	 * returning true consumes that action and any other action returns false for default handling.
	 */
	public void initClickEvent() {
		etSearch.addTextChangedListener(mTextWatcher);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					NSKeyboardUtil.closeKeyboard(getActivity());
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * A true flag selects the personal adapter; a param of "true" in any letter case also turns on
	 * select mode with folders not selectable and relabels the cancel button as OK. A false flag
	 * selects the shared adapter, and the hint text follows the mode.
	 */
	protected void initData() {
		if (mNSBaseBundleInfo.flag) {
			nsDocumentPersonalFileListAdapter = new NSDocumentPersonalFileListAdapter(this);
			if(NSStringUtils.isNotEmpty(mNSBaseBundleInfo.param)) {
				if (mNSBaseBundleInfo.param.equalsIgnoreCase("true")){
					nsDocumentPersonalFileListAdapter.isSelectMode = true;
					nsDocumentPersonalFileListAdapter.canSelectDir = false;
					tvCancel.setText(R.string.ns_document_str_ok);
				}
			}
			listViewSearckapp.setAdapter(nsDocumentPersonalFileListAdapter);
			etSearch.setTipString(getString(R.string.ns_document_search_personal_file));
		} else {
			nsDocumentShowShareListAdapter = new NSDocumentShareFileListAdapter(this);
			listViewSearckapp.setAdapter(nsDocumentShowShareListAdapter);
			etSearch.setTipString(getString(R.string.ns_document_search_fhare_file));
		}

		listViewSearckapp.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change of scroll state closes the keyboard so it does not cover the results.
				NSKeyboardUtil.closeKeyboard(mActivity);
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * Reruns the search with the current keyword through the handler; because DOCUMENTSEARCH skips
	 * an empty keyword, a refresh after the box was cleared sends nothing.
	 */
	public void refreshPage() {
		Message msg = new Message();
		msg.what = DOCUMENTSEARCH;
		Bundle bundle = new Bundle();
		bundle.putString("keyword", mTextSearched);
		msg.setData(bundle);
		sendHandlerMessage(msg);
	}

	/**
	 * Keeps the static selectDocList of NSDocumentPersonalFileFragment in step with a checkbox,
	 * matching entries by documentid. Example: with A and B listed, (B, false) removes B, (C,
	 * true) appends C, and (A, true) leaves the list unchanged because A is already there.
	 */
	public void setSelectNumber(NSDocument doc, boolean isSelect){
		boolean isExist = false;
		for (int i= 0 ; i<NSDocumentPersonalFileFragment.selectDocList.size() ; i++) {
			NSDocument tempDoc = NSDocumentPersonalFileFragment.selectDocList.get(i);
			if (tempDoc.documentid.equals(doc.documentid)) {
				if (!isSelect) {
					NSDocumentPersonalFileFragment.selectDocList.remove(tempDoc);
				}
				isExist = true;
			}
		}
		if (!isExist && isSelect) {
			NSDocumentPersonalFileFragment.selectDocList.add(doc);
		}
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Clearing the box empties the results at once instead of waiting for the delay;
			// non-empty text only shows the clear icon here.
			if (editable != null) {
				mTextSearched = editable.toString().trim();
				if (TextUtils.isEmpty(mTextSearched)) {
					ivClearText.setVisibility(View.GONE);
					refreshSearchData(null);
				} else {
					ivClearText.setVisibility(View.VISIBLE);
				}
				if (getHandler() != null) {
					// Removing the pending runnable before posting it again debounces input:
					// typing "abc" quickly sends one search for "abc" 500 ms after the last key.
					// For empty text the posted runnable does nothing.
					getHandler().removeCallbacks(searchRunnable);
					getHandler().postDelayed(searchRunnable, 500);
				}
			}
		}
	};

	/**
	 * A null response clears the current adapter's keyword and data; otherwise that adapter gets
	 * the current keyword plus the response's folder and document lists, then redraws.
	 */
	private void refreshSearchData(NSDocumentSearchRsp msg) {
		if (mNSBaseBundleInfo.flag) {
			if(msg == null) {
				nsDocumentPersonalFileListAdapter.mTextSearched = null;
				nsDocumentPersonalFileListAdapter.setData(null, null);
				nsDocumentPersonalFileListAdapter.notifyDataSetChanged();
				return;
			}
			nsDocumentPersonalFileListAdapter.mTextSearched = mTextSearched;
			nsDocumentPersonalFileListAdapter.setData(msg.nsDocumentSearchRspInfo.folderlist, msg.nsDocumentSearchRspInfo.documentlist);
			nsDocumentPersonalFileListAdapter.notifyDataSetChanged();
		} else {
			if(msg == null) {
				nsDocumentShowShareListAdapter.mTextSearched = null;
				nsDocumentShowShareListAdapter.setData(null, null);
				nsDocumentShowShareListAdapter.notifyDataSetChanged();
				return;
			}
			nsDocumentShowShareListAdapter.mTextSearched = mTextSearched;
			nsDocumentShowShareListAdapter.setData(msg.nsDocumentSearchRspInfo.folderlist, msg.nsDocumentSearchRspInfo.documentlist);
			nsDocumentShowShareListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each adapter is released only if initData created it.
		if(nsDocumentPersonalFileListAdapter != null) {
			nsDocumentPersonalFileListAdapter.release();
		}
		if(nsDocumentShowShareListAdapter != null) {
			nsDocumentShowShareListAdapter.release();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The keyboard is closed and the views unbound here, so bound views must not be used after
		// this point.
		NSKeyboardUtil.closeKeyboard(getActivity());
		unbinder.unbind();
	}

	private Runnable searchRunnable = new Runnable() {
		@Override
		public void run() {
			// The handler can be gone if the runnable fires after the fragment is torn down, so
			// the search is skipped then.
			if (getHandler() == null) {
				return;
			}
			if (!NSStringUtils.isEmpty(mTextSearched)) {
				Message msg = new Message();
				msg.what = DOCUMENTSEARCH;
				Bundle bundle = new Bundle();
				bundle.putString("keyword", mTextSearched);
				msg.setData(bundle);
				sendHandlerMessage(msg);
			}
		}
	};

	/**
	 * Handles both local request messages and network replies; the replies carry a command code in
	 * what and the response object in obj, and unknown codes fall through to the base class.
	 */
	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch(msg.what) {
			case DOCUMENTSEARCH:
				NSDocumentSearchReqInfo nsDocumentSearchReqInfo = new NSDocumentSearchReqInfo();
				// The empty response object is passed along with the request, and the filled reply
				// is handled under NSResponseMsg.command_DOCUMENTSEARCH below.
				NSDocumentSearchRsp nsDocumentSearchRsp = new NSDocumentSearchRsp();
				// The request type follows the list shown, 2 for personal and 3 for shared, and it
				// matches the type used for folder listings in case GETDOCUMENTLIST.
				nsDocumentSearchReqInfo.type = mNSBaseBundleInfo.flag? 2 : 3;
				// With no bundle or an empty keyword no request is sent, so the list keeps what it
				// shows.
				if(bundle != null && NSStringUtils.isNotEmpty(bundle.getString("keyword"))) {
					nsDocumentSearchReqInfo.keyword = bundle.getString("keyword");
					sendHttpMsg(new NSDocumentSearchReqEvent(nsDocumentSearchReqInfo), nsDocumentSearchRsp);
				}
				break;
			case NSResponseMsg.command_DOCUMENTSEARCH:
				if (msg.obj instanceof NSDocumentSearchRsp) {
					NSDocumentSearchRsp nsDocumentSearchRsp1 = (NSDocumentSearchRsp) msg.obj;
					// A failed search leaves the list as it was and shows the server's message, or
					// an empty toast text if there is none.
					if(nsDocumentSearchRsp1.isOK()) {
						refreshSearchData(nsDocumentSearchRsp1);
					} else {
						String message = nsDocumentSearchRsp1.getResultMessage();
						NSToast.show(NSStringUtils.isEmpty(message) ? "" : message);
					}
				}
				break;
			case GETDOCUMENTLIST:
				NSGetDocumentListReqInfo nsGetDocumentListReqInfo = new NSGetDocumentListReqInfo();
				NSGetDocumentListRsp nsGetDocumentListRsp = new NSGetDocumentListRsp();
				// Only a message with a non-empty folderid sends a request. moveFile passes "-1"
				// and asks for folders only, and that reply opens the folder picker in case NSResponseMsg.Command_GETDOCUMENTLIST.
				if(bundle != null && NSStringUtils.isNotEmpty(bundle.getString("folderid"))) {
					// isNewFolder marks the reply as one that should navigate; the folder built
					// from the bundle's id and name rides on the response so the reply can attach
					// it.
					nsGetDocumentListRsp.isNewFolder = true;
					// A folder picker request always lists type 2 folders only, whatever the mode,
					// so saving from the shared list also picks among personal folders.
					if (bundle.getBoolean("isSelectFoler")) {
						nsGetDocumentListReqInfo.onlyfolder = 1;
						nsGetDocumentListRsp.isSelectFoler = true;
						nsGetDocumentListReqInfo.type = 2;
					} else {
						if(mNSBaseBundleInfo.flag) {
							nsGetDocumentListReqInfo.type = 2;
						} else {
							nsGetDocumentListReqInfo.type = 3;
						}
					}
					nsGetDocumentListReqInfo.folderid = bundle.getString("folderid");
					NSFolder mcurrentFolder = new NSFolder();
					mcurrentFolder.folderid = nsGetDocumentListReqInfo.folderid;
					mcurrentFolder.foldername = bundle.getString("foldername");
					nsGetDocumentListRsp.currentFolder = mcurrentFolder;
					sendHttpMsg(new NSGetDocumentListReqEvent(nsGetDocumentListReqInfo), nsGetDocumentListRsp);
				}
				break;
			case NSResponseMsg.Command_GETDOCUMENTLIST:
				if (msg.obj instanceof NSGetDocumentListRsp) {
					NSGetDocumentListRsp nsGetDocumentListRspResult = (NSGetDocumentListRsp) msg.obj;
					if (nsGetDocumentListRspResult.isOK()) {
						// Replies without isNewFolder are ignored. A picker reply carries
						// currentMoveFile with operatortype 1 to the folder selection activity.
						if (nsGetDocumentListRspResult.isNewFolder) {
							if (nsGetDocumentListRspResult.isSelectFoler) {
								nsGetDocumentListRspResult.nsGetDocumentListRspInfo.currentMoveFile = currentMoveFile;
								nsGetDocumentListRspResult.nsGetDocumentListRspInfo.operatortype = 1;
								NSRouter.navigateToActivity(mActivity, "/document/tordara/document/selectfolder/activity", nsGetDocumentListRspResult.nsGetDocumentListRspInfo);
							} else {
								// The personal adapter exists only in personal mode, so this opens
								// the personal file activity with isSelectDoc; shared mode opens
								// the shared list fragment with isSelectDoc forced to false.
								if (nsDocumentPersonalFileListAdapter != null) {
									nsGetDocumentListRspResult.nsGetDocumentListRspInfo.currentFolder = nsGetDocumentListRspResult.currentFolder;
									nsGetDocumentListRspResult.nsGetDocumentListRspInfo.isSelectDoc = isSelectDoc;
									NSRouter.navigateToActivity(mActivity, "/document/tordara/document/personalfile/activity", nsGetDocumentListRspResult.nsGetDocumentListRspInfo);
								} else {
									nsGetDocumentListRspResult.nsGetDocumentListRspInfo.currentFolder = nsGetDocumentListRspResult.currentFolder;
									nsGetDocumentListRspResult.nsGetDocumentListRspInfo.isSelectDoc = false;
									NSRouter.navigateToFragment("/document/tordara/document/sharefilelist/fragment", nsGetDocumentListRspResult.nsGetDocumentListRspInfo);
								}
							}
						}
					} else {
						String message = nsGetDocumentListRspResult.getResultMessage();
						NSToast.show(NSStringUtils.isEmpty(message) ? "" : message);
					}
				}
				break;
			case NSResponseMsg.Command_DOCUMENTOPERATOR:
				if(msg.obj instanceof NSDocumentOperatorRsp) {
					NSDocumentOperatorRsp nsDocumentOperatorRsp = (NSDocumentOperatorRsp) msg.obj;
					// A successful file operation reruns the search so the results show its
					// effect; a failure only shows the server's message.
					if(nsDocumentOperatorRsp.isOK()) {
						refreshPage();
					} else {
						String message = nsDocumentOperatorRsp.getResultMessage();
						NSToast.show(NSStringUtils.isEmpty(message) ? "" : message);
					}
				}
				break;
			default:
				super.handleMessage(msg);
				break;
		}
	}

	/**
	 * In select mode this button reads OK, but it does the same thing: it hides the keyboard and
	 * finishes the host activity, so getContext must be an Activity.
	 */
	@OnClick(R2.id.tv_cancel)
	public void cancelSearch(View view){
		hideSoftInput();
		((Activity) getContext()).finish();
	}

	@OnClick(R2.id.iv_clearText)
	public void clearText(View view){
		// Setting empty text goes through afterTextChanged, which clears the results and hides
		// this icon.
		etSearch.setText("");
	}

	/**
	 * Names that NSMediaFileUtil treats as images go as a cloud image bundle, all others as a
	 * cloud file bundle; both carry the size, file id and name. The success toast is shown for
	 * every result code.
	 */
	private void sendToContact(NSDocument doc) {
		NSSendToIMBundleInfo bundleInfo;
		if (NSMediaFileUtil.isImageFileType(doc.documentname)){
			bundleInfo = NSSendToIMBundleInfo.cloudImageBundle(doc.size, doc.fileid, doc.documentname);
		} else {
			bundleInfo = NSSendToIMBundleInfo.cloudFileBundle(doc.size, doc.fileid, doc.documentname);
		}

		NSServiceProviders.getIMService().sendMessageUI(bundleInfo, new NSSendCallBackListener() {
			@Override
			public void onResult(int resultCode, String message) {
				NSToast.show(R.string.ns_document_send_file_success);
			}
		});
	}

	/**
	 * Set by moveFile and read when the folder picker reply arrives; showShareMoremMenu resets it
	 * to null.
	 */
	ArrayList<NSFile> currentMoveFile;
	/**
	 * Reset to false when the personal menu opens and set to true by its send-to item; this file
	 * does not read it.
	 */
	boolean sendTo;

	/**
	 * Builds one share request from the picked members, leaving out the logged-in user's uuid
	 * (Objects.equals also copes with a null uuid), the picked departments, and the optional
	 * document, folder and file ids. Success shows a toast and reruns the search; a failed reply
	 * or a transport error shows the share error toast.
	 */
	private void shareToContacts(List<NSMemberInfo> memberInfos, List<NSDepartmentInfo> departmentInfos, ArrayList<NSFile> files, NSDocument nsDocument, NSFolder nsFolder) {
		NSDocShareReqInfo nsDocShareReqInfo = new NSDocShareReqInfo();
		String uuid = NSGlobalSet.getLoginInfo().getUserinfo().getUseruuid();
		List<String> useruuids = new ArrayList<>();
		for (NSMemberInfo memberInfo : memberInfos) {
			if (!Objects.equals(uuid, memberInfo.getUuid())) {
				useruuids.add(memberInfo.getUuid());
			}
		}
		nsDocShareReqInfo.useruuids = useruuids;
		List<String> departments = new ArrayList<>();
		for (NSDepartmentInfo departmentInfo : departmentInfos) {
			departments.add(departmentInfo.getDepartmentId());
		}
		nsDocShareReqInfo.departmentids = departments;
		nsDocShareReqInfo.folderids = new ArrayList<>();
		nsDocShareReqInfo.documentids = new ArrayList<>();
		if(nsDocument != null) {
			nsDocShareReqInfo.documentids.add(nsDocument.documentid);
		}
		if(nsFolder != null) {
			nsDocShareReqInfo.folderids.add(nsFolder.folderid);
		}
		if (files != null && files.size() > 0) {
			for (NSFile file : files) {
				if (file instanceof NSDocument) {
					nsDocShareReqInfo.departmentids.add(((NSDocument) file).documentid);
				} else if (file instanceof NSFolder) {
					nsDocShareReqInfo.folderids.add(((NSFolder) file).folderid);
				}
			}
		}
		NSDocShareReqEvent nsDocShareReqEvent = new NSDocShareReqEvent(nsDocShareReqInfo);
		NSHttpHandler.getInstance().sendMessage(nsDocShareReqEvent, new NSBaseResponseMsg() {
			@Override
			public void onSuccess(Response response) {
				if(isOK()) {
					Toast.makeText(getContext(), R.string.ns_document_str_share_success, Toast.LENGTH_LONG).show();
					refreshPage();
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
	 * Opens a multi-select contact picker with superior mode off and the user's own login id
	 * ignored, then shares only this document with the selection.
	 */
	public void shareDocment(final NSDocument nsDocument) {
		NSContactSelectorParam nsContactSelectorParam = new NSContactSelectorParam();
		nsContactSelectorParam.setMultiMode(true);
		nsContactSelectorParam.setSuperiorMode(false);
		NSContactSelectorParam.NSContactIDs nsContactIDs = new NSContactSelectorParam.NSContactIDs();
		nsContactIDs.addLoginId(NSGlobalSet.getLoginInfo().getLoginid());
		nsContactSelectorParam.setIgnoredContacts(nsContactIDs);

		NSContactSelector.show(mActivity, this, nsContactSelectorParam, new NSContactSelector.OnContactSelectListener() {
			@Override
			public void onContactSelect(List<NSMemberInfo> selectMemberInfos, List<NSDepartmentInfo> selectDept) {
				shareToContacts(selectMemberInfos, selectDept, null, nsDocument, null);
			}
		});
	}

	/**
	 * Sends the same share request as shareToContacts with empty user and department lists and
	 * only this document's id; success reruns the search.
	 */
	public void cancelShareDocment(final NSDocument nsDocument) {
		NSDocShareReqInfo nsDocShareReqInfo = new NSDocShareReqInfo();
		nsDocShareReqInfo.useruuids = new ArrayList<>();
		nsDocShareReqInfo.departmentids = new ArrayList<>();
		nsDocShareReqInfo.folderids = new ArrayList<>();
		nsDocShareReqInfo.documentids = new ArrayList<>();
		nsDocShareReqInfo.documentids.add(nsDocument.documentid);
		NSDocShareReqEvent nsDocShareReqEvent = new NSDocShareReqEvent(nsDocShareReqInfo);
		NSHttpHandler.getInstance().sendMessage(nsDocShareReqEvent, new NSBaseResponseMsg() {
			@Override
			public void onSuccess(Response response) {
				if(isOK()) {
					Toast.makeText(getContext(), R.string.ns_document_str_share_cancel_success, Toast.LENGTH_LONG).show();
					refreshPage();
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
	 * Same picker setup as shareDocment, but only this folder is shared with the selection.
	 */
	public void shareFolder(final NSFolder nsFolder) {
		NSContactSelectorParam nsContactSelectorParam = new NSContactSelectorParam();
		nsContactSelectorParam.setMultiMode(true);
		nsContactSelectorParam.setSuperiorMode(false);
		NSContactSelectorParam.NSContactIDs nsContactIDs = new NSContactSelectorParam.NSContactIDs();
		nsContactIDs.addLoginId(NSGlobalSet.getLoginInfo().getLoginid());
		nsContactSelectorParam.setIgnoredContacts(nsContactIDs);

		NSContactSelector.show(mActivity, this, nsContactSelectorParam, new NSContactSelector.OnContactSelectListener() {
			@Override
			public void onContactSelect(List<NSMemberInfo> selectMemberInfos, List<NSDepartmentInfo> selectDept) {
				shareToContacts(selectMemberInfos, selectDept, null, null, nsFolder);
			}
		});
	}

	/**
	 * Mirrors cancelShareDocment with the folder id in place of a document id.
	 */
	public void cancelShareFolder(final NSFolder nsFolder) {
		NSDocShareReqInfo nsDocShareReqInfo = new NSDocShareReqInfo();
		nsDocShareReqInfo.useruuids = new ArrayList<>();
		nsDocShareReqInfo.departmentids = new ArrayList<>();
		nsDocShareReqInfo.folderids = new ArrayList<>();
		nsDocShareReqInfo.folderids.add(nsFolder.folderid);
		nsDocShareReqInfo.documentids = new ArrayList<>();
		NSDocShareReqEvent nsDocShareReqEvent = new NSDocShareReqEvent(nsDocShareReqInfo);
		NSHttpHandler.getInstance().sendMessage(nsDocShareReqEvent, new NSBaseResponseMsg() {
			@Override
			public void onSuccess(Response response) {
				if(isOK()) {
					Toast.makeText(getContext(), R.string.ns_document_str_share_cancel_success, Toast.LENGTH_LONG).show();
					refreshPage();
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
	 * Builds the menu for personal results. Documents get download, rename, move, send-to, share
	 * or cancel-share, delete and cancel; folders get the same without download and send-to.
	 */
	public void showMoremMenu(final NSFile nsFile) {
		hideSoftInput();

		sendTo = false;
		NSPopWindow.Builder builder = new NSPopWindow.Builder(getActivity());
		builder.setStyle(PopWindowStyle.PopUp);
		if (nsFile instanceof NSDocument) {
			final NSDocument nsDocument = (NSDocument) nsFile;
			builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_download), PopItemStyle.Normal, new OnClickListener() {
				@Override
				public void onClick() {
					// The download manager decides by file id and folder whether the file is
					// already complete, so a finished download is not started again.
					if(NSDownloadManager.getInstance().isDownloadComplete(nsDocument.fileid, NSUserFileAccessor.DOCUMENT_PATH)) {
						NSToast.show(R.string.ns_document_str_has_download);
					} else {
						NSToast.show(getString(R.string.ns_document_str_startdownload) + nsDocument.documentname);
						NSDownloadManager.getInstance().downloadFile(nsDocument.fileid, nsDocument.documentname, NSUserFileAccessor.DOCUMENT_PATH);
					}
				}
			}));

			builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_rename), PopItemStyle.Normal, new OnClickListener() {
				@Override
				public void onClick() {

					AlertDialog.Builder normalDialogBuilder = new AlertDialog.Builder(getContext());
					normalDialogBuilder.setTitle(R.string.ns_document_str_rename);
					final EditText edit = new EditText(getContext());
					edit.setSingleLine();
					normalDialogBuilder.setView(edit);
					// the extension is kept out of the editable name; names without one are edited whole
					final int extensionIndex = nsDocument.documentname.lastIndexOf(".");
					String displayFileName = extensionIndex >= 0 ? nsDocument.documentname.substring(0, extensionIndex) : nsDocument.documentname;
					edit.setText(displayFileName);
					edit.setSelection(0, displayFileName.length());
					NSSupportHelper.showSoftInput(edit);

					//noinspection ConstantConditions
					normalDialogBuilder.setPositiveButton(R.string.ns_document_str_ok, null);
					normalDialogBuilder.setNegativeButton(R.string.ns_document_str_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(edit.getWindowToken(),0);
						}
					});
					normalDialogBuilder.setCancelable(true);

					final AlertDialog dialog = normalDialogBuilder.create();
					// Touching outside does not close the dialog, but setCancelable(true) still
					// lets the back key close it.
					dialog.setCanceledOnTouchOutside(false);
					dialog.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialogInterface) {
							Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
							positiveButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									String name = edit.getText().toString();
									if (NSStringUtils.isEmpty(name)) {
										NSToast.show(R.string.ns_document_str_name_empty);
									} else {
										InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(edit.getWindowToken(),0);


										NSDocumentOperatorReqInfo nsDocumentOperatorReqInfo = new NSDocumentOperatorReqInfo();
										// The request uses the same type and operator codes as the
										// folder rename below, with the document id in place of a
										// folder id.
										nsDocumentOperatorReqInfo.type = 2;
										nsDocumentOperatorReqInfo.operatortype = 4;
										nsDocumentOperatorReqInfo.documentids = new ArrayList<>();
										nsDocumentOperatorReqInfo.documentids.add(nsDocument.documentid);
										// The extension removed for editing is added back:
										// "report.pdf" gives extensionIndex 6 and shows "report";
										// typing "summary" sends "summary.pdf", while "README" has
										// index -1 and is sent as typed.
										nsDocumentOperatorReqInfo.newname = name + (extensionIndex >= 0 ? nsDocument.documentname.substring(extensionIndex) : "");
										NSDocumentOperatorReqEvent nsDocumentOperatorReqEvent = new NSDocumentOperatorReqEvent(nsDocumentOperatorReqInfo);
										NSHttpHandler.getInstance().sendMessage(nsDocumentOperatorReqEvent, new NSDocumentOperatorRsp() {
											@Override
											public void onSuccess(Response response) {
												if(isOK()) {
													refreshPage();
												} else {
													NSToast.show(R.string.ns_document_str_fail);
												}
											}
										}, null, getContext());
										// The dialog closes as soon as the request is sent; the
										// reply only refreshes the search or shows a failure
										// toast.
										dialog.dismiss();
									}
								}
							});
						}
					});
					dialog.show();
				}
			}));
			builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_move), PopItemStyle.Normal, new OnClickListener() {
				@Override
				public void onClick() {
					// A single item is wrapped in a list because moveFile takes a list.
					ArrayList<NSFile> files = new ArrayList<>();
					files.add(nsDocument);
					moveFile(files);
				}
			}));
			builder.addItemAction(new NSPopItemAction(getString(R.string.ns_sdk_document_str_sendto), PopItemStyle.Normal, new OnClickListener() {
				@Override
				public void onClick() {
					sendTo = true;
					sendToContact(nsDocument);
				}
			}));
			// isshare equal to 1 offers cancel-share, and any other value offers share.
			if (nsDocument.isshare == 1) {
				builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_cancel_share), PopItemStyle.Normal, new OnClickListener() {
					@Override
					public void onClick() {
						cancelShareDocment(nsDocument);
					}
				}));
			} else {
				builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_share), PopItemStyle.Normal, new OnClickListener() {
					@Override
					public void onClick() {
						shareDocment(nsDocument);
					}
				}));
			}

			builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_delete), PopItemStyle.Warning, new OnClickListener() {
				@Override
				public void onClick() {
					// Deleting goes through the personal adapter, which exists in personal mode
					// where this menu is used.
					nsDocumentPersonalFileListAdapter.deteteDocment(nsDocument);
				}
			}));
			builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_cancel), PopItemStyle.Cancel));

		} else {
			final NSFolder nsFolder = (NSFolder) nsFile;
			builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_rename), PopItemStyle.Normal, new OnClickListener() {
				@Override
				public void onClick() {

					AlertDialog.Builder normalDialogBuilder = new AlertDialog.Builder(getContext());
					normalDialogBuilder.setTitle(R.string.ns_document_str_rename);
					final EditText edit = new EditText(getContext());
					edit.setSingleLine();
					normalDialogBuilder.setView(edit);
					edit.setText(nsFolder.foldername);
					// The whole folder name is selected, since folders have no extension to keep.
					edit.setSelection(0, nsFolder.foldername.length());
					NSSupportHelper.showSoftInput(edit);


					normalDialogBuilder.setPositiveButton(R.string.ns_document_str_ok, null);
					normalDialogBuilder.setNegativeButton(R.string.ns_document_str_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(edit.getWindowToken(),0);
						}
					});
					normalDialogBuilder.setCancelable(true);

					final AlertDialog dialog = normalDialogBuilder.create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialogInterface) {
							Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
							positiveButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									String name = edit.getText().toString();
									if (NSStringUtils.isEmpty(name)) {
										NSToast.show(R.string.ns_document_str_name_empty);
									} else {

										InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(edit.getWindowToken(),0);


										NSDocumentOperatorReqInfo nsDocumentOperatorReqInfo = new NSDocumentOperatorReqInfo();
										nsDocumentOperatorReqInfo.type = 2;
										nsDocumentOperatorReqInfo.operatortype = 4;
										nsDocumentOperatorReqInfo.folderids = new ArrayList<>();
										nsDocumentOperatorReqInfo.folderids.add(nsFolder.folderid);
										// Unlike a document, the folder gets the typed name
										// exactly as sent.
										nsDocumentOperatorReqInfo.newname = name;
										NSDocumentOperatorReqEvent nsDocumentOperatorReqEvent = new NSDocumentOperatorReqEvent(nsDocumentOperatorReqInfo);
										NSHttpHandler.getInstance().sendMessage(nsDocumentOperatorReqEvent, new NSDocumentOperatorRsp() {
											@Override
											public void onSuccess(Response response) {
												if(isOK()) {
													refreshPage();
												} else {
													NSToast.show(R.string.ns_document_str_fail);
												}
											}
										}, null, getContext());
										dialog.dismiss();
									}
								}
							});
						}
					});
					dialog.show();
				}
			}));
			builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_move), PopItemStyle.Normal, new OnClickListener() {
				@Override
				public void onClick() {
					ArrayList<NSFile> files = new ArrayList<>();
					files.add(nsFile);
					moveFile(files);
				}
			}));
			if (nsFolder.isshare == 1) {
				builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_cancel_share), PopItemStyle.Normal, new OnClickListener() {
					@Override
					public void onClick() {
						cancelShareFolder(nsFolder);
					}
				}));
			} else {
				builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_share), PopItemStyle.Normal, new OnClickListener() {
					@Override
					public void onClick() {
						shareFolder(nsFolder);
					}
				}));
			}

			builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_delete), PopItemStyle.Warning, new OnClickListener() {
				@Override
				public void onClick() {
					ArrayList<NSFile> files = new ArrayList<>();
					files.add(nsFile);
					nsDocumentPersonalFileListAdapter.deleteFiles(files);
				}
			}));
			builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_cancel), PopItemStyle.Cancel));
		}
		builder.create().show();
	}

	/**
	 * Builds the menu for shared results. Sharing items appear only when the item's role field is
	 * 1, and the closing cancel item is always added last.
	 */
	public void showShareMoremMenu(final NSFile nsFile) {
		hideSoftInput();
		currentMoveFile = null;
		NSPopWindow.Builder builder = new NSPopWindow.Builder(getActivity());
		builder.setStyle(PopWindowStyle.PopUp);
		if (nsFile instanceof NSDocument) {
			final NSDocument nsDocument = (NSDocument) nsFile;
			// Here the download check looks for a file with this name in the document folder,
			// unlike the personal menu, which asks the download manager by file id.
			final String path = NSUserFileAccessor.DOCUMENT_PATH + nsDocument.documentname;
			builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_download), PopItemStyle.Normal, new OnClickListener() {
				@Override
				public void onClick() {
					File file = new File(path);
					if (file.exists()) {
						NSToast.show(R.string.ns_document_file_has_download);
					} else {
						NSDownloadManager.getInstance().downloadFile(nsDocument.fileid, nsDocument.documentname, NSUserFileAccessor.DOCUMENT_PATH);
						NSToast.show(getString(R.string.ns_document_str_startdownload) + nsDocument.documentname);
					}
				}
			}));
			if(nsDocument.documentrole == 1) {
				builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_share_setting), PopItemStyle.Normal, new OnClickListener() {
					@Override
					public void onClick() {
						shareDocment(nsDocument);
					}
				}));
				builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_cancel_share), PopItemStyle.Normal, new OnClickListener() {
					@Override
					public void onClick() {
						cancelShareDocment(nsDocument);
					}
				}));
			}
			// Saving reuses moveFile, so the user picks a target in the personal folder picker.
			builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_save), PopItemStyle.Normal, new OnClickListener() {
				@Override
				public void onClick() {
					ArrayList<NSFile> files = new ArrayList<>();
					files.add(nsDocument);
					moveFile(files);
				}
			}));
		} else {
			final NSFolder nsFolder = (NSFolder) nsFile;
			// A shared folder whose folderrole is not 1 gets only the cancel item.
			if(nsFolder.folderrole == 1) {
				builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_share_setting), PopItemStyle.Normal, new OnClickListener() {
					@Override
					public void onClick() {
						shareFolder(nsFolder);
					}
				}));
				builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_cancel_share), PopItemStyle.Normal, new OnClickListener() {
					@Override
					public void onClick() {
						cancelShareFolder(nsFolder);
					}
				}));
			}
		}
		builder.addItemAction(new NSPopItemAction(getString(R.string.ns_document_str_cancel), PopItemStyle.Cancel));
		builder.create().show();
	}


	/**
	 * Stores the files for the picker reply, then requests a folder-only listing of folder "-1"
	 * through GETDOCUMENTLIST.
	 */
	public void moveFile(ArrayList<NSFile> currentMoveFile) {
		this.currentMoveFile = currentMoveFile;
		Message msg = new Message();
		msg.what = GETDOCUMENTLIST;
		Bundle bundle = new Bundle();
		bundle.putString("folderid", "-1");
		bundle.putBoolean("isSelectFoler", true);
		msg.setData(bundle);
		sendHandlerMessage(msg);
	}

	/**
	 * A completed download opens the local file first; otherwise a document with preview equal to
	 * 1 opens the previewer. A document with no download task asks before downloading, and one
	 * whose task has not finished shows a downloading toast.
	 */
	public void clickDoc(NSDocument nsDocument) {
		NSDownloadTask nsDownloadTask = NSDownloadManager.getInstance().getTaskByFileId(nsDocument.fileid, NSUserFileAccessor.DOCUMENT_PATH);
		if(nsDownloadTask != null && nsDownloadTask.downloadState == NSDownloadTask.NSDownloadState.COMPLETE) {
			NSNativeUtil.openFile(getContext(), nsDownloadTask.nsDownloadItemInfo.saveFileFullPath);
		} else if (nsDocument.preview == 1) {
			NSDocumentUtils.previewDocument(new NSPreviewBundle(nsDocument.documentid, nsDocument.documentname), this);
		} else {
			if(nsDownloadTask == null) {
				new android.support.v7.app.AlertDialog.Builder(getContext()).setTitle(R.string.ns_document_str_tip)
						.setMessage(R.string.ns_document_str_confirm_download)
						.setPositiveButton(R.string.ns_document_str_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								NSToast.show(getString(R.string.ns_document_str_startdownload) + nsDocument.documentname);
								NSDownloadManager.getInstance().downloadFile(nsDocument.fileid, nsDocument.documentname, NSUserFileAccessor.DOCUMENT_PATH);
							}
						})
						.setNegativeButton(R.string.ns_document_str_cancel, null).create().show();
			} else {
				NSToast.show(R.string.ns_document_str_downloading);
			}
		}
	}

	/**
	 * Opens a folder from the results. No isSelectFoler flag is set, so the listing type follows
	 * the list shown and the reply navigates to it in case NSResponseMsg.Command_GETDOCUMENTLIST.
	 */
	public void openNewFolder(String id, String name) {
		// The keyboard is hidden before the folder page opens over this one.
		hideSoftInput();
		Message msg = new Message();
		msg.what = GETDOCUMENTLIST;
		Bundle bundle = new Bundle();
		bundle.putString("folderid", id);
		bundle.putString("foldername", name);
		msg.setData(bundle);
		sendHandlerMessage(msg);
	}
}
