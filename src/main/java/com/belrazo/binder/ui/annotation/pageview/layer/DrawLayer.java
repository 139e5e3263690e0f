/*
 * Hosts one active annotation Tool, draws through it, and passes gestures, keys and touches to it,
 * refreshing only the bounds of the edited element where it can. Stroke, fill, font and callback
 * settings are cached in fields and copied into each tool made by createTool, so they carry over
 * when the tool type changes. The setters can be called in any order, because each one also
 * updates the current tool. After selection changes it tells PageControl to hide or show the
 * selection toolbar through refreshPageControl. Undo and redo replay only replace actions (type
 * 2), which put copies of the given elements into the tool.
 */
package com.belrazo.binder.ui.annotation.pageview.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.belrazo.binder.ui.annotation.model.AnnotationConfig;
import com.belrazo.binder.ui.annotation.model.AnnotationTool;
import com.belrazo.binder.ui.annotation.model.TextTagData;
import com.belrazo.binder.ui.annotation.pageview.control.PageControl;
import com.belrazo.binder.ui.annotation.pageview.tool.action.MultiSelectTool;
import com.belrazo.binder.ui.annotation.pageview.tool.action.Tool;
import com.belrazo.binder.ui.annotation.pageview.tool.action.ToolFactory;
import com.belrazo.binder.ui.annotation.pageview.tool.action.TouchResult;
import com.belrazo.binder.ui.annotation.pageview.tool.listener.AnnotationCallback;
import com.belrazo.binder.ui.annotation.pageview.tool.listener.EditListener;
import com.belrazo.binder.ui.annotation.pageview.tool.listener.SelectionHandler;
import com.belrazo.binder.ui.annotation.pageview.undo.UndoLayer;
import com.belrazo.binder.ui.page.image2.ImageUtils;
import com.belrazo.util.Log;
import com.privivik.path.SvgElement;
import com.privivik.path.TextShape;

import java.util.ArrayList;
import java.util.List;

public class DrawLayer extends View implements DrawableLayer, Layer.Transformable, UndoLayer {
    private Tool currentTool;
    private AnnotationTool shapeDrawTool;
    /**
     * Default stroke colour as an ARGB int, passed to every tool this layer creates.
     */
    private Integer strokeColor = -16776961;
    private Integer fillColor;
    private float strokeWidth = 3.0f;
    private float fontSize;
    private EditListener drawCallback;
    private PageControl pageControl;
    private TextTagData textTagData;
    /**
     * The page rectangle mapped into view coordinates by applyMatrix, handed to each tool as its
     * bounds.
     */
    private RectF boundsRect = new RectF();
    private float pageWidth;
    private float pageHeight;
    private SelectionHandler selectCallback;
    private StringBuilder textBuffer = new StringBuilder();
    private AnnotationCallback movableCallback;

    public DrawLayer(Context context) {
        super(context);
    }

    @Override
    public boolean scaleTo(float scaleFactor, float focusX, float focusY, float angle) {
        // Resizing is only attempted while the tool has a selection; after a successful resize
        // only the rounded bounds of the element are redrawn.
        if (currentTool == null || !currentTool.hasSelection()) {
            return false;
        }
        boolean isScaled = currentTool.onResize(scaleFactor, focusX, focusY, angle);
        if (isScaled && currentTool.getAnnotation() != null) {
            invalidate(currentTool.getAnnotation().getRoundedBounds());
        }
        return isScaled;
    }

    @Override
    public boolean scrollBy2(float distanceX, float distanceY) {
        if (currentTool != null && currentTool.hasSelection()) {
            boolean isScrolled = currentTool.onDrag(distanceX, distanceY);
            // A multi-selection returns here without the bounds-based invalidate, which only
            // covers the single element from getAnnotation().
            if (!isScrolled || (currentTool instanceof MultiSelectTool)) {
                return isScrolled;
            }
            invalidate(currentTool.getAnnotation().getRoundedBounds());
            return isScrolled;
        }
        return false;
    }

    @Override
    public boolean zoomBy(float x, float y) {
        if (currentTool == null || !currentTool.hasSelection()) {
            return false;
        }
        // A double tap counts as handled only when it lands inside the current selection, per the
        // tool's contains2 check.
        boolean contains = currentTool.contains2(x, y);
        if (contains) {
            invalidate(currentTool.getAnnotation().getRoundedBounds());
        }
        return contains;
    }

