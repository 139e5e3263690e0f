/*
 * Backs a contact-picker list that mixes label, person, search bar, department, breadcrumb and
 * select-all rows, and picks a holder for each row from the item's view type. Each holder is built
 * with this adapter, so its clicks come back to the handlers here. Those handlers change the
 * checked state stored in the shared item objects, redraw the list, and pass the event to the
 * inherited fragmentCallback when one is set. In multi-select mode the select-all row's checked
 * and checkable flags are derived from the person and department rows, so paths that toggle those
 * rows recompute it before redrawing.
 */
package com.obvivex.tordara.contact.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSDepartmentData;
import com.obvivex.tordara.contact.adapter.data.NSPersonData;
import com.obvivex.tordara.contact.adapter.data.NSSelectAllData;
import com.obvivex.tordara.contact.adapter.holder.NSBaseViewHolder;
import com.obvivex.tordara.contact.adapter.holder.NSLabelHolder;
import com.obvivex.tordara.contact.adapter.holder.selector.NSSelectorBreadcrumbsHolder;
import com.obvivex.tordara.contact.adapter.holder.selector.NSSelectorDepartmentHolder;
import com.obvivex.tordara.contact.adapter.holder.selector.NSSelectorPersonHolder;
import com.obvivex.tordara.contact.adapter.holder.selector.NSSelectorSearchBarHolder;
import com.obvivex.tordara.contact.adapter.holder.selector.NSSelectorSelectAllHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人选人分页Adapter
 */
public class NSContactSelectorPageAdapter extends NSContactSelectorBaseAdapter {

    /**
     * The adapter owns this list, and setData refills it instead of keeping the caller's list. The
     * item objects are shared with the caller, so toggles made here change the caller's items too.
     */
    private List<NSBaseItemData> data;

    public NSContactSelectorPageAdapter() {
        data = new ArrayList<>();
    }

