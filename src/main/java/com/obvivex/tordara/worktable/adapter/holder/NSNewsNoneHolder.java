/*
 * Draws a text-only news row: the title, plus a footer of channel name and date shortened by
 * formatDate. Clicks are handled by NSNewsHolder.
 */
package com.obvivex.tordara.worktable.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.adapter.NSWorktableItemAdapter;
import com.obvivex.tordara.worktable.adapter.data.NSNewsItem;
import com.obvivex.tordara.worktable.net.NSGetTemplateRsp;

public class NSNewsNoneHolder extends NSNewsHolder {
    private TextView content;
    private TextView footer;

    public NSNewsNoneHolder(@NonNull View itemView, NSWorktableItemAdapter adapter) {
        super(itemView, adapter);

        content = itemView.findViewById(R.id.content);
        footer = itemView.findViewById(R.id.footer);
    }

    @Override
    protected void bindView(NSNewsItem item) {
        NSGetTemplateRsp.NewsData data = item.getNewsItem().data;

        content.setText(data.message_title);
        // Same footer layout as the image row: channel name, four spaces, then the formatted date.
        footer.setText(data.channel_name + "    " + formatDate(data.create_time));
    }
}
