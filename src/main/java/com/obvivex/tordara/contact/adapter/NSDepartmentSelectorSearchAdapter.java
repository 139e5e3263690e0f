/*
 * Backs the department search-results list, where each result is a department row whose name is
 * highlighted against the current query. Clicking either the row or its option box goes through
 * the same select logic. In multi mode that logic checks the listener's limit before it checks a
 * row. In single mode, checking a row clears the other checkable results. There is no select-all
 * row here, and rows do not open sub-departments.
 */
package com.obvivex.tordara.contact.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.base.util.NSPinYinUtil;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSDepartmentData;
import com.obvivex.tordara.contact.adapter.holder.NSBaseViewHolder;
import com.obvivex.tordara.contact.adapter.holder.NSDepartmentHolder;

import java.util.ArrayList;
import java.util.List;

public class NSDepartmentSelectorSearchAdapter extends NSContactBaseAdapter {
    /**
     * Kept with the results so the highlighting always matches the query that gave them; null or
     * empty turns highlighting off.
     */
    private String searchText;
    private List<NSDepartmentData> data = new ArrayList<>();
    private boolean multiSelect;
    private OnActionListener fragmentCallback;

    /**
     * Stores the query and the results together and then refreshes once; a null list leaves the
     * results empty.
     */
    public void setData(List<NSDepartmentData> data, String searchText) {
        this.searchText = searchText;
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setListener(OnActionListener listener) {
        this.fragmentCallback = listener;
    }

    @NonNull
    @Override
    public NSBaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // All rows are department rows, so the view type is not looked at.
        return new SearchDepartmentViewHolder(viewGroup, this);
    }

    @Override
    public void onBindViewHolder(@NonNull NSBaseViewHolder holder, int position) {
        holder.bindView(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Uncheckable results ignore clicks. In multi mode the limit is checked only when checking a
     * row, with a count of one, and the change is reported through onDepartmentSelectChanged. In
     * single mode, checking a row clears every other checkable result, and the change is reported
     * through onDepartmentSelectUpdate.
     */
    private void onDepartmentSelect(NSDepartmentData departmentData) {
        if (!departmentData.isCheckable()) {
            return;
        }

        boolean newlyChecked = !departmentData.isChecked();
        if (multiSelect) {
            // 多选模式
            if (fragmentCallback != null && newlyChecked && !fragmentCallback.checkMaxSelection(1)) {
                // 选中操作，并且超出最大限制，跳过this次操作
                return;
            }
            departmentData.setChecked(newlyChecked);
            if (fragmentCallback != null) {
                fragmentCallback.onDepartmentSelectChanged(departmentData);
            }
        } else {
            // 单选模式
            departmentData.setChecked(newlyChecked);
            if (newlyChecked) {
                for (NSDepartmentData item : this.data) {
                    if (item != departmentData && item.isCheckable()) {
                        item.setChecked(false);
                    }
                }
            }
            if (fragmentCallback != null) {
                fragmentCallback.onDepartmentSelectUpdate(departmentData);
            }
        }
        // A full refresh is needed because single mode may have changed rows other than the one
        // clicked.
        notifyDataSetChanged();
    }

    public interface OnActionListener {
        void onDepartmentSelectChanged(NSDepartmentData departmentData);

        boolean checkMaxSelection(int newlyCount);

        void onDepartmentSelectUpdate(NSDepartmentData departmentData);
    }

    private class SearchDepartmentViewHolder extends NSDepartmentHolder {

        public SearchDepartmentViewHolder(ViewGroup parent, NSContactBaseAdapter adapter) {
            super(parent, adapter);
        }

        @Override
        protected void onDepartmentClicked(NSDepartmentData departmentData) {
            onDepartmentSelect(departmentData);
        }

        @Override
        protected void onOptionClicked(NSDepartmentData departmentData) {
            onDepartmentSelect(departmentData);
        }

        @Override
        public void bindView(NSBaseItemData data) {
            super.bindView(data);
            // No size count or arrow is shown, since a search result can only be selected and not
            // opened.
            sizeText.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
            optionLayout.setVisibility(View.VISIBLE);
            option.setChecked(departmentData.isChecked());
            option.setEnabled(departmentData.isCheckable());

            // 设置高亮显示的关键数据
            NSDepartmentInfo departmentInfo = departmentData.getDepartmentInfo();
            // The name, its initials, the stored pinyin and the pinyin description are passed to
            // the highlighter along with the query, so it can match against any of these forms.
            if (!TextUtils.isEmpty(searchText)) {
                NSColorUtils.highlightWithPinyin(
                        searchText,
                        departmentInfo.getDepartmentName(),
                        NSPinYinUtil.getPinYinHeadChar(departmentInfo.getDepartmentName()),
                        departmentInfo.getPinYin(),
                        departmentInfo.getPinYinDescription(),
                        NSColorUtils.getHighlightColor(itemView.getContext()),
                        nameText);
            }
        }
    }
}
