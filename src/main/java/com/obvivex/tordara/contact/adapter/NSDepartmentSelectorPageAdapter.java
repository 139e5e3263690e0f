/*
 * Backs the department-picker page list, where a search bar, breadcrumbs, an optional select-all
 * row and department rows all come from one list of item data. Each row's view type picks its
 * holder; holder clicks are handled in the inner classes, which change the shared data, keep the
 * select-all row in step and report to the OnActionListener. In multi mode, selecting stops when
 * checkMaxSelection returns false. setMultiMode has to be called before setData, because setData
 * is where the select-all state is first worked out.
 */
package com.obvivex.tordara.contact.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSDepartmentData;
import com.obvivex.tordara.contact.adapter.data.NSSelectAllData;
import com.obvivex.tordara.contact.adapter.holder.NSBaseViewHolder;
import com.obvivex.tordara.contact.adapter.holder.NSBreadcrumbsHolder;
import com.obvivex.tordara.contact.adapter.holder.NSDepartmentHolder;
import com.obvivex.tordara.contact.adapter.holder.NSSearchBarHolder;
import com.obvivex.tordara.contact.adapter.holder.NSSelectAllHolder;

import java.util.ArrayList;
import java.util.List;

public class NSDepartmentSelectorPageAdapter extends NSContactBaseAdapter {
    /**
     * Optional: every holder callback checks it for null, so with no listener clicks still change
     * the local check state but nothing is reported.
     */
    private OnActionListener fragmentCallback;
    /**
     * The adapter's own copy of the rows; setData replaces its contents, so later changes to the
     * caller's list do not change what is shown.
     */
    private List<NSBaseItemData> data = new ArrayList<>();
    private boolean multiMode;

    public void setData(List<NSBaseItemData> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        // Runs before the notify so the select-all row is bound with a state that matches the new
        // departments.
        updateSelectAllState();
        notifyDataSetChanged();
    }

    public void setActionListener(OnActionListener listener) {
        this.fragmentCallback = listener;
    }

    public void setMultiMode(boolean multi) {
        this.multiMode = multi;
    }

