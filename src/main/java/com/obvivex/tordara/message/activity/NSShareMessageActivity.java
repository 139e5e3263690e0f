/*
 * Lets the user pick a session to send shared content to. The bundle info is handed, as
 * NSSendToIMBundleInfo, to an NSSessionSelectFragment, and that fragment's send result is shown as
 * a toast before the activity closes.
 */
package com.obvivex.tordara.message.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.bean.NSSendToIMBundleInfo;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.message.listener.NSSendCallBackListener;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.message.R;
import com.obvivex.tordara.message.fragment.NSSessionSelectFragment;

@Route(path = "/message/tordara/share/activity")
public class NSShareMessageActivity extends NSSwipeBackActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_im_activity_share);
        NSSendToIMBundleInfo sendToIMBundleInfo = (NSSendToIMBundleInfo) mNSBaseBundleInfo;
        // The bundle info is only set on a newly created fragment; a fragment found after a
        // restore is not given it again.
        NSSessionSelectFragment selectFragment = findFragment(NSSessionSelectFragment.class);
        if(null == selectFragment) {
            selectFragment = new NSSessionSelectFragment();
            selectFragment.setBaseBundleInfo(sendToIMBundleInfo);
            loadRootFragment(R.id.container, selectFragment);

        }

        // The listener is attached outside the creation branch, so it is set on every onCreate,
        // including after a restore.
        selectFragment.setSendCallBackListener(new NSSendCallBackListener() {
            @Override
            public void onResult(int statusCode, String errorMsg) {
                // Status code 0 means success. Any other code shows errorMsg, or the generic
                // failure text when errorMsg is null or empty. In both cases the activity
                // finishes.
                if(statusCode == 0)
                    NSToast.show(getString(R.string.ns_im_message_sendmessage_sucess));
                else
                    NSToast.show(TextUtils.isEmpty(errorMsg) ? getString(R.string.ns_im_message_sendmessage_fail) : errorMsg);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
