/*
 * Backs a list of public-space entries in which folders come first and documents follow, both
 * addressed through one position range. A fragment, either the folder browser or the search page,
 * builds the adapter and pushes rows with setData. getView then binds each row: it highlights the
 * searched text, loads image thumbnails into a URL-keyed drawable cache and marks downloaded
 * files. Taps are routed back to whichever fragment was supplied. The itemSelect flag on each
 * NSFile carries checkbox state between setData, the click handlers and the getSelect methods.
 * Deletion asks for confirmation, sends an operator request and refreshes the owning fragment on
 * success.
 */
package com.obvivex.tordara.document.adapter;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.bean.NSFile;
import com.obvivex.tordara.document.bean.NSFolder;
import com.obvivex.tordara.document.fragment.NSDocumentPersonalFileFragment;
import com.obvivex.tordara.document.fragment.NSDocumentPublicFileSearchFragment;
import com.obvivex.tordara.document.fragment.NSDocumentPublicFilelistFragment;
import com.obvivex.tordara.document.net.NSDocumentOperatorReqEvent;
import com.obvivex.tordara.document.net.NSDocumentOperatorReqInfo;
import com.obvivex.tordara.document.net.NSDocumentOperatorRsp;
import com.obvivex.tordara.net.okgo.model.Response;

import java.util.ArrayList;
import java.util.Hashtable;

public class NSDocumentPublicFileListAdapter extends BaseAdapter {

    /**
     * Folders occupy positions 0 to size-1 and documentlist entries come after them, so every
     * position lookup subtracts folderlist.size() before indexing documentlist.
     */
    private ArrayList<NSFolder> folderlist = new ArrayList<NSFolder>();
    private ArrayList<NSDocument> documentlist = new ArrayList<NSDocument>();
    /**
     * Set only by the folder-browser constructor and left null when the adapter serves the search
     * page, which is why the click and delete paths test it before use.
     */
    private NSDocumentPublicFilelistFragment nsDocumentPublicFilelistFragment;
    /**
     * Set by both constructors and used only for its Context, so inflation, colours, dialogs and
     * Glide work the same whichever fragment owns the adapter.
     */
    private NSBaseBackFragment nsBaseBackFragment;
    /**
     * Pixel size of the row icon, derived from 40dp once at construction; it forms the size part
     * of the thumbnail URL and therefore also of the cache key.
     */
    private int iconSize;
    /**
     * When true, rows show checkboxes instead of the right-hand menu icon, and taps toggle
     * selection rather than open the entry.
     */
    public boolean isSelectMode;
    public boolean canSelectDir = true;// 选择模式下是否允许选择文件夹

    //如果是通过搜索页进入，记录搜索页
    private NSDocumentPublicFileSearchFragment nsDocumentPublicFileSearchFragment;
    /**
     * Search term to colour in names; null or empty turns highlighting off. Matching ignores case,
     * so "rep" highlights the first three characters of "Reports".
     */
    public String mTextSearched;

    /**
     * Folder-browser constructor: both fragment references point at the same object and the
     * search-page field stays null.
     */
    public NSDocumentPublicFileListAdapter(NSDocumentPublicFilelistFragment mDrawerFragment) {

        this.nsDocumentPublicFilelistFragment = mDrawerFragment;

        this.nsBaseBackFragment = mDrawerFragment;
        this.iconSize = NSUtils.convertDpToPixel(40, nsBaseBackFragment.getContext());
    }

    //构造器
    public NSDocumentPublicFileListAdapter(NSDocumentPublicFileSearchFragment mSearchFrgment) {
        // Search-page constructor; nsDocumentPublicFilelistFragment stays null, so the selection
        // restore in setData sets every document flag to false for this adapter.
        this.nsDocumentPublicFileSearchFragment = mSearchFrgment;

        this.nsBaseBackFragment = mSearchFrgment;
        this.iconSize = NSUtils.convertDpToPixel(40, nsBaseBackFragment.getContext());
    }


