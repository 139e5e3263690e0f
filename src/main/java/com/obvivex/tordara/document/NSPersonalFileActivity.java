/*
 * Routed host for the personal-file fragment. It passes the fragment its bundle info, loads it as
 * root, registers it as this activity's fragment route handler, and offers it the back key first.
 */
package com.obvivex.tordara.document;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.document.fragment.NSDocumentPersonalFileFragment;

@Route(path = "/document/tordara/document/personalfile/activity")
public class NSPersonalFileActivity extends NSSwipeBackActivity {

    NSDocumentPersonalFileFragment nsDocumentPersonalFileFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_document_personal_file_activity_layout);
        nsDocumentPersonalFileFragment = new NSDocumentPersonalFileFragment();
        nsDocumentPersonalFileFragment.mNSBaseBundleInfo = mNSBaseBundleInfo;
        loadRootFragment(R.id.ns_document_fl_root, nsDocumentPersonalFileFragment);
        // Registered after the fragment is created and loaded, so route requests made through this
        // activity reach this fragment.
        NSRouter.registerFragmentRouteHandler(this,nsDocumentPersonalFileFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        getTopFragment();
        // The fragment handles back first; only when onBackPressedSupport returns false does the
        // activity's default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && nsDocumentPersonalFileFragment.onBackPressedSupport()){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
