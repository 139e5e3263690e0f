/*
 * Shows a person row in the selector contact list, passing the whole NSPersonData to the selector
 * adapter on a click. In multi-select mode each bind shows the option with the person's checked
 * and checkable state; in single mode it is hidden.
 */
package com.obvivex.tordara.contact.adapter.holder.selector;

import android.view.View;
import android.view.ViewGroup;

import com.obvivex.tordara.contact.adapter.NSContactSelectorBaseAdapter;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSPersonData;
import com.obvivex.tordara.contact.adapter.holder.NSPersonHolder;

public class NSSelectorPersonHolder extends NSPersonHolder {
    private NSContactSelectorBaseAdapter adapter;

    public NSSelectorPersonHolder(ViewGroup parent, NSContactSelectorBaseAdapter adapter) {
        super(parent, adapter);
        this.adapter = adapter;
    }

    @Override
    protected void onPersonClicked(NSPersonData person) {
        adapter.onPersonClicked(person);
    }

    @Override
    public void bindView(NSBaseItemData data) {
        super.bindView(data);
        if (adapter.isMultiMode()) {
            option.setVisibility(View.VISIBLE);
            option.setChecked(personData.isChecked());
            option.setEnabled(personData.isCheckable());
        } else {
            option.setVisibility(View.GONE);
        }
        // A superior person gets a disabled row, whatever the selection mode.
        personLayout.setEnabled(!personData.isSuperior());
    }

}
