/*
 * Builds rows for the public-folder screen from folder and document lists given through setData,
 * mapping a position to a folder first and then to a document. getView inflates a row once, keeps
 * its views in a ViewHolder tag, and on each bind sets the folder name, an optional creation time
 * and the settings button. The settings button passes the folder id to the owning fragment's
 * getFolderSetting.
 */
package com.obvivex.tordara.document.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.document.R;
import com.obvivex.tordara.document.bean.NSDocument;
import com.obvivex.tordara.document.bean.NSFolder;
import com.obvivex.tordara.document.fragment.NSDocumentPublicFileFragment;

import java.util.ArrayList;

/**
 * Lists public folders, with the folders first and then the documents. No document data is bound
 * to document rows; a reused view is cleared of the earlier folder's text and settings button.
 */
public class NSDocumentShowPublicFolderAdapter extends BaseAdapter {
    /**
     * Both lists are kept by reference from setData; this adapter does not copy them.
     */
    private ArrayList<NSDocument> documentlist;
    private ArrayList<NSFolder> folderlist;
    /**
     * When true, folder rows make the time visible and fill it; when false the time view is left
     * as it was.
     */
    public boolean showTime;
    NSDocumentPublicFileFragment nsDocumentPublicFileFragment;

    /**
     * The fragment supplies the context for inflation on each new row and receives settings
     * clicks.
     */
    public NSDocumentShowPublicFolderAdapter(NSDocumentPublicFileFragment nsDocumentPublicFileFragment) {
        super();
        this.nsDocumentPublicFileFragment = nsDocumentPublicFileFragment;
    }

    /**
     * Null arguments become empty lists; getView and getData need this to have run, since they
     * read folderlist.size() directly.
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
     * With 2 folders and 1 document, position 2 returns documentlist.get(0) and position 3 returns
     * null.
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
            listItemView = LayoutInflater.from(nsDocumentPublicFileFragment.getContext()).inflate(R.layout.ns_document_public_folder_item_layout, null, true);
            shareFileHolder.txt_share_file_name = (TextView) listItemView.findViewById(R.id.txt_share_file_name);
            shareFileHolder.txt_share_file_time = listItemView.findViewById(R.id.txt_share_file_time);
            shareFileHolder.iv_share_icon = (ImageView) listItemView
                    .findViewById(R.id.iv_share_icon);
            shareFileHolder.btn_right_click = (Button) listItemView
                    .findViewById(R.id.btn_right_click);
            listItemView.setTag(shareFileHolder);
        } else {
            shareFileHolder = (ViewHolder) listItemView.getTag();
        }

        if (position < folderlist.size()) {
            final NSFolder nsFolder = folderlist.get(position);
            shareFileHolder.txt_share_file_name.setText(nsFolder.foldername);

            if (showTime) {
                shareFileHolder.txt_share_file_time.setVisibility(View.VISIBLE);
                String text = folderlist.get(position).getCreateTimeString();
                shareFileHolder.txt_share_file_time.setText(text);
            }
            // Only role 3 folders show the settings button.
            if(nsFolder.folderrole == 3) {
                shareFileHolder.btn_right_click.setVisibility(View.VISIBLE);
            } else {
                shareFileHolder.btn_right_click.setVisibility(View.GONE);
            }
            // The listener is attached again each bind because it captures this row's folder.
            shareFileHolder.btn_right_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nsDocumentPublicFileFragment.getFolderSetting(nsFolder.folderid);
                }
            });
        } else {
            shareFileHolder.txt_share_file_name.setText("");
            shareFileHolder.txt_share_file_time.setText("");
            shareFileHolder.btn_right_click.setVisibility(View.GONE);
            shareFileHolder.btn_right_click.setOnClickListener(null);
        }



        return listItemView;
    }

    /**
     * Holds one row's child views; iv_share_icon is looked up but not set by this adapter.
     */
    class ViewHolder {
        public TextView txt_share_file_name;
        public TextView txt_share_file_time;
        public ImageView iv_share_icon;
        public Button btn_right_click;
    }
}
