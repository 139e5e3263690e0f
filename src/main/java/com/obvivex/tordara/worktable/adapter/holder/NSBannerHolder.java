/*
 * Shows a banner carousel row in the worktable list and reloads the BannerLayout only when the
 * bound banner URLs change. The constructor sizes the indicator dots once. bindView compares the
 * new item with the one last loaded, using the private equals, then gives its models to the
 * layout. Clicks are sent to the adapter's action listener as an NSBannerModel. destroy clears the
 * layout's banners when a caller invokes it.
 */
package com.obvivex.tordara.worktable.adapter.holder;

import android.text.TextUtils;
import android.view.View;

import com.bannerlayout.Interface.OnBannerClickListener;
import com.bannerlayout.widget.BannerLayout;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.adapter.NSWorktableItemAdapter;
import com.obvivex.tordara.worktable.adapter.data.NSBannerItem;
import com.obvivex.tordara.worktable.adapter.data.NSBannerModel;
import com.obvivex.tordara.worktable.adapter.data.NSWorktableItem;

public class NSBannerHolder extends NSWorktableVH {

    private BannerLayout bannerLayout;

    /**
     * Last item loaded into the layout. It is null until the first bind, so the first bind always
     * loads.
     */
    private NSBannerItem currentItem;

    public NSBannerHolder(View itemView, NSWorktableItemAdapter adapter) {
        super(itemView, adapter);

        bannerLayout = itemView.findViewById(R.id.ns_worktable_bannerlayout);
        // 7 dp converted to pixels for the current density, used for both the dot width and the
        // dot height.
        int size =  NSActivityUtil.dip2px(itemView.getContext(), 7f);
        bannerLayout.setDotsWidthAndHeight(size, size).setDotsSite(13);
    }


    @Override
    public void bindView(NSWorktableItem item, int position) {
        NSBannerItem bannerItem = (NSBannerItem) item;

        if (equals(currentItem, bannerItem)) {
            // 刷新的数据与当前数据相同，不需要重新加载
            return;
        }

        currentItem = bannerItem;


        // A single model gets initTips with all three flags false and, further down,
        // switchBanner(false). Two or more models pass true for the middle flag and
        // switchBanner(true).
        if (bannerItem.getBannerModels().size() == 1) {
            bannerLayout.initTips(false, false, false);
        } else {
            bannerLayout.initTips(false, true, false);
        }
        bannerLayout.initListResources(bannerItem.getBannerModels());
        if (bannerItem.getBannerModels().size() == 1) {
            bannerLayout.switchBanner(false);
        } else {
            bannerLayout.switchBanner(true);
        }

        // The listener is replaced on every bind that reloads. The entity the layout passes back
        // is cast to NSBannerModel, so the list must hold only that type.
        bannerLayout.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(View view, int position, Object entity) {
                if (adapter.getActionListener() != null ){
                    adapter.getActionListener().onBannerClick((NSBannerModel) entity);
                }
            }
        });
    }

    /**
     * Two items are equal when they are the same reference, including both null. Otherwise both
     * must be non-null, have the same model count and have the same banner URL at each index.
     * Other model fields are ignored, so a change limited to them does not reload.
     */
    private boolean equals(NSBannerItem item1, NSBannerItem item2) {
        if (item1 == item2) {
            return true;
        }

        if (item1 == null || item2 == null) {
            return false;
        }

        if (item1.getBannerModels().size() != item2.getBannerModels().size()) {
            return false;
        }

        for (int i = 0; i < item1.getBannerModels().size(); i++) {
            NSBannerModel bannerModel1 = item1.getBannerModels().get(i);
            NSBannerModel bannerModel2 = item2.getBannerModels().get(i);

            if (!TextUtils.equals(bannerModel1.getBannerUrl(), bannerModel2.getBannerUrl())) {
                return false;
            }
        }

        return true;
    }

    public void destroy(){
        bannerLayout.clearBanner();
    }
}
