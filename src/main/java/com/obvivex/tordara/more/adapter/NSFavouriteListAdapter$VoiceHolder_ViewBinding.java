/*
 * Binds the voice icon and duration text views of a VoiceHolder on top of the shared favourite-row
 * views. Construction runs the parent first and then these two lookups. Unbind clears these two
 * and then delegates, so the parent's null check and field clearing run as well.
 */
package com.obvivex.tordara.more.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.obvivex.tordara.more.R;

public class NSFavouriteListAdapter$VoiceHolder_ViewBinding extends NSFavouriteListAdapter$CommonHolder_ViewBinding {
  private NSFavouriteListAdapter.VoiceHolder target;

  @UiThread
  public NSFavouriteListAdapter$VoiceHolder_ViewBinding(NSFavouriteListAdapter.VoiceHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // voiceView must be an ImageView and durationText a TextView; a view of the wrong type throws
    // at bind time.
    target.voiceView = Utils.findRequiredViewAsType(source, R.id.voice_view, "field 'voiceView'", ImageView.class);
    target.durationText = Utils.findRequiredViewAsType(source, R.id.duration_text, "field 'durationText'", TextView.class);
  }

  @Override
  public void unbind() {
    NSFavouriteListAdapter.VoiceHolder target = this.target;
    // A repeated unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceView = null;
    target.durationText = null;

    super.unbind();
  }
}
