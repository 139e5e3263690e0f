/*
 * Holds the touch and placement logic shared by tools that put an image on the page. loadImage
 * reads only the file's dimensions and scales the image to fit within a quarter of the page
 * bounds. It then centres a new element from createAnnotation on the last tap point, or on the
 * page centre. Touches drag the image by pointer deltas. A release outside it calls the edit
 * listener's finish and, when no drag began, the subclass's onPlaced. Zoom and scroll gestures go
 * to the element's onZoom and onLayerChange.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.action;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.privivik.path.SvgElement;
import com.privivik.path.SvgImageElement;

import org.apache.commons.io.FilenameUtils;

public abstract class BaseImageTool<T extends SvgImageElement> extends BaseTool<T> {
    /**
     * An x of -1 means no drag start has been recorded yet, so moves are ignored until a press
     * lands on the image.
     */
    private PointF lastPoint = new PointF(-1, -1);
    /**
     * (0,0) on both axes means no tap has been recorded, and loadImage then uses the page centre.
     */
    private PointF upPoint = new PointF();
    private boolean dragging = false;

    @Override
    public void setAnnotation(SvgElement annotation) {
        super.setAnnotation(annotation);
        // A newly set image counts as dragged until the next press decides the flag by whether it
        // lands on the image.
        dragging = true;

    }

    /**
     * Touching the current image drags it; a tap elsewhere calls {@link #onPlaced()}.
     */
    @Override
    public TouchResult handleTouch(MotionEvent event) {
        result.handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (annotation != null && annotation.getBounds().contains(event.getX(), event.getY())) {
                    annotation.setLocked(true);
                    dragging = true;
                    result.needsRedraw = true;
                    updateResult();
                    updatePoint(lastPoint, event);
                } else {
                    dragging = false;
                    result.needsRedraw = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Multi-finger gestures are skipped, and the image moves by the pointer's change
                // since the previous event.
                if (dragging && event.getPointerCount() == 1 && lastPoint.x != -1) {
                    float dx = event.getX() - lastPoint.x;
                    float dy = event.getY() - lastPoint.y;
                    annotation.translate(dx, dy);
                    updatePoint(lastPoint, event);
                    result.needsRedraw = false;
                    updateResult();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (annotation != null && !annotation.getBounds().contains(event.getX(), event.getY())) {
                    toolListener.finish();
                }
                // The release point is kept so that a later loadImage centres the image where the
                // user tapped.
                if (hitTest(event) && !dragging) {
                    upPoint.x = event.getX();
                    upPoint.y = event.getY();
                    selectionHandler.contains(event.getX(), event.getY());
                }
                // onPlaced runs when there is no image yet, or when the release is outside the
                // image and no drag began.
                if (annotation == null || (!annotation.getBounds().contains(event.getX(), event.getY()) && !dragging)) {
                    onPlaced();
                }
                if (annotation != null) {
                    result.needsRedraw = true;
                }
                break;
        }
        return result;
    }

    @Override
    public void draw(Canvas canvas) {
        if (annotation != null) {
            annotation.render(canvas);
        }
    }

    @Override
    public boolean hasSelection() {
        return annotation != null;
    }

    @Override
    public boolean onDrag(float offsetX, float offsetY) {
        // The movement itself happens in handleTouch; this only reports the gesture as handled
        // while an image exists.
        if (annotation != null) {
            return true;
        }
        return false;
    }


    //zoom
    @Override
    public boolean onResize(float x, float y, float z, float radius) {
        // Only the fourth argument drives the zoom.
        annotation.onZoom(radius);
        return true;
    }

    @Override
    public boolean onScroll(int offset) {
        annotation.onLayerChange(offset);
        return true;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    public void loadImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, BitmapFactory fills outWidth and outHeight without decoding
        // the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int height = options.outHeight;
        int width = options.outWidth;
        float boundWidth = bounds.width();
        float boundHeight = bounds.height() / 4;
        float scaleHeight = boundHeight / height;
        float scaleWidth = boundWidth / 4 / width;

        // The smaller factor wins so the image fits both limits. With bounds 800x1200 and a
        // 400x300 image, scaleHeight is 300/300 = 1 and scaleWidth is 800/4/400 = 0.5, giving
        // 200x150.
        float scale = Math.min(scaleHeight, scaleWidth);

        float w = width * scale;
        float h = height * scale;

        annotation = createAnnotation();
        applyStyle(annotation);

        // default location of image
        if (upPoint.x == 0 && upPoint.y == 0) {
            upPoint.x = (bounds.left + bounds.right) / 2;
            upPoint.y = (bounds.top + bounds.bottom) / 2;
        }
        // The position is the top-left corner, so subtracting half the size centres the image on
        // upPoint.
        annotation.setPosX(upPoint.x - w / 2);
        annotation.setPosY(upPoint.y - h / 2);
        annotation.setWidth(w);
        annotation.setHeight(h);
        annotation.setFilePath(path);
        annotation.setHref(FilenameUtils.getName(path));
        // The new image starts locked and marked as dragged, and the next result requests a
        // redraw.
        annotation.setLocked(true);
        dragging = true;
        result.needsRedraw = true;
    }

    /**
     * Subclasses return a new, empty element, which is then styled and sized here.
     */
    protected abstract T createAnnotation();

    /**
     * Called on a release that lands outside the image when no drag began, or when no image
     * exists.
     */
    protected abstract void onPlaced();
}