    @NonNull
    @Override
    public NSBaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Holders are picked by the view type each item reports through getItemViewType; a type
        // with no holder here fails right away.
        switch (viewType) {
            case NSBaseItemData.TYPE_SEARCH_BAR:
                return new SearchBarHolder(viewGroup, this);
            case NSBaseItemData.TYPE_BREADCRUMBS:
                return new BreadcrumbsHolder(viewGroup, this);
            case NSBaseItemData.TYPE_DEPARTMENT:
                return new DepartmentHolder(viewGroup, this);
            case NSBaseItemData.TYPE_SELECT_ALL:
                return new SelectAllHolder(viewGroup, this);
            default:
                throw new RuntimeException("Unknown view type.");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull NSBaseViewHolder holder, int position) {
        holder.bindView(data.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Recomputes the select-all row from the department rows and does nothing in single mode or
     * when the list is empty. The branches come to this: checkable is true when any department is
     * checkable, and checked is true when departments exist and none is checkable but unchecked.
     * Example: two checked and one uncheckable give checked=2, unchecked=0, cantChecked=1, so the
     * "unchecked == 0" branch makes it checked and checkable. If several select-all items exist,
     * the last one is updated.
     */
    protected void updateSelectAllState() {
        if (this.data.size() == 0 || !multiMode) {
            return;
        }
        NSSelectAllData selectAll = null;
        int cantChecked = 0;    // 不可勾选项数量
        int checked = 0;        // 勾选项数量
        int unchecked = 0;      // 未勾选项数量
        for (NSBaseItemData d : this.data) {
            if (d instanceof NSSelectAllData) {
                selectAll = (NSSelectAllData) d;
            }
            if (d instanceof NSDepartmentData) {
                NSDepartmentData department = (NSDepartmentData) d;
                if (!department.isCheckable()) {
                    cantChecked++;
                } else if (department.isChecked()) {
                    checked++;
                } else {
                    unchecked++;
                }
            }
        }
        // With no select-all item in the list, the counts are worked out but not used.
        if (selectAll != null) {
            if (cantChecked == 0 && checked == 0 && unchecked == 0) {
                // 一个选项都没有，回退到初始状态
                selectAll.setChecked(false);
                selectAll.setCheckable(false);
            } else if (checked == 0 && unchecked == 0) {
                // 全是不可勾选项目
                selectAll.setChecked(true);
                selectAll.setCheckable(false);
            } else if (cantChecked == 0 && unchecked == 0) {
                // 全是可勾选项，且为已勾选
                selectAll.setChecked(true);
                selectAll.setCheckable(true);
            } else if (cantChecked == 0 && checked == 0) {
                // 全是可勾选项，且为未勾选
                selectAll.setChecked(false);
                selectAll.setCheckable(true);
            } else if (cantChecked == 0) {
                // 全是可勾选项，有勾选项，也有未勾选项
                selectAll.setChecked(false);
                selectAll.setCheckable(true);
            } else if (checked == 0) {
                // 有不可勾选项，和可勾选的未选项
                selectAll.setChecked(false);
                selectAll.setCheckable(true);
            } else if (unchecked == 0) {
                // 有不可勾选项，和可勾选的已选项
                selectAll.setChecked(true);
                selectAll.setCheckable(true);
            } else {
                selectAll.setChecked(false);
                selectAll.setCheckable(true);
            }
        }
    }

    public interface OnActionListener {
        void onSearchBarClicked();

        void onBreadcrumbsClicked(int depth);

        void onDepartmentClicked(NSDepartmentData departmentData);

        void onDepartmentSelectChanged(NSDepartmentData departmentData);

        boolean checkMaxSelection(int newlyCount);

        void onDepartmentSelectUpdate(NSDepartmentData departmentData);

        void onSelectAllChanged(List<NSDepartmentInfo> departments, boolean checked);
    }

    private class SearchBarHolder extends NSSearchBarHolder {

        public SearchBarHolder(ViewGroup parent, NSContactBaseAdapter adapter) {
            super(parent, adapter);
        }

        @Override
        protected void onSearchBarClicked() {
            if (fragmentCallback != null) {
                fragmentCallback.onSearchBarClicked();
            }
        }
    }

    private class BreadcrumbsHolder extends NSBreadcrumbsHolder {

        public BreadcrumbsHolder(ViewGroup parent, NSContactBaseAdapter adapter) {
            super(parent, adapter);
        }

        @Override
        protected void onBreadcrumbsClicked(int depth) {
            if (fragmentCallback != null) {
                fragmentCallback.onBreadcrumbsClicked(depth);
            }
        }
    }

    /**
     * Toggles every checkable department to the opposite of the select-all row's current state,
     * but only in multi mode and only when the row is checkable.
     */
    private class SelectAllHolder extends NSSelectAllHolder {
        public SelectAllHolder(ViewGroup parent, NSContactBaseAdapter adapter) {
            super(parent, adapter);
        }

        @Override
        protected void onSelectAllClicked(NSSelectAllData selectAllData) {
            if (!multiMode || !selectAllData.isCheckable()) {
                return;
            }
            boolean newlyChecked = !selectAllData.isChecked();

            // 同步更新
            List<NSDepartmentData> departmentList = new ArrayList<>();
            // Only rows whose state actually changes are collected, so the limit check and the
            // reported list cover just the difference. Example: five checkable with two checked,
            // and select-all turning on, gives three.
            for (NSBaseItemData d : NSDepartmentSelectorPageAdapter.this.data) {
                if (d instanceof NSDepartmentData) {
                    NSDepartmentData department = (NSDepartmentData) d;
                    if (department.isCheckable() && department.isChecked() != newlyChecked) {
                        departmentList.add(department);
                    }
                }
            }

            // The limit is checked only when checking rows; unchecking always goes ahead, and with
            // no listener there is no limit.
            if (fragmentCallback != null && newlyChecked && !fragmentCallback.checkMaxSelection(departmentList.size())) {
                // 选中操作，并且超出最大限制时，跳过this次操作
                return;
            }

            List<NSDepartmentInfo> departments = new ArrayList<>();
            for (NSDepartmentData department : departmentList) {
                department.setChecked(newlyChecked);
                departments.add(department.getDepartmentInfo());
            }
            selectAllData.setChecked(newlyChecked);
            // A single full refresh redraws both the changed departments and the select-all row.
            notifyDataSetChanged();
            if (fragmentCallback != null) {
                fragmentCallback.onSelectAllChanged(departments, newlyChecked);
            }
        }
    }

    private class DepartmentHolder extends NSDepartmentHolder {

        public DepartmentHolder(ViewGroup parent, NSDepartmentSelectorPageAdapter adapter) {
            super(parent, adapter);
        }

        @Override
        protected void onDepartmentClicked(NSDepartmentData departmentData) {
            // Drilling into a department is only offered for unchecked rows; bindView hides the
            // arrow on checked rows to match.
            if (!departmentData.isChecked() && fragmentCallback != null) {
                fragmentCallback.onDepartmentClicked(departmentData);
            }
        }

        @Override
        protected void onOptionClicked(NSDepartmentData departmentData) {

            // Uncheckable rows ignore the option click, both in multi and in single mode.
            if (!departmentData.isCheckable()) {
                return;
            }

            boolean newlyChecked = !departmentData.isChecked();
            // Multi mode reports through onDepartmentSelectChanged, and single mode reports
            // through onDepartmentSelectUpdate.
            if (multiMode) {
                if (fragmentCallback != null && newlyChecked && !fragmentCallback.checkMaxSelection(1)) {
                    // 选中操作，并且超出最大限制时，跳过this次操作
                    return;
                }
                departmentData.setChecked(newlyChecked);
                if (fragmentCallback != null) {
                    fragmentCallback.onDepartmentSelectChanged(departmentData);
                }
                // Keeps the select-all row in step after one row changes, for example turning it
                // on when the last unchecked checkable row is checked.
                updateSelectAllState();
            } else {
                // 单选模式
                departmentData.setChecked(newlyChecked);
                // When a row is checked in single mode, every other checkable department is
                // cleared, while uncheckable ones keep their state. Unchecking changes only this
                // row.
                if (newlyChecked) {
                    for (NSBaseItemData item : NSDepartmentSelectorPageAdapter.this.data) {
                        if (item instanceof NSDepartmentData) {
                            NSDepartmentData other = (NSDepartmentData) item;
                            if (other != departmentData && other.isCheckable()) {
                                other.setChecked(false);
                            }
                        }
                    }
                }
                if (fragmentCallback != null) {
                    fragmentCallback.onDepartmentSelectUpdate(departmentData);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void bindView(NSBaseItemData data) {
            super.bindView(data);
            // Forces the option box visible and mirrors the row's checked and checkable state on
            // it, after the base binding has run.
            optionLayout.setVisibility(View.VISIBLE);
            option.setChecked(departmentData.isChecked());
            option.setEnabled(departmentData.isCheckable());
            arrow.setVisibility(departmentData.isChecked() ? View.INVISIBLE : View.VISIBLE);
            sizeText.setVisibility(View.GONE);
        }
    }
}
