/*
 * List adapter that shows files with an icon, name and size and keeps a multi-selection. The
 * activity passes click positions to ClickItem, which toggles that File in selectFilelist and
 * triggers a redraw; getView then sets each row's check box from the same list. Selection is
 * matched with List.contains, that is File.equals, so it survives setData for files whose paths
 * are still listed.
 */
package com.leon.lfilepickerlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.leon.lfilepickerlibrary.R;
import com.leon.lfilepickerlibrary.utils.FileUtils;
import com.obvivex.tordara.base.util.NSFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NSLocalFilePickerdapter extends BaseAdapter {

	Context context;
	List<File> fileList = new ArrayList<File>();
	/**
	 * Selected files in the order they were added; getSelectFilelist hands out this live list, and
	 * the activity reads its size directly.
	 */
	List<File> selectFilelist = new ArrayList<File>();

	public NSLocalFilePickerdapter(Context context, List<File> mAppList) {
		this.context = context;
		this.fileList = mAppList;
	}

	public void ClickItem(int position) {
		if(selectFilelist.contains(fileList.get(position))){
			selectFilelist.remove(fileList.get(position));
		}else{
			selectFilelist.add(fileList.get(position));
		}
		notifyDataSetChanged();
	}

	public boolean itemChecked(int position){
		if(selectFilelist.contains(fileList.get(position))){
			return true;
		}
		return false;
	}

	public List<File> getSelectFilelist(){
		return selectFilelist;
	}

	/**
	 * Replaces the list without notifyDataSetChanged, so rows refresh only on the next notify,
	 * such as the one in ClickItem.
	 */
	public void setData(List<File> mAppList) {
		this.fileList = mAppList;
	}

	@Override
	public int getCount() {
		return fileList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		ViewHolder holder = null;

		// Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only when
		// no convertView is given.
		if (convertView == null) {
			holder = new ViewHolder();
			final View view = LayoutInflater.from(context).inflate(
					R.layout.listitem, null, true);
			holder.text_item_listview_filename = view
					.findViewById(R.id.tv_name);
			holder.text_item_listview_filesize= view
					.findViewById(R.id.tv_detail);
			holder.imageview_item_listview_appicon = view
					.findViewById(R.id.iv_type);
			holder.checkBox=view.findViewById(R.id.cb_choose);
			view.setTag(holder);
			convertView = view;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final File file=fileList.get(position);
		holder.imageview_item_listview_appicon.setBackgroundResource(NSFileUtils.getFileResourceByName(file.getAbsolutePath()));
		holder.text_item_listview_filename.setText(file.getName());
		holder.text_item_listview_filesize.setText(
				context.getString(R.string.FileSize)+" "+FileUtils.getReadableFileSize(file.length()));

		// A recycled row carries the previous row's check state, so the box is set explicitly both
		// ways.
		if(selectFilelist.contains(fileList.get(position))){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}

		return convertView;
	}

	class ViewHolder {
		public TextView text_item_listview_filename;
		public TextView text_item_listview_filesize;
		public ImageView imageview_item_listview_appicon;
		public CheckBox checkBox;
	}
}
