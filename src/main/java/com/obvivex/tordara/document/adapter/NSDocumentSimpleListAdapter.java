/*
 * Builds rows for a plain list of folders followed by documents, using the Context given to the
 * constructor for inflation. setData supplies both lists, and getView binds a folder row or a
 * document row by checking the position against the folder count. isPersonal chooses the folder
 * icon and whether shared folders get a badge, and showTime decides whether folder rows show their
 * creation time.
 */
package com.obvivex.tordara.document.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.bean.NSFolder;

import java.util.ArrayList;

public class NSDocumentSimpleListAdapter extends BaseAdapter {
    private ArrayList<NSDocument> documentlist;
    private ArrayList<NSFolder> folderlist;
    /**
     * When true, folders use the personal folder icon and a folder with isshare equal to 1 shows
     * the share badge; when false every folder uses the shared-folder icon without a badge.
     */
    public boolean isPersonal;
    /**
     * Only folder rows read this; when false the time view's visibility is not touched.
     */
    public boolean showTime;
    Context context;

    public NSDocumentSimpleListAdapter(Context context) {
        super();
        this.context = context;

    }

    /**
     * Null arguments become empty lists, and getView needs this to have run because it reads
     * folderlist.size() without a null check.
     */
    public void setData(ArrayList<NSFolder> folderlist, ArrayList<NSDocument> documentlist) {
        if (folderlist != null) {
            this.folderlist = folderlist;
        } else {
            this.folderlist = new ArrayList<NSFolder>();
        }
        if (documentlist != null) {
            this.documentlist = documentlist;
        } else {
            this.documentlist = new ArrayList<NSDocument>();
        }
    }

    /**
     * With 1 folder and 3 documents, position 0 returns the folder, position 3 returns
     * documentlist.get(2) and position 4 returns null.
     */
    public NSBaseBundleInfo getData(int position) {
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
            listItemView = LayoutInflater.from(context).inflate(R.layout.ns_document_sharelist_item_layout, null, true);
            shareFileHolder.txt_share_file_name = (TextView) listItemView.findViewById(R.id.txt_share_file_name);
            shareFileHolder.txt_share_file_time = listItemView.findViewById(R.id.txt_share_file_time);
            shareFileHolder.iv_share_icon = (ImageView) listItemView
                    .findViewById(R.id.iv_share_icon);
            shareFileHolder.iv_share_icon_bg = (ImageView) listItemView
                    .findViewById(R.id.iv_share_icon_bg);
            listItemView.setTag(shareFileHolder);
        } else {
            shareFileHolder = (ViewHolder) listItemView.getTag();
        }

        if (position < folderlist.size()) {
            shareFileHolder.txt_share_file_name.setText(folderlist.get(position).foldername);

            if (showTime) {
                shareFileHolder.txt_share_file_time.setVisibility(View.VISIBLE);
                String text = folderlist.get(position).getCreateTimeString();
                shareFileHolder.txt_share_file_time.setText(text);
            }
            // Icons are set as the background resource, not the image.
            if (isPersonal) {
                shareFileHolder.iv_share_icon.setBackgroundResource(R.drawable.ns_sdk_icon_file_folder);
            } else {
                shareFileHolder.iv_share_icon.setBackgroundResource(R.drawable.ns_sdk_icon_sharefile_folder);
            }
            // The badge is shown and hidden on each bind, so a recycled row never keeps another
            // folder's badge.
            if (isPersonal && folderlist.get(position).isshare == 1) {
                shareFileHolder.iv_share_icon_bg.setVisibility(View.VISIBLE);
                shareFileHolder.iv_share_icon_bg.setBackgroundResource(R.drawable.ns_folder_share);
            } else {
                shareFileHolder.iv_share_icon_bg.setVisibility(View.GONE);
            }
        } else {
            // Document rows hide iv_share_icon_bg and clear the time text, so a view reused from
            // a folder row shows neither a share badge nor a time.
            shareFileHolder.iv_share_icon_bg.setVisibility(View.GONE);
            shareFileHolder.txt_share_file_time.setText("");
            // The document index is the position minus the folder count; with 2 folders, position
            // 5 shows documentlist.get(3).
            int index = position - folderlist.size();
            shareFileHolder.txt_share_file_name.setText(documentlist.get(index).documentname);
            shareFileHolder.iv_share_icon.setBackgroundResource(NSFileUtils.getFileResourceByName(documentlist.get(index).documentname));
        }
        return listItemView;
    }

    /**
     * Holds one row's child views; the badge sits in iv_share_icon_bg.
     */
    class ViewHolder {
        public TextView txt_share_file_name;
        public TextView txt_share_file_time;
        public ImageView iv_share_icon;
        public ImageView iv_share_icon_bg;
    }
}
