/*
 * Internal annotation tool contract that extends the public AnnotationToolProvider with a wider
 * set of tool kinds, pen state, undo and redo flags and a state listener. fromProviderType maps
 * public tool types into AnnotationToolKind. setToolType2 sets a kind directly, including kinds
 * the public type lacks.
 */
package com.belrazo.meetsdk.filepresenting;

import com.belrazo.meetsdk.AnnotationToolProvider;

public interface AnnotationTool extends AnnotationToolProvider {
    AnnotationToolKind getToolType();

    void setUndoable(boolean undoable);
    void setRedoable(boolean redoable);

    int getPenSize();
    int getPenColor();

    void clearListeners();
    /**
     * Only the first nine constants share names with provider types and are translated by
     * fromProviderType and by AnnotationToolImpl's reverse mapping; Select through UserPointer
     * become None in the reverse direction.
     */
    enum AnnotationToolKind {
        None,
        Handwriting,
        Highlight,
        Arrow,
        Line,
        RoundRect,
        Ellipse,
        Eraser,
        LaserPointer,

        Select,
        Write,
        FilledRect,
        FilledEllipse,
        Text,
        Image,
        Signature,
        VoiceTag,
        TextTag,
        AudioBubble,
        Cut,
        UserPointer;

        /**
         * Any provider type without a case falls to None; a null argument throws
         * NullPointerException from the switch.
         */
        static AnnotationToolKind fromProviderType(AnnotationToolType toolType) {
            switch (toolType) {
                case None:
                    return None;
                case Handwriting:
                    return Handwriting;
                case Highlight:
                    return Highlight;
                case Arrow:
                    return Arrow;
                case Line:
                    return Line;
                case RoundRect:
                    return RoundRect;
                case Ellipse:
                    return Ellipse;
                case Eraser:
                    return Eraser;
                case LaserPointer:
                    return LaserPointer;
                default:
                    return None;
            }
        }
    }
    /**
     * AnnotationToolImpl calls onToolStateChanged when the kind, pen size or pen color changes,
     * and onStateChanged when the undo or redo flag changes.
     */
    interface AnnotationToolStateListener {
        void onToolStateChanged(AnnotationTool tool, AnnotationToolKind type);
        void onStateChanged(AnnotationTool tool);
    }

    void setStateListener(AnnotationToolStateListener stateListener);

    void setToolType2(AnnotationToolKind toolType);
}
