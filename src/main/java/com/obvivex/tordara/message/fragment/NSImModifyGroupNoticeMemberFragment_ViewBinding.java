/*
 * Connects NSImModifyGroupNoticeMemberFragment to its layout. When the fragment calls
 * ButterKnife.bind, it fills the title bar, member row container, portrait, name, time and
 * notice-content fields by resource id. unbind clears them again, and the fragment calls it from
 * onDestroyView. Each lookup is required, so a missing id or a view of the wrong type throws at
 * bind time with the quoted field description in the message.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.message.R;

public class NSImModifyGroupNoticeMemberFragment_ViewBinding implements Unbinder {
    private NSImModifyGroupNoticeMemberFragment target;

    @UiThread
    public NSImModifyGroupNoticeMemberFragment_ViewBinding(NSImModifyGroupNoticeMemberFragment target, View source) {
        // The target is kept only so that unbind can reach the same fragment later.
        this.target = target;

        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.nsImModifyGroupNoticeMemberItemLl = Utils.findRequiredViewAsType(source, R.id.ns_im_modify_group_notice_member_item_ll, "field 'nsImModifyGroupNoticeMemberItemLl'", LinearLayout.class);
        target.nsImModifyGroupNoticeMemberItemImage = Utils.findRequiredViewAsType(source, R.id.ns_im_modify_group_notice_member_item_image, "field 'nsImModifyGroupNoticeMemberItemImage'", NSPortraitLayout.class);
        target.nsImModifyGroupNoticeMemberName = Utils.findRequiredViewAsType(source, R.id.ns_im_modify_group_notice_member_name, "field 'nsImModifyGroupNoticeMemberName'", TextView.class);
        target.nsImModifyGroupNoticeMemberTime = Utils.findRequiredViewAsType(source, R.id.ns_im_modify_group_notice_member_time, "field 'nsImModifyGroupNoticeMemberTime'", TextView.class);
        target.nsImModifyGroupNoticeContent = Utils.findRequiredViewAsType(source, R.id.ns_im_modify_group_notice_content, "field 'nsImModifyGroupNoticeContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSImModifyGroupNoticeMemberFragment target = this.target;
        // A null target means unbind already ran; because target is nulled before the fields are
        // cleared, a repeated call fails fast instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsTitleBar = null;
        target.nsImModifyGroupNoticeMemberItemLl = null;
        target.nsImModifyGroupNoticeMemberItemImage = null;
        target.nsImModifyGroupNoticeMemberName = null;
        target.nsImModifyGroupNoticeMemberTime = null;
        target.nsImModifyGroupNoticeContent = null;
    }
}
