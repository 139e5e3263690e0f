/*
 * Shows a category heading row. The constructor finds the title view once, and each bind writes
 * the NSCategoryItem's name into it.
 */
package com.obvivex.tordara.worktable.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.adapter.NSWorktableItemAdapter;
import com.obvivex.tordara.worktable.adapter.data.NSCategoryItem;
import com.obvivex.tordara.worktable.adapter.data.NSWorktableItem;

public class NSCategoryHolder extends NSWorktableVH {

    private TextView titleView;

    public NSCategoryHolder(@NonNull View itemView, NSWorktableItemAdapter adapter) {
        super(itemView,  adapter);

        titleView = itemView.findViewById(R.id.title);

    }

    @Override
    public void bindView(NSWorktableItem item, int position) {
        // The adapter must pass an NSCategoryItem here, because any other item type fails the
        // cast.
        NSCategoryItem categoryItem = (NSCategoryItem) item;
        titleView.setText(categoryItem.getCategoryName());
    }
}
