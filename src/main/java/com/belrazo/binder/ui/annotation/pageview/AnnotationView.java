package com.belrazo.binder.ui.annotation.pageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import com.belrazo.binder.ui.annotation.model.AnnotationConfig;
import com.belrazo.binder.ui.annotation.model.AnnotationTool;
import com.belrazo.binder.ui.annotation.model.TextTagData;
import com.belrazo.binder.ui.annotation.pageview.control.PageControl;
import com.belrazo.binder.ui.annotation.pageview.layer.BackgroundLayer2;
import com.belrazo.binder.ui.annotation.pageview.layer.DrawLayer;
import com.belrazo.binder.ui.annotation.pageview.layer.Layer;
import com.belrazo.binder.ui.annotation.pageview.layer.SvgLayer;
import com.belrazo.binder.ui.annotation.pageview.layer.TextInputLayer;
import com.belrazo.binder.ui.annotation.pageview.tool.listener.EditListener;
import com.belrazo.binder.ui.annotation.pageview.tool.listener.SelectionHandler;
import com.belrazo.binder.ui.annotation.pageview.tool.listener.ServerApi;
import com.belrazo.binder.ui.annotation.pageview.undo.UndoRedoManager;
import com.privivik.path.SvgElement;
import com.privivik.path.TextShape;

import java.util.List;
import java.util.UUID;

/**
 * An annotatable page: the page image at the bottom (BackgroundLayer2), the saved annotations
 * over it (SvgLayer), the annotation being drawn or edited (DrawLayer) and the text editor on top
 * (TextInputLayer). The background's zoom and pan are passed on to the other layers, and a
 * finished drawing is moved from the draw layer to the svg layer, which saves it through the
 * model callback.
 */
public class AnnotationView extends FrameLayout implements EditListener, SelectionHandler, Layer.Transformable {

    private BackgroundLayer2 backgroundLayer;
    private SvgLayer svgLayer;
    private DrawLayer drawLayer;
    private TextInputLayer textInputLayer;

    private PageControl pageControl;
    private AnnotationTool tool = AnnotationTool.None;
    private boolean ready = true;
    private boolean primary;
    private final Matrix displayMatrix = new Matrix();
    private final Matrix inverseMatrix = new Matrix();

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public AnnotationView(Context context) {
        super(context);
        init(context);
    }

