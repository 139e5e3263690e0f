package com.obvivex.tordara.worktable.adapter.data;

import com.obvivex.tordara.worktable.adapter.NSWorktableItemAdapter;

/**
 * Category title row, full width, above the category's desk apps.
 */
public class NSCategoryItem extends NSWorktableItem {

    private String categoryId;
    private String categoryName;

    public NSCategoryItem(String categoryId, String categoryName) {
        super(NSWorktableItemAdapter.TYPE_CATEGORY);
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
