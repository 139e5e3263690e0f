package com.belrazo.meetsdk;

/**
 * Drawing tools for annotating a presented file: tool type, pen size and color, undo and redo.
 */
public interface AnnotationToolProvider {

    enum AnnotationToolType {
        None,
        Handwriting,
        Highlight,
        Arrow,
        Line,
        RoundRect,
        Ellipse,
        Eraser,
        LaserPointer
    }

    interface OnToolsEventListener {
        void onToolTypeChanged(AnnotationToolProvider provider, AnnotationToolType type);

        void onToolUndoChanged(AnnotationToolProvider provider, boolean undoable);

        void onToolRedoChanged(AnnotationToolProvider provider, boolean redoable);
    }

    void setOnToolsEventListener(OnToolsEventListener listener);

    void setToolType(AnnotationToolType type);

    void setPenSize(int size);

    void setPenColor(int color);

    boolean canUndo();

    boolean canRedo();

    boolean undo();

    boolean redo();
}
