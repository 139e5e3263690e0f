/*
 * Backs the list of already-selected departments, with one row per department and a delete button
 * on each row. Pressing delete removes that department from the adapter's own list, gives its info
 * to the listener and refreshes the list. The watermark flag only picks the row background when a
 * row is bound.
 */
package com.obvivex.tordara.contact.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSDepartmentData;

import java.util.ArrayList;
import java.util.List;

public class NSDepartmentSelectorSelectedAdapter extends RecyclerView.Adapter<NSDepartmentSelectorSelectedAdapter.DepartmentViewHolder> {
    /**
     * Read only in bindView, and the setter does not refresh the list, so a change shows on rows
     * bound afterwards.
     */
    private boolean showWatermark;
    private List<NSDepartmentData> data = new ArrayList<>();
    private OnActionListener fragmentCallback;

    public void setData(List<NSDepartmentData> data) {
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
        this.fragmentCallback = listener;
    }

    @NonNull
    @Override
    public DepartmentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Only department items are accepted; any other type reported by getItemViewType throws
        // here.
        switch (viewType) {
            case NSBaseItemData.TYPE_DEPARTMENT:
                return new DepartmentViewHolder(viewGroup);
            default:
                throw new RuntimeException("Unknown view type.");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DepartmentViewHolder holder, int position) {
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

    public interface OnActionListener {
        void onRemoveSelected(NSDepartmentInfo departmentInfo);
    }

    class DepartmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView name;
        private View delete;
        /**
         * Stays null until the first bind, which is why onClick checks it before removing.
         */
        NSDepartmentData departmentData;

        public DepartmentViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_contact_item_selected_delete_department, parent, false));
            name = (TextView) itemView.findViewById(R.id.tv_department_name);
            delete = itemView.findViewById(R.id.iv_delete);
            delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (departmentData != null) {
                // The removal runs in the outer adapter, which owns the list and the listener.
                NSDepartmentSelectorSelectedAdapter.this.removeDepartment(departmentData);
            }
        }

        void bindView(NSBaseItemData data) {
            if (showWatermark) {
                itemView.setBackgroundResource(R.color.ns_sdk_white_with_alpha);
            } else {
                itemView.setBackgroundResource(R.color.ns_sdk_white);
            }
            // The cast assumes every bound item is department data, which matches the adapter's
            // list type.
            departmentData = (NSDepartmentData) data;
            name.setText(departmentData.getDepartmentInfo().getDepartmentName());
        }
    }

    /**
     * List.remove(Object) takes out the first element equal to the argument. The listener is told
     * even when nothing matched, and the full refresh comes after the callback.
     */
    void removeDepartment(NSDepartmentData departmentData) {
        this.data.remove(departmentData);
        if (fragmentCallback != null) {
            fragmentCallback.onRemoveSelected(departmentData.getDepartmentInfo());
        }
        notifyDataSetChanged();
    }
}
