package com.obvivex.tordara.contact;

import android.os.Bundle;

import com.obvivex.tordara.base.activity.NSSupportActivity;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSModuleInfo;
import com.obvivex.tordara.base.router.NSRouter;

/**
 * One tab of the main page, for a part's tests without the rest of the main page (its push, meeting
 * and mail start-up): loads the login reply's module of the given type by its route, as
 * NSMainFragment does for a tab, and lets pages opened by route stack on it, as NSMainActivity does.
 */
public class NSModuleHostActivity extends NSSupportActivity {

    public static final String EXTRA_MODULE = "module";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_activity_container);
        String type = getIntent().getStringExtra(EXTRA_MODULE);
        // the module list of the login reply, kept as the login page keeps it
        NSGlobalSet.saveModuleInfo(this);
        NSGlobalSet.loadModuleInfo(this);
        NSModuleInfo module = null;
        for (NSModuleInfo info : NSGlobalSet.getModuleInfoList()) {
            if (type.equals(info.getType())) module = info;
        }
        if (module == null) throw new IllegalStateException("the login reply lists no module " + type);
        NSSupportFragment page = NSRouter.createFragment(NSGlobalSet.getRouterPathByCode(type), module);
        loadRootFragment(R.id.container, page);
        NSRouter.registerFragmentRouteHandler(this, page);
    }
}
