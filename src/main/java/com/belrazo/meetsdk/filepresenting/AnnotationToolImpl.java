/*
 * Holds one annotation tool's kind, pen size, pen color and undo/redo flags, and reports each
 * change to two optional listeners: an internal AnnotationToolStateListener and the public
 * OnToolsEventListener. The public setToolType converts the provider type to a kind and goes
 * through setToolType2, so both entry points notify the same way. undo and redo forward to the
 * UndoRedoManager singleton only when their flag allows it; the flags are set from outside through
 * setUndoable and setRedoable.
 */
package com.belrazo.meetsdk.filepresenting;

import com.belrazo.meetsdk.AnnotationToolProvider;

public class AnnotationToolImpl implements AnnotationTool {
    /**
     * Pen size, pen color and kind start at 0, 0 and None; the setters store values without range
     * checks.
     */
    private int penSize;
    private AnnotationToolKind toolType = AnnotationToolKind.None;
    private AnnotationToolStateListener stateListener;
    private int penColor;
    private AnnotationToolProvider.OnToolsEventListener toolsListener;
    private boolean undoable;
    private boolean redoable;

    @Override
    public AnnotationToolKind getToolType() {
        return toolType;
    }


    @Override
    public int getPenSize() {
        return penSize;
    }

    @Override
    public int getPenColor() {
        return penColor;
    }

    /**
     * Listeners are notified with the new flag even when it did not change.
     */
    @Override
    public void setUndoable(boolean undoable) {
        this.undoable = undoable;
        if (toolsListener != null) toolsListener.onToolUndoChanged(this, undoable);
        if (stateListener != null) stateListener.onStateChanged(this);
    }

    @Override
    public void setRedoable(boolean redoable) {
        this.redoable = redoable;
        if (toolsListener != null) toolsListener.onToolRedoChanged(this, redoable);
        if (stateListener != null) stateListener.onStateChanged(this);
    }

    @Override
    public void setStateListener(AnnotationToolStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * The setters keep working afterwards; they just notify no one.
     */
    @Override
    public void clearListeners() {
        this.stateListener = null;
        this.toolsListener = null;
    }

    /**
     * Any kind can be set, including ones with no provider type.
     */
    @Override
    public void setToolType2(AnnotationToolKind toolType) {
        this.toolType = toolType;
        notifyChanged();
    }

    @Override
    public void setOnToolsEventListener(AnnotationToolProvider.OnToolsEventListener listener) {
        this.toolsListener = listener;
    }

    /**
     * Example: setToolType(Arrow) becomes kind Arrow, and notifyChanged reports Arrow to both
     * listeners.
     */
    @Override
    public void setToolType(AnnotationToolType toolType) {
        setToolType2(AnnotationToolKind.fromProviderType(toolType));
    }

    @Override
    public void setPenSize(int size) {
        // Pen changes also go through notifyChanged, so listeners receive onToolTypeChanged with
        // the unchanged type rather than a pen-specific callback.
        this.penSize = size;
        notifyChanged();
    }

    @Override
    public void setPenColor(int color) {
        this.penColor = color;
        notifyChanged();
    }

    @Override
    public boolean canUndo() {
        return undoable;
    }

    @Override
    public boolean canRedo() {
        return redoable;
    }

    @Override
    public boolean redo() {
        // redo itself does not change the redoable flag; it stays as last set through setRedoable.
        if(!canRedo()) {
            return false;
        }
        com.belrazo.binder.ui.annotation.pageview.undo.UndoRedoManager.getInstance().redo();
        return true;
    }

    @Override
    public boolean undo() {
        // Returns false without touching UndoRedoManager when undo is not allowed, and true once
        // the undo is handed over.
        if(!canUndo()) {
            return false;
        }
        com.belrazo.binder.ui.annotation.pageview.undo.UndoRedoManager.getInstance().undo();
        return true;
    }

    /**
     * The state listener is told first, with the internal kind, and then the tools listener, with
     * the kind mapped to a provider type.
     */
    private void notifyChanged() {
        if(stateListener != null) {
            stateListener.onToolStateChanged(this, toolType);
        }
        if(toolsListener != null) {
            toolsListener.onToolTypeChanged(this, toProviderToolType(toolType));
        }
    }

    /**
     * Kinds with no provider type, such as Select, are reported as None.
     */
    private AnnotationToolProvider.AnnotationToolType toProviderToolType(AnnotationToolKind kind) {
        switch (kind) {
            case None:
                return AnnotationToolProvider.AnnotationToolType.None;
            case Handwriting:
                return AnnotationToolProvider.AnnotationToolType.Handwriting;
            case Highlight:
                return AnnotationToolProvider.AnnotationToolType.Highlight;
            case Arrow:
                return AnnotationToolProvider.AnnotationToolType.Arrow;
            case Line:
                return AnnotationToolProvider.AnnotationToolType.Line;
            case RoundRect:
                return AnnotationToolProvider.AnnotationToolType.RoundRect;
            case Ellipse:
                return AnnotationToolProvider.AnnotationToolType.Ellipse;
            case Eraser:
                return AnnotationToolProvider.AnnotationToolType.Eraser;
            case LaserPointer:
                return AnnotationToolProvider.AnnotationToolType.LaserPointer;
            default:
                return AnnotationToolProvider.AnnotationToolType.None;
        }
    }
}