    public AnnotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        backgroundLayer = new BackgroundLayer2(context);
        svgLayer = new SvgLayer(context);
        drawLayer = new DrawLayer(context);
        textInputLayer = new TextInputLayer(context);
        addView(backgroundLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(svgLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(drawLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(textInputLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backgroundLayer.addMatrixTransform(this);
        backgroundLayer.addMatrixTransform(svgLayer);
        backgroundLayer.addMatrixTransform(drawLayer);
        backgroundLayer.addMatrixTransform(textInputLayer);

        drawLayer.setDrawCallback(this);
        drawLayer.setSelectCallback(this);
        svgLayer.setSelectCallback(this);
        textInputLayer.setDrawCallback(this);
        textInputLayer.setSelectCallback(this);
        drawLayer.setVisibility(View.GONE);

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, backgroundLayer.scaleFactor * detector.getScaleFactor());
                return backgroundLayer.scaleTo(scale, detector.getFocusX(), detector.getFocusY(), 0);
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return !scaleDetector.isInProgress() && backgroundLayer.scrollBy2(-distanceX, -distanceY);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return backgroundLayer.zoomBy(e.getX(), e.getY());
            }
        });
    }

    // ---- page content ----

    public void setPageSize(float width, float height) {
        backgroundLayer.setPageSize(width, height);
        svgLayer.setPageSize(width, height);
        drawLayer.setPageSize(width, height);
        textInputLayer.setPageSize(width, height);
    }

    public void setBackgroundPath(String path) {
        showPageElement(path, 0, false, false);
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        backgroundLayer.setImageBitmap(bitmap, true, 0);
    }

    /**
     * Shows the page image stored at filePath, turned by rotation degrees.
     */
    public void showPageElement(String filePath, int rotation, boolean isGif, boolean play) {
        if (filePath == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap != null) {
            backgroundLayer.setImageBitmap(bitmap, true, rotation);
        }
    }

    public void setModelCallback(ServerApi modelCallback) {
        svgLayer.setModelCallback(modelCallback);
    }

    public void addElement(String id, int type, String svgTag) {
        svgLayer.updateUniqueId(id, type, svgTag);
    }

    public void removeElement(String id) {
        svgLayer.removeSvgElement(id, true);
    }

    public void replaceElementId(String oldId, String newId) {
        svgLayer.dropSvg(oldId, newId);
    }

    /**
     * Redraws the element after its state (for instance, signed) changed.
     */
    public void updateElement(String id) {
        SvgElement element = svgLayer.getElementById(id);
        if (element != null) {
            element.refresh();
        }
        svgLayer.invalidate();
    }

    public String getCurrentElementId() {
        SvgElement element = drawLayer.getCurrentSvgElement();
        return element != null ? element.getUniqueId() : null;
    }

    // ---- tools and style ----

    public void selectTool(AnnotationTool tool) {
        setShapeDrawTool(tool);
    }

    public void setShapeDrawTool(AnnotationTool tool) {
        if (tool == null) {
            tool = AnnotationTool.None;
        }
        if (this.tool != AnnotationTool.None && tool != this.tool) {
            drawLayer.commitChanges();
        }
        this.tool = tool;
        AnnotationConfig.getInstance().setMode(tool);
        drawLayer.setShapeDrawTool(tool);
        drawLayer.setVisibility(tool == AnnotationTool.None ? View.GONE : View.VISIBLE);
        if (tool != AnnotationTool.None) {
            drawLayer.applyMatrix(displayMatrix);
        }
    }

    public boolean isEditMode() {
        return tool != AnnotationTool.None;
    }

    public boolean isToolActive() {
        return tool != AnnotationTool.None && drawLayer.getShapeDrawTool() == tool;
    }

    public boolean hasSelection() {
        return drawLayer.hasSelection();
    }

    public void deactivate(boolean autoSwitch) {
        drawLayer.commitChanges();
        textInputLayer.stopEditing();
        setShapeDrawTool(AnnotationTool.None);
    }

    public void setStrokeWidth(float strokeWidth) {
        drawLayer.setStrokeWidth(strokeWidth);
    }

    public void setColor(int color) {
        drawLayer.setStrokeColor(color);
    }

    public void setTextTagData(TextTagData data) {
        drawLayer.setTextTagData(data);
    }

    public void setPageControl(PageControl pageControl) {
        this.pageControl = pageControl;
        svgLayer.setPageControl(pageControl);
        drawLayer.setPageControl(pageControl);
        textInputLayer.setPageControl(pageControl);
        if (primary) {
            UndoRedoManager.getInstance().setPageControl(pageControl);
        }
    }

    /**
     * The primary page owns the undo history's page control.
     */
    public void setPrimary(boolean primary) {
        this.primary = primary;
        if (primary && pageControl != null) {
            UndoRedoManager.getInstance().setPageControl(pageControl);
        }
    }

    // ---- touch and coordinates ----

    /**
     * While a tool is active touches go to it; otherwise they zoom and pan the page. Returns
     * whether the touch was used.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        if (tool != AnnotationTool.None && drawLayer.isTouchable(event.getX(), event.getY())) {
            return drawLayer.onTouch(event);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }

    /**
     * With toView, page coordinates become view coordinates; otherwise the reverse.
     */
    public void transformPoint(float[] points, boolean toView) {
        if (toView) {
            displayMatrix.mapPoints(points);
        } else {
            inverseMatrix.mapPoints(points);
        }
    }

    @Override
    public void applyMatrix(Matrix matrix) {
        displayMatrix.set(matrix);
        if (!displayMatrix.invert(inverseMatrix)) {
            inverseMatrix.reset();
        }
    }

    // ---- EditListener: the current tool's edit life cycle ----

    @Override
    public void prepare() {
        ready = false;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * The tool finished an annotation: it is taken back to page coordinates and saved through
     * the svg layer, and the draw layer is cleared.
     */
    @Override
    public void finish() {
        SvgElement current = drawLayer.getCurrentSvgElement();
        if (current != null) {
            if (current instanceof TextShape && !current.isSelectable()) {
                // an empty text box is dropped
                drawLayer.clearElements();
                ready = true;
                return;
            }
            SvgElement element = current.copy();
            if (element != null) {
                svgLayer.unapplyMatrix(element);
                if (element.getUniqueId() == null) {
                    element.setUniqueId(UUID.randomUUID().toString());
                }
                svgLayer.addSvg(element);
            }
            drawLayer.clearElements();
        }
        ready = true;
    }

    @Override
    public void clear() {
        drawLayer.clearElements();
        textInputLayer.stopEditing();
        ready = true;
    }

    // ---- SelectionHandler: what the tools pick on the page ----

    @Override
    public void setBounds(RectF bounds) {
        drawLayer.invalidate();
    }

    @Override
    public void setAnnotation(SvgElement annotation) {
        if (annotation != null) {
            drawLayer.editSelectedElement(annotation);
        }
    }

    @Override
    public boolean contains(float x, float y) {
        return svgLayer.findElementAt(x, y, tool) != null;
    }

    @Override
    public void moveBy(float dx, float dy) {
        drawLayer.scrollBy2(dx, dy);
    }

    @Override
    public void setText(String text) {
        SvgElement current = drawLayer.getCurrentSvgElement();
        if (current instanceof TextShape) {
            ((TextShape) current).setText(text);
            drawLayer.invalidate();
        }
    }

    @Override
    public boolean isEmpty() {
        return drawLayer.getCurrentSvgElement() == null
                && (drawLayer.getCurrentSvgElements() == null || drawLayer.getCurrentSvgElements().isEmpty());
    }

    /**
     * Picks the top annotation at (x, y) for editing: it is hidden in the svg layer while the
     * draw layer holds it.
     */
    @Override
    public boolean selectAt(float x, float y) {
        SvgElement element = svgLayer.findElementAt(x, y, tool);
        if (element == null) {
            return false;
        }
        svgLayer.hideSvg(element.getUniqueId(), true);
        drawLayer.editSelectedElement(element);
        return true;
    }

    @Override
    public boolean selectInRect(RectF rect) {
        List<SvgElement> elements = svgLayer.findElementsInRect(rect, tool);
        if (elements == null || elements.isEmpty()) {
            return false;
        }
        for (SvgElement element : elements) {
            svgLayer.hideSvg(element.getUniqueId(), true);
        }
        drawLayer.setSelectedElements(elements);
        return true;
    }

    @Override
    public RectF getSelectedBounds() {
        SvgElement current = drawLayer.getCurrentSvgElement();
        if (current != null) {
            return current.getBounds();
        }
        List<SvgElement> elements = drawLayer.getCurrentSvgElements();
        if (elements == null || elements.isEmpty()) {
            return null;
        }
        RectF bounds = new RectF(elements.get(0).getBounds());
        for (int i = 1; i < elements.size(); i++) {
            bounds.union(elements.get(i).getBounds());
        }
        return bounds;
    }
}
