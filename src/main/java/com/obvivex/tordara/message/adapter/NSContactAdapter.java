/*
 * RecyclerView adapter for a contact list of NSSortModel entries, each drawn as a name and a
 * number. addAll replaces the whole list, and the add methods insert single rows with matching
 * item notifications. getPositionForSection finds the first row of an index tag so a caller can
 * scroll there. When an entry carries a search keyword, either its name (for a name search) or its
 * number is drawn with pinyin-aware highlighting. A row tap goes to the listener set through
 * setOnItemViewClickListener.
 */
package com.obvivex.tordara.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.imsdk.net.util.NSIMStringUtils;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.vcard.mvp.bean.NSSortModel;

import java.util.ArrayList;
import java.util.List;

public class NSContactAdapter extends RecyclerView.Adapter<NSContactAdapter.MyRecycleHolder> {

	private Context mContext;

	private List<NSSortModel> contactBeanList;

	NSOnItemViewClickListener onItemViewClickListener;

	public NSContactAdapter(Context mContext) {
		this.mContext = mContext;
		this.contactBeanList = new ArrayList<>();
	}

	public NSOnItemViewClickListener getOnItemViewClickListener() {
		return onItemViewClickListener;
	}

	public void setOnItemViewClickListener(NSOnItemViewClickListener onItemViewClickListener) {
		this.onItemViewClickListener = onItemViewClickListener;
	}

	/**
	 * Replaces the current contents with the given list and then refreshes the whole view.
	 */
	public void addAll(List<NSSortModel> contactVCardBeans) {
		if(contactBeanList.size()>0){
			contactBeanList.clear();
		}
		contactBeanList.addAll(contactVCardBeans);
		notifyDataSetChanged();
	}

	/**
	 * pos must be within 0..size; only the inserted row is notified.
	 */
	public void add(NSSortModel contactVCardBean, int pos) {
		contactBeanList.add(pos,contactVCardBean);
		notifyItemInserted(pos);
	}

	public void add(NSSortModel contactVCardBean) {
		contactBeanList.add(contactVCardBean);
		// Signals an insertion at the new last index.
		notifyItemInserted(contactBeanList.size()-1);
	}

	/**
	 * Returns the index of the first entry whose index tag equals tag, or -1 for an empty tag, an
	 * empty list or no match. For tags [A, A, B], asking for "B" returns 2.
	 */
	public int getPositionForSection(String tag) {
		int position = -1;
		if(!TextUtils.isEmpty(tag) && contactBeanList.size()>0){
			for (int i = 0; i < contactBeanList.size(); i++) {
				String indexTag = contactBeanList.get(i).getIndexTag();
				if (tag.equals(indexTag)) {
					position = i;
					break;
				}
			}
		}
		return position;
	}


	@Override
	public MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_im_contact_item_layout, parent, false);
		return new MyRecycleHolder(view);
	}

	@Override
	public void onBindViewHolder(MyRecycleHolder holder, int position) {

		// Guards against binding a position beyond the current list.
		if (contactBeanList == null || contactBeanList.size() == 0) {
			return;
		}
		if (contactBeanList.size() <= position) {
			return;
		}
		final NSSortModel bean = contactBeanList.get(position);
		if (bean != null) {
			if(NSIMStringUtils.areNotEmpty(bean.getName())){
				String keyWord = bean.getKeyWord();
				// The name is highlighted against its simple and whole pinyin spellings only when
				// the keyword matched by name; otherwise it is drawn plain.
				if(!NSIMStringUtils.isEmpty(keyWord) && bean.isNameSearch()){
					NSColorUtils.highlightWithPinyin(keyWord, bean.getName(), bean.getSortToken().getSimpleSpell(), bean.getSortToken().getWholeSpell(), "", NSColorUtils.getHighlightColor(mContext), holder.tv_name);
				}else{
					holder.tv_name.setText(bean.getName());
				}
            } else {
				holder.tv_name.setText("");
			}

			if(NSIMStringUtils.areNotEmpty(bean.getNumber())) {
				String keyWord = bean.getKeyWord();
				// The number is highlighted only for non-name searches, so at most one of the two
				// fields is highlighted per row.
				if(!NSIMStringUtils.isEmpty(keyWord) && !bean.isNameSearch()){
					NSColorUtils.highlightWithPinyin(keyWord, bean.getNumber(), bean.getNumber(), bean.getNumber(), "", NSColorUtils.getHighlightColor(mContext), holder.iv_number);
				}else {
					holder.iv_number.setText(bean.getNumber());
				}
			} else {
				holder.iv_number.setText("");
			}
			holder.linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemViewClickListener != null) {
						// The tapped contact is passed along with a fixed position argument of 0.
						onItemViewClickListener.onItemViewClick(bean, v, 0);
					}
				}
			});
		}
	}


	@Override
	public int getItemCount() {
		return contactBeanList.size();
	}

	public static class MyRecycleHolder extends RecyclerView.ViewHolder {

		public final TextView tv_name;
		public final TextView iv_number;
		public LinearLayout linearLayout;

		public MyRecycleHolder(View itemView) {
			super(itemView);
			tv_name = (TextView) itemView.findViewById(R.id.ns_im_contact_item_tv_name);
			iv_number = (TextView) itemView.findViewById(R.id.ns_im_contact_item_tv_number);
			linearLayout = (LinearLayout) itemView.findViewById(R.id.ns_im_contact_item_rootlayout);

		}
	}
}
