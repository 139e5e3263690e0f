/*
 * Shows one member row with a name and portrait and forwards taps to the subclass. bindView stores
 * the NSPersonData, writes the member's username, and gives the portrait layout the member's
 * JianPin value, the username and a photo URL that NSConstants builds from the photo id. Only the
 * person layout area listens for taps; onClick passes the last bound data to onPersonClicked and
 * ignores taps before any bind.
 */
package com.obvivex.tordara.contact.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvivex.tordara.base.entity.NSMemberInfo;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.contact.R;
import com.obvivex.tordara.contact.adapter.NSContactBaseAdapter;
import com.obvivex.tordara.contact.adapter.data.NSBaseItemData;
import com.obvivex.tordara.contact.adapter.data.NSPersonData;

public abstract class NSPersonHolder extends NSBaseViewHolder implements View.OnClickListener {

    protected NSPersonData personData;

    protected ViewGroup personLayout = itemView.findViewById(R.id.person_layout);
    /**
     * bindView never changes this checkbox, so its state is left to subclasses or the layout.
     */
    protected CheckBox option = itemView.findViewById(R.id.iv_option);
    protected NSPortraitLayout portraitLayout = itemView.findViewById(R.id.portrait_layout);
    protected TextView personName = itemView.findViewById(R.id.tv_staff);

    public NSPersonHolder(ViewGroup parent, NSContactBaseAdapter adapter) {
        super(parent, R.layout.ns_contact_item_person, adapter);

        personLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (personData == null) {
            return;
        }
        onPersonClicked(personData);
    }

    @Override
    public void bindView(NSBaseItemData data) {
        super.bindView(data);
        personData = (NSPersonData) data;

        // Member info is used without a null check, so bound data must carry it.
        NSMemberInfo personInfo = personData.getMemberInfo();
        personName.setText(personInfo.getUsername());
        // The URL is derived on every bind from the photo id, not stored in the data.
        String photoUrl = NSConstants.getPhotoUrlByPhotoId(personInfo.getPhotoId());
        portraitLayout.setData(personInfo.getJianPin(), personInfo.getUsername(), photoUrl);
    }

    protected abstract void onPersonClicked(NSPersonData data);
}
