package com.obvivex.tordara.more.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.net.getidentifycode.bean.NSGetIdentifyCodeBundleInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.more.R;

/**
 * Shows the phone number bound to the account; "change" starts binding another one.
 */
@Route(path = "/more/tordara/more/bind/change/fragment")
public class NSBindChangeFragment extends NSBaseBackFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_more_bind_change_fragment, container, false);
        NSTitleBar titleBar = (NSTitleBar) view.findViewById(R.id.ns_titlebar);
        titleBar.initTitleBar(this);
        titleBar.title.setText(R.string.ns_more_phone_bind_change_title);
        TextView phoneView = (TextView) view.findViewById(R.id.ns_more_bind_change_phone);
        phoneView.setText(getString(R.string.ns_more_phone_bind_change_current, NSGlobalSet.getLoginInfo().getBindphonenumber()));
        view.findViewById(R.id.ns_more_bind_change_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NSGetIdentifyCodeBundleInfo info = new NSGetIdentifyCodeBundleInfo();
                info.setType(NSGetIdentifyCodeBundleInfo.SETTING_BIND_CHANGE);
                NSRouter.navigateToFragment("/more/tordara/more/bind/new/fragment", info);
            }
        });
        return attachToSwipeBack(view);
    }
}
