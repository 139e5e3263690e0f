/*
 * Lists the people and departments already chosen, each row with its own delete control. Each kind
 * of item has its own holder, and their shared base sets the watermark or plain background first.
 * Pressing delete removes the item from this adapter's list, reports the removed member or
 * department through the listener, and then redraws. Each holder reads the item it last bound, so
 * a removal targets the data that row currently shows.
 */
package com.obvivex.tordara.contact.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSDepartmentData;
import com.obvivex.tordara.contact.adapter.data.NSPersonData;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人选人已选列表适配器
 */
public class NSContactSelectorSelectedAdapter extends RecyclerView.Adapter<NSContactSelectorSelectedAdapter.BaseViewHolder> {

    /**
     * Only person and department items belong here; any other view type makes onCreateViewHolder
     * throw.
     */
    private List<NSBaseItemData> data;
    private boolean showWatermark;
    private OnActionListener fragmentCallback;

    public NSContactSelectorSelectedAdapter() {
        data = new ArrayList<>();
    }

    /**
     * 设置数据源
     */
    public void setData(List<NSBaseItemData> data) {
        // The list's contents are replaced, and null input leaves it empty.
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
        this.showWatermark = showWatermark;
    }

    /**
     * 设置回调
     */
    public void setListener(OnActionListener fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder must match the item class, because each holder casts its item in bindView. A
        // person item in a department holder would throw ClassCastException there.
        switch (viewType) {
            case NSBaseItemData.TYPE_PERSON:
                return new ContactViewHolder(parent);
            case NSBaseItemData.TYPE_DEPARTMENT:
                return new DepartmentViewHolder(parent);
            default:
                throw new RuntimeException("Unknown view type.");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bindView(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getViewType();
    }

    /**
     * 删除已选中联系人
     */
    void removeContact(NSPersonData contactGroup) {
        // 1.更新数据源
        data.remove(contactGroup);

        // 2.触发事件
        if (fragmentCallback != null) {
            // The removal matches by equals and drops only the first match. The member overload of
            // onRemoveSelected is chosen at compile time from the argument's type.
            fragmentCallback.onRemoveSelected(contactGroup.getMemberInfo());
        }

        // 3.更新ui
        notifyDataSetChanged();
    }

    /**
     * 删除已选中部门
     */
    void removeDepartment(NSDepartmentData departmentData) {
        // 1.更新数据源
        data.remove(departmentData);

        // 2.触发事件
        if (fragmentCallback != null) {
            // This follows the same order as removeContact: remove the item, report the department
            // info, then redraw.
            fragmentCallback.onRemoveSelected(departmentData.getDepartmentInfo());
        }

        // 3.更新ui
        notifyDataSetChanged();
    }

    /**
     * 通用ViewHolder
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Subclasses call this first, so the background is set before their own fields. Setting it
         * in both branches stops a recycled row from keeping the other background.
         */
        void bindView(final NSBaseItemData data) {
            if (showWatermark) {
                itemView.setBackgroundResource(R.color.ns_sdk_white_with_alpha);
            } else {
                itemView.setBackgroundResource(R.color.ns_sdk_white);
            }
        }
    }

    /**
     * 联系人RecyclerView.ViewHolder
     */
    class ContactViewHolder extends BaseViewHolder implements View.OnClickListener {
        /**
         * bindView sets this field and onClick reads it, so a delete press acts on the item the
         * row currently shows.
         */
        private NSPersonData contactGroup;
        private NSPortraitLayout avatar;
        private TextView name;
        private View delete;

        public ContactViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_contact_item_selected_delete_contact, parent, false));

            // 初始化View
            avatar = itemView.findViewById(R.id.portrait_layout);
            name = itemView.findViewById(R.id.tv_staff);
            // Only the delete control gets a click listener; the row body gets none here.
            delete = itemView.findViewById(R.id.iv_delete);

            // 处理点击事件
            delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (this.contactGroup != null) {
                removeContact(this.contactGroup);
            }
        }

        @Override
        void bindView(final NSBaseItemData data) {
            super.bindView(data);

            // 1.填充数据源
            this.contactGroup = (NSPersonData) data;
            final NSMemberInfo memberInfo = this.contactGroup.getMemberInfo();

            // 2.获取头像链接
            final String imgUrl = NSConstants.getPhotoUrlByPhotoId(memberInfo.getPhotoId());

            // 3.显示文字内容
            name.setText(memberInfo.getUsername());
            avatar.setData(memberInfo.getJianPin(),memberInfo.getUsername(),imgUrl);
        }
    }

    /**
     * 部门RecyclerView.ViewHolder
     */
    class DepartmentViewHolder extends BaseViewHolder implements View.OnClickListener {
        NSDepartmentData departmentData;
        private TextView name;
        private TextView size;
        private View delete;

        public DepartmentViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_contact_item_selected_delete_department, parent, false));

            name = itemView.findViewById(R.id.tv_department_name);
            size = itemView.findViewById(R.id.tv_department_staff_size);
            delete = itemView.findViewById(R.id.iv_delete);

            // 处理点击事件
            delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (departmentData != null) {
                removeDepartment(departmentData);
            }
        }

        @Override
        void bindView(NSBaseItemData data) {
            super.bindView(data);

            // The cast holds because onCreateViewHolder creates this holder only for
            // TYPE_DEPARTMENT rows.
            this.departmentData = (NSDepartmentData) data;
            this.name.setText(departmentData.getDepartmentInfo().getDepartmentName());
            // The count is converted to a String because TextView.setText(int) would treat the
            // number as a string resource id.
            this.size.setText(String.valueOf(departmentData.getDepartmentInfo().getMemberSize()));
        }
    }

    /**
     * The two methods are overloads told apart by parameter type. With two abstract methods the
     * interface cannot be a lambda, so the host implements both.
     */
    public interface OnActionListener {

        /**
         * 移除选人列表中的人员
         */
        void onRemoveSelected(NSMemberInfo memberInfo);

        /**
         * 移除选人列表中的部门
         */
        void onRemoveSelected(NSDepartmentInfo departmentInfo);
    }
}
