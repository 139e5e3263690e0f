/*
 * Connects the fragment's annotated fields and click handler to views in an inflated layout. The
 * constructor looks up each required view by id, casts it to the field's type and stores it on the
 * target. Four of these views also get a debouncing click listener that calls onViewClicked, and
 * they are kept so that unbind can remove the listeners. unbind sets every field and listener to
 * null and can succeed only once.
 */
package com.obvivex.tordara.message.pconline.mvp.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvivex.tordara.base.view.NSRTextView;
import com.obvivex.tordara.message.R;

public class NSPCOnlineFragmentNew_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private NSPCOnlineFragmentNew target;

    /**
     * Views that carry click listeners, kept so that unbind can detach them.
     */
    private View view2131427929;
    private View view2131427941;
    private View view2131427933;
    private View view2131427931;

    @UiThread
    public NSPCOnlineFragmentNew_ViewBinding(final NSPCOnlineFragmentNew target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.ns_im_message_pc_back_label, "field 'nsImMessagePcBackLabel' and method 'onViewClicked'");
        target.nsImMessagePcBackLabel = Utils.castView(view, R.id.ns_im_message_pc_back_label, "field 'nsImMessagePcBackLabel'", TextView.class);
        view2131427929 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so rapid repeated taps collapse into a single onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one call. These views have no
        // listener, so they are not retained.
        target.nsImMessagePcIcon = Utils.findRequiredViewAsType(source, R.id.ns_im_message_pc_icon, "field 'nsImMessagePcIcon'", ImageView.class);
        target.nsImMessagePcIconNormal = Utils.findRequiredViewAsType(source, R.id.ns_im_message_pc_icon_normal, "field 'nsImMessagePcIconNormal'", ImageView.class);
        target.nsImMessagePcIconLabel = Utils.findRequiredViewAsType(source, R.id.ns_im_message_pc_icon_label, "field 'nsImMessagePcIconLabel'", TextView.class);
        target.nsImMessagePcSilenceIcon = Utils.findRequiredViewAsType(source, R.id.ns_im_message_pc_silence_icon, "field 'nsImMessagePcSilenceIcon'", ImageView.class);
        target.nsImMessagePcSilenceLabel = Utils.findRequiredViewAsType(source, R.id.ns_im_message_pc_silence_label, "field 'nsImMessagePcSilenceLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ns_im_message_pc_silence_icon_layout, "field 'nsImMessagePcSilenceIconLayout' and method 'onViewClicked'");
        target.nsImMessagePcSilenceIconLayout = Utils.castView(view, R.id.ns_im_message_pc_silence_icon_layout, "field 'nsImMessagePcSilenceIconLayout'", RelativeLayout.class);
        view2131427941 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.nsImMessagePcFileIcon = Utils.findRequiredViewAsType(source, R.id.ns_im_message_pc_file_icon, "field 'nsImMessagePcFileIcon'", ImageView.class);
        target.nsImMessagePcFileLabel = Utils.findRequiredViewAsType(source, R.id.ns_im_message_pc_file_label, "field 'nsImMessagePcFileLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ns_im_message_pc_exit_button, "field 'nsImMessagePcExitButton' and method 'onViewClicked'");
        target.nsImMessagePcExitButton = Utils.castView(view, R.id.ns_im_message_pc_exit_button, "field 'nsImMessagePcExitButton'", NSRTextView.class);
        view2131427931 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.nsImMessagePcBottomLayout = Utils.findRequiredViewAsType(source, R.id.ns_im_message_pc_bottom_layout, "field 'nsImMessagePcBottomLayout'", LinearLayout.class);
        // This layout has no field in the fragment; it is looked up only to attach its click
        // listener.
        view = Utils.findRequiredView(source, R.id.ns_im_message_pc_file_icon_layout, "method 'onViewClicked'");
        view2131427933 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Clearing target first makes a second call throw instead of touching fields that are already
     * null.
     */
    @Override
    @CallSuper
    public void unbind() {
        NSPCOnlineFragmentNew target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsImMessagePcBackLabel = null;
        target.nsImMessagePcIcon = null;
        target.nsImMessagePcIconNormal = null;
        target.nsImMessagePcIconLabel = null;
        target.nsImMessagePcSilenceIcon = null;
        target.nsImMessagePcSilenceLabel = null;
        target.nsImMessagePcSilenceIconLayout = null;
        target.nsImMessagePcFileIcon = null;
        target.nsImMessagePcFileLabel = null;
        target.nsImMessagePcExitButton = null;
        target.nsImMessagePcBottomLayout = null;

        // Each anonymous listener captured target, so removing the listeners drops their
        // references to the fragment.
        view2131427929.setOnClickListener(null);
        view2131427929 = null;
        view2131427941.setOnClickListener(null);
        view2131427941 = null;
        view2131427931.setOnClickListener(null);
        view2131427931 = null;
        view2131427933.setOnClickListener(null);
        view2131427933 = null;
    }
}
