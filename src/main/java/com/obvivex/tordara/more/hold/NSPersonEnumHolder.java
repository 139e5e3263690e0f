/*
 * Shows one choice of a person setting as a checkbox next to a label. The constructor binds the
 * views with ButterKnife and keeps the listener. setData copies the selected flag and the name
 * from NSPersonEnumInfo, and clicks forwarded by the base holder go to the listener together with
 * the row view and its position.
 */
package com.obvivex.tordara.more.hold;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.base.listener.NSOnItemViewClickListener;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.info.NSPersonEnumInfo;

/**
 * @Description：ViewHolder for NSPersonEnumInfo
 */
public class NSPersonEnumHolder extends NSBaseViewHolder<NSPersonEnumInfo>{
    @BindView(R.id.ns_more_person_setting_enum_item_checkbox)
    CheckBox nsMorePersonSettingEnumItemCheckbox;
    @BindView(R.id.ns_more_person_setting_enum_item_text)
    TextView nsMorePersonSettingEnumItemText;
    @BindView(R.id.ns_more_person_setting_enum_item_ll)
    LinearLayout nsMorePersonSettingEnumItemLl;

    Context mContext;

    /**
     * May be null, in which case a tap reaches only the base holder.
     */
    private NSOnItemViewClickListener<NSPersonEnumInfo> listener;


    public NSPersonEnumHolder(ViewGroup parent, NSOnItemViewClickListener<NSPersonEnumInfo> listener) {
        super(parent,R.layout.ns_more_person_setting_enum_item);
        ButterKnife.bind(this,itemView);
        // Kept on the holder but not read anywhere in this class.
        mContext = parent.getContext();
        this.listener = listener;

    }

    @Override
    public void setData(NSPersonEnumInfo data, int pos) {
        super.setData(data, pos);
        // The checkbox is set in both branches, so a recycled row never shows the previous item's
        // checked state.
        if(data.isSelected()){
            nsMorePersonSettingEnumItemCheckbox.setChecked(true);
        }else{
            nsMorePersonSettingEnumItemCheckbox.setChecked(false);
        }
        nsMorePersonSettingEnumItemText.setText(data.getName());
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
    }

    @Override
    public void onItemViewClick(NSPersonEnumInfo data, int pos) {
        super.onItemViewClick(data, pos);
        if(listener!=null){
            // Passes itemView as the clicked view, so the listener can act on the whole row.
            listener.onItemViewClick(data,itemView,pos);
        }
    }
}
