/*
 * Places plain image elements; once an image is placed, the page holder is asked to show its
 * tools.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.action;

import com.privivik.path.SvgImageElement;

public class ImageTool extends BaseImageTool<SvgImageElement> {


    @Override
    protected SvgImageElement createAnnotation() {
        return new SvgImageElement();
    }

    @Override
    protected void onPlaced() {
        pageHolder.showTools();
    }
}
