/*
 * Connects the six row views of an NSToDoMainHolder, including the read mark image, to its fields.
 * It releases them on unbind, which is allowed once per binding.
 */
package com.obvivex.tordara.channel.hold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.channel.R;

public class NSToDoMainHolder_ViewBinding implements Unbinder {
    private NSToDoMainHolder target;

    @UiThread
    public NSToDoMainHolder_ViewBinding(NSToDoMainHolder target, View source) {
        // Kept so unbind can clear the same holder; once it is null, the binding counts as
        // released.
        this.target = target;

        // Each lookup searches source for the id and casts the view to the widget class. A missing
        // id or a view of another type raises an error naming the quoted field, so the layout must
        // hold all six.
        target.nsChannelTodoMainItemTime = Utils.findRequiredViewAsType(source, R.id.ns_channel_todo_main_item_time, "field 'nsChannelTodoMainItemTime'", TextView.class);
        target.nsChannelTodoMainItemAppIcon = Utils.findRequiredViewAsType(source, R.id.ns_channel_todo_main_item_app_icon, "field 'nsChannelTodoMainItemAppIcon'", ImageView.class);
        target.nsChannelTodoMainItemAppName = Utils.findRequiredViewAsType(source, R.id.ns_channel_todo_main_item_app_name, "field 'nsChannelTodoMainItemAppName'", TextView.class);
        target.nsChannelTodoMainItemMark = Utils.findRequiredViewAsType(source, R.id.ns_channel_todo_main_item_mark, "field 'nsChannelTodoMainItemMark'", ImageView.class);
        target.nsChannelTodoMainItemTitle = Utils.findRequiredViewAsType(source, R.id.ns_channel_todo_main_item_title, "field 'nsChannelTodoMainItemTitle'", TextView.class);
        target.nsChannelTodoMainItemContent = Utils.findRequiredViewAsType(source, R.id.ns_channel_todo_main_item_content, "field 'nsChannelTodoMainItemContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSToDoMainHolder target = this.target;
        // A repeated unbind fails here instead of silently doing nothing; subclasses that override
        // unbind must still call this version.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields stops the holder from keeping the row views reachable after
        // unbinding.
        target.nsChannelTodoMainItemTime = null;
        target.nsChannelTodoMainItemAppIcon = null;
        target.nsChannelTodoMainItemAppName = null;
        target.nsChannelTodoMainItemMark = null;
        target.nsChannelTodoMainItemTitle = null;
        target.nsChannelTodoMainItemContent = null;
    }
}
