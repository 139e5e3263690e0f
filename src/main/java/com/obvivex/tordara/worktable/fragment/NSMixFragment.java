package com.obvivex.tordara.worktable.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseMainFragment;
import com.obvivex.tordara.base.fragment.NSSupportFragment;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSModuleInfo;
import com.obvivex.tordara.base.router.NSRouter;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.worktable.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A "hybrid" main tab: its module's sub-modules (datas), native pages and H5 pages alike, shown
 * one at a time under a row of tabs.
 */
@Route(path = "/worktable/tordara/worktable/mix/html")
public class NSMixFragment extends NSBaseMainFragment {

    private NSTitleBar nsTitleBar;
    private LinearLayout tabLayout;
    private final List<NSSupportFragment> fragments = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    private int current;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_worktable_fragment_mix, container, false);
        nsTitleBar = view.findViewById(R.id.ns_titlebar);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.leftImage.setVisibility(View.GONE);
        tabLayout = view.findViewById(R.id.ns_worktable_mix_tabs);
        initPages();
        return view;
    }

    private void initPages() {
        List<NSModuleInfo> modules = mModuleInfo == null || mModuleInfo.getDatas() == null
                ? new ArrayList<NSModuleInfo>() : mModuleInfo.getDatas();
        for (NSModuleInfo module : modules) {
            String path = NSGlobalSet.getRouterPathByCode(module.getType());
            if (NSStringUtils.isEmpty(path)) {
                continue;
            }
            NSSupportFragment fragment = NSRouter.createFragment(path, module);
            if (fragment == null) {
                continue;
            }
            final int index = fragments.size();
            fragments.add(fragment);
            TextView tab = new TextView(getContext());
            tab.setText(NSStringUtils.isNotEmpty(module.getTitle()) ? module.getTitle() : module.getName());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        tabLayout.setVisibility(fragments.size() > 1 ? View.VISIBLE : View.GONE);
        if (fragments.size() > 0) {
            loadMultipleRootFragment(R.id.ns_worktable_mix_container, 0,
                    fragments.toArray(new NSSupportFragment[fragments.size()]));
            markTab(0);
        }
    }

    private void showPage(int index) {
        if (index == current) {
            return;
        }
        showHideFragment(fragments.get(index), fragments.get(current));
        current = index;
        markTab(index);
    }

    private void markTab(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(getResources().getColor(i == index ? R.color.ns_text_highlight_color
                    : R.color.colorItemNormal));
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (fragments.size() > current && fragments.get(current).onBackPressedSupport()) {
            return true;
        }
        return super.onBackPressedSupport();
    }
}