    /**
     * Replaces both lists with the contents of the given ones; a null argument just leaves that
     * list empty. It does not call notifyDataSetChanged, so the caller must do so to redraw.
     */
    public void setData(ArrayList<NSFolder> folderslistsrc, ArrayList<NSDocument> doclistsrc) {
        folderlist.clear();
        documentlist.clear();
        
        if (folderslistsrc != null)
            folderlist.addAll(folderslistsrc);
        
        if (doclistsrc != null)
            documentlist.addAll(doclistsrc);

        //选择模式下保留已选文件的状态
        if (isSelectMode && !canSelectDir) {
            for (NSDocument doc : documentlist) {
                if (nsDocumentPublicFilelistFragment != null && nsDocumentPublicFilelistFragment.isDocSelected(doc.documentid)) {
                    doc.itemSelect = true;
                }else{
                    doc.itemSelect = false;
                }
            }
        }
    }

    /**
     * Clears itemSelect on every folder and document without redrawing; a notifyDataSetChanged is
     * needed afterwards for the checkboxes to update.
     */
    void cleanSelectState() {
        for (NSFolder folder : folderlist) {
            folder.itemSelect = false;
        }

        for (NSDocument doc : documentlist) {
            doc.itemSelect = false;
        }
    }

    /**
     * Maps a list position to its entry. With 3 folders and 5 documents, position 2 is the third
     * folder, position 4 is documentlist index 1, and position 8 or -1 returns null.
     */
    public NSFile getData(int position) {
        if (position >= 0 && position < folderlist.size()) {
            return folderlist.get(position);
        } else if (position >= folderlist.size() && position < getCount()) {
            int index = position - folderlist.size();
            return documentlist.get(index);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        // Sum of both list sizes, so 3 folders and 5 documents give 8 rows.
        int count = 0;

        if (folderlist != null){
            count += folderlist.size();
        }

        if (documentlist != null){
            count += documentlist.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed through this method; callers use getData to get the NSFile for a
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder malViewHolder = null;

        // Each row view is inflated once and its child views are cached in a ViewHolder stored as
        // the tag. Recycled views reuse that holder, so every visibility and text set below has to
        // be set on each bind or a previous row's state shows through.
        if (convertView == null) {

            convertView = LayoutInflater.from(nsBaseBackFragment.getContext()).inflate(
                                  R.layout.ns_document_public_filelist_item_layout, null, true);
            malViewHolder = new ViewHolder();
            initView(malViewHolder, convertView);

            convertView.setTag(malViewHolder);
        } else {
            malViewHolder = (ViewHolder) convertView.getTag();
        }

        // Listeners are replaced on every bind so they capture the current position rather than
        // the one the recycled view was first built for.
        initClickEvent(malViewHolder, position);

        NSFile file = getData(position);
        // Checkbox state comes from the model flag, which the click handlers flip before calling
        // notifyDataSetChanged.
        malViewHolder.cb_choose.setChecked(file.itemSelect);

        if (position < folderlist.size()) {
            NSFolder onefolder = folderlist.get(position);
         
            String folderName = onefolder.foldername;
            String txtToSearch = mTextSearched;
            // Folder and document names get the same treatment: the first case-insensitive
            // occurrence of the term is coloured, e.g. "Q3 Report" with "report" gets a span from
            // 3 to 9; with no match the plain name is shown.
            if (NSStringUtils.isNotEmpty(txtToSearch)) {//需要高亮
            	int indexOfSearched = folderName.toLowerCase().indexOf(txtToSearch.toLowerCase());
            	if (indexOfSearched >= 0) {//有结果才高亮
            		int searchedLength = txtToSearch.length();
            		int indexOfEnd = indexOfSearched + searchedLength;
            		SpannableStringBuilder style=new SpannableStringBuilder(folderName);
    		        int color = NSColorUtils.getHighlightColor(nsBaseBackFragment.getContext());
    		        ForegroundColorSpan foreGroundColorSpan = new ForegroundColorSpan(color);
    		        style.setSpan(foreGroundColorSpan, indexOfSearched, indexOfEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    				malViewHolder.txt_share_file_name.setText(style);
				}else{
					malViewHolder.txt_share_file_name.setText(folderName);
				}
			}else{
				malViewHolder.txt_share_file_name.setText(folderName);
			}
			
            malViewHolder.iv_share_icon.setImageResource(R.drawable.ns_sdk_icon_file_folder);
            malViewHolder.txt_share_file_time.setText(onefolder.getCreateTimeString());

            // Folders get a visible checkbox only when directories are selectable; otherwise
            // INVISIBLE hides it while still reserving its space in the row.
            if (isSelectMode) {
                malViewHolder.img_icon_right.setVisibility(View.GONE);
                //选择模式下是否允许选择目录
                if (canSelectDir) {
                    malViewHolder.cb_choose.setVisibility(View.VISIBLE);
                } else {
                    malViewHolder.cb_choose.setVisibility(View.INVISIBLE);
                }
            } else {
                malViewHolder.img_icon_right.setVisibility(View.VISIBLE);
                malViewHolder.cb_choose.setVisibility(View.GONE);
            }

            //根据角色显示隐藏右侧操作按钮
            if (onefolder.folderrole == 0) {
                malViewHolder.img_icon_right.setVisibility(View.GONE);
            } else {
                malViewHolder.img_icon_right.setVisibility(View.VISIBLE);
            }

            // Cleared here because a recycled view may last have shown a downloaded document.
            malViewHolder.txt_share_file_downloaded.setVisibility(View.GONE);

        } else {

            if (this.isSelectMode) {
                malViewHolder.cb_choose.setVisibility(View.VISIBLE);
                malViewHolder.img_icon_right.setVisibility(View.GONE);
            } else {
                malViewHolder.img_icon_right.setVisibility(View.VISIBLE);
                malViewHolder.cb_choose.setVisibility(View.GONE);
            }

            // Same offset as getData: with 3 folders, position 5 binds documentlist index 2.
            int index = position - folderlist.size();
            final NSDocument onedoc = documentlist.get(index);

            // A null entry stops binding here and returns the view as it is.
            if (onedoc == null) {
                return convertView;
            }
            
            // The menu icon is hidden only when both downloadflag and documentrole are 0; any
            // other combination shows it, and this overrides the select-mode setting above.
            if (onedoc.downloadflag == 0 && onedoc.documentrole == 0) {
                malViewHolder.img_icon_right.setVisibility(View.GONE);
            } else {
                malViewHolder.img_icon_right.setVisibility(View.VISIBLE);
            }
            
            String docname = onedoc.documentname;
            String txtToSearch = mTextSearched;
            if (NSStringUtils.isNotEmpty(txtToSearch)) {//高亮显示
            	int indexOfSearched = docname.toLowerCase().indexOf(txtToSearch.toLowerCase());
            	if (indexOfSearched >= 0) {//有结果才高亮
            		int searchedLength = txtToSearch.length();
            		int indexOfEnd = indexOfSearched + searchedLength;
            		SpannableStringBuilder style=new SpannableStringBuilder(docname);
    		        int color = NSColorUtils.getHighlightColor(nsBaseBackFragment.getContext());
    		        ForegroundColorSpan foreGroundColorSpan = new ForegroundColorSpan(color);
    		        style.setSpan(foreGroundColorSpan, indexOfSearched, indexOfEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    				malViewHolder.txt_share_file_name.setText(style);
				}else{
					malViewHolder.txt_share_file_name.setText(docname);
				}
			}else{
			
				malViewHolder.txt_share_file_name.setText(docname);
			}

            // The type icon chosen from the file name is set first, so image rows show it until a
            // thumbnail is available.
            int resourceid = NSFileUtils.getFileResourceByName(onedoc.documentname);
            malViewHolder.iv_share_icon.setImageResource(resourceid);

            // Thumbnails are requested only for names recognised as images whose size field is
            // under 10 * 1024 * 1024.
            if (NSFileUtils.isImage(onedoc.documentname) && onedoc.size < 10 * 1024 * 1024) {
                // The size part is built from iconSize, e.g. 80 gives "80x80"; the whole URL then
                // serves as the iconTable key.
                String url = NSDownloadManager.getInstance().getPhotoThumbnailUrl(onedoc.fileid, this.iconSize + "x" + this.iconSize);

                // A cache hit sets the thumbnail at once. A miss starts a Glide load whose result
                // is stored in the table rather than applied to this view.
                final Drawable cacheDrawable = iconTable.get(url);
                if (cacheDrawable != null) {
                    malViewHolder.iv_share_icon.setImageDrawable(cacheDrawable);
                } else {

                    // The target is not bound to the ImageView, so a view recycled to another row
                    // before the load ends never receives this image. Instead the drawable is
                    // cached and notifyDataSetChanged re-runs getView, which then finds it in
                    // iconTable.
                    Glide.with(nsBaseBackFragment.getContext()).load(url).apply(NSImageUtil.requestOptionsPhotoIcon).into(new SimpleTarget<Drawable>() {
                        @Override
	                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition){
                            if (iconTable == null) {
                                return;
                            }
                            iconTable.put(url, resource);
                            notifyDataSetChanged();
                        }
                    });
                }
            }

            malViewHolder.txt_share_file_time.setText(onedoc.getCreateTimeAndSizeString());
            // Checked on each bind against the document download path, so the tag follows download
            // state whenever the list is redrawn.
            boolean isDownload = NSDownloadManager.getInstance().isDownloadComplete(onedoc.fileid, NSUserFileAccessor.DOCUMENT_PATH);

            if (isDownload) {
                Resources resource = nsBaseBackFragment.getContext().getResources();
                int downloadedColor = resource.getColor(R.color.ns_text_highlight_color);//文件已下载的标签颜色
                // The highlight colour is reused as the tag background with its alpha changed by
                // NSColorUtils.
                int alphaColor = NSColorUtils.changeAlpha(downloadedColor, 0x64);
                malViewHolder.txt_share_file_downloaded.setBackgroundColor(alphaColor);
                malViewHolder.txt_share_file_downloaded.setVisibility(View.VISIBLE);
            } else {
                malViewHolder.txt_share_file_downloaded.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Looks up each row child once per inflated view, so later binds read the cached references
     * instead of calling findViewById.
     */
    private void initView(ViewHolder malViewHolder, View v) {
        malViewHolder.txt_share_file_name = (TextView) v.findViewById(R.id.txt_share_file_name);
        malViewHolder.txt_share_file_time = (TextView) v.findViewById(R.id.txt_share_file_time);
        
        malViewHolder.txt_share_file_downloaded = (TextView) v.findViewById(R.id.txt_share_file_downloaded);
        
        malViewHolder.iv_share_icon = (ImageView) v.findViewById(R.id.iv_share_icon);
        malViewHolder.iv_share_icon_bg = (ImageView) v.findViewById(R.id.iv_share_icon_bg);
        
        malViewHolder.img_icon_right = (ImageView) v.findViewById(R.id.img_icon_right);
        malViewHolder.layout_right_click = (RelativeLayout) v.findViewById(R.id.layout_right_click);
        
        malViewHolder.layout_share_file_item_top = (RelativeLayout) v.findViewById(R.id.layout_share_file);
        
        malViewHolder.cb_choose = (CheckBox) v.findViewById(R.id.cb_choose);
    }

    private void initClickEvent(ViewHolder malViewHolder, final int position) {

        // Handles a tap on the whole row. In select mode it toggles selection, except that folders
        // still open when directories can't be chosen, so the user can browse into them. Otherwise
        // it opens the folder or document through whichever fragment owns the adapter.
        malViewHolder.layout_share_file_item_top.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NSFile file = getData(position);

                if (isSelectMode) {

                    // Document-only mode: each document toggle is reported to the fragment through
                    // setSelectNumber, so its running selection matches the row flags.
                    if (!canSelectDir) {
                        if (file instanceof NSFolder) {
                            NSFolder folder = (NSFolder) file;
                            nsDocumentPublicFilelistFragment.openNewFolder(folder.folderid, folder.foldername);
                            return;
                        } else {
                            // Once the shared selection in NSDocumentPersonalFileFragment reaches
                            // its maximum, taps on unchecked documents are ignored; an already
                            // checked document can still be unchecked.
                            if (!file.itemSelect && NSDocumentPersonalFileFragment.selectDocList.size() == NSDocumentPersonalFileFragment.maxSelectSize) { // 不再响应点击事件
                                return;
                            }
                            file.itemSelect = !file.itemSelect;
                            nsDocumentPublicFilelistFragment.setSelectNumber((NSDocument) file, file.itemSelect);
                        }
                    } else { // 可选项
                        // Folders and documents alike are toggled locally, and getSelectFilelist
                        // later gathers them.
                        file.itemSelect = !file.itemSelect;
                    } 

                    // The fragment updates its bottom menu for the new selection, and the redraw
                    // makes the checkbox show the flipped flag.
                    nsDocumentPublicFilelistFragment.refreshBottomMenuState();
                    notifyDataSetChanged();
                    return;
                }

                // Outside select mode the folder-browser fragment takes precedence; the search
                // fragment is used only when the adapter was built for search.
                if (file instanceof NSFolder) {
                    NSFolder folder = (NSFolder) file;
                    if (nsDocumentPublicFilelistFragment != null) {
                        nsDocumentPublicFilelistFragment.openNewFolder(folder.folderid,folder.foldername);
                    }else if (nsDocumentPublicFileSearchFragment != null) {
                        nsDocumentPublicFileSearchFragment.openNewFolder(folder.folderid,folder.foldername);
                    }
                } else if (file instanceof NSDocument) {
                    NSDocument doc = (NSDocument) file;

                    if (nsDocumentPublicFilelistFragment != null) {
                        nsDocumentPublicFilelistFragment.clickDoc(doc);
                    }else if (nsDocumentPublicFileSearchFragment != null) {
                        nsDocumentPublicFileSearchFragment.clickDoc(doc);
                    }
                }
            }
        });

        malViewHolder.layout_right_click.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSelectMode) return;
            }
        });

