/*
 * Shows a select-all row whose checkbox mirrors the checked and checkable flags of
 * NSSelectAllData, and passes the bound data to onSelectAllClicked when the row is tapped; taps
 * before the first bind are ignored.
 */
package com.obvivex.tordara.contact.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactBaseAdapter;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSSelectAllData;

public abstract class NSSelectAllHolder extends NSBaseViewHolder implements View.OnClickListener {

    protected NSSelectAllData selectAllData;

    protected CheckBox option = itemView.findViewById(R.id.iv_option);

    public NSSelectAllHolder(ViewGroup parent, NSContactBaseAdapter adapter) {
        super(parent, R.layout.ns_contact_item_select_all, adapter);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (selectAllData == null) {
            return;
        }
        onSelectAllClicked(selectAllData);
    }

    @Override
    public void bindView(NSBaseItemData data) {
        super.bindView(data);
        selectAllData = (NSSelectAllData) data;

        // Makes the checkbox visible on every bind in case the layout or a reused view left it
        // hidden.
        option.setVisibility(View.VISIBLE);
        option.setChecked(selectAllData.isChecked());
        // Disabling the checkbox does not stop the row listener, so onSelectAllClicked still fires
        // when the data is not checkable.
        option.setEnabled(selectAllData.isCheckable());
    }

    protected abstract void onSelectAllClicked(NSSelectAllData data);
}
