/*
 * Connects a search-bar header holder to its views. The constructor looks up both views by id in
 * the given root view and stores them in the holder's fields. unbind nulls those fields and drops
 * the holder, so a second unbind call throws.
 */
package com.obvivex.tordara.meeting.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSSearchEditText;
import com.obvivex.tordara.meeting.R;

public class NSMeetingParticipantListAdapter$HeaderViewHolder_ViewBinding implements Unbinder  {
  private NSMeetingParticipantListAdapter.HeaderViewHolder target;

  @UiThread
  public NSMeetingParticipantListAdapter$HeaderViewHolder_ViewBinding(NSMeetingParticipantListAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Throws, with the quoted field description in the message, if the layout has no view with
    // this id, so ns_sdk_item_search_bar must contain both ids.
    target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchEditText'", NSSearchEditText.class);
    target.mClearImage = Utils.findRequiredViewAsType(source, R.id.clear_image, "field 'mClearImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSMeetingParticipantListAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what makes any later unbind fail the null check
    // above instead of repeating the work.
    this.target = null;

    target.mSearchEditText = null;
    target.mClearImage = null;
  }
}
