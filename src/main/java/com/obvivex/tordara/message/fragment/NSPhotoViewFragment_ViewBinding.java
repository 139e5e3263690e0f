/*
 * Implements ButterKnife's Unbinder for NSPhotoViewFragment. The constructor looks up five views
 * by id in the inflated layout and assigns them to the fragment's fields, failing if one is
 * missing or of the wrong type. unbind nulls those fields and may run only once.
 */
package com.obvivex.tordara.message.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.view.NSHackyViewPager;

public class NSPhotoViewFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; null marks the bindings as cleared.
     */
    private NSPhotoViewFragment target;

    @UiThread
    public NSPhotoViewFragment_ViewBinding(NSPhotoViewFragment target, View source) {
        this.target = target;

        target.nsImVPager = Utils.findRequiredViewAsType(source, R.id.ns_im_vPager, "field 'nsImVPager'", NSHackyViewPager.class);
        target.nsImImgBackmenu = Utils.findRequiredViewAsType(source, R.id.ns_im_img_backmenu, "field 'nsImImgBackmenu'", ImageView.class);
        target.nsImContentTitle = Utils.findRequiredViewAsType(source, R.id.ns_im_content_title, "field 'nsImContentTitle'", TextView.class);
        target.nsImContentSummary = Utils.findRequiredViewAsType(source, R.id.ns_im_content_summary, "field 'nsImContentSummary'", TextView.class);
        target.nsImViewpager = Utils.findRequiredViewAsType(source, R.id.ns_im_viewpager, "field 'nsImViewpager'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NSPhotoViewFragment target = this.target;
        // A second unbind call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nsImVPager = null;
        target.nsImImgBackmenu = null;
        target.nsImContentTitle = null;
        target.nsImContentSummary = null;
        target.nsImViewpager = null;
    }
}
