/*
 * Tells the page that a text shape annotation was added.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.listener;

import com.privivik.path.TextShape;

public interface AnnotationCallback {

    void onAnnotationAdded(TextShape annotation);
}
