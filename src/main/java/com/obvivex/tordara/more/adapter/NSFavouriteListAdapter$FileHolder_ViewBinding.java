/*
 * Binds the file type icon, file name and file size views of a FileHolder, extending the shared
 * row bindings. The constructor resolves the parent's views first and then these three. Unbind
 * works in reverse: it clears these fields and then lets the parent clear its own.
 */
package com.obvivex.tordara.more.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.obvivex.tordara.more.R;

public class NSFavouriteListAdapter$FileHolder_ViewBinding extends NSFavouriteListAdapter$CommonHolder_ViewBinding {
  private NSFavouriteListAdapter.FileHolder target;

  @UiThread
  public NSFavouriteListAdapter$FileHolder_ViewBinding(NSFavouriteListAdapter.FileHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // A row layout that lacks any of these ids fails at bind time rather than later, when the
    // field is used.
    target.fileTypeImage = Utils.findRequiredViewAsType(source, R.id.file_type_image, "field 'fileTypeImage'", ImageView.class);
    target.fileNameText = Utils.findRequiredViewAsType(source, R.id.file_name_text, "field 'fileNameText'", TextView.class);
    target.fileSizeText = Utils.findRequiredViewAsType(source, R.id.file_size_text, "field 'fileSizeText'", TextView.class);
  }

  @Override
  public void unbind() {
    NSFavouriteListAdapter.FileHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind throws instead of running twice.
    this.target = null;

    target.fileTypeImage = null;
    target.fileNameText = null;
    target.fileSizeText = null;

    super.unbind();
  }
}
