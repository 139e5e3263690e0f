/*
 * Shows a person row in the display contact list, where people can only be opened, not picked. A
 * click hands the person's member info to the display adapter, and the option control is hidden on
 * every bind.
 */
package com.obvivex.tordara.contact.adapter.holder.display;

import android.view.View;
import android.view.ViewGroup;

import com.obvivex.tordara.contact.adapter.NSContactDisplayBaseAdapter;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSPersonData;
import com.obvivex.tordara.contact.adapter.holder.NSPersonHolder;

public class NSDisplayPersonHolder extends NSPersonHolder {
    private NSContactDisplayBaseAdapter adapter;

    public NSDisplayPersonHolder(ViewGroup parent, NSContactDisplayBaseAdapter adapter) {
        super(parent, adapter);
        this.adapter = adapter;
    }

    @Override
    protected void onPersonClicked(NSPersonData person) {
        adapter.onPersonClicked(person.getMemberInfo());
    }

    @Override
    public void bindView(NSBaseItemData data) {
        super.bindView(data);
        // Runs after super.bindView so the hidden state wins over whatever the base bind set.
        option.setVisibility(View.GONE);
    }
}