    @Override
    public boolean onKey(int keyCode) {
        if (currentTool == null || !currentTool.hasSelection()) {
            return false;
        }
        // Keys are passed to the tool's onScroll, and the element is redrawn only when the tool
        // reports that it moved.
        boolean scrolled = currentTool.onScroll(keyCode);
        if (scrolled) {
            invalidate(currentTool.getAnnotation().getRoundedBounds());
        }
        return scrolled;
    }

    @Override
    public boolean isTouchable(float x, float y) {
        // Depends only on visibility; the coordinates are not checked.
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void reset() {
        // The toolbar is only hidden when a single element is selected; flush shows it again in
        // the same case through refreshPageControl.
        if (currentTool != null && currentTool.hasSelection() && currentTool.getAnnotation() != null) {
            this.pageControl.hideTools();
        }
    }

    @Override
    public void flush() {
        if (currentTool != null && currentTool.hasSelection() && currentTool.getAnnotation() != null) {
            refreshPageControl();
        }
    }

    @Override
    public void setPageSize(float width, float height) {
        this.pageWidth = width;
        this.pageHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (currentTool != null) {
            currentTool.draw(canvas);
        }
    }

    public void setDrawCallback(EditListener drawCallback) {
        this.drawCallback = drawCallback;
        if (this.currentTool != null) {
            this.currentTool.setToolListener(this.drawCallback);
        }
    }

    public void setSelectCallback(SelectionHandler selectCallback) {
        this.selectCallback = selectCallback;
        if (this.currentTool != null) {
            this.currentTool.setSelectionHandler(this.selectCallback);
        }
    }

    public void setMovableCallback(AnnotationCallback callback) {
        this.movableCallback = callback;
        if (this.currentTool != null) {
            this.currentTool.setPageCallback(this.movableCallback);
        }
    }

    public void setShapeDrawTool(AnnotationTool shapeDrawTool) {
        Log.d("DrawLayer", "setShapeDrawTool() called with: shapeDrawStyle = [" + shapeDrawTool + "]");
        applyShapeDrawTool(shapeDrawTool, false);
    }

    public void applyShapeDrawTool(AnnotationTool shapeDrawTool, boolean isDoubleTap) {
        Log.d("DrawLayer", "setShapeDrawTool() called with: shapeDrawStyle = [" + shapeDrawTool + "], isDoubleTapTriggered = [" + isDoubleTap + "]");
        // None drops the current tool but leaves shapeDrawTool unchanged, so getShapeDrawTool
        // still returns the previous type.
        if (shapeDrawTool == AnnotationTool.None) {
            currentTool = null;
            return;
        }

        this.shapeDrawTool = shapeDrawTool;
        // Every call makes a new tool, so any selection held by the old tool is dropped.
        createTool(this.shapeDrawTool);
        if (currentTool.isEditing() && this.pageControl != null) {
            this.pageControl.setStrokeStyle(this.strokeColor, this.strokeWidth);
        }
        // The Image tool opens the toolbar straight away, unless the switch came from a double
        // tap.
        if (!isDoubleTap && this.shapeDrawTool == AnnotationTool.Image) {
            pageControl.showTools();
        }
    }

    /**
     * Copies every cached callback and style into the new tool. setBounds uses the last
     * matrix-mapped page rectangle, which stays empty until applyMatrix has run.
     */
    private void createTool(AnnotationTool tool) {
        currentTool = ToolFactory.create(tool);
        currentTool.setToolListener(this.drawCallback);
        currentTool.setSelectionHandler(this.selectCallback);
        currentTool.setPageCallback(this.movableCallback);
        currentTool.setStrokeColor(this.strokeColor);
        currentTool.setStrokeWidth(this.strokeWidth);
        currentTool.setFillColor(this.fillColor);
        currentTool.setPageHolder(this.pageControl);
        currentTool.setFontSize(this.fontSize);
        currentTool.setViewport(this);
        if (this.boundsRect != null) {
            currentTool.setBounds(this.boundsRect);
        }
    }

    public AnnotationTool getShapeDrawTool() {
        return shapeDrawTool;
    }

    @Override
    public void setStrokeColor(Integer strokeColor) {
        this.strokeColor = strokeColor;
        if (currentTool != null) {
            currentTool.setStrokeColor(this.strokeColor);
        }
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        if (currentTool != null) {
            currentTool.setStrokeWidth(this.strokeWidth);
        }
    }

    @Override
    public void setFillColor(Integer color) {
        this.fillColor = color;
        if (currentTool != null) {
            currentTool.setFillColor(this.fillColor);
        }
    }

    @Override
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        if (currentTool != null) {
            currentTool.setFontSize(this.fontSize);
        }
    }

