/*
 * Routed activity that hosts one preview fragment. It inflates its layout, passes the fragment the
 * bundle info this activity was opened with, and loads the fragment as its root.
 */
package com.obvivex.tordara.document;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.document.fragment.NSDoPreviewFragment;

@Route(path = "/document/tordara/document/preview/activity")
public class NSDocPreviewActivity extends NSSwipeBackActivity {

    NSDoPreviewFragment nsDoPreviewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_document_priview_activity_layout);
        nsDoPreviewFragment=new NSDoPreviewFragment();
        // Set before loadRootFragment, so the fragment already holds the routed data when it is
        // attached.
        nsDoPreviewFragment.mNSBaseBundleInfo = mNSBaseBundleInfo;
        loadRootFragment(R.id.ns_document_preview_root,nsDoPreviewFragment);
    }
}
