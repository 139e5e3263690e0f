/*
 * Hosts the modify-password screen. It sets its layout, lets ARouter inject fields, and then
 * places one NSModifyPwdFragment as the root of its container unless a restored one is already
 * there. Finishing the activity also hides the soft keyboard, and fragment transitions slide
 * horizontally.
 */
package com.obvivex.tordara.more.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.fragment.support.anim.NSDefaultHorizontalAnimator;
import com.obvivex.tordara.base.fragment.support.anim.NSFragmentAnimator;
import com.obvivex.tordara.base.util.NSKeyboardUtil;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.fragment.NSModifyPwdFragment;

@Route(path = "/more/tordara/more/modifypwd/activity")
public class NSModifyPwdActivity extends NSSwipeBackActivity {

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.ns_more_modifypwd_activity);
        ARouter.getInstance().inject(this);

        // After a configuration change the fragment manager restores the existing fragment, so a
        // new one is made only on first launch; loading it again would stack a duplicate root.
        NSModifyPwdFragment modifyPwdFragment = findFragment(NSModifyPwdFragment.class);
        if (modifyPwdFragment == null) {
            NSModifyPwdFragment fragment = NSModifyPwdFragment.newInstance();
            // Passes the bundle info held by the base activity to the fragment before the fragment
            // is attached.
            fragment.setBaseBundleInfo(mNSBaseBundleInfo);
            loadRootFragment(R.id.ns_more_modifypwd_container, fragment);
        }
    }

    @Override
    public void finish(){
        super.finish();
        // Hides the soft keyboard so it does not stay open once this screen finishes.
        NSKeyboardUtil.closeKeyboard(this);
    }

    @Override
    public NSFragmentAnimator onCreateFragmentAnimator() {
        return new NSDefaultHorizontalAnimator();
    }
}
