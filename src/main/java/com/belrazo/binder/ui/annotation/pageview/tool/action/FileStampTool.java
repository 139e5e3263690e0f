/*
 * Image tool whose annotation is a TextAnnotation; when placed, it asks the page holder for a
 * file, loads it and refreshes the result.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.action;

import android.text.TextUtils;

import com.privivik.path.SvgImageElement;
import com.privivik.path.TextAnnotation;

public class FileStampTool extends BaseImageTool {
    @Override
    protected SvgImageElement createAnnotation() {
        return createTextModel();
    }

    protected TextAnnotation createTextModel() {
        return new TextAnnotation();
    }

    @Override
    protected void onPlaced() {
        String path = this.pageHolder.pickFile();
        // Null and empty paths both take the error branch.
        if (!TextUtils.isEmpty(path)) {
            loadImage(path);
            updateResult();
        } else {
            this.pageHolder.showFilePickError();
        }
    }
}