    /**
     * 设置数据源
     */
    public void setData(List<NSBaseItemData> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        // The select-all state is recomputed before notifying, so the first bind of the new rows
        // already shows the derived flags.
        updateSelectAllState();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NSBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder receives this adapter so its events reach the handlers below. A view type
        // not listed here throws instead of returning a holder.
        switch (viewType) {
            case NSBaseItemData.TYPE_LABEL:
                return new NSLabelHolder(parent, this);
            case NSBaseItemData.TYPE_PERSON:
                return new NSSelectorPersonHolder(parent, this);
            case NSBaseItemData.TYPE_SEARCH_BAR:
                return new NSSelectorSearchBarHolder(parent, this);
            case NSBaseItemData.TYPE_DEPARTMENT:
                return new NSSelectorDepartmentHolder(parent, this);
            case NSBaseItemData.TYPE_BREADCRUMBS:
                return new NSSelectorBreadcrumbsHolder(parent, this);
            case NSBaseItemData.TYPE_SELECT_ALL:
                return new NSSelectorSelectAllHolder(parent, this);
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
     * 根据人员和部门的可选、选中状态更新全选项的状态（仅多选模式）
     */
    @Override
    protected void updateSelectAllState() {
        // With no rows, or outside multi-select mode, nothing is derived, and any select-all row
        // keeps its current flags.
        if (data.size() == 0 || !isMultiMode()) {
            return;
        }

        NSSelectAllData selectAll = null;

        // 各种状态的数量
        int uncheckAbleSize = 0; // 不可选择状态
        int checkedSize = 0; // 选中状态
        int uncheckSize = 0; // 未选中状态

        // Person and department rows fall into three buckets: locked, checked or unchecked. If
        // several select-all rows exist, only the last one seen is updated.
        for (NSBaseItemData item : data) {
            if (item instanceof NSSelectAllData) {
                selectAll = (NSSelectAllData) item;
            }
            if (item instanceof NSPersonData) {
                final NSPersonData personData = (NSPersonData) item;
                if (!personData.isCheckable()) {
                    uncheckAbleSize++;
                } else if (personData.isChecked()) {
                    checkedSize++;
                } else {
                    uncheckSize++;
                }
            }
            if (item instanceof NSDepartmentData) {
                final NSDepartmentData departmentData = (NSDepartmentData) item;
                if (!departmentData.isCheckable()) {
                    uncheckAbleSize++;
                } else if (departmentData.isChecked()) {
                    checkedSize++;
                } else {
                    uncheckSize++;
                }
            }
        }

        // Taken together, the branches make the row checked only when at least one row was counted
        // and none is checkable-but-unchecked. They make it checkable only when at least one row
        // is checkable. Example: 2 locked, 3 checked and 0 unchecked reaches the uncheckSize == 0
        // branch, giving checked and checkable. 2 locked and nothing else gives checked but not
        // checkable. No person or department rows gives unchecked and not checkable.
        if (selectAll != null) {
            if (uncheckAbleSize == 0 && checkedSize == 0 && uncheckSize == 0) {
                selectAll.setChecked(false);
                selectAll.setCheckable(false);
            } else if (checkedSize == 0 && uncheckSize == 0) {
                selectAll.setChecked(true);
                selectAll.setCheckable(false);
            } else if (uncheckAbleSize == 0 && uncheckSize == 0) {
                selectAll.setChecked(true);
                selectAll.setCheckable(true);
            } else if (uncheckAbleSize == 0 && checkedSize == 0) {
                selectAll.setChecked(false);
                selectAll.setCheckable(true);
            } else if (uncheckAbleSize == 0) {
                selectAll.setChecked(false);
                selectAll.setCheckable(true);
            } else if (checkedSize == 0) {
                selectAll.setChecked(false);
                selectAll.setCheckable(true);
            } else if (uncheckSize == 0) {
                selectAll.setChecked(true);
                selectAll.setCheckable(true);
            } else {
                selectAll.setChecked(false);
                selectAll.setCheckable(true);
            }
        }
    }

    @Override
    public void onDepartmentClicked(NSDepartmentData departmentData) {
        // A department click is forwarded only while that department is unchecked; a checked
        // department absorbs the click.
        if (!departmentData.isChecked() && fragmentCallback != null) {
            // 1.触发事件
            fragmentCallback.onDepartmentClicked(departmentData);
        }
    }

    @Override
    public void onDepartmentSelectChanged(NSDepartmentData departmentData) {
        // Toggling is ignored in single-select mode and for non-checkable departments. The flip
        // happens before the callback, so the callback sees the new state.
        if (isMultiMode() && departmentData.isCheckable()) {
            // 1.更新数据源
            departmentData.setChecked(!departmentData.isChecked());

            // 2.触发事件
            if (fragmentCallback != null) {
                fragmentCallback.onDepartmentSelectChanged(departmentData);
            }

            // 3.刷新ui
            updateSelectAllState();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBreadcrumbsClicked(int position) {
        // The breadcrumb position is passed through unchanged, and this adapter's rows are not
        // touched here.
        if (fragmentCallback != null) {
            // 1.触发事件
            fragmentCallback.onBreadcrumbsClicked(position);
        }
    }

    @Override
    public void onSelectAllClicked(NSSelectAllData data) {
        // The parameter shadows the field, so the row list is reached below as this.data.
        if (isMultiMode()) {
            if (!data.isCheckable()) {
                return;
            }
            // The target state is the inverse of the select-all row's current state, and it is
            // applied to each checkable person and department.
            final boolean checked = !data.isChecked();
            // 1.更新数据源
            data.setChecked(checked);
            // Only rows whose state actually flips are collected, so the callback receives just
            // the changes. Example: with 3 checkable people, 1 already checked, selecting all
            // flips 2 and passes those 2 members. The department list stays empty if no department
            // flipped.
            final List<NSMemberInfo> allMemberList = new ArrayList<>();
            final List<NSDepartmentInfo> allDepartmentList = new ArrayList<>();
            for (NSBaseItemData itemData : this.data) {
                if (itemData instanceof NSPersonData) {
                    final NSPersonData personData = (NSPersonData) itemData;
                    if (personData.isCheckable() && personData.isChecked() != checked) {
                        personData.setChecked(checked);
                        allMemberList.add(personData.getMemberInfo());
                    }
                } else if (itemData instanceof NSDepartmentData) {
                    final NSDepartmentData departmentData = (NSDepartmentData) itemData;
                    if (departmentData.isCheckable() && departmentData.isChecked() != checked) {
                        departmentData.setChecked(checked);
                        allDepartmentList.add(departmentData.getDepartmentInfo());
                    }
                }
            }
            // 2.刷新ui
            notifyDataSetChanged();
            // 3.触发事件
            if (fragmentCallback != null) {
                // This fires after the redraw request and carries the value that was just applied.
                fragmentCallback.onSelectAllChanged(allMemberList, allDepartmentList, checked);
            }
        }
    }
}
