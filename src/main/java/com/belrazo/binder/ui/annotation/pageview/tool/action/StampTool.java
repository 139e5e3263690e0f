/*
 * Handles touches for stamp annotations in two modes chosen from the shared AnnotationConfig
 * count. With count 1, or the count isPlacementMode checks for, a down grabs the annotation's
 * handle, its body or another element through selectionHandler; moves past a 10 px slop translate
 * it, and handle drags go to onMove. With count 2, an up on an element runs applyActionForModel,
 * which acts by the element's z-index: picking a file or image, writing the date, clearing, or
 * toggling a checkbox. Any other count makes handleTouch return null.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.action;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.privivik.path.CheckboxAnnotation;
import com.privivik.path.EllipseAnnotation;
import com.privivik.path.RectAnnotation;
import com.privivik.path.TextSnapshot;
import com.belrazo.binder.ui.annotation.model.AnnotationConfig;
import com.belrazo.binder.ui.page.image2.ImageUtils;

import java.util.Date;

import org.apache.commons.io.FilenameUtils;

/**
 * Use to control the Stamp.
 */
public class StampTool extends BaseTool {
    private static final String TAG = "o";
    /**
     * Start of the current move step; it is (-1,-1) until the first down, and moves are ignored
     * while x is -1.
     */
    private PointF downPoint;
    private PointF lastTouch;
    /**
     * True when the down landed on the annotation or selected another element, which allows body
     * drags.
     */
    private boolean pressedOnModel;
    /**
     * True while a drag that started on the resize handle is in progress.
     */
    private boolean handleDragging;
    /**
     * Set once a move passes the slop; an up then keeps the annotation instead of finishing it.
     */
    private boolean hasMoved;

    public StampTool() {
        this.downPoint = new PointF(-1f, -1f);
        this.lastTouch = new PointF();
        this.pressedOnModel = false;
        this.handleDragging = false;
        this.hasMoved = false;
    }

    /**
     * Counts 1 and 4 use the edit path, count 2 uses the stamp path, and any other count returns
     * null.
     */
    @Override
    public TouchResult handleTouch(MotionEvent event) {
        if (AnnotationConfig.getInstance().getCount() != 1 && !isPlacementMode()) {
            return AnnotationConfig.getInstance().getCount() == 2 ? this.handleStampTouch(event) : null;
        } else {
            return this.handleEditTouch(event);
        }
    }

