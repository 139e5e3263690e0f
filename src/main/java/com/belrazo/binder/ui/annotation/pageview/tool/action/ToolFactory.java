/*
 * Turns each AnnotationTool value into a new tool instance, so two calls never share tool state.
 */
package com.belrazo.binder.ui.annotation.pageview.tool.action;

import com.belrazo.binder.ui.annotation.model.AnnotationTool;

public class ToolFactory {

    public static Tool create(AnnotationTool item) {
        Tool tool;
        switch (item) {
            case Image:
                tool = new ImageTool();
                break;
            case Select:
                tool = new MultiSelectTool();
                break;
            case LaserPointer:
                // The laser pointer has no tool, and neither does any value not listed here, so
                // callers must handle a null return.
                tool = null;
                break;
            case Eraser:
                tool = new EraserTool();
                break;
            case Highlight:
                tool = new HighlightTool();
                break;
            case Points:
                tool = new PointsTool();
                break;
            case Line:
                tool = new LineTool();
                break;
            case ArrowLine:
                tool = new ArrowLineTool();
                break;
            case Rect:
                tool = new RectTool();
                break;
            case Ellipse:
                tool = new EllipseTool();
                break;
            case Text:
                // Text maps to ShapeTool, Sign to StampTool and Signature to FileStampTool.
                tool = new ShapeTool();
                break;
            case Sign:
                tool = new StampTool();
                break;
            case Signature:
                tool = new FileStampTool();
                break;
            case AudioBubble:
                tool = new AudioBubbleTool();
                break;
            default:
                tool = null;
        }
        return tool;
    }
}
