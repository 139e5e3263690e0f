/*
 * Fills a fixed layout from the item stored as the view's tag once the view is attached. The base
 * constructor inflates the layout through getLayoutRes, so the child lookups in bindViews, which
 * run right after, find the inflated views. Name, size and icon are set only when the tag holds a
 * file item.
 */
package com.belrazo.binder.ui.page;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrazo.binder.R;
import com.belrazo.binder.sync.entity.FileItem;
import com.belrazo.binder.sync.entity.FileResource;
import com.belrazo.binder.util.ResourceFileUtils;

/**
 * Shows the name, size and icon of a file item tagged on this view.
 */

public class UnknownFilePageView extends BasePageView {

    private TextView fileSizeView;
    private TextView fileNameView;
    private ImageView fileIconView;

    public UnknownFilePageView(Context context) {
        super(context);
        bindViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Object tag = getTag();
        if (tag instanceof FileItem) {
            // Each child is checked for null in case the layout lacks its id.
            if (fileNameView != null) {
                fileNameView.setText(((FileItem) tag).getName());
            }
            if (fileSizeView != null) {
                FileResource resource = ((FileItem) tag).getOriginalResource();
                // The size line is left unset when the item has no original resource; sizes are
                // formatted with the platform's file-size formatter.
                if (resource != null) {
                    long size = resource.getContentLength();
                    String sizeString = Formatter.formatFileSize(getContext(), size);
                    fileSizeView.setText(sizeString);
                }
            }

            if (fileIconView != null) {
                int resId = ResourceFileUtils.getFileIcon((FileItem) tag, true);
                fileIconView.setImageResource(resId);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected int getLayoutRes() {
        // This is read from the base constructor, so it must stay a constant.
        return R.layout.layout_unknown_page;
    }

    protected void bindViews() {
        fileNameView = (TextView) super.findViewById(R.id.tv_file_name);
        fileSizeView = (TextView) super.findViewById(R.id.tv_file_size);
        fileIconView = (ImageView) super.findViewById(R.id.files_unknown_big);
    }
}
