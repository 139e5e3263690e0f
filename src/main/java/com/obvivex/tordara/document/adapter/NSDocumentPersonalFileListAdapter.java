/*
 * Backs a list view that shows folders first and then documents as one run of positions, with
 * getData mapping each position into the right list. getView binds a row by highlighting the
 * search match in the name, showing a checkbox or a right arrow depending on select mode, and
 * showing image thumbnails that Glide loads into a URL-keyed cache; each finished load triggers a
 * rebind. Row taps either toggle the items' itemSelect flags or route to whichever host fragment
 * built the adapter, to open a folder, open a document or show its menu. When only documents may
 * be selected, checked state is restored from and reported to the personal-file fragment's static
 * selection. The two delete methods confirm in a dialog, send a delete request, and ask the host
 * to refresh on success.
 */
package com.obvivex.tordara.document.adapter;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.bean.NSFile;
import com.obvivex.tordara.document.bean.NSFolder;
import com.obvivex.tordara.document.fragment.NSDocumentPersonalFileFragment;
import com.obvivex.tordara.document.fragment.NSDocumentSearchFragment;
import com.obvivex.tordara.document.net.NSDocumentOperatorReqEvent;
import com.obvivex.tordara.document.net.NSDocumentOperatorReqInfo;
import com.obvivex.tordara.document.net.NSDocumentOperatorRsp;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 个人空间的文件和文件夹显示
 */
public class NSDocumentPersonalFileListAdapter extends BaseAdapter {

	//文件夹列表
	private ArrayList<NSFolder> folderlist = new ArrayList<NSFolder>();

	//文档列表
	private ArrayList<NSDocument> documentlist = new ArrayList<NSDocument>();

	/**
	 * When true, rows show a checkbox instead of the right arrow, and tapping a row changes
	 * selection instead of opening the item.
	 */
	public boolean isSelectMode;

	/**
	 * Applies only in select mode: true lets folders be checked as well; false allows only
	 * documents, makes folder taps navigate into the folder, and checks each selection against the
	 * fragment's static count and size limits.
	 */
	public boolean canSelectDir = true;

	/**
	 * Thumbnail cache keyed by thumbnail URL; Glide callbacks fill it and release() sets it to
	 * null.
	 */
	private Hashtable<String ,Drawable> iconTable = new Hashtable<>();

	/**
	 * Edge length of the thumbnail request in pixels, converted from 40dp; a value of 120 produces
	 * the size string "120x120".
	 */
	private int iconSize;


	public long selectSizeLimit;
	
	/**
	 * One constructor sets this field and the other sets nsDocumentSearchFragment, so exactly one
	 * of the two is non-null; the null checks below choose the host to call.
	 */
	private NSDocumentPersonalFileFragment nsDocumentPersonalFileFragment;
	private NSDocumentSearchFragment nsDocumentSearchFragment;
	
	/**
	 * Set by both constructors and used only as the source of the Context.
	 */
	private NSBaseBackFragment nsBaseBackFragment;

	/**
	 * When non-empty, the first case-insensitive occurrence of this text in each folder or
	 * document name is drawn in the highlight color.
	 */
	public String mTextSearched;

	public NSDocumentPersonalFileListAdapter(NSDocumentPersonalFileFragment context){
		nsDocumentPersonalFileFragment = context;
		nsBaseBackFragment = context;
		iconSize = NSUtils.convertDpToPixel(40, nsBaseBackFragment.getContext());
	}
	
	public NSDocumentPersonalFileListAdapter(NSDocumentSearchFragment context){
		nsDocumentSearchFragment = context;
		nsBaseBackFragment = context;
		iconSize = NSUtils.convertDpToPixel(40, nsBaseBackFragment.getContext());
	}

	/**
	 * Items are copied into the adapter's own lists, so clearing or changing the caller's lists
	 * later does not change the rows; a null argument leaves that list empty. No
	 * notifyDataSetChanged happens here, so the caller must trigger the redraw.
	 */
	public void setData(ArrayList<NSFolder> folderList, ArrayList<NSDocument> documentList){
		folderlist.clear();
		documentlist.clear();
		if(folderList != null){
			folderlist.addAll(folderList);
		}
		if(documentList != null){
			documentlist.addAll(documentList);
		}
		// In document-only select mode, checked state comes from the fragment's static set of
		// selected document ids, so a document picked in one folder stays checked when its folder
		// is loaded again.
		if(isSelectMode && !canSelectDir) {
			//根据已选文档同步选中状态
			for (NSDocument nsDocument : documentlist) {
				if (NSDocumentPersonalFileFragment.isDocSelected(nsDocument.documentid)) {
					nsDocument.itemSelect = true;
					continue;
				}
				nsDocument.itemSelect = false;
			}
		}
	}

