/*
 * Builds the rows of a list of shared folders followed by documents, for whichever of the two
 * fragments was passed to the constructor. setData supplies both lists, and getData maps a row
 * position to a folder or a document; getView and every click listener go through it. Each bind
 * draws the row from its item, colours a search hit in document names, shows a cached or freshly
 * loaded thumbnail for small images, and marks downloaded documents. Clicks either toggle the
 * item's itemSelect flag in select mode or hand open and menu actions to the fragment.
 */
package com.obvivex.tordara.document.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.bean.NSFile;
import com.obvivex.tordara.document.bean.NSFolder;
import com.obvivex.tordara.document.fragment.NSDocumentSearchFragment;
import com.obvivex.tordara.document.fragment.NSDocumentShareFileListFragment;

import java.util.ArrayList;
import java.util.Hashtable;

public class NSDocumentShareFileListAdapter extends BaseAdapter {
    /**
     * Both lists are the caller's own instances, kept by reference, so itemSelect flags written
     * here land on the caller's objects.
     */
    private ArrayList<NSDocument> documentlist;
    private ArrayList<NSFolder> folderlist;
    Context context;
    /**
     * Thumbnail cache keyed by the full thumbnail URL, which includes the pixel size; only Glide
     * callbacks fill it, and binding reads it before starting a load.
     */
    public Hashtable<String, Drawable> iconTable = new Hashtable<>();
    /**
     * When non-empty, the first case-insensitive occurrence in each document name is coloured;
     * folder names are always shown plain.
     */
    public String mTextSearched;
    int iconSize;
    public boolean isMyShare;
    /**
     * Exactly one of these two fields is non-null, set by the constructor that ran; the click
     * handlers test the share-list fragment first and otherwise use the search fragment.
     */
    NSDocumentShareFileListFragment nsDocumentShareFileListFragment;
    NSDocumentSearchFragment nsDocumentSearchFragment;
    /**
     * When true, rows show a checkbox instead of the right-hand icon, and a row click toggles
     * selection instead of opening the item.
     */
    public boolean isSelectMode;

    public NSDocumentShareFileListAdapter(NSDocumentSearchFragment nsDocumentSearchFragment) {
        super();
        this.nsDocumentSearchFragment = nsDocumentSearchFragment;
        context = nsDocumentSearchFragment.getContext();
        // The thumbnail edge is 40 dp in pixels plus 10; if 40 dp converts to 120 px, iconSize is
        // 130 and thumbnails are requested as "130x130".
        iconSize = NSUtils.convertDpToPixel(40, context) + 10;
    }

    public NSDocumentShareFileListAdapter(NSDocumentShareFileListFragment nsDocumentShareFileListFragment) {
        super();
        this.nsDocumentShareFileListFragment = nsDocumentShareFileListFragment;
        context = nsDocumentShareFileListFragment.getContext();
        iconSize = NSUtils.convertDpToPixel(40, context) + 10;
    }

    /**
     * Null arguments become empty lists. This does not call notifyDataSetChanged, and it must run
     * before getView or getData, which read folderlist.size() without a null check.
     */
    public void setData(ArrayList<NSFolder> folderlist, ArrayList<NSDocument> documentlist) {
        if (folderlist != null) {
            this.folderlist = folderlist;
        } else {
            this.folderlist = new ArrayList<>();
        }

        if (documentlist != null) {
            this.documentlist = documentlist;
        } else {
            this.documentlist = new ArrayList<>();
        }
    }

