/*
 * Backs a list of local documents, one row per document, showing its name, a
 * creation-time-and-size string and an icon. getView builds or recycles a row through a ViewHolder
 * and draws the icon from a thumbnail cache keyed by full file path, falling back to a type icon
 * from the file name. It then asks Glide to load the file; when a drawable arrives it is cached
 * and the list is redrawn so the row picks it up. Tapping the icon or the left area opens the
 * file, and the delete button leads through a pop menu and a confirmation dialog to removing the
 * row and its download task. setData swaps the list without notifying, so new data shows only
 * after a later notifyDataSetChanged.
 */
package com.obvivex.tordara.document.adapter;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSNativeUtil;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.fragment.NSDocumentLocalFileFragment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class NSDocumentLocalFiledapter extends BaseAdapter {
    /**
     * Supplies the host activity (mActivity) for inflating, dialogs and opening files, the string
     * lookups, and the lifecycle that the Glide requests are bound to.
     */
    private NSDocumentLocalFileFragment fragment;
    /**
     * Holds the caller's list reference, since the constructor and setData assign it rather than
     * copy it, so a confirmed delete also shrinks the caller's list.
     */
    private List<NSDocument> loaclDocmentList = new ArrayList<NSDocument>();
    /**
     * Maps DOCUMENT_PATH plus document name to the drawable Glide delivered; entries are added on
     * each load and only release clears them.
     */
    private Hashtable<String, Drawable> iconTable = new Hashtable<>();

    public NSDocumentLocalFiledapter(NSDocumentLocalFileFragment fragment,
                                     List<NSDocument> loaclDocmentList) {
        this.fragment = fragment;
        this.loaclDocmentList = loaclDocmentList;
    }

    public void setData(List<NSDocument> loaclDocmentList) {
        this.loaclDocmentList = loaclDocmentList;
    }

    @Override
    public int getCount() {
        return loaclDocmentList.size();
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
        // A row is inflated and its views looked up only when no recycled view is passed in; the
        // holder is stored as the tag so recycled rows skip findViewById.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(fragment.mActivity)
                    .inflate(R.layout.ns_document_listitem_localfile, null,
                            true);
            holder.text_item_listview_filename = (TextView) convertView
                    .findViewById(R.id.text_item_listview_filename);
            holder.text_item_listview_filesize = (TextView) convertView
                    .findViewById(R.id.text_item_listview_filesize);
            holder.imageview_item_listview_appicon = (ImageView) convertView
                    .findViewById(R.id.imageview_item_listview_appicon);
            holder.btn_item_delete = (FrameLayout) convertView
                    .findViewById(R.id.btn_item_delete);
            holder.ns_rel_root = (RelativeLayout) convertView.findViewById(R.id.ns_rel_root);
            holder.ns_line_left = (LinearLayout) convertView.findViewById(R.id.ns_line_left);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The path is the document directory prefix joined directly with the stored name, so
        // documentname is expected to be a bare file name under that directory.
        final NSDocument nsDocument = loaclDocmentList.get(position);
        final String filePath = NSUserFileAccessor.DOCUMENT_PATH + nsDocument.documentname;
        // A cached thumbnail wins; otherwise the row shows the icon chosen from the file name
        // until Glide delivers.
        Drawable drawable = iconTable.get(filePath);
        if (drawable != null) {
            holder.imageview_item_listview_appicon.setBackground(drawable);
        } else {
            holder.imageview_item_listview_appicon.setBackgroundResource(NSFileUtils.getFileResourceByName(filePath));
        }
        // A load starts on every bind, even when a cached drawable exists, and its callback
        // replaces the cache entry and redraws the list so visible rows rebind and set the cached
        // drawable as the background.
        Glide.with(fragment)
                .load(filePath)
                .apply(NSImageUtil.requestOptionsPhotoIcon)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        iconTable.put(filePath, resource);
                        notifyDataSetChanged();
                    }
                });
        holder.text_item_listview_filename.setText(nsDocument.documentname);
        holder.text_item_listview_filesize.setText(nsDocument.getCreateTimeAndSizeString());

        // The left area and the icon share one action: rebuild the full path from the captured
        // document at click time and hand it to NSNativeUtil.openFile.
        holder.ns_line_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String docPath = NSUserFileAccessor.DOCUMENT_PATH + nsDocument.documentname;
                NSNativeUtil.openFile(fragment.mActivity, docPath);
            }
        });

        holder.imageview_item_listview_appicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String docPath = NSUserFileAccessor.DOCUMENT_PATH + nsDocument.documentname;
                NSNativeUtil.openFile(fragment.mActivity, docPath);
            }
        });

        // Delete opens a pop-up with two items: a warning-styled delete item with a listener, and
        // a cancel item built without one.
        holder.btn_item_delete.setOnClickListener(new View.OnClickListener(
        ) {

            @Override
            public void onClick(View v) {
                final NSPopWindow.Builder builder = new NSPopWindow.Builder(fragment.mActivity);
                builder.setStyle(NSPopWindow.PopWindowStyle.PopUp);
                builder.addItemAction(new NSPopItemAction(fragment.getString(R.string.ns_document_str_delete), NSPopItemAction.PopItemStyle.Warning, new NSPopItemAction.OnClickListener() {
                            @Override
                            public void onClick() {
                                // The file is removed only after the user also presses OK in this
                                // dialog, so the pop menu alone never deletes anything.
                                AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(fragment.mActivity)
                                        .setTitle(R.string.ns_sdk_str_tip_title)
                                        .setMessage(R.string.ns_document_str_confirm_delete).setPositiveButton(R.string.ns_sdk_str_ok
                                                , new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // The document is read again by the row's position
                                                        // when OK is pressed, then removed from the list,
                                                        // its finished download task deleted by full path,
                                                        // and the list redrawn.
                                                        NSDocument document = loaclDocmentList.get(position);
                                                        loaclDocmentList.remove(document);
                                                        NSDownloadManager.getInstance().deleteCompleteTaskByFilepath(NSUserFileAccessor.DOCUMENT_PATH + document.documentname);
                                                        notifyDataSetChanged();
                                                        dialog.cancel();
                                                    }
                                                }).setNegativeButton(R.string.ns_sdk_str_cancel,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Cancel just closes the dialog, leaving the list
                                                        // and the download tasks untouched.
                                                        dialog.cancel();
                                                    }
                                                });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                // show it
                                alertDialog.show();

                            }
                        }
                ));
                builder.addItemAction(new NSPopItemAction
                        (fragment.mActivity.getString(R.string.ns_document_str_cancel),
                                NSPopItemAction.PopItemStyle.Cancel
                        ));
                builder.create().show();
            }

        });

        return convertView;
    }

    /**
     * Keeps each row's looked-up child views so getView can rebind a recycled row without
     * searching its view tree again.
     */
    class ViewHolder {
        public TextView text_item_listview_filename, text_item_listview_filesize;
        public ImageView imageview_item_listview_appicon;
        public FrameLayout btn_item_delete;
        public RelativeLayout ns_rel_root;
        public LinearLayout ns_line_left;
    }

    /**
     * Empties the thumbnail cache, so rows bound afterwards show the type icon until Glide
     * delivers again.
     */
    public void release() {
        iconTable.clear();
    }

}