    private TouchResult handleEditTouch(MotionEvent event) {
        // handled is reset for each event but needsRedraw is not, so it carries over from the
        // previous event unless a branch sets it.
        this.result.handled = false;
        switch(event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_DOWN:
                this.hasMoved = false;
                if (this.annotation != null) {
                    // Handle hits win over body hits, so a touch on a handle resizes instead of
                    // moving.
                    if (this.annotation.hitTestHandle(new PointF(event.getX(), event.getY()))) {
                        this.handleDragging = true;
                        this.pressedOnModel = false;
                        result.handled = true;
                    } else if (this.annotation.containsPoint(event.getX(), event.getY())) {
                        annotation.setLocked(true);
                        this.pressedOnModel = true;
                        this.handleDragging = false;
                        this.result.needsRedraw = true;
                        this.updateResult();
                        this.updatePoint(this.downPoint, event);
                        this.result.handled = true;
                    } else {
                        this.result.handled = true;
                        // When selectAt reports a hit, the touch is treated like a press on the
                        // model and can drag it.
                        if (selectionHandler.selectAt(event.getX(), event.getY())) {
                            this.result.handled = true;
                            this.pressedOnModel = true;
                            this.handleDragging = false;
                            this.result.needsRedraw = true;
                            this.updatePoint(this.downPoint, event);
                            this.updateResult();
                        } else {
                            this.pressedOnModel = true;
                            // Otherwise the press still counts as on the model, except when the
                            // z-index is 90 and the listener is ready.
                            if (this.annotation.getZIndex() == 90 && this.toolListener.isReady()) {
                                this.pressedOnModel = false;
                                this.result.needsRedraw = false;
                            }
                            this.updatePoint(this.downPoint, event);
                        }
                    }
                } else {
                    this.pressedOnModel = false;
                    this.handleDragging = false;
                    this.result.needsRedraw = false;
                    // With no annotation, a down tries selectAt and treats the press as on the
                    // model only if annotation is set afterwards.
                    selectionHandler.selectAt(event.getX(), event.getY());
                    if (this.annotation != null) {
                        this.result.handled = true;
                        this.pressedOnModel = true;
                        this.handleDragging = false;
                        this.result.needsRedraw = true;
                        this.updatePoint(this.downPoint, event);
                        this.updateResult();
                    } else {
                        this.result.handled = false;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move needs one pointer, a recorded down point and more than 10 px on either
                // axis; a down at (50,50) followed by a move to (58,63) translates by (8,13)
                // because 13 > 10.
                if (this.pressedOnModel && event.getPointerCount() == 1 && this.downPoint.x != -1f &&
                        this.annotation != null && (Math.abs(event.getX() - this.downPoint.x) > 10f || Math.abs(event.getY() - this.downPoint.y) > 10f)) {
                    this.hasMoved = true;
                    this.annotation.translate(event.getX() - this.downPoint.x, event.getY() - this.downPoint.y);
                    // downPoint advances after each step, so each later step must again move more
                    // than 10 px from the last applied point.
                    this.updatePoint(this.downPoint, event);
                    this.result.needsRedraw = false;
                    this.updateResult();
                }
                // Handle drags are handled separately, gated by hitTest, and resize through
                // onMove.
                if (this.annotation != null && this.handleDragging && this.hitTest(event)) {
                    this.annotation.onMove(event.getX(), event.getY());
                    this.result.needsRedraw = false;
                    this.updateResult();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Ending a handle drag returns early and skips the finish and selection checks
                // below.
                if (this.handleDragging) {
                    this.handleDragging = false;
                    this.result.needsRedraw = true;
                    return this.result;
                }

                // A tap outside the annotation's bounds with no drag finishes it.
                if (this.annotation != null && !this.annotation.getBounds().contains(event.getX(), event.getY()) && !this.hasMoved) {
                    this.toolListener.finish();
                }

                // An up that was not a press on the model tries to select at the release point.
                if (this.hitTest(event) && !this.pressedOnModel) {
                    this.lastTouch.x = event.getX();
                    this.lastTouch.y = event.getY();
                    selectionHandler.selectAt(event.getX(), event.getY());
                }

                if (this.annotation != null) {
                    this.result.needsRedraw = true;
                }
                break;
        }

        return this.result;
    }

    /**
     * Only the up acts; down and cancel just report the event as handled.
     */
    private TouchResult handleStampTouch(MotionEvent event) {
        this.result.handled = true;
        switch(event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // An up inside the current annotation applies its action when the z-index is 100,
                // or for other z-indexes only while it has no text.
                if (this.annotation != null && this.annotation.containsPoint(new PointF(event.getX(), event.getY()))) {
                    if (this.annotation.getZIndex() == 100) {
                        this.applyActionForModel();
                    } else {
                        if (!this.annotation.hasText()) {
                            this.applyActionForModel();
                        }
                    }
                } else if (selectionHandler.selectAt(event.getX(), event.getY()) && this.annotation != null) {
                    // The z-index is read before the action runs; unless it is 90, selectAt is
                    // then called again at the same point.
                    int indexZ = this.annotation.getZIndex();
                    this.applyActionForModel();
                    if (indexZ != 90) {
                        selectionHandler.selectAt(event.getX(), event.getY());
                        this.result.needsRedraw = true;
                    } else {
                        this.result.needsRedraw = false;
                    }
                } else {
                    // A release on nothing finishes the tool.
                    this.toolListener.finish();
                }

                return this.result;
        }
        return this.result;
    }

    /**
     * Acts on the current annotation by its z-index, casting it to the model type that case
     * expects, so a different type throws ClassCastException. Other z-index values do nothing, and
     * in every case the page holder then remembers the selection handler's bounds.
     */
    private void applyActionForModel() {
        switch(this.annotation.getZIndex()) {
            case 60:
                String filePath = this.pageHolder.pickFile();
                // A null or empty path shows an error and leaves the annotation unchanged;
                // otherwise the href is built from the file name alone, so "/sdcard/docs/scan.pdf"
                // gives "scan.pdf" before ImageUtils.appendPngExtension.
                if (!TextUtils.isEmpty(filePath)) {
                    ((RectAnnotation)this.annotation).setFilePath(filePath);
                    ((RectAnnotation)this.annotation).setHref(ImageUtils.appendPngExtension(FilenameUtils.getName(filePath)));
                    this.annotation.setLocked(true);
                    this.toolListener.finish();
                    this.updateResult();
                } else {
                    this.pageHolder.showFilePickError();
                }
                break;
            case 70:
                String imagePath = this.pageHolder.pickImage();
                if (!TextUtils.isEmpty(imagePath)) {
                    ((EllipseAnnotation)this.annotation).setFilePath(imagePath);
                    ((EllipseAnnotation)this.annotation).setHref(ImageUtils.appendPngExtension(FilenameUtils.getName(imagePath)));
                    this.annotation.setLocked(true);
                    this.toolListener.finish();
                    this.updateResult();
                } else {
                    this.pageHolder.showImagePickError();
                }
                break;
            // The page holder formats the current time into the snapshot's text.
            case 80:
                ((TextSnapshot)this.annotation).setText(this.pageHolder.formatDate(new Date()));
                this.toolListener.finish();
                this.updateResult();
                break;
            case 90:
                this.toolListener.clear();
                break;
            // Each apply flips the checked state, so two taps restore the original value.
            case 100:
                ((CheckboxAnnotation)this.annotation).setChecked(!((CheckboxAnnotation)this.annotation).isChecked());
                this.toolListener.finish();
                this.updateResult();
        }

        this.pageHolder.rememberBounds(this.selectionHandler.getSelectedBounds());
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.annotation != null) {
            this.annotation.render(canvas);
        }

    }

    private boolean isPlacementMode() {
        return AnnotationConfig.getInstance().getCount() == 4;
    }

    @Override
    public boolean hasSelection() {
        return this.annotation != null;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}
