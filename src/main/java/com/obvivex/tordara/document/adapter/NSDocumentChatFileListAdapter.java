/*
 * Backs a ListView of chat documents for whichever fragment built it: the chat file screen or the
 * chat file search screen. setData copies the incoming list sorted newest first by createtime.
 * getView binds each row: it highlights the searched text in the name and shows either a checkbox
 * or an arrow, depending on select mode. Row taps, long presses and the save, send and delete
 * buttons call back into the owning fragment; the chat fragment is tried first where both
 * fragments are checked. currentExpendIndex marks the one row whose action bar is open, and -1
 * means none.
 */
package com.obvivex.tordara.document.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.rx.NSCompletableObserver;
import com.obvivex.tordara.base.rx.NSRxFactory;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.recyclerview.view.NSGlideImageView;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.fragment.NSChatFileSearchFragment;
import com.obvivex.tordara.document.fragment.NSDocumentChatFileFragment;
import com.obvivex.tordara.document.fragment.NSDocumentPersonalFileFragment;
import com.obvivex.tordara.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class NSDocumentChatFileListAdapter extends BaseAdapter {
    public boolean isSelectMode;//选择模式
    /**
     * Text the user searched for; when it is non-empty, getView colors its first case-insensitive
     * match in each name.
     */
    public String mTextSearched;
    Context context;
    private ArrayList<NSDocument> documentlist;
    public boolean canSelectDir;//是否可选文件夹
    /**
     * Position whose operate bar is shown, or -1 for none; setData and a confirmed delete reset it
     * because positions change.
     */
    int currentExpendIndex;


    /**
     * Only one of these two fragment fields is set, by the matching constructor; callbacks check
     * which one is non-null.
     */
    NSDocumentChatFileFragment nsDocumentChatFileFragment;

    NSChatFileSearchFragment nsChatFileSearchFragment;

    /**
     * Context is read from the fragment once, at construction.
     */
    public NSDocumentChatFileListAdapter(NSChatFileSearchFragment nsChatFileSearchFragment) {
        this.documentlist = new ArrayList<>();
        this.canSelectDir = true;
        this.currentExpendIndex = -1;
        this.nsChatFileSearchFragment = nsChatFileSearchFragment;
        this.context = nsChatFileSearchFragment.getContext();
    }

    public NSDocumentChatFileListAdapter(NSDocumentChatFileFragment nsDocumentChatFileFragment) {
        this.documentlist = new ArrayList<>();
        this.canSelectDir = true;
        this.currentExpendIndex = -1;
        this.nsDocumentChatFileFragment = nsDocumentChatFileFragment;
        this.context = nsDocumentChatFileFragment.getContext();
    }

    /**
     * A null list is ignored and leaves the current rows in place. Otherwise the rows become a
     * copy sorted newest first; the caller's list is left unchanged, and notifyDataSetChanged is
     * not called here.
     */
    public void setData(ArrayList<NSDocument> documentList) {
        if (documentList == null) {
            return;
        }
        this.currentExpendIndex = -1;
        this.documentlist.clear();

        NSDocument[] array = new NSDocument[documentList.size()];
        for (int i = 0; i < documentList.size(); i++) {
            array[i] = documentList.get(i);
        }
        Arrays.sort(array, new CompratorByLastModified());
        for (NSDocument a : array) {
            this.documentlist.add(a);
        }

        // In file-only pick mode each row's tick is rebuilt from the chat fragment's record of
        // picks, so ticks survive a reload. With no chat fragment every row ends up unticked.
        if(this.isSelectMode && !this.canSelectDir)
        {
            for (NSDocument document : this.documentlist) {
                if(this.nsDocumentChatFileFragment != null && this.nsDocumentChatFileFragment.isDocSelected(document.documentid))
                    document.itemSelect = true;
                else
                    document.itemSelect = false;
            }
        }
    }

    /**
     * Callers read rows through this, not getItem, which returns null; position must lie in
     * 0..getCount()-1.
     */
    public NSDocument getData(int position) {
        return this.documentlist.get(position);
    }

    public int getCount() {
        return this.documentlist.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    /**
     * Rows are recycled, and the ViewHolder kept in the view's tag means child lookups run once
     * per inflated row.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(com.obvivex.tordara.document.R.layout.ns_document_chat_filelist_item_layout, (ViewGroup)null, true);
            holder = new ViewHolder();
            ViewHolder finalHolder = holder;
            this.initView(finalHolder,view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // Listeners are rebound on every bind because a recycled row may now stand for a different
        // position.
        this.initClickEvent(holder, position);

        NSDocument doc = this.getData(position);
        // The tick is written even while the checkbox is hidden, so a recycled row never carries a
        // stale tick into select mode.
        holder.cb_choose.setChecked(doc.itemSelect);
        if (isSelectMode) {
            holder.cb_choose.setVisibility(View.VISIBLE);
            holder.img_icon_right.setVisibility(View.GONE);
        } else {
            holder.img_icon_right.setVisibility(View.VISIBLE);
            holder.cb_choose.setVisibility(View.GONE);
        }

        if (doc.isshare == 1) {
            holder.iv_share_icon_bg.setVisibility(View.VISIBLE);
        } else {
            holder.iv_share_icon_bg.setVisibility(View.GONE);
        }

        String appName = doc.documentname;
        String searchText = this.mTextSearched;
        // Only the first match is colored. Example: name "MyReport.pdf" with search "REP" gives
        // sIndex 2 and eIndex 5, so "Rep" is drawn in the highlight color.
        if (NSStringUtils.isNotEmpty(searchText)){
            int sIndex = appName.toLowerCase() .indexOf(searchText.toLowerCase());
            if (sIndex >= 0) {
                int lenth = searchText.length();
                int eIndex = sIndex + lenth;
                SpannableStringBuilder style = new SpannableStringBuilder(appName);
                int color = NSColorUtils.getHighlightColor(context);
                style.setSpan(new ForegroundColorSpan(color), sIndex, eIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.txt_share_file_name.setText(style);
            } else {
                holder.txt_share_file_name.setText(appName);
            }
        } else {
            holder.txt_share_file_name.setText(appName);
        }

        holder.iv_share_icon.setCornerRadius(6);
        // Image files get a thumbnail that Glide loads from docLocalPath using ro; other files get
        // an icon chosen from the file name.
        if (NSFileUtils.isImage(doc.documentname)){
            Glide.with(this.context).load(doc.docLocalPath).apply(ro).into(holder.iv_share_icon);
        } else {
            holder.iv_share_icon.setImageResource(NSFileUtils.getFileResourceByName(doc.documentname));
        }

        holder.txt_share_file_time.setText(doc.getCreateTimeAndSizeString());
        // Only the row at currentExpendIndex shows its save, send and delete bar; hiding it on
        // every other bind also clears it from recycled views.
        if (currentExpendIndex == position) {
            holder.showMenus();
        } else {
            holder.hideMenus();
        }

        return view;
    }

    /**
     * Shared thumbnail options: the generic image icon stands in while loading and on failure, and
     * memory caching stays on.
     */
    RequestOptions ro = new RequestOptions().error(R.drawable.ns_sdk_icon_file_image)
            .skipMemoryCache(false).placeholder(R.drawable.ns_sdk_icon_file_image)
            .diskCacheStrategy(DiskCacheStrategy.NONE); // 不使用磁盘缓存

    /**
     * Ids come from the document module's R, while ro's drawables come from the sdk R.
     */
    private void initView(ViewHolder h, View view) {
        h.txt_share_file_name = view.findViewById(com.obvivex.tordara.document.R.id.txt_share_file_name);
        h.txt_share_file_time = view.findViewById(com.obvivex.tordara.document.R.id.txt_share_file_time);
        h.iv_share_icon = view.findViewById(com.obvivex.tordara.document.R.id.iv_share_icon);
        h.iv_share_icon_bg = view.findViewById(com.obvivex.tordara.document.R.id.iv_share_icon_bg);
        h.img_icon_right = view.findViewById(com.obvivex.tordara.document.R.id.img_icon_right);
        h.layout_right_click = view.findViewById(com.obvivex.tordara.document.R.id.layout_right_click);
        h.layout_share_file_item_top = view.findViewById(com.obvivex.tordara.document.R.id.layout_share_file);
        h.layout_share_file_operate = view.findViewById(com.obvivex.tordara.document.R.id.layout_share_file_operate);
        h.layout_item_save = view.findViewById(com.obvivex.tordara.document.R.id.layout_item_save);
        h.img_item_save = view.findViewById(com.obvivex.tordara.document.R.id.img_item_save);
        h.layout_item_send = view.findViewById(com.obvivex.tordara.document.R.id.layout_item_send);
        h.img_item_send = view.findViewById(com.obvivex.tordara.document.R.id.img_item_send);
        h.layout_item_delete = view.findViewById(com.obvivex.tordara.document.R.id.layout_item_delete);
        h.img_item_delete = view.findViewById(com.obvivex.tordara.document.R.id.img_item_delete);
        h.cb_choose = view.findViewById(com.obvivex.tordara.document.R.id.cb_choose);
    }

    private void initClickEvent(ViewHolder holder, int position) {
        holder.layout_share_file_item_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NSDocument doc = getData(position);
                // In select mode a tap toggles the row's tick and redraws the list. Otherwise the
                // chat fragment opens the document; under the search fragment the tap does
                // nothing.
                if(isSelectMode) {
                    // In file-only pick mode, no new pick is allowed once the shared selection
                    // list has reached maxSelectSize. Unticking is still allowed at the
                    // limit.
                    if(!canSelectDir) {
                        if(!doc.itemSelect && NSDocumentPersonalFileFragment.selectDocList.size() == NSDocumentPersonalFileFragment.maxSelectSize)
                            return;
                        //Select File No Dir
                        doc.itemSelect = !doc.itemSelect;
                        // Passes the new tick state for this document to the chat fragment.
                        nsDocumentChatFileFragment.setSelectNumber(doc,doc.itemSelect);
                    } else {
                        // When folders may be picked, the tick is only kept on the row, and
                        // getSelectDoclist gathers it later.
                        doc.itemSelect = !doc.itemSelect;
                    }
                    notifyDataSetChanged();
                } else if(nsDocumentChatFileFragment != null) {
                    nsDocumentChatFileFragment.clickDoc(doc);
                }
            }
        });


        holder.layout_share_file_item_top.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Outside select mode a long press unticks every row and asks the chat fragment to
                // switch select mode on. Returning true consumes the press, so the tap listener
                // does not fire as well.
                if(!isSelectMode) {
                    for(NSDocument doc:documentlist)
                        doc.itemSelect = false;
                    if(nsDocumentChatFileFragment != null)
                        nsDocumentChatFileFragment.setSelectMode(!isSelectMode);
                }
                return true;
            }
        });


        holder.layout_right_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more menu is offered only outside select mode and only under the chat
                // fragment.
                if(isSelectMode || nsDocumentChatFileFragment == null){
                    return;
                }
                nsDocumentChatFileFragment.showMoremMenu(getData(position));
            }
        });


        holder.layout_item_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save and send act on the single tapped document, going to the chat fragment when
                // present and otherwise to the search fragment.
                NSDocument doc = getData(position);
                if(nsDocumentChatFileFragment!=null){
                    ArrayList<NSDocument> docList = new ArrayList<>();
                    docList.add(doc);
                    nsDocumentChatFileFragment.saveToCloud(docList);
                } else if(nsChatFileSearchFragment!=null){
                    ArrayList<NSDocument> docList = new ArrayList<>();
                    docList.add(doc);
                    nsChatFileSearchFragment.saveToCloud(docList);
                }
            }
        });

        holder.layout_item_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NSDocument doc = getData(position);
                if(nsDocumentChatFileFragment!=null){
                    nsDocumentChatFileFragment.sendTo(doc);
                } else if(nsChatFileSearchFragment!=null){
                    nsChatFileSearchFragment.sendTo(doc);
                }
            }
        });

        holder.layout_item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single delete goes through the same confirmation path as a batch, as a
                // one-item list.
                NSDocument doc = getData(position);
                ArrayList<NSDocument> docList = new ArrayList<>();
                docList.add(doc);
                deleteFiles(docList);
            }
        });
    }

    /**
     * Asks for confirmation first. On OK, the files at each docLocalPath are removed inside an
     * NSRxFactory completable, and on completion the owning fragment reloads its folder. The
     * dialog closes right after subscribing, without waiting for the deletes.
     */
    public void deleteFiles(final ArrayList<NSDocument> files) {
        (new AlertDialog.Builder(this.context)).setTitle(com.obvivex.tordara.document.R.string.ns_document_str_tip)
                .setMessage(com.obvivex.tordara.document.R.string.ns_document_str_confirm_delete)
                .setPositiveButton(com.obvivex.tordara.document.R.string.ns_document_str_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int which) {
                                // Reset before the reload because the open bar's position would no
                                // longer match the new rows.
                                currentExpendIndex = -1;
                                NSRxFactory.createCompletable(new Runnable() {
                                    @Override
                                    public void run() {
                                        for(NSDocument doc:files){
                                            File file = new File(doc.docLocalPath);
                                            // The result of delete is not checked, and onComplete
                                            // runs either way.
                                            file.delete();
                                        }
                                    }
                                }).subscribe(new NSCompletableObserver() {
                                    @Override
                                    public void onComplete() {
                                        if(nsDocumentChatFileFragment!=null) {
                                            nsDocumentChatFileFragment.refreshCurrentFolder();
                                        } else if(nsChatFileSearchFragment!=null) {
                                            nsChatFileSearchFragment.refreshCurrentFolder();
                                        }
                                    }
                                });
                                dialog.cancel();
                            }
                        }).setNegativeButton(com.obvivex.tordara.document.R.string.ns_document_str_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).create().show();
    }

    /**
     * Returns the ticked rows in the adapter's newest-first order, or an empty list when nothing
     * is ticked.
     */
    public ArrayList<NSDocument> getSelectDoclist(){
        ArrayList<NSDocument> docList = new ArrayList<>();
        for (NSDocument doc:
             documentlist) {
            if(doc.itemSelect)
                docList.add(doc);
        }
        return docList;
    }

    /**
     * Uses the same filter as getSelectDoclist; no file or folder check is made.
     */
    public ArrayList<NSDocument> getSelectFilelist(){
        ArrayList<NSDocument> filelist = new ArrayList<>();
        for (NSDocument f:documentlist) {
            if(f.itemSelect) {
                filelist.add(f);
            }
        }
        return filelist;
    }


    /**
     * Holds one row's child views so rebinding skips findViewById; showMenus and hideMenus toggle
     * the operate bar.
     */
    class ViewHolder {
        public NSGlideImageView iv_share_icon;
        public ImageView iv_share_icon_bg;
        public TextView txt_share_file_name;
        public TextView txt_share_file_time;
        public ImageView img_icon_right;
        public RelativeLayout layout_right_click;
        public RelativeLayout layout_share_file_item_top;
        public LinearLayout layout_share_file_operate;
        public LinearLayout layout_item_save;
        public ImageView img_item_save;
        public LinearLayout layout_item_send;
        public ImageView img_item_send;
        public LinearLayout layout_item_delete;
        public ImageView img_item_delete;
        public CheckBox cb_choose;

        ViewHolder() {
        }

        public void showMenus() {
            this.layout_share_file_operate.setVisibility(View.VISIBLE);
        }

        public void hideMenus() {
            this.layout_share_file_operate.setVisibility(View.GONE);
        }
    }

    static class CompratorByLastModified implements Comparator<NSDocument> {
        CompratorByLastModified() {
        }

        /**
         * Sorts newer createtime first. The long difference is mapped to -1, 0 or 1 before the int
         * cast, so a large gap is not cut down to a wrong sign. Example: lhs 2000 and rhs 1000
         * give a difference of 1000, hence -1, and lhs sorts ahead.
         */
        public int compare(NSDocument lhs, NSDocument rhs) {

            long difference = lhs.createtime - rhs.createtime;
            long result = difference > 0L ? -1L : (difference == 0L ? 0L : 1L);
            return (int) result;
        }
    }


}