        // Opens the per-entry menu for the current row's file in the owning fragment.
        malViewHolder.img_icon_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NSFile file = getData(position);
                if (nsDocumentPublicFilelistFragment != null) {
                    nsDocumentPublicFilelistFragment.showMoremMenu(file);
                }else if (nsDocumentPublicFileSearchFragment != null) {
                    nsDocumentPublicFileSearchFragment.showMoremMenu(file);
                }
            }
        });
    }


    /**
     * Shows a confirm dialog, and only on OK sends a delete request carrying this single document
     * id. The dialog closes right after sending, without waiting for the response. On success the
     * folder browser reloads its current folder, or refreshPage is called on the search page.
     */
    public void deteteDocment(final NSDocument doc) {
        AlertDialog.Builder confirmDelDlg = new AlertDialog.Builder(nsBaseBackFragment.getContext());
        confirmDelDlg.setTitle(R.string.ns_document_str_tip).setMessage(R.string.ns_document_str_confirm_delete)
                .setPositiveButton(R.string.ns_document_str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        NSDocumentOperatorReqInfo reqInfo = new NSDocumentOperatorReqInfo();
                        reqInfo.documentids = new ArrayList<String>();
                        reqInfo.documentids.add(doc.documentid);

                        reqInfo.type = 1;
                        reqInfo.operatortype = 0;

                        NSDocumentOperatorReqEvent req = new NSDocumentOperatorReqEvent(reqInfo);
                        NSHttpHandler.getInstance().sendMessage(req, new NSDocumentOperatorRsp() {
                            @Override
                            public void onSuccess(Response response) {
                                if (nsDocumentPublicFilelistFragment != null) {
                                    nsDocumentPublicFilelistFragment.refreshCurrentFolder();
                                }else if (nsDocumentPublicFileSearchFragment != null) {
                                    nsDocumentPublicFileSearchFragment.refreshPage();
                                }
                            }
                        }, null, nsBaseBackFragment.getContext());

                        dialog.cancel();
                    }
                }).setNegativeButton(R.string.ns_document_str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create().show();
    }


    /**
     * Same confirm flow for a mixed selection: entries are split by class into folderids and
     * documentids, and both lists go into one request even if one is empty. On success the
     * folder-browser fragment, if present, reloads its current folder.
     */
    public void deleteFiles(final ArrayList<NSFile> files) {
        AlertDialog.Builder confirmDelDlg = new AlertDialog.Builder(nsBaseBackFragment.getContext());
        confirmDelDlg.setTitle(R.string.ns_document_str_tip)
                .setMessage(R.string.ns_document_str_confirm_delete)
                .setPositiveButton(R.string.ns_document_str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        NSDocumentOperatorReqInfo reqInfo = new NSDocumentOperatorReqInfo();
                        reqInfo.folderids = new ArrayList<String>();
                        reqInfo.documentids = new ArrayList<String>();

                        for (NSFile file : files) {
                            if (file instanceof NSFolder) {
                                NSFolder folder = (NSFolder) file;
                                reqInfo.folderids.add(folder.folderid);
                            } else if (file instanceof NSDocument) {
                                NSDocument doc = (NSDocument) file;
                                reqInfo.documentids.add(doc.documentid);
                            }
                        }

                        // Same type and operatortype values as in deteteDocment; only the id lists
                        // differ.
                        reqInfo.type = 1;
                        reqInfo.operatortype = 0;

                        NSDocumentOperatorReqEvent req = new NSDocumentOperatorReqEvent(reqInfo);
                        NSHttpHandler.getInstance().sendMessage(req, new NSDocumentOperatorRsp() {
                            @Override
                            public void onSuccess(Response response) {
                                if (nsDocumentPublicFilelistFragment != null) {
                                    nsDocumentPublicFilelistFragment.refreshCurrentFolder();
                                }
                            }
                        }, null, nsBaseBackFragment.getContext());

                        dialog.cancel();
                    }
                }).setNegativeButton(R.string.ns_document_str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).create().show();
    }

    /**
     * Holds one row's child views, so binding skips findViewById after the first inflate.
     */
    class ViewHolder {
        public TextView txt_share_file_name;
        public TextView txt_share_file_time;
        public TextView txt_share_file_downloaded;
        public ImageView iv_share_icon;
        public ImageView iv_share_icon_bg;
        public ImageView img_icon_right;
        public RelativeLayout layout_share_file_item_top;

        public RelativeLayout layout_right_click;
        public CheckBox cb_choose;
    }

    /**
     * Thumbnail cache keyed by the full thumbnail URL, filled by the Glide callback in getView and
     * kept until release; Hashtable's methods are synchronized.
     */
    public Hashtable<String,Drawable> iconTable = new Hashtable<String,Drawable>(); // 图标
    /**
     * Selected documents in list order; folders are left out even if flagged.
     */
    public ArrayList<NSDocument> getSelectDoclist(){
        ArrayList<NSDocument> selectlist = new ArrayList<NSDocument>();
        for(NSDocument doc : this.documentlist){
            if(doc.itemSelect){
                selectlist.add(doc);
            }
        }
        return selectlist;
    }

    /**
     * Flagged folders first, then flagged documents, matching the row order on screen.
     */
    public ArrayList<NSFile> getSelectFilelist(){
        ArrayList<NSFile> filelist = new ArrayList<NSFile>();
        for(NSFile file : this.folderlist){
            if(file.itemSelect){
                filelist.add(file);
            }
        }
        for(NSFile file : this.documentlist){
            if(file.itemSelect){
                filelist.add(file);
            }
        }
        return filelist;
    }

    /**
     * After this iconTable is null, so a later getView on an image row would throw; a pending
     * thumbnail load is ignored.
     */
    public void release() {
        iconTable.clear();
        iconTable = null;
    }
}
