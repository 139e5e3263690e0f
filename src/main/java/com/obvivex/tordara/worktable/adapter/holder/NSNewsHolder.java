/*
 * Base for news rows. It makes the whole row clickable, records the bound NSNewsItem in the final
 * bindView, and hands drawing to the subclass's bindView(NSNewsItem). A click reports the recorded
 * item through onNewsClick. formatDate gives subclasses a shared short date.
 */
package com.obvivex.tordara.worktable.adapter.holder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.obvivex.tordara.worktable.adapter.NSWorktableItemAdapter;
import com.obvivex.tordara.worktable.adapter.data.NSNewsItem;
import com.obvivex.tordara.worktable.adapter.data.NSWorktableItem;

public abstract class NSNewsHolder extends NSWorktableVH implements View.OnClickListener{


    private NSNewsItem currentItem;

    public NSNewsHolder(@NonNull View itemView, NSWorktableItemAdapter adapter) {
        super(itemView, adapter);
        itemView.setOnClickListener(this);
    }

    @Override
    public final void bindView(NSWorktableItem item, int position) {
        // Stored before delegating, so onClick reports the item this row currently shows.
        this.currentItem = (NSNewsItem) item;
        bindView(this.currentItem);
    }

    @Override
    public void onClick(View v) {
        if (currentItem != null && adapter.getActionListener() != null){
            adapter.getActionListener().onNewsClick(currentItem);
        }
    }

    protected abstract void bindView(NSNewsItem item);



    /**
     * Keeps the part before the first space and turns every '-' into '/', so "aa-bb-cc hh:mm"
     * becomes "aa/bb/cc". A null or empty input is returned unchanged.
     */
    protected String formatDate(String dateString){
        if (!TextUtils.isEmpty(dateString)){
            String string[] = dateString.split(" ");
            if (string != null && string.length > 0){
                dateString = string[0].replace('-','/');
            }
        }

        return dateString;
    }
}
