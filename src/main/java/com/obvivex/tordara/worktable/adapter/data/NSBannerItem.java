/*
 * Wraps the list of banner models for the single header row, and its type code makes the adapter
 * inflate an NSBannerHolder for it.
 */
package com.obvivex.tordara.worktable.adapter.data;

import com.obvivex.tordara.worktable.adapter.NSWorktableItemAdapter;

import java.util.List;

public class NSBannerItem extends NSWorktableItem{

    private List<NSBannerModel> bannerModels;

    public NSBannerItem(List<NSBannerModel> bannerModels) {
        super(NSWorktableItemAdapter.TYPE_HEADER);
        this.bannerModels = bannerModels;
    }

    public List<NSBannerModel> getBannerModels() {
        return bannerModels;
    }
}
