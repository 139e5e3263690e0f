package com.belrazo.binder.ui.annotation.pageview.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * An image view that shows one bitmap fitted into the view and lets it be zoomed and panned.
 * The shown matrix is the base matrix (fit and rotation) followed by the user's zoom and pan
 * (suppMatrix); subclasses read it through getImageViewMatrix().
 */
public class BaseImageLayer extends ImageView {

    /**
     * A bitmap with the rotation it is shown at; width and height are those after rotating.
     */
    public static class RotatedBitmap {
        private Bitmap bitmap;
        private int rotation;

        public RotatedBitmap(Bitmap bitmap, int rotation) {
            this.bitmap = bitmap;
            this.rotation = rotation % 360;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public int getRotation() {
            return rotation;
        }

        public boolean isOrientationChanged() {
            return (rotation / 90) % 2 != 0;
        }

        public int getWidth() {
            if (bitmap == null) {
                return 0;
            }
            return isOrientationChanged() ? bitmap.getHeight() : bitmap.getWidth();
        }

        public int getHeight() {
            if (bitmap == null) {
                return 0;
            }
            return isOrientationChanged() ? bitmap.getWidth() : bitmap.getHeight();
        }

        /**
         * Rotates about the bitmap's centre and moves the result back to the origin.
         */
        public Matrix getRotateMatrix() {
            Matrix matrix = new Matrix();
            if (bitmap != null && rotation != 0) {
                int cx = bitmap.getWidth() / 2;
                int cy = bitmap.getHeight() / 2;
                matrix.preTranslate(-cx, -cy);
                matrix.postRotate(rotation);
                matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
            }
            return matrix;
        }
    }

    protected RotatedBitmap bitmapDisplayed = new RotatedBitmap(null, 0);
    protected Matrix baseImageMatrix = new Matrix();
    protected Matrix suppMatrix = new Matrix();
    protected final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    protected float maxZoom = 4f;
    protected int viewWidth = -1;
    protected int viewHeight = -1;

    public BaseImageLayer(Context context) {
        super(context);
        init();
    }

    public BaseImageLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * The zoom a double tap goes to.
     */
    protected float getDoubleTapZoomScale() {
        return 2f;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        viewHeight = bottom - top;
        if (bitmapDisplayed.getBitmap() != null) {
            getProperBaseMatrix(bitmapDisplayed, baseImageMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, true, 0);
    }

    @Override
    public void setImageURI(Uri uri) {
        Bitmap bitmap = null;
        if (uri != null) {
            try {
                if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
                    bitmap = BitmapFactory.decodeFile(uri.getPath());
                } else {
                    InputStream in = getContext().getContentResolver().openInputStream(uri);
                    if (in != null) {
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    }
                }
            } catch (Exception e) {
                bitmap = null;
            }
        }
        if (bitmap != null) {
            setImageBitmap(bitmap, true, 0);
        } else {
            super.setImageURI(uri);
        }
    }

    /**
     * Shows bitmap at the given rotation; resetBaseMatrix also drops the user's zoom and pan.
     */
    public void setImageBitmap(Bitmap bitmap, boolean resetBaseMatrix, int rotation) {
        super.setImageBitmap(bitmap);
        bitmapDisplayed = new RotatedBitmap(bitmap, rotation);
        if (resetBaseMatrix) {
            suppMatrix.reset();
        }
        if (bitmap != null) {
            getProperBaseMatrix(bitmapDisplayed, baseImageMatrix);
        } else {
            baseImageMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Fits the (rotated) bitmap into the view, at most at 3x, and centres it.
     */
    protected void getProperBaseMatrix(RotatedBitmap bitmap, Matrix matrix) {
        float w = getWidth();
        float h = getHeight();
        matrix.reset();
        if (bitmap.getBitmap() == null || w <= 0 || h <= 0) {
            return;
        }
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        float scale = Math.min(Math.min(w / bw, 3f), Math.min(h / bh, 3f));
        matrix.postConcat(bitmap.getRotateMatrix());
        matrix.postScale(scale, scale);
        matrix.postTranslate((w - bw * scale) / 2f, (h - bh * scale) / 2f);
    }

    /**
     * The matrix the image is drawn with: base then user zoom and pan.
     */
    protected Matrix getImageViewMatrix() {
        displayMatrix.set(baseImageMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    protected float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    protected float getScale(Matrix matrix) {
        return getValue(matrix, Matrix.MSCALE_X);
    }

    /**
     * The user's zoom.
     */
    public float getScale() {
        return getScale(suppMatrix);
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        float oldScale = getScale();
        if (oldScale == 0) {
            return;
        }
        float deltaScale = scale / oldScale;
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center(true, true);
    }

    protected void panBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Keeps the image centred on an axis where it is smaller than the view, and its edges on the
     * view's edges where it is larger.
     */
    protected void center(boolean horizontal, boolean vertical) {
        Bitmap bitmap = bitmapDisplayed.getBitmap();
        if (bitmap == null) {
            return;
        }
        Matrix m = getImageViewMatrix();
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(rect);
        float height = rect.height();
        float width = rect.width();
        float deltaX = 0;
        float deltaY = 0;
        if (vertical) {
            int viewH = getHeight();
            if (height < viewH) {
                deltaY = (viewH - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewH) {
                deltaY = viewH - rect.bottom;
            }
        }
        if (horizontal) {
            int viewW = getWidth();
            if (width < viewW) {
                deltaX = (viewW - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewW) {
                deltaX = viewW - rect.right;
            }
        }
        if (deltaX != 0 || deltaY != 0) {
            suppMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(getImageViewMatrix());
        }
    }
}
