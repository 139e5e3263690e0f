/*
 * Shows one tab choice as a row and reports clicks through the default EventBus. setData shows the
 * checkbox only for selected entries and writes the entry's name. A click posts an
 * NSTabSettingEvent that carries just the row position. The holder changes no selection itself;
 * that is left to subscribers of the event.
 */
package com.obvivex.tordara.more.hold;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvivex.tordara.base.holder.NSBaseViewHolder;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.R2;
import com.obvivex.tordara.more.event.NSTabSettingEvent;
import com.obvivex.tordara.more.info.NSTabSettingInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人 tab 自定义设置 holder
 */
public class NSTabSettingHolder extends NSBaseViewHolder<NSTabSettingInfo> {

    @BindView(R2.id.ns_more_tab_setting_item_checkbox)
    CheckBox nsMoreTabSettingItemCheckbox;
    @BindView(R2.id.ns_more_tab_setting_item_text)
    TextView nsMoreTabSettingItemText;

    Context mContext;

    public NSTabSettingHolder(ViewGroup parent) {
        super(parent, R.layout.ns_more_tab_setting_item);
        ButterKnife.bind(this, itemView);
        mContext = parent.getContext();
    }

    @Override
    public void setData(NSTabSettingInfo dataBean, int position) {
        super.setData(dataBean, position);
        // Selection is shown by the checkbox's visibility, not by its checked state. GONE also
        // frees the checkbox's space, so unselected names sit where the box would be.
        if (dataBean.isSelected()) {
            nsMoreTabSettingItemCheckbox.setVisibility(View.VISIBLE);
        } else {
            nsMoreTabSettingItemCheckbox.setVisibility(View.GONE);
        }
        nsMoreTabSettingItemText.setText(dataBean.getName());
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();

    }

    @Override
    public void onItemViewClick(NSTabSettingInfo dataBean, int position) {
        super.onItemViewClick(dataBean, position);
        NSTabSettingEvent nsTabSettingEvent = new NSTabSettingEvent();
        // Only the adapter position is sent, so a subscriber must index the same list this row was
        // bound from.
        nsTabSettingEvent.position = position;
        EventBus.getDefault().post(nsTabSettingEvent);
    }
}