    public void editSelectedElement(SvgElement svgElement) {
        Log.d("DrawLayer", "editSelectedElement() called with: svgElement = [" + svgElement + "]");
        // The layer is made visible even when no tool is active, in which case the method returns
        // before selecting anything.
        setVisibility(View.VISIBLE);
        // Elements whose z-index is in the final state must be prepared before they can be edited.
        if (svgElement != null && ImageUtils.isFinalState(svgElement.getZIndex())) {
            svgElement.syncEditor();
        }
        if (currentTool == null) {
            return;
        }
        currentTool.setAnnotation(svgElement);
        if (pageControl != null) {
            refreshPageControl();
        }
        // A null element clears the selection, so the whole view is redrawn, since there are no
        // bounds to limit it.
        if (svgElement != null) {
            invalidate(svgElement.getRoundedBounds());
        } else {
            invalidate();
        }
    }

    public void setSelectedElements(List<SvgElement> elements) {
        // Multiple selection only works with a MultiSelectTool; with any other tool the call logs
        // a warning and changes nothing.
        if (currentTool instanceof MultiSelectTool) {
            setVisibility(VISIBLE);
            ((MultiSelectTool) currentTool).setSelectedItems(elements);
            invalidate();
            return;
        }
        Log.w("DrawLayer", "The multiple selection can only apply to Select tool");
    }

    public void clearElements() {
        if (currentTool != null) {
            currentTool.reset();
            textBuffer.setLength(0);
            invalidate();
        }
    }

    public void setPageControl(PageControl pageControl) {
        this.pageControl = pageControl;
        if (this.currentTool != null) {
            this.currentTool.setPageHolder(this.pageControl);
        }
    }

    public void commitChanges() {
        if (currentTool != null) {
            currentTool.finish();
        }
        invalidate();
    }

    public SvgElement getCurrentSvgElement() {
        return currentTool != null ? currentTool.getAnnotation() : null;
    }

    public List<SvgElement> getCurrentSvgElements() {
        if (currentTool instanceof MultiSelectTool) {
            return ((MultiSelectTool) currentTool).getSelectedItems();
        }
        // null when the current tool is not a MultiSelectTool, even if one element is selected.
        return null;
    }

    public boolean hasSelection() {
        return currentTool != null ? currentTool.hasSelection() : false;
    }

    public boolean onTouch(MotionEvent event) {
        if (currentTool != null) {
            TouchResult result = currentTool.handleTouch(event);
            // The toolbar and redraw are only updated when the tool reports the gesture as
            // dismissed. The toolbar is touched only when there is a selection (a single element
            // or a non-empty multi-selection), a PageControl and a selectable tool; needsRedraw
            // then re-shows the selection, otherwise the toolbar is hidden.
            if (result.dismissed) {
                if ((currentTool.getAnnotation() != null ||
                        ((currentTool instanceof MultiSelectTool) && ((MultiSelectTool) currentTool).getSelectedItems() != null
                                && ((MultiSelectTool) currentTool).getSelectedItems().size() > 0)) &&
                        this.pageControl != null && currentTool.isSelectable()) {
                    if (result.needsRedraw) {
                        refreshPageControl();
                    } else {
                        this.pageControl.hideTools();
                    }
                }

                // dirtyRect, when present, limits the redraw to that area.
                if (result.dirtyRect != null) this.invalidate(result.dirtyRect);
                else this.invalidate();
            }
            return result.handled;
        }
        return false;
    }

    public void setTextTagData(TextTagData textTagData) {
        this.textTagData = textTagData;
        if (this.currentTool != null) {
            this.currentTool.setStyle(this.textTagData);
        }
        // With the Text tool the new style also goes straight onto the element being edited, which
        // is cast to TextShape.
        if (currentTool != null && currentTool.getAnnotation() != null && this.shapeDrawTool == AnnotationTool.Text) {
            ((TextShape) currentTool.getAnnotation()).applyConfig(this.textTagData);
        }
    }

