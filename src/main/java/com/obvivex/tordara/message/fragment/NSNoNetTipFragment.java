/*
 * Shows a screen telling the user there is no network connection, reachable through the router
 * path on the class. onCreateView inflates the layout, binds the annotated view fields, sets up
 * the title bar and fills the texts, then wraps the view for swipe-back. onDestroyView releases
 * the bindings, so the fields are only usable between those two calls.
 */
package com.obvivex.tordara.message.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.imsdk.net.util.NSIMUtil;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.R2;

/**
 * 网络未连接提示界面
 */
@Route(path = "/message/tordara/imlist/nonettip/fragment")
public class NSNoNetTipFragment extends NSBaseBackFragment {

    /**
     * The handle returned by binding, kept so that onDestroyView can clear the view fields.
     */
    Unbinder unbinder;
    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_im_text_one)
    TextView nsImTextOne;
    @BindView(R2.id.ns_im_text_two)
    TextView nsImTextTwo;
    @BindView(R2.id.ns_im_text_thr)
    TextView nsImTextThr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_im_activity_nonettip, container, false);
        // Binding must come before the title bar and initView calls, which would otherwise reach
        // null fields.
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        initView();
        // Returns whatever attachToSwipeBack produces for the inflated view, not the raw view
        // itself.
        return attachToSwipeBack(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Sets the title and the second and third tip lines from string resources. The first tip text
     * keeps whatever the layout gives it.
     */
    private void initView() {
        nsTitleBar.title.setText(R.string.ns_im_text_noconnect);
        String tipTwo = NSIMUtil.getString(R.string.ns_im_text_internettiptwo);
        String tipThr = NSIMUtil.getString(R.string.ns_im_text_internettipthr);
        nsImTextTwo.setText(tipTwo);
        nsImTextThr.setText(tipThr);
    }
}
