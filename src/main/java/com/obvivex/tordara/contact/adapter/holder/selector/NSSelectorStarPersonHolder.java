/*
 * Shows a starred person in the selector list: it binds like a selector person row, so
 * multi-select and the superior rule still apply, and then, if the data carries a highlight range,
 * shows the username highlighted over it.
 */
package com.obvivex.tordara.contact.adapter.holder.selector;

import android.view.ViewGroup;

import com.obvivex.tordara.base.util.NSColorUtils;
import com.obvivex.tordara.contact.adapter.NSContactSelectorBaseAdapter;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSStarPersonData;

public class NSSelectorStarPersonHolder extends NSSelectorPersonHolder {

    public NSSelectorStarPersonHolder(ViewGroup parent, NSContactSelectorBaseAdapter adapter) {
        super(parent, adapter);
    }

    @Override
    public void bindView(NSBaseItemData data) {
        super.bindView(data);
        // The row's data must be NSStarPersonData or this cast throws.
        NSStarPersonData person = (NSStarPersonData) data;
        int[] range = person.getHighlightRange();
        if (range != null) {
            personName.setText(NSColorUtils.createHighlightText(person.getMemberInfo().getUsername(), NSColorUtils.getHighlightColor(context), range[0], range[1]));
        }
    }

}
