/*
 * Connects a participant row holder to its views. The constructor finds the avatar, owner flag,
 * name text and status text by id in the inflated row and assigns them to the holder. unbind nulls
 * all four fields and drops the holder, so the binding can be cleared only once.
 */
package com.obvivex.tordara.meeting.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.meeting.R;

public class NSMeetingParticipantListAdapter$ItemHolder_ViewBinding implements Unbinder  {
  private NSMeetingParticipantListAdapter.ItemHolder target;

  @UiThread
  public NSMeetingParticipantListAdapter$ItemHolder_ViewBinding(NSMeetingParticipantListAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from
    // ns_meeting_item_participant or the view there is not of the requested class, so all four ids
    // must exist in that layout.
    target.mPortraitImage = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mPortraitImage'", NSPortraitLayout.class);
    target.mOwnerIcon = Utils.findRequiredViewAsType(source, R.id.owner_flag, "field 'mOwnerIcon'", ImageView.class);
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'mNameText'", TextView.class);
    target.mStatusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'mStatusText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSMeetingParticipantListAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first means a repeated unbind fails the check above rather than touching
    // a holder that was already released.
    this.target = null;

    target.mPortraitImage = null;
    target.mOwnerIcon = null;
    target.mNameText = null;
    target.mStatusText = null;
  }
}
