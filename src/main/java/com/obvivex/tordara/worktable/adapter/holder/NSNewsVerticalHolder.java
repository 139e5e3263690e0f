package com.obvivex.tordara.worktable.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.download.NSDownloadManager;
import com.obvivex.tordara.worktable.R;
import com.obvivex.tordara.worktable.adapter.NSWorktableItemAdapter;
import com.obvivex.tordara.worktable.adapter.data.NSNewsItem;
import com.obvivex.tordara.worktable.net.NSGetTemplateRsp;

import java.util.List;

/**
 * News row with the first attached image above the title and the channel and date footer.
 */
public class NSNewsVerticalHolder extends NSNewsHolder {
    private TextView content;
    private ImageView imageView;
    private TextView footer;

    private String baseUrl;
    private RequestOptions glideOptions;

    public NSNewsVerticalHolder(@NonNull View itemView, NSWorktableItemAdapter adapter) {
        super(itemView, adapter);

        content = itemView.findViewById(R.id.content);
        imageView = itemView.findViewById(R.id.image);
        footer = itemView.findViewById(R.id.footer);

        glideOptions = new RequestOptions().dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ns_worktable_news_placeholder);

        baseUrl = NSDownloadManager.getDownloadBaseUrl();
    }

    @Override
    protected void bindView(NSNewsItem item) {
        NSGetTemplateRsp.NewsItem newsItem = item.getNewsItem();
        NSGetTemplateRsp.NewsData data = newsItem.data;
        List<NSGetTemplateRsp.NewsFile> files = newsItem.files;

        content.setText(data.message_title);
        footer.setText(data.channel_name + "    " + formatDate(data.create_time));

        String url = "";
        if (files != null && files.size() > 0) {
            url = baseUrl + files.get(0).file_id;
        }
        Glide.with(itemView).load(url).apply(glideOptions).into(imageView);
    }
}
