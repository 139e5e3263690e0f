/*
 * Shows search results as person rows that all use one layout, each built from an NSPersonData,
 * and highlights the query in names and phone numbers. setData stores the query together with the
 * rows, so each bind highlights against the query that produced those rows. A row tap goes from
 * the view holder to onPersonClicked, and on to the listener as the member's NSMemberInfo. Unlike
 * the other adapters, it extends RecyclerView.Adapter directly and keeps its own watermark flag
 * and listener interface.
 */
package com.obvivex.tordara.contact.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.data.NSPersonData;
import com.obvivex.tordara.contact.util.NSStringUtil;

import java.util.ArrayList;
import java.util.List;

public class NSContactDisplaySearchAdapter extends RecyclerView.Adapter<NSContactDisplaySearchAdapter.SearchContactViewHolder> {

    private List<NSPersonData> data = new ArrayList<>();
    /**
     * Replaced on every setData. A null or empty value turns highlighting off for all rows.
     */
    private String searchText;
    /**
     * Read only at bind time. Changing it affects rows bound afterwards; rows already on screen
     * keep their old background until they are rebound.
     */
    private boolean showWatermark;

    private OnActionListener fragmentCallback;

    public void setData(List<NSPersonData> data, String searchText) {
        // The query is stored before notifyDataSetChanged, so the rebind that follows already sees
        // the new value.
        this.searchText = searchText;
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setShowWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
    }

    public void setListener(OnActionListener listener) {
        fragmentCallback = listener;
    }

    @NonNull
    @Override
    public SearchContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchContactViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchContactViewHolder holder, int position) {
        holder.bindView(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Private, so it is reached only through a holder tap. Only the member inside the person data
     * is passed on.
     */
    private void onPersonClicked(NSPersonData person) {
        if (fragmentCallback != null) {
            fragmentCallback.onContactClicked(person.getMemberInfo());
        }
    }

    class SearchContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set in bindView and null until the first bind. onClick checks it, so a tap on an unbound
         * row does nothing.
         */
        private NSPersonData personData;

        private CheckBox option;
        private NSPortraitLayout avatar;
        private TextView contactName;
        private TextView phone;
        private TextView department;

        public SearchContactViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_contact_item_search_contact, parent, false));
            option = itemView.findViewById(R.id.iv_option);
            avatar = itemView.findViewById(R.id.portrait_layout);
            contactName = itemView.findViewById(R.id.tv_contact_name);
            phone = itemView.findViewById(R.id.tv_mobile_phone);
            department = itemView.findViewById(R.id.tv_department_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (personData != null) {
                onPersonClicked(personData);
            }
        }

        void bindView(NSPersonData data) {
            personData = data;
            // The checkbox is hidden on every bind, so search results cannot be selected in this
            // list.
            option.setVisibility(View.GONE);
            NSMemberInfo memberInfo = data.getMemberInfo();
            // With the watermark on, the row uses a white color resource with alpha; otherwise it
            // uses plain white.
            if (showWatermark) {
                itemView.setBackgroundResource(R.color.ns_sdk_white_with_alpha);
            } else {
                itemView.setBackgroundResource(R.color.ns_sdk_white);
            }
            String photoUrl = NSConstants.getPhotoUrlByPhotoId(memberInfo.getPhotoId());
            avatar.setData(memberInfo.getJianPin(), memberInfo.getUsername(), photoUrl);
            contactName.setText(memberInfo.getUsername());
            department.setText(NSStringUtil.replaceAtWithSlash(memberInfo.getDepartmentFullName()));
            // Holders are recycled, so without this reset a row could keep the phone number of the
            // member it showed before. That would happen when the query is empty or when this
            // member's phone is hidden.
            phone.setText(null);
            // With an empty query the name keeps the plain text set above, and the phone field
            // stays empty for every member, because it is written only inside this branch. With a
            // query, the name is matched against the username and the member's pinyin forms.
            if (!TextUtils.isEmpty(searchText)) {
                NSColorUtils.highlightWithPinyin(searchText, memberInfo.getUsername(), memberInfo.getJianPin(), memberInfo.getQuanPin(), memberInfo.getPinyindesc(), NSColorUtils.getHighlightColor(itemView.getContext()), contactName);
                // The phone is cleared above and only highlighted when the member allows it to be
                // shown.
                if (memberInfo.showPhone()) {
                    NSColorUtils.highlight(searchText, memberInfo.getTelephone(), NSColorUtils.getHighlightColor(itemView.getContext()), phone);
                }
            }
        }
    }

    public interface OnActionListener {
        void onContactClicked(NSMemberInfo personInfo);
    }
}
