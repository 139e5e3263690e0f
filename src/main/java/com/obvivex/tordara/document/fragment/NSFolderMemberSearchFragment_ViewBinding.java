/*
 * Binds NSFolderMemberSearchFragment's RecyclerView field to the delete_members view and clears it
 * on unbind; the lookup throws if that view is absent or of another type.
 */
package com.obvivex.tordara.document.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.document.R;

public class NSFolderMemberSearchFragment_ViewBinding implements Unbinder {
  private NSFolderMemberSearchFragment target;

  @UiThread
  public NSFolderMemberSearchFragment_ViewBinding(NSFolderMemberSearchFragment target,
      View source) {
    this.target = target;

    target.mDeleteMemberRecyclerView = Utils.findRequiredViewAsType(source, R.id.delete_members, "field 'mDeleteMemberRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NSFolderMemberSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes any later unbind call fail the null check above.
    this.target = null;

    target.mDeleteMemberRecyclerView = null;
  }
}
