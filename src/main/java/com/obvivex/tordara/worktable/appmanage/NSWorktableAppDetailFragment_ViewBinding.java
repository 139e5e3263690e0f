/*
 * Binds the detail fragment's views and clears them again, as a ButterKnife Unbinder. The
 * constructor finds each required view in the inflated layout by its id, casts it to the field's
 * type and writes it into the fragment; a missing view or wrong type fails with a message naming
 * the field. unbind drops the fragment reference and nulls each view field, so one binding can be
 * released only once.
 */
package com.obvivex.tordara.worktable.appmanage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.view.NSWorktableCustomCircleProgress;

public class NSWorktableAppDetailFragment_ViewBinding implements Unbinder {
    private NSWorktableAppDetailFragment target;

    /**
     * Runs on the UI thread when ButterKnife.bind is called in onCreateView; all ten view fields
     * are set here, in the order they are declared.
     */
    @UiThread
    public NSWorktableAppDetailFragment_ViewBinding(NSWorktableAppDetailFragment target, View source) {
        this.target = target;

        target.nsTitleBar = Utils.findRequiredViewAsType(source, R.id.ns_titlebar, "field 'nsTitleBar'", NSTitleBar.class);
        target.lineAppImageShow = Utils.findRequiredViewAsType(source, R.id.line_appImage_show, "field 'lineAppImageShow'", LinearLayout.class);
        target.textItemListviewAppname = Utils.findRequiredViewAsType(source, R.id.text_item_listview_appname, "field 'textItemListviewAppname'", TextView.class);
        target.textItemListviewApptype = Utils.findRequiredViewAsType(source, R.id.text_item_listview_apptype, "field 'textItemListviewApptype'", TextView.class);
        target.textItemListviewAppsize = Utils.findRequiredViewAsType(source, R.id.text_item_listview_appsize, "field 'textItemListviewAppsize'", TextView.class);
        target.btnItemListviewAppoperate = Utils.findRequiredViewAsType(source, R.id.btn_item_listview_appoperate, "field 'btnItemListviewAppoperate'", Button.class);
        target.btnAppdetailUninstall = Utils.findRequiredViewAsType(source, R.id.btn_appdetail_uninstall, "field 'btnAppdetailUninstall'", TextView.class);
        target.textAppDescription = Utils.findRequiredViewAsType(source, R.id.text_app_description, "field 'textAppDescription'", TextView.class);
        target.imageviewItemListviewAppicon = Utils.findRequiredViewAsType(source, R.id.imageview_item_listview_appicon, "field 'imageviewItemListviewAppicon'", ImageView.class);
        target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'circleProgress'", NSWorktableCustomCircleProgress.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field cleared before the views are nulled; a
        // second call finds it null and throws IllegalStateException, so unbind must run exactly
        // once per binding.
        NSWorktableAppDetailFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsTitleBar = null;
        target.lineAppImageShow = null;
        target.textItemListviewAppname = null;
        target.textItemListviewApptype = null;
        target.textItemListviewAppsize = null;
        target.btnItemListviewAppoperate = null;
        target.btnAppdetailUninstall = null;
        target.textAppDescription = null;
        target.imageviewItemListviewAppicon = null;
        target.circleProgress = null;
    }
}