    @Override
    public void applyMatrix(Matrix matrix) {
        // Maps the page rectangle (0, 0, pageWidth, pageHeight) through the matrix. Example: scale
        // 2 with translate (10, 20) turns a 100x50 page into (10, 20, 210, 120).
        matrix.mapRect(this.boundsRect, new RectF(0.0f, 0.0f, this.pageWidth, this.pageHeight));
        if (this.currentTool != null) {
            this.currentTool.setBounds(this.boundsRect);
        }
    }

    private void replaceElement(SvgElement element) {
        // The toolbar is hidden and the current edit finished before the element is swapped, and
        // refreshPageControl then shows the selection for the new element.
        pageControl.hideTools();
        currentTool.finish();

        // Replace element
        currentTool.setAnnotation(element);
        invalidate();
        refreshPageControl();
    }

    private void replaceElements(List<SvgElement> elements) {
        pageControl.hideTools();
        // Replace element
        if (!(currentTool instanceof MultiSelectTool)) {
            // Changes to the Select tool first; the cast below relies on ToolFactory returning a
            // MultiSelectTool for Select.
            createTool(AnnotationTool.Select);
        }
        currentTool.finish();
        ((MultiSelectTool) currentTool).setSelectedItems(elements);
        invalidate();
        refreshPageControl();
    }

    /**
     * Builds a new list from each element's copy(), so the list passed in is left as it is.
     */
    private List<SvgElement> copyElements(List<SvgElement> elements) {
        List<SvgElement> copies = new ArrayList<>(elements.size());
        for (SvgElement item : elements) {
            copies.add(item.copy());
        }
        return copies;
    }

    @Override
    public void restoreElement(int type, SvgElement element) {
        // Undo and redo both take the given element state: only type 2 replaces the selection,
        // types 0 and 1 are logged, and other values are ignored.
        switch (type) {
            case 2:
                replaceElement(element.copy());
                break;

            case 0:
            case 1:
                // Unsupported action
                Log.e("DrawLayer", "undo: Unsupported type ADD or REMOVE");
                break;
        }
    }

    @Override
    public void restoreElements(int type, List<SvgElement> elements) {
        // The list form of restoreElement, which copies every element before replacing the
        // multi-selection.
        switch (type) {
            case 2:
                replaceElements(copyElements(elements));
                break;

            case 0:
            case 1:
                // Unsupported action
                Log.e("DrawLayer", "undo: Unsupported type ADD or REMOVE");
                break;
        }
    }

    @Override
    public void applyElement(int type, SvgElement element) {
        // Same handling as restoreElement, used when an action is applied again.
        switch (type) {
            case 2:
                replaceElement(element.copy());
                break;

            case 0:
            case 1:
                // Unsupported action
                Log.e("DrawLayer", "undo: Unsupported type ADD or REMOVE");
                break;
        }
    }

    @Override
    public void applyElements(int type, List<SvgElement> elements) {
        // Same handling as restoreElements, used when an action is applied again.
        switch (type) {
            case 2:
                replaceElements(copyElements(elements));
                break;

            case 0:
            case 1:
                // Unsupported action
                Log.e("DrawLayer", "undo: Unsupported type ADD or REMOVE");
                break;
        }
    }

    /**
     * A single element is registered as the renderer in AnnotationConfig and its selection shown
     * with its own type; a multi-selection is shown as Select with isMultiple true; with neither,
     * nothing changes.
     */
    private void refreshPageControl() {
        if (this.pageControl != null) {
            if (this.currentTool.getAnnotation() != null) {
                AnnotationConfig.getInstance().setRenderer(currentTool.getAnnotation());
                this.pageControl.hideTools();
                this.pageControl.showSelection(currentTool.getAnnotation().getBounds(), currentTool.getAnnotation().getAnnotationType(), false);
            } else if (currentTool instanceof MultiSelectTool) {
                this.pageControl.showSelection(((MultiSelectTool) currentTool).getSelectionBounds(), AnnotationTool.Select, true);
            }
        }
    }
}
