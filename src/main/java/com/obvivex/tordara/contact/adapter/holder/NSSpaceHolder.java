/*
 * Holder for spacer rows that only inflates its layout.
 */
package com.obvivex.tordara.contact.adapter.holder;

import android.view.ViewGroup;

import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactBaseAdapter;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;

public class NSSpaceHolder extends NSBaseViewHolder {

    public NSSpaceHolder(ViewGroup parent, NSContactBaseAdapter adapter) {
        super(parent, R.layout.ns_contact_item_space, adapter);
    }

    /**
     * Does not call super, so spacer rows never get the watermark or white background and keep the
     * layout's own look.
     */
    @Override
    public void bindView(NSBaseItemData data) {
    }
}
