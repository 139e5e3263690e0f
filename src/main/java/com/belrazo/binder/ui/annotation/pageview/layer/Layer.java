/*
 * Contract for each page layer: gesture methods return whether the layer handled the input, and
 * Transformable receives the matrix mapping page space into view space.
 */
package com.belrazo.binder.ui.annotation.pageview.layer;

import android.graphics.Matrix;

public interface Layer {
    boolean scaleTo(float scaleFactor, float focusX, float focusY, float angle);

    boolean scrollBy2(float distanceX, float distanceY);

    boolean zoomBy(float x, float y);

    void setPageSize(float width, float height);

    boolean onKey(int keyCode);

    boolean isTouchable(float x, float y);

    void reset();

    void flush();

    interface Transformable {
        void applyMatrix(Matrix matrix);
    }
}