    /**
     * Folders fill positions 0 to folder count minus 1 and documents follow; with 3 folders and 2
     * documents, position 4 gives documentlist.get(1) and position 5 gives null.
     */
    public NSFile getData(int position) {
        if (position >= 0 && position < folderlist.size()) {
            return folderlist.get(position);
        } else if (position >= folderlist.size() && position < getCount()) {
            return documentlist.get(position - folderlist.size());
        }
        return null;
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
    public int getCount() {
        int count = 0;

        if (folderlist != null) {
            count += folderlist.size();
        }

        if (documentlist != null) {
            count += documentlist.size();
        }

        return count;
    }

    @Override
    public View getView(final int position, View listItemView, ViewGroup parent) {

        final ViewHolder shareFileHolder;
        if (listItemView == null) {
            shareFileHolder = new ViewHolder();
            listItemView = LayoutInflater.from(context).inflate(R.layout.ns_document_share_filelist_item_layout, null, true);
            initView(shareFileHolder, listItemView);
            listItemView.setTag(shareFileHolder);
        } else {
            shareFileHolder = (ViewHolder) listItemView.getTag();
        }
        // Listeners are attached again on every bind because they capture the position, and a
        // recycled view would otherwise act on its old row.
        initClickEvent(shareFileHolder, position);
        NSFile file = getData(position);
        // The checkbox is set from the item each time, so a recycled view never carries another
        // row's check state.
        shareFileHolder.cb_choose.setChecked(file.itemSelect);
        NSGlobalSet.getLoginInfo();
        if (isSelectMode) {
            shareFileHolder.cb_choose.setVisibility(View.VISIBLE);
            shareFileHolder.img_icon_right.setVisibility(View.GONE);
        } else {
            shareFileHolder.img_icon_right.setVisibility(View.VISIBLE);
            shareFileHolder.cb_choose.setVisibility(View.GONE);
        }

        if (position < folderlist.size()) {
            NSFolder nsFolder = folderlist.get(position);
            shareFileHolder.iv_share_icon.setImageResource(R.drawable.ns_sdk_icon_file_folder);
            // Role 1 folders get the more icon and all other roles the next arrow.
            if (nsFolder.folderrole == 1) {
                shareFileHolder.img_icon_right.setBackgroundResource(R.drawable.ns_file_more);
            } else {
                shareFileHolder.img_icon_right.setBackgroundResource(R.drawable.icon_next);
            }
            shareFileHolder.txt_share_file_name.setText(nsFolder.foldername);
            shareFileHolder.txt_share_file_time.setText(nsFolder.getCreateTimeString());
            // Folder rows hide the downloaded marker, since a recycled document row may have shown
            // it.
            shareFileHolder.txt_share_file_downloaded.setVisibility(View.GONE);
        } else {
            shareFileHolder.img_icon_right.setBackgroundResource(R.drawable.ns_file_more);
            int index = position - folderlist.size();
            NSDocument document = documentlist.get(index);
            shareFileHolder.txt_share_file_time.setText(document.getCreateTimeAndSizeString());
            String docName = document.documentname;

            String textSearched = mTextSearched;
            if (NSStringUtils.isNotEmpty(textSearched)) {
                // Matching uses lowercase copies and the span spans the searched text's length;
                // for "Report.pdf" and "port", matchedIndex is 2 and characters 2 to 6 are
                // coloured.
                int matchedIndex = docName.toLowerCase().indexOf(textSearched.toLowerCase());
                if (matchedIndex >= 0) {
                    int searchedTextLen = textSearched.length();
                    SpannableStringBuilder builder = new SpannableStringBuilder(docName);
                    int color = NSColorUtils.getHighlightColor(context);
                    builder.setSpan(
                            new ForegroundColorSpan(color),
                            matchedIndex,
                            matchedIndex + searchedTextLen,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    shareFileHolder.txt_share_file_name.setText(builder);
                } else {
                    shareFileHolder.txt_share_file_name.setText(docName);
                }
            } else {
                shareFileHolder.txt_share_file_name.setText(docName);
            }
            // The file-type icon is set first, so it stays in place until a thumbnail is cached
            // for this row.
            int fileImage = NSFileUtils.getFileResourceByName(documentlist.get(index).documentname);
            shareFileHolder.iv_share_icon.setImageResource(fileImage);
            // Only image names whose size is below 1024 * 1024 * 10 = 10,485,760 get a thumbnail.
            if (NSFileUtils.isImage(documentlist.get(index).documentname) && documentlist.get(index).size < 1024 * 1024 * 10) {
                NSDownloadManager nsDownloadManager = NSDownloadManager.getInstance();
                final String url = nsDownloadManager.getPhotoThumbnailUrl(document.fileid, iconSize + "x" + iconSize);

                Drawable iconDrawable = iconTable.get(url);
                if (iconDrawable != null) {
                    shareFileHolder.iv_share_icon.setImageDrawable(iconDrawable);
                } else {
                    // The SimpleTarget is not tied to the ImageView: the loaded drawable is stored
                    // under its URL and notifyDataSetChanged rebinds the rows, which then take the
                    // cached branch above; each bind before the load finishes starts another
                    // request.
                    Glide.with(context).load(url).apply(NSImageUtil.requestOptionsPhotoIcon).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (iconTable == null) {
                                return;
                            }
                            iconTable.put(url, resource);
                            notifyDataSetChanged();
                        }
                    });
                }
            } else {
                shareFileHolder.iv_share_icon.setImageResource(fileImage);
            }
            NSDownloadManager downloadManager = NSDownloadManager.getInstance();
            boolean downloaded = downloadManager.isDownloadComplete(document.fileid, NSUserFileAccessor.DOCUMENT_PATH);
            if (downloaded) {
                int color = context.getResources().getColor(R.color.ns_text_highlight_color);
                // The highlight colour's alpha is changed to 100 of 255 for the marker background.
                int bgColor = NSColorUtils.changeAlpha(color, 100);
                shareFileHolder.txt_share_file_downloaded.setBackgroundColor(bgColor);
                shareFileHolder.txt_share_file_downloaded.setVisibility(View.VISIBLE);
            } else {
                shareFileHolder.txt_share_file_downloaded.setVisibility(View.GONE);
            }

        }
        return listItemView;
    }

    private void initClickEvent(final ViewHolder holder, final int position) {
        // In select mode, a click on a row flips its flag, refreshes the fragment's bottom menu
        // and redraws so the checkbox follows; otherwise folders open and documents go to
        // clickDoc.
        holder.layout_share_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NSFile nSFile = getData(position);
                if (isSelectMode) {
                    nSFile.itemSelect = !nSFile.itemSelect;
                    nsDocumentShareFileListFragment.refreshBottomMenuState();
                    notifyDataSetChanged();
                } else {
                    if (nSFile instanceof NSFolder) {
                        NSFolder folder = (NSFolder) nSFile;
                        if (nsDocumentShareFileListFragment != null) {
                            nsDocumentShareFileListFragment.openNewFolder(folder.folderid, folder.foldername);
                        } else {
                            nsDocumentSearchFragment.openNewFolder(folder.folderid, folder.foldername);
                        }
                    } else if (nSFile instanceof NSDocument) {
                        NSDocument doc = (NSDocument) nSFile;
                        if (nsDocumentShareFileListFragment != null) {
                            nsDocumentShareFileListFragment.clickDoc(doc);
                        } else {
                            nsDocumentSearchFragment.clickDoc(doc);
                        }
                    }
                }
            }
        });
        // Returning true consumes the long press. Only the share-list fragment enters select mode;
        // with the search fragment the press is left unhandled.
        holder.layout_share_file.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (nsDocumentShareFileListFragment != null) {
                    if (isSelectMode) {
                        return true;
                    }
                    // Every earlier selection is cleared so select mode starts with nothing
                    // checked.
                    cleanSelectState();
                    nsDocumentShareFileListFragment.setSelectMode(true);
                    nsDocumentShareFileListFragment.refreshBottomMenuState();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The right-hand area opens role 0 folders directly and shows the more menu for every
        // other folder role and for documents.
        holder.layout_right_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NSFile nSFile = getData(position);
                if (nSFile instanceof NSFolder) {
                    NSFolder folder = (NSFolder) nSFile;
                    if (folder.folderrole == 0) {
                        if (nsDocumentShareFileListFragment != null) {
                            nsDocumentShareFileListFragment.openNewFolder(folder.folderid, folder.foldername);
                        } else {
                            nsDocumentSearchFragment.openNewFolder(folder.folderid, folder.foldername);
                        }
                    } else {
                        if (nsDocumentShareFileListFragment != null) {
                            nsDocumentShareFileListFragment.showMoremMenu(nSFile);
                        } else if (nsDocumentSearchFragment != null) {
                            nsDocumentSearchFragment.showShareMoremMenu(nSFile);
                        }
                    }

                } else {
                    if (nsDocumentShareFileListFragment != null) {
                        nsDocumentShareFileListFragment.showMoremMenu(nSFile);
                    } else if (nsDocumentSearchFragment != null) {
                        nsDocumentSearchFragment.showShareMoremMenu(nSFile);
                    }
                }

            }
        });
    }

    /**
     * Resets itemSelect on every item in both lists; it needs setData to have run.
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
     * Looks up each row child once, when the row is inflated, so later binds use the cached
     * references.
     */
    private void initView(ViewHolder shareFileHolder, View viewHolder) {
        shareFileHolder.txt_share_file_name = (TextView) viewHolder.findViewById(R.id.txt_share_file_name);
        shareFileHolder.txt_share_file_time = viewHolder.findViewById(R.id.txt_share_file_time);
        shareFileHolder.iv_share_icon = (ImageView) viewHolder
                .findViewById(R.id.iv_share_icon);
        shareFileHolder.txt_share_file_downloaded = viewHolder.findViewById(R.id.txt_share_file_downloaded);
        shareFileHolder.layout_right_click = (RelativeLayout) viewHolder
                .findViewById(R.id.layout_right_click);
        shareFileHolder.img_icon_right = viewHolder
                .findViewById(R.id.img_icon_right);
        shareFileHolder.layout_share_file = viewHolder.findViewById(R.id.layout_share_file);
        shareFileHolder.cb_choose = viewHolder.findViewById(R.id.cb_choose);
    }

    /**
     * Holds one row's child views and is stored in the row's tag.
     */
    class ViewHolder {
        public TextView txt_share_file_name;
        public TextView txt_share_file_time;
        public ImageView iv_share_icon;
        public TextView txt_share_file_downloaded;
        public RelativeLayout layout_right_click;
        public ImageView img_icon_right;
        public RelativeLayout layout_share_file;
        public CheckBox cb_choose;
    }


    /**
     * 获取已选中的
     */
    public ArrayList<NSFile> getSelectFilelist() {
        // Folders come before documents, each in list order.
        ArrayList<NSFile> fileList = new ArrayList<>();
        for (NSFile folder : folderlist) {
            if (folder.itemSelect) {
                fileList.add(folder);
            }
        }
        for (NSFile document : documentlist) {
            if (document.itemSelect) {
                fileList.add(document);
            }
        }
        return fileList;
    }

    /**
     * After this, iconTable is null. Any later getView that reaches the thumbnail branch will
     * throw; a pending Glide callback is ignored.
     */
    public void release() {
        iconTable.clear();
        iconTable = null;
    }
}
