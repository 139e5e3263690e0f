package com.obvivex.tordara.plus.share;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The platforms of the share popup in a row; a tap reports the share type and the platform's
 * label, by which the bridge tells the platforms apart.
 */
public class NSPopItemAdapter extends RecyclerView.Adapter<NSPopItemAdapter.Holder> {

    public interface OnItemClickListener {
        void onClicked(String type, String clickedItem);
    }

    private final List<NSPopItem> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setData(List<NSPopItem> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ns_share_pop_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final NSPopItem item = data.get(position);
        holder.icon.setImageResource(item.getIconRes());
        holder.label.setText(item.getLabelRes());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClicked(item.getType(), holder.label.getText().toString());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ns_share_pop_item_icon);
            label = itemView.findViewById(R.id.ns_share_pop_item_label);
        }
    }
}
