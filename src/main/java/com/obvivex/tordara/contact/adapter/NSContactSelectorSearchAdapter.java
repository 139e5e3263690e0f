/*
 * Shows person search results as a flat list, with checkboxes in multi-select mode and highlighted
 * matches of the query in names and phone numbers. Each row holder binds one NSPersonData and
 * sends its clicks to onPersonClicked. That method either toggles the item and reports the change,
 * or reports a final pick, through the listener from setListener. The query, the watermark flag
 * and the mode flag are read at bind time, so they affect a row only when it is next bound.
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

/**
 * 联系人搜索Adapter
 */
public class NSContactSelectorSearchAdapter extends RecyclerView.Adapter<NSContactSelectorSearchAdapter.SearchContactViewHolder> {

    /**
     * This list is a copy of the caller's results, but the NSPersonData objects are shared, so
     * checked-state toggles made here change the caller's items too.
     */
    private List<NSPersonData> data;
    private boolean multiSelect;
    private boolean showWatermark;
    private String searchText;
    private OnActionListener fragmentCallback;

    public NSContactSelectorSearchAdapter() {
        data = new ArrayList<>();
    }

    /**
     * 设置数据源
     */
    public void setData(List<NSPersonData> data, String searchText) {
        // The query is stored before notifying, so each row rebound by this refresh highlights
        // against the new text.
        this.searchText = searchText;
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置水印前景透明
     */
    public void setShowWatermark(boolean showWatermark) {
        // Neither this setter nor setMultiSelect notifies the list, so a change shows only on rows
        // bound afterwards.
        this.showWatermark = showWatermark;
    }

    /**
     * 设置选人回调接口
     */
    public void setListener(OnActionListener fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    /**
     * 设置选人模式
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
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
     * 联系人点击事件
     */
    private void onPersonClicked(NSPersonData personData) {
        // In multi-select mode only checkable people toggle. In single-select mode any clicked
        // person is reported as the final choice, without checking checkability.
        if (multiSelect) {
            if (personData.isCheckable()) {
                // 1.更新数据源
                personData.setChecked(!personData.isChecked());

                // 2.触发事件
                if (fragmentCallback != null) {
                    fragmentCallback.onContactSelectChanged(personData);
                }

                // 3.更新ui
                notifyDataSetChanged();
            }
        } else {
            // 单选触发最终事件回调
            if (fragmentCallback != null) {
                fragmentCallback.onContactSelectComplete(personData);
            }
        }
    }

    /**
     * 联系人RecyclerView.ViewHolder
     */
    class SearchContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * This holds the item last bound to the holder. Holders are recycled, so a click acts on
         * whatever item the row shows now.
         */
        private NSPersonData personData;
        private CheckBox option;
        private NSPortraitLayout avatar;
        private TextView contactName;
        private TextView phone;
        private TextView department;

        public SearchContactViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_contact_item_search_contact, parent, false));

            // 初始化View
            option = itemView.findViewById(R.id.iv_option);
            avatar = itemView.findViewById(R.id.portrait_layout);
            contactName = itemView.findViewById(R.id.tv_contact_name);
            phone = itemView.findViewById(R.id.tv_mobile_phone);
            department = itemView.findViewById(R.id.tv_department_name);

            // 处理点击事件
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // This is null only before the first bind.
            if (this.personData != null) {
                onPersonClicked(this.personData);
            }
        }

        void bindView(final NSPersonData data) {
            // 1.填充数据源
            this.personData = data;

            // 2.更新checkbox
            if (multiSelect) {
                option.setVisibility(View.VISIBLE);
                option.setChecked(data.isChecked());
                // A non-checkable person gets a disabled checkbox that still shows its checked
                // state.
                option.setEnabled(data.isCheckable());
            } else {
                option.setVisibility(View.GONE);
            }

            // 3.设置数据源
            final NSMemberInfo memberInfo = data.getMemberInfo();

            // 4.更新背景
            if (showWatermark) {
                // Both branches set a background, so a recycled row does not keep the other
                // variant.
                itemView.setBackgroundResource(R.color.ns_sdk_white_with_alpha);
            } else {
                itemView.setBackgroundResource(R.color.ns_sdk_white);
            }

            // 5.是否可选择
            itemView.setEnabled(!data.isSuperior());

            // 6.获取头像地址
            String imgUrl = NSConstants.getPhotoUrlByPhotoId(memberInfo.getPhotoId());
            avatar.setData(memberInfo.getJianPin(),memberInfo.getUsername(),imgUrl);

            // 7.显示文字内容
            contactName.setText(memberInfo.getUsername());
            department.setText(NSStringUtil.replaceAtWithSlash(memberInfo.getDepartmentFullName()));
            // When the phone is hidden the field is cleared, so a recycled row does not keep a
            // previous number.
            phone.setText(memberInfo.showPhone() ? memberInfo.getTelephone() : "");

            // 8.搜索内容不为空则进行字符串匹配
            if (!TextUtils.isEmpty(searchText)) {
                // 8.1检索联系人姓名
                NSColorUtils.highlightWithPinyin(
                        searchText,
                        memberInfo.getUsername(),
                        memberInfo.getJianPin(),
                        memberInfo.getQuanPin(),
                        memberInfo.getPinyindesc(),
                        NSColorUtils.getHighlightColor(itemView.getContext()),
                        contactName);
                // 8.2检索电话号码
                if (memberInfo.showPhone()) {
                    // Phone highlighting is skipped when the number is hidden, matching the empty
                    // text set above.
                    NSColorUtils.highlight(
                            searchText,
                            memberInfo.getTelephone(),
                            NSColorUtils.getHighlightColor(itemView.getContext()),
                            phone);
                }
            }
        }
    }

    /**
     * The host implements this interface; which method fires depends on the mode passed to
     * setMultiSelect.
     */
    public interface OnActionListener {

        /**
         * 多选模式下切换联系人选中状态的回调
         */
        void onContactSelectChanged(NSPersonData personData);

        /**
         * 单选模式下选择了联系人的回调
         */
        void onContactSelectComplete(NSPersonData personData);
    }
}
