/*
 * Selects page elements by tapping one or by dragging a rectangle, then lets the user move the
 * selection, recording each move for undo. handleTouch routes by the inherited ready flag: while
 * it is set, touches go to handleSelectTouch, which grows dragRect and asks selectionHandler to
 * select at a point or inside the rectangle. A successful selection clears ready, so later touches
 * go to handleDragTouch. handleDragTouch resizes or moves the single annotation, or translates
 * every item in selectedItems, taking a snapshot on down and pushing an undo action on up. A down
 * that hits nothing resets all selection state and replays the same event through the select path.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.action;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.privivik.path.SvgElement;
import com.belrazo.binder.ui.annotation.pageview.undo.UndoRedoManager;
import com.belrazo.binder.ui.annotation.pageview.undo.UndoableAction;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectTool extends MultiItemTool<SvgElement> {

    /**
     * Last pointer position a drag step is measured from; -1 means no drag has started, which
     * blocks translating a single annotation in handleDragTouch.
     */
    private float dragStartX;


    private float dragStartY;
    /**
     * Position of the latest move, used to get the delta from dragStartX/Y before they are
     * advanced.
     */
    private float currentX;
    private float currentY;
    /**
     * Union of the selected items' bounds; null until items are selected and after every reset,
     * rebuilt by updateSelectionBounds.
     */
    private RectF selectionBounds;

    /**
     * Paint flag 1 turns on anti-aliasing, and alpha 64 of 255 makes the blue fill about a quarter
     * opaque, so content under the selection stays visible.
     */
    public MultiSelectTool() {
        this.dragStartX = -1f;
        this.dragging = false;
        this.selectedItems = new ArrayList();
        this.selectedItemsSnapshot = new ArrayList();
        this.dragRect = new RectF();
        this.selectionPaint = new Paint(1);
        this.selecting = false;
        this.selectionPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.selectionPaint.setStrokeWidth(5.0f);
        this.selectionPaint.setColor(Color.BLUE);
        this.selectionPaint.setAlpha(64);
    }

    /**
     * True from a handle hit until the next up in the single-annotation path.
     */
    private boolean dragging;
    private List<SvgElement> selectedItems;
    /**
     * Copies of selectedItems taken when a gesture starts; they become the before state of the
     * undo action.
     */
    private List<SvgElement> selectedItemsSnapshot;
    private RectF dragRect;
    private Paint selectionPaint;
    /**
     * True while a rectangle drag is past the size threshold; draw paints dragRect only then.
     */
    private boolean selecting;

    /**
     * Select-mode path; it first copies the current annotation so otherAnnotation holds its state
     * from before this touch.
     */
    private void handleSelectTouch(MotionEvent motionEvent) {
        this.result.dismissed = false;
        this.result.needsRedraw = false;
        this.otherAnnotation = null;

        if (this.annotation != null) {
            this.otherAnnotation = this.annotation.copy();
        }
        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN :
                // Down starts a zero-size rectangle at the touch point; moves extend only the
                // right and bottom edges, so the rectangle can be inverted until it is sorted.
                this.dragRect.left = motionEvent.getX();
                this.dragRect.top = motionEvent.getY();
                this.dragRect.right = motionEvent.getX();
                this.dragRect.bottom = motionEvent.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                this.dragRect.right = motionEvent.getX();
                this.dragRect.bottom = motionEvent.getY();
                // Jitter below the threshold does not start rectangle selection, so a tap still
                // ends as a point select on up.
                if (isDragLargeEnough()) {
                    this.selecting = true;
                    updateResult();
                }
                break;
            case MotionEvent.ACTION_UP :
                this.selecting = false;
                // A small rectangle on up counts as a tap: select at the point, then check
                // annotation to see whether one element was picked.
                if (!isDragLargeEnough()) {
                    //select point
                    selectionHandler.selectAt(motionEvent.getX(), motionEvent.getY());

                    if (this.annotation != null) {
                        result.handled = true;
                    }
                    result.needsRedraw = true;

                    // A picked element clears any multi selection, is locked, and clearing ready
                    // sends later touches to handleDragTouch.
                    if (this.annotation != null) {
                        this.selectedItems.clear();
                        this.selectedItemsSnapshot.clear();
                        this.dragRect = new RectF();
                        this.selectionBounds = null;

                        this.result.handled = true;
                        this.annotation.setLocked(true);
                        this.ready = false;
                        updateResult();
                    }
                } else {
                    // Sort swaps edges so left <= right and top <= bottom; a drag from (100,80) to
                    // (40,20) becomes left 40, top 20, right 100, bottom 80.
                    this.dragRect.sort();
                    selectionHandler.selectInRect(dragRect);

                    // Items found in the rectangle replace any single annotation, are locked and
                    // have their bounds unioned; clearing ready leaves select mode.
                    if (selectedItems != null && selectedItems.size() > 0) {
                        otherAnnotation = null;
                        annotation = null;
                        updateSelectionBounds();
                        result.needsRedraw = true;
                        for (SvgElement item : selectedItems) {
                            item.setLocked(true);
                        }
                        this.ready = false;
                        updateResult();
                    }
                }
                break;
        }
    }

    /**
     * Edit-mode path for an existing selection, either one annotation or a list of items.
     */
    private void handleDragTouch(MotionEvent motionEvent) {
        result.dismissed = false;
        result.handled = false;

        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN :
                // The handle is tested before the body, and a multi selection is tested against
                // selectionBounds; each hit snapshots the state for undo.
                if (annotation != null) {

                    // Handle hits set dragging, so moves go to onMove (resize) instead of
                    // translate.
                    if (annotation.hitTestHandle(new PointF(motionEvent.getX(), motionEvent.getY()))) {
                        dragging = true;
                        result.handled = true;
                        captureSnapshot();
                    } else if (annotation.containsPoint(motionEvent.getX(), motionEvent.getY())) {
                        dragStartX = motionEvent.getX();
                        dragStartY = motionEvent.getY();
                        captureSnapshot();
                        result.handled = true;
                    }

                } else if (selectedItems != null && selectedItems.size() > 0) {
                    if (selectionBounds.contains(motionEvent.getX(), motionEvent.getY())) {
                        result.handled = true;
                        dragStartX = motionEvent.getX();
                        dragStartY = motionEvent.getY();
                        captureSnapshot();
                    }
                }
                // A down that hit nothing ends the selection: the listener finishes it if anything
                // was selected, all selection state is cleared, and the same event is replayed
                // through handleSelectTouch so it can start a new selection.
                if (!result.handled) {
                    dragStartX = -1f;
                    if (annotation != null) {
                        toolListener.finish();
                    } else if (selectedItems != null && selectedItems.size() > 0) {
                        toolListener.finish();
                    }
                    annotation = null;
                    this.otherAnnotation = null;
                    this.selectedItems.clear();
                    this.selectedItemsSnapshot.clear();
                    this.dragRect = new RectF();
                    this.selectionBounds = null;
                    handleSelectTouch(motionEvent);
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            	// Moves clear the redraw flag; the final up sets it again.
            	if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            		result.needsRedraw = false;
            	}
                if (annotation != null) {
                    // Only events that pass hitTest change the element, so a pointer outside it
                    // leaves the element where it is.
                    if (dragging && hitTest(motionEvent)) {
                        annotation.onMove(motionEvent.getX(), motionEvent.getY());
                        updateResult();
                    } else if (hitTest(motionEvent) && dragStartX != -1f) {
                        currentX = motionEvent.getX();
                        currentY = motionEvent.getY();
                        // The delta is from the previous point, not from the down point, because
                        // the start is advanced after each step; moves 100 to 110 to 125 translate
                        // by 10, then by 15.
                        annotation.translate(currentX - dragStartX, currentY - dragStartY);
                        dragStartX = currentX;
                        dragStartY = currentY;
                        updateResult();
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        result.needsRedraw = true;
                        dragging = false;
                        result.handled = true;
                        pushUndoCommand();
                    }
                    // Returning here keeps the single annotation and the multi selection from both
                    // being handled in one event.
                    return;
                }

                if (selectedItems != null && selectedItems.size() > 0) {
                    if (hitTest(motionEvent)) {
                        currentX = motionEvent.getX();
                        currentY = motionEvent.getY();
                        // Every item takes the same delta, so their layout relative to each other
                        // is kept.
                        for (SvgElement item : this.selectedItems) {
                            item.translate(currentX - dragStartX, currentY - dragStartY);
                        }
                        dragStartX = currentX;
                        dragStartY = currentY;
                        updateResult();
                    }
                    // The up records one undo entry pairing the snapshot with the current items.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        result.needsRedraw = true;
                        result.handled = true;
                        pushUndoCommand();
                    }
                }
                break;
        }
    }

    /**
     * Nothing is recorded while UndoRedoManager's applying flag is set; the action gets fresh
     * copy() results rather than the live objects.
     */
    private void pushUndoCommand() {
        if (!UndoRedoManager.getInstance().applying) {
            if (this.annotation != null) {
                // Pairs the down-time copy kept in otherAnnotation with a copy of the current
                // annotation.
                UndoRedoManager.getInstance().pushUndo(
                        new UndoableAction(this.viewport, 2, this.otherAnnotation.copy(), this.annotation.copy()));
                return;
            }
            if (this.selectedItems != null && this.selectedItems.size() > 0) {
                List<SvgElement> otherAnnotations = new ArrayList(this.selectedItemsSnapshot.size());
                for (SvgElement element : this.selectedItemsSnapshot) {
                    otherAnnotations.add(element.copy());
                }
                List<SvgElement> annotations = new ArrayList(this.selectedItems.size());
                for (SvgElement element2 : this.selectedItems) {
                    annotations.add(element2.copy());
                }
                UndoRedoManager.getInstance().pushUndo(
                        new UndoableAction(this.viewport, 2, otherAnnotations, annotations));
            }
        }
    }

    /**
     * Records the state before a gesture: a copy of the single annotation and of every selected
     * item, replacing any older snapshot.
     */
    private void captureSnapshot() {
        if (this.annotation != null) {
            this.otherAnnotation = this.annotation.copy();
        }
        if (this.selectedItems != null && this.selectedItems.size() > 0) {
            this.selectedItemsSnapshot.clear();
            for (SvgElement element : this.selectedItems) {
                this.selectedItemsSnapshot.add(element.copy());
            }
        }
    }

    /**
     * The ready flag picks the path; the shared result object is returned, so callers get the same
     * instance for every event.
     */
    @Override
    public TouchResult handleTouch(MotionEvent motionEvent) {
        if (this.ready) {
            handleSelectTouch(motionEvent);
        } else {
            handleDragTouch(motionEvent);
        }
        return this.result;
    }

    @Override
    public void draw(Canvas canvas) {
        // The rectangle is painted only once it passes the same size threshold the selection logic
        // uses.
        if (this.selecting && isDragLargeEnough()) {
            canvas.drawRect(this.dragRect, this.selectionPaint);
        }
        if (this.annotation != null) {
            this.annotation.render(canvas);
        }
        if (this.selectedItems != null && this.selectedItems.size() > 0) {
            // Bounds are recomputed on each draw because translated items move them.
            updateSelectionBounds();
            for (SvgElement element : this.selectedItems) {
                element.render(canvas);
            }
            // The selection box uses the same translucent paint as the drag rectangle.
            canvas.drawRect(this.selectionBounds, this.selectionPaint);
        }
    }

    @Override
    public boolean onDrag(float dx, float dy) {
        if (this.annotation != null) {

        }
        return true;
    }

    /**
     * Returns true only when a single annotation or at least one item is selected; the coordinates
     * are not used.
     */
    @Override
    public boolean onResize(float left, float top, float right, float bottom) {
        boolean result = false;
        if (this.annotation != null || (this.selectedItems != null && this.selectedItems.size() > 0)) {
            result = true;
        }
        return result;
    }

    public List<SvgElement> getSelectedItems() {
        return this.selectedItems;
    }

    /**
     * Stores the given list itself, so later clears and translations act on the caller's list.
     */
    public void setSelectedItems(List<SvgElement> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public RectF getSelectionBounds() {
        return this.selectionBounds;
    }

    /**
     * True if either width or height exceeds 20 px, e.g. a 25 by 3 swipe counts. Sides are
     * compared by magnitude, so a drag up or left counts too.
     */
    private boolean isDragLargeEnough() {
        return Math.abs(this.dragRect.width()) > 20.0f || Math.abs(this.dragRect.height()) > 20.0f;
    }

    /**
     * Besides the base reset, drops the selection box, empties both item lists and resets the drag
     * rectangle.
     */
    @Override
    public void finish() {
        super.finish();
        this.selectionBounds = null;
        this.selectedItems.clear();
        this.selectedItemsSnapshot.clear();
        this.dragRect = new RectF();
    }

    /**
     * Starts from the first item's bounds and unions each next one into it; bounds (0,0,10,10) and
     * (20,5,30,40) give (0,0,30,40). With no items, the previous value is left unchanged.
     */
    private void updateSelectionBounds() {
        boolean isFirst = true;
        if (this.selectedItems != null && this.selectedItems.size() > 0) {
            for (SvgElement element : this.selectedItems) {
                if (isFirst) {
                    this.selectionBounds = element.getBounds();
                    isFirst = false;
                } else {
                    this.selectionBounds.union(element.getBounds());
                }
            }
        }
    }

    @Override
    public boolean hasSelection() {
        return true;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }


}
