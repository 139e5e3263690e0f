/*
 * Hosts the document search screen. On creation it sets a layout with a root container, creates an
 * NSDocumentSearchFragment, passes it the activity's mNSBaseBundleInfo and loads it into that
 * container.
 */
package com.obvivex.tordara.document;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.document.fragment.NSDocumentSearchFragment;

@Route(path = "/document/tordara/document/docsearch/activity")
public class NSSearchFileActivity extends NSSwipeBackActivity {
    NSDocumentSearchFragment nsDocumentSearchFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_document_personal_file_activity_layout);
        nsDocumentSearchFragment = new NSDocumentSearchFragment();
        // The bundle info is assigned before loadRootFragment, so the fragment already holds it
        // when it is loaded.
        nsDocumentSearchFragment.mNSBaseBundleInfo = this.mNSBaseBundleInfo;
        loadRootFragment(R.id.ns_document_fl_root, nsDocumentSearchFragment);

        // Registers the search fragment with NSRouter as this activity's fragment route handler.
        NSRouter.registerFragmentRouteHandler(this,nsDocumentSearchFragment);

    }
}
