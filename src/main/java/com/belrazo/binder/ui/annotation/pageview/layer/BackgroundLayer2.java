/*
 * Shows the page background image and drives its zoom and pan, fitting the page into the view and
 * clamping movement to the page edges. setPageSize, onLayout and setImageBitmap each rebuild
 * baseMatrix from the stored page size and the current view size, so the page stays fitted after a
 * resize or a new bitmap. scaleTo and zoomBy set the stored scaleFactor and pass it to zoomTo,
 * while scrollBy2 goes through the clamping panBy. Every gesture method returns false until a
 * bitmap is shown, and the layer never reports itself touchable.
 */
package com.belrazo.binder.ui.annotation.pageview.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.belrazo.binder.ui.annotation.pageview.base.BaseImageLayer;
import com.belrazo.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BackgroundLayer2 extends BaseImageLayer implements ZoomableLayer {
    /**
     * Each registered transform receives the base matrix combined with suppMatrix on every
     * getImageViewMatrix call, in the order it was added.
     */
    private List<Transformable> matrixTransforms = new ArrayList();
    private float pageWidth;
    private float pageHeight;
    public float scaleFactor;
    /**
     * Fits the page into the view and is rebuilt by updateMatrix; zooming and panning go into
     * suppMatrix on top of it.
     */
    private Matrix baseMatrix = new Matrix();
    private Matrix tempMatrix = new Matrix();

    public BackgroundLayer2(Context context) {
        super(context);
    }

    public BackgroundLayer2(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getDoubleTapZoomScale() {
        return 8.0f;
    }

    @Override
    public boolean scaleTo(float scaleFactor, float focusX, float focusY, float angle) {
        if (bitmapDisplayed == null || bitmapDisplayed.getBitmap() == null) {
            return false;
        }
        Log.d("BackgroundILayer", "scaleTo() called with: scaleFactor = [" + scaleFactor + "], focusX = [" + focusX + "], focusY = [" + focusY + "], deltaFactor = [" + angle + "]");
        // Requests below 1 are raised to 1, so the page can't shrink below its fitted size; angle
        // only appears in the log line.
        if (scaleFactor >= 1.0d) {
            this.scaleFactor = scaleFactor;
        } else {
            this.scaleFactor = 1.0f;
        }
        zoomTo(this.scaleFactor, focusX, focusY);
        return true;
    }

    @Override
    public boolean scrollBy2(float distanceX, float distanceY) {
        if (bitmapDisplayed == null || bitmapDisplayed.getBitmap() == null) {
            return false;
        }
        Log.d("BackgroundILayer", "scrollBy() called with: dx = [" + distanceX + "], dy = [" + distanceY + "]");
        panBy(distanceX, distanceY);
        return true;
    }

    @Override
    public boolean onKey(int keyCode) {
        return false;
    }

    @Override
    public boolean zoomBy(float x, float y) {
        if (bitmapDisplayed == null || bitmapDisplayed.getBitmap() == null) {
            return false;
        } else if (this.scaleFactor < 2.0f) {
            this.scaleFactor = 2.0f;
            scaleTo(this.scaleFactor, x, y, 0);
            return true;
        } else if (this.scaleFactor < 4.0f) {
            this.scaleFactor = 4.0f;
            scaleTo(this.scaleFactor, x, y, 0);
            return true;
        } else {
            this.scaleFactor = 1.0f;
            scaleTo(this.scaleFactor, x, y, 0);
            return true;
        }
    }

    @Override
    public boolean isTouchable(float x, float y) {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The view size can change on layout, so the fit is recomputed before the base class lays
        // out the image.
        updateMatrix(this.pageWidth, this.pageHeight, this.baseMatrix);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void setPageSize(float width, float height) {
        // The page size that updateMatrix fits into the view.
        this.pageWidth = width;
        this.pageHeight = height;
        updateMatrix(this.pageWidth, this.pageHeight, this.baseMatrix);
    }

    protected void updateMatrix(float width, float height, Matrix matrix) {
        float viewWidth = (float) getWidth();
        float viewHeight = (float) getHeight();
        matrix.reset();
        // The scale fits the page both ways and is capped at maxZoom; the translate centres what
        // is left over. Example: a 1000x2000 view and a 500x500 page give 2 (if maxZoom is at
        // least 2), a 1000x1000 page, and a translate of (0, 500).
        float mScale = Math.min(Math.min(viewWidth / width, this.maxZoom), Math.min(viewHeight / height, this.maxZoom));
        matrix.postScale(mScale, mScale);
        matrix.postTranslate((viewWidth - (width * mScale)) / 2.0f, (viewHeight - (height * mScale)) / 2.0f);
    }

    @Override
    protected void panBy(float dx, float dy) {
        float clampedDx;
        float clampedDy;
        float x = getValue(displayMatrix, Matrix.MTRANS_X);
        float y = getValue(displayMatrix, Matrix.MTRANS_Y);
        float currentScaleFactor = getValue(displayMatrix, Matrix.MSCALE_X);
        float width = ((float) bitmapDisplayed.getWidth()) * currentScaleFactor;
        float height = currentScaleFactor * ((float) bitmapDisplayed.getHeight());
        // Keeps the horizontal translation between viewWidth - width and 0, and allows no
        // horizontal pan when the scaled image fits. Example: viewWidth 1000, width 1500, x -200
        // allows dx from -300 to 200, so dx 500 becomes 200.
        if (((float) viewWidth) >= width) {
            clampedDx = 0.0f;
        } else if (dx < (((float) viewWidth) - width) - x) {
            clampedDx = (((float) viewWidth) - width) - x;
        } else if (dx > (-x)) {
            clampedDx = -x;
        } else {
            clampedDx = dx;
        }
        // The same clamp applied vertically against viewHeight.
        if (((float) this.viewHeight) >= height) {
            clampedDy = 0.0f;
        } else if (dy < (((float) this.viewHeight) - height) - y) {
            clampedDy = (((float) this.viewHeight) - height) - y;
        } else if (dy > (-y)) {
            clampedDy = -y;
        } else {
            clampedDy = dy;
        }
        super.panBy(clampedDx, clampedDy);
    }

    @Override
    protected Matrix getImageViewMatrix() {
        super.getImageViewMatrix();
        this.tempMatrix.set(this.baseMatrix);
        this.tempMatrix.postConcat(suppMatrix);
        for (Transformable transform : this.matrixTransforms) {
            transform.applyMatrix(this.tempMatrix);
        }
        return this.displayMatrix;
    }

    public void addMatrixTransform(Transformable transform) {
        this.matrixTransforms.add(transform);
    }

    public boolean isZoomed() {
        // The 0.01 margin means a scale of up to 1.01 still counts as not zoomed.
        return getScale(suppMatrix) > 1.01d;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap, boolean resetBaseMatrix, int rotation) {
        // The fit must match the current page size before the base class places the new bitmap.
        updateMatrix(this.pageWidth, this.pageHeight, this.baseMatrix);
        super.setImageBitmap(bitmap, resetBaseMatrix, rotation);
    }

    @Override
    public void reset() {

    }

    @Override
    public void flush() {

    }
}
