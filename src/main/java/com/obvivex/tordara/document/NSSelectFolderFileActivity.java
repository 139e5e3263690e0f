/*
 * Hosts the folder-picking screen. It reuses the personal file layout and loads an
 * NSDocumentSelectFolderment into its root container, passing on the activity's mNSBaseBundleInfo.
 */
package com.obvivex.tordara.document;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSSwipeBackActivity;
import com.obvivex.tordara.document.fragment.NSDocumentSelectFolderment;

@Route(path = "/document/tordara/document/selectfolder/activity")
public class NSSelectFolderFileActivity extends NSSwipeBackActivity {
    NSDocumentSelectFolderment nsDocumentSelectFolderment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_document_personal_file_activity_layout);
        nsDocumentSelectFolderment = new NSDocumentSelectFolderment();
        // The fragment gets the bundle info before it is loaded.
        nsDocumentSelectFolderment.mNSBaseBundleInfo = this.mNSBaseBundleInfo;
        loadRootFragment(R.id.ns_document_fl_root, nsDocumentSelectFolderment);

    }
}
