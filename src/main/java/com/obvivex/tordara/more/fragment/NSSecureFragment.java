/*
 * Shows the security settings screen. onCreateView inflates the layout, binds the title bar, the
 * two toggles and the change-password row through ButterKnife, and returns the view wrapped for
 * swipe-back. A tap on the change-password row opens the password activity by route path, and
 * onDestroyView releases the bindings.
 */
package com.obvivex.tordara.more.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.R2;

/*
 * 安全设置.
 * 
 */
@Route(path = "/more/tordara/more/secure/fragment")
public class NSSecureFragment extends NSBaseBackFragment {

    @BindView(R2.id.ns_titlebar)
    NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_more_secure_fingle_toggle)
    ToggleButton nsMoreSecureFingleToggle;
    @BindView(R2.id.ns_more_secure_swip_toggle)
    ToggleButton nsMoreSecureSwipToggle;
    @BindView(R2.id.ns_more_secure_modifypwd_ll)
    RelativeLayout nsMoreSecureModifypwdLl;
    Unbinder unbinder;

    /**
     * Attaches an empty Bundle so that code reading getArguments later finds a Bundle rather than
     * null.
     */
    public static NSSecureFragment newInstance() {
        Bundle args = new Bundle();
        NSSecureFragment fragment = new NSSecureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_more_secure_fragment, container, false);
        initView(view);
        // The view handed back is whatever attachToSwipeBack returns, so the swipe-back wrapper is
        // what the fragment displays.
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        // Binding must come before nsTitleBar is used, because the annotated fields stay null
        // until bind fills them; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_more_secure_title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the bound fields and the click listeners; it may run only once per bind,
        // since a second call throws IllegalStateException.
        unbinder.unbind();
    }


    /**
     * The path string must match the route registered for the password activity, because
     * navigation looks the target up by that path.
     */
    @OnClick({R2.id.ns_more_secure_modifypwd_ll})
    public void onViewClicked() {
        //进入更改密码页面
        NSRouter.navigateToActivity(mActivity,"/more/tordara/more/modifypwd/activity");
    }

    @OnClick(R2.id.ns_more_secure_fingle_toggle)
    public void onNsMoreSecureFingleToggleClicked() {

    }

    @OnClick(R2.id.ns_more_secure_swip_toggle)
    public void onNsMoreSecureSwipToggleClicked() {

    }
}