	/**
	 * Clears every checked flag, so a new select session started by a long press begins with
	 * nothing selected.
	 */
	void cleanSelectState(){
		for(NSFolder folder : folderlist)
			folder.itemSelect = false;
		for(NSDocument document : documentlist)
			document.itemSelect = false;
	}

	/**
	 * Positions below the folder count map to folders and the rest map to documents. Example with
	 * 2 folders and 3 documents: key 1 returns folder 1, key 3 returns document 1, and key 5 or -1
	 * returns null.
	 */
	public NSFile getData(int key){
		if(key >= 0 && key < folderlist.size()){
			return folderlist.get(key);
		}
		else if(key >= folderlist.size() && key < getCount()){
			return documentlist.get(key - folderlist.size());
		}
		return null;
	}

	@Override
	public int getCount() {
		int count = 0;
		if(folderlist != null){
			count += folderlist.size();
		}
		if(documentlist != null){
			count += documentlist.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches the child views once per recycled row; a reused row takes its holder
		// from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(nsBaseBackFragment.getContext()).inflate(R.layout.ns_document_personal_filelist_item_layout, null , true);
			holder = new ViewHolder();
			initView(holder , convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are set again on every bind because they capture this position, and a recycled
		// row may now show a different item.
		initClickEvent(holder , position);
		NSFile nsFile = getData(position);
		// The checkbox is set for folders and documents alike; the branches below only decide
		// whether it is visible.
		holder.cb_choose.setChecked(nsFile.itemSelect);

		if(position < folderlist.size()){
			NSFolder folder = folderlist.get(position);
			String folderName = folder.foldername;
			String strSearchText = mTextSearched;
			boolean isSearch = NSStringUtils.isNotEmpty(strSearchText);
			if(isSearch) {
				// Case-insensitive match. Example: name "Report.pdf" and search "port" give
				// posHighlight 2 and posEnd 6, so the characters "port" are colored.
				int posHighlight = folderName.toLowerCase().indexOf(strSearchText.toLowerCase());
				if(posHighlight >= 0){
					int posEnd = posHighlight + strSearchText.length();
					SpannableStringBuilder style = new SpannableStringBuilder(folderName);
					int color = NSColorUtils.getHighlightColor(nsBaseBackFragment.getContext());
					style.setSpan(new ForegroundColorSpan(color),posHighlight, posEnd , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					holder.txt_share_file_name.setText(style);
				}else {
					holder.txt_share_file_name.setText(folderName);
				}
			}else {
				holder.txt_share_file_name.setText(folderName);
			}
			holder.iv_share_icon.setImageResource(R.drawable.ns_sdk_icon_file_folder);
			holder.txt_share_file_time.setText(folder.getCreateTimeString());
			if(isSelectMode){
				holder.img_icon_right.setVisibility(View.GONE);
				if(canSelectDir){
					holder.cb_choose.setVisibility(View.VISIBLE);
				}else{
					// When folders cannot be checked, INVISIBLE keeps the checkbox's space so
					// folder rows line up with document rows, while GONE outside select mode frees
					// that space for the arrow.
					holder.cb_choose.setVisibility(View.INVISIBLE);
				}
			}else{
				holder.img_icon_right.setVisibility(View.VISIBLE);
				holder.cb_choose.setVisibility(View.GONE);
			}
			if(folder.isshare == 1){
				holder.iv_share_icon_bg.setVisibility(View.VISIBLE);
				holder.iv_share_icon_bg.setBackgroundResource(R.drawable.ns_folder_share);
			}else{
				holder.iv_share_icon_bg.setVisibility(View.GONE);
			}
			// Folders never show the downloaded badge, and clearing it here stops a recycled
			// document row from carrying it over.
			holder.txt_share_file_downloaded.setVisibility(View.GONE);
		}else{
			if(isSelectMode){
				holder.cb_choose.setVisibility(View.VISIBLE);
				holder.img_icon_right.setVisibility(View.GONE);
			}else{
				holder.img_icon_right.setVisibility(View.VISIBLE);
				holder.cb_choose.setVisibility(View.GONE);
			}
			// Offset into documentlist. With 2 folders, position 4 gives document index 2.
			int infoIndex = position - folderlist.size();
			final NSDocument document = documentlist.get(infoIndex);
			if(document == null)
				return convertView;
			if(document.isshare == 1){
				holder.iv_share_icon_bg.setVisibility(View.VISIBLE);
				holder.iv_share_icon_bg.setBackgroundResource(R.drawable.ns_document_share);
			}else{
				holder.iv_share_icon_bg.setVisibility(View.GONE);
			}
			String documentName = document.documentname;
			String strSearchText = mTextSearched;
			boolean isSearch = NSStringUtils.isNotEmpty(strSearchText);
			if(isSearch) {
				int posHighlight = documentName.toLowerCase().indexOf(strSearchText.toLowerCase());
				if(posHighlight >= 0) {
					int posEnd = posHighlight + strSearchText.length();
					SpannableStringBuilder style = new SpannableStringBuilder(documentName);
					int color = NSColorUtils.getHighlightColor(nsBaseBackFragment.getContext());
					style.setSpan(new ForegroundColorSpan(color), posHighlight, posEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.txt_share_file_name.setText(style);
				}else {
					holder.txt_share_file_name.setText(documentName);
				}
			}else {
				holder.txt_share_file_name.setText(documentName);
			}
			// The icon chosen by file name is shown first; for small images a cached or loaded
			// thumbnail replaces it below.
			int resid = NSFileUtils.getFileResourceByName(documentlist.get(infoIndex).documentname);
			holder.iv_share_icon.setImageResource(resid);
			// Only image files under 10 * 1024 * 1024 = 10,485,760 bytes get a thumbnail request.
			if(NSFileUtils.isImage(document.documentname) && document.size < 10 * 1024 * 1024){
				NSDownloadManager downloadManager = NSDownloadManager.getInstance();
				final String url = downloadManager.getPhotoThumbnailUrl(document.fileid, iconSize + "x" + iconSize);
				// On a cache hit the thumbnail is shown at once. On a miss Glide loads it, the
				// callback stores it, and notifyDataSetChanged rebinds the rows, so the next
				// getView for this row finds it in the cache.
				Drawable drawable = iconTable.get(url);
				if (drawable != null) {
					holder.iv_share_icon.setImageDrawable(drawable);
				}
				else {
					Glide.with(nsBaseBackFragment.getContext()).load(url).apply(NSImageUtil.requestOptionsPhotoIcon).into(new SimpleTarget<Drawable>() {

						@Override
						public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
							// After release() the table is null, so thumbnails that arrive late
							// are dropped.
							if (iconTable == null) {
								return;
							}
							iconTable.put(url, drawable);
							notifyDataSetChanged();
						}
					});
				}
			}
			holder.txt_share_file_time.setText(document.getCreateTimeAndSizeString());

			// The downloaded badge appears only when the download manager reports this file
			// complete under the document path, drawn on a translucent copy of the highlight
			// color.
			boolean needShowDownloaded = NSDownloadManager.getInstance().isDownloadComplete(document.fileid, NSUserFileAccessor.DOCUMENT_PATH);
			if(needShowDownloaded){
				int color = nsBaseBackFragment.getContext().getResources().getColor(R.color.ns_text_highlight_color);
				holder.txt_share_file_downloaded.setBackgroundColor(NSColorUtils.changeAlpha(color, 100));
				holder.txt_share_file_downloaded.setVisibility(View.VISIBLE);
			}else {
				holder.txt_share_file_downloaded.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	class ViewHolder{
		public TextView txt_share_file_name;
		public TextView txt_share_file_time;
		public TextView txt_share_file_downloaded;
		public ImageView iv_share_icon;
		public ImageView iv_share_icon_bg;
		public ImageView img_icon_right;
		public RelativeLayout layout_right_click;
		public RelativeLayout layout_share_file_item_top;
		public CheckBox cb_choose;
	}

	private void initView(ViewHolder viewHolder , View convertView){
		viewHolder.txt_share_file_name = (TextView) convertView.findViewById(R.id.txt_share_file_name);
		viewHolder.txt_share_file_time = (TextView) convertView.findViewById(R.id.txt_share_file_time);
		viewHolder.txt_share_file_downloaded = (TextView) convertView.findViewById(R.id.txt_share_file_downloaded);
		viewHolder.iv_share_icon = (ImageView) convertView.findViewById(R.id.iv_share_icon);
		viewHolder.iv_share_icon_bg = (ImageView) convertView.findViewById(R.id.iv_share_icon_bg);
		viewHolder.img_icon_right = (ImageView) convertView.findViewById(R.id.img_icon_right);
		viewHolder.layout_right_click = (RelativeLayout) convertView.findViewById(R.id.layout_right_click);
		viewHolder.layout_share_file_item_top = (RelativeLayout) convertView.findViewById(R.id.layout_share_file);
		viewHolder.cb_choose = (CheckBox)convertView.findViewById(R.id.cb_choose);
	}

	/**
	 * All row actions read the item through getData(position) at click time, so they act on
	 * whatever list the adapter holds when the tap happens.
	 */
	private void initClickEvent(ViewHolder viewHolder , final int position){
		viewHolder.layout_share_file_item_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final NSFile nsFile = getData(position);
				// In select mode a tap never opens a document. With canSelectDir false a folder
				// tap still navigates, and a document tap toggles its selection.
				if(isSelectMode){
					if(!canSelectDir){
						if(nsFile instanceof NSFolder){
							NSFolder folder = (NSFolder)nsFile;
							if(nsDocumentPersonalFileFragment != null)
								nsDocumentPersonalFileFragment.openNewFolder(folder.folderid, folder.foldername);
							else if(nsDocumentSearchFragment != null)
								nsDocumentSearchFragment.openNewFolder(folder.folderid, folder.foldername);
							return;
						} else {
							// The count limit applies only when adding a selection, so an already
							// checked document can always be unchecked. The test is equality,
							// which blocks the tap once the static list holds maxSelectSize
							// entries.
							if(!nsFile.itemSelect && NSDocumentPersonalFileFragment.selectDocList.size() ==  NSDocumentPersonalFileFragment.maxSelectSize) {
								NSToast.show("最多选择" + NSDocumentPersonalFileFragment.maxSelectSize + "个文件");
								return;
							}
							// A size limit of zero or less means no limit. Otherwise a document
							// larger than the limit is refused before its flag changes.
							if (NSDocumentPersonalFileFragment.selectFileSizeLimit > 0) {
								if (((NSDocument) nsFile).size > NSDocumentPersonalFileFragment.selectFileSizeLimit) {
									NSToast.show(R.string.ns_sdk_file_too_large);
									return;
								}
							}
							// The flag is toggled first and then reported to the host with its new
							// value, so the host's selection stays in step with the row.
							nsFile.itemSelect = !nsFile.itemSelect;
							if(nsDocumentPersonalFileFragment != null)
								nsDocumentPersonalFileFragment.setSelectNumber((NSDocument) nsFile, nsFile.itemSelect);
							else if(nsDocumentSearchFragment != null)
								nsDocumentSearchFragment.setSelectNumber((NSDocument) nsFile, nsFile.itemSelect);
						}
					} else {
						nsFile.itemSelect = !nsFile.itemSelect;
					}
					// Updates the bottom menu and redraws the rows so the checkboxes reflect the
					// change.
					if(nsDocumentPersonalFileFragment != null)
						nsDocumentPersonalFileFragment.refreshBottomMenuState();
					notifyDataSetChanged();
					return;
				}

				// Outside select mode a folder opens in place and a document is handed to the
				// host's clickDoc.
				if(nsFile instanceof NSFolder){
					NSFolder folder = (NSFolder)nsFile;
					if(nsDocumentPersonalFileFragment != null)
						nsDocumentPersonalFileFragment.openNewFolder(folder.folderid, folder.foldername);
					else
						nsDocumentSearchFragment.openNewFolder(folder.folderid, folder.foldername);
				}else if(nsFile instanceof NSDocument){
					NSDocument document = (NSDocument)nsFile;
					if(nsDocumentPersonalFileFragment != null)
						nsDocumentPersonalFileFragment.clickDoc(document);
					else
						nsDocumentSearchFragment.clickDoc(document);
				}
			}
		});
		// A long press starts select mode only under the personal-file fragment, and is ignored if
		// select mode is already on. Returning false under the search fragment leaves the press
		// unconsumed.
		viewHolder.layout_share_file_item_top.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(nsDocumentPersonalFileFragment != null){
					if(isSelectMode)
						return true;
					cleanSelectState();
					nsDocumentPersonalFileFragment.setSelectMode(true);
					nsDocumentPersonalFileFragment.refreshBottomMenuState();
					return true;
				}else {
					return false;
				}
			}
		});
		viewHolder.layout_right_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(isSelectMode){
				}
			}
		});
		// Opens the host's more-menu for this row's item; the arrow is only visible outside select
		// mode.
		viewHolder.img_icon_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final NSFile nsFile = getData(position);
				if(nsDocumentPersonalFileFragment != null)
					nsDocumentPersonalFileFragment.showMoremMenu(nsFile);
				else if(nsDocumentSearchFragment != null)
					nsDocumentSearchFragment.showMoremMenu(nsFile);
			}
		});
	}

	/**
	 * Asks for confirmation, then sends a delete request for this one document. On success the
	 * personal fragment reloads its current folder or the search fragment reloads its page.
	 */
	public void deteteDocment(final NSDocument nsDocument) {
		AlertDialog alertDialog = new AlertDialog.Builder(nsBaseBackFragment.getContext())
				.setTitle(R.string.ns_document_str_tip)
				.setMessage(R.string.ns_document_str_confirm_delete)
				.setPositiveButton(R.string.ns_document_str_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						NSDocumentOperatorReqInfo nsDocumentOperatorReqInfo = new NSDocumentOperatorReqInfo();
						nsDocumentOperatorReqInfo.documentids = new ArrayList<>();
						nsDocumentOperatorReqInfo.documentids.add(nsDocument.documentid);
						// Same type and operatortype values that deleteFiles sends.
						nsDocumentOperatorReqInfo.type = 2;
						nsDocumentOperatorReqInfo.operatortype = 0;
						NSDocumentOperatorReqEvent event = new NSDocumentOperatorReqEvent(nsDocumentOperatorReqInfo);

						NSHttpHandler.getInstance().sendMessage(event,
								new NSDocumentOperatorRsp(){

									@Override
									public void onSuccess(Response response) {
										if(nsDocumentPersonalFileFragment != null)
											nsDocumentPersonalFileFragment.refreshCurrentFolder();
										else if(nsDocumentSearchFragment != null)
											nsDocumentSearchFragment.refreshPage();

									}

								}, null, nsBaseBackFragment.getContext());

						// The dialog closes as soon as the request is sent; the list refreshes
						// only when the success callback runs.
						dialog.cancel();
					}
				})
				.setNegativeButton(R.string.ns_document_str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
				.create();

		alertDialog.show();
	}

	/**
	 * Batch form of the delete: folder ids and document ids go in one request. Only the
	 * personal-file fragment refreshes on success.
	 */
	public void deleteFiles(final ArrayList<NSFile> files){
		AlertDialog alertDialog = new AlertDialog.Builder(nsBaseBackFragment.getContext())
				.setTitle(R.string.ns_document_str_tip)
				.setMessage(R.string.ns_document_str_confirm_delete)
				.setPositiveButton(R.string.ns_document_str_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						NSDocumentOperatorReqInfo nsDocumentOperatorReqInfo = new NSDocumentOperatorReqInfo();
						nsDocumentOperatorReqInfo.folderids = new ArrayList<>();
						nsDocumentOperatorReqInfo.documentids = new ArrayList<>();
						// Entries that are neither folders nor documents add no id to the request.
						for(NSFile file : files){
							if(file instanceof NSFolder){
								NSFolder nsFolder = (NSFolder) file;
								nsDocumentOperatorReqInfo.folderids.add(nsFolder.folderid);
							}else if(file instanceof NSDocument) {
								NSDocument nsDocument = (NSDocument) file;
								nsDocumentOperatorReqInfo.documentids.add(nsDocument.documentid);
							}
						}
						nsDocumentOperatorReqInfo.type = 2;
						nsDocumentOperatorReqInfo.operatortype = 0;
						NSDocumentOperatorReqEvent event = new NSDocumentOperatorReqEvent(nsDocumentOperatorReqInfo);

						NSHttpHandler.getInstance().sendMessage(event,
								new NSDocumentOperatorRsp(){

									@Override
									public void onSuccess(Response response) {
										if(nsDocumentPersonalFileFragment != null)
											nsDocumentPersonalFileFragment.refreshCurrentFolder();
									}

								}, null, nsBaseBackFragment.getContext());

						dialog.cancel();
					}
				})
				.setNegativeButton(R.string.ns_document_str_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.create();

		alertDialog.show();
	}

	/**
	 * Reads only the documents currently loaded in the adapter, so selections made in other
	 * folders are not included.
	 */
	public ArrayList<NSDocument> getSelectDoclist(){
		ArrayList<NSDocument> selectlist = new ArrayList<NSDocument>();
		for(NSDocument doc : documentlist){
			if(doc.itemSelect){
				selectlist.add(doc);
			}
		}
		return selectlist;
	}

	/**
	 * Returns checked folders before checked documents, the same order the rows are shown in.
	 */
	public ArrayList<NSFile> getSelectFilelist(){
		ArrayList<NSFile> selectlist = new ArrayList<NSFile>();
		for(NSFolder file : folderlist){
			if(file.itemSelect){
				selectlist.add(file);
			}
		}
		for(NSDocument file : documentlist){
			if(file.itemSelect){
				selectlist.add(file);
			}
		}
		return selectlist;
	}

	/**
	 * After this call the adapter must not bind rows, because iconTable is null; late thumbnail
	 * callbacks are ignored.
	 */
	public void release(){
		iconTable.clear();
		iconTable = null;
	}
}
